/*
 * Measures the soft keyboard after every global layout pass and reports its height in pixels to a
 * callback, so the listener gets a fresh value each time the layout changes.
 */
package app.network;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import kotlin.jvm.functions.Function1;

public final class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final Window window;

    public final Function1 onSoftKeyboardHeightChanged;

    public final View contentView;

    public KeyboardHeightListener(Window window, Function1 onSoftKeyboardHeightChanged, View contentView) {
        this.window = window;
        this.onSoftKeyboardHeightChanged = onSoftKeyboardHeightChanged;
        this.contentView = contentView;
    }

    // the part of the content view below the visible frame is taken as the keyboard height
    @Override
    public final void onGlobalLayout() {
        Window window = this.window;
        Function1 onSoftKeyboardHeightChanged = this.onSoftKeyboardHeightChanged;
        View contentView = this.contentView;
        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // Example: a content view 2000 px tall with the visible frame ending at 1200 gives 800. A
        // frame ending exactly at the view's height gives 0. A frame reaching past it gives a
        // negative number.
        onSoftKeyboardHeightChanged.invoke(Integer.valueOf(contentView.getHeight() - rect.bottom));
    }
}
