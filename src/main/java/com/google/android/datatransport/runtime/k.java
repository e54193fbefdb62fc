package com.google.android.datatransport.runtime;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import java.io.Closeable;
import java.io.IOException;

abstract class k implements Closeable {

  abstract EventStore c();

  @Override
  public void close() throws IOException {
    // Closes the store returned by c(); implementations must return their shared store for this to
    // release it.
    c().close();
  }

  abstract TransportRuntime d();

  interface a_2 {
    a_2 b(Context context);

    k a();
  }
}
