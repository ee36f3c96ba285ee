package com.c3733.sdk.core.floating.clicker.state;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the windows that show the run state (the ball and the plan bar) to refresh.
 */
public class StateNotifier {

    private static final List<Runnable> listeners = new ArrayList<>();

    public static void register(Runnable listener) {
        listeners.add(listener);
    }

    public static void clear() {
        listeners.clear();
    }

    public static void notifyChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
