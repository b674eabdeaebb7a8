/*
 * Implements ClientDao over one database handle for ClientEntity rows, each holding an id, a data
 * string, a data hashcode and a count. Inserts go through insertionAdapter inside a transaction,
 * three reads turn cursor rows into entities, and deletes bind an id to deleteStatement. No SQL
 * text or column name appears as a literal; each is rebuilt at runtime by a decode routine. The
 * decode routines look up helper methods by reflection and share one cache,
 * ReflectionCache.methods, keyed by fixed integers. Static counters are advanced all through the
 * code, and in some places their parity picks between branches.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.database.dao;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.CancellationSignal;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.decoder.state.BlockState;
import com.decoder.state.IndexState;
import com.decoder.state.QueryState;
import com.decoder.state.XorState;

import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.ClientEntity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import unnamed.Ez;
import unnamed.FY0;
import unnamed.JO;
import unnamed.ReflectionCache;
import unnamed.dA;
import unnamed.k61;
import unnamed.vx;

/**
 * Every operation works through the single database handle given to the constructor; the adapter
 * and the delete statement are built against that same handle, so inserts, reads and deletes never
 * reach different databases.
 */
public final class EventDao3 implements ClientDao {
   /**
    * Byte source for decodeName. It starts null, but the static block calls initTables before
    * anything else, so an array is in place before any name is decoded.
    */
   private static byte[] keyBytes = null;
   private static int keyOffset = 0;
   /**
    * Read by decodeQuery in place of byteTable, both for the length when no byte table exists and
    * for the characters when hasTable is 0; entries are XOR-ed with the same 64-bit constant and
    * narrowed to short.
    */
   private static short[] shortTable;
   // Counters that only steer the obfuscated control flow.
   private static int decodeCounter;
   private static int decodeParity;
   private static int dispatchSeed;
   private static int dispatchState;
   /**
    * tableOffset, lengthKey and builderKey are passed to the reflective helpers inside decodeQuery
    * on every call: lengthKey with lengthSeed to get the length, tableOffset with position to pick
    * a table index, and builderKey with builderSeed to produce the first character. They are part
    * of the input of every query decoded here.
    */
   private static int tableOffset;
   private static int lengthKey;
   private static int builderKey;
   /**
    * Table that decodeQuery walks backwards, one entry per output character after the first,
    * XOR-ing each entry with a fixed 64-bit constant and narrowing it to a byte.
    */
   private static byte[] byteTable;
   /**
    * Handed to the helper calls that run every operation, used for all transactions, and also
    * passed to the super constructors of the adapter and the delete statement.
    */
   final FY0 database;
   /**
    * insert passes the whole entity array to this adapter's insertAndReturnIdsList in one call;
    * its bindEntity fixes which ClientEntity field fills which placeholder.
    */
   final JO insertionAdapter;
   /**
    * Reusable prepared statement with one placeholder, which deleteById fills with the id; each
    * acquire in deleteById is paired with a release in a finally block.
    */
   final k61 deleteStatement;

   static {
      // Runs first in the static block, so keyBytes already holds an array before any code of this
      // class can call decodeName.
      initTables();
      decodeCounter = 0;
      decodeParity = 1;
      dispatchSeed = 0;
      dispatchState = 1;
      tableOffset = -1080808597;
      lengthKey = 760985927;
      builderKey = 202223070;
      byteTable = new byte[]{};
   }

   @Override
   public Object insert(ClientEntity[] entities, Continuation<? super List<Long>> continuation) {
      // The anonymous Callable captures dao and entities, so the work it does later still reaches
      // the same database and adapter.
      EventDao3 dao = this;
      // The database, the flag true, the work and the continuation go to vx.b, and whatever it
      // returns is passed straight back. This is the shape a Kotlin suspend function takes when
      // called from Java. deleteById uses the same helper with true, while the three reads use
      // vx.a with false and a cancellation signal.
      Object result = vx.b(this.database, true, new Callable() {
         @Override
         @NonNull
         public Object call() throws Exception {
            return insertAll();
         }

         @NonNull
         public List<Long> insertAll() throws Exception {
            // The transaction opens before the adapter writes any row. setTransactionSuccessful is
            // reached only when insertAndReturnIdsList returns without throwing, and
            // endTransaction runs in finally on both paths, so a failure on any row leaves the
            // whole batch unmarked.
            dao.database.beginTransaction();
            List<Long> ids;
            try {
               ids = dao.insertionAdapter.insertAndReturnIdsList(entities);
               dao.database.setTransactionSuccessful();
            } finally {
               dao.database.endTransaction();
            }
            // ids is assigned only when the try block completes. If the insert throws, the
            // exception leaves the method after endTransaction and this line is not reached.
            return ids;
         }
      }, continuation);
      // Only a static counter changes here; the result from vx.b is returned unchanged. With
      // dispatchSeed at its initial 0, dispatchState becomes 117.
      dispatchState = (dispatchSeed + 117) % 128;
      return result;
   }

