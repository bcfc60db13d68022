/*
 * Lifecycle observer whose behaviour is chosen by the type given at construction. Type 1 treats
 * the target as the main activity and reacts to an initialization flag. Any other type treats it
 * as a highlight video fragment and reacts to a sound-on flag. On initialization it inflates the
 * main layout and compares the required minimum version from app metadata with the installed
 * version. It then either shows an update prompt or launches a session-renewal coroutine chosen by
 * the cached app config. The sound branch sets the player volume and swaps which of the mute and
 * unmute buttons is visible.
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.bottomsheet.RenewCheckoutUrlCoroutineKt;
import app.bottomsheet.RenewMultipassCoroutineKt;
import app.bottomsheet.SignInController;
import app.highlights.fragment.VideoHighlightFragment;
import app.onboarding.fragments.UpdateAppFragment;
import app.sheet.ExpandedSheetFragment;
import app.theme.ThemeColors;

import com.bumptech.glide.j_2;
import com.solverex.app.MainActivity;
import com.solverex.app.R;
import com.solverex.app.common.model.AppColors;
import com.solverex.app.common.model.AppConfig;
import com.solverex.app.common.model.MinimumKinnVersion;
import com.solverex.app.highlights.ui.HighlightVideoController;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ObserverCallback implements androidx.lifecycle.Observer<Object> {

    /**
     * Selects the branch in onChanged: 1 is the activity branch, and every other value is the
     * video branch.
     */
    public final int type;

    /**
     * Receiver for the chosen branch, cast to the main activity for type 1 and to the highlight
     * fragment otherwise. A mismatched type and target fails with ClassCastException.
     */
    public final Object target;

    public ObserverCallback(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        // Becomes true only when the required minimum version compares greater than the installed
        // one. It stays false when no minimum version is configured.
        boolean updateRequired = false;
        int kind = this.type;
        Object receiver = this.target;
        switch (kind) {
            case 1:
                MainActivity this$0 = (MainActivity) receiver;
                Boolean isInitialized = (Boolean) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullExpressionValue(isInitialized, "isInitialized");
                // A false flag ends the call with no layout, version or session work.
                if (isInitialized.booleanValue()) {
                    this$0.setContentView((int) R.layout.activity_main);
                    View view = this$0.findViewById(R.id.activity_container);
                    AppColors colors = ThemeColors.colors;
                    view.setBackgroundColor(ThemeColors.primaryBackgroundColor());
                    MinimumKinnVersion minimumKinnVersion = j_2.a(this$0).getAppMetadata().getMinimumKinnVersion();
                    // The version check runs only when app metadata carries a minimum version with
                    // a non-null version string.
                    if ((minimumKinnVersion == null ? null : minimumKinnVersion.getKinnVersion()) != null) {
                        MinimumKinnVersion minimumKinnVersion2 = j_2.a(this$0).getAppMetadata().getMinimumKinnVersion();
                        Intrinsics.checkNotNull(minimumKinnVersion2);
                        String kinnVersion = minimumKinnVersion2.getKinnVersion();
                        Intrinsics.checkNotNull(kinnVersion);
                        String currentVersion = j_2.n(this$0);
                        // Every non-digit character is a separator, so "2.10.0" splits into "2",
                        // "10" and "0". A run of separators, such as a letter suffix, yields empty
                        // parts.
                        Pattern pattern = Pattern.compile("[^0-9]");
                        Intrinsics.checkNotNullExpressionValue(pattern, "pattern");
                        // Compare the required minimum version with the installed one, number by number.
                        List requiredParts = StringsKt.split(kinnVersion, pattern, 0);
                        List currentParts = StringsKt.split(currentVersion, pattern, 0);
                        // Walks the required parts in order, and the first index whose numbers
                        // differ decides the result. For required "2.10.0" against installed
                        // "2.9.5", index 1 compares 10 with 9, giving 1, so an update is required.
                        Iterator it = requiredParts.iterator();
                        int index = 0;
                        int comparison;
                        while (true) {
                            if (!it.hasNext()) {
                                // Reached only when every numeric required part equals its
                                // installed counterpart. The whole strings are then compared
                                // lexically, so required "2.1" against installed "2.1.0" gives a
                                // negative value and no update.
                                comparison = kinnVersion.compareTo(currentVersion);
                                break;
                            }
                            Object next = it.next();
                            int nextIndex = index + 1;
                            // Guards the index counter against wrapping past Integer.MAX_VALUE. It
                            // fires only for a list with more parts than that.
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            // Required parts that are empty or do not fit an int are skipped
                            // without affecting the result.
                            Integer requiredPart = StringsKt.toIntOrNull((String) next);
                            if (requiredPart != null) {
                                int intValue = requiredPart.intValue();
                                String str = (String) CollectionsKt.getOrNull(currentParts, index);
                                Integer currentPart;
                                // An installed part that is missing at this index or fails to
                                // parse counts as 0. For required "3.1" against installed "3",
                                // index 1 compares 1 with 0, so an update is required.
                                Number valueOf = Intrinsics.compare(intValue,
                                        (str == null || (currentPart = StringsKt.toIntOrNull(str)) == null) ? 0 : currentPart.intValue());
                                // A zero result becomes null, so equal parts let the loop continue
                                // to the next index.
                                if (!(valueOf.intValue() != 0)) {
                                    valueOf = null;
                                }
                                if (valueOf != null) {
                                    comparison = valueOf.intValue();
                                    break;
                                }
                            }
                            index = nextIndex;
                        }
                        // A positive value means the required version is newer than the installed
                        // one.
                        if (comparison > 0) {
                            updateRequired = true;
                        }
                    }
                    if (updateRequired) {
                        // When an update is required, the prompt is shown and the main view
                        // model's reload is called with this activity. The method then returns
                        // before any session renewal.
                        ExpandedSheetFragment updateAppFragment = new UpdateAppFragment();
                        FragmentManager fragmentManager = this$0.getSupportFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
                        updateAppFragment.show(fragmentManager, false);
                        this$0.getMainViewModel().reload(this$0);
                        return;
                    }
                    // The session controller supplies the coroutine scope in which the chosen
                    // renewal coroutine is launched below.
                    SignInController signInController = this$0.getSessionController();
                    Context context = this$0;
                    Intrinsics.checkNotNullParameter(context, "context");
                    // Load the cached app config from shared preferences when it is not in memory yet.
                    AppConfig appConfig = j_2.a;
                    if (appConfig == null) {
                        // Any failure to read or parse the stored JSON is treated the same as a
                        // missing value.
                        try {
                            SharedPreferences sharedPreferences = context.getSharedPreferences("KINN_SHARED_PREFERENCES",
                                    0);
                            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(FIL\u2026ES, Context.MODE_PRIVATE)");
                            String string = sharedPreferences.getString("APP_CONFIG", null);
                            if (string != null) {
                                appConfig = new com.google.gson.Gson().fromJson(string, AppConfig.class);
                            } else {
                                appConfig = null;
                            }
                        } catch (Exception e) {
                            appConfig = null;
                        }
                        // The lookup result is written back to the static cache even when it is
                        // null, so a later call reads preferences again. A null here aborts with
                        // IllegalStateException before any coroutine starts.
                        j_2.a = appConfig;
                        if (appConfig == null) {
                            throw new IllegalStateException("App config is not available.");
                        }
                    }
                    // The store integration's multipass flag picks which renewal coroutine runs.
                    // Both launch in the controller's scope with an empty context and default
                    // start, and onChanged returns without waiting for them.
                    if (appConfig.getStoreIntegration().getMultipassEnabled()) {
                        kotlinx.coroutines.BuildersKt.launch(signInController.getCoroutineScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> RenewMultipassCoroutineKt.renewMultipassCoroutine(scope, signInController, continuation));
                        return;
                    } else {
                        kotlinx.coroutines.BuildersKt.launch(signInController.getCoroutineScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> RenewCheckoutUrlCoroutineKt.renewCheckoutUrlCoroutine(signInController, continuation));
                        return;
                    }
                } else {
                    return;
                }
            default:
                // In the video branch, the observed value says whether sound is on.
                VideoHighlightFragment fragment = (VideoHighlightFragment) receiver;
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool, "isSoundOn");
                // Sound on sets full volume, hides the unmute button and shows the mute button.
                // Sound off sets zero volume and does the reverse.
                if (bool.booleanValue()) {
                    com.google.android.exoplayer2.ExoPlayer videoPlayer = fragment.videoPlayer;
                    // The player and controller are late-initialized properties. Reading either
                    // one before it is set throws UninitializedPropertyAccessException.
                    if (videoPlayer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("videoPlayer");
                        throw null;
                    }
                    videoPlayer.setVolume(1.0f);
                    HighlightVideoController highlightVideoController = fragment.videoController;
                    if (highlightVideoController != null) {
                        // Visibility 8 is View.GONE and 0 is View.VISIBLE, so only one of the two
                        // buttons shows at a time.
                        highlightVideoController.getUnmuteButton().setVisibility(8);
                        HighlightVideoController highlightVideoController2 = fragment.videoController;
                        if (highlightVideoController2 != null) {
                            highlightVideoController2.getMuteButton().setVisibility(0);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("videoController");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("videoController");
                        throw null;
                    }
                } else {
                    // Muting here changes only the volume; playback state is not touched.
                    com.google.android.exoplayer2.ExoPlayer videoPlayer2 = fragment.videoPlayer;
                    if (videoPlayer2 != null) {
                        videoPlayer2.setVolume(0.0f);
                        HighlightVideoController highlightVideoController3 = fragment.videoController;
                        if (highlightVideoController3 != null) {
                            highlightVideoController3.getMuteButton().setVisibility(8);
                            HighlightVideoController highlightVideoController4 = fragment.videoController;
                            if (highlightVideoController4 != null) {
                                highlightVideoController4.getUnmuteButton().setVisibility(0);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("videoController");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("videoController");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("videoPlayer");
                        throw null;
                    }
                }
        }
    }
}
