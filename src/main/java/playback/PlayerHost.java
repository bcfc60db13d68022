/*
 * A holder class, never instantiated, for the nested PositionInfo type.
 */
package playback;

/**
 * The player holding the media.
 */
public final class PlayerHost {
    private PlayerHost() {
    }

    /**
     * A playback position.
     */
    public static final class PositionInfo {
    }
}
