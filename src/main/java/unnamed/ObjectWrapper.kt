/*
 * Holds a kind code and two untyped slots, first and second, whose meaning is fixed by whichever
 * constructor built the instance. Every method casts those slots to the types its kind expects, so
 * calling a method meant for another kind fails on the cast. Kind 9 is a polynomial over a
 * GenericGF with coefficients stored highest degree first. Kind 20 wraps AES keys with an RSA pair
 * in the Android Keystore, kind 28 drives a MediaPlayer for a WrappedPlayer, and kind 13 is a pool
 * kept as a circular doubly linked list with a head sentinel plus a key map. Other kinds remap
 * media load events, send key events over a message channel, answer keyboard-state calls, hold
 * gradient stops and prune log directories, while the companion gzips log files and posts them
 * over HTTP.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.PowerManager
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Pair
import android.util.SparseIntArray
import android.view.KeyEvent
import android.view.animation.Animation
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.URL
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.MGF1ParameterSpec
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.security.auth.x500.X500Principal
import okio.Buffer
import okio.ByteString
import okio.Options
import org.json.JSONObject

/**
 * The kind set by the constructor picks the behavior of toString (9, 16 and 13 have custom output;
 * the rest use the default). Some methods replace first or second later on, so the slots are not
 * fixed after construction.
 */
