/*
 * Implements the RMI-IIOP utility delegate. It converts exceptions between RMI and CORBA forms,
 * writes and reads Java values as CORBA Any values or abstract interfaces, finds and tracks ties
 * for exported remote objects, and loads classes by name. Class initialization reads the vbroker.*
 * system properties, preloads a cache of common JDK classes and builds the exception tables, so
 * these are ready before any instance method runs. Exception conversion is driven by tables: the
 * RMI_TO_CORBA triples serve both directions through a private minor-code range, and CORBA_TO_RMI
 * and the UNKNOWNINFO tables cover the rest. Ties come from a per-instance target-to-tie Hashtable
 * filled by registerTarget, with a reflective lookup of tie classes by interface name as the
 * fallback in writeRemoteObject.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.util.FieldDescriptor;
import com.mivotro.vbroker.util.JavaVM;
import com.mivotro.vbroker.util.RMISecurityManager;
import com.mivotro.vbroker.util.TypeDescriptor;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RMIClassLoader;
import java.util.HashMap;
import java.util.Hashtable;

import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.AbstractBaseHelper;
import org.omg.CORBA.Any;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Vbroker implementation of the rmi-iiop delegate for javax.rmi.CORBA.Util.
 */

public final class UtilImpl implements javax.rmi.CORBA.UtilDelegate
{
   /**
    * Threshold for trace and traceException. Its initializer runs before the static block below,
    * which replaces it with the value of vbroker.rmi.warn.
    */
   static int     _warnLevel             = Integer.MIN_VALUE;

   /**
    * When set from vbroker.rmi.debug, the conversion and loading paths print their inputs and
    * swallowed stack traces to standard output.
    */
   static boolean _debug;
   static boolean _inited;
   protected static final boolean _alternativeMarshall;
   /**
    * Gates the RMIClassLoader step at the end of _loadClass; while it is false, that step is
    * skipped and loading ends in ClassNotFoundException.
    */
   final static boolean _jdkCPUBug;

   /**
    * Read once at class load, so later changes to the property are not seen; _getCodebase returns
    * it when asked for a null class.
    */
   final static String _localCodebase    = java.lang.System.getProperty( "java.rmi.server.codebase" );
   /**
    * The default "true" applies when the property is unset; while true, _loadClass ignores any
    * remote codebase it is given.
    */
   final static boolean _useCodebaseOnly = "true".equalsIgnoreCase(System.getProperty("java.rmi.server.useCodebaseOnly",
									    "true"));
  
   /**
    * Filled once by loadRTClasses during static initialization and afterwards only read by
    * _loadClass, keyed by Class.getName strings.
    */
   private static com.mivotro.vbroker.util.UnGuardedHashtable _rtLoadedClassCache;

   /**
    * Set either explicitly through orb(ORB) or lazily by orb() on first use.
    */
   static org.omg.CORBA.ORB _orb         = null;

   private static Object orbmutex        = new Object();   

   static 
   {
      int warnLevel = 0;
      String value = "";

      // verify if we are to show more stuff
      value = java.lang.System.getProperty( "vbroker.rmi.warn", "-1" );	
      // The default -1 is below every trace level used here (2 and 3), so tracing stays off unless
      // the property is set; a non-numeric value makes parseInt throw, and the class then fails to
      // initialize.
      warnLevel = Integer.parseInt(value);
      _warnLevel = warnLevel;

      _debug = Boolean.getBoolean("vbroker.rmi.debug");

      value = java.lang.System.getProperty( "vbroker.orb.jdkCPUBug", "true");
      // Boolean.valueOf is true only for "true", ignoring case, so the default keeps the
      // RMIClassLoader fallback in _loadClass enabled.
      _jdkCPUBug = Boolean.valueOf(value).booleanValue();

      //
      // Value type alternative mapping is OFF by default. Setting vbroker.rmi.alternativeMarshall to true enables
      // the alternative mapping
      //
      value = java.lang.System.getProperty( "vbroker.rmi.alternativeMarshall", "false");
      _alternativeMarshall = Boolean.valueOf(value).booleanValue();

      // Runs before the class-holder fields further down are reached in textual order; because
      // those fields have no initializers, the Class objects stored in them here are not reset
      // afterwards.
      loadRTClasses();
    
      // set TTL for InetAddress cache to be infinity by default unless it is specified otherwise. 
      // if got security exception, just ignore it.
      java.security.AccessController.doPrivileged (new java.security.PrivilegedAction() {
            public Object run () {
                // Running inside doPrivileged checks setProperty against this class's own
                // permissions rather than those of every caller. The TTL is only set when no value
                // was supplied, and any exception, including a SecurityException, is dropped.
                try { if (java.lang.System.getProperty("sun.net.inetaddr.ttl") == null) 
			java.lang.System.setProperty("sun.net.inetaddr.ttl", Integer.toString(-1));
                } catch (Throwable t) {} //ignore any runtimeException
                return null;
          }
      });
   }
   
   /**
    * Replaces the ORB that orb() hands out. No lock is taken, so a call made after lazy creation
    * simply swaps the instance.
    */
   public static void orb(org.omg.CORBA.ORB orb)
   {
      _orb = orb;	
   }
   
