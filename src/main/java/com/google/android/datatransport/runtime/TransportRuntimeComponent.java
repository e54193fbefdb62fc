package com.google.android.datatransport.runtime;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing the component closes only its event store. Nothing else is released here.
 */
abstract class TransportRuntimeComponent implements Closeable {

  abstract EventStore getEventStore();

  @Override
  public void close() throws IOException {
    // Closes the store returned by getEventStore(); implementations must return their shared store
    // for this to release it.
    getEventStore().close();
  }

  abstract TransportRuntime getTransportRuntime();

  /**
   * setApplicationContext returns the builder, so it can be chained straight into build().
   */
  interface Builder {
    Builder setApplicationContext(Context context);

    TransportRuntimeComponent build();
  }
}
