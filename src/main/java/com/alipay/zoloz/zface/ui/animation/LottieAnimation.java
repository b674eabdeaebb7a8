/*
 * Shared base for animations that play a JSON composition in the single shared
 * LottieAnimationView. A composition is loaded from a file under the ConfigCenter base path when
 * that file opens, and otherwise from the bundled asset of the same name. In both cases the task
 * comes from Lottie's composition cache under a key for that source. Subclasses post getLottieTask()
 * on the handler and apply the result to mAnimationView.
 */
package com.alipay.zoloz.zface.ui.animation;

import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.zoloz.config.ConfigCenter;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.ExprUtil;

public abstract class LottieAnimation extends AbsAnimation {

    private String name;

    protected String jsonName;

    protected LottieAnimationView mAnimationView;

    protected android.content.Context mContext;

    public LottieAnimation(LottieAnimationView animationView, String name, String json) {
        mAnimationView = animationView;
        mContext = mAnimationView.getContext();
        this.name = name;
        jsonName = json;
    }

    /**
     * Returns null when the file cannot be opened, for example when it does not exist, which makes
     * getLottieTask fall back to the asset.
     */
    public InputStream getJsonInputStream(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(new File(ConfigCenter.getInstance().getBaseTargetPath() + "/" + getRawResId()));
        } catch (IOException e) {
            BioLog.e(e);
        }
        return inputStream;
    }

    public LottieTask<LottieComposition> getLottieTask() {
        InputStream inputStream = getJsonInputStream(mAnimationView.getContext());
        final LottieAnimationView animationView = mAnimationView;
        // The first stream only tests whether the file opens; a fresh stream is opened to feed the
        // loader.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                BioLog.e(e);
            }
            InputStream inputStream2 = getJsonInputStream(animationView.getContext());
            String rawResId = getRawResId();
            return LottieCompositionFactory.fromJsonInputStream(inputStream2, rawResId);
        }else {
            Context context = animationView.getContext();
            String rawResId = getRawResId();
            // The asset key is built from "asset_" and the file name, so it stays apart from the
            // key used for a file of the same name.
            String cacheKey = ExprUtil.concat2("asset_", rawResId);
            Context appContext = context.getApplicationContext();
            return LottieCompositionFactory.fromAsset(appContext, rawResId, cacheKey);
        }
    }

    /**
     * The JSON file name derived from jsonName and ".json"; it names both the file under the base
     * path and the asset.
     */
    public String getRawResId() {
        return ExprUtil.concat2(jsonName, ".json");
    }

    @Override
    public void showEnd() {
        super.showEnd();
        // Keeps the shared view on screen once the chain ends on this animation.
        mAnimationView.setVisibility(View.VISIBLE);
    }
}
