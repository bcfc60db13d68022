/*
 * Wraps an optional SessionId around a LogSessionId for playback metrics. The no-argument
 * constructor leaves the session null and is valid only below API 31. The class initializer
 * creates one such instance only on those versions.
 */
package app.ui;

import android.media.metrics.LogSessionId;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

public final class PlaybackSessionHolder {
    public final SessionId session;

    public static final class SessionId {
        public static final int defaultIndex;
        public final LogSessionId sessionId;

        static {
            defaultIndex = 0;
            LogSessionId none = LogSessionId.LOG_SESSION_ID_NONE;
        }

        public SessionId(LogSessionId sessionId) {
            this.sessionId = sessionId;
        }
    }

    static {
        if (Util.SDK_INT < 31) {
            // The no-argument constructor would fail its state check on API 31 and above, so the
            // instance is built only on older versions.
            new PlaybackSessionHolder();
        } else {
            int index = SessionId.defaultIndex;
        }
    }

    public PlaybackSessionHolder() {
        this((SessionId) null);
        // On API 31 and above this throws IllegalStateException, after session has already been
        // set to null by the chained constructor.
        Assertions.checkState(Util.SDK_INT < 31);
    }

    public PlaybackSessionHolder(LogSessionId logSessionId) {
        this(new SessionId(logSessionId));
    }

    public PlaybackSessionHolder(SessionId sessionId) {
        this.session = sessionId;
    }
}
