package it.arubapec.ca.utils;

/**
 * Stand-in of the crypto API's stoppable task, which cannot be had: a task run by a thread and
 * stopped by stop(). Its implementations come from the caller.
 */
public interface Stoppable extends Runnable {

	void stop();
}
