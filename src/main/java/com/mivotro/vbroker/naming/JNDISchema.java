/*
 * Installs the directory schema and the fixed entries a CORBA naming service stores its bindings
 * in, through a JNDI DirContext. create() first loads attribute and object-class definitions from
 * the parallel static tables below into the schema tree via checkDefinition(), which only adds
 * definitions that are missing. It then binds the version entry and creates the lookup,
 * NameSpace/ClusterRoot and counter contexts, ignoring any that already exist. When the version
 * entry already exists, upgradeSchema() rewrites stored bindings whose kind is empty. Failures are
 * logged and never rethrown, so callers cannot tell whether setup finished.
 */
package com.mivotro.vbroker.naming;

import java.lang.reflect.Array;
import java.util.Vector;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

class JNDISchema {

    /**
     * Creates the schema that the naming service uses for storing its
     * data, along with the version, lookup, namespace and counter entries.
     */
    public void create( DirContext v ) {
        try {
            final String schemaPath = "";
            // Schema root of the directory; checkDefinition looks up its "AttributeDefinition" and
            // "ClassDefinition" containers.
            DirContext root = v.getSchema( schemaPath );

            // Create the attribute definitions
            Vector attrNameVec = new Vector();
            // Copied into a Vector because checkDefinition takes one; position i pairs this name
            // with attrAttrs[i], so the order must match the attrIDs and attrValues rows.
            for ( int i = 0; i < Array.getLength( attrNames ); i++ ) {
                attrNameVec.addElement( attrNames[i] );
            }
            // Element j of attrIDs[i] is paired with attrValues[i][j], so each pair of rows must
            // have equal length. For example, row 0 yields five attributes ending in
            // SINGLE-VALUE=true, while every other row yields four. BasicAttributes(true) makes
            // attribute IDs case-insensitive.
            Attributes[] attrAttrs =
               new Attributes[Array.getLength( attrIDs )];
            for ( int i = 0; i < Array.getLength( attrIDs ); i++ ) {
                attrAttrs[i] = new BasicAttributes( true );
                for ( int j = 0; j < Array.getLength( attrIDs[i] ); j++ ) {
                    attrAttrs[i].put( attrIDs[i][j], attrValues[i][j] );
                }
            }
            // Attribute definitions are written before the object classes, whose MUST and MAY
            // lists name these attributes.
            this.checkDefinition( root, attrNameVec, "AttributeDefinition",
                                  attrAttrs );

            // Create the objectclass definitions
            Vector ocNameVec = new Vector();
            for ( int i = 0; i < Array.getLength( ocNames ); i++ ) {
                ocNameVec.addElement( ocNames[i] );
            }
            Attributes[] ocAttrs =
               new Attributes[Array.getLength( ocIDs )];
            for ( int i = 0; i < Array.getLength( ocIDs ); i++ ) {
                ocAttrs[i] = new BasicAttributes( true );
                for ( int j = 0; j < Array.getLength( ocIDs[i] ); j++ ) {
                    ocAttrs[i].put( ocIDs[i][j], ocValues[i][j] );
                }
            }
            Attribute attr = null;
            // Row i is added to ocAttrs[i], so ocMustAttr rows line up with ocNames. The empty row
            // for namingObject adds no MUST attribute, while row 1 gives nsValueItem MUST = {cn,
            // nsValueInt}.
            for ( int i = 0; i < Array.getLength( ocMustAttr ); i++ ) {
                attr = null;
                if ( Array.getLength( ocMustAttr[i] ) >= 1 ) {
                    attr = new BasicAttribute( "MUST", ocMustAttr[i][0] );
                    for ( int j = 1;
                          j < Array.getLength( ocMustAttr[i] ); j++ ) {
                        attr.add( ocMustAttr[i][j] );
                    }
                    ocAttrs[i].put( attr );
                }
            }
            // Same layout for optional attributes: namingObject gets all eleven MAY names and
            // nsValueItem gets none.
            for ( int i = 0; i < Array.getLength( ocMaybeAttr ); i++ ) {
                attr = null;
                if ( Array.getLength( ocMaybeAttr[i] ) >= 1 ) {
                    attr = new BasicAttribute( "MAY", ocMaybeAttr[i][0] );
                    for ( int j = 1;
                          j < Array.getLength( ocMaybeAttr[i] ); j++ ) {
                        attr.add( ocMaybeAttr[i][j] );
                    }
                    ocAttrs[i].put( attr );
                }
            }
            this.checkDefinition( root, ocNameVec, "ClassDefinition",
                                  ocAttrs );

            // Create Version info
            Attributes orb = new BasicAttributes( true );
            orb.put( new BasicAttribute( "cn", "version" ) );
            orb.put( new BasicAttribute( "objectClass", "nsvalueitem" ) );
            // Stored version value; upgradeSchema writes the same "2" after converting entries.
            orb.put( new BasicAttribute( "nsvalueint", "2" ) );
            try {
                // Binds only attributes with a null object. An existing entry means an earlier run
                // has already set up this store, so upgradeSchema runs on every such call,
                // whatever version is stored.
                v.bind( "cn=version", null, orb );
            }
            catch ( javax.naming.NameAlreadyBoundException ex ) {
                // Upgrade Version info
                this.upgradeSchema( v );
            }

            // Create the lookup context
            Attributes ctx = new BasicAttributes( true );
            BasicAttribute obj = new BasicAttribute( "objectClass",
               "nsvalueitem" );
            BasicAttribute nsint = new BasicAttribute( "nsvalueint", "0" );
            ctx.put( obj );
            ctx.put( nsint );
            ctx.put( new BasicAttribute( "cn", "lookup" ) );
            try {
                // An existing lookup context is kept as is, which lets create() be run repeatedly.
                v.createSubcontext( "cn=lookup", ctx );
            }
            catch ( javax.naming.NameAlreadyBoundException ex ) {}

            // Create namespace contexts
            ctx = new BasicAttributes( true );
            obj = new BasicAttribute( "objectClass", "nsvalueitem" );
            nsint = new BasicAttribute( "nsvalueint", "0" );
            ctx.put( obj );
            ctx.put( nsint );

            try {
                ctx.put( new BasicAttribute( "cn", "NameSpace" ) );
                DirContext nameSpaceCtx = v.createSubcontext(
                   "cn=NameSpace", ctx );
                ctx.put( new BasicAttribute( "cn", "ClusterRoot" ) );
                // Named relative to the returned NameSpace context, so ClusterRoot sits directly
                // under it.
                nameSpaceCtx.createSubcontext( "cn=ClusterRoot", ctx );
            }
            catch ( javax.naming.NameAlreadyBoundException ex ) {}

            // Create the counter context
            ctx = new BasicAttributes( true );
            obj = new BasicAttribute( "objectClass", "nsvalueitem" );
            nsint = new BasicAttribute( "nsvalueint", "0" );
            ctx.put( obj );
            ctx.put( nsint );
            ctx.put( new BasicAttribute( "cn", "counter" ) );
            try {
                // The compound name places counter beneath cn=lookup, which is why the lookup
                // context is created first.
                v.createSubcontext( "cn=counter,cn=lookup", ctx );
            }
            catch ( javax.naming.NameAlreadyBoundException ex ) {}
        }
        catch ( NamingException ex ) {
            // Any other NamingException, for example from a missing definition container, ends
            // create() at that step, and the remaining entries are not created.
            LOG.err( "JNDISchema.create: caught NamingException: " + ex.getMessage() );
            // A stack trace is printed only when the level is at least LOG.DEBUG (7).
            if ( LOG._logLevel >= LOG.DEBUG ) {
                LOG.debug( "JNDISchema.create: caught NamingException:" );
                 ex.printStackTrace();
            }
        }
        catch ( Exception ex ) {
            LOG.err( "JNDISchema.create: caught Exception: " + ex );
            if ( LOG._logLevel >= LOG.DEBUG ) {
                LOG.debug( "JNDISchema.create: caught Exception:" );
                 ex.printStackTrace();
            }
        }
        if ( LOG._logLevel >= LOG.DEBUG ) {
            LOG.debug( "JNDISchema.create: Leaving..." );
        }
    }

