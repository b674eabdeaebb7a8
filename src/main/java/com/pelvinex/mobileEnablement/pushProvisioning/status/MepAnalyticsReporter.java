package com.pelvinex.mobileEnablement.pushProvisioning.status;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.mobileEnablement.mepAnalytics.IMepAnalytics;
import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsEvent;
import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsGateway;
import com.pelvinex.mobileEnablement.mepAnalytics.MepCrashlyticsEvent;
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache;
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeCursor;
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState;
import com.pelvinex.mobileEnablement.pushProvisioning.w.WalletFactory;
import com.pelvinex.mobileFoundation.dataProvider.Logger;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.ExceptionsKt;

/**
 * Reports analytics and crash events through {@link IMepAnalytics}.
 */
public final class MepAnalyticsReporter {
    private static int decodeSeed;
    private static int decodeStep = 1;
    private static char[] indexedChars;
    @Nullable
    private static IMepAnalytics analytics;
    private static long decodeKey;
    private static char[] encodedChars;
    private static int branchSeed;
    @NotNull
    public static final MepAnalyticsReporter INSTANCE;
    private static int branchState;

    static {
        branchState = 1;
        initTables();
        INSTANCE = new MepAnalyticsReporter();
        int step = branchSeed + 49;
        branchState = step % 128;
        if (step % 2 == 0) {
            int unused = 97 / 0;
        }
    }

    public static void trackErrorEvent$default(MepAnalyticsReporter reporter, String category, String action,
            String message, int mask, Object marker) {
        int seed = branchSeed;
        branchState = (seed + 57) % 128;
        if ((mask & 4) != 0) {
            seed += 97;
            branchState = seed % 128;
            if (seed % 2 == 0) {
                throw null;
            }
            message = "";
        }
        reporter.trackErrorEvent(category, action, message);
    }

    // Selects the implementation to run from the key arguments.
    public static Object dispatch(Object[] args, int key, int salt, int hash) {
        int notSalt = ~salt;
        int notHash = ~hash;
        int selector = key * 677 + salt * -675 + (key | hash | notSalt) * -676
                + (~(notSalt | key) | ~(notHash | key)) * 676
                + (~(key | salt | hash) | (~(~key | notSalt) | ~(notSalt | notHash))) * 676;
        if (selector != 1) {
            if (selector != 2) {
                MepAnalyticsReporter reporter = (MepAnalyticsReporter) args[0];
                Throwable throwable = (Throwable) args[1];
                Map<String, Object> map = new LinkedHashMap<>();
                Object[] out = new Object[1];
                decodeString(new int[]{}, "", false, out);
                map.put(((String) out[0]).intern(), reporter.currentTimestamp());
                IMepAnalytics current = analytics;
                if (current != null) {
                    out = new Object[1];
                    decodeString(new int[]{}, "", false, out);
                    String name = ((String) out[0]).intern();
                    String message = throwable.getMessage();
                    String safeMessage = message == null ? "" : message;
                    String stackTrace = ExceptionsKt.stackTraceToString(throwable);
                    current.pushEvent(new MepCrashlyticsEvent(null, name, null, safeMessage, stackTrace, map));
                }
                return null;
            }
            return trackCrashImpl(args);
        }
        return isPropertySetImpl(args);
    }

    private static Object trackCrashImpl(Object[] args) {
        MepAnalyticsReporter reporter = (MepAnalyticsReporter) args[0];
        String message = (String) args[1];
        String details = (String) args[2];
        Map<String, Object> map = new LinkedHashMap<>();
        Object[] out = new Object[1];
        decodeString(new int[]{}, "", false, out);
        map.put(((String) out[0]).intern(), reporter.currentTimestamp());
        IMepAnalytics current = analytics;
        if (current != null) {
            out = new Object[1];
            decodeStringAt(View.MeasureSpec.getSize(0) + 20, (char) View.resolveSizeAndState(0, 0, 0),
                    20 - KeyEvent.keyCodeFromString(""), out);
            String first = ((String) out[0]).intern();
            out = new Object[1];
            decodeStringAt(40 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                    (char) (android.os.Process.getGidForName("") + 61454),
                    4 - android.os.Process.getGidForName(""), out);
            String second = ((String) out[0]).intern();
            current.pushEvent(new MepCrashlyticsEvent(first, second, null, message, details, map));
            return null;
        }
        branchState = (branchSeed + 69) % 128;
        return null;
    }

