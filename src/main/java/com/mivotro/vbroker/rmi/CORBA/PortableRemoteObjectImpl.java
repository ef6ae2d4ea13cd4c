/*
 * Implements the javax.rmi PortableRemoteObject delegate on top of the ORB's POA. exportObject
 * activates a plain servant on its default POA; for any other object it finds the class that
 * declares its remote interfaces, loads a tie named after that class, binds the tie to the ORB
 * from UtilImpl, registers it with Util and activates it on the root POA. toStub works back from
 * that registered tie to its repository id, loads a stub through several naming fallbacks and
 * joins it to the tie's ORB with connect. narrow loads a stub for the requested type, checks it
 * with _is_a and hands it the source's delegate.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.util.RepIdFunctions;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.PortableRemoteObjectDelegate;
import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;

/**
 * Provides ORB-specific implementation of standard
 * PortableRemoteObject-defined behavior for remote object
 * implementations.
 */
public final
class PortableRemoteObjectImpl implements PortableRemoteObjectDelegate {

    /**
     * Read once at class load from the vbroker.rmi.debug system property; when true, methods print
     * progress and stack traces to standard output.
     */
    protected static boolean debug = false;

    /**
     * Result of getFirstRIImpl: cl is the first class up the hierarchy that directly declares a
     * remote interface, and distRmiCount is how many of its interfaces are remote. clz holds all
     * the interfaces cl declares directly, and index is the position in clz of the last remote
     * one.
     */
    class RetvalHolder {
        Class cl;
        int distRmiCount;
        int index;
        Class[] clz;

      RetvalHolder(Class cll, int count, int idx, Class[] interfaces) {
        cl= cll;
        distRmiCount = count;
        index = idx;
        clz = interfaces;
      }
    };

    static {
        // Boolean.valueOf accepts only "true", ignoring case, so any other value, including a
        // missing property, leaves debug off.
        debug = (Boolean.valueOf(System.getProperty
                                 ("vbroker.rmi.debug", "false"))).booleanValue();
    }


    /**
     * Servants are activated on their default POA. Any other object gets
     * its tie loaded, registered and activated on the root POA.
     */
    public void exportObject(Remote obj) throws RemoteException {
      if (obj instanceof org.omg.PortableServer.Servant) {
         try {
             ((org.omg.PortableServer.Servant)obj)._default_POA()
                                                 .activate_object((org.omg.PortableServer.Servant)obj);
             return;
         } catch (org.omg.PortableServer.POAPackage.ServantAlreadyActive e) {
           // ServantAlreadyActive gets a fixed message; any other failure is wrapped using its
           // toString text.
           throw new RemoteException("Error: Object already exported!");
         } catch (Exception e) {
           throw new RemoteException(e.toString());
         }
       }

      // We first need to figure out if we really have a RMI/IDL server
      RetvalHolder holder = getFirstRIImpl(obj.getClass());

      // Null means neither the class nor any of its superclasses directly declares a remote
      // interface.
      if (holder == null) {
        throw new RemoteException("Not compliant RMI/IDL server type");
      }
      int count = holder.distRmiCount;
      int index = holder.index;
      // The tie is named after the declaring class, which may be a superclass: for class A extends
      // B, where only B implements a remote interface, the tie name comes from B.
      String className = holder.cl.getName();

      // The interface-based tie name is only known for a single remote interface
      String ifaceName = null;
      // With more than one remote interface no single interface can name the tie, so ifaceName
      // stays null and the fallback below is skipped.
      if (count == 1) {
        ifaceName = holder.clz[index].getName();
        if (debug) {
          System.out.println("remote interface name = " + className);
        }
      }


      String tieName = RepIdFunctions.tieFromClassName(className, true);
      Tie tie = null;
      String codebase = Util.getCodebase(obj.getClass());

      if (debug) {
        System.out.println("tieclassname = " + tieName);
        System.out.println("codebase = " + codebase);
      }

      // Any exception from here on, including a rethrown ClassNotFoundException and the INITIALIZE
      // raised for a missing ORB, is turned into RemoteException by the outer catches.
      try {
        try {
          tie = (Tie) Util.loadClass(tieName, codebase, obj.getClass().getClassLoader()).newInstance();
        } catch (java.lang.ClassNotFoundException cnfe) {
          if (debug) {
            cnfe.printStackTrace();
          }
          // For backwards compatibility try the following:
          if (count == 1) {
            // Get the class of the the first and only RI supported by the server
            String tieClassName = RepIdFunctions.tieFromClassName(ifaceName, true);
            if (debug) {
              System.out.println("Trying to load " + tieClassName +
                                 " for backwards compatibility");
            }
            // Fallback tie named after the single remote interface; if this load also fails, its
            // ClassNotFoundException reaches the outer catch.
            tie = (Tie) Util.loadClass(tieClassName, codebase, obj.getClass().getClassLoader()).newInstance();
          } else {
            // It really is not found!
            throw cnfe;
          }
        }
        ORB orb = UtilImpl.orb();
        if (orb == null) {
          throw new INITIALIZE();
        }
        // The tie is bound to the ORB and registered as obj's tie before activation, so
        // Util.getTie(obj) can find it later in toStub and connect.
        tie.orb(orb);
        Util.registerTarget(tie, obj);

        org.omg.PortableServer.POA rootPOA = org.omg.PortableServer.POAHelper.narrow(
                                                 orb.resolve_initial_references("RootPOA"));
        // Activation casts the tie to a POA servant; if it is not one, the cast fails and the
        // error surfaces as RemoteException.
        rootPOA.activate_object((org.omg.PortableServer.Servant)tie);

        if (debug) {
          System.out.println("ior for " + tieName + " is: " +
                             orb.object_to_string(rootPOA.servant_to_reference((org.omg.PortableServer.Servant)tie)));
        }

      } catch (ClassNotFoundException e) {
        throw new RemoteException("Tie class "+ tieName +" not found!");
      } catch (Exception e) {
        // Unlike the other failure paths, this prints the stack trace whether or not debug is on.
        e.printStackTrace();
        throw new RemoteException(e.toString());
      }
    }


