/*
 * Stateless helpers used across the app: streaming a URL or content Uri into a file, picking a
 * visible fragment from an activity's fragment manager, building a publication-mode Kotlin Lazy,
 * reading one JSON element with Gson-style error mapping, and choosing status bar icon contrast
 * from a color. The class also serves as a Retrofit converter that turns a response body into a
 * Byte. The file helpers copy in 8192-byte chunks and close the output before the input. They
 * rethrow every failure unchecked through sneakyThrow, so an IOException reaches callers without a
 * throws clause.
 */
package util2;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;

import com.solverex.app.common.model.AppColors;

import app.theme.ThemeColors;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import kotlin.jvm.internal.Intrinsics;

public class MiscUtils
    implements Converter<ResponseBody, Object> {

  /**
   * Holds no state, so this one instance can serve every caller.
   */
  public static final MiscUtils INSTANCE = new MiscUtils();

  /**
   * Copies the connection's whole input into outputPath and closes both streams. A null
   * timeoutMillis keeps the connection's default timeouts; otherwise the same value bounds both
   * connecting and each read.
   */
  public static void downloadToFile(String url, String outputPath, Integer timeoutMillis) {
    try {
      Intrinsics.checkNotNullParameter(url, "url");
      URLConnection connection = new URL(url).openConnection();
      if (timeoutMillis != null) {
        int t = timeoutMillis.intValue();
        connection.setConnectTimeout(t);
        connection.setReadTimeout(t);
      }

      InputStream input = connection.getInputStream();
      try {
        File outputFile = new File(outputPath);
        // A plain FileOutputStream truncates any existing file, and the Sentry factory wraps it so
        // the write is instrumented.
        FileOutputStream fos =
            SentryFileOutputStream.Factory.create(new FileOutputStream(outputFile), outputFile);
        try {
          Intrinsics.checkNotNullExpressionValue(input, "input");
          ByteStreamsKt.copyTo(input, fos, 8192);
        } catch (Throwable th) {
          try {
            throw th;
          } catch (Throwable th2) {
            CloseableKt.closeFinally(fos, th);
            throw th2;
          }
        }
        CloseableKt.closeFinally(fos, (Throwable) null);
      } catch (Throwable th) {
        try {
          throw th;
        } finally {
          CloseableKt.closeFinally(input, th);
        }
      }
      CloseableKt.closeFinally(input, (Throwable) null);
    } catch (Throwable th) {
      throw sneakyThrow(th);
    }
  }

  /**
   * Copies the content behind sourceUri into a new file under the app's files directory and
   * returns that file. The file is named by a random UUID so repeated calls do not collide.
   */
  public static File copyUriToTempFile(Context context, Uri sourceUri) {
    try {
      String fileName = UUID.randomUUID().toString();
      Intrinsics.checkNotNullExpressionValue(fileName, "randomUUID().toString()");
      File targetFile = new File(context.getFilesDir(), fileName);
      ContentResolver contentResolver = context.getContentResolver();
      // openInputStream may return null; Intrinsics.checkNotNull sees the result before any copying.
      InputStream inputStream = contentResolver.openInputStream(sourceUri);
      Intrinsics.checkNotNull(inputStream);
      try {
        File outputFile = new File(targetFile.getPath());
        FileOutputStream fos =
            SentryFileOutputStream.Factory.create(new FileOutputStream(outputFile), outputFile);
        try {
          ByteStreamsKt.copyTo(inputStream, fos, 8192);
        } catch (Throwable th) {
          try {
            throw th;
          } catch (Throwable th2) {
            CloseableKt.closeFinally(fos, th);
            throw th2;
          }
        }
        CloseableKt.closeFinally(fos, (Throwable) null);
      } catch (Throwable th) {
        try {
          throw th;
        } finally {
          CloseableKt.closeFinally(inputStream, th);
        }
      }
      CloseableKt.closeFinally(inputStream, (Throwable) null);

      return targetFile;
    } catch (Throwable th) {
      throw sneakyThrow(th);
    }
  }

  // Returns the visible fragment that lies below the topmost visible one.
  public static Fragment findTopVisibleFragment(FragmentActivity activity) {
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
    List<Fragment> fragments = fragmentManager.getFragments();
    Intrinsics.checkNotNullExpressionValue(fragments, "fragments");
    // Walks from the end of the list, taking the last fragment that is visible.
    ListIterator<Fragment> it = fragments.listIterator(fragments.size());
    Fragment fragment = null;
    Fragment current = null;

    while (it.hasPrevious()) {
      Fragment item = it.previous();
      if (item.isVisible()) {
        current = item;
        break;
      }
    }

    Fragment topVisibleFragment = current;
    List<Fragment> currentFragments = activity.getSupportFragmentManager().getFragments();
    Intrinsics.checkNotNullExpressionValue(currentFragments, "supportFragmentManager.fragments");
    ListIterator<Fragment> reverseIterator =
        currentFragments.listIterator(currentFragments.size());
    // The second pass rereads the list and returns the last visible fragment other than the first
    // pass's pick. For example, with [A visible, B hidden, C visible, D visible] the first pass
    // picks D and this pass returns C. With one or no visible fragment the result is null.
    while (reverseIterator.hasPrevious()) {
      Fragment fragment2 = reverseIterator.previous();
      if (!Intrinsics.areEqual(fragment2, topVisibleFragment) && fragment2.isVisible()) {
        fragment = fragment2;
        break;
      }
    }

    return fragment;
  }

  /**
   * In PUBLICATION mode several threads may run fr at once on first access, but only the first
   * result returned is stored and seen by all.
   */
  public static final Lazy createLazy(Function0 fr) {
    return LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, fr);
  }

  /**
   * Empty input yields JsonNull. Malformed or truncated input and bad numbers become
   * JsonSyntaxException, and other I/O errors become JsonIOException.
   */
  public static JsonElement parseJsonElement(JsonReader reader) {
    boolean isEmpty = true;
    try {
      // isEmpty is cleared only once peek() returns, so an EOFException from that first call means
      // no input at all.
      reader.peek();
      isEmpty = false;
      return TypeAdapters.JSON_ELEMENT.read(reader);
    } catch (EOFException e) {
      // An empty document reads as a JSON null; a truncated one is an error.
      if (!isEmpty) {
        throw new JsonSyntaxException(e);
      }
      return JsonNull.INSTANCE;
    } catch (MalformedJsonException e2) {
      throw new JsonSyntaxException(e2);
    } catch (IOException e3) {
      throw new JsonIOException(e3);
    } catch (NumberFormatException e4) {
      throw new JsonSyntaxException(e4);
    }
  }

  public static void applyStatusBarContrast(Window window, int color) {
    WindowInsetsControllerCompat windowInsetsController =
        new WindowInsetsControllerCompat(window, window.getDecorView());

    // Perceived luminance of the color; light backgrounds get dark status bar icons.
    double red = Color.red(color) * 0.299;
    double green = Color.green(color) * 0.587;
    double blue = Color.blue(color) * 0.114;
    double brightness = (red + green + blue) / 255;
    double d7 = 1;

    int iconColor;
    // Dark icons are chosen when brightness exceeds 0.5. White gives 1.0 and black icons, while
    // black gives 0.0 and white icons. Gray 128 gives about 0.502, so 1 - 0.502 = 0.498 is under
    // 0.5 and it also gets black icons.
    if (d7 - brightness < 0.5) {
      AppColors appColors = ThemeColors.colors;
      iconColor = ThemeColors.getBlack();
    } else {
      AppColors appColors = ThemeColors.colors;
      iconColor = ThemeColors.getWhite();
    }
    AppColors appColors = ThemeColors.colors;
    boolean lightStatusBars = iconColor == ThemeColors.getBlack();
    windowInsetsController.setAppearanceLightStatusBars(lightStatusBars);
  }

  /**
   * The whole body is read as text, so only integers from -128 to 127 parse; input such as "200"
   * or "abc" throws NumberFormatException.
   */
  @Override
  public Object convert(ResponseBody value) throws IOException {
    // Parses the body text as a Byte.
    return Byte.valueOf(value.string());
  }

  /**
   * Always returns an empty string; b below ignores its argument.
   */
  public String d() {
    return "";
  }

  public void b(String value) {
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
