package com.mivotro.vbroker.CORBA.Vmcid;

//
// Vendor minor code set id ("VB" in the two high bytes).
//
public interface VBVMCID1
{
    public final static int value = 0x56420000;
}
