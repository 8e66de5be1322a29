// Stand-in for Firebase's event subscriber/publisher (Firebase is not served): delivers each
// published event to the handlers of its type, each through its own executor.
package com.google.firebase.a;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class d {
    /** Per event type, each handler with its executor. */
    private final Map<Class<?>, Map<b, Executor>> handlers = new HashMap<>();

    /** Subscribes a handler to events of the type. */
    public synchronized <T> void a(Class<T> type, Executor executor, b handler) {
        Map<b, Executor> forType = handlers.get(type);
        if (forType == null) {
            forType = new LinkedHashMap<>();
            handlers.put(type, forType);
        }
        forType.put(handler, executor);
    }

    /** Publishes an event. */
    public void a(final a<?> event) {
        Map<b, Executor> forType;
        synchronized (this) {
            if (!handlers.containsKey(event.a())) {
                return;
            }
            forType = new LinkedHashMap<>(handlers.get(event.a()));
        }
        for (final Map.Entry<b, Executor> entry : forType.entrySet()) {
            entry.getValue().execute(new Runnable() {
                @Override
                public void run() {
                    entry.getKey().a(event);
                }
            });
        }
    }
}