    public final void trackEvent(@NotNull String category, @NotNull String action, @NotNull String productId,
            @NotNull String eventCode) {
        branchState = (branchSeed + 75) % 128;
        IMepAnalytics current = analytics;
        if (current != null) {
            Map<String, Object> map = new LinkedHashMap<>();
            Object[] out = new Object[1];
            decodeString(new int[]{}, "", true, out);
            String key = ((String) out[0]).intern();
            out = new Object[1];
            decodeStringAt(56 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                    (char) (26582 - TextUtils.lastIndexOf("", '0', 0, 0)), 9 - KeyEvent.normalizeMetaState(0), out);
            map.put(key, ((String) out[0]).intern());
            out = new Object[1];
            decodeStringAt(View.MeasureSpec.makeMeasureSpec(0, 0) + 65,
                    (char) (-1 - android.os.Process.getGidForName("")), ImageFormat.getBitsPerPixel(0) + 15, out);
            map.put(((String) out[0]).intern(), action);
            out = new Object[1];
            decodeString(new int[]{}, "", true, out);
            map.put(((String) out[0]).intern(), productId);
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            map.put(((String) out[0]).intern(), INSTANCE.currentTimestamp());
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            String constantKey = ((String) out[0]).intern();
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            map.put(constantKey, ((String) out[0]).intern());
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            map.put(((String) out[0]).intern(), eventCode);
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            String first = ((String) out[0]).intern();
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            String second = ((String) out[0]).intern();
            current.pushEvent(new MepAnalyticsEvent(first, second, category, map));
            branchSeed = (branchState + 125) % 128;
        }
    }

