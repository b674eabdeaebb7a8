package com.pelvinex.mobileEnablement.mepAnalytics.database;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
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

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.runtime.decoding.DecodeCounter;
import com.runtime.decoding.DecodeState;
import com.runtime.decoding.IndexHolder;
import com.pelvinex.mobileEnablement.mepAnalytics.database.dao.CrashDaoImpl;
import com.pelvinex.mobileEnablement.mepAnalytics.database.dao.MetaDao;
import com.pelvinex.mobileEnablement.mepAnalytics.database.dao.SessionDaoImpl;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ConfigBuilder;
import unnamed.DatabaseBase;
import unnamed.HelperConfig;
import unnamed.HelperFactory;
import unnamed.InvalidationTracker;
import unnamed.Migration;
import unnamed.MigrationUtil;
import unnamed.OpenHelper;
import unnamed.OpenHelperArgs;
import unnamed.OpenHelperCallback;
import unnamed.ReflectionCache;
import unnamed.SchemaCallback;
import unnamed.TableColumn;
import unnamed.TableInfo;
import unnamed.ValidationResult;

public final class MepCrashlyticsDatabase_Impl extends MepCrashlyticsDatabase {
    private static byte[] nameTable = null;
    private static int nameSeed = 0;
    private static short[] shortTable;
    private static int decodeState;
    private static int decodeStep;
    private static int opaqueState;
    private static int opaqueStep;
    private static char[] charTable;
    private static int indexKey;
    private static int lengthKey;
    private static int stepKey;
    private static byte[] byteTable;
    private volatile com.pelvinex.mobileEnablement.mepAnalytics.database.dao.AnalyticsDao crashDao;
    private volatile com.pelvinex.mobileEnablement.mepAnalytics.database.dao.ReportDao sessionDao;
    private volatile MetaDao metaDao;

    static {
        initNameTable();
        decodeState = 0;
        decodeStep = 1;
        opaqueState = 0;
        opaqueStep = 1;
        charTable = new char[]{};
        indexKey = 32125912;
        lengthKey = 760985886;
        stepKey = -1696766665;
        byteTable = new byte[]{};
    }

    // Runs the invalidation tracker setup for args[0] on the database in args[1].
    private static Object initTrackerImpl(Object[] args) {
        DatabaseBase base = (MepCrashlyticsDatabase_Impl) args[0];
        SupportSQLiteDatabase database = (SupportSQLiteDatabase) args[1];
        int step = opaqueState + 47;
        opaqueStep = step % 128;
        int parity = step % 2;
        base.internalInitInvalidationTracker(database);
        if (parity == 0) {
            int trap = 70 / 0;
        }
        int next = opaqueStep + 27;
        opaqueState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return null;
    }

    public static SupportSQLiteDatabase setDatabase(MepCrashlyticsDatabase_Impl impl, SupportSQLiteDatabase mDatabase) {
        opaqueStep = (opaqueState + 85) % 128;
        impl.mDatabase = mDatabase;
        opaqueStep = (opaqueState + 1) % 128;
        return mDatabase;
    }

    public static void initNameTable() {
        nameTable = new byte[]{};
        nameSeed = 161;
    }

