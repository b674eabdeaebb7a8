/*
 * Shared base for animations that play a JSON composition in the single shared
 * LottieAnimationView. A composition is loaded from a file under the ConfigCenter base path when
 * that file opens, and otherwise from the bundled asset of the same name. In both cases the task
 * comes from CompositionFactory.cache under a key for that source. Subclasses post getLottieTask()
 * on the handler and apply the result to mAnimationView.
 */
package com.alipay.zoloz.zface.ui.animation;

import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.zoloz.config.ConfigCenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import unnamed.AssetCompositionLoader;
import unnamed.CompositionFactory;
import unnamed.CompositionTask;
import unnamed.DispatchRunnable;
import unnamed.ExprUtil;
import unnamed.StreamCompositionLoader;
import unnamed.TextUtils2;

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

    public CompositionTask getLottieTask() {
        InputStream inputStream = getJsonInputStream(mAnimationView.getContext());
        final LottieAnimationView animationView = mAnimationView;
        // The first stream only tests whether the file opens; a fresh stream is opened to feed the
        // loader.
        if (inputStream != null) {
            InputStream inputStream2 = getJsonInputStream(animationView.getContext());
            String rawResId = getRawResId();
            return CompositionFactory.cache(rawResId, new StreamCompositionLoader(2, inputStream2, rawResId),
                    new DispatchRunnable(inputStream2, 26));
        }else {
            Context context = animationView.getContext();
            String rawResId = getRawResId();
            HashMap cache = CompositionFactory.taskCache;
            // The asset key is built from "asset_" and the file name, so it stays apart from the
            // key used for a file of the same name.
            String cacheKey = ExprUtil.concat2("asset_", rawResId);
            Context appContext = context.getApplicationContext();
            return CompositionFactory.cache(cacheKey, new AssetCompositionLoader(1, appContext, rawResId, cacheKey), null);
        }
    }

    /**
     * The JSON file name derived from jsonName and ".json" by TextUtils2.appendPair; it names both
     * the file under the base path and the asset.
     */
    public String getRawResId() {
        return TextUtils2.appendPair(jsonName, ".json", new StringBuilder());
    }

    @Override
    public void showEnd() {
        super.showEnd();
        // Keeps the shared view on screen once the chain ends on this animation.
        mAnimationView.setVisibility(View.VISIBLE);
    }
}
