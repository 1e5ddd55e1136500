/*
 * Checks that the default EventBus hands each posted event to the subscriber's onEventMainThread
 * overload for the event's type, on the main thread whichever thread posted it, and that delivery
 * stops after unregister.
 */
package com.eltator.mobile.eventbus.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    public static class Subscriber {
        final List<String> got = new ArrayList<>();

        public void onEventMainThread(String event) {
            got.add("string:" + event + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"));
        }

        public void onEventMainThread(Integer event) {
            got.add("int:" + event);
        }
    }

    @Test
    public void postReachesTheMethodOfTheEventsTypeOnTheMainThreadUntilUnregistered() throws Exception {
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);

        EventBus.getDefault().post("1");
        // This second post comes from another thread, yet the subscriber must still record it with
        // "@main".
        Thread worker = new Thread(() -> EventBus.getDefault().post("2"));
        worker.start();
        worker.join();
        // Runs what is queued on the main looper, so the worker's event is delivered before the
        // subscriber is unregistered.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(subscriber);
        // Posted after unregister, so no "int:3" may appear in the expected list.
        EventBus.getDefault().post(3);

        assertEquals(List.of("string:1@main", "string:2@main"), subscriber.got);
    }
}
