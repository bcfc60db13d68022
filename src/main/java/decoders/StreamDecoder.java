package decoders;

import extract.Decoder;

/**
 * The decoder for a plain media stream.
 */
public final class StreamDecoder implements Decoder {
}
