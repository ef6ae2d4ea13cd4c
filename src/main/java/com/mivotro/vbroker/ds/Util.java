package com.mivotro.vbroker.ds;

import com.mivotro.vbroker.util.DaemonThread;
import com.mivotro.vbroker.util.TimedWaiter;
import com.mivotro.vbroker.util.WaitCondition;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public  class Util {
    /**
     * Gates most diagnostic output; an INITIALIZE during setup prints its stack trace even when
     * this is false.
     */
    boolean debug = false;

    /**
     * Receives a single reply on the caller's socket, decodes it and stores the handler's verdict
     * in _result, which the caller reads after its wait; _result stays null if receive or decoding
     * throws.
     */
    class DatagramThread extends DaemonThread {
        
        Object          _result;
        DatagramSocket  _socket;
        TimedWaiter     _waiter;
        InvokeHandler   _handler;
        
        DatagramThread(DatagramSocket s, TimedWaiter w, InvokeHandler handler) {
            super();
            _result = null;
            _socket = s;
            _waiter = w;
            _handler = handler;
        }
        
        public void run() {
            boolean done = false;
            
            DSResource msg = null;
            // Both the success path and the catch set done, so the body runs once; a failed
            // receive, including one ended because the caller closed the socket, just ends the
            // thread.
            while(!done) {
                try {
        	    // 8192 bytes bound the reply; DatagramSocket discards the part of any longer
        	    // datagram that does not fit.
        	    byte[] buf = new byte[8192];

                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    _socket.receive(packet);
                    
                    IStream is = new IStream(packet);
                    msg = is.read_Resource();
                    
                    if (debug)
                    System.out.println("Got reply = "+msg);
                    done = true;
                    
                    _result = _handler.checkMessage(msg);
                } catch (Exception ex) {
                    done = true;
                    if (debug)
                       System.out.println("DatagramThread Caught Exception: " + ex.toString());
                }
            }
            // Reached after either outcome, so the waiter is signalled whether or not a reply was
            // decoded.
            _waiter.wakeup();
        }
    }

    /**
     * Per-request check on a decoded reply; whatever it returns becomes DatagramThread._result.
     */
    interface InvokeHandler {
        public Object checkMessage(DSResource resource);
    }

    public boolean agentExists(String agentIP, int agentPort, long timeout) {
        DatagramSocket socket = null;
        DSAddr agentAddr = null;
        boolean retVal = false;
        boolean triedBroadcast = false;
        
        if (agentIP == null || agentIP.equals("") || agentIP.equals("null") ||
            agentIP.equals("255.255.255.255")) {

            agentIP = "255.255.255.255";
            triedBroadcast = true;
        }
        
        try {
            // Port 0 binds an ephemeral local port; once setup succeeds, checkExistence closes the
            // socket on both its send-failure and normal paths.
            socket = new DatagramSocket(0);
            agentAddr = new DSAddr(agentIP, agentPort);
        } catch (org.omg.CORBA.INITIALIZE e) {
            e.printStackTrace();
	    return retVal;
        } catch (Exception e) {
            if (debug)
            e.printStackTrace();
            return retVal;
        }
        
        try {
            retVal = checkExistence(socket, agentAddr, timeout);
        } catch (org.omg.CORBA.COMM_FAILURE ex) {
            if (triedBroadcast) {
                return agentExists("127.0.0.1", agentPort, timeout); 
            } else {
                return false;
            }
        }
        
        return retVal;
    }

    /**
     * Returns the name string from a matching reply, or "" after a setup failure, a non-broadcast
     * send failure, no reply, or a reply that fails the handler's checks.
     */
    public String getProfileInfo(String agentIP, int agentPort, long timeout) {
        DatagramSocket socket = null;
        DSAddr agentAddr = null;
        String retVal = "";
        boolean triedBroadcast = false;
        
        if (agentIP == null || agentIP.equals("") || agentIP.equals("null") ||
            agentIP.equals("255.255.255.255")) {

            agentIP = "255.255.255.255";
            triedBroadcast = true;
        }
        
        try {
            socket = new DatagramSocket(0);
            agentAddr = new DSAddr(agentIP, agentPort);
        } catch (org.omg.CORBA.INITIALIZE e) {
            e.printStackTrace();
            return retVal;
        } catch (Exception e) {
            if (debug)
            e.printStackTrace();
            return retVal;
        }
        
        // Declared final so the anonymous handler can compare the reply's requestNumber with this
        // request's messageNumber.
        final DSAMessage request = new DSAMessage(12,null,
                                                    DSAMessage.VERSION2);

        TimedWaiter waiter = new TimedWaiter(new WaitCondition() {
            public boolean evaluate() {
                return false;
            }
        });

        DatagramThread checkThread = new DatagramThread(socket, waiter,
            new InvokeHandler() {
                public Object checkMessage(DSResource resource) {
                    Object ret = "";
                    if ( resource instanceof DSAReply) {
                        DSAReply reply = (DSAReply)resource;
                    	// A reply counts only if it is ok, answers this request's number, has
                    	// reply type 10 and carries a DSName; anything else leaves ret as "".
                    	if (reply.ok() && reply.requestNumber() == request.messageNumber() &&
                            reply.replyType() == 10 &&
                            reply.messageObject() instanceof DSName) {

                            ret = ((DSName)reply.messageObject()).name().string();
                        }
                    }
                    
                    return ret;
                }
            }
        );
        
        OStream os = new OStream();
        os.write_Resource(request);
        
        try{
            os.flush(socket, agentAddr.inetAddress(), agentAddr.portNumber());
        } catch(Exception e ) {
            if (debug) 
            System.out.println("Caught Exception while writing to"
            + " stream: " + e.toString());
            // Closed before any retry, because the recursive call opens its own socket.
            socket.close();
            if (triedBroadcast && e instanceof org.omg.CORBA.COMM_FAILURE) {
                return getProfileInfo("127.0.0.1", agentPort, timeout); 
            } else {
                return "";
            }
            
        }
        
        // The receiver starts only after the send succeeded; closing the socket after the wait
        // ends a receive that is still blocked.
        checkThread.start();
        waiter.sleep(timeout);
        
        socket.close();
        
        // Null means the receive or decode threw; otherwise the handler only ever returns a
        // String, so the cast holds.
        if (checkThread._result != null) {
            retVal = (String)checkThread._result;
        }
        
        return retVal;

    }

    /**
     * Sends message type 6 and accepts only a reply that is ok, of reply type 5, answering this
     * request's number and carrying a DSAddr. The socket is closed on every path, and a send
     * failure is rethrown as COMM_FAILURE so agentExists can fall back to loopback.
     */
    private boolean checkExistence(DatagramSocket socket, DSAddr agentAddr, long timeout) {

        final DSAMessage request = new DSAMessage(6, null);

        TimedWaiter waiter = new TimedWaiter(new WaitCondition() {
            public boolean evaluate() {
                return false;
            }
        });

        DatagramThread checkThread = new DatagramThread(socket, waiter,
            new InvokeHandler() {
                public Object checkMessage(DSResource resource) {
                    if ( resource instanceof DSAReply) {
                        DSAReply reply = (DSAReply)resource;
                    if (reply.ok() && reply.replyType() == 5 &&
                            reply.requestNumber() == request.messageNumber() &&
                        reply.messageObject() instanceof DSAddr)
                        return new Boolean(true);
                    }
                    
                    //default behaviour.
                    return new Boolean(false);
                }
            }
        );
        
        OStream os = new OStream();
        os.write_Resource(request);
        
        try{
            os.flush(socket, agentAddr.inetAddress(), agentAddr.portNumber());
        } catch(Exception e ) {
            if (debug)
            System.out.println("Caught Exception while writing to"
            + " stream: " + e.toString());
            socket.close();
            throw new org.omg.CORBA.COMM_FAILURE();
        }
        
        checkThread.start();
        waiter.sleep(timeout);
        
        boolean retVal = false;
        socket.close();
        // No decoded reply counts as false.
        if (checkThread._result != null)
            retVal = ((Boolean)checkThread._result).booleanValue();
        
        return retVal;
     
    }
}
