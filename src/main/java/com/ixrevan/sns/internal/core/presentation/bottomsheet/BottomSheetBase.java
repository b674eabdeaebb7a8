/*
 * Base for screen components whose content appears in a SheetDialogFragment, kept in the screen
 * fragment's child FragmentManager under getTag(). show adds a new sheet only when none with that
 * tag exists, and onCreate reattaches a sheet the manager already holds. Both go through
 * attachSheet, which moves the dismiss listener and lifecycle observers onto the current sheet.
 * Views bound with bindView or addCallback are read from the sheet fragment's view, which is null
 * until a sheet with a view exists. Subclasses supply the view, tag, analytics source and release
 * logic, and applyCustomization restyles the sheet container from the theme.
 */
package com.ixrevan.sns.internal.core.presentation.bottomsheet;

import android.content.res.ColorStateList;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.ixnovik.wallet.app.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.ixrevan.sns.core.presentation.base.BaseViewHolder;
import com.ixrevan.sns.core.theme.SNSColorElement;
import com.ixrevan.sns.core.theme.SNSCustomizationTheme;
import com.ixrevan.sns.core.theme.SNSJsonCustomization;
import com.ixrevan.sns.core.theme.SNSMetricElement;
import com.ixrevan.sns.internal.core.analytics.AnalyticsDelegate;
import com.ixrevan.sns.internal.core.analytics.Control;
import com.ixrevan.sns.internal.core.analytics.Popup;
import com.ixrevan.sns.internal.core.common.CoreHolder;
import com.ixrevan.sns.internal.core.common.KeyboardUtils;
import com.ixrevan.sns.internal.core.presentation.common.ScreenComponent;
import com.ixrevan.sns.internal.core.presentation.common.ViewByIdDelegate;
import com.ixrevan.sns.internal.core.presentation.common.ViewMapperDelegate;
import com.ixrevan.sns.internal.core.presentation.theme.CustomizationThemeImpl;
import com.ixrevan.sns.internal.core.presentation.theme.FloatMetric;
import com.ixrevan.sns.internal.core.presentation.theme.MetricValue;
import com.ixrevan.sns.internal.core.presentation.theme.ThemeColorPair;
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.MrtdBottomSheetArgs;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.a30;
import unnamed.CardScanCallback;
import unnamed.EmptyAuthScopes;
import unnamed.m16;
import unnamed.o16;
import unnamed.qj8;
import unnamed.ThrowUtils;

public abstract class BottomSheetBase extends ScreenComponent {
    /**
     * Scratch rectangle shared by every instance and passed in when the theme's corner size is
     * resolved.
     */
    public static final RectF tempRect = new RectF();
    /**
     * Holds every delegate created by bindView and addCallback; each delegate reads its view
     * through a SheetViewSupplier on this component.
     */
    public final ArrayList callbacks = new ArrayList<>();
    public final SheetLifecycleObserver fragmentObserver = new SheetLifecycleObserver(this);
    public final SheetViewLifecycleObserver viewLifecycleObserver = new SheetViewLifecycleObserver(this);
    public final SheetDismissListener dismissListener = new SheetDismissListener(this);
    /**
     * Sheet currently bound to this component; it stays null until show creates one or onCreate
     * finds one.
     */
    public SheetDialogFragment sheetFragment;

    public BottomSheetBase(MrtdBottomSheetArgs args) {
        super(args.fragment, args);
    }

    public BottomSheetBase(BaseViewHolder holder) {
        super(holder, null);
    }

    public void onBehaviorChanged(BottomSheetBehavior bottomSheetBehavior) {
    }

    public final ViewByIdDelegate bindView(int viewId) {
        // Supplier index 0 serves lookups by view id, and index 1 serves mapped callbacks.
        ViewByIdDelegate delegate = new ViewByIdDelegate(viewId, new SheetViewSupplier(this, 0));
        this.callbacks.add(delegate);
        return delegate;
    }

    public final ViewMapperDelegate addCallback(Function1 function1) {
        ViewMapperDelegate delegate = new ViewMapperDelegate(function1, new SheetViewSupplier(this, 1));
        this.callbacks.add(delegate);
        return delegate;
    }

