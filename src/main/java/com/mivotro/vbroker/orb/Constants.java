/*
 * Shared constants for CDR and GIOP marshalling: byte-order flags, primitive sizes in bytes,
 * value-type tags and masks, GIOP header offsets and the default CDR buffer size.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.TaggedProfile;

public interface Constants {
    boolean BIG_ENDIAN = false;

    /**
     * true marks little-endian data, matching the byte-order bit of GIOP message flags.
     */
    boolean LITTLE_ENDIAN = true;

    boolean JAVA_ENDIAN = false;

    String OBJECT_REP_ID = "IDL:omg.org/CORBA/Object:1.0";

    String DEFAULT_ENCODING = "ISO8859_1";

    byte EMPTY_BYTE_ARRAY[] = new byte[0];

    byte EMPTY_OBJECT_KEY[] = EMPTY_BYTE_ARRAY;

    TaggedProfile EMPTY_TAGGED_PROFILE_ARRAY[] = new TaggedProfile[0];

    IOR NULL_IOR = new IOR("", EMPTY_TAGGED_PROFILE_ARRAY);

    int BYTE_SIZE = 1;

    int SHORT_SIZE = 2;

    int INT_SIZE = 4;

    int LONG_SIZE = 8;

    int NULL_TAG = 0;

    int INDIRECTION_TAG = -1;

    /**
     * Equals Integer.MIN_VALUE, written as an expression.
     */
    int MAX_RECURSION_LEVEL_TAG = -2147483647 - 1;

    int ONE_REPID_MASK = 2;

    /**
     * Includes the ONE_REPID_MASK bit, so testing against REPID_MASK covers both repository-id
     * forms.
     */
    int LIST_REPID_MASK = 6;

    int REPID_MASK = LIST_REPID_MASK;

    int CODEBASE_MASK = 1;

    int CHUNKING_MASK = 8;

    /**
     * 2147483392 is 0x7fffff00; valid value tags run from here up to MAX_VALUE_TAG.
     */
    int VALUE_TAG = 2147483392;

    int MAX_VALUE_TAG = 2147483647;

    byte BYTE_ORDER_FLAG = 1;

    byte FRAGMENTS_FOLLOWING_FLAG = 2;

    /**
     * Byte offsets from the start of the GIOP message header.
     */
    int GIOP_MSGFLAGS_OFFSET = 6;

    int GIOP_MSGTYPE_OFFSET = 7;

    int GIOP_MSGSIZE_OFFSET = 8;

    int GIOP_FRAGMENT_OFFSET = 16;

    int GIOP_12_DATA_ALIGNMENT_BOUNDARY = 8;
    int CDR_BUFFER_SIZE = 256;
}
