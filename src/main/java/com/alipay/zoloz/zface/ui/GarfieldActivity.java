/*
 * Runs a face-capture screen whose progress is driven by a GarfieldAnimationUtils timeline, built
 * in onInitView from the presenter's remote collection config. Presenter callbacks such as frame
 * completion, retry and upload success move that timeline forward or reset it. The timeline's
 * TimeOutListener events pass through a ProxyGarfieldAnimationListener and update the scene text
 * and back button, or stop the process and raise a timeout alert. On upload success the final
 * animation plays before a BioResponse is sent and the activity finishes. onInitView must have run
 * before most lifecycle and callback methods, because they use mGarfieldAnimationUtils without a
 * null check.
 */
package com.alipay.zoloz.zface.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.security.bio.api.BioResponse;
import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.alipay.zoloz.hardware.camera.preview.CameraTextureRender;
import com.alipay.zoloz.hardware.camera.widget.gl.CameraGLSurfaceView;
import com.alipay.zoloz.toyger.R2;
import com.alipay.zoloz.toyger.ZR;
import com.alipay.zoloz.toyger.face.ToygerFaceAttr;
import com.alipay.zoloz.zface.beans.FaceRemoteConfig;
import com.alipay.zoloz.zface.beans.FrameStateData;
import com.alipay.zoloz.zface.beans.PreviewData;
import com.alipay.zoloz.zface.beans.UploadData;
import com.alipay.zoloz.zface.presenter.ZFacePresenter;
import com.alipay.zoloz.zface.ui.util.AlertUtil;
import com.alipay.zoloz.zface.ui.utils.AnimationCallback;
import com.alipay.zoloz.zface.ui.utils.GarfieldAlertUtils;
import com.alipay.zoloz.zface.ui.utils.GarfieldAnimationUtils;
import com.alipay.zoloz.zface.ui.utils.ProxyGarfieldAnimationListener;

import java.util.HashMap;
import java.util.Map;

public class GarfieldActivity extends BaseFaceActivity implements AlertUtil.AlertClickEvents {


    private final String TAG = "Garfield";
    private GarfieldAnimationUtils mGarfieldAnimationUtils;

    private CameraGLSurfaceView mCameraSurfaceView;
    private View mMaskView;
    private View mRootView;

    /**
     * Assigned only in createAlertUtils, and onInitView depends on it being set by then.
     */
    private GarfieldAlertUtils mAlertUtil;

    private View mBackBtn;
    private TextView mGarfieldScene;
    private String mSceneText;

    @Override
    public void retry(int retryType) {
        // The root view is shown again before the presenter restarts, undoing the INVISIBLE set by
        // showFrame.
        visibleView(View.VISIBLE);

        if (mZFacePresenter != null) {
            // The animation is reset only when a presenter exists, so the timeline and the
            // presenter restart together.
            mGarfieldAnimationUtils.reset();
            mZFacePresenter.retry(retryType);
        }
    }


    @Override
    public void showFrame() {
        // The running animation is cancelled so its timers cannot fire while the root view is
        // hidden.
        mGarfieldAnimationUtils.cancel();
        visibleView(View.INVISIBLE);
    }

    @Override
    public void onSurfaceviewInit(double x, double y) {
    }

    @Override
    public void onPause() {
        super.onPause();

        // While an upload is in progress the animation keeps running, so the success sequence can
        // still complete after the activity returns.
        if (!mIsUploading) {
            mGarfieldAnimationUtils.cancel();
        }
    }

    @Override
    public void onPreviewFrame(PreviewData previewData) {
    }

    @Override
    public void onHasPermissionResume() {
        super.onHasPermissionResume();

        mGarfieldAnimationUtils.reset();
    }

    @Override
    public int getLayoutResId() {
        return ZR.layout.activity_garfield;
    }

    @Override
    public void retryUpload() {
        super.retryUpload();
        visibleView(View.VISIBLE);
        // The face-detected animation state is restored because a retried upload starts again from
        // the detected-face stage.
        mGarfieldAnimationUtils.updateDetectFace();
    }

    @Override
    public void onEvent(int msg, Map<String, Object> data) {
    }

    @Override
    public void onFrameStateUpdate(FrameStateData frameStateData) {
    }

    public void onFrameComplete(boolean hasFaceInFrame) {
        super.onFrameComplete(hasFaceInFrame);

        mGarfieldAnimationUtils.updateDetectFace();
    }

