/*
 * Collects unrelated helpers. It loads drawable resources with optional icon substitution and
 * tint, checks whether a class can be loaded while logging failures through an optional Sentry
 * logger, and acts as a Glide encoder that writes a ByteBuffer to a file. It also holds a fixed
 * array of RecyclerView-related attribute ids, built once when the class loads. The drawable
 * overloads all pass through the masked variant, where a mask bit decides whether the color
 * argument is ignored.
 */
package app.support;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.theme.ButtonStyles;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.util.ByteBufferUtil;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;

import com.solverex.app.R;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

public final class ResourceHelper implements Encoder {
    public static final int[] RECYCLER_VIEW_ATTRS;

    /**
     * Mask 4 forces the color to null, so the drawable comes back untinted.
     */
    public static Drawable loadResourceDrawable(Context context, int resId) {
        return loadResourceDrawable(context, resId, null, 4);
    }

    /**
     * Mask 0 keeps the given color. A null color still means no tint.
     */
    public static Drawable loadResourceDrawable(Context context, int resId, Integer color) {
        return loadResourceDrawable(context, resId, color, 0);
    }

    /**
     * First looks up the resource's entry name in ButtonStyles.iconMappings. If a mapped name
     * exists and resolves to a drawable in this package, that id replaces resId. Otherwise the
     * original id is used. Example: if the mapping gives a name for which getIdentifier returns 0,
     * nothing is substituted.
     */
    public static Drawable loadResourceDrawable(Context context, int resId, Integer color, int $mask) {
        if ((4 & $mask) != 0) {
            color = null;
        }

        String resourceName = context.getResources().getResourceEntryName(resId);
        String iconName = (String) ((Map) ButtonStyles.iconMappings.getValue()).get(resourceName);
        int actualResId = resId;
        if (iconName != null) {
            int mappedResId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
            if (mappedResId != 0) {
                actualResId = mappedResId;
            }
        }

        Drawable drawable = ContextCompat.getDrawable(context, actualResId);
        Integer resolvedColor = color != null ? color : null;
        if (resolvedColor != null) {
            int color_value = resolvedColor;
            // Mutates before tinting so that other users of the same resource do not pick up this
            // color.
            drawable = drawable.mutate();
            drawable.setTint(color_value);
            drawable.setTintMode(PorterDuff.Mode.SRC_IN);
        }

        return drawable;
    }

    /**
     * Passes on the options' logger when options are given, so that load failures are logged. With
     * null options, the check runs silently.
     */
    public static boolean isClassAvailable(String className, SentryOptions sdkVersionRange) {
        if (loadClassOrNull(className, sdkVersionRange != null ? sdkVersionRange.getLogger() : null) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Class.forName also initializes the class, so static initializer errors land in the Throwable
     * branch. Each failure kind is logged at its own level, and every failure returns null.
     */
    public static Class loadClassOrNull(String name, ILogger logger) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            if (null != logger) {
                logger.log(SentryLevel.DEBUG, "Class not available:" + name, e);
            }
        } catch (UnsatisfiedLinkError e) {
            if (null != logger) {
                logger.log(SentryLevel.ERROR, "Failed to load (UnsatisfiedLinkError) " + name, e);
            }
        } catch (Throwable e) {
            if (null != logger) {
                logger.log(SentryLevel.ERROR, "Failed to initialize " + name, e);
            }
        }

        return null;
    }

    @Override
    public boolean encode(Object data, File file, Options options) {
        ByteBuffer byteBuffer = (ByteBuffer)data;
        try {
            ByteBufferUtil.toFile(byteBuffer, file);
            return true;
        } catch (IOException e) {
            if (Log.isLoggable("ByteBufferEncoder", 3)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e);
            }
        }
        return false;
    }

    static {
        // Framework attributes are listed first, then the app's own RecyclerView attributes.
        int[] attrs = new int[]{
            android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability,
            R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable,
            R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager,
            R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd
            };
        RECYCLER_VIEW_ATTRS = attrs;
    }
}