   private static void loadRTClasses()
   {
     _rtLoadedClassCache = new com.mivotro.vbroker.util.UnGuardedHashtable();

     // Each entry reuses the holder field if it is already set, and otherwise loads the class with
     // classForName and stores it; a missing class throws NoClassDefFoundError out of static
     // initialization. Keys use Class.getName form; for example String[] is keyed
     // "[Ljava.lang.String;", so _loadClass can match names given in that same form.
     _rtLoadedClassCache.put("java.lang.Integer", integerClass == null  ? (integerClass = classForName("java.lang.Integer")) : integerClass);
     _rtLoadedClassCache.put("java.lang.Double", doubleClass == null    ? (doubleClass = classForName("java.lang.Double")) : doubleClass);
     _rtLoadedClassCache.put("java.lang.Short", shortClass == null      ? (shortClass = classForName("java.lang.Short")) : shortClass);

     _rtLoadedClassCache.put("java.lang.Float", floatClass == null      ? (floatClass = classForName("java.lang.Float")) : floatClass);
     _rtLoadedClassCache.put("java.lang.Character", characterClass == null ? (characterClass = classForName("java.lang.Character")) : characterClass);
     _rtLoadedClassCache.put("java.util.ArrayList", arrayListClass == null ? (arrayListClass = classForName("java.util.ArrayList")) : arrayListClass);
     _rtLoadedClassCache.put("java.util.BitSet", bitSetClass == null    ? (bitSetClass = classForName("java.util.BitSet")) : bitSetClass);
     _rtLoadedClassCache.put("java.util.Date", dateClass == null        ? (dateClass = classForName("java.util.Date")) : dateClass);

     _rtLoadedClassCache.put("java.util.GregorianCalendar", gregorianCalendarClass == null ? (gregorianCalendarClass = classForName("java.util.GregorianCalendar")) : gregorianCalendarClass);
     _rtLoadedClassCache.put("java.util.HashMap", hashMapClass == null  ? (hashMapClass = classForName("java.util.HashMap")) : hashMapClass);
     _rtLoadedClassCache.put("java.util.HashSet", hashSetClass == null  ? (hashSetClass = classForName("java.util.HashSet")) : hashSetClass);
     _rtLoadedClassCache.put("java.util.LinkedList", linkedListClass == null ? (linkedListClass = classForName("java.util.LinkedList")) : linkedListClass);
     _rtLoadedClassCache.put("java.util.Locale", localeClass == null    ? (localeClass = classForName("java.util.Locale")) : localeClass);

     _rtLoadedClassCache.put("java.util.Properties", propertiesClass == null ? (propertiesClass = classForName("java.util.Properties")) : propertiesClass);
     _rtLoadedClassCache.put("java.util.Random", randomClass == null    ? (randomClass = classForName("java.util.Random")) : randomClass);
     _rtLoadedClassCache.put("java.util.Stack", stackClass == null      ? (stackClass = classForName("java.util.Stack")) : stackClass);
     _rtLoadedClassCache.put("java.util.SimpleTimeZone", simpleTimeZoneClass == null ? (simpleTimeZoneClass = classForName("java.util.SimpleTimeZone")) : simpleTimeZoneClass);
     _rtLoadedClassCache.put("java.util.TreeMap", treeMapClass == null  ? (treeMapClass = classForName("java.util.TreeMap")) : treeMapClass);

     _rtLoadedClassCache.put("java.util.TreeSet", treeSetClass == null  ? (treeSetClass = classForName("java.util.TreeSet")) : treeSetClass);
     _rtLoadedClassCache.put("java.util.Vector", vectorClass == null    ? (vectorClass = classForName("java.util.Vector")) : vectorClass);
     _rtLoadedClassCache.put("java.lang.String", stringClass == null    ? (stringClass = classForName("java.lang.String")) : stringClass);
     _rtLoadedClassCache.put("org.omg.CORBA.WStringValueHelper",wStringValueHelperClass == null    ? (wStringValueHelperClass = classForName("org.omg.CORBA.WStringValueHelper")) : wStringValueHelperClass);

     _rtLoadedClassCache.put("[Ljava.lang.Integer;", integerArrayClass == null  ? (integerArrayClass = classForName("[Ljava.lang.Integer;")) : integerArrayClass);
     _rtLoadedClassCache.put("[Ljava.lang.Double;", doubleArrayClass == null    ? (doubleArrayClass = classForName("[Ljava.lang.Double;")) : doubleArrayClass);
     _rtLoadedClassCache.put("[Ljava.lang.Short;", shortArrayClass == null      ? (shortArrayClass = classForName("[Ljava.lang.Short;")) : shortArrayClass);

     _rtLoadedClassCache.put("[Ljava.lang.Float;", floatArrayClass == null      ? (floatArrayClass = classForName("[Ljava.lang.Float;")) : floatArrayClass);
     _rtLoadedClassCache.put("[Ljava.lang.Character;", characterArrayClass == null ? (characterArrayClass = classForName("[Ljava.lang.Character;")) : characterArrayClass);
     _rtLoadedClassCache.put("[Ljava.util.ArrayList;", arrayListArrayClass == null ? (arrayListArrayClass = classForName("[Ljava.util.ArrayList;")) : arrayListArrayClass);
     _rtLoadedClassCache.put("[Ljava.util.BitSet;", bitSetArrayClass == null    ? (bitSetArrayClass = classForName("[Ljava.util.BitSet;")) : bitSetArrayClass);
     _rtLoadedClassCache.put("[Ljava.util.Date;", dateArrayClass == null        ? (dateArrayClass = classForName("[Ljava.util.Date;")) : dateArrayClass);

     _rtLoadedClassCache.put("[Ljava.util.GregorianCalendar;", gregorianCalendarArrayClass == null ? (gregorianCalendarArrayClass = classForName("[Ljava.util.GregorianCalendar;")) : gregorianCalendarArrayClass);
     _rtLoadedClassCache.put("[Ljava.util.HashMap;", hashMapArrayClass == null  ? (hashMapArrayClass = classForName("[Ljava.util.HashMap;")) : hashMapArrayClass);
     _rtLoadedClassCache.put("[Ljava.util.HashSet;", hashSetArrayClass == null  ? (hashSetArrayClass = classForName("[Ljava.util.HashSet;")) : hashSetArrayClass);
     _rtLoadedClassCache.put("[Ljava.util.LinkedList;", linkedListArrayClass == null ? (linkedListArrayClass = classForName("[Ljava.util.LinkedList;")) : linkedListArrayClass);
     _rtLoadedClassCache.put("[Ljava.util.Locale;", localeArrayClass == null    ? (localeArrayClass = classForName("[Ljava.util.Locale;")) : localeArrayClass);

     _rtLoadedClassCache.put("[Ljava.util.Properties;", propertiesArrayClass == null ? (propertiesArrayClass = classForName("[Ljava.util.Properties;")) : propertiesArrayClass);
     _rtLoadedClassCache.put("[Ljava.util.Random;", randomArrayClass == null    ? (randomArrayClass = classForName("[Ljava.util.Random;")) : randomArrayClass);
     _rtLoadedClassCache.put("[Ljava.util.Stack;", stackArrayClass == null      ? (stackArrayClass = classForName("[Ljava.util.Stack;")) : stackArrayClass);
     _rtLoadedClassCache.put("[Ljava.util.SimpleTimeZone;", simpleTimeZoneArrayClass == null ? (simpleTimeZoneArrayClass = classForName("[Ljava.util.SimpleTimeZone;")) : simpleTimeZoneArrayClass);
     _rtLoadedClassCache.put("[Ljava.util.TreeMap;", treeMapArrayClass == null  ? (treeMapArrayClass = classForName("[Ljava.util.TreeMap;")) : treeMapArrayClass);

     _rtLoadedClassCache.put("[Ljava.util.TreeSet;", treeSetArrayClass == null  ? (treeSetArrayClass = classForName("[Ljava.util.TreeSet;")) : treeSetArrayClass);
     _rtLoadedClassCache.put("[Ljava.util.Vector;", vectorArrayClass == null    ? (vectorArrayClass = classForName("[Ljava.util.Vector;")) : vectorArrayClass);
     _rtLoadedClassCache.put("[Ljava.lang.String;", stringArrayClass == null    ? (stringArrayClass = classForName("[Ljava.lang.String;")) : stringArrayClass);
    
   }


   /**
    * Uses double-checked creation under orbmutex, so concurrent first callers create only one ORB.
    * Activating the root POA manager lets objects activated on that POA receive requests.
    */
   protected static org.omg.CORBA.ORB orb()
   {
      if (_orb == null)
      {
         synchronized (orbmutex) 
         {
            if (_orb == null) 
            {
               String[] args = {};
               _orb = org.omg.CORBA.ORB.init(args, null);
            
               // activate the root POA manager; a failure (e.g. no RootPOA) is ignored
               try 
               {
	          org.omg.CORBA.Object obj = _orb.resolve_initial_references("RootPOA");
                 
                  org.omg.PortableServer.POA poa = org.omg.PortableServer.POAHelper.narrow(obj);
                  poa.the_POAManager().activate();
               }
               catch (Exception e)
               {
		  if (_debug)
		    e.printStackTrace();  
               }
            }
         }
      }
      return _orb;
   }

   /**
    * Prints msg to standard output, indented by _indent spaces, only when _warnLevel is at least
    * level; at the default of -1 nothing is printed.
    */
   private static final void trace( String msg, int level )
   {
      if ( _warnLevel >= level )
      {
         for ( int i=0; i < _indent; i++ )
            System.out.print( ' ' );

         System.out.println( msg );
      }
   }
   
   /**
    * Uses the same threshold rule for stack traces; getClassLoaderOnStack calls it with level 2.
    */
   private static final void traceException( Throwable t, int level )
   {
      if ( _warnLevel >= level )
         t.printStackTrace();
   }

