/*
 * Maps criterion names to the factories that build a cluster's criterion, with "RoundRobin"
 * standing in for a missing name. Adding under an existing name replaces the old factory.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.CriterionFactory;
import com.mivotro.vbroker.CosNamingExt.CriterionManager;
import com.mivotro.vbroker.orb.PseudoObject;

import java.util.Hashtable;

/**
 * Implementation of the CriterionManager interface.
 * 
 */

public class CriterionManagerImpl extends PseudoObject
    implements CriterionManager 
{
    //_critTable is a Hashtable object that associates criterion
    //string name to CriterionFactory instances

    Hashtable _critTable;
  

    public CriterionManagerImpl()
    {
        _critTable = new Hashtable();
    }

    /**
     * Only a null name maps to "RoundRobin" here, unlike get_criterion, which also maps "".
     */
    public void add_criterion( String criterion_name, CriterionFactory criterion_fac )
    {
        if (criterion_name == null) {
             if (LOG._logLevel>=7)    
	          LOG.debug("null criterion selected. By default use RoundRobin");    
	     criterion_name = new String("RoundRobin");
        }

	if (_critTable.get(criterion_name) != null) {
            // This debug line is written whatever the log level, unlike the null-name message
            // above.
            LOG.debug(" CriterionManagerImpl.add_criterion(...): criterion " + 
                                      "to be overwritten = " + criterion_name );    
            _critTable.remove( criterion_name );
        }
        _critTable.put(criterion_name, criterion_fac);
    }
    

    /**
     * Null or "" selects "RoundRobin"; a name that was never added returns null.
     */
    public CriterionFactory get_criterion( String criterion_name )
    {
        CriterionFactory cf = null;
        String cname = null;
        
	if (criterion_name == null || criterion_name.equals(""))
	  cname = new String("RoundRobin");
	else
	  cname = criterion_name;
	
       	cf = (CriterionFactory) _critTable.get(cname);
	return cf;
    }
}
