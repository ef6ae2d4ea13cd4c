package com.mivotro.vbroker.CosEvent;

/**
 * One link of a Queue: next points to the older element, prev to the newer one.
 */
final class QueueElement {
	/**
	 * The element is stored as Object, so a queue can hold values of any type.
	 */
	Object object;
	QueueElement prev;
	QueueElement next;

	QueueElement(Object object, QueueElement prev, QueueElement next) {
		this.object = object;
		this.prev = prev;
		this.next = next;
	}
}