    // Decodes an obfuscated string from the char table into out[0].
    private static void decodeString(boolean reverse, int[] params, String mask, Object[] out) {
        try {
            Object maskObject = mask;
            Integer advanceKey = 237829324;
            Integer plainKey = 520944403;
            Integer flaggedKey = 708409294;
            Integer tableKey = 485317979;
            int entry = decodeState + 37;
            decodeStep = entry % 128;
            if (entry % 2 == 0) {
                throw null;
            }
            byte[] maskBytes = (byte[]) (mask != null ? mask.getBytes("") : maskObject);
            DecodeCounter counter = new DecodeCounter();
            int index = 0;
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = MepCrashlyticsDatabase_Impl.charTable;
            Class<Integer> intType = int.class;
            Throwable failure;
            decode: {
                if (table != null) {
                    int tableLength = table.length;
                    char[] decoded = new char[tableLength];
                    for (; index < tableLength; index++) {
                        char encoded = table[index];
                        char charValue;
                        try {
                            Object[] charArgs = {(int) encoded};
                            HashMap methods = ReflectionCache.methods;
                            Object method = methods.get(tableKey);
                            if (method == null) {
                                int classId = KeyEvent.getDeadChar(0, 0) + 19;
                                float complexToFloat = TypedValue.complexToFloat(0);
                                Class type = (Class) ReflectionCache.loadClass(classId,
                                        (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                        1062 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                                Object[] name = new Object[1];
                                decodeName((short) 2, (short) 0, (byte) 0, name);
                                method = type.getMethod((String) name[0], intType);
                                methods.put(tableKey, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, charArgs);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        decoded[index] = charValue;
                    }
                    table = decoded;
                }
                char[] chars = new char[length];
                System.arraycopy(table, offset, chars, 0, length);
                if (maskBytes != null) {
                    int maskStep = decodeStep + 43;
                    decodeState = maskStep % 128;
                    char[] masked;
                    char previous;
                    if (maskStep % 2 != 0) {
                        masked = new char[length];
                        counter.value = 1;
                        previous = '\u0001';
                    } else {
                        masked = new char[length];
                        counter.value = 0;
                        previous = '\0';
                    }
                    while (true) {
                        int position = counter.value;
                        if (position >= length) {
                            chars = masked;
                            break;
                        }
                        int stateValue = decodeState;
                        decodeStep = (stateValue + 83) % 128;
                        if (maskBytes[position] == 1) {
                            stateValue += 79;
                            decodeStep = stateValue % 128;
                            char current = chars[position];
                            char charValue;
                            try {
                                Object[] maskArgs = new Object[2];
                                maskArgs[1] = (int) previous;
                                maskArgs[0] = (int) current;
                                HashMap methods = ReflectionCache.methods;
                                Object method = methods.get(flaggedKey);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(19 - Color.alpha(0),
                                            (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 34704),
                                            446 - (android.os.Process.myTid() >> 22));
                                    Object[] name = new Object[1];
                                    decodeName((short) 5, (short) 0, (byte) 0, name);
                                    method = type.getMethod((String) name[0], intType, intType);
                                    methods.put(flaggedKey, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, maskArgs);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            masked[position] = charValue;
                            decodeStep = (decodeState + 23) % 128;
                        } else {
                            char current = chars[position];
                            char charValue;
                            try {
                                Object[] maskArgs = new Object[2];
                                maskArgs[1] = (int) previous;
                                maskArgs[0] = (int) current;
                                HashMap methods = ReflectionCache.methods;
                                Object method = methods.get(plainKey);
                                if (method == null) {
                                    int classId = 19 - View.MeasureSpec.makeMeasureSpec(0, 0);
                                    char classKey = (char) (ViewConfiguration.getTapTimeout() >> 16);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                            540 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                                    Object[] name = new Object[1];
                                    decodeName((short) 3, (short) 0, (byte) 0, name);
                                    method = type.getMethod((String) name[0], intType, intType);
                                    methods.put(plainKey, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, maskArgs);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            masked[position] = charValue;
                        }
                        previous = masked[counter.value];
                        try {
                            Object[] advanceArgs = new Object[2];
                            advanceArgs[1] = counter;
                            advanceArgs[0] = counter;
                            HashMap methods = ReflectionCache.methods;
                            Object method = methods.get(advanceKey);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(20 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                        (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 27628),
                                        798 - ImageFormat.getBitsPerPixel(0));
                                Object[] name = new Object[1];
                                decodeName((short) 0, (short) 0, (byte) 0, name);
                                method = type.getMethod((String) name[0], Object.class, Object.class);
                                methods.put(advanceKey, method);
                            }
                            ((Method) method).invoke(null, advanceArgs);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    counter.value = 0;
                    while (true) {
                        int position = counter.value;
                        if (position >= length) {
                            break;
                        }
                        reversed[position] = chars[length - position - 1];
                        position++;
                        counter.value = position;
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    counter.value = 0;
                    while (true) {
                        int position = counter.value;
                        if (position >= length) {
                            break;
                        }
                        chars[position] -= params[2];
                        position++;
                        counter.value = position;
                    }
                }
                out[0] = new String(chars);
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Decodes an obfuscated string from the byte or short table into out[0].
    private static void decodeStatement(byte mask, int seed, int lengthSeed, short shift, int start, Object[] out) {
        try {
            Integer firstCharKey = -1452873307;
            Integer byteKey = 1044920148;
            Integer lengthKeyId = 454612710;
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            int lengthKey = MepCrashlyticsDatabase_Impl.lengthKey;
            Throwable failure;
            decode: {
                Object[] lengthArgs;
                HashMap methods;
                Object method;
                try {
                    lengthArgs = new Object[2];
                    lengthArgs[1] = lengthKey;
                    lengthArgs[0] = lengthSeed;
                    methods = ReflectionCache.methods;
                    method = methods.get(lengthKeyId);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                Class<Integer> intType = int.class;
                int length;
                try {
                    if (method == null) {
                        int classId = 20 - View.MeasureSpec.getMode(0);
                        char classKey = (char) (-1 - TextUtils.indexOf("", '0', 0));
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Class type = (Class) ReflectionCache.loadClass(classId, classKey, 761 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                        Object[] name = new Object[1];
                        decodeName((short) 25, (short) 0, (byte) 0, name);
                        method = type.getMethod((String) name[0], intType, intType);
                        methods.put(lengthKeyId, method);
                    }
                    length = (Integer) ((Method) method).invoke(null, lengthArgs);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                int packed;
                if (length == -1) {
                    decodeState = (decodeStep + 51) % 128;
                    packed = 1;
                } else {
                    packed = 0;
                }
                if (packed != 0) {
                    byte[] table = MepCrashlyticsDatabase_Impl.byteTable;
                    if (table != null) {
                        decodeState = (decodeStep + 39) % 128;
                        int tableLength = table.length;
                        byte[] decoded = new byte[tableLength];
                        for (int index = 0; index < tableLength; index++) {
                            decodeState = (decodeStep + 17) % 128;
                            byte value = table[index];
                            byte byteValue;
                            try {
                                Object[] byteArgs = {(int) value};
                                HashMap cache = ReflectionCache.methods;
                                Object byteMethod = cache.get(byteKey);
                                if (byteMethod == null) {
                                    Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop() >> 8) + 20,
                                            (char) (MotionEvent.axisFromString("") + 1),
                                            1101 - Gravity.getAbsoluteGravity(0, 0));
                                    Object[] name = new Object[1];
                                    decodeName((short) 21, (short) 0, (byte) 0, name);
                                    byteMethod = type.getMethod((String) name[0], intType);
                                    cache.put(byteKey, byteMethod);
                                }
                                byteValue = (Byte) ((Method) byteMethod).invoke(null, byteArgs);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            decoded[index] = byteValue;
                        }
                        table = decoded;
                    }
                    if (table != null) {
                        byte[] source = MepCrashlyticsDatabase_Impl.byteTable;
                        int indexKey = MepCrashlyticsDatabase_Impl.indexKey;
                        int position;
                        try {
                            Object[] indexArgs = new Object[2];
                            indexArgs[1] = indexKey;
                            indexArgs[0] = start;
                            HashMap cache = ReflectionCache.methods;
                            Object indexMethod = cache.get(lengthKeyId);
                            if (indexMethod == null) {
                                Class type = (Class) ReflectionCache.loadClass(20 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                        (char) TextUtils.getTrimmedLength(""),
                                        (ViewConfiguration.getLongPressTimeout() >> 16) + 760);
                                Object[] name = new Object[1];
                                decodeName((short) 25, (short) 0, (byte) 0, name);
                                indexMethod = type.getMethod((String) name[0], intType, intType);
                                cache.put(lengthKeyId, indexMethod);
                            }
                            position = (Integer) ((Method) indexMethod).invoke(null, indexArgs);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        length = (byte) ((byte) (int) (source[position] ^ 0x26d26c012d5bb94aL)
                                + (int) (MepCrashlyticsDatabase_Impl.lengthKey ^ 0x26d26c012d5bb94aL));
                    } else {
                        length = (short) ((short) (int) (shortTable[start
                                + (int) (MepCrashlyticsDatabase_Impl.indexKey ^ 0x26d26c012d5bb94aL)] ^ 0x26d26c012d5bb94aL)
                                + (int) (MepCrashlyticsDatabase_Impl.lengthKey ^ 0x26d26c012d5bb94aL));
                    }
                }
                if (length > 0) {
                    int position = start + length - 2 + (int) (MepCrashlyticsDatabase_Impl.indexKey ^ 0x26d26c012d5bb94aL);
                    int adjustment;
                    if (packed != 0) {
                        decodeStep = (decodeState + 105) % 128;
                        adjustment = 1;
                    } else {
                        decodeStep = (decodeState + 87) % 128;
                        adjustment = 0;
                    }
                    state.position = position + adjustment;
                    int stepKey = MepCrashlyticsDatabase_Impl.stepKey;
                    Object firstResult;
                    try {
                        Object[] firstArgs = new Object[4];
                        firstArgs[3] = builder;
                        firstArgs[2] = stepKey;
                        firstArgs[1] = seed;
                        firstArgs[0] = state;
                        HashMap cache = ReflectionCache.methods;
                        Object firstMethod = cache.get(firstCharKey);
                        if (firstMethod == null) {
                            Class type = (Class) ReflectionCache.loadClass(18 - TextUtils.getCapsMode("", 0, 0),
                                    (char) (TextUtils.getCapsMode("", 0, 0) + 46672),
                                    240 - ExpandableListView.getPackedPositionChild(0L));
                            Object[] name = new Object[1];
                            decodeName((short) 23, (short) 0, (byte) 0, name);
                            firstMethod = type.getMethod((String) name[0], Object.class, intType, intType, Object.class);
                            cache.put(firstCharKey, firstMethod);
                        }
                        firstResult = ((Method) firstMethod).invoke(null, firstArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break decode;
                    }
                    ((StringBuilder) firstResult).append(state.current);
                    state.previous = state.current;
                    byte[] table = MepCrashlyticsDatabase_Impl.byteTable;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] decoded = new byte[tableLength];
                        int index = 0;
                        while (index < tableLength) {
                            int step = decodeState + 111;
                            decodeStep = step % 128;
                            if (step % 2 == 0) {
                                decoded[index] = (byte) (int) (table[index] + 2797417070862252362L);
                                index--;
                                continue;
                            }
                            decoded[index] = (byte) (int) (table[index] ^ 0x26d26c012d5bb94aL);
                            index++;
                        }
                        table = decoded;
                    }
                    int fromBytes;
                    if (table != null) {
                        decodeState = (decodeStep + 41) % 128;
                        fromBytes = 1;
                    } else {
                        fromBytes = 0;
                    }
                    state.count = 1;
                    while (state.count < length) {
                        if (fromBytes != 0) {
                            int step = decodeState + 113;
                            decodeStep = step % 128;
                            int parity = step % 2;
                            int current = state.position;
                            int next;
                            if (parity == 0) {
                                byte[] source = MepCrashlyticsDatabase_Impl.byteTable;
                                state.position = current;
                                byte value = (byte) (int) (source[current] ^ 0x26d26c012d5bb94aL);
                                next = state.previous / ((byte) (value >>> shift) ^ mask);
                            } else {
                                byte[] source = MepCrashlyticsDatabase_Impl.byteTable;
                                state.position = current - 1;
                                byte value = (byte) (int) (source[current] ^ 0x26d26c012d5bb94aL);
                                next = state.previous + ((byte) (value + shift) ^ mask);
                            }
                            state.current = (char) next;
                        } else {
                            short value = (short) (int) (shortTable[state.position--] ^ 0x26d26c012d5bb94aL);
                            state.current = (char) (state.previous + ((short) (value + shift) ^ mask));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }
                out[0] = builder.toString();
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Builds a reflective method name from the name table into out[0].
    private static void decodeName(short offset, short lengthSeed, byte start, Object[] out) {
        int index = 3 - start * 4;
        byte[] table = nameTable;
        int value = 122 - offset;
        int scaled = lengthSeed * 4;
        byte[] name = new byte[1 - scaled];
        int last = 0 - scaled;
        int position;
        if (table == null) {
            position = 0;
            value += last;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            name[position] = (byte) value;
            if (position == last) {
                out[0] = new String(name, 0);
                return;
            }
            byte delta = table[index];
            position++;
            value += delta;
        }
    }

    @Override
    public com.pelvinex.mobileEnablement.mepAnalytics.database.dao.ReportDao getSessionDao() {
        if (this.sessionDao != null) {
            return this.sessionDao;
        }
        com.pelvinex.mobileEnablement.mepAnalytics.database.dao.ReportDao dao;
        synchronized (this) {
            if (this.sessionDao == null) {
                this.sessionDao = new SessionDaoImpl(this);
            }
            dao = this.sessionDao;
        }
        return dao;
    }

    @Override
    public void clearAllTables() {
        opaqueStep = (opaqueState + 121) % 128;
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            int[] firstParams = {};
            Object[] firstOut = new Object[1];
            decodeString(true, firstParams, "", firstOut);
            _db.i(((String) firstOut[0]).intern());
            int[] secondParams = {};
            Object[] secondOut = new Object[1];
            decodeString(false, secondParams, "",
                    secondOut);
            _db.i(((String) secondOut[0]).intern());
            byte mask = (byte) Color.blue(0);
            int seed = 1215898567 + (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            int lengthSeed = Color.green(0) - 85;
            short shift = (short) (6 - TextUtils.indexOf("", "", 0, 0));
            int start = -749832845 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            Object[] thirdOut = new Object[1];
            decodeStatement(mask, seed, lengthSeed, shift, start, thirdOut);
            _db.i(((String) thirdOut[0]).intern());
            super.setTransactionSuccessful();
        } catch (Throwable e) {
            super.endTransaction();
            byte mask = (byte) View.MeasureSpec.getSize(0);
            int seed = 1215898579 + (ViewConfiguration.getJumpTapTimeout() >> 16);
            int lengthSeed = ExpandableListView.getPackedPositionGroup(0L) - 85;
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            short shift = (short) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 25);
            int start = -749832818 + (byte) KeyEvent.getModifierMetaStateMask();
            Object[] out = new Object[1];
            decodeStatement(mask, seed, lengthSeed, shift, start, out);
            _db.y(((String) out[0]).intern()).close();
            if (!_db.C()) {
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                byte mask2 = (byte) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1);
                int seed2 = Color.blue(0) + 1215898585;
                int lengthSeed2 = -85 - View.resolveSizeAndState(0, 0, 0);
                short shift2 = (short) (-64 - Color.green(0));
                int start2 = -749832792 - TextUtils.getOffsetAfter("", 0);
                Object[] out2 = new Object[1];
                decodeStatement(mask2, seed2, lengthSeed2, shift2, start2, out2);
                _db.i(((String) out2[0]).intern());
            }
            throw e;
        }
        super.endTransaction();
        byte mask = (byte) Color.red(0);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int seed = 1215898580 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
        int lengthSeed = -85 - (android.os.Process.myTid() >> 22);
        short shift = (short) (26 - TextUtils.indexOf("", "", 0, 0));
        int start = -749832819 - View.resolveSizeAndState(0, 0, 0);
        Object[] out = new Object[1];
        decodeStatement(mask, seed, lengthSeed, shift, start, out);
        _db.y(((String) out[0]).intern()).close();
        if (!_db.C()) {
            opaqueState = (opaqueStep + 81) % 128;
            byte mask2 = (byte) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            int seed2 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1215898585;
            int lengthSeed2 = TextUtils.indexOf("", "") - 85;
            short shift2 = (short) (KeyEvent.normalizeMetaState(0) - 64);
            int start2 = (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 749832792;
            Object[] out2 = new Object[1];
            decodeStatement(mask2, seed2, lengthSeed2, shift2, start2, out2);
            _db.i(((String) out2[0]).intern());
            opaqueState = (opaqueStep + 71) % 128;
        }
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        HashMap _shadowTablesMap = new HashMap<>(0);
        HashMap _viewTables = new HashMap<>(0);
        Object companion = InvalidationTracker.Companion;
        byte mask = (byte) (android.os.Process.myPid() >> 22);
        int seed = 1215898567 - TextUtils.lastIndexOf("", '0', 0, 0);
        int lengthSeed = -85 - TextUtils.indexOf("", "");
        short shift = (short) (ExpandableListView.getPackedPositionType(0L) - 109);
        int start = -749832850 - TextUtils.indexOf("", "");
        String[] tableNames = new String[3];
        Object[] firstOut = new Object[1];
        decodeStatement(mask, seed, lengthSeed, shift, start, firstOut);
        tableNames[0] = ((String) firstOut[0]).intern();
        int[] secondParams = {};
        Object[] secondOut = new Object[1];
        decodeString(true, secondParams, "", secondOut);
        tableNames[1] = ((String) secondOut[0]).intern();
        int[] thirdParams = {};
        Object[] thirdOut = new Object[1];
        decodeString(false, thirdParams, "", thirdOut);
        tableNames[2] = ((String) thirdOut[0]).intern();
        InvalidationTracker tracker = new InvalidationTracker(this, _shadowTablesMap, _viewTables, tableNames);
        int step = opaqueState + 35;
        opaqueStep = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return tracker;
    }

    @Override
    @NonNull
    public OpenHelper createOpenHelper(@NonNull OpenHelperArgs config) {
        MepCrashlyticsDatabase_Impl owner = this;
        SchemaCallback _openCallback = new SchemaCallback(2) {
            private static byte[] methodNameTable = null;
            private static int methodNameSeed = 0;
            private static int decodeState;
            private static int decodeStep;
            private static int callbackState;
            private static int callbackStep;
            private static char[] charTable;
            private static long textKey;

            static {
                initMethodNames();
                decodeState = 0;
                decodeStep = 1;
                callbackState = 0;
                callbackStep = 1;
                char[] chars = new char[1290];
                try {
                    ByteBuffer.wrap(""
                            .getBytes("")).asCharBuffer().get(chars, 0, 1290);
                } catch (UnsupportedEncodingException e) {
                    throw sneakyThrow(e);
                }
                charTable = chars;
                textKey = -1349528642581584519L;
            }

            // Decodes an obfuscated string of the given length from the char table into out[0].
            private static void decodeText(int length, int offset, char key, Object[] out) {
                Integer mixKey = 331344343;
                Integer charKeyId = 342937994;
                Integer advanceKey = 682908666;
                IndexHolder holder = new IndexHolder();
                long[] values = new long[length];
                holder.index = 0;
                Throwable failure;
                while (true) {
                    int index = holder.index;
                    if (index >= length) {
                        char[] chars = new char[length];
                        holder.index = 0;
                        while (true) {
                            int position = holder.index;
                            if (position >= length) {
                                out[0] = new String(chars);
                                return;
                            }
                            decodeStep = (decodeState + 57) % 128;
                            chars[position] = (char) (int) values[position];
                            try {
                                Object[] advanceArgs = new Object[2];
                                advanceArgs[1] = holder;
                                advanceArgs[0] = holder;
                                HashMap methods = ReflectionCache.methods;
                                Object method = methods.get(advanceKey);
                                if (method == null) {
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    Class type = (Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1
                                            : complexToFloat == 0.0F ? 0 : -1) + 18,
                                            (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                            View.getDefaultSize(0, 0) + 484);
                                    Object[] name = new Object[1];
                                    decodeMethodName(0, (short) 0, (byte) 0, name);
                                    method = type.getMethod((String) name[0], Object.class, Object.class);
                                    methods.put(advanceKey, method);
                                }
                                ((Method) method).invoke(null, advanceArgs);
                            } catch (Throwable e) {
                                failure = e;
                                break;
                            }
                        }
                        break;
                    }
                    decodeStep = (decodeState + 121) % 128;
                    char encoded = charTable[offset + index];
                    Object[] charArgs;
                    HashMap methods;
                    Object method;
                    try {
                        charArgs = new Object[]{(int) encoded};
                        methods = ReflectionCache.methods;
                        method = methods.get(charKeyId);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    Class<Integer> intType = int.class;
                    Long widened;
                    try {
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(16 - KeyEvent.keyCodeFromString(""), (char) TextUtils.indexOf("", ""),
                                    (ViewConfiguration.getWindowTouchSlop() >> 8) + 151)).getMethod("", intType);
                            methods.put(charKeyId, method);
                        }
                        widened = (Long) ((Method) method).invoke(null, charArgs);
                        widened.getClass();
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    long count = holder.index;
                    long seedKey = textKey;
                    long mixed;
                    try {
                        Object[] mixArgs = new Object[4];
                        mixArgs[3] = (int) key;
                        mixArgs[2] = seedKey;
                        mixArgs[1] = count;
                        mixArgs[0] = widened;
                        Object mixMethod = methods.get(mixKey);
                        if (mixMethod == null) {
                            int classId = 17 - (KeyEvent.getMaxKeyCode() >> 16);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class type = (Class) ReflectionCache.loadClass(classId,
                                    (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 35623),
                                    118 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                            Class[] parameterTypes = new Class[4];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            parameterTypes[3] = intType;
                            mixMethod = type.getMethod("", parameterTypes);
                            methods.put(mixKey, mixMethod);
                        }
                        mixed = (Long) ((Method) mixMethod).invoke(null, mixArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    values[index] = mixed;
                    try {
                        Object[] advanceArgs = new Object[2];
                        advanceArgs[1] = holder;
                        advanceArgs[0] = holder;
                        Object advanceMethod = methods.get(advanceKey);
                        if (advanceMethod == null) {
                            Class type = (Class) ReflectionCache.loadClass(18 - KeyEvent.getDeadChar(0, 0),
                                    (char) TextUtils.indexOf("", "", 0, 0),
                                    484 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                            Object[] name = new Object[1];
                            decodeMethodName(0, (short) 0, (byte) 0, name);
                            advanceMethod = type.getMethod((String) name[0], Object.class, Object.class);
                            methods.put(advanceKey, advanceMethod);
                        }
                        ((Method) advanceMethod).invoke(null, advanceArgs);
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                    break;
                }
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(failure);
            }

            // Builds a reflective method name from the method name table into out[0].
            private static void decodeMethodName(int lengthSeed, short start, byte base, Object[] out) {
                int scaled = lengthSeed * 4;
                int index = start * 4 + 4;
                byte[] table = methodNameTable;
                int value = base * 2 + 118;
                byte[] name = new byte[1 - scaled];
                int last = 0 - scaled;
                int position;
                if (table == null) {
                    int next = index;
                    next++;
                    value = -index + last;
                    index = next;
                    position = 0;
                } else {
                    position = 0;
                }
                while (true) {
                    name[position] = (byte) value;
                    if (position == last) {
                        out[0] = new String(name, 0);
                        return;
                    }
                    byte delta = table[index];
                    position++;
                    index++;
                    value = -delta + value;
                }
            }

            public static void initMethodNames() {
                methodNameTable = new byte[]{};
                methodNameSeed = 28;
            }

            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
                callbackState = (callbackStep + 97) % 128;
                int length1 = 269 - View.resolveSize(0, 0);
                long uptimeMillis = SystemClock.uptimeMillis();
                int offset1 = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1;
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                char key1 = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 62866);
                Object[] out1 = new Object[1];
                decodeText(length1, offset1, key1, out1);
                _db.i(((String) out1[0]).intern());
                int length2 = 166 - View.resolveSize(0, 0);
                int offset2 = 268 - ExpandableListView.getPackedPositionChild(0L);
                char key2 = (char) TextUtils.indexOf("", "", 0, 0);
                Object[] out2 = new Object[1];
                decodeText(length2, offset2, key2, out2);
                _db.i(((String) out2[0]).intern());
                int length3 = (ViewConfiguration.getEdgeSlop() >> 16) + 172;
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                int offset3 = 436 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
                char key3 = (char) (View.MeasureSpec.getSize(0) + 49531);
                Object[] out3 = new Object[1];
                decodeText(length3, offset3, key3, out3);
                _db.i(((String) out3[0]).intern());
                int length4 = (ViewConfiguration.getTouchSlop() >> 8) + 88;
                float complexToFloat = TypedValue.complexToFloat(0);
                int offset4 = 607 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                char key4 = (char) (59945 - TextUtils.indexOf("", '0'));
                Object[] out4 = new Object[1];
                decodeText(length4, offset4, key4, out4);
                _db.i(((String) out4[0]).intern());
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                int length5 = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 105;
                float scrollFriction = ViewConfiguration.getScrollFriction();
                int offset5 = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 694;
                long uptimeMillis1 = SystemClock.uptimeMillis();
                char key5 = (char) ((uptimeMillis1 < 0L ? -1 : uptimeMillis1 == 0L ? 0 : 1) - 1);
                Object[] out5 = new Object[1];
                decodeText(length5, offset5, key5, out5);
                _db.i(((String) out5[0]).intern());
                int step = callbackStep + 83;
                callbackState = step % 128;
                if (step % 2 != 0) {
                    int trap = 65 / 0;
                }
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
                callbackStep = (callbackState + 115) % 128;
                int length1 = KeyEvent.getDeadChar(0, 0) + 28;
                int offset1 = TextUtils.indexOf("", '0', 0) + 802;
                char key1 = (char) (ViewConfiguration.getTapTimeout() >> 16);
                Object[] out1 = new Object[1];
                decodeText(length1, offset1, key1, out1);
                _db.i(((String) out1[0]).intern());
                int length2 = KeyEvent.getDeadChar(0, 0) + 29;
                int offset2 = 829 - (android.os.Process.myTid() >> 22);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                char key2 = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 19654);
                Object[] out2 = new Object[1];
                decodeText(length2, offset2, key2, out2);
                _db.i(((String) out2[0]).intern());
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                int length3 = 36 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                int offset3 = Color.green(0) + 858;
                float scrollFriction1 = ViewConfiguration.getScrollFriction();
                char key3 = (char) (64574 - (scrollFriction1 > 0.0F ? 1 : scrollFriction1 == 0.0F ? 0 : -1));
                Object[] out3 = new Object[1];
                decodeText(length3, offset3, key3, out3);
                _db.i(((String) out3[0]).intern());
                List callbacks = MepCrashlyticsDatabase_Impl.getDropCallbacks(owner);
                if (callbacks != null) {
                    callbackState = (callbackStep + 21) % 128;
                    Iterator iterator = callbacks.iterator();
                    while (iterator.hasNext()) {
                        int step = callbackStep + 35;
                        callbackState = step % 128;
                        if (step % 2 != 0) {
                            ((DatabaseBase.Callback) iterator.next()).getClass();
                            throw null;
                        }
                        ((DatabaseBase.Callback) iterator.next()).getClass();
                        callbackState = (callbackStep + 19) % 128;
                    }
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase _db) {
                int step = callbackStep + 73;
                callbackState = step % 128;
                int parity = step % 2;
                MepCrashlyticsDatabase_Impl impl = owner;
                if (parity != 0) {
                    MepCrashlyticsDatabase_Impl.getCreateCallbacks(impl);
                    throw null;
                }
                List callbacks = MepCrashlyticsDatabase_Impl.getCreateCallbacks(impl);
                if (callbacks != null) {
                    Iterator iterator = callbacks.iterator();
                    while (iterator.hasNext()) {
                        int next = callbackState + 39;
                        callbackStep = next % 128;
                        if (next % 2 == 0) {
                            ((DatabaseBase.Callback) iterator.next()).getClass();
                            _db.getClass();
                            throw null;
                        }
                        ((DatabaseBase.Callback) iterator.next()).getClass();
                        _db.getClass();
                    }
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase _db) {
                MepCrashlyticsDatabase_Impl.setDatabase(owner, _db);
                MepCrashlyticsDatabase_Impl.initInvalidationTracker(owner, _db);
                List callbacks = MepCrashlyticsDatabase_Impl.getOpenCallbacks(owner);
                if (callbacks != null) {
                    Iterator iterator = callbacks.iterator();
                    while (iterator.hasNext()) {
                        int step = callbackStep + 67;
                        callbackState = step % 128;
                        if (step % 2 != 0) {
                            ((DatabaseBase.Callback) iterator.next()).getClass();
                            _db.getClass();
                            throw null;
                        }
                        ((DatabaseBase.Callback) iterator.next()).getClass();
                        _db.getClass();
                    }
                }
                callbackState = (callbackStep + 117) % 128;
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
                int step = callbackStep + 33;
                callbackState = step % 128;
                if (step % 2 != 0) {
                    throw null;
                }
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
                int step = callbackState + 85;
                callbackStep = step % 128;
                if (step % 2 == 0) {
                    MigrationUtil.prepare(_db);
                    int trap = 83 / 0;
                } else {
                    MigrationUtil.prepare(_db);
                }
                int next = callbackStep + 125;
                callbackState = next % 128;
                if (next % 2 != 0) {
                    int trap = 65 / 0;
                }
            }

            @Override
            @NonNull
            public ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
                int length1 = Color.blue(0) + 7;
                int offset1 = 895 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                char key1 = (char) Drawable.resolveOpacity(0, 0);
                Object[] out1 = new Object[1];
                decodeText(length1, offset1, key1, out1);
                String sharedValue = ((String) out1[0]).intern();
                int length2 = -16777214 - Color.rgb(0, 0, 0);
                int offset2 = 892 - TextUtils.lastIndexOf("", '0');
                char key2 = (char) (View.resolveSize(0, 0) + 34515);
                Object[] out2 = new Object[1];
                decodeText(length2, offset2, key2, out2);
                String primaryEntry = ((String) out2[0]).intern();
                int length3 = View.resolveSizeAndState(0, 0, 0) + 4;
                float minVolume = AudioTrack.getMinVolume();
                int offset3 = 902 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                char key3 = (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 25274);
                Object[] out3 = new Object[1];
                decodeText(length3, offset3, key3, out3);
                String secondEntry = ((String) out3[0]).intern();
                int length4 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 4;
                int offset4 = android.os.Process.getGidForName("") + 929;
                char key4 = (char) (-16720408 - Color.rgb(0, 0, 0));
                Object[] out4 = new Object[1];
                decodeText(length4, offset4, key4, out4);
                String commonEntry = ((String) out4[0]).intern();
                HashMap _columnsSession = new HashMap<>(7);
                _columnsSession.put(primaryEntry, new TableColumn(1, 1, primaryEntry, sharedValue, null, true));
                int length5 = 4 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                int offset5 = 907 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                char key5 = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                Object[] out5 = new Object[1];
                decodeText(length5, offset5, key5, out5);
                String secondValue = ((String) out5[0]).intern();
                _columnsSession.put(secondEntry, new TableColumn(0, 1, secondEntry, secondValue, null, true));
                int length6 = 6 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                int offset6 = 910 - Color.argb(0, 0, 0, 0);
                char key6 = (char) (ImageFormat.getBitsPerPixel(0) + 1);
                Object[] out6 = new Object[1];
                decodeText(length6, offset6, key6, out6);
                String thirdEntry = ((String) out6[0]).intern();
                int length7 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 6;
                float length = PointF.length(0.0F, 0.0F);
                int offset7 = 910 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                char key7 = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                Object[] out7 = new Object[1];
                decodeText(length7, offset7, key7, out7);
                String thirdName = ((String) out7[0]).intern();
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                int length8 = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 4;
                int offset8 = 906 - (KeyEvent.getMaxKeyCode() >> 16);
                char key8 = (char) KeyEvent.keyCodeFromString("");
                Object[] out8 = new Object[1];
                decodeText(length8, offset8, key8, out8);
                String thirdValue = ((String) out8[0]).intern();
                _columnsSession.put(thirdEntry, new TableColumn(0, 1, thirdName, thirdValue, null, true));
                int length9 = 12 - Color.alpha(0);
                int offset9 = 916 - ExpandableListView.getPackedPositionType(0L);
                char key9 = (char) (View.MeasureSpec.getMode(0) + 53788);
                Object[] out9 = new Object[1];
                decodeText(length9, offset9, key9, out9);
                String fourthEntry = ((String) out9[0]).intern();
                int length10 = 12 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                int offset10 = (ViewConfiguration.getTapTimeout() >> 16) + 916;
                char key10 = (char) (53788 - ExpandableListView.getPackedPositionType(0L));
                Object[] out10 = new Object[1];
                decodeText(length10, offset10, key10, out10);
                String fourthName = ((String) out10[0]).intern();
                _columnsSession.put(fourthEntry, new TableColumn(0, 1, fourthName, sharedValue, null, true));
                _columnsSession.put(commonEntry, new TableColumn(0, 1, commonEntry, sharedValue, null, true));
                int length11 = TextUtils.indexOf("", '0', 0, 0) + 17;
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int offset11 = 932 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                char key11 = (char) ((ViewConfiguration.getTapTimeout() >> 16) + 49637);
                Object[] out11 = new Object[1];
                decodeText(length11, offset11, key11, out11);
                String fifthEntry = ((String) out11[0]).intern();
                int length12 = ExpandableListView.getPackedPositionChild(0L) + 17;
                int offset12 = 932 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                char key12 = (char) (49637 - KeyEvent.getDeadChar(0, 0));
                Object[] out12 = new Object[1];
                decodeText(length12, offset12, key12, out12);
                String fifthName = ((String) out12[0]).intern();
                _columnsSession.put(fifthEntry, new TableColumn(0, 1, fifthName, sharedValue, null, true));
                int length13 = TextUtils.lastIndexOf("", '0', 0, 0) + 24;
                int offset13 = ExpandableListView.getPackedPositionType(0L) + 948;
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                char key13 = (char) (25970 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                Object[] out13 = new Object[1];
                decodeText(length13, offset13, key13, out13);
                String sixthEntry = ((String) out13[0]).intern();
                int length14 = 22 - android.os.Process.getGidForName("");
                int offset14 = (ViewConfiguration.getTouchSlop() >> 8) + 948;
                float complexToFloat = TypedValue.complexToFloat(0);
                char key14 = (char) (25969 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                Object[] out14 = new Object[1];
                decodeText(length14, offset14, key14, out14);
                String sixthName = ((String) out14[0]).intern();
                _columnsSession.put(sixthEntry, new TableColumn(0, 1, sixthName, sharedValue, null, true));
                HashSet _foreignKeysSession = new HashSet<>(0);
                HashSet _indicesSession = new HashSet<>(0);
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                int length15 = 4 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                int offset15 = (ViewConfiguration.getEdgeSlop() >> 16) + 971;
                char key15 = (char) (49556 - Gravity.getAbsoluteGravity(0, 0));
                Object[] out15 = new Object[1];
                decodeText(length15, offset15, key15, out15);
                String firstTable = ((String) out15[0]).intern();
                TableInfo _infoSession = new TableInfo(firstTable, _columnsSession, _foreignKeysSession, _indicesSession);
                int length16 = 5 - Gravity.getAbsoluteGravity(0, 0);
                int offset16 = Color.rgb(0, 0, 0) + 16778187;
                char key16 = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 49556);
                Object[] out16 = new Object[1];
                decodeText(length16, offset16, key16, out16);
                TableInfo _existingSession = TableInfo.read(_db, ((String) out16[0]).intern());
                if (!_infoSession.equals(_existingSession)) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int length17 = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 85;
                    int offset17 = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 976;
                    char key17 = (char) (MotionEvent.axisFromString("") + 1);
                    Object[] out17 = new Object[1];
                    decodeText(length17, offset17, key17, out17);
                    String head = ((String) out17[0]).intern();
                    String expectedText = String.valueOf(_infoSession);
                    long elapsedRealtimeNanos1 = SystemClock.elapsedRealtimeNanos();
                    int length18 = 10 - (elapsedRealtimeNanos1 < 0L ? -1 : elapsedRealtimeNanos1 == 0L ? 0 : 1);
                    int offset18 = TextUtils.indexOf("", "", 0) + 1062;
                    long packedPositionForChild1 = ExpandableListView.getPackedPositionForChild(0, 0);
                    char key18 = (char) (-1 - (packedPositionForChild1 < 0L ? -1 : packedPositionForChild1 == 0L ? 0 : 1));
                    Object[] out18 = new Object[1];
                    decodeText(length18, offset18, key18, out18);
                    String message = head + expectedText + ((String) out18[0]).intern() + _existingSession;
                    return new ValidationResult(false, message);
                }
                HashMap _columnsCrash = new HashMap<>(4);
                _columnsCrash.put(primaryEntry, new TableColumn(1, 1, primaryEntry, sharedValue, null, true));
                long elapsedRealtimeNanos1 = SystemClock.elapsedRealtimeNanos();
                int length19 = 5 - (elapsedRealtimeNanos1 < 0L ? -1 : elapsedRealtimeNanos1 == 0L ? 0 : 1);
                int offset19 = (ViewConfiguration.getLongPressTimeout() >> 16) + 906;
                char key19 = (char) Color.red(0);
                Object[] out19 = new Object[1];
                decodeText(length19, offset19, key19, out19);
                String crashSecondValue = ((String) out19[0]).intern();
                _columnsCrash.put(secondEntry, new TableColumn(0, 1, secondEntry, crashSecondValue, null, true));
                int length20 = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 13;
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                int offset20 = 1072 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                char key20 = (char) View.resolveSize(0, 0);
                Object[] out20 = new Object[1];
                decodeText(length20, offset20, key20, out20);
                String crashEntry = ((String) out20[0]).intern();
                int length21 = 13 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                int offset21 = 1119 - AndroidCharacter.getMirror('0');
                char key21 = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
                Object[] out21 = new Object[1];
                decodeText(length21, offset21, key21, out21);
                String crashName = ((String) out21[0]).intern();
                _columnsCrash.put(crashEntry, new TableColumn(0, 1, crashName, sharedValue, null, true));
                _columnsCrash.put(commonEntry, new TableColumn(0, 1, commonEntry, sharedValue, null, true));
                HashSet _foreignKeysCrash = new HashSet<>(0);
                HashSet _indicesCrash = new HashSet<>(0);
                long packedPositionForChild1 = ExpandableListView.getPackedPositionForChild(0, 0);
                int length22 = (packedPositionForChild1 < 0L ? -1 : packedPositionForChild1 == 0L ? 0 : 1) + 7;
                int offset22 = 1084 - (ViewConfiguration.getPressedStateDuration() >> 16);
                char key22 = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                Object[] out22 = new Object[1];
                decodeText(length22, offset22, key22, out22);
                String crashTable = ((String) out22[0]).intern();
                TableInfo _infoCrash = new TableInfo(crashTable, _columnsCrash, _foreignKeysCrash, _indicesCrash);
                int length23 = KeyEvent.normalizeMetaState(0) + 6;
                int offset23 = TextUtils.indexOf("", '0') + 1085;
                char key23 = (char) (android.os.Process.myPid() >> 22);
                Object[] out23 = new Object[1];
                decodeText(length23, offset23, key23, out23);
                TableInfo _existingCrash = TableInfo.read(_db, ((String) out23[0]).intern());
                if (!_infoCrash.equals(_existingCrash)) {
                    int length24 = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 88;
                    int offset24 = TextUtils.indexOf("", "", 0) + 1090;
                    char key24 = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
                    Object[] out24 = new Object[1];
                    decodeText(length24, offset24, key24, out24);
                    String head = ((String) out24[0]).intern();
                    String expectedText = String.valueOf(_infoCrash);
                    int length25 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 9;
                    int offset25 = AndroidCharacter.getMirror('0') + 1014;
                    char key25 = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                    Object[] out25 = new Object[1];
                    decodeText(length25, offset25, key25, out25);
                    String message = head + expectedText + ((String) out25[0]).intern() + _existingCrash;
                    return new ValidationResult(false, message);
                }
                HashMap _columnsAnr = new HashMap<>(4);
                _columnsAnr.put(primaryEntry, new TableColumn(1, 1, primaryEntry, sharedValue, null, true));
                float maxVolume = AudioTrack.getMaxVolume();
                int length26 = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 3;
                int offset26 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 906;
                long packedPositionForChild2 = ExpandableListView.getPackedPositionForChild(0, 0);
                char key26 = (char) (-1 - (packedPositionForChild2 < 0L ? -1 : packedPositionForChild2 == 0L ? 0 : 1));
                Object[] out26 = new Object[1];
                decodeText(length26, offset26, key26, out26);
                String anrSecondValue = ((String) out26[0]).intern();
                _columnsAnr.put(secondEntry, new TableColumn(0, 1, secondEntry, anrSecondValue, null, true));
                int length27 = MotionEvent.axisFromString("") + 14;
                int offset27 = TextUtils.indexOf("", "") + 1071;
                char key27 = (char) ExpandableListView.getPackedPositionGroup(0L);
                Object[] out27 = new Object[1];
                decodeText(length27, offset27, key27, out27);
                String anrEntry = ((String) out27[0]).intern();
                long zoomControlsTimeout1 = ViewConfiguration.getZoomControlsTimeout();
                int length28 = 14 - (zoomControlsTimeout1 < 0L ? -1 : zoomControlsTimeout1 == 0L ? 0 : 1);
                int offset28 = TextUtils.indexOf("", "", 0, 0) + 1071;
                long packedPositionForGroup1 = ExpandableListView.getPackedPositionForGroup(0);
                char key28 = (char) (packedPositionForGroup1 < 0L ? -1 : packedPositionForGroup1 == 0L ? 0 : 1);
                Object[] out28 = new Object[1];
                decodeText(length28, offset28, key28, out28);
                String anrName = ((String) out28[0]).intern();
                _columnsAnr.put(anrEntry, new TableColumn(0, 1, anrName, sharedValue, null, true));
                _columnsAnr.put(commonEntry, new TableColumn(0, 1, commonEntry, sharedValue, null, true));
                HashSet _foreignKeysAnr = new HashSet<>(0);
                HashSet _indicesAnr = new HashSet<>(0);
                int length29 = (ViewConfiguration.getTapTimeout() >> 16) + 12;
                int offset29 = 1178 - Drawable.resolveOpacity(0, 0);
                char key29 = (char) (Color.rgb(0, 0, 0) + 16777216);
                Object[] out29 = new Object[1];
                decodeText(length29, offset29, key29, out29);
                String anrTable = ((String) out29[0]).intern();
                TableInfo _infoAnr = new TableInfo(anrTable, _columnsAnr, _foreignKeysAnr, _indicesAnr);
                long packedPositionForChild3 = ExpandableListView.getPackedPositionForChild(0, 0);
                int length30 = (packedPositionForChild3 < 0L ? -1 : packedPositionForChild3 == 0L ? 0 : 1) + 13;
                int offset30 = (ViewConfiguration.getTapTimeout() >> 16) + 1178;
                char key30 = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                Object[] out30 = new Object[1];
                decodeText(length30, offset30, key30, out30);
                TableInfo _existingAnr = TableInfo.read(_db, ((String) out30[0]).intern());
                if (!_infoAnr.equals(_existingAnr)) {
                    int length31 = View.getDefaultSize(0, 0) + 100;
                    int offset31 = 1189 - ExpandableListView.getPackedPositionChild(0L);
                    char key31 = (char) (61089 - View.resolveSizeAndState(0, 0, 0));
                    Object[] out31 = new Object[1];
                    decodeText(length31, offset31, key31, out31);
                    String head = ((String) out31[0]).intern();
                    String expectedText = String.valueOf(_infoAnr);
                    int length32 = 9 - (ViewConfiguration.getTouchSlop() >> 8);
                    long elapsedRealtimeNanos2 = SystemClock.elapsedRealtimeNanos();
                    int offset32 = 1063 - (elapsedRealtimeNanos2 < 0L ? -1 : elapsedRealtimeNanos2 == 0L ? 0 : 1);
                    char key32 = (char) ExpandableListView.getPackedPositionGroup(0L);
                    Object[] out32 = new Object[1];
                    decodeText(length32, offset32, key32, out32);
                    String message = head + expectedText + ((String) out32[0]).intern() + _existingAnr;
                    ValidationResult result = new ValidationResult(false, message);
                    callbackStep = (callbackState + 125) % 128;
                    return result;
                }
                return new ValidationResult(true, null);
            }
        };
        int[] firstParams = {};
        Object[] firstOut = new Object[1];
        decodeString(false, firstParams,
                "",
                firstOut);
        String firstId = ((String) firstOut[0]).intern();
        int[] secondParams = {};
        Object[] secondOut = new Object[1];
        decodeString(false, secondParams,
                "",
                secondOut);
        String secondId = ((String) secondOut[0]).intern();
        OpenHelperCallback helperCallback = new OpenHelperCallback(config, _openCallback, firstId, secondId);
        Context context = config.context;
        HelperConfig.Companion.getClass();
        context.getClass();
        ConfigBuilder builder = new ConfigBuilder(context);
        builder.name = config.name;
        builder.callback = helperCallback;
        HelperConfig _sqliteConfig = builder.build();
        OpenHelper _helper = ((HelperFactory) config.sqliteOpenHelperFactory).create(_sqliteConfig);
        opaqueState = (opaqueStep + 85) % 128;
        return _helper;
    }

    @Override
    public MetaDao getMetaDao() {
        if (metaDao != null) {
            return metaDao;
        }
        MetaDao dao;
        synchronized (this) {
            if (metaDao == null) {
                metaDao = new com.pelvinex.mobileEnablement.mepAnalytics.database.dao.MetaDaoImpl(this);
            }
            dao = metaDao;
        }
        return dao;
    }

    @Override
    public com.pelvinex.mobileEnablement.mepAnalytics.database.dao.AnalyticsDao getCrashDao() {
        if (crashDao != null) {
            return crashDao;
        }
        com.pelvinex.mobileEnablement.mepAnalytics.database.dao.AnalyticsDao dao;
        synchronized (this) {
            if (crashDao == null) {
                crashDao = new CrashDaoImpl(this);
            }
            dao = crashDao;
        }
        return dao;
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<Object>, Object> autoMigrationSpecs) {
        ArrayList<Migration> _autoMigrations = new ArrayList<>();
        opaqueState = (opaqueStep + 77) % 128;
        return _autoMigrations;
    }

    @Override
    @NonNull
    public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
        HashSet<Class<Object>> _autoMigrationSpecs = new HashSet<>();
        int step = opaqueStep + 9;
        opaqueState = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return _autoMigrationSpecs;
    }

    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(com.pelvinex.mobileEnablement.mepAnalytics.database.dao.ReportDao.class, SessionDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(com.pelvinex.mobileEnablement.mepAnalytics.database.dao.AnalyticsDao.class, CrashDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(MetaDao.class, com.pelvinex.mobileEnablement.mepAnalytics.database.dao.MetaDaoImpl.getRequiredConverters());
        int step = opaqueStep + 105;
        opaqueState = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return _typeConvertersMap;
    }

    public static Object initTrackerDispatch(Object[] args, int first, int second, int third) {
        return initTrackerImpl(args);
    }

    public static List getCreateCallbacks(MepCrashlyticsDatabase_Impl impl) {
        int step = opaqueState + 73;
        int next = step % 128;
        opaqueStep = next;
        int parity = step % 2;
        List mCallbacks = impl.mCallbacks;
        if (parity == 0) {
            int trap = 44 / 0;
        }
        next += 41;
        opaqueState = next % 128;
        return mCallbacks;
    }

    public static List getDropCallbacks(MepCrashlyticsDatabase_Impl impl) {
        int opaqueStep = MepCrashlyticsDatabase_Impl.opaqueStep;
        opaqueState = (opaqueStep + 71) % 128;
        List mCallbacks = impl.mCallbacks;
        opaqueState = (opaqueStep + 29) % 128;
        return mCallbacks;
    }

    public static void initInvalidationTracker(MepCrashlyticsDatabase_Impl impl, SupportSQLiteDatabase database) {
        initTrackerDispatch(new Object[]{impl, database}, -1578099597, 1578099597, (int) System.currentTimeMillis());
    }

    public static List getOpenCallbacks(MepCrashlyticsDatabase_Impl impl) {
        int step = opaqueState = (opaqueStep + 79) % 128;
        List mCallbacks = impl.mCallbacks;
        int next = step + 117;
        opaqueStep = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return mCallbacks;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
