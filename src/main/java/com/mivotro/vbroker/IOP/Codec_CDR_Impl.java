/*
 * Converts CORBA Any values to and from CDR byte arrays using streams obtained from the ORB.
 * Encoding writes a leading boolean byte-order flag (false, big-endian) and then either the full
 * Any with its TypeCode or only its value. Decoding copies the bytes into a fresh output stream,
 * turns it into an input stream, reads that flag to set the byte order, and reads the payload
 * back. Each method creates its streams per call and destroys them before returning, so an
 * instance holds only the ORB and the stream version.
 */
package com.mivotro.vbroker.IOP;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.orb.CDROutputStream;

import org.omg.CORBA.Any;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecPackage.FormatMismatch;
import org.omg.IOP.CodecPackage.InvalidTypeForEncoding;
import org.omg.IOP.CodecPackage.TypeMismatch;

public class Codec_CDR_Impl extends LocalObject implements Codec {
    private ORB _orb = null;
    /**
     * Stream version applied to every stream this codec creates; stays 0x0102 unless the
     * two-argument constructor supplies another.
     */
    private short _version = 0x0102;

    public Codec_CDR_Impl(ORB orb) {
        super();
        this._orb = orb;
    }

    public Codec_CDR_Impl(ORB orb, short version) {
        super();
        this._orb = orb;
        this._version = version;
    }

    //IDL-defined
    public byte[] encode(Any any) throws InvalidTypeForEncoding {
        CDROutputStream stream = (CDROutputStream) this._orb.create_output_stream();
        stream.setVersion(this._version);
        stream.byteOrder(false); //BigEndian
        // The first byte records the byte order so decode and decode_value can read it back;
        // encode always writes false here, so its output starts with 0.
        stream.write_boolean(false); //BigEndian
        stream.write_any(any);
        byte[] data = stream.bytes();
        stream.destroy();
        return data;

    }

    //IDL-defined
    public Any decode(byte[] any) throws FormatMismatch {
        OutputStream ost = (OutputStream) this._orb.create_output_stream();
        ost.setVersion(this._version);
        // Peeks at the raw flag byte to choose the byte order used while copying the bytes: 1
        // selects little-endian and any other value big-endian, so the array must hold at least
        // one byte.
        if(any[0] == 1) {
            ost.byteOrder(true); //LittleEndian
        }
        else {
            ost.byteOrder(false); //BigEndian
        }
        ost.write_octet_array(any, 0, any.length);
        InputStream in = (InputStream) ost.create_input_stream();
        in.setVersion(this._version);
        // The copied data still begins with the flag, so it is consumed here as a boolean and
        // applied to the input stream before the Any is read.
        boolean order_b = in.read_boolean();
        in.byteOrder(order_b);
        Any a = in.read_any();
        in.destroy();
        ost.destroy();
        return a;
    }

    //IDL-defined
    public byte[] encode_value(Any any) throws InvalidTypeForEncoding {
        CDROutputStream stream = (CDROutputStream) this._orb.create_output_stream();
        stream.setVersion(this._version);
        stream.byteOrder(false); //BigEndian
        stream.write_boolean(false); //BigEndian
        any.write_value(stream);
        byte[] data = stream.bytes();
        stream.destroy();
        return data;
    }

    //IDL-defined
    public Any decode_value(byte[] any_value, TypeCode tc) throws FormatMismatch, TypeMismatch {
        // A null TypeCode is rejected up front because the value bytes carry no type of their own.
        if(tc == null) {
            throw new TypeMismatch();
        }

        CDROutputStream ost = (CDROutputStream)
                this._orb.create_output_stream();

        ost.setVersion(this._version);
        if(any_value[0] == 1) {
            ost.byteOrder(true); //LittleEndian
        }
        else {
            ost.byteOrder(false); //BigEndian
        }
        ost.write_octet_array(any_value, 0, any_value.length);
        InputStream in = (InputStream) ost.create_input_stream();
        in.setVersion(this._version);
        boolean order_b = in.read_boolean();
        in.byteOrder(order_b);

        Any any = this._orb.create_any();
        // Sets the type before read_value so the returned Any reports tc as its TypeCode.
        any.type(tc);
        any.read_value(in, tc);
        in.destroy();
        ost.destroy();
        return any;
    }
}
