package org.omg.PortableServer;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Servant is an IDL native type: it lives only in the process that holds it and has no wire
 * form. The servant manager stubs are locality constrained and pass servants directly; a
 * servant that would have to go through a stream is refused with MARSHAL.
 */
public final class ServantHelper {

	public static Servant read(InputStream input) {
		// This always throws; nothing is read, so the stream position is unchanged.
		throw new MARSHAL("Servant is a native type and cannot be unmarshalled");
	}

	/**
	 * This throws before touching the stream, even for a null servant.
	 */
	public static void write(OutputStream output, Servant val) {
		throw new MARSHAL("Servant is a native type and cannot be marshalled");
	}
}