    /**
     * Walks defNameVec by index and probes each name under the given definition container. Only
     * names that are not found are created, using defAttrs[i] plus a cn equal to the name;
     * existing definitions are left untouched even if their attributes differ. Any NamingException
     * other than NameNotFoundException goes to the caller.
     */
    void checkDefinition( DirContext root,
                          Vector defNameVec,
                          String definition,
                          Attributes[] defAttrs ) throws NamingException {
        // Check that attribute or objectclass exists...
        if ( LOG._logLevel >= LOG.DEBUG ) {
            LOG.debug( "JNDISchema.checkDefinition: Entering..." );
        }
        // The container must already exist in the schema; otherwise the exception aborts all
        // remaining definitions.
        DirContext dirctx = ( DirContext ) root.lookup( definition );

        for ( int i = 0; i < defNameVec.size(); i++ ) {
            String defName = ( String ) defNameVec.elementAt( i );
            try {
                dirctx.lookup( defName );
            }
            catch ( NameNotFoundException nnf ) {
                // Create it...
                defAttrs[i].put( new BasicAttribute( "cn", defName ) );
                // defAttrs[i] is changed in place by the added cn before it is used as the new
                // entry's attributes.
                dirctx.createSubcontext( defName, defAttrs[i] );
            }
        }
        if ( LOG._logLevel >= LOG.DEBUG ) {
            LOG.debug( "JNDISchema.checkDefinition: Leaving..." );
        }
    }

