/*
 * Wraps one of three deferred actions as a no-argument function, with switchId choosing the case.
 * Case 0 builds an event map from a status, card id, error code and error message and sends it to
 * the shared event sink. Cases 1 and 2 cast the stored values back to their expected types and
 * pass them to B2.a or C2.a.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import com.ixrevan.sns.core.presentation.base.M0
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.B2
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.C2
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.N
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.a1

class ResultCallback3(
    val switchId: Int,
    val status: Any?,
    val cardId: Any?,
    val errorCode: Any?,
    val errorMessage: Any?,
    val data: Any?
) : () -> Any?
{
    constructor(status: String?, cardId: String?, data: Any?, errorCode: String?, errorMessage: String?) : this(
        0, status, cardId, errorCode, errorMessage, data
    )

    /**
     * The fields are reused by position: status holds m, cardId the context, errorCode o,
     * errorMessage the rect and data the callback, while i selects the case.
     */
    constructor(m: M0, context: Context, o: Any?, rect: Rect, d1: DocumentCallback, i: Int) : this(
        i, m, context, o, rect, d1
    )

    override fun invoke(): Any? {
        return when(switchId){
            0 -> {
                val st = status as String?
                val cId = cardId as String?
                val ecode = errorCode as String?
                val emsg = errorMessage as String?
                val map = mutableMapOf<String, Any?>().apply {
                    this["tag"] = "visaVTS"
                    this["status"] = st
                    this["model"] = "supportedWallet"
                    this["cardId"] = cId
                    // Only a status of exactly "success" attaches data, with null turned into an
                    // empty string. Any other status, null included, sends errorCode and the
                    // converted errorMessage, each defaulting to empty text.
                    if (st == "success") {
                        this["data"] = data ?: ""
                    } else {
                        this["errorCode"] = ecode ?: ""
                        this["errorMessage"] =
                            com.google.gson.a_2().i(
                                emsg ?: ""
                            )
                    }
                }
                // When no event sink is set, the map is built but never sent, and the call still
                // returns Unit.
                EventSinks.eventSink?.success(map)
                Unit
            }
            1 -> {
                B2.a(status as B2,cardId as Context, errorCode as a1, errorMessage as Rect, data as DocumentCallback)
            }
            else -> {
                C2.a(status as C2,cardId as Context, errorCode as N, errorMessage as Rect, data as DocumentCallback)
            }
        }
    }
}
