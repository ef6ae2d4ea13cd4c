/*
 * Stand-in for the host callback handler of the maker's separate security product
 * (com.borland.security), which is not available. It reads a password typed at the console.
 */
package com.borland.security.provider.authn;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class HostCallbackHandler
{
    /**
     * The password typed on the console (not echoed when there is a console), or "" when none
     * can be read.
     */
    public String getNativePassword()
    {
        if (System.console() != null)
        {
            char[] pwd = System.console().readPassword();
            return pwd == null ? "" : new String(pwd);
        }
        try
        {
            String line = new BufferedReader(new InputStreamReader(System.in)).readLine();
            return line == null ? "" : line;
        }
        catch (IOException e)
        {
            return "";
        }
    }
}
