/*
 * Creates the admin object's IdlTranslator and TransactionService on demand. Each getter holds the
 * repository's read lock and checks the cached reference on the IRAdminImpl. Only on a miss does
 * it synchronize on that instance, activate a new servant bound to the same repository on the root
 * POA, and cache the narrowed reference. Each admin object therefore activates at most one servant
 * of each kind. POA and initial-reference failures, and any non-runtime Throwable, are reported as
 * RepositoryDelegate._internalError after the lock is released.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.util.RWMutex;

import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

final class IRAdminDelegate
{
    private IRAdminDelegate()
    {
    }

    static IdlTranslator get_idl_translator( final IRAdminImpl self )
    {
        IdlTranslator resultValue    = null;
        RuntimeException exception  = null;

        final RWMutex rwMutex = IRUtil.getMutex( self._rep );
        rwMutex.readLock();

        try
        {
            // The first check avoids the monitor once the reference is cached; the second, inside
            // synchronized, keeps two concurrent callers from activating two servants.
            if ((resultValue = self.__idl_translator) == null)
            {
                synchronized(self)
                {
                    if ((resultValue = self.__idl_translator) == null)
                    {
                        // activate_object gives the servant a POA-assigned id, and id_to_reference
                        // turns that id into the object reference that is narrowed and cached.
                        POA root_poa =
                            POAHelper.narrow( self._orb().resolve_initial_references( "RootPOA" ) );

                        self.__idl_translator = resultValue =
                            IdlTranslatorHelper.narrow(
                            root_poa.id_to_reference(
                                root_poa.activate_object(
                                    new com.mivotro.vbroker.ir.IdlTranslatorImpl( self._rep ) ) ) );
                    }
                }
            }
        }
        catch(org.omg.CORBA.ORBPackage.InvalidName e)
        {
            // These checked ORB and POA exceptions cannot pass through the method, so each becomes
            // the shared internal-error exception.
            exception = RepositoryDelegate._internalError;
        }
        catch(org.omg.PortableServer.POAPackage.ServantAlreadyActive e)
        {
            exception = RepositoryDelegate._internalError;
        }
        catch( org.omg.PortableServer.POAPackage.WrongPolicy e )
        {
            exception = RepositoryDelegate._internalError;
        }
        catch( org.omg.PortableServer.POAPackage.ObjectNotActive e )
        {
            exception = RepositoryDelegate._internalError;
        }
        catch(RuntimeException e)
        {
            exception = e;
        }
        catch(Throwable t)
        {
            exception = RepositoryDelegate._internalError;
        }
        finally
        {
            rwMutex.unlock();

            if(exception != null)
            {
                throw exception;
            }
        }

        return resultValue;
    }

    static TransactionService get_transaction_service( final IRAdminImpl self )
    {
        TransactionService resultValue    = null;
        RuntimeException exception  = null;

        final RWMutex rwMutex = IRUtil.getMutex( self._rep );
        rwMutex.readLock();

        try
        {
            // Same sequence as the translator getter, using TransactionServiceImpl and the
            // __x_service field.
            if ((resultValue = self.__x_service) == null)
            {
                synchronized(self)
                {
                    if ((resultValue = self.__x_service) == null)
                    {
                        POA root_poa =
                            POAHelper.narrow( self._orb().resolve_initial_references( "RootPOA" ) );

                        self.__x_service = resultValue =
                            TransactionServiceHelper.narrow(
                            root_poa.id_to_reference(
                                root_poa.activate_object(
                                    new com.mivotro.vbroker.ir.TransactionServiceImpl( self._rep ) ) ) );
                    }
                }
            }
        }
        catch(org.omg.CORBA.ORBPackage.InvalidName e)
        {
            exception = RepositoryDelegate._internalError;
        }
        catch(org.omg.PortableServer.POAPackage.ServantAlreadyActive e)
        {
            exception = RepositoryDelegate._internalError;
        }
        catch( org.omg.PortableServer.POAPackage.WrongPolicy e )
        {
            exception = RepositoryDelegate._internalError;
        }
        catch( org.omg.PortableServer.POAPackage.ObjectNotActive e )
        {
            exception = RepositoryDelegate._internalError;
        }
        catch(RuntimeException e)
        {
            exception = e;
        }
        catch(Throwable t)
        {
            exception = RepositoryDelegate._internalError;
        }
        finally
        {
            rwMutex.unlock();

            if(exception != null)
            {
                throw exception;
            }
        }

        return resultValue;
    }
}
