/*
 * Screen component that binds the frame hint pop-up's container, text, icon and Lottie animation
 * views by the ids in PopUpViewIds. It colors those views from the customization theme and cancels
 * the animation on release. Two kl3 color holders are built from FrameHintColorFunction with
 * indices 0 and 1. applyColors reads both holders and paints each bound view that is present. The
 * static resolvers need an attached fragment, because they call requireContext for both the
 * night-mode check and the resource fallback.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.document;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.ixrevan.sns.R$color;
import com.ixrevan.sns.core.presentation.base.PropertyReferences;
import com.ixrevan.sns.core.theme.SNSColorElement;
import com.ixrevan.sns.core.theme.SNSCustomizationTheme;
import com.ixrevan.sns.core.theme.SNSJsonCustomization;
import com.ixrevan.sns.internal.core.common.KeyboardUtils;
import com.ixrevan.sns.internal.core.common.SNSCoreHolder;
import com.ixrevan.sns.internal.core.presentation.common.ScreenComponent;
import com.ixrevan.sns.internal.core.presentation.common.ViewDelegate;
import com.ixrevan.sns.internal.core.presentation.theme.SNSCustomizationThemeImpl;
import com.ixrevan.sns.internal.core.presentation.theme.SNSThemeColorPair;

import java.util.Map;

import unnamed.kl3;
import unnamed.rc3;
import unnamed.sl3;

public final class FrameHintPopUp extends ScreenComponent {
    /**
     * The property references are indexed 0 to 3 in the order container, text, icon, animation.
     * applyColors and release pick entries by index, so this order must stay in step with the
     * ViewDelegate fields.
     */
    public static final rc3[] hintViewProperties = {
            PropertyReferences.property(FrameHintPopUp.class, "frameHintContainer", "getFrameHintContainer()Landroid/view/ViewGroup;", 0),
            PropertyReferences.property(FrameHintPopUp.class, "frameHintText", "getFrameHintText()Landroid/widget/TextView;", 0),
            PropertyReferences.property(FrameHintPopUp.class, "frameHintIcon", "getFrameHintIcon()Landroid/widget/ImageView;", 0),
            PropertyReferences.property(FrameHintPopUp.class, "frameHintAnimation", "getFrameHintAnimation()Lcom/airbnb/lottie/LottieAnimationView;", 0)};
    public final String tag = "PopUpHint";
    /**
     * Read as a Number and used for the hint text color and the icon tint.
     */
    public final kl3 contentColor;
    /**
     * Read as a Number and used as the container background color.
     */
    public final kl3 overlayColor;
    public final ViewDelegate frameHintContainer;
    public final ViewDelegate frameHintText;
    public final ViewDelegate frameHintIcon;
    public final ViewDelegate frameHintAnimation;

    public FrameHintPopUp(DocCaptureScreen parent, PopUpViewIds views) {
        // The parent's fragment is handed to the superclass. The color resolvers later read its
        // context through h.fragment.
        super(parent.fragment, parent);
        this.contentColor = sl3.b(new FrameHintColorFunction(this, 0));
        this.overlayColor = sl3.b(new FrameHintColorFunction(this, 1));
        int containerId = views.containerId;
        // Each view is bound by its id here, but it is only fetched when applyColors or release
        // calls getValue with the matching property reference.
        this.frameHintContainer = bindView(containerId);
        int textId = views.textId;
        this.frameHintText = bindView(textId);
        int iconId = views.iconId;
        this.frameHintIcon = bindView(iconId);
        int animationId = views.animationId;
        this.frameHintAnimation = bindView(animationId);
    }

    /** Camera content color from the customization theme, falling back to the SDK resource. */
    public static final int resolveContentColor(FrameHintPopUp h) {
        SNSCustomizationTheme theme;
        // A theme color is used only when every link holds: customization exists, its theme is an
        // SNSCustomizationThemeImpl, the colors map is non-null, the map has an entry keyed by the
        // element's value, and the pair's variant for the current mode is non-null. Any missing
        // link falls through to the SDK resource color.
        SNSJsonCustomization customization = SNSCoreHolder.core.getCustomization();
        Integer color = null;
        if (customization == null) {
            theme = null;
        } else {
            theme = customization.getTheme();
        }
        SNSCustomizationThemeImpl impl = theme instanceof SNSCustomizationThemeImpl ? (SNSCustomizationThemeImpl) theme : null;
        if (impl != null) {
            SNSColorElement elem = SNSColorElement.CAMERA_CONTENT;
            // Dark mode is read from the fragment's current resource configuration, so the chosen
            // variant follows the configuration at the moment of the call.
            boolean isDark = KeyboardUtils.isDarkMode(h.fragment.requireContext().getResources().getConfiguration());
            Map colors = impl.colors;
            if (colors != null) {
                SNSThemeColorPair pair = (SNSThemeColorPair) colors.get(elem.getValue());
                if (pair != null) {
                    // There is no cross-fallback between variants. For example, in dark mode a
                    // pair with dark null and light set still leaves color null, so the resource
                    // color is used rather than the light one.
                    color = isDark ? pair.dark : pair.light;
                }
            }
            if (color != null) {
                return color;
            }
        }
        // requireContext throws IllegalStateException if the fragment is not attached when this
        // fallback runs.
        return ContextCompat.getColor(h.fragment.requireContext(), R$color.sns_cameraContent);
    }

    /** Camera overlay color from the customization theme, falling back to the SDK resource. */
    public static final int resolveOverlayColor(FrameHintPopUp h) {
        SNSCustomizationTheme theme;
        // Same lookup chain as resolveContentColor, but keyed by CAMERA_BACKGROUND_OVERLAY and
        // falling back to sns_cameraBackgroundOverlay.
        SNSJsonCustomization customization = SNSCoreHolder.core.getCustomization();
        Integer color = null;
        if (customization == null) {
            theme = null;
        } else {
            theme = customization.getTheme();
        }
        SNSCustomizationThemeImpl impl = theme instanceof SNSCustomizationThemeImpl ? (SNSCustomizationThemeImpl) theme : null;
        if (impl != null) {
            SNSColorElement elem = SNSColorElement.CAMERA_BACKGROUND_OVERLAY;
            boolean isDark = KeyboardUtils.isDarkMode(h.fragment.requireContext().getResources().getConfiguration());
            Map colors = impl.colors;
            if (colors != null) {
                SNSThemeColorPair pair = (SNSThemeColorPair) colors.get(elem.getValue());
                if (pair != null) {
                    color = isDark ? pair.dark : pair.light;
                }
            }
            if (color != null) {
                return color;
            }
        }
        return ContextCompat.getColor(h.fragment.requireContext(), R$color.sns_cameraBackgroundOverlay);
    }

    @Override
    public final String getLogTag() {
        return this.tag;
    }

    @Override
    public final void applyColors() {
        // Each view is null-checked, so a layout that lacks one of the views still gets the others
        // colored.
        ViewDelegate containerHolder = this.frameHintContainer;
        rc3[] properties = hintViewProperties;
        View viewGroup = (ViewGroup) containerHolder.getValue(this, properties[0]);
        if (viewGroup != null) {
            viewGroup.setBackgroundColor(((Number) this.overlayColor.getValue()).intValue());
        }
        TextView textView = (TextView) this.frameHintText.getValue(this, properties[1]);
        if (textView != null) {
            textView.setTextColor(((Number) this.contentColor.getValue()).intValue());
        }
        ImageView imageView = (ImageView) this.frameHintIcon.getValue(this, properties[2]);
        if (imageView != null) {
            // Tinting the icon with a single-color state list makes it match the text color in
            // every view state.
            imageView.setImageTintList(ColorStateList.valueOf(((Number) this.contentColor.getValue()).intValue()));
        }
    }

    @Override
    public final void release() {
        // Cancelling the Lottie animation keeps it from running after the component is released.
        // If the animation view is absent, there is nothing to stop.
        LottieAnimationView lottieAnimationView = (LottieAnimationView) this.frameHintAnimation.getValue(this, hintViewProperties[3]);
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
        }
    }
}
