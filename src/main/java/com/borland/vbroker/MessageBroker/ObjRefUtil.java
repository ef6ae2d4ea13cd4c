/*
 * Converts CORBA object references between their stringified form and IOR structs, reads and
 * rewrites the version of IIOP profiles, and appends tagged components to IIOP profiles.
 * getIIOP10ObjRef shows the full path: the reference is stringified, hex-decoded and CDR-decoded
 * by getIOR, each IIOP profile's version is read by getProfileVersion, the first one above 1.1 is
 * rebuilt as 1.0 by setProfileVersion, and getIORString re-encodes the IOR as "IOR:" plus hex for
 * string_to_object. The Codecs and profile TypeCodes are created lazily, once, under a lock on
 * this class's Class object. The ORB must resolve the "CodecFactory" initial reference.
 */
package com.borland.vbroker.MessageBroker;

import org.omg.IOP.TAG_INTERNET_IOP;
import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.omg.CORBA.Any;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OctetSeqHelper;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecFactory;
import org.omg.IOP.CodecPackage.FormatMismatch;
import org.omg.IOP.Encoding;
import org.omg.IOP.IOR;
import org.omg.IOP.IORHelper;
import org.omg.IOP.TaggedComponentHelper;
import org.omg.IOP.TaggedProfile;

/**
 * Utility class for object references
 */
public class ObjRefUtil {

    /**
     * Index 0 holds the CDR 1.0 codec and index 1 the 1.2 codec. The array is assigned only after
     * both slots are filled, so a thread that reads a non-null value sees both codecs.
     */
    private static volatile Codec[] codecs = null;
    /**
     * Struct TypeCodes for 1.0 and 1.1+ profile bodies, built on first use by getProfile10Tc and
     * getProfileTc.
     */
    private static TypeCode prof10Tc = null;
    private static TypeCode prof12Tc = null;

    /*
     * hex digit characters
     */
    private static final char[] OCTET_TO_CHAR = new char[] {
        '0','1','2','3','4','5','6','7',
        '8','9','a','b','c','d','e','f',
    };

    /**
     * Returns true if the object reference has an IIOP 1.0 or 1.1 profile; false otherwise.
     */
    public static boolean isIIOP10Object(ORB orb, org.omg.CORBA.Object obj) throws Exception {
        // The reference must be an ObjectImpl whose delegate is the vbroker Delegate; any other
        // type throws ClassCastException here.
        return ObjRefUtil.isIIOP10Object( ((Delegate)((ObjectImpl)obj)._get_delegate()).ior_value(obj) );
    }

    /**
     * Returns true if the IOR has an IIOP 1.0 or 1.1 profile; false otherwise.
     */
    public static boolean isIIOP10Object(IORValue ior) {
        // Returns on the first 1.0 or 1.1 profile found. Profiles of other classes are skipped, so
        // an IOR with no profiles, or with none of that class, gives false.
        for (int i = 0; i < ior.profiles.length; i++) {
            if (ior.profiles[i] instanceof ProfileBodyValue) {
                Version ver =
                    ((ProfileBodyValue)ior.profiles[i]).version;
                // For example, version 1.2 fails this test and version 1.1 passes.
                if (ver.major == 1 && (ver.minor == 0 || ver.minor == 1))
                    return true;
            }
        }

        return false;
    }

    /**
     * Gets an IIOP 1.0 version of the given IIOP object reference.
     */
    public static org.omg.CORBA.Object getIIOP10ObjRef(
        ORB orb,
        org.omg.CORBA.Object obj)
        throws Exception
    {
        // Removes the four-character "IOR:" prefix so that getIOR receives only the hex digits.
        IOR ior = getIOR(orb, orb.object_to_string(obj).substring(4));
        String typeId = ior.type_id;
        TaggedProfile[] profiles = ior.profiles;
        int i;

        // Despite its name, this is the version written into the rewritten profile: 1.0.
        Version highVer = new Version((byte)1, (byte)0);

        // Set the first iiop profile with version > 1.1 to 1.0
        boolean mod = false;
        // Only the first IIOP profile above 1.1 is rewritten. For profiles [IIOP 1.2, IIOP 1.2],
        // the first becomes 1.0 and the second keeps 1.2. Profiles with other tags are not looked
        // at.
        for (i = 0; i < profiles.length; i++) {
            if (profiles[i].tag == TAG_INTERNET_IOP.value) {
                Version ver = getProfileVersion(orb, profiles[i]);
                if (ver.major == 1 && ver.minor > 1) {
                    setProfileVersion(orb, profiles[i], highVer);
                    mod = true;
                    break;
                }
            }
        }

        // When no profile changed, the caller gets its own reference back and no new object is
        // made.
        if (mod)
            return orb.string_to_object(getIORString(orb, ior));
        else
            return obj;
    }

