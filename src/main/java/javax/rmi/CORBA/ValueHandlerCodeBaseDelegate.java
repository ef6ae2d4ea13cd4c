package javax.rmi.CORBA;

import org.omg.SendingContext.CodeBaseOperations;

/**
 * A value handler that can serve the SendingContext CodeBase of this process: the servant the
 * ORB activates for the RunTime service context.
 */
public interface ValueHandlerCodeBaseDelegate {
    /**
     * Returns the operations the ORB serves as this process's CodeBase servant.
     */
    CodeBaseOperations getRunTimeCodeBaseDelegate();
}