    /**
     * Looks up the public constructor whose parameter types are exactly sig and invokes it with
     * args. Any lookup or construction failure becomes an Error carrying the cause's toString, and
     * a constructor that itself throws has that exception's stack trace printed first, so callers
     * never see a checked exception.
     */
    private final static Object newInstance( Class c,
                                      Class [] sig,
                                      Object [] args ) 
   {
      java.lang.reflect.Constructor constructor;
      try 
      {
	  constructor = c.getConstructor( sig );
      } 
      catch ( Exception e ) 
      {
          throw new Error(e.toString());
      }
      
      Object retval;
      try 
      {
         retval = constructor.newInstance( args );
      } 
      catch ( java.lang.reflect.InvocationTargetException ee ) 
      {
         ee.getTargetException().printStackTrace();
         throw new Error(ee.getTargetException().toString());
      }
      catch ( Exception e ) 
      {
           throw new Error(e.toString());
      }
      return retval;
   }
   
   private static int _indent = 0;

   /**
    * Take an arbitrary <code>RemoteException</code> originating
    * from an RMI implementation and run through a mapping to
    * determine which <code>SystemException</code> it corresponds to.
    * @return the mapped <code>SystemException</code>
    */
   public static final SystemException mapRmiException(RemoteException ex)
   {
      if (_debug) 
      {
	  System.out.println("Util.convert: " + ex);
	  ex.printStackTrace(System.out);      
      }

      Class clz;
      // Entries are scanned as triples (RMI class, CORBA class, minor) in order, and the first RMI
      // class that ex is an instance of wins. For example, NoSuchObjectException matches the
      // second triple and yields OBJECT_NOT_EXIST with minor RMI_OFFSET + 1 and COMPLETED_MAYBE.
      // If the matching triple has no CORBA class, the loop stops and the UnknownException
      // fallback is returned, without trying later triples.
      for (int i = 0; i < RMI_TO_CORBA.length; i += 3)
      {
	 // entries may be null due to missing Tx Service classes
	 if ((clz = (Class)RMI_TO_CORBA[i]) != null)
	 {
            // if (RemoteException *) instanceof (RMI_TO_CORBA[i])
            if (clz.isAssignableFrom(ex.getClass()))
            {
	       // need to check if this exists, due to missing jars/classes
	       if ((clz = (Class)RMI_TO_CORBA[i + 1]) != null)
	       {
	          // This minor code lets _mapSystemException pick the same triple on the way back and
	          // restore the exact RMI class. TransactionRolledbackException and RollbackException
	          // both map to TRANSACTION_ROLLEDBACK, but they keep distinct minors, RMI_OFFSET + 6
	          // and RMI_OFFSET + 7.
	          Integer minor = (Integer)RMI_TO_CORBA[i + 2];
	          return (SystemException)newInstance(clz,
                                         new  Class[] { stringClass == null  ? (stringClass = classForName("java.lang.String")) : stringClass,
							int.class,
							completionStatusClass == null ? (completionStatusClass = classForName("org.omg.CORBA.CompletionStatus")) : completionStatusClass
						       },
						                  new Object[] { ex.getMessage(),
							    minor,
							    CompletionStatus.COMPLETED_MAYBE
							       });
               }
               break;
	    }
	 }
      }
   
      // here if no mapping
      return new org.omg.CORBA.portable.UnknownException(ex);
   }

   /**
    * No exception version.
    */
   private final static Class privateLoadClass(String clz)
   {
      // Swallows every Throwable from Class.forName, so a class absent from the classpath, such as
      // a javax.transaction type, leaves null in its table slot instead of failing class
      // initialization.
      Class c = null;

      try
      {
        c = Class.forName(clz);
      }
      catch (Throwable t2)
      {
      }

      return c;
   }

   /**
    * Works in two stages. A minor code inside the private range selects an RMI_TO_CORBA triple
    * directly; otherwise the first CORBA_TO_RMI pair whose CORBA class ex is an instance of
    * decides. Anything else becomes a plain RemoteException. In every case the original exception
    * is kept in detail.
    */
   private final static RemoteException _mapSystemException(SystemException ex)
   {
      if (_debug) 
      {      
	  System.out.println("Util.convert: " + ex);
	  ex.printStackTrace(System.out);
      }

      // Takes the simple class name; for example "org.omg.CORBA.MARSHAL" gives "MARSHAL", which
      // appears in messages of the form "CORBA MARSHAL <minor>[<message>]".
      String sName = ex.getClass().getName().substring(ex.getClass().getName().lastIndexOf(".") + 1);

      Class clz;
      // first, if it is our internal exception, convert
      if ((ex.minor >= RMI_OFFSET) && (ex.minor <= (RMI_OFFSET + RMI_MAX_OFFSET)))
      {
	 // For example, minor RMI_OFFSET + 1 gives iOff 3, which is the NoSuchObjectException slot of
	 // RMI_TO_CORBA. Only the RMI column of the triple is used here.
	 int iOff = (ex.minor - RMI_OFFSET) * 3;

	 ex.minor = 0;  // reset the minor code

         clz = (Class)RMI_TO_CORBA[iOff];

	 // null means we didn't find a class to use
         if (clz == null)
	    clz = remoteExceptionClass == null ? (remoteExceptionClass = classForName("java.rmi.RemoteException")) : remoteExceptionClass;

	 // Built through newInstance with a single String argument, so a target class without that
	 // constructor surfaces as an Error.
	 RemoteException rex = (RemoteException)newInstance(
             clz, 
             new  Class[] { stringClass == null  ? (stringClass = classForName("java.lang.String")) : stringClass }, 
             new Object[] { "CORBA" + " " + sName + " " + ex.minor + "["+ex.getMessage()+"]" });

	 rex.detail = ex;
	 return rex;
      }
      
      // Pairs (CORBA class, RMI class) are scanned in order. For example, a COMM_FAILURE whose
      // minor lies outside the private range becomes a MarshalException with the message "CORBA
      // COMM_FAILURE <minor>[...]".
      for (int i = 0; i < CORBA_TO_RMI.length; i += 2)
      {
         if (((Class)CORBA_TO_RMI[i]).isAssignableFrom(ex.getClass()))
         {
            clz = (Class)CORBA_TO_RMI[i + 1];

	    // null means we didn't find a class to use
            if (clz == null)
		  clz = remoteExceptionClass == null  ? (remoteExceptionClass = classForName("java.rmi.RemoteException")) : remoteExceptionClass;
        
 	    RemoteException rex = (RemoteException)newInstance(
                clz,
                new  Class[] { stringClass == null  ? (stringClass = classForName("java.lang.String")) : stringClass }, 
                new Object[] { "CORBA" + " " + sName + " " + ex.minor + "[" + ex.getMessage() + "]" });
	    rex.detail = ex;
	    return rex;
         }
      }

      // No rule matched, so the message is simply ex.toString().
      RemoteException rex = new RemoteException(ex.toString());
      rex.detail = ex;
      return rex;
   }

   /**
    * Base of the minor-code range this class assigns to converted exceptions: minor RMI_OFFSET + k
    * names the k-th triple of RMI_TO_CORBA, which starts at array index 3k.
    */
   private final static int RMI_OFFSET = 0xCAFEBABE;