    @Override
    public void onUploadSuccess(final UploadData uploadData) {
        // The success animation and the views it touches are driven on the UI thread, because the
        // upload callback may arrive on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGarfieldAnimationUtils.updateUploadSuccess(new AnimationCallback() {
                    @Override
                    public void onCallback() {
                        // The response is built only when the success animation reports
                        // completion, so the user sees it before the activity closes.
                        BioResponse response = new BioResponse();
                        response.setSuccess(true);
                        response.setToken(mZFacePresenter.getBioAppDescription().getBistoken());
                        BioUploadResult uploadResult = uploadData.getBioUploadResult();
                        response.subCode = uploadResult.subCode;
                        response.subMsg = uploadResult.subMsg;
                        response.setResultMessage(uploadResult.subMsg);
                        response.setResult(500);
                        response.setTag(mAppTag);

                        HashMap<String, String> ext = new HashMap<>();
                        // The raw upload payload is passed back to the caller under the key
                        // "upload_response".
                        ext.put("upload_response", uploadData.getOriginalData());
                        response.setExt(ext);

                        mZFacePresenter.sendResponse(response);
                        // The activity finishes immediately after the response is handed to the
                        // presenter.
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onFrameQualify(Bitmap bitmap, ToygerFaceAttr faceAttr) {
    }

    @Override
    public AlertUtil createAlertUtils(int alertType) {
        mAlertUtil = new GarfieldAlertUtils(this, this, alertType);
        return mAlertUtil;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(ZR.style.FaceTranslucentNoAnimationTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The proxy is destroyed first and the listener is cleared before onDestroy, so no
        // timeline event can reach views that are being torn down.
        if (mProxyGarfieldAnimationListener != null) {
            mProxyGarfieldAnimationListener.destroy();
        }
        if (mGarfieldAnimationUtils != null) {
            mGarfieldAnimationUtils.setTimeOutListener(null);
            mGarfieldAnimationUtils.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void releaseCameraView() {
    }

    @Override
    public String getCurrentActionName() {
        return null;
    }

    @Override
    public void handleFinish(boolean serviceResult) {

    }

    @Override
    public void onInitView() {
        super.onInitView();

        mRootView = findViewById(ZR.id.garfield_layout_all_view);
        mCameraSurfaceView = (CameraGLSurfaceView) findViewById(ZR.id.zface_surface_view);
        mCameraSurfaceView.setCornerSize(getResources().getDimensionPixelSize(ZR.dimen.zface_garfield_dialog_corner));
        mMaskView = findViewById(ZR.id.garfield_root_view);
        mGarfieldScene = (TextView) findViewById(ZR.id.garfield_scene_text);
        FaceRemoteConfig faceRemoteConfig = mZFacePresenter.getRemoteConfig();
        if (faceRemoteConfig != null) {
            mSceneText = faceRemoteConfig.getFaceTips().sceneText;
        }
        mBackBtn = findViewById(ZR.id.garfield_back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(ZR.id.garfield_mask_view).setBackground(R2.drawable.garfield_face_bg());
        mBackBtn.setBackground(R2.drawable.garfield_x_bg());

        // Defaults to 20 and is used only when the config or its coll section is missing.
        int totalTime = 20;
        int liftTime = 0;
        int endTime = 0;
        if (mZFacePresenter != null) {
            FaceRemoteConfig config = mZFacePresenter.getRemoteConfig();
            if (config != null && config.getColl() != null) {
                totalTime = config.getColl().getTime();
                // Integer division truncates, so for example 2500 becomes 2 and 999 becomes 0.
                liftTime = config.getColl().getLift_phone_start_time() / 1000;
                endTime = config.getColl().getQuit_button_start_time() / 1000;
            }
        }

        mGarfieldAnimationUtils = new GarfieldAnimationUtils(this, mRootView, liftTime, endTime, totalTime);
        mProxyGarfieldAnimationListener = new ProxyGarfieldAnimationListener(this, new GarfieldAnimationUtils.TimeOutListener() {
            @Override
            public void onTimeOut() {
                // On timeout, processing is stopped before the alert is shown, so no further
                // frames are handled behind the dialog.
                mZFacePresenter.stopProcess();
                mAlertUtil.alertTimeOut();

            }

            @Override
            public void onSuccess() {
                mBackBtn.setVisibility(View.INVISIBLE);
                mGarfieldScene.setText("");
            }

            @Override
            public void onNoFace() {
                if (mGarfieldScene != null) {
                    mGarfieldScene.setText(R2.string.zface_garfield_show_face());
                }
            }

            @Override
            public void onProcessing() {
                mBackBtn.setVisibility(View.INVISIBLE);
                mGarfieldScene.setText(R2.string.zface_processing());
            }

            @Override
            public void onStart() {
                if (mGarfieldScene != null) {
                    // TextUtils.isEmpty is true for both null and "", so a missing remote scene
                    // text falls back to the default scan prompt.
                    if (!TextUtils.isEmpty(mSceneText)) {
                        mGarfieldScene.setText(mSceneText);
                    } else {
                        mGarfieldScene.setText(R2.string.zface_garfield_scan_face());
                    }
                }
                // If the quit button has already been revealed once, it is shown again whenever
                // the timeline restarts.
                if (isNeedShowBtn && mBackBtn != null) {
                    mBackBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onShowQuit() {
                if (mBackBtn != null) {
                    mBackBtn.setVisibility(View.VISIBLE);
                    // Remembered so that onStart can restore the button after a reset.
                    isNeedShowBtn = true;
                }
            }
        });

        mGarfieldAnimationUtils.setTimeOutListener(mProxyGarfieldAnimationListener);

        mAlertUtil.setUtils(mGarfieldAnimationUtils);
    }

    public void visibleView(int visibility) {
        // Writes the shared static on CameraTextureRender on every visibility change, whichever
        // visibility is requested.
        CameraTextureRender.ANIMRATION = 0.0001f;

        if (mRootView != null) {
            mRootView.setVisibility(visibility);
        }
    }

    @Override
    public void switchToCamera1(boolean isFallBack) {

    }

    private ProxyGarfieldAnimationListener mProxyGarfieldAnimationListener;

    /**
     * Becomes true only in onShowQuit and is never cleared in this class.
     */
    private boolean isNeedShowBtn = false;
}
