package com.mivotro.vbroker.ds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

import org.omg.CORBA.COMM_FAILURE;

/**
 * The inverse of IStream: builds one frame (a 4-byte big-endian length that counts itself,
 * then the resources) and sends it as a datagram or over a stream socket.
 */
public class OStream
{
	/**
	 * Used both as the alignment for string lengths and as the size of the frame's length field.
	 */
	private final static int BOUNDARY = 4;

    // class names already written; a later resource of the same class is written as '#' and
    // its index in this table, in the order IStream builds its own table.
    private Vector _outTbl = new Vector();

    private ByteArrayOutputStream _body = new ByteArrayOutputStream();

    private final static String CLASS_PREFIX = "com.mivotro.vbroker.ds.";

    public OStream() {
    }

    //
    // write_int: big-endian, 4 bytes.
    //
    public void write_int(int n) {
        _body.write((n >>> 24) & 0xFF);
        _body.write((n >>> 16) & 0xFF);
        _body.write((n >>> 8) & 0xFF);
        _body.write(n & 0xFF);
    }

    //
    // write_char: a char is 4 bytes on the wire, the char in the first one.
    //
    public void write_char(char c) {
        // (byte) keeps only the low 8 bits of the char, so chars above 255 lose their high bits.
        _body.write((byte) c);
        _body.write(0);
        _body.write(0);
        _body.write(0);
    }

    void write_bytes(byte[] bytes) {
        _body.write(bytes, 0, bytes.length);
    }

    //
    // write_String: the padded length, then the ISO Latin-1 bytes, a NUL and NUL padding to 4.
    // A null string is 4 NUL bytes (IStream reads a string whose first byte is NUL as null).
    //
    public void write_String(String s) {
        byte[] bytes;
        if (s == null) {
            bytes = new byte[0];
        }
        else {
            bytes = new byte[s.length()];
            for (int i = 0; i < bytes.length; i++) {
                // Same 8-bit cut as write_char. Only ISO Latin-1 text round-trips unchanged.
                bytes[i] = (byte) s.charAt(i);
            }
        }
        // The +1 leaves room for the NUL. For example, "abc" gives 4, "abcd" gives 8 and null
        // gives 4.
        int len = ((bytes.length + 1 + BOUNDARY - 1) / BOUNDARY) * BOUNDARY;
        write_int(len);
        write_bytes(bytes);
        // Writes the NUL and the padding, so the body is always a multiple of 4 bytes after the
        // length.
        for (int i = bytes.length; i < len; i++) {
            _body.write(0);
        }
    }

    //
    // write_Resource: ':' and the class name the first time a class is written, '#' and the
    // index of that name afterwards; a null resource is ':' and "::".
    //
    public void write_Resource(DSResource r) {
        if (r == null) {
            write_char(':');
            write_String("::");
            return;
        }
        String cName = r.getClass().getName();
        // Classes of this package go by their short name, and any other class keeps its full name.
        if (cName.startsWith(CLASS_PREFIX)) {
            cName = cName.substring(CLASS_PREFIX.length());
        }
        // The index is the position where the name was first added. The reader must add names in
        // the same order or later '#' references resolve to the wrong class.
        int index = _outTbl.indexOf(cName);
        if (index >= 0) {
            write_char('#');
            write_int(index);
        }
        else {
            _outTbl.addElement(cName);
            write_char(':');
            write_String(cName);
        }
        // The body comes after the class marker. Nested resources written by r.write add to the
        // same table.
        r.write(this);
    }

    //
    // the whole frame: length (including its own 4 bytes) and the body.
    //
    byte[] toByteArray() {
        byte[] body = _body.toByteArray();
        // For example, a 12-byte body gives a 16-byte frame whose first 4 bytes hold 16. An empty
        // body gives length 4.
        int length = body.length + BOUNDARY;
        byte[] frame = new byte[length];
        frame[0] = (byte) (length >>> 24);
        frame[1] = (byte) (length >>> 16);
        frame[2] = (byte) (length >>> 8);
        frame[3] = (byte) length;
        System.arraycopy(body, 0, frame, BOUNDARY, body.length);
        return frame;
    }

    //
    // flush: send the frame as one datagram.
    //
    public void flush(DatagramSocket socket, InetAddress addr, int port) {
        // Nothing clears the body or the class table, so each flush or send repeats everything
        // written so far.
        byte[] frame = toByteArray();
        try {
            socket.send(new DatagramPacket(frame, frame.length, addr, port));
        }
        catch (IOException e) {
            // The IOException becomes an unchecked COMM_FAILURE that carries only its text.
            throw new COMM_FAILURE(e.toString());
        }
    }

    //
    // send: write the frame on a stream socket.
    //
    public void send(Socket s) {
        try {
            OutputStream out = s.getOutputStream();
            // The whole frame goes in one write and is flushed at once.
            out.write(toByteArray());
            out.flush();
        }
        catch (IOException e) {
            throw new COMM_FAILURE(e.toString());
        }
    }
}
