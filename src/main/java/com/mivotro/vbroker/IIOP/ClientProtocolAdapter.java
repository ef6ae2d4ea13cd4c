/*
 * Serves requests that arrive over a connection this side opened, passing them to the engine of a
 * server connection manager. readMessage waits with no time limit for a message that
 * RequestMatcherImpl accepts. A target matches when its IIOP profile equals the engine's own
 * profile by host and port, or when its object key names a POA whose template includes the
 * profile. A GIOP 1.2 or later message addressed only by key is answered with a reply that asks
 * for profile addressing. close removes the adapter from its manager only once.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.GIOP.AddressingDispositionHelper;
import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.IORAddressingInfo;
import com.mivotro.vbroker.GIOP.LocateRequestMessage;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.GIOP.TargetAddress;
import com.mivotro.vbroker.IOP.Constants;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.ProtocolEngine.Message;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.poa.POAImpl;

import org.omg.CORBA.INTERNAL;
import org.omg.PortableServer.POA;

public class ClientProtocolAdapter extends GiopProtocolAdapter
{
    private final boolean       debug = false;

    protected final ServerConnectionManager     _scm;

    public ClientProtocolAdapter(ORB             orb,
                                 com.mivotro.vbroker.ProtocolEngine.ProtocolConnection connection,
                                 ServerConnectionManager scm)
    {
        super(orb, connection, scm.getEngine());
        _scm = scm;
    }

    protected GiopConnection createConnection(ORB o, com.mivotro.vbroker.ProtocolEngine.Connection c, ServerEngine se)
    {
        return new ProtocolConnection(o, c);
    }

    protected Object profileWrapper(ProfileBodyValue p)
    {
        return new ProfileWrapper(p);
    }

    /**
     * The raw tagged profile is decoded first, so wrapped profiles are always compared as decoded
     * host and port.
     */
    protected Object profileWrapper(TaggedProfile p)
    {
        return profileWrapper(new ProfileImpl(_orb, _orb.getEntityRegistry(), p));
    }

    protected RequestMatcher requestMatcher(ServerEngine se)
    {
        return new RequestMatcherImpl(this, se);
    }

    public Message readMessage(com.mivotro.vbroker.orb.ThreadLocal tls)
    {
        // The thread-local must be a ServerThreadInfo. Its manager's engine decides which profile
        // counts as a match.
        ServerEngine se =
            ((ServerThreadInfo)tls).getSCManager().getEngine();

        // a timeout of 0 waits without limit
        return (com.mivotro.vbroker.GIOP.Message)((ProtocolConnection)_connection).receive_request(0L, requestMatcher(se));
    }

    /**
     * Returns the largest long, so this adapter's last use never compares as earlier than any
     * other time.
     */
    public long lastUsed() { return java.lang.Long.MAX_VALUE; }

    /**
     * The _shuttingDown flag limits removal from the manager to the first call. Every call returns
     * false.
     */
    public boolean close()
    {
        if (!_shuttingDown) {
            _shuttingDown = true;
            _scm.removeConnection(this);
        }

        return false;
    }

    private final static class ProfileWrapper {
        public ProfileWrapper(ProfileBodyValue pb) {
            _profile = pb;
            // Hashes only the fields that equals compares, which keeps the two consistent. For
            // port 683, 683 % 49 is 46, giving host.hashCode() * 51 + 46.
            _hashcode = _profile.host.hashCode() * 51 + _profile.port % 49;
        }

        public int hashCode()      { return _hashcode;}

        public String toString()   { return _profile.toString(); }

        public boolean equals(Object other) {
            if (this == other)
                return true;

            if (other instanceof ProfileWrapper) {
                ProfileWrapper otherProfile = (ProfileWrapper)other;
                return _profile.host.equals(otherProfile._profile.host) &&
                    _profile.port == otherProfile._profile.port;
            }

            return false;
        }

        final ProfileBodyValue _profile;
        final int              _hashcode;
    }

    private static final class RequestMatcherImpl implements RequestMatcher {
        RequestMatcherImpl(ClientProtocolAdapter capa, ServerEngine se) {
            _adapter = capa;
            _se      = se;
            // The engine's own profile is wrapped once here and reused for every match.
            _profile = _adapter.profileWrapper((ProfileBodyValue)_se.profile());
        }

        public boolean matches(Message m) {
            com.mivotro.vbroker.GIOP.Message msg = (com.mivotro.vbroker.GIOP.Message)m;
            TargetAddress to;
            // Only Request and LocateRequest carry a target. Any other message type raises
            // INTERNAL.
            switch(msg.messageType()) {
                case 0: // Request
                    to = ((RequestMessage)msg).target();
                    break;
                case 3: // LocateRequest
                    to = ((LocateRequestMessage)msg).target();
                    break;
                default: throw new INTERNAL();
            }

            switch(to._discriminator()) {
                case 1: // ProfileAddr
                    return isMyProfile(to.profile());

                case 2: // ReferenceAddr
                    IORAddressingInfo ii = to.ior();
                    // Only the profile at the selected index is checked. The other profiles in the
                    // reference are ignored.
                    return isMyProfile(ii.ior.profiles[ii.selected_profile_index]);

                default: throw new INTERNAL();
            }
        }

        public Message needsAddressingMode(Message mm) {
            com.mivotro.vbroker.GIOP.Message m = (com.mivotro.vbroker.GIOP.Message)mm;
            // GIOP 1.2 or later
            if (m.isAtLeastVersion((short) 258)) {
                short reason;
                switch(m.messageType()) {
                    case 0: // Request
                        reason = ((RequestMessage)m).target()._discriminator();
                        break;
                    case 3: // LocateRequest
                        reason = ((LocateRequestMessage)m).target()._discriminator();
                        break;
                        // Other message types are passed through unchanged.
                        default: return mm;
                }

                if (reason == 0) { // KeyAddr
                    // Send addressing dispositionMode message...
                    ResponseHandlerImpl handler =
                        new ResponseHandlerImpl(
                        _adapter, m, null, false, null);

                    // reply status NEEDS_ADDRESSING_MODE, asking for ProfileAddr
                    handler.buildReply(5, Constants.EMPTY_SERVICE_CONTEXT_LIST);
                    AddressingDispositionHelper.write(handler.reply.messageWriter(), (short) 1);
                    // The generated reply replaces the incoming message. A message addressed by
                    // profile or reference comes back as mm.
                    return handler.reply;
                }
            }

            return mm;
        }


        /**
         * Accepts only IIOP profiles. It first tries an exact host-and-port match, then falls back
         * to a lookup of the POA named in the object key.
         */
        public boolean isMyProfile(TaggedProfile otp) {
            if (otp.tag != 0) // TAG_INTERNET_IOP
                return false;

            ProfileBodyValue p = new ProfileImpl(_adapter._orb, _adapter._orb.getEntityRegistry(), otp);
            if (_profile.equals(_adapter.profileWrapper(p)))
                return true;

            ObjectId oi = (ObjectId)p.object_key;
            // Keys of type 5 or -1 are rejected before any POA lookup.
            if (oi.type() == 5 ||
                oi.type() == -1)
                return false;

            String poaName = oi.poa_name();

            if (poaName == null)
                return false;

            POA poa = _se.getPOA(poaName);

            if (poa == null)
                return false;

            // The profile is accepted when the named POA reports that its template includes it.
            return ((POAImpl)poa).inTemplate(p);
        }

        private ClientProtocolAdapter _adapter;
        ServerEngine        _se;
        Object              _profile;
    }
};
