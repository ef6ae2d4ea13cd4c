package com.mivotro.vbroker.interceptor;

/**
 * Pairs one wrapper of a ChainUntypedObjectWrapper with the closure it gets for a single call.
 */
public class ChainUntypedObjectWrapperClosure {

	public UntypedObjectWrapper interceptor;

	/**
	 * Each instance starts with its own Closure, not shared with other wrappers.
	 */
	public Closure closure = new Closure();
}
