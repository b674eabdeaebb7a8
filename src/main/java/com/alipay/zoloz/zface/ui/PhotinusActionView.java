/*
 * Tints the full-screen background and the circle frame with colors pushed in through changeColor,
 * and falls back to white when no face is present. It forwards four event codes to the group
 * presenter.
 */
package com.alipay.zoloz.zface.ui;

import android.graphics.Color;
import android.view.View;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.zoloz.toyger.ZR;
import com.alipay.zoloz.zface.beans.FrameStateData;
import com.alipay.zoloz.zface.group.ZFaceGroupActivity;
import com.alipay.zoloz.zface.group.ZFaceGroupPresenter;
import com.alipay.zoloz.zface.utils.ObjectUtil;

import java.util.Map;

public class PhotinusActionView extends LivenessActionView {
    private View mCircleFramelayout;
    private View          mFullBg;

    public void changeColor(String color) {
        if (mFullBg == null || mCircleFramelayout == null) {
            return;
        }

        // Color.WHITE is given to ObjectUtil.getColor as the fallback value.
        int colorInt = ObjectUtil.getColor(color, Color.WHITE);
        mFullBg.setBackgroundColor(colorInt);
        mCircleFramelayout.setBackgroundColor(colorInt);
    }

    public void innerInitView(ZFaceGroupActivity activity) {
        this.mFullBg = activity.findViewById(ZR.id.full_bg);
        mCircleFramelayout = activity.findViewById(ZR.id.zface_circle_framelayout);
    }

    public void onEvent(int msg, Map<String, Object> data) {
        BioLog.d("TAG", "route|onEvent:" + msg);

        switch (msg) {
            case -16:
            case -15:
            case -11:
            case -10:
                ((ZFaceGroupPresenter)mZFacePresenter).handleEvent(msg, data);
                break;
            default:
                break;
        }
    }

    public void onFrameStateUpdate(final FrameStateData frameStateData) {
        // Top tips are updated for every uiDesState except 1.
        if (frameStateData.uiDesState != 1) {
            ((ZFaceActivity) mGroupActivity).setZfaceTopTips(frameStateData);
        }
        if (!frameStateData.tgFaceState.hasFace) {
            // Both views are null until innerInitView has run, so frames arriving earlier skip the
            // reset.
            if (mFullBg != null && mCircleFramelayout != null) {
                mFullBg.setBackgroundColor(Color.WHITE);
                mCircleFramelayout.setBackgroundColor(Color.WHITE);
            }
        }
    }
}
