package events;

import androidx.lifecycle.MutableLiveData;

/**
 * Carries a screen's events (such as the menu editor's Defaults) to whoever observes it.
 */
public class EventLiveData<T> extends MutableLiveData<T> {
}
