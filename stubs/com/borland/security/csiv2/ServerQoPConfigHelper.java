/*
 * Stand-in for the helper of the server quality-of-protection configuration of the maker's
 * separate security product (com.borland.security), which is not available. The configuration
 * goes into an any as a value.
 */
package com.borland.security.csiv2;

import org.omg.CORBA.Any;

public class ServerQoPConfigHelper
{
    public static void insert(Any any, ServerQoPConfig config)
    {
        any.insert_Value(config);
    }
}
