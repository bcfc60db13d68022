package util2;

import a8.j0_2;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.q0_2;

import util2.c_2;

import cd.q_2$t;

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

import view.iteration.m1;
import view.iteration.o1_2;

import sj.c0_2;
import sj.d0_2;
import sj.f0_2;

import zc.v_2;

public class MiscUtils
    implements c4.b_2, al.f_2, sj.b_2 {

  /**
   * Holds no state, so this one instance can serve every caller and all three interfaces.
   */
  public static final MiscUtils INSTANCE = new MiscUtils();

  /**
   * Streams the content at url into outputPath, replacing any file there. A null timeout keeps the
   * URLConnection defaults; otherwise one limit covers connecting and each read. Failures reach
   * the caller undeclared.
   */
  public static void downloadToFile(String url, String outputPath, Integer timeoutMillis) {
    try {
      ui.i.f(url, "url");
      URLConnection connection = new URL(url).openConnection();
      if (timeoutMillis != null) {
        int t = timeoutMillis.intValue();
        connection.setConnectTimeout(t);
        connection.setReadTimeout(t);
      }

      InputStream input = connection.getInputStream();
      try {
        File outputFile = new File(outputPath);
        io.sentry.instrumentation.file.i fos =
            io.sentry.instrumentation.file.i.a_2.a(new FileOutputStream(outputFile), outputFile);
        try {
          ui.i.e(input, "input");
          c_2.b(input, fos);
        } catch (Throwable th) {
          try {
            throw th;
          } catch (Throwable th2) {
            q0_2.c(fos, th);
            throw th2;
          }
        }
        // Output is closed before input; on failure each close gets the pending throwable.
        q0_2.c(fos, (Throwable) null);
      } catch (Throwable th) {
        try {
          throw th;
        } finally {
          q0_2.c(input, th);
        }
      }
      q0_2.c(input, (Throwable) null);
    } catch (Throwable th) {
      throw sneakyThrow(th);
    }
  }

  /**
   * Copies sourceUri into a new file under the app files directory, named by a random UUID. The
   * file remains until deleted.
   */
  public static File copyUriToTempFile(Context context, Uri sourceUri) {
    try {
      String fileName = UUID.randomUUID().toString();
      ui.i.e(fileName, "randomUUID().toString()");
      File targetFile = new File(context.getFilesDir(), fileName);
      ContentResolver contentResolver = context.getContentResolver();
      // openInputStream may return null; ui.i.c sees the result before any copying.
      InputStream inputStream = contentResolver.openInputStream(sourceUri);
      ui.i.c(inputStream);
      try {
        File outputFile = new File(targetFile.getPath());
        io.sentry.instrumentation.file.i fos =
            io.sentry.instrumentation.file.i.a_2.a(new FileOutputStream(outputFile), outputFile);
        try {
          c_2.b(inputStream, fos);
        } catch (Throwable th) {
          try {
            throw th;
          } catch (Throwable th2) {
            q0_2.c(fos, th);
            throw th2;
          }
        }
        q0_2.c(fos, (Throwable) null);
      } catch (Throwable th) {
        try {
          throw th;
        } finally {
          q0_2.c(inputStream, th);
        }
      }
      q0_2.c(inputStream, (Throwable) null);

      return targetFile;
    } catch (Throwable th) {
      throw sneakyThrow(th);
    }
  }

  // Returns the visible fragment that lies below the topmost visible one.
  public static androidx.fragment.app.o findTopVisibleFragment(androidx.fragment.app.r_2 activity) {
    FragmentManager fragmentManager = activity.Z();
    ui.i.e(fragmentManager, "supportFragmentManager");
    List<androidx.fragment.app.o> fragments = fragmentManager.G();
    ui.i.e(fragments, "fragments");
    // Walks from the end of the list, taking the last fragment for which w() holds.
    ListIterator<androidx.fragment.app.o> it = fragments.listIterator(fragments.size());
    androidx.fragment.app.o fragment = null;
    androidx.fragment.app.o current = null;

    while (it.hasPrevious()) {
      androidx.fragment.app.o item = it.previous();
      if (item.w()) {
        current = item;
        break;
      }
    }

    androidx.fragment.app.o topVisibleFragment = current;
    List<androidx.fragment.app.o> currentFragments = activity.Z().G();
    ui.i.e(currentFragments, "supportFragmentManager.fragments");
    // The second pass skips that fragment and takes the next match below it; with fewer than two
    // matches the result is null.
    ListIterator<androidx.fragment.app.o> reverseIterator =
        currentFragments.listIterator(currentFragments.size());
    while (reverseIterator.hasPrevious()) {
      androidx.fragment.app.o fragment2 = reverseIterator.previous();
      if (!ui.i.a(fragment2, topVisibleFragment) && fragment2.w()) {
        fragment = fragment2;
        break;
      }
    }

    return fragment;
  }

  public static final ji.e createLazy(ti.a_2 fr) {
    androidx.activity.result.d_2.h(2, "mode");
    switch (r.g_2.b(2)) {
      case 0:  return new ji.j_2<>(fr);
      case 1:  return new ji.i<>(fr);
      case 2:  return new ji.n_2<>(fr);
      default: throw new ji.f_2();
    }
  }

  public static zc.o parseJsonElement(gd.a_2 reader) {
    boolean isEmpty = true;
    try {
      // isEmpty is cleared only once u0() returns, so an EOFException from that first call means
      // no input at all.
      reader.u0();
      isEmpty = false;
      cd.q_2.z.getClass();
      return q_2$t.d(reader);
    } catch (EOFException e) {
      // An empty document reads as a JSON null; a truncated one is an error.
      if (!isEmpty) {
        throw new v_2(e);
      }
      return zc.q_2.k;
    } catch (gd.c_2 e2) {
      throw new v_2(e2);
    } catch (IOException e3) {
      throw new zc.p_2(e3);
    } catch (NumberFormatException e4) {
      throw new v_2(e4);
    }
  }

  public static void applyStatusBarContrast(Window window, int color) {
    window.getDecorView();
    j0_2 windowInsetsController =
        Build.VERSION.SDK_INT >= 30
            ? new o1_2(window)
            : new m1(window);

    // Perceived luminance of the color; light backgrounds get dark status bar icons.
    double red = Color.red(color) * 0.299;
    double green = Color.green(color) * 0.587;
    double blue = Color.blue(color) * 0.114;
    // The weights sum to 1, so brightness is in 0..1. White gives 1.0 and black icons; grey 128
    // gives about 0.502 and black icons; grey 127 gives about 0.498 and white icons.
    double brightness = (red + green + blue) / 255;
    double d7 = 1;

    int iconColor;
    if (d7 - brightness < 0.5) {
      AppColors appColors = ThemeColors.appColors;
      iconColor = ThemeColors.getBlack();
    } else {
      AppColors appColors = ThemeColors.appColors;
      iconColor = ThemeColors.getWhite();
    }
    AppColors appColors = ThemeColors.appColors;
    boolean lightStatusBars = iconColor == ThemeColors.getBlack();
    windowInsetsController.j(lightStatusBars);
  }

  @Override
  public Object c(Object value) {
    // Casts the value to d0_2 and boxes l() as a Byte; any other type throws ClassCastException.
    return Byte.valueOf(((d0_2) value).l());
  }

  @Override
  public void a(f0_2 call, c0_2 response) {
    ui.i.f(response, "response");
  }

  @Override
  public String d() {
    return "";
  }

  @Override
  public void b(String value) {
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
