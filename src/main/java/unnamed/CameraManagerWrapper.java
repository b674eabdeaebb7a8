/*
 * Reads camera characteristics and opens cameras through the cameraManager field of the base
 * class, cast to the platform CameraManager. Each CameraAccessException is converted to
 * CameraAccessExceptionCompat, so callers deal with a single checked type.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

import java.util.concurrent.Executor;

public class CameraManagerWrapper extends PlatformCameraManager {
   @Override
   public final CameraCharacteristics getCameraCharacteristics2(String cameraId) throws CameraAccessExceptionCompat {
      try {
         // The cast assumes the base class holds a platform CameraManager in cameraManager; any
         // other object throws ClassCastException.
         return ((CameraManager)cameraManager).getCameraCharacteristics(cameraId);
      } catch (CameraAccessException e) {
         throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
      }
   }

   @Override
   public final void openCamera2(String cameraId, Executor executor, CameraDevice.StateCallback callback) throws CameraAccessExceptionCompat {
      // The open call passes the executor and state callback straight to the platform, so callback
      // threading is set entirely by the executor the caller supplies.
      try {
         ((CameraManager)cameraManager).openCamera(cameraId, executor, callback);
      } catch (CameraAccessException e) {
         throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
      }
   }

   /**
    * Passes both arguments to the base constructor unchanged; this class adds no state of its own.
    */
   public CameraManagerWrapper(Context context, int variant) {
      super(context, variant);
   }
}
