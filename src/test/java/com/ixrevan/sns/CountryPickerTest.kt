/*
 * Checks CountryPickerAdapter's shown list and selection without building views. isSorted orders
 * the items by name. filter narrows shownItems by a trimmed query matched against name or code.
 * onItemClicked either replaces the selection or toggles it, depending on showCheckboxes.
 */
package com.ixrevan.sns

import com.ixrevan.sns.internal.features.presentation.country.CountryItem
import com.ixrevan.sns.internal.features.presentation.country.picker.CountryPickerAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CountryPickerTest {

    private val de = CountryItem("DE", "Germany")
    private val fr = CountryItem("FR", "France")
    private val gb = CountryItem("GB", "United Kingdom")

    @Test
    fun searchFiltersByNameOrCodeOverTheSortedList() {
        val adapter = CountryPickerAdapter(listOf(gb, de, fr), emptySet(), isSorted = true, showCheckboxes = false)
        // Sorted by name: France, Germany, United Kingdom.
        assertEquals(listOf(fr, de, gb), adapter.shownItems)
        adapter.filter("an")
        // "an" occurs in France and Germany but not in United Kingdom.
        assertEquals(listOf(fr, de), adapter.shownItems)
        adapter.filter(" gb ")
        // The query is trimmed, and gb matches the code GB despite the case.
        assertEquals(listOf(gb), adapter.shownItems)
        adapter.filter("")
        assertEquals(3, adapter.itemCount)
    }

    @Test
    fun singleModeReplacesTheSelectionAndMultiModeToggles() {
        val single = CountryPickerAdapter(listOf(de, fr), setOf(de), isSorted = false, showCheckboxes = false)
        single.onItemClicked(fr)
        // Without checkboxes, a click replaces the whole selection.
        assertEquals(setOf(fr), single.selectedItems().value)

        val multi = CountryPickerAdapter(listOf(de, fr), setOf(de), isSorted = false, showCheckboxes = true)
        multi.onItemClicked(fr)
        multi.onItemClicked(de)
        // With checkboxes each click toggles: fr is added and de, already selected, is removed.
        assertEquals(setOf(fr), multi.selectedItems().value)
    }
}
