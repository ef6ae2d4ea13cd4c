package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.util.NumberUtil;

import org.omg.CORBA.INITIALIZE;

/**
 * Buffer manager for GIOP streams.
 */

public final class GiopBufferManager extends BufferManager
{
   /**
    * Create a new buffer manager
    */
   GiopBufferManager( ORB orb )
   {
      super(orb);
      try
      {
         orb.getPropertyManager().registerOwner(this, "vbroker.orb.streamChunkSize",
               (short) 1);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

   }

   /**
    * Set the initial size of GIOP stream buffer.
    */
   public final void setStreamChunkSize( int streamChunkSize )
   {
      // The chunk size must be a power of two, for example 4096 or 8192.
      if ( !NumberUtil.isPowerOfTwo( streamChunkSize ) )
      {
         throw new INITIALIZE( "Property vbroker.orb.streamChunkSize must be a power of 2" );
      }
      _streamChunkSize = streamChunkSize;
   }

   /**
    * Get the GIOP stream chunksize.
    */
   public final int defaultBufferSize()
   {
      return _streamChunkSize;
   }

   /**
    * Get the GIOP stream chunksize.
    */
   public final int getStreamChunkSize()
   {
      return _streamChunkSize;
   }

   /**
    * Used as the default when the property is not set.
    */
   private int _streamChunkSize = 4096;
}
