package com.borland.vbroker.notify;

/**
 * Marker shared by the PSA and its subject handler servant; neither reads a constant from it.
 */
public interface PSAConstants {
}
