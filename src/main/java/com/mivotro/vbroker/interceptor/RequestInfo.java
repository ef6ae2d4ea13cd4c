/*
 * Carries three per-request fields as public members with no checks, plus a readable toString and
 * field-by-field equality.
 */
package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Struct RequestInfo.
 */
final public class RequestInfo
	implements IDLEntity {

	public boolean response_expected;
	public int request_id;
	/**
	 * A byte, so it holds values from -128 to 127.
	 */
	public byte response_flags;

	/**
	 * Default constructor
	 */
	public RequestInfo() {


	}

	/**
	 * Full constructor
	 */
	public RequestInfo(boolean response_expected,
		int request_id, byte response_flags) {
		this.response_expected = response_expected;
		this.request_id = request_id;
		this.response_flags = response_flags;
	}

	/**
	 * Returns a string representation.
	 * Structs are represented as:
	 * struct com.mivotro.vbroker.interceptor.RequestInfo {
	 * boolean response_expected=foo,
	 * int request_id=bar,
	 * byte response_flags=baz
	 * }
	 */
	public String toString() {
		// The output spans several lines, one field per line, between the opening struct line and
		// a closing brace.
		StringBuffer buff = new StringBuffer
			("struct com.mivotro.vbroker.interceptor.RequestInfo {");
		buff.append("\n");
		buff.append("boolean response_expected=");
		buff.append(response_expected);
		buff.append(",\n");
		buff.append("int request_id=");
		buff.append(request_id);
		buff.append(",\n");
		buff.append("byte response_flags=");
		buff.append(response_flags);
		buff.append("\n");
		buff.append("}");
		return buff.toString();
	}

	/**
	 * Compares all struct members.
	 */
	public boolean equals(Object obj) 	{
		if (this == obj)
			return true;

		if (obj == null)
			return false;

		if (!(obj instanceof RequestInfo))
			return false;
		else {
			RequestInfo tmp = (RequestInfo) obj;
			boolean ret = true;
			// Fields are compared in declaration order, and each later field is checked only while
			// the earlier ones matched.
			ret = this.response_expected == tmp.response_expected;
			if (ret == true)
				ret = this.request_id == tmp.request_id;
			if (ret == true)
				ret = this.response_flags == tmp.response_flags;
			return ret;
		}
	}
}