    public Remote toStub(Remote obj) throws NoSuchObjectException {

      // Stubs pass through unchanged; anything else must be an exported object with a registered
      // tie.
      if (obj instanceof javax.rmi.CORBA.Stub) {
        return obj;
      }
      ORB orb = UtilImpl.orb();
      String clientClassName = null;
      String codebase = "";
      org.omg.PortableServer.POA rootPOA = null;
      try {
        rootPOA = org.omg.PortableServer.POAHelper.narrow(
                      orb.resolve_initial_references("RootPOA"));
      } catch (Exception foo) {
        throw new NoSuchObjectException("Unable to narrow/resolve root POA: " + foo.toString());
      }
      byte[] oidValue = null;

      Tie tempTie = Util.getTie(obj);
      // First check if it is registered as a tie
      if (tempTie != null) {
        try {
          oidValue = rootPOA.servant_to_id((org.omg.PortableServer.Servant)tempTie);
        } catch (org.omg.PortableServer.POAPackage.ServantNotActive snae) {
             throw new NoSuchObjectException("Servant not exported.");
        } catch (Exception e) {
          if (debug) {
            e.printStackTrace();
          }
          throw new NoSuchObjectException(e.toString());
        }
      } else {
        throw new NoSuchObjectException("Servant not exported.");
      }

      // Use the oid to find the repository id of the servant
      try {
        // Only the first repository id is used to derive the class, tie and stub names.
        String[] ids = ((org.omg.PortableServer.Servant)tempTie)._all_interfaces(rootPOA, oidValue);
        String id = ids[0];

        String className = RepIdFunctions.fromRepId(id);

        String tieClassName = RepIdFunctions.tieFromClassName(className, true);
        codebase = Util.getCodebase(tempTie.getClass());
        clientClassName = RepIdFunctions.stubFromClassName(className, true);

        if (debug) {
          System.out.println("repId = " + id);
          System.out.println("fullClsName = " + className);
          System.out.println("tieClsName = " + tieClassName);
          System.out.println("stubClsName = " + clientClassName);
          System.out.println("codebase = " + codebase);
        }

        javax.rmi.CORBA.Stub stub = null;
        try {
          // First try to load the stub class that follows the OMG mapping
          stub = (javax.rmi.CORBA.Stub) Util.loadClass(clientClassName, codebase, null).newInstance();
        } catch (java.lang.ClassNotFoundException cnfe) {
          try {
            // Try to load clientClassName from the org.omg.stub package
            if (clientClassName.startsWith( "org.omg.stub")) {
              // Then there is no hope
              throw cnfe;
            } else {
              stub = (javax.rmi.CORBA.Stub) Util.loadClass("org.omg.stub." + clientClassName, codebase, null).newInstance();
            }
          } catch (java.lang.ClassNotFoundException cnfe2) {
            if (debug) {
              System.out.println("PortableRemoteObjectImpl: org.omg.stub." + clientClassName + " not found");
            }
            try {
              // Be backwards compatible and try the regular mechanism
              return (Remote) Util.loadClass(obj.getClass().getName() + "_Stub", codebase, null).newInstance();
            } catch (Exception e3) {
              throw new NoSuchObjectException(e3.toString());
            }
          }
        }

        // The source here is obj, not a stub, so connect takes its rule3 path and binds the stub
        // to the tie's ORB.
        connect((Remote)stub, obj);
        return (Remote)stub;

      } catch (Exception foo) {
        if (debug)
          foo.printStackTrace();
        throw new NoSuchObjectException(foo.toString());
      }
    }


