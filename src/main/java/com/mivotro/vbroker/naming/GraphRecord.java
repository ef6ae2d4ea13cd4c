/*
 * Mutable record of a naming-graph entry tied to its parent context by an int index. It holds the
 * name id, kind, object reference and type. Each field has an overloaded pair of package-private
 * methods: no argument reads the field, one argument replaces it.
 */
package com.mivotro.vbroker.naming;

public class GraphRecord {
    private int         _parent_ctx_index;
    private String      _name_id;
    private String      _name_kind;
    private org.omg.CORBA.Object      _object;
    private int         _type;

    /**
     * Values for the type field, separating plain object entries from remote references.
     */
    public static int OBJECT_TYPE                = 0;
    public static int REMOTE_REFERENCE_TYPE      = 1;

    /**
     * Sets only the name and parent index. Kind and object stay null and type stays 0, which
     * equals OBJECT_TYPE.
     */
    public GraphRecord(String name, int parent_ctx_index) {

        _name_id             = name;
        _parent_ctx_index    = parent_ctx_index;

    }

    public GraphRecord( int parent_ctx_index, String name, String kind, org.omg.CORBA.Object object, int type) {

        _parent_ctx_index    =   parent_ctx_index;
        _name_id             =   name;
        _name_kind           =   kind;
        _object              =   object;
        _type                =   type;
    }

    int parentCtxIndex(){return _parent_ctx_index;}
    void parentCtxIndex(int right) {_parent_ctx_index = right;}


    String nameId() {return _name_id;}
    void nameId(String right){_name_id = right;}

    String nameKind() {return _name_kind;}
    void nameKind(String right){_name_kind = right;}

    org.omg.CORBA.Object object() {return _object;}
    void object(org.omg.CORBA.Object right){_object = right;}

    int type() {return _type;}
    void type(int right){_type = right;}

}
