package media;

/**
 * A media item attached to the player.
 */
public final class Attachment {
}
