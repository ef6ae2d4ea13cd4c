package com.mivotro.vbroker.orb;

/**
 * The set of optional marshalling behaviours two ORBs agree on, one bit each. A server announces
 * its set in a tagged component and a client sends its set in a service context; the connection
 * uses the intersection.
 * <ul>
 * <li>1: RMI sending context at run time (early reply to oneway requests)
 * <li>2: GIOP 1.2 wchar and wstring encoded as UTF-16 with an octet count
 * <li>4: encapsulated exception contexts start with a byte order flag
 * <li>8: request contexts are counted as a sequence of strings
 * <li>16: RMI values: wide chars and null objects in Anys as the standard mapping has them
 * <li>32: java.lang.Object in RMI marshalled as an abstract interface
 * <li>64: TypeCodes shared between the Anys of a sequence
 * </ul>
 * Bits 32 and 64 are this ORB's own extensions; the stream level set (used by streams that
 * belong to no connection) loses them once a peer that does not know them is met.
 */
public class Capabilities {
    /**
     * Bit 1 is not part of this set; createDefaultCapabilities adds it only when RTSC is on.
     */
    private static final int STANDARD = 2 | 4 | 8 | 16;
    private static final int EXTENSIONS = 32 | 64;

    /**
     * Shared by every stream of the process; it only ever loses bits, never gets them back.
     */
    private static int _streamLevel = STANDARD | EXTENSIONS;

    private int _bits;

    private Capabilities(int bits) {
        _bits = bits;
    }

    /**
     * All that this ORB supports; the sending context only when vbroker.rmi.supportRTSC is on.
     */
    public static Capabilities createDefaultCapabilities() {
        return new Capabilities(STANDARD | EXTENSIONS | (ImmutableStreamConfigImpl.isRTSCEnabled() ? 1 : 0));
    }

    public static Capabilities createEmptyCapabilities() {
        return new Capabilities(0);
    }

    public static Capabilities createStreamLevelCapabilities() {
        return new Capabilities(_streamLevel);
    }

    public static void disableStreamLevelCapabilities() {
        // Clears bits 32 and 64 only. Objects already made by createStreamLevelCapabilities keep
        // their copy of the bits.
        _streamLevel &= ~EXTENSIONS;
    }

    public boolean isEnabled(int capability) {
        // True only when all bits of capability are set. For a mask of several bits both tests can
        // be false: with bits 0x20 set, isEnabled(0x60) and isDisabled(0x60) are both false.
        return (_bits & capability) == capability;
    }

    public boolean isDisabled(int capability) {
        return (_bits & capability) == 0;
    }

    public void disable(int capability) {
        _bits &= ~capability;
    }

    public Capabilities intersect(Capabilities other) {
        // Returns a new object; neither operand changes.
        return new Capabilities(_bits & other._bits);
    }

    public void write(org.omg.CORBA.portable.OutputStream out) {
        out.write_ulong(_bits);
    }

    public static Capabilities read(org.omg.CORBA.portable.InputStream in) {
        // Takes the peer's bits as sent, including any this ORB does not define.
        return new Capabilities(in.read_ulong());
    }

    public boolean equals(Object other) {
        return other instanceof Capabilities && ((Capabilities) other)._bits == _bits;
    }

    public int hashCode() {
        return _bits;
    }

    public String toString() {
        return "Capabilities[0x" + Integer.toHexString(_bits) + "]";
    }
}
