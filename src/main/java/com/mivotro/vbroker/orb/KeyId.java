package com.mivotro.vbroker.orb;

/**
 * The 12-octet alias of an object key that a server cached for a client: header, the id of the
 * server's key table and the index of the key in it.
 */
public class KeyId extends ObjectId {
    private int _tableId;
    private int _indexInTable;

    public KeyId(org.omg.CORBA.ORB orb, int tableId, int indexInTable) {
        super(orb);
        _tableId = tableId;
        _indexInTable = indexInTable;
    }

    KeyId(org.omg.CORBA.ORB orb, FastInputStream in) {
        super(orb);
        _tableId = in.read_long();
        // Fields come in the order write() puts them; ObjectId.create has already consumed the
        // header and kind octet.
        _indexInTable = in.read_long();
    }

    void write(FastOutputStream out) {
        // The three header octets, kind octet 3, then two aligned longs: 3 + 1 + 4 + 4 = 12
        // octets.
        out.write_octet((byte) 3);
        out.write_long(_tableId);
        out.write_long(_indexInTable);
    }

    public int type() {
        return 3;
    }

    public byte[] id() {
        // The object id is the whole key, header included.
        return bytes();
    }

    public String toString() {
        return "KeyId[tableId=" + _tableId + ",indexInTable=" + _indexInTable + "]";
    }
}
