package app.observable;

import androidx.lifecycle.v_2;

/**
 * Keeps exactly one listener registered on the current ListenerList value and moves it whenever
 * the value is replaced.
 */
public final class ListenerLiveData<T extends ListenerList> extends v_2<T> {

    public ListenerList.Listener listener = new ListenerList.Listener() {
        @Override
        public final void onChanged() {
            m(d());
        }
    };

    public ListenerLiveData(T data) {
        super(data);

        // Register listener
        synchronized (data) {
            data.listeners.add(listener);
        }
    }

    /**
     * No listener is registered until m receives a non-null value.
     */
    public ListenerLiveData() {
        super();
    }

    @Override
    public final void m(T value) {
        if (d() != null) {
            // Drop every listener of the previous value
            T listenerList = d();
            synchronized (listenerList) {
                listenerList.listeners.clear();
            }
        }

        super.m(value);

        if (value != null) {
            ListenerList.Listener listener = this.listener;
            synchronized (value) {
                value.listeners.add(listener);
            }
        }
    }
}