    /**
     * Rewrites bindings that have an empty kind so that they carry the
     * 'VisiNamingNULL' marker, then bumps the stored version.
     */
    private void upgradeSchema( DirContext ctx ) {
        // Finds every live entry with a non-empty nameid and an empty namekind, then splices the
        // marker into its binding. Each entry is renamed to the new binding and has its attributes
        // updated, and afterwards the version entry is set to "2".
        try {
            SearchControls scs = new SearchControls();
            scs.setSearchScope( SearchControls.SUBTREE_SCOPE );
            // The filter matches entries with a non-empty nameid, an empty namekind and deleted
            // equal to 0, searching the whole subtree under ctx.
            NamingEnumeration list = ctx.search( "", // Schema Root
               "(&(!(nameid=))(nameid=*)(namekind=)(deleted=0))", scs );
            SearchResult result = null;
            String name = null;
            String nameId = null;
            String binding = null;
            StringBuffer tmpstr = new StringBuffer( 20 );
            String newbinding = null;
            // items[0] sets namekind to the marker and is shared by every match; items[1] is
            // rebuilt for each entry with its new binding.
            ModificationItem items[] = new ModificationItem[2];
            items[0] = new ModificationItem( DirContext.REPLACE_ATTRIBUTE,
               new BasicAttribute( "namekind", "VisiNamingNULL" ) );
            while ( list.hasMore() ) {
                result = ( SearchResult )list.next();
                Attributes attrs = result.getAttributes();
                nameId = ( String ) attrs.get( "nameid" ).get();
                binding = ( String ) attrs.get( "binding" ).get();

                // Insert 'VisiNamingNULL' before null kind char.
                // This impls assumes existance of a null kind char!
                tmpstr.delete( 0, tmpstr.length() );
                tmpstr.append( binding );
                // The marker goes in at offset nameId.length(). For example, with nameid "abc" and
                // binding "abcXY", newbinding becomes "abcVisiNamingNULLXY".
                tmpstr.insert( nameId.length(), "VisiNamingNULL" );

                // Generate new binding
                newbinding = tmpstr.toString();

                // Generate new name
                name = result.getName();
                tmpstr.delete( 0, tmpstr.length() );
                tmpstr.append( name );
                // The result name is relative to ctx; the first occurrence of the old binding text
                // in it is replaced by the new one to form the target name.
                int index = name.indexOf( binding );
                tmpstr.replace( index, index + binding.length(),
                                newbinding );

                // Modify the name
                ctx.rename( name, tmpstr.toString() );

                // Modify the binding
                items[1] = new ModificationItem(
                   DirContext.REPLACE_ATTRIBUTE,
                   new BasicAttribute( "binding", newbinding )
                );
                // Uses the new name because the rename above has already moved the entry.
                ctx.modifyAttributes( tmpstr.toString(), items );
            } // while ...
            // Bump up the version
            items = new ModificationItem[1];
            items[0] = new ModificationItem( DirContext.REPLACE_ATTRIBUTE,
               new BasicAttribute( "nsvalueint", "2" ) );
            // Runs only after the loop finishes; a failure partway through skips it and leaves the
            // entries already renamed as they are.
            ctx.modifyAttributes( "cn=version", items );
        }
        catch ( NamingException ex ) {
            // Upgrade failures are reported only when the level is at least LOG.DEBUG; otherwise
            // they pass silently.
            if ( LOG._logLevel >= LOG.DEBUG ) {
                LOG.err( "Can't upgrade schema!" );
                String message = ex.getMessage();
                if ( message != null && message.length() != 0 ) {
                    LOG.err( "Reason: \n" + message );
                }
            }
        }
    }

    /**
     * Index i here matches row i of ocIDs, ocValues, ocMustAttr and ocMaybeAttr.
     */
    final static String[] ocNames = { "namingObject", "nsValueItem" };

    final static String[][] ocIDs = {
        { "NUMERICOID", "NAME", "SUP", "STRUCTURAL" },
        { "NUMERICOID", "NAME", "SUP", "STRUCTURAL" }
    };

