package com.mivotro.vbroker.EventQueue;

/**
 * Declares no operations. It only ties the listener hierarchy together.
 */
public interface EventListenerOperations
{


    /*
     * EventListener is a base interface for listener interfaces.
     */
} // interface EventListenerOperations
