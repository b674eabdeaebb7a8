/*
 * Shows a full-screen spinner while one step-up request runs, then hands the result back to the
 * caller through StepUpChannels. The companion's launch puts the request's encrypted payload,
 * event type and animation flag into intent extras under keys built at runtime by decodeBundleKey.
 * onCreate reads them back under names built by decodeExtraName and passes payload and event type
 * to the view model. The view model's success or error LiveData publishes to the matching channel
 * and closes the activity, and back presses are forwarded to the view model. Both decoders keep
 * their reflected helper Methods in ReflectionCache.methodCache, so each helper is looked up on
 * the first miss and reused after that.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.mobileEnablement.displayCard.R
import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.viewmodel.StepUpViewModelFactory
import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.viewmodel.VisaThreeDSStepUpSpinnerViewModel
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.inAppCore.reportUserInteraction
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDCallback
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDError
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpResponse
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.cipher.BlockCipher
import com.pelvinex.mobileEnablement.visastepup.cipher.DecodeState
import java.lang.reflect.Method

class VisaThreeDSStepUpSpinnerActivity : AppCompatActivity() {

    /**
     * Read from the launch extras in onCreate and defaults to true; when false, finish turns off
     * the closing transition, just as launch turns off the opening one for non-animated requests.
     */
    private var withAnim = true


    /**
     * Stays null until onCreate; the later !! uses depend on onCreate having run first.
     */
    private var viewModel: VisaThreeDSStepUpSpinnerViewModel? = null

    companion object {

        /**
         * decodeExtraName XORs each seed with this mask before folding it into a character.
         */
        private const val DECODE_MASK = -0x59017cbd62f494dfL

        /**
         * Set by initDecodeSeeds from the companion init block, so they hold their values before
         * any decode call in the companion can run.
         */
        private var seedLong = 0L
        private var seedInt = 0
        private var seedChar = '\u0000'

        /**
         * decodeBundleKey converts this array twice: the first copy sets how many round keys there
         * are and the second supplies their values. The rounds and the final step read entries 0
         * through 17 of the result.
         */
        private var bundleKeyData: IntArray? = intArrayOf()

        init {
            initDecodeSeeds()
        }

        @JvmStatic
        fun initDecodeSeeds() {
            seedLong = -8231565463273621517L
            seedInt = -1660196063
            seedChar = '\u6b21'
        }

        // Decodes an obfuscated intent extra name.
        private fun decodeExtraName(
            tableText: String,
            tableShift: Int,
            keyMask: Char,
            encodedText: String,
            keyText: String
        ): String {
            // The key and table are edited in place, one character step at a time, so they are
            // copied first and the input strings stay as they were.
            val keySource = keyText.toCharArray()
            val encoded = encodedText.toCharArray()
            val tableSource = tableText.toCharArray()
            val state = DecodeState()
            val key = CharArray(keySource.size)
            val table = CharArray(tableSource.size)
            System.arraycopy(keySource, 0, key, 0, keySource.size)
            System.arraycopy(tableSource, 0, table, 0, tableSource.size)
            // Only key[0] is changed by keyMask and only table[2] by tableShift, so the same
            // strings decode differently when given different arguments.
            key[0] = (key[0].code xor keyMask.code).toChar()
            table[2] = (table[2].code + tableShift.toChar().code).toChar()
            val decoded = CharArray(encoded.size)
            // getMethod needs the primitive int class to match int parameters rather than Integer.
            val intType = Int::class.javaPrimitiveType
            state.index = 0
            // One output char per encoded char. state.index is the loop counter, and it is shared
            // with the reflected helpers, which get the same DecodeState.
            while (state.index < encoded.size) {
                try {
                    // Each helper is found under a fixed integer key in methodCache. On a miss,
                    // ReflectionCache.loadClass supplies its class from arguments computed by
                    // platform calls, and the Method is stored so later characters skip the
                    // lookup.
                    val cache = ReflectionCache.methodCache
                    var readTableIndex = cache[1895122950]
                    if (readTableIndex == null) {
                        readTableIndex = (ReflectionCache.loadClass(
                            44 - TextUtils.getTrimmedLength(""),
                            (TextUtils.lastIndexOf("", '0', 0) + 1).toChar(),
                            ViewConfiguration.getScrollDefaultDelay() shr 16
                        ) as Class<*>).getMethod("", Any::class.java)
                        cache[1895122950] = readTableIndex
                    }
                    // The helper reads the shared state and returns the table position used for
                    // this character.
                    val tableIndex = (readTableIndex as Method).invoke(null, state) as Int

                    var readKeyIndex = cache[-1765791607]
                    if (readKeyIndex == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        readKeyIndex = (ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionChild(0L) + 45,
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar(),
                            ViewConfiguration.getFadingEdgeLength() shr 16
                        ) as Class<*>).getMethod("", Any::class.java)
                        cache[-1765791607] = readKeyIndex
                    }
                    val keyIndex = (readKeyIndex as Method).invoke(null, state) as Int

                    // Only the first four key chars feed this step, one after another: index 5
                    // uses key[5 % 4] = key[1], and index 8 goes back to key[0].
                    val scrambled = key[state.index % 4].code * 32718
                    val tableChar = table[tableIndex]
                    var advance = cache[-1333149976]
                    if (advance == null) {
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        advance = (ReflectionCache.loadClass(
                            -16777172 - Color.rgb(0, 0, 0),
                            (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1).toChar(),
                            KeyEvent.getMaxKeyCode() shr 16
                        ) as Class<*>).getMethod("", Any::class.java, intType, intType)
                        cache[-1333149976] = advance
                    }
                    (advance as Method).invoke(null, state, scrambled, tableChar.code)

                    val mixedKey = key[keyIndex].code * 32718
                    val mixedChar = table[tableIndex]
                    var combine = cache[-1883696902]
                    if (combine == null) {
                        combine = (ReflectionCache.loadClass(
                            KeyEvent.keyCodeFromString("") + 44,
                            TextUtils.getOffsetBefore("", 0).toChar(),
                            ViewConfiguration.getMinimumFlingVelocity() shr 16
                        ) as Class<*>).getMethod("", intType, intType)
                        cache[-1883696902] = combine
                    }
                    val combined = (combine as Method).invoke(null, mixedKey, mixedChar.code) as Char

                    // Both writes happen before keyChar is read, so each output char uses the
                    // updated key entry. The changed table and key also carry over into every
                    // later character.
                    table[keyIndex] = combined
                    key[keyIndex] = state.output
                    val keyChar = key[keyIndex]
                    val index = state.index
                    // The output char is the updated key char XOR the encoded char, XOR one value
                    // built from the three masked seeds. The int seed's term is cut to 32 bits and
                    // the char seed's term to 16 bits before they are combined.
                    decoded[index] = ((keyChar.code xor encoded[index].code).toLong()
                            xor (seedLong xor DECODE_MASK)
                            xor (seedInt.toLong() xor DECODE_MASK).toInt().toLong()
                            xor (seedChar.code.toLong() xor DECODE_MASK).toInt().toChar().code.toLong())
                        .toInt().toChar()
                    // The index is stepped by hand, not by a for loop, because the helpers above
                    // read this same state object.
                    state.index = index + 1
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown inside a helper in
                    // InvocationTargetException. Rethrowing the cause brings out the helper's own
                    // exception, or the wrapper itself when there is no cause.
                    throw e.cause ?: e
                }
            }
            return String(decoded)
        }

        // Decodes an obfuscated bundle key.
        private fun decodeBundleKey(input: IntArray, length: Int): String {
            // Runs 16 Feistel-style rounds over pairs of input ints, each pair forming one 64-bit
            // block of four 16-bit chars. The output holds two chars per input int, and only the
            // first length chars are returned.
            try {
                val cipher = BlockCipher()
                val block = CharArray(4)
                val output = CharArray(input.size * 2)
                val intType = Int::class.javaPrimitiveType

                var roundKeySource = bundleKeyData
                if (roundKeySource != null) {
                    // Each entry goes through a reflected int-to-int helper. If bundleKeyData is
                    // null the conversion is skipped and the !! below throws.
                    val converted = IntArray(roundKeySource.size)
                    for (i in roundKeySource.indices) {
                        val cache = ReflectionCache.methodCache
                        var convert = cache[-2017662199]
                        if (convert == null) {
                            convert = (ReflectionCache.loadClass(
                                44 - TextUtils.getOffsetAfter("", 0),
                                (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                                ViewConfiguration.getTouchSlop() shr 8
                            ) as Class<*>).getMethod("", intType)
                            cache[-2017662199] = convert
                        }
                        converted[i] = (convert as Method).invoke(null, roundKeySource[i]) as Int
                    }
                    roundKeySource = converted
                }
                // keyCount only sizes keys; the values copied into it come from the second
                // conversion.
                val keyCount = roundKeySource!!.size
                val keys = IntArray(keyCount)

                var keySource = bundleKeyData
                if (keySource != null) {
                    val converted = IntArray(keySource.size)
                    for (i in keySource.indices) {
                        val cache = ReflectionCache.methodCache
                        // This loop shares its cache key with the loop above, so whichever loop
                        // misses first stores the Method and the other one reuses it.
                        var convert = cache[-2017662199]
                        if (convert == null) {
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            convert = (ReflectionCache.loadClass(
                                44 - (Process.myTid() shr 22),
                                ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) - 1).toChar(),
                                Process.myTid() shr 22
                            ) as Class<*>).getMethod("", intType)
                            cache[-2017662199] = convert
                        }
                        converted[i] = (convert as Method).invoke(null, keySource[i]) as Int
                    }
                    keySource = converted
                }
                System.arraycopy(keySource!!, 0, keys, 0, keyCount)

                cipher.position = 0
                // cipher.position counts input ints and is moved on by the reflected nextBlock
                // helper. Each block reads input[position] and input[position + 1].
                while (cipher.position < input.size) {
                    var position = cipher.position
                    val word = input[position]
                    // Each int is split into a high and a low 16-bit char. For example, the ints
                    // 0x00410042 and 0x00430044 give the block chars 0x0041, 0x0042, 0x0043,
                    // 0x0044.
                    block[0] = (word shr 16).toChar()
                    block[1] = word.toChar()
                    block[2] = (input[position + 1] shr 16).toChar()
                    position++
                    block[3] = input[position].toChar()
                    // The low char is always below 65536, so adding it to the shifted high char is
                    // the same as OR. left therefore equals the first int of the pair and right
                    // the second.
                    cipher.left = (block[0].code shl 16) + block[1].code
                    cipher.right = (block[2].code shl 16) + block[3].code
                    // permuteKeys runs before the rounds and again after each block, so every
                    // block starts from the key array the previous block left behind.
                    BlockCipher.permuteKeys(keys)
                    // Each round XORs left with keys[round] and mixes it. The reflected roundStep
                    // then makes the new right from that mix and the cipher state, and the halves
                    // swap, using keys[0] through keys[15].
                    for (round in 0 until 16) {
                        cipher.left = cipher.left xor keys[round]
                        val mixed = BlockCipher.mix(cipher.left)
                        val cache = ReflectionCache.methodCache
                        var roundStep = cache[458819226]
                        if (roundStep == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val uptimeMillis = SystemClock.uptimeMillis()
                            roundStep = (ReflectionCache.loadClass(
                                44 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar(),
                                1 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
                            ) as Class<*>).getMethod("", Any::class.java, intType, Any::class.java, Any::class.java)
                            cache[458819226] = roundStep
                        }
                        val result = (roundStep as Method).invoke(null, cipher, mixed, cipher, cipher) as Int
                        cipher.left = cipher.right
                        cipher.right = result
                    }
                    // The swap after the last round is undone. Then right is XORed with keys[16]
                    // and left with keys[17] to give the finished block (finalLeft, finalRight).
                    val left = cipher.left
                    val right = cipher.right
                    cipher.left = right
                    cipher.right = left
                    val finalRight = left xor keys[16]
                    cipher.right = finalRight
                    val finalLeft = right xor keys[17]
                    cipher.left = finalLeft
                    // ushr splits each half with no sign extension, and toChar keeps only the low
                    // 16 bits.
                    block[0] = (finalLeft ushr 16).toChar()
                    block[1] = finalLeft.toChar()
                    block[2] = (finalRight ushr 16).toChar()
                    block[3] = finalRight.toChar()
                    BlockCipher.permuteKeys(keys)
                    val offset = cipher.position
                    // The four chars go into output from index 2 * position onward, which are the
                    // two output slots for each of the two input ints this block read.
                    output[offset * 2] = block[0]
                    output[offset * 2 + 1] = block[1]
                    output[offset * 2 + 2] = block[2]
                    output[offset * 2 + 3] = block[3]

                    val cache = ReflectionCache.methodCache
                    var nextBlock = cache[884266366]
                    if (nextBlock == null) {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        nextBlock = (ReflectionCache.loadClass(
                            45 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1),
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                            TextUtils.getOffsetAfter("", 0)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[884266366] = nextBlock
                    }
                    (nextBlock as Method).invoke(null, cipher, cipher)
                }
                // length picks how many leading chars to return from an output of two chars per
                // input int.
                return String(output, 0, length)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * Only VTDStepUpRequest is handled; any other request type matches no branch, and nothing
         * is started.
         */
        fun launch(context: Context, request: VTDRequest<out VTDCallback>) {
            when (request) {
                is VTDStepUpRequest -> {
                    val animated: Boolean = request.animated
                    // launchIntent holds the extras Bundle, which putExtras below copies onto the
                    // Intent that is actually sent.
                    val launchIntent = Bundle()

                    // Each key is built at runtime. onCreate looks the extras up with names from
                    // decodeExtraName, so both decoders have to give the same strings for payload,
                    // event type and animation flag.
                    launchIntent.putString(
                        decodeBundleKey(intArrayOf(), 10 - Color.argb(0, 0, 0, 0)).intern(),
                        request.encPayload
                    )
                    val pointLength = PointF.length(0.0f, 0.0f)
                    launchIntent.putString(
                        decodeBundleKey(
                            intArrayOf(),
                            (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 9
                        ).intern(),
                        request.eventType
                    )
                    launchIntent.putBoolean(
                        decodeBundleKey(intArrayOf(), TextUtils.indexOf("", "", 0, 0) + 13).intern(),
                        animated
                    )

                    val intent = Intent(context, VisaThreeDSStepUpSpinnerActivity::class.java)
                    intent.putExtras(launchIntent)
                    context.startActivity(intent)
                    // Calling overridePendingTransition(0, 0) on the calling activity right after
                    // startActivity turns off the opening animation. finish does the same on close
                    // by way of withAnim.
                    if (!animated)
                        request.activity.overridePendingTransition(0, 0)
                }
            }
        }

    }

    /**
     * Both observers are registered before executeRequest, and they are bound to this activity's
     * lifecycle. Each path publishes its result and then closes the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.threesds_stepup_layout_activity_spinner)

        // ViewModelProvider keeps the same view model instance across configuration changes of
        // this activity.
        viewModel =
            ViewModelProvider(this, (StepUpViewModelFactory()))[VisaThreeDSStepUpSpinnerViewModel::class.java]

        viewModel!!.getSuccessLiveData().observe(this) { res: VTDStepUpResponse ->
            StepUpChannels.getResponseChannel().publish(res)
            finish()
        }
        viewModel!!.getErrorLiveData().observe(this) { e: VTDError ->
            StepUpChannels.getErrorChannel().publish(e)
            finish()
        }


        // If the extra is missing, withAnim stays true and the closing transition runs normally.
        withAnim = intent.getBooleanExtra(
            decodeExtraName(
                "",
                View.getDefaultSize(0, 0) + 473328695,
                (58500 - Process.getGidForName("")).toChar(),
                "",
                ""
            ).intern(),
            true
        )

        // A missing payload or event type becomes an empty string, so the view model always gets
        // non-null strings.
        val encryptedPayload: String = intent.getStringExtra(
            decodeExtraName(
                "",
                (Process.getThreadPriority(0) + 20) shr 6,
                (Process.myPid() shr 22).toChar(),
                "",
                ""
            ).intern()
        ) ?: ""

        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val eventType = intent.getStringExtra(
            decodeExtraName(
                "",
                -1679373707 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
                (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                "",
                ""
            ).intern()
        ) ?: ""

        viewModel!!.executeRequest(encryptedPayload, eventType, this)
    }

    /**
     * overridePendingTransition must follow super.finish() for it to change the closing animation.
     */
    override fun finish() {
        super.finish()
        if (!withAnim) {
            this@VisaThreeDSStepUpSpinnerActivity.overridePendingTransition(0, 0)
        }
    }

    override fun onStart() {
        super.onStart()

        // A light status bar with the layout's background color keeps the status icons readable.
        // Setting it in onStart applies it again each time the activity becomes visible, and it
        // replaces any other systemUiVisibility flags.
        this@VisaThreeDSStepUpSpinnerActivity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        this@VisaThreeDSStepUpSpinnerActivity.window.statusBarColor = getColor(R.color.threeds_stepup_background_color)

        // The toolbar found by this id becomes the action bar, showing the up arrow but no title.
        // Up navigation is sent to onBackPressed.
        setSupportActionBar(findViewById<Toolbar?>(R.id.threesds_stepup_spinner_navigation_back))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun onUserInteraction() {
        super.onUserInteraction()

        // reportUserInteraction is a nullable function, and ?.invoke calls it only when one has
        // been set.
        VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface.reportUserInteraction?.invoke()
    }

    override fun onBackPressed() {
        // Default back handling runs first, and then the view model is told, so it hears about the
        // cancel after the activity has started to close.
        super.onBackPressed()
        viewModel!!.onBackPressed()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The up arrow is treated as back, so the view model hears about it too; super's result is
        // returned.
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