    public void unexportObject(Remote obj) throws NoSuchObjectException {
      Util.unexportObject(obj);
    }



    public Object narrow( Object obj, Class narrowTo) throws ClassCastException {
      // A null reference narrows to null, and an object already of the requested type is returned
      // as is, with no remote check.
      if (obj == null) {
        return null;
      }
      if (narrowTo.isAssignableFrom( obj.getClass() ) ) {
        return obj;
      }

      if (!(obj instanceof org.omg.CORBA.Object)) {
        throw new ClassCastException("Can only narrow CORBA-based or RMI-based objects: " + obj.getClass());
      }

      String targetCodebase = null;
      if (obj instanceof org.omg.CORBA_2_3.portable.ObjectImpl) {
        try {
          // The codebase only guides stub loading; when the object cannot supply one,
          // BAD_OPERATION is ignored and loading goes on with a null codebase.
          targetCodebase = ((org.omg.CORBA_2_3.portable.ObjectImpl) obj)._get_codebase();
        } catch (BAD_OPERATION bo) {
          // ignore exception
        }
      }

      Object ret = null;
      String fullClsName = null;
      try {

        // With stub auto-location on and javax.ejb.EJBHome requested in any letter case, the stub
        // name comes from the object's IOR type id. Foreign ORB or object types fail these casts
        // with ClassCastException.
        if (((com.mivotro.vbroker.orb.ORB) ((org.omg.CORBA.portable.ObjectImpl) obj)._orb()).autoLocateStubs() && narrowTo.getName().equalsIgnoreCase("javax.ejb.EJBHome")) {
            fullClsName = RepIdFunctions.stubFromRepId(((com.mivotro.vbroker.CORBA.Object) obj)._ior().type_id);
        } else {
            fullClsName = RepIdFunctions.stubFromClassName(narrowTo.getName(), true);
        }
        if (debug) {
            System.out.println ("loading stub for " + fullClsName);
        }
        // The stub is loaded through the target interface's class loader so that, on success, the
        // result can be an instance of narrowTo.
        ret = Util.loadClass( fullClsName, targetCodebase, narrowTo.getClassLoader()).newInstance();
        org.omg.CORBA.portable.ObjectImpl to = (org.omg.CORBA.portable.ObjectImpl) ret;
        org.omg.CORBA.portable.ObjectImpl from = (org.omg.CORBA.portable.ObjectImpl) obj;

        // Once it is created it needs to be validated - to ensure that it is indeed the right stub
        // to sit on that type of object
        if (!from._is_a(to._ids()[0] )) {
          throw new BAD_PARAM();
        }

        if (debug) {
          String tmpDelegate = from._get_delegate()!=null ? "Not null" : "Null";
          System.out.println ("to._ids()[0] =  " + to._ids()[0]);
          System.out.println ("from._get_delegate() " + tmpDelegate);
        }

        to._set_delegate(from._get_delegate());

      } catch (ClassCastException cce) {
           throw new ClassCastException("Most probably cannot cast to org.omg.CORBA.portable.ObjectImpl [" + cce.getMessage() +
                                        "]");
      } catch (ClassNotFoundException cnfe) {
           throw new ClassCastException("Cannot narrow without a stub class: " + fullClsName);
      } catch (InstantiationException ie) {
           throw new ClassCastException("Cannot instantiate class: " + fullClsName);
      } catch (IllegalAccessException iae) {
           throw new ClassCastException("No accessible constuctors for class: " + fullClsName);
      } catch (Error er) {
           // Errors are rethrown untouched; for other throwables BAD_PARAM is tested before
           // SystemException and that before RuntimeException, because each later type includes
           // the earlier ones.
           throw er;
      } catch (Throwable t) {
          // Assuming the t is either bad_param or it is a system exception
          if (t instanceof org.omg.CORBA.BAD_PARAM) {
            throw new ClassCastException("Cannot narrow to desired type: " + narrowTo.getName());
          } else if (t instanceof org.omg.CORBA.SystemException) {
               throw new ClassCastException("A system exception occurred:  " + t);
          } else if (t instanceof RuntimeException) {
               // The developer can catch this - it may be caused by it
               throw (RuntimeException) t;
          } else {
               throw new ClassCastException("Could not narrow to: " + narrowTo.getName() +
                                        ", exception:[" + t + "]");
          }
      }
      if (ret == null) {
        throw new ClassCastException("The narrow method returned null");
      }
      // A stub class with the right name but from a different class loader is a distinct class, so
      // the loaders are compared to pick the message.
      if (!narrowTo.isInstance(ret)) {
          if (narrowTo.getClassLoader() !=  ret.getClass().getClassLoader()) {
              throw new ClassCastException("The class loader " + ret.getClass().getClassLoader() +
                                           " is different from " + narrowTo.getClassLoader() );
          } else {
              throw new ClassCastException("The resulting stub is instance of " + ret.getClass().getName() +
                                           ", which was not an instance of " +  narrowTo.getName());
          }
      }
      return ret;
    }

