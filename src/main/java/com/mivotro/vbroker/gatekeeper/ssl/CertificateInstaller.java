package com.mivotro.vbroker.gatekeeper.ssl;

/**
 * Installs the gatekeeper's SSL certificates (its wallet); the installer class is loaded by name.
 */
public interface CertificateInstaller
{
  /**
   * @param type     the wallet type (vbroker.gatekeeper.security.wallet.type)
   * @param identity the identity in the wallet
   * @param password the wallet's password
   */
  public void installWallet(String type, String identity, String password);
}
