package com.mivotro.vbroker.gatekeeper.ssl;

import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.properties.PropertyManager;

import java.lang.reflect.Constructor;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;

public class Init implements ServiceLoader
{

  /**
   * Loads the SSL properties and, if a wallet type is configured,
   * installs the wallet.
   *
   * This method throws an INITIALIZE exception if the wallet cannot
   * be installed.
   *
   * @param orb The ORB that inserted this ServiceLoader.
   */
  public void init(ORB orb)
  {
    com.mivotro.vbroker.orb.ORB vbOrb = (com.mivotro.vbroker.orb.ORB) orb;
    PropertyManager pm = vbOrb.getPropertyManager();
    pm.addProperties(this.getClass(), "ssl.properties");

    // Without a wallet type no wallet is installed and SSL properties are only loaded.
    String walletType = pm.getString("vbroker.gatekeeper.security.wallet.type", null);
	Class installClass = null;
	Object installer = null;

	if(walletType != null)
	{

      String walletIdentity = pm.getString("vbroker.gatekeeper.security.wallet.identity");
      String walletPassword = pm.getString("vbroker.gatekeeper.security.wallet.password");

	  try
	  {
		// The installer is found by name at run time, so this package builds without it; its first
		// public constructor must take the ORB as its only argument.
		installClass = Class.forName("com.mivotro.security.ssl.GKCertificateInstaller");
	    Constructor [] c = installClass.getConstructors();
		Object [] init = new Object[] {vbOrb};
		installer = c[0].newInstance(init);

		// The installer must implement CertificateInstaller, or the cast fails and is reported as
		// INITIALIZE.
		CertificateInstaller cert = (CertificateInstaller) installer;
	    cert.installWallet(walletType, walletIdentity, walletPassword);
	  } catch(Exception e) {
		throw new INITIALIZE("Gatekeeper SSL package initlialization failed:\n" + e.toString());
	  }
	}

    if(vbOrb.debug) {
      vbOrb.println("Gatekeeper SSL package has been initialized");
    }

  }

  /**
   * Nothing to do once the ORB initialization is complete.
   *
   * @param orb The ORB that inserted this ServiceLoader.
   */
  public void init_complete(ORB orb)
  {
  }

  /**
   * Nothing to clean up before the ORB shuts down.
   *
   * @param orb The ORB that inserted this ServiceLoader.
   */
  public void shutdown(ORB orb)
  {
  }

}
