/*
 * Recolors two named layers of a Lottie animation with the weak content color. The color starts as
 * the sns_contentWeak resource and is replaced only when the SDK customization holds an
 * SNSCustomizationThemeImpl whose color map has an entry for CONTENT_WEAK. The light or dark
 * variant of that entry is chosen from the view's current configuration.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.ixrevan.sns.R;
import com.ixrevan.sns.core.theme.SNSColorElement;
import com.ixrevan.sns.core.theme.SNSCustomizationTheme;
import com.ixrevan.sns.core.theme.SNSJsonCustomization;
import com.ixrevan.sns.internal.core.common.KeyboardUtils;
import com.ixrevan.sns.internal.core.common.LottieUtils;
import com.ixrevan.sns.internal.core.common.SNSCoreHolder;
import com.ixrevan.sns.internal.core.presentation.theme.SNSCustomizationThemeImpl;
import com.ixrevan.sns.internal.core.presentation.theme.SNSThemeColorPair;

import java.util.Map;

public abstract class PreviewColors {
    // Tints the chip and sensor layers of the animation with the themed weak content color.
    public static final void applyTheme(LottieAnimationView view) {
        SNSColorElement element = SNSColorElement.CONTENT_WEAK;
        int color = ContextCompat.getColor(view.getContext(), R.color.sns_contentWeak);
        SNSJsonCustomization customization = SNSCoreHolder.core.getCustomization();
        // Stays null when the customization, the theme, its color map or the pair is missing, so
        // the resource color is kept.
        Integer themedColor = null;
        SNSCustomizationTheme theme;
        if (customization != null) {
            theme = customization.getTheme();
        } else {
            theme = null;
        }
        SNSCustomizationThemeImpl themeImpl;
        if (theme instanceof SNSCustomizationThemeImpl) {
            themeImpl = (SNSCustomizationThemeImpl) theme;
        } else {
            themeImpl = null;
        }
        if (themeImpl != null) {
            boolean isDark = KeyboardUtils.isDarkMode(view.getResources().getConfiguration());
            Map colors = themeImpl.colors;
            if (colors != null) {
                // The map is keyed by the element's string value, not by the enum itself.
                SNSThemeColorPair pair = (SNSThemeColorPair) colors.get(element.getValue());
                if (pair != null) {
                    // For example, in dark mode with a CONTENT_WEAK entry present, pair.dark
                    // replaces the resource color; in light mode pair.light does.
                    if (isDark) {
                        themedColor = pair.dark;
                    } else {
                        themedColor = pair.light;
                    }
                }
            }
            if (themedColor != null) {
                color = themedColor;
            }
        }
        // These strings are matched against the layer names in the animation, so renaming layers
        // in the animation means changing them here too.
        LottieUtils.tintLayer(view, "Chip area", color);
        LottieUtils.tintLayer(view, "Phone sensor", color);
    }
}
