/*
 * Plugs native messaging into ORB start-up as a portable interceptor initializer. During pre_init
 * it registers a CurrentFactoryImpl under the initial reference name NativeMessagingCurrent and
 * builds a CDR encapsulation codec. It then passes both, together with the singleton ORB, to a new
 * RequestAgentExCRI client interceptor; post_init adds nothing.
 */
package com.borland.vbroker.NativeMessaging;

import com.borland.vbroker.MessageBroker.CurrentFactory;
import com.borland.vbroker.MessageBroker.CurrentFactoryImpl;
import com.borland.vbroker.MessageBroker.RequestAgentExCRI;

import org.omg.CORBA.ORB;
import org.omg.IOP.Codec;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName;
import org.omg.PortableInterceptor.ORBInitializer;

public class Init extends org.omg.CORBA.LocalObject implements ORBInitializer {

    public void pre_init(ORBInitInfo info) {

        ORB orb = ORB.init();

        // The factory and codec are made first because the interceptor's constructor takes both.
        CurrentFactory cf = register_current_factory(orb, info);
        org.omg.IOP.Codec codec = get_codec(info);

        try {
            info.add_client_request_interceptor(new RequestAgentExCRI(orb, cf, codec));
        } catch (DuplicateName ex) {
           ex.printStackTrace();
        }

    }

    public void post_init(ORBInitInfo info) {
        // do nothing
    }

    private Codec get_codec(ORBInitInfo info) {
        // codec factory
        org.omg.IOP.CodecFactory codec_factory = info.codec_factory();

        // create CDR CODEC
        Codec codec = null;

        try {
            // Requests version 1.2 of CDR encapsulation; an unknown encoding aborts ORB start-up
            // with INITIALIZE.
            org.omg.IOP.Encoding cdr = new org.omg.IOP.Encoding(org.omg.IOP.ENCODING_CDR_ENCAPS.value, (byte)1, (byte)2);
            codec = codec_factory.create_codec(cdr);
        } catch (org.omg.IOP.CodecFactoryPackage.UnknownEncoding ue) {
            throw new org.omg.CORBA.INITIALIZE("Could not get Codec: " + ue.toString());
        }

        return codec;
    }

    private CurrentFactory register_current_factory(ORB orb, ORBInitInfo info) {
        // register Current factory
        CurrentFactoryImpl cf_impl = null;
        try {
            cf_impl = new CurrentFactoryImpl();
            info.register_initial_reference("NativeMessagingCurrent", cf_impl);
        } catch (Exception ex) {
            throw new org.omg.CORBA.INITIALIZE("Could not register NativeMessagingCurrent: " + ex.toString());
        }

        return cf_impl;
    }

}
