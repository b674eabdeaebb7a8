/*
 * A ViewModel factory bound to a ViewModelStoreOwner that builds StepUpOtpViewModel and
 * StepUpContactsViewModel, each given the StepUpViewModel held in that owner's store. create
 * builds these only when the owner is an AppCompatActivity. Otherwise it builds a message with
 * decode and passes it to CameraCallbackHelper.fail. decode gets its character table and its key
 * from methods found by reflection and cached in ReflectionCache.methodCache under integer ids. It
 * moves a CursorBuffer between output characters. The static counters advance modulo 128, and
 * their parity picks branches.
 */
package com.pelvinex.mobileEnablement.visastepup.otp2;

import android.app.Application;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.pelvinex.mobileEnablement.visastepup.ReflectionCache;
import com.pelvinex.mobileEnablement.visastepup.cipher.CursorBuffer;

import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.CameraCallbackHelper;

public final class ActivityViewModelFactory extends androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory {
   /**
    * Counters rewritten modulo 128 on each decode or create call; the parity of their sums selects
    * branches.
    */
   private static int decodeStep;
   private static int decodeState = 1;
   private static int createState = 1;
   private static int createStep;
   /**
    * Character table for decode; each entry is mapped through a reflective method into a fresh
    * array before use.
    */
   private static char[] alphabet = {};
   /**
    * Passed to a reflective method whose int result becomes the key subtracted from every decoded
    * char.
    */
   private static int keySeed = -458231188;
   /**
    * decodeBytes is tested first and its path returns. Otherwise a false decodeChars selects the
    * int-array path, and a true one selects the char path.
    */
   private static boolean decodeChars = true;
   private static boolean decodeBytes = true;
   @NotNull
   private final ViewModelStoreOwner storeOwner;
   @NotNull
   private final Application application;

   public ActivityViewModelFactory(@NotNull ViewModelStoreOwner storeOwner, @NotNull Application application) {
      super(application);
      // The getClass() calls act as null checks on both arguments.
      storeOwner.getClass();
      application.getClass();
      this.storeOwner = storeOwner;
      this.application = application;
   }

