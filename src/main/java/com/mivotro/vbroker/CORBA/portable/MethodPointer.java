/*
 * Holds a mutable pair of integer ids. For ids 2 and 5, toString prints
 * MethodPointer[interface_id=2,method_id=5].
 */
package com.mivotro.vbroker.CORBA.portable;

public final class MethodPointer {

  public int interface_id;
  public int method_id;

  public MethodPointer() { }

  public MethodPointer(int interface_id, int method_id) {
	  this.interface_id = interface_id;
	  this.method_id = method_id;
  }
  
  public String toString() {
	  return "MethodPointer["+
	  "interface_id="+interface_id+
	  ",method_id="+method_id+"]";
  }
}
