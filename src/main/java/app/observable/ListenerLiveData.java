/*
 * Wraps a ListenerList in a MutableLiveData so that calling notifyListeners on the held value
 * pushes that value to observers again. One listener object is attached to whichever value is
 * current. setValue detaches it by clearing the old value's list and then attaches it to the new
 * value.
 */
package app.observable;

import androidx.lifecycle.MutableLiveData;

public final class ListenerLiveData<T extends ListenerList> extends MutableLiveData<T> {

    public ListenerList.Listener listener = new ListenerList.Listener() {
        @Override
        public final void onChanged() {
            // Setting the same value again makes LiveData deliver it once more to active
            // observers, so changes made in place become visible.
            setValue(getValue());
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
     * No listener is registered until setValue receives a non-null value.
     */
    public ListenerLiveData() {
        super();
    }

    @Override
    public final void setValue(T value) {
        if (getValue() != null) {
            // Drop every listener of the previous value
            T listenerList = getValue();
            synchronized (listenerList) {
                listenerList.listeners.clear();
            }
        }

        super.setValue(value);

        if (value != null) {
            // Locks the same object that notifyListeners synchronizes on, so adding a listener
            // cannot overlap a notification pass.
            synchronized (value) {
                value.listeners.add(this.listener);
            }
        }
    }
}
