/*
 * Admin servant for an IR repository node: it clears the repository, shuts the process down, and
 * hands out translator and transaction service references that IRAdminDelegate creates once and
 * caches in the two volatile fields below.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class IRAdminImpl
	extends com.mivotro.vbroker.ir.IRAdminPOA
{
  volatile IRRepositoryNode _rep;

  volatile com.mivotro.vbroker.ir.IdlTranslator __idl_translator = null;
  volatile com.mivotro.vbroker.ir.TransactionService __x_service = null;

    public IRAdminImpl( IRRepositoryNode rep )
    {

        _rep = rep;
    }

    public com.mivotro.vbroker.ir.IdlTranslator get_idl_translator()
    {
      return IRAdminDelegate.get_idl_translator(this);  
    }

    public com.mivotro.vbroker.ir.TransactionService get_transaction_service()
    {
      return IRAdminDelegate.get_transaction_service(this);
    }

    public void shutdown()
    {
        _rep.clear ();
        // System.exit ends the JVM, so this method does not return to its caller.
        System.exit (0);
    }

    public void clear()
    {
        _rep.clear ();
    }
  
}
