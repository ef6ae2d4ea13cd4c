/*
 * Stand-in for the basic object access policy of the maker's separate security product
 * (com.borland.security), which is not available. It answers from a table of required roles:
 * each key names an operation, its value lists the roles separated by spaces or commas, and the
 * key "all" applies to operations not listed.
 */
package com.borland.security.util;

import java.util.Properties;
import java.util.StringTokenizer;

public class BasicObjectAccessPolicy
{
    private Properties _roles;

    /**
     * No run-as role is kept: the naming service asks for none.
     */
    public BasicObjectAccessPolicy(Properties roles, String runAsRole)
    {
        _roles = roles;
    }

    public String[] getRequiredRoles(String operation)
    {
        String value = _roles.getProperty(operation, _roles.getProperty("all", ""));
        StringTokenizer tokens = new StringTokenizer(value, " ,");
        String[] roles = new String[tokens.countTokens()];
        for (int i = 0; i < roles.length; i++)
            roles[i] = tokens.nextToken();
        return roles;
    }
}
