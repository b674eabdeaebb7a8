/*
 * Gathers many small, unrelated interface implementations into one stateless class, so a single
 * instance can be handed to callers that each expect a different callback or factory. Its real
 * work falls into a few groups: decoding base64 image data URLs into byte streams, binding record
 * classes to encoder objects, building and copying entries for a map segment whose entries share
 * the segment's queueForKeys, and turning a detected text element into a RecognizedText. The other
 * methods either make a new object (list, message digest, loader, executor wrapper) or do nothing and
 * return at once. No method reads or writes shared state.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Base64;

import com.google.firebase.annotations.concurrent.UiThread;
import com.google.firebase.components.Qualified;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.Provider;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class CodecHub implements ByteRangeReader, BitmapDecodeCallbacks, EntryHelper, NodeTransformer, ValueConverter, ProviderEngine, InstanceConstructor, ScrollFeedback, ComponentProvider, LoaderFactory, SnapshotConverter {
   /**
    * Five shared instances; the class declares no instance fields, so they behave the same and
    * differ only by object identity.
    */
   public static final CodecHub DEFAULT = new CodecHub();
   public static final CodecHub SECONDARY = new CodecHub();
   public static final CodecHub TERTIARY = new CodecHub();
   public static final CodecHub QUATERNARY = new CodecHub();
   public static final CodecHub QUINARY = new CodecHub();

   /**
    * Accepts only strings that start with "data:image" and whose header, the text before the first
    * comma, ends with ";base64". It then decodes everything after that comma into an in-memory
    * stream. Each rejected form goes to CameraCallbackHelper.throwIllegalArgument with its own
    * message.
    */
   public static ByteArrayInputStream decodeDataUrl(String dataUrl) {
      if (dataUrl.startsWith("data:image")) {
         // indexOf returns -1 when the character is absent, which sends the call to the "Missing
         // comma" branch below.
         int commaIndex = dataUrl.indexOf(44);
         if (commaIndex != -1) {
            // Only the header is checked, so a comma inside the payload is left for the decoder.
            // For example, "data:image/png;base64,<payload>" has the header
            // "data:image/png;base64" and passes, while "data:image/png,xyz" has the header
            // "data:image/png" and is rejected as not base64.
            if (dataUrl.substring(0, commaIndex).endsWith(";base64")) {
               // Flag 0 is Base64.DEFAULT. A payload that is not valid base64 makes Base64.decode
               // throw IllegalArgumentException, and an empty payload gives an empty stream.
               byte[] bytes = Base64.decode(dataUrl.substring(commaIndex + 1), 0);
               return new ByteArrayInputStream(bytes);
            } else {
               CameraCallbackHelper.throwIllegalArgument("Not a base64 image data URL.");
               // This null is returned only if the helper call above returns without throwing; the
               // same holds for the two later null returns.
               return null;
            }
         } else {
            CameraCallbackHelper.throwIllegalArgument("Missing comma in data URL.");
            return null;
         }
      } else {
         CameraCallbackHelper.throwIllegalArgument("Not a valid image data URL.");
         return null;
      }
   }

   /**
    * Makes one registerEncoder call per record class, each pairing that class with the static
    * field a of the matching class in the mlkit_vision_common package. Every call is independent,
    * so a class can be added or removed by adding or deleting its line. The registry decides what
    * happens when the same class is registered twice.
    */
   public void registerMappers(EncoderRegistry registry) {
      registry.registerEncoder(VisionRecordM1.class, com.google.android.gms.internal.mlkit_vision_common.m1.a);
      registry.registerEncoder(VisionRecordL3.class, com.google.android.gms.internal.mlkit_vision_common.l3.a);
      registry.registerEncoder(VisionRecordN1.class, com.google.android.gms.internal.mlkit_vision_common.n1.a);
      registry.registerEncoder(VisionRecordP1.class, com.google.android.gms.internal.mlkit_vision_common.p1.a);
      registry.registerEncoder(VisionRecordO1.class, com.google.android.gms.internal.mlkit_vision_common.o1.a);
      registry.registerEncoder(VisionRecordQ1.class, com.google.android.gms.internal.mlkit_vision_common.q1.a);
      registry.registerEncoder(VisionRecordV0.class, com.google.android.gms.internal.mlkit_vision_common.v0.a);
      registry.registerEncoder(VisionRecordU0.class, com.google.android.gms.internal.mlkit_vision_common.u0.a);
      registry.registerEncoder(VisionRecordF1.class, com.google.android.gms.internal.mlkit_vision_common.f1.a);
      registry.registerEncoder(VisionRecordD3.class, com.google.android.gms.internal.mlkit_vision_common.d3.a);
      registry.registerEncoder(VisionRecordT0.class, com.google.android.gms.internal.mlkit_vision_common.t0.a);
      registry.registerEncoder(VisionRecordS0.class, com.google.android.gms.internal.mlkit_vision_common.s0.a);
      registry.registerEncoder(VisionRecordB2.class, com.google.android.gms.internal.mlkit_vision_common.b2.a);
      registry.registerEncoder(VisionRecordB1.class, com.google.android.gms.internal.mlkit_vision_common.b1.a);
      registry.registerEncoder(VisionRecordD1.class, com.google.android.gms.internal.mlkit_vision_common.d1.a);
      registry.registerEncoder(VisionRecordA1.class, com.google.android.gms.internal.mlkit_vision_common.a1.a);
      registry.registerEncoder(VisionRecordC2.class, com.google.android.gms.internal.mlkit_vision_common.c2.a);
      registry.registerEncoder(VisionRecordA3.class, com.google.android.gms.internal.mlkit_vision_common.a3.a);
      registry.registerEncoder(VisionRecordB3.class, com.google.android.gms.internal.mlkit_vision_common.b3.a);
      registry.registerEncoder(VisionRecordZ2.class, com.google.android.gms.internal.mlkit_vision_common.z2.a);
      registry.registerEncoder(VisionRecordW1.class, com.google.android.gms.internal.mlkit_vision_common.w1.a);
      registry.registerEncoder(VisionRecordC0.class, com.google.android.gms.internal.mlkit_vision_common.c0.a);
      registry.registerEncoder(VisionRecordX1.class, com.google.android.gms.internal.mlkit_vision_common.x1.a);
      registry.registerEncoder(VisionRecordH2.class, com.google.android.gms.internal.mlkit_vision_common.h2.a);
      registry.registerEncoder(VisionRecordK2.class, com.google.android.gms.internal.mlkit_vision_common.k2.a);
      registry.registerEncoder(VisionRecordJ2.class, com.google.android.gms.internal.mlkit_vision_common.j2.a);
      registry.registerEncoder(ObjectsUtil.class, com.google.android.gms.internal.mlkit_vision_common.i2.a);
      registry.registerEncoder(VisionRecordP2.class, com.google.android.gms.internal.mlkit_vision_common.p2.a);
      registry.registerEncoder(VisionRecordQ2.class, com.google.android.gms.internal.mlkit_vision_common.q2.a);
      registry.registerEncoder(VisionRecordS2.class, com.google.android.gms.internal.mlkit_vision_common.s2.a);
      registry.registerEncoder(VisionRecordR2.class, com.google.android.gms.internal.mlkit_vision_common.r2.a);
      registry.registerEncoder(VisionRecordV1.class, com.google.android.gms.internal.mlkit_vision_common.v1.a);
      registry.registerEncoder(VisionRecordT2.class, com.google.android.gms.internal.mlkit_vision_common.t2.a);
      registry.registerEncoder(VisionRecordU2.class, com.google.android.gms.internal.mlkit_vision_common.u2.a);
      registry.registerEncoder(VisionRecordV2.class, com.google.android.gms.internal.mlkit_vision_common.v2.a);
      registry.registerEncoder(VisionRecordW2.class, com.google.android.gms.internal.mlkit_vision_common.w2.a);
      registry.registerEncoder(VisionRecordX2.class, com.google.android.gms.internal.mlkit_vision_common.x2.a);
      registry.registerEncoder(VisionRecordY2.class, com.google.android.gms.internal.mlkit_vision_common.y2.a);
      registry.registerEncoder(VisionRecordL2.class, com.google.android.gms.internal.mlkit_vision_common.l2.a);
      registry.registerEncoder(VisionRecordK1.class, com.google.android.gms.internal.mlkit_vision_common.k1.a);
      registry.registerEncoder(VisionRecordN2.class, com.google.android.gms.internal.mlkit_vision_common.n2.a);
      registry.registerEncoder(VisionRecordM2.class, com.google.android.gms.internal.mlkit_vision_common.m2.a);
      registry.registerEncoder(VisionRecordO2.class, com.google.android.gms.internal.mlkit_vision_common.o2.a);
      registry.registerEncoder(VisionRecordC3.class, com.google.android.gms.internal.mlkit_vision_common.c3.a);
      registry.registerEncoder(VisionRecordQ3.class, com.google.android.gms.internal.mlkit_vision_common.q3.a);
      registry.registerEncoder(VisionRecordH0.class, com.google.android.gms.internal.mlkit_vision_common.h0.a);
      registry.registerEncoder(VisionRecordF0.class, com.google.android.gms.internal.mlkit_vision_common.f0.a);
      registry.registerEncoder(VisionRecordE0.class, com.google.android.gms.internal.mlkit_vision_common.e0.a);
      registry.registerEncoder(VisionRecordG0.class, com.google.android.gms.internal.mlkit_vision_common.g0.a);
      registry.registerEncoder(VisionRecordJ0.class, com.google.android.gms.internal.mlkit_vision_common.j0.a);
      registry.registerEncoder(VisionRecordI0.class, com.google.android.gms.internal.mlkit_vision_common.i0.a);
      registry.registerEncoder(VisionRecordK0.class, com.google.android.gms.internal.mlkit_vision_common.k0.a);
      registry.registerEncoder(VisionRecordL0.class, com.google.android.gms.internal.mlkit_vision_common.l0.a);
      registry.registerEncoder(VisionRecordM0.class, com.google.android.gms.internal.mlkit_vision_common.m0.a);
      registry.registerEncoder(VisionRecordN0.class, com.google.android.gms.internal.mlkit_vision_common.n0.a);
      registry.registerEncoder(VisionRecordO0.class, com.google.android.gms.internal.mlkit_vision_common.o0.a);
      registry.registerEncoder(VisionRecordY.class, com.google.android.gms.internal.mlkit_vision_common.y.a);
      registry.registerEncoder(VisionRecordA0.class, com.google.android.gms.internal.mlkit_vision_common.a0.a);
      registry.registerEncoder(VisionRecordZ.class, com.google.android.gms.internal.mlkit_vision_common.z.a);
      registry.registerEncoder(VisionRecordI1.class, com.google.android.gms.internal.mlkit_vision_common.i1.a);
      registry.registerEncoder(VisionRecordW0.class, com.google.android.gms.internal.mlkit_vision_common.w0.a);
      registry.registerEncoder(VisionRecordC.class, com.google.android.gms.internal.mlkit_vision_common.c.a);
      registry.registerEncoder(VisionRecordD.class, com.google.android.gms.internal.mlkit_vision_common.d.a);
      registry.registerEncoder(VisionRecordY0.class, com.google.android.gms.internal.mlkit_vision_common.y0.a);
      registry.registerEncoder(VisionRecordE.class, com.google.android.gms.internal.mlkit_vision_common.e.a);
      registry.registerEncoder(CollectionArrays.class, com.google.android.gms.internal.mlkit_vision_common.f.a);
      registry.registerEncoder(VisionRecordK.class, com.google.android.gms.internal.mlkit_vision_common.k.a);
      registry.registerEncoder(VisionRecordL.class, com.google.android.gms.internal.mlkit_vision_common.l.a);
      registry.registerEncoder(VisionRecordG.class, com.google.android.gms.internal.mlkit_vision_common.g.a);
      registry.registerEncoder(VisionRecordH.class, com.google.android.gms.internal.mlkit_vision_common.h.a);
      registry.registerEncoder(VisionRecordO.class, com.google.android.gms.internal.mlkit_vision_common.o.a);
      registry.registerEncoder(VisionRecordP.class, com.google.android.gms.internal.mlkit_vision_common.p.a);
      registry.registerEncoder(VisionRecordQ.class, com.google.android.gms.internal.mlkit_vision_common.q.a);
      registry.registerEncoder(VisionRecordR.class, com.google.android.gms.internal.mlkit_vision_common.r.a);
      registry.registerEncoder(VisionRecordW.class, com.google.android.gms.internal.mlkit_vision_common.w.a);
      registry.registerEncoder(VisionRecordX.class, com.google.android.gms.internal.mlkit_vision_common.x.a);
      registry.registerEncoder(VisionRecordS.class, com.google.android.gms.internal.mlkit_vision_common.s.a);
      registry.registerEncoder(VisionRecordT.class, com.google.android.gms.internal.mlkit_vision_common.t.a);
      registry.registerEncoder(VisionRecordU.class, com.google.android.gms.internal.mlkit_vision_common.u.a);
      registry.registerEncoder(VisionRecordV.class, com.google.android.gms.internal.mlkit_vision_common.v.a);
      registry.registerEncoder(VisionRecordG3.class, com.google.android.gms.internal.mlkit_vision_common.g3.a);
      registry.registerEncoder(VisionRecordX0.class, com.google.android.gms.internal.mlkit_vision_common.x0.a);
      registry.registerEncoder(VisionRecordU1.class, com.google.android.gms.internal.mlkit_vision_common.u1.a);
      registry.registerEncoder(VisionRecordT1.class, com.google.android.gms.internal.mlkit_vision_common.t1.a);
      registry.registerEncoder(VisionRecordC1.class, com.google.android.gms.internal.mlkit_vision_common.c1.a);
      registry.registerEncoder(VisionRecordF3.class, com.google.android.gms.internal.mlkit_vision_common.f3.a);
      registry.registerEncoder(ParcelReader.class, com.google.android.gms.internal.mlkit_vision_common.e3.a);
      registry.registerEncoder(VisionRecordH3.class, com.google.android.gms.internal.mlkit_vision_common.h3.a);
      registry.registerEncoder(VisionRecordG1.class, com.google.android.gms.internal.mlkit_vision_common.g1.a);
      registry.registerEncoder(VisionRecordS3.class, com.google.android.gms.internal.mlkit_vision_common.s3.a);
      registry.registerEncoder(VisionRecordT3.class, com.google.android.gms.internal.mlkit_vision_common.t3.a);
      registry.registerEncoder(CloseUtils2.class, com.google.android.gms.internal.mlkit_vision_common.r3.a);
      registry.registerEncoder(VisionRecordI3.class, com.google.android.gms.internal.mlkit_vision_common.i3.a);
      registry.registerEncoder(RequestRecord.class, com.google.android.gms.internal.mlkit_vision_common.h1.a);
      registry.registerEncoder(VisionRecordL1.class, com.google.android.gms.internal.mlkit_vision_common.l1.a);
      registry.registerEncoder(VisionRecordD0.class, com.google.android.gms.internal.mlkit_vision_common.d0.a);
      registry.registerEncoder(VisionRecordE1.class, com.google.android.gms.internal.mlkit_vision_common.e1.a);
      registry.registerEncoder(VisionRecordJ1.class, com.google.android.gms.internal.mlkit_vision_common.j1.a);
      registry.registerEncoder(VisionRecordZ0.class, com.google.android.gms.internal.mlkit_vision_common.z0.a);
      registry.registerEncoder(VisionRecordS1.class, com.google.android.gms.internal.mlkit_vision_common.s1.a);
      registry.registerEncoder(VisionRecordR1.class, com.google.android.gms.internal.mlkit_vision_common.r1.a);
      registry.registerEncoder(VisionRecordB.class, com.google.android.gms.internal.mlkit_vision_common.b.a);
      registry.registerEncoder(VisionRecordN3.class, com.google.android.gms.internal.mlkit_vision_common.n3.a);
      registry.registerEncoder(VisionRecordP3.class, com.google.android.gms.internal.mlkit_vision_common.p3.a);
      registry.registerEncoder(Streams.class, com.google.android.gms.internal.mlkit_vision_common.o3.a);
      registry.registerEncoder(VisionRecordB0.class, com.google.android.gms.internal.mlkit_vision_common.b0.a);
      registry.registerEncoder(VisionRecordR0.class, com.google.android.gms.internal.mlkit_vision_common.r0.a);
      registry.registerEncoder(VisionRecordQ0.class, com.google.android.gms.internal.mlkit_vision_common.q0.a);
      registry.registerEncoder(VisionRecordP0.class, com.google.android.gms.internal.mlkit_vision_common.p0.a);
      registry.registerEncoder(VisionRecordY1.class, com.google.android.gms.internal.mlkit_vision_common.y1.a);
      registry.registerEncoder(VisionRecordA2.class, com.google.android.gms.internal.mlkit_vision_common.a2.a);
      registry.registerEncoder(ProgressState.class, com.google.android.gms.internal.mlkit_vision_common.z1.a);
      registry.registerEncoder(VisionRecordI.class, com.google.android.gms.internal.mlkit_vision_common.i.a);
      registry.registerEncoder(VisionRecordJ.class, com.google.android.gms.internal.mlkit_vision_common.j.a);
      registry.registerEncoder(VisionRecordD2.class, com.google.android.gms.internal.mlkit_vision_common.d2.a);
      registry.registerEncoder(VisionRecordG2.class, com.google.android.gms.internal.mlkit_vision_common.g2.a);
      registry.registerEncoder(VisionRecordE2.class, com.google.android.gms.internal.mlkit_vision_common.e2.a);
      registry.registerEncoder(VisionRecordF2.class, com.google.android.gms.internal.mlkit_vision_common.f2.a);
      registry.registerEncoder(ByteBoolean.class, com.google.android.gms.internal.mlkit_vision_common.m.a);
      registry.registerEncoder(VisionRecordN.class, com.google.android.gms.internal.mlkit_vision_common.n.a);
      registry.registerEncoder(VisionRecordK3.class, com.google.android.gms.internal.mlkit_vision_common.k3.a);
      registry.registerEncoder(CredentialOption.class, com.google.android.gms.internal.mlkit_vision_common.j3.a);
      registry.registerEncoder(VisionRecordM3.class, com.google.android.gms.internal.mlkit_vision_common.m3.a);
   }

   /**
    * Both scroll feedback callbacks are empty, so scroll limit and scroll progress events are
    * received and dropped.
    */
   @Override
   public void onScrollLimit(int deviceId, int source, int axis, boolean isStart) {
   }

   @Override
   public void onScrollProgress(int deviceId, int source, int axis, int delta) {
   }

   /**
    * Builds a new head entry for the segment's bucket. With no following entry it makes a plain
    * WeakKeyEntry; otherwise it makes a LinkedWeakKeyEntry that points to next. Both kinds are
    * tied to the segment's queueForKeys. The segment and next must be the weak-key types, or the
    * casts throw ClassCastException.
    */
   @Override
   public HashEntry createEntry(MapSegment segment, Object key, int hash, HashEntry next) {
      WeakKeySegment weakSegment = (WeakKeySegment)segment;
      WeakKeyEntry nextEntry = (WeakKeyEntry)next;
      return (nextEntry == null ? new WeakKeyEntry(weakSegment.queueForKeys, key, hash) : new LinkedWeakKeyEntry(weakSegment.queueForKeys, key, hash, nextEntry));
   }

   @Override
   public MapSegment createRecord(InternalMap map, int initialCapacity) {
      return new WeakKeySegment(map, initialCapacity);
   }

   /**
    * The two strength getters return fixed values, STRONG here and WEAK below, whatever the map or
    * segment.
    */
   @Override
   public ReferenceStrength getReferenceStrength() {
      return ReferenceStrength.STRONG;
   }

   @Override
   public ReferenceStrength getWeakReferenceStrength() {
      return ReferenceStrength.WEAK;
   }

   /**
    * Returns a new array holding length bytes of source, starting at offset. For example, offset 2
    * and length 3 on a 10-byte source copies source[2..4]. A negative length throws
    * NegativeArraySizeException, and a range past the end of source makes arraycopy throw
    * IndexOutOfBoundsException.
    */
   @Override
   public byte[] copyRange(int offset, int length, byte[] source) {
      byte[] copy = new byte[length];
      System.arraycopy(source, offset, copy, 0, length);
      return copy;
   }

   @Override
   public Object newList() {
      return new ArrayList();
   }

   @Override
   public Object createKeyFactory(Provider provider) {
      try {
         return provider == null ? MessageDigest.getInstance("SHA-512") : MessageDigest.getInstance("SHA-512", provider);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void reset() {
   }

   @Override
   public DataLoader createModelLoader(Registry registry) {
      return new ImageUrlStreamLoader(registry.buildLoader(ImageUrl.class, InputStream.class));
   }

   @Override
   public Object convert(Object value) {
      return value.toString();
   }

   @Override
   public Object provideExecutor(DependencyContainer container) {
      Executor executor = (Executor)container.get(new Qualified(UiThread.class, Executor.class));
      return ExecutorDispatchers.fromExecutor(executor);
   }

   @Override
   public QueueNode transform(QueueNode node, TransformOptions options) {
      return node;
   }

   // Only verifies the argument types; the stored value is a placeholder.
   @Override
   public void checkTypes(MapSegment segment, HashEntry entry, Object value) {
      // A segment, entry or value of the wrong type fails here with ClassCastException, while null
      // passes all three casts.
      WeakKeySegment weakSegment = (WeakKeySegment)segment;
      WeakKeyEntry weakEntry = (WeakKeyEntry)entry;
      PlaceholderValue placeholder = (PlaceholderValue)value;
   }

   @Override
   public void onBitmapDecoded(BitmapRecycler pool, Bitmap bitmap) {
   }

   @Override
   public HashEntry merge(MapSegment segment, HashEntry original, HashEntry newNext) {
      WeakKeySegment weakSegment = (WeakKeySegment)segment;
      WeakKeyEntry originalEntry = (WeakKeyEntry)original;
      WeakKeyEntry nextEntry = (WeakKeyEntry)newNext;
      Object key = originalEntry.get();
      // When the original entry's get() yields null, no copy is made and null is returned, so the
      // caller can leave that entry out of the rebuilt chain.
      if (key == null) {
         return null;
      }
      int hash = originalEntry.hash;
      return (nextEntry == null ? new WeakKeyEntry(weakSegment.queueForKeys, key, hash) : new LinkedWeakKeyEntry(weakSegment.queueForKeys, key, hash, nextEntry));
   }

   @Override
   public Object convertSnapshot(Object source) {
      DetectedTextElement element = (DetectedTextElement)source;
      float confidence = element.confidence;
      String text = element.text;
      Rect boundingBox = element.boundingBox;
      List cornerPoints = element.cornerPoints;
      String language = element.language;
      SelectorFunction mapper = new SelectorFunction(21);
      RecognizedText result = new RecognizedText(text, boundingBox, cornerPoints, language, confidence, ListMapper.map(element.children, mapper));
      return result;
   }

   // Rethrows any throwable without declaring checked exceptions.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The unchecked cast lets any Throwable, checked or not, leave a method that declares no
      // checked exceptions. The RuntimeException return type exists only so callers can write
      // "throw rethrow(t)" and the compiler sees that path end; the method never returns normally.
      throw (T) thrown;
   }
}
