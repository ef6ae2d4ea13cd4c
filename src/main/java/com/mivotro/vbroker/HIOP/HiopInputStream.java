/*
 * Extends a PipedInputStream whose receive grows the circular buffer instead of waiting when it is
 * full. This lets one thread push a whole reply through the pipe and later read it itself.
 */
package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.orb.ORB;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public class HiopInputStream extends PipedInputStream 
{
    ORB _orb;
    
    HiopInputStream(ORB orb, PipedOutputStream pos) throws IOException
    {
	super(pos);
	_orb = orb;
    }

    protected synchronized void receive(int b) throws IOException
    {
	// in equal to out with in non-negative means the buffer is full.
	if (super.in == super.out) 
	{
	    this.notifyAll();
	    expand();
	}
	if (super.in < 0) 
	{
	    super.in = 0;
	    super.out = 0;
	}
	super.buffer[super.in++] = (byte) (b & 0xFF);
	if (super.in >= super.buffer.length) 
	{
	    super.in = 0;
	}
    }

    /**
     * Doubles the buffer and unwraps it: with 1024 bytes and out at 1000, bytes 1000–1023 then
     * 0–999 land in order, leaving out 0 and in 1024.
     */
    private void expand()
    {
	if (super.in == super.out) 
	{
	    int len = super.buffer.length;
	    byte[] temp = new byte[len + len];
	    System.arraycopy(super.buffer, super.out, temp, 0, len-super.out);
	    System.arraycopy(super.buffer, 0, temp, len-super.out, super.in);
	    super.buffer = temp;
	    super.in = len;
	    super.out = 0;
	}
    }

    public String toString()
    {
	return "HiopInputStream[" + super.toString() + "]";
    }
}
