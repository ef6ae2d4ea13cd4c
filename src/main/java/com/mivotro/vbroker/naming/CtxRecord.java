/*
 * Holds one context row: its index and four integer flags, each meant to be set to one of the 0 or
 * 1 constant pairs declared below. A record built from just an index has every flag 0, so it reads
 * as not root, not namespace root, not cluster context and HAS_PARENT.
 */
package com.mivotro.vbroker.naming;

public class CtxRecord 
{
  // Application Context Database clu Table Record
  
  private int  _ctx_index;
  private int  _is_root;
  private int  _is_namespace_root;
  private int  _is_cluster_ctx;
  private int  _has_no_parent;

  public final static int NOT_ROOT  = 0;
  public final static int IS_ROOT  = 1;

  public final static int NOT_NAMESPACE_ROOT  = 0;
  public final static int IS_NAMESPACE_ROOT  = 1;

  public final static int NOT_CLUSTER_CTX  = 0;
  public final static int IS_CLUSTER_CTX  = 1;

  public final static int HAS_PARENT  = 0;
  public final static int HAS_NO_PARENT  = 1;

  public final static int NAMESPACE_ROOT_INDEX = 2;

  public CtxRecord (int ctx_index)
  {
    _ctx_index = ctx_index;
  }

  /**
   * The parent flag is not a parameter, so it starts at 0, which is HAS_PARENT.
   */
  public CtxRecord (int ctx_index, int is_root, int is_namespace_root, int is_cluster_ctx)
  {
    _ctx_index = ctx_index;
    _is_root = is_root;
    _is_namespace_root = is_namespace_root;
    _is_cluster_ctx = is_cluster_ctx;
  } 

  /**
   * Copies the index and three flags; the has-no-parent flag keeps this record's current value.
   */
  void copy(CtxRecord another)
  {
    _ctx_index = another._ctx_index;
    _is_root = another._is_root;
    _is_namespace_root = another._is_namespace_root;
    _is_cluster_ctx = another._is_cluster_ctx;
  
  }
 /**
  * Each int getter has a same-named setter that overwrites the field with no range check, so
  * values other than 0 and 1 are stored as given.
  */
 int ctxIndex()
 {
   return _ctx_index;
 }

 void ctxIndex(int ctx_index)
 {
   _ctx_index = ctx_index;
 }

 int isRoot()
 {
   return _is_root;
 }
 
 void isRoot(int is_root)
 {
  _is_root = is_root;
 }

 int isNamespaceRoot()
 {
   return _is_namespace_root;
 }
 
 void isNamespaceRoot(int is_namespace_root)
 {
   _is_namespace_root = is_namespace_root;
 }


 int isClusterCtx()
 {

   return _is_cluster_ctx;

 }

 void isClusterCtx(int is_cluster_ctx)
 {

   _is_cluster_ctx = is_cluster_ctx;

 }

 int hasNoParent()
 {
   return _has_no_parent;
 }

 void hasNoParent(int has_no_parent) {
   _has_no_parent = has_no_parent;
 }
}
