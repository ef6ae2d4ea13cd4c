package com.mivotro.vbroker.EventQueue;

/**
 * Keeps the listeners registered for each event type.
 */
public interface EventQueueManagerOperations
{

    /*
     * registers a listener for events of the given type.
     */
    void register_listener(com.mivotro.vbroker.EventQueue.EventListener listener, com.mivotro.vbroker.EventQueue.EventType type);

    /*
     * removes a listener registered for the given type.
     */
    void unregister_listener(com.mivotro.vbroker.EventQueue.EventListener listener, com.mivotro.vbroker.EventQueue.EventType type);

    /*
     * the listeners registered for the given type.
     */
    com.mivotro.vbroker.EventQueue.EventListener[] get_listeners(com.mivotro.vbroker.EventQueue.EventType type);
} // interface EventQueueManagerOperations