    /**
     * Adds the specified IIOP tagged component to the ior of the given
     * object reference
     */
     public static void addComponent(
        org.omg.CORBA.Object obj,
        ComponentValue component) {

        // The new component is attached by assigning a longer components array to each matching
        // profile of the IORValue the delegate returns. The method returns nothing.
        IORValue ior = ((Delegate) ((ObjectImpl)obj)._get_delegate()).ior_value(obj);
        for (int i = 0; i < ior.profiles.length; i++) {
            if (ior.profiles[i] instanceof com.mivotro.vbroker.IIOP.ProfileBodyValue) {
                com.mivotro.vbroker.IIOP.ProfileBodyValue profile =
                        (com.mivotro.vbroker.IIOP.ProfileBodyValue)ior.profiles[i];
                // Every IIOP profile of version 1.1 or higher gets the component, not just the
                // first. Version 1.0 profiles are left unchanged. Duplicates are not checked, so
                // adding the same component twice stores it twice.
                if ((profile.version.major == 1) && (profile.version.minor >= 1)) {
                    ComponentValue[] oldComps = profile.components;
                    if( oldComps.length == 0) {
                        ComponentValue[] newComps = new ComponentValue[1];
                        newComps[0] = component;
                        profile.components = newComps;
                    } else {
                        // The old components keep their order and the new one goes last. For
                        // example, two existing components give a three-element array with the new
                        // component at index 2.
                        ComponentValue[] newComps = new ComponentValue[oldComps.length + 1];
                        System.arraycopy(oldComps, 0, newComps, 0, oldComps.length);
                        newComps[oldComps.length] = component;
                        profile.components = newComps;
                    }
                }
            }
        }
    }

    /**
     * Gets the Codec that can handle CORBA 1.2 types.
     */
    private static Codec getCodec12(ORB orb) throws Exception
    {
        /**
         * The Codecs are cached once resolved.
         */
        if (codecs == null) {

            // Double-checked locking. The monitor is this class's Class object, loaded once
            // through classForName. getCodec10 and both TypeCode getters use the same lock.
            synchronized( objRefUtilClass == null ? objRefUtilClass = classForName("com.borland.vbroker.MessageBroker.ObjRefUtil") : objRefUtilClass ) {
                // Checked again under the lock so that only one thread creates the codecs.
                if( codecs == null ) {

                    CodecFactory cf =
                            (CodecFactory)orb.resolve_initial_references("CodecFactory");

                    // create codecs; other threads see them only once both are made
                    Codec[] made = new Codec[2];
                    // Encoding format 0 is CDR encapsulation. The two bytes are the major and
                    // minor CDR version.
                    made[0] = cf.create_codec(new Encoding((short)0, (byte)1, (byte)0));  // CDR 1.0
                    made[1] = cf.create_codec(new Encoding((short)0, (byte)1, (byte)2));
                    codecs = made;

                }
            }
        }
        // getCodec10 and this method build the same pair of codecs, so whichever runs first
        // creates both.
        return codecs[1];
    }

    /**
     * Gets the Codec that can handle CORBA 1.0 types.
     */
    private static Codec getCodec10(ORB orb) throws Exception
    {
        /**
         * The Codecs are cached once resolved.
         */
        if (codecs == null) {

            synchronized( objRefUtilClass == null ? objRefUtilClass = classForName("com.borland.vbroker.MessageBroker.ObjRefUtil") : objRefUtilClass ) {

                if( codecs == null ) {
                    CodecFactory cf =
                            (CodecFactory)orb.resolve_initial_references("CodecFactory");

                    // create codecs; other threads see them only once both are made
                    Codec[] made = new Codec[2];
                    made[0] = cf.create_codec(new Encoding((short)0, (byte)1, (byte)0));  // CDR 1.0
                    made[1] = cf.create_codec(new Encoding((short)0, (byte)1, (byte)2));
                    codecs = made;
                }
            }
        }
        // Same lazy setup as getCodec12, but this returns the CDR 1.0 codec.
        return codecs[0];
    }

