/*
 * Delivers values posted under a string key to every observer registered for that key, in
 * registration order. post calls observers directly on the posting thread, and a key with no
 * observers drops the value. Observers stay registered until removeObserver is called.
 */
package com.quavizo.app.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main-thread event bus: observers of a key get each value posted under it.
 */
public class EventManager {

    public interface Observer {
        void onEvent(Object value);
    }

    private static final EventManager instance = new EventManager();
    private final Map<String, List<Observer>> observers = new HashMap<>();

    public static EventManager getInstance() {
        return instance;
    }

    public void observe(String key, Observer observer) {
        List<Observer> list = observers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(key, list);
        }
        // Adding the same observer twice registers it twice, so it receives each value twice.
        list.add(observer);
    }

    public void removeObserver(String key, Observer observer) {
        List<Observer> list = observers.get(key);
        if (list != null) {
            // Removes only the first matching registration; an unknown key or observer does
            // nothing.
            list.remove(observer);
        }
    }

    public void post(String key, Object value) {
        List<Observer> list = observers.get(key);
        if (list != null) {
            // Iterates over a copy, so an observer may register or remove observers during
            // delivery without breaking the loop.
            for (Observer observer : new ArrayList<>(list)) {
                observer.onEvent(value);
            }
        }
    }
}
