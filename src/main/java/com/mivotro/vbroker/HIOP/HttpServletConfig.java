package com.mivotro.vbroker.HIOP;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

/**
 * The configuration handed to a servlet of the built-in HTTP engine: its init parameters are the
 * properties <scm prefix>servlet.<name>.<param> (class, load, ...) that HttpResourceManager
 * collected; the servlet name given is its class.
 */
class HttpServletConfig implements ServletConfig
{
  HttpResourceManager _context;
  Properties          _params;

  HttpServletConfig(HttpResourceManager context, Properties params) {
    _context = context;
    _params = params;
  }

  public String getServletName() {
    // The "class" parameter; null if it is absent.
    return _params.getProperty("class");
  }

  public ServletContext getServletContext() {
    return _context;
  }

  public String getInitParameter(String name) {
    return _params.getProperty(name);
  }

  public Enumeration getInitParameterNames() {
    // Includes every collected parameter, such as class and load.
    return _params.keys();
  }
}
