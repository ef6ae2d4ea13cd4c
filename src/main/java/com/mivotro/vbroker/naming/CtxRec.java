/*
 * Holds one context's index and its visited, namespace-root and cluster-context flags, a parent
 * counter and a table of children. Setters are synchronized while getters are not.
 */
package com.mivotro.vbroker.naming;

import java.util.Hashtable;

public class CtxRec 
{

  private int         _ctxIndex;    
  private boolean     _isVisited; 
  private boolean     _isNSRoot; 
  private boolean     _isClusterCtx;

  // For NS_Root this is the children list.
  // For Intermediate Ctxs children list could be from the
  // non leaf objects in the context or it could be from the
  // refs from the external leaf obejcts

  private int         _noOfParents = 0;
  private Hashtable   _childrenList = null;

  public final static boolean NOT_NS_ROOT = false;
  public final static boolean IS_NS_ROOT  = true;

  public final static boolean IS_VISITED  = true;
  public final static boolean NOT_VISITED = false;

  public final static boolean NOT_CLUSTER_CTX = false;
  public final static boolean IS_CLUSTER_CTX = true;

  public final static int     NS_ROOT_INDEX   = 2;


  /**
   * Leaves all flags false and the children table null, so getChildrenList returns null for
   * records built this way.
   */
  public CtxRec (int ctxIndex)
  {
    _ctxIndex = ctxIndex;
  }

  /**
   * Unlike the one-argument form, this constructor creates an empty children table and sets the
   * parent count to zero.
   */
  public CtxRec (int ctxIndex, boolean isVisited, boolean isNSRoot, boolean isClusterCtx) {
    _ctxIndex = ctxIndex;
    _isVisited = isVisited;
    _isNSRoot = isNSRoot;
    _isClusterCtx = isClusterCtx;
    _childrenList = new Hashtable();
    _noOfParents = 0;
  } 

 /**
  * These getters read without locking, while the setters below lock on the record.
  */
 int getCtxIndex() {
   return _ctxIndex;
 }

 synchronized void setCtxIndex( int ctxIndex) {
   _ctxIndex = ctxIndex;
 }

 boolean isVisited() {
   return _isVisited;
 }
 
 synchronized void markVisited(boolean value) {
   _isVisited = value;
 }

 boolean isNSRoot() {
   return _isNSRoot;
 }
 
 synchronized void setToNSRoot(boolean value) {
   _isNSRoot = value;
 }

 boolean isClusterCtx() {
   return _isClusterCtx;
 }

 synchronized void setToClusterCtx(boolean value) {
   _isClusterCtx = value;
 }


 Hashtable getChildrenList() {
   return _childrenList;
 }
 
 synchronized void addOneParent() {
   _noOfParents++;
 }
 
 /**
  * Not bounded below: calling it more often than addOneParent makes the count negative.
  */
 synchronized void removeOneParent() {
   _noOfParents--;
 }

 int getNoOfParents() {
   return _noOfParents;
 }
}
