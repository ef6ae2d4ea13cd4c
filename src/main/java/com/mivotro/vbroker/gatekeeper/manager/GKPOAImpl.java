/*
 * Exposes one POA as a manageable container holding three children: its POA manager, its policies,
 * and a Server Engines container built from the POA's ServerEnginePolicy value. The constructor
 * adds these three and seeds three property names with empty values. _update_containers keeps any
 * Children entry out of the container table.
 */
package com.mivotro.vbroker.gatekeeper.manager;

import com.mivotro.vbroker.ServerManager.ContainerImpl;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.POAImpl;
import com.mivotro.vbroker.ServerManager.POAManagerImpl;
import com.mivotro.vbroker.ServerManager.SEContainerImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.StringFunctions;

/*
 * This class represents POA for managing the GateKeeper
 */

public class GKPOAImpl extends POAImpl
{
    public GKPOAImpl ( ORB orb,
                       com.mivotro.vbroker.poa.POAImpl poa )
    {
        super(orb);
	_poa = poa;

        // All three containers are added in one try block, so a failure leaves the later ones
        // unadded, yet construction still completes.
        try
        {
          add_container(servantToNamedContainer("Manager",
                        new POAManagerImpl(_orb,
                        (com.mivotro.vbroker.poa.POAManagerImpl)_poa.the_POAManager())));
          add_container(createPolicies());
          add_container(createSEContainer("Server Engines"));
        }
	catch (Exception e)
        {
            // should not happen
        }

        _propTable.put("the_name", "");
        _propTable.put("activatedRequests", "");
        _propTable.put("upTime", "");
    }

    /**
     * Creates a server engines container implementation.
     */
    protected NamedContainer createSEContainer(String name)                
    {
        ContainerImpl engines = new ContainerImpl();
        // Only the ServerEnginePolicy is recognized here

	Property[] policies = toProperty(_poa.the_policies());
        String[] engineNames = null;
        // If several policies carry this name the last one wins. With none, engineNames stays null
        // and an empty container is returned.
        for ( int i = 0; i < policies.length; i++ )
        {
            if ( policies[i].name.equals("ServerEnginePolicy") )
            {
                // The comma-separated policy value gives one SEContainerImpl child per listed
                // engine name.
                engineNames = StringFunctions.toStringArray(policies[i].value.extract_string(), ",");
            }
        }

        if ( engineNames != null )
        {
            for ( int i = 0; i < engineNames.length; i++ )
            {
                String engine = engineNames[i];
		// An engine whose container cannot be created is skipped, and the other engines are still
		// added.
		try
                {
                    engines.add_container(servantToNamedContainer(engine,
                                new SEContainerImpl(_orb, engine, false))
                                );
                }
		catch (Exception cne)
                {
                    // Ignore it
                }
            }
        }
        return servantToNamedContainer(name, engines);
    }

    protected synchronized void _update_containers()
    {
        // We dont need any children
        if (_containerTable.containsKey("Children"))
            _containerTable.remove("Children");
    }
}
