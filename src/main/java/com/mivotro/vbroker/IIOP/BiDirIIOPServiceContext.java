package com.mivotro.vbroker.IIOP;

/**
 * Service context carrying the listen points at which a bi-directional
 * IIOP peer can be contacted.
 **/
public final class BiDirIIOPServiceContext implements org.omg.CORBA.portable.IDLEntity {

	/** Holds the list of available listen points */
	public com.mivotro.vbroker.IIOP.ListenPoint[] listen_points;

	public BiDirIIOPServiceContext() {
	}

	public BiDirIIOPServiceContext(ListenPoint[] value) {
		this.listen_points = value;
	}

	private transient java.util.Hashtable _printMap = null;

	/**
	 * Returns a string representation of the contents of this object.
	 * 
	 * @return String representing the contents of this object.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer("struct com.mivotro.vbroker.IIOP.BiDirIIOPServiceContext {");
		Thread thread = Thread.currentThread();
		boolean first = false;
		if (_printMap == null) {
			synchronized (this) {
				if (_printMap == null) {
					first = true;
					_printMap = new java.util.Hashtable();
				}
			}
		}
		// A thread already printing this object gets "...}" instead of recursing, which cuts
		// cycles through nested listen points.
		if (first == false && _printMap.get(thread) != null) {
			buffer.append("...}");
		} else {
			// The thread is marked before the elements are printed and unmarked after, so only
			// re-entry from the same thread is cut short.
			_printMap.put(thread, this);
			buffer.append("\n");
			buffer.append("com.mivotro.vbroker.IIOP.ListenPoint[] listen_points=");
			buffer.append("{");
			// A null array prints as "{null}" rather than failing.
			if (listen_points == null) {
				buffer.append(listen_points);
			} else {
				for (int i = 0; i < listen_points.length; i++) {
					buffer.append(listen_points[i]);
					if (i < (listen_points.length - 1)) {
						buffer.append(",");
					}
				}
			}
			buffer.append("}");
			buffer.append("\n");
			_printMap.remove(thread);
			buffer.append("}");
		}
		return buffer.toString();
	}

	private transient java.util.Hashtable _cmpMap = null;

	/**
	 * This method compares the this object with the input parameter and returns true if they are identical.
	 * 
	 * @param parm1 object to compare
	 * @return true if they are identical.
	 */
	public boolean equals(Object parm1) {
		if (this == parm1)
			return true;

		if (parm1 == null)
			return false;

		Thread thread = Thread.currentThread();
		boolean first = false;
		if (_cmpMap == null) {
			synchronized (this) {
				if (_cmpMap == null) {
					first = true;
					_cmpMap = new java.util.Hashtable();
				}
			}
		}

		// While this thread is already comparing this object, a nested call answers by identity
		// with the object recorded for it, which ends recursion on cyclic data.
		if (first == false) {
			Object previous = _cmpMap.get(thread);
			if (previous != null) {
				return parm1 == previous;
			}
		}

		if (parm1 instanceof com.mivotro.vbroker.IIOP.BiDirIIOPServiceContext) {

			_cmpMap.put(thread, parm1);
			boolean comparison;
			com.mivotro.vbroker.IIOP.BiDirIIOPServiceContext tmp = (com.mivotro.vbroker.IIOP.BiDirIIOPServiceContext) parm1;
			comparison = (listen_points == tmp.listen_points) || (listen_points != null
					&& tmp.listen_points != null && listen_points.length == tmp.listen_points.length);
			for (int i = 0; comparison && listen_points != null && (i < listen_points.length);) {
				// Elements match when both are the same reference, both null, or both non-null and
				// equal.
				comparison = ((listen_points[i] == tmp.listen_points[i])
						|| (((listen_points[i] != null) && (tmp.listen_points[i] != null)) && (listen_points[i]
								.equals(tmp.listen_points[i])))) ? comparison : false;
				i++;
			} // end for
			// The mark is cleared before returning so later comparisons on this thread run in
			// full.
			_cmpMap.remove(thread);
			return comparison;
		}
		return false;
	}
}
