package com.mivotro.vbroker.orb;

/**
 * The stream settings fixed when the ORB starts (vbroker.orb.enableNullString, autoLocateStubs,
 * tcIndirection, tc3xAlignment, backCompatAlign, vbroker.rmi.supportRTSC), and the stream
 * configurations built from them.
 */
public final class ImmutableStreamConfigImpl {
    /**
     * Static, so these settings are shared by every ORB in the process, and the last call to a
     * setter wins for all of them.
     */
    private static boolean _enableNullString = false;
    private static boolean _autoLocateStubs = false;
    private static boolean _tcIndirection = true;
    private static boolean _tc3xAlignment = false;
    private static boolean _backCompatPadding = false;
    private static boolean _rtscEnabled = false;

    /** ISO 8859-1 */
    private static final int TCSC_LATIN1 = 0x00010001;

    private ImmutableStreamConfigImpl() {
    }

    /**
     * Leaves backCompatPadding and RTSC alone; those have their own setters.
     */
    public static void setStreamConfigProperties(boolean enableNullString, boolean autoLocateStubs,
                                                 boolean tcIndirection, boolean tc3xAlignment) {
        _enableNullString = enableNullString;
        _autoLocateStubs = autoLocateStubs;
        _tcIndirection = tcIndirection;
        _tc3xAlignment = tc3xAlignment;
    }

    public static boolean getenableNullString() {
        return _enableNullString;
    }

    public static boolean getautoLocateStubs() {
        return _autoLocateStubs;
    }

    public static boolean gettcIndirection() {
        return _tcIndirection;
    }

    public static boolean gettc3xAlignment() {
        return _tc3xAlignment;
    }

    public static void setBackCompatPadding(boolean padding) {
        _backCompatPadding = padding;
    }

    public static boolean getBackCompatPadding() {
        return _backCompatPadding;
    }

    /**
     * This overload stores the value; the one with no argument reads it.
     */
    public static void isRTSCEnabled(boolean enabled) {
        _rtscEnabled = enabled;
    }

    public static boolean isRTSCEnabled() {
        return _rtscEnabled;
    }

    /**
     * A new configuration for a stream that belongs to no connection; the caller may change it.
     */
    public static StreamConfig defaultConfiguration() {
        return StreamConfigImpl.createDefaultStreamConfig();
    }

    /**
     * A new configuration for GIOP 1.2 streams of in-process calls: the native code sets and all
     * capabilities.
     */
    public static StreamConfig giop12Configuration() {
        // Cast to reach setTCSC and setCapabilities; any other StreamConfig type from the factory
        // would throw ClassCastException.
        StreamConfigImpl config = (StreamConfigImpl) StreamConfigImpl.createDefaultStreamConfig();
        config.setTCSC(TCSC_LATIN1);
        // Default rather than stream-level capabilities, so the extension bits stay even after a
        // peer has removed them from the stream-level set. Bit 1 follows the RTSC setting.
        config.setCapabilities(Capabilities.createDefaultCapabilities());
        return config;
    }
}
