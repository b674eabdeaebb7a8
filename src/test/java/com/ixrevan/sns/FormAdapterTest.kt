/*
 * Binds FormItemAdapter rows to real widget views and checks both directions. Values read through
 * FormValueProvider are shown without firing any callback, and user edits come back through
 * FormCallback. values is the map the provider reads, keyed by field id. reports records each
 * callback as a short string, so a test can compare the exact order.
 */
package com.ixrevan.sns

import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.ixrevan.sns.core.presentation.form.FormCallback
import com.ixrevan.sns.core.presentation.form.FormValueProvider
import com.ixrevan.sns.core.presentation.form.viewadapter.FormItemAdapter
import com.ixrevan.sns.core.widget.SNSApplicantDataFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataPhoneFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataRadioGroupView
import com.ixrevan.sns.core.widget.autocompletePhone.Mask
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.features.data.model.common.remote.response.FormField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FormAdapterTest {

    private val values = mutableMapOf<String, String>()
    private val reports = mutableListOf<String>()

    private val provider = object : FormValueProvider {
        override fun getValue(item: FormItem) = values[item.field.id]
        // Multi-value fields are stored as one comma-joined string and split back into a list.
        override fun getValues(item: FormItem) = values[item.field.id]?.split(",")
    }

    private val callback = object : FormCallback {
        override fun onValueChanged(item: FormItem?, value: String?) { reports += "${item?.field?.id}=$value" }
        override fun onValuesChanged(item: FormItem, values: List<String>) { reports += "${item.field.id}=$values" }
        override fun onTextEntered(item: FormItem) { reports += "entered ${item.field.id}" }
        override fun onLinkClicked(item: FormItem, key: String) {}
        override fun onTitleClicked(item: FormItem) {}
        override fun onPickFileClicked(item: FormItem) { reports += "pick ${item.field.id}" }
        override fun onDeleteFileClicked(item: FormItem, file: String) { reports += "delete ${item.field.id} $file" }
        override fun onPhoneValidated(item: FormItem, isValid: Boolean, isBlank: Boolean) { reports += "valid=$isValid blank=$isBlank" }
    }

    private fun bound(vararg items: FormItem): List<android.view.View> {
        // A new adapter for each call, so rows from separate calls never share holders.
        val adapter = FormItemAdapter(provider).apply { setCallback(callback) }
        adapter.submitList(items.toList())
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // Creates and binds one holder per item, in list order, each with the view type of the
        // item at the same index.
        return items.indices.map { i ->
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(i)).also { adapter.onBindViewHolder(it, i) }.itemView
        }
    }

    @Test
    fun textFieldShowsTheFormValueAndReportsTheUsersChanges() {
        values["firstName"] = "Ann"
        val view = bound(FormItem.Text("personal", FormField("firstName", label = "First name", required = true)))[0] as SNSApplicantDataFieldView
        assertEquals("Ann", view.editText.text.toString())
        // A required field's label gets " *" appended.
        assertEquals("First name *", view.label.toString())
        // Filling the row from the form's values reported nothing.
        assertEquals(emptyList<String>(), reports)

        view.editText.setText("Anna")
        view.editText.setText("")
        // The edit reports the new text and then entered. Clearing the field reports null, not an
        // empty string, and no entered.
        assertEquals(listOf("firstName=Anna", "entered firstName", "firstName=null"), reports)
    }

    @Test
    fun maskedTextAndLengthFormat() {
        // The shorter mask is used while the digits fit it, and the longer one once they no longer
        // fit.
        val masked = bound(FormItem.Text(null, FormField("tin"), masks = listOf("###-###", "###-###-###")))[0] as SNSApplicantDataFieldView
        masked.editText.setText("123456")
        assertEquals("123-456", masked.editText.text.toString())
        masked.editText.setText("1234567")
        // Seven digits overflow ###-###, so the second mask applies and is filled in part:
        // 123-456-7.
        assertEquals("123-456-7", masked.editText.text.toString())

        val limited = bound(FormItem.Text(null, FormField("zip", format = "maxLength:4")))[0] as SNSApplicantDataFieldView
        limited.editText.setText("123456")
        // maxLength:4 keeps the first four characters and cuts the rest.
        assertEquals("1234", limited.editText.text.toString())
    }

    @Test
    fun recycledTextRowDropsTheLengthLimitOfTheFieldBefore() {
        val adapter = FormItemAdapter(provider).apply { setCallback(callback) }
        // Both items have the same view type, so one holder can be rebound from zip to city.
        adapter.submitList(listOf(FormItem.Text(null, FormField("zip", format = "maxLength:4")), FormItem.Text(null, FormField("city"))))
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        val view = holder.itemView as SNSApplicantDataFieldView
        view.editText.setText("Hamburg")
        // Rebinding to city must drop zip's four-character limit, since Hamburg has seven
        // characters.
        assertEquals("Hamburg", view.editText.text.toString())
    }

    @Test
    fun phoneRowLaysOutTheNumberAndReportsCountryMaskAndNumber() {
        val item = FormItem.Phone(null, FormField("phone"), countries = mapOf("DE" to "+49 ### ####"), defaultCountry = "DE")
        val view = bound(item)[0] as SNSApplicantDataPhoneFieldView
        view.editText.setText("1234567")
        // The seven digits fill the mask after the +49 prefix.
        assertEquals("+49 123 4567", view.editText.text.toString())
        assertTrue(reports.contains("valid=true blank=false"))
        // Each change reports country, then mask, then the purified number; +49 123 4567 purifies
        // to +491234567.
        assertEquals(listOf("phone.country=DE", "phone.mask=+49 ### ####", "phone=+491234567"), reports.filter { it.startsWith("phone") }.takeLast(3))

        reports.clear()
        view.editText.setText("12")
        // An incomplete number is not valid, and the row holds no number until it is.
        assertEquals(listOf("phone.country=DE", "phone.mask=+49 ### ####", "phone=null"), reports.filter { it.startsWith("phone") }.takeLast(3))
        assertTrue(reports.contains("valid=false blank=false"))
    }

    @Test
    fun phoneRowSwitchesToTheCountryWhoseCodeIsTyped() {
        val item = FormItem.Phone(null, FormField("phone"), countries = mapOf("DE" to "+49 ### ####", "AT" to "+43 ### ####"), defaultCountry = "DE")
        val view = bound(item)[0] as SNSApplicantDataPhoneFieldView
        view.editText.setText("+43 1234567")
        assertEquals("+43 123 4567", view.editText.text.toString())
        // Typing +43 switches the row to AT and to its mask.
        assertEquals("phone.country=AT", reports.last { it.startsWith("phone.country=") })
    }

    @Test
    fun phoneValidationCanBeSkipped() {
        val item = FormItem.Phone(null, FormField("phone"), countries = mapOf("DE" to "+49 ### ####"), skipPhoneValidation = true)
        val view = bound(item)[0] as SNSApplicantDataPhoneFieldView
        view.editText.setText("12")
        // With validation skipped, the incomplete number is still reported, purified to +4912.
        assertEquals("phone=+4912", reports.last { it.startsWith("phone=") })
    }

    @Test
    fun radioReportsOnlyOptionsOfTheField() {
        val options = listOf(FormField.Option("m", "Male"), FormField.Option(null, "Other"))
        val view = bound(FormItem.RadioGroup(null, FormField("sex", options = options)))[0] as SNSApplicantDataRadioGroupView
        view.setSelectedId("1")
        view.setSelectedId("m")
        // Each set id is reported, in the order it was set.
        assertEquals(listOf("sex=1", "sex=m"), reports)
    }

    @Test
    fun choiceAndFileRowsShowTheFormValuesAndReportWholeValues() {
        values["langs"] = "de,fr"
        values["agree"] = "true"
        values["docs"] = "a.pdf,b.pdf"
        val options = listOf(FormField.Option("de", "German"), FormField.Option("fr", "French"), FormField.Option("it", "Italian"))
        val rows = bound(
            FormItem.MultiSelect(null, FormField("langs", options = options)),
            FormItem.Bool(null, FormField("agree")),
            FormItem.MultipleFileAttachments(null, FormField("docs"), pickFileLabel = "Add", itemStates = listOf(FormItem.ItemState.DEFAULT, FormItem.ItemState.LOADING)),
        )
        // Binding all three rows from the values map reported nothing.
        assertEquals(emptyList<String>(), reports)
        // Reaches the checkbox group by its place in the row layout, the first child of the row's
        // second child. The third box is Italian, so a change in the widget's layout order breaks
        // this line.
        val boxes = ((rows[0] as android.view.ViewGroup).getChildAt(1) as android.view.ViewGroup).getChildAt(0) as android.view.ViewGroup
        (boxes.getChildAt(2) as android.widget.CheckBox).isChecked = true
        (rows[1] as com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataBoolFieldView).isChecked = false
        val files = rows[2] as com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataFileFieldView
        // Invokes the listeners directly instead of through clicks.
        files.deleteFileClickListener!!("b.pdf")
        files.pickFileClickListener!!()
        // The multi-select reports the whole new list, earlier values included; the bool reports
        // its new state.
        assertEquals(listOf("langs=[de, fr, it]", "agree=false", "delete docs b.pdf", "pick docs"), reports)
    }

    @Test
    fun masksPurifyAndCompleteness() {
        // purify keeps the prefix and the digits, but a bare prefix purifies to an empty string.
        val mask = Mask("+49 ### ####")
        assertEquals("+491234567", mask.purify("+49 123 4567"))
        assertEquals("", mask.purify("+49"))
        assertTrue(mask.isComplete("+49 123 4567"))
        // isComplete needs every # filled; six of the seven digits is not enough.
        assertFalse(mask.isComplete("+49 123 456"))
        // After +49 come nine digits, but the mask holds seven, so 1234567 is kept and 89 is
        // dropped.
        assertEquals("+49 123 4567", mask.apply("+49123456789"))
    }
}
