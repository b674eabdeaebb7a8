/*
 * NOT a decoder: the string hiding of this package is absent. decode only lets callers compile and
 * gives back its input unchanged.
 */
package app.telemetry;

final class StringDecoder {
    // Seeds the callers set for their state checks.
    static int flowSeedA;
    static int flowSeedB;

    private StringDecoder() {
    }

    static String decode(String encoded) {
        return encoded;
    }
}
