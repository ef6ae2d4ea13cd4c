/*
 * Makes the IIOP client adapter key each object profile by an HTTP URL built from it, not by the
 * profile itself. The constructor only passes its arguments to the base class, and profileWrapper
 * returns the key object, whose equality and hash come from that URL.
 */
package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.IIOP.ClientProtocolAdapter;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.orb.ORB;

public class HiopProtocolAdapter extends ClientProtocolAdapter {

  public HiopProtocolAdapter(ORB orb, ProtocolConnection conn, ServerConnectionManager srvConnMgr) {
    super(orb, conn, srvConnMgr);
  }

  protected Object profileWrapper(ProfileBodyValue profile)
  {
    return new ProfileWrapper(profile);
  }

  /**
   * Two wrappers are equal, and hash alike, whenever their URLs match, even if their profiles
   * differ in other fields.
   */
  private final static class ProfileWrapper
  {
    public ProfileWrapper(ProfileBodyValue profile) {
      _url = makeURL(profile);
    }

    // ---- inner class utilities
    public int hashCode() {
      return _url.hashCode();
    }

    public String toString() {
      return this.getClass().getName() +"[_url="+ _url +"]";
    }

    public boolean equals(Object obj) {
      if (this == obj)
        return true;
      if (obj instanceof ProfileWrapper) {
        ProfileWrapper profile = (ProfileWrapper)obj;
        return _url.equals(profile._url);
      }
      return false;
    }

    // ---- Fields --------
    final String _url;

    // ---- private utilities
    private String makeURL(ProfileBodyValue profile) {
      int port = profile.port;
      String path = "";
      for (int i=0; i < profile.components.length; i++) {
        if (profile.components[i].tag() == 0x56495300) {
          ComponentValue comp = (ComponentValue)profile.components[i];
          if (comp.port != 0) {
            port = comp.port;
          }
          path = comp.path;
          break;
        }
      }

      StringBuffer buf = new StringBuffer();
      buf.append("http://")
          .append(profile.host)
          .append(":")
          .append(port)
          .append("/")
          .append(path);
      return buf.toString();
    }
  }
}
