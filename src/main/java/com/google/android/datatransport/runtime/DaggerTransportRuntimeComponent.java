/*
 * Builds the transport runtime's object graph from one application Context. initialize creates a
 * provider for each part: the executor, backend registry, SQLite event store, work scheduler,
 * default scheduler, uploader, work initializer and the runtime itself. It hands each provider the
 * providers it depends on, so the graph is fixed once the constructor returns. Providers wrapped
 * in DoubleCheck.provider create their object on the first get() and return that same object
 * afterwards. Instances come only from builder(), whose build() passes the stored context to the
 * private constructor.
 */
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

final class DaggerTransportRuntimeComponent extends TransportRuntimeComponent {
  /**
   * Wraps the builder's context; the creation-context factory, metadata registry, schema manager,
   * package name, work scheduler and uploader all read the context through it.
   */
  private Provider applicationContextProvider;

  private Provider defaultSchedulerProvider;

  private Provider sQLiteEventStoreProvider;

  private Provider uploaderProvider;

  private Provider workInitializerProvider;

  private Provider transportRuntimeProvider;

  private Provider executorProvider;

  private Provider creationContextFactoryProvider;

  private Provider metadataBackendRegistryProvider;

  private Provider schemaManagerProvider;

  private Provider packageNameProvider;

  private Provider configProvider;

  private Provider workSchedulerProvider;

  /**
   * Private, so build() is the only way in; initialize runs here, before either getter can be
   * called.
   */
  private DaggerTransportRuntimeComponent(Context contextParam) {

    initialize(contextParam);
  }

  /**
   * Call setApplicationContext(context) before build(), or build() fails.
   */
  public static TransportRuntimeComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Each field is assigned above every line that passes it on, because a factory keeps the
   * provider reference it is given at that moment; moving a line up would hand a factory null
   * instead of the provider.
   */
  private void initialize(final Context contextParam) {
    // One shared executor, since this provider is passed to the default scheduler, the uploader
    // and the work initializer alike.
    this.executorProvider = DoubleCheck.provider(ExecutionModule_ExecutorFactory.create());
    this.applicationContextProvider = InstanceFactory.create(contextParam);
    this.creationContextFactoryProvider =
        CreationContextFactory_Factory.create(
            applicationContextProvider, TimeModule_EventClockFactory.create(), TimeModule_UptimeClockFactory.create());
    this.metadataBackendRegistryProvider =
        DoubleCheck.provider(MetadataBackendRegistry_Factory.create(applicationContextProvider, creationContextFactoryProvider));
    // Not wrapped in DoubleCheck; its only user here is the event store provider below.
    this.schemaManagerProvider =
        SchemaManager_Factory.create(
            this.applicationContextProvider,
            EventStoreModule_DbNameFactory.create(),
            EventStoreModule_SchemaVersionFactory.create());
    this.packageNameProvider = DoubleCheck.provider(EventStoreModule_PackageNameFactory.create(applicationContextProvider));
    // Wrapped in DoubleCheck, so one SQLiteEventStore fills every store role below: the default
    // scheduler takes it twice, the uploader three times and the work initializer twice, and
    // getEventStore returns that same object.
    this.sQLiteEventStoreProvider =
        DoubleCheck.provider(
            SQLiteEventStore_Factory.create(
                TimeModule_EventClockFactory.create(),
                TimeModule_UptimeClockFactory.create(),
                EventStoreModule_StoreConfigFactory.create(),
                schemaManagerProvider,
                packageNameProvider));
    this.configProvider =
        SchedulingConfigModule_ConfigFactory.create(TimeModule_EventClockFactory.create());
    // Reads the context, the shared event store, the scheduling config and the uptime clock; this
    // provider is then passed to the default scheduler, the uploader and the work initializer.
    this.workSchedulerProvider =
        SchedulingModule_WorkSchedulerFactory.create(
            applicationContextProvider,
            sQLiteEventStoreProvider,
            configProvider,
            TimeModule_UptimeClockFactory.create());
    this.defaultSchedulerProvider =
        DefaultScheduler_Factory.create(
            executorProvider, metadataBackendRegistryProvider, workSchedulerProvider, sQLiteEventStoreProvider, sQLiteEventStoreProvider);
    this.uploaderProvider =
        Uploader_Factory.create(
            applicationContextProvider,
            metadataBackendRegistryProvider,
            sQLiteEventStoreProvider,
            workSchedulerProvider,
            executorProvider,
            sQLiteEventStoreProvider,
            TimeModule_EventClockFactory.create(),
            TimeModule_UptimeClockFactory.create(),
            sQLiteEventStoreProvider);
    this.workInitializerProvider =
        WorkInitializer_Factory.create(executorProvider, sQLiteEventStoreProvider, workSchedulerProvider, sQLiteEventStoreProvider);
    // Wrapped in DoubleCheck, so getTransportRuntime returns the same TransportRuntime on every
    // call.
    this.transportRuntimeProvider =
        DoubleCheck.provider(
            TransportRuntime_Factory.create(
                TimeModule_EventClockFactory.create(),
                TimeModule_UptimeClockFactory.create(),
                defaultSchedulerProvider,
                uploaderProvider,
                workInitializerProvider));
  }

  @Override
  EventStore getEventStore() {
    // Returns the same instance on every call, so close() in TransportRuntimeComponent closes the
    // store that every other object holds.
    return (EventStore) sQLiteEventStoreProvider.get();
  }

  @Override
  TransportRuntime getTransportRuntime() {
    return (TransportRuntime) transportRuntimeProvider.get();
  }

  private static final class Builder implements TransportRuntimeComponent.Builder {
    private Context applicationContext;

    @Override
    public TransportRuntimeComponent build() {
      // Fails when setApplicationContext() was never called.
      Preconditions.checkBuilderRequirement(applicationContext, Context.class);
      // Reached only after the context check above, so the constructor never gets a null context.
      return new DaggerTransportRuntimeComponent(applicationContext);
    }

    @Override
    public Builder setApplicationContext(Context contextParam) {
      // Preconditions.checkNotNull throws on a null context, so a bad value fails here rather than
      // in build().
      this.applicationContext = Preconditions.checkNotNull(contextParam);
      // Returns this so build() can be chained onto the setter.
      return this;
    }
  }
}
