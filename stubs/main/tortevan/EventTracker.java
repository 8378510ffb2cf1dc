// Stand-in for the viewer's analytics: there is no analytics service here, so an event is only written to the log.
package tortevan;

import android.util.Log;

import java.util.Map;

public final class EventTracker {
    private EventTracker() {
    }

    public static void setEventType(int type, String title, Map<String, String> params) {
        Log.i("EventTracker", "event " + type + " " + title + (params != null ? " " + params : ""));
    }
}
