/*
 * Declares the broker's abstract ORB on top of the CORBA 2.3 ORB, adding entry points for bind,
 * BOA, byte-array streams, local interface type codes and a value factory manager. Each added
 * method here throws NO_IMPLEMENT, so a concrete subclass must override the ones its callers use.
 */
package com.mivotro.vbroker.CORBA;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;

import java.util.Properties;

public abstract class ORB extends org.omg.CORBA_2_3.ORB {
    /**
     * Byte order is a boolean flag where true means little-endian. Java's own order is big-endian,
     * so JAVA_ENDIAN is false.
     */
    public static final boolean LITTLE_ENDIAN = true;
    public static final boolean BIG_ENDIAN = false;
    public static final boolean JAVA_ENDIAN = BIG_ENDIAN;

    /**
     * Resolves a value factory from a repository id string. An implementation is passed to
     * register_value_factory_manager.
     */
    public interface ValueFactoryManager {
        abstract public org.omg.CORBA.portable.ValueFactory lookup_value_factory(String rep_id);
    }

    public org.omg.CORBA.Object bind (
        String       repository_id,
        String       full_object_name,
        String       server_address,
        BindOptions  options) {

        throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    /**
     * Same as the named bind above, but the object is identified by its raw object key bytes
     * instead of a full name.
     */
    public org.omg.CORBA.Object bind (
        String      repository_id,
        byte[]      object_key,
        String      server_address,
        BindOptions options) {

        throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    public BindOptions default_bind_options() {
        throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    public void default_bind_options(BindOptions new_options) {
        throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    public BOA BOA_init() {
        throw new org.omg.CORBA.NO_IMPLEMENT();

    }

    public BOA BOA_init(String boa_id, Properties _props) {
        throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    public
    OutputStream create_output_stream(byte[] b) {
        throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    public
    InputStream create_input_stream(byte[] b) {
        throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    // an analog of create_abstract_interface_tc
     public org.omg.CORBA.TypeCode create_local_interface_tc(String id, String name) {
        throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    public void register_value_factory_manager(ValueFactoryManager _mgr) {
        throw new org.omg.CORBA.NO_IMPLEMENT();
    }
}
