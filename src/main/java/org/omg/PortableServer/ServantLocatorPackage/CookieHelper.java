package org.omg.PortableServer.ServantLocatorPackage;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Cookie is an IDL native type (any Java object a ServantLocator hands from preinvoke to
 * postinvoke) and has no wire form; a cookie that would have to go through a stream is refused
 * with MARSHAL.
 */
public final class CookieHelper {

	public static java.lang.Object read(InputStream input) {
		// This always throws and reads nothing from the stream.
		throw new MARSHAL("Cookie is a native type and cannot be unmarshalled");
	}

	public static void write(OutputStream output, java.lang.Object val) {
		// This throws before anything is written, even for a null cookie.
		throw new MARSHAL("Cookie is a native type and cannot be marshalled");
	}
}
