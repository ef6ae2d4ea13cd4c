package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.CORBA.portable.Delegate;

import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CosTime.TIOObjectWrapper;
import org.omg.TimeBase.IntervalT;

/**
 * Client-side wrapper for TIO references, registered by Init: time_interval is decoded from the
 * object id of the target without a remote call; the other operations go through the superclass.
 */
public class TIOObjectWrapperImpl extends TIOObjectWrapper
{
	/**
	 * This holds the object id of the target, fetched once on first use.
	 */
	private byte[] buffer;
	/**
	 * Set when buffer is a TIO key (CosTimeUtil.getTIOKey).
	 */
	private boolean optimize = false;

	/**
	 * Returns the interval from the object Id.
	 */
	public IntervalT time_interval()
	{
		// getBuffer() also sets optimize, so it must run before optimize is read.
		if (null == buffer)
			getBuffer();

		// Without a TIO key the id cannot be decoded here, so the call goes to the remote object.
		if (optimize) {
			return new IntervalT(ObjectIDStream.read_ulonglong(buffer, 8),
				ObjectIDStream.read_ulonglong(buffer, 16));
		}
		else {
			return super.time_interval();
		}
	}

	/**
	 * getBuffer returns the byte[] array object reference for the object's id.
	 */
	private byte[] getBuffer()
	{
		if (null == buffer) 
		{
			synchronized (this) 
			{
				// Checked again under the lock, so only one thread fetches the id.
				if (null == buffer) 
				{
					buffer = ((Delegate)((ObjectImpl)getTarget())._get_delegate()).getPOAObjectId(getTarget());
					// optimize is only assigned here, right after buffer is fetched.
					optimize = CosTimeUtil.optimizedBuffer(2, buffer);
				}
			}
		}
		return buffer;
	}
}
