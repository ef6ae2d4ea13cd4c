/*
 * Implements the stub delegate that RMI-IIOP stubs use for hashing, equality, printing, Java
 * serialization and connecting to an ORB. Writing a stub marshals its live object reference into a
 * CDR stream through the stub's ORB, parses it back into a type id and tagged profiles, adds an
 * extra profile holding the ORB id, and writes everything as length-prefixed fields. Reading
 * parses the same layout into the _ior field and, if an ORB with the recorded id is registered,
 * rebuilds the reference and installs its delegate on the stub. A stub left without a delegate is
 * bound later by connect, which uses the stored IOR.
 */
package com.mivotro.vbroker.rmi.CORBA;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;

/**
 * A delegate for performing functions on stubs.
 * 
 */
public class StubImpl
    implements javax.rmi.CORBA.StubDelegate
{
    /**
     * Hash is taken from the ORB delegate with Integer.MAX_VALUE as the upper bound, so equivalent
     * references can hash alike.
     */
    public int hashCode (javax.rmi.CORBA.Stub self) {
        return self._get_delegate().hash(self,Integer.MAX_VALUE);
    }

    /**
     * Two stubs are compared by reference equivalence instead of identity; any other object falls
     * back to the delegate's own equals.
     */
    public boolean equals (javax.rmi.CORBA.Stub self, java.lang.Object obj) {
        if (obj instanceof javax.rmi.CORBA.Stub) {
            return self._get_delegate()
                .is_equivalent (self,(javax.rmi.CORBA.Stub)obj);
        }
        return self._get_delegate().equals(self,obj);
    }
     
    public String toString (javax.rmi.CORBA.Stub self) {
        return self._get_delegate().toString(self);
    }

    private static class TaggedProfile {
        public int    tag;
        public byte[] profile_data;
    }

    /**
     * Reads an int length and then that many bytes in chunks of at most 8192, so the buffer grows
     * only as data arrives instead of being sized from the declared length. A negative length
     * throws IOException, and a stream that ends early throws EOFException. Example: length 20000
     * gives an 8192-byte buffer, and the loop stops once 20000 bytes are copied. Length 0 skips
     * the loop and returns an empty array.
     */
    private static byte[] readBytes(ObjectInputStream stream)
        throws IOException
    {
        int length = stream.readInt();
        if (length < 0) {
            throw new IOException("invalid length: " + length);
        }
        int chunk = Math.min(length, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
        byte[] buf = new byte[chunk];
        int remaining = length;
        while (remaining > 0) {
            // read may return fewer bytes than requested, so only n bytes are copied and counted.
            int n = stream.read(buf, 0, Math.min(remaining, buf.length));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
    
    /**
     * A simple IOR representation that can be written to and read from
     * Java serialization streams.
     */
    private class IOR {
        public byte[]         type_id;
        public TaggedProfile[]  profiles;
        /**
         * Kept apart from profiles, so the CDR write never includes it.
         */
        public TaggedProfile  _orbIdProfile;
        public String         _orbId;

        private javax.rmi.CORBA.Stub _stub;
        
        public IOR (javax.rmi.CORBA.Stub stub) {
            _stub = stub;
        }
        
        /**
         * Expects the layout that write(ObjectOutputStream) produces: type id bytes, a profile
         * count, then that many tag and byte-array pairs.
         */
        public void read(ObjectInputStream stream)
            throws IOException
        {
            type_id = readBytes(stream);
            
            int count = stream.readInt();
            if (count < 0) {
                throw new IOException("invalid profile count: " + count);
            }
            List list = new ArrayList();
            for(int i=0; i< count; i++) {
                int tag = stream.readInt();
                /* profile carrying the ORB id */
                if ( tag == 1447645954) {
                    // A profile with this tag is taken out of the list instead of kept. If several
                    // occur, the last one wins.
                    _orbIdProfile = new TaggedProfile();
                    _orbIdProfile.tag = tag;
                    _orbIdProfile.profile_data = readBytes(stream);
                    // Decoded with the platform default charset, matching getBytes in init.
                    _orbId = new String(_orbIdProfile.profile_data);
                }
                else {
                    TaggedProfile profile = new TaggedProfile();
                    profile.tag = tag;
                    profile.profile_data = readBytes(stream);
                    list.add(profile);
                }
            }
            profiles = (TaggedProfile[]) list.toArray(new TaggedProfile[list.size()]);
        }
        
        public void write(ObjectOutputStream stream)
            throws IOException
        {
            stream.writeInt(type_id.length);
            stream.write(type_id);

            /* account for the _orbIdProfile in the write */
            if (_orbIdProfile != null) {
                // The count includes the ORB id profile, which is written last, so read sees the
                // same total.
                stream.writeInt(profiles.length+1);
            }
            else {                
                stream.writeInt(profiles.length);
            }
            
            for(int i=0; i < profiles.length; i++) {
                stream.writeInt(profiles[i].tag);
                stream.writeInt(profiles[i].profile_data.length);
                stream.write(profiles[i].profile_data);
            }
            if (_orbIdProfile != null) {
                stream.writeInt(_orbIdProfile.tag);
                stream.writeInt(_orbIdProfile.profile_data.length);
                stream.write(_orbIdProfile.profile_data);
            }
        }
        
        /**
         * Parses the CDR form of an object reference: a length-prefixed type id, then a count of
         * tag, length and octet profiles.
         */
        public void read(org.omg.CORBA.portable.InputStream stream) {
            type_id = new byte[stream.read_long()];
            stream.read_octet_array(type_id,0,type_id.length);
            profiles = new TaggedProfile[stream.read_long()];
            for(int i=0; i< profiles.length; i++) {
                profiles[i] = new TaggedProfile();
                profiles[i].tag = stream.read_long();
                profiles[i].profile_data = 
                    new byte[stream.read_long()];
                stream.read_octet_array(profiles[i].profile_data,0,
                                        profiles[i].profile_data.length);
            }
        }
        
        /**
         * Writes only the ordinary profiles, so the reference rebuilt from this stream carries no
         * ORB id profile.
         */
        public void write(org.omg.CORBA.portable.OutputStream stream) {
            stream.write_long(type_id.length);
            stream.write_octet_array(type_id,0,type_id.length);
            stream.write_long(profiles.length);
            for(int i=0; i < profiles.length; i++) {
                stream.write_long(profiles[i].tag);
                stream.write_long(profiles[i].profile_data.length);
                stream.write_octet_array(profiles[i].profile_data,0,
                                         profiles[i].profile_data.length);
            }
        }
        
        /**
         * Builds the IOR from the live stub by marshalling it into a CDR stream and reading it
         * back. _orbId is filled from the properties only for a VisiBroker ORB, defaulting to
         * empty; for any other ORB it is left empty.
         */
        public void init() {
            ORB orb = _stub._orb();
            org.omg.CORBA.portable.OutputStream os =  orb.create_output_stream();
            // Round-trips through a CDR stream so the encoded reference can be split into fields
            // by read(InputStream).
            os.write_Object (_stub);
            read (os.create_input_stream());
            _orbId = "";
            if (orb instanceof com.mivotro.vbroker.orb.ORB) {
                com.mivotro.vbroker.orb.ORB b = (com.mivotro.vbroker.orb.ORB) orb;
                _orbId = 
                    b.getPropertyManager().getString("ORBid","");
            }
            // The extra profile is added whatever the id, so the serialized form holds
            // profiles.length + 1 entries.
            _orbIdProfile = new TaggedProfile();
            _orbIdProfile.tag = 1447645954;
            _orbIdProfile.profile_data = _orbId.getBytes();
        }
        
        /**
         * Re-encodes the parsed type id and profiles as CDR, reads them back as an object
         * reference in the given ORB, and moves that object's delegate onto the stub. This is the
         * step that binds a deserialized stub.
         */
        public void init(ORB orb) {
            org.omg.CORBA.portable.OutputStream os = orb.create_output_stream();
            write (os);
            org.omg.CORBA.portable.ObjectImpl obj =  
                (org.omg.CORBA.portable.ObjectImpl)os.create_input_stream().read_Object();
            _stub._set_delegate (obj._get_delegate());
        }
    }
    /**
     * Holds the IOR parsed by readObject so connect can bind the stub later. Being transient, it
     * is never serialized itself.
     */
    private transient IOR _ior = null;
    
    public void readObject(javax.rmi.CORBA.Stub self, ObjectInputStream s) 
        throws IOException
    {
        _ior = new IOR (self);
        _ior.read (s);
        ORB orb = null;
        // If no ORB is registered under that id, the stub stays without a delegate until connect
        // supplies one.
        if ((orb = com.mivotro.vbroker.orb.ORB.get_orb_by_id (_ior._orbId))!= null) {
            _ior.init (orb);
        }
    }
    
    public void writeObject(javax.rmi.CORBA.Stub self, ObjectOutputStream s) 
        throws IOException
    {
        // Builds a fresh IOR from the live stub each time instead of reusing _ior.
        IOR ior = new IOR (self);
        ior.init();
        ior.write (s);
    }

    public void connect(javax.rmi.CORBA.Stub self, ORB orb) 
        throws RemoteException
    {
        try {
            // Throws BAD_OPERATION only when no delegate is set. A stub that is already connected
            // skips the binding below.
            self._get_delegate();
        }
        catch (BAD_OPERATION bo) {
            if (_ior == null) {
                throw new RemoteException ("stub has no identity");
            }
            _ior.init(orb);
            // Cleared once used, so later calls rely on the installed delegate.
            _ior = null;
        }
        finally {
            // Runs on every path, including when the RemoteException is thrown.
            UtilImpl.orb(orb);
        }
    }
}
