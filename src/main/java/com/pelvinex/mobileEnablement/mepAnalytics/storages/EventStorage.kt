/*
 * Stores analytics events, client metric maps and user property maps in the analytics database and
 * turns pending events into upload payloads. Metric and user property maps are stored once each,
 * deduplicated by a hash of their entries, and each event row holds the ids of one of each.
 * flushStorage reads up to 20 pending events, sizes them with buildBatches, groups them by client
 * and user property pair, gives them a new status and passes the groups to buildPayload for JSON
 * assembly. loadSession and uploadEvents later delete client and user property rows that no event
 * still references, and the ready flag tracks whether the event table has emptied.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.storages

import android.content.Context
import com.google.android.gms.common.util.VisibleForTesting
import com.runtime.cipher.CharCipherState
import com.runtime.cipher.XorCipherState
import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsConfiguration
import com.pelvinex.mobileEnablement.mepAnalytics.client.AnalyticsRequestPayload
import com.pelvinex.mobileEnablement.mepAnalytics.client.MepAnalyticsRequestData
import com.pelvinex.mobileEnablement.mepAnalytics.database.AnalyticsDatabase
import com.pelvinex.mobileEnablement.mepAnalytics.database.EventStatus
import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.ClientEntity
import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.EventEntity
import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.UserPropertyEntity
import com.pelvinex.mobileEnablement.service.JsonUtil
import com.pelvinex.mobileFoundation.storage.StorageInterface
import com.pelvinex.mobileFoundation.storage.StorageProvider
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ReflectionBridge
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import kotlin.Triple

/**
 * All string constants used as keys, statuses and JSON field names come from the companion
 * decoders, so the companion must be initialised before any instance field is set.
 */
