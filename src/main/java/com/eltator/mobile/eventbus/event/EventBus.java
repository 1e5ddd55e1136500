/*
 * One lazily created, shared bus keeps its subscriber list under its own lock. Posts from other
 * threads reach the main looper through a single Handler. Each delivery finds the matching methods
 * by reflection on every post, so register records only the object and never its methods.
 */
package com.eltator.mobile.eventbus.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes events between the customer-service screens. post(event) calls, on the main thread,
 * every public onEventMainThread(T) method of each registered subscriber whose parameter type T
 * takes the event; a post made on the main thread is delivered before post returns.
 */
public class EventBus {
    /**
     * Volatile, so the double-checked creation in getDefault hands other threads a fully built
     * bus.
     */
    private static volatile EventBus defaultInstance;
    private final List<Object> subscribers = new ArrayList<Object>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    /** Adds the subscriber; registering it again changes nothing. */
    public synchronized void register(Object subscriber) {
        // contains uses equals, so two subscribers that are equal by equals count as one.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        // Removing an object that was never registered changes nothing; a delivery already running
        // still reaches it, because it works on a copy of the list.
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        // On the main thread the subscribers run before post returns; from any other thread
        // delivery is queued and happens after post has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        List<Object> targets;
        synchronized (this) {
            // Copying under the lock lets a subscriber register or unregister from inside
            // onEventMainThread without disturbing this loop, and keeps the lock out of the
            // reflective calls.
            targets = new ArrayList<Object>(subscribers);
        }
        for (Object subscriber : targets) {
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                // isInstance also matches supertypes, so a method taking Object gets every event,
                // and overloads for a class and its superclass are both called; a null event
                // matches nothing and is dropped.
                if (method.getName().equals("onEventMainThread") && types.length == 1
                        && types[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        // An exception from a subscriber is unwrapped: a runtime exception is
                        // rethrown as itself, a checked one is wrapped, and either one stops
                        // delivery to the remaining methods and subscribers.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        throw new IllegalStateException(cause);
                    }
                }
            }
        }
    }
}
