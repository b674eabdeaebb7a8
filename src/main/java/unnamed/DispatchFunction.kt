/*
 * packs many small callbacks into one Function0. invoke picks an action by arity and casts first
 * and second to the types that action needs, so a mismatched pair throws ClassCastException only
 * when it is called. Branches run for their side effects return Unit. The others return what their
 * action computes, such as a descriptor, a name map or a merged list. Any arity not matched by an
 * earlier branch, including values above 28 or below 0, falls to the last handler.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.view.View
import androidx.compose.runtime.SlotWriter
import com.ixrevan.sns.core.widget.SNSCardCheckBox
import com.ixrevan.sns.core.widget.SNSCardRadioButton
import com.ixrevan.sns.internal.features.presentation.camera.K
import com.ixrevan.sns.internal.features.presentation.preview.ekyc.eid.main.N0
import com.ixrevan.sns.internal.features.presentation.preview.ekyc.eid.main.R0
import com.ixrevan.sns.internal.features.presentation.preview.ekyc.eid.main.S0
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import kotlinx.serialization.json.JsonNames

class DispatchFunction(
    @JvmField val arity: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (arity) {
            0 -> {
                // the callback gets a fresh state built from the input's identifier before a
                // tracking event marked success is sent, so the state change always comes first
                val callback = first as Function1<Any?, Any?>
                val input = second as PasswordlessInput
                callback.invoke(PasswordlessState(true, emptyMap(), null, input.identifier, 20))
                AnalyticsClient.getInstance()
                    .track(AnalyticsEvent(4, "auth0.startPasswordless", mapOf("success" to true)))
                Unit
            }
            // arities 1 to 3 behave the same: first is applied to second and its result is dropped
            1 -> {
                (first as Function1<Any?, Any?>).invoke(second)
                Unit
            }
            2 -> {
                (first as Function1<Any?, Any?>).invoke(second)
                Unit
            }
            3 -> {
                (first as Function1<Any?, Any?>).invoke(second)
                Unit
            }
            // returns whatever the forwarder's target yields for second
            4 -> (first as Forwarder).target.forward(second)
            5 -> {
                val serializer = first as EnumTypeSerializer
                val serialName = second as String
                // a set descriptorOverride is returned as it is. Otherwise a descriptor named
                // serialName is built with one element per enum constant, named after that
                // constant, so an enum with A and B gives two elements, A and B. The built
                // descriptor is not stored on the serializer, so the next call without an override
                // builds it again.
                var descriptor: GeneratedDescriptor? = serializer.descriptorOverride as EnumTypeDescriptor?
                if (descriptor == null) {
                    val values = serializer.values as Array<Enum<*>>
                    descriptor = EnumTypeDescriptor(serialName, values.size)
                    for (value in values) {
                        descriptor.addElement(value.name, false)
                    }
                }
                descriptor
            }
            6 -> {
                val action = first as Function0<*>
                val model = second as String
                // only Exception is caught. The failure is logged and, when eventSink is set, sent
                // as a map carrying the model and status fail. A null message is sent as the text
                // null, because toString turns it into that text.
                try {
                    action.invoke()
                } catch (e: Exception) {
                    Log.e("VST Visa", "$model error: ${e.message}")
                    val map = LinkedHashMap<String, Any?>()
                    map["tag"] = "visaVTS"
                    map["model"] = model
                    map["status"] = "fail"
                    map["data"] = e.message.toString()
                    VisaProvisioningBridge.eventSink?.success(map)
                }
                Unit
            }
            7 -> {
                val response = first as VPSupportedWalletResponse
                val requestTag = second as String
                Log.d("VST Visa", "supportedWalletSuccess: $response")
                // each wallet becomes a map of its name, logo URL, code and token list, with the
                // enum-like fields turned into names by nameOf. The list goes out with a new event
                // id and the request tag.
                val eventId = VisaProvisioningBridge.eventId()
                val wallets = response.wallets.map { wallet: VPSupportedWallet ->
                    mapOf(
                        "name" to wallet.name,
                        "logoImageUrlString" to wallet.logoImageUrlString,
                        "code" to VisaProvisioningBridge.nameOf(wallet.code),
                        "tokens" to wallet.tokens.map { token: VPToken ->
                            mapOf(
                                "provisionStatus" to VisaProvisioningBridge.nameOf(token.provisionStatus),
                                "tokenStatus" to VisaProvisioningBridge.nameOf(token.tokenStatus),
                                "reason" to VisaProvisioningBridge.nameOf(token.reason),
                                "deviceType" to VisaProvisioningBridge.nameOf(token.deviceType)
                            )
                        }
                    )
                }
                VisaProvisioningBridge.sendSuccess("supportedWallet", eventId, wallets, requestTag)
                Unit
            }
            8 -> {
                val error = first as VPError
                val requestTag = second as String
                Log.d("VST Visa", "supportedWalletFailure: $error")
                // the raw error goes out with a new event id, under the same supportedWallet name
                // as the success path
                VisaProvisioningBridge.sendFailure("supportedWallet", error, VisaProvisioningBridge.eventId(), requestTag)
                Unit
            }
            9 -> {
                val descriptor = first as TypeDescriptor
                val json = second as JsonFormat
                // maps each alternate JSON name to its element index; LinkedHashMap keeps the
                // names in the order they were met
                val names: MutableMap<String, Int> = LinkedHashMap()
                JsonDescriptorChecks.verify(json, descriptor)
                for (index in 0 until descriptor.elementCount()) {
                    // singleOrNull yields null both when the element has no JsonNames and when it
                    // has more than one, so such elements add no names
                    val jsonNames = (descriptor.elementAnnotations(index) as Iterable<*>)
                        .filterIsInstance<JsonNames>()
                        .singleOrNull()
                    if (jsonNames != null) {
                        for (name in jsonNames.names) {
                            val kind = if (descriptor.kind() == SerialKinds.ENUM) "enum value" else "property"
                            // a name seen before throws, whether it came from another element or
                            // earlier in the same element. For example, if elements 0 and 1 both
                            // list id, reaching element 1 throws an error that names both
                            // elements.
                            if (names.containsKey(name)) {
                                throw JsonNamingException(
                                    "The suggested name '" + name + "' for " + kind + " " + descriptor.elementName(index) +
                                        " is already one of the names for " + kind + " " +
                                        descriptor.elementName(names.getValue(name)) + " in " + descriptor
                                )
                            }
                            names[name] = index
                        }
                    }
                }
                // an empty result is returned as emptyMap() instead of the empty LinkedHashMap
                if (names.isEmpty()) emptyMap<String, Int>() else names
            }
            10 -> {
                val writer = first as SlotWriter
                val context = second as ApplyContext
                val trace: List<Any?> = SlotTraces.collect(writer, null, writer.t, null)
                // key is the groupIndex of the trace's last entry, and it is null when the trace
                // is empty or that entry is null. The result is this trace followed by the
                // parent's trace.
                val key = (trace.lastOrNull() as SourceTraceEntry?)?.groupIndex
                var parentTrace: List<Any?> = context.traceFor(key)
                // the parent's first frame is replaced by one pointing at this group
                if (key != null && parentTrace.isNotEmpty()) {
                    val rest = parentTrace.drop(1)
                    parentTrace = listOf(SourceTraceEntry(null, key)) + rest
                }
                trace + parentTrace
            }
            11 -> {
                val set = first as MutableHashSet
                val visitor = second as ElementVisitor
                val elements = set.elements
                val metadata = set.metadata
                // each metadata word packs eight one-byte marks. lastIndex is the size minus 2, so
                // an array shorter than two words visits nothing.
                val lastIndex = metadata.size - 2
                // scan the packed control bytes and visit every occupied slot
                if (lastIndex >= 0) {
                    var index = 0
                    while (true) {
                        var slot = metadata[index]
                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // groupSize is 8 for every word before lastIndex and 7 at lastIndex.
                            // With lastIndex 2, index 0 gives (-2).inv() = 1, which shifts to 0,
                            // while index 2 gives (0).inv() = -1, which shifts to 1.
                            val groupSize = 8 - (index - lastIndex).inv().ushr(31)
                            for (j in 0 until groupSize) {
                                // a low byte under 128 marks an occupied slot, whose element sits
                                // at index * 8 + j
                                if ((slot and 0xFFL) < 128L) {
                                    visitor.visit(elements[(index shl 3) + j])
                                }
                                slot = slot shr 8
                            }
                            // a short group only occurs at lastIndex, so the scan ends there
                            if (groupSize != 8) {
                                break
                            }
                        }
                        if (index == lastIndex) {
                            break
                        }
                        index++
                    }
                }
                Unit
            }
            12 -> {
                val serialName = first as String
                val serializer = second as ClassSerializer
                // builds a STRUCTURE descriptor named serialName with no type parameters, and
                // leaves its elements to DescriptorBuilderAction with the serializer and 0
                DescriptorBuilders.build(
                    serialName,
                    DescriptorKinds.STRUCTURE,
                    emptyArray<TypeDescriptor>(),
                    DescriptorBuilderAction(serializer, 0)
                )
            }
            13 -> {
                val source = first as ListSource
                val list = second as List<*>
                // returns the merge of the source's items with list
                ListMerger.merge(source.items, list)
            }
            // the remaining arities only cast first and second and pass them to the static a of
            // the named class. Arities 25 and 26 share a target, as do 27, 28 and the fallback,
            // but each differs in the type of second.
            14 -> com.ixrevan.sns.core.presentation.form.viewadapter.o.a(
                first as com.ixrevan.sns.core.presentation.form.viewadapter.o,
                second as com.ixrevan.sns.internal.core.presentation.form.model.e0
            )
            15 -> SNSCardCheckBox.a(first as SNSCardCheckBox, second as Context)
            16 -> SNSCardRadioButton.a(first as SNSCardRadioButton, second as Context)
            17 -> K.a(first as View, second as K)
            18 -> com.ixrevan.sns.internal.features.presentation.camera.c.a(
                first as View,
                second as com.ixrevan.sns.internal.features.presentation.camera.c
            )
            19 -> com.ixrevan.sns.internal.features.presentation.camera.photo.document.K.a(
                first as com.ixrevan.sns.internal.features.presentation.camera.photo.document.K,
                second as com.ixrevan.sns.internal.features.presentation.camera.photo.document.a0
            )
            20 -> com.ixrevan.sns.internal.features.presentation.common.f.a(
                first as com.ixrevan.sns.internal.features.presentation.common.g,
                second as com.ixrevan.sns.internal.features.presentation.common.i
            )
            21 -> com.ixrevan.sns.internal.features.presentation.geo.g.a(
                first as com.ixrevan.sns.internal.features.presentation.geo.x0,
                second as com.ixrevan.sns.internal.features.presentation.geo.g
            )
            22 -> com.ixrevan.sns.internal.features.presentation.geo.w0.a(
                first as com.ixrevan.sns.internal.features.presentation.geo.w0,
                second as com.ixrevan.sns.internal.features.domain.utils.b
            )
            23 -> com.ixrevan.sns.internal.features.presentation.main.a2.a(
                first as com.ixrevan.sns.internal.features.presentation.main.a2,
                second as com.ixrevan.sns.internal.features.data.model.common.h
            )
            24 -> com.ixrevan.sns.internal.features.presentation.main.c2.a(
                first as com.ixrevan.sns.internal.features.presentation.main.c2,
                second as com.ixrevan.sns.internal.features.data.model.common.h
            )
            25 -> com.ixrevan.sns.internal.features.presentation.poa.g.a(
                first as com.ixrevan.sns.internal.features.presentation.poa.g,
                second as com.ixrevan.sns.internal.features.presentation.poa.k
            )
            26 -> com.ixrevan.sns.internal.features.presentation.poa.g.a(
                first as com.ixrevan.sns.internal.features.presentation.poa.g,
                second as com.ixrevan.sns.databinding.l
            )
            27 -> com.ixrevan.sns.internal.features.presentation.preview.ekyc.eid.main.i.a(
                first as com.ixrevan.sns.internal.features.presentation.preview.ekyc.eid.main.i,
                second as S0
            )
            28 -> com.ixrevan.sns.internal.features.presentation.preview.ekyc.eid.main.i.a(
                first as com.ixrevan.sns.internal.features.presentation.preview.ekyc.eid.main.i,
                second as R0
            )
            else -> com.ixrevan.sns.internal.features.presentation.preview.ekyc.eid.main.i.a(
                first as com.ixrevan.sns.internal.features.presentation.preview.ekyc.eid.main.i,
                second as N0
            )
        }
    }
}
