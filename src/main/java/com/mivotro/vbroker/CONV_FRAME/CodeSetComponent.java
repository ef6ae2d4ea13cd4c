/*
 * A plain data struct holding a native code set id and an array of conversion code set ids.
 * toString and equals each keep a table keyed by the current thread. When a call re-enters the
 * same object on the same thread, it stops instead of recursing: toString prints "...}" and equals
 * falls back to comparing references. Both tables are created lazily under the object's own lock
 * and are transient.
 */
package com.mivotro.vbroker.CONV_FRAME;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

public final class CodeSetComponent
    implements IDLEntity {

  public int native_code_set;

  public int[] conversion_code_sets;

  public CodeSetComponent() {}

  public CodeSetComponent(int native_code_set,
      int[] conversion_code_sets) {
    this.native_code_set = native_code_set;
    this.conversion_code_sets = conversion_code_sets;
  }

  /**
   * Holds an entry for each thread that is currently inside toString on this object.
   */
  private transient Hashtable _printMap = null;

  public String toString() {
    StringBuffer str = new StringBuffer();
    str.append("struct com.mivotro.vbroker.CONV_FRAME.CodeSetComponent {");

    boolean _printNewMap = false;
    Thread t = Thread.currentThread();

    // Double-checked creation. _printNewMap records that the table was just made, so it cannot
    // hold this thread yet and the lookup is skipped.
    if (_printMap == null) {
      synchronized (this) {
        if (_printMap == null) {
          _printMap = new Hashtable();
          _printNewMap = true;
        }
      }
    }

    if (!_printNewMap && _printMap.get(t) != null) {
      str.append("...}");
      return str.toString();
    }

    // This thread is marked before the fields are printed and unmarked afterwards, so only a
    // nested call made during printing sees the mark.
    _printMap.put(t, this);

    str.append('\n');

    str.append("int native_code_set=");
    str.append(this.native_code_set);
    str.append(',');
    str.append('\n');
    str.append("int[] conversion_code_sets=");
    str.append("{");
    // A null array prints as "{null}".
    if (this.conversion_code_sets == null)
      str.append(this.conversion_code_sets);
    else
    for (int i=0; i < this.conversion_code_sets.length; i++) {
      str.append(this.conversion_code_sets[i]);
      // Commas go only between elements, so {1,2,3} prints as 1,2,3.
      if (i < (this.conversion_code_sets.length-1))
        str.append(',');
    }
    str.append("}");

    str.append('\n');
    _printMap.remove(t);

    str.append('}');
    return str.toString();
  }


  /**
   * Maps each thread that is currently comparing this object to the object it is being compared
   * with.
   */
  private transient Hashtable _cmpMap = null;

  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null)
      return false;

    boolean _compNewMap = false;
    Thread t = Thread.currentThread();

    if (_cmpMap == null) {
      synchronized (this) {
        if (_cmpMap == null) {
          _cmpMap = new Hashtable();
          _compNewMap = true;
        }
      }
    }

    // If this thread is already comparing this object, the stored partner decides the result:
    // equal only if it is the very same reference.
    if (!_compNewMap) {
      Object cmpObj = _cmpMap.get(t);
      if (null != cmpObj)
        return (o == cmpObj);
    }

    if (!(o instanceof com.mivotro.vbroker.CONV_FRAME.CodeSetComponent))
      return false;

    _cmpMap.put(t, o);

    CodeSetComponent theObj =
        ((com.mivotro.vbroker.CONV_FRAME.CodeSetComponent) o);
    boolean areEqual = true;
    // The native ids are compared first. The arrays are then compared by length and element by
    // element, stopping at the first mismatch.
    areEqual = (this.native_code_set == theObj.native_code_set);
    if (areEqual) {
      areEqual = (this.conversion_code_sets.length ==
          theObj.conversion_code_sets.length);
      if (areEqual) {
        for (int i = 0; areEqual &&
            i < this.conversion_code_sets.length; i++) {
          areEqual = (this.conversion_code_sets[i] ==
              theObj.conversion_code_sets[i]);
        }
      }
    }
    // The mark is removed so the next comparison on this thread starts fresh.
    _cmpMap.remove(t);
    return areEqual;
  }
}
