/*
 * Marshals UnknownProfileValue instances. read and write delegate to the CORBA 2.3 valuetype
 * stream calls keyed by the repository id from id(), and insert and extract move values in and out
 * of an Any checked against type(). type() builds a member-less value TypeCode on first call and
 * caches it in a static field that later calls return.
 */
package com.mivotro.vbroker.IOP;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class UnknownProfileValueHelper {

    private static TypeCode _type;

    private static boolean _initializing = false;

    private static ORB _orb() {
        return ORB.init();
    }

    public static UnknownProfileValue read(InputStream _is) {
        // Valuetype reading needs the CORBA 2.3 stream API, so any other stream is rejected with
        // BAD_PARAM before the cast.
        if (!(_is instanceof org.omg.CORBA_2_3.portable.InputStream)) {
             throw new BAD_PARAM();
        }
        return (UnknownProfileValue) (((org.omg.CORBA_2_3.portable.InputStream) _is).read_value(UnknownProfileValueHelper.id()));
    }

    public static void write(OutputStream _out, UnknownProfileValue _val) {
        if (!(_out instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
             throw new BAD_PARAM();
        }
        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(_val, UnknownProfileValueHelper.id());
    }

    public static void insert(Any _a, UnknownProfileValue _val) {
        _a.insert_Value(_val, type());
    }

    public static UnknownProfileValue extract(Any _a) {
         // The TypeCode is checked first and the Java class second, so an Any with an equivalent
         // TypeCode but another object still ends in BAD_PARAM.
         if (!_a.type().equivalent(type())) throw new BAD_TYPECODE();
         Serializable _obj = _a.extract_Value();
         if (_obj instanceof UnknownProfileValue) return (UnknownProfileValue) _obj;
         throw new BAD_PARAM("error extracting com.mivotro.vbroker.IOP.UnknownProfileValue from any");
    }

    public static TypeCode type() {
        if (_type == null) {
            // Locks on the TypeCode Class object, looked up on first use; the second null check
            // inside the lock stops two threads from both building the TypeCode.
            synchronized (typeCodeClass == null ? typeCodeClass = classForName("org.omg.CORBA.TypeCode") : typeCodeClass) {
                if (_type == null) {
					// Re-entry on the building thread gets a recursive TypeCode for this id
					// instead of recursing again.
					if (_initializing) {
						 return _orb().create_recursive_tc (UnknownProfileValueHelper.id());
					}
					_initializing = true;

					ValueMember[] _members = new ValueMember[0];
					_type = _orb().create_value_tc(id(), "UnknownProfileValue", (short) 0, null, _members);
					_initializing = false;
				}
            }
        }
        return _type;
    }

    public static String id() {
		return "IDL:mivotro.com/IOP/UnknownProfileValue:1.0";
	}

    static Class typeCodeClass;

    static Class classForName(String _name) {
        Class res;
        try {
            res = Class.forName(_name);
        } catch (ClassNotFoundException _ex) {
            throw new NoClassDefFoundError(_ex.getMessage());
        }
        return res;
    }
}
