package com.mivotro.vbroker.CosEvent;

/**
 * Thrown by Queue.remove and Queue.peek when the queue holds no element.
 */
public class EmptyQueueException extends Exception {
	/**
	 * Carries no message; the exception type alone signals an empty queue.
	 */
	public EmptyQueueException() {
		super();
	}
}
