/*
 * Runs a daemon thread that polls registered child processes, printing whatever their output and
 * error readers have ready when verbose. It detaches a process from its forwarder once the process
 * exits or a read fails. AddCommand closes the child's stdin and registers it, getCommandString
 * finds a command by forwarder, and RemoveCommand closes the readers and drops the entry. The
 * thread starts in the constructor, so the polling loop reads the shared Vector while other
 * callers add and remove entries.
 */
package com.mivotro.vbroker.activationImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Vector;

class ExecPrinterThread implements Runnable {
    
    private boolean _verbose;
    private Vector _execs; // ExecInfo objects
    private char [] cbuf;
    private String _string;
    private String _close_fds;
    
    ExecPrinterThread(boolean verbose) {
	// One buffer serves every entry, since only the polling thread reads into it; each read takes
	// at most 8000 chars.
	cbuf = new char[8005];
	_verbose = verbose;
	_execs = new Vector();
	Thread t = new Thread(this);
	t.setDaemon(true);
	t.start();
	if (_verbose) {
	    System.out.println("OAD::PrinterThread:Started PrinterThread");
	}
    }
    
    void AddCommand(ExecForwarder f,
		    ExecObjectStatusWrapper wp,
		    String [] cmd,
		    String close_fds) {
	InputStream brout = wp._process.getInputStream();
	InputStream brerr = wp._process.getErrorStream();
	// Only the exact string "enable" closes the output readers; null or any other value keeps them
	// open.
	boolean final_close_fds 
	    = ("enable".equals(close_fds));
	
	// Keeps the latest call's setting; each entry's own readers decide whether its output is read
	// or was closed.
	_close_fds = close_fds;
	
	OutputStream spawned_stdin = wp._process.getOutputStream();
	OutputStreamWriter oswriter
	    = new OutputStreamWriter(spawned_stdin);
	BufferedReader bout = 
	    (new BufferedReader(new InputStreamReader(brout)));
	BufferedReader berr = 
	    (new BufferedReader(new InputStreamReader(brerr)));
	
	try {
	    // Closing the child's stdin gives it end of input, so it cannot wait on input from this
	    // side.
	    oswriter.flush();
	    oswriter.close();
	    // With "enable", output readers are closed and left null; printing and RemoveCommand then
	    // skip them, since both check for null readers.
	    if (final_close_fds == true) {
		berr.close();
		bout.close();
		bout = null;
		berr = null;
	    }
	} catch (IOException e) {
	}
	
	ExecInfo newinfo= new ExecInfo(f,wp,cmd,bout,berr);
	System.out.println("#"
			   + newinfo.unique_id
			   + "="
			   + newinfo.command);
	_execs.addElement(newinfo);
    }
    
    String getCommandString(ExecForwarder queryFwd) {

	Enumeration e = _execs.elements();
	while (e.hasMoreElements()) {
	    ExecInfo info = (ExecInfo) e.nextElement();
	    if (queryFwd == info.forwarder())
		return info.command;
	}

	return null;
    }


    public void run() {
	while (true) {
	    Enumeration e = _execs.elements();
	    while (e.hasMoreElements()) {
		ExecInfo info = (ExecInfo) e.nextElement();
		try {
		    _printForInfo(info);
		} catch (IOException e1) {
		    info.removeFromForwarder();
		}
		try {
		    // exitValue throws IllegalThreadStateException while the process still runs, so the
		    // loop skips to the next entry; an exited process is detached from its forwarder.
		    int status = info.exec.exitValue();
		    if (_verbose) {
			System.out.println("OAD::PrinterThread:("
					   + info.command 
					   + ") exit="+status);
		    }
		    info.removeFromForwarder();
		    
		} catch (java.lang.IllegalThreadStateException i) {
		    continue;
		}
	    }
	    try {
		Thread t = Thread.currentThread();
		// Pauses 10 ms between passes so the loop does not spin.
		t.sleep(10);
	    } catch (InterruptedException ie) {
	    }
	}
    }

    void RemoveCommand(Process p) {
	// indexOf uses equals, which compares only Process references, so an entry holding just p
	// finds the registered one.
	ExecInfo fake = new ExecInfo(p);
	int rindex = _execs.indexOf(fake);
	if (rindex == -1) {
	    if (_verbose)
		System.out.println("OAD::PrinterThread:RemoveCommand: Process not in list");
	} else {
	    ExecInfo realinfo = (ExecInfo) _execs.elementAt(rindex);
	    try {
		if (realinfo._brout != null) {
		    realinfo._brerr.close();
		    realinfo._brout.close();
		}
	    } catch (IOException io) {
		// Nothing to be done about this
	    }
	    _execs.removeElementAt(rindex);
	}
    }

    private void _writeAvailableBytes(String prefix, BufferedReader brout) 
	throws IOException
    {
	int bytesRead = 0;
	try {
	    // Reads only when ready() reports available chars, so a quiet child never blocks the loop.
	    if (brout.ready() == true) {
		bytesRead = brout.read(cbuf,0,8000);
		if (_verbose) {
		    System.out.println(prefix + new String(cbuf,0,bytesRead));
		}
	    }
	} catch (IOException e) {
	    if (_verbose == true) {
		System.out.println("OAD::PrinterThread:(" 
				   + prefix 
				   +") exception=" 
				   + e);
	    }
	    // Rethrown so that run() detaches this entry from its forwarder.
	    throw e;
	}
    }

    private void _printForInfo(ExecInfo info)
	throws IOException
    {
	if (info._brout != null) {
	    _writeAvailableBytes("#" 
				 + Integer.toString(info.unique_id) 
				 + " output:\t",
				 info._brout);
	    _writeAvailableBytes("#" 
				 + Integer.toString(info.unique_id) 
				 + " error:\t",
				 info._brerr);
	}
	
    }
}
