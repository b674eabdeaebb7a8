/*
 * Runs one of two background jobs, chosen by kind. With kind 0 it decodes the image file named by
 * the payload path and looks for a barcode in it. Back on the main thread it passes the text to
 * the handler's callback, cancels the handler's current task and gives a short vibration on a hit.
 * With kind 1 it installs the security provider using the held context, then reports the status
 * code to the payload listener, adding a recovery intent when the code is non-zero. The handler is
 * held weakly, so both phases fetch it again and do nothing once it is gone.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.ixrevan.sns.core.SNSMobileSDK$SDK$1;

import java.lang.ref.WeakReference;

public final class ScanTask extends AsyncTask {
    public final Object payload;
    public final Object ref;
    public final int kind;

    /**
     * Kind 0 reaches the handler only through a WeakReference, so a running scan does not keep the
     * handler alive.
     */
    public ScanTask(ScanHandler handlerRef, String payload) {
        this.kind = 0;
        this.ref = new WeakReference(handlerRef);
        this.payload = payload;
    }

    public ScanTask(Context context, SNSMobileSDK$SDK$1 payload) {
        this.kind = 1;
        this.ref = context;
        this.payload = payload;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Any kind other than 0 takes the default branch, and kind is final, so doInBackground and
        // onPostExecute always take matching branches.
        switch (kind) {
            default:
                try {
                    Context context = (Context) this.ref;
                    SecurityProviderInstaller.install(context);
                } catch (RepairableServicesException repairable) {
                    // Install failures become status codes rather than thrown exceptions, so
                    // onPostExecute always receives an Integer from this branch, with 0 meaning
                    // success.
                    return repairable.getConnectionStatusCode();
                } catch (ServicesNotAvailableException notAvailable) {
                    return notAvailable.errorCode;
                }

                return 0;
            case 0:
                final ScanHandler handlerTmp = (ScanHandler) ((WeakReference) this.ref).get();
                if (handlerTmp != null) {
                    ContextHolder uap = handlerTmp.contextHolder;
                    if (uap != null) {
                        Context currentActivity = uap.context;
                        String path = (String) this.payload;
                        // This first decode only fills outWidth and outHeight without allocating
                        // pixels; it sizes the real decode below.
                        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                        boundsOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, boundsOptions);
                        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                        int width = boundsOptions.outWidth;
                        // decode at half size when the image would take more than 10 MiB
                        if (boundsOptions.outHeight * width * 3 > 10485760) {
                            Log.i("scan",
                                    String.format("bitmap too large %d x %d", Integer.valueOf(width),
                                    Integer.valueOf(boundsOptions.outHeight)));
                            // For example, 2000 x 2000 gives 12,000,000, which is above
                            // 10,485,760, so the image is decoded at 1000 x 1000; 1800 x 1800
                            // gives 9,720,000 and stays at full size.
                            decodeOptions.inSampleSize = 2;
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(path, decodeOptions);
                        if (bitmap == null) {
                            // If the file cannot be decoded to a bitmap, or the scanner finds
                            // nothing, the path goes to FallbackDecoder instead; only the first
                            // scan result is ever used.
                            return FallbackDecoder.decode(path);
                        }
                        HmsScan[] scans = ScanUtil.decodeWithBitmap(currentActivity, bitmap,
                                new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());
                        return scans != null && scans.length > 0 ? scans[0].getOriginalValue() : FallbackDecoder.decode(path);
                    }
                }
                // A null result means the handler or its context holder is gone; onPostExecute
                // still passes that null to the callback if the handler and callback remain.
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (kind) {
            default:
                SNSMobileSDK$SDK$1 listener = (SNSMobileSDK$SDK$1) this.payload;
                Integer eeCode = (Integer) result;
                // Unboxing relies on the Integer that the default branch of doInBackground always
                // returns.
                if (eeCode == 0) {
                    listener.onProviderInstalled();
                } else {
                    Context context = (Context) this.ref;
                    Intent recoveryIntent = SecurityProviderInstaller.availability.getResolutionIntent(context, eeCode, "pi");
                    listener.onProviderInstallFailed(eeCode, recoveryIntent);
                }
                break;
            case 0:
                String qrTmp = (String) result;
                super.onPostExecute(qrTmp);
                final ScanHandler handlerTmp = (ScanHandler) ((WeakReference) this.ref).get();
                if (handlerTmp != null) {
                    Callback callback = handlerTmp.callback;
                    if (callback != null) {
                        // The callback receives the result even when it is null; the handler's
                        // pending task is then cancelled and cleared, and the vibration happens
                        // only for a non-null result.
                        callback.success(qrTmp);
                        AsyncTask task = handlerTmp.task;
                        if (task != null) {
                            task.cancel(true);
                            handlerTmp.task = null;
                        }
                        if (qrTmp != null) {
                            ContextHolder uap = handlerTmp.contextHolder;
                            if (uap == null)
                                return;
                            Context currentActivity = uap.context;
                            Vibrator vibrator = (Vibrator) currentActivity.getSystemService("vibrator");
                            if (vibrator == null)
                                return;
                            // A single 50 ms pulse at the device's default amplitude.
                            VibrationEffect vibEffect = VibrationEffect.createOneShot(50L, VibrationEffect.DEFAULT_AMPLITUDE);
                            vibrator.vibrate(vibEffect);
                        }
                    }
                }
        }
    }
}
