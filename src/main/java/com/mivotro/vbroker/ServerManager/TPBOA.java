/*
 * Adds four read-only dispatcher thread properties to the TSBOA container. The constructor
 * registers their names in _propTable, and get_property computes their values on each call. The
 * allocated thread count comes from the lazily resolved connection manager, and the limits come
 * from property manager keys. Any other name is delegated to TSBOA.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ProtocolEngine.RequestDispatcher;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.Any;

/**
 * <p>
 * ThreadPool Basic Object Adapter container; adds the dispatcher
 * thread properties to those of <code>TSBOA</code>.
 * </p>
 */

public
class TPBOA extends TSBOA {
  RequestDispatcher _dispatcher;

  public TPBOA(ORB orb,
                String adapterName,
                String seName){
    super(orb, adapterName, seName);
    // One Byte zero serves as the placeholder value for all four entries; the real values are
    // computed in get_property.
    Byte b0 = new Byte( (byte) 0);

    _propTable.put("OAallocatedThreads", b0);
    _propTable.put("OAthreadMax", b0);
    _propTable.put("OAthreadMaxIdle", b0);
    _propTable.put("OAthreadMin", b0);
  }

  public Property get_property(String propName)
    throws NameInvalid {
    Any value = _orb.create_any();
    // Every property answered by this class is READONLY_ALL.
    RWStatus status = RWStatus.READONLY_ALL;

    if (propName.equals("OAallocatedThreads")){
      // The connection manager may still be unresolved after initScm, in which case 0 is reported.
      initScm();
      if (_scm == null){
        value.insert_long(0);
      }
      else{
         value.insert_long(_scm.threadsAllocated());
      }
    } else if (propName.equals("OAthreadMax")){
         // Because _scmName equals _seName, a server engine named se1 gives the key
         // vbroker.se.se1.scm.se1.dispatcher.threadMax.
         value.insert_long (_pm.getInt("vbroker.se." +  _seName +
                               ".scm." + _scmName +
                               ".dispatcher." + "threadMax"));
    } else if (propName.equals("OAthreadMaxIdle")){
         value.insert_long (_pm.getInt("vbroker.se." +  _seName +
                               ".scm." + _scmName +
                               ".dispatcher." + "threadMaxIdle"));
    } else if (propName.equals("OAthreadMin")){
         value.insert_long (_pm.getInt("vbroker.se." +  _seName +
                               ".scm." + _scmName +
                               ".dispatcher." + "threadMin"));
    } else {
        // TSBOA answers its own four names and throws NameInvalid for anything else.
        return super.get_property(propName);
    }
    Property prop = new Property(propName, value, status);
    return prop;
  }
}
