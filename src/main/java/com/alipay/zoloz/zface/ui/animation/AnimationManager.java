/*
 * Plays a configurable chain of face-scan animations, built once by initialization() from a JSON
 * array asset named by getGarfieldConfigName(). Each entry becomes a looping or one-shot Lottie
 * animation, or an instance of a class named in the entry, and it lists which animation name
 * follows it for each status. update() records a new status and stops the current animation, and
 * that animation's end callback then chooses the next one from the recorded status.
 * initialization() must run before start(), update() or getTimeoutView(), because it creates the
 * inflater and the proxy listener that those methods use.
 */
package com.alipay.zoloz.zface.ui.animation;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alipay.biometrics.common.proguard.INotProguard;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.FileUtil;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.zoloz.config.ConfigCenter;
import com.alipay.zoloz.toyger.ZR;
import com.alipay.zoloz.zface.ui.IAnimationManager;
import com.alipay.zoloz.zface.ui.utils.AnimationStatus;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AnimationManager implements IAnimationManager, AbsAnimation.OnAnimationCallback, INotProguard {

    /**
     * Keyed by each entry's "index" and holding only the first animation declared with that index;
     * startScan() and start() look it up with the lowercased status name, so it gives the entry
     * animation of each status.
     */
    private Map<String, AbsAnimation> mFirstAnimations = new HashMap<>();

    /**
     * Keyed by entry "name"; a later entry with the same name replaces the earlier one here.
     */
    private Map<String, AbsAnimation> mAllAnimations = new HashMap<>();

    private AbsAnimation mCurrentAnimation;
    
    private AnimationStatus mCurrentStatus = AnimationStatus.SCAN;

    private ProxyAnimatorListener mProxyAnimatorListener;

    private OnAnimationChangeListener mAnimationStatusChange;

    private LayoutInflater mInflater;

    /**
     * Set by stop() and cleared by update() or start(); while it is true, end callbacks and
     * start(AbsAnimation) do nothing.
     */
    private boolean isStoped = false;

    /**
     * Passed to every animation; the no-argument Handler binds to the current thread's looper, so
     * the manager must be built on a looper thread.
     */
    private Handler mHandler = new Handler();

    /**
     * In SCAN the scan entry always restarts, so scanning loops. In any other status the previous
     * animation names its successor for that status, and the name is looked up in mAllAnimations.
     * If no animation has that name, the previous one shows its end state and the listener is told
     * that the chain is over, so the listener must be set by then.
     */
    private void realDealAnimationEnd() {
        if (AnimationStatus.SCAN == mCurrentStatus) {
            startScan();
            return;
        }
        AbsAnimation previous = mCurrentAnimation;
        if (previous != null) {
            String name = previous.getNextAnimation(mCurrentStatus.toString().toLowerCase());
            AbsAnimation absAnimation = mAllAnimations.get(name);
            mCurrentAnimation = absAnimation;
            if (mCurrentAnimation == null) {
                previous.showEnd();
                mAnimationStatusChange.onAnimationEnd();
            } else {
                start(mCurrentAnimation);
            }
        }
    }

    /**
     * Uses the current status rather than SCAN itself; a status with no entry animation gives
     * null, which start() ignores.
     */
    private void startScan() {
        start(mFirstAnimations.get(mCurrentStatus.toString().toLowerCase()));
    }

    /**
     * 动画配置文件名
     */
    public abstract String getGarfieldConfigName();

    public AnimationStatus getCurrentStatus() {
        return mCurrentStatus;
    }

    @Override
    public View getTimeoutView() {
        // Uses garfield_alert.json under the ConfigCenter base path when that file has content,
        // and otherwise the bundled asset of the same name.
        LottieAnimationView animationView = (LottieAnimationView) mInflater.inflate(ZR.layout.kakao_garfield_timeout_view, null);
        String json = FileUtil.getJsonFromFile(animationView.getContext(), ConfigCenter.getInstance().getBaseTargetPath() + "/garfield_alert.json");
        if (!StringUtil.isNullorEmpty(json)) {
            animationView.setAnimationFromJson(json, null);
        }else {
            animationView.setAnimation("garfield_alert.json");
        }
        animationView.playAnimation();
        return animationView;
    }

    @Override
    public void initialization(RelativeLayout container, Context context) {
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(ZR.layout.kakao_garfield_animation_view, container, true);
        // All Lottie entries share this one view; the proxy listener is added once and retargeted
        // to each animation in start().
        LottieAnimationView animationView = (LottieAnimationView) container.findViewById(ZR.id.animation_view);
        mProxyAnimatorListener = new ProxyAnimatorListener();
        animationView.addAnimatorListener(mProxyAnimatorListener);
        // A JSON error in any entry ends the loop, and entries registered before it stay usable.
        try {
            String data = FileUtil.assetsToString(context, getGarfieldConfigName());
            // With no config both maps stay empty, so every later start finds nothing to play.
            if (TextUtils.isEmpty(data)) {
                android.util.Log.e("ERROR", "Please set garfield animation configuration.");
                return;
            }
            JSONArray jsonArray = new JSONArray(data);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                AbsAnimation animation = null;
                JSONObject object = jsonArray.getJSONObject(i);
                String name = object.optString("name");
                // "type" defaults to lottie, and "repeat" then chooses between a looping and a
                // one-shot animation.
                String type = object.optString("type", "lottie");
                String json = object.optString("json");
                String index = object.optString("index");
                boolean repeat = object.optBoolean("repeat");
                boolean interrupt = object.optBoolean("interrupt");
                if (type.equals("lottie")) {
                    if (repeat) {
                        animation = new CircleAnimation(animationView, name, json);
                    }else {
                        animation = new SingleAnimation(animationView, name, json);
                    }
                }else {
                    // Any other type must name an AbsAnimation class with a public (Context,
                    // ViewGroup) constructor; if lookup or construction fails, the error is logged
                    // and the entry is skipped.
                    try {
                        Class animationClass = Class.forName(object.optString("class"));
                        Constructor constructor = animationClass.getConstructor(Context.class, ViewGroup.class);
                        animation = (AbsAnimation) constructor.newInstance(context, container);
                    }catch (Exception e) {
                        BioLog.e(e);
                    }
                }
                if (animation != null) {
                    animation.setHandler(mHandler);
                    animation.setInterrupt(interrupt);
                    animation.setIndex(index);
                    JSONArray next = object.optJSONArray("next");
                    if (next != null) {
                        for (int j = 0; j < next.length(); j++) {
                            JSONObject nextObject = next.getJSONObject(j);
                            String status = nextObject.getString("status");
                            String aim = nextObject.getString("aim");
                            animation.addNext(status, aim);
                        }
                    }
                    animation.setOnAnimationCallback(this);
                    mAllAnimations.put(name, animation);
                    // The first entry declared for an index wins; later ones are reachable only
                    // through "next" links.
                    AbsAnimation firstAnimation = mFirstAnimations.get(index);
                    if (firstAnimation == null) {
                        mFirstAnimations.put(index, animation);
                    }
                }
            }
        }catch (Exception e) {
            BioLog.e(e);
        }
    }

    @Override
    public void onAnimationEnd() {
        // After stop(), an end event from the forced stop does not advance the chain.
        if (isStoped) {
            return;
        }
        realDealAnimationEnd();
    }

    @Override
    public void setOnAnimationChangeListener(OnAnimationChangeListener listener) {
        mAnimationStatusChange = listener;
    }

    /**
     * onStatusChange fires only when the animation is the entry for the current status, so moves
     * inside a chain do not report the status again. The proxy listener is retargeted before
     * starting so that view events reach this animation.
     */
    public void start(AbsAnimation animation) {
        if (animation == null || isStoped) {
            return;
        }
        mCurrentAnimation = animation;
        AbsAnimation other = mFirstAnimations.get(mCurrentStatus.toString().toLowerCase());
        if (mCurrentAnimation == other) {
            if (mAnimationStatusChange != null) {
                mAnimationStatusChange.onStatusChange(mCurrentStatus);
            }
        }
        mProxyAnimatorListener.setAnimation(animation);
        animation.start();
    }

    @Override
    public void stop() {
        isStoped = true;
        if (mCurrentAnimation != null) {
            mCurrentAnimation.focusStop();
        }
    }

    /**
     * When stopped, it resumes at once from the current animation under the new status. Otherwise
     * it asks the current animation to stop, and its end callback then picks the successor. For a
     * looping entry that is not interruptible, the switch waits for the next loop boundary.
     */
    @Override
    public void update(AnimationStatus status) {
        mCurrentStatus = status;
        boolean start = isStoped;
        isStoped = false;
        if (start) {
            // 由停止到启动
            realDealAnimationEnd();
        }else {
            if (mCurrentAnimation != null) {
                mCurrentAnimation.stop();
            }
        }
    }

    /**
     * It always resets to SCAN. On the first call or after stop() it starts the scan entry
     * directly; otherwise it force-stops the current animation, and any end callback that follows
     * restarts the scan entry because the status is SCAN.
     */
    @Override
    public void start() {
        mCurrentStatus = AnimationStatus.SCAN;
        if (mCurrentAnimation == null || isStoped) {
            isStoped = false;
            startScan();
            return;
        }
        mCurrentAnimation.focusStop();
    }
}
