// Stand-in for the Alipay+ container SDK's disk LRU cache (not served), which its WebView resource cache uses.
package com.iap.android.container.resource.cache

import java.io.BufferedWriter
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FilterOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.Writer

/**
 * A size-bounded cache of entries on disk, each holding valueCount files, evicted least recently
 * used first. A journal in the directory records each edit (DIRTY), its commit (CLEAN with the
 * value lengths), removal (REMOVE) and read (READ), so a reopened cache finds its entries in the
 * order they were last used; a value still being edited is never read.
 */
class DiskLruCache private constructor(
    private val directory: File,
    private val appVersion: Int,
    private val valueCount: Int,
    private val maxSize: Long,
) : Closeable {
    private val journalFile = File(directory, JOURNAL_FILE)
    private val lruEntries = LinkedHashMap<String, Entry>(0, 0.75f, true)
    private var size = 0L
    private var redundantOpCount = 0
    private var nextSequenceNumber = 0L

    var journal: Writer? = null
        private set

    inner class Entry(val key: String) {
        val lengths = LongArray(valueCount)
        var readable = false
        var currentEditor: Editor? = null
        var sequenceNumber = 0L

        fun cleanFile(i: Int) = File(directory, "$key.$i")

        fun dirtyFile(i: Int) = File(directory, "$key.$i.tmp")
    }

    inner class Editor(val entry: Entry) {
        var hasErrors = false
        val cache: DiskLruCache get() = this@DiskLruCache

        /**
         * Writes value [index]; a write error marks the edit as failed instead of throwing.
         */
        fun newOutputStream(index: Int): OutputStream {
            synchronized(this@DiskLruCache) {
                check(entry.currentEditor == this)
                val out = FileOutputStream(entry.dirtyFile(index))
                return object : FilterOutputStream(out) {
                    override fun write(b: ByteArray, off: Int, len: Int) = guard { out.write(b, off, len) }
                    override fun write(b: Int) = guard { out.write(b) }
                    override fun flush() = guard { out.flush() }
                    override fun close() = guard { out.close() }

                    private fun guard(block: () -> Unit) {
                        try {
                            block()
                        } catch (e: IOException) {
                            hasErrors = true
                        }
                    }
                }
            }
        }
    }

    class Snapshot(val key: String, val sequenceNumber: Long, val streams: Array<InputStream>) : Closeable {
        override fun close() = streams.forEach { IoUtil.closeQuietly(it) }
    }

    @Synchronized
    fun get(key: String?): Snapshot? {
        val entry = lruEntries[key ?: return null] ?: return null
        if (!entry.readable) return null
        val streams = try {
            Array<InputStream>(valueCount) { FileInputStream(entry.cleanFile(it)) }
        } catch (e: FileNotFoundException) {
            return null
        }
        redundantOpCount++
        journalLine("$READ $key")
        rebuildIfNeeded()
        return Snapshot(key, entry.sequenceNumber, streams)
    }

    /**
     * Starts an edit of [key]; [expectedSequenceNumber] -1 takes any version, another number only
     * the snapshot that carried it.
     */
    @Synchronized
    fun edit(key: String?, expectedSequenceNumber: Long): Editor {
        checkNotClosed()
        // Only a null key is refused here. libcore's DiskLruCache, whose journal format this file
        // writes, also rejects keys with characters its one-line journal records cannot hold, such
        // as spaces or line breaks.
        requireNotNull(key)
        var entry = lruEntries[key]
        // For a stale snapshot this stub throws an IOException, and it does the same at the
        // busy-entry check below. libcore's DiskLruCache returns null from edit in both cases.
        if (expectedSequenceNumber != ANY_SEQUENCE_NUMBER && (entry == null || entry.sequenceNumber != expectedSequenceNumber)) {
            throw IOException("stale snapshot of $key")
        }
        if (entry == null) {
            entry = Entry(key)
            lruEntries[key] = entry
        } else if (entry.currentEditor != null) {
            throw IOException("$key is being edited")
        }
        val editor = Editor(entry)
        entry.currentEditor = editor
        journalLine("$DIRTY $key")
        journal!!.flush()
        return editor
    }

    @Synchronized
    fun completeEdit(editor: Editor, success: Boolean) {
        val entry = editor.entry
        check(entry.currentEditor == editor)
        var ok = success
        if (ok && !entry.readable) {
            // A new entry that lacks one of its values is quietly dropped as a failed edit here.
            // libcore's DiskLruCache aborts such an edit and throws an IllegalStateException
            // instead.
            ok = (0 until valueCount).all { entry.dirtyFile(it).exists() }
        }
        for (i in 0 until valueCount) {
            val dirty = entry.dirtyFile(i)
            if (ok) {
                if (dirty.exists()) {
                    val clean = entry.cleanFile(i)
                    clean.delete()
                    dirty.renameTo(clean)
                    size += clean.length() - entry.lengths[i]
                    entry.lengths[i] = clean.length()
                }
            } else {
                dirty.delete()
            }
        }
        redundantOpCount++
        entry.currentEditor = null
        if (entry.readable || ok) {
            entry.readable = true
            journalLine("$CLEAN ${entry.key}${entry.lengths.joinToString("") { " $it" }}")
            if (ok) entry.sequenceNumber = nextSequenceNumber++
        } else {
            lruEntries.remove(entry.key)
            journalLine("$REMOVE ${entry.key}")
        }
        journal!!.flush()
        // Trimming and journal rebuilding run at once on the calling thread, under the cache lock.
        // libcore's DiskLruCache hands both to a background executor.
        trimToSize()
        rebuildIfNeeded()
    }

    @Synchronized
    @Throws(IOException::class)
    fun remove(key: String?): Boolean {
        checkNotClosed()
        val entry = lruEntries[key ?: return false]
        if (entry == null || entry.currentEditor != null) return false
        for (i in 0 until valueCount) {
            val file = entry.cleanFile(i)
            if (file.exists() && !file.delete()) throw IOException("failed to delete $file")
            size -= entry.lengths[i]
            entry.lengths[i] = 0
        }
        redundantOpCount++
        journalLine("$REMOVE $key")
        lruEntries.remove(key)
        rebuildIfNeeded()
        return true
    }

    @Synchronized
    override fun close() {
        val writer = journal ?: return
        for (entry in ArrayList(lruEntries.values)) {
            entry.currentEditor?.let { completeEdit(it, false) }
        }
        trimToSize()
        writer.close()
        journal = null
    }

    private fun checkNotClosed() {
        if (journal == null) throw IllegalStateException("cache is closed")
    }

    private fun journalLine(line: String) {
        journal!!.write(line + "\n")
    }

    private fun trimToSize() {
        while (size > maxSize) {
            remove(lruEntries.keys.first())
        }
    }

    private fun rebuildIfNeeded() {
        if (redundantOpCount >= REDUNDANT_OP_COMPACT_THRESHOLD && redundantOpCount >= lruEntries.size) {
            rebuildJournal()
        }
    }

    /**
     * Writes a journal holding only the current state, then puts it in place of the old one.
     */
    private fun rebuildJournal() {
        journal?.close()
        val tmp = File(directory, "$JOURNAL_FILE.tmp")
        BufferedWriter(OutputStreamWriter(FileOutputStream(tmp), Charsets.US_ASCII)).use { w ->
            w.write("$MAGIC\n$VERSION\n$appVersion\n$valueCount\n\n")
            for (entry in lruEntries.values) {
                if (entry.currentEditor != null) {
                    w.write("$DIRTY ${entry.key}\n")
                } else {
                    w.write("$CLEAN ${entry.key}${entry.lengths.joinToString("") { " $it" }}\n")
                }
            }
        }
        tmp.renameTo(journalFile)
        redundantOpCount = 0
        journal = BufferedWriter(OutputStreamWriter(FileOutputStream(journalFile, true), Charsets.US_ASCII))
    }

    /**
     * Replays the journal; an entry whose last line is DIRTY was never committed and loses its
     * files. Throws when the journal is not one this cache wrote.
     */
    private fun readJournal() {
        val lines = journalFile.readLines(Charsets.US_ASCII)
        if (lines.size < 5 || lines.subList(0, 5) != listOf(MAGIC, VERSION, "$appVersion", "$valueCount", "")) {
            throw IOException("unexpected journal header")
        }
        val dirty = HashSet<String>()
        for (line in lines.drop(5)) {
            val parts = line.split(" ")
            val key = parts.getOrNull(1) ?: throw IOException("unexpected journal line: $line")
            when (parts[0]) {
                REMOVE -> lruEntries.remove(key).also { dirty.remove(key) }
                DIRTY -> lruEntries.getOrPut(key) { Entry(key) }.also { dirty.add(key) }
                READ -> lruEntries[key]
                CLEAN -> {
                    if (parts.size != 2 + valueCount) throw IOException("unexpected journal line: $line")
                    val entry = lruEntries.getOrPut(key) { Entry(key) }
                    entry.readable = true
                    for (i in 0 until valueCount) entry.lengths[i] = parts[2 + i].toLong()
                    dirty.remove(key)
                }
                else -> throw IOException("unexpected journal line: $line")
            }
        }
        redundantOpCount = lines.size - 5 - lruEntries.size
        for (key in dirty) {
            val entry = lruEntries[key] ?: continue
            for (i in 0 until valueCount) {
                entry.dirtyFile(i).delete()
                if (!entry.readable) entry.cleanFile(i).delete()
            }
            if (!entry.readable) lruEntries.remove(key)
        }
        size = lruEntries.values.sumOf { it.lengths.sum() }
    }

    companion object {
        const val JOURNAL_FILE = "journal"
        const val MAGIC = "libcore.io.DiskLruCache"
        const val VERSION = "1"
        const val ANY_SEQUENCE_NUMBER = -1L
        private const val CLEAN = "CLEAN"
        private const val DIRTY = "DIRTY"
        private const val REMOVE = "REMOVE"
        private const val READ = "READ"
        private const val REDUNDANT_OP_COMPACT_THRESHOLD = 2000

        /**
         * Opens the cache in [directory], creating it when absent; a journal that cannot be read
         * empties the directory and starts anew.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun open(directory: File, appVersion: Int, valueCount: Int, maxSize: Int): DiskLruCache {
            require(maxSize > 0 && valueCount > 0)
            directory.mkdirs()
            val cache = DiskLruCache(directory, appVersion, valueCount, maxSize.toLong())
            if (cache.journalFile.exists()) {
                try {
                    cache.readJournal()
                } catch (e: IOException) {
                    directory.listFiles()?.forEach { it.delete() }
                    cache.lruEntries.clear()
                    cache.size = 0
                }
            }
            cache.rebuildJournal()
            return cache
        }
    }
}
