/*
 * Checks that fireAndClear calls cancel on each registered listener in order, even when the first
 * one unregisters itself during that call, and that no listener is left registered afterwards.
 */
package tortevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import tasks.Cancellable;

public class CallbackRegistryTest {

    @Test
    public void fireAndClearCancelsAllEvenWhenOneUnregistersItself() {
        final CallbackRegistry registry = new CallbackRegistry();
        final List<String> cancelled = new ArrayList<>();
        registry.listeners.add(new Cancellable() {
            @Override
            public void cancel() {
                cancelled.add("first");
                // Unregisters while fireAndClear is still running. The assertions require the
                // second listener to be cancelled anyway.
                registry.unregister(this);
            }
        });
        registry.listeners.add(new Cancellable() {
            @Override
            public void cancel() {
                cancelled.add("second");
            }
        });

        registry.fireAndClear();

        assertEquals(List.of("first", "second"), cancelled);
        assertTrue(registry.listeners.isEmpty());
    }
}
