/*
 * A ViewModel factory that needs only the Application and creates StepUpViewModel and
 * ContentTypeViewModel. Any other requested class goes to a path that decodes a message and passes
 * it to CameraCallbackHelper.fail. decode follows the same scheme as in ActivityViewModelFactory:
 * a table and key from reflective methods, then output read back to front from one of three
 * inputs. It caches those methods under the same integer ids in the shared
 * ReflectionCache.methodCache, so a Method found by either factory is reused by the other. Static
 * counters advance modulo 128, and their parity selects branches.
 */
package com.pelvinex.mobileEnablement.visastepup.otp2;

import android.app.Application;
import android.graphics.Color;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.pelvinex.mobileEnablement.visastepup.ReflectionCache;
import com.pelvinex.mobileEnablement.visastepup.cipher.CursorBuffer;

import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.CameraCallbackHelper;

public final class AppViewModelFactory extends androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory {
   private static int decodeStep;
   private static int decodeState = 1;
   private static int createStep;
   private static int createState = 1;
   /**
    * Character table, mapped entry by entry through a reflective method before each use.
    */
   private static char[] alphabet = {};
   /**
    * Seed for the reflective key method, distinct from the seed in ActivityViewModelFactory.
    */
   private static int keySeed = -458231108;
   /**
    * decodeBytes is tested first and its path returns. decodeChars is tested next, and the
    * int-array path runs only when both are false.
    */
   private static boolean decodeChars = true;
   private static boolean decodeBytes = true;
   @NotNull
   private final Application application;

   public AppViewModelFactory(@NotNull Application application) {
      super(application);
      // Null check on the application.
      application.getClass();
      this.application = application;
   }

