/*
 * Mutable box holding a single ForwardRecord in a public field.
 */
package com.borland.vbroker.MessageBroker;

class ForwardRecordHolder {
    public ForwardRecordHolder()
    { }
    public ForwardRecordHolder(ForwardRecord initial)
    { value = initial;  }
    public ForwardRecord value;
}