    /**
     * read ior String from file or fetch it from file on the web
     */
    private static String readIORString(String urlIOR) throws Exception {
        // plain old ior:string
        if (urlIOR.startsWith("IOR:")) {

            // Text that already starts with "IOR:" is returned without its prefix and is never
            // fetched.
            return urlIOR.substring(4);

        } else {

            // probably a filename or url

            URL url = new URL(urlIOR);
            URLConnection conn = url.openConnection();
            InputStream in = conn.getInputStream();
            // The buffer is sized from the connection's reported content length, and only that
            // many bytes are read.
            int len = conn.getContentLength();
            byte[] b = new byte[len];
            in.read(b, 0, len);
            in.close();
            String iorString = new String(b, 0, len);
            // The fetched text must itself start with "IOR:", otherwise INV_OBJREF is thrown.
            // Leading whitespace is not trimmed here.
            if (iorString.startsWith("IOR:"))
                return iorString.substring(4);
            else
                throw new INV_OBJREF("Invaild IOR String encountered");
        }
    }

    /**
     * Gets the IOR representation of a stringified IOR
     */
    private static IOR getIOR(ORB orb, String stringIOR)
        throws Exception
    {
        // Create IOR from string
        stringIOR = (stringIOR.trim());

        // Surrounding whitespace has already been trimmed. Each byte takes two hex digits, so an
        // odd length is rejected below.
        int sz = stringIOR.length();
        char[] c = stringIOR.toCharArray();

        if (sz % 2 != 0)
            throw new INV_OBJREF("Malformed IOR string");

        byte[] marKey = new byte[sz / 2];
        int j = 0;
        // The outer loop writes one byte per pair of characters, high nibble first. For example,
        // "3f" gives 0x30 and then 0x30 | 0x0f = 0x3f.
        for (int offs = 0; offs < sz; j++) {
            for (int i = 1; i <= 2; i++) {
                byte b = (byte)Character.digit(c[offs++], 16);

                if (i == 1)
                    marKey[j] = (byte)(b << 4);
                else
                    marKey[j] |= (byte)b;
            }
        }

        // The bytes are decoded as a CDR 1.2 encapsulation into an IOR struct.
        Codec codec = getCodec12(orb);
        return IORHelper.extract(codec.decode_value(marKey, IORHelper.type()));
    }

