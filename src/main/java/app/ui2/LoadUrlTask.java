/*
 * A Runnable that loads a URL into the shop tab's web view, but only if a ShopFragment is among
 * the activity's current fragments and is resumed. The fragment is looked up when the task runs,
 * not when it is built, so whichever one is attached at that moment is used.
 */
package app.ui2;

import androidx.fragment.app.Fragment;

import com.solverex.app.MainActivity;
import com.solverex.app.web.ui.KinnWebView;

import java.util.Iterator;

import shop.fragment.ShopFragment;

import kotlin.jvm.internal.Intrinsics;

public final class LoadUrlTask implements Runnable {
    public final MainActivity activity;
    public final String url;

    public LoadUrlTask(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        String url = this.url;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        // Takes the first ShopFragment in the support fragment manager's list; if there is none,
        // element ends up null and the run does nothing.
        Iterable fragments = mainActivity.getSupportFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "supportFragmentManager.fragments");
        Iterator it = fragments.iterator();
        Object element;
        while (true) {
            if (!it.hasNext()) {
                element = null;
                break;
            }
            element = it.next();
            if (((Fragment) element) instanceof ShopFragment) {
                break;
            }
        }
        Fragment fragment = (Fragment) element;
        if (fragment != null) {
            ShopFragment shopFragment = (ShopFragment) fragment;
            Intrinsics.checkNotNullParameter(url, "url");
            // Unless the shop tab is resumed nothing is loaded.
            if (shopFragment.isResumed()) {
                KinnWebView kinnWebView = shopFragment.webView;
                if (kinnWebView != null) {
                    kinnWebView.loadUrl(url);
                } else {
                    // A resumed shop fragment whose web view was never set throws here rather than
                    // silently dropping the URL.
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
            }
        }
    }
}
