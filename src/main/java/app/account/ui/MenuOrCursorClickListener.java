/*
 * Sends a click to one of two behaviours chosen by mode and casts the untyped target to the type
 * that behaviour needs. A target that does not match the mode fails with a ClassCastException when
 * the click happens.
 */
package app.account.ui;

import android.view.View;

import com.solverex.app.common.ui.KinnEditText;
import com.solverex.app.notifications.model.NotificationFeedEntryPoint;
import com.solverex.app.onboarding.ui.EnterCodeEditText;

public final class MenuOrCursorClickListener implements View.OnClickListener {
    // 0: opens the notifications of the menu, otherwise moves the cursor to the end of the text
    public final int mode;
    public final Object target;

    public MenuOrCursorClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MenuFragment menuFragment = (MenuFragment) this.target;
                menuFragment.getNavigationController().openNotifications(NotificationFeedEntryPoint.MORE_MENU);
                return;
            default:
                KinnEditText kinnEditText = (KinnEditText) this.target;
                CharSequence text = kinnEditText.getText();
                // Null text puts the cursor at 0; the text "abc" puts it at 3, just after the last
                // character.
                kinnEditText.setSelection(text != null ? text.length() : 0);
                return;
        }
    }
}