   /**
    * Ten triples. Their order sets both the precedence in mapRmiException and the meaning of each
    * minor code, so inserting an entry in the middle shifts every later minor, and the last
    * entry's minor must remain RMI_OFFSET plus the triple count minus one to pass the check below.
    */
   private final static Object[] RMI_TO_CORBA =        
   {  
      privateLoadClass("java.rmi.AccessException"),
      privateLoadClass("org.omg.CORBA.NO_PERMISSION"),
      new Integer(RMI_OFFSET),

      privateLoadClass("java.rmi.NoSuchObjectException"),
      privateLoadClass("org.omg.CORBA.OBJECT_NOT_EXIST"),
      new Integer(RMI_OFFSET + 1),

      privateLoadClass("javax.transaction.HeuristicCommitException"),
      privateLoadClass("org.omg.CosTransactions.HeuristicCommit"),
      new Integer(RMI_OFFSET + 2),

      privateLoadClass("javax.transaction.NotSupportedException"),
      privateLoadClass("org.omg.CosTransactions.SubtransactionsUnavailable"),
      new Integer(RMI_OFFSET + 3),

      privateLoadClass("javax.transaction.InvalidTransactionException"),
      privateLoadClass("org.omg.CORBA.INVALID_TRANSACTION"),
      new Integer(RMI_OFFSET + 4),

      privateLoadClass("javax.transaction.TransactionRequiredException"),
      privateLoadClass("org.omg.CORBA.TRANSACTION_REQUIRED"),
      new Integer(RMI_OFFSET + 5),

      privateLoadClass("javax.transaction.TransactionRolledbackException"),
      privateLoadClass("org.omg.CORBA.TRANSACTION_ROLLEDBACK"),
      new Integer(RMI_OFFSET + 6),

      privateLoadClass("javax.transaction.RollbackException"),
      privateLoadClass("org.omg.CORBA.TRANSACTION_ROLLEDBACK"),
      new Integer(RMI_OFFSET + 7),

      privateLoadClass("javax.transaction.HeuristicMixedException"),
      privateLoadClass("org.omg.CosTransactions.HeuristicMixed"),
      new Integer(RMI_OFFSET + 8),

      privateLoadClass("javax.transaction.HeuristicRollbackException"),
      privateLoadClass("org.omg.CosTransactions.HeuristicRollback"),
      new Integer(RMI_OFFSET + 9)
   };

   /**
    * With the ten triples above, 30 entries divided by 3 gives 10.
    */
   private final static int RMI_MAX_OFFSET = RMI_TO_CORBA.length / 3;

   /**
    * For example, the last minor RMI_OFFSET + 9 gives 9 + 1 = 10, which equals RMI_MAX_OFFSET; any
    * mismatch aborts class initialization with an Error.
    */
   static 
   {
      // sanity check - make sure we have the correctly configured number of entries
      if (RMI_MAX_OFFSET != (((Integer)RMI_TO_CORBA[RMI_TO_CORBA.length - 1]).intValue() - RMI_OFFSET + 1))
         throw new Error("Invalid RMI offsets");
   }

   // these are used when we do not have an internal translation
   private final static Object[] CORBA_TO_RMI =
   {
      privateLoadClass("org.omg.CORBA.BAD_PARAM"),
      privateLoadClass("java.rmi.MarshalException"),

      privateLoadClass("org.omg.CORBA.COMM_FAILURE"),
      privateLoadClass("java.rmi.MarshalException"),

      privateLoadClass("org.omg.CORBA.INV_OBJREF"),
      privateLoadClass("java.rmi.NoSuchObjectException"),

      privateLoadClass("org.omg.CORBA.MARSHAL"),
      privateLoadClass("java.rmi.MarshalException"),

      privateLoadClass("org.omg.CORBA.NO_PERMISSION"),
      privateLoadClass("java.rmi.AccessException"),

      privateLoadClass("org.omg.CORBA.OBJECT_NOT_EXIST"),
      privateLoadClass("java.rmi.NoSuchObjectException"),

      privateLoadClass("org.omg.CORBA.TRANSACTION_REQUIRED"),
      privateLoadClass("javax.transaction.TransactionRequiredException"),

      privateLoadClass("org.omg.CORBA.TRANSACTION_ROLLEDBACK"),
      privateLoadClass("javax.transaction.TransactionRolledbackException"),

      privateLoadClass("org.omg.CORBA.INVALID_TRANSACTION"),
      privateLoadClass("javax.transaction.InvalidTransactionException"),
   };


   /**
    * Pairs (thrown type, RMI wrapper type) are checked in order by _wrapException. Error comes
    * first because index 0 is treated as the rule that needs the (String, Error) constructor. In
    * this Java 1.1 table a RuntimeException is wrapped in ServerRuntimeException.
    */
   private final static Object[] UNKNOWNINFO_TO_JAVA1RMI =
   {
      UtilImpl.errorClass == null ? (UtilImpl.errorClass = classForName("java.lang.Error")) : UtilImpl.errorClass,
      UtilImpl.serverErrorClass == null  ? (UtilImpl.serverErrorClass = classForName("java.rmi.ServerError")) : UtilImpl.serverErrorClass,

      UtilImpl.remoteExceptionClass  == null ? (UtilImpl.remoteExceptionClass  = classForName("java.rmi.RemoteException")) : UtilImpl.remoteExceptionClass,
      UtilImpl.serverExceptionClass  == null ? (UtilImpl.serverExceptionClass  = classForName("java.rmi.ServerException")) : UtilImpl.serverExceptionClass,

      UtilImpl.runtimeExceptionClass == null ? (UtilImpl.runtimeExceptionClass = classForName("java.lang.RuntimeException")) : UtilImpl.runtimeExceptionClass,
      UtilImpl.serverRuntimeExceptionClass == null ? (UtilImpl.serverRuntimeExceptionClass = classForName("java.rmi.ServerRuntimeException")) : UtilImpl.serverRuntimeExceptionClass,
   };

   /**
    * The same layout as UNKNOWNINFO_TO_JAVA1RMI, but a RuntimeException maps to ServerException
    * here.
    */
   private final static Object[] UNKNOWNINFO_TO_JAVA2RMI =
   {
      UtilImpl.errorClass  == null ? (UtilImpl.errorClass  = classForName("java.lang.Error")) : UtilImpl.errorClass,
      UtilImpl.serverErrorClass == null ? (UtilImpl.serverErrorClass = classForName("java.rmi.ServerError")) : UtilImpl.serverErrorClass,

      UtilImpl.remoteExceptionClass == null ? (UtilImpl.remoteExceptionClass = classForName("java.rmi.RemoteException")) : UtilImpl.remoteExceptionClass,
      UtilImpl.serverExceptionClass == null ? (UtilImpl.serverExceptionClass = classForName("java.rmi.ServerException")) : UtilImpl.serverExceptionClass,

      UtilImpl.runtimeExceptionClass == null ? (UtilImpl.runtimeExceptionClass = classForName("java.lang.RuntimeException")) : UtilImpl.runtimeExceptionClass,
      UtilImpl.serverExceptionClass == null ? (UtilImpl.serverExceptionClass = classForName("java.rmi.ServerException")) : UtilImpl.serverExceptionClass,
   };







