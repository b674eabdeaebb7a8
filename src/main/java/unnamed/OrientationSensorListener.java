/*
 * Turns each rotation-vector sensor event into a 4x4 rotation matrix adjusted to the display's
 * current rotation, expressed against the first matrix received, and passes it with the roll angle
 * to the listeners. The scratch arrays are fields reused on every event, so listeners receive the
 * same rotationMatrix array, which the next event overwrites.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;
import android.view.Surface;

/**
 * Listener for device orientation changes.
 */
public final class OrientationSensorListener implements SensorEventListener {
  public final float[] rotationMatrix = new float[16];
  public final float[] remappedMatrix = new float[16];
  public final float[] referenceMatrix = new float[16];
  public final float[] orientationAngles = new float[3];

  public final Display display;
  public final RotationListener[] listeners;

  /**
   * Stays false until the first event; from then on referenceMatrix holds that first matrix and is
   * never refreshed.
   */
  public boolean matrixReady;

  public OrientationSensorListener(
      Display display, RotationListener... listeners) {
    this.display = display;
    this.listeners = listeners;
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public final void onSensorChanged(SensorEvent event) {
    float[] rotationMatrix = this.rotationMatrix;

    SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);

    float[] remappedMatrix = this.remappedMatrix;

    // For 90, 180 and 270 degrees, the matrix is copied to scratch and remapped back, so
    // rotationMatrix always ends up in display coordinates; ROTATION_0 leaves it unchanged.
    switch (display.getRotation()) {
      case Surface.ROTATION_0:
        break;
      case Surface.ROTATION_90:
        System.arraycopy(rotationMatrix, 0, remappedMatrix, 0, remappedMatrix.length);
        SensorManager.remapCoordinateSystem(remappedMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, rotationMatrix);
        break;
      case Surface.ROTATION_180:
        System.arraycopy(rotationMatrix, 0, remappedMatrix, 0, remappedMatrix.length);
        SensorManager.remapCoordinateSystem(remappedMatrix, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, rotationMatrix);
        break;
      case Surface.ROTATION_270:
        System.arraycopy(rotationMatrix, 0, remappedMatrix, 0, remappedMatrix.length);
        SensorManager.remapCoordinateSystem(remappedMatrix, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, rotationMatrix);
        break;
      default:
        ThrowUtils.throwIllegalState();
        return;
    }

    // The output goes into remappedMatrix and is used only for getOrientation; rotationMatrix is
    // left unchanged.
    SensorManager.remapCoordinateSystem(
        rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_MINUS_Z, remappedMatrix
    );

    float[] orientationAngles = this.orientationAngles;

    SensorManager.getOrientation(remappedMatrix, orientationAngles);

    // Roll is index 2 of getOrientation's output, in radians.
    float roll = orientationAngles[2];

    Matrix.rotateM(rotationMatrix, 0, 90, 1, 0, 0);

    float[] referenceMatrix = this.referenceMatrix;

    if (!matrixReady) {
      MatrixUtils.copyMatrix(referenceMatrix, rotationMatrix);
      matrixReady = true;
    }

    // Android's Matrix.multiplyMM needs the result array to be distinct from its inputs, so the
    // current matrix is copied first. The product is current × reference.
    System.arraycopy(rotationMatrix, 0, remappedMatrix, 0, remappedMatrix.length);
    Matrix.multiplyMM(rotationMatrix, 0, remappedMatrix, 0, referenceMatrix, 0);

    RotationListener[] listeners = this.listeners;

    // The count is fixed at 2, so the listeners array must have at least two entries; any entries
    // after the second are never notified.
    for (int i = 0; i < 2; i++) {
      listeners[i].onRotation(rotationMatrix, roll);
    }
  }
}
