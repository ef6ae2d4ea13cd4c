/*
 * Holds a reflected method with its plain name and a possibly mangled name, plus a runtime flag
 * passed on to TypeDescriptor lookups. Both names start equal; mangle, which needs _method
 * assigned first, rewrites only _name and sets the flag that isMangled reports.
 */
package com.mivotro.vbroker.util;

import java.lang.reflect.Method;

public class MethodDescriptor
{
    public Method _method;
    public String _name;
    public String _methodName;
    public boolean _runtime;
    boolean _mangled = false;

    MethodDescriptor( String name, boolean isRuntime )
    {
        _name       = name;
        _methodName = name;
        _runtime    = isRuntime;

    }

    // Appends the IDL names of the parameter types to the method name
    final void mangle()
    {
        SimpleStringBuffer buf = new SimpleStringBuffer(_methodName);
        buf.append("__");
        Class[] parameters = _method.getParameterTypes();

        for( int i = 0; i < parameters.length; i++)
        {
            // Each parameter adds all but the last entry of its _namesArray, each followed by '_',
            // then its IDL name, with "__" between parameters. For name op, a first parameter with
            // names {m, T} and IDL name T, and a second with no names and IDL name long, this
            // gives op__m_T__long; with no parameters it gives op__.
            TypeDescriptor desc = TypeDescriptor.get( parameters[i], _runtime );

            if( desc._namesArray != null )
            {
                for( int j=0; j < desc._namesArray.length - 1; j++ )
                {
                    buf.append( desc._namesArray[j] );
                    buf.append('_');
                }
            }
            buf.append( desc._idlName );

            if( i < parameters.length - 1 )
            {
                buf.append("__");
            }
        }
        _name = buf.toString();
        _mangled = true;
    }

    public boolean isMangled()
    {
        return( _mangled );
    }

    final void debugPrint()
    {
        System.out.println( "  {"               );
        System.out.println( "    _name = " + _name               );
        System.out.println( "    _methodName = " + _methodName               );
        System.out.println( "    _method = " + _method               );
        System.out.println( "  }"               );
    }

}
