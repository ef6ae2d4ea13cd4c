/*
 * Settings a stream consults while marshalling: the TCSC and TCSW values, capabilities, a CodeBase
 * with peer URLs per repository id, several on/off flags, the enable4796 value and whether the
 * peer supports capabilities. clone yields a copy whose settings can be set separately.
 */
package com.mivotro.vbroker.orb;

import org.omg.SendingContext.CodeBase;

public interface StreamConfig {

    int getTCSC();

    int getTCSW();

    Capabilities getCapabilities();

    CodeBase getCodeBase();

    String getPeerCodeBaseURL(String repId);

    boolean enableNullString();

    boolean autolocateStubs();

    boolean typecodeIndirection();

    boolean tc3xAlignment();

    Object clone();

    void enableNullString(boolean enable);

    void autolocateStubs(boolean enable);

    void typecodeIndirection(boolean enable);

    void tc3xAlignment(boolean enable);

    public void enable4796(int enable);

    public int enable4796();

    public void peerSupportsCapabilities(boolean result);

    public boolean peerSupportsCapabilities();
}