   /**
    * When the stream's alternative mapping is on, o is written as an abstract interface; otherwise
    * it is wrapped in an Any typed from its TypeDescriptor and written with write_any. The stream
    * is cast to CDROutputStream, so a stream of another type fails with ClassCastException.
    */
   private static final void _writeAny( OutputStream os, Object o )
   {
      if (((CDROutputStream)os).isAlternativeMappingOn())       
      {
         ((org.omg.CORBA_2_3.portable.OutputStream) os).write_abstract_interface(o);
      }
      else   
      {
        ORB orb = os.orb();
        Any an  = orb.create_any();

        TypeDescriptor td = TypeDescriptor.get( o == null ? null : o.getClass(), true );
        
        if ( _warnLevel > 3 )
        {
            System.out.println( "In _writeAny, desc is:" );

            if ( o != null )
               td.debugPrint();
            else
               System.out.println( td.getClass() + " for null object" ); 
        }

        TypeCode tc = td._typeCode;

        /*
         * If o is null and capability 16 of the given stream is not
         * enabled, write a null typecode without an element.
         */
        if ((o == null) && (!((CDROutputStream)os).streamConfig().getCapabilities().isEnabled(16)))
        {
          an.type(orb.get_primitive_tc(TCKind.tk_null));
        }
        else
        {
           // IDL entities are inserted as values with their descriptor's type code whatever its
           // kind. Other objects are dispatched by kind; for example, a tk_string type code sends
           // o through insert_string, and any kind not listed falls through to insert_Value.
           if ( td._corbaIdlEntity )  
              an.insert_Value( (Serializable)o, tc );
           else
           {
              switch( tc.kind().value() ) 
              {
                 case TCKind._tk_objref    : 
                    an.insert_Object( (org.omg.CORBA.Object) o, tc ); 
                    break;
                 case TCKind._tk_any       :  
                    an.insert_any( (Any) o ); 
                    break;
                 case TCKind._tk_string   :
                    an.insert_string( (String)o );
                    break;
                 case TCKind._tk_abstract_interface:
                    // The Any carries an abstract-interface type and the object o itself.
                    AbstractBaseHelper.insert( an, o );
                    break;
                                               
                 default:
                    an.insert_Value( (Serializable)o, tc );
                    break;
              }
           }
        }

        if ( _warnLevel >= 3 )
        {
           try // try to avoid eventual stack overflow due to recursivity
           {
              trace("Writing any: " + an, 3);
           }
           catch (StackOverflowError sto) {}        
        }
        // write an any to the os
        os.write_any( an );
      }
   }
   
   /**
    * Mirrors _writeAny. With the alternative mapping on, an abstract interface is read. Otherwise
    * an Any is read and unpacked by its type-code kind: tk_null yields null, object references
    * come back as CORBA objects, and every unlisted kind goes through extract_Value.
    */
   private static final Object _readAny( InputStream is )
   {
      if (((CDRInputStream)is).isAlternativeMappingOn())       
      {
         return ((org.omg.CORBA_2_3.portable.InputStream) is).read_abstract_interface();
      }
      else   
      {
         is.orb();
        
         // read an any from the is
         Any an = is.read_any();
         Object value = null;

         if ( _warnLevel >= 3 )
         {
            try
            {
              trace("Read any:" + an, 3);
            }
            catch (StackOverflowError sto) {}
         }

         TypeCode tc = an.type();
         try {
            tc.id();
         }
         catch (BadKind bk) {}
         
  
         switch ( tc.kind().value() ) 
         {
            case TCKind._tk_null      : value = null; break;
            case TCKind._tk_objref    : value = an.extract_Object(); break;
            case TCKind._tk_any       : value = an.extract_any(); break;
            case TCKind._tk_string    : value = an.extract_string(); break;
            case TCKind._tk_abstract_interface : value = AbstractBaseHelper.extract( an ); break;
            default:
               value = an.extract_Value();
               break;
         }

         return value;
      }
   }
   
   /**
    * SystemExceptions are handed to _mapSystemException; every other throwable is matched against
    * the UNKNOWNINFO rule table for the running Java level. For example, on Java 2 an
    * IllegalStateException matches the RuntimeException rule at index 4 and becomes
    * ServerException("RMI IllegalStateException [msg]").
    */
   private final static RemoteException _wrapException(Throwable e)
   {
      if (_debug) 
      {
	  System.out.println("UtilImpl._wrapException: " + e);
	  e.printStackTrace(System.out);
      }
      
      if (e instanceof SystemException)
         return _mapSystemException((SystemException)e);

      String sName = e.getClass().getName().substring(e.getClass().getName().lastIndexOf(".") + 1);
      Object ruleset[] = UNKNOWNINFO_TO_JAVA2RMI;

      if (JavaVM.isJava1_1())
         ruleset = UNKNOWNINFO_TO_JAVA1RMI;
      
      // Steps through the table in pairs. Index 0 is the Error rule, so i == 0 below identifies
      // it, and the Error itself is passed to the (String, Error) constructor.
      for (int i =0; i < ruleset.length; i +=2)
      {
         if (((Class)ruleset[i]).isAssignableFrom(e.getClass()))
         {
            Class clz = (Class)ruleset[i + 1];

            // null means we didn't find a class to use
            if (clz == null)
		  clz = remoteExceptionClass == null ? (remoteExceptionClass = classForName("java.rmi.RemoteException")) : remoteExceptionClass;

            // handle first rule specially - Error
            if (i == 0)
               return (RemoteException)newInstance(
                 clz,
                 new  Class[] { stringClass == null  ? (stringClass = classForName("java.lang.String")) :stringClass,
			       errorClass == null ? (errorClass = classForName("java.lang.Error")) : errorClass},
                 new Object[] { "RMI" + " " + sName + " [" + e.getMessage() + "]",
			      (Error)e });
            else
               return (RemoteException)newInstance(
		clz,
	        new  Class[] { stringClass == null  ? (stringClass = classForName("java.lang.String")) :stringClass}, 
                new Object[] { "RMI" + " " + sName + " [" + e.getMessage() + "]" });
         }
      }

      // No rule matched. For example, a checked IOException becomes RemoteException(e.toString()),
      // and no detail is set.
      return new java.rmi.RemoteException(e.toString());
   }


   /**
    * Returns the given object itself; no copy is made.
    */
   private final static Object _copyObject( Object obj, ORB orb ) throws RemoteException
   {
      // A null orb is rejected even though the object itself is returned unchanged.
      if ( orb == null )
         throw new NullPointerException();

      return obj;
   }
   
   /**
    * Returns the given array itself; no copies are made.
    * @see #copyObject
    */
   private final static Object[] _copyObjects( Object[] obj, ORB orb ) throws RemoteException
   {
      if ( orb == null )
         throw new NullPointerException();

      return obj;
   }

   /**
    * Asks the stub's delegate, cast to this ORB's Delegate type, whether the servant is
    * in-process; a stub whose delegate has another type fails with ClassCastException.
    */
   private final static boolean _isLocal( javax.rmi.CORBA.Stub stub) throws RemoteException
   {
     return ((com.mivotro.vbroker.CORBA.portable.Delegate) stub._get_delegate()).is_local(stub);
   }
   
   /**
    * Returns the RMIClassLoader annotation for clz, or the java.rmi.server.codebase value captured
    * at class load when clz is null; any exception yields null.
    */
   private final static String _getCodebase( Class clz )
   {
      if (_debug) 
      {
         System.out.println("UtilImpl._getCodebase for clz.name = " + (clz != null ? clz.getName() : null));
      }

      try  
      {
        if ( clz != null )
          return RMIClassLoader.getClassAnnotation(clz);
        else
          return _localCodebase;
      }
      catch(Exception e) 
      {
        if (_debug)
          e.printStackTrace();

        return null;
      }   
   }

   /**
    * Created lazily by getClassLoaderOnStack, and also installed temporarily as the system
    * security manager by _loadClass.
    */
   private static SecurityManager _rmism = null; 
   /**
    * Reflective handle to the protected SecurityManager.getClassContext, used only when this
    * package's own security manager cannot be constructed.
    */
   private static Method _getClassContext = null;
   /**
    * Serializes the temporary setSecurityManager swap in _loadClass, so one load's install and
    * restore cannot interleave with another's.
    */
   private static Object mutex = new Object();

