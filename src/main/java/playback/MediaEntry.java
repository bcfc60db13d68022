package playback;

/**
 * A media item.
 */
public final class MediaEntry {
}
