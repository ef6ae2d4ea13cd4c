package com.borland.vbroker.MessageBroker;

/**
 *  Some basic constants used by the Messenger Server implementation.
 *
 * @exclude
 */
public interface Constants
{
/**
 *  Objects managed by the Messenger Server POAs should reference
 *  NON_NM_REF as their reference tag.
 *
 * @exclude
 */
   public final static byte NON_NM_REF      = 0;

/**
 *  Objects managed by the Messenger Server POAs should reference
 *  PROXY_REF as their reference tag.
 *
 * @exclude
 */
   public final static byte PROXY_REF       = 1;
/**
 *  Objects managed by the Messenger Server POAs should reference
 *  POLLER_REF as their reference tag.
 *
 * @exclude
 */
   public final static byte POLLER_REF      = 2;

/**
 *  An empty request tag.
 *
 * @exclude
 */
   public final static byte[] EMPTY_TAG    = new byte[0];
}
