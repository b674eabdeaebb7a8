/*
 * Gathers several unrelated behaviours in one class, chosen by the kind number given at
 * construction: sRGB transfer curves, factories for fresh collections, conversion of subtitle cues
 * to and from a Bundle, duration extraction, and 3DS result reporting. Each interface method
 * switches on kind and sends every unmatched value to its default branch, so an instance gives the
 * intended result only for methods whose cases its kind matches. The 3DS method ignores kind,
 * builds a result map and posts it to a handler for later delivery. Static helpers build messages
 * and throw exceptions.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.contentcapture.ContentCaptureSession;

import com.google.firebase.components.ComponentRegistrar;

import java.io.ByteArrayOutputStream;
import java.security.SignatureException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import org.json.JSONObject;

public final class ValueConverter implements ComponentsExtractor, EventCallback, InstanceSupplier, TransferFunction, com.google.common.base.e, ThreeDsResultListener {
    /**
     * Set once and never changed. The known cases are 3 in transferCurve, 7 to 14 in get and 23 to
     * 25 in apply; any other value takes each method's default branch, so kind 3 calling get
     * returns an ArrayDeque.
     */
    public final int kind;

    public ValueConverter(int kind) {
        this.kind = kind;
    }

    /**
     * Unchecked cast: an object that is not a session throws ClassCastException, while null passes
     * through as null.
     */
    public static ContentCaptureSession asContentCaptureSession(Object o) {
        return (ContentCaptureSession) o;
    }

    public static void throwClassCastException() {
        throw new ClassCastException();
    }

    /**
     * Calls o.toString() directly, so a null o throws NullPointerException instead of
     * SignatureException.
     */
    public static void throwSignatureException(Object o) throws SignatureException {
        throw new SignatureException(o.toString());
    }

    /**
     * Appending o turns null into the text null, so this always reaches the AssertionError; prefix
     * bad: with o equal to 5 gives the message bad:5.
     */
    public static void throwAssertionError(Object o, String prefix) {
        String message = new StringBuilder(prefix).append(o).toString();
        throw new AssertionError(message);
    }

    /**
     * Gives the same message and exception type as rejectArgument; calling toString on the String
     * changes nothing.
     */
    public static void throwIllegalArgument(Object o, String prefix) {
        String message = new StringBuilder(prefix).append(o).toString();
        throw new IllegalArgumentException(message.toString());
    }

    /**
     * Unlike the helpers that append o, this calls o.toString() first, so a null o throws
     * NullPointerException rather than MessageException.
     */
    public static void throwMessageException(Object o, String prefix) {
        throw new MessageException(new StringBuilder(prefix).append((Object) o.toString()).toString());
    }

    public static void rejectArgument(Object o, String prefix) {
        String message = new StringBuilder(prefix).append(o).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Kind 3 maps linear values to encoded ones and every other kind maps encoded values to
     * linear. Both work on the magnitude and restore the sign with copySign, so the curve is
     * mirrored for negative inputs; -0.5 decodes to about -0.214.
     */
    @Override
    public double transferCurve(double x) {
        switch (kind) {
            case 3: {
                // sRGB encoding: linear value to gamma-encoded value
                double abs = Math.abs(x);
                double divisor;
                // Below the threshold the curve is a straight line, and dividing by this divisor
                // multiplies by 12.92, so 0.001 becomes 0.01292.
                if (abs >= 0.0031308049535603718) {
                    // Above the threshold the value is raised to 1/2.4, offset and rescaled; 0.214
                    // gives about 0.5, which reverses the default branch.
                    abs = Math.pow(abs, 0.4166666666666667) - 0.05213270142180095;
                    divisor = 0.9478672985781991;
                } else {
                    divisor = 0.07739938080495357;
                }
                return Math.copySign(abs / divisor, x);
            }
            default: {
                // sRGB decoding: gamma-encoded value to linear value
                double abs = Math.abs(x);
                // Worked example: 0.5 becomes 0.9478672985781991 times 0.5 plus
                // 0.05213270142180095, about 0.52607, and that value to the power 2.4 is about
                // 0.214. Inputs under 0.04045, such as 0.02, are only scaled, here to about
                // 0.00155.
                if (abs >= 0.04045) {
                    abs = Math.pow(0.9478672985781991 * abs + 0.05213270142180095, 2.4);
                } else {
                    abs *= 0.07739938080495357;
                }
                return Math.copySign(abs, x);
            }
        }
    }

    @Override
    public Object get() {
        // Every call returns a new empty collection, so callers never share an instance. Kinds 7
        // to 14 pick a specific map, list or set, and any other kind yields an ArrayDeque.
        switch (kind) {
            case 7: {
                return new OrderedTreeMap();
            }
            case 8: {
                return new LinkedHashMap();
            }
            case 9: {
                return new TreeMap();
            }
            case 10: {
                return new ConcurrentHashMap();
            }
            case 11: {
                return new ConcurrentSkipListMap();
            }
            case 12: {
                return new ArrayList();
            }
            case 13: {
                return new LinkedHashSet();
            }
            case 14: {
                return new TreeSet();
            }
            default: {
                return new ArrayDeque();
            }
        }
    }

    @Override
    public List extractComponents(ComponentRegistrar componentRegistrar) {
        // Passes through whatever list the registrar returns.
        return componentRegistrar.getComponents();
    }

    @Override
    public void invoke(Object obj) {
        ((ListenerEvent) obj).getClass();
    }

    @Override
    public Object apply(Object obj) {
        // A Bundle written by kind 24 can be read back by kind 23, because both use the same keys
        // and span type codes. Kind 25 reads a duration, and the default passes an IntHolder's
        // value to z.of.
        switch (kind) {
            case 23: {
                Bundle bundle = (Bundle) obj;
                // Missing text leaves the cue without text. Custom spans are applied only when
                // text exists, because they are set on a SpannableString copy of it.
                CharSequence charSequence = bundle.getCharSequence(SubtitleCue.FIELD_TEXT);
                if (charSequence != null) {
                    ArrayList<Bundle> parcelableArrayList = bundle.getParcelableArrayList(SubtitleCue.FIELD_CUSTOM_SPANS);
                    if (parcelableArrayList != null) {
                        SpannableString valueOf = SpannableString.valueOf(charSequence);
                        charSequence = valueOf;
                        for (Bundle spanBundle : parcelableArrayList) {
                            int i = spanBundle.getInt(CustomSpanBundler.FIELD_START);
                            int i2 = spanBundle.getInt(CustomSpanBundler.FIELD_END);
                            int i3 = spanBundle.getInt(CustomSpanBundler.FIELD_FLAGS);
                            // The type is -1 when absent, so a span entry with no type, or with
                            // any code other than 1, 2 or 3, is skipped without error.
                            int i4 = spanBundle.getInt(CustomSpanBundler.FIELD_TYPE, -1);
                            Bundle spanParams = spanBundle.getBundle(CustomSpanBundler.FIELD_PARAMS);
                            // Ruby and emphasis spans need their params Bundle; if it is missing,
                            // the getClass call throws NullPointerException, and a missing ruby
                            // text fails requireNonNull.
                            if (i4 == 1) {
                                spanParams.getClass();
                                valueOf.setSpan(new RubyTextSpan(Objects.requireNonNull(spanParams.getString(RubyTextSpan.FIELD_TEXT)), spanParams.getInt(RubyTextSpan.FIELD_POSITION)), i, i2, i3);
                            } else if (i4 == 2) {
                                spanParams.getClass();
                                valueOf.setSpan(new EmphasisMarkSpan(spanParams.getInt(EmphasisMarkSpan.FIELD_MARK_SHAPE), spanParams.getInt(EmphasisMarkSpan.FIELD_MARK_FILL), spanParams.getInt(EmphasisMarkSpan.FIELD_POSITION)), i, i2, i3);
                            } else if (i4 == 3) {
                                valueOf.setSpan(new HorizontalInVerticalSpan(), i, i2, i3);
                            }
                        }
                    }
                } else {
                    charSequence = null;
                }
                Layout.Alignment alignment = (Layout.Alignment) bundle.getSerializable(SubtitleCue.FIELD_TEXT_ALIGNMENT);
                if (alignment == null) {
                    alignment = null;
                }
                Layout.Alignment alignment2 = (Layout.Alignment) bundle.getSerializable(SubtitleCue.FIELD_MULTI_ROW_ALIGNMENT);
                if (alignment2 == null) {
                    alignment2 = null;
                }
                // A Bitmap stored as a Parcelable is used first. Otherwise the PNG bytes written
                // by kind 24 are decoded, and if neither is present the cue has no bitmap.
                Bitmap bitmap = (Bitmap) bundle.getParcelable(SubtitleCue.FIELD_BITMAP_PARCELABLE);
                if (bitmap == null) {
                    byte[] byteArray = bundle.getByteArray(SubtitleCue.FIELD_BITMAP_BYTES);
                    bitmap = byteArray != null ? BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length) : null;
                }
                // -3.4028235E38F equals -Float.MAX_VALUE; it and Integer.MIN_VALUE fill fields
                // whose keys are absent. Line and line type are read only as a pair, so a Bundle
                // holding just the line keeps both at these defaults.
                float f = -3.4028235E38F;
                int i5 = Integer.MIN_VALUE;
                String str = SubtitleCue.FIELD_LINE;
                if (bundle.containsKey(str)) {
                    String str2 = SubtitleCue.FIELD_LINE_TYPE;
                    if (bundle.containsKey(str2)) {
                        f = bundle.getFloat(str);
                        i5 = bundle.getInt(str2);
                    }
                }
                String str3 = SubtitleCue.FIELD_LINE_ANCHOR;
                int i6 = bundle.containsKey(str3) ? bundle.getInt(str3) : Integer.MIN_VALUE;
                String str4 = SubtitleCue.FIELD_POSITION;
                float f2 = bundle.containsKey(str4) ? bundle.getFloat(str4) : -3.4028235E38F;
                String str5 = SubtitleCue.FIELD_POSITION_ANCHOR;
                int i7 = bundle.containsKey(str5) ? bundle.getInt(str5) : Integer.MIN_VALUE;
                String str6 = SubtitleCue.FIELD_TEXT_SIZE;
                float f3 = -3.4028235E38F;
                int i8 = Integer.MIN_VALUE;
                // Text size follows the same pair rule: the size and its type are taken together
                // or not at all.
                if (bundle.containsKey(str6)) {
                    String str7 = SubtitleCue.FIELD_TEXT_SIZE_TYPE;
                    if (bundle.containsKey(str7)) {
                        f3 = bundle.getFloat(str6);
                        i8 = bundle.getInt(str7);
                    }
                }
                String str8 = SubtitleCue.FIELD_SIZE;
                float f4 = bundle.containsKey(str8) ? bundle.getFloat(str8) : -3.4028235E38F;
                String str9 = SubtitleCue.FIELD_BITMAP_HEIGHT;
                float f5 = bundle.containsKey(str9) ? bundle.getFloat(str9) : -3.4028235E38F;
                String str10 = SubtitleCue.FIELD_WINDOW_COLOR;
                boolean z2 = true;
                int i9;
                if (bundle.containsKey(str10)) {
                    i9 = bundle.getInt(str10);
                } else {
                    // default window color is opaque black
                    i9 = -16777216;
                    z2 = false;
                }
                // The window colour counts as set only when the colour key exists and the set flag
                // is true; a colour stored with the flag false keeps the colour but passes false.
                if (!bundle.getBoolean(SubtitleCue.FIELD_WINDOW_COLOR_SET, false)) {
                    z2 = false;
                }
                String str11 = SubtitleCue.FIELD_VERTICAL_TYPE;
                int i10 = bundle.containsKey(str11) ? bundle.getInt(str11) : Integer.MIN_VALUE;
                String str12 = SubtitleCue.FIELD_SHEAR_DEGREES;
                // Shear defaults to 0, not to the float default used for the other absent floats.
                float f6 = bundle.containsKey(str12) ? bundle.getFloat(str12) : 0.0F;
                // Argument order matters here: the constructor takes the text size type before the
                // text size, the reverse of the order in which they are read.
                return new SubtitleCue(charSequence, alignment, alignment2, bitmap, f, i5, i6, f2, i7, i8, f3, f4, f5, z2, i9, i10, f6);
            }
            case 24: {
                SubtitleCue cue = (SubtitleCue) obj;
                Bitmap bitmap2 = cue.bitmap;
                Bundle bundle = new Bundle();
                CharSequence charSequence2 = cue.text;
                // Text is written only when it is non-null, and spans only when that text is
                // Spanned; plain text is stored as it is.
                if (charSequence2 != null) {
                    bundle.putCharSequence(SubtitleCue.FIELD_TEXT, charSequence2);
                    if (charSequence2 instanceof Spanned) {
                        Spanned spanned = (Spanned) charSequence2;
                        String startKey = CustomSpanBundler.FIELD_START;
                        ArrayList arrayList = new ArrayList();
                        // Each span class is collected over the whole text and tagged with the
                        // type code that kind 23 expects: 1 for ruby, 2 for emphasis and 3 for
                        // horizontal-in-vertical, which carries no params.
                        RubyTextSpan[] rubySpans = (RubyTextSpan[]) spanned.getSpans(0, spanned.length(), RubyTextSpan.class);
                        for (RubyTextSpan rubySpan : rubySpans) {
                            rubySpan.getClass();
                            Bundle bundle2 = new Bundle();
                            bundle2.putString(RubyTextSpan.FIELD_TEXT, rubySpan.text);
                            bundle2.putInt(RubyTextSpan.FIELD_POSITION, rubySpan.position);
                            arrayList.add(CustomSpanBundler.bundleSpan(spanned, rubySpan, 1, bundle2));
                        }
                        EmphasisMarkSpan[] emphasisSpans = (EmphasisMarkSpan[]) spanned.getSpans(0, spanned.length(), EmphasisMarkSpan.class);
                        for (EmphasisMarkSpan emphasisSpan : emphasisSpans) {
                            emphasisSpan.getClass();
                            Bundle bundle3 = new Bundle();
                            bundle3.putInt(EmphasisMarkSpan.FIELD_MARK_SHAPE, emphasisSpan.markShape);
                            bundle3.putInt(EmphasisMarkSpan.FIELD_MARK_FILL, emphasisSpan.markFill);
                            bundle3.putInt(EmphasisMarkSpan.FIELD_POSITION, emphasisSpan.position);
                            arrayList.add(CustomSpanBundler.bundleSpan(spanned, emphasisSpan, 2, bundle3));
                        }
                        HorizontalInVerticalSpan[] horizontalSpans = (HorizontalInVerticalSpan[]) spanned.getSpans(0, spanned.length(), HorizontalInVerticalSpan.class);
                        for (HorizontalInVerticalSpan horizontalSpan : horizontalSpans) {
                            arrayList.add(CustomSpanBundler.bundleSpan(spanned, horizontalSpan, 3, null));
                        }
                        // An empty list is not stored, so kind 23 finds no span key and keeps the
                        // text without building a SpannableString.
                        if (!arrayList.isEmpty()) {
                            bundle.putParcelableArrayList(SubtitleCue.FIELD_CUSTOM_SPANS, arrayList);
                        }
                    }
                }
                // Every field is written unconditionally, including both members of the line pair
                // and the text size pair, so kind 23 always takes its pair branches for a Bundle
                // made here.
                bundle.putSerializable(SubtitleCue.FIELD_TEXT_ALIGNMENT, cue.textAlignment);
                bundle.putSerializable(SubtitleCue.FIELD_MULTI_ROW_ALIGNMENT, cue.multiRowAlignment);
                bundle.putFloat(SubtitleCue.FIELD_LINE, cue.line);
                bundle.putInt(SubtitleCue.FIELD_LINE_TYPE, cue.lineType);
                bundle.putInt(SubtitleCue.FIELD_LINE_ANCHOR, cue.lineAnchor);
                bundle.putFloat(SubtitleCue.FIELD_POSITION, cue.position);
                bundle.putInt(SubtitleCue.FIELD_POSITION_ANCHOR, cue.positionAnchor);
                bundle.putInt(SubtitleCue.FIELD_TEXT_SIZE_TYPE, cue.textSizeType);
                bundle.putFloat(SubtitleCue.FIELD_TEXT_SIZE, cue.textSize);
                bundle.putFloat(SubtitleCue.FIELD_SIZE, cue.size);
                bundle.putFloat(SubtitleCue.FIELD_BITMAP_HEIGHT, cue.bitmapHeight);
                bundle.putBoolean(SubtitleCue.FIELD_WINDOW_COLOR_SET, cue.windowColorSet);
                bundle.putInt(SubtitleCue.FIELD_WINDOW_COLOR, cue.windowColor);
                bundle.putInt(SubtitleCue.FIELD_VERTICAL_TYPE, cue.verticalType);
                bundle.putFloat(SubtitleCue.FIELD_SHEAR_DEGREES, cue.shearDegrees);
                // Bitmaps are always stored as PNG bytes, never as a Parcelable, so kind 23
                // reaches its byte-array fallback. The quality argument 0 has no effect for
                // lossless PNG.
                if (bitmap2 != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    Preconditions2.checkArgument(bitmap2.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream));
                    bundle.putByteArray(SubtitleCue.FIELD_BITMAP_BYTES, byteArrayOutputStream.toByteArray());
                }
                return bundle;
            }
            case 25: {
                Object value;
                long j = ((TimedCues) obj).durationUs;
                // That exact value, Long.MIN_VALUE plus one, is returned as 0; any other duration,
                // negative ones included, is returned boxed unchanged.
                if (j == -9223372036854775807L) {
                    value = 0L;
                } else {
                    value = Long.valueOf(j);
                }
                return value;
            }
            default: {
                // Any other kind casts the argument to IntHolder, so a wrong argument type throws
                // ClassCastException here.
                return com.google.common.collect.z.of(Integer.valueOf(((IntHolder) obj).value));
            }
        }
    }

    /**
     * Ignores kind. It builds a result map for the given validation and posts it to
     * ThreeDsHolder.handler, so delivery happens later on that handler's thread, not within this
     * call.
     */
    @Override
    public void reportThreeDsResult(
            final Context context,
            final ThreeDsValidation result,
            final String serverJwt
    ) {
        try {
            // The map is held in a MutableRef because several branches replace it outright, and
            // the posted DelayedCallback receives the ref rather than a map.
            final MutableRef batch = new MutableRef();
            batch.element =
                    new LinkedHashMap<>();
            ThreeDsActionCode actionCode = result.getActionCode();
            // The case numbers are positions taken from ActionCodeSwitchMap, not raw ordinals. A
            // null action code maps to -1 and falls to the default branch, so the toString calls
            // in cases 1 to 6 never meet null.
            switch (actionCode == null ? -1 : ActionCodeSwitchMap.$SwitchMap$unnamed$ThreeDsActionCode[actionCode.ordinal()]) {
                case 1:
                    String msg = "3DS Success - Server JWT received";

                    System.out.println(msg);
                    // Only this branch reports success. It adds the server JWT, and a null JWT is
                    // stored as an empty string.
                    batch.element = MapFactory.mutableMapOf(
                            new kotlin.Pair<>("isSuccess", true),
                            new kotlin.Pair<>(
                                    "serverJWT",
                                    serverJwt != null
                                            ? serverJwt
                                            : ""
                            )
                    );
                    // org.json put removes a key whose value is null, so any null error number,
                    // description or payment is left out of validateResponse instead of being
                    // written as null.
                    JSONObject json = new JSONObject();
                    json.put(
                            "actionCode",
                            result.getActionCode().toString()
                    );
                    json.put(
                            "errorNumber",
                            result.getErrorNumber()
                    );
                    json.put(
                            "errorDescription",
                            result.getErrorDescription()
                    );
                    json.put(
                            "payment",
                            result.getPayment()
                    );
                    ((Map) batch.element)
                            .put("validateResponse", json.toString());
                    break;
                case 2:
                    // Unlike the other branches, this one keeps the initial empty map, so its
                    // result holds only validateResponse and has no isSuccess key.
                    JSONObject json1 = new JSONObject();
                    json1.put("actionCode",
                            result.getActionCode().toString()
                    );
                    json1.put(
                            "errorNumber",
                            result.getErrorNumber()
                    );
                    json1.put(
                            "errorDescription",
                            result.getErrorDescription()
                    );
                    json1.put(
                            "payment",
                            result.getPayment()
                    );
                    ((Map) batch.element)
                            .put(
                                    "validateResponse",
                                    json1.toString()
                            );
                    break;
                case 3:
                    String failureMsg = "3DS Failure: " + result;

                    System.out.println(failureMsg);
                    // Cases 3 to 6 all report isSuccess false with the same validateResponse JSON;
                    // only case 3 also prints the result.
                    batch.element = MapFactory.mutableMapOf(
                            new kotlin.Pair<>("isSuccess", false)
                    );
                    JSONObject json2 = new JSONObject();
                    json2.put(
                            "actionCode",
                            result.getActionCode().toString()
                    );
                    json2.put(
                            "errorNumber",
                            result.getErrorNumber()
                    );
                    json2.put(
                            "errorDescription",
                            result.getErrorDescription()
                    );
                    json2.put(
                            "payment",
                            result.getPayment()
                    );
                    ((Map) batch.element)
                            .put("validateResponse", json2.toString());
                    break;
                case 4:
                    batch.element = MapFactory.mutableMapOf(
                            new kotlin.Pair<>("isSuccess", false)
                    );
                    JSONObject json3 = new JSONObject();
                    json3.put("actionCode",
                            result.getActionCode().toString()
                    );
                    json3.put(
                            "errorNumber",
                            result.getErrorNumber()
                    );
                    json3.put(
                            "errorDescription",
                            result.getErrorDescription()
                    );
                    json3.put(
                            "payment",
                            result.getPayment()
                    );
                    ((Map) batch.element)
                            .put(
                                    "validateResponse",
                                    json3.toString()
                            );
                    break;
                case 5:
                    batch.element = MapFactory.mutableMapOf(
                            new kotlin.Pair<>("isSuccess", false)
                    );
                    JSONObject json4 = new JSONObject();
                    json4.put("actionCode",
                            result.getActionCode().toString()
                    );
                    json4.put(
                            "errorNumber",
                            result.getErrorNumber()
                    );
                    json4.put(
                            "errorDescription",
                            result.getErrorDescription()
                    );
                    json4.put(
                            "payment",
                            result.getPayment()
                    );
                    ((Map) batch.element)
                            .put(
                                    "validateResponse",
                                    json4.toString()
                            );
                    break;
                case 6:
                    batch.element = MapFactory.mutableMapOf(
                            new kotlin.Pair<>("isSuccess", false)
                    );
                    JSONObject json5 = new JSONObject();
                    json5.put("actionCode",
                            result.getActionCode().toString()
                    );
                    json5.put(
                            "errorNumber",
                            result.getErrorNumber()
                    );
                    json5.put(
                            "errorDescription",
                            result.getErrorDescription()
                    );
                    json5.put(
                            "payment",
                            result.getPayment()
                    );
                    ((Map) batch.element)
                            .put(
                                    "validateResponse",
                                    json5.toString()
                            );
                    break;
                default:
                    // Unmapped or null action codes get no JSON, only isSuccess false, actionCode
                    // unknown and a message naming the code, which reads null for a null code.
                    batch.element = MapFactory.mutableMapOf(
                            new kotlin.Pair<>("isSuccess", false),
                            new kotlin.Pair<>("actionCode", "unknown"),
                            new kotlin.Pair<>(
                                    "msg",
                                    "Unknown 3DS action code: "
                                            + result.getActionCode()
                            )
                    );
                    break;
            }
            // Every branch reaches this post, so each call sends exactly one map unless a put
            // throws first.
            ThreeDsHolder.handler.post(
                    new DelayedCallback(
                            batch,
                            0
                    )
            );
        } catch (Throwable thrown) {
            // Any failure, including a JSONException from put, is rethrown as it is, and nothing
            // is posted.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked after erasure and never fails. The method never returns, and its
        // RuntimeException return type only lets the caller write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
