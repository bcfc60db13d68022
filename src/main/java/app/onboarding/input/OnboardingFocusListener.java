/*
 * Swaps the field's background on each focus change: a rounded, themed outline while focused, and
 * the drawable from AppDrawableUtils.createOutlineDrawable when not.
 */
package app.onboarding.input;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

import app.support.AppDrawableUtils;

import app.theme.ButtonStyles;
import app.theme.ThemeColors;

import com.solverex.app.common.model.AppColors;
import com.solverex.app.onboarding.ui.OnboardingEditText;

public final class OnboardingFocusListener implements View.OnFocusChangeListener {
    public final Context context;
    public final OnboardingEditText view;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        OnboardingEditText this$0 = this.view;
        Context context = this.context;
        GradientDrawable drawable;
        if (hasFocus) {
            // Rounded outline drawn with the themed border color while focused
            drawable = new GradientDrawable();
            // Shape 0 is GradientDrawable.RECTANGLE, and the corner radius set below rounds it.
            drawable.setShape(0);
            drawable.setCornerRadius(Float.MAX_VALUE);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the theme's radius in dp becomes pixels
            // for this screen's density.
            drawable.setCornerRadius(TypedValue.applyDimension(1, ButtonStyles.getCornerRadius(), context.getResources().getDisplayMetrics()));
            // The border width also goes from dp to pixels; the cast drops the fraction, so 1.5 dp
            // at density 2.0 gives 3 px, and 1.2 dp at the same density gives 2 px.
            int strokeWidth = (int) TypedValue.applyDimension(1, ButtonStyles.getBorderWidth(), context.getResources().getDisplayMetrics());
            AppColors colors = ThemeColors.colors;
            drawable.setStroke(strokeWidth, ThemeColors.INSTANCE.getBorderColor());
        } else {
            drawable = AppDrawableUtils.createOutlineDrawable(context);
        }
        this$0.setBackground(drawable);
    }

    public OnboardingFocusListener(OnboardingEditText onboardingEditText, Context context) {
        this.view = onboardingEditText;
        this.context = context;
    }
}
