/*
 * Fixes three shared instances numbered 0 to 2.
 */
package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

/**
 * Enumerated type Location.
 */
public final class Location
	implements IDLEntity {

	private int __value;
	public static final int _CLIENT = 0;
	public static final int _SERVER = 1;
	public static final int _BOTH = 2;
	public static final Location CLIENT = new Location(_CLIENT);
	public static final Location SERVER = new Location(_SERVER);
	public static final Location BOTH = new Location(_BOTH);

	/**
	 * Enumerated type Location.
	 */
	protected Location(int value) {
		__value = value;
	}

	public int value() {
		return __value;
	}

	/**
	 * Returns the shared instances, so for example from_int(1) gives the same SERVER object each
	 * time; any other number throws BAD_PARAM.
	 */
	public static Location from_int(int i) {
		switch (i) {
			case _CLIENT :
				return CLIENT;

			case _SERVER :
				return SERVER;

			case _BOTH :
				return BOTH;

			default :
				throw new BAD_PARAM();
		}
	}

	public String toString() {
		switch (__value) 		{
			case _CLIENT :
				return "CLIENT";

			case _SERVER :
				return "SERVER";

			case _BOTH :
				return "BOTH";

			default :
				// Reached only by a subclass built with a value outside 0 to 2, since the
				// protected constructor does not check its argument.
				throw new BAD_PARAM();
		}
	}

	/**
	 * Instances are equal when their numbers match, even if they are different objects.
	 */
	public boolean equals(Object obj) 	{
		if (this == obj)
			return true;

		if (obj == null)
			return false;

		if (!(obj instanceof Location))
			return false;
		else
			return __value == ((Location) obj).__value;
	}
}
