package app.web.client;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.activity.p_2;

import strings.StringReplacer;

import com.solverex.app.web.ui.KinnWebView;

import escape.EscapeRegistry;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Locale;

import text.escape.JavaUnescaper;

import ui.Intrinsics;

import ranges.IntRange;

/**
 * Receives a JavaScript evaluation result and stores it on the KinnWebView as its Open Graph
 * title.
 */
public final class OpenGraphTitleCallback implements ValueCallback {
    public final WebView webView;

    @Override
    public final void onReceiveValue(Object obj) {
        String trimmed;
        WebView webView = this.webView;
        String title = (String) obj;
        Intrinsics.f(webView, "$webView");
        boolean notQuoted = true;
        // Empty results and the text null, in any letter case, are ignored. evaluateJavascript
        // reports a missing value as null.
        if (!(title == null || title.length() == 0)) {
            Intrinsics.e(title, "title");
            String lowerCase = title.toLowerCase(Locale.ROOT);
            Intrinsics.e(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            if (!Intrinsics.a(lowerCase, "null")) {
                // Any exception below is swallowed and the title is left unchanged. That includes
                // a cast failure when the view is not a KinnWebView.
                try {
                    KinnWebView view = (KinnWebView) webView;
                    // A result wrapped in double quotes is a JSON string, so the surrounding
                    // quotes are stripped before unescaping.
                    if (StringReplacer.startsWith(title, "\"", false) && StringReplacer.endsWith(title, "\"", false)) {
                        notQuoted = false;
                    }
                    if (!notQuoted) {
                        IntRange range = p_2.j(1, title.length() - 1);
                        Intrinsics.f(range, "range");
                        String substring = title.substring(Integer.valueOf(range.k).intValue(), Integer.valueOf(range.l).intValue() + 1);
                        Intrinsics.e(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                        trimmed = substring;
                    } else {
                        trimmed = title;
                    }
                    // Backslash escapes are decoded by Java rules, so \" becomes " and \n becomes
                    // a newline. The writer starts sized at twice the input length.
                    JavaUnescaper unescaper = EscapeRegistry.JAVA_UNESCAPER;
                    String unescapeJava;
                    try {
                        StringWriter writer = new StringWriter(trimmed.length() * 2);
                        unescaper.translate(trimmed, writer);
                        unescapeJava = writer.toString();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    Intrinsics.e(unescapeJava, "unescapeJava(title.trimSurroundingQuotes())");
                    view.setOpenGraphTitle(unescapeJava);
                } catch (Exception e) {
                }
            }
        }
    }

    public OpenGraphTitleCallback(WebView webView) {
        this.webView = webView;
    }
}
