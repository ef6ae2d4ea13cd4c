package com.mivotro.vbroker.interceptor;

/**
 * One closure per interceptor of a chain; index is the interceptor the chain has reached, so the
 * backward walks only visit interceptors that ran.
 */
public class ClosureChain {

	public Closure[] closures;

	public int index;

	/**
	 * Leaves closures null, unlike the sized constructor, which fills every slot.
	 */
	ClosureChain() {
	}

	public ClosureChain(int num) {
		closures = new Closure[num];
		for (int counter = 0; counter < num; counter++)
			closures[counter] = new Closure();
	}
}