open class EventStorage(
    context: Context,
    private val database: AnalyticsDatabase,
    private val config: MepAnalyticsConfiguration
) : AnalyticsStorage {

    /**
     * Starts true, becomes false after each insertEventRange, and becomes true again only when a
     * count shows that no event rows remain.
     */
    private var ready = true
    /**
     * Key under which getStorageName keeps its generated identifier.
     */
    private val storageKey = decodeMixed("", 0)
    private val storage: StorageInterface = StorageProvider.getNonSecureStorage(context, decodeWithKey("", 25111))

    override fun isStorageOpen(): Boolean = ready

    /**
     * Generates a random UUID the first time and saves it, so later calls that read the same
     * storage return the same value.
     */
    override fun getStorageName(): String {
        var name = storage.getString(storageKey)
        if (name == null) {
            name = UUID.randomUUID().toString()
            storage.put(storageKey, name)
        }
        return name
    }

    /**
     * Deletes nothing; it only recounts the event table and sets ready to true when the count is
     * zero.
     */
    override suspend fun clearEvents() {
        ready = database.eventDao().count() == 0
    }

    /**
     * Writes the map to the user property table, not the event table, and returns a row id that
     * insertEventRange can store as userPropertyEntityId.
     */
    override suspend fun insertEvent(event: Map<String, Any>): Long {
        val body = JsonUtil.convertObjectToJson(event)
        // Kotlin's toByteArray encodes as UTF-8, so the size counts bytes rather than characters;
        // buildBatches adds it to the event and client sizes.
        val byteCount = body.toByteArray().size
        val key = computeMapHash(event)

        val dao = database.userPropertyDao()
        val existing = dao.getByDataHashcode(key)
        // The lookup matches on the hash alone, so a map whose hash equals that of a stored row
        // returns that row's id and inserts nothing.
        if (existing != null) return existing.id

        val rows = dao.insert(
            arrayOf(UserPropertyEntity(
                id = 0,
                data = body,
                dataHashCode = key,
                size = byteCount
            ))
        )
        return rows[0]
    }

    /**
     * Same dedup-by-hash flow as insertEvent, but the row goes to the client table, and its id
     * becomes the event's clientEntityId.
     */
    override suspend fun insertMetric(metric: Map<String, Any>): Long {
        val body = JsonUtil.convertObjectToJson(metric)
        val byteCount = body.toByteArray().size
        val key = computeMapHash(metric)

        val dao = database.clientDao()
        val existing = dao.getByDataHashcode(key)
        if (existing != null) return existing.id

        val rows = dao.insert(
            arrayOf(ClientEntity(
                id = 0,
                data = body,
                dataHashCode = key,
                size = byteCount
            ))
        )
        return rows[0]
    }

    override suspend fun flushStorage(): AnalyticsRequestPayload? {
        val dao = database.eventDao()
        // Fetches at most 20 events with the pending status. insertEventRange writes the status
        // using the same decode call.
        val pending = dao.getByStatus(decodeWithKey("", 31663), 20)
        if (pending.isEmpty()) return null

        // Events that buildBatches deletes as oversized, or leaves out once the size limit is hit,
        // are not in batches, so they are neither grouped nor given the new status.
        val batches = buildBatches(pending)
        val grouped = HashMap<Pair<Long, Long>, MepAnalyticsRequestData>()
        val updated = ArrayList<EventEntity>()
        for ((client, event, userProperty) in batches) {
            // Events that share both a client row and a user property row go into one request
            // entry. For example, events 7 and 9 that both point at client 1 and user property 3
            // share key (1, 3).
            val groupKey = Pair(client.id, userProperty.id)
            if (grouped.containsKey(groupKey)) {
                grouped[groupKey]?.eventIDList?.add(event.id)
                grouped[groupKey]?.eventEntityList?.add(event)
            } else {
                grouped[groupKey] = MepAnalyticsRequestData(
                    mutableListOf(event.id),
                    mutableListOf(event),
                    client,
                    userProperty
                )
            }
            event.status = decodeMixed("", 0)
            updated.add(event)
        }
        // The status change is saved before the payload is built, so an exception in buildPayload
        // leaves these events marked even though no payload is returned.
        dao.update(updated.toTypedArray())
        return buildPayload(grouped.values.toList())
    }

    /**
     * Runs one event query per client row, so the cost grows with the number of stored clients.
     */
    override suspend fun loadSession() {
        val dao = database.clientDao()
        val batches = dao.getAll()
        for (client in batches) {
            // clients no longer referenced by any event are removed
            val events = database.eventDao().getByClientId(client.id)
            if (events.isNullOrEmpty()) {
                dao.deleteById(client.id)
            }
        }
    }

    /**
     * Mirrors loadSession for the user property table.
     */
    override suspend fun uploadEvents() {
        val dao = database.userPropertyDao()
        val items = dao.getAll()
        items.forEach {
            // user properties no longer referenced by any event are removed
            if (database.eventDao().getByUserPropertyId(it.id).isEmpty()) {
                dao.deleteById(it.id)
            }
        }
    }

    /**
     * Sums the counts returned by deleteById and compares them with the count taken before
     * deleting. With 5 rows and 5 deletions, ready becomes true; ids that match no row add
     * nothing.
     */
    override suspend fun deleteEvents(events: List<Long>) {
        val dao = database.eventDao()
        val total = dao.count()
        var deleted = 0
        events.forEach { deleted += dao.deleteById(it) }
        ready = total - deleted <= 0
    }

    override suspend fun deleteOldEvents() {
        // The expiry in hours is converted to milliseconds; 24 hours gives a cutoff 86,400,000 ms
        // before now. The Long literal keeps the product in Long arithmetic.
        val cutoff = System.currentTimeMillis() - (config.expiryTimeInHours * 3600000L)
        val total = database.eventDao().count()
        val deleted = database.eventDao().deleteCreatedBefore(cutoff)
        ready = total - deleted <= 0
    }

    /**
     * Despite its name, the dao parameter is an EventStatus, and its enum name is written to each
     * event, one update per id.
     */
    override suspend fun markEventsSent(events: List<Long>, dao: EventStatus) {
        events.forEach { database.eventDao().updateStatus(it, dao.name) }
    }

    override suspend fun insertEventRange(events: Map<String, Any>, startTime: Long, endTime: Long) {
        val body = JsonUtil.convertObjectToJson(events)
        val byteCount = body.toByteArray().size

        val dao = database.eventDao()
        // startTime and endTime are stored as the client and user property row ids, which
        // buildBatches later passes to getById.
        dao.insert(
            arrayOf(EventEntity(
                id = 0,
                data = body,
                status = decodeWithKey("", 31663),
                createdTime = System.currentTimeMillis(),
                size = byteCount,
                clientEntityId = startTime,
                userPropertyEntityId = endTime
            ))
        )
        ready = false
    }

    /**
     * Returns triples in input order and stops early. Limits: with maxPayloadByteSize 1000 the
     * batch limit is 500, so sizes 200, 250 and 100 give running totals 200, 450 and 550, and only
     * the first two are returned.
     */
    @VisibleForTesting
    suspend fun buildBatches(
        batches: List<EventEntity>
    ): List<Triple<ClientEntity, EventEntity, UserPropertyEntity>> {
        val payloadLimit = config.maxPayloadByteSize - 500
        val eventLimit = config.maxPerEventByteSize
        val results = mutableListOf<Triple<ClientEntity, EventEntity, UserPropertyEntity>>()
        var total = 0
        for (event in batches) {
            val client = database.clientDao().getById(event.clientEntityId)
            val userProperty = database.userPropertyDao().getById(event.userPropertyEntityId)
            // Each event is charged the full size of its client and user property rows, even when
            // the same rows are shared with other events in the batch.
            val size = event.size + client.size + userProperty.size
            // an event too large to ever be sent is dropped, as a rejected payload is
            if (size > eventLimit) {
                database.eventDao().deleteById(event.id)
                continue
            }
            // An oversized event skipped above never reaches this line, so it adds nothing to the
            // total.
            total += size
            // stop once the whole batch gets too large
            if (total > payloadLimit) {
                return results
            }
            results.add(Triple(client, event, userProperty))
        }
        return results
    }

    /**
     * Builds one request object per group, each with its client data, its event array and, when
     * present, its user property data. All requests are then placed in one array under a single
     * body field.
     */
    private fun buildPayload(
        items: List<MepAnalyticsRequestData>
    ): AnalyticsRequestPayload {
        val body = JSONObject()
        val payload = AnalyticsRequestPayload(ArrayList(), body)
        val requests = JSONArray()
        for (item in items) {
            val request = JSONObject()
            for (id in item.eventIDList) {
                // The payload's id list collects every event id across all groups, in group order.
                payload.eventIds.add(id)
            }
            val eventArray = JSONArray()
            for (event in item.eventEntityList) {
                // org.json throws a JSONException here if a stored event's data is not a valid
                // JSON object.
                val eventJson = JSONObject(event.data)
                if (eventJson.has(decodeMixed("", 0))) {
                    val raw = eventJson.getString(decodeMixed("", 0))
                    // A chain of replacements rewrites the string field so it can be parsed as a
                    // JSON array; if the result is not a valid array, the JSONArray constructor
                    // throws.
                    val cleaned = raw
                        .replace(decodeMixed("", 0), decodeMixed("", 0))
                        .replace(decodeMixed("", 0), decodeWithKey("", 9151))
                        .replace(decodeWithKey("", 45841), decodeMixed("", 0))
                        .replace(decodeWithKey("", 57487), decodeMixed("", 0))
                        .replace(decodeMixed("", 0), decodeWithKey("", 57487))
                        .replace(decodeMixed("", 0), decodeMixed("", 0))
                    val parsed = JSONArray(cleaned)
                    eventJson.remove(decodeMixed("", 0))
                    eventJson.put(decodeMixed("", 0), parsed)
                }
                eventArray.put(eventJson)
            }
            request.put(decodeMixed("", 0), JSONObject(item.client.data))
            request.put(decodeWithKey("", 32653), eventArray)
            val userProperty = item.userProperty
            if (userProperty != null) {
                val userPayload = userProperty.data
                // User property data is left out when it is null, empty or equal to one decoded
                // constant.
                if (!userPayload.isNullOrEmpty() && userPayload != decodeWithKey("", 5227)) {
                    request.put(decodeMixed("", 0), JSONObject(userPayload))
                }
            }
            requests.put(request)
        }
        body.put(decodeWithKey("", 60659), requests)
        return payload
    }

    /**
     * Summing the per-entry values makes the hash independent of iteration order, and Int overflow
     * wraps silently.
     */
    private fun computeMapHash(map: Map<String, Any>): Int {
        var h = 0
        for ((k, v) in map) {
            // Multiplication binds tighter than the infix xor. Key "a" with value 1 gives 31 * (97
            // + 1) = 3038, and 3038 xor 1 = 3039.
            h += (31 * (k.hashCode() + k.length) xor v.hashCode())
        }
        return h
    }

    companion object {
        private var mixSeed = 0L
        private var cipherSeed = 0L
        private var nameBytes: ByteArray? = null

        /**
         * Kotlin runs property initializers and init blocks in textual order, so this block comes
         * after the zero defaults and its values are not reset by them.
         */
        init {
            initNameBytes()
            initKeys()
        }

        /** Sets the seeds used by the string decoders. */
        @JvmStatic
        fun initKeys() {
            cipherSeed = 1876752973465904953L
            mixSeed = 1259472400736816238L
        }

        /** Sets the table used to decode reflective method names. */
        @JvmStatic
        fun initNameBytes() {
            nameBytes = byteArrayOf()
        }

        /** Decodes an obfuscated string constant with a per-character key stream. */
        private fun decodeWithKey(source: String, key: Int): String {
            // Two passes over the characters: the first converts each one to a Long through a
            // method looked up by reflection and mixes it with the seed, and the second narrows
            // each Long to a char.
            val chars = source.toCharArray()
            val state = CharCipherState()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // The loop body never changes state.index, so the loop ends only when the reflective
            // advance call moves the index up to the array length.
            while (state.index < chars.size) {
                val position = state.index
                // The Method objects are cached under fixed integer keys, so each is looked up by
                // reflection only once and reused on later calls.
                val cache = ReflectionBridge.methodCache
                val value = try {
                    var transform = cache[-845705578]
                    if (transform == null) {
                        transform = (ReflectionBridge.loadClass(17, '\u0000', 83) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        cache[-845705578] = transform
                    }
                    (transform as Method).invoke(null, chars[position].code, state, state) as Long
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the invoked method, so the cause is
                    // rethrown when there is one.
                    throw e.cause ?: e
                }
                // Each value is xored with the seed combined with a fixed mask, so the result
                // depends on initKeys having run.
                values[position] = value xor (cipherSeed xor 0x960437982E975304uL.toLong())
                try {
                    var advance = cache[-599463701]
                    if (advance == null) {
                        advance = (ReflectionBridge.loadClass(18, '\u0000', 521) as Class<*>)
                            .getMethod(decodeMethodName(0, 21, 0), Any::class.java, Any::class.java)
                        cache[-599463701] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val decoded = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val position = state.index
                decoded[position] = values[position].toInt().toChar()
                try {
                    val cache = ReflectionBridge.methodCache
                    var advance = cache[-599463701]
                    if (advance == null) {
                        advance = (ReflectionBridge.loadClass(18, '\u0000', 521) as Class<*>)
                            .getMethod(decodeMethodName(0, 21, 0), Any::class.java, Any::class.java)
                        cache[-599463701] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(decoded)
        }

        /** Decodes an obfuscated string constant by mixing each character with the leading four. */
        private fun decodeMixed(source: String, key: Int): String {
            val chars = source.toCharArray()
            val state = XorCipherState()
            // The prepared buffer holds four leading key characters followed by the encoded ones,
            // so decoding starts at index 4.
            val buffer = XorCipherState.prepare(mixSeed xor 0x68AD9E8ED656CA98L, chars, key)
            state.index = 4
            while (state.index < buffer.size) {
                val position = state.index
                state.offset = position - 4
                // Each character is xored with one of the four key characters, chosen by position
                // mod 4, and then passed to the transform along with its offset past the key and
                // the seed. Position 5 uses key character 1 and offset 1.
                val mixed = (buffer[position].code xor buffer[position % 4].code).toLong()
                val offset = (position - 4).toLong()
                val seed = mixSeed
                val cache = ReflectionBridge.methodCache
                val decoded = try {
                    var transform = cache[248809907]
                    if (transform == null) {
                        val longType = Long::class.javaPrimitiveType
                        transform = (ReflectionBridge.loadClass(18, '\u0000', 521) as Class<*>)
                            .getMethod(decodeMethodName(0, 2, 0), longType, longType, longType)
                        cache[248809907] = transform
                    }
                    (transform as Method).invoke(null, mixed, offset, seed) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                buffer[position] = decoded
                try {
                    var advance = cache[1685748596]
                    if (advance == null) {
                        advance = (ReflectionBridge.loadClass(20, '\u0000', 1180) as Class<*>)
                            .getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                        cache[1685748596] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four key characters, so a 7-character buffer yields a 3-character string.
            return String(buffer, 4, buffer.size - 4)
        }

        /** Decodes the name of a reflectively called method. */
        private fun decodeMethodName(start: Short, shift: Short, count: Byte): String {
            // out holds 1 - 4 * count bytes, so count must be zero or negative. With count 0, out
            // has one byte, last is 0, and the loop returns after storing the starting value, 113
            // - 2 * shift, without reading source.
            val last = 0 - count * 4
            val source = nameBytes
            var position = start * 3 + 4
            var value = 113 - shift * 2
            val out = ByteArray(1 - count * 4)
            var index = 0
            // When no table is set, the start value is reduced by the position and the read
            // position moves one step further.
            if (source == null) {
                value = -position + value
                position++
            }
            while (true) {
                out[index] = value.toByte()
                if (index == last) {
                    // each byte becomes the low byte of a char
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                // Each later byte is the running value minus the next table byte, so the name is
                // rebuilt as a chain of differences.
                val next = source!![position]
                index++
                position++
                value = -next + value
            }
        }
    }
}
