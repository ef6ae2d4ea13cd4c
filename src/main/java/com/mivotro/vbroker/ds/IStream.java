package com.mivotro.vbroker.ds;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.DatagramPacket;
import java.net.Socket;
import java.util.Vector;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.SystemException;

public class IStream 
{
	private final static int BOUNDARY = 4;

    // cache of class names already read, so that later resources
    // can refer to a class by its index in this table.

    private Vector _inTbl = new Vector(); 

    //
    // index holds the current read index into _bytes...
    //
    DatagramPacket _packet;
    private byte [] _bytes;
    private int _index;

    private final static String CLASS_PREFIX = "com.mivotro.vbroker.ds.";

    // 
    // construct an in stream
    //
    public IStream(DatagramPacket p) {
      	if (p.getLength() == 0) {
            throw new COMM_FAILURE();
      	}
      	
      	_packet = p;
      	_index = 0;
      	_bytes = p.getData();

      	int pSize = read_int();
      	if (pSize != _packet.getLength()) {
            throw new COMM_FAILURE();
      	}
      	if (debug) {
            System.out.println("Reading packet with " + pSize + " bytes");
      	}
    }
    

    public IStream (Socket s) {
        _packet       = null;
        _index        = 0;
        int length = 0;
        int total = 0;
        byte[] wrLength = new byte[IStream.BOUNDARY];
        try {
            new DataInputStream(s.getInputStream()).readFully(wrLength, 0, 4);
            length = ((wrLength[0]&0xff)<<24) + ((wrLength[1]&0xff)<<16) +
                   ((wrLength[2]&0xff)<<8) + (wrLength[3]&0xff);
        
            if (length < 0) {
                throw new COMM_FAILURE ();
            }
            total = length - 4;
            // the buffer grows only as data actually arrives
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            while (total > 0) {
                int bytesRead = s.getInputStream().read(chunk, 0, Math.min(chunk.length, total));
                if (bytesRead < 0) {
                    throw new COMM_FAILURE ();
                }
                received.write(chunk, 0, bytesRead);
                total -= bytesRead;
            }
            byte[] body = received.toByteArray();
            _bytes = new byte [length];
            System.arraycopy(body, 0, _bytes, 0, body.length);
            _index = 0;
        }
        catch (Exception ex) {
            throw new COMM_FAILURE ();
        }        
    }

    //
    // read_int get a real long IntValue.
    //
    public int read_int() {   
      	int n = 0;
      	try {
            if (debug) 
                System.out.print("[read_int(" + _index + ")]");
            
            int j = _index; 
            int b1 = (_bytes[j+0] & 0xFF);
            int b2 = (_bytes[j+1] & 0xFF);
            int b3 = (_bytes[j+2] & 0xFF);
            int b4 = (_bytes[j+3] & 0xFF); 

            _index += 4;
            n = (b1 << 24) + (b2 << 16) + (b3 << 8) + b4;
            if (debug) {
                System.out.print(": "+ n +"]");
                System.out.flush();
            }
      	}
      	catch (ArrayIndexOutOfBoundsException aiobe) {
            throw new MARSHAL(aiobe.toString());
      	}
      	return n;
    }
    
    //
    // read_char
    //
    public char read_char() {   
        char c = '\0';
		try {
            if (debug) 
                System.out.print("[read_char(" + _index + ")]");
			c = (char) _bytes[_index];
			
			// read a char is 4 bytes long on the wire. Java is 2.
			_index += 4;
			if (debug) {
	            System.out.print(": "+ c +"]");
	            System.out.flush();
			}
		}
		catch (ArrayIndexOutOfBoundsException aiobe) {
			throw new MARSHAL(aiobe.toString());
		}
		return c;
	}

    //
    // read_bytes
    // 
    byte [] read_bytes (int bytesRead) {
        byte [] bytes = null;
		try {
            if (debug) {
                System.out.print("[read_bytes: " + bytesRead + "]");
                System.out.flush();
            }
            bytes = new byte[bytesRead];
            System.arraycopy(_bytes, _index, bytes, 0, bytesRead);
            _index += bytesRead;
		}
		catch (ArrayIndexOutOfBoundsException aiobe) {
            throw new MARSHAL(aiobe.toString());
		}
		return bytes;
	}

	//
	// read_String
	//
	public String read_String() {
        if (debug) 
            System.out.print("[read_String(" + _index + ")]");
            
		int len = read_int(); // size of string in bytes

        byte [] bytes = read_bytes(len);
                               
        String s;
		// return null strings as null
        if (bytes[0] ==(byte)0) {
            s = null;
		}
		else {
            // . search the last 4 bytes for the terminating null
            int j= len -4; 
			while (j < len) {
				if (bytes[j] == 0)
					break;
				j++;
			}
			
			// create a String less the trailing \u0000
            s = new String (bytes, 0, 0, j);
		}
		return s;
	}

    // 
    // read_Resource()
    //
    public DSResource read_Resource() {
        DSResource r =  null;
		try {
	        if (debug) 
                System.out.print("[read_Resource(" + _index + ")]");
            
			char delm = read_char();
			switch (delm) {
            case ':' :
		      	String cName = read_String(); 
				if (debug)
                    System.out.println("read the class named: " + 
                        cName);
                              
                // instantiate a distributed Service Resource
				if (cName.equals("::")) {
                     r = null;
                }
                else {
                    try {
                        r = (DSResource) Class.forName(CLASS_PREFIX + cName).newInstance();
                        if (_inTbl.contains(cName) == false)   
                            _inTbl.addElement(cName);   
                        r.read(this);
					} 
					catch (Exception e) {
                        throw new INTERNAL("Error using DS class: " + cName + ":" + e.toString());
					}
                }
	            break;

            case '#':
				int cls = read_int();
				String cname = null;

				if (cls < 0 || cls >= _inTbl.size())
					return null;

				if ((cname = ((String) _inTbl.elementAt(cls)))  == null) {
					System.out.println("IStream::read_Resource. Internal Error reading class " + cls);
                    return null;
                }

                try {
                    r = (DSResource)Class.forName(CLASS_PREFIX + cname).newInstance();
                    r.read(this);
	            } 
	            catch (Exception e) {
                    throw new INTERNAL("Error using DS class: " + cname + ":" + e.toString());                                
				}
	            break;

            case '@':
              	throw new INTERNAL("Not supporting delimiter \"" + delm + "\"");

            default:
                System.out.println("Invalid delimiter \"" + delm + "(" + 
                            Integer.toHexString(Character.getNumericValue(delm)) + ")" + "\"");
                new INTERNAL();
				 		
            }
		} 
		catch (SystemException sse) {
            try {
                byte [] msg = _packet.getData();
                for (int i =0; i < _packet.getLength(); i++) {
                    byte b = msg[i];
                    System.out.print("[");
              		if (0x20 <= b && b<= 0x7e) {
                        char [] bc = { (char)0x20, (char)b, (char)0x20};
                        System.out.print(bc);
              		} else {
                        System.out.print(Character.forDigit((b/100), 10));
	                    System.out.print(Character.forDigit((b/10) % 10, 10));
			            System.out.print(Character.forDigit((b % 10),10));
                    }
              		System.out.print("]"); 
                }
                System.out.println();
              	return null;
            } 
            catch (Exception e) {
                return null;
            }
    	}
        return (r);
    }

  public static boolean debug = false;
}
