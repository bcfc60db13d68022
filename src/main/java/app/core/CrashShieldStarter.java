/*
 * Groups several unrelated callbacks and string helpers in one class. Its callback d installs a
 * wrapper around the current default uncaught exception handler at most once. When l6.e.c reports
 * CrashShield, it also gathers stored report files into one batch of instrument requests and runs
 * that batch. onActivityResult forwards a picked content Uri to the callback in
 * ResultKt.contentCallback, and the static helpers map ordinals to platform, migration and auth
 * names.
 */
package app.core;

import android.net.Uri;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import w5.i0_2;
import kotlin.jvm.internal.Intrinsics;

public final class CrashShieldStarter implements ActivityResultCallback, l6.e.a_2, l9.f_2 {
    /**
     * Returns the builder's whole contents, not just the added part. For a builder holding "a,"
     * with text "b" and separator ',', the result is "a,b,".
     */
    public static String appendSeparated(StringBuilder builder, String text, char separator) {
        builder.append(text);
        builder.append(separator);
        return builder.toString();
    }

    public static void recordPair(long value, zc.r_2 writer, String label, zc.r_2 otherWriter, zc.r_2 nested, String otherLabel) {
        writer.m(value, label);
        otherWriter.l(nested, otherLabel);
    }

    // Installs the crash handler and posts stored crash-shield reports once the feature check has completed.
    @Override
    public void d(boolean enabled) {
        if (enabled) {
            // Holding the lock on p6.c_2.l makes the check of p6.c_2.n and the install one step,
            // so two concurrent calls cannot both install a handler.
            synchronized (p6.c_2.l) {
                w5.o sdk = w5.o.a;
                if (i0_2.c()) {
                    p6.c_2.a_2.a();
                }
                // When p6.c_2.n is already set, a warning is logged and nothing is replaced, so a
                // repeated d(true) keeps the first installed instance.
                if (p6.c_2.n != null) {
                    Log.w(p6.c_2.m, "Already enabled!");
                } else {
                    // The previous default handler is read first and passed into the new p6.c_2,
                    // which is stored in n before it becomes the default.
                    Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread.setDefaultUncaughtExceptionHandler(p6.c_2.n = new p6.c_2(defaultUncaughtExceptionHandler));
                }
            }
            l6.e features = l6.e.a;
            if (l6.e.c(l6.e.b_2.CrashShield)) {
                hj.b_2.b = true;
                if (i0_2.c() && !l6.a0_2.t()) {
                    File reportDir = androidx.lifecycle.r_2.e();
                    File[] files;
                    // A null directory and a null listFiles result (which happens when the path is
                    // not a readable directory) both become an empty array, so the loop below does
                    // nothing.
                    if (reportDir == null) {
                        files = new File[0];
                    } else {
                        files = reportDir.listFiles(new n6.d_2());
                        if (files == null) {
                            files = new File[0];
                        }
                    }
                    ArrayList requests = new ArrayList<>();
                    int length = files.length;
                    int index = 0;
                    while (index < length) {
                        File file = files[index];
                        index++;
                        Intrinsics.checkNotNullParameter(file, "file");
                        n6.b_2 report = new n6.b_2(file);
                        // Only reports for which report.b() is true are sent. Each becomes one
                        // request to the path formed from w5.o.b() followed by "/instruments",
                        // with the report's string form under "crash_shield" and an n6.a_2
                        // wrapping that report as the request's callback.
                        if (report.b()) {
                            JSONObject params = new JSONObject();
                            try {
                                params.put("crash_shield", report.toString());
                                String tag = w5.r_2.j;
                                String path = String.format("%s/instruments", Arrays.copyOf(new Object[]{w5.o.b()}, 1));
                                Intrinsics.checkNotNullExpressionValue(path, "java.lang.String.format(format, *args)");
                                requests.add(w5.r_2.c_2.h(null, path, params, new n6.a_2(report)));
                            } catch (JSONException ignored) {}
                        }
                    }
                    // When no report qualified, no batch is built or executed.
                    if (!requests.isEmpty()) {
                        w5.v_2 batch = new w5.v_2(requests);
                        String tag = w5.r_2.j;
                        l6.b0_2.b(batch);
                        new w5.u_2(batch).executeOnExecutor(w5.o.c(), new Void[0]);
                    }
                }
                // Set whenever the CrashShield check passed, whether or not any report files were
                // found.
                q6.a_2.b = true;
            }
            l6.e threadFeatures = l6.e.a;
            if (l6.e.c(l6.e.b_2.ThreadCheck)) {
                int threadCheckValue = s6.a_2.a;
            }
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        // The result is dropped when no callback is stored. A null Uri is passed on unchanged.
        Uri uri = (Uri) obj;
        ActivityResultCallback callback = ResultKt.contentCallback;
        if (callback != null) {
            callback.onActivityResult(uri);
        }
    }

    /**
     * accept casts its argument to p7.h_2.a_2 before calling b, so an argument of any other type
     * throws ClassCastException.
     */
    @Override
    public void accept(Object obj) {
        ((p7.h_2.a_2) obj).b();
    }

    /**
     * Maps ordinals 1 to 6 to lowercase platform names. Any other value, including 0, throws
     * NullPointerException from throw null.
     */
    public static String platformName(int ordinal) {
        if (ordinal == 1) {
            return "android";
        }
        if (ordinal == 2) {
            return "ios";
        }
        if (ordinal == 3) {
            return "browser";
        }
        if (ordinal == 4) {
            return "flutter";
        }
        if (ordinal == 5) {
            return "react-native";
        }
        if (ordinal != 6) {
            throw null;
        }
        return "roku";
    }

    /**
     * Uses the same ordinal order as platformName but returns upper-case constant names, and an
     * unknown ordinal returns the string "null" instead of throwing. For example, 5 gives
     * "REACT_NATIVE".
     */
    public static String platformConstantName(int ordinal) {
        if (ordinal != 1) {
            return ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? ordinal != 5 ? ordinal != 6 ? "null" : "ROKU" : "REACT_NATIVE" : "FLUTTER" : "BROWSER" : "IOS";
        }
        return "ANDROID";
    }

    /**
     * Ordinals 1 to 5 map in order to ATTEMPT_MIGRATION, NOT_GENERATED, UNREGISTERED, REGISTERED
     * and REGISTER_ERROR; any other value yields the string "null".
     */
    public static String migrationStatusName(int ordinal) {
        return ordinal != 1 ? ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? ordinal != 5 ? "null" : "REGISTER_ERROR" : "REGISTERED" : "UNREGISTERED" : "NOT_GENERATED" : "ATTEMPT_MIGRATION";
    }

    /**
     * Ordinals 1, 2 and 3 give OK, BAD_CONFIG and AUTH_ERROR; other values return "null" rather
     * than throwing.
     */
    public static String authResultName(int ordinal) {
        if (ordinal == 1) {
            return "OK";
        }
        if (ordinal == 2) {
            return "BAD_CONFIG";
        }
        if (ordinal != 3) {
            return "null";
        }
        return "AUTH_ERROR";
    }
}
