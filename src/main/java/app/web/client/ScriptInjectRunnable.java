/*
 * Runs scripts in a WebView that has loaded a page. It first replays the host's last URL value as
 * a script. It then runs the script held in the app config, loading that config from shared
 * preferences if none is held yet. Last, it writes the current analytics session id into the
 * page's localStorage.
 */
package app.web.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import kotlin.text.StringsKt;

import com.bumptech.glide.j_2;
import com.solverex.app.common.model.AppConfig;
import com.solverex.app.common.model.AppSession;

import app.analytics2.EventLogger;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;

public final class ScriptInjectRunnable implements Runnable {
    public final HtmlInjectingWebViewClient host;
    public final WebView webView;

    @Override
    public final void run() {
        WebView webView = this.webView;
        HtmlInjectingWebViewClient host = this.host;
        Intrinsics.checkNotNullParameter(host, "this$0");
        Intrinsics.checkNotNullParameter(webView, "$webView");
        String lastUrl = host.getLastUrl();
        // A null value skips the replay, and the config script and session id steps still run.
        if (lastUrl != null) {
            webView.evaluateJavascript(lastUrl, null);
        }
        Context context = host.context;
        Intrinsics.checkNotNullParameter(context, "context");
        String sessionId = null;
        AppConfig config = j_2.a;
        // When j_2.a holds no config, the saved JSON is parsed with Gson, and the result, or null
        // on failure, is stored back in j_2.a, so the next run reads it from there.
        if (config == null) {
            try {
                SharedPreferences sharedPreferences = context.getSharedPreferences("KINN_SHARED_PREFERENCES", 0);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(FIL\u2026ES, Context.MODE_PRIVATE)");
                String string = sharedPreferences.getString("APP_CONFIG", null);
                if (string != null) {
                    config = new Gson().fromJson(string, AppConfig.class);
                } else {
                    config = null;
                }
            } catch (Exception e) {
                config = null;
            }
            j_2.a = config;
            // A missing or unreadable saved config makes run throw, and the session id step never
            // runs.
            if (config == null) {
                throw new IllegalStateException("App config is not available.");
            }
        }
        String webViewJavascript = config.getWebViewJavascript();
        if (webViewJavascript != null) {
            webView.evaluateJavascript(webViewJavascript, null);
        }
        HashMap<String, Boolean> hashMap = EventLogger.seenImpressionIds;
        AppSession appSession = EventLogger.currentSession;
        if (appSession != null) {
            sessionId = appSession.getSessionId();
        }
        // Without a current session nothing is written, so the page keeps whatever id it already
        // stored.
        if (sessionId != null) {
            webView.evaluateJavascript(StringsKt.trimIndent("\n                             localStorage.setItem('kinn_session_id', '" + sessionId + "');\n                        "), null);
        }
    }

    public ScriptInjectRunnable(HtmlInjectingWebViewClient htmlInjectingWebViewClient, WebView webView) {
        this.host = htmlInjectingWebViewClient;
        this.webView = webView;
    }
}
