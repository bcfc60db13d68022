/*
 * Handles the confirm button of a dialog that has a text field. On a press it starts a coroutine
 * that passes the binder and the field to SettingsAccessRequestLambdaKt.requestSettingsAccess, and
 * that work runs off the click callback.
 */
package app.internal.settings;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;

import kotlin.jvm.internal.Intrinsics;

public final class InputDialogConfirmListener implements DialogInterface.OnClickListener {
    public final EditText inputEditText;

    public final InternalSettingsButtonBinder owner;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        InternalSettingsButtonBinder this$0 = this.owner;
        EditText inputEditText = this.inputEditText;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(inputEditText, "$inputEditText");
        // The coroutine runs in the host fragment's view lifecycle scope, so it is cancelled when
        // that view is destroyed; getViewLifecycleOwner throws if the fragment has no view at the
        // moment of the press.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$0.getHostFragment().getViewLifecycleOwner()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> SettingsAccessRequestLambdaKt.requestSettingsAccess(this$0, inputEditText, continuation));
    }

    public InputDialogConfirmListener(InternalSettingsButtonBinder internalSettingsButtonBinder, EditText editText) {
        this.owner = internalSettingsButtonBinder;
        this.inputEditText = editText;
    }
}
