package com.mivotro.vbroker.rmi.CORBA;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.UnknownException;
import org.omg.PortableServer.POA;

/**
 * RMI-IIOP: a server in a second JVM exports an object through javax.rmi.PortableRemoteObject
 * (the ORB then comes from UtilImpl); this JVM narrows the reference and calls it with a
 * Serializable argument. Stub and tie are written as rmic -iiop generates them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the last test unexports the object
public class RmiIiopTest {
    static Process serverJvm;
    static ORB client;
    static Greeter greeter;

    /** The server program: exports a GreeterImpl and prints its reference. */
    public static class Server {
        /**
         * Constructing GreeterImpl exports it. The reference goes out on a line starting "IOR ",
         * and reading stdin keeps this JVM alive until the test destroys it.
         */
        public static void main(String[] args) throws Exception {
            GreeterImpl impl = new GreeterImpl();
            Remote stub = PortableRemoteObject.toStub(impl);
            System.out.println("IOR " + ((Stub) stub)._orb().object_to_string((org.omg.CORBA.Object) stub));
            System.in.read();
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        serverJvm = OrbTestSupport.jvm(Collections.<String>emptyList(), Server.class.getName());
        // substring(4) drops the four characters of "IOR ".
        String ior = OrbTestSupport.lineStartingWith(serverJvm, "IOR ").substring(4);
        client = OrbTestSupport.orb();
        // narrow must yield the _Greeter_Stub that the first test checks for.
        greeter = (Greeter) PortableRemoteObject.narrow(client.string_to_object(ior), Greeter.class);
    }

    @AfterClass
    public static void stop() throws Exception {
        // client is null when start failed before creating it.
        if (client != null)
            client.shutdown(true);
        serverJvm.destroy();
        // Waits so the server JVM has ended before the next test class starts.
        serverJvm.waitFor();
    }

    @Test
    public void callWithASerializableArgument() throws Exception {
        // self points at the letter itself, so the reply must keep one shared object; scratch is
        // transient and returns null, while signature is transient but carried by writeObject.
        assertTrue(greeter instanceof _Greeter_Stub);
        Letter letter = new Letter();
        letter.text = "hello";
        letter.sent = new Date(1000);
        letter.lines.add("line");
        letter.headers.put("to", "you");
        letter.self = letter;
        letter.scratch = "not sent";
        Letter back = greeter.echo(letter);
        assertEquals("hello, answered", back.text);
        assertEquals(new Date(1000), back.sent);
        // The server appends "server", so the list returns with two entries.
        assertEquals("[line, server]", back.lines.toString());
        assertEquals("you", back.headers.get("to"));
        assertSame(back, back.self);
        assertEquals("written by writeObject", back.signature);
        assertNull(back.scratch);
    }

    @Test
    public void exceptionsNarrowAndUnexport() throws Exception {
        try {
            greeter.fail("why");
            fail("no checked exception");
        } catch (GreeterException e) {
            assertEquals("why", e.getMessage());
        }
        try {
            greeter.boom();
            fail("no exception");
        } catch (RemoteException e) {
            // The server's IllegalStateException arrives as a CORBA system exception, which the
            // stub maps to a RemoteException holding it as detail.
            assertTrue(e.detail instanceof SystemException);
        }
        // null narrows to null; a reference already of the type comes back as the same object.
        assertNull(PortableRemoteObject.narrow(null, Greeter.class));
        assertSame(greeter, PortableRemoteObject.narrow(greeter, Greeter.class));
        try {
            // The reference rebuilt from its string has no stub for Runnable, so narrow throws
            // ClassCastException.
            PortableRemoteObject.narrow(client.string_to_object(client.object_to_string((org.omg.CORBA.Object) greeter)),
                Runnable.class);
            fail("narrowed to an interface without a stub");
        } catch (ClassCastException expected) {
        }
        // the server unexports its object: a call then finds no object
        greeter.retire();
        try {
            greeter.echo(new Letter());
            fail("called an unexported object");
        } catch (NoSuchObjectException expected) {
        }
    }
}

interface Greeter extends Remote {
    Letter echo(Letter letter) throws RemoteException;

    void fail(String why) throws GreeterException, RemoteException;

    int boom() throws RemoteException;

    void retire() throws RemoteException;
}

class GreeterException extends Exception {
    GreeterException(String why) {
        super(why);
    }
}

class Letter implements Serializable {
    String text;
    Date sent;
    List<String> lines = new ArrayList<>();
    Map<String, String> headers = new HashMap<>();
    Letter self;
    transient String scratch;
    transient String signature;

    /**
     * The UTF string follows the default fields; readObject must read it in the same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeUTF("written by writeObject");
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        signature = in.readUTF();
    }
}

class GreeterImpl extends PortableRemoteObject implements Greeter {
    GreeterImpl() throws RemoteException {
        super();
    }

    /**
     * Changes and returns the received object, so the reply shows the server's edits.
     */
    public Letter echo(Letter letter) {
        letter.text += ", answered";
        letter.lines.add("server");
        return letter;
    }

    public void fail(String why) throws GreeterException {
        throw new GreeterException(why);
    }

    public int boom() {
        throw new IllegalStateException("boom");
    }

    public void retire() throws RemoteException {
        PortableRemoteObject.unexportObject(this);
    }
}

