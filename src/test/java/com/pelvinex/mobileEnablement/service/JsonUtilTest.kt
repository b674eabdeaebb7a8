/*
 * Checks that JsonUtil writes integer fields with no decimal point, both in sorted JSON and in the
 * string map it builds.
 */
package com.pelvinex.mobileEnablement.service

import org.junit.Assert.assertEquals
import org.junit.Test

class JsonUtilTest {
    private class Token(val expiresIn: Int, val name: String)

    @Test
    fun sortedJsonKeepsIntegersWhole() {
        assertEquals("""{"expiresIn":300,"name":"a"}""", JsonUtil.convertObjectToSortedJson(Token(300, "a")))
        assertEquals("300", JsonUtil.convertObjectToMap(Token(300, "a"))["expiresIn"])
    }
}
