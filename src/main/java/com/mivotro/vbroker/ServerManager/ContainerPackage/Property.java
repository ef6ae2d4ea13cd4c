/*
 * Holds one named value together with a read/write status, as a three-field struct: string name,
 * Any value and RWStatus rw_status. toString and equals guard against re-entry on the same thread
 * by recording that thread in a per-instance Hashtable while they walk the fields. A value that
 * leads back to this object therefore prints "...}" or is compared by identity. The maps are
 * created lazily under a lock on this object and are transient.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

final public class Property implements org.omg.CORBA.portable.IDLEntity
{
   /**
    * name starts empty, while value and rw_status stay null until assigned; PropertyHelper.read
    * fills all three.
    */
   public Property() {
      name = "";
   } // ctor

   public Property(String _name, org.omg.CORBA.Any _value, RWStatus _rw_status) {
      name = _name;
      value = _value;
      rw_status = _rw_status;
   } // ctor

   public String name;
   public org.omg.CORBA.Any value;
   public RWStatus rw_status;

   private transient java.util.Hashtable _printMap = null;

   public String toString() {
      StringBuffer _buf = new StringBuffer(
         "struct com.mivotro.vbroker.ServerManager.ContainerPackage.Property {"
      );
      Thread _cur = Thread.currentThread();
      boolean _first = false;

      // The map is created under double-checked locking; only the creating thread sees _first as
      // true and skips the re-entry check.
      if ( this._printMap == null ) {
         synchronized (this) {
            if ( this._printMap == null ) {
               _first = true;
               this._printMap = new java.util.Hashtable();
            } // end of if ()
         } // synchronized
      } // end of if ()

      // A non-null entry for this thread means toString is already running on this object higher
      // up the stack, so the output ends with "...}".
      if ( !_first && this._printMap.get(_cur) != null ) {
         _buf.append("...}");
         return _buf.toString();
      } // end of if ()

      this._printMap.put(_cur, this);

      _buf.append("\n");
      _buf.append("java.lang.String name=");
      // A null name prints as null; any other name is quoted.
      _buf.append( (name != null) ? ('"' + name + '"') : null );
      _buf.append(",\n");
      _buf.append("org.omg.CORBA.Any value=");
      _buf.append(value);
      _buf.append(",\n");
      _buf.append("com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus rw_status=");
      // rw_status prints through RWStatus.toString as its label, for example READONLY_ALL; a null
      // rw_status prints null.
      _buf.append(rw_status);
      _buf.append("\n");

      // Removing the entry lets the next call on this thread print in full.
      this._printMap.remove(_cur);
      _buf.append("}");

      return _buf.toString();

   } // toString

   private transient java.util.Hashtable _cmpMap = null;

   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } // end of if ()

      if (o == null) {
         return false;
      } // end of if ()

      Thread _cur = Thread.currentThread();
      boolean _first = false;

      if ( this._cmpMap == null ) {
         synchronized (this) {
            if ( this._cmpMap == null) {
               _first = true;
               this._cmpMap = new java.util.Hashtable();
            } // end of if ()
         } // synchronized
      } // end of if ()

      if ( !_first  ) {

         // In a nested comparison, the stored object is the one this property is being compared
         // with, and the answer falls back to reference identity.
         Object _prev = this._cmpMap.get(_cur);

         if ( _prev != null ) {
            return o == _prev;
         } // end of if ()

      } // end of if ()

      if ( o instanceof Property ) {
         int _eq = 0;
         this._cmpMap.put(_cur, o);
         Property another = (Property)o;


         // The fields are compared in order, and each later field is checked only while every
         // earlier one has matched.
         _eq = (
            (name == another.name) ||
            ( name != null && another.name != null &&
            name.equals(another.name) )
         ) ? 1 : 0;

         if ( _eq != 0 ) {
            _eq = (
               (value == another.value) ||
               ( value != null && another.value != null &&
               value.equals(another.value) )
            ) ? 1 : 0;
         } // end of if ()

         if ( _eq != 0 ) {
            // Status values are compared by their int codes through RWStatus.equals, so two
            // distinct instances with code 2 still match.
            _eq = (
               (rw_status == another.rw_status) ||
               ( rw_status != null && another.rw_status != null &&
               rw_status.equals(another.rw_status) )
            ) ? 1 : 0;
         } // end of if ()

         // The entry is cleared before returning so that later comparisons on this thread are not
         // cut short.
         this._cmpMap.remove(_cur);

         return ( _eq != 0 );

      } // end of if ()

      // An object of any other class is never equal.
      return false;

   } // equals



} // class Property
