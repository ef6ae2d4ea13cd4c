/*
 * A mutable StreamConfig that keeps per-stream marshalling settings in plain fields with getters
 * and setters. Instances are built from explicit values, from ORB properties, or by
 * createDefaultStreamConfig from ImmutableStreamConfigImpl defaults plus a process-wide
 * capabilities flag. Peer CodeBase URLs are looked up in a map that is filled lazily from the
 * CodeBase and replaced on each write, and clone gives a shallow copy.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.properties.PropertyManager;

import java.util.HashMap;

import org.omg.CORBA.INTERNAL;
import org.omg.SendingContext.CodeBase;

public class StreamConfigImpl implements StreamConfig, Cloneable {

    public StreamConfigImpl(int tcsc, int tcsw, Capabilities capabilities,
            boolean nullLengthStringFix, boolean autolocateStubs,
            boolean typecodeIndirection, boolean typecode3xAlignment) {
        _tcsc = tcsc;
        _tcsw = tcsw;
        _capabilities = capabilities;
        _nullLengthStringFix = nullLengthStringFix;
        _autolocateStubs = autolocateStubs;
        _typecodeIndirection = typecodeIndirection;
        _typecode3xAlignment = typecode3xAlignment;
    }

    /**
     * TCSC and TCSW both start at 0, and tc3xAlignment is read with an explicit default of false.
     */
    public StreamConfigImpl(Capabilities capabilities, PropertyManager pm) {
        this(0, 0, capabilities,
                pm.getBoolean("vbroker.orb.enableNullString"),
                pm.getBoolean("vbroker.orb.autoLocateStubs"),
                pm.getBoolean("vbroker.orb.tcIndirection"),
                pm.getBoolean("vbroker.orb.tc3xAlignment", false));
    }

    public static StreamConfig createDefaultStreamConfig() {
        Capabilities capabilities;
        // The static flag picks full default capabilities or an empty set. TCSW is fixed to the
        // constant below while TCSC stays 0.
        if (_setStreamCapabilities) capabilities = Capabilities.createDefaultCapabilities();
        else capabilities = Capabilities.createEmptyCapabilities();
        return new StreamConfigImpl(0, 0x00010109, capabilities, ImmutableStreamConfigImpl.getenableNullString(),
                ImmutableStreamConfigImpl.getautoLocateStubs(), ImmutableStreamConfigImpl.gettcIndirection(),
                ImmutableStreamConfigImpl.gettc3xAlignment());
    }

    public boolean enableNullString() {
        return _nullLengthStringFix;
    }
    public void enableNullString(boolean enable) {
        _nullLengthStringFix = enable;
    }
    public boolean autolocateStubs() {
        return _autolocateStubs;
    }
    public void autolocateStubs(boolean enable) {
        _autolocateStubs = enable;
    }
    public boolean typecodeIndirection() {
        return _typecodeIndirection;
    }
    public void typecodeIndirection(boolean enable) {
        _typecodeIndirection = enable;
    }
    public boolean tc3xAlignment() {
        return _typecode3xAlignment;
    }
    public void tc3xAlignment(boolean enable) {
        _typecode3xAlignment = enable;
    }

    public CodeBase getCodeBase() {
        return _codebase;
    }

    public void setCodeBase(CodeBase cb) {
        _codebase = cb;
    }

    public void setPeerCodeBaseUrlMap(HashMap urlMap) {
        _peerCodeBaseUrlMap = urlMap;
    }

    /**
     * Returns null until a map has been installed with setPeerCodeBaseUrlMap. On a miss it asks
     * the CodeBase, so one must be set, and caches the answer. A null answer is stored too, but it
     * reads as a miss on the next call.
     */
    public String getPeerCodeBaseURL(String repId) {
        if (_peerCodeBaseUrlMap != null) {
            String url = (String)_peerCodeBaseUrlMap.get(repId);
            if (url == null) {
                url = _codebase.implementation(repId);
                setPeerCodeBaseURL(repId, url);
            }
            return url;
        }
        return null;
    }

    public void setPeerCodeBaseURL(String repId, String url) {
        // Writers copy the map and swap it in, so calls to
        // _peerCodeBaseUrlMap.get() can be made unsynchronized.
        if (_peerCodeBaseUrlMap == null) return;
        // Each write clones the current map, adds the entry and swaps the reference, so
        // unsynchronized readers see either the old map or the new one. The call is ignored while
        // no map is set.
        synchronized (_peerCodeBaseUrlMap) {
            HashMap map = (HashMap)_peerCodeBaseUrlMap.clone();
            map.put(repId, url);
            _peerCodeBaseUrlMap = map;
        }
    }

    public int getTCSC() {
        return _tcsc;
    }

    public void setTCSC(int tcsc) {
        _tcsc = tcsc;
    }

    public int getTCSW() {
        return _tcsw;
    }

    public void setTCSW(int tcsw) {
        _tcsw = tcsw;
    }

    public Capabilities getCapabilities() {
        return _capabilities;
    }
    public void setCapabilities(Capabilities capabilities) {
        _capabilities = capabilities;
    }

    /**
     * Process-wide; it affects only later createDefaultStreamConfig calls, not existing instances.
     */
    public static void setStreamCapabilities(boolean setit) {
        _setStreamCapabilities = setit;
    }

    public static boolean getStreamCapabilities() {
        return _setStreamCapabilities;
    }

    public void enable4796(int enable) {
        _enable4796 = enable;
    }
    public int enable4796() {
        return _enable4796;
    }
    public void peerSupportsCapabilities(boolean result) {
        _peerSupportsCapabilities = result;
    }
    public boolean peerSupportsCapabilities() {
        return _peerSupportsCapabilities;
    }

    /**
     * Object.clone copies fields one by one, so the copy shares the capabilities, CodeBase and URL
     * map objects. setPeerCodeBaseURL on either copy swaps in a new map for that copy only.
     * INTERNAL stands in for the checked exception, which cannot occur because the class is
     * Cloneable.
     */
    public java.lang.Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new INTERNAL();
        }
    }

    private int _tcsc;
    private int _tcsw;
    private Capabilities _capabilities;
    /**
     * Must be set before getPeerCodeBaseURL misses in a non-null map.
     */
    private CodeBase _codebase;
    // This Map is between repId and implementation URL, where both
    // are Strings.
    private HashMap _peerCodeBaseUrlMap;
    /**
     * Starts at 0 and changes only through enable4796(int).
     */
    private int _enable4796 = 0;
    /**
     * Starts false and changes only through peerSupportsCapabilities(boolean).
     */
    private boolean _peerSupportsCapabilities = false;

    /**
     * Shared by all instances and false until setStreamCapabilities is called.
     */
    private static boolean _setStreamCapabilities;

    /**
     * These four settings are held per instance; each constructor sets them and a clone
     * starts with a copy of its source's values.
     */
    private boolean _nullLengthStringFix = ImmutableStreamConfigImpl.getenableNullString();
    private boolean _autolocateStubs = ImmutableStreamConfigImpl.getautoLocateStubs();
    private boolean _typecodeIndirection = ImmutableStreamConfigImpl.gettcIndirection();
    private boolean _typecode3xAlignment = ImmutableStreamConfigImpl.gettc3xAlignment();
}
