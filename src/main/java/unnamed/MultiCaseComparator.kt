/*
 * Compares values of many unrelated kinds through one Comparator, with the rule picked by the
 * selector fixed at construction. Each branch casts both arguments to the type its rule expects,
 * so a mismatched argument throws ClassCastException. Some branches build on others: selector 7
 * creates instances with selectors 9 and 10 to pick and rank the greatest entry of each list.
 * Results follow the Comparator contract, negative when the first argument sorts first.
 */
package unnamed

import android.util.Size

import androidx.camera.core.impl.Config
import androidx.camera.core.impl.OptionsBundle
import androidx.compose.ui.node.LayoutNode

import java.util.Collections
import java.util.Comparator

// `selector` chooses which comparison strategy to use.
class MultiCaseComparator(@JvmField val selector: Int) : Comparator<Any?> {

    /**
     * Selectors 0 through 19 each have their own branch; any other value, negatives included,
     * falls through to the TimedEntry rule.
     */
    override fun compare(o1: Any?, o2: Any?): Int {
        return when (selector) {

            0 -> {
                val a = o1 as ErrorFormat
                val b = o2 as ErrorFormat
                // Subtracting a from b sorts higher rank first; for example, ranks 5 and 2 give
                // -3, so 5 precedes 2.
                b.rank - a.rank
            }

            1 -> {
                val a = o1 as SortKeyPair
                val b = o2 as SortKeyPair

                val cmp = Integer.compare(a.priority, b.priority)
                // Priority decides first and key only breaks ties, so (1, "b") precedes (2, "a")
                // but follows (1, "a").
                if (cmp != 0) cmp else a.key.compareTo(b.key)
            }

            2 -> {
                val a = o1 as PriorityEntry
                val b = o2 as PriorityEntry
                // The arguments are swapped, so a higher priority sorts first.
                Integer.compare(b.priority, a.priority)
            }

            3 -> {
                val a = o1 as Keyed
                val b = o2 as Keyed
                a.key().compareTo(b.key())
            }

            4 -> {
                val a = o1 as Int
                val b = o2 as Int

                // -1 sorts before every other value
                when {
                    a == -1 && b == -1 -> 0
                    a == -1 -> -1
                    b == -1 -> 1
                    else -> a - b
                }
            }

            5 -> {
                val a = o1 as List<*>
                val b = o2 as List<*>

                // Only each list's first element is compared, so an empty list throws
                // IndexOutOfBoundsException.
                val aFirst = a[0] as SizedEntry
                val bFirst = b[0] as SizedEntry

                Integer.compare(aFirst.size, bFirst.size)
            }

            6 -> {
                // Each list is reduced to its maximum by natural order before ranking, so both
                // lists must be non-empty and their elements mutually comparable.
                @Suppress("UNCHECKED_CAST")
                val a = Collections.max(o1 as List<Comparable<Any>>) as RankedEntry
                @Suppress("UNCHECKED_CAST")
                val b = Collections.max(o2 as List<Comparable<Any>>) as RankedEntry

                a.compareRank(b)
            }

            7 -> {
                val a = (o1 as List<*>)
                val b = o2 as List<*>
                // Tie-breaks run in order: the best candidate of each list under selector 9, then
                // list sizes, then each list's maximum under selector 10; a later step counts only
                // when all earlier ones tie.
                ComparatorFactory.startWith(
                    CandidateInfo.compareCandidates(
                        Collections.max(a, MultiCaseComparator(9)) as CandidateInfo,
                        Collections.max(b, MultiCaseComparator(9)) as CandidateInfo
                    )
                ).compareInts(a.size, b.size)
                    .compareWith(MultiCaseComparator(10),
                        Collections.max(a, MultiCaseComparator(10)),
                        Collections.max(b, MultiCaseComparator(10))).result()
            }

            8 -> {
                val a = (o1 as List<*>)
                val b = o2 as List<*>
                val aFirst = a[0] as KeyElement
                val bFirst = b[0] as KeyElement
                aFirst.compareKey(bFirst)
            }

            9 -> {
                val a = o1 as CandidateInfo
                val b = o2 as CandidateInfo
                CandidateInfo.compareCandidates(a, b)
            }

            10 -> {
                val c1 = o1 as CandidateInfo
                val c2 = o2 as CandidateInfo

                // The ordering is reversed unless the first candidate is both eligible and supported
                ChainedComparator.START.compareWith(
                    if (c1.eligible && c1.supported) me1.i else me1.i.reverse(),
                    c1.primaryScore, c2.primaryScore
                ).compareWith(if (c1.eligible && c1.supported) me1.i else me1.i.reverse(),
                    c1.secondaryScore, c2.secondaryScore).result()
            }

            11 -> {
                val a = o1 as ByteArray
                val b = o2 as ByteArray
                // Length is checked first, so a shorter array sorts before a longer one whatever
                // its bytes, and only arrays of equal length are compared byte by byte; for
                // example, [5] precedes [1, 1].
                if(a.size == b.size){
                    a.indices.forEach {
                        val c = a[it]
                        val d = b[it]
                        // Bytes compare as signed values, so a byte with its high bit set sorts
                        // before any non-negative byte.
                        if(c != d) return c - d
                    }
                    0
                } else a.size - b.size
            }

            12 -> {
                val a = o1 as LayoutNode
                val b = o2 as LayoutNode

                // F() decides unless the two values are equal, and then D() breaks the tie.
                if (a.F() == b.F()) {
                    a.D().compareTo(b.D())
                } else {
                    java.lang.Float.compare(a.F(), b.F())
                }
            }

            13 -> {
                val a = o1 as Size
                val b = o2 as Size

                // Areas are computed as Long so that width times height cannot overflow Int, and
                // signum maps the difference to -1, 0 or 1; for example, 1920x1080 against
                // 1280x720 gives 1.
                java.lang.Long.signum(
                    (a.width.toLong() * a.height) -
                            (b.width.toLong() * b.height)
                ).toInt()
            }

            14 -> {
                // Config.Option comparison
                OptionsBundle.b(
                    o1 as Config.Option<*>,
                    o2 as Config.Option<*>
                )
            }

            15 -> {
                val a = o1 as TimestampedValue
                val b = o2 as TimestampedValue
                ComparisonUtil.compare(a.value.timestamp, b.value.timestamp)
            }

            16 -> {
                val a = o1 as PositionedItem
                val b = o2 as PositionedItem
                a.position - b.position
            }

            17 -> {
                val a = o1 as PositionedItem
                val b = o2 as PositionedItem
                // Float.compare places NaN above every other value and -0.0 below 0.0, unlike the
                // < operator.
                java.lang.Float.compare(a.weight, b.weight)
            }

            18 -> {
                // Null-safe lexicographic comparison; on a common prefix the shorter array comes first
                val a = o1 as ByteArray?
                val b = o2 as ByteArray?
                if (a === b) 0
                    else if (a == null) -1
                    else if (b == null) 1
                    else {
                        for (i in 0 until Math.min(a.size, b.size)) {
                            val c = a[i]
                            val d = b[i]
                            if (c != d) return c - d
                        }
                        if (a.size != b.size) a.size - b.size
                        else 0
                    }
            }

            19 -> {
                val a = o1 as IdWrapper
                val b = o2 as IdWrapper
                // Ordering reads the order field of the wrapped inner value, not the wrapper
                // itself.
                Integer.compare(a.inner.order, b.inner.order)
            }

            else -> {
                val a = o1 as TimedEntry
                val b = o2 as TimedEntry
                a.time.compareTo(b.time)
            }
        }
    }
}
