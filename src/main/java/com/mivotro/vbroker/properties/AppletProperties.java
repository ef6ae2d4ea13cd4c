package com.mivotro.vbroker.properties;

import java.applet.Applet;
import java.util.Properties;

/**
 * The parameters of an applet as a property set: a property is looked up as the applet
 * parameter of the same name. Applet parameters cannot be listed, so propertyNames() gives only
 * what was put into the set itself.
 */
public class AppletProperties extends Properties
{
  private Applet _applet;

  public AppletProperties(Applet applet)
  {
    _applet = applet;
  }

  public String getProperty(String key)
  {
    String value = _applet.getParameter(key);
    // An applet parameter hides any value of the same key that was put into the set itself.
    return (value != null) ? value : super.getProperty(key);
  }
}