    /**
     * Never returns normally; callers use it as a statement to abort with a RemoteException.
     */
    private RemoteException throwRemote(String str) throws java.rmi.RemoteException {
        throw new java.rmi.RemoteException(str);
    }

    /**
     * The target is the first parameter, the source the second.
     *
     * rule1: source is a stub, target is a stub - connect target to source's orb.
     * rule2: source is a stub, target is an rmi object server - connect the
     *  target's tie to source's orb unless it is already connected to another orb.
     * rule3: source is an rmi object server, target is a stub - the target must
     *  use the source tie's orb, otherwise it takes over the source tie's delegate.
     * rule4: source is an rmi object server, target is an rmi object server -
     *  connect the target's tie to the source tie's orb.
     */
    public void connect(Remote target, Remote source) throws RemoteException {
        try {
            // A stub source supplies its ORB directly; any other source must have a registered tie
            // that already has an ORB.
            if (source instanceof javax.rmi.CORBA.Stub) {
                // rule1 and rule2:
                if (((javax.rmi.CORBA.Stub)source)._get_delegate() == null) {
                  throwRemote("source was not connected!");
                }
                ORB orb = (ORB)((org.omg.CORBA.portable.ObjectImpl)source)._orb();
                if (target instanceof javax.rmi.CORBA.Stub) {
                   ((javax.rmi.CORBA.Stub)target).connect(orb);
                } else {
                    Tie temp = Util.getTie(target);

                    if (temp == null) {
                       throw new RemoteException("target not exported!");
                    }

                    // A target tie with no ORB is bound to the source's ORB; one already bound to
                    // that same ORB is left as it is.
                    if (temp.orb() == null) {
                        temp.orb(orb);
                    } else if (temp.orb() != orb) {
                        throwRemote("target was connected to a different orb.");
                    }
                }
                // rule3 and rule4:
            } else {
                Tie temp = Util.getTie(source);
                if (temp == null) {
                    throwRemote("source not exported");
                }

                ORB orb = null;
                if ((orb = temp.orb()) == null) {
                    throwRemote("source not connected to any orb!");
                }
                if (target instanceof javax.rmi.CORBA.Stub) {
                    if (debug) {
                        System.out.println ("INFO: source is an RMI/IDL impl, target is an RMI/IDL stub");
                    }
                    // A mismatched ORB raises RemoteException, and the catch just below catches it
                    // along with any failure of _orb() on an unconnected stub. Either way the
                    // target takes over the source tie's delegate instead of failing.
                    try {
                        if (((org.omg.CORBA.portable.ObjectImpl)target)._orb() != orb) {
                        throwRemote("target was connected to a different orb!");
                        }
                    } catch (Exception foo) {
                        ((javax.rmi.CORBA.Stub)target)._set_delegate(((org.omg.CORBA.portable.ObjectImpl)temp.thisObject())._get_delegate());
                    }
                } else {
                    Tie tpos = Util.getTie(target);
                    if (tpos == null) {
                        throwRemote("target was not exported!");
                    }
                    if (tpos.orb() == null) {
                        tpos.orb(orb);
                    } else if (tpos.orb() != orb) {
                        throwRemote("target was connected to a different orb!");
                    }
                }
            }
         } catch (java.rmi.RemoteException re) {
            if (debug) {
                re.printStackTrace();
            }
            throw re;
         } catch (Exception foo) {
            if (debug) {
                foo.printStackTrace();
            }
            throw new java.rmi.RemoteException(foo.toString());
         }
    }

    private RetvalHolder getFirstRIImpl(Class impl) {
        // getInterfaces lists only the interfaces this class declares itself, so the walk climbs
        // one superclass at a time until a class declares at least one interface that
        // UtilImpl.isRemoteInterface accepts.
        Class[] interfaces = impl.getInterfaces();
        int count = 0;
        int index = -1;
        for (int i = 0; i < interfaces.length; i++) {
            if (UtilImpl.isRemoteInterface (interfaces[i])) {
                count++;
                index = i;
            }
        }
        if (count == 0) {
            Class superclass = impl.getSuperclass();
            if (superclass == null) {
                return null;
            } else {
                return getFirstRIImpl(superclass);
            }
        } else { // count is > 0
            RetvalHolder retVal = new RetvalHolder(impl, count, index, interfaces);
            return retVal;
        }
    }

}