@Suppress("UNCHECKED_CAST")
class ObjectWrapper(val kind: Int, var first: Any?, var second: Any?) : PlaylistParserFactory, ManifestParser,
    ResultListener, KeyResponder, TaskListener, MethodCallHandler2, VisitorBuilder, MediaPlayerControl,
    ProgressListener, KeyCipher {
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableKeyException::class,
        CertificateException::class
    )
    /**
     * Builds kind 20 with the Context in second and the alias in first. A new RSA pair is
     * generated only when the key or its certificate is missing under that alias, so building this
     * again reuses the stored pair. The default locale is English only while the pair is
     * generated, and the finally block restores it even if generation throws.
     */
    constructor(context: Context, options: StorageOptions) : this(20, null, context) {
        val alias: String =
            context.packageName + ".FlutterSecureStoragePluginKeyOAEP" + options.aliasSuffix()
        this.first = alias
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        val key = keyStore.getKey(alias, null)
        val certificate = keyStore.getCertificate(alias)
        if (key == null || certificate == null) {
            val localeBackup = Locale.getDefault()
            try {
                applyLocale(Locale.ENGLISH)
                val start = Calendar.getInstance()
                val end = Calendar.getInstance()
                // The certificate is valid from now until 25 years later; buildKeySpec turns these
                // calendars into notBefore and notAfter.
                end.add(Calendar.YEAR, 25)
                val kpg = KeyPairGenerator.getInstance(
                    "RSA",
                    "AndroidKeyStore"
                )
                kpg.initialize(buildKeySpec(start, end))
                kpg.generateKeyPair()
            } finally {
                applyLocale(localeBackup)
            }
        }
    }

    constructor(kind: Int, flag: Boolean) : this(kind, null, null)
    /**
     * The arguments are rearranged: width becomes the kind, height goes into first and visible
     * into second.
     */
    constructor(visible: Any?, width: Int, height: Any?, fill: Boolean) : this(
        width,
        height,
        visible
    )

    /**
     * Kind 28 keeps the WrappedPlayer in first and a new MediaPlayer in second, whose prepared,
     * completion, seek, error and buffering events are routed to listener objects built around
     * that WrappedPlayer.
     */
    constructor(wrappedPlayer: WrappedPlayer) : this(28, wrappedPlayer, null) {
        this.second = MediaPlayer().apply {
            setOnPreparedListener(PreparedListener(wrappedPlayer, 0))
            setOnCompletionListener(CompletionListener(wrappedPlayer))
            setOnSeekCompleteListener(SeekCompleteListener(wrappedPlayer))
            setOnErrorListener(ErrorListener(wrappedPlayer))
            setOnBufferingUpdateListener(BufferingUpdateListener())
            setAudioAttributes(wrappedPlayer.audioContext.buildAttributes())
        }
    }

    /**
     * Kind 19 pairs the key event channel with a CharacterCombiner; handleEvent uses both.
     */
    constructor(keyEventChannel: KeyEventChannel) : this(19, keyEventChannel, CharacterCombiner())
    /**
     * Kind 22 starts with an empty type-to-visitor map that register fills and getUnmodifiableMap
     * snapshots.
     */
    constructor(configuration: VisitorConfiguration) : this(22, HashMap<Any?, Any?>(), configuration)
    /**
     * Kind 21 keeps the last reported pressed-key map in first; onMethodCall replies with it.
     */
    constructor(keyboardChannel: KeyboardChannel) : this(21, HashMap<Any?, Any?>(), keyboardChannel)

    /**
     * Adds two polynomials over the same field, where addition and subtraction are both XOR. The
     * shorter array is aligned to the low-degree end: [1,2,3] + [5,6] gives lengthDiff 1 and [1, 2
     * xor 5, 3 xor 6] = [1,7,5]. The result goes through the kind 9 constructor, so a cancelled
     * leading term is stripped: [3,4] + [3,5] gives [0,1], stored as [1].
     */
    fun add(other: ObjectWrapper): ObjectWrapper? {
        val field = first as GenericGF
        if (field != (other.first as GenericGF)) {
            Failures.fail("GenericGFPolys do not have same GenericGF field")
            return null
        }
        // Zero is the identity, so the other operand itself is returned rather than a new
        // polynomial.
        if (isZero()) {
            return other
        }
        if (other.isZero()) {
            return this
        }
        var smallerCoefficients = second as IntArray
        var largerCoefficients = other.second as IntArray
        if (smallerCoefficients.size > largerCoefficients.size) {
            val temp = smallerCoefficients
            smallerCoefficients = largerCoefficients
            largerCoefficients = temp
        }
        val sumDiff = IntArray(largerCoefficients.size)
        val lengthDiff: Int = largerCoefficients.size - smallerCoefficients.size
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff)
        for (i in lengthDiff until largerCoefficients.size) {
            sumDiff[i] =
                smallerCoefficients[i - lengthDiff] xor largerCoefficients[i]
        }
        return ObjectWrapper(field, sumDiff)
    }

    /**
     * Checking only the leading coefficient is enough because the kind 9 constructor strips
     * leading zeros, so [0] is the only array that starts with 0.
     */
    fun isZero(): Boolean {
        return (second as IntArray)[0] == 0
    }

    fun getDegree(): Int {
        return (second as IntArray).size - 1
    }

    /**
     * Coefficients run from highest degree to lowest, so degree d sits at index size - 1 - d; for
     * [5,1], degree 0 is 1 and degree 1 is 5.
     */
    fun getCoefficient(degree: Int): Int {
        val i = (second as IntArray).size - 1 - degree
        return (second as IntArray)[i]
    }

    override fun toString(): String {
        return when (kind) {
            // Prints from the highest degree down, showing each non-zero coefficient as a power of
            // the field generator through logTable: log 0 prints "1", log 1 prints "a", otherwise
            // "a^n". A coefficient of 1 is left implicit except on the constant term.
            9 -> {
                val result =
                    StringBuilder(8 * getDegree())
                var degree: Int = getDegree()
                while (degree >= 0) {
                    var coefficient: Int = getCoefficient(degree)
                    if (coefficient != 0) {
                        // A negative coefficient prints as " - " and is negated before the log
                        // lookup; positive terms get " + " only after the first printed term.
                        if (coefficient < 0) {
                            result.append(" - ")
                            coefficient = -coefficient
                        } else {
                            if (result.isNotEmpty()) {
                                result.append(" + ")
                            }
                        }
                        if (degree == 0 || coefficient != 1) {
                            val field = first as GenericGF
                            // the logarithm of zero is undefined
                            if (coefficient == 0) {
                                ArgumentChecks.fail()
                            }
                            val alphaPower: Int = field.logTable[coefficient]
                            if (alphaPower == 0) {
                                result.append('1')
                            } else if (alphaPower == 1) {
                                result.append('a')
                            } else {
                                result.append("a^")
                                result.append(alphaPower)
                            }
                        }
                        if (degree != 0) {
                            if (degree == 1) {
                                result.append('x')
                            } else {
                                result.append("x^")
                                result.append(degree)
                            }
                        }
                    }
                    degree--
                }
                result.toString()
            }
            // Kind 16 prints its width and height slots as an ImageSize description.
            16 -> "ImageSize{width=" + (first as Dimension?) + ", height=" + (second as Dimension?) + '}'
            // Kind 13 walks the circular list from the entry after the head sentinel until it
            // reaches the head again, printing each key with its value count, such as
            // "GroupedLinkedMap( {k:2}, {j:0} )". The trailing ", " is removed only when at least
            // one entry was printed.
            13 -> {
                var anyPrevious = false
                val sb = StringBuilder()
                sb.append("GroupedLinkedMap( ")
                val head = first as LinkedEntry
                var current = head.next
                while (current != head) {
                    anyPrevious = true
                    sb.append('{').append(current.key).append(':')
                        .append(current.values?.size ?: 0).append("}, ")
                    current = current.next
                }
                if (anyPrevious) {
                    sb.delete(sb.length - 2, sb.length)
                }
                sb.append(" )").toString()
            }
            else -> super.toString()
        }

    }

    /**
     * Evaluates at x in the field. x = 0 gives the constant term, x = 1 reduces to XOR of all
     * coefficients, and otherwise Horner's rule runs from the highest coefficient, multiplying by
     * x in the field and XOR-ing in the next one: for [a,b,c] the result is (a·x xor b)·x xor c.
     */
    fun evaluatePolynomial(x: Int): Int {
        if (x == 0) {
            return getCoefficient(0)
        }
        val size = (second as IntArray).size
        if (x == 1) {
            var result = 0
            for (coefficient in (second as IntArray)) {
                result = result xor coefficient
            }
            return result
        }
        var result = (second as IntArray)[0]
        for (i in 1 until size) {
            result =
                ((first as GenericGF).multiply(x, result)) xor (second as IntArray)[i]
        }
        return result
    }

    /**
     * Wraps the delegate's parser as kind 3, passing along the same stream key list so parse can
     * filter the manifest it produces.
     */
    override fun createPlaylistParser(masterPlaylist: MasterPlaylist?, previousPlaylist: MediaPlaylist?): ManifestParser {
        return ObjectWrapper(
            3,
            (first as PlaylistParserFactory).createPlaylistParser(masterPlaylist, previousPlaylist),
            second as List<*>?
        )
    }

    override fun createPlaylistParser(): ManifestParser {
        return ObjectWrapper(3, (first as PlaylistParserFactory).createPlaylistParser(), second as List<*>?)
    }

    /**
     * Scalar 0 returns the field's shared zero polynomial and 1 returns this instance unchanged;
     * any other scalar multiplies each coefficient in the field and builds a new normalized
     * polynomial.
     */
    fun scale(scalar: Int): ObjectWrapper {
        if (scalar == 0) {
            return (first as GenericGF).zero
        }
        if (scalar == 1) {
            return this
        }
        val size: Int = (second as IntArray).size
        val product = IntArray(size)
        for (i in 0 until size) {
            product[i] = (first as GenericGF).multiply((second as IntArray)[i], scalar)
        }
        return ObjectWrapper(first as GenericGF, product)
    }

    /**
     * An empty coefficient array is rejected through ArgumentChecks.fail(). Leading zeros are
     * dropped so the first stored coefficient is non-zero: [0,0,5,1] becomes [5,1], and all zeros
     * collapse to [0]. When nothing is stripped, the caller's array is kept as is, so later
     * changes to it alter this polynomial.
     */
    constructor(field: GenericGF, coefficients: IntArray) : this(9, field, null) {
        if (coefficients.isEmpty()) {
            ArgumentChecks.fail()
        }
        val coefficientsLength = coefficients.size
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            // Leading term must be non-zero for anything except the constant polynomial "0"
            var firstNonZero = 1
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++
            }
            if (firstNonZero == coefficientsLength) {
                this.second = intArrayOf(0)
            } else {
                this.second =
                    IntArray(coefficientsLength - firstNonZero)
                System.arraycopy(
                    coefficients,
                    firstNonZero,
                    (second as IntArray),
                    0,
                    (second as IntArray).size
                )
            }
        } else {
            this.second = coefficients
        }
    }

    /**
     * Kind 23 registers a MethodHandlerAdapter that holds this instance as the handler of a
     * JSON-coded method channel on the given messenger, and keeps that channel in first.
     */
    constructor(messenger: Messenger) : this(23, null, null) {
        val channel = MethodHandlerAdapter(this, 17)
        first = MethodChannel(messenger, "flutter/localization", JsonMethodCodec.INSTANCE, null).apply {
            setMethodCallHandler(channel)
        }
    }

    /**
     * Kind 8 holds either a view Animation in first, or, through the next constructor, an
     * AnimatorSet playing the animator in second.
     */
    constructor(animation: Animation) : this(8, animation, null)
    constructor(animator: Animator) : this(8, null, null) {
        AnimatorSet().also { second = it }.play(animator)
    }

    /**
     * Kind 11 copies colors into an IntArray and stops into a FloatArray of the same length. Stops
     * must have at least as many items as colors, and the items must be Int and Float or the casts
     * fail.
     */
    constructor(colors: ArrayList<*>, stops: ArrayList<*>) : this(
        11,
        IntArray(colors.size),
        FloatArray(colors.size)
    ) {
        val size = colors.size
        for (i in 0 until size) {
            (first as IntArray)[i] = colors[i] as Int
            (second as FloatArray)[i] = stops[i] as Float
        }
    }

    /**
     * Two colors are spaced at stops 0 and 1; the three-color form adds the center at 0.5.
     */
    constructor(startColor: Int, endColor: Int) : this(
        11,
        intArrayOf(startColor, endColor),
        floatArrayOf(0.0f, 1.0f)
    )

    constructor(startColor: Int, centerColor: Int, endColor: Int) : this(
        11,
        intArrayOf(startColor, centerColor, endColor),
        floatArrayOf(0.0f, 0.5f, 1.0f)
    )

    /**
     * Kind 13 gets a head sentinel and a key-to-entry map for the pool. Kinds 14 and 26 get a map,
     * and kind 15 gets the comparator and filter that pruneExpiredFiles relies on. Every other
     * kind gets two SparseIntArrays.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            13 -> {
                first = LinkedEntry(null)
                second = HashMap<Any?, Any?>()
            }
            14 -> first = HashMap<Any?, Any?>()
            15 -> {
                first = FileComparator(2)
                second = LogFileFilter(0)
            }
            26 -> first = HashMap<Any?, Any?>()
            else -> {
                first = SparseIntArray()
                second = SparseIntArray()
            }
        }
    }

    /**
     * Returns the size constraint as strings in the fixed order min width, min height, max width,
     * max height.
     */
    fun sizeStrings(): Array<String> {
        return listOf(
            getSizeConstraint().minWidth,
            getSizeConstraint().minHeight,
            getSizeConstraint().maxWidth,
            getSizeConstraint().maxHeight
        ).map { it.toString() }.toTypedArray()
    }

    /**
     * Parses with the wrapped parser, then copies the manifest restricted to the stream keys; a
     * null or empty key list returns the full manifest.
     */
    @Throws(IOException::class)
    override fun parse(uri: Uri, input: DataSourceInputStream): Any? {
        val manifest = (first as ManifestParser).parse(uri, input) as FilterableManifest
        val streamKeys = second as List<*>?
        if (streamKeys != null && !streamKeys.isEmpty()) {
            return manifest.copy(streamKeys) as FilterableManifest
        }
        return manifest
    }

    /**
     * Changes both the process-wide default locale and the locale in the configuration of the
     * Context held in second.
     */
    fun applyLocale(locale: Locale) {
        Locale.setDefault(locale)
        val options = (second as Context).resources.configuration
        options.setLocale(locale)
        (second as Context).createConfigurationContext(options)
    }

    /**
     * Maps a child window index into the parent timeline by adding holder.firstWindowIndexInChild,
     * so window 2 with an offset of 5 becomes 7. A non-null period id is kept only if an active
     * period of the holder has the same window sequence number, and its period uid is then paired
     * with the holder uid. A null id passes through as null.
     */
    fun createPair(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?
    ): Pair<Int, MediaPeriodId?>? {
        val holder = first as MediaSourceHolder
        var childMediaPeriodId: MediaPeriodId? = null
        if (mediaPeriodId != null) {
            for (i in 0 until holder.activeMediaPeriodIds.size) {
                if ((holder.activeMediaPeriodIds[i] as MediaPeriodId).windowSequenceNumber
                    == mediaPeriodId.windowSequenceNumber
                ) {
                    childMediaPeriodId = mediaPeriodId.copyWithPeriodUid(
                        Pair.create(holder.uid, mediaPeriodId.periodUid)
                    )
                    break
                }
            }
            if (childMediaPeriodId == null) {
                // No active period of the holder matches the given window sequence number.
                return null
            }
        }
        return Pair.create<Int, MediaPeriodId?>(windowIndex + holder.firstWindowIndexInChild, childMediaPeriodId)
    }

    /**
     * Specifies an RSA key limited to encrypt and decrypt with OAEP padding, a SHA-256 digest and
     * ECB mode, with subject CN=alias, serial number 1 and validity from start to end. first must
     * already hold the alias.
     */
    fun buildKeySpec(start: Calendar, end: Calendar): KeyGenParameterSpec {
        val alias = first as String
        return KeyGenParameterSpec.Builder(
            alias, KeyProperties.PURPOSE_ENCRYPT or
                    KeyProperties.PURPOSE_DECRYPT
        )
            .setCertificateSubject(X500Principal("CN=$alias"))
            .setDigests(KeyProperties.DIGEST_SHA256)
            .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
            .setCertificateSerialNumber(BigInteger.valueOf(1))
            .setCertificateNotBefore(start.time)
            .setCertificateNotAfter(end.time)
            .build()
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        CertificateException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Encrypts the given key with the public key from the certificate stored under the alias. A
     * missing certificate or public key throws a plain Exception naming the alias. The output can
     * only be read back by unwrapKey with the same alias and OAEP parameters.
     */
    override fun wrapKey(key: Key): ByteArray {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val alias = first as String?
            val certificate = keyStore.getCertificate(alias)
                ?: throw Exception("No certificate found under alias: $alias")
            val publicKey = certificate.publicKey
                ?: throw Exception("No key found under alias: $alias")
            val cipher = Cipher.getInstance(
                "RSA/ECB/OAEPPadding",
                "AndroidKeyStoreBCWorkaround"
            )
            // OAEP uses SHA-256 as the main digest but SHA-1 inside MGF1, with the default empty
            // label. unwrapKey builds the identical spec, and changing either side makes keys
            // wrapped earlier unreadable.
            val spec = OAEPParameterSpec(
                "SHA-256",
                "MGF1",
                MGF1ParameterSpec.SHA1,
                PSource.PSpecified.DEFAULT
            )
            cipher.init(
                Cipher.WRAP_MODE,
                publicKey,
                spec
            )
            return cipher.wrap(key)
        } catch (e: NoSuchAlgorithmException) {
            throw e
        } catch (e: NoSuchProviderException) {
            throw e
        } catch (e: InvalidKeyException) {
            throw e
        } catch (e: IllegalBlockSizeException) {
            throw e
        } catch (e: NoSuchPaddingException) {
            throw e
        } catch (e: InvalidAlgorithmParameterException) {
            throw e
        } catch (e: KeyStoreException) {
            throw e
        } catch (e: CertificateException) {
            throw e
        } catch (e: IOException) {
            throw e
        }
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableKeyException::class,
        CertificateException::class,
        NoSuchPaddingException::class
    )
    /**
     * Decrypts wrapped bytes with the private key under the alias and rebuilds them as an AES
     * secret key. A missing key throws, and a non-private key is reported through KeyErrors.fail
     * before returning null.
     */
    override fun unwrapKey(data: ByteArray): Key? {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        val alias = first as String?
        val privateKey = keyStore.getKey(alias, null)
            ?: throw Exception("No key found under alias: $alias")
        if (privateKey !is PrivateKey) {
            KeyErrors.fail("Not an instance of a PrivateKey")
            return null
        }
        val cipher = Cipher.getInstance(
            "RSA/ECB/OAEPPadding",
            "AndroidKeyStoreBCWorkaround"
        )
        val spec = OAEPParameterSpec(
            "SHA-256",
            "MGF1",
            MGF1ParameterSpec.SHA1,
            PSource.PSpecified.DEFAULT
        )
        cipher.init(
            Cipher.UNWRAP_MODE,
            privateKey,
            spec
        )
        return cipher.unwrap(data, "AES", Cipher.SECRET_KEY)
    }

    /**
     * Each load callback remaps the index and period through createPair and posts a task to the
     * list's event handler, so listeners run on that handler's thread. The trailing number passed
     * to the task differs per callback. When createPair returns null, the event is dropped.
     */
    override fun onStart(
        index: Int,
        mediaPeriodId: MediaPeriodId?,
        loadData: LoadData
    ) {
        val pair = createPair(index, mediaPeriodId)
        if (pair != null) {
            (second as MediaSourceList).eventHandler.post(LoadDataEventTask(this, pair, loadData, 0))
        }
    }

    override fun onCancel(index: Int, mediaPeriodId: MediaPeriodId?, loadData: LoadData) {
        val pair = createPair(index, mediaPeriodId)
        if (pair != null) {
            (second as MediaSourceList).eventHandler.post(LoadDataEventTask(this, pair, loadData, 1))
        }
    }

    override fun onProgress(
        index: Int,
        mediaPeriodId: MediaPeriodId?,
        loadInfo: LoadInfo,
        loadData: LoadData
    ) {
        val pair = createPair(index, mediaPeriodId)
        if (pair != null) {
            (second as MediaSourceList).eventHandler.post(LoadEventTask(this, pair, loadInfo, loadData, 0))
        }
    }

    override fun onComplete(index: Int, mediaPeriodId: MediaPeriodId?, loadInfo: LoadInfo, loadData: LoadData) {
        val pair = createPair(index, mediaPeriodId)
        if (pair != null) {
            (second as MediaSourceList).eventHandler.post(LoadEventTask(this, pair, loadInfo, loadData, 1))
        }
    }

    override fun onFinish(index: Int, mediaPeriodId: MediaPeriodId?, loadInfo: LoadInfo, loadData: LoadData) {
        val pair = createPair(index, mediaPeriodId)
        if (pair != null) {
            (second as MediaSourceList).eventHandler.post(LoadEventTask(this, pair, loadInfo, loadData, 2))
        }
    }

    override fun onError2(
        index: Int,
        mediaPeriodId: MediaPeriodId?,
        loadInfo: LoadInfo,
        loadData: LoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        val pair = createPair(index, mediaPeriodId)
        if (pair != null) {
            (second as MediaSourceList).eventHandler.post(
                LoadErrorTask(this, pair, loadInfo, loadData, error, wasCanceled, 1)
            )
        }
    }

    @Throws(
        IOException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class
    )
    /**
     * Removes the alias entry from the Keystore. Wrapping and unwrapping then fail until a kind 20
     * constructor generates a new pair.
     */
    override fun deleteKey() {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        keyStore.deleteEntry(first as String?)
    }

    /**
     * Reports true when getDuration gives null (the player reported -1) or 0.
     */
    override fun isPlaying(): Boolean {
        val duration = getDuration()
        return duration == null || duration == 0
    }

    override fun getCipher(context: Context): Cipher? {
        return null
    }

    fun durationStrings(): Array<String> {
        return listOf((second as DurationConstraint).minimum, (second as DurationConstraint).maximum)
            .map { it.toString() }.toTypedArray()
    }

    /**
     * Applies the WrappedPlayer's current rate through setPlaybackSpeed; no separate MediaPlayer
     * start call is made here.
     */
    override fun start() {
        setPlaybackSpeed((first as WrappedPlayer).rate)
    }

    /**
     * Reads the player's current playback params, changes only the speed and writes them back, so
     * the other param values are preserved.
     */
    override fun setPlaybackSpeed(speed: Float) {
        (second as MediaPlayer).playbackParams =
            (second as MediaPlayer).playbackParams.setSpeed(speed)
    }

    override fun pause() {
        (second as MediaPlayer).pause()
    }

    override fun prepare() {
        (second as MediaPlayer).prepareAsync()
    }

    override fun reset() {
        (second as MediaPlayer).reset()
    }

    /**
     * The player is reset before it is released.
     */
    override fun release() {
        (second as MediaPlayer).reset()
        (second as MediaPlayer).release()
    }

    /**
     * A duration of -1 from MediaPlayer becomes null; every other value is returned as is.
     */
    override fun getDuration(): Int? {
        val duration = (second as MediaPlayer).duration
        return if (duration == -1) null else duration
    }

    override fun getCurrentPosition(): Int? {
        return (second as MediaPlayer).currentPosition
    }

    override fun seekTo(pos: Int) {
        (second as MediaPlayer).seekTo(pos)
    }

    /**
     * Applies the audio attributes from the config and, when stayAwake is set, takes a partial
     * wake lock using the application context reached through the WrappedPlayer.
     */
    override fun setDataSource(attrs: AudioContextConfig) {
        (second as MediaPlayer).apply {
            setAudioAttributes(attrs.buildAttributes())
            if (attrs.stayAwake) {
                val appContext = (first as WrappedPlayer).ref.context.applicationContext
                setWakeMode(appContext, PowerManager.PARTIAL_WAKE_LOCK)
            }
        }
    }

    /**
     * Reads all entries from the snapshot and passes them to the handler. If that throws and
     * handleError accepts the error, the read is retried exactly once. A second failure, or a
     * refused error, goes to handler.onError.
     */
    override fun onSuccess(result: Any?) {
        val snapshot = result as StorageSnapshot?
        val storage = second as SecureStorage?
        val handler = first as ResultHandler
        try {
            handler.onSuccess(SecureStorage.readAll(storage, snapshot))
        } catch (e: Exception) {
            if (SecureStorage.handleError(storage, "readAll", null, e)) {
                try {
                    handler.onSuccess(SecureStorage.readAll(storage, snapshot))
                } catch (e2: Exception) {
                    handler.onError(e2)
                }
            } else {
                handler.onError(e)
            }
        }
    }

    override fun onError(e: Exception) {
        (first as ResultHandler).onError(e)
    }

    override fun stop() {
        (second as MediaPlayer).stop()
    }

    /**
     * Without a keyboard manager, replies with the cached pressed-key map, which starts as the
     * empty map from the kind 21 constructor. Only "getKeyboardState" is supported otherwise. The
     * cache is then replaced with an unmodifiable view of the pressed keys of the first responder,
     * which must be a KeyEmbedderResponder.
     */
    override fun onMethodCall(
        call: MethodCall,
        result: MethodResult
    ) {
        val isDebug = second as KeyboardChannel
        if (isDebug.keyboardManager as KeyboardManager? == null) {
            (result as ChannelResult).success(first as Map<*, *>?)
            return
        }
        val method = call.method
        if (method != "getKeyboardState") {
            (result as ChannelResult).notImplemented()
            return
        }
        try {
            first = Collections.unmodifiableMap(
                (((isDebug.keyboardManager as KeyboardManager).responders as Array<KeyResponder>)[0]
                        as KeyEmbedderResponder).pressedKeys
            )
        } catch (e: IllegalStateException) {
            (result as ChannelResult).error("error", e.message, null)
            return
        }
        (result as ChannelResult).success(first as Map<*, *>?)
    }

    /**
     * Only key down and key up events are forwarded; any other action is answered at once with
     * false. The CharacterCombiner keeps state between calls, so events must arrive in order for
     * dead-key combining to work. plainCodePoint is the character with no meta state applied,
     * while codePoint uses the event's own meta state.
     */
    override fun handleEvent(event: KeyEvent, callback: KeyEventCallback) {
        val action = event.action
        if (action != KeyEvent.ACTION_DOWN && action != KeyEvent.ACTION_UP) {
            callback.onKeyEventHandled(false)
            return
        }
        val character = (second as CharacterCombiner).applyCombiningCharacter(event.unicodeChar)
        val isKeyUp = action != KeyEvent.ACTION_DOWN
        val keyEventChannel = first as KeyEventChannel
        val reply = ReplyCallback(callback, 6)
        val messageChannel = keyEventChannel.channel as MessageChannel
        val message = HashMap<String, Any>()
        message["type"] = if (isKeyUp) "keyup" else "keydown"
        message["keymap"] = "android"
        message["flags"] = event.flags
        message["plainCodePoint"] = event.getUnicodeChar(0)
        message["codePoint"] = event.unicodeChar
        message["keyCode"] = event.keyCode
        message["scanCode"] = event.scanCode
        message["metaState"] = event.metaState
        message["character"] = character.toString()
        message["source"] = event.source
        message["deviceId"] = event.deviceId
        message["repeatCount"] = event.repeatCount
        // The caller's callback is wrapped twice, first as a kind 6 ReplyCallback and then as kind
        // 7, before it becomes the send reply.
        messageChannel.send(message, ReplyCallback(reply, 7))
    }

    /**
     * Builds an unmodifiable copy of the registered map on first call and caches it in second.
     * Visitors registered after that call are not in the returned map, and the synchronization
     * keeps two threads from building separate copies.
     */
    @Synchronized
    fun getUnmodifiableMap(): Map<*, *> {
        if (second !is Map<*, *>) {
            second = Collections.unmodifiableMap(HashMap(first as HashMap<*, *>))
        }
        return second as Map<*, *>
    }

    fun getSizeConstraint(): SizeConstraint {
        return first as SizeConstraint
    }

    /**
     * Looks up or creates the entry for key and moves it right after the head, the most recently
     * used end. When an entry already exists, the lookup key is passed to offer(), since the map
     * keeps the entry's own key. Returns the entry's last value, removing it, or null when the
     * entry has none.
     */
    fun takeFromCache(key: PoolKey): Any? {
        val entries = second as HashMap<PoolKey, LinkedEntry>
        var value = entries[key]
        if (value == null) {
            value = LinkedEntry(key)
            entries[key] = value
        } else {
            key.offer()
        }
        // move the entry to the front of the list
        value.prev.next = value.next
        value.next.prev = value.prev
        value.prev = first as LinkedEntry
        value.next = value.prev.next
        value.next.prev = value
        value.prev.next = value
        val valueArray = value.values
        val valueSize = valueArray?.size ?: 0
        return if (valueSize > 0) value.values.removeAt(valueSize - 1) else null
    }

    /**
     * Returns this instance so registrations can be chained.
     */
    fun register(type: Class<*>, visitor: NodeVisitor): ObjectWrapper {
        (first as HashMap<Any?, Any?>).put(type, visitor)
        return this
    }

    override fun setLooping(isLooping: Boolean) {
        (second as MediaPlayer).isLooping = isLooping
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        (second as MediaPlayer).setVolume(leftVolume, rightVolume)
    }

    /**
     * Resets the player before the source applies itself to it.
     */
    override fun setListener(listener: PlayerSource) {
        reset()
        listener.applyTo(second as MediaPlayer)
    }

    /**
     * A new key is linked just before the head, at the tail that removeLast scans first. Values
     * for a key pile up in its list, and takeFromCache and removeLast pop them from the end, so
     * the newest value is reused first.
     */
    fun putEntry(key: PoolKey, value: Any?) {
        val entries = second as HashMap<PoolKey, LinkedEntry>
        var entry = entries[key]
        if (entry == null) {
            entry = LinkedEntry(key)
            entry.prev = entry
            // append the new entry at the tail of the list
            val head = first as LinkedEntry
            entry.prev = head.prev
            entry.next = head
            head.prev = entry
            entry.prev.next = entry
            entries[key] = entry
        } else {
            key.offer()
        }
        if (entry.values == null) {
            entry.values = ArrayList<Any?>()
        }
        entry.values.add(value)
    }

    /**
     * Scans from the tail, the least recently used end, toward the head and returns the last value
     * of the first entry that has one. Each empty entry on the way is unlinked, removed from the
     * map and has its key offered. Returns null only when every entry is empty.
     */
    fun removeLast(): Any? {
        val head = first as LinkedEntry
        var entry = head.prev
        while (entry != head) {
            val key = entry.key
            val valueArray = entry.values
            val valueSize = valueArray?.size ?: 0
            val removed = if (valueSize > 0) entry.values.removeAt(valueSize - 1) else null
            if (removed != null) {
                return removed
            }
            entry.prev.next = entry.next
            entry.next.prev = entry.prev
            (second as HashMap<Any?, Any?>).remove(key)
            (key as PoolKey).offer()
            // Unlinking leaves the entry's own prev pointer intact, so the scan can still step
            // backward from it.
            entry = entry.prev
        }

        return null
    }

    /**
     * Only the first SparseIntArray is cleared; second keeps its contents.
     */
    fun clearSparseArray() {
        (first as SparseIntArray).clear()
    }

    /**
     * Skips blocks that are not closed. A block with a registered tag handler is handed to that
     * handler and its children are not walked here; otherwise its children are visited recursively
     * through an unmodifiable view, or an empty list when there are none.
     */
    fun visitChildren(children: List<*>) {
        val renderer = second as HtmlRenderer
        for (child in children as List<HtmlBlock>) {
            if (!child.isClosed()) {
                continue
            }
            val handler = renderer.tagHandler(child.name)
            if (handler != null) {
                handler.handle(first as Visitor, renderer, child)
                continue
            }
            val nested = child.children
            visitChildren(if (nested == null) Collections.EMPTY_LIST else Collections.unmodifiableList(nested))
        }
    }

    companion object {
        @JvmStatic
        fun countRuns(length: Int, threshold: Int): Int {
            var countify = 0
            var darks = 0
            for (count in 0 until length) {
                countify++
                if (countify == threshold) {
                    darks++
                    countify = 0
                } else if (countify > threshold) {
                    darks++
                    countify = 1

                }
            }
            if (countify + 1 > threshold) {
                darks++
            }
            return darks
        }

        @JvmStatic
        fun optionsOf(vararg names: String): ObjectWrapper? {
            try {
                val encoded = arrayOfNulls<ByteString>(names.size)
                val buffer = Buffer()
                for (i in names.indices) {
                    val name = names[i]
                    val replacements = JsonEscapes.REPLACEMENT_CHARS
                    // write the name as an escaped JSON string
                    buffer.writeByte('"'.code)
                    val length = name.length
                    var last = 0
                    for (index in 0 until length) {
                        val ch = name[index]
                        val replacement: String
                        if (ch < '\u0080') {
                            replacement = replacements[ch.code] ?: continue
                        } else if (ch == '\u2028') {
                            replacement = "\\u2028"
                        } else {
                            if (ch != '\u2029') {
                                continue
                            }
                            replacement = "\\u2029"
                        }
                        if (last < index) {
                            buffer.writeUtf8(name, last, index)
                        }
                        buffer.writeUtf8(replacement)
                        last = index + 1
                    }
                    if (last < length) {
                        buffer.writeUtf8(name, last, length)
                    }
                    buffer.writeByte('"'.code)
                    // drop the leading quote
                    buffer.readByte()
                    encoded[i] = buffer.readByteString()
                }
                // The names array is cloned, so later changes by the caller do not reach the
                // stored names.
                return ObjectWrapper(18, names.clone(), Options.of(*(encoded as Array<ByteString>)))
            } catch (e: IOException) {
                Failures.rethrow(e)
                return null
            }
        }

        @JvmStatic
        fun uploadLog(file: File, gzip: ByteArray): Boolean {
            val headers: HashMap<String, String?> = Maps.of(
                "Content-type", "text/xml",
                "ProcessName", "",
            )
            val settings = LogContext.settings

            headers["bizCode"] = "behavior"
            headers["userId"] = settings.userId as String?
            headers["productId"] = settings.productId as String?
            headers["event"] = "event"
            val provider: VersionProvider = (settings.versionProvider as AppVersionProvider?)
                ?: (settings.fallbackVersionProvider as FallbackVersionProvider)
            headers["productVersion"] = provider.version()
            headers["utdId"] = settings.utdId as String?
            headers["fileName"] = file.getName()
            // Content-Length is set from the compressed body size, which matches the bytes
            // postRequest writes.
            headers["Content-Length"] = gzip.size.toString()
            var urlString = settings.serverUrl as String
            if (!urlString.endsWith("/loggw/logUpload.do")) {
                urlString += "/loggw/logUpload.do"
            }
            "upload log Url:".plus(urlString)

            return try {
                val response = postRequest(urlString, headers, gzip)
                val jsonObject = JSONObject(response)
                val code: Int = jsonObject.getInt("code")
                code == 200
            } catch (t: Throwable) {
                false
            }
        }

        @JvmStatic
        fun gzipFileContent(file: File): ByteArray? {
            val fileContentAsStr = FileHelper.readContent(file)
            if (TextUtils.isEmpty(fileContentAsStr)) {
                file.delete()
                com.appsflyer.internal.l.e("file content is empty")
                return null
            }
            var fileContentBytes: ByteArray
            try {
                fileContentBytes = fileContentAsStr.toByteArray(charset("UTF-8"))
            } catch (t: Throwable) {
                throw IllegalStateException(t)
            }
            val fileContentSize = fileContentBytes.size
            val bo = ByteArrayOutputStream()
            var gz: GZIPOutputStream? = null
            try {
                try {
                    gz = GZIPOutputStream(bo)
                } catch (t: Throwable) {
                    throw IllegalStateException(t)
                }
                try {
                    gz.write(fileContentBytes, 0, fileContentSize)
                    // finish() writes the gzip trailer before the bytes are read out; without it
                    // the output would be truncated.
                    gz.finish()
                } catch (t: Throwable) {
                    throw IllegalStateException(t)
                }
                return bo.toByteArray()
            } finally {
                if (gz != null) {
                    try {
                        gz.close()
                    } catch (t: Throwable) {
                    }
                }
                try {
                    bo.close()
                } catch (t: Throwable) {
                }
            }
        }

        @JvmStatic
        fun postRequest(
            targetUrl: String,
            header: HashMap<String, String?>,
            buffer: ByteArray
        ): String? {
            var urlConnection: HttpURLConnection? = null
            try {
                val url = URL(targetUrl)
                urlConnection = url.openConnection() as HttpURLConnection

                urlConnection.doOutput = true
                urlConnection.doOutput = true
                urlConnection.useCaches = false
                urlConnection.requestMethod = "POST"

                val headKeys = header.keys
                for (headKey in headKeys) {
                    val value = header[headKey]
                    urlConnection.setRequestProperty(headKey, value)
                }

                val out: OutputStream = BufferedOutputStream(urlConnection.outputStream)
                out.write(buffer)
                out.flush()
                out.close()
                val code = urlConnection.responseCode

                if (HttpURLConnection.HTTP_OK != code) {
                    throw IllegalStateException("response code is $code")
                }

                val responseBuffer = StringBuffer()
                val `in` = BufferedReader(InputStreamReader(urlConnection.inputStream, "UTF-8"))
                var line: String? = `in`.readLine()
                while (line != null) {
                    responseBuffer.append(line)
                    responseBuffer.append("\n")
                    line = `in`.readLine()
                }
                `in`.close()
                return responseBuffer.toString()
            } catch (exp: Throwable) {
                return null
            } finally {
                urlConnection?.disconnect()
            }
        }
    }

    /**
     * Uses the modification time of a ".expires" entry inside the directory as the time of the
     * last check, so the work runs at most once every 30 minutes. A missing marker counts as time
     * 0, so the first call proceeds. Files are deleted only when the directory holds at least 30
     * KiB and at least 256 files pass the filter; then 30 percent of them, in comparator order,
     * are removed. With 300 files, 90 are deleted.
     */
    fun pruneExpiredFiles(file: File) {
        val indicatorFile = File(
            file,
            ".expires"
        )
        var preExpireTestTime = 0L
        if (!indicatorFile.exists()) {
            indicatorFile.mkdirs()
        } else {
            preExpireTestTime = indicatorFile.lastModified()
        }

        // check at most once every 30 minutes
        val now = System.currentTimeMillis()
        val MAX_EXPIRE_TEST_DELAY =
            30 * DateUtils.MINUTE_IN_MILLIS
        if (now - preExpireTestTime < MAX_EXPIRE_TEST_DELAY) {
            return
        }
        indicatorFile.setLastModified(now)

        // The directory's own modification time is set to now on every check that passes the
        // 30-minute gate.
        file.setLastModified(System.currentTimeMillis())
        // skip small directories
        val BIG_FILE_THRESHOLD = 30 * 1024L
        val dirSize = FileHelper.directorySize(file)
        if (dirSize < BIG_FILE_THRESHOLD) {
            return
        }
        val files: Array<File?>? = file.listFiles(second as LogFileFilter?)
        // skip when there are only a few files
        val MAX_FILES_THRESHOLD = 256L
        if (files == null || files.size < MAX_FILES_THRESHOLD) {
            return
        }
        Arrays.sort(files, first as FileComparator?)
        // delete the first 30% of the sorted files
        val deleteCount = (files.size * 0.3f).toInt()
        for (index in 0 until deleteCount) {
            val target = files[index] ?: continue
            if (!target.exists()) continue
            // Only regular files are deleted, and a failed delete is ignored so the loop
            // continues.
            if (!target.isFile) continue
            try {
                target.delete()
                target.absolutePath
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * After this, any method that casts first or second fails on the cast.
     */
    fun clearReferences() {
        first = null
        second = null
    }
}