    /**
     * Gets the ProfileBody TypeCode for CORBA 1.2
     */
    private static TypeCode getProfileTc(ORB orb) throws Exception {

        // Lazily builds a struct TypeCode for an IIOP 1.1+ profile body: version octets, host,
        // port, object key and a sequence of tagged components. It uses the same class lock as the
        // codec getters.
        if (prof12Tc == null) {
            synchronized( objRefUtilClass == null ? objRefUtilClass = classForName("com.borland.vbroker.MessageBroker.ObjRefUtil") : objRefUtilClass ) {

                if( prof12Tc == null ) {
                    StructMember[] mems = new StructMember[6];

                    mems[0] = new StructMember("major", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_octet), null);
                    mems[1] = new StructMember("minor", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_octet), null);
                    mems[2] = new StructMember("host", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
                    mems[3] = new StructMember("port", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort), null);
                    mems[4] = new StructMember("object_key", OctetSeqHelper.type(), null);
                    mems[5] = new StructMember("components",
                                               orb.create_sequence_tc(0, TaggedComponentHelper.type()),
                                               null);  // IIOP 1.1

                    // The struct has an empty repository id and the name "Profile".
                    prof12Tc = orb.create_struct_tc("", "Profile", mems);
                }
            }
        }
        return prof12Tc;
    }

    /**
     * Gets the ProfileBody TypeCode for CORBA 1.0
     */
    private static TypeCode getProfile10Tc(ORB orb) throws Exception {
        // Same as getProfileTc but without the components member, which matches an IIOP 1.0
        // profile body.
        if (prof10Tc == null) {
            synchronized( objRefUtilClass == null ? objRefUtilClass = classForName("com.borland.vbroker.MessageBroker.ObjRefUtil") : objRefUtilClass ) {
                if( prof10Tc == null ) {

                    StructMember[] mems = new StructMember[5];

                    mems[0] = new StructMember("major", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_octet), null);
                    mems[1] = new StructMember("minor", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_octet), null);
                    mems[2] = new StructMember("host", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
                    mems[3] = new StructMember("port", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort), null);
                    mems[4] = new StructMember("object_key", OctetSeqHelper.type(), null);

                    prof10Tc = orb.create_struct_tc("", "Profile_1_0", mems);
                }
            }
        }
        return prof10Tc;
    }

    /**
     * Gets the TaggedProfile's version by decoding the first two fields
     */
    private static Version getProfileVersion(ORB orb, TaggedProfile prof)
        throws Exception
    {
        // Starts at 1.2. If decoding fails with FormatMismatch or MARSHAL, 1.2 is returned, so
        // getIIOP10ObjRef treats that profile as one to rewrite.
        Version ver = new Version((byte)1, (byte)2);

        try {
            // Decodes profile_data with the 1.0 codec and the five-member TypeCode. Only the
            // leading version octets are read from the result.
            Any a = getCodec10(orb).decode_value(prof.profile_data, getProfile10Tc(orb));
            org.omg.CORBA.portable.InputStream in = a.create_input_stream();
            ver.major = in.read_octet();
            ver.minor = in.read_octet();
        } catch (FormatMismatch fm) {
            // not decodable: keep the version read so far
        } catch (org.omg.CORBA.MARSHAL m) {
            // not decodable: keep the version read so far
        }

        return ver;
    }

    /**
     * Set the TaggedProfile's version by creating new profile with new version
     */
    private static void setProfileVersion(ORB orb, TaggedProfile prof, Version newVer)
        throws Exception
    {
        Any a = null;


        // A target minor version of 0 selects the 1.0 codec and TypeCode. Any other minor version
        // selects the 1.2 pair.
        if (newVer.minor == 0) {
            a = getCodec10(orb).decode_value(prof.profile_data, getProfile10Tc(orb));
        } else {
            a = getCodec12(orb).decode_value(prof.profile_data, getProfileTc(orb));
        }
        org.omg.CORBA.portable.InputStream in = a.create_input_stream();
        OutputStream out = (OutputStream) orb.create_output_stream();
        // This is the byte-order flag of the new encapsulation. False means big-endian.
        out.write_boolean(false); // little_endian
        out.write_octet(newVer.major);
        out.write_octet(newVer.minor);
        // The old version octets are read and discarded so that the stream is positioned at host.
        // Host, port and object key are then copied in that order.
        in.read_octet(); // major
        in.read_octet(); // minor
        out.write_string(in.read_string());
        out.write_ushort(in.read_ushort());
        OctetSeqHelper.write(out, OctetSeqHelper.read(in));
        if (newVer.minor > 0) {
            // components are not copied
        }

        // Replaces the bytes of the given TaggedProfile, which is an element of the caller's IOR
        // profiles array, so getIIOP10ObjRef sees the change without any return value.
        prof.profile_data = out.toByteArray();
    }

    /**
     * Gets the stringified form of an IOR
     */
    private static String getIORString(ORB orb, IOR iorStruct)
        throws Exception
    {
        // Create IOR
        Any a = orb.create_any();
        // The IOR is encoded with the CDR 1.2 codec, the same one getIOR decodes with.
        IORHelper.insert(a, iorStruct);

        Codec codec = getCodec12(orb);
        byte[] marKey = codec.encode_value(a);
        // Four prefix characters plus two hex digits per byte. For example, 10 encoded bytes give
        // 24 characters.
        char[] marStr = new char[4 + (2 * marKey.length)];
        int sz = marKey.length;
        byte b;
        int j = 0;

        marStr[j++] = 'I';
        marStr[j++] = 'O';
        marStr[j++] = 'R';
        marStr[j++] = ':';

        // The mask removes sign extension. For (byte)0xA7 (-89), >> 4 gives -6 and & 0x0f gives 10
        // ('a'), and the low nibble gives 7 ('7').
        for (int i = 0; i < sz; i++) {
            b = marKey[i];

            // bits 7,6,5,4
            marStr[j++] = OCTET_TO_CHAR[(int)((b >> 4) & 0x0f)];
            // bits 3,2,1,0
            marStr[j++] = OCTET_TO_CHAR[(int)((b) & 0x0f)];
        }
        return new String(marStr);
    }

    /**
     * Holds the Class object used only as the monitor for the lazy initialisations above.
     */
    static Class objRefUtilClass;

  /**
   * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError, so it can be used
   * inside a synchronized expression without a checked exception.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
