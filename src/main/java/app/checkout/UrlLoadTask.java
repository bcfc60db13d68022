package app.checkout;

import com.solverex.app.web.ui.KinnWebView;

import kotlin.jvm.internal.Intrinsics;

public final class UrlLoadTask implements Runnable {
   public final String url;
   public final CheckoutFragment fragment;

   public UrlLoadTask(CheckoutFragment fragment, String url) {
      this.fragment = fragment;
      this.url = url;
   }

   @Override
   public final void run() {
	   CheckoutFragment owner = this.fragment;
      String targetString2 = this.url;
      KinnWebView webView = owner.webView;
      // If the throw helper returns, `throw null` raises NullPointerException, so a run with no web view set
      // never loads the URL.
      if (webView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("webView");
         throw null;
      } else {
         webView.loadUrl(targetString2);
      }
   }
}
