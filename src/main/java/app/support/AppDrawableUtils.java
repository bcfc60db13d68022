package app.support;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;

import app.cache.resolve.Formatter;
import app.content.ColorResolver;
import app.json.JsonMap;
import app.json.JsonString;
import app.net.HostResolver;
import app.network.NetworkType;
import app.social.SocialSdkException;
import app.social.UserProfile;
import app.social.UserProfileManager;
import app.social.internal.JsonParamUtils;
import app.svg.SvgDocument;
import app.telemetry.NetworkInfo;
import app.text.StringReplacer;
import app.theme.ButtonStyles;
import app.theme.ThemeColors;

import com.solverex.app.R;
import com.solverex.app.common.model.AppColors;

import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;

import org.json.JSONObject;

import view.iteration.ViewGroupChildren;

public final class AppDrawableUtils implements SimpleCallback, HostResolver, Formatter, JsonParamUtils.MeRequestCallback {
    public static final ViewGroupChildren wrapViewGroup(ViewGroup $receiver) {
        ui.i.f($receiver, "<this>");

        return new ViewGroupChildren($receiver);
    }

    /**
     * Rounded outline whose radius and border width are given in dp and converted to pixels.
     */
    public static GradientDrawable createOutlineDrawable(Context context) {
        ui.i.f(context, "context");
        GradientDrawable gradientDrawable = new GradientDrawable();
        // 0 is GradientDrawable.RECTANGLE.
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(Float.MAX_VALUE);
        // Unit 1 is COMPLEX_UNIT_DIP. For example, 8 dp at density 2.0 becomes 16 px.
        gradientDrawable.setCornerRadius(TypedValue.applyDimension(1, ButtonStyles.getCornerRadius(), context.getResources().getDisplayMetrics()));
        AppColors colors = ThemeColors.colors;
        gradientDrawable.setStroke((int)TypedValue.applyDimension(1, ButtonStyles.getBorderWidth(), context.getResources().getDisplayMetrics()), d0.a_2.c(ThemeColors.onboardingForegroundColor(), 127));
        return gradientDrawable;
    }

    /**
     * Bit 2 of $mask drops tintColorRes and bit 4 drops tintColor. An explicit tintColor wins over
     * tintColorRes, and with neither set the drawable is returned untinted.
     */
    public static Drawable createTintedDrawable(Context context, int drawableResId, Integer tintColorRes, Integer tintColor, int $mask) {
        if ((2 & $mask) != 0) {
            tintColorRes = null;
        }

        if ((4 & $mask) != 0) {
            tintColor = null;
        }

        ui.i.f(context, "<this>");
        Object lock = ColorResolver.lock;
        Drawable drawable = ColorResolver.DrawableLoader.getDrawable(context, drawableResId);
        ui.i.c(drawable);
        Integer resolvedColor = tintColor;
        if (tintColor == null) {
            resolvedColor = tintColorRes != null ? ColorResolver.ResourceColors.getColor(context, tintColorRes) : null;
        }

        if (resolvedColor != null) {
            int color = resolvedColor;
            // mutate keeps the tint from spreading to other drawables that share this resource's
            // constant state.
            drawable = drawable.mutate();
            ui.i.e(drawable, "wrap(drawable)\n            .mutate()");
            drawable.setTint(color);
            // SRC_IN keeps the drawable's alpha shape and replaces its colours with the tint.
            drawable.setTintMode(PorterDuff.Mode.SRC_IN);
        }

        return drawable;
    }

    /**
     * Paths ending in .svg are parsed and rendered to a Picture, and all other paths go through
     * Drawable.createFromPath. Any exception is swallowed, and the caller gets whatever result
     * held at that point.
     */
    public static Drawable loadDrawableFromPath(String path) {
        Drawable result = null;
        try {
            if (!StringReplacer.endsWith(path, ".svg", false)) {
                result = Drawable.createFromPath(path);
                ui.i.c(result);

                return result;
            }

            File file = new File(path);
            SvgDocument svg = SvgDocument.parse(SentryFileInputStream.Factory.create(new FileInputStream(file), file));
            result = new PictureDrawable(svg.toPicture(null));
        } catch (Exception e) {
            return result;
        }

        return result;
    }

