package com.mivotro.vbroker.gatekeeper.passthru.providers;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IIOP.ListenPoint;
import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.gatekeeper.passthru.ChainPassThruChannelProvider;
import com.mivotro.vbroker.gatekeeper.passthru.ComponentProvider;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactory;
import com.mivotro.vbroker.orb.ORB;

import org.omg.SSLIOP.SSL;
import org.omg.SSLIOP.SSLHelper;
import org.omg.SSLIOP.TAG_SSL_SEC_TRANS;

/**
 * Leads the SSL port of an IIOP profile (SSL component, tag 20) through a pass-through channel of
 * its own, opened on a port the system chooses.
 */
public class SSLChannelProvider implements ComponentProvider
{
   public TaggedComponent provide(ORB orb, IOR ior, ProfileBody pb, TaggedComponent tc,
                                  PassThruChannelFactory factory,
                                  ChainPassThruChannelProvider provider, int startAt)
   {
      if (tc.tag != TAG_SSL_SEC_TRANS.value)
         return null;

      InputStream in = orb.create_cdr_input_stream(tc.component_data);
      // The first octet of the encapsulation sets the byte order of the SSL data.
      in.byteOrder(in.read_boolean());
      SSL ssl = SSLHelper.read(in);
      in.destroy();

      // Id 0 always asks for a new channel; the host is the profile's, since the SSL component
      // carries only a port.
      ListenPoint source = factory.create(new ListenPoint(pb.host, ssl.port), 0);
      if (source == null || source.host == null || source.host.equals(""))
         return null;
      ssl.port = source.port;

      OutputStream out = (OutputStream) orb.create_cdr_output_stream();
      out.write_boolean(false); // big endian
      SSLHelper.write(out, ssl);
      // Re-encoded big endian; the other SSL fields keep their values.
      TaggedComponent result = new TaggedComponent(TAG_SSL_SEC_TRANS.value, out.toByteArray());
      out.destroy();
      return result;
   }
}
