package extract;

/**
 * Reads samples out of a media stream.
 */
public interface Decoder {
}
