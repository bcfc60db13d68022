/*
 * Lazily loads the two config sources and caches them in static fields: the bundled properties
 * asset on first read, and the remote config parsed from a stored JSON string on first use. Every
 * remote-config getter goes through a, so all of them throw until that JSON has been stored, while
 * the property getters need only the asset. The debug overrides are read from preferences on every
 * call rather than cached, so changing one takes effect at the next call.
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solverex.app.cart.model.CartConfig;
import com.solverex.app.common.model.AppConfig;
import com.solverex.app.common.model.AppViewType;
import com.solverex.app.common.model.FabConfig;
import com.solverex.app.common.model.NotificationConfig;
import com.solverex.app.common.model.UrlMapping;
import com.solverex.app.forum.model.ForumConfig;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import kotlin.text.Regex;

/**
 * The app's config and session values: the bundled assets/app.properties, the brand's remote
 * AppConfig (cached here and stored as pref APP_CONFIG) and the debug overrides in
 * KINN_SHARED_PREFERENCES, which are read on every call.
 */
public final class j_2 {
    /**
     * Name of the preferences file that holds the stored config JSON and the debug overrides.
     */
    private static final String PREFS = "KINN_SHARED_PREFERENCES";

    /** The remote app config of this process. */
    public static AppConfig a;
    /** assets/app.properties. */
    public static Properties b;
    /** app.name */
    public static String e;
    /** deep.link.scheme */
    public static String k;
    /** datadog.client.token */
    public static String l;
    /** datadog.api.url */
    public static String m;
    /** cartConfig.observablePaths, compiled. */
    public static List<Regex> o;
    /** app.id */
    public static String appId;

    private j_2() {
    }

    public static AppConfig a(Context context) {
        // The config is parsed once, so a JSON stored in prefs later is not seen while this cache
        // holds a value.
        if (a == null) {
            String json = prefs(context).getString("APP_CONFIG", null);
            if (json == null) {
                // Missing JSON throws rather than returning null. Callers need not check for null,
                // but they must run after the config has been stored.
                throw new IllegalStateException("App config is not available.");
            }
            // Parses with a Gson that has the AppViewType deserializer registered.
            a = gson().fromJson(json, AppConfig.class);
        }
        return a;
    }

    public static String b(Context context) {
        if (appId == null) {
            // Cached apart from the properties, so a missing app.id key leaves the cache null and
            // is looked up again on the next call.
            appId = d(context).getProperty("app.id");
        }
        return appId;
    }

    public static String c(Context context) {
        return a(context).getAppName();
    }

    public static Properties d(Context context) {
        if (b == null) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open("app.properties")) {
                properties.load(in);
            } catch (IOException ex) {
                // A missing or unreadable asset becomes an unchecked exception that carries the
                // IOException.
                throw new IllegalStateException("app.properties is not available.", ex);
            }
            b = properties;
        }
        return b;
    }

    /** The store's web host. */
    public static String f(Context context) {
        // A domain stored without a scheme gets https prefixed first, so the host parses either
        // way.
        return android.net.Uri.parse(h(context)).getHost();
    }

    /** The brand id: the debug override if set, else the bundled brand.id. */
    public static String g(Context context) {
        String override = prefs(context).getString("OVERRIDE_BRAND_ID", null);
        // An override of spaces only counts as unset and falls back to the asset's value.
        if (override != null && !override.trim().isEmpty()) {
            return override;
        }
        return d(context).getProperty("brand.id");
    }

    /** The store's web base URL; a domain that carries its scheme is taken as is. */
    public static String h(Context context) {
        String domain = a(context).getStoreIntegration().getDomain();
        // The scheme check looks for "://" anywhere in the domain, not only at its start.
        return domain.contains("://") ? domain : "https://" + domain;
    }

    public static CartConfig i(Context context) {
        return a(context).getCartConfig();
    }

    public static String j(Context context) {
        UrlMapping cart = q(context).get(AppViewType.CART);
        // Uses the CART mapping's base URL when the config has one. Otherwise it appends /cart to
        // the store base URL that h builds.
        return cart != null ? cart.getBaseUrl() : h(context) + "/cart";
    }

    public static FabConfig k(Context context) {
        return a(context).getFabConfig();
    }

    public static ForumConfig l(Context context) {
        return a(context).getForumConfig();
    }

    /** The Kinn API base URL: the debug override if set, else the bundled kinn.api.url. */
    public static String m(Context context) {
        String override = prefs(context).getString("OVERRIDE_KINN_API_URL", null);
        if (override != null && !override.trim().isEmpty()) {
            return override;
        }
        return d(context).getProperty("kinn.api.url");
    }

    public static String n(Context context) {
        return d(context).getProperty("kinn.version");
    }

    public static NotificationConfig o(Context context) {
        return a(context).getNotificationConfig();
    }

    /**
     * Compiles each mapping's pattern anew on every call and keeps the mappings' iteration order.
     * A pattern that does not compile throws from the Regex constructor.
     */
    public static Map<AppViewType, Regex> p(Context context) {
        Map<AppViewType, Regex> regexes = new LinkedHashMap<>();
        for (Map.Entry<AppViewType, UrlMapping> entry : q(context).entrySet()) {
            regexes.put(entry.getKey(), new Regex(entry.getValue().getRegex()));
        }
        return regexes;
    }

    public static Map<AppViewType, UrlMapping> q(Context context) {
        return a(context).getUrlMappings();
    }

    public static String r(Context context) {
        PackageInfo info = packageInfo(context);
        // A failed package lookup yields "0" instead of throwing.
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    public static String s(Context context) {
        PackageInfo info = packageInfo(context);
        // A missing package or version name yields an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Whether web views refetch the main document and inject at commit. */
    public static boolean u(Context context) {
        // Only whether an html config is present matters here, not what it contains.
        return a(context).getHtmlConfig() != null;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Gson gson() {
        // A new Gson is built for each parse, which happens only when the config cache is empty.
        return new GsonBuilder()
                .registerTypeAdapter(AppViewType.class, new AppViewType.Companion.Deserializer())
                .create();
    }
}
