package playback;

import com.google.android.exoplayer2.Timeline;

/**
 * Provides a uid together with the {@link Timeline} it belongs to.
 */
public interface PeriodHolder {

    /**
     * A uid is only meaningful against the Timeline returned with it.
     */
    Object getPeriodUid();

    Timeline getTimeline();
}