   // Decodes an obfuscated string into result[0].
   private static void decode(String charSource, int[] intSource, int offset, String byteSource, Object[] result) {
      try {
         Object byteData = byteSource;
         Integer keyMethodId = -2017543035;
         Integer charMethodId = -2017513244;
         Integer advanceMethodId = -1051393921;
         int step = decodeState + 65;
         decodeStep = step % 128;
         if (step % 2 != 0) {
            throw null;
         }
         byte[] bytes = (byte[]) (byteSource != null ? byteSource.getBytes("") : byteData);
         char[] chars = (char[]) (charSource != null ? charSource.toCharArray() : charSource);
         // Holds position and limit for the output loops; the reflective advance method receives
         // this cursor as both arguments.
         CursorBuffer cursor = new CursorBuffer();
         char[] table = alphabet;
         Class<Integer> intType = int.class;
         Throwable failure;
         decoding: {
            // Entries are mapped into decodedTable, a new array, so the static alphabet keeps its
            // original contents.
            if (table != null) {
               int length = table.length;
               char[] decodedTable = new char[length];
               for (int index = 0; index < length; index++) {
                  decodeStep = (decodeState + 109) % 128;
                  char source = table[index];
                  char charValue;
                  try {
                     Object[] args = {(int) source};
                     Map cache = ReflectionCache.methodCache;
                     // A Method is looked up only when absent from the shared cache. Later calls,
                     // and AppViewModelFactory, which uses the same ids, reuse it.
                     Object method = cache.get(charMethodId);
                     if (method == null) {
                        int classId = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 44;
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        method = ((Class) ReflectionCache.loadClass(classId,
                              (char) (1
                              - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
                              Color.alpha(0))).getMethod("", intType);
                        cache.put(charMethodId, method);
                     }
                     charValue = (Character) ((Method) method).invoke(null, args);
                  } catch (Throwable thrown) {
                     // A failure in any reflective call leaves the labeled block and reaches the
                     // cause-unwrapping code after it.
                     failure = thrown;
                     break decoding;
                  }
                  decodedTable[index] = charValue;
               }
               table = decodedTable;
            }
            // The key comes from passing keySeed to a second cached reflective method.
            int seed = keySeed;
            int key;
            try {
               Object[] args = {seed};
               Map cache = ReflectionCache.methodCache;
               Object method = cache.get(keyMethodId);
               if (method == null) {
                  long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                  method = ((Class) ReflectionCache.loadClass((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                        + 43, (char) (-1 - TextUtils.lastIndexOf("", '0', 0)), Drawable.resolveOpacity(0, 0)))
                        .getMethod("", intType);
                  cache.put(keyMethodId, method);
               }
               key = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
               failure = thrown;
               break decoding;
            }
            // Reads the byte string back to front: output position p uses bytes[length-1-p], plus
            // offset, as a table index, then subtracts key. For length 3, positions 0, 1 and 2
            // read bytes[2], bytes[1] and bytes[0].
            if (decodeBytes) {
               char[] decoded = new char[cursor.limit = bytes.length];
               cursor.position = 0;
               while (true) {
                  // position is never incremented in this loop, so the loop only ends once the
                  // advance method moves cursor.position up to its limit.
                  int position = cursor.position;
                  int limit = cursor.limit;
                  if (position >= limit) {
                     result[0] = new String(decoded);
                     return;
                  }
                  limit--;
                  decoded[position] = (char) (table[bytes[limit - position] + offset] - key);
                  try {
                     Object[] args = new Object[2];
                     args[1] = cursor;
                     args[0] = cursor;
                     Map cache = ReflectionCache.methodCache;
                     Object method = cache.get(advanceMethodId);
                     if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(44 - (android.os.Process.myTid() >> 22),
                              (char) ExpandableListView.getPackedPositionType(0L),
                              -1 - ImageFormat.getBitsPerPixel(0))).getMethod("", Object.class, Object.class);
                        cache.put(advanceMethodId, method);
                     }
                     ((Method) method).invoke(null, args);
                  } catch (Throwable thrown) {
                     failure = thrown;
                     break decoding;
                  }
               }
            }
            // Reached only when decodeBytes is false.
            if (!decodeChars) {
               char[] decoded = new char[cursor.limit = intSource.length];
               cursor.position = 0;
               decodeStep = (decodeState + 49) % 128;
               while (true) {
                  int position = cursor.position;
                  int limit = cursor.limit;
                  if (position >= limit) {
                     break;
                  }
                  // The counter's parity decides each step; in the odd branch, position advances
                  // locally and is written back to the cursor.
                  int next = decodeStep + 49;
                  decodeState = next % 128;
                  if (next % 2 == 0) {
                     decoded[position] = (char) (table[intSource[limit + position] * offset] * key);
                  } else {
                     limit--;
                     decoded[position] = (char) (table[intSource[limit - position] - offset] - key);
                     position++;
                  }
                  cursor.position = position;
               }
               result[0] = new String(decoded);
               return;
            }
            int state = decodeStep;
            int next = state + 17;
            decodeState = next % 128;
            char[] decoded;
            if (next % 2 == 0) {
               decoded = new char[cursor.limit = chars.length];
            } else {
               decoded = new char[cursor.limit = chars.length];
            }
            cursor.position = 0;
            state += 77;
            decodeState = state % 128;
            while (true) {
               int position = cursor.position;
               int limit = cursor.limit;
               if (position >= limit) {
                  result[0] = new String(decoded);
                  return;
               }
               int branch = decodeState + 109;
               decodeStep = branch % 128;
               if (branch % 2 != 0) {
                  limit++;
                  decoded[position] = (char) (table[chars[limit / position] % offset] << key);
                  try {
                     Object[] args = new Object[2];
                     args[1] = cursor;
                     args[0] = cursor;
                     Map cache = ReflectionCache.methodCache;
                     Object method = cache.get(advanceMethodId);
                     if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(Color.red(0) + 44, (char) (ViewConfiguration.getEdgeSlop() >> 16),
                              ViewConfiguration.getKeyRepeatTimeout() >> 16))
                              .getMethod("", Object.class, Object.class);
                        cache.put(advanceMethodId, method);
                     }
                     ((Method) method).invoke(null, args);
                  } catch (Throwable thrown) {
                     failure = thrown;
                     break;
                  }
               } else {
                  // Mirrors the byte path: chars are read back to front, offset is subtracted
                  // before the table lookup, and key is subtracted after it.
                  limit--;
                  decoded[position] = (char) (table[chars[limit - position] - offset] - key);
                  try {
                     Object[] args = new Object[2];
                     args[1] = cursor;
                     args[0] = cursor;
                     Map cache = ReflectionCache.methodCache;
                     Object method = cache.get(advanceMethodId);
                     if (method == null) {
                        int classId = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 44;
                        char marker = (char) TextUtils.getCapsMode("", 0, 0);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        method = ((Class) ReflectionCache.loadClass(classId, marker, complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1))
                              .getMethod("", Object.class, Object.class);
                        cache.put(advanceMethodId, method);
                     }
                     ((Method) method).invoke(null, args);
                  } catch (Throwable thrown) {
                     failure = thrown;
                     break;
                  }
               }
            }
         }
         // Method.invoke wraps a thrown exception in InvocationTargetException, so the cause, when
         // present, is thrown instead, and callers see the reflective method's own exception.
         Throwable cause = failure.getCause();
         if (cause != null) {
            throw cause;
         }
         throw failure;
      } catch (Throwable undeclared) {
         // rethrow throws the Throwable unchanged, so checked exceptions leave decode without
         // being declared or wrapped.
         throw rethrow(undeclared);
      }
   }

   @Override
   @NotNull
   public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
      // createState is only written in this class, never read, so this update does not affect the
      // result.
      createState = (createStep + 17) % 128;
      // Null check on the requested class.
      modelClass.getClass();
      // Both supported models need the StepUpViewModel from the owner's store, so an owner that is
      // not an AppCompatActivity goes to the failure path at the end.
      if (storeOwner instanceof AppCompatActivity) {
         // isAssignableFrom also accepts a supertype, so a request for ViewModel itself gets a
         // StepUpOtpViewModel, and the order of these checks decides which model wins.
         if (modelClass.isAssignableFrom(StepUpOtpViewModel.class)) {
            // ViewModelProvider.get returns the StepUpViewModel already stored for this owner, or
            // creates one, so OTP and contacts models from the same activity share one instance.
            return (T) new StepUpOtpViewModel(application, new ViewModelProvider(storeOwner).get(StepUpViewModel.class));
         }
         if (modelClass.isAssignableFrom(StepUpContactsViewModel.class)) {
            StepUpContactsViewModel viewModel = new StepUpContactsViewModel(application, new ViewModelProvider(storeOwner).get(StepUpViewModel.class));
            createState = (createStep + 123) % 128;
            return (T) viewModel;
         }
         // An unsupported class gets a message from decode passed to CameraCallbackHelper.fail,
         // and null is returned only if fail returns normally.
         int offset = (KeyEvent.getMaxKeyCode() >> 16) + 127;
         Object[] result = new Object[1];
         decode(null, null, offset,
               "",
               result);
         CameraCallbackHelper.fail(((String) result[0]).intern());
         return null;
      }
      // Reached when the owner is not an AppCompatActivity, and reports through the same
      // decode-and-fail route.
      int offset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 127;
      Object[] result = new Object[1];
      decode(null, null, offset,
            "",
            result);
      CameraCallbackHelper.fail(((String) result[0]).intern());
      return null;
   }

   /**
    * Throws any Throwable through an unchecked generic cast. The RuntimeException return type only
    * lets callers write throw rethrow(...) so the compiler sees the branch end.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
