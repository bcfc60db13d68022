/*
 * Passes each focus change of the code field on to its own updateCodeViewStyles, so the field
 * restyles itself whenever it gains or loses focus.
 */
package app.onboarding.input;

import android.view.View;

import com.solverex.app.onboarding.ui.EnterCodeEditText;

public final class EnterCodeFocusListener implements View.OnFocusChangeListener {
    public final EnterCodeEditText editText;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        EnterCodeEditText this$0 = this.editText;
        this$0.updateCodeViewStyles(hasFocus);
    }

    public EnterCodeFocusListener(EnterCodeEditText enterCodeEditText) {
        this.editText = enterCodeEditText;
    }
}
