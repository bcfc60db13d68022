/*
 * Observes the current fragment and sets the album view model's controlsVisible to true only when
 * that fragment is the highlight viewer held in data, and false otherwise; kind is stored but
 * never read.
 */
package playback;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import app.highlights.fragment.HighlightViewerFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * data is cast to the highlight viewer it was built with.
 */
public final class ListenerAdapter implements Observer {

    public final int kind;
    public final Object data;

    public ListenerAdapter(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final void onChanged(Object object) {
        HighlightViewerFragment this$0 = (HighlightViewerFragment) this.data;
        Fragment candidate = (Fragment) object;
        this$0.getAlbumViewModel().controlsVisible.setValue(
                Intrinsics.areEqual(this$0, candidate)
        );
    }
}
