/*
 * Declares the two translator operations and the three merge mode codes.
 */
package com.mivotro.vbroker.ir;

public interface IdlTranslatorOperations 
{
  short REPLACE=0;
  short SHALLOW=1;
  short DEEP=2;
  void merge(String idl_source, short mode);
  String get_as_idl();
}
