package app.callbacks;

/**
 * Data loaded for playback.
 */
public final class Resource {
}
