/*
 * Serves remote lookups of the codebase and value-type metadata for classes named by repository
 * ids. implementation resolves an id to a class and asks Util for its codebase, meta builds a
 * FullValueDescription from a TypeDescriptor, and implementations and metas apply these to each id
 * in order. bases walks a class's superclass chain up to Object. A static list of class loaders is
 * shared by every instance and is searched newest first by loadClass. The objectClass and
 * serializableClass caches are filled on first use through classForName.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.util.RepIdFunctions;
import com.mivotro.vbroker.util.TypeDescriptor;

import java.io.ObjectStreamField;
import java.util.Stack;
import java.util.Vector;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Repository;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.ValueDefPackage.FullValueDescription;
import org.omg.CORBA.ValueMember;

/**
 * SendingContext CodeBase servant that describes locally loadable value
 * types by their repository ids.
 */

public final class CodeBaseImpl extends org.omg.SendingContext.CodeBasePOA
{
    /**
     * Read once when the class initialises; only the value "true", in any letter case, turns on
     * the console tracing used below.
     */
    private static boolean _debug =
    "true".equalsIgnoreCase(System.getProperty("vbroker.rmi.debug", "false"));

    /**
     * Static, so every instance and caller of recordClassLoader and loadClass sees the same list;
     * it is kept in the order newest first.
     */
    private static Vector _allClassLoaders = new Vector();

    /**
     * get_ir - no interface repository is provided
     */

    public final Repository get_ir() { return null; }

    /**
     * implementation - used to locate the codebase of the class
     *                  named by a repository id
     */