    /**
     * Circular badge with a tinted shield icon inset inside it.
     */
    public static LayerDrawable createBadgeDrawable(Context context) {
        ui.i.f(context, "context");
        GradientDrawable badgeBackground = new GradientDrawable();
        // 1 is GradientDrawable.OVAL.
        badgeBackground.setShape(1);
        AppColors colors = ThemeColors.colors;
        badgeBackground.setColor(ThemeColors.badgeBackgroundColor());
        // Mask 2 forces the resource argument to null, so the icon is tinted by the colour value.
        Drawable shieldIcon = createTintedDrawable(context, R.drawable.icon_shield_filled_12, null, ThemeColors.badgeForegroundColor(), 2);
        LayerDrawable badge = new LayerDrawable(new Drawable[]{badgeBackground, shieldIcon});
        int inset = context.getResources().getDimensionPixelSize(R.dimen.forum_badge_inset);
        // Layer 1 is the shield, so the circle stays full size and the icon is shrunk by the same
        // inset on every side.
        badge.setLayerInset(1, inset, inset, inset, inset);
        return badge;
    }

    @Override
    public void onFailure(SocialSdkException exception) {
        Log.e(UserProfile.TAG, ui.i.k(exception, "Got unexpected exception: "));
    }

    @Override
    public void onSuccess(JSONObject object_read) {
        // optString with one argument yields an empty string, never null, for a missing key. So
        // userId is null only when the object itself is null.
        String userId = object_read == null ? null : object_read.optString("id");
        if (userId == null) {
            Log.w(UserProfile.TAG, "No user ID returned on Me request");
            return;
        }
        String link = object_read.optString("link");
        // The explicit null default makes this null when the key is absent. link, by contrast, is
        // never null here.
        String profilePictureUri = object_read.optString("profile_picture", null);
        UserProfile user = new UserProfile(userId, object_read.optString("first_name"), object_read.optString("middle_name"), object_read.optString("last_name"), object_read.optString("name"), link != null ? Uri.parse(link) : null, profilePictureUri != null ? Uri.parse(profilePictureUri) : null);
        UserProfileManager.Companion.getInstance().setCurrentProfile(user, true);
    }

    /**
     * Serialises NetworkInfo. connectivity is always written, and every other field only when
     * non-null. Numbers become longs, so 1.9 kbps is written as 1.
     */
    @Override
    public String format(Object obj) {
        NetworkInfo model = (NetworkInfo) obj;
        ui.i.f(model, "model");
        JsonMap json = new JsonMap();
        int connectivity = model.connectivity;
        // put takes the value first and the key second, unlike putString and putNumber.
        json.put(new JsonString(NetworkType.toLowerName(connectivity)), "connectivity");
        String str = model.carrierName;
        if (str != null) {
            json.putString("carrier_name", str);
        }
        Number number = model.carrierId;
        if (number != null) {
            json.putNumber(number.longValue(), "carrier_id");
        }
        Number number2 = model.upKbps;
        if (number2 != null) {
            json.putNumber(number2.longValue(), "up_kbps");
        }
        Number number3 = model.downKbps;
        if (number3 != null) {
            json.putNumber(number3.longValue(), "down_kbps");
        }
        Number number4 = model.strength;
        if (number4 != null) {
            json.putNumber(number4.longValue(), "strength");
        }
        String str2 = model.cellularTechnology;
        if (str2 != null) {
            json.putString("cellular_technology", str2);
        }
        String s = json.asJsonObject().toString();
        ui.i.e(s, "model.toJson().asJsonObject.toString()");
        return s;
    }

    /**
     * InetAddress.getByName may block on a DNS lookup. Its checked UnknownHostException escapes
     * unchanged through sneakyThrow even though it is not declared.
     */
    @Override
    public InetAddress resolve(String host) {
        try {
            ui.i.f(host, "host");
            InetAddress address = InetAddress.getByName(host);
            ui.i.e(address, "InetAddress.getByName(host)");
            return address;
        } catch (Throwable e) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler's flow
            // analysis.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void invoke() {

    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast is never checked and the original throwable propagates as is.
        throw (T) thrown;
    }
}