   /**
    * Returns the first class loader on the current call stack that is neither the bootstrap loader
    * (null), this class's loader, nor the system loader. For example, a call from code defined by
    * a child loader returns that child loader. If none is found, this class's loader is returned;
    * on failure the result is null.
    */
   private final static ClassLoader getClassLoaderOnStack()
   {
           try
      {
          Object o = null;
          // use our own security manager if we can; otherwise fall back to
          // calling SecurityManager.getClassContext reflectively
          if (_rmism == null)
          {
              try
              {
                  // Constructing a security manager can be refused when one is already installed;
                  // the fallback then uses the installed manager, and setAccessible is needed
                  // because getClassContext is protected.
                  _rmism = new RMISecurityManager();
              }
              catch (SecurityException se)
              {
                  _rmism = java.lang.System.getSecurityManager();
                  if (_getClassContext == null)
                  {
                      try
                      {
                          _getClassContext = ((securityManagerClass == null) ? (securityManagerClass = classForName("java.lang.SecurityManager")) : securityManagerClass).getDeclaredMethod("getClassContext", null);
                          _getClassContext.setAccessible(true);
                      }
                      catch (Throwable t)
                      {
                          traceException(t, 2);
                          return null;
                      }
                  }
              }
          }
          // The package's RMISecurityManager supplies the stack directly; any other manager is
          // queried through the reflective getClassContext handle.
          Class[] cstk = null;
          if (_rmism instanceof com.mivotro.vbroker.util.RMISecurityManager)
              cstk = ((com.mivotro.vbroker.util.RMISecurityManager)_rmism).getCallStack();
          else
          {
              try
              {
                  cstk = (Class[]) _getClassContext.invoke(_rmism);
              }
              catch (Throwable e)
              {
                  traceException(e, 2);
                  return null;
              }
          }
          // skip null class loaders, the UtilImpl class loader
          // and the system class loader

          ClassLoader scl = ((utilImplClass == null) ? (utilImplClass = classForName("com.mivotro.vbroker.rmi.CORBA.UtilImpl")) : utilImplClass).getClassLoader();
          ClassLoader systemClassLoader = java.lang.ClassLoader.getSystemClassLoader();
          // The scan starts at index 1, so the first stack entry is never returned.
          for ( int i = 1 ; i < cstk.length ; i ++ )
          {
              ClassLoader cl = cstk[i].getClassLoader();
              if (cl == null || cl == scl || cl == systemClassLoader )
                    continue;
              else
                   return cl;
          }
          //if we get here we couldn't find a valid ClassLoader to return
          //so return the ClassLoader for this object
          return scl;
      }
      catch(Exception e)
      {
        if (_debug)
          e.printStackTrace();

        return null;
      }
      
   }

   /**
    * Tries, in order: the preloaded cache, so names such as java.util.HashMap resolve without
    * consulting any loader; the given loader; the loader found on the call stack; and finally
    * RMIClassLoader. The first success returns, and each failure only moves on to the next step.
    */
   private final static Class _loadClass(String name, String remoteCodebase, ClassLoader loadingContext)
      throws ClassNotFoundException
   {
      // try to load it from the preloaded core classes first ...

      Class clz = (Class)_rtLoadedClassCache.get(name);
  
      if (clz != null)
         return clz;

      //try loading it using loader passed in

      if (loadingContext != null) 
      {
         try
         {
           // initialize is false, so the class is loaded but its static initializers do not run
           // here.
           return Class.forName(name, false, loadingContext);
         }
         catch (Exception ex) 
         {
            if (_debug)
               System.out.println("INFO: Attempt to use className and loadingContext failed. continue ...");
         }
      }

      // try loading it using loader on the stack

      try
      {
         // Reuses the parameter. The stack loader is asked through loadClass, which also does not
         // initialize the class.
         loadingContext = getClassLoaderOnStack();
         if (loadingContext != null)
         {
             return loadingContext.loadClass(name);
         }
      }
      catch(Exception ex)
      {
	 if (_debug)
            System.out.println("INFO: Attempt to use class loader on the stack failed.  continue ...");
      }

      //try loading it using RMIClassLoader 
      if (_jdkCPUBug) 
      {
        // The RMIClassLoader step runs only when vbroker.orb.jdkCPUBug is true; otherwise control
        // falls through to the ClassNotFoundException.
        synchronized (mutex)
        {
           Class cls = null;
	   SecurityManager oldManager = java.lang.System.getSecurityManager();
           try 
	   {
              // RMIClassLoader only downloads classes from a codebase while a security manager is
              // installed, so _rmism is put in place when none is present.
              if (oldManager == null) //we need to set security manager
                java.lang.System.setSecurityManager(_rmism);

              // The remote codebase is used only when it is non-null and useCodebaseOnly is false;
              // a MalformedURLException falls back to loading by name alone.
              if (remoteCodebase != null && !_useCodebaseOnly) 
              {
                try
                {
                  cls = RMIClassLoader.loadClass(remoteCodebase, name);
                }
                catch (MalformedURLException mex) 
                {
                  if(_debug)
                      System.out.println("INFO: Attempt to use remoteCodebase failed.  continue...");
                   cls = null;
                }
              }
              if (cls == null) 
                 cls = RMIClassLoader.loadClass(name);
              if (cls != null)
                return cls;
           }
           catch (Exception e) 
	   {
     	 	if (_debug)
		    System.out.println("INFO: Attempt to use RMIClassLoader failed. remoteCodebase = " + remoteCodebase + " className = " + name);
           }
	   finally
	   {
              // The previous manager is restored only when this call installed one, so a manager
              // installed by the application stays in place.
              if (oldManager == null) //if we set security manager lets restore it
                java.lang.System.setSecurityManager(oldManager);
	   }
	 }
       }
       //lets throw an exception because we could not load this class anywhere
       throw new ClassNotFoundException(name);
   }

   /**
    * Single shared instance, created by the first createValueHandler call under the class lock
    * held by the synchronized method below.
    */
   private static javax.rmi.CORBA.ValueHandler _valueHandler = null;

   private final static synchronized javax.rmi.CORBA.ValueHandler _createValueHandler()
   {
      if (_valueHandler == null)
         _valueHandler = new ValueHandlerImpl();

      return _valueHandler;
   } 

   // Util implementations

   public RemoteException mapSystemException(org.omg.CORBA.SystemException ex)
   {
      return _mapSystemException(ex);
   }

   public void writeAny(org.omg.CORBA.portable.OutputStream out, java.lang.Object obj)
   {
      _writeAny(out, obj);
   }
   
   public java.lang.Object readAny(org.omg.CORBA.portable.InputStream in)
   {
      return _readAny(in);
   }

   /**
    * Returns true when clz is java.rmi.Remote or when any interface it declares reaches Remote
    * through its superinterfaces. For example, Foo extends Bar and Bar extends Remote: Foo gives
    * [Bar], Bar gives [Remote], so the result is true. Only getInterfaces is followed, so for a
    * class, interfaces declared on its superclasses are not examined.
    */
   public static boolean isRemoteInterface(Class clz)
   {
      if (clz.getName().equals("java.rmi.Remote"))  return true;
      Class[] cls = clz.getInterfaces();
      if (cls.length == 0) return false;
      if (cls.length == 1)
      {
          if (cls[0].getName().equals("java.rmi.Remote"))
              return true;
         return isRemoteInterface(cls[0]);
      }
      //several interfaces: any of them may extend java.rmi.Remote
      else
      {
          for (int i = 0; i < cls.length; i++)
          {
              if (cls[i].getName().equals("java.rmi.Remote"))
                  return true;
              if (isRemoteInterface(cls[i]))
                  return true;
          }
      }
      return false;
   }
 

   /**
    * Depth counter for _allocateTie, shared by all threads and instances; only writeRemoteObject
    * resets it to 0, after each allocation.
    */
   private static int recursionLevel = 0;
   /**
    * Per-instance map from target to tie, created lazily by registerTarget; being a Hashtable,
    * each get, put and remove is synchronized.
    */
   private Hashtable _targetTieMap = null;
   