/** As rmic -iiop generates it. */
class _Greeter_Stub extends Stub implements Greeter {
    /**
     * Must match the tie's id for narrowing and dispatch to line up.
     */
    private static final String[] _type_ids = {"RMI:com.mivotro.vbroker.rmi.CORBA.Greeter:0000000000000000"};
    /**
     * Shared with the tie: an exception reply starts with this id, then the value.
     */
    static final String EXCEPTION_ID = "IDL:com/mivotro/vbroker/rmi/CORBA/GreeterEx:1.0";

    public String[] _ids() {
        return _type_ids.clone();
    }

    /** Sends one request: the arguments written by out, the reply read by in. */
    private Object call(String op, Serializable arg, Class<?> resultType) throws RemoteException, GreeterException {
        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                // true asks for a reply.
                org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request(op, true);
                // A String goes as a String value, anything else as a Letter; null writes no
                // argument, as for boom and retire.
                if (arg instanceof String)
                    out.write_value(arg, String.class);
                else if (arg != null)
                    out.write_value(arg, Letter.class);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                if (resultType == Letter.class)
                    return in.read_value(Letter.class);
                // An int result is read for boom; void operations return null.
                return resultType == int.class ? in.read_long() : null;
            } catch (ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                if (id.equals(EXCEPTION_ID))
                    throw (GreeterException) in.read_value(GreeterException.class);
                // Any other exception id is not declared by Greeter.
                throw new UnexpectedException(id);
            } catch (RemarshalException ex) {
                // The ORB asked for the request to be sent again, so it is rebuilt from the start.
                return call(op, arg, resultType);
            } finally {
                // Runs also when in is still null because _invoke threw.
                _releaseReply(in);
            }
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    public Letter echo(Letter letter) throws RemoteException {
        // A servant in another ORB is reached by a marshalled request.
        if (!Util.isLocal(this)) {
            try {
                return (Letter) call("echo", letter, Letter.class);
            } catch (GreeterException e) {
                throw new UnexpectedException(e.toString());
            }
        }
        ServantObject so = _servant_preinvoke("echo", Greeter.class);
        // With no local servant, echo is entered again and decides anew.
        if (so == null)
            return echo(letter);
        try {
            // Argument and result are copied so a local call keeps the by-value behaviour of a
            // remote one.
            Letter copy = (Letter) Util.copyObject(letter, _orb());
            return (Letter) Util.copyObject(((Greeter) so.servant).echo(copy), _orb());
        } catch (Throwable ex) {
            // The thrown exception is copied too before being wrapped.
            throw Util.wrapException((Throwable) Util.copyObject(ex, _orb()));
        } finally {
            _servant_postinvoke(so);
        }
    }

    public void fail(String why) throws GreeterException, RemoteException {
        call("fail", why, null);
    }

    public int boom() throws RemoteException {
        try {
            // call returns the int boxed as an Integer.
            return (Integer) call("boom", null, int.class);
        } catch (GreeterException e) {
            throw new UnexpectedException(e.toString());
        }
    }

    public void retire() throws RemoteException {
        try {
            call("retire", null, null);
        } catch (GreeterException e) {
            throw new UnexpectedException(e.toString());
        }
    }
}

/** As rmic -iiop generates it. */
class _GreeterImpl_Tie extends org.omg.PortableServer.Servant implements Tie {
    private GreeterImpl target;
    private static final String[] _type_ids = {"RMI:com.mivotro.vbroker.rmi.CORBA.Greeter:0000000000000000"};

    public void setTarget(Remote target) {
        this.target = (GreeterImpl) target;
    }

    public Remote getTarget() {
        return target;
    }

    public org.omg.CORBA.Object thisObject() {
        return _this_object();
    }

    public void deactivate() {
        try {
            // A failure to deactivate is dropped.
            _poa().deactivate_object(_poa().servant_to_id(this));
        } catch (Exception e) {
        }
    }

    public ORB orb() {
        return _orb();
    }

    public void orb(ORB orb) {
        ((org.omg.CORBA_2_3.ORB) orb).set_delegate(this);
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return _type_ids;
    }

    /**
     * Dispatch by operation name: an unknown name throws BAD_OPERATION, and any non-system
     * throwable becomes UnknownException, which is how boom reaches the client.
     */
    public OutputStream _invoke(String method, InputStream _in, ResponseHandler reply) throws SystemException {
        try {
            org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
            if (method.equals("echo")) {
                Letter result = target.echo((Letter) in.read_value(Letter.class));
                org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
                out.write_value(result, Letter.class);
                return out;
            } else if (method.equals("fail")) {
                try {
                    target.fail((String) in.read_value(String.class));
                } catch (GreeterException ex) {
                    // Id first, then value, the order the stub reads them.
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
                    out.write_string(_Greeter_Stub.EXCEPTION_ID);
                    out.write_value(ex, GreeterException.class);
                    return out;
                }
                return reply.createReply();
            } else if (method.equals("boom")) {
                int result = target.boom();
                OutputStream out = reply.createReply();
                out.write_long(result);
                return out;
            } else if (method.equals("retire")) {
                target.retire();
                return reply.createReply();
            }
            throw new BAD_OPERATION();
        } catch (SystemException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new UnknownException(ex);
        }
    }
}
