/*
 * Static helpers for building themed drawables. They create a pill outline and a circular badge,
 * tint drawables loaded from resources, and load drawables from file paths, including SVG files.
 * Tinting goes through one masked overload of createTintedDrawable. The shorter overloads pick a
 * mask that nulls out the arguments they do not take. Colors and sizes come from ThemeColors and
 * ButtonStyles, and dp values are converted to pixels with the context's display metrics.
 */
package app.support;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PictureDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.theme.ButtonStyles;
import app.theme.ThemeColors;

import com.caverock.androidsvg.SVG;
import com.solverex.app.R;
import com.solverex.app.common.model.AppColors;

import java.io.File;
import java.io.FileInputStream;

import view.iteration.ViewGroupChildren;

public final class AppDrawableUtils {
    /**
     * Wraps the group so its children can be iterated through ViewGroupChildren.
     */
    public static final ViewGroupChildren wrapViewGroup(ViewGroup $receiver) {

        return new ViewGroupChildren($receiver);
    }

    /**
     * Returns a rectangle with rounded corners and no fill. Only the stroke is set, in the
     * onboarding foreground color.
     */
    public static GradientDrawable createOutlineDrawable(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(Float.MAX_VALUE);
        // Unit 1 is the dip unit, so the configured corner radius is in dp and is scaled to pixels
        // for the current density.
        gradientDrawable.setCornerRadius(TypedValue.applyDimension(1, ButtonStyles.getCornerRadius(), context.getResources().getDisplayMetrics()));
        AppColors colors = ThemeColors.colors;
        // The border width is converted from dp to px and truncated to an int. The color keeps the
        // onboarding foreground RGB but sets alpha to 127, which is about half opacity.
        gradientDrawable.setStroke((int)TypedValue.applyDimension(1, ButtonStyles.getBorderWidth(), context.getResources().getDisplayMetrics()), ColorUtils.setAlphaComponent(ThemeColors.onboardingForegroundColor(), 127));
        return gradientDrawable;
    }

    /**
     * Mask 6 sets bits 2 and 4, which nulls both color arguments. The drawable is returned
     * untinted.
     */
    public static Drawable createTintedDrawable(Context context, int drawableResId) {
        return createTintedDrawable(context, drawableResId, null, null, 6);
    }

    /**
     * Mask 4 nulls only the explicit color, so the given color resource id, if any, becomes the
     * tint.
     */
    public static Drawable createTintedDrawable(Context context, int drawableResId, Integer tintColorRes) {
        return createTintedDrawable(context, drawableResId, tintColorRes, null, 4);
    }

    /**
     * Bit 2 of the mask clears tintColorRes and bit 4 clears tintColor. After masking, an explicit
     * tintColor takes priority over tintColorRes. If both are null, the drawable is not tinted.
     */
    public static Drawable createTintedDrawable(Context context, int drawableResId, Integer tintColorRes, Integer tintColor, int $mask) {
        if ((2 & $mask) != 0) {
            tintColorRes = null;
        }

        if ((4 & $mask) != 0) {
            tintColor = null;
        }

        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        Integer resolvedColor = tintColor;
        if (tintColor == null) {
            resolvedColor = tintColorRes != null ? ContextCompat.getColor(context, tintColorRes) : null;
        }

        if (resolvedColor != null) {
            int color = resolvedColor;
            // mutate gives this drawable its own state. Without it, tinting could change other
            // drawables loaded from the same resource.
            drawable = drawable.mutate();
            drawable.setTint(color);
            // SRC_IN keeps the drawable's alpha shape and replaces its colors with the tint.
            drawable.setTintMode(PorterDuff.Mode.SRC_IN);
        }

        return drawable;
    }

    /**
     * Returns null on any exception, including a null path, which makes endsWith throw inside the
     * try. The extension check is case-sensitive, so a name ending in ".SVG" goes to
     * createFromPath. For ".svg" files the SVG is rendered once to a Picture and wrapped in a
     * PictureDrawable.
     */
    public static Drawable loadDrawableFromPath(String path) {
        Drawable result = null;
        try {
            if (!path.endsWith(".svg")) {
                result = Drawable.createFromPath(path);

                return result;
            }

            File file = new File(path);
            SVG svg = SVG.getFromInputStream(new FileInputStream(file));
            result = new PictureDrawable(svg.renderToPicture());
        } catch (Exception e) {
            return result;
        }

        return result;
    }

    public static LayerDrawable createBadgeDrawable(Context context) {
        GradientDrawable badgeBackground = new GradientDrawable();
        // Shape 1 is GradientDrawable.OVAL, so the badge background is a circle filled with the
        // badge background color.
        badgeBackground.setShape(1);
        AppColors colors = ThemeColors.colors;
        badgeBackground.setColor(ThemeColors.badgeBackgroundColor());
        // Mask 2 clears the already-null color resource argument and keeps the explicit badge
        // foreground color as the tint.
        Drawable shieldIcon = createTintedDrawable(context, R.drawable.icon_shield_filled_12, null, ThemeColors.badgeForegroundColor(), 2);
        LayerDrawable badge = new LayerDrawable(new Drawable[]{badgeBackground, shieldIcon});
        int inset = context.getResources().getDimensionPixelSize(R.dimen.forum_badge_inset);
        // Layer 1 is the shield icon. Insetting it by the same pixel amount on all four sides
        // centers it inside the circle.
        badge.setLayerInset(1, inset, inset, inset, inset);
        return badge;
    }
}
