/*
 * Data struct holding a time of day as an hour and a minute, each sent as an unsigned 16-bit
 * value.
 */
package org.omg.DsLogAdmin;

public final class Time24 implements org.omg.CORBA.portable.IDLEntity {
    
    public short hour = 0;
    public short minute = 0;

    public Time24() {
    }    

    public Time24(short hour, short minute) {
        this.hour = hour;
        this.minute = minute;
    }

}