   // Decodes an obfuscated string into result[0].
   private static void decode(String charSource, int[] intSource, int offset, String byteSource, Object[] result) {
      try {
         Object byteData = byteSource;
         Integer keyMethodId = -2017543035;
         Integer charMethodId = -2017513244;
         Integer advanceMethodId = -1051393921;
         int state = decodeState;
         int step = state + 121;
         decodeStep = step % 128;
         if (step % 2 != 0) {
            throw null;
         }
         // The byte string is encoded as ISO-8859-1, giving one byte per char.
         if (byteSource != null) {
            state += 27;
            decodeStep = state % 128;
            if (state % 2 != 0) {
               byteSource.getBytes("ISO-8859-1");
               throw null;
            }
            byteData = byteSource.getBytes("ISO-8859-1");
         }
         byte[] bytes = (byte[]) byteData;
         char[] chars = (char[]) (charSource != null ? charSource.toCharArray() : charSource);
         CursorBuffer cursor = new CursorBuffer();
         char[] table = alphabet;
         Class<Integer> intType = int.class;
         Throwable failure;
         decoding: {
            // Each entry is mapped into decodedTable, a new array, leaving the static alphabet as
            // it was.
            if (table != null) {
               int length = table.length;
               char[] decodedTable = new char[length];
               for (int index = 0; index < length; index++) {
                  decodeStep = (decodeState + 95) % 128;
                  char source = table[index];
                  char charValue;
                  try {
                     Object[] args = {(int) source};
                     Map cache = ReflectionCache.methodCache;
                     // Looked up once and cached under the same id used by
                     // ActivityViewModelFactory, so either class may supply the Method.
                     Object method = cache.get(charMethodId);
                     if (method == null) {
                        int edgeSlop = ViewConfiguration.getEdgeSlop() >> 16;
                        int rgb = Color.rgb(0, 0, 0);
                        Class[] parameterTypes = new Class[1];
                        parameterTypes[0] = intType;
                        method = ((Class) ReflectionCache.loadClass(edgeSlop + 44, (char) (-16777216 - rgb), KeyEvent.getDeadChar(0, 0)))
                              .getMethod("", parameterTypes);
                        cache.put(charMethodId, method);
                     }
                     charValue = (Character) ((Method) method).invoke(null, args);
                  } catch (Throwable thrown) {
                     failure = thrown;
                     break decoding;
                  }
                  decodedTable[index] = charValue;
               }
               table = decodedTable;
            }
            // The key from this reflective call is subtracted from every output char on all three
            // paths.
            int seed = keySeed;
            int key;
            try {
               Object[] args = {seed};
               Map cache = ReflectionCache.methodCache;
               Object method = cache.get(keyMethodId);
               if (method == null) {
                  float minVolume = AudioTrack.getMinVolume();
                  method = ((Class) ReflectionCache.loadClass((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 44,
                        (char) (48 - AndroidCharacter.getMirror('0')), ViewConfiguration.getTouchSlop() >> 8))
                        .getMethod("", intType);
                  cache.put(keyMethodId, method);
               }
               key = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
               failure = thrown;
               break decoding;
            }
            // Byte path: position p reads bytes[length-1-p], adds offset to form the table index,
            // then subtracts key. For length 4, positions 0 to 3 read indexes 3, 2, 1 and 0.
            if (decodeBytes) {
               decodeState = (decodeStep + 13) % 128;
               char[] decoded = new char[cursor.limit = bytes.length];
               cursor.position = 0;
               while (true) {
                  // position is not incremented here, so progress depends on the advance method
                  // updating the cursor it receives.
                  int position = cursor.position;
                  int limit = cursor.limit;
                  if (position >= limit) {
                     break;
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
                        method = ((Class) ReflectionCache.loadClass(43 - TextUtils.indexOf("", '0', 0),
                              (char) (ViewConfiguration.getTapTimeout() >> 16),
                              TextUtils.getTrimmedLength(""))).getMethod("", Object.class, Object.class);
                        cache.put(advanceMethodId, method);
                     }
                     ((Method) method).invoke(null, args);
                  } catch (Throwable thrown) {
                     failure = thrown;
                     break decoding;
                  }
                  decodeState = (decodeStep + 41) % 128;
               }
               result[0] = new String(decoded);
               return;
            }
            // Char path, in the same reverse order, but offset is subtracted from the char value
            // rather than added as on the byte path.
            if (decodeChars) {
               char[] decoded = new char[cursor.limit = chars.length];
               cursor.position = 0;
               while (true) {
                  int position = cursor.position;
                  int limit = cursor.limit;
                  if (position >= limit) {
                     result[0] = new String(decoded);
                     return;
                  }
                  limit--;
                  decoded[position] = (char) (table[chars[limit - position] - offset] - key);
                  try {
                     Object[] args = new Object[2];
                     args[1] = cursor;
                     args[0] = cursor;
                     Map cache = ReflectionCache.methodCache;
                     Object method = cache.get(advanceMethodId);
                     if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getEdgeSlop() >> 16) + 44,
                              (char) (-1 - ExpandableListView.getPackedPositionChild(0L)), Color.alpha(0)))
                              .getMethod("", Object.class, Object.class);
                        cache.put(advanceMethodId, method);
                     }
                     ((Method) method).invoke(null, args);
                  } catch (Throwable thrown) {
                     failure = thrown;
                     break decoding;
                  }
               }
            }
            // Int path, reached only when both flags are false. Unlike the other two paths, it
            // advances position locally instead of calling the advance method.
            char[] decoded = new char[cursor.limit = intSource.length];
            cursor.position = 0;
            while (true) {
               int position = cursor.position;
               int limit = cursor.limit;
               if (position >= limit) {
                  break;
               }
               limit--;
               // The index is limit-1-position; with 3 ints, positions 0 to 2 read intSource[2],
               // [1] and [0].
               decoded[position] = (char) (table[intSource[limit - position] - offset] - key);
               position++;
               cursor.position = position;
            }
            result[0] = new String(decoded);
            return;
         }
         // Method.invoke wraps exceptions in InvocationTargetException, so the underlying cause is
         // thrown in its place when one exists.
         Throwable cause = failure.getCause();
         if (cause != null) {
            throw cause;
         }
         throw failure;
      } catch (Throwable undeclared) {
         // rethrow lets checked exceptions escape decode unwrapped and undeclared.
         throw rethrow(undeclared);
      }
   }

   @Override
   @NotNull
   public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
      int step = createStep + 65;
      createState = step % 128;
      if (step % 2 == 0) {
         modelClass.getClass();
         modelClass.isAssignableFrom(StepUpViewModel.class);
         throw null;
      }
      modelClass.getClass();
      // Checks run in order with isAssignableFrom, so a request for ViewModel itself yields a
      // StepUpViewModel.
      if (modelClass.isAssignableFrom(StepUpViewModel.class)) {
         // A new instance is built on each call, and reuse across calls depends on the
         // ViewModelProvider that calls create.
         return (T) new StepUpViewModel(application);
      }
      if (modelClass.isAssignableFrom(ContentTypeViewModel.class)) {
         ContentTypeViewModel viewModel = new ContentTypeViewModel(application);
         createStep = (createState + 97) % 128;
         return (T) viewModel;
      }
      // Other classes take the same decode-and-fail route as in ActivityViewModelFactory; null is
      // returned only if fail returns normally.
      int offset = (byte) KeyEvent.getModifierMetaStateMask() + 128;
      Object[] result = new Object[1];
      decode(null, null, offset,
            "",
            result);
      CameraCallbackHelper.fail(((String) result[0]).intern());
      return null;
   }

   /**
    * Throws the Throwable unchanged through an unchecked cast; the return type exists only so
    * callers can write throw rethrow(...).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