   @Override
   public Object getAll(Continuation<? super List<ClientEntity>> continuation) {
      // The return values of these platform calls are discarded; none of them feeds the query
      // below.
      Color.blue(0);
      android.os.Process.getGidForName("");
      android.os.Process.getThreadPriority(0);
      android.os.Process.getThreadPriority(0);
      TextUtils.getOffsetBefore("", 0);
      // The five decodeQuery inputs come from platform calls with fixed arguments plus literal
      // offsets. Each of the three queries uses its own set, and together with the static keys
      // they decide which characters decodeQuery builds. For example, getPackedPositionType(0L) is
      // subtracted from 7 to give lengthSeed.
      byte xorKey = (byte) (33 - KeyEvent.keyCodeFromString(""));
      int builderSeed = -559289409 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
      int lengthSeed = 7 - ExpandableListView.getPackedPositionType(0L);
      short shift = (short) (ViewConfiguration.getScrollDefaultDelay() >> 16);
      int position = 1831890431 - (ViewConfiguration.getEdgeSlop() >> 16);
      Object[] decoded = new Object[1];
      // decodeQuery reports through decoded[0] instead of a return value, and it leaves the slot
      // set only when it completes without throwing.
      decodeQuery(xorKey, builderSeed, lengthSeed, shift, position, decoded);
      // intern returns the canonical copy of the decoded text. The query is acquired with 0 bind
      // arguments, and nothing is bound before it is used.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire(((String) decoded[0]).intern(), 0);
      CancellationSignal signal = dA.a();
      EventDao3 dao = this;
      // Unlike the write paths, this call passes false and the signal from dA.a to vx.a; the
      // Callable below does all cursor work when invoked.
      Object result = vx.a(database, false, signal, new Callable() {
         private static byte[] keyBytes = null;
         private static int keyOffset = 0;
         private static int decodeCounter;
         private static int decodeParity;
         private static int callSeed;
         private static int callState;
         // Round-key source for decode. Each entry is first passed through a reflective helper,
         // and the rounds read expanded[0] to expanded[17], so this table must yield at least 18
         // keys or the final step reads past its end.
         private static int[] keyTable;

         static {
            // Sets keyBytes before the counters and keyTable are assigned, so decodeName never
            // starts from the null initial value.
            initTables();
            decodeCounter = 0;
            decodeParity = 1;
            callSeed = 0;
            callState = 1;
            keyTable = new int[]{};
         }

         // Decodes a column name with a 16-round block cipher whose steps are resolved by reflection.
         private static void decode(int[] blocks, int length, Object[] out) {
            // Any throwable raised inside, including the unwrapped cause of a failed reflective
            // call, reaches the catch at the bottom and is rethrown unchecked, so callers see it
            // without the method declaring it.
            try {
               BlockState state = new BlockState();
               char[] block = new char[4];
               // Each input int gives two output chars, one per 16-bit half; for example six ints
               // give room for twelve chars, and the last step trims the buffer to length.
               char[] chars = new char[blocks.length * 2];
               int[] keys = keyTable;
               Class<Integer> intType = int.class;
               Throwable failure;
               decoding: {
                  // First key-mapping pass: each keyTable entry goes through the helper cached
                  // under 1335554724, and the length of the mapped array then sizes expanded.
                  if (keys != null) {
                     decodeCounter = (decodeParity + 61) % 128;
                     int keyCount = keys.length;
                     int[] mapped = new int[keyCount];
                     for (int index = 0; index < keyCount; index++) {
                        decodeCounter = (decodeParity + 71) % 128;
                        int key = keys[index];
                        int value;
                        try {
                           Object[] args = {key};
                           Map cache = ReflectionCache.methods;
                           // Cache lookup. On a miss the owning class is loaded from three numbers
                           // computed from platform calls, the method name comes from decodeName,
                           // and the Method is stored under the same key, so later entries and
                           // later decodes skip the lookup. Another call site below stores under
                           // the same key, and whichever runs first fills the entry.
                           Object method = cache.get(1335554724);
                           if (method == null) {
                              long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                              float minVolume = AudioTrack.getMinVolume();
                              float complexToFloat = TypedValue.complexToFloat(0);
                              // Each ternary chain gives -1, 0 or 1 by the sign of the reading, so
                              // every loadClass argument stays within one of a literal. A positive
                              // elapsedRealtimeNanos, for instance, gives 19 - 1 = 18.
                              Class owner = (Class) ReflectionCache.loadClass(19
                                    - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                    (char) (11492 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)),
                                    204 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                              byte first = (byte) 0;
                              byte second = (byte) first;
                              Object[] name = new Object[1];
                              decodeName(first, second, (byte) second, name);
                              method = owner.getMethod((String) name[0], intType);
                              cache.put(1335554724, method);
                           }
                           // The invoke target is null, so the helper has to be static. An
                           // exception thrown inside it arrives wrapped as an
                           // InvocationTargetException, and its cause is unwrapped after the
                           // labelled block.
                           value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                           failure = thrown;
                           // break decoding abandons all remaining work and jumps straight to the
                           // cause unwrapping after the labelled block; out[0] is left unset.
                           break decoding;
                        }
                        mapped[index] = value;
                     }
                     keys = mapped;
                  }
                  // expanded takes its size from the first mapped array but its contents from a
                  // second mapping of keyTable below. Both passes walk the same table, so the
                  // arraycopy of keyCount entries fits.
                  int keyCount = keys.length;
                  int[] expanded = new int[keyCount];
                  int[] roundKeys = keyTable;
                  if (roundKeys != null) {
                     decodeParity = (decodeCounter + 73) % 128;
                     int roundCount = roundKeys.length;
                     int[] mappedRounds = new int[roundCount];
                     for (int index = 0; index < roundCount; index++) {
                        int key = roundKeys[index];
                        int value;
                        try {
                           Object[] args = {key};
                           Map cache = ReflectionCache.methods;
                           Object method = cache.get(1335554724);
                           if (method == null) {
                              long uptimeMillis = SystemClock.uptimeMillis();
                              int nameLength = 19 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                              char nameKey = (char) (AndroidCharacter.getMirror('0') + 11444);
                              double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                              Class owner = (Class) ReflectionCache.loadClass(nameLength, nameKey,
                                    204 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                              byte first = (byte) 0;
                              byte second = (byte) first;
                              Object[] name = new Object[1];
                              decodeName(first, second, (byte) second, name);
                              method = owner.getMethod((String) name[0], intType);
                              cache.put(1335554724, method);
                           }
                           value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                           failure = thrown;
                           break decoding;
                        }
                        mappedRounds[index] = value;
                     }
                     roundKeys = mappedRounds;
                  }
                  // Copies the mapped round keys into expanded, which is then reversed in place
                  // for each block and must not share storage with keyTable.
                  System.arraycopy(roundKeys, 0, expanded, 0, keyCount);
                  state.index = 0;
                  // Each pass decodes one block of two ints into four chars. This loop never
                  // writes state.index after setting it to 0, so the helper under 96984594, called
                  // with state, has to advance it for the loop to reach blocks.length.
                  rounds: while (true) {
                     int position = state.index;
                     if (position < blocks.length) {
                        decodeCounter = (decodeParity + 43) % 128;
                        int word = blocks[position];
                        char high = block[0] = (char) (word >> 16);
                        char low = block[1] = (char) word;
                        // blocks[position + 1] is read for every block, so blocks needs an even
                        // length; an odd count would index past the last int.
                        char nextHigh = block[2] = (char) (blocks[position + 1] >> 16);
                        position++;
                        char nextLow = block[3] = (char) blocks[position];
                        // The two 16-bit halves are rejoined, so left and right equal the original
                        // ints: 0x00030005 splits into high 0x0003 and low 0x0005 and rejoins as
                        // 0x00030005.
                        state.left = (high << 16) + low;
                        state.right = (nextHigh << 16) + nextLow;
                        // Reversing expanded before the rounds and again after them runs the
                        // rounds with the keys in reverse order, while leaving expanded in its
                        // original order for the next block; dropping either call breaks every
                        // later block.
                        BlockState.reverseKeys(expanded);
                        // In each of the 16 rounds, left is XOR-ed with that round's key and mixed
                        // by BlockState.mix. The helper under 351930785 turns the mix into the new
                        // right half, and the old right becomes the new left.
                        for (int round = 0; round < 16; round++) {
                           int mixed = BlockState.mix(state.left ^= expanded[round]);
                           int value;
                           try {
                              Object[] args = new Object[4];
                              args[3] = state;
                              args[2] = state;
                              args[1] = mixed;
                              args[0] = state;
                              Map cache = ReflectionCache.methods;
                              Object method = cache.get(351930785);
                              if (method == null) {
                                 int nameLength = (byte) KeyEvent.getModifierMetaStateMask() + 20;
                                 float scrollFriction = ViewConfiguration.getScrollFriction();
                                 Class owner = (Class) ReflectionCache.loadClass(nameLength,
                                       (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)
                                       - 1), 1043 - View.MeasureSpec.makeMeasureSpec(0, 0));
                                 byte first = (byte) keyBytes.length;
                                 byte second = (byte) (first - 4);
                                 Object[] name = new Object[1];
                                 decodeName(first, second, (byte) second, name);
                                 method = owner.getMethod((String) name[0], Object.class, intType, Object.class, Object.class);
                                 cache.put(351930785, method);
                              }
                              value = (Integer) ((Method) method).invoke(null, args);
                           } catch (Throwable thrown) {
                              failure = thrown;
                              break rounds;
                           }
                           state.left = state.right;
                           state.right = value;
                        }
                        // Undoes the last round's swap, then XORs right with expanded[16] and left
                        // with expanded[17]; these two final keys are why the key table needs 18
                        // entries.
                        int left = state.left;
                        int swapped = state.left = state.right;
                        state.right = left;
                        int newRight = left ^ expanded[16];
                        state.right = newRight;
                        int newLeft = swapped ^ expanded[17];
                        state.left = newLeft;
                        // Each 32-bit half becomes two chars, high half first, so the four chars
                        // keep the order in which the block was read.
                        block[0] = (char) (newLeft >>> 16);
                        block[1] = (char) newLeft;
                        block[2] = (char) (newRight >>> 16);
                        block[3] = (char) newRight;
                        BlockState.reverseKeys(expanded);
                        // Chars land at offset * 2 for the block starting at int offset; if the
                        // index steps by two per block, blocks 0, 2 and 4 fill chars 0-3, 4-7 and
                        // 8-11.
                        int offset = state.index;
                        chars[offset * 2] = block[0];
                        chars[offset * 2 + 1] = block[1];
                        chars[offset * 2 + 2] = block[2];
                        chars[offset * 2 + 3] = block[3];
                        // The helper under 96984594 receives state twice and returns nothing used
                        // here; after it returns, continue starts the next block with whatever
                        // index it left.
                        try {
                           Object[] args = new Object[2];
                           args[1] = state;
                           args[0] = state;
                           Map cache = ReflectionCache.methods;
                           Object method = cache.get(96984594);
                           if (method == null) {
                              int nameLength = android.os.Process.getGidForName("") + 21;
                              char nameKey = (char) Gravity.getAbsoluteGravity(0, 0);
                              float minVolume = AudioTrack.getMinVolume();
                              Class owner = (Class) ReflectionCache.loadClass(nameLength, nameKey,
                                    1023 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                              byte first = (byte) 1;
                              byte second = (byte) (first - 1);
                              Object[] name = new Object[1];
                              decodeName(first, second, (byte) second, name);
                              method = owner.getMethod((String) name[0], Object.class, Object.class);
                              cache.put(96984594, method);
                           }
                           ((Method) method).invoke(null, args);
                           continue;
                        } catch (Throwable thrown) {
                           failure = thrown;
                           break;
                        }
                     }
                     // Only the first length chars are kept, which drops any padding in the last
                     // block; length must not exceed blocks.length * 2, or the String constructor
                     // throws.
                     out[0] = new String(chars, 0, length);
                     return;
                  }
               }
               // Reflection wraps a helper's own exception, so its cause is thrown when one
               // exists; failures without a cause, such as a missing method or class, are thrown
               // as they are.
               Throwable cause = failure.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw failure;
            } catch (Throwable undeclared) {
               // rethrow never returns normally; writing throw here only tells the compiler this
               // path ends.
               throw rethrow(undeclared);
            }
         }

         // Builds a short helper name from its three inputs: third sets where reading starts in
         // keyBytes, second sets how many bytes follow, and first sets the starting value.
         private static void decodeName(int first, int second, int third, Object[] out) {
            // The name has second * 4 + 1 bytes, so the callers' second of 0 gives last 0 and a
            // single byte.
            int last = second * 4;
            int value = first + 107;
            int position = 4 - third * 3;
            byte[] source = keyBytes;
            byte[] bytes = new byte[last + 1];
            int index = -1;
            if (source == null) {
               value = last + position;
               position++;
               index = -1;
            }
            while (true) {
               index++;
               // Index starts at -1 and is incremented before each store, so the first byte lands
               // at 0 and holds the starting value.
               bytes[index] = (byte) value;
               if (index == last) {
                  // String(bytes, 0) is the hibyte constructor: each char is the byte's unsigned
                  // value with a zero high byte, so no charset is involved.
                  out[0] = new String(bytes, 0);
                  return;
               }
               // Each later byte is a running sum: the next value adds source[position] to the
               // previous one, so one changed key byte changes every byte after it.
               value += source[position];
               position++;
            }
         }

         // Resets the key bytes and keyOffset for this callable; the static block calls it before
         // any other field is set.
         public static void initTables() {
            keyBytes = new byte[]{};
            keyOffset = 112;
         }

         @Override
         @NonNull
         public Object call() throws Exception {
            callState = (callSeed + 21) % 128;
            List<ClientEntity> list = readAll();
            int next = callSeed + 105;
            callState = next % 128;
            if (next % 2 == 0) {
               int unused = 26 / 0;
            }
            return list;
         }

         @NonNull
         public List<ClientEntity> readAll() throws Exception {
            try {
               // The cursor comes from dA.c before the inner try, so only failures after it exists
               // reach the cleanup that closes it.
               Cursor cursor = dA.c(dao.database, query, false, null);
               int idColumn;
               int dataColumn;
               int hashcodeColumn;
               int countColumn;
               List<ClientEntity> list;
               Throwable failure;
               try {
                  // Column names are decoded once, before the row loop, so the per-row reads below
                  // use only integer indexes and do no decoding.
                  int[] encodedId = {};
                  int idLength = KeyEvent.normalizeMetaState(0) + 2;
                  Object[] idName = new Object[1];
                  decode(encodedId, idLength, idName);
                  // The int from Ez.d is used as the column index in every getLong, getString and
                  // getInt call below, so a wrong decoded name shifts every value read.
                  idColumn = Ez.d(cursor, ((String) idName[0]).intern());
                  int[] encodedData = {};
                  int dataLength = 3 - TextUtils.indexOf("", '0', 0, 0);
                  Object[] dataName = new Object[1];
                  decode(encodedData, dataLength, dataName);
                  dataColumn = Ez.d(cursor, ((String) dataName[0]).intern());
                  int[] encodedHashcode = {};
                  long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                  // The sign chain adds 1 for a positive elapsedRealtimeNanos, giving a hashcode
                  // column name length of 13.
                  int hashcodeLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 12;
                  Object[] hashcodeName = new Object[1];
                  decode(encodedHashcode, hashcodeLength, hashcodeName);
                  hashcodeColumn = Ez.d(cursor, ((String) hashcodeName[0]).intern());
                  int[] encodedCount = {};
                  int countLength = 4 - (KeyEvent.getMaxKeyCode() >> 16);
                  Object[] countName = new Object[1];
                  decode(encodedCount, countLength, countName);
                  countColumn = Ez.d(cursor, ((String) countName[0]).intern());
                  // getCount presizes the list; a query with no rows yields an empty list, not
                  // null.
                  list = new ArrayList<>(cursor.getCount());
               } catch (Throwable thrown) {
                  failure = thrown;
                  cursor.close();
                  query.j();
                  throw failure;
               }
               callState = (callSeed + 23) % 128;
               try {
                  // moveToNext starts before the first row, so every row, the first included, is
                  // read, and each becomes one ClientEntity in cursor order.
                  while (cursor.moveToNext()) {
                     long rowId = cursor.getLong(idColumn);
                     String data = cursor.getString(dataColumn);
                     int hashcode = cursor.getInt(hashcodeColumn);
                     int count = cursor.getInt(countColumn);
                     // The field order is id, data, hashcode, count, matching the four column
                     // indexes resolved above.
                     list.add(new ClientEntity(rowId, data, hashcode, count));
                  }
               } catch (Throwable thrown) {
                  failure = thrown;
                  cursor.close();
                  query.j();
                  throw failure;
               }
               // Both resources are released before the list is returned, so callers never hold an
               // open cursor.
               cursor.close();
               query.j();
               return list;
            } catch (Throwable undeclared) {
               throw rethrowUnchecked(undeclared);
            }
         }

         private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so the throwable passes through unchanged and
            // the compiler does not require a throws clause for checked types.
            throw (T) thrown;
         }
      }, continuation);
      // Only static counters are updated here, from dispatchSeed; result is the value vx.a
      // returned.
      int next = dispatchSeed + 89;
      dispatchState = next % 128;
      if (next % 2 == 0) {
         throw null;
      }
      return result;
   }

