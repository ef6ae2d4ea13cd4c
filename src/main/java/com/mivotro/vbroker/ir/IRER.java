/*
 * Turns error reports into CORBA system exceptions. A resource bundle maps each message key to an
 * exception class name, optionally followed by a comma and a minor code. The first constructed
 * instance reads it into two static tables. process then looks the key up, builds the exception
 * with the message, minor code and COMPLETED_NO, and throws it. Keys missing from the tables fall
 * back to INTERNAL with minor code 0. Reflection failures are passed to internalError instead of
 * being thrown.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.util.ErrorReporter;

import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.SystemException;

public final class IRER extends com.mivotro.vbroker.compiler.util.ErrorReporter
                                   implements java.io.Serializable {

    private static Hashtable exceptionMap;
    private static Hashtable minorCodes;
    /**
     * internalClass is still null while this runs, so the qualified forward reference loads
     * INTERNAL and also caches it in internalClass.
     */
    private static final Class DEFAULT_EXCEPTION_CLASS =
        IRER.internalClass == null ? 
               (IRER.internalClass = classForName("org.omg.CORBA.INTERNAL"))
            : IRER.internalClass;
    private static final Integer DEFAULT_MINOR_CODE =
        new Integer(0);
    private static final String propertiesFileName ="com.mivotro.vbroker.ir.IRERMap";
    
    static Class internalClass;
    static Class stringClass;
    static Class completionStatusClass;
    
    /**
     * A key with no bundle entry gets the default class, INTERNAL.
     */
    private final Class messageToException(String key) {
        Class result;
        result = (Class)exceptionMap.get(key);
        if (result!=null) return result;
        else return DEFAULT_EXCEPTION_CLASS;
    }

    /**
     * A key listed without a minor code, or not listed at all, gets minor code 0.
     */
    private final int messageToMinorCode(String key) {
        Integer result;
        result = (Integer)minorCodes.get(key);
        if (result!=null) return result.intValue();
        else return DEFAULT_MINOR_CODE.intValue();        
    }
    
    protected void process(String msg, int valueFlag, String key,
                           int severity, long verboseFlag, Object args[]) {
        // Reports whose valueFlag is 2, 3 or 4 return without throwing. Every other value leads to
        // a thrown exception or an internalError call.
        if (valueFlag!=2 && valueFlag!=3 && valueFlag!=4) {
            // In verbose mode the message and the current stack trace are printed before the
            // throw.
            if (_verbose) {
                System. out . println(msg);
                (new Exception()).printStackTrace();
            }
            try {
                // The constructor is looked up as (String, int, CompletionStatus). For example, a
                // key mapped to "org.omg.CORBA.BAD_PARAM,5" throws new BAD_PARAM(msg, 5,
                // COMPLETED_NO); reflection unboxes the Integer for the int parameter.
                throw (SystemException) messageToException(key).
                                        getConstructor(
                                   stringClass == null ? 
                                            (stringClass =
                                           classForName("java.lang.String")) 
                                          : stringClass,
                                   int.class,
                                   completionStatusClass == null ? 
                                          (completionStatusClass =
                             classForName("org.omg.CORBA.CompletionStatus")) 
                                          : completionStatusClass
                                                 ).newInstance(msg, 
                                                        new Integer(
                                                           messageToMinorCode(key)), 
                                                                CompletionStatus.COMPLETED_NO);
            } catch (NoSuchMethodException e) {
                internalError(e);
            } catch (IllegalAccessException e) {
                internalError(e);
            } catch (InstantiationException e) {
                internalError(e);
            } catch (InvocationTargetException e) {
                // Unwraps the exception so internalError sees the constructor's own failure rather
                // than the reflection wrapper.
                internalError(e.getTargetException());
            }
        }
    }

     /**
      * Each bundle value is split at its first comma. The part before it is loaded as a class, and
      * the part after it is parsed as an integer minor code; a value with no comma sets only the
      * class. The two local caches let keys with the same text share one Class and one Integer
      * object. Any failure, such as a missing bundle, an unknown class or a bad number, goes to
      * internalError.
      */
     private void fillLookupTables () {
        // The tables are assigned before reading, so after a failed load they stay non-null, keep
        // the entries read so far, and are not reloaded.
        exceptionMap = new Hashtable();
        minorCodes = new Hashtable();
        try {
            ResourceBundle bndl =
                ResourceBundle.getBundle(propertiesFileName);
            Hashtable exceptionClasses = new Hashtable();
            Hashtable intObjs = new Hashtable();
            String val, key, strippedVal;
            Enumeration keys = bndl.getKeys();
            while (keys.hasMoreElements() ) {
                 key = (String)keys.nextElement();
                 val = bndl.getString(key);
                 int semicolon = val.indexOf( ',' );
                 if( semicolon < 0 ) {
                     Class result = (Class)exceptionClasses.get(val);
                     if (result == null) {
                         result = Class.forName(val);
                         exceptionClasses.put(val, result);
                     }
                     exceptionMap.put(key, result);
                 } else {
                    strippedVal = val.substring(0, semicolon);
                    Class result = (Class)exceptionClasses.get(strippedVal);
                    if (result == null) {
                        result = Class.forName(strippedVal);
                        exceptionClasses.put(strippedVal, result);
                    }
                    exceptionMap.put(key, result);
                    strippedVal = val.substring(semicolon + 1);
                    Integer result2 = (Integer)intObjs.get(strippedVal);
                    if (result2 == null) {
                        result2 = Integer.valueOf(strippedVal);
                        intObjs.put(strippedVal, result2);
                    }
                    minorCodes.put(key, result2);
                }
            }
        }
        catch (Exception e) {
            internalError(e);
        }
    }

    /**
     * Takes message translations and the verbose flag from the given reporter. The lookup tables
     * are filled only on the first construction, because they are static.
     */
    public IRER(ErrorReporter er) {
        super(er.getMessageTranslations());
        _multipleMessagesPerLine = true;
        _verbose = er._verbose;
        if (exceptionMap == null || minorCodes == null)
            fillLookupTables();
    }

    /**
     * Rethrows ClassNotFoundException as an unchecked NoClassDefFoundError, so this can be called
     * inside field initializers and expressions.
     */
    static Class classForName(String className) {
        try {
                return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
