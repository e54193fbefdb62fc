package com.google.android.datatransport.runtime;

import android.content.Context;

import com.google.android.datatransport.runtime.backends.CreationContextFactory_Factory;
import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry_Factory;
import com.google.android.datatransport.runtime.dagger.internal.DoubleCheck;
import com.google.android.datatransport.runtime.dagger.internal.InstanceFactory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler_Factory;
import com.google.android.datatransport.runtime.scheduling.SchedulingConfigModule_ConfigFactory;
import com.google.android.datatransport.runtime.scheduling.SchedulingModule_WorkSchedulerFactory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader_Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer_Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_DbNameFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_PackageNameFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_SchemaVersionFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_StoreConfigFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore_Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory;
import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;
import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;

import javax.inject.Provider;

/**
 * Hand-wired dependency graph for the transport runtime; all providers are built once in the
 * constructor.
 */
final class d_2 extends k {
  private Provider b;

  private Provider n;

  private Provider k;

  private Provider o;

  private Provider p;

  private Provider q;

  private Provider a;

  private Provider c;

  private Provider d;

  private Provider i;

  private Provider j;

  private Provider l;

  private Provider m;

  private d_2(Context contextParam) {

    g(contextParam);
  }

  /**
   * Call b(context) before a(), or a() fails.
   */
  public static k.a_2 e() {
    return new b_2();
  }

  /**
   * Assignment order matters, because each factory captures providers assigned above it; moving a
   * line would pass a null provider. DoubleCheck-wrapped providers return one shared instance,
   * while the others build a new object on every get().
   */
  private void g(final Context contextParam) {
    this.a = DoubleCheck.provider(ExecutionModule_ExecutorFactory.create());
    this.b = InstanceFactory.create(contextParam);
    this.c =
        CreationContextFactory_Factory.create(
            b, TimeModule_EventClockFactory.create(), TimeModule_UptimeClockFactory.create());
    this.d =
        DoubleCheck.provider(MetadataBackendRegistry_Factory.create(b, c));
    this.i =
        SchemaManager_Factory.create(
            this.b,
            EventStoreModule_DbNameFactory.create(),
            EventStoreModule_SchemaVersionFactory.create());
    this.j = DoubleCheck.provider(EventStoreModule_PackageNameFactory.create(b));
    // This is a single shared store. The scheduler, uploader and work initializer each receive it
    // for several parameters.
    this.k =
        DoubleCheck.provider(
            SQLiteEventStore_Factory.create(
                TimeModule_EventClockFactory.create(),
                TimeModule_UptimeClockFactory.create(),
                EventStoreModule_StoreConfigFactory.create(),
                i,
                j));
    this.l =
        SchedulingConfigModule_ConfigFactory.create(TimeModule_EventClockFactory.create());
    this.m =
        SchedulingModule_WorkSchedulerFactory.create(
            b,
            k,
            l,
            TimeModule_UptimeClockFactory.create());
    this.n =
        DefaultScheduler_Factory.create(
            a, d, m, k, k);
    this.o =
        Uploader_Factory.create(
            b,
            d,
            k,
            m,
            a,
            k,
            TimeModule_EventClockFactory.create(),
            TimeModule_UptimeClockFactory.create(),
            k);
    this.p =
        WorkInitializer_Factory.create(a, k, m, k);
    this.q =
        DoubleCheck.provider(
            TransportRuntime_Factory.create(
                TimeModule_EventClockFactory.create(),
                TimeModule_UptimeClockFactory.create(),
                n,
                o,
                p));
  }

  @Override
  EventStore c() {
    // Returns the same instance on every call, so close() in k closes the store that every other
    // object holds.
    return (EventStore) k.get();
  }

  @Override
  TransportRuntime d() {
    return (TransportRuntime) q.get();
  }

  private static final class b_2 implements k.a_2 {
    private Context a;

    @Override
    public k a() {
      // Fails when b() was never called.
      Preconditions.checkBuilderRequirement(a, Context.class);
      return new d_2(a);
    }

    @Override
    public b_2 b(Context contextParam) {
      // Rejects a null context immediately.
      this.a = Preconditions.checkNotNull(contextParam);
      return this;
    }
  }
}
