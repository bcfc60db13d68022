package playback;

import source.BundleState;

/** A source listener which forwards source events to the player thread. */
public final class ForwardingSourceListener implements BundleState.MediaSourceListener {

    public final MediaSourceList owner;

    public ForwardingSourceListener(MediaSourceList owner) {
        this.owner = owner;
    }

    @Override
    public final void onSourceInfoRefreshed(BundleState bundleState, Timeline timeline) {
        ((ExoPlayerImplInternal) this.owner.e).r.i(22);
    }
}
