/*
 * Holds change listeners and calls each one in list order when notifyListeners runs, holding this
 * object's lock throughout.
 */
package app.observable;

import java.util.ArrayList;

public class ListenerList {
    public ArrayList<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onChanged();
    }

    public final synchronized void notifyListeners() {
        for (ListenerList.Listener listener : listeners) {
            listener.onChanged();
        }
    }
}
