/*
 * Supplies a transport named "FIREBASE_ML_SDK" from the injected factory whenever get is called.
 */
package unnamed;

public final class MlSdkTransportSupplier implements Supplier {
    public final TransportFactory transportFactory;

    public MlSdkTransportSupplier(TransportFactory transportFactory) {
        this.transportFactory = transportFactory;
    }

    @Override
    public final Object get() {
        TransportFactory transportFactory = this.transportFactory;
        Encoding encodingOf = Encoding.of("proto");
        Transformer transformer = Transformer.INSTANCE;
        // The payload type is byte[] with "proto" encoding, and Transformer.INSTANCE converts
        // events into that form; a new transport is requested on every get call.
        return transportFactory.getTransport("FIREBASE_ML_SDK", byte[].class, encodingOf, transformer);
    }
}
