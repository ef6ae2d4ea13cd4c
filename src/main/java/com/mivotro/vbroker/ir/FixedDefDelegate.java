/*
 * Implements the fixed-point definition attributes for an IRFixedNode: digits, scale and the
 * TypeCode derived from them. Getters fill the cached irDigits, irScale and irTypeCode on first
 * use with a check, a synchronized recheck and a store. Setters update the raw field, refresh the
 * cached Short and clear irTypeCode. Every call holds the repository's read lock for its duration.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRFixedNode;
import com.mivotro.vbroker.util.RWMutex;

import org.omg.CORBA.TypeCode;

final class FixedDefDelegate
{
    private FixedDefDelegate()
    {}

static TypeCode type(final IRFixedNode self)
{
    TypeCode resultValue = null;
    RuntimeException exception = null;

    final RWMutex rwMutex = IRUtil.getMutex( self );
  rwMutex.readLock();

    try
    {
        try
        {
            // The first check skips the monitor once the cache is set; the repeat inside
            // synchronized stops two callers from building it twice.
            if( (resultValue = self.irTypeCode) == null )
            {
                synchronized( self )
                {
                    if( (resultValue = self.irTypeCode) == null )
                    {
                        // The TypeCode comes from the ORB's create_fixed_tc with the current
                        // values, so digits 10 and scale 2 give a fixed<10,2> TypeCode.
                        self.irTypeCode = resultValue =
                            IRUtil._orb(self).create_fixed_tc(
                                self._digits, self._scale);
                    }
                }

            }
        }
        catch(RuntimeException e)
        {
            exception = e;
        }
        catch(Throwable t)
        {
            exception = RepositoryDelegate._internalError;
        }
    }
    finally
    {
        rwMutex.unlock();

        if(exception != null)
        {
            throw exception;
        }
    }

    return resultValue;
}

/* --- FixedDefDelegate --- */

static short digits(final IRFixedNode self)
{
    short resultValue = 0;
    Short irObject = null;

    final RWMutex rwMutex = IRUtil.getMutex( self );
  rwMutex.readLock();
    try
    {
        // Unlike type(), this getter does not map exceptions; any failure propagates once the
        // finally block unlocks.
        if( (irObject = self.irDigits) == null )
        {
            synchronized( self )
            {
                if( (irObject = self.irDigits) == null )
                {
                    self.irDigits = irObject = new Short(self._digits);
                }
            }
        }
        resultValue = irObject.shortValue();
    }
    finally
    {
        rwMutex.unlock();
    }

    return resultValue;
}

static void digits(final IRFixedNode self, final short digits)
{
    final RWMutex rwMutex = IRUtil.getMutex( self );
  rwMutex.readLock();

    try
    {
        synchronized( self )
        {
            self._digits = digits;
            self.irDigits = new Short(digits);
            // Clearing irTypeCode makes the next type() call rebuild the TypeCode with the new
            // digits instead of returning the old one.
            self.irTypeCode = null;
        }
    }
    finally
    {
        rwMutex.unlock();
    }
}

static short scale(final IRFixedNode self)
{
    short resultValue = 0;
    Short irObject = null;

    final RWMutex rwMutex = IRUtil.getMutex( self );
  rwMutex.readLock();
    try
    {
        if( (irObject = self.irScale) == null )
        {
            synchronized( self )
            {
                if( (irObject = self.irScale) == null )
                {
                    self.irScale = irObject = new Short(self._scale);
                }
            }
        }
        resultValue = irObject.shortValue();
    }
    finally
    {
        rwMutex.unlock();
    }

    return resultValue;
}

static void scale(final IRFixedNode self, final short scale)
{
    final RWMutex rwMutex = IRUtil.getMutex( self );
  rwMutex.readLock();

    try
    {
        synchronized( self )
        {
            self._scale = scale;
            self.irScale = new Short(scale);
            // Same reset, so type() reflects the new scale.
            self.irTypeCode = null;
        }
    }
    finally
    {
        rwMutex.unlock();
    }
}

}