    public final void initialize(@NotNull Context context) {
        branchState = (branchSeed + 113) % 128;
        MepAnalyticsGateway gateway = MepAnalyticsGateway.INSTANCE;
        Object[] out = new Object[1];
        decodeString(new int[]{}, "", false, out);
        IMepAnalytics created = gateway.createInstance(((String) out[0]).intern());
        float length = PointF.length(0.0F, 0.0F);
        out = new Object[1];
        decodeStringAt(Color.red(0), (char) (17777 - MotionEvent.axisFromString("")),
                (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 9, out);
        created.setDefaultEventParameter(((String) out[0]).intern(), INSTANCE.describeContext(context));
        out = new Object[1];
        decodeString(new int[]{}, "", true, out);
        created.setDefaultEventParameter(((String) out[0]).intern(),
                WalletFactory.Companion.createGateway().getAppVersion() + "");
        analytics = created;
        int step = branchSeed + 87;
        branchState = step % 128;
        if (step % 2 == 0) {
            int unused = 3 / 0;
        }
    }

    public final void trackEventWithDetails(@NotNull String category, @NotNull String action,
            @NotNull String productId, @NotNull String eventCode) {
        int step = branchState + 69;
        branchSeed = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        IMepAnalytics current = analytics;
        if (current != null) {
            Map<String, Object> map = new LinkedHashMap<>();
            Object[] out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            map.put(((String) out[0]).intern(), INSTANCE.currentTimestamp());
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            String constantKey = ((String) out[0]).intern();
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            map.put(constantKey, ((String) out[0]).intern());
            out = new Object[1];
            decodeString(new int[]{}, "", true, out);
            map.put(((String) out[0]).intern(), productId);
            out = new Object[1];
            decodeString(new int[]{}, "", true, out);
            String key = ((String) out[0]).intern();
            out = new Object[1];
            decodeStringAt(56 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                    (char) (AndroidCharacter.getMirror('0') + 26535), 9 - KeyEvent.getDeadChar(0, 0), out);
            map.put(key, ((String) out[0]).intern());
            float length = PointF.length(0.0F, 0.0F);
            out = new Object[1];
            decodeStringAt(65 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                    (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                    (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 14, out);
            map.put(((String) out[0]).intern(), action);
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            map.put(((String) out[0]).intern(), eventCode);
            out = new Object[1];
            decodeStringAt(Gravity.getAbsoluteGravity(0, 0) + 79, (char) (23385 - TextUtils.getCapsMode("", 0, 0)),
                    12 - ImageFormat.getBitsPerPixel(0), out);
            String first = ((String) out[0]).intern();
            out = new Object[1];
            decodeString(new int[]{}, "", true, out);
            String second = ((String) out[0]).intern();
            current.pushEvent(new MepAnalyticsEvent(first, second, category, map));
            step = branchState + 83;
            branchSeed = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            return;
        }
    }

    public final void trackSimpleEvent(@NotNull String category, @NotNull String action) {
        int step = branchState + 43;
        branchSeed = step % 128;
        IMepAnalytics current;
        if (step % 2 != 0) {
            current = analytics;
            int unused = 7 / 0;
            if (current == null) {
                return;
            }
        } else {
            current = analytics;
            if (current == null) {
                return;
            }
        }
        Map<String, Object> map = new LinkedHashMap<>();
        Object[] out = new Object[1];
        decodeString(new int[]{}, "", false, out);
        map.put(((String) out[0]).intern(), INSTANCE.currentTimestamp());
        out = new Object[1];
        decodeString(new int[]{}, "", false, out);
        map.put(((String) out[0]).intern(), action);
        out = new Object[1];
        decodeString(new int[]{}, "", false, out);
        String first = ((String) out[0]).intern();
        out = new Object[1];
        decodeString(new int[]{}, "", false, out);
        String second = ((String) out[0]).intern();
        current.pushEvent(new MepAnalyticsEvent(first, second, category, map));
        branchState = (branchSeed + 119) % 128;
    }

    public final void trackEventWithMessage(@NotNull String category, @NotNull String action) {
        branchSeed = (branchState + 33) % 128;
        IMepAnalytics current = analytics;
        if (current != null) {
            Map<String, Object> map = new LinkedHashMap<>();
            Object[] out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            map.put(((String) out[0]).intern(), INSTANCE.currentTimestamp());
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            map.put(((String) out[0]).intern(), action);
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            String first = ((String) out[0]).intern();
            out = new Object[1];
            decodeString(new int[]{}, "", true, out);
            String second = ((String) out[0]).intern();
            current.pushEvent(new MepAnalyticsEvent(first, second, category, map));
            branchSeed = (branchState + 61) % 128;
        }
    }

    public final void trackErrorEvent(@NotNull String category, @NotNull String action, @NotNull String message) {
        IMepAnalytics current = analytics;
        if (current != null) {
            Map<String, Object> map = new LinkedHashMap<>();
            Object[] out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            map.put(((String) out[0]).intern(), action);
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            map.put(((String) out[0]).intern(), INSTANCE.currentTimestamp());
            int include;
            if (message.length() > 0) {
                int step = branchState + 109;
                branchSeed = step % 128;
                include = (step % 2 != 0 ? 1 : 0) ^ 1;
            } else {
                branchState = (branchSeed + 15) % 128;
                include = 0;
            }
            if (include != 0) {
                out = new Object[1];
                decodeString(new int[]{}, "", false, out);
                map.put(((String) out[0]).intern(), message);
            }
            out = new Object[1];
            decodeStringAt(9 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                    (char) (5605 - ExpandableListView.getPackedPositionType(0L)), 11 - Color.blue(0), out);
            String first = ((String) out[0]).intern();
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            String second = ((String) out[0]).intern();
            current.pushEvent(new MepAnalyticsEvent(first, second, category, map));
        }
    }

    public final void trackFullEvent(@NotNull String category, @NotNull String action, @NotNull String productId,
            @NotNull String transactionId, @NotNull String eventCode, @NotNull String message) {
        branchState = (branchSeed + 111) % 128;
        IMepAnalytics current = analytics;
        if (current != null) {
            Map<String, Object> map = new LinkedHashMap<>();
            Object[] out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            map.put(((String) out[0]).intern(), action);
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            String constantKey = ((String) out[0]).intern();
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            map.put(constantKey, ((String) out[0]).intern());
            out = new Object[1];
            decodeString(new int[]{}, "", true, out);
            map.put(((String) out[0]).intern(), productId);
            out = new Object[1];
            decodeString(new int[]{}, "", true, out);
            map.put(((String) out[0]).intern(), transactionId);
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            map.put(((String) out[0]).intern(), eventCode);
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            map.put(((String) out[0]).intern(), INSTANCE.currentTimestamp());
            int include;
            if (message.length() > 0) {
                int step = branchSeed + 107;
                branchState = step % 128;
                if (step % 2 != 0) {
                    include = 1;
                } else {
                    include = 0;
                }
            } else {
                include = 0;
            }
            if (include != 0) {
                out = new Object[1];
                decodeString(new int[]{}, "", false, out);
                map.put(((String) out[0]).intern(), message);
                branchState = (branchSeed + 37) % 128;
            }
            out = new Object[1];
            decodeString(new int[]{}, "", true, out);
            String first = ((String) out[0]).intern();
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            String second = ((String) out[0]).intern();
            current.pushEvent(new MepAnalyticsEvent(first, second, category, map));
        }
    }

    public final void trackNamedEvent(@NotNull String eventName, @NotNull String category) {
        int step = branchSeed + 31;
        int next = step % 128;
        branchState = next;
        IMepAnalytics current;
        if (step % 2 == 0) {
            current = analytics;
            int unused = 27 / 0;
            if (current == null) {
                next += 115;
                branchSeed = next % 128;
                return;
            }
        } else {
            current = analytics;
            if (current == null) {
                next += 115;
                branchSeed = next % 128;
                return;
            }
        }
        Map<String, Object> map = new LinkedHashMap<>();
        Object[] out = new Object[1];
        decodeString(new int[]{}, "", false, out);
        map.put(((String) out[0]).intern(), INSTANCE.currentTimestamp());
        out = new Object[1];
        decodeString(new int[]{}, "", false, out);
        String second = ((String) out[0]).intern();
        current.pushEvent(new MepAnalyticsEvent(eventName, second, category, map));
    }

    public final void trackDetailedEvent(@NotNull String category, @NotNull String action, @NotNull String productId,
            @NotNull String transactionId, @NotNull String eventCode, @NotNull String appId) {
        branchState = (branchSeed + 97) % 128;
        IMepAnalytics current = analytics;
        if (current != null) {
            Map<String, Object> map = new LinkedHashMap<>();
            float length = PointF.length(0.0F, 0.0F);
            Object[] out = new Object[1];
            decodeStringAt(45 - View.combineMeasuredStates(0, 0),
                    (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 5954),
                    (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 11, out);
            map.put(((String) out[0]).intern(), productId);
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            String constantKey = ((String) out[0]).intern();
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            map.put(constantKey, ((String) out[0]).intern());
            out = new Object[1];
            decodeString(new int[]{}, "", true, out);
            map.put(((String) out[0]).intern(), eventCode);
            out = new Object[1];
            decodeString(new int[]{}, "", true, out);
            String key = ((String) out[0]).intern();
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            out = new Object[1];
            decodeStringAt(Color.green(0) + 56,
                    (char) ((degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 26583), 9 - Color.green(0), out);
            map.put(key, ((String) out[0]).intern());
            out = new Object[1];
            decodeStringAt(Drawable.resolveOpacity(0, 0) + 65, (char) TextUtils.indexOf("", "", 0),
                    (android.os.Process.getThreadPriority(0) + 20 >> 6) + 14, out);
            map.put(((String) out[0]).intern(), transactionId);
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            map.put(((String) out[0]).intern(), INSTANCE.currentTimestamp());
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            map.put(((String) out[0]).intern(), appId);
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            String first = ((String) out[0]).intern();
            current.pushEvent(new MepAnalyticsEvent(first, action, category, map));
            branchSeed = (branchState + 1) % 128;
        }
    }

    private final String currentTimestamp() {
        long packed = ExpandableListView.getPackedPositionForChild(0, 0);
        Object[] out = new Object[1];
        decodeStringAt(91 - (packed < 0L ? -1 : packed == 0L ? 0 : 1), (char) View.MeasureSpec.getSize(0),
                25 - View.MeasureSpec.makeMeasureSpec(0, 0), out);
        String pattern = ((String) out[0]).intern();
        Locale locale = Locale.US;
        DateFormat format = new SimpleDateFormat(pattern, locale);
        float length = PointF.length(0.0F, 0.0F);
        out = new Object[1];
        decodeStringAt(AndroidCharacter.getMirror('0') + 69, (char) (56258 - TextUtils.lastIndexOf("", '0', 0)),
                3 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), out);
        format.setTimeZone(TimeZone.getTimeZone(((String) out[0]).intern()));
        long now = System.currentTimeMillis();
        String formatted = format.format(new Date(now));
        int step = branchSeed + 25;
        branchState = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return formatted;
    }

    public final void trackLoggedEvent(@NotNull String category, @NotNull String action, @NotNull String productId,
            @NotNull String transactionId) {
        int saved = branchState;
        branchSeed = (saved + 121) % 128;
        IMepAnalytics current = analytics;
        if (current != null) {
            Map<String, Object> map = new LinkedHashMap<>();
            Object[] out = new Object[1];
            decodeStringAt(TextUtils.lastIndexOf("", '0', 0) + 46,
                    (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 5954),
                    (android.os.Process.myTid() >> 22) + 11, out);
            map.put(((String) out[0]).intern(), productId);
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            map.put(((String) out[0]).intern(), INSTANCE.currentTimestamp());
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            map.put(((String) out[0]).intern(), transactionId);
            out = new Object[1];
            decodeString(new int[]{}, "", false, out);
            String first = ((String) out[0]).intern();
            current.pushEvent(new MepAnalyticsEvent(first, action, category, map));
            return;
        }
        saved += 51;
        branchSeed = saved % 128;
    }

    @NotNull
    public final String describeContext(@NotNull Context context) {
        Object[] out = new Object[1];
        decodeStringAt(134 - TextUtils.indexOf("", ""), (char) (63215 - TextUtils.indexOf("", '0', 0)),
                TextUtils.indexOf("", '0') + 18, out);
        String description = ((String) out[0]).intern();
        if ((Boolean) dispatch(new Object[]{this}, 1930638182, -1930638181, System.identityHashCode(this))) {
            branchState = (branchSeed + 13) % 128;
            description = description + "";
        }
        Logger.INSTANCE.log("" + description);
        int step = branchSeed + 19;
        branchState = step % 128;
        if (step % 2 == 0) {
            int unused = 69 / 0;
        }
        return description;
    }

    private final boolean isPropertySet() {
        return (Boolean) dispatch(new Object[]{this}, 1930638182, -1930638181, System.identityHashCode(this));
    }

    public static void trackFullEvent$default(MepAnalyticsReporter reporter, String category, String action,
            String productId, String transactionId, String eventCode, String message, int mask, Object marker) {
        int saved = branchState;
        int step = saved + 85;
        branchSeed = step % 128;
        if (step % 2 != 0 ? (mask & 0x2c) != 0 : (mask & 0x20) != 0) {
            saved += 75;
            branchSeed = saved % 128;
            message = "";
        }
        reporter.trackFullEvent(category, action, productId, transactionId, eventCode, message);
    }

    // True when either of two system properties is set to a non-empty value.
    private static Object isPropertySetImpl(Object[] args) {
        boolean found = false;
        MepAnalyticsReporter reporter = (MepAnalyticsReporter) args[0];
        try {
            Object[] out = new Object[1];
            decodeString(new int[]{}, "", true, out);
            String first = System.getProperty(((String) out[0]).intern());
            out = new Object[1];
            decodeStringAt(120 - Drawable.resolveOpacity(0, 0), (char) (12337 - Drawable.resolveOpacity(0, 0)),
                    14 - KeyEvent.getDeadChar(0, 0), out);
            String second = System.getProperty(((String) out[0]).intern());
            boolean firstSet = false;
            if (first != null) {
                int step = branchState + 29;
                branchSeed = step % 128;
                if (step % 2 != 0) {
                    throw null;
                }
                firstSet = first.length() > 0;
            }
            if (firstSet) {
                found = true;
            } else if (second != null && second.length() > 0) {
                branchState = (branchSeed + 53) % 128;
                found = true;
            } else {
                branchSeed = (branchState + 117) % 128;
            }
            Logger.INSTANCE.log("" + first + " " + second);
        } catch (Exception e) {
            Logger.INSTANCE.log("" + e.getLocalizedMessage());
        }
        return found;
    }

    public final void trackCrash(@NotNull String message, @NotNull String details) {
        dispatch(new Object[]{this, message, details}, -759817893, 759817895, System.identityHashCode(this));
    }

    public static void initTables() {
        encodedChars = new char[]{};
        indexedChars = new char[]{};
        decodeKey = -775799093271372465L;
    }

    public final void trackException(@NotNull Throwable throwable) {
        dispatch(new Object[]{this, throwable}, 953092954, -953092954, System.identityHashCode(this));
    }

    private MepAnalyticsReporter() {}

    // Decodes a string from the encoded character table.
    private static void decodeString(int[] params, String mask, boolean reverse, Object[] result) {
        try {
            Object maskData = mask;
            if (mask != null) {
                maskData = mask.getBytes("");
                decodeStep = (decodeSeed + 71) % 128;
            }
            byte[] flags = (byte[]) maskData;
            DecodeState state = new DecodeState();
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] source = encodedChars;
            Class<Integer> intType = int.class;
            Throwable failure;
            decode: {
                if (source != null) {
                    decodeSeed = (decodeStep + 45) % 128;
                    int size = source.length;
                    char[] converted = new char[size];
                    for (int i = 0; i < size; i++) {
                        char ch = source[i];
                        char value;
                        try {
                            Object[] args = {(int) ch};
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(880768612);
                            if (method == null) {
                                int offsetBefore = TextUtils.getOffsetBefore("", 0);
                                int classIndex = Color.argb(0, 0, 0, 0) + 49;
                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                method = ((Class) ReflectionCache.loadClass(offsetBefore, classIndex,
                                        (char) ((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)
                                        + 5569))).getMethod("", intType);
                                cache.put(880768612, method);
                            }
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                        converted[i] = value;
                    }
                    source = converted;
                }
                char[] chars = new char[length];
                System.arraycopy(source, offset, chars, 0, length);
                if (flags != null) {
                    int step = decodeSeed + 77;
                    decodeStep = step % 128;
                    char[] mixed;
                    char previous;
                    if (step % 2 == 0) {
                        mixed = new char[length];
                        state.index = 1;
                        previous = '\u0001';
                    } else {
                        mixed = new char[length];
                        state.index = 0;
                        previous = '\0';
                    }
                    while (true) {
                        int index = state.index;
                        if (index >= length) {
                            chars = mixed;
                            break;
                        }
                        if (flags[index] == 1) {
                            decodeStep = (decodeSeed + 59) % 128;
                            char currentChar = chars[index];
                            char value;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) currentChar;
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(-1498877757);
                                if (method == null) {
                                    int trimmedLength = TextUtils.getTrimmedLength("");
                                    long cpuTime = android.os.Process.getElapsedCpuTime();
                                    method = ((Class) ReflectionCache.loadClass(trimmedLength,
                                            (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 48,
                                            (char) (5569 - (android.os.Process.getThreadPriority(0) + 20 >> 6))))
                                            .getMethod("", intType, intType);
                                    cache.put(-1498877757, method);
                                }
                                value = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            mixed[index] = value;
                            decodeStep = (decodeSeed + 89) % 128;
                        } else {
                            char currentChar = chars[index];
                            char value;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) currentChar;
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(1908585858);
                                if (method == null) {
                                    int capsMode = TextUtils.getCapsMode("", 0, 0);
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    method = ((Class) ReflectionCache.loadClass(capsMode,
                                            50 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                            (char) (5569 - (ViewConfiguration.getMaximumFlingVelocity() >> 16))))
                                            .getMethod("", intType, intType);
                                    cache.put(1908585858, method);
                                }
                                value = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            mixed[index] = value;
                        }
                        previous = mixed[state.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(-2034608640);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(TextUtils.getCapsMode("", 0, 0),
                                        48 - TextUtils.indexOf("", '0', 0),
                                        (char) (5569 - (ViewConfiguration.getScrollDefaultDelay() >> 16))))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-2034608640, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                    }
                }
                int cursor;
                if (rotation > 0) {
                    char[] copy = new char[length];
                    cursor = 0;
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                } else {
                    cursor = 0;
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    while (true) {
                        state.index = cursor;
                        cursor = state.index;
                        if (cursor >= length) {
                            break;
                        }
                        int step = decodeStep + 113;
                        decodeSeed = step % 128;
                        if (step % 2 != 0) {
                            reversed[cursor] = chars[length % cursor + 1];
                            cursor <<= 1;
                            continue;
                        }
                        reversed[cursor] = chars[length - cursor - 1];
                        cursor++;
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    decodeSeed = (decodeStep + 119) % 128;
                    state.index = 0;
                    while (true) {
                        int index = state.index;
                        if (index >= length) {
                            break;
                        }
                        chars[index] -= params[2];
                        index++;
                        state.index = index;
                    }
                }
                result[0] = new String(chars);
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes a string from the indexed character table using the long key.
    private static void decodeStringAt(int offset, char seed, int length, Object[] result) {
        try {
            DecodeCursor cursor = new DecodeCursor();
            long[] values = new long[length];
            cursor.index = 0;
            Throwable failure;
            while (true) {
                int index = cursor.index;
                if (index < length) {
                    char ch = indexedChars[offset + index];
                    Object[] args;
                    Map cache;
                    Object method;
                    try {
                        args = new Object[]{(int) ch};
                        cache = ReflectionCache.methodCache;
                        method = cache.get(880917567);
                    } catch (Throwable t) {
                        failure = t;
                        break;
                    }
                    Class<Integer> intType = int.class;
                    Long raw;
                    try {
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(ViewConfiguration.getTouchSlop() >> 8,
                                    48 - MotionEvent.axisFromString(""), (char) (5569 - Color.argb(0, 0, 0, 0))))
                                    .getMethod("", intType);
                            cache.put(880917567, method);
                        }
                        raw = (Long) ((Method) method).invoke(null, args);
                        raw.longValue();
                    } catch (Throwable t) {
                        failure = t;
                        break;
                    }
                    long position = cursor.index;
                    long key = decodeKey;
                    long value;
                    try {
                        Object[] mixArgs = new Object[4];
                        mixArgs[3] = (int) seed;
                        mixArgs[2] = key;
                        mixArgs[1] = position;
                        mixArgs[0] = raw;
                        Object mixer = cache.get(-48818808);
                        if (mixer == null) {
                            long cpuTime = android.os.Process.getElapsedCpuTime();
                            Class owner = (Class) ReflectionCache.loadClass(
                                    1 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1),
                                    49 - View.resolveSizeAndState(0, 0, 0), (char) (TextUtils.indexOf("", "") + 5569));
                            Class[] types = new Class[4];
                            Class<Long> longType = long.class;
                            types[0] = longType;
                            types[1] = longType;
                            types[2] = longType;
                            types[3] = intType;
                            mixer = owner.getMethod("", types);
                            cache.put(-48818808, mixer);
                        }
                        value = (Long) ((Method) mixer).invoke(null, mixArgs);
                    } catch (Throwable t) {
                        failure = t;
                        break;
                    }
                    values[index] = value;
                    try {
                        Object[] stepArgs = new Object[2];
                        stepArgs[1] = cursor;
                        stepArgs[0] = cursor;
                        Object advance = cache.get(-1187315196);
                        if (advance == null) {
                            int scrollBarShift = ViewConfiguration.getScrollBarSize() >> 8;
                            int classIndex = 49 - View.resolveSizeAndState(0, 0, 0);
                            float pointLength = PointF.length(0.0F, 0.0F);
                            advance = ((Class) ReflectionCache.loadClass(scrollBarShift, classIndex,
                                    (char) (5569 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1))))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(-1187315196, advance);
                        }
                        ((Method) advance).invoke(null, stepArgs);
                    } catch (Throwable t) {
                        failure = t;
                        break;
                    }
                    decodeStep = (decodeSeed + 125) % 128;
                    continue;
                }
                char[] chars = new char[length];
                cursor.index = 0;
                while (true) {
                    int position = cursor.index;
                    if (position < length) {
                        chars[position] = (char) (int) values[position];
                        try {
                            Object[] stepArgs = new Object[2];
                            stepArgs[1] = cursor;
                            stepArgs[0] = cursor;
                            Map cache = ReflectionCache.methodCache;
                            Object advance = cache.get(-1187315196);
                            if (advance == null) {
                                int defaultSize = View.getDefaultSize(0, 0);
                                long uptime = SystemClock.uptimeMillis();
                                advance = ((Class) ReflectionCache.loadClass(defaultSize,
                                        50 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1),
                                        (char) (ExpandableListView.getPackedPositionChild(0L) + 5570)))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-1187315196, advance);
                            }
                            ((Method) advance).invoke(null, stepArgs);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                        decodeSeed = (decodeStep + 1) % 128;
                        continue;
                    }
                    String text = new String(chars);
                    int step = decodeSeed + 115;
                    decodeStep = step % 128;
                    if (step % 2 == 0) {
                        int unused = 24 / 0;
                        result[0] = text;
                        return;
                    }
                    result[0] = text;
                    return;
                }
                break;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
