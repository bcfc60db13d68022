/*
 * Lets a caller obtain every decoder a factory offers in one call.
 */
package extract;

public interface DecoderFactory {
    /**
     * New decoders, one for each format the factory knows.
     */
    Decoder[] getDecoders();
}
