/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. The capture screens' base. No camera or
 * liveness engine runs here, so no frame, face or upload is ever reported: at its start the screen gets its
 * layout, presenter (token and tag from the intent's "bistoken" and "appTag") and alert helper, then
 * onInitView; each resume with the camera permission calls onHasPermissionResume. */
package com.alipay.zoloz.zface.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.alipay.zoloz.config.ConfigCenter;
import com.alipay.zoloz.toyger.R2;
import com.alipay.zoloz.toyger.face.ToygerFaceAttr;
import com.alipay.zoloz.zface.beans.FrameStateData;
import com.alipay.zoloz.zface.beans.PreviewData;
import com.alipay.zoloz.zface.beans.UploadData;
import com.alipay.zoloz.zface.presenter.ZFacePresenter;
import com.alipay.zoloz.zface.ui.util.AlertUtil;

import java.util.Map;

public abstract class BaseFaceActivity extends Activity {
    protected ZFacePresenter mZFacePresenter;
    protected boolean mIsUploading;
    protected String mAppTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        R2.init(this);
        ConfigCenter.getInstance().init(this);
        mAppTag = getIntent().getStringExtra("appTag");
        mZFacePresenter = new ZFacePresenter(getIntent().getStringExtra("bistoken"));
        setContentView(getLayoutResId());
        createAlertUtils(0);
        onInitView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onHasPermissionResume();
        }
    }

    public ZFacePresenter getZFacePresenter() {
        return mZFacePresenter;
    }

    public void onInitView() {
    }

    public void onHasPermissionResume() {
    }

    /**
     * A complete frame is uploaded, and so is one uploaded again.
     */
    public void onFrameComplete(boolean hasFaceInFrame) {
        mIsUploading = true;
    }

    public void retryUpload() {
        mIsUploading = true;
    }

    public abstract int getLayoutResId();

    public abstract AlertUtil createAlertUtils(int alertType);

    public abstract void showFrame();

    public abstract void onSurfaceviewInit(double x, double y);

    public abstract void onPreviewFrame(PreviewData previewData);

    public abstract void onEvent(int msg, Map<String, Object> data);

    public abstract void onFrameStateUpdate(FrameStateData frameStateData);

    public abstract void onUploadSuccess(UploadData uploadData);

    public abstract void onFrameQualify(Bitmap bitmap, ToygerFaceAttr faceAttr);

    public abstract void releaseCameraView();

    public abstract String getCurrentActionName();

    public abstract void handleFinish(boolean serviceResult);

    public abstract void switchToCamera1(boolean isFallBack);
}
