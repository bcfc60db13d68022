package app.support;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.cache.resolve.Formatter;
import app.collections.ArrayUtils;
import app.content.ColorResolver;
import app.encoding.DataEncoder;
import app.encoding.EncodeOptions;
import app.json.JsonMap;
import app.monitoring.SdkLevel;
import app.monitoring.SdkLogger;
import app.monitoring.SdkOptions;
import app.setup.ContextInitializer;
import app.telemetry.NetworkInfo;
import app.telemetry.UserInfo;
import app.theme.ButtonStyles;
import app.util.ByteBufferFiles;

import com.solverex.app.R;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

public final class ResourceHelper implements NetworkInfoSource, Formatter, DataEncoder, ContextInitializer {
    public static final int[] RECYCLER_VIEW_ATTRS;

    /**
     * Bit 4 of $mask drops color. A mapped icon name replaces the resource, and getIdentifier
     * returns 0 when the package has no drawable by that name.
     */
    public static Drawable loadResourceDrawable(Context context, int resId, Integer color, int $mask) {
        if ((4 & $mask) != 0) {
            color = null;
        }

        ui.i.f(context, "<this>");
        // getResourceEntryName throws Resources.NotFoundException for an id that does not exist.
        String resourceName = context.getResources().getResourceEntryName(resId);
        String iconName = (String) ((Map) ButtonStyles.iconMappings.getValue()).get(resourceName);
        int actualResId = resId;
        if (iconName != null) {
            actualResId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        }

        Object lock = ColorResolver.lock;
        Drawable drawable = ColorResolver.DrawableLoader.getDrawable(context, actualResId);
        ui.i.c(drawable);
        Integer resolvedColor = color != null ? color : null;
        if (resolvedColor != null) {
            int color_value = resolvedColor;
            // mutate keeps the tint from spreading to other drawables that share this resource's
            // constant state.
            drawable = drawable.mutate();
            ui.i.e(drawable, "wrap(drawable)\n            .mutate()");
            drawable.setTint(color_value);
            drawable.setTintMode(PorterDuff.Mode.SRC_IN);
        }

        return drawable;
    }

    /**
     * Any failure to load or initialize the class counts as unavailable. Without options there is
     * no logger, so the failure goes unlogged.
     */
    public static boolean isClassAvailable(String className, SdkOptions sdkVersionRange) {
        if (loadClassOrNull(className, sdkVersionRange != null ? sdkVersionRange.getLogger() : null) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Class.forName also initialises the class, so a failing static initialiser lands in the
     * Throwable branch.
     */
    public static Class loadClassOrNull(String name, SdkLogger logger) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            if (null != logger) {
                logger.log(SdkLevel.DEBUG, "Class not available:" + name, e);
            }
        } catch (UnsatisfiedLinkError e) {
            if (null != logger) {
                logger.log(SdkLevel.ERROR, "Failed to load (UnsatisfiedLinkError) " + name, e);
            }
        } catch (Throwable e) {
            if (null != logger) {
                logger.log(SdkLevel.ERROR, "Failed to initialize " + name, e);
            }
        }

        return null;
    }

    @Override
    public boolean encode(Object data, File file, EncodeOptions options) {
        ByteBuffer byteBuffer = (ByteBuffer)data;
        try {
            ByteBufferFiles.writeToFile(byteBuffer, file);
            return true;
        } catch (IOException e) {
            if (Log.isLoggable("ByteBufferEncoder", 3)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e);
            }
        }
        return false;
    }

    @Override
    public String format(Object obj) {
        UserInfo model = (UserInfo) obj;
        ui.i.f(model, "model");
        JsonMap json = new JsonMap();
        String str = model.id;
        if (str != null) {
            json.putString("id", str);
        }
        String str2 = model.name;
        if (str2 != null) {
            json.putString("name", str2);
        }
        String str3 = model.email;
        if (str3 != null) {
            json.putString("email", str3);
        }
        for (Map.Entry<String, Object> entry : model.additionalProperties.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Extra properties whose key appears in UserInfo.RESERVED_PROPERTIES are left out of
            // the JSON.
            if (!ArrayUtils.contains(UserInfo.RESERVED_PROPERTIES, key)) {
                json.put(com.bumptech.glide.j_2.y(value), key);
            }
        }
        String s = json.asJsonObject().toString();
        ui.i.e(s, "model.toJson().asJsonObject.toString()");
        return s;
    }

    @Override
    public NetworkInfo getSettings() {
        return new NetworkInfo(0, null, null, null, null, null, null, 127);
    }

    @Override
    public void initialize(Context context) {
    }

    static {
        // The array is built once, at class load. It mixes platform attributes with the app's own.
        int[] attrs = new int[]{
            android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability,
            R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable,
            R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager,
            R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd
            };
        RECYCLER_VIEW_ATTRS = attrs;
    }
}
