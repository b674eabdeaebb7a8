/*
 * Groups three unrelated helpers: alignment-line lookup on a pt3 node, element-name lookup on a
 * SchemaDescriptor, and a rounded ripple drawable built from theme attributes. findElementIndex
 * and requireElementIndex share -3 as the not-found value. When alternative names are enabled, the
 * name lookup caches a name map per schema inside context.schemaCache, a ConcurrentHashMap keyed
 * by the schema, and within that per-schema map the entry sits under resourceCache.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.TypedValue
import androidx.compose.ui.layout.AlignmentLine
import com.ixnovik.wallet.app.R
import java.util.concurrent.ConcurrentHashMap

internal object LayoutHelpers {
    /**
     * Used only as the key under which each schema's alternative-name map is stored.
     */
    val resourceCache = xq1(10)

    /**
     * Returns the position of [line], taken from the measured lines if present,
     * otherwise from the child offset by its position; Int.MIN_VALUE if unknown.
     */
    internal fun pt3.resolveAlignmentLine(line: AlignmentLine): Int {
        val child = B() ?: run {
            gc4.l(this, "Child of ", " cannot be null when calculating alignment line")
            return 0
        }
        // A key that is present but maps to null skips the child lookup and ends at Int.MIN_VALUE.
        if (F().a().containsKey(line)) {
            val value = F().a()[line] as Int?
            if (value != null) {
                return value
            }
        } else {
            val position = child.A(line)
            if (position != Int.MIN_VALUE) {
                // The f and g flags are raised only while J() runs and are cleared right after it.
                child.f = true
                g = true
                J()
                child.f = false
                g = false
                // H() packs two 32-bit values into a Long: yu2 lines use the low half and the rest
                // use the high half. For example, with H() = 0x0000000A00000014 and position 5, a
                // yu2 line gives 5 + 20 = 25 and any other line gives 5 + 10 = 15.
                val offset = if (line is yu2) {
                    child.H() and 0xffffffffL
                } else {
                    child.H() shr 32
                }
                return position + offset.toInt()
            }
        }
        return Int.MIN_VALUE
    }

    /**
     * Returns the index of the element [name], or -3 if it can't be found,
     * falling back to the cached alternative names when enabled.
     */
    @Suppress("UNCHECKED_CAST")
    public fun findElementIndex(
        schema: SchemaDescriptor,
        context: SchemaContext,
        name: String
    ): Int {
        validateDescriptor(context, schema)
        // -3 marks a name the schema does not know, and only that case tries the alternative
        // names.
        return when (val index = schema.getElementIndex(name)) {
            -3 -> if (context.config.useAlternativeNames) {
                val cache = context.schemaCache
                val namesFactory = MergedLambda(9, schema, context)
                val entries = cache.entries as ConcurrentHashMap<Any, Any>
                // The alternative-name map is built through namesFactory only on a cache miss and
                // is then reused for later lookups on the same schema.
                var names = (entries[schema] as Map<Any, Any>?)?.get(resourceCache)
                if (names == null) {
                    names = namesFactory.invoke()
                    var perSchema = entries[schema]
                    if (perSchema == null) {
                        // The per-schema map is created and stored before the names are put into
                        // it, so later callers find it through entries.
                        perSchema = ConcurrentHashMap<Any, Any>(2)
                        entries[schema] = perSchema
                    }
                    (perSchema as MutableMap<Any, Any?>)[resourceCache] = names
                }
                (names as Map<Any, Any>)[name] as Int?
                    ?: -3
            } else index
            else -> index
        }
    }

    /**
     * Same lookup as findElementIndex, but a -3 result throws SchemaException. indexSuffix is
     * appended to the message as given, for example "User does not contain element with name
     * 'age'" followed by the suffix.
     */
    public fun requireElementIndex(
        schemaDescriptor: SchemaDescriptor,
        context: SchemaContext,
        name: String,
        indexSuffix: String,
    ): Int {
        return findElementIndex(schemaDescriptor, context, name).also {
            if (it == -3) {
                throw SchemaException("${schemaDescriptor.serialName} does not contain element with name '$name'$indexSuffix")
            }
        }
    }
    fun validateDescriptor(context: SchemaContext, schema: SchemaDescriptor) {
        schema.kind == SchemaKind.TARGET
    }
    /**
     * Starts from the theme's background drawable, or a new GradientDrawable when the attribute
     * yields none. It is mutated before setting the corner radius so the shared drawable state is
     * left unchanged. A theme drawable that is not a GradientDrawable makes the cast throw
     * ClassCastException. The ripple colour falls back to 0 when the attribute is missing, and no
     * mask is given.
     */
    fun createRippleDrawable(context: Context, radius: Int): RippleDrawable {
        val attrValue = context.obtainStyledAttributes(TypedValue().data, intArrayOf(R.attr.payButtonGenericBackground))
        val data = attrValue.getDrawable(0)
        attrValue.recycle()
        val background = (data ?: GradientDrawable()).mutate() as GradientDrawable
        background.setCornerRadius(radius.toFloat())
        val typedValue = context.obtainStyledAttributes(TypedValue().data, intArrayOf(R.attr.payButtonGenericRippleColor))
        val color = typedValue.getColor(0, 0)
        typedValue.recycle()
        return RippleDrawable(ColorStateList.valueOf(color), background, null)
    }
}