   /**
    * Tries each remote interface in order, looking for a tie class whose name
    * RepIdFunctions.tieFromClassName derives from the interface name, loaded through
    * Util.loadClass with the interface's loader. On ClassNotFoundException it recurses into that
    * interface's superinterfaces, using their codebase. It returns the first tie instantiated, or
    * null, and any other exception becomes MARSHAL.
    */
   private javax.rmi.CORBA.Tie _allocateTie(Remote ro, Class[] cls, String rcodeBase)
   {
       javax.rmi.CORBA.Tie tie = null;
       try{

           //recursionLevel limits the fallback to the tie of the implementation class
           //to the top level call
           int remoteCnt = 0;
           for (int i = 0; i < cls.length && tie == null; i++)
           {
               if(isRemoteInterface(cls[i]))
               {
                   //after two remote interfaces, try the tie of the implementation class
                   if (remoteCnt++ > 1 && recursionLevel < 1)
                   {
                       // The counter check compares the value before the increment. With remote
                       // interfaces A, B and C that have no ties, the check fails for A (0) and
                       // for B (1) and passes for C (2), before C's own tie is tried; once any
                       // recursion has raised recursionLevel, this implementation-class attempt
                       // stays off until the reset.
                       String remoteTieClassName = com.mivotro.vbroker.util.RepIdFunctions.tieFromClassName(ro.getClass().getName(), true);
                       try
                       {
                           // A tie named after the implementation class returns at once; a
                           // ClassNotFoundException continues with the interface's own tie.
                           return tie =(javax.rmi.CORBA.Tie)Util.loadClass(remoteTieClassName, rcodeBase, cls[i].getClassLoader()).newInstance();
                       }
                       catch (ClassNotFoundException cnfe)
                       {
                            //just keep trying to find a Tie
                       }
                   }
                   String interfaceName = cls[i].getName();
                   if (_debug)
		     System.out.println("_allocateTie for: " + interfaceName);
                   String tieClassName = com.mivotro.vbroker.util.RepIdFunctions.tieFromClassName(interfaceName, true);
                   try
                   {
                       tie =(javax.rmi.CORBA.Tie)Util.loadClass(tieClassName, rcodeBase, cls[i].getClassLoader()).newInstance();
                   }
                   catch (ClassNotFoundException cnfe)
                   {
                       // The superinterfaces and their codebase are used for the one-level-deeper
                       // search, and recursionLevel records that the search has left the top
                       // level.
                       Class[] newCls = cls[i].getInterfaces();
                       String newCBase = Util.getCodebase(cls[i]);
                       // The superinterfaces are searched once, as a group, one level deeper.
                       if (newCls.length > 0)
                       {
                           recursionLevel++;
                           tie = _allocateTie(ro, newCls, newCBase);
                       }
                   }
               }
           }
       }
       catch ( Exception e)
       {
           throw new org.omg.CORBA.MARSHAL(e.toString());
       }
       return tie;
    }
   
    /**
     * Null and existing CORBA object implementations are written as they are. A Remote object is
     * written through its tie's object reference, using the registered tie if there is one and
     * otherwise a tie found by _allocateTie. Anything else, or a Remote object with no tie, raises
     * MARSHAL.
     */
    public void writeRemoteObject(org.omg.CORBA.portable.OutputStream out, Object obj) 
    {
        trace( "UtilImpl.writeRemoteObject entered", 3 );
        if (obj == null || obj instanceof org.omg.CORBA.portable.ObjectImpl)
        {
            out.write_Object((org.omg.CORBA.Object)obj);
            return;
        }
        if (obj instanceof Remote)
        {
            trace( "UtilImpl.writeRemoteObject: obj is instanceof Remote", 3);
            // A tie registered through registerTarget takes precedence over the reflective lookup.
            Tie t = getTie((Remote)obj);
            if (t == null)
            {
                trace( "locating tie for the remote obj...", 3 );
                //locate the tie for this reflectively
                Class[] cls = obj.getClass().getInterfaces();
                String codeBase = Util.getCodebase(obj.getClass());
                t = _allocateTie((Remote)obj, cls, codeBase);
                // The reset lets the next top-level allocation use the implementation-class
                // attempt again.
                recursionLevel = 0;
            }
            if (t != null)
            {
                trace( "UtilImpl.writeRemoteObject: writing the tie object",  3);
                out.write_Object(t.thisObject());
            }
            else
              throw new org.omg.CORBA.MARSHAL( "no tie!");
        }
        else 
            throw new org.omg.CORBA.MARSHAL( "Not a remote object");
    }
  
    // handle subtypes of Remote, Object, Serializable
    public void writeAbstractObject(org.omg.CORBA.portable.OutputStream out, Object obj)
    {                                        
        // A Remote object with a registered tie goes out as an object reference through
        // writeRemoteObject; stubs and Serializable values go out as abstract interfaces, which
        // includes a Remote object that has no registered tie but is a stub or Serializable.
        if ((obj instanceof Remote) && getTie((Remote)obj) != null) 
            writeRemoteObject (out, obj);      
        else if (obj instanceof javax.rmi.CORBA.Stub || obj instanceof java.io.Serializable)
            ((org.omg.CORBA_2_3.portable.OutputStream)out).write_abstract_interface (obj);
    }
   
   /**
    * Creates the map under the UtilImpl class lock on first use. Registering the same target again
    * replaces its earlier tie, and the tie is also bound to the target.
    */
   public void registerTarget(javax.rmi.CORBA.Tie tie, java.rmi.Remote target)
   {
       if (_targetTieMap == null)
       {
	   synchronized(((utilImplClass == null) ? (utilImplClass = classForName("com.mivotro.vbroker.rmi.CORBA.UtilImpl")) : utilImplClass))
	   {
	       if (_targetTieMap == null)
		   _targetTieMap = new java.util.Hashtable();
	   }
       }
       
       _targetTieMap.put(target, tie);

       tie.setTarget(target);
   }
   
   /**
    * Servants are deactivated in their default POA by the object id that POA reports for them.
    * Other targets have their registered tie deactivated and their map entry removed, and an
    * unregistered target has no effect. Failures are swallowed and printed only when
    * vbroker.rmi.debug is set.
    */
   public void unexportObject(java.rmi.Remote target)
   {
       
       if (target instanceof org.omg.PortableServer.Servant)
       {
           try
           {
               byte[] oid = ((org.omg.PortableServer.Servant)target)._default_POA().servant_to_id(((org.omg.PortableServer.Servant)target));
               ((org.omg.PortableServer.Servant)target)._default_POA().deactivate_object(oid);
           }
           catch (Exception e)
           {
              if (_debug)
               e.printStackTrace();
           }
       }
       else
       {
           try
           {
               Tie tie = (Tie) _targetTieMap.get(target);
               if (tie != null)
               {
                   tie.deactivate();
                   _targetTieMap.remove(target);
               }
           }
           catch (Exception e)
           {
              if (_debug)
               e.printStackTrace();
           }
       }
   }
   

   /**
    * Returns null until anything has been registered, and for targets never registered; the lookup
    * relies on the target's equals and hashCode.
    */
   public javax.rmi.CORBA.Tie getTie(java.rmi.Remote target)
   {
       if (_targetTieMap != null)
           return (javax.rmi.CORBA.Tie)_targetTieMap.get(target);
       else
           return null;
   }

   public javax.rmi.CORBA.ValueHandler createValueHandler()
   {
      return _createValueHandler();
   } 

   public java.lang.String getCodebase(java.lang.Class clz)
   {
      return _getCodebase(clz);
   } 


   /**
    * Provide dynamic class loading capability for RMI/IIOP.
    */
   public java.lang.Class loadClass(java.lang.String className, java.lang.String remoteCodebase, java.lang.ClassLoader loader) throws java.lang.ClassNotFoundException
   {
      // Follows the lookup order described at _loadClass; a name that no step resolves ends in
      // ClassNotFoundException.
      return _loadClass(className, remoteCodebase, loader);
   }

