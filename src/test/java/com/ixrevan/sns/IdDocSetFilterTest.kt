/*
 * Checks that filtering a map of country codes to doc set item lists by one type keeps only the
 * matching items, drops groups left empty, and passes a null map through as null.
 */
package com.ixrevan.sns

import com.ixrevan.sns.internal.features.data.model.common.DocSetItem
import com.ixrevan.sns.internal.features.ekyc.IdDocSetFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class IdDocSetFilterTest {

    @Test
    fun keepsOnlyTheTypesItemsAndDropsEmptyGroups() {
        val passport = DocSetItem("IDENTITY")
        val selfie = DocSetItem("SELFIE")
        val config = mapOf("DEU" to listOf(passport, selfie, passport), "FRA" to listOf(selfie))
        // DEU keeps both passport entries, duplicate and order included; FRA held only a selfie,
        // so its key disappears.
        assertEquals(mapOf("DEU" to listOf(passport, passport)), IdDocSetFilter().filterByIdDocSetType(config, "IDENTITY"))
        assertEquals(emptyMap<String, List<DocSetItem>>(), IdDocSetFilter().filterByIdDocSetType(config, "PROOF_OF_RESIDENCE"))
        assertNull(IdDocSetFilter().filterByIdDocSetType(null, "IDENTITY"))
    }
}
