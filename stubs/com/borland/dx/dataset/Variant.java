/*
 * Stand-in for com.borland.dx.dataset.Variant, part of the maker's DataExpress product, which
 * cannot be had: only the column type codes the naming service uses.
 */
package com.borland.dx.dataset;

public class Variant {

    public static final int INT    = 4;
    public static final int STRING = 16;

    private Variant() {
    }
}
