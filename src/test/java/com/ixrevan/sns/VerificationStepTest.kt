/*
 * Round-trips the code-entry step data through an Android Parcel and checks that every field,
 * nullable ones included, comes back equal.
 */
package com.ixrevan.sns

import android.os.Parcel
import com.ixrevan.sns.internal.features.presentation.verification.VerifyCodeStepData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VerificationStepTest {

    /**
     * Writes, rewinds to position 0 so reading starts at the first field, reads back through
     * CREATOR, then recycles the parcel.
     */
    private fun parcelled(data: VerifyCodeStepData): VerifyCodeStepData {
        val parcel = Parcel.obtain()
        data.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return VerifyCodeStepData.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun stepDataSurvivesAParcel() {
        val data = VerifyCodeStepData("Enter code", null, 6, "+1 555 0100", "step-1", 1_700_000_000_000L)
        // Equality compares all six fields, including a null subtitle and a Long end time.
        assertEquals(data, parcelled(data))
    }

    @Test
    fun missingCodeLengthStaysMissing() {
        // A null code length must come back as null, not as a number.
        val back = parcelled(VerifyCodeStepData(null, "sub", null, "a@b.c", "id", 5L))
        assertNull(back.verificationCodeLength)
        assertEquals("a@b.c", back.identifier)
        assertEquals(5L, back.endTime)
    }
}
