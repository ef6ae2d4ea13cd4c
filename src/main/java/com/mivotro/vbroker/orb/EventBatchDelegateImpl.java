/*
 * Batches event requests on a client delegate so several calls can leave in one message instead of
 * one each. invoke queues a marshaled request when its operation matches the configured name (or
 * any name, for star) and it is small enough; otherwise it flushes the queue and sends the request
 * directly. A flush either replays each queued request as its own call or, once a dispatcher has
 * been resolved from the target, sends them all in one push_events call. A shared daemon timer
 * thread holds soft references to the registered delegates and flushes each one every interval,
 * while _flushMutex serializes every flush with queuing.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.GIOP.GIOPProtocolConnector;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.util.UnGuardedHashtable;

import java.net.Socket;
import java.util.Enumeration;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

public final class EventBatchDelegateImpl extends DelegateImpl
{
   /**
    * One queued request: its operation name and the fully marshaled stream whose body bytes are
    * later copied out.
    */
   class BufferedEvent
   {
      protected String operation;
      protected OutputStream output;
   }

   /**
    * Capacity of the event array; once it is full, the next queued event forces a flush first.
    */
   private final static int BUFFER_SIZE     = 64;
   private final static int MIN_BUFFER_SIZE = 8192;
   private final static int MAX_BUFFER_SIZE = 65536;
   private final static int DEFAULT_BUFFER_SIZE = 32768;

   private BufferedEvent[] _events = new BufferedEvent[BUFFER_SIZE];

   /**
    * Number of queued events; slots at and beyond it hold stale or reusable entries.
    */
   private short _count;

   private org.omg.CORBA.Object _dispatcher;
   private String _operation;
   /**
    * Cleared when no usable dispatcher can be resolved, after which invoke sends requests
    * directly.
    */
   private boolean _batch = true;
   /**
    * Sum of the queued request body sizes in bytes, compared with _max_size to trigger a flush.
    */
   private int _size;
   private int _max_size;
   private Object _flushMutex = new Object();
   /**
    * One-byte stream handed back to callers that expect a reply for a request that was only
    * queued.
    */
   private InputStream dummyIS;
   private boolean _debug;
   private int _savedSendBufferSize;
   private Socket _socket;

   public EventBatchDelegateImpl(ORB orb, IORValue ior_value, String operation)
   {
      super( orb, ior_value );
      _operation = operation;
      _max_size =
         orb.getPropertyManager().getInt( "vbroker.orb.supplier.maxBatchLength",
                                          DEFAULT_BUFFER_SIZE );

      // Clamps the byte budget, for example a configured 4096 becomes 8192 and 100000 becomes
      // 65536.
      if ( _max_size < MIN_BUFFER_SIZE )
      {
         _max_size = MIN_BUFFER_SIZE;
      }
      else if ( _max_size > MAX_BUFFER_SIZE )
      {
         _max_size = MAX_BUFFER_SIZE;
      }
      _debug = orb.getPropertyManager().getBoolean("vbroker.orb.psa.debug", false);
      byte[] dummy = {0};
      dummyIS = orb.create_input_stream( dummy );

      BufferTimer timer = BufferTimer.instance();
      // The timer is one shared instance, so the most recently constructed delegate's interval and
      // debug setting apply to all delegates.
      timer._interval =
         orb.getPropertyManager().getInt( "vbroker.orb.supplier.eventBatchTimerInterval",
                                          1000 );
      timer._debug = _debug;

      synchronized( timer._dlgs )
      {
         // A soft reference lets the timer find the delegate without holding it strongly; the key
         // is the reference itself.
         java.lang.ref.SoftReference ref = new java.lang.ref.SoftReference(this);
         timer._dlgs.put( ref, ref );
         // Checking and setting _started under the _dlgs lock means a given timer thread is
         // started once; a second start call would throw IllegalThreadStateException.
         if ( !timer._started )
         {
            timer._started = true;
            timer.start();
         }
      }
   }

   /**
    * Same setup as the IORValue constructor, except the byte budget is read from a different
    * property and the timer interval defaults to 2000 ms.
    */
   public EventBatchDelegateImpl(ORB orb, IOR ior, String operation)
   {
      super( orb, ior );
      _operation = operation;
      _max_size =
         orb.getPropertyManager().getInt( "vbroker.orb.supplier.eventBufferSize",
                                          DEFAULT_BUFFER_SIZE );

      if ( _max_size < MIN_BUFFER_SIZE )
      {
         _max_size = MIN_BUFFER_SIZE;
      }
      else if ( _max_size > MAX_BUFFER_SIZE )
      {
         _max_size = MAX_BUFFER_SIZE;
      }
      _debug = orb.getPropertyManager().getBoolean("vbroker.orb.psa.debug", false);
      byte[] dummy = {0};
      dummyIS = orb.create_input_stream( dummy );

      BufferTimer timer = BufferTimer.instance();
      timer._interval =
         orb.getPropertyManager().getInt( "vbroker.orb.supplier.eventBatchTimerInterval",
                                          2000 );
      timer._debug = _debug;
      synchronized( timer._dlgs )
      {
         java.lang.ref.SoftReference ref = new java.lang.ref.SoftReference(this);
         timer._dlgs.put( ref, ref );
         if ( !timer._started )
         {
            timer._started = true;
            timer.start();
         }
      }
   }

   /**
    * Garbage collection of the delegate triggers a last attempt to send anything still queued.
    */
   public void finalize()
   {
      flush_buffered_events();
   }

   /**
    * Asks the target once for its VISEventDispatcher reference; afterwards, or when batching is
    * off, it returns at once.
    */
   private void _resolve_dispatcher( org.omg.CORBA.Object target )
      throws RemarshalException
   {
      if (_debug) _orb.println("entered _resolve_dispatcher.");

      if ( _batch && _dispatcher == null )
      {
         for (;;)
         {
            try
            {
               OutputStream out;

               out = request(target, "_resolve_reference", true);

               out.write_string("VISEventDispatcher");

               InputStream in  = super.invoke(target, out);

               _dispatcher = in.read_Object();
            }
            catch ( org.omg.CORBA.portable.RemarshalException ex )
            {
               // A remarshal request just repeats the whole lookup.
               continue;
            }
            catch ( Exception ex )
            {
               if (_debug) ex.printStackTrace();

               // Any other failure turns batching off and asks the caller to remarshal, so its
               // retry of invoke takes the direct path.
               _batch = false;
               _dispatcher = null;
               throw new org.omg.CORBA.portable.RemarshalException();
            }

            if (_debug) _orb.println("got dispatcher: "+_orb.object_to_string(_dispatcher));

            // The dispatcher's own delegate is used to read the IOR profiles it carries.
            DelegateImpl dlg = (DelegateImpl)((org.omg.CORBA.portable.ObjectImpl)_dispatcher)._get_delegate();

            // The dispatcher IOR must carry the event dispatcher profile tag.
            boolean hasDispatchInfo = false;
            ProfileValue[] pv =
            dlg.ior_value(_dispatcher).profiles;
            for (int z=pv.length-1; z >= 0; z--)
            {
               if (pv[z].tag() == com.mivotro.vbroker.IOP.TAG_VIS_EVENT_DISPATCHER.value)
               {
                  hasDispatchInfo = true;
                  break;
               }
            }
            if (!hasDispatchInfo)
            {
               if (_debug) _orb.println("resolved dispatcher does not contain EVENT_DISPATCHER tag!");
               // A dispatcher without the tag is handled like a failed lookup.
               _batch = false;
               _dispatcher = null;
               throw new org.omg.CORBA.portable.RemarshalException();
            }
            return;
         }
      }
      if (_debug) _orb.println("_resolve_dispatcher returning: "+
         (!_batch ? "not batch" : " dispatcher "));
   }

   /**
    * Returns how many events were queued when the flush began, or 0 if none were queued or the
    * flush failed; errors are swallowed so the timer and finalize can call it freely.
    */
   protected int flush_buffered_events()
   {
      int event_count = 0;

      // This read of _count is outside the lock; the flush rechecks _count under _flushMutex.
      if ( _count != 0 )
      {
         // The target comes from the connector, because timer and finalize calls have no
         // caller-supplied object reference.
         org.omg.CORBA.Object target =
            ((GIOPProtocolConnector)_connector).getBid().target();

         try
         {
            // flush using synchronized block.
            synchronized( _flushMutex )
            {
               event_count = _count;
               _flush_buffered_events( target );
            }
         }
         catch ( Exception ex )
         {
            if (_debug)
            {
               _orb.println("Got exception: ");
               ex.printStackTrace();
            }
            event_count = 0;
         }
      }
      return event_count;
   }

   /**
    * Every caller holds _flushMutex around this call, which keeps _events, _count and _size
    * consistent with invoke.
    */
   private void _flush_buffered_events( org.omg.CORBA.Object target )
      throws org.omg.CORBA.portable.RemarshalException
   {
      if ( _count > 0 )
      {
         // Without a dispatcher, or with a single event, each queued request is sent again as its
         // own call.
         if ( _dispatcher == null || _count == 1 )
         {
            for ( int i = 0; i < _count; ++i )
            {
               for (;;)
               {
                  try
                  {
                     CDROutputStream out =
                        (CDROutputStream)_events[i].output;

                     OutputStream buf;

                     // A fresh request is created and the queued body bytes, from dataOffset up to
                     // offset, are copied in after its header.
                     buf = request(target, _events[i].operation, false);

                     buf.write_octet_array( out.bytes(),
                                            out.dataOffset(),
                                            out.offset() - out.dataOffset() );

                     super.invoke(target, buf);

                     break;
                  }
                  catch ( org.omg.CORBA.portable.RemarshalException ex )
                  {
                     continue;
                  }
                  catch ( org.omg.CORBA.portable.ApplicationException ex )
                  {
                     // On a user exception, events 0 through i count as sent: their sizes leave
                     // _size and the rest rotate to the front; with 5 queued and failure at i = 1,
                     // sent is 2, events 2 to 4 move to slots 0 to 2 and _count becomes 3.
                     ex.getInputStream();
                     String id = ex.getId();
                     int sent = i + 1;
                     for ( int j = 0; j < sent; ++j )
                     {
                        CDROutputStream done = (CDROutputStream)_events[j].output;
                        _size -= done.offset() - done.dataOffset();
                     }
                     for ( int j = sent; j < _count; ++j )
                     {
                        BufferedEvent next = _events[j - sent];
                        _events[j - sent] = _events[j];
                        _events[j] = next;
                     }
                     _count -= sent;
                     // Reported to the caller as UNKNOWN carrying the exception's repository id.
                     throw new org.omg.CORBA.UNKNOWN
                     ( "Unexpected User Exception: " + id );
                  }
               }
            }
            // This reset is skipped if an exception is thrown; on a user exception only the events
            // not yet sent stay queued.
            _count = 0;
            _size = 0;
         }
         else
         {
            // Holds the previous event's operation, so a run of events with the same operation
            // sends the name once.
            String operation = "";

            org.omg.CORBA.portable.InputStream reply        = null;

            while ( true ) try
            {
               CDROutputStream out =
                   (CDROutputStream)((org.omg.CORBA.portable.ObjectImpl)
                      _dispatcher)._get_delegate().request(_dispatcher,
                                    "push_events",true);

               out.write_long( _count );
               for ( int i = 0; i < _count; ++i )
               {
                  String next = _events[i].operation;

                  // a repeated operation name is sent as an empty string
                  if ( next.equals( operation ) )
                  {
                     out.write_string( "" );
                  }
                  else
                  {
                     operation = next;
                     out.write_string( operation );
                  }

                  // Each event carries its own byte-order flag ahead of its encapsulated data.
                  out.write_boolean( out.byteOrder() );
                  out.align( 4 );

                  // decide whether padding is needed to keep the data aligned
                  // like in the original stream.

                  int plen = 8+out.offset();
                  CDROutputStream stream = (CDROutputStream)_events[i].output;

                  // plen is where the body would start after the flag and length longs; at offset
                  // 100 plen is 108, and a dataOffset of 12 matches mod 8, so flag 0 is written,
                  // while a dataOffset of 16 gets flag 4 and four skipped bytes, starting the body
                  // at 112.
                  if ( plen % 8 == stream.dataOffset() % 8 )
                  {
                     out.write_long( 0 );
                  }
                  else
                  {
                     out.write_long( 4 );
                     // skip 4 bytes of padding
                     out.offset(out.offset()+4);
                  }
                  // write the encapsulated data
                  int data_len = stream.offset() - stream.dataOffset();
                  out.write_long( data_len );

                  out.write_octet_array( stream.toByteArray(),
                                         stream.dataOffset(), data_len );
               }

               // The reply content is not read; it is only released in the finally block.
               reply = ((org.omg.CORBA.portable.ObjectImpl)_dispatcher)._get_delegate().
                     invoke(_dispatcher, out);

               break;
            }
            catch ( org.omg.CORBA.portable.RemarshalException e )
            {
               continue;
            }
            catch ( Exception ex )
            {
               // Other failures drop the dispatcher but keep batching on and leave the events
               // queued, so the caller's remarshal resolves a dispatcher afresh.
               _batch = true;
               _dispatcher = null;
               throw new org.omg.CORBA.portable.RemarshalException();
            }
            finally
            {
               // Runs on every pass, including retries, with reply still null unless invoke
               // returned.
               releaseReply(_dispatcher, reply);
            }

            // After a successful push each stream is destroyed and its slot cleared, unlike the
            // direct path, which leaves slot contents until they are overwritten.
            for ( int i = 0; i < _count; ++i )
            {
               _events[i].operation = null;
               ((com.mivotro.vbroker.CORBA.portable.OutputStream)_events[i].output).destroy();
               _events[i].output = null;
            }
            _size = 0;
            _count = 0;
         }
      }
   }

   /**
    * Queued events are flushed first so they reach the target before this query; flush failures
    * are ignored, and is_a and is_equivalent do the same.
    */
   public boolean non_existent( org.omg.CORBA.Object target )
   {
      try
      {
         synchronized( _flushMutex )
         {
            _flush_buffered_events( target );
         }
      }
      catch ( Exception ex )
      {
         if (_debug)
            _orb.println("non_existent: flush buffered events failed.");
      }
      return super.non_existent(target);
   }

   public boolean is_a( org.omg.CORBA.Object target, String repo_id )
   {
      try
      {
         synchronized( _flushMutex )
         {
            _flush_buffered_events( target );
         }
      }
      catch ( Exception ex )
      {
         if (_debug)
            _orb.println("is_a: flush buffered events failed.");
      }

      return super.is_a( target, repo_id );
   }

   public boolean is_equivalent( org.omg.CORBA.Object target, org.omg.CORBA.Object that )
   {
      try
      {
         synchronized( _flushMutex )
         {
            _flush_buffered_events( target );
         }
      }
      catch ( Exception ex )
      {
         if (_debug)
            _orb.println("is_equivalent: flush buffered events failed.");
      }

      return super.is_equivalent( target, that );
   }

   public org.omg.CORBA.portable.InputStream invoke( org.omg.CORBA.Object target,
                                                     org.omg.CORBA.portable.OutputStream out )
       throws org.omg.CORBA.portable.ApplicationException,
              org.omg.CORBA.portable.RemarshalException
   {
      if ( !_batch )
      {
         return super.invoke( target, out );
      }

      com.mivotro.vbroker.GIOP.OutputStream cdrout =
         (com.mivotro.vbroker.GIOP.OutputStream)out;

      // The operation name is read from the request message inside the stream, so the stream must
      // come from this ORB's GIOP layer.
      RequestMessage msg = cdrout.message();

      String operation   = msg.operation();

      if (_debug) _orb.println("op = "+operation);

      int dataSize = cdrout.offset() - cdrout.dataOffset();

      // requests that are not batched are sent directly after a flush
      if ( operation.startsWith("_") ||
           ! ( _operation.equals("*") || operation.equals(_operation) ) ||
           2 * dataSize > _max_size )
      {
         // Built-in operations with a leading underscore, operations other than the configured
         // one, and bodies over half of _max_size go directly, after a flush that keeps queued
         // events ahead of them; with _max_size 32768, a 20000-byte body goes directly.
         synchronized( _flushMutex )
         {
            _flush_buffered_events( target );
         }
         return super.invoke( target, cdrout );
      }

      // Throws RemarshalException when resolution fails, making the caller resend and reach the
      // direct path.
      _resolve_dispatcher( target );

      synchronized( _flushMutex )
      {
         // The size is added before the check, so a full array or a batch that would exceed
         // _max_size is flushed before this event is queued.
         _size += dataSize;

         if ( _count >= _events.length || _size > _max_size )
         {
            _flush_buffered_events( target );
         }

         if (_debug) _orb.println("Adding into batch buffer...");
         if ( _events[_count] == null )
         {
            _events[_count] = new BufferedEvent();
         }
         _events[_count].operation = operation;
         _events[_count].output    = cdrout;
         ++_count;
      }
      // Nothing has been sent yet, so a caller expecting a reply gets the placeholder stream
      // rather than a real result.
      return msg.responseExpected() ? dummyIS : null;
   }

   /**
    * One shared daemon thread that flushes every registered delegate at a fixed interval.
    */
   static class BufferTimer extends Thread
   {
      protected int _interval;
      protected UnGuardedHashtable _dlgs = new UnGuardedHashtable();
      private static BufferTimer _instance;
      protected boolean _stopped = false;
      protected boolean _started = false;
      protected boolean _debug = false;

      protected static BufferTimer instance()
      {
         // A stopped timer is replaced by a new thread that is not yet started; the second check,
         // under the lock on the BufferTimer Class object, keeps concurrent callers from creating
         // two.
         if (_instance == null || _instance._stopped)
         {
            synchronized( class$com$mivotro$vbroker$orb$EventBatchDelegateImpl$BufferTimer == null ?
               (class$com$mivotro$vbroker$orb$EventBatchDelegateImpl$BufferTimer = class$(
                  "com.mivotro.vbroker.orb.EventBatchDelegateImpl$BufferTimer") ) :
               class$com$mivotro$vbroker$orb$EventBatchDelegateImpl$BufferTimer )
            {
               if (_instance == null || _instance._stopped)
               {
                  _instance = new BufferTimer();
                  _instance.setDaemon(true);
                  _instance.setPriority(Thread.MIN_PRIORITY);
               }
            }
         }
         return _instance;
      }

      /**
       * Flushes every live delegate at once and drops references whose delegate has been
       * collected.
       */
      protected void flush()
      {
         if (_dlgs.isEmpty())
         {
            return;
         }

         synchronized (_dlgs)
         {
            if (_dlgs.isEmpty())
            {
               return;
            }

            Enumeration e = _dlgs.elements();
            for (EventBatchDelegateImpl dlg = null; e.hasMoreElements();)
            {
               java.lang.ref.SoftReference ref =
                  (java.lang.ref.SoftReference)e.nextElement();
               dlg = (EventBatchDelegateImpl)ref.get();

               if (dlg != null)
               {
                  if (_debug)
                  {
                     System.out.println("forced flushing ...");
                  }
                  dlg.flush_buffered_events();
               }
               else
               {
                  _dlgs.remove(ref);
               }
            }
         }
      }

      public void run()
      {
         if (_debug)
         {
            System.out.println("started timer thread.");
         }
         _started = true;
         while (!_stopped)
         {
            try
            {
               // An interrupted sleep is only logged; the loop carries on to the flush.
               sleep(_interval);
            }
            catch (InterruptedException ie)
            {
               if (_debug)
               {
                  ie.printStackTrace();
               }
            }
            if (_dlgs.isEmpty())
            {
               if (_debug)
               {
                  System.out.println("no more EventBatchDelegate in hashtable");
               }
               // Once stopped, this thread ends; a delegate made later gets a new timer.
               _stopped = true;
               continue;
            }
            // Holding _dlgs while flushing blocks constructors from registering until every
            // delegate's flush returns.
            synchronized (_dlgs)
            {
               Enumeration e = _dlgs.elements();
               for (EventBatchDelegateImpl dlg = null; e.hasMoreElements();)
               {
                  java.lang.ref.SoftReference ref =
                     (java.lang.ref.SoftReference)e.nextElement();
                  dlg = (EventBatchDelegateImpl)ref.get();

                  if (dlg != null)
                  {
                     dlg.flush_buffered_events();
                  }
                  else
                  {
                     _dlgs.remove(ref);
                  }
               }
            }
         }
      }
   }

   /**
    * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError; instance
    * uses it to get its lock object.
    */
   static Class class$(String className)
   {
      try
      {
         return Class.forName(className);

      }
      catch (ClassNotFoundException ex)
      {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }

   /**
    * Cached Class object for BufferTimer, filled on first use by instance.
    */
   static Class class$com$mivotro$vbroker$orb$EventBatchDelegateImpl$BufferTimer;
}
