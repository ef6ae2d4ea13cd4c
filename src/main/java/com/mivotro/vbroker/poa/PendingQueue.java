package com.mivotro.vbroker.poa;

/**
 * Marks a POA or object id whose creation (kind 0) or destruction (kind 1) is under way. Other
 * threads wait on it until the thread doing the work calls done.
 */
final class PendingQueue
{
	static final int DONE = -1;

	Thread creationThread = null;
	private int _state;

	PendingQueue(int kind)
	{
		_state = kind;
	}

	synchronized int getState()
	{
		return _state;
	}

	synchronized void done()
	{
		_state = DONE;
		notifyAll();
	}

	synchronized void waitUntilDone()
	{
		// An interrupt is swallowed and the wait goes on, so this returns only after done.
		while (_state != DONE) {
			try {
				wait();
			}
			catch (InterruptedException ex) {
			}
		}
	}
}
