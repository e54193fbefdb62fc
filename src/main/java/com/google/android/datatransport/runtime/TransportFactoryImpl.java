/*
 * Creates Transport objects that share the TransportContext and TransportInternal given at
 * construction, but only for payload encodings in the set supplied then. The three-argument
 * getTransport falls back to proto encoding, and any encoding outside the set is rejected with an
 * exception.
 */
package com.google.android.datatransport.runtime;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.TransportFactory;

import java.util.Set;

final class TransportFactoryImpl implements TransportFactory {

  private final Set<Encoding> supportedPayloadEncodings;
  private final TransportContext transportContext;
  private final TransportInternal transportInternal;

  TransportFactoryImpl(
      Set<Encoding> encodings, TransportContext transportContext, TransportInternal eventSender) {
    this.supportedPayloadEncodings = encodings;
    this.transportContext = transportContext;
    this.transportInternal = eventSender;
  }

  @Override
  public <T> Transport<T> getTransport(
      String transportName,
      Class<T> payloadType,
      Encoding encoding,
      Transformer<T, byte[]> transformer) {
    // Only membership in the set is checked; the payload class plays no part in the choice.
    if (supportedPayloadEncodings.contains(encoding)) {
      return new TransportImpl<>(
          transportContext, transportName, encoding, transformer, transportInternal);
    }
    // The message lists the supported encodings, which shows what the factory was built with.
    throw new IllegalArgumentException(
        String.format(
            "%s is not supported byt this factory. Supported encodings are: %s.",
            encoding, supportedPayloadEncodings));
  }

  @Override
  public <T> Transport<T> getTransport(
      String transportName, Class<T> payloadType, Transformer<T, byte[]> transformer) {
    // A factory whose set lacks Encoding.of("proto") throws IllegalArgumentException from this
    // overload.
    return getTransport(transportName, payloadType, Encoding.of("proto"), transformer);
  }
}