    public String implementation(String id)
        {
            if (_debug)
            {
                System.out.println("Entered CodeBase.implementation():" +
                                   " repid = " + id);
            }

            try
            {
                RepIdFunctions.fromRepId(id);

                final String codeBase =
                    Util.getCodebase(RepIdFunctions.classFromRepId(id));

                if (_debug)
                    System.out.println("CodeBase.implementation():" +
                                       " returning with " + codeBase);

                // A class that is found but has no codebase yields an empty string rather than
                // null.
                return codeBase == null ? "" : codeBase;

            }
            catch (ClassNotFoundException cnf1)
            {
                cnf1.printStackTrace();
                // A class that cannot be loaded becomes a MARSHAL with the
                // MISSING_LOCAL_VALUE_IMPL minor code; any other exception is printed and null is
                // returned.
                throw new org.omg.CORBA.MARSHAL(
                    "CodeBaseImpl.implementation()" + cnf1.toString(),
                    com.mivotro.vbroker.rmi.CORBA.MinorCodes.
                    MISSING_LOCAL_VALUE_IMPL,
                    CompletionStatus.COMPLETED_MAYBE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
        }

    /**
     * The same codebase lookup, under the name the OMG API jar's CodeBase also declares.
     */
    public String implementationx(String id)
        {
            return implementation(id);
        }

    /**
     * implementations - convenience function
     */

    public String[] implementations(String ids[])
    {
        // The result has the same length and order as ids, and an empty input gives an empty
        // array.
        String impls[] = new String[ids.length];

        for (int i = 0; i < ids.length; i++)
            impls[i] = implementation(ids[i]);

        return impls;
    }

    /**
     * fillValueMembers - not supported
     */

    private void fillValueMembers(ValueMember value_members,
                                  ObjectStreamField field)
    {
        throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    /**
     * recordClassLoader - remembers a class loader for later use by
     *                     loadClass.
     */
    public static void recordClassLoader(ClassLoader cl)
    {
        // Null loaders and loaders already in the list are ignored, so repeated calls with the
        // same loader do not add it again.
        if (cl == null || _allClassLoaders.contains(cl))
            return;

        // the most recently recorded loader is searched first
        _allClassLoaders.insertElementAt( cl, 0 );
    }
    /**
     * Tries each recorded loader, newest first, and returns the first class loaded; exceptions
     * from a loader are ignored and the next one is tried. Returns null when no loader is recorded
     * or none finds the name.
     */
    public static Class loadClass(String name)
    {
        for (int i = 0; i < _allClassLoaders.size(); i++)
        {
            try {
                ClassLoader cl = (ClassLoader)_allClassLoaders.elementAt(i);

                Class c = cl.loadClass( name );
                if (c != null)
                    return c;
            }
            catch (Exception ex)
            {
            }
        }
        return null;
    }

    /**
     * meta - required implementation method.
     */

    public final FullValueDescription meta(String id)
        {
            if (_debug)
                System.out.println("Entered CodeBase.meta() w/ repid = " + id);
            try {
                // A descriptor found by name and id is used first; otherwise the class is loaded
                // with no codebase or loader and described. A ClassNotFoundException from either
                // path ends in the MARSHAL below.
                String name = RepIdFunctions.fromRepId(id);
                TypeDescriptor td = TypeDescriptor.locateDesc(name, id);
                if (td == null)
                    td = TypeDescriptor.get(Util.loadClass(name,null,null),true);

                FullValueDescription fvd = new FullValueDescription();
                fvd.name = td._name;
                fvd.id = id;
                fvd.is_abstract = td._abstract;
                fvd.is_custom = td._custom;
                // defined_in holds the repository id of the enclosing class named by the
                // descriptor, or an empty string.
                if (td._definedInName != null)
                {
                    String klassid =
                        TypeDescriptor.get(
                            RepIdFunctions.loadClass(td._definedInName),true)._repId;

                    fvd.defined_in = (klassid == null) ? "" : klassid;
                }
                else
                    fvd.defined_in = "";
                // The serialVersionUID in hex: 255 gives "ff", and a negative value such as -1
                // gives "ffffffffffffffff".
                fvd.version
                    = Long.toHexString(td._oclazz.getSerialVersionUID());
                if (fvd.version == null)
                    fvd.version = "";

                // Operations, attributes, initializers, supported interfaces and abstract bases
                // are always empty and the type is not truncatable; only members come from the
                // descriptor.
                fvd.operations = new org.omg.CORBA.OperationDescription[0];
                fvd.attributes = new org.omg.CORBA.AttributeDescription[0];
                fvd.members = td._mems;

                fvd.initializers = new org.omg.CORBA.Initializer[0];

                fvd.supported_interfaces = new String[0];
                fvd.abstract_base_values = new String[0];
                fvd.is_truncatable = false;

                // base_value is the superclass's repository id only when a superclass exists, is
                // not an array and is Serializable; otherwise it is empty. A class extending
                // Object gets "", since Object is not Serializable.
                Class sup = td._clazz.getSuperclass();
                if (sup != null && !sup.isArray())
                if ((serializableClass == null
                    ? serializableClass = classForName("java.io.Serializable") : serializableClass)
                    .isAssignableFrom(sup))
                {
                    String supid =
                    TypeDescriptor.get(sup,true)._repId;

                    fvd.base_value =
                        (supid == null) ? "" : supid;
                }
                else
                    fvd.base_value = "";
                else
                    fvd.base_value = "";

                // The type is the primitive tk_value TypeCode of the no-argument singleton ORB,
                // not a TypeCode built for this class.
                fvd.type = ORB.init().get_primitive_tc(TCKind.tk_value);
                if (_debug)
                    System.out.println("CodeBase.meta returning result: " +
                                       prettyPrint(fvd));
                return fvd;
            }
            catch (ClassNotFoundException cnf)
            {
                throw new org.omg.CORBA.MARSHAL(
                    "CodeBaseImpl.meta(): " + cnf.toString(),
                    com.mivotro.vbroker.rmi.CORBA.MinorCodes.
                    MISSING_LOCAL_VALUE_IMPL,
                    CompletionStatus.COMPLETED_MAYBE);
            }
        }

    /**
     * metas - method to get all supporting meta values for a set
     *         of repids
     */

    public final FullValueDescription[]
        metas(String ids[])
    {
        // A MARSHAL from any single id ends the whole call, so no partial array is returned.
        FullValueDescription res[] = new FullValueDescription[ids.length];
        for (int i = 0; i < ids.length; i++)
            res[i] = meta(ids[i]);

        return res;

    }

    /** vector of inheritance ids, almost redundant with meta
     */

    public final String[] bases(String codebase)
    {
        try {
            Stack bases = new Stack();
            // The argument is treated as a repository id. For C extends B extends A, B and A are
            // pushed and then popped into the array from its end, giving [id of B, id of A],
            // nearest superclass first.
            Class sup = RepIdFunctions.classFromRepId(codebase).getSuperclass();
            while (!sup.equals(
                objectClass == null
                ? objectClass = classForName("java.lang.Object")
                : objectClass))
            {
                bases.push(TypeDescriptor.get(sup,true)._repId);
                sup = sup.getSuperclass();
            }

            String res[] = new String[bases.size()];
            for (int i = res.length-1; i >= 0; i--)
                res[i] = (String)bases.pop();
            return res;
        }
        catch (Throwable tonto)
        {
            // Every throwable, errors included, leaves as a MARSHAL; an existing MARSHAL is
            // rethrown as is so its minor code is kept.
            if( tonto instanceof org.omg.CORBA.MARSHAL )
                 throw (org.omg.CORBA.MARSHAL)tonto;
            else
                throw new org.omg.CORBA.MARSHAL(
                    "CodeBaseImpl.bases()" + tonto.toString(),
                    com.mivotro.vbroker.rmi.CORBA.MinorCodes.
                    MISSING_LOCAL_VALUE_IMPL,
                                 CompletionStatus.COMPLETED_MAYBE);
        }
    }

    /**
     * prettyPrint - for debugging purposes
     */

    private String prettyPrint(FullValueDescription fvd)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("\n\tname = " + fvd.name);
        sb.append("\n\tid = " + fvd.id);
        sb.append("\n\tis_abstract = " + fvd.is_abstract);
        sb.append("\n\tis_custom = " + fvd.is_custom);
        sb.append("\n\tdefined_in = " + fvd.defined_in);
        sb.append("\n\tversion = " + fvd.version);
        sb.append("\n\tsupported_interfaces =");
        // Empty arrays print as " null".
        if (fvd.supported_interfaces.length > 0)
        for (int i = 0; i < fvd.supported_interfaces.length; i++)
            sb.append(" " + fvd.supported_interfaces[i]);
        else
            sb.append(" null");
        sb.append("\n\tabstract_base_values =");
        if (fvd.abstract_base_values.length > 0)
        for (int i = 0; i < fvd.abstract_base_values.length; i++)
            sb.append(" " + fvd.abstract_base_values[i]);
        else
            sb.append(" null");
        sb.append("\n\tis_truncatable = " + fvd.is_truncatable);
        sb.append("\n\tmembers =");
        if (fvd.members.length > 0)
        for (int i = 0; i < fvd.members.length; i++)
            sb.append("\n\t\t" + i + ": " + prettyPrint(fvd.members[i]));
        else
            sb.append(" null");
        return sb.toString();
    }

    /**
     * prettyPrint - for debugging purposes
     */

    static protected String prettyPrint(ValueMember vm)
    {
        StringBuffer sb = new StringBuffer();
        // Prints the TypeCode kind as its integer value, not its name.
        sb.append("type = " + vm.type.kind().value() + " ");
        sb.append("name = " + vm.name + " ");
        sb.append("access = " + vm.access);
        return sb.toString();
    }

    /**
     * Filled on first use inside meta and bases; both stay null until then.
     */
    static Class objectClass;
    static Class serializableClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the caches above can
     * be filled inside expressions.
     */
    static Class classForName(String name)
    {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError( ex.getMessage() );
        }
    }

}
