/*
 * Shows a POA's active object map as a read-only property container. Each object key becomes a
 * property name. Its value is a string holding the servant's first interface id and its invocation
 * count. ByteArrayToString turns keys into names and StringToByteArray turns names back into keys,
 * so a name from list_all_properties can be passed to get_property.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.orb.ByteArray;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.poa.ActivationRecord;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.Any;

public class AOMImpl
    extends ContainerImpl {
    com.mivotro.vbroker.poa.POAImpl _poa = null;

    public AOMImpl(ORB orb, com.mivotro.vbroker.poa.POAImpl poa) {
        super(orb);
        _poa = poa;
    }

    public String[] list_all_properties() {
        Vector list = new Vector();
        Enumeration aomIds = _poa.getAOMIds();
        while (aomIds.hasMoreElements()) {
            ByteArray ba = (ByteArray) aomIds.nextElement();
            list.addElement(ByteArrayToString(ba.getBytes()));
        }
        String[] res = new String[list.size()];
        list.copyInto(res);
        return res;
    }

    public Property get_property(String name) throws NameInvalid {
        // Converts the name back to the raw key, then does the lookup, passing the name along so
        // it is not rebuilt.
        return get_property(StringToByteArray(name), name);
    }

    Property get_property(byte[] key, String name) throws NameInvalid {
        Any value = _orb.create_any();
        RWStatus rw = RWStatus.READONLY_ALL;
        ActivationRecord rec = _poa.get_activation_record(key);
        // An unknown key is reported as NameInvalid, not as a null property.
        if (rec == null) throw new NameInvalid();
        String invCount = Integer.toString(rec.invocationCount());
        String iface = rec.servant._all_interfaces(null, null)[0];
        // The value reads, for example, "IDL:x/Foo:1.0 (3)" for a servant invoked three times.
        value.insert_string(iface + " (" + invCount + ")");
        // A null name comes from callers that have only the key, so the display form is rebuilt
        // from it.
        if (name == null) name = ByteArrayToString(key);
        Property p = new Property(name, value, rw);
        return p;
    }

    static String ByteArrayToString(byte key[]) {
        if (isPrintable(key))
            return new String(key);
        else {
            // Unprintable keys are listed as signed decimals; for example, {0, -1} gives "BYTES= 0
            // -1 ".
            StringBuffer buff = new StringBuffer("BYTES= ");
            for (int i = 0; i < key.length; i++) {
                buff.append(Byte.toString(key[i]));
                buff.append(' ');
            }
            return buff.toString();
        }
    }

    static byte[] StringToByteArray(String key) {
        byte[] aomKey = null;
        if (key.startsWith("BYTES= ")) {
            StringTokenizer st = new StringTokenizer(key);
            // The token count minus one skips the "BYTES=" marker; "BYTES= 0 -1 " has three tokens
            // and so makes a two-byte key.
            aomKey = new byte[st.countTokens()-1];
            int i = 0;
            st.nextToken();
            while (st.hasMoreTokens())
                aomKey[i++] = Byte.decode(st.nextToken()).byteValue();
        } else {
            aomKey = key.getBytes();
        }
        return aomKey;
    }

    static boolean isPrintable(byte[] arr) {
        // Printable means 32 through 126 inclusive; an empty key passes and becomes the empty
        // string.
        for (int i = 0; i < arr.length; i++)
            if (arr[i] < 32 || arr[i] > 126)
                return false;
        return true;
    }

}