    /**
     * Each value sits in the same position as its ID in ocIDs, so both classes get SUP top and
     * STRUCTURAL true.
     */
    final static String[][] ocValues = {
        { "1.3.6.1.4.1.42.2.27.4.2.12", "namingObject", "top", "true" },
        { "1.3.6.1.4.1.42.2.27.4.2.13", "nsValueItem", "top", "true" }
    };

    final static String[][] ocMustAttr = {
        { },
        { "cn", "nsValueInt" }
    };


    final static String[][] ocMaybeAttr = {
        { "nameid", "namekind", "ctxtype", "parentctxindex", "ctxindex", 
        "corbaIor", "linkref", "binding", "isroot", "deleted",
        "criteriontype" },
        { }
    };

    /**
     * The twelve names line up by index with the rows of attrIDs and attrValues.
     */
    final static String[] attrNames = {
        "corbaIor",
        "nameid",
        "namekind",
        "ctxtype",
        "parentctxindex",
        "ctxindex",
        "linkref",
        "binding",
        "isroot",
        "deleted",
        "criteriontype",
        "nsValueInt",
    };

    /**
     * Only the first row, for corbaIor, carries SINGLE-VALUE.
     */
    final static String[][] attrIDs = {
        { "NUMERICOID", "NAME", "EQUALITY", "SYNTAX", "SINGLE-VALUE" },
        { "NUMERICOID", "NAME", "EQUALITY", "SYNTAX" },
        { "NUMERICOID", "NAME", "EQUALITY", "SYNTAX" },
        { "NUMERICOID", "NAME", "EQUALITY", "SYNTAX" },
        { "NUMERICOID", "NAME", "EQUALITY", "SYNTAX" },
        { "NUMERICOID", "NAME", "EQUALITY", "SYNTAX" },
        { "NUMERICOID", "NAME", "EQUALITY", "SYNTAX" },
        { "NUMERICOID", "NAME", "EQUALITY", "SYNTAX" },
        { "NUMERICOID", "NAME", "EQUALITY", "SYNTAX" },
        { "NUMERICOID", "NAME", "EQUALITY", "SYNTAX" },
        { "NUMERICOID", "NAME", "EQUALITY", "SYNTAX" },
        { "NUMERICOID", "NAME", "EQUALITY", "SYNTAX" },
    };

    /**
     * Every row uses caseExactMatch with the same syntax except the last one, for nsValueInt,
     * which uses integerMatch and its own syntax and holds values such as the version "2".
     */
    final static String[][] attrValues = {
        { "1.3.6.1.4.1.42.2.27.4.1.14", "corbaIor", "caseExactMatch",
            "1.3.6.1.4.1.1466.115.121.1.15", "true" },
        { "1.3.6.1.4.1.42.2.27.4.1.16", "nameid", "caseExactMatch",
            "1.3.6.1.4.1.1466.115.121.1.15" },
        { "1.3.6.1.4.1.42.2.27.4.1.17", "namekind", "caseExactMatch",
            "1.3.6.1.4.1.1466.115.121.1.15" },
        { "1.3.6.1.4.1.42.2.27.4.1.18", "ctxtype", "caseExactMatch",
            "1.3.6.1.4.1.1466.115.121.1.15" },
        { "1.3.6.1.4.1.42.2.27.4.1.19", "parentctxindex", "caseExactMatch",
            "1.3.6.1.4.1.1466.115.121.1.15" },
        { "1.3.6.1.4.1.42.2.27.4.1.20", "ctxindex", "caseExactMatch",
            "1.3.6.1.4.1.1466.115.121.1.15" },
        { "1.3.6.1.4.1.42.2.27.4.1.21", "linkref", "caseExactMatch",
            "1.3.6.1.4.1.1466.115.121.1.15" },
        { "1.3.6.1.4.1.42.2.27.4.1.22", "binding", "caseExactMatch",
            "1.3.6.1.4.1.1466.115.121.1.15" },
        { "1.3.6.1.4.1.42.2.27.4.1.23", "isroot", "caseExactMatch",
            "1.3.6.1.4.1.1466.115.121.1.15" },
        { "1.3.6.1.4.1.42.2.27.4.1.24", "deleted", "caseExactMatch",
            "1.3.6.1.4.1.1466.115.121.1.15" },
        { "1.3.6.1.4.1.42.2.27.4.1.25", "criteriontype", "caseExactMatch",
            "1.3.6.1.4.1.1466.115.121.1.15" },
        { "1.3.6.1.4.1.42.2.27.4.1.26", "nsValueInt", "integerMatch",
            "1.3.6.1.4.1.1466.115.121.1.27" },
    };
}