    public final void attachSheet(SheetDialogFragment sheet) {
        SheetDialogFragment previous = this.sheetFragment;
        // Binding the same sheet again does nothing, so its observers are never added twice.
        if (previous != sheet) {
            // The old sheet is detached first so its dismiss events and lifecycle callbacks no
            // longer reach this component. Its view lifecycle owner is touched only when it has a
            // view, because getViewLifecycleOwner throws when there is none.
            if (previous != null) {
                previous.listener = null;
                previous.getLifecycle().removeObserver(this.fragmentObserver);
                if (previous.getView() != null) {
                    previous.getViewLifecycleOwner().getLifecycle().removeObserver(this.viewLifecycleObserver);
                }
            }
            this.sheetFragment = sheet;
            sheet.listener = this.dismissListener;
            sheet.getLifecycle().addObserver(this.fragmentObserver);
            // The view observer is attached through the view-owner LiveData because the sheet may
            // have no view yet. Observing with the sheet as owner ends this observation when the
            // sheet is destroyed.
            sheet.getViewLifecycleOwnerLiveData().observe(sheet, new ViewOwnerObserver(new CardScanCallback(this, 25)));
        }
    }

    /**
     * Receives a view lifecycle owner. A null owner, as the LiveData reports after the view is
     * destroyed, is ignored; any other owner gets viewLifecycleObserver added.
     */
    public static final Unit onViewLifecycleOwnerChanged(BottomSheetBase sheet, LifecycleOwner owner) {
        if (owner != null) {
            Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle != null) {
                lifecycle.addObserver(sheet.viewLifecycleObserver);
            }
        }
        return Unit.INSTANCE;
    }

    public abstract View createView(LayoutInflater layoutInflater, ViewGroup viewGroup);

    @Override
    public final void onCreate() {
        FragmentManager childFragmentManager = this.fragment.getChildFragmentManager();
        childFragmentManager.I();
        // A sheet the FragmentManager restored, for example after a configuration change, is found
        // by tag and reattached so its events reach this component again. A fragment of any other
        // type under the same tag is ignored.
        Fragment existing = childFragmentManager.findFragmentByTag(getTag());
        if (!(existing instanceof SheetDialogFragment)) {
            existing = null;
        }
        SheetDialogFragment sheet = (SheetDialogFragment) existing;
        if (sheet != null) {
            attachSheet(sheet);
        }
    }

    @Override
    public final void onViewCreated() {
    }

    @Override
    public final void onViewDestroyed() {
    }

    public abstract SheetAnalyticsSource getState();

    public abstract String getTag();

    public abstract void release();

    public void onShown() {
    }

    public final void show() {
        FragmentManager childFragmentManager = this.fragment.getChildFragmentManager();
        childFragmentManager.I();
        Fragment existing = childFragmentManager.findFragmentByTag(getTag());
        if (!(existing instanceof SheetDialogFragment)) {
            existing = null;
        }
        // The lookup by tag means a repeated call to show, while a sheet is already present, does
        // not add a second one.
        if (((SheetDialogFragment) existing) == null) {
            SheetDialogFragment sheet = new SheetDialogFragment();
            attachSheet(sheet);
            // attachSheet runs before the sheet is shown, so the listener and observers are in
            // place before its lifecycle starts.
            sheet.show(this.fragment.getChildFragmentManager(), getTag());
            log("Showing bottom sheet");
            return;
        }
        log("Bottom sheet already visible");
    }

    /**
     * Returns null when no sheet is bound, or when the bound sheet has no view yet.
     */
    public static final View getSheetView(BottomSheetBase sheet) {
        Fragment sheetFragment = sheet.sheetFragment;
        if (sheetFragment != null) {
            return sheetFragment.getView();
        }
        return null;
    }

    public static final View findSheetView(BottomSheetBase sheet) {
        Fragment sheetFragment = sheet.sheetFragment;
        if (sheetFragment != null) {
            return sheetFragment.getView();
        }
        return null;
    }

    /**
     * Picks the analytics call from the subclass's source. A ScreenSource records a screen control
     * for its target on the current screen, and a PopupSource records a popup control with its
     * popup. Any other source ends in ThrowUtils.unreachable.
     */
    public static void trackControl(BottomSheetBase sheet, Control control) {
        EmptyAuthScopes emptyScopes = EmptyAuthScopes.INSTANCE;
        SheetAnalyticsSource source = sheet.getState();
        if (source instanceof ScreenSource) {
            AnalyticsDelegate.trackScreenControl(sheet.fragment.getAnalyticsDelegate(), ((ScreenSource) source).target,
                    sheet.fragment.getAnalyticsDelegate().screen, control, emptyScopes, 16);
            return;
        }
        if (source instanceof PopupSource) {
            AnalyticsDelegate analyticsDelegate = sheet.fragment.getAnalyticsDelegate();
            Popup popup = ((PopupSource) source).popup;
            AnalyticsDelegate.trackPopupControl(analyticsDelegate.tracker, analyticsDelegate.screen, control, emptyScopes, popup);
            return;
        }
        ThrowUtils.unreachable();
    }

    /**
     * A dim amount of 0.1 darkens the content behind the dialog only slightly; a dialog without a
     * window is left as it is.
     */
    public static void dimBackground(a30 dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setDimAmount(0.1f);
        }
    }

    /**
     * Reads the bottom-sheet background colour and corner radius from the active customization
     * theme, choosing the dark or light colour from the configuration's night mode. Either value
     * is null when there is no customization, the theme is not a CustomizationThemeImpl, or the
     * entry is missing. Only a MaterialShapeDrawable background is reshaped and tinted.
     */
    public final void applyCustomization(FrameLayout frameLayout) {
        Float cornerRadius;
        Integer backgroundColor;
        Integer color;
        SNSCustomizationTheme theme;
        MetricValue metric;
        SNSJsonCustomization customization = CoreHolder.INSTANCE.getCustomization();
        if (customization == null) {
            theme = null;
        } else {
            theme = customization.getTheme();
        }
        CustomizationThemeImpl themeImpl = theme instanceof CustomizationThemeImpl ? (CustomizationThemeImpl) theme : null;
        if (themeImpl == null) {
            backgroundColor = null;
        } else {
            SNSColorElement colorElement = SNSColorElement.BOTTOM_SHEET_BACKGROUND;
            boolean isDark = KeyboardUtils.isDarkMode(frameLayout.getResources().getConfiguration());
            Map colors = themeImpl.colors;
            if (colors == null) {
                color = null;
            } else {
                ThemeColorPair colorPair = (ThemeColorPair) colors.get(colorElement.getValue());
                if (colorPair == null) {
                    color = null;
                } else if (isDark) {
                    color = colorPair.dark;
                } else {
                    color = colorPair.light;
                }
            }
            backgroundColor = color;
        }
        if (themeImpl == null) {
            cornerRadius = null;
        } else {
            SNSMetricElement metricElement = SNSMetricElement.BOTTOM_SHEET_CORNER_RADIUS;
            Map metrics = themeImpl.metrics;
            if (metrics == null) {
                metric = null;
            } else {
                metric = (MetricValue) metrics.get(metricElement.getValue());
            }
            // A metric of any type other than FloatMetric counts as absent, leaving the radius
            // null.
            FloatMetric floatMetric = metric instanceof FloatMetric ? (FloatMetric) metric : null;
            if (floatMetric != null) {
                cornerRadius = floatMetric.value;
            } else {
                cornerRadius = null;
            }
        }
        Drawable background = frameLayout.getBackground();
        MaterialShapeDrawable materialShapeDrawable = background instanceof MaterialShapeDrawable ? (MaterialShapeDrawable) background : null;
        if (materialShapeDrawable == null) {
            if (backgroundColor != null) {
                frameLayout.setBackgroundColor(0);
                return;
            }
        } else {
            // Without a themed radius, fall back to the medium component shape appearance
            if (cornerRadius == null) {
                TypedValue typedValue = new TypedValue();
                // When the theme does not resolve the attribute, the radius stays null and the
                // drawable keeps its current shape.
                if (!this.fragment.requireContext().getTheme().resolveAttribute(R.attr.shapeAppearanceMediumComponent, typedValue, true)) {
                    cornerRadius = null;
                } else {
                    cornerRadius = o16.a(this.fragment.requireContext(), typedValue.resourceId, 0).a().e.a(tempRect);
                }
            }
            if (cornerRadius != null) {
                float floatValue = cornerRadius.floatValue();
                // Two corners are given the radius and the other two are given size 0. The rebuilt
                // model then replaces the drawable's shape.
                m16 builder = materialShapeDrawable.a.a.g();
                builder.a = qj8.d(0);
                builder.e(floatValue);
                float floatValue2 = cornerRadius.floatValue();
                builder.b = qj8.d(0);
                builder.f(floatValue2);
                builder.d = qj8.d(0);
                builder.c(0.0f);
                builder.c = qj8.d(0);
                builder.d(0.0f);
                materialShapeDrawable.setShapeAppearanceModel(builder.a());
            }
            if (backgroundColor != null) {
                // The colour is applied as the shape drawable's tint so the rounded outline is
                // kept. The sheet fragment's own view then drops its background so it does not
                // paint over that colour.
                materialShapeDrawable.p(ColorStateList.valueOf(backgroundColor.intValue()));
                Fragment sheet = this.sheetFragment;
                View view;
                if (sheet == null) {
                    view = null;
                } else {
                    view = sheet.getView();
                }
                if (view != null) {
                    view.setBackground(null);
                }
            }
        }
    }
}
