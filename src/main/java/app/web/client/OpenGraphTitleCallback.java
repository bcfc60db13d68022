/*
 * Receives the result of a script run in the page and stores it as the WebView's Open Graph title.
 * WebView hands back the script's value as JSON text, so a JSON string comes back wrapped in
 * quotes with its escapes intact. The callback strips those quotes and unescapes the rest before
 * it stores the title.
 */
package app.web.client;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import com.solverex.app.web.ui.KinnWebView;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.commons.text.translate.CharSequenceTranslator;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class OpenGraphTitleCallback implements ValueCallback<String> {
    public final WebView webView;

    @Override
    public final void onReceiveValue(String obj) {
        String trimmed;
        WebView webView = this.webView;
        String title = obj;
        Intrinsics.checkNotNullParameter(webView, "$webView");
        boolean notQuoted = true;
        // Null, empty and the literal text "null" (in any letter case) all mean the page has no
        // title, and they are left alone.
        if (!(title == null || title.length() == 0)) {
            Intrinsics.checkNotNullExpressionValue(title, "title");
            String lowerCase = title.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            if (!Intrinsics.areEqual(lowerCase, "null")) {
                // Any exception in this block, such as the cast failing when the view is not a
                // KinnWebView, is swallowed, and the stored title stays as it was.
                try {
                    KinnWebView view = (KinnWebView) webView;
                    if (StringsKt.startsWith(title, "\"", false) && StringsKt.endsWith(title, "\"", false)) {
                        notQuoted = false;
                    }
                    if (!notQuoted) {
                        // until(1, length - 1) covers the characters between the quotes: for
                        // "\"ab\"" of length 4 the range is 1..2, and substring(1, 3) gives ab.
                        IntRange range = RangesKt.until(1, title.length() - 1);
                        Intrinsics.checkNotNullParameter(range, "range");
                        String substring = title.substring(Integer.valueOf(range.getFirst()).intValue(), Integer.valueOf(range.getLast()).intValue() + 1);
                        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                        trimmed = substring;
                    } else {
                        trimmed = title;
                    }
                    // Escapes such as \n and \" from the JSON text become the characters they
                    // stand for, so "a\\\"b" is stored as a"b.
                    CharSequenceTranslator unescaper = StringEscapeUtils.UNESCAPE_JAVA;
                    String unescapeJava;
                    try {
                        StringWriter writer = new StringWriter(trimmed.length() * 2);
                        unescaper.translate(trimmed, writer);
                        unescapeJava = writer.toString();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    Intrinsics.checkNotNullExpressionValue(unescapeJava, "unescapeJava(title.trimSurroundingQuotes())");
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
