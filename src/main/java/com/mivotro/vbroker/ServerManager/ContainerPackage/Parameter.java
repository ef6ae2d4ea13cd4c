/*
 * Holds one named value as a two-field struct: a string name and a CORBA Any value. toString and
 * equals guard against re-entry on the same thread. While they walk the fields, they record the
 * current thread in a per-instance Hashtable, so a value that leads back to this object prints
 * "...}" or is compared by identity instead of recursing without end. Both maps are created lazily
 * under a lock on this object, and they are transient, so Java serialization leaves them out.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

final public class Parameter implements org.omg.CORBA.portable.IDLEntity
{
   /**
    * name starts as the empty string and value stays null; ParameterHelper.read builds instances
    * this way and then overwrites both fields.
    */
   public Parameter() {
      name = "";
   } // ctor

   public Parameter(String _name, org.omg.CORBA.Any _value) {
      name = _name;
      value = _value;
   } // ctor

   public String name;
   public org.omg.CORBA.Any value;

   private transient java.util.Hashtable _printMap = null;

   public String toString() {
      StringBuffer _buf = new StringBuffer(
         "struct com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter {"
      );
      Thread _cur = Thread.currentThread();
      boolean _first = false;

      // The map is created under double-checked locking, and only the thread that creates it sees
      // _first as true; that thread skips the re-entry check because the new map cannot hold an
      // entry yet.
      if ( this._printMap == null ) {
         synchronized (this) {
            if ( this._printMap == null ) {
               _first = true;
               this._printMap = new java.util.Hashtable();
            } // end of if ()
         } // synchronized
      } // end of if ()

      // A non-null entry for this thread means toString is already running on this object further
      // up the stack, so the output is cut short with "...}".
      if ( !_first && this._printMap.get(_cur) != null ) {
         _buf.append("...}");
         return _buf.toString();
      } // end of if ()

      this._printMap.put(_cur, this);

      _buf.append("\n");
      _buf.append("java.lang.String name=");
      // A null name appends the text null, while a non-null name is wrapped in double quotes, so
      // the name ab prints as "ab".
      _buf.append( (name != null) ? ('"' + name + '"') : null );
      _buf.append(",\n");
      _buf.append("org.omg.CORBA.Any value=");
      _buf.append(value);
      _buf.append("\n");

      // The entry is removed once the fields are printed, so the next call on this thread prints
      // in full again.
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

         // During a nested comparison the entry holds the object this one is being compared
         // against, and the nested call answers by reference identity with it.
         Object _prev = this._cmpMap.get(_cur);

         if ( _prev != null ) {
            return o == _prev;
         } // end of if ()

      } // end of if ()

      if ( o instanceof Parameter ) {
         int _eq = 0;
         this._cmpMap.put(_cur, o);
         Parameter another = (Parameter)o;


         // Names match when they are the same reference (both null included) or equal strings.
         _eq = (
            (name == another.name) ||
            ( name != null && another.name != null &&
            name.equals(another.name) )
         ) ? 1 : 0;

         // value is compared only when the names already match, and the comparison is delegated to
         // Any.equals.
         if ( _eq != 0 ) {
            _eq = (
               (value == another.value) ||
               ( value != null && another.value != null &&
               value.equals(another.value) )
            ) ? 1 : 0;
         } // end of if ()

         // The entry is removed before returning, so later equals calls on this thread start
         // fresh.
         this._cmpMap.remove(_cur);

         return ( _eq != 0 );

      } // end of if ()

      // An object of any other class is never equal.
      return false;

   } // equals



} // class Parameter
