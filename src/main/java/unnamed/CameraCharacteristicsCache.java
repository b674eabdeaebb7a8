/*
 * Picks a camera manager implementation by SDK level when created, then caches one characteristics
 * wrapper per camera id. The platform is queried for an id only until a query succeeds. Lookups
 * are serialized on the cache map, so concurrent callers share one entry. The id list is never
 * cached and is read from the platform on every call.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.ArrayMap;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

public final class CameraCharacteristicsCache {
  public final PlatformCameraManager platformCamera;
  public final ArrayMap cameraCache;

  public CameraCharacteristicsCache(PlatformCameraManager platformCamera) {
    this.platformCamera = platformCamera;
    this.cameraCache = new ArrayMap(4);
  }

  public static CameraCharacteristicsCache create(Context context) {
    PlatformCameraManager platformCamera;
    int sdk = Build.VERSION.SDK_INT;
    // The order of checks matters: testing 29 first would give API 30 and later devices the API 29
    // wrapper.
    if (sdk >= 30) {
      platformCamera = new CameraManagerApi30(context, 5);
    } else if (sdk >= 29) {
      platformCamera = new CameraManagerWrapper(context, 5);
    } else {
      platformCamera = new PlatformCameraManager(context, 5);
    }
    return new CameraCharacteristicsCache(platformCamera);
  }

  public final CameraCharacteristicsWrapper getCameraCharacteristics(String cameraId) throws CameraAccessExceptionCompat {
    // The whole check, load and store runs under the map lock, so two threads asking for the same
    // id cannot both query and overwrite each other.
    synchronized (this.cameraCache) {
      CameraCharacteristicsWrapper wrapper = (CameraCharacteristicsWrapper) this.cameraCache.get(cameraId);
      if (wrapper == null) {
        try {
          CameraCharacteristics raw = platformCamera.getCameraCharacteristics(cameraId);
          wrapper = new CameraCharacteristicsWrapper(raw, cameraId);
          // Only a successful result is stored; when a query throws, no entry is left, so the next
          // call tries again.
          cameraCache.put(cameraId, wrapper);
        } catch (AssertionError e) {
          String msg = e.getMessage();
          throw new CameraAccessExceptionCompat(10002, msg, e);
        }
      }
      return wrapper;
    }
  }

  public final String[] getCameraIdList2() throws CameraAccessExceptionCompat {
    try {
      // The manager's cameraManager field is cast to the platform CameraManager, and its checked
      // exception is converted to the compat type.
      return ((CameraManager) platformCamera.cameraManager).getCameraIdList();
    } catch (CameraAccessException e) {
      throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
    }
  }
}
