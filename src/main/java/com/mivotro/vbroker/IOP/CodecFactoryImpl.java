package com.mivotro.vbroker.IOP;

import org.omg.CORBA.ORB;
import org.omg.IOP.Codec;
import org.omg.IOP.Encoding;
import org.omg.IOP.CodecFactoryPackage.UnknownEncoding;
import org.omg.IOP._CodecFactoryLocalBase;

/**
 * The CodecFactory resolved as initial reference "CodecFactory": it makes CDR encapsulation codecs
 * for GIOP 1.0 to 1.2.
 */
public class CodecFactoryImpl extends _CodecFactoryLocalBase {

    private ORB _orb;

    public CodecFactoryImpl(ORB orb) {
        _orb = orb;
    }

    /**
     * Only ENCODING_CDR_ENCAPS (0) version 1.0, 1.1 or 1.2 is known; any other raises
     * UnknownEncoding.
     */
    public Codec create_codec(Encoding enc) throws UnknownEncoding {
        // Only format 0 with version 1.0, 1.1 or 1.2 gets past this check.
        if (enc.format != org.omg.IOP.ENCODING_CDR_ENCAPS.value ||
            enc.major_version != 1 ||
            enc.minor_version < 0 || enc.minor_version > 2) {
            throw new UnknownEncoding();
        }
        // Major version goes in the high byte and minor in the low byte, so version 1.2 becomes
        // 0x0102 (258).
        return new Codec_CDR_Impl(_orb, (short)((enc.major_version << 8) | enc.minor_version));
    }
}