   /**
    * Return true if the stub's servant is in the same process.
    */
   public boolean isLocal(javax.rmi.CORBA.Stub stub) throws java.rmi.RemoteException
   {
      return _isLocal(stub);
   }

   /**
    * Map an arbitrary exception to a RemoteException.
    */
   public java.rmi.RemoteException wrapException(java.lang.Throwable obj)
   {
      return _wrapException(obj);
   }

   /**
    * Returns a copy of the given object.
    *
    * @throws RemoteException
    */
   public java.lang.Object copyObject(java.lang.Object obj, org.omg.CORBA.ORB orb) throws java.rmi.RemoteException
   {
      // Passes through to _copyObject, which returns obj unchanged and checks orb only for null.
      return _copyObject(obj, orb);
   }

   public java.lang.Object[] copyObjects(java.lang.Object[] objs, org.omg.CORBA.ORB orb) throws java.rmi.RemoteException
   {
      // Returns the same array, with the same null check on orb.
      return _copyObjects(objs, orb);
   }


   /**
    * Descriptor of javax.rmi.CORBA.ClassDesc; together with _repid and _codebase below it is
    * filled once by initClassDesc.
    */
   static TypeDescriptor      _classDesc = null;
   static FieldDescriptor     _repid     = null;
   static FieldDescriptor     _codebase  = null;
   private static boolean     _classDescInited = false;


   /**
    * Each field index is found by name in _fieldList and then used to index _fields. The flag is
    * set last, so a failure part way leaves it false and the next call retries. The method takes
    * no lock itself; the two map getters call it while holding the UtilImpl class lock.
    */
   protected static final void initClassDesc()
   {
      if (!_classDescInited)
      {
         // initialize the immutable classDesc object
         _classDesc = TypeDescriptor.get(classDescClass == null 
					 ? (classDescClass = classForName("javax.rmi.CORBA.ClassDesc")) 
					 : classDescClass, true);
         // initialize the immutable repid fields
         _repid = _classDesc._fields[((Integer)_classDesc._fieldList.get("repid")).intValue()];
         _codebase = _classDesc._fields[((Integer)_classDesc._fieldList.get("codebase")).intValue()];

         _classDescInited = true;
      }
   }
   

   private static com.mivotro.vbroker.util.UnGuardedHashtable _classToClassDescMap = null;
   /**
    * Creates the map with double-checked locking on the UtilImpl class and calls initClassDesc at
    * the same time, so the ClassDesc field descriptors are set before the map is first handed out.
    */
   static final com.mivotro.vbroker.util.UnGuardedHashtable getClassToClassDescMap()
   {
      if (_classToClassDescMap == null)
      {
         synchronized(((utilImplClass == null) ? (utilImplClass = classForName("com.mivotro.vbroker.rmi.CORBA.UtilImpl")) : utilImplClass))
         {
            if (_classToClassDescMap == null)
            {
               _classToClassDescMap = new com.mivotro.vbroker.util.UnGuardedHashtable();
               
               initClassDesc();
            }
         }
      }
      return _classToClassDescMap;
   }

   
   private static com.mivotro.vbroker.util.UnGuardedHashtable _classDescToClassMap = null;
   /**
    * Same lazy pattern and lock as getClassToClassDescMap; whichever getter runs first also
    * triggers initClassDesc.
    */
   static final com.mivotro.vbroker.util.UnGuardedHashtable getClassDescToClassMap()
   {
      if (_classDescToClassMap == null)
      {
         synchronized((utilImplClass == null) ? (utilImplClass = classForName("com.mivotro.vbroker.rmi.CORBA.UtilImpl")) : utilImplClass)
         {
            if (_classDescToClassMap == null)
            {
               _classDescToClassMap = new com.mivotro.vbroker.util.UnGuardedHashtable();
               
               initClassDesc();
            }
         }
      }
      return _classDescToClassMap;
   }

   /**
    * Replaces a Class by its ClassDesc.
    */
   private static final Serializable writeReplaceClass(Serializable cl)
   {
      // Any failure, including a ClassCastException from a value that is not a Class, is rethrown
      // as MARSHAL carrying the original message.
      try
      {
         return FieldWriter.getClassDesc((Class)cl);
      }
      catch (Throwable t)
      {
         throw new org.omg.CORBA.MARSHAL(t.getMessage());
      }
   }

   /**
    * Resolves a ClassDesc to its Class.
    */
   private static final Serializable readResolveClass(Serializable cl)
   {
      try
      {
         // Any failure while resolving the ClassDesc, including a wrong argument type, is rethrown
         // as MARSHAL carrying the original message.
         return FieldReader.getClass((javax.rmi.CORBA.ClassDesc)cl);
      }
      catch (Throwable t)
      {
         throw new org.omg.CORBA.MARSHAL(t.getMessage());
      }
   }   

   private static HashMap _loadedClasses = new HashMap();

   
   /* Util related init classes */

   static Class integerClass;
   /**
    * Like integerClass, these holder fields have no initializers; they are filled either by
    * loadRTClasses or by the "field == null ? (field = classForName(...)) : field" expressions at
    * their points of use.
    */
   static Class doubleClass;
   static Class shortClass;
   static Class floatClass;
   static Class characterClass;

   static Class arrayListClass;
   static Class bitSetClass;
   static Class dateClass;
   static Class gregorianCalendarClass;
   static Class hashMapClass;
   static Class hashSetClass;
   static Class linkedListClass;
   static Class localeClass;
   static Class propertiesClass;
   static Class randomClass;
   static Class stackClass;
   static Class simpleTimeZoneClass;
   static Class treeMapClass;
   static Class treeSetClass;
   static Class vectorClass;

   static Class stringClass;
   static Class wStringValueHelperClass;

   /**
    * Array classes are held the same way, loaded by their JVM names such as
    * "[Ljava.lang.Integer;".
    */
   static Class integerArrayClass;
   static Class doubleArrayClass;
   static Class shortArrayClass;
   static Class floatArrayClass;
   static Class characterArrayClass;

   static Class arrayListArrayClass;
   static Class bitSetArrayClass;
   static Class dateArrayClass;
   static Class gregorianCalendarArrayClass;
   static Class hashMapArrayClass;
   static Class hashSetArrayClass;
   static Class linkedListArrayClass;
   static Class localeArrayClass;
   static Class propertiesArrayClass;
   static Class randomArrayClass;
   static Class stackArrayClass;
   static Class simpleTimeZoneArrayClass;
   static Class treeMapArrayClass;
   static Class treeSetArrayClass;
   static Class vectorArrayClass;

   static Class stringArrayClass;
   /**
    * These classes are loaded on demand by the exception tables and the mapping code, through the
    * same null-check-then-load pattern.
    */
   static Class completionStatusClass;
   static Class remoteExceptionClass;
   static Class errorClass;
   static Class serverErrorClass;
   static Class serverExceptionClass;
   static Class runtimeExceptionClass;
   static Class serverRuntimeExceptionClass;
   static Class securityManagerClass;
   static Class utilImplClass;
   static Class classDescClass;

   /**
    * Unlike privateLoadClass, a missing class is fatal here: the ClassNotFoundException becomes a
    * NoClassDefFoundError. Class.forName(String) resolves through the loader that defined
    * UtilImpl.
    */
   static Class classForName(String name)
   {
     Class retVal = null;
     try 
     {
        retVal = Class.forName(name);
     }
     catch (ClassNotFoundException cex)
     {
        throw new NoClassDefFoundError(cex.getMessage());     
     }
      
     return retVal;
   }
}