   @Override
   public Object getById(long id, Continuation<? super ClientEntity> continuation) {
      // The results of these platform calls are discarded and do not feed the query.
      ViewConfiguration.getMaximumFlingVelocity();
      ExpandableListView.getPackedPositionForGroup(0);
      View.combineMeasuredStates(0, 0);
      Drawable.resolveOpacity(0, 0);
      ViewConfiguration.getDoubleTapTimeout();
      // A different set of five decodeQuery inputs gives this query its own text; the edge-slop
      // and long-press readings are shifted right, so for values under 65536 they add nothing.
      byte xorKey = (byte) (KeyEvent.normalizeMetaState(0) - 27);
      int builderSeed = -559289409 + (android.os.Process.getThreadPriority(0) + 20 >> 6);
      int lengthSeed = (ViewConfiguration.getEdgeSlop() >> 16) + 20;
      short shift = (short) (ViewConfiguration.getTouchSlop() >> 8);
      int position = 1831890399 - (ViewConfiguration.getLongPressTimeout() >> 16);
      Object[] decoded = new Object[1];
      decodeQuery(xorKey, builderSeed, lengthSeed, shift, position, decoded);
      // One bind argument is declared in acquire, and the id fills placeholder 1 right after; both
      // happen before the Callable uses the query.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire(((String) decoded[0]).intern(), 1);
      query.bindLong(1, id);
      CancellationSignal signal = dA.a();
      EventDao3 dao = this;
      // The read runs through vx.a with false and the signal from dA.a, the same way getAll does.
      Object result = vx.a(this.database, false, signal, new Callable() {
         private static byte[] keyBytes = null;
         private static int keyOffset = 0;
         private static int decodeCounter;
         private static int decodeParity;
         private static int callSeed;
         private static int callState;
         // Substitution table indexed by each input value shifted by offset; every entry is first
         // mapped by a reflective helper, and decode then indexes the mapped copy.
         private static char[] charTable;
         // Passed to the helper under -963444768, whose int result is subtracted from every
         // substituted char.
         private static int charShift;
         // useCharInput and useByteInput pick the input decode reads. The static block sets both
         // to true, so the byte path runs and returns, and the char and int-code paths are reached
         // only if useByteInput is cleared.
         private static boolean useCharInput;
         private static boolean useByteInput;

         static {
            initTables();
            decodeCounter = 0;
            decodeParity = 1;
            callSeed = 0;
            callState = 1;
            charTable = new char[]{};
            charShift = 1705809869;
            useCharInput = true;
            useByteInput = true;
         }

         // Decodes a column name through a substitution table resolved by reflection.
         private static void decode(String text, int[] codes, int offset, String encoded, Object[] out) {
            try {
               // encoded becomes the byte input, text the char input and codes the int input; only
               // the input of the path that runs is read.
               byte[] bytes = (byte[]) (encoded != null ? encoded.getBytes("") : encoded);
               Object textChars;
               if (text != null) {
                  textChars = text.toCharArray();
                  decodeCounter = (decodeParity + 19) % 128;
               } else {
                  textChars = text;
               }
               char[] chars = (char[]) textChars;
               // IndexState carries index and length between this loop and the reflective step
               // helper, which must advance index for each path to end.
               IndexState state = new IndexState();
               char[] table = charTable;
               Class<Integer> intType = int.class;
               Throwable failure;
               decoding: {
                  // Table-mapping pass: each charTable entry goes to the helper under -419499336
                  // as an int, and its Character result replaces the entry in a new array.
                  if (table != null) {
                     int tableLength = table.length;
                     char[] mapped = new char[tableLength];
                     for (int index = 0; index < tableLength; index++) {
                        char entry = table[index];
                        char value;
                        try {
                           Object[] args = {(int) entry};
                           Map cache = ReflectionCache.methods;
                           Object method = cache.get(-419499336);
                           if (method == null) {
                              int nameLength = 26 - ExpandableListView.getPackedPositionGroup(0L);
                              float pointLength = PointF.length(0.0F, 0.0F);
                              Class owner = (Class) ReflectionCache.loadClass(nameLength, (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                    (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 278);
                              byte first = (byte) 0;
                              byte second = (byte) first;
                              Object[] name = new Object[1];
                              decodeName(first, second, (byte) second, name);
                              method = owner.getMethod((String) name[0], intType);
                              cache.put(-419499336, method);
                           }
                           value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                           failure = thrown;
                           break decoding;
                        }
                        mapped[index] = value;
                     }
                     table = mapped;
                  }
                  // The shift is computed once per decode call and applied to every output char.
                  int shiftKey = charShift;
                  int shift;
                  try {
                     Object[] args = {shiftKey};
                     Map cache = ReflectionCache.methods;
                     Object method = cache.get(-963444768);
                     if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(19 - (ViewConfiguration.getPressedStateDuration() >> 16),
                              (char) (android.os.Process.getThreadPriority(0) + 20 >> 6),
                              866 - Gravity.getAbsoluteGravity(0, 0));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        decodeName(first, second, (byte) (second + 3), name);
                        method = owner.getMethod((String) name[0], intType);
                        cache.put(-963444768, method);
                     }
                     shift = (Integer) ((Method) method).invoke(null, args);
                  } catch (Throwable thrown) {
                     failure = thrown;
                     break decoding;
                  }
                  // Byte path. Output has one char per byte, and the input is read from its last
                  // byte to its first.
                  if (useByteInput) {
                     char[] result = new char[state.length = bytes.length];
                     state.index = 0;
                     while (true) {
                        int index = state.index;
                        int end = state.length;
                        if (index >= end) {
                           break;
                        }
                        decodeCounter = (decodeParity + 25) % 128;
                        end--;
                        // For bytes {3, 7}, offset 10 and shift 1, index 0 reads bytes[1] and
                        // gives table[17] - 1, and index 1 reads bytes[0] and gives table[13] - 1.
                        // Bytes are signed, so a byte above 127 unsigned lowers the index, and
                        // every bytes[i] + offset must fall inside table.
                        result[index] = (char) (table[bytes[end - index] + offset] - shift);
                        // The helper under 398924098 moves state.index forward; the loop ends only
                        // when it reaches state.length.
                        try {
                           Object[] args = new Object[2];
                           args[1] = state;
                           args[0] = state;
                           Map cache = ReflectionCache.methods;
                           Object method = cache.get(398924098);
                           if (method == null) {
                              int nameLength = View.resolveSize(0, 0) + 25;
                              char nameKey = (char) (Color.rgb(0, 0, 0) + 16794292);
                              long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                              Class owner = (Class) ReflectionCache.loadClass(nameLength, nameKey,
                                    (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                    + 303);
                              byte first = (byte) 0;
                              byte second = (byte) first;
                              Object[] name = new Object[1];
                              decodeName(first, second, (byte) (second + 1), name);
                              method = owner.getMethod((String) name[0], Object.class, Object.class);
                              cache.put(398924098, method);
                           }
                           ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                           failure = thrown;
                           break decoding;
                        }
                        decodeParity = (decodeCounter + 49) % 128;
                     }
                     out[0] = new String(result);
                     return;
                  }
                  // Char path: the same reversed walk as the byte path, except offset is
                  // subtracted from each char code instead of added.
                  if (useCharInput) {
                     char[] result = new char[state.length = chars.length];
                     state.index = 0;
                     while (true) {
                        int index = state.index;
                        int end = state.length;
                        if (index >= end) {
                           out[0] = new String(result);
                           return;
                        }
                        end--;
                        // For chars with codes {130, 140}, offset 127 and shift 2, index 0 gives
                        // table[13] - 2 and index 1 gives table[3] - 2.
                        result[index] = (char) (table[chars[end - index] - offset] - shift);
                        try {
                           Object[] args = new Object[2];
                           args[1] = state;
                           args[0] = state;
                           Map cache = ReflectionCache.methods;
                           Object method = cache.get(398924098);
                           if (method == null) {
                              float pointLength = PointF.length(0.0F, 0.0F);
                              Class owner = (Class) ReflectionCache.loadClass(25 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                    (char) (17076 - Color.alpha(0)), AndroidCharacter.getMirror('0') + 256);
                              byte first = (byte) 0;
                              byte second = (byte) first;
                              Object[] name = new Object[1];
                              decodeName(first, second, (byte) (second + 1), name);
                              method = owner.getMethod((String) name[0], Object.class, Object.class);
                              cache.put(398924098, method);
                           }
                           ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                           failure = thrown;
                           break decoding;
                        }
                     }
                  }
                  // Int-code path, reached only when both flags are false; the same reversed table
                  // lookup is applied to codes.
                  char[] result = new char[state.length = codes.length];
                  state.index = 0;
                  while (true) {
                     int index = state.index;
                     int end = state.length;
                     if (index >= end) {
                        break;
                     }
                     int counter = decodeCounter;
                     int next = counter + 55;
                     decodeParity = next % 128;
                     if (next % 2 == 0) {
                        result[index] = (char) (table[codes[end >>> index] + offset] >> shift);
                     } else {
                        end--;
                        // This branch mirrors the char path, with the input reversed and both
                        // offset and shift subtracted, but here the index is advanced locally
                        // instead of by a helper.
                        result[index] = (char) (table[codes[end - index] - offset] - shift);
                        index++;
                     }
                     state.index = index;
                     counter += 3;
                     decodeParity = counter % 128;
                  }
                  out[0] = new String(result);
                  return;
               }
               // Unwraps a reflective failure to its cause when one exists, as in the other
               // decoders.
               Throwable cause = failure.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw failure;
            } catch (Throwable undeclared) {
               throw rethrow(undeclared);
            }
         }

         // Helper-name builder for this callable: first sets the name length, second sets where
         // reading starts in keyBytes, and third sets the starting value.
         private static void decodeName(byte first, short second, int third, Object[] out) {
            // The name has first * 2 + 1 bytes, so the callers' first of 0 gives a single byte and
            // no read from keyBytes.
            int position = second * 4 + 4;
            int last = first * 2;
            byte[] source = keyBytes;
            int value = third + 65;
            byte[] bytes = new byte[last + 1];
            int index;
            if (source == null) {
               int next = position;
               next++;
               value = -position + last;
               position = next;
               index = 0;
            } else {
               index = 0;
            }
            while (true) {
               // Bytes are stored before the end check, so the byte at index last is written
               // before the string is built.
               bytes[index] = (byte) value;
               if (index == last) {
                  out[0] = new String(bytes, 0);
                  return;
               }
               index++;
               byte step = source[position];
               position++;
               // Each later byte is a running difference: source[position] is subtracted from the
               // previous value.
               value = -step + value;
            }
         }

         // Sets this callable's key bytes and keyOffset; called first in its static block.
         public static void initTables() {
            keyBytes = new byte[]{};
            keyOffset = 69;
         }

         @Override
         @NonNull
         public Object call() throws Exception {
            callState = (callSeed + 41) % 128;
            // The entity from readOne, or null when no row matched, is the callable's result.
            ClientEntity entity = readOne();
            callState = (callSeed + 41) % 128;
            return entity;
         }

         @NonNull
         public ClientEntity readOne() throws Exception {
            callSeed = (callState + 79) % 128;
            // The cursor is created outside the try; the finally closes it and calls query.j on
            // both the success and failure paths.
            Cursor cursor = dA.c(dao.database, query, false, null);
            ClientEntity entity;
            try {
               // Offsets are computed from shifted platform readings. For an edge slop under 65536
               // the shift gives 0 and idOffset is 127; for a thread id under 4194304 dataOffset
               // is also 127.
               int idOffset = 127 - (ViewConfiguration.getEdgeSlop() >> 16);
               Object[] idName = new Object[1];
               decode(null, null, idOffset, "", idName);
               int idColumn = Ez.d(cursor, ((String) idName[0]).intern());
               int dataOffset = (android.os.Process.myTid() >> 22) + 127;
               Object[] dataName = new Object[1];
               decode(null, null, dataOffset, "", dataName);
               int dataColumn = Ez.d(cursor, ((String) dataName[0]).intern());
               int hashcodeOffset = 127 - View.resolveSizeAndState(0, 0, 0);
               Object[] hashcodeName = new Object[1];
               decode(null, null, hashcodeOffset, "",
                     hashcodeName);
               int hashcodeColumn = Ez.d(cursor, ((String) hashcodeName[0]).intern());
               long elapsedRealtime = SystemClock.elapsedRealtime();
               // The sign chain subtracts 1 for a positive elapsedRealtime, so countOffset is 127
               // as well.
               int countOffset = 128 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
               Object[] countName = new Object[1];
               decode(null, null, countOffset, "", countName);
               int countColumn = Ez.d(cursor, ((String) countName[0]).intern());
               // moveToFirst reads only the first row even when the query matches several; with no
               // rows, entity stays null.
               if (cursor.moveToFirst()) {
                  long rowId = cursor.getLong(idColumn);
                  String data = cursor.getString(dataColumn);
                  int hashcode = cursor.getInt(hashcodeColumn);
                  int count = cursor.getInt(countColumn);
                  entity = new ClientEntity(rowId, data, hashcode, count);
               } else {
                  entity = null;
               }
            } finally {
               // Runs whether or not decoding or reading threw, so the cursor is never left open.
               cursor.close();
               query.j();
            }
            int next = callState + 83;
            callSeed = next % 128;
            if (next % 2 != 0) {
               throw null;
            }
            return entity;
         }
      }, continuation);
      int next = dispatchSeed + 115;
      dispatchState = next % 128;
      if (next % 2 == 0) {
         throw null;
      }
      return result;
   }

   @Override
   public Object getByDataHashcode(int hashcode, Continuation<? super ClientEntity> continuation) {
      ExpandableListView.getPackedPositionForChild(0, 0);
      ViewConfiguration.getTouchSlop();
      View.MeasureSpec.makeMeasureSpec(0, 0);
      ExpandableListView.getPackedPositionForChild(0, 0);
      ViewConfiguration.getScrollBarFadeDuration();
      // A third set of decodeQuery inputs gives this query its own text; the signum of the
      // global-action timeout moves builderSeed by one.
      byte xorKey = (byte) (android.os.Process.getGidForName("") - 73);
      long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
      int builderSeed = -559289408 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
      int lengthSeed = 31 - (ViewConfiguration.getEdgeSlop() >> 16);
      short shift = (short) Color.blue(0);
      int position = TextUtils.lastIndexOf("", '0') + 1831890451;
      Object[] decoded = new Object[1];
      decodeQuery(xorKey, builderSeed, lengthSeed, shift, position, decoded);
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire(((String) decoded[0]).intern(), 1);
      // The int hashcode is widened to long for bindLong, which fills the single placeholder
      // declared in acquire.
      query.bindLong(1, hashcode);
      CancellationSignal signal = dA.a();
      EventDao3 dao = this;
      Object result = vx.a(this.database, false, signal, new Callable() {
         private static byte[] keyBytes = null;
         private static int keyOffset = 0;
         private static int decodeCounter;
         private static int decodeParity;
         private static int callSeed;
         private static int callState;
         // Combined with a fixed 64-bit constant into the mask that is XOR-ed into every value the
         // per-char helper returns, so it takes part in every column name decoded here.
         private static long xorSeed;

         static {
            initTables();
            decodeCounter = 0;
            decodeParity = 1;
            callSeed = 0;
            callState = 1;
            xorSeed = 2884284334798701480L;
         }

         // Decodes a column name by XOR-ing reflectively produced values with a fixed seed.
         private static void decode(String text, int key, Object[] out) {
            try {
               int next = decodeCounter + 53;
               decodeParity = next % 128;
               if (next % 2 == 0) {
                  throw null;
               }
               // text must be non-null: a null leaves chars null, and chars.length then throws.
               char[] chars = (char[]) (text != null ? text.toCharArray() : text);
               // XorState carries key and index; key seeds the per-char helper, and the step
               // helper advances index in both loops.
               XorState state = new XorState();
               state.key = key;
               int length = chars.length;
               long[] values = new long[length];
               state.index = 0;
               Throwable failure;
               // Two passes. The first makes one reflective call per input char, from the char
               // code and state, and stores the masked long; only after all chars are done does
               // the second pass turn each stored value into a char.
               while (true) {
                  int index = state.index;
                  if (index >= chars.length) {
                     char[] result = new char[length];
                     state.index = 0;
                     while (true) {
                        int outIndex = state.index;
                        if (outIndex >= chars.length) {
                           String decoded = new String(result);
                           int parity = decodeParity + 125;
                           decodeCounter = parity % 128;
                           if (parity % 2 != 0) {
                              int unused = 61 / 0;
                              out[0] = decoded;
                              return;
                           }
                           out[0] = decoded;
                           return;
                        }
                        // (char)(int) keeps only the low 16 bits of each masked long, so the high
                        // bits of the mask have no effect on the output.
                        result[outIndex] = (char) (int) values[outIndex];
                        try {
                           Object[] args = new Object[2];
                           args[1] = state;
                           args[0] = state;
                           Map cache = ReflectionCache.methods;
                           Object method = cache.get(-599463701);
                           if (method == null) {
                              int nameLength = (ViewConfiguration.getScrollBarSize() >> 8) + 18;
                              long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                              Class owner = (Class) ReflectionCache.loadClass(nameLength,
                                    (char) ((currentThreadTimeMillis < -1L ? -1
                                    : currentThreadTimeMillis == -1L ? 0 : 1) - 1),
                                    ExpandableListView.getPackedPositionType(0L) + 521);
                              byte first = (byte) 0;
                              byte second = (byte) (first - 1);
                              Object[] name = new Object[1];
                              decodeName(first, second, (byte) (second + 1), name);
                              method = owner.getMethod((String) name[0], Object.class, Object.class);
                              cache.put(-599463701, method);
                           }
                           ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                           failure = thrown;
                           break;
                        }
                     }
                     break;
                  }
                  // Each char's code is passed as an int together with state, so the helper's
                  // result can depend on both the char and the running key.
                  char current = chars[index];
                  Map cache;
                  long value;
                  try {
                     Object[] args = new Object[3];
                     args[2] = state;
                     args[1] = state;
                     args[0] = (int) current;
                     cache = ReflectionCache.methods;
                     Object method = cache.get(-845705578);
                     if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(-16777199 - Color.rgb(0, 0, 0),
                              (char) ExpandableListView.getPackedPositionGroup(0L),
                              83 - (ViewConfiguration.getJumpTapTimeout() >> 16)))
                              .getMethod("", int.class, Object.class, Object.class);
                        cache.put(-845705578, method);
                     }
                     // The helper under -845705578 returns a Long, which is unboxed here before
                     // the mask is applied.
                     value = (Long) ((Method) method).invoke(null, args);
                  } catch (Throwable thrown) {
                     failure = thrown;
                     break;
                  }
                  // The mask xorSeed ^ constant is the same for every char, so XOR-ing twice with
                  // it would return the helper's value.
                  values[index] = value ^ (xorSeed ^ 0x960437982e975304L);
                  try {
                     Object[] args = new Object[2];
                     args[1] = state;
                     args[0] = state;
                     // The same cache map already fetched for the value lookup is reused here, and
                     // the step helper stored under -599463701 is shared with the output loop.
                     Object method = cache.get(-599463701);
                     if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(17 - ImageFormat.getBitsPerPixel(0),
                              (char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                              -16776695 - Color.rgb(0, 0, 0));
                        byte first = (byte) 0;
                        byte second = (byte) (first - 1);
                        Object[] name = new Object[1];
                        decodeName(first, second, (byte) (second + 1), name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        cache.put(-599463701, method);
                     }
                     ((Method) method).invoke(null, args);
                     continue;
                  } catch (Throwable thrown) {
                     failure = thrown;
                  }
                  break;
               }
               // Unwraps the helper's own exception from its reflection wrapper when there is one.
               Throwable cause = failure.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw failure;
            } catch (Throwable undeclared) {
               throw rethrow(undeclared);
            }
         }

         // Helper-name builder for this callable. The name has 1 - third * 2 bytes, so the
         // callers' third of 0 gives one byte, and third -1 would give three.
         private static void decodeName(short first, short second, byte third, Object[] out) {
            int position = second + 4;
            byte[] source = keyBytes;
            int value = 71 - first * 2;
            int doubled = third * 2;
            // A third greater than 0 makes the length zero or negative, which fails the array
            // allocation.
            byte[] bytes = new byte[1 - doubled];
            int last = 0 - doubled;
            int index;
            if (source == null) {
               value = -value + position;
               index = 0;
            } else {
               index = 0;
            }
            while (true) {
               bytes[index] = (byte) value;
               // position is advanced before the end check, so the first byte read from keyBytes
               // is at second + 5.
               position++;
               if (index == last) {
                  out[0] = new String(bytes, 0);
                  return;
               }
               // Each later byte subtracts source[position] from the previous value.
               byte step = source[position];
               index++;
               value = -step + value;
            }
         }

         public static void initTables() {
            keyBytes = new byte[]{};
            keyOffset = 35;
         }

         @Nullable
         public ClientEntity readFirst() throws Exception {
            callState = (callSeed + 123) % 128;
            FY0 db = dao.database;
            RoomSQLiteQuery boundQuery = query;
            ClientEntity entity = null;
            // The cursor is opened before the labelled block; the catch below and the lines after
            // the block are the two places that release it.
            Cursor cursor = dA.c(db, boundQuery, false, null);
            reading: {
               try {
                  // Each column uses its own integer key; a tap timeout under 65536 adds nothing,
                  // so idKey stays 58937.
                  int idKey = 58937 - (ViewConfiguration.getTapTimeout() >> 16);
                  Object[] idName = new Object[1];
                  decode("", idKey, idName);
                  int idColumn = Ez.d(cursor, ((String) idName[0]).intern());
                  int dataKey = 56610 - TextUtils.indexOf("", '0', 0);
                  Object[] dataName = new Object[1];
                  decode("", dataKey, dataName);
                  int dataColumn = Ez.d(cursor, ((String) dataName[0]).intern());
                  int hashcodeKey = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 62003;
                  Object[] hashcodeName = new Object[1];
                  decode("", hashcodeKey, hashcodeName);
                  int hashcodeColumn = Ez.d(cursor, ((String) hashcodeName[0]).intern());
                  int countKey = (ViewConfiguration.getPressedStateDuration() >> 16) + 44491;
                  Object[] countName = new Object[1];
                  decode("", countKey, countName);
                  int countColumn = Ez.d(cursor, ((String) countName[0]).intern());
                  // On a match, break reading jumps past the counter update to the shared close at
                  // the end; with no rows, entity stays null and the same close runs.
                  if (cursor.moveToFirst()) {
                     long rowId = cursor.getLong(idColumn);
                     String data = cursor.getString(dataColumn);
                     int hashcodeValue = cursor.getInt(hashcodeColumn);
                     int count = cursor.getInt(countColumn);
                     entity = new ClientEntity(rowId, data, hashcodeValue, count);
                     break reading;
                  }
               } catch (Throwable thrown) {
                  // On any failure the cursor is closed and query.j is called before the throwable
                  // is rethrown, so each exit releases both once.
                  cursor.close();
                  query.j();
                  throw thrown;
               }
               callState = (callSeed + 115) % 128;
            }
            // Reached after a match or when there were no rows; the cursor and the query are
            // released before the result is returned.
            cursor.close();
            query.j();
            return entity;
         }

         @Override
         @Nullable
         public Object call() throws Exception {
            int next = callState + 23;
            callSeed = next % 128;
            if (next % 2 != 0) {
               readFirst();
               throw null;
            }
            // The callable's result is readFirst's entity, or null when no row has that hashcode.
            return readFirst();
         }
      }, continuation);
      dispatchState = (dispatchSeed + 53) % 128;
      return result;
   }

   public EventDao3(@NonNull FY0 database) {
      // database is assigned before the anonymous adapter and statement are built; both also
      // receive the same handle through their super constructors.
      this.database = database;
      EventDao3 dao = this;
      // The adapter's createQuery supplies the insert text and bind fills it per entity; the field
      // is set once here and then only read.
      insertionAdapter = new JO(database) {
         private static byte[] keyBytes = null;
         private static int keyOffset = 0;
         private static int decodeCounter;
         private static int decodeParity;
         private static int callSeed;
         private static int callState;
         // Round-key source for this decode; as in the read callable, it must yield at least 18
         // keys, because the final step reads expanded[16] and expanded[17].
         private static int[] keyTable;

         static {
            initTables();
            decodeCounter = 0;
            decodeParity = 1;
            callSeed = 0;
            callState = 1;
            keyTable = new int[]{};
         }

         // Decodes the insert statement with a 16-round block cipher whose steps are resolved by reflection.
         private static void decode(int[] blocks, int length, Object[] out) {
            // Same block scheme as the column-name decoder in getAll, with its own key table and
            // counters; failures are unwrapped and rethrown unchecked at the bottom.
            try {
               BlockState state = new BlockState();
               char[] block = new char[4];
               char[] chars = new char[blocks.length * 2];
               int[] keys = keyTable;
               Class<Integer> intType = int.class;
               Throwable failure;
               decoding: {
                  if (keys != null) {
                     decodeParity = (decodeCounter + 39) % 128;
                     int keyCount = keys.length;
                     int[] mapped = new int[keyCount];
                     for (int index = 0; index < keyCount; index++) {
                        int key = keys[index];
                        int value;
                        try {
                           Object[] args = {key};
                           Map cache = ReflectionCache.methods;
                           Object method = cache.get(1335554724);
                           if (method == null) {
                              int nameLength = (ViewConfiguration.getTapTimeout() >> 16) + 18;
                              char nameKey = (char) (11492 - View.resolveSize(0, 0));
                              long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                              Class owner = (Class) ReflectionCache.loadClass(nameLength, nameKey,
                                    (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                    + 203);
                              byte first = (byte) -1;
                              byte second = (byte) (first + 1);
                              Object[] name = new Object[1];
                              decodeName(first, second, (byte) second, name);
                              method = owner.getMethod((String) name[0], intType);
                              cache.put(1335554724, method);
                           }
                           value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                           failure = thrown;
                           break decoding;
                        }
                        mapped[index] = value;
                     }
                     keys = mapped;
                  }
                  int keyCount = keys.length;
                  int[] expanded = new int[keyCount];
                  int[] roundKeys = keyTable;
                  if (roundKeys != null) {
                     int roundCount = roundKeys.length;
                     int[] mappedRounds = new int[roundCount];
                     for (int index = 0; index < roundCount; index++) {
                        int key = roundKeys[index];
                        int value;
                        try {
                           Object[] args = {key};
                           Map cache = ReflectionCache.methods;
                           Object method = cache.get(1335554724);
                           if (method == null) {
                              int nameLength = Color.alpha(0) + 18;
                              long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                              Class owner = (Class) ReflectionCache.loadClass(nameLength,
                                    (char) ((globalActionKeyTimeout < 0L ? -1
                                    : globalActionKeyTimeout == 0L ? 0 : 1) + 11491),
                                    ExpandableListView.getPackedPositionChild(0L) + 205);
                              byte first = (byte) -1;
                              byte second = (byte) (first + 1);
                              Object[] name = new Object[1];
                              decodeName(first, second, (byte) second, name);
                              method = owner.getMethod((String) name[0], intType);
                              cache.put(1335554724, method);
                           }
                           value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                           failure = thrown;
                           break decoding;
                        }
                        mappedRounds[index] = value;
                     }
                     roundKeys = mappedRounds;
                  }
                  // expanded is filled from the second mapping, then reversed in place around each
                  // block so the keys are in their original order between blocks.
                  System.arraycopy(roundKeys, 0, expanded, 0, keyCount);
                  state.index = 0;
                  // As in the read callable, this loop does not advance state.index itself; the
                  // helper under 96984594 must move it forward or the loop never reaches
                  // blocks.length.
                  rounds: while (true) {
                     int position = state.index;
                     if (position < blocks.length) {
                        decodeCounter = (decodeParity + 87) % 128;
                        int word = blocks[position];
                        char high = block[0] = (char) (word >> 16);
                        char low = block[1] = (char) word;
                        char nextHigh = block[2] = (char) (blocks[position + 1] >> 16);
                        position++;
                        char nextLow = block[3] = (char) blocks[position];
                        state.left = (high << 16) + low;
                        state.right = (nextHigh << 16) + nextLow;
                        BlockState.reverseKeys(expanded);
                        int round = 0;
                        while (round < 16) {
                           int next = decodeCounter + 97;
                           decodeParity = next % 128;
                           if (next % 2 == 0) {
                              int mixed = BlockState.mix(state.left ^= expanded[round]);
                              int value;
                              try {
                                 Object[] args = new Object[4];
                                 args[3] = state;
                                 args[2] = state;
                                 args[1] = mixed;
                                 args[0] = state;
                                 Map cache = ReflectionCache.methods;
                                 Object method = cache.get(351930785);
                                 if (method == null) {
                                    Class owner = (Class) ReflectionCache.loadClass(19
                                          - (ViewConfiguration.getLongPressTimeout() >> 16),
                                          (char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                                          (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1043);
                                    byte second = (byte) keyBytes.length;
                                    Object[] name = new Object[1];
                                    decodeName((byte) -1, second, (byte) (second - 4), name);
                                    method = owner.getMethod((String) name[0], Object.class, intType, Object.class,
                                          Object.class);
                                    cache.put(351930785, method);
                                 }
                                 value = (Integer) ((Method) method).invoke(null, args);
                              } catch (Throwable thrown) {
                                 failure = thrown;
                                 break rounds;
                              }
                              state.left = state.right;
                              state.right = value;
                              round += 118;
                              continue;
                           }
                           // Regular round: left is XOR-ed with the round key and mixed, the
                           // helper's result becomes the new right half, the old right becomes
                           // left, and round advances by one.
                           int mixed = BlockState.mix(state.left ^= expanded[round]);
                           int value;
                           try {
                              Object[] args = new Object[4];
                              args[3] = state;
                              args[2] = state;
                              args[1] = mixed;
                              args[0] = state;
                              Map cache = ReflectionCache.methods;
                              Object method = cache.get(351930785);
                              if (method == null) {
                                 int nameLength = 19 - View.combineMeasuredStates(0, 0);
                                 long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                 Class owner = (Class) ReflectionCache.loadClass(nameLength,
                                       (char) (1
                                       - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                                       1043 - View.combineMeasuredStates(0, 0));
                                 byte second = (byte) keyBytes.length;
                                 Object[] name = new Object[1];
                                 decodeName((byte) -1, second, (byte) (second - 4), name);
                                 method = owner.getMethod((String) name[0], Object.class, intType, Object.class, Object.class);
                                 cache.put(351930785, method);
                              }
                              value = (Integer) ((Method) method).invoke(null, args);
                           } catch (Throwable thrown) {
                              failure = thrown;
                              break rounds;
                           }
                           state.left = state.right;
                           state.right = value;
                           round++;
                        }
                        // Undoes the last swap and applies the final two keys, then splits both
                        // halves into four chars, high half first.
                        int left = state.left;
                        int swapped = state.left = state.right;
                        state.right = left;
                        int newRight = left ^ expanded[16];
                        state.right = newRight;
                        int newLeft = swapped ^ expanded[17];
                        state.left = newLeft;
                        block[0] = (char) (newLeft >>> 16);
                        block[1] = (char) newLeft;
                        block[2] = (char) (newRight >>> 16);
                        block[3] = (char) newRight;
                        BlockState.reverseKeys(expanded);
                        int offset = state.index;
                        chars[offset * 2] = block[0];
                        chars[offset * 2 + 1] = block[1];
                        chars[offset * 2 + 2] = block[2];
                        chars[offset * 2 + 3] = block[3];
                        try {
                           Object[] args = new Object[2];
                           args[1] = state;
                           args[0] = state;
                           Map cache = ReflectionCache.methods;
                           Object method = cache.get(96984594);
                           if (method == null) {
                              long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                              float minVolume = AudioTrack.getMinVolume();
                              Class owner = (Class) ReflectionCache.loadClass((globalActionKeyTimeout < 0L ? -1
                                    : globalActionKeyTimeout == 0L ? 0 : 1) + 19,
                                    (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                    ImageFormat.getBitsPerPixel(0) + 1024);
                              byte first = (byte) -1;
                              byte second = (byte) -first;
                              Object[] name = new Object[1];
                              decodeName(first, second, (byte) (second - 1), name);
                              method = owner.getMethod((String) name[0], Object.class, Object.class);
                              cache.put(96984594, method);
                           }
                           ((Method) method).invoke(null, args);
                           continue;
                        } catch (Throwable thrown) {
                           failure = thrown;
                           break;
                        }
                     }
                     // Keeps the first length chars of the decoded buffer; length must be at most
                     // blocks.length * 2.
                     out[0] = new String(chars, 0, length);
                     return;
                  }
               }
               Throwable cause = failure.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw failure;
            } catch (Throwable undeclared) {
               throw rethrow(undeclared);
            }
         }

         // Helper-name builder for the adapter. The name has 1 - third * 3 bytes and starts at
         // value second + 107; a third of 0 gives a single byte.
         private static void decodeName(short first, short second, byte third, Object[] out) {
            byte[] source = keyBytes;
            int length = 1 - third * 3;
            int value = second + 107;
            int position = first + 4;
            byte[] bytes = new byte[length];
            int index;
            if (source == null) {
               value = position + value;
               index = 0;
            } else {
               index = 0;
            }
            while (true) {
               // position is advanced before each byte is stored, so the first keyBytes read is at
               // first + 5.
               position++;
               int next = index + 1;
               bytes[index] = (byte) value;
               if (next == length) {
                  out[0] = new String(bytes, 0);
                  return;
               }
               // Each later byte adds source[position] to the previous value.
               value = source[position] + value;
               index = next;
            }
         }

         // Sets the adapter's key bytes and keyOffset before its counters are assigned.
         public static void initTables() {
            keyBytes = new byte[]{};
            keyOffset = 188;
         }

         // Binding order is 1 id, 2 data, 3 data hashcode widened to long, 4 count; these
         // positions must match the placeholders in the statement createQuery returns.
         public void bindEntity(@NonNull SupportSQLiteStatement statement,
               @NonNull ClientEntity entity) {
            int next = callSeed + 101;
            callState = next % 128;
            int parity = next % 2;
            statement.bindLong(1, entity.getId());
            statement.bindString(2, entity.getData());
            statement.bindLong(3, entity.getDataHashcode());
            statement.bindLong(4, entity.getCount());
         }

         // Casts the entity to ClientEntity, so any other type makes bind throw
         // ClassCastException.
         @Override
         public void bind(@NonNull SupportSQLiteStatement statement, @NonNull Object entity) {
            int next = callSeed + 119;
            callState = next % 128;
            int parity = next % 2;
            bindEntity(statement, (ClientEntity) entity);
            if (parity == 0) {
               throw null;
            }
            callSeed = (callState + 51) % 128;
         }

         // The insert text is decoded on each call and interned, so repeated calls return the same
         // canonical string.
         @Override
         @NonNull
         public String createQuery() {
            callState = (callSeed + 79) % 128;
            int[] encoded = {};
            float complexToFloat = TypedValue.complexToFloat(0);
            // complexToFloat(0) is 0.0, so the sign chain adds nothing and the decoded statement
            // keeps 94 chars.
            int length = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 94;
            Object[] decoded = new Object[1];
            decode(encoded, length, decoded);
            String sql = ((String) decoded[0]).intern();
            int next = callState + 41;
            callSeed = next % 128;
            if (next % 2 != 0) {
               throw null;
            }
            return sql;
         }
      };
      final EventDao3 sameDao = dao;
      deleteStatement = new k61(database) {
         private static byte[] keyBytes = null;
         private static int keyOffset = 0;
         private static int decodeCounter;
         private static int decodeParity;
         private static int callSeed;
         private static int callState;
         // Mask seed for the delete statement's decoder, combined with the same fixed constant as
         // the hashcode read.
         private static long xorSeed;

         static {
            initTables();
            decodeCounter = 0;
            decodeParity = 1;
            callSeed = 0;
            callState = 1;
            xorSeed = -5244030527162011124L;
         }

         // Decodes the statement text by XOR-ing reflectively produced values with a fixed seed.
         private static void decode(String text, int key, Object[] out) {
            // Same two-pass XOR scheme as the hashcode read: one reflective value per char,
            // masked, then narrowed to chars in a second loop.
            try {
               Object textChars;
               if (text != null) {
                  int next = decodeCounter + 47;
                  decodeParity = next % 128;
                  if (next % 2 == 0) {
                     textChars = text.toCharArray();
                     int unused = 3 / 0;
                  } else {
                     textChars = text.toCharArray();
                  }
               } else {
                  textChars = text;
               }
               char[] chars = (char[]) textChars;
               XorState state = new XorState();
               state.key = key;
               int length = chars.length;
               long[] values = new long[length];
               state.index = 0;
               Throwable failure;
               while (true) {
                  int index = state.index;
                  if (index >= chars.length) {
                     char[] result = new char[length];
                     state.index = 0;
                     while (true) {
                        int outIndex = state.index;
                        if (outIndex >= chars.length) {
                           out[0] = new String(result);
                           return;
                        }
                        int next = decodeCounter + 73;
                        decodeParity = next % 128;
                        if (next % 2 == 0) {
                           result[outIndex] = (char) (int) values[outIndex];
                           try {
                              Object[] args = new Object[2];
                              args[1] = state;
                              args[0] = state;
                              Map cache = ReflectionCache.methods;
                              Object method = cache.get(-599463701);
                              if (method == null) {
                                 float pointLength = PointF.length(0.0F, 0.0F);
                                 Class owner = (Class) ReflectionCache.loadClass((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 18,
                                       (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                       ExpandableListView.getPackedPositionGroup(0L) + 521);
                                 byte first = (byte) 0;
                                 byte second = (byte) first;
                                 Object[] name = new Object[1];
                                 decodeName(first, second, (byte) (second - 1), name);
                                 method = owner.getMethod((String) name[0], Object.class, Object.class);
                                 cache.put(-599463701, method);
                              }
                              ((Method) method).invoke(null, args);
                           } catch (Throwable thrown) {
                              failure = thrown;
                              break;
                           }
                           int unused = 38 / 0;
                           continue;
                        }
                        result[outIndex] = (char) (int) values[outIndex];
                        try {
                           Object[] args = new Object[2];
                           args[1] = state;
                           args[0] = state;
                           Map cache = ReflectionCache.methods;
                           Object method = cache.get(-599463701);
                           if (method == null) {
                              int nameLength = 17 - TextUtils.lastIndexOf("", '0');
                              char nameKey = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                              float complexToFloat = TypedValue.complexToFloat(0);
                              Class owner = (Class) ReflectionCache.loadClass(nameLength, nameKey,
                                    521 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                              byte first = (byte) 0;
                              byte second = (byte) first;
                              Object[] name = new Object[1];
                              decodeName(first, second, (byte) (second - 1), name);
                              method = owner.getMethod((String) name[0], Object.class, Object.class);
                              cache.put(-599463701, method);
                           }
                           ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                           failure = thrown;
                           break;
                        }
                     }
                     break;
                  }
                  char current = chars[index];
                  Map cache;
                  long value;
                  try {
                     Object[] args = new Object[3];
                     args[2] = state;
                     args[1] = state;
                     args[0] = (int) current;
                     cache = ReflectionCache.methods;
                     Object method = cache.get(-845705578);
                     if (method == null) {
                        int nameLength = Color.blue(0) + 17;
                        float pointLength = PointF.length(0.0F, 0.0F);
                        method = ((Class) ReflectionCache.loadClass(nameLength, (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                              83 - (ViewConfiguration.getTouchSlop() >> 8)))
                              .getMethod("", int.class, Object.class, Object.class);
                        cache.put(-845705578, method);
                     }
                     value = (Long) ((Method) method).invoke(null, args);
                  } catch (Throwable thrown) {
                     failure = thrown;
                     break;
                  }
                  // The mask xorSeed ^ constant is fixed for every char; only the helper's result
                  // varies from one position to the next.
                  values[index] = value ^ (xorSeed ^ 0x960437982e975304L);
                  try {
                     Object[] args = new Object[2];
                     args[1] = state;
                     args[0] = state;
                     Object method = cache.get(-599463701);
                     if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(18 - TextUtils.getOffsetAfter("", 0),
                              (char) View.MeasureSpec.getSize(0),
                              (ViewConfiguration.getWindowTouchSlop() >> 8) + 521);
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        decodeName(first, second, (byte) (second - 1), name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        cache.put(-599463701, method);
                     }
                     ((Method) method).invoke(null, args);
                     continue;
                  } catch (Throwable thrown) {
                     failure = thrown;
                  }
                  break;
               }
               Throwable cause = failure.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw failure;
            } catch (Throwable undeclared) {
               throw rethrow(undeclared);
            }
         }

         // Helper-name builder for the delete statement. The name has 1 - first * 3 bytes, so the
         // callers' first of 0 gives one byte; third sets the start position in keyBytes.
         private static void decodeName(short first, byte second, byte third, Object[] out) {
            int tripled = first * 3;
            int position = third + 4;
            int value = 71 - second * 3;
            byte[] source = keyBytes;
            byte[] bytes = new byte[1 - tripled];
            int last = 0 - tripled;
            int index;
            if (source == null) {
               value += -position;
               index = 0;
            } else {
               index = 0;
            }
            while (true) {
               bytes[index] = (byte) value;
               if (index == last) {
                  out[0] = new String(bytes, 0);
                  return;
               }
               // Each later byte subtracts source[position] from the previous value, with position
               // advanced before the read.
               index++;
               position++;
               value += -source[position];
            }
         }

         // Sets the statement's key bytes and keyOffset; called first in its static block.
         public static void initTables() {
            keyBytes = new byte[]{};
            keyOffset = 117;
         }

         // MeasureSpec.getSize(0) is 0, so the decode key is 19249; the decoded text is interned
         // before it is returned.
         @Override
         @NonNull
         public String createQuery() {
            callState = (callSeed + 67) % 128;
            SystemClock.uptimeMillis();
            int key = 19249 - View.MeasureSpec.getSize(0);
            Object[] decoded = new Object[1];
            decode("",
                  key, decoded);
            String sql = ((String) decoded[0]).intern();
            callSeed = (callState + 113) % 128;
            return sql;
         }
      };
   }

   /**
    * Returns Collections.EMPTY_LIST, a shared immutable list, so a caller that tries to add to it
    * gets UnsupportedOperationException; the counter writes do not change what is returned.
    */
   @NonNull
   public static List<Class<?>> emptyClassList() {
      List list = Collections.EMPTY_LIST;
      int seed = dispatchSeed;
      int next = seed + 91;
      dispatchState = next % 128;
      if (next % 2 == 0) {
         throw null;
      }
      seed += 117;
      dispatchState = seed % 128;
      return list;
   }

   /**
    * Gives keyBytes an array and sets keyOffset; the static block runs it before any decoding can
    * happen.
    */
   public static void initTables() {
      keyBytes = new byte[]{};
      keyOffset = 67;
   }

   // Decodes an obfuscated query string; helper steps are resolved by reflection and cached.
   private static void decodeQuery(byte xorKey, int builderSeed, int lengthSeed, short shift, int position, Object[] out) {
      // Builds the text one char at a time in builder; out[0] receives builder.toString only if
      // every reflective step succeeds.
      try {
         QueryState state = new QueryState();
         StringBuilder builder = new StringBuilder();
         int lengthMask = lengthKey;
         Throwable failure;
         decoding: {
            Object[] args;
            Map cache;
            Object method;
            try {
               // The helper under 454612710 turns lengthSeed and lengthKey into the output length;
               // a result of -1 switches to reading the length from a table.
               args = new Object[2];
               args[1] = lengthMask;
               args[0] = lengthSeed;
               cache = ReflectionCache.methods;
               method = cache.get(454612710);
            } catch (Throwable thrown) {
               failure = thrown;
               break decoding;
            }
            Class<Integer> intType = int.class;
            int length;
            try {
               if (method == null) {
                  int nameLength = 19 - (byte) KeyEvent.getModifierMetaStateMask();
                  long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                  Class owner = (Class) ReflectionCache.loadClass(nameLength,
                        (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1),
                        760 - Drawable.resolveOpacity(0, 0));
                  byte first = (byte) 0;
                  byte second = (byte) (first + 2);
                  Object[] name = new Object[1];
                  decodeName(first, second, (byte) (second - 2), name);
                  method = owner.getMethod((String) name[0], intType, intType);
                  cache.put(454612710, method);
               }
               length = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
               failure = thrown;
               break decoding;
            }
            int useTable;
            // useTable records whether the length came from a table, and later adds one to the
            // start position.
            if (length == -1) {
               useTable = 1;
            } else {
               useTable = 0;
            }
            if (useTable != 0) {
               // Each byteTable entry is passed through the helper under 1044920148, and the Byte
               // results form a new table of the same size.
               byte[] table = byteTable;
               if (table != null) {
                  int tableLength = table.length;
                  byte[] mapped = new byte[tableLength];
                  for (int index = 0; index < tableLength; index++) {
                     byte entry = table[index];
                     byte value;
                     try {
                        Object[] entryArgs = {(int) entry};
                        Map entryCache = ReflectionCache.methods;
                        Object entryMethod = entryCache.get(1044920148);
                        if (entryMethod == null) {
                           Class owner = (Class) ReflectionCache.loadClass(19 - ExpandableListView.getPackedPositionChild(0L),
                                 (char) TextUtils.indexOf("", "", 0, 0),
                                 1101 - (ViewConfiguration.getTouchSlop() >> 8));
                           byte first = (byte) 0;
                           byte second = (byte) first;
                           Object[] name = new Object[1];
                           decodeName(first, second, (byte) second, name);
                           entryMethod = owner.getMethod((String) name[0], intType);
                           entryCache.put(1044920148, entryMethod);
                        }
                        value = (Byte) ((Method) entryMethod).invoke(null, entryArgs);
                     } catch (Throwable thrown) {
                        failure = thrown;
                        break decoding;
                     }
                     mapped[index] = value;
                  }
                  table = mapped;
               }
               // The table length comes from the byte table at an index that the 454612710 helper
               // derives from position and tableOffset; the parity of decodeParity + 67 picks
               // which of two formulas combines that byte with lengthKey.
               if (table != null) {
                  int next = decodeParity + 67;
                  decodeCounter = next % 128;
                  int tableValue;
                  if (next % 2 != 0) {
                     byte[] source = byteTable;
                     int offset = tableOffset;
                     int tableIndex;
                     try {
                        Object[] indexArgs = new Object[2];
                        indexArgs[1] = offset;
                        indexArgs[0] = position;
                        Map indexCache = ReflectionCache.methods;
                        Object indexMethod = indexCache.get(454612710);
                        if (indexMethod == null) {
                           int nameLength = Drawable.resolveOpacity(0, 0) + 20;
                           long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                           Class owner = (Class) ReflectionCache.loadClass(nameLength,
                                 (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)
                                 - 1), 760 - View.combineMeasuredStates(0, 0));
                           byte first = (byte) 0;
                           byte second = (byte) (first + 2);
                           Object[] name = new Object[1];
                           decodeName(first, second, (byte) (second - 2), name);
                           indexMethod = owner.getMethod((String) name[0], intType, intType);
                           indexCache.put(454612710, indexMethod);
                        }
                        tableIndex = (Integer) ((Method) indexMethod).invoke(null, indexArgs);
                     } catch (Throwable thrown) {
                        failure = thrown;
                        break decoding;
                     }
                     tableValue = (byte) (int) (source[tableIndex] % 2797417070862252362L) - (int) (lengthKey & 0x26d26c012d5bb94aL);
                  } else {
                     byte[] source = byteTable;
                     int offset = tableOffset;
                     int tableIndex;
                     try {
                        Object[] indexArgs = new Object[2];
                        indexArgs[1] = offset;
                        indexArgs[0] = position;
                        Map indexCache = ReflectionCache.methods;
                        Object indexMethod = indexCache.get(454612710);
                        if (indexMethod == null) {
                           float pointLength = PointF.length(0.0F, 0.0F);
                           int nameLength = 20 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                           char nameKey = (char) (android.os.Process.myPid() >> 22);
                           long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                           Class owner = (Class) ReflectionCache.loadClass(nameLength, nameKey,
                                 761 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                           byte first = (byte) 0;
                           byte second = (byte) (first + 2);
                           Object[] name = new Object[1];
                           decodeName(first, second, (byte) (second - 2), name);
                           indexMethod = owner.getMethod((String) name[0], intType, intType);
                           indexCache.put(454612710, indexMethod);
                        }
                        tableIndex = (Integer) ((Method) indexMethod).invoke(null, indexArgs);
                     } catch (Throwable thrown) {
                        failure = thrown;
                        break decoding;
                     }
                     tableValue = (byte) (int) (source[tableIndex] ^ 0x26d26c012d5bb94aL) + (int) (lengthKey ^ 0x26d26c012d5bb94aL);
                  }
                  length = (byte) tableValue;
               } else {
                  // With no byte table, the length comes from shortTable at position plus the
                  // XOR-ed tableOffset.
                  length = (short) ((short) (int) (shortTable[position + (int) (tableOffset ^ 0x26d26c012d5bb94aL)] ^ 0x26d26c012d5bb94aL)
                        + (int) (lengthKey ^ 0x26d26c012d5bb94aL));
               }
            }
            // A length of zero or less skips decoding and yields an empty string, not an error.
            if (length > 0) {
               int next = decodeParity + 49;
               decodeCounter = next % 128;
               int start;
               int extra;
               if (next % 2 != 0) {
                  start = (position >>> length) * 5 % (int) (tableOffset | 0x26d26c012d5bb94aL);
                  if (useTable != 0) {
                     extra = 1;
                  } else {
                     extra = 0;
                  }
               } else {
                  // The start index is position + length - 2 plus the XOR-ed tableOffset term:
                  // position 10, length 4 and a term of 6 give 18, then useTable adds one.
                  start = position + length - 2 + (int) (tableOffset ^ 0x26d26c012d5bb94aL);
                  if (useTable == 1) {
                     extra = 1;
                  } else {
                     extra = 0;
                  }
               }
               state.position = start + extra;
               // The helper under -1452873307 receives state, builderSeed, builderKey and builder,
               // and must set state.current, which is appended next as the first character.
               int builderMask = builderKey;
               Object appended;
               try {
                  Object[] builderArgs = new Object[4];
                  builderArgs[3] = builder;
                  builderArgs[2] = builderMask;
                  builderArgs[1] = builderSeed;
                  builderArgs[0] = state;
                  Map builderCache = ReflectionCache.methods;
                  Object builderMethod = builderCache.get(-1452873307);
                  if (builderMethod == null) {
                     Class owner = (Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionChild(0L) + 19,
                           (char) (46672 - View.MeasureSpec.makeMeasureSpec(0, 0)),
                           Drawable.resolveOpacity(0, 0) + 241);
                     byte first = (byte) 0;
                     byte second = (byte) (first + 1);
                     Object[] name = new Object[1];
                     decodeName(first, second, (byte) (second - 1), name);
                     builderMethod = owner.getMethod((String) name[0], Object.class, intType, intType, Object.class);
                     builderCache.put(-1452873307, builderMethod);
                  }
                  appended = ((Method) builderMethod).invoke(null, builderArgs);
               } catch (Throwable thrown) {
                  failure = thrown;
                  break decoding;
               }
               ((StringBuilder) appended).append(state.current);
               // previous seeds the running sum that every later character builds on, so each char
               // after the first depends on the one before.
               state.previous = state.current;
               byte[] table = byteTable;
               if (table != null) {
                  int tableLength = table.length;
                  byte[] mapped = new byte[tableLength];
                  for (int index = 0; index < tableLength; index++) {
                     decodeParity = (decodeCounter + 51) % 128;
                     mapped[index] = (byte) (int) (table[index] ^ 0x26d26c012d5bb94aL);
                  }
                  table = mapped;
               }
               // hasTable is 1 when a byte table exists, and then the loop reads byteTable;
               // otherwise it reads shortTable.
               int hasTable;
               if (table != null) {
                  decodeParity = (decodeCounter + 83) % 128;
                  hasTable = 1;
               } else {
                  hasTable = 0;
               }
               // count starts at 1 because the first char is already appended, so length 4 runs
               // the loop three times and gives four chars in all.
               state.count = 1;
               while (state.count < length) {
                  if (hasTable != 0) {
                     decodeCounter = (decodeParity + 25) % 128;
                     // state.position is read and then decremented, so the table is walked
                     // backwards from the start index.
                     byte entry = (byte) (int) (byteTable[state.position--] ^ 0x26d26c012d5bb94aL);
                     // Each char is the previous char plus (entry + shift) narrowed to a byte and
                     // XOR-ed with xorKey: previous 100, entry 3, shift 2 and xorKey 1 give 100 +
                     // (5 ^ 1) = 104. Negative deltas lower the char.
                     state.current = (char) (state.previous + ((byte) (entry + shift) ^ xorKey));
                  } else {
                     short entry = (short) (int) (shortTable[state.position--] ^ 0x26d26c012d5bb94aL);
                     state.current = (char) (state.previous + ((short) (entry + shift) ^ xorKey));
                     decodeCounter = (decodeParity + 7) % 128;
                  }
                  builder.append(state.current);
                  state.previous = state.current;
                  state.count++;
               }
            }
            out[0] = builder.toString();
            return;
         }
         // Unwraps the helper's own exception when there is one; other failures are thrown as they
         // are.
         Throwable cause = failure.getCause();
         if (cause != null) {
            throw cause;
         }
         throw failure;
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * Helper-name builder for decodeQuery. The name has third * 3 + 1 bytes, starting at value 101
    * - second * 2; the callers' third of 0 gives one byte and reads no key bytes.
    */
   private static void decodeName(short first, short second, int third, Object[] out) {
      int value = 101 - second * 2;
      int position = 3 - first * 4;
      int last = third * 3;
      byte[] source = keyBytes;
      byte[] bytes = new byte[last + 1];
      int index;
      if (source == null) {
         value = -position + value;
         index = 0;
      } else {
         index = 0;
      }
      while (true) {
         // position is advanced before each byte, so the first keyBytes read is at 4 - first * 4.
         position++;
         bytes[index] = (byte) value;
         if (index == last) {
            out[0] = new String(bytes, 0);
            return;
         }
         index++;
         // Each later byte subtracts source[position] from the previous value.
         value = -source[position] + value;
      }
   }

   /**
    * Runs the delete through vx.b with true, as insert does; the continuation receives Unit when
    * it completes.
    */
   @Override
   public Object deleteById(long id, Continuation<? super Unit> continuation) {
      EventDao3 dao = this;
      Object result = vx.b(this.database, true, new Callable() {
         @NonNull
         public Unit delete() throws Exception {
            // The statement is acquired and bound before the transaction opens; the outer finally
            // returns it to deleteStatement even if the transaction work throws.
            SupportSQLiteStatement statement = dao.deleteStatement.acquire();
            statement.bindLong(1, id);
            Unit unit;
            try {
               // The inner finally ends the transaction on both paths; setTransactionSuccessful is
               // reached only when statement.u returns without throwing.
               dao.database.beginTransaction();
               try {
                  statement.u();
                  dao.database.setTransactionSuccessful();
                  unit = Unit.INSTANCE;
               } finally {
                  dao.database.endTransaction();
               }
            } finally {
               // Release runs after endTransaction, so the statement is handed back only once the
               // transaction is closed.
               dao.deleteStatement.release(statement);
            }
            return unit;
         }

         @Override
         @NonNull
         public Object call() throws Exception {
            return delete();
         }
      }, continuation);
      // Only a static counter changes; result is returned as vx.b produced it.
      dispatchState = (dispatchSeed + 59) % 128;
      return result;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the throwable is thrown unchanged; the
      // RuntimeException return type only lets callers write throw rethrow(...) to end a path.
      throw (T) thrown;
   }
}
