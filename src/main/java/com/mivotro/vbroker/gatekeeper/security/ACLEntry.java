package com.mivotro.vbroker.gatekeeper.security;

/**
 * An access rule: it grants access, or denies it when negative.
 */
public abstract class ACLEntry {

    boolean isNegative;        // deny rule

    /**
     * The rule's leading word, in the form OperationACLController parses.
     */
    public String toString() {
        return isNegative ? "deny" : "grant";
    }
}
