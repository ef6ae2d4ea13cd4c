/*
 * Holds the tag number 23 as the constant TAG_FIREWALL_TRANS.value.
 */
package org.omg.Firewall;

public interface TAG_FIREWALL_TRANS {

    final int value = 23;

}// interface TAG_FIREWALL_TRANS
