/*
 * Marshals and unmarshals RMI-IIOP value objects over CORBA streams. writeValue gets a
 * TypeDescriptor for the object's class and borrows a FieldWriter from a shared static pool. Its
 * init call writes arrays and strings itself; other values go out through writeExternal, or
 * through writeThisValue, which writes each serializable superclass before the subclass. readValue
 * mirrors this, and when the local class's structural hash does not match the repository id, it
 * fetches the sender's FullValueDescription from the run-time CodeBase so FieldReader can follow
 * the sender's layout. With the alternative mapping on, Throwables skip all this and travel as
 * length-prefixed Java serialization bytes.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.ImmutableStreamConfigImpl;
import com.mivotro.vbroker.util.IntMap;
import com.mivotro.vbroker.util.RepIdFunctions;
import com.mivotro.vbroker.util.TypeDescriptor;
import com.mivotro.vbroker.util.UnGuardedByteArrayOutputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.NotActiveException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.io.StreamCorruptedException;

import javax.rmi.CORBA.Util;
import javax.rmi.CORBA.ValueHandlerCodeBaseDelegate;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ValueDefPackage.FullValueDescription;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.SendingContext.CodeBase;
import org.omg.SendingContext.CodeBaseHelper;
import org.omg.SendingContext.CodeBaseOperations;
import org.omg.SendingContext.RunTime;

public final class ValueHandlerImpl
    implements ValueHandler, ValueHandlerCodeBaseDelegate
{
    /**
     * FieldReader pool shared by every handler instance; each top-level read or skip borrows one
     * reader, and each base-class level borrows one more.
     */
    private static FieldReaderPool readerPool = new FieldReaderPool(15);

    /**
     * FieldWriter pool shared by every handler instance; writeValue borrows one writer per call,
     * and writeThisValue borrows one more per serializable superclass level.
     */
    private static FieldWriterPool writerPool = new FieldWriterPool(15);

    /**
     * Set through visiORB(). When true, reads pass the stream's nested indirection table to the
     * readers and do not clean the global indirection table afterwards.
     */
    private boolean _visiORB;
    /**
     * Created on the first getRunTimeCodeBaseDelegate call and reused after that.
     */
    private CodeBaseOperations codeBaseDlgt = null;

    /**
     * Static trace indentation, shared by all instances and threads. writeValue, readValue and
     * skipValueUseFVD raise it on entry and lower it in their finally blocks, so nested value
     * calls print further indented.
     */
    private static int _indent = 0;

    /**
     * Prints only when the global warn level is at least level; for example, a level 2 message
     * appears at warn level 2 or higher, padded by _indent spaces.
     */
    static private final void trace(String mess, int level)
    {
        if (UtilImpl._warnLevel >= level) {
            for (int i = 0; i < _indent; i++)
                System.out.print(' ');
            System.out.println(mess);
        }
    } // trace

    static private final void traceException(Throwable e, int level)
    {
        if (UtilImpl._warnLevel >= level)
            e.printStackTrace();
    } // traceException

    ValueHandlerImpl() {}

    /**
     * Serializes obj with standard Java serialization and returns the bytes collected in memory;
     * used for the alternative Throwable mapping.
     */
    private static byte[] toBytes(Object obj)
        throws Exception
    {
        UnGuardedByteArrayOutputStream byteStream =
            new UnGuardedByteArrayOutputStream();
        ObjectOutputStream objectStream =
            new ObjectOutputStream(byteStream);
        objectStream.writeObject(obj);
        byte[] bytes = byteStream.toByteArray();
        objectStream.close();
        return bytes;
    }

    public void writeValue(OutputStream naOStream, Serializable obj)
    {
        // The alternative path needs both the global flag and the stream's own flag, and it casts
        // the stream to CDROutputStream.
        if (UtilImpl._alternativeMarshall &&
            ((CDROutputStream)naOStream).isAlternativeMappingOn()) {
            try {
                // The Throwable class is looked up once and cached in the static throwableClass
                // field.
                if ((throwableClass == null ? (throwableClass =
                                               classForName("java.lang.Throwable")) : throwableClass)
                    .isInstance(obj)) {
                    // Wire form is a CORBA long byte count followed by the raw serialized bytes;
                    // readValue's alternative branch reads back exactly this layout.
                    byte[] bytes = toBytes(obj);
                    naOStream.write_long(bytes.length);
                    naOStream.write_octet_array(bytes, 0, bytes.length);
                    return;
                }
            } catch (Exception exception) {
                if (UtilImpl._debug)
                    exception.printStackTrace();
                // Any failure here, including a serialization error, becomes a MARSHAL that
                // carries only the original message.
                throw new MARSHAL(exception.getMessage());
            }
        }
        FieldWriter writer = null;
        try {
            _indent++; // for debugging
            try {

                TypeDescriptor desc = TypeDescriptor.get(obj.getClass(), true);

                if (UtilImpl._warnLevel > 3) {
                    if (desc != null)
                        desc.debugPrint();
                    else
                        trace("Description for "
                              + obj.getClass().getName()
                              + " is null", 1);
                }



                // The borrowed writer goes back to the pool in the finally block, including on the
                // early return for arrays and strings.
                writer = writerPool.getFieldWriter();
                writer.init(desc, obj,
                            (org.omg.CORBA_2_3.portable.OutputStream)naOStream);


                if (desc._array || desc._string)
                    return;  // stream is written correctly



                // Externalizable classes write their own state, so no superclass walk is done for
                // them.
                if (desc._external) {
                    ///////////////////////////
                    // EXTERNALIZABLE
                    ///////////////////////////
                    writer.callWriteExternal();
                } else  {
                    writeThisValue(writer);
                }
            } catch (IOException e) {
                traceException(e, 1);
                throw new MARSHAL(e.getMessage());
            }
            catch (MARSHAL m) {
                traceException(m, 1);
                throw m;
            }
            catch (Exception e) {
                traceException(e, 1);
                e.printStackTrace();
                throw new MARSHAL(e.getMessage());
            }
        } finally {
            if (writer != null)
                writerPool.returnFieldWriter(writer);
            _indent--;
        }
    } // writeValue

    /**
     * Recursion runs along _basevalue before writing this level. For C extends B where B is
     * serializable and B's superclass is not, B's fields are written first and then C's.
     */
    private final void writeThisValue(FieldWriter writer)
        throws IOException
    {
        // If object's type is of a serializable superclass, then that
        // superclass has to be written first.  If the value type does not
        // inherit from a serializable superclass, then the base value is null
        // and calling writeObject will work.

        try {
            if (!writer._desc._serial) {

                // Thrown as MARSHAL, not IOException, so writeValue's MARSHAL handler passes it on
                // unchanged.
                throw new MARSHAL("Not Serializable");  // don't do defaultWriteObject
            } else if (writer._desc._basevalue != null) {
                // The base writer shares the same instance and stream but uses the superclass's
                // descriptor, so only that class's fields are written at this level.
                FieldWriter basewriter = writerPool.getFieldWriter();

                basewriter.init(writer._desc._basevalue, writer._instance, writer._stream);

                writeThisValue(basewriter);

                writerPool.returnFieldWriter(basewriter);
            }

            // Classes with custom marshaling run their writeObject; all others have their fields
            // written directly.
            if (writer._desc._custom) {
                writer.callWriteObject();
            } else {
                writer.writeFields();
            }
        } catch (NotActiveException e) {
            traceException(e, 1);
            throw new MARSHAL(e.getMessage());
        }
    }

    /**
     * Rebuilds an object from Java serialization bytes, resolving classes through the given
     * codebase and class loader.
     */
    private static Object toObject(byte bytes[], String codebase, ClassLoader cl)
        throws Exception
    {
        if (UtilImpl._debug)
            System.out.println("ValueHandlerImpl.toObject: codebase = " + codebase);
        Object obj = null;
        ByteArrayInputStream byteStream =
            new ByteArrayInputStream(bytes);
        LocalObjectInputStream objectStream =
            new LocalObjectInputStream(byteStream, codebase, cl);
        obj = objectStream.readObject();
        objectStream.close();
        return obj;
    }

    /**
     * Consumes a value described only by the sender's FullValueDescription, without a local
     * descriptor (init receives null), so the stream stays aligned.
     */
    public void skipValueUseFVD(InputStream inputstream,
                                int indirection,
                                Class clz,
                                String repId,
                                RunTime runtime)
    {
        if (UtilImpl._debug)
            System.out.println("ValueHandlerImpl.skipValueUseFVD: repId = " + repId);
        IntMap indirectionTable = null;
        if (_visiORB) {
            indirectionTable = ((CDRInputStream)inputstream).getNestedIndirectionTable();
        }
        FieldReader reader = null;
        try {
            _indent++;
            try {

                CodeBase codebase = CodeBaseHelper.narrow(runtime);
                org.omg.CORBA_2_3.portable.InputStream istream =
                    (org.omg.CORBA_2_3.portable.InputStream)inputstream;

                // Object arrays: "RMI:[Lp.A;:H" becomes "RMI:p.A;:H" and then, with its first ';'
                // removed, the element id "RMI:p.A:H", whose FVD serves every element.
                if (repId.startsWith("RMI:[L")) {
                    String arrayRepId = "RMI:" + repId.substring(6);
                    String elementsRepId = arrayRepId.substring(0, arrayRepId.indexOf(';'))
                        + arrayRepId.substring(arrayRepId.indexOf(';') + 1);
                    FullValueDescription fvd = codebase.meta(elementsRepId);
                    // Each element is read by read_value with a freshly initialised reader, and
                    // the indirection offset moves to the stream position after that element.
                    int len = istream.read_ulong();
                    for (int i = 0; i < len; i++) {
                        reader = readerPool.getFieldReader();
                        reader.init(null, indirection, istream, codebase,
                                    true, fvd, indirectionTable);
                        istream.read_value();
                        indirection = ((CDRInputStream)istream).offset();
                        readerPool.returnFieldReader(reader);
                        // Clearing the reference keeps the finally block from returning or
                        // cleaning the same reader again.
                        reader = null;
                    }
                    return;
                } else if (repId.startsWith("RMI:[[")) {
                    String arrayRepId = "RMI:" + repId.substring(5);
                    int len = istream.read_ulong();
                    for (int i = 0; i < len; i++)
                        istream.read_value();
                    return;
                }
                // Ordinary value: the sender's description drives skipThisValueUseFVD, which reads
                // base levels first.
                FullValueDescription fvd = codebase.meta(repId);
                reader = readerPool.getFieldReader();
                reader.init(null, indirection, istream, codebase,
                            true, fvd, indirectionTable);
                skipThisValueUseFVD(reader, codebase, fvd);

            } catch (MARSHAL e) {
                traceException(e, 1);
                throw e;
            } catch (Exception e) {

                traceException(e, 1);

                throw new MARSHAL(e.getMessage());
            }
        } finally {
            // Entries from this indirection offset are removed from the reader's table; the global
            // table is cleaned too only outside visiORB mode.
            if (reader != null) {
                reader.cleanIndirectionTable(indirection);
                if (!_visiORB)
                    reader.cleanFromGlobalIndirectionTable();
                readerPool.returnFieldReader(reader);
            }
            _indent--;
        }

    }


    public Serializable readValue(InputStream inputstream,
                                  int indirection,
                                  Class clz,
                                  String repId,
                                  RunTime runtime)
    {
        if (UtilImpl._debug) {
            if (clz != null)
                System.out.println("ValueHandlerImpl.readValue: clz = " + clz.getName());
            else
                System.out.println("ValueHandlerImpl.readValue: clz = null, repId = " + repId);
        }
        IntMap indirectionTable = null;
        // In visiORB mode the stream's nested indirection table is handed to every reader,
        // including the base-class readers.
        if (_visiORB) {
            indirectionTable = ((CDRInputStream)inputstream).getNestedIndirectionTable();
        }
        if (UtilImpl._alternativeMarshall &&
            ((CDRInputStream)inputstream).isAlternativeMappingOn()) {
            try {
                // Only when the expected class is known and is Throwable or one of its subclasses;
                // the codebase URL for class loading comes from the sender's CodeBase when one is
                // available.
                if (clz != null && (throwableClass == null ? (throwableClass =
                                               classForName("java.lang.Throwable")) : throwableClass)
                    .isAssignableFrom(clz)) {
                    String codebaseURL = null;
                    CodeBase codeBase = CodeBaseHelper.narrow(runtime);
                    if (codeBase != null)
                        codebaseURL = codeBase.implementation(repId);
                    int length = inputstream.read_long();
                    byte[] bytes = new byte[length];
                    inputstream.read_octet_array(bytes, 0, length);
                    // Classes in the stream are resolved with the input stream's class loader plus
                    // that codebase URL.
                    return (Serializable)toObject(bytes, codebaseURL,
                                                  ((com.mivotro.vbroker.CORBA.portable.InputStream)inputstream)
                                                  .getClassLoader());
                }
            } catch (Exception exception) {
                if (UtilImpl._debug)
                    exception.printStackTrace();
                throw new MARSHAL(exception.getMessage());
            }
        }
        FieldReader reader = null;
        try {
            _indent++;
            try {
                TypeDescriptor desc = null;
                // Stays true unless the local class is serializable, run-time code base support is
                // enabled, and verifyStructHash rejects the repository id against the local hash.
                // False means the sender's layout differs.
                boolean canUseFVD = true;

                if (clz != null) {
                    desc = TypeDescriptor.get(clz, true);
                    if (desc._serial && ImmutableStreamConfigImpl.isRTSCEnabled()) {
                        canUseFVD = RepIdFunctions.verifyStructHash(repId, desc._hashHexStr);
                    }
                }

                // a local class that doesn't match the sender's needs a run-time code base
                if ( (!canUseFVD) &&
                      runtime == null ) {
                    // Fails before anything is read, so the completion status is COMPLETED_NO,
                    // with a specific minor code.
                    throw new MARSHAL("ValueHandler.readValue: null CodeBasefor "
                                      + repId, MinorCodes.MISSING_RUN_TIME_CODE_BASE,
                                      CompletionStatus.COMPLETED_NO);
                }


                // get a run-time code base, if available
                FullValueDescription fvd = null;
                CodeBase codebase = null;
                // The sender's description is fetched only on a hash mismatch; with a matching
                // hash the local descriptor alone drives the read.
                if (runtime != null && ImmutableStreamConfigImpl.isRTSCEnabled()) {
                    codebase = CodeBaseHelper.narrow(runtime);

                    // get the full value description
                    if (!canUseFVD)
                        fvd =  codebase.meta(repId);
                }

                // When no class is given, it is loaded from the repository id through the stream's
                // class loader. The hash check above was skipped, so canUseFVD stays true on this
                // path.
                if (clz == null) {
                    try {
                        desc = TypeDescriptor.get(Util.loadClass(RepIdFunctions.fromRepId(repId),
                                                                 null,
                                                                 ((com.mivotro.vbroker.CORBA.portable.InputStream)inputstream).getClassLoader()), true);
                    } catch (Exception exception) {
                        if (UtilImpl._debug)
                            exception.printStackTrace();
                        throw new MARSHAL("Could not locate class for repository Id ["
                                          + repId + "]");
                    }
                }


                if (UtilImpl._warnLevel > 3)
                    desc.debugPrint();



                org.omg.CORBA_2_3.portable.InputStream istream =
                    (org.omg.CORBA_2_3.portable.InputStream)inputstream;
                // init receives the inverted flag, so the reader follows the FVD exactly when the
                // hashes disagreed.
                reader = readerPool.getFieldReader();
                reader.init(desc, indirection, istream, codebase,
                            !canUseFVD, fvd, indirectionTable);



                if (desc._external) {
                    ///////////////////////////
                    // EXTERNALIZABLE
                    ///////////////////////////
                    reader.callReadExternal();
                } else if (desc._array) {
                    // Array has been read by the Stream: otherwise indirection table will
                    // get out of sync

                } else if (desc._string) {


                } else
                // RTSC or no RST[C]
                    readThisValue(reader, codebase, fvd);

                if (UtilImpl._warnLevel > 0) {
                    if (reader._instance == null)
                        trace("readValue returning " + reader._instance, 2);
                    else
                        trace("readValue returning instance of " +
                              reader._instance.getClass(), 2);
                }

                // Apply the readResolve method, if there is one
                if (desc._readResolve != null)
                    return readResolve(reader._instance);
                else
                    return reader._instance;

            } catch (MARSHAL e) {
                traceException(e, 1);
                throw e;
            } catch (Exception e) {

                traceException(e, 1);

                throw new MARSHAL(e.getMessage());
            }
        } finally {
            // Cleanup always runs once a reader was borrowed, so a failed read still leaves its
            // indirection entries and pool slot released.
            if (reader != null) {
                reader.cleanIndirectionTable(indirection);
                if (!_visiORB)
                    reader.cleanFromGlobalIndirectionTable();
                readerPool.returnFieldReader(reader);
            }
            _indent--;
        }
    }


    /**
     * Reads the sender's base levels and then this level's fields by FVD, without a local instance
     * of this type.
     */
    private final void skipThisValueUseFVD(FieldReader reader, CodeBase codebase,
                                           FullValueDescription fvd)
        throws StreamCorruptedException,IOException, ClassNotFoundException
    {
        trace("skipThisValueUseFVD " + fvd.id, 1);

        // Only when the sender's description names a base value does a base level have to be
        // consumed first.
        if (!fvd.base_value.equals("")) {
            boolean canUseFVD = true;
            FullValueDescription baseFvd = null;
            TypeDescriptor td = null;
            Class clz = RepIdFunctions.classFromRepId(fvd.base_value);
            if (clz != null)
                td = TypeDescriptor.get(clz, true);
            // A locally loadable base class with a matching hash lets the base be read from the
            // local descriptor, so no remote meta call is made.
            if ( ( td != null &&
                    RepIdFunctions.verifyStructHash(fvd.base_value,
                                                    td._hashHexStr))) {
                // don't need the fvd
                canUseFVD = false;
            } else {
                baseFvd = codebase.meta(fvd.base_value);
            }

            FieldReader basereader = readerPool.getFieldReader();


            // The base reader shares this reader's instance, stream and indirection table.
            basereader.init(td, reader._instance, reader._stream, codebase,
                            canUseFVD, baseFvd, reader._indirectionTable);

            // Read the base value first, then the rest.
            readThisValue(basereader, codebase, baseFvd);

            readerPool.returnFieldReader(basereader);
        }

        trace("skipThisValueUseFVD: default read", 1);
        // Fields of this level are read according to the FVD given to the reader.
        reader.privateReadFields();
    }

    private final void readThisValue(FieldReader reader, CodeBase codebase,
                                     FullValueDescription fvd)
        throws StreamCorruptedException, IOException, ClassNotFoundException
    {
        // If object's type is of a serializable superclass, then that
        // superclass has to be read first.  If the value type does not
        // inherit from a serializable superclass, then reading this
        // type's own fields is enough.
        if (!reader._desc._serial)
            throw new NotSerializableException(reader._desc._fullName +
                                               " is not serializable");
        // Without an FVD, the local superclass chain is trusted and read recursively with FVD use
        // off.
        if ( (fvd == null) && (reader._desc._basevalue != null)) {
            FieldReader basereader = readerPool.getFieldReader();

            basereader.init(reader._desc._basevalue, reader._instance, reader._stream, codebase, false, null, reader._indirectionTable);

            readThisValue(basereader, codebase, null);

            readerPool.returnFieldReader(basereader);
        } else if ( (fvd != null) && !fvd.base_value.equals("")) {
            boolean canUseFVD = false;
            FullValueDescription baseFvd = null;
            if ( (reader._desc._basevalue == null
                  || !RepIdFunctions.verifyStructHash(fvd.base_value,
                                                      reader._desc._basevalue._hashHexStr))) {
                // the locally cached class description doesn't match,
                // so use the sender's full value description
                canUseFVD = true;
                baseFvd = codebase.meta(fvd.base_value);
            }
            FieldReader basereader = readerPool.getFieldReader();
            // Prefers the local base descriptor and otherwise tries to load the base class named
            // in the FVD.
            TypeDescriptor td = null;
            if (reader._desc._basevalue != null)
                td = reader._desc._basevalue;
            else {
                Class clz = RepIdFunctions.classFromRepId(fvd.base_value);
                if (clz != null)
                    td = TypeDescriptor.get(clz, true);
            }

            basereader.init(td, reader._instance,
                            reader._stream, codebase, canUseFVD, baseFvd, reader._indirectionTable);

            // Read the base value first, then the rest.
            readThisValue(basereader, codebase, baseFvd);

            readerPool.returnFieldReader(basereader);
        }

        // This level's own fields are read by the class's readObject if it has one, else by
        // defaultReadObject when the descriptor allows it, else by privateReadFields.
        if (reader._desc._readObject != null)
            reader.callReadObject();
        else if (reader._desc._defaultReader)
            reader.defaultReadObject();
        else
            reader.privateReadFields();
    }

    /**
     * Taken from the cached TypeDescriptor, so it matches the repository id that writeValue uses
     * for the same class.
     */
    public String getRMIRepositoryID(Class clz)
    {
        return TypeDescriptor.get(clz, true)._repId;
    }

    public boolean isCustomMarshaled(Class clz)
    {
        return TypeDescriptor.get(clz, true)._custom;
    }

    /**
     * No CodeBase object is provided here; callers needing code base operations use
     * getRunTimeCodeBaseDelegate instead.
     */
    public RunTime getRunTimeCodeBase()
    {
        throw new NO_IMPLEMENT();
    }

    public CodeBaseOperations getRunTimeCodeBaseDelegate() {
        if (codeBaseDlgt == null)
            codeBaseDlgt = new CodeBaseImpl();
        return codeBaseDlgt;
    }

    /**
     * A replacement that is not Serializable fails the cast and is reported as MARSHAL.
     */
    public Serializable writeReplace(Serializable inValue)
    {
        try {
            Serializable serializable = (Serializable)FieldWriter.replaceObject(inValue);
            if (UtilImpl._warnLevel > 3) {
                if (serializable == null)
                    trace("writeReplace returning " + serializable, 5);
                else
                    trace("writeReplace returning instance of " +
                          serializable.getClass(), 5);
            }
            return serializable;

        } catch (ClassCastException e) {
            throw new MARSHAL(e.getMessage() + " is not serializable");
        } catch (IOException e) {
            throw new MARSHAL(e.getMessage());
        }
    }

    /**
     * A resolved object that is not Serializable fails the cast and is reported as MARSHAL.
     */
    public Serializable readResolve(Serializable value)
    {
        try {
            Serializable serializable = (Serializable)FieldReader.resolveObject(value);
            if (UtilImpl._warnLevel > 3){
                if (serializable == null)
                    trace("readResolve returning " + serializable, 5);
                else
                    trace("readResolve returning instance of " +
                          serializable.getClass(), 5);
            }
            return serializable;
        } catch (ClassCastException e) {
            throw new MARSHAL(e.getMessage() + " is not serializable");
        } catch (IOException e) {
            throw new MARSHAL(e.getMessage());
        }
    }

    public void visiORB(boolean v) {
        _visiORB = v;
    }

    /**
     * A missing class becomes the unchecked NoClassDefFoundError, so callers need no checked
     * handler.
     */
    static Class classForName(String s)
    {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Lazily filled cache of the Throwable class, shared by writeValue and readValue.
     */
    static Class throwableClass;

    /**
     * ObjectInputStream that loads classes through the sender's codebase URL and a given class
     * loader, used to rebuild Throwables sent in the alternative mapping.
     */
    private static class LocalObjectInputStream extends ObjectInputStream
    {

        String codebase;
        ClassLoader loader;

        public LocalObjectInputStream(java.io.InputStream inputstream, String s,
                                      ClassLoader classloader)
            throws IOException, StreamCorruptedException
        {
            super(inputstream);
            codebase = s;
            loader = classloader;
        }

        // load classes through the given codebase and class loader
        protected Class resolveClass(ObjectStreamClass objectstreamclass)
            throws IOException, ClassNotFoundException
        {
            // Every class named in the stream is loaded through Util.loadClass with the stored
            // codebase and loader.
            return Util.loadClass(objectstreamclass.getName(), codebase, loader);
        }

    }

}
