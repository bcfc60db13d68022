package app.callbacks;

/**
 * A request to load data for playback.
 */
public final class ResourceRequest {
}
