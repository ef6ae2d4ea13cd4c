/*
 * An unbounded FIFO built on a doubly linked list: add links new elements in at _head and remove
 * takes them from _tail, so items leave in the order they arrived. add, remove, peek, empty and
 * length take no lock, so code that shares a queue synchronizes on it itself.
 */
package com.mivotro.vbroker.CosEvent;

public final class Queue {
	public Object add(Object object) {
		_head = new QueueElement(object, null, _head);
		if (_tail == null) {
			_tail = _head;
		}
		else {
			_head.next.prev = _head;
		}
		_length++;
		return object;
	}

	public Object remove() throws EmptyQueueException {
		if (_tail == null) throw new EmptyQueueException();

		Object head = _tail.object;
		_tail = _tail.prev;
		if (_tail == null) {
			_head = null;
		}
		else {
			_tail.next = null;
		}
		_length--;
		return head;
	}

	public synchronized Object removeIdentical(Object object) {
		int length = length();
		Object removedObj = null;
		boolean didRemove = false;

		// Rotates every element once. With [a, b, c] and object b, a is removed and re-added, b is
		// held out, and c is re-added, leaving [a, c] in the same order; only the first match is
		// taken.
		for (int i=0; i<length; i++) {
			try {
				Object tmp = remove();
				if (didRemove == false && tmp == object) {
					// Remove it
					removedObj = tmp;
					didRemove = true;
				}
				else {
					// Re-add it
					add(tmp);
				}
			}
			catch (EmptyQueueException e) {} // ignore
		}
		return removedObj;
	}

	public synchronized Object remove(Object object) {
		int length = length();
		Object removedObj = null;
		boolean didRemove = false;

		for (int i=0; i<length; i++) {
			try {
				Object tmp = remove();
				// Same rotation as removeIdentical, but it matches by equals instead of by
				// identity.
				if (didRemove == false && tmp.equals(object)) {
					// Remove it
					removedObj = tmp;
					didRemove = true;
				}
				else {
					// Re-add it
					add(tmp);
				}
			}
			catch (EmptyQueueException e) {} // ignore
		}
		return removedObj;
	}

	public Object peek() throws EmptyQueueException {
		if (_tail == null) throw new EmptyQueueException();
		return _tail.object;
	}

	public boolean empty() {
		return _head == null;
	}

	public int length() {
		return _length;
	}

	public synchronized Object[] toObjectArray() {
		Object array[] = new Object[_length];

		// Walks from _head, so the array lists the newest element first: adding a and then b gives
		// [b, a].
		QueueElement element = _head;
		for (int i=0; i<_length; i++) {
			array[i] = element.object;
			element = element.next;
		}
		return array;
	}


	private int _length = 0;
	private QueueElement _head = null;
	private QueueElement _tail = null;
}
