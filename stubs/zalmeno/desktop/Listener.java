package zalmeno.desktop;

/**
 * Stand-in of the desktop toolkit's listener, which cannot be had: one callback an event.
 */
@FunctionalInterface
public interface Listener<T> {

	void handleEvent(T event);
}
