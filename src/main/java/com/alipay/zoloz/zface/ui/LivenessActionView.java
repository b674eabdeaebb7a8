/*
 * Gives each liveness action a shared base that takes the group activity and its presenter before
 * the subclass looks up its own views; subclasses receive events and frame states forwarded to
 * them.
 */
package com.alipay.zoloz.zface.ui;

import com.alipay.zoloz.zface.beans.FrameStateData;
import com.alipay.zoloz.zface.group.ZFaceGroupActivity;
import com.alipay.zoloz.zface.presenter.ZFacePresenter;

import java.util.Map;

public abstract class LivenessActionView {

    protected ZFacePresenter mZFacePresenter;

    protected ZFaceGroupActivity mGroupActivity;

    public void onInitView(ZFaceGroupActivity activity) {
        this.mGroupActivity = activity;
        // The activity must also be a BaseFaceActivity, otherwise the cast throws; the presenter
        // is set before innerInitView so subclasses can use it there.
        this.mZFacePresenter = ((BaseFaceActivity) activity).getZFacePresenter();

        innerInitView(activity);
    }

    public abstract void innerInitView(ZFaceGroupActivity activity);

    public abstract void onEvent(int msg, Map<String, Object> data);

    public abstract void onFrameStateUpdate(final FrameStateData frameStateData);

    public void changeColor(String color) {

    }
}
