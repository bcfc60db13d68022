package app.internal.settings;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.lifecycle.u_2;

import coroutines.CoroutineLauncher;

import ui.Intrinsics;

public final class InputDialogConfirmListener implements DialogInterface.OnClickListener {
    public final EditText inputEditText;

    public final InternalSettingsButtonBinder owner;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        InternalSettingsButtonBinder this$0 = this.owner;
        EditText inputEditText = this.inputEditText;
        Intrinsics.f(this$0, "this$0");
        Intrinsics.f(inputEditText, "$inputEditText");
        // The request runs in a launched coroutine built from the host fragment, so onClick
        // returns without waiting for it.
        CoroutineLauncher.launch(u_2.b(this$0.hostFragment.t()), null, 0, new SettingsAccessRequestLambda(this$0, inputEditText, null), 3);
    }

    public InputDialogConfirmListener(InternalSettingsButtonBinder internalSettingsButtonBinder, EditText editText) {
        this.owner = internalSettingsButtonBinder;
        this.inputEditText = editText;
    }
}
