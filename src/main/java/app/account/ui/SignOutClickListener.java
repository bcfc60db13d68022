/*
 * Opens the account options: a user with a stored token sees a two-item list handled by
 * SignOutChoiceListener, and anyone else is sent to sign in.
 */
package app.account.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.solverex.app.R;

public final class SignOutClickListener implements View.OnClickListener {
    public final MenuFragment fragment;

    public SignOutClickListener(MenuFragment menuFragment) {
        this.fragment = menuFragment;
    }

    @Override
    public final void onClick(View view) {
        MenuFragment menuFragment = this.fragment;
        // Mode 0 is Context.MODE_PRIVATE; the file name and key must match wherever the token is
        // written.
        SharedPreferences sharedPreferences = menuFragment.requireContext().getSharedPreferences("KINN_SHARED_PREFERENCES", 0);
        // a stored access token means the customer is signed in
        if ((sharedPreferences.getString("CUSTOMER_ACCESS_TOKEN", null) != null ? 1 : 0) != 0) {
            // The order of these items sets the indices that SignOutChoiceListener checks: 0 for
            // sign out, 1 for delete account.
            new AlertDialog.Builder(menuFragment.requireContext()).setItems(new CharSequence[]{menuFragment.getString(R.string.sign_out_label), menuFragment.getString(R.string.delete_account_label)}, new SignOutChoiceListener(menuFragment)).show();
        } else {
            menuFragment.getNavigationController().requestSignIn(menuFragment);
        }
    }
}
