/*
 * Checks the transport runtime component under Robolectric. The Dagger-built component must hand
 * out one runtime and one event store on every call. An event persisted through that store must
 * then be pending for its context, and closing the component must close the store's database once
 * background work lets go of it. The builder must insist on an application context, and the
 * transport factory must refuse an encoding it was not given. The database check finds the store's
 * SQLiteOpenHelper field by reflection and asks it for the writable database.
 */
package com.google.android.datatransport.runtime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransportComponentTest {
    /**
     * Backend context under which the event is stored and looked up; it is also handed to the
     * factory.
     */
    private static final TransportContext CONTEXT = TransportContext.builder().setBackendName("test").build();

    @Test
    public void buildsOneRuntimeOverOneSharedEventStore() throws Exception {
        TransportRuntimeComponent component = DaggerTransportRuntimeComponent.builder()
                .setApplicationContext(RuntimeEnvironment.getApplication())
                .build();
        assertNotNull(component.getTransportRuntime());
        assertSame(component.getTransportRuntime(), component.getTransportRuntime());
        EventStore store = component.getEventStore();
        assertSame(store, component.getEventStore());

        EventInternal event = EventInternal.builder()
                .setTransportName("t")
                .setEventMillis(1)
                .setUptimeMillis(2)
                .setEncodedPayload(new EncodedPayload(Encoding.of("json"), "{}".getBytes(StandardCharsets.UTF_8)))
                .build();
        store.persist(CONTEXT, event);
        assertTrue(store.hasPendingEventsFor(CONTEXT));

        // Taken before close(), because once the database is closed, getWritableDatabase() would
        // open it again.
        SQLiteDatabase db = openDatabaseOf(store);
        component.close();
        // The runtime's worker thread may still hold the database; it closes once that lets go.
        for (int i = 0; i < 500 && db.isOpen(); i++) {
            // At most 500 sleeps of 10 ms, about 5 seconds, before the assertion below decides.
            Thread.sleep(10);
        }
        assertFalse(db.isOpen());
    }

    /** The database that the store's schema manager has open. */
    private static SQLiteDatabase openDatabaseOf(EventStore store) throws IllegalAccessException {
        // Uses the first declared field typed SQLiteOpenHelper or a subclass of it;
        // getDeclaredFields() does not return inherited fields.
        for (Field field : store.getClass().getDeclaredFields()) {
            if (SQLiteOpenHelper.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                return ((SQLiteOpenHelper) field.get(store)).getWritableDatabase();
            }
        }
        throw new AssertionError("no database helper in " + store);
    }

    @Test
    public void builderNeedsAContext() {
        // build() with no context must throw IllegalStateException, and passing null to the setter
        // must throw NullPointerException before any build().
        assertThrows(IllegalStateException.class, () -> DaggerTransportRuntimeComponent.builder().build());
        assertThrows(NullPointerException.class, () -> DaggerTransportRuntimeComponent.builder().setApplicationContext(null));
    }

    @Test
    public void factoryHandsOutOnlyItsEncodings() {
        // Only JSON is supported, and the send callback ignores every request.
        TransportFactoryImpl factory = new TransportFactoryImpl(Collections.singleton(Encoding.of("json")), CONTEXT, (request, callback) -> { });
        assertNotNull(factory.getTransport("t", String.class, Encoding.of("json"), s -> s.getBytes(StandardCharsets.UTF_8)));
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> factory.getTransport("t", String.class, s -> s.getBytes(StandardCharsets.UTF_8)));
        assertTrue(error.getMessage().contains("proto"));
        assertTrue(error.getMessage().contains("json"));
    }
}
