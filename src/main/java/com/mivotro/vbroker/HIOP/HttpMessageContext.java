/*
 * Carries the local and remote endpoints of a connection plus its resource manager, resolving host
 * names once when it is built.
 */
package com.mivotro.vbroker.HIOP;

import java.net.InetAddress;

class HttpMessageContext
{
  String             _local_host;
  int                _local_port;
  String             _remote_host;
  String             _remote_addr;
  int                _remote_port;
  HttpResourceManager _resMgr;

  HttpMessageContext(String local_host, int local_port,
                     String remote_host, int remote_port,
                     HttpResourceManager resMgr) 
  {
    _local_host = local_host;
    _local_port = local_port;
    _remote_host = remote_host;
    _remote_port = remote_port;
    _resMgr = resMgr;
    try {
      // InetAddress lookups may block on name resolution. If the remote lookup fails, the given
      // host name is kept and the address stays null.
      InetAddress remote = InetAddress.getByName(_remote_host);
      _remote_host = remote.getHostName();
      _remote_addr = remote.getHostAddress();
    }
    catch (Exception ex) {
      //leave _remote_host and _remote_addr as they were
    }

    try {
      // Only the local host name is resolved; the local port is stored as given.
      InetAddress local = InetAddress.getByName(_local_host);
      _local_host = local.getHostName();
    }
    catch (Exception ex) {
      //leave _local_host as it was
    }
  }

  String getRemoteHost() {
    return _remote_host;
  }

  String getRemoteAddr() {
    return _remote_addr;
  }

  String getLocalHost() {
    return _local_host;
  }

  int getLocalPort() {
    return _local_port;
  }

  HttpResourceManager getResMgr() {
    return _resMgr;
  }
}
