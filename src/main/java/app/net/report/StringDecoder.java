/*
 * NOT a decoder: the string hiding of this package is absent. decode only lets callers compile and
 * gives back its input unchanged.
 */
package app.net.report;

final class StringDecoder {
    private StringDecoder() {
    }

    static String decode(String encoded) {
        return encoded;
    }
}
