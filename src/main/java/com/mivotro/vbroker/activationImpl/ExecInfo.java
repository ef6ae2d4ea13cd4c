/*
 * Holds one spawned process tracked for printing: its Process, the command line joined for
 * display, the id taken from the status wrapper, and readers for its output and error. Entries
 * compare equal by Process reference, so an entry built from only a Process can find the real one
 * in a list.
 */
package com.mivotro.vbroker.activationImpl;

import java.io.BufferedReader;

class ExecInfo {

	// only exec is reliably valid.
	public Process exec;
	public String command;
	public int unique_id; // only unique_id is reliably valid if cmd/exec/fwd is 
						  // null.

	private ExecForwarder _fwd;
    private ExecObjectStatusWrapper _wrap;
	public BufferedReader _brout;
	public BufferedReader _brerr;
	
    ExecInfo(Process p) {
	exec = p;
	unique_id = 0;
    }

    ExecInfo(ExecForwarder f, ExecObjectStatusWrapper wp, String [] cmd, BufferedReader out, BufferedReader err) {
	_fwd = f;
	_wrap = wp;
	_brout = out;
	_brerr = err;
	exec = _wrap._process;
	unique_id = wp.status().unique_id;
	if (cmd != null) {
	    // Joins the arguments with single spaces, so {"srv","-v"} gives "srv -v"; a non-null array
	    // needs at least one element.
	    String cmd_str = new String(cmd[0]);
	    for (int i = 1; i < cmd.length; i++) {
		cmd_str = cmd_str + " " + cmd[i];
	    }
	    command = cmd_str;
	} else {
	    command = null;
	}
    }

    public boolean equals(Object o) {
	if (!(o instanceof ExecInfo))
	    return false;
	return (exec == ((ExecInfo)o).exec);
    }

    public void removeFromForwarder() {
	if (_fwd != null) {
	    _fwd.removeChild(_wrap.status().unique_id,_wrap.status().objRef);
	    _fwd.destroyForStatus(_wrap);
	}
    }

    ExecForwarder forwarder() {
	return _fwd;
    }

}
