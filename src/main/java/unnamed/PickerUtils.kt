/*
 * Bundles several unrelated roles in one class whose integer kind is fixed at construction: it
 * writes byte buffers to files, opens paired UDP channels on neighbouring ports, builds components
 * from a container, reads scaled points from JSON and reports wall-clock time. Its companion
 * converts org.json trees into plain maps and lists, packs bundles into a parcel byte array, and
 * keeps file-picker state in a private SharedPreferences file. saveLostResults stores the picked
 * files and drops any pending request, and getLostResult reads that stored result once and then
 * deletes it.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The kind is only read by create, where 5 selects the platform path and every other value the
 * combined one.
 */
class PickerUtils(
    @JvmField val kind: Int
) : DataEncoder<Any?>,
    DataChannelFactory,
    ComponentFactory<Any>,
    LoaderCallback,
    ValueParser<Any>,
    Clock {

    /**
     * Registers a ChannelHandler built around this instance on the named method channel with the
     * standard codec, so calls arriving on that channel are handled through it; the kind is fixed
     * at 10.
     */
    constructor(messenger: Messenger) : this(10) {
        val handler = ChannelHandler(this)
        MethodChannel(messenger, "flutter/deferredcomponent", StandardMethodCodec.INSTANCE, null)
            .setMethodCallHandler(handler)
        Injector.instance()
        HashMap<Any, Any>()
    }

    /**
     * Only the kind 17 is kept from this constructor.
     */
    constructor(selector: KindSelector) : this(17)

    /**
     * Dependencies are looked up by class, and each cast throws if the container returns another
     * type or null.
     */
    override fun create(container: ComponentContainer): Any {
        return when (kind) {
            5 -> {
                ChannelHandler.DEFAULT
                container.get(PlatformDependency::class.java) as PlatformDependency
                ChannelHandler(0)
            }
            else -> {
                val primary = container.get(PrimaryDependency::class.java) as PrimaryDependency
                val secondary = container.get(SecondaryDependency::class.java) as SecondaryDependency
                CombinedComponent(primary, secondary)
            }
        }
    }

    override fun createFactory(): DataChannelFactory {
        return FallbackChannelFactory()
    }

    /**
     * The object must be a ByteBuffer or the cast throws. An IOException from the write is caught
     * and becomes a false return, logged only when debug logging is enabled for the tag.
     */
    override fun writeToFile(o: Any?, file: File, options: EncodeOptions): Boolean {
        val data: ByteBuffer = o as ByteBuffer
        var success = false
        try {
            ByteBufferUtil.toFile(data, file)
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e)
            }
        }
        return success
    }


    override fun createSocketPair(index: Int): DataChannel {
        // Binds the first channel to any free local port and the second one to the neighbouring
        // port (next if even, previous if odd); the channel on the even port is returned.
        val channel = UdpDataChannel()
        val pairedChannel = UdpDataChannel()
        var isEven = false
        try {
            val iocAddress = LocalSpecs.forPort(0)
            channel.dataSource.open(iocAddress)
            val port = channel.getLocalPort()
            // Parity picks the neighbour: free port 50000 pairs with 50001, while 50001 pairs with
            // 50000, so the two ports always form an even and odd pair.
            isEven = port % 2 == 0
            val iocAddressV =
                LocalSpecs.forPort(if (isEven) port + 1 else port - 1)
            pairedChannel.dataSource.open(iocAddressV)
        } catch (e: IOException) {
            Closeables.closeQuietly(channel)
            Closeables.closeQuietly(pairedChannel)
            throw e
        }
        // This method sets the pairedChannel link in one direction only, from the returned channel
        // to its partner.
        return if (isEven) {
            channel.pairedChannel = pairedChannel
            channel
        } else {
            pairedChannel.pairedChannel = channel
            pairedChannel
        }
    }

    override fun timeMillis(): Long {
        return System.currentTimeMillis()
    }


    /**
     * The loadable must be a MediaLoadable or the cast throws; the result is the shared default
     * action whatever the error or counts.
     */
    override fun onFailure(
        loadable: Loadable,
        a: Long,
        b: Long,
        e: IOException,
        i: Int
    ): LoadErrorAction {
        val call = loadable as MediaLoadable
        return EndstoneKt.defaultErrorAction
    }

    /**
     * Only the cast to MediaLoadable happens here, so a loadable of another type throws
     * ClassCastException.
     */
    override fun onFinished(
        loadable: Loadable,
        a: Long,
        b: Long
    ) {
        val call = loadable as MediaLoadable
    }

    override fun onChunk(
        loadable: Loadable,
        a: Long,
        b: Long,
        c: Boolean
    ) {
        val call = loadable as MediaLoadable
    }

    // Reads two percentages, optionally wrapped in an array, and scales them by the given factor.
    override fun readPoint(reader: JsonReader, point: Float): Any {
        val isArray = reader.peek() == JsonToken.BEGIN_ARRAY
        if (isArray) {
            reader.beginArray()
        }
        // The first number is x and the second y; for example [50, 25] with point 4 gives
        // FloatSize(2.0, 1.0).
        val xPct = reader.nextDouble().toFloat()
        val yPct = reader.nextDouble().toFloat()

        // Values after the first two are skipped so the reader sits on the closing bracket;
        // without this, endArray would fail on longer arrays.
        while (reader.hasNext()) {
            reader.skipValue()
        }
        if (isArray) {
            reader.endArray()
        }
        return FloatSize(xPct / 100.0f * point, yPct / 100.0f * point)
    }


    companion object {

        /**
         * Shared instances for kinds 1 to 6, created once with the companion.
         */
        @JvmField
        val KIND_ONE = PickerUtils(1)
        @JvmField
        val KIND_TWO = PickerUtils(2)
        @JvmField
        val KIND_THREE = PickerUtils(3)
        @JvmField
        val KIND_FOUR = PickerUtils(4)
        @JvmField
        val KIND_FIVE = PickerUtils(5)
        @JvmField
        val KIND_SIX = PickerUtils(6)

        /**
         * Converts recursively: JSONObject.NULL becomes null, objects become HashMaps, arrays
         * become lists in index order, and strings, numbers and booleans are returned unchanged.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun jsonToJava(obj: Any?): Any? {
            if (obj == JSONObject.NULL) return null
            if (obj is JSONObject) return jsonToMap(obj)
            if (obj is JSONArray) {
                return obj.let { arr ->
                    (0 until arr.length()).map { i -> jsonToJava(arr.get(i)) }
                }
            }
            return obj
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun jsonToMap(obj: JSONObject): HashMap<String, Any?> {
            val map = HashMap<String, Any?>()
            val keys = obj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                map[key] = jsonToJava(obj.get(key))
            }
            return map
        }

        /**
         * Each element is turned into a Bundle by a ValueConverter of kind 24. The bundles are
         * kept in iteration order under key "c", with n under key "d", in one container bundle,
         * and the marshalled parcel bytes are returned.
         */
        @JvmStatic
        fun encodeBundles(n: Long, bundles: com.google.common.collect.z<*>): ByteArray {
            val byteA = ValueConverter(24)
            val bundleList = ArrayList<Bundle?>(bundles.size)
            val iterator = bundles.iterator()
            while (iterator.hasNext()) {
                val input = iterator.next()
                bundleList.add(byteA.apply(input) as Bundle?)
            }
            val containerBundle = Bundle()
            containerBundle.putParcelableArrayList("c", bundleList)
            containerBundle.putLong("d", n)
            val parcel = Parcel.obtain()
            parcel.writeBundle(containerBundle)
            val data = parcel.marshall()
            // The parcel goes back to the pool only after marshall has copied its contents into
            // the returned array.
            parcel.recycle()
            return data
        }

        /**
         * A missing entry gives null, and so does any parse error, including an absent type field.
         * compressionQuality defaults to 0 and androidSafOptions to null when they are absent.
         */
        @JvmStatic
        fun getPendingRequest(context: Context): PendingRequest? {
            val prefs =
                context.getSharedPreferences("flutter_file_picker_lost_data", Context.MODE_PRIVATE)
            val json = prefs.getString("pending_request", null)
            if (json == null) return null
            return try {
                val obj = JSONObject(json)
                PendingRequest(
                    obj.getString("type"),
                    obj.optInt("compressionQuality", 0),
                    obj.optJSONObject("androidSafOptions")?.let { jsonToMap(it) }
                )
            } catch (e: Exception) {
                null
            }
        }

        @JvmStatic
        fun saveLostResults(context: Context, pathList: ArrayList<PickedFile>) {
            // Each picked file is stored as its map form in the files array. The same edit removes
            // the pending request, so getPendingRequest returns null afterwards.
            val filesArray = JSONArray()
            for (diskPath in pathList) {
                filesArray.put(JSONObject(diskPath.toMap()))
            }
            val root = JSONObject().put("files", filesArray)
            context.getSharedPreferences("flutter_file_picker_lost_data", Context.MODE_PRIVATE)
                .edit().putString("lost_result", root.toString())
                .remove("pending_request").apply()
        }

        @JvmField
        var sharedInstance: ResultHolder? = null

        @JvmField
        var initialized = false

        /**
         * The stored entry is removed before parsing, so each result is returned at most once: a
         * second call gives null, and text that fails to parse is dropped and also gives null.
         */
        @JvmStatic
        fun getLostResult(context: Context): HashMap<String, Any?>? {
            val prefs =
                context.getSharedPreferences("flutter_file_picker_lost_data", Context.MODE_PRIVATE)
            val resultJson = prefs.getString("lost_result", null) ?: return null
            prefs.edit().remove("lost_result").apply()
            return try {
                jsonToMap(JSONObject(resultJson))
            } catch (e: Exception) {
                null
            }
        }

        /**
         * CharSequences pass through as the same instance, so a StringBuilder comes back
         * unchanged; any other object is converted with toString.
         */
        @JvmStatic
        fun toCharSequence(o: Any): CharSequence {
            if (o is CharSequence) {
                return o
            }
            return o.toString()
        }
    }

}
