package com.mivotro.vbroker.gatekeeper.passthru.providers;

import org.omg.IOP.TAG_INTERNET_IOP;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IIOP.ListenPoint;
import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IIOP.ProfileBodyHelper;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.gatekeeper.passthru.ChainPassThruChannelProvider;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactory;
import com.mivotro.vbroker.gatekeeper.passthru.ProfileProvider;
import com.mivotro.vbroker.orb.ORB;

/**
 * Leads an IIOP profile through a pass-through channel: the factory opens a channel to the
 * profile's host and port, and the profile gets the channel's listen point instead. Each component
 * goes through the chain's component providers, keeping its old form when none handles it.
 */
public class IIOPChannelProvider implements ProfileProvider
{
   public TaggedProfile provide(ORB orb, IOR ior, TaggedProfile tp,
                                PassThruChannelFactory factory,
                                ChainPassThruChannelProvider provider, int startAt)
   {
      if (tp.tag != TAG_INTERNET_IOP.value)
         return null;

      InputStream in = orb.create_cdr_input_stream(tp.profile_data);
      // The first octet of the encapsulation sets the byte order for the rest of the read.
      in.byteOrder(in.read_boolean());
      ProfileBody pb = ProfileBodyHelper.read(in);
      in.destroy();

      // startAt is the channel id; above 0 the factory may reuse an existing channel.
      ListenPoint source = factory.create(new ListenPoint(pb.host, pb.port), startAt);
      // an empty listen point means no channel could be opened
      if (source == null || source.host == null || source.host.equals(""))
         return null;

      // The component providers see the profile as it was, with the destination's host.
      TaggedComponent[] components = new TaggedComponent[pb.components.length];
      for (int i = 0; i < components.length; i++)
      {
         TaggedComponent tc = provider.provide(orb, ior, pb, pb.components[i], factory,
                                               provider, startAt);
         components[i] = (tc != null) ? tc : pb.components[i];
      }
      // Host and port are replaced only after the components are done, as the comment above
      // requires.
      pb.components = components;
      pb.host = source.host;
      pb.port = source.port;

      OutputStream out = (OutputStream) orb.create_cdr_output_stream();
      out.write_boolean(false); // big endian
      ProfileBodyHelper.write(out, pb);
      // Tag 0 is TAG_INTERNET_IOP; the body is always written big endian, whatever order the input
      // used.
      TaggedProfile result = new TaggedProfile(0, out.toByteArray());
      out.destroy();
      return result;
   }
}
