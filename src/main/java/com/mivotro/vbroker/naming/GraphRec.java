/*
 * Mutable record of one naming-graph entry: name id, kind, an object reference, an int type and an
 * object index. The setters for id, kind, object and type are synchronized, while the getters and
 * both index accessors are not.
 */
package com.mivotro.vbroker.naming;

public class GraphRec {
  private String _nameID;
  private String _nameKind;
 private int _type;
 private org.omg.CORBA.Object _object = null;
 /**
  * Stays 0 unless the five-argument constructor or setObjectIdx sets it.
  */
 private int _objectIdx = 0;



 /**
  * Shared by both constructors, so the five-argument form differs only by then setting the index.
  */
 private void init (String nameID, String nameKind,  org.omg.CORBA.Object o, int type) {
   _nameID = nameID;
   _nameKind = nameKind;
   _object = o;
   _type = type;
 }

  public GraphRec( String nameID, String nameKind,  org.omg.CORBA.Object o, int type) {
      init(nameID, nameKind, o, type);
  }

   public GraphRec( String nameID, String nameKind,  org.omg.CORBA.Object o, int type, int objectIdx) {
         init(nameID, nameKind, o, type);
          _objectIdx = objectIdx;
     }
  String getNameID(){return _nameID;}
  synchronized void setNameID ( String nameID ) { _nameID = nameID; }

  String getNameKind(){return _nameKind;}
  synchronized void setNameKind ( String nameKind ) { _nameKind = nameKind; }

  org.omg.CORBA.Object getObject(){ return _object;}
  synchronized void setObject ( org.omg.CORBA.Object object ) { _object = object; }

  void setObjectIdx ( int objectIdx ) { _objectIdx = objectIdx; }
  int getObjectIdx (  ) { return _objectIdx; }

  int getType(){return _type;}
  synchronized void setType ( int type ) {  _type = type; }

}
