package org.omg.DsLogAdmin;

/**
 * Operations of Iterator: fetches records of a query result in pieces, then is destroyed.
 */
public interface IteratorOperations {
  /**
   * InvalidParam is declared for a position or count that the iterator cannot serve.
   */
  org.omg.DsLogAdmin.LogRecord[] get(int position, int how_many) throws org.omg.DsLogAdmin.InvalidParam;
  void destroy();
}
