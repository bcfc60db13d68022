/*
 * Supplies a single stream decoder, performs a cast-only event check, and turns backoff policy
 * codes into names. None of the constructor arguments are kept.
 */
package app.ui;

import app.callbacks.Resource;
import app.callbacks.ResourceRequest;

import decoders.StreamDecoder;

import extract.Decoder;
import extract.DecoderFactory;

import util.Listeners;

public final class BackoffPolicy implements Listeners.Event, DecoderFactory {
    @Override
    public final Decoder[] getDecoders() {
        // Each call builds a new one-element array holding a fresh StreamDecoder.
        return new Decoder[]{new StreamDecoder()};
    }

    @Override
    public final void accept(Object event) {
        ((ResultHandler) event).getClass();
    }

    public BackoffPolicy(ResultHandler.Token token, ResourceRequest request, Resource resource) {}

    public static String policyName(int i) {
        if (i == 1) {
            return "EXPONENTIAL";
        }
        if (i == 2) {
            return "LINEAR";
        }
        // Any code other than 1 or 2, including 0, yields the four-letter string "null", not a
        // null reference.
        return "null";
    }
}
