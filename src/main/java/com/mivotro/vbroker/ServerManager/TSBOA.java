/*
 * Container that exposes connection and activation properties for one server engine's adapter. The
 * constructor records the engine name, fetches the property manager and looks up the adapter. It
 * also registers the four property names with placeholder values. get_property builds each value
 * on demand: counts come from the connection manager or the adapter, and limits come from property
 * manager keys built from the engine name.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.Any;

/**
 * <p>
 * ThreadSession Basic Object Adapter container; exposes the connection
 * and activation properties of the adapter.
 * </p>
 */

public
class TSBOA extends ContainerImpl {

 String _seName;
 String _scmName;
 ServerConnectionManager _scm;
 protected PropertyManager _pm;
 com.mivotro.vbroker.poa.BOAImpl _boa;

  public TSBOA(ORB orb,
                String adapterName,
                String seName){
    super(orb);

    _seName = seName;
    // The connection manager name is set to the engine name, so each property key repeats it.
    _scmName = seName;
    _pm = _orb.getPropertyManager();
    Byte b0 = new Byte( (byte) 0);

    _propTable.put("OAactivatedConnections", b0);
    _propTable.put("OAactivatedRequests", b0);
    _propTable.put("OAconnectionMax", b0);
    _propTable.put("OAconnectionMaxIdle", b0);
    // get_property for OAactivatedRequests calls this adapter directly, with no null check.
    _boa = _orb.adapterManager().getAdapter(adapterName);
  }

  protected
  void
  initScm(){
    // A null result from getSCM is not stored, so a later call tries the lookup again.
    if(_scm == null) _scm = getSCM(_seName, _scmName);
  }

  public Property get_property(String propName)
    throws NameInvalid {
    Any value = _orb.create_any();
    RWStatus status = RWStatus.READONLY_ALL;

    if (propName.equals("OAactivatedConnections")){
      initScm();
      if (_scm == null){
        value.insert_long(0);
      }
      else{
        value.insert_long(_scm.connectionCount());
      }
    } else if (propName.equals("OAactivatedRequests")){
         value.insert_long (_boa.activationCount());
    } else if (propName.equals("OAconnectionMax")){
         // With engine se1, the key is vbroker.se.se1.scm.se1.manager.connectionMax.
         value.insert_long (_pm.getInt("vbroker.se." +
                             _seName +
                             ".scm." + _scmName + ".manager." +
                             "connectionMax"));
    } else if (propName.equals("OAconnectionMaxIdle")){
         value.insert_long (_pm.getInt("vbroker.se." +
                             _seName +
                             ".scm." + _scmName + ".manager." +
                             "connectionMaxIdle"));
    } else {
      // Only these four names are known here; subclasses check their own names before delegating.
      throw new NameInvalid();
    }
    // A new Property is built on every call, so values are never cached.
    Property prop = new Property(propName, value, status);

    return prop;
  }
}
