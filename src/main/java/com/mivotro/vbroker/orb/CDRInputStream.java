/*
 * Reads CDR-encoded GIOP data from a linked list of buffer chunks: primitives, arrays, strings,
 * object references, TypeCodes, anys and value types. Each primitive read first pads the position
 * to the item's natural alignment, then steps to the next chunk if the current one is used up,
 * then decodes in the stream's byte order. The position is held in three parts: the current chunk,
 * the index within it, and the data bytes of earlier chunks. offset(int) rebuilds those parts when
 * seeking. Value types are decoded by the nested ValueTypeReader, which tracks chunked encoding
 * through _currentChunk and _depthCount and resolves indirections through position-keyed tables.
 * TypeCodes are decoded by TypeCodeReader, which keeps its own position-keyed tables for TypeCode
 * indirection.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.rmi.CORBA.ValueHandlerImpl;
import com.mivotro.vbroker.typecode.RecursiveTypeCode;
import com.mivotro.vbroker.typecode.TypeCode;
import com.mivotro.vbroker.util.IntMap;
import com.mivotro.vbroker.util.RepIdFunctions;
import com.mivotro.vbroker.util.UnGuardedIntMap;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.rmi.CORBA.Util;
import javax.rmi.CORBA.ValueHandler;

import org.omg.CORBA.Any;
import org.omg.CORBA.AnySeqHolder;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BooleanSeqHolder;
import org.omg.CORBA.CharSeqHolder;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Context;
import org.omg.CORBA.CustomMarshal;
import org.omg.CORBA.DATA_CONVERSION;
import org.omg.CORBA.DataInputStream;
import org.omg.CORBA.DoubleSeqHolder;
import org.omg.CORBA.FloatSeqHolder;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.LongLongSeqHolder;
import org.omg.CORBA.LongSeqHolder;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.OctetSeqHolder;
import org.omg.CORBA.OctetSequenceHolder;
import org.omg.CORBA.Principal;
import org.omg.CORBA.ShortSeqHolder;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.ULongLongSeqHolder;
import org.omg.CORBA.ULongSeqHolder;
import org.omg.CORBA.UShortSeqHolder;
import org.omg.CORBA.WCharSeqHolder;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.BoxedValueHelper;
import org.omg.CORBA.portable.CustomValue;
import org.omg.CORBA.portable.IndirectionException;
import org.omg.CORBA.portable.StreamableValue;
import org.omg.CORBA.portable.ValueFactory;
import org.omg.SendingContext.RunTime;

public class CDRInputStream extends InputStream implements DataInputStream, Constants {

    /**
     * ORB that created the stream. Object-reference and value reads cast it to this package's ORB
     * class to reach stub conversion, codebase lookup and value factory registration.
     */
    protected com.mivotro.vbroker.CORBA.ORB _orb;
    private int _dataOffset;
    /**
     * Cached copy of whether capability 64 is enabled in the stream configuration. streamConfig()
     * and setStreamConfig() refresh it whenever they install a configuration.
     */
    private boolean _anyOptCapability;
    /**
     * While true, TypeCodes registered by readWithIndirection stay in _typeCodes after the
     * outermost TypeCode read ends, and their positions are logged in _anyOptTypeCodes.
     * setupAnySeq turns it on and cleanupAnySeq sets it again.
     */
    private boolean _anyOptimize = false;
    private IntMap _nestedIndirectionTable;
    /**
     * Depth of TypeCode reads in progress. The indirection tables are created on the way into
     * depth 1 and pruned on the way out of it.
     */
    private int _nesting = 0;
    private static final int TYPECODETABLESIZE = 17;
    /**
     * Maps the stream position of a TypeCode's kind field to the TypeCode read there, so a later
     * kind of -1 followed by a relative offset can refer back to it.
     */
    private UnGuardedIntMap _typeCodes;
    /**
     * Used only by the optimized indirection path. It holds TypeCodes registered at any nesting
     * depth and is cleared when the outermost TypeCode read finishes.
     */
    private UnGuardedIntMap _nestedTypeCodes;
    /**
     * Positions, as Integer, of TypeCodes added to _typeCodes while _anyOptimize is on, kept in
     * the order they were added so cleanupAnySeq can remove the newest ones back to a marker.
     */
    private ArrayList _anyOptTypeCodes;
    /**
     * Stack of saved alignment bases and byte orders, one entry for each TypeCode encapsulation
     * currently being read.
     */
    private ArrayList _encapsulations;
    /**
     * GIOP versions with the major number in the high byte and the minor number in the low byte,
     * so 258 is 0x0102, which is version 1.2.
     */
    public static final short VERSION_1_0 = 256;
    public static final short VERSION_1_1 = 257;
    public static final short VERSION_1_2 = 258;
    public static final short VERSION_1_3 = 259;
    /**
     * Index of the next byte within _current.data. It counts from the start of the array, not from
     * dataStartOffset. After padding it may pass dataEndOffset for a moment, and the chunk step
     * then carries the excess into the next chunk.
     */
    protected int _offsetInChunk;
    /**
     * Number of readable data bytes in the whole stream, not counting the bytes before
     * dataStartOffset in each chunk. available() and offset(int) treat it as the end of the data.
     */
    protected int _length;
    /**
     * Sum of the data bytes (dataEndOffset minus dataStartOffset) of all chunks before _current.
     * offset() uses it so the position can be computed without walking the list.
     */
    protected int _lengthToCurrent;
    /**
     * Stream position that alignment is measured from in the back-compatible padding mode.
     * set_align moves it to the start of an encapsulation or a value chunk.
     */
    private int _align;
    protected GiopBufferList _list;
    protected CDRBufferChunk _current;
    protected boolean _byteOrder;
    /**
     * Supplies the chunk for the empty-stream constructor and the chunks that align(int) appends.
     */
    protected BufferManagerInterface _bufferManager;
    private boolean _destroyed;
    private Throwable _constructionStackTrace;
    /**
     * Largest alignment the position is known to satisfy after the last read. A read whose
     * alignment is not larger skips the padding step. Seeks and set_align reset it to 1.
     */
    private int _currentAlign;
    /**
     * Kept equal to _lengthToCurrent - _align - _current.dataStartOffset, so that _alignOffset +
     * _offsetInChunk is the position measured from _align. It must be recomputed whenever
     * _current, _lengthToCurrent or _align changes.
     */
    private int _alignOffset;
    /**
     * mark() records a position here. reset() seeks back to that position and throws IOException
     * if mark() was never called.
     */
    private boolean markSet;
    private int mark_offset;
    protected StreamConfig _config;
    /**
     * GIOP version of the data. It selects how wchar and wstring are decoded and is compared by
     * isAtLeastVersion.
     */
    private short _version;
    /**
     * Cache flags for isAlternativeMappingOn. They are public, so other code can preset or clear
     * the cached answer.
     */
    public boolean _alternativeMappingBitChecked;
    public boolean _alternativeMappingBitOn;
    /**
     * Cache flags for peerSupportsCapabilities, filled on the first call.
     */
    private boolean _capabilitiesSupportChecked;
    private boolean _peerSupportsCapabilities;
    /**
     * Selects the padding rule. When true, padding is computed from the array index in the current
     * chunk; when false, from the position relative to _align. setup sets it from the static
     * stream configuration.
     */
    private boolean _noBackCompatPadding = true;
    /**
     * The value chunk being read inside a chunked value type, or null. Primitive reads consult it
     * through checkChunkStart so they step over the size tag of the next chunk.
     */
    private Chunk _currentChunk;
    private ValueHandler _valueHandler;
    /**
     * Maps the position of each value tag to the value read there, so an indirection to an earlier
     * value returns the same object.
     */
    private UnGuardedIntMap _valueObjectTable;
    /**
     * Holds an entry for each Java value whose state the value handler is still reading. An
     * indirection to such a position throws IndirectionException instead of reading the value
     * again.
     */
    private UnGuardedIntMap _javaValueTable;
    /**
     * Repository ids and id lists, keyed by the position of their length or count field, used for
     * repository-id indirection.
     */
    private UnGuardedIntMap _typeInfoTable;
    private static final int CODEBASETABLESIZE = 17;
    /**
     * Codebase URL strings keyed the same way, used for codebase indirection.
     */
    private UnGuardedIntMap _codebaseURLTable;
    /**
     * Set while a value factory's read_value runs. It holds the reader that will fill in the
     * instance the factory passes back through read_value(Serializable).
     */
    private ValueTypeReader _callbackReader;
    /**
     * Zero outside chunked values. Each chunked value decrements it on entry, so inside it holds
     * minus the number of open chunked values; end tags bring it back up.
     */
    private long _depthCount;
    private long _endTag;
    /**
     * Class loader used for stub and value class loading during one call. Calls that change it
     * restore it to _contextLoader when they finish.
     */
    private ClassLoader _loader;
    private ClassLoader _contextLoader;
    /**
     * Parameter list for the reflective read_value call in factoryReadValue: a single portable
     * InputStream. The conditional fills inputStreamClass during class initialization. That
     * assignment stands because inputStreamClass, though declared later, has no initializer of its
     * own that would reset it.
     */
    private static final Class[] _readParamTypes = {
        (CDRInputStream.inputStreamClass == null ? (CDRInputStream.inputStreamClass = classForName("org.omg.CORBA.portable.InputStream")) : CDRInputStream.inputStreamClass)
    };
    /**
     * One-element argument array holding this stream. It is built on first use and reused for
     * every reflective read call.
     */
    private Object[] _readParams;
    private static final String[] _truncatable_ids = {
        "IDL:omg.org/CORBA/DataInputStream:1.0"
    };

    /**
     * Set by copyAndDestroy when the appended data started part way into its first chunk.
     */
    boolean isFragmented;
    private boolean _tc3xAlignment;

    /**
     * Lazily loaded Class objects. classForName fills them on first use in read_Object and the
     * value reader.
     */
    static Class inputStreamClass;
    static Class idlEntityClass;
    static Class rmiObjectImplClass;
    static Class orbObjectImplClass;
    static Class portableObjectImplClass;
    static Class remoteClass;

    /**
     * Asks the ORB for its CDR buffer manager. It falls back to the singleton when the ORB is not
     * this package's ORB (ClassCastException) or returns null. It reads the _orb field, not the
     * parameter; setup assigns _orb just before calling it, so both are the same object there.
     */
    protected BufferManagerInterface getBufferManager(com.mivotro.vbroker.CORBA.ORB orb) {
        BufferManagerInterface bufferManager = null;

        try {
            bufferManager = ((ORB) _orb).cdrBufferManager();
        } catch (ClassCastException e) {
        } finally {
            if (bufferManager == null) {
                bufferManager = SingletonBufferManager.instance();
            }
        }

        return bufferManager;
    }

    /**
     * Shared first step of every constructor. It records the ORB, reads the alignment and padding
     * switches from the static stream configuration, and defaults to big-endian GIOP 1.2. The
     * constructors set _list and the position fields after it returns.
     */
    private final void setup(com.mivotro.vbroker.CORBA.ORB orb) {
        _orb = orb;
        _tc3xAlignment = ImmutableStreamConfigImpl.gettc3xAlignment();
        _bufferManager = getBufferManager(_orb);
        _byteOrder = false;
        _version = VERSION_1_2;
        _noBackCompatPadding = !ImmutableStreamConfigImpl.getBackCompatPadding();
    }

    /**
     * Drops the TypeCode and value tables and releases this stream's hold on the chunk list.
     * Chunks are destroyed only when the list's reference count falls to zero or below, so other
     * streams sharing the list through the third constructor keep their data.
     */
    public final void destroy() {
        _destroyed = true;
        if (_anyOptTypeCodes != null)
            _anyOptTypeCodes.clear();
        _nestedTypeCodes = null;
        _typeCodes = null;
        reset_value_tables();
        if (_list != null) {
            _list.refCount--;
            if (_list.refCount <= 0) {
                for (CDRBufferChunk buffer = _list.head, next;
                     buffer != null;
                     buffer = next) {
                    next = buffer.next;
                    buffer.destroy();
                }
                _list.head = _list.tail = _current = null;
            }
            // The stream lets go of the list even when other holders keep it alive, so this stream
            // must not be read afterwards.
            _list = null;
            _current = null;
        }
    }

    /**
     * Returns the alignment base position last set by set_align.
     */
    final int align() {
        return _align;
    }

    /**
     * Pads to the given alignment and makes sure align bytes fit in the current chunk. If they
     * don't, the chunk's dataEndOffset is cut back to the position, dropping the unused tail, and
     * the position moves to the next chunk. That chunk is fetched from the buffer manager and made
     * the list tail if none exists. Example: dataEndOffset 64, index 62, align 4: padding gives
     * 64, 64 + 4 > 64, so the index becomes 0 in the next chunk.
     */
    final void align(int align) {
        if (align > _currentAlign) {
	    if (_noBackCompatPadding) {
                int temp = _offsetInChunk & (align - 1);
                if (temp > 0) {
                    _offsetInChunk += (align - temp);
                }
            } else {
                int temp = (_alignOffset + _offsetInChunk) % align;
                if (temp > 0)
                    _offsetInChunk += (align - temp);
            }
        }
        _currentAlign = align;
        if (_offsetInChunk + align > _current.dataEndOffset) {
            /* Make up any slop in the current chunk */
            if (_offsetInChunk < _current.dataEndOffset) {
                _current.dataEndOffset = _offsetInChunk;
                _offsetInChunk = 0;
            } else
                _offsetInChunk -= _current.dataEndOffset;

            if (_current.next == null) {
                _current.next = _bufferManager.getChunk();
                _list.tail = _current.next;
            }
            _lengthToCurrent += _current.dataEndOffset;
            _current = _current.next;
            _alignOffset =
                _lengthToCurrent - _align;
        }
    }

    protected final void orb(ORB orb) {
        _orb = orb;
    }

    public final org.omg.CORBA.ORB orb() {
        return _orb;
    }

    /**
     * Makes the given stream position the base for alignment, as at the start of an encapsulation
     * or a value chunk. It resets _currentAlign so the next read pads afresh. Example: with base
     * 100, a read_long at position 106 in the back-compatible mode sees 6 % 4 = 2 and pads to 108.
     */
    final void set_align(int align) {
        _align = align;
        _currentAlign = 1;
        _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
    }

    /**
     * false means big-endian and true means little-endian, as the decoders in the read methods
     * show.
     */
    public final boolean byteOrder() {
        return _byteOrder;
    }

    public final void byteOrder(boolean byteOrder) {
        _byteOrder = byteOrder;
    }


    /**
     * Copies all length() data bytes, starting at position 0, into a new array by walking the
     * chunks, then seeks back to where the stream was. That seek leaves _currentAlign at 1, so the
     * next read pads again.
     */
    public byte[] bytes() {
        int lengthInBytes = length();
        byte[] array = new byte[lengthInBytes];
        int index = 0;
        int savedOffset = offset();
        offset(0);
        // First - Word align the position if required
        if (1 > _currentAlign) {
            // Neither rule can pad for a one-byte unit: the mask (1 - 1) is zero and any value
            // modulo 1 is zero.
            if (_noBackCompatPadding) {
                int temp =
                    _offsetInChunk & (1 - 1);
                if (temp > 0) {
                    _offsetInChunk += (1 - temp);
                }
            } else {
                int temp =
                    (_alignOffset + _offsetInChunk) % 1;
                if (temp > 0)
                    _offsetInChunk += (1 - temp);
            }
        }
        _currentAlign = 1;
        int byteCount = lengthInBytes * 1;
        // Copy from the chunks
        while (byteCount > 0) {
            // When the index reaches the chunk's data end, the copy moves to the next chunk. Any
            // excess past dataEndOffset carries into the new chunk, and the finished chunk's data
            // bytes are added to _lengthToCurrent.
            if (_offsetInChunk >= _current.dataEndOffset) {
                // This is tricky since we might not have word sized data elements
                // as we reach the end of the current chunk. The approach I'm
                // taking is to declare the current chunk full and update the
                // lengthToCurrent accordingly.
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next == null)
                    throw new MARSHAL("underflow during read from stream");
                _lengthToCurrent += (
                    _current.dataEndOffset -
                    _current.dataStartOffset
                    );
                _current = _current.next;
                _alignOffset = _lengthToCurrent -_align -
                    _current.dataStartOffset;
                _offsetInChunk += _current.dataStartOffset;
            }
            int chunkSize =
                _current.dataEndOffset - _offsetInChunk;
            /* The next section handles the case where we have a partial data
             * element to read.
             * Remember that the current position may only be word
             * aligned (in which case chunkRemainder will be greater than
             * zero).
             * What we do is arrange for at least one extra iteration of
             * the loop and advance the the chunkSize so that bytesToCopy
             * ends up correct.
             */
            int chunkRemainder =
                chunkSize % 1;
            if (chunkRemainder > 0)
                chunkSize += 1 - chunkRemainder;
            int bytesToCopy;
            if (byteCount < chunkSize)
                bytesToCopy = byteCount;
            else
                bytesToCopy = chunkSize;
            // Each pass copies the smaller of what is left in the chunk and what is left to copy.
            // Example: 10 bytes wanted with 4 left in the chunk copies 4, then 6 from the next
            // chunk.
            System.arraycopy(_current.data, _offsetInChunk, array, index,
                    bytesToCopy);
            _offsetInChunk += bytesToCopy;
            byteCount -= bytesToCopy;
            index += (bytesToCopy / 1);
        }
        offset(savedOffset);

        return array;
    }

    /**
     * Same chunk walk as bytes(), but it covers only the bytes before the current position, so it
     * returns what has been read so far. The position is restored afterwards.
     */
    public final byte[] toByteArray() {
        int lengthInBytes = offset();
        byte[] array = new byte[lengthInBytes];
        int index = 0;
        int savedOffset = lengthInBytes;
        offset(0);
        // First - Word align the position if required
        if (1 > _currentAlign) {
            if (_noBackCompatPadding) {
                int temp =
                    _offsetInChunk & (1 - 1);
                if (temp > 0) {
                    _offsetInChunk += (1 - temp);
                }
            } else {
                int temp =
                    (_alignOffset + _offsetInChunk) % 1;
                if (temp > 0)
                    _offsetInChunk += (1 - temp);
            }
        }
        _currentAlign = 1;
        int byteCount = lengthInBytes * 1;
        // Copy from the chunks
        while (byteCount > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                // This is tricky since we might not have word sized data elements
                // as we reach the end of the current chunk. The approach I'm
                // taking is to declare the current chunk full and update the
                // lengthToCurrent accordingly.
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next == null)
                    throw new MARSHAL("underflow during read from stream");
                _lengthToCurrent += (
                    _current.dataEndOffset -
                    _current.dataStartOffset
                    );
                _current = _current.next;
                _alignOffset = _lengthToCurrent -_align -
                    _current.dataStartOffset;
                _offsetInChunk += _current.dataStartOffset;
            }
            int chunkSize =
                _current.dataEndOffset - _offsetInChunk;
            /* The next section handles the case where we have a partial data
             * element to read.
             * Remember that the current position may only be word
             * aligned (in which case chunkRemainder will be greater than
             * zero).
             * What we do is arrange for at least one extra iteration of
             * the loop and advance the the chunkSize so that bytesToCopy
             * ends up correct.
             */
            int chunkRemainder =
                chunkSize % 1;
            if (chunkRemainder > 0)
                chunkSize += 1 - chunkRemainder;
            int bytesToCopy;
            if (byteCount < chunkSize)
                bytesToCopy = byteCount;
            else
                bytesToCopy = chunkSize;
            System.arraycopy(_current.data, _offsetInChunk, array, index,
                    bytesToCopy);
            _offsetInChunk += bytesToCopy;
            byteCount -= bytesToCopy;
            index += (bytesToCopy / 1);
        }
        offset(savedOffset);

        return array;
    }

    /**
     * Moves forward n bytes when that many remain. Otherwise it seeks to the end and returns the
     * count actually skipped. Example: 10 available and n = 15 seeks to length() and returns 10.
     */
    public final long skip(long n) throws IOException {
        int value = available();
        if (n <= value) {
            int offset = offset();
            offset(offset + (int) n);
            return n;
        } else {
            offset(length());
            return value;
        }
    }

    /**
     * readLimit is ignored. Any earlier position can be returned to, because the data stays in the
     * chunk list.
     */
    public void mark(int readLimit) {
        markSet = true;
        mark_offset = offset();
    }

    public void reset() throws IOException {
        if (markSet) {
            offset(mark_offset);
        } else
            throw new IOException("no mark set!");
    }

    public boolean markSupported() {
        return true;
    }

    /**
     * Bytes between the position and length(), clamped to zero when the position is past the end.
     */
    public final int available() {
        int value = length() - offset();
        if (value < 0)
            value = 0;
        return value;
    }

    /**
     * Diagnostic dump. It prints the position fields and each chunk to standard output along with
     * the current stack trace, and changes no stream state.
     */
    public void crash() {

        int chunkCount = 0;
        StringBuffer sb = new StringBuffer();

        sb.append(getClass().getName() + "{" +
            "length()=" + length() +
            ", _align=" + _align +
            " offset = " + offset() +
            " _offsetInChunk = " + _offsetInChunk +
            " _alignOffset=" + _alignOffset +
            " _current_Align=" + _currentAlign +
            " _lengthToCurrent=" + _lengthToCurrent +
            " dataoffset=" + _dataOffset +
            " _current=" + _current.toString());

        System.out.println(sb);

        Throwable thr = new Throwable();
        thr.printStackTrace();

        System.out.println("}\n_list={");
        CDRBufferChunk b = _list.head;
        while (b != null) {
            System.out.println(b.toString());

            b = b.next;
            ++chunkCount;
        }
        System.out.println("}");

    }

    /**
     * Dumps the chunks' bytes, limited by length(), into a string. Any failure during the dump
     * yields "<error>" instead of an exception.
     */
    public String toString() {
        try {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);
            int length = length();
            for (CDRBufferChunk b = _list.head;
                 b != null && length > 0;
                 b = b.next) {
                if (length < b.dataEndOffset)
                    b.dump(pw, length);
                else
                    b.dump(pw, b.dataEndOffset);
                length -= b.dataEndOffset;
            }
            return sw.toString();
        } catch (Throwable t) {
            // Just a little fallback paranoia...
            return "<error>";
        }
    }

    /**
     * Padding bytes needed so that alignOffset, taken relative to the alignment base, becomes a
     * multiple of alignBy. Example: base 0, alignOffset 13 and alignBy 4 give 13 % 4 = 1, so 3
     * bytes; an already aligned offset gives 0.
     */
    public int calculatePadding(int alignOffset, int alignBy) {
        int padding = (alignOffset - align()) % alignBy;
        return (padding > 0)? (alignBy - padding): 0;
    }


    public final GiopBufferList list() {
        return _list;
    }

    public short version() {
        return _version;
    }

    public void setVersion(short version) {
        _version = version;
    }

    /**
     * Returns the configuration. When none was set, it first builds a default one with
     * stream-level capabilities and refreshes the cached capability flag from it.
     */
    public StreamConfig streamConfig() {
        if (_config == null) {
            _config = ImmutableStreamConfigImpl.defaultConfiguration();
            ((StreamConfigImpl) _config).setCapabilities(Capabilities.createStreamLevelCapabilities());
            _anyOptCapability = _config.getCapabilities().isEnabled(64);
        }
        return _config;
    }

    /**
     * A null config clears the cached capability flag, and streamConfig() then builds the default
     * again on its next call.
     */
    public void setStreamConfig(StreamConfig config) {
        if (config != null)
            _anyOptCapability = config.getCapabilities().isEnabled(64);
        else
            _anyOptCapability = false;
        _config = config;
    }

    /**
     * Reads capability 32 once and caches the answer. A later setStreamConfig does not clear the
     * cache, so the first answer is kept.
     */
    public boolean isAlternativeMappingOn() {
        if (_alternativeMappingBitChecked == true)
            return _alternativeMappingBitOn;
        _alternativeMappingBitOn = (boolean) streamConfig().getCapabilities().isEnabled(32);
        _alternativeMappingBitChecked = true;
        return _alternativeMappingBitOn;
    }

    /**
     * Asks the configuration once and caches the answer the same way.
     */
    public boolean peerSupportsCapabilities() {
        if(_capabilitiesSupportChecked == true)
            return _peerSupportsCapabilities;
        _peerSupportsCapabilities = streamConfig().peerSupportsCapabilities();
        _capabilitiesSupportChecked = true;
        return _peerSupportsCapabilities;
    }

    /**
     * Compares the major bytes and the minor bytes separately; both must be at least the given
     * ones. Example: version 0x0102 against VERSION_1_1 (0x0101) gives 1 >= 1 and 2 >= 1, so true.
     * Against VERSION_1_3 the minor 2 < 3 gives false.
     */
    public boolean isAtLeastVersion(short version) {
        return ((_version & 0x0000FF00) >= (version & 0x0000FF00) &&
                (_version & 0x000000FF) >= (version & 0x000000FF));
    }

    /**
     * A new reader is made for each call. typeCodes carries the stack of enclosing TypeCodes being
     * read, or null at the top level.
     */
    private final TypeCode readTypeCode(ArrayList typeCodes) {
        TypeCodeReader reader = new TypeCodeReader(this);

        reader.init(typeCodes);

        return reader.read();
    }

    /**
     * Starts reading a value. It refuses while a factory callback is pending, because that factory
     * must first hand back its instance through read_value(Serializable). A tag of 0 means the tag
     * has yet to be read from the stream; readEndTag passes in a tag it has already consumed.
     */
    private final Serializable readValueType(String repId, BoxedValueHelper factory, final int tag, Class valueClass) {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");
        ValueTypeReader reader = new ValueTypeReader(this);

        reader.init(repId, factory, tag, valueClass);

        return reader.value();
    }

    /**
     * Callback entry used by a value factory. It passes the factory's new instance to the waiting
     * reader, which registers the instance and reads its state into it.
     */
    private final Serializable readValueType(Serializable parentValue) {
        if (_callbackReader == null)
            throw new MARSHAL("illegal state for callback read_ method");
        if (parentValue == null)
            throw new MARSHAL("'null' object is passed to callback read_ method");
        return _callbackReader.state(parentValue);
    }

    /**
     * Empty stream: one chunk from the buffer manager with no readable data (dataEndOffset 0),
     * positioned at that chunk's data start.
     */
    protected CDRInputStream(com.mivotro.vbroker.CORBA.ORB orb) {
        setup(orb);

        _list = new GiopBufferList();
        _list.head = _list.tail = _current = _bufferManager.getChunk();
        _current.dataEndOffset = 0;
        _offsetInChunk = _current.dataStartOffset;

        _currentAlign = 1;
        _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
    }

    /**
     * Wraps a caller's byte array as the only chunk; the readable length is that chunk's
     * dataEndOffset. A null or empty array is rejected with an Error.
     */
    protected CDRInputStream(com.mivotro.vbroker.CORBA.ORB orb, byte[] buffer) {
        setup(orb);

        if (buffer == null || buffer.length == 0)
            throw new Error();

        _list = new GiopBufferList();
        _list.head = _list.tail = _current =
            new PreallocatedBufferChunk(buffer);
        _offsetInChunk = _current.dataStartOffset;
        _length = _current.dataEndOffset;
        _currentAlign = 1;
        _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
    }

    /**
     * Shares an existing chunk list and increments its reference count, so chunks are freed only
     * after the last holder calls destroy(). Reading starts at the list head with the given
     * length, byte order and GIOP version.
     */
    protected CDRInputStream(com.mivotro.vbroker.CORBA.ORB orb, GiopBufferList list,
                             int length, boolean byteOrder, short version, StreamConfig config) {
        setup(orb);

        _list = list;
        _list.refCount++;
        _current = _list.head;
        _length = length;
        _byteOrder = byteOrder;
        _version = version;
        setStreamConfig(config);
        _currentAlign = 1;
        _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
    }

    /**
     * Reuses this stream for another byte array. The current chunk must be a
     * PreallocatedBufferChunk, as built by the byte-array constructor, or the cast fails.
     * Position, alignment base and length are reset to the start of the new array.
     */
    public CDRInputStream resetPreallocated(byte[] buffer) {
        ((PreallocatedBufferChunk) _current).reset(buffer);

        _length = buffer.length;
        _offsetInChunk = 0;
        _alignOffset = _lengthToCurrent = _align = 0;
        _currentAlign = 1;

        return this;
    }

    /**
     * Creates an output stream over the same chunk list, length, byte order, version and
     * configuration.
     */
    public CDROutputStream create_output_stream() {
        CDROutputStream out =
            new CDROutputStream(_orb, _list, length(), _byteOrder,
                                _version, _config);
        return out;
    }

    public int dataOffset() {
        return _dataOffset;
    }

    public void dataOffset(int offset) {
        _dataOffset = offset;
    }

    /**
     * Reads two bytes as a short in the stream's byte order. The steps here are shared by the
     * primitive reads: refuse during a factory callback, step over a value-chunk size tag if one
     * is due, pad to the natural alignment, move to the next chunk if the index is at or past the
     * data end, then decode.
     */
    public final short read_short() {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");
        // Inside a chunked value (_depthCount non-zero and a chunk open), a chunk may end exactly
        // here. checkChunkStart then reads the next chunk's size tag before the data.
        if (_depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }
        // Padding is needed only when the last read left a weaker alignment than 2. Example in the
        // mask mode: index 13 gives 13 & 1 = 1, so one byte is skipped, to 14.
        if (2 > _currentAlign) {
            if (_noBackCompatPadding) {
                 int temp =
                       _offsetInChunk & (2 - 1);
                 if (temp > 0) {
                    _offsetInChunk += (2 - temp);
                 }
            } else {
                 int temp =
                    (_alignOffset + _offsetInChunk) % 2;
                 if (temp > 0)
                    _offsetInChunk += (2 - temp);
            }
        }
        _currentAlign = 2;
        /**
         * next line handles the case where we aren't yet
         * word aligned (dual alignment in chunks strikes again)
         * and there is data we couln't read the first time around
         */
        if (_offsetInChunk >= _current.dataEndOffset) {
            // This is tricky since we might not have word sized data elements
            // as we reach the end of the current chunk. The approach I'm
            // taking is to declare the current chunk full and update the
            // lengthToCurrent accordingly.
            _offsetInChunk -= _current.dataEndOffset;
            // Running out of chunks means the data being read extends past the end of the received
            // data.
            if (_current.next == null)
                throw new MARSHAL("underflow during read from stream");
            _lengthToCurrent += (
                _current.dataEndOffset -
                _current.dataStartOffset
                );
            _current = _current.next;
            _alignOffset = _lengthToCurrent -_align -
                _current.dataStartOffset;
            _offsetInChunk += _current.dataStartOffset;
        }
        short result;
        // Bytes are masked to 0-255 before they are combined. Example: bytes 0x01 0x02 give 0x0102
        // big-endian and 0x0201 little-endian.
        short char1 = (short) (_current.data[_offsetInChunk++] & 255);
        short char2 = (short) (_current.data[_offsetInChunk++] & 255);
        if (!_byteOrder) {
            result = (short) ((char1 << 8) + char2);
        } else {
            result = (short) (char1 + (char2 << 8));
        }
        return result;

    }

    /**
     * One byte needs no padding, but the chunk step still runs, so a read at a chunk's end
     * continues in the next chunk.
     */
    public final byte read_octet() {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");
        if (_depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }
        if (1 > _currentAlign) {
            if (_noBackCompatPadding) {
                 int temp =
                       _offsetInChunk & (1 - 1);
                 if (temp > 0) {
                    _offsetInChunk += (1 - temp);
                 }
            } else {
                 int temp =
                    (_alignOffset + _offsetInChunk) % 1;
                 if (temp > 0)
                    _offsetInChunk += (1 - temp);
            }
        }
        _currentAlign = 1;
        /**
         * next line handles the case where we aren't yet
         * word aligned (dual alignment in chunks strikes again)
         * and there is data we couln't read the first time around
         */
        if (_offsetInChunk >= _current.dataEndOffset) {
            // This is tricky since we might not have word sized data elements
            // as we reach the end of the current chunk. The approach I'm
            // taking is to declare the current chunk full and update the
            // lengthToCurrent accordingly.
            _offsetInChunk -= _current.dataEndOffset;
            if (_current.next == null)
                throw new MARSHAL("underflow during read from stream");
            _lengthToCurrent += (
                _current.dataEndOffset -
                _current.dataStartOffset
                );
            _current = _current.next;
            _alignOffset = _lengthToCurrent -_align -
                _current.dataStartOffset;
            _offsetInChunk += _current.dataStartOffset;
        }
        return _current.data[_offsetInChunk++];

    }

    /**
     * Four-byte form of the same pattern, aligned to 4 from the chunk index or from _align.
     * Example: bytes 00 00 01 00 give 256 big-endian and 65536 little-endian.
     */
    public final int read_long() {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");
        if (_depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }
        if (4 > _currentAlign) {
            if (_noBackCompatPadding) {
                 int temp =
                       _offsetInChunk & (4 - 1);
                 if (temp > 0) {
                    _offsetInChunk += (4 - temp);
                 }
            } else {
                 int temp =
                    (_alignOffset + _offsetInChunk) % 4;
                 if (temp > 0)
                    _offsetInChunk += (4 - temp);
            }
        }
        _currentAlign = 4;
        /**
         * next line handles the case where we aren't yet
         * word aligned (dual alignment in chunks strikes again)
         * and there is data we couln't read the first time around
         */
        if (_offsetInChunk >= _current.dataEndOffset) {
            // This is tricky since we might not have word sized data elements
            // as we reach the end of the current chunk. The approach I'm
            // taking is to declare the current chunk full and update the
            // lengthToCurrent accordingly.
            _offsetInChunk -= _current.dataEndOffset;
            if (_current.next == null)
                throw new MARSHAL("underflow during read from stream");
            _lengthToCurrent += (
                _current.dataEndOffset -
                _current.dataStartOffset
                );
            _current = _current.next;
            _alignOffset = _lengthToCurrent -_align -
                _current.dataStartOffset;
            _offsetInChunk += _current.dataStartOffset;
        }
        int result;
        int char1 = _current.data[_offsetInChunk++] & 255;
        int char2 = _current.data[_offsetInChunk++] & 255;
        int char3 = _current.data[_offsetInChunk++] & 255;
        int char4 = _current.data[_offsetInChunk++] & 255;
        if (!_byteOrder)
            result = char1 << 24 | char2 << 16 |
                     char3 << 8 | char4;
        else
            result = char1 | char2 << 8 |
                     char3 << 16 | char4 << 24;
        return result;

    }

    /**
     * Same as read_long but without the checkChunkStart step. checkChunkStart and the chunk code
     * use it to read size tags and end tags. read_long there would call checkChunkStart again at
     * the same position and recurse without end.
     */
    public final int read_long_chunk() {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");
        if (4 > _currentAlign) {
            if (_noBackCompatPadding) {
                 int temp =
                       _offsetInChunk & (4 - 1);
                 if (temp > 0) {
                    _offsetInChunk += (4 - temp);
                 }
            } else {
                 int temp =
                    (_alignOffset + _offsetInChunk) % 4;
                 if (temp > 0)
                    _offsetInChunk += (4 - temp);
            }
        }
        _currentAlign = 4;
        /**
         * next line handles the case where we aren't yet
         * word aligned (dual alignment in chunks strikes again)
         * and there is data we couln't read the first time around
         */
        if (_offsetInChunk >= _current.dataEndOffset) {
            // This is tricky since we might not have word sized data elements
            // as we reach the end of the current chunk. The approach I'm
            // taking is to declare the current chunk full and update the
            // lengthToCurrent accordingly.
            _offsetInChunk -= _current.dataEndOffset;
            if (_current.next == null)
                throw new MARSHAL("underflow during read from stream");
            _lengthToCurrent += (
                _current.dataEndOffset -
                _current.dataStartOffset
                );
            _current = _current.next;
            _alignOffset = _lengthToCurrent -_align -
                _current.dataStartOffset;
            _offsetInChunk += _current.dataStartOffset;
        }
        int result;
        int char1 = _current.data[_offsetInChunk++] & 255;
        int char2 = _current.data[_offsetInChunk++] & 255;
        int char3 = _current.data[_offsetInChunk++] & 255;
        int char4 = _current.data[_offsetInChunk++] & 255;
        if (!_byteOrder)
            result = char1 << 24 | char2 << 16 |
                     char3 << 8 | char4;
        else
            result = char1 | char2 << 8 |
                     char3 << 16 | char4 << 24;
        return result;

    }

    /**
     * Eight bytes aligned to 8. The first four come from the current chunk; if that lands exactly
     * on the chunk's end, the last four come from the start of the next chunk. A value split at
     * its midpoint across chunks is therefore joined back together.
     */
    public final long read_longlong() {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");
        if (_depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }
        if (8 > _currentAlign) {
            if (_noBackCompatPadding) {
                 int temp =
                       _offsetInChunk & (8 - 1);
                 if (temp > 0) {
                    _offsetInChunk += (8 - temp);
                 }
            } else {
                 int temp =
                    (_alignOffset + _offsetInChunk) % 8;
                 if (temp > 0)
                    _offsetInChunk += (8 - temp);
            }
        }
        _currentAlign = 8;
        /**
         * next line handles the case where we aren't yet
         * word aligned (dual alignment in chunks strikes again)
         * and there is data we couln't read the first time around
         */
        if (_offsetInChunk >= _current.dataEndOffset) {
            // This is tricky since we might not have word sized data elements
            // as we reach the end of the current chunk. The approach I'm
            // taking is to declare the current chunk full and update the
            // lengthToCurrent accordingly.
            _offsetInChunk -= _current.dataEndOffset;
            if (_current.next == null)
                throw new MARSHAL("underflow during read from stream");
            _lengthToCurrent += (
                _current.dataEndOffset -
                _current.dataStartOffset
                );
            _current = _current.next;
            _alignOffset = _lengthToCurrent -_align -
                _current.dataStartOffset;
            _offsetInChunk += _current.dataStartOffset;
        }
        long result;
        long char1 = _current.data[_offsetInChunk++] & 255;
        long char2 = _current.data[_offsetInChunk++] & 255;
        long char3 = _current.data[_offsetInChunk++] & 255;
        long char4 = _current.data[_offsetInChunk++] & 255;
        /**
         * the next 4-byte's could be across a chunk boundary
         * so we have to handle that. It's don't care what
         * byte order were in because the call is terminal.
         */
        if (_offsetInChunk == _current.dataEndOffset) {
            // Only an exact landing on dataEndOffset switches chunks here. The index is set to the
            // next chunk's data start, with nothing carried over.
            if (_current.next == null)
                throw new MARSHAL("underflow during read from stream");
            _lengthToCurrent += (
                _current.dataEndOffset -
                _current.dataStartOffset
                );
            _current = _current.next;
            _alignOffset = _lengthToCurrent -_align -
                _current.dataStartOffset;
            _offsetInChunk = _current.dataStartOffset;
        }
        long char5 = _current.data[_offsetInChunk++] & 255;
        long char6 = _current.data[_offsetInChunk++] & 255;
        long char7 = _current.data[_offsetInChunk++] & 255;
        long char8 = _current.data[_offsetInChunk++] & 255;
        // Example: seven zero bytes followed by 0x01 give 1 when read big-endian and 1L << 56 when
        // read little-endian.
        if (!_byteOrder) {
            result = (char1 << 56) + (char2 << 48) +
                     (char3 << 40) + (char4 << 32) +
                     (char5 << 24) + (char6 << 16) +
                     (char7 << 8) + char8;
        } else {
            result = char1 + (char2 << 8) +
                     (char3 << 16) + (char4 << 24) +
                     (char5 << 32) + (char6 << 40) +
                     (char7 << 48) + (char8 << 56);
        }
        return result;

    }

    public org.omg.CORBA.Object read_objref() {
        return read_Object();
    }

    /**
     * Reads an IOR and turns it into an object whose stub class is chosen in stages. With stub
     * autolocation on, the class comes from the repository id, with a codebase lookup. Otherwise,
     * or on failure, it comes from the requested type. As a last resort a generic object class for
     * RMI or IDL ids is used. Any exception comes out as MARSHAL.
     */
    public org.omg.CORBA.Object read_Object(final Class type) {
        if (type != null) {
            _loader = type.getClassLoader();
        }
        if (_depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }
        try {
            IOR ior = IORHelper.read(this);
            // Repository ids starting with "RMI:" are Java RMI types. They use a different stub
            // naming rule and a different generic fallback class.
            boolean isRMIIdl = ior.type_id.startsWith("RMI:");
            String typeName = (type != null ? type.getName() : "");
            String stubName = null;
            Class stubClass = null;
            IORValue iorv = null;
            String remoteBase = null;
            if (streamConfig().autolocateStubs()) {
                try {
                    stubName = (isRMIIdl ? RepIdFunctions.fromRmiRepId(ior.type_id) :
                                             RepIdFunctions.fromStdRepId(ior.type_id));
                    String connectClassName = RepIdFunctions.stubFromClassName(stubName, isRMIIdl);
                    // Avoid extra lookups if possible. If the repository id matches
                    // the interface name, or if you can generate a Stub, load it
                    // and then look it up
                    if (!connectClassName.equals(typeName)) {
                        // The IORValueImpl is built only on this branch. Its presence later
                        // selects the iorToObject overload that also sets a codebase on the
                        // result.
                        iorv = new IORValueImpl((ORB) _orb, ior);
                        // The codebase comes from the ORB for this IOR, or else from the peer's
                        // default for the repository id.
                        remoteBase = ((ORB) _orb).getCodebase(iorv);
                        if (remoteBase == null) {
                            remoteBase = defaultCodebase(iorv.type_id);
                        }
                        stubClass = Util.loadClass(connectClassName, remoteBase, _loader);
                    }
                    else stubClass = type;

                } catch (Throwable t) {
                    // Fine. Maybe no stub is there, then we carry on.
                    // In this case it means iorToObject will build a
                    // dynamic stub
                    stubClass = null;
                }
            }
            // Fallback selection. With no requested type, a generic ObjectImpl class is used. With
            // a type that is already a portable ObjectImpl, the type itself serves as the stub.
            // Otherwise a stub name is derived from the type name, unless the repository id
            // already names that type; in that case stubClass stays null for iorToObject.
            if (stubClass == null) {
                if (type == null) {
                    Class objClass;
                    if (isRMIIdl) {
                        objClass = (rmiObjectImplClass == null ? (rmiObjectImplClass = classForName("com.mivotro.vbroker.rmi.CORBA.ObjectImpl")) : rmiObjectImplClass);
                    } else {
                        objClass = (orbObjectImplClass == null ? (orbObjectImplClass = classForName("com.mivotro.vbroker.orb.ObjectImpl")) : orbObjectImplClass);
                    }
                    stubClass = objClass;
                } else {
                    if (portableObjectImplClass == null) {
                        portableObjectImplClass = classForName("org.omg.CORBA.portable.ObjectImpl");
                    }
                    if (portableObjectImplClass.isAssignableFrom(type)) {
                        stubClass = type;
                    } else {
                        // If type name and repid names are the same
                        // then no stub is looked up and the stub class stays unset
                        boolean tryStub = true;
                        if (stubName != null && stubName.equals(typeName)) {
                            tryStub = false;
                        }
                        if (tryStub) {
                            // On the other hand if it's RMI, derive stub name from
                            // name passed in
                            try {
                                // A type that implements java.rmi.Remote uses the RMI stub naming
                                // rule. remoteBase is null unless the autolocation branch set it.
                                boolean isRemote = ((remoteClass == null ? (remoteClass = classForName("java.rmi.Remote")) : remoteClass)).isAssignableFrom(type);
                                stubClass = Util.loadClass(RepIdFunctions.stubFromClassName(typeName, isRemote), remoteBase, _loader);
                            } catch (Throwable t) {
                                Class objClass;
                                if (isRMIIdl) {
                                    objClass = (rmiObjectImplClass == null ? (rmiObjectImplClass = classForName("com.mivotro.vbroker.rmi.CORBA.ObjectImpl")) : rmiObjectImplClass);
                                } else {
                                    objClass = (orbObjectImplClass == null ? (orbObjectImplClass = classForName("com.mivotro.vbroker.orb.ObjectImpl")) : orbObjectImplClass);
                                }
                                stubClass = objClass;
                            }
                        }
                    }
                }
            }
            org.omg.CORBA.Object result = null;
            // An IOR with no profiles is the nil reference and yields null. The IORValue branch
            // runs only when autolocation built one.
            if (iorv != null) {
                result = ((ORB) _orb).iorToObject(stubClass, iorv);
                if (result != null) {
                    ((ORB) _orb).getDelegate(result).set_codebase(remoteBase);
                }
            } else if (ior.profiles.length > 0) {
                // If there are no profiles it's the Nil ref,
                // leave result at null.
                result = ((ORB) _orb).iorToObject(stubClass, ior);
            }
            return result;
        } catch (Exception e) {
            throw new MARSHAL("Error unmarshaling object reference [" + e.getMessage() + "]");
        } finally {
            // Restores the loader whether or not the read succeeded, so a type-specific loader
            // does not carry over to later reads.
            _loader = _contextLoader;
        }
    }

    public org.omg.CORBA.Object read_Object() {
        return read_Object(null);
    }

    /**
     * Forgets all value, repository-id and codebase tables and any chunked-value state. Positions
     * from earlier data no longer resolve as indirection targets.
     */
    public void reset_value_tables() {
        _valueObjectTable = null;
        _javaValueTable = null;
        _typeInfoTable = null;
        _codebaseURLTable = null;
        _currentChunk = null;
        _depthCount = 0;
        _endTag = 0;
    }


    public Serializable read_Value() {
        return read_value();
    }

    public Serializable read_value() {
        return readValueType("", null, 0, null);
    }

    /**
     * A class with no repository id makes the reader treat the value as a Java value, read through
     * the value handler.
     */
    public Serializable read_value(Class clazz) {
        return readValueType(null, null, 0, clazz);
    }

    /**
     * The id is used as the value's type only when the tag carries no type information.
     */
    public Serializable read_value(String id) {
        return readValueType(id, null, 0, null);
    }

    public Serializable read_value(Serializable value) {
        return readValueType(value);
    }

    /**
     * Boxed value: the helper's id is the expected id, and the helper reads the state.
     */
    public Serializable read_value(BoxedValueHelper factory) {
        return readValueType(factory.get_id(), factory, 0, null);
    }

    /**
     * Tries each repository id in order. It first looks for a factory registered with the ORB.
     * When that lookup throws BAD_PARAM, it loads a class named after the id plus "DefaultFactory"
     * from the given or default codebase, instantiates it and registers it. The first id that
     * yields a factory ends the search. If none does, i reaches the array length and null is
     * returned. WStringValue ids return null at once; octets() reads those directly as wstrings.
     */
    private final ValueFactory getFactory(String[] repIds, String baseURL, ClassLoader loader) {
        if (repIds[0].equals(WStringValueHelper.id()))
            return null;
        ValueFactory factory = null;
        int i = 0;
        for (; i < repIds.length; i++) {
            try {
                factory = _orb.lookup_value_factory(repIds[i]);
                break;
            } catch (BAD_PARAM bp) {
                // Not found, so lets try to load it then load the
                // class factory
                try {
                    String base = (baseURL != null ? baseURL : defaultCodebase(repIds[i]));
                    factory = (ValueFactory) Util.loadClass(RepIdFunctions.fromRepId(repIds[i]) + "DefaultFactory",
                                                            base,
                                                            loader).newInstance();
                    _orb.register_value_factory(repIds[i], factory);
                    break;
                } catch (Exception e) {
                    // fine, so no factory was found that matches
                    // this repository id
                }
            }
        }
        if (i == repIds.length) factory = null;

        return factory;
    }

    /**
     * A boolean discriminator comes first: true means an object reference follows, false means a
     * value follows.
     */
    public Object read_abstract_interface() {
        return (read_boolean() ? (Object) read_Object() : (Object) read_value());
    }

    public Object read_abstract_interface(Class clz) {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");
        // Unlike the no-argument form, this one checks the callback state before reading the
        // discriminator.
        return (read_boolean() ? (Object) read_Object(clz) : (Object) read_value(clz));
    }

    /**
     * Sets both the working loader and the loader it is restored to after each object or value
     * read.
     */
    public final void setClassLoader(ClassLoader loader) {
        _loader = loader;
        _contextLoader = loader;
    }

    public final ClassLoader getClassLoader() {
        return _loader;
    }

    public org.omg.CORBA.TypeCode read_TypeCode() {
        return ReadTypeCodeInternal(null);
    }

    public com.mivotro.vbroker.typecode.TypeCode ReadTypeCodeInternal(ArrayList typeCodes) {
        return readTypeCode(typeCodes);
    }

    /**
     * Length-prefixed octets. A negative length, or one beyond available(), is rejected before the
     * array is allocated.
     */
    public Principal read_Principal() {
        int byteBufferLength = read_long();
        if (byteBufferLength < 0 || byteBufferLength > available())
            throw new MARSHAL("Invalid Principal length [" + byteBufferLength + "]");
        byte[] buf = new byte[byteBufferLength];
        read_octet_array(buf, 0, byteBufferLength);
        return new PrincipalImpl(buf);
    }

    /**
     * The TypeCode has to be read first, because the any decodes its contents from this stream
     * according to it.
     */
    public Any read_any() {
        org.omg.CORBA.TypeCode type = read_TypeCode();
        Any any = _orb.create_any();
        any.read_value(this, type);
        return any;
    }

    /**
     * Zero is false; any other byte value is true.
     */
    public final boolean read_boolean() {
        if (_depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }
        if (1 > _currentAlign) {
            if (_noBackCompatPadding) {
                 int temp =
                       _offsetInChunk & (1 - 1);
                 if (temp > 0) {
                    _offsetInChunk += (1 - temp);
                 }
            } else {
                 int temp =
                    (_alignOffset + _offsetInChunk) % 1;
                 if (temp > 0)
                    _offsetInChunk += (1 - temp);
            }
        }
        _currentAlign = 1;
        /**
         * next line handles the case where we aren't yet
         * word aligned (dual alignment in chunks strikes again)
         * and there is data we couln't read the first time around
         */
        if (_offsetInChunk >= _current.dataEndOffset) {
            // This is tricky since we might not have word sized data elements
            // as we reach the end of the current chunk. The approach I'm
            // taking is to declare the current chunk full and update the
            // lengthToCurrent accordingly.
            _offsetInChunk -= _current.dataEndOffset;
            if (_current.next == null)
                throw new MARSHAL("underflow during read from stream");
            _lengthToCurrent += (
                _current.dataEndOffset -
                _current.dataStartOffset
                );
            _current = _current.next;
            _alignOffset = _lengthToCurrent -_align -
                _current.dataStartOffset;
            _offsetInChunk += _current.dataStartOffset;
        }
        switch (_current.data[_offsetInChunk++]) {
        case 0:
            return false;
        case 1:
        default:
            return true;
        }

    }

    /**
     * Returns the byte as a char from 0 to 255, without code set conversion.
     */
    public final char read_char() {
        if (_depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }
        if (1 > _currentAlign) {
            if (_noBackCompatPadding) {
                 int temp =
                       _offsetInChunk & (1 - 1);
                 if (temp > 0) {
                    _offsetInChunk += (1 - temp);
                 }
            } else {
                 int temp =
                    (_alignOffset + _offsetInChunk) % 1;
                 if (temp > 0)
                    _offsetInChunk += (1 - temp);
            }
        }
        _currentAlign = 1;
        /**
         * next line handles the case where we aren't yet
         * word aligned (dual alignment in chunks strikes again)
         * and there is data we couln't read the first time around
         */
        if (_offsetInChunk >= _current.dataEndOffset) {
            // This is tricky since we might not have word sized data elements
            // as we reach the end of the current chunk. The approach I'm
            // taking is to declare the current chunk full and update the
            // lengthToCurrent accordingly.
            _offsetInChunk -= _current.dataEndOffset;
            if (_current.next == null)
                throw new MARSHAL("underflow during read from stream");
            _lengthToCurrent += (
                _current.dataEndOffset -
                _current.dataStartOffset
                );
            _current = _current.next;
            _alignOffset = _lengthToCurrent -_align -
                _current.dataStartOffset;
            _offsetInChunk += _current.dataStartOffset;
        }
        return (char) (_current.data[_offsetInChunk++] & 0xFF);

    }

    /**
     * Under GIOP 1.2 the configured wide char code set must be the one value accepted here. A
     * value of 0 means none is configured; any other value is unsupported. Both throw BAD_PARAM.
     * With capability 2 on, a 1.2 wchar is a length octet (2 or 4) followed by big-endian bytes,
     * where a byte order mark may precede the character. Otherwise the wchar is a plain short in
     * the stream's byte order.
     */
    public final char read_wchar() {
        char c;
        if (_depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }

        if (_version == VERSION_1_2) {
            switch(streamConfig().getTCSW()) {
                case 65801:
                    break;
                case 0:
                    throw new BAD_PARAM("wstring charset not configured." , org.omg.CORBA.OMGVMCID.value | 23 , CompletionStatus.COMPLETED_NO);
                default:
                    throw new BAD_PARAM( "Unsupported wstring charset " + streamConfig().getTCSW(), org.omg.CORBA.OMGVMCID.value | 23 , CompletionStatus.COMPLETED_NO);
            }
        }

        if ((_version == VERSION_1_2) && streamConfig().getCapabilities().isEnabled(2)) {
            final byte wcharByteCount = read_octet();
            if (wcharByteCount != 2 && wcharByteCount != 4) {
                throw new DATA_CONVERSION("Incorrect UTF-16 wchar length [ " + wcharByteCount + " ]!");
            }
            // Example: length 4 with bytes FF FE 41 00 reads 0xFFFE, so the character 0x0041 is
            // taken little-endian. Length 2 holding only a mark yields char 0.
            int ch2 = ((read_octet() & 0xff) << 8) | (read_octet() & 0xff);
            switch(ch2) {
                case 0xfeff:
                    if (wcharByteCount == 4) {
                        ch2 = ((read_octet() & 0xff) << 8) | (read_octet() & 0xff);
                    } else
                        ch2 = 0;
                    break;
                case 0xfffe:
                    if (wcharByteCount == 4) {
                        ch2 = (read_octet() & 0xff) | ((read_octet() & 0xff) << 8);
                    } else
                        ch2 = 0;
                    break;
                default:
                    break;
            }
            c = (char) (ch2);
        } else
            c = (char)(read_short() & 0xffff);
        return c;
    }


    /**
     * The unsigned types use the signed readers; the caller interprets the bits.
     */
    public final short read_ushort() {
        return read_short();
    }

    public int read_ulong() {
        return read_long();
    }

    public long read_ulonglong() {
        return read_longlong();
    }

    /**
     * The four bytes are the IEEE 754 bit pattern; only their byte order is handled here.
     */
    public float read_float() {
        return Float.intBitsToFloat(read_long());
    }

    public double read_double() {
        return Double.longBitsToDouble(read_longlong());
    }

    /**
     * ContextImpl reads its own contents from this stream.
     */
    public Context read_Context() {
        return new ContextImpl(_orb, this);
    }

    public final String read_string() {
        return read_string(read_long());
    }

    /**
     * The length counts the terminating NUL. Zero either returns a null string or is rejected,
     * depending on enableNullString. Otherwise length - 1 characters are read and the next octet
     * must be 0. Example: length 6 reads 5 characters and then the NUL.
     */
    String read_string(int stringLength) {
        char[] arr = null;
        byte[] tmp = null;
        if (stringLength == 0) {
            if (streamConfig().enableNullString())
                return null;
            else
                throw new MARSHAL("Zero length string detected");
        }
        // Checking against available() stops a bad length from allocating more than the stream
        // could supply.
        if (stringLength < 0 || stringLength > available())
            throw new MARSHAL("Invalid string length [" + stringLength + "]");
        stringLength--;
        int charsetcode = streamConfig().getTCSC();
        // For the one code set value tested here, the bytes are collected and decoded as UTF-8.
        // For any other, each byte becomes one char through the private read_char_array, which
        // also rejects embedded zero bytes.
        if (charsetcode == 83951617) {
            tmp = new byte[stringLength];
            read_octet_array(tmp, 0, tmp.length);
        } else {
            arr = new char[stringLength];
            read_char_array(arr, 0, arr.length, true);
        }
        if (read_octet() != 0)
            throw new MARSHAL("String not terminated by NUL char");
        String s;
        if (charsetcode == 83951617)
            try {
                s = new String(tmp, "UTF8");
            } catch (Exception e ) {
                // A decoding failure leaves the result null instead of throwing.
                s = null;
                e.printStackTrace();
            }
        else
            s = new String(arr);
        return s;
    }

    /**
     * The meaning of the length field depends on the version and the capabilities.
     */
    public String read_wstring() {
        char[] arr;
        int length = read_long();
        if (length < 0 || length > available())
            throw new MARSHAL("Invalid wstring length [" + length + "]");
        if (_version == VERSION_1_0) {
        }
        if (_version == VERSION_1_2) {
            switch(streamConfig().getTCSW()) {
                case 65801:
                    break;
                case 0:
                    throw new BAD_PARAM("wstring charset not configured." , org.omg.CORBA.OMGVMCID.value | 23 , CompletionStatus.COMPLETED_NO);
                default:
                    throw new BAD_PARAM( "Unsupported wstring charset " + streamConfig().getTCSW(), org.omg.CORBA.OMGVMCID.value | 23 , CompletionStatus.COMPLETED_NO);
            }
        }

        // GIOP 1.2 with capability 2: the length is in bytes and there is no terminator. The units
        // are read big-endian unless a leading byte order mark says otherwise. Example: length 8
        // starting with FF FE gives 4 units; the mark is dropped and the remaining 3 are read
        // little-endian.
        if ((_version == VERSION_1_2) && streamConfig().getCapabilities().isEnabled(2)) {
            int wcharCount = length / 2;
            // The stream's own byte order is saved and restored afterwards, so the mark affects
            // only this string.
            boolean savedByteOrder = _byteOrder;
            _byteOrder = false; //BigEndian;
            char nextChar;
            int index = 0;
            // A first unit that is not a mark is data, so index 1 keeps it as arr[0].
            if (wcharCount > 0) {
                nextChar = (char)(read_ushort() & 0xffff);
                switch (nextChar) {
                    case 0xfeff:
                        wcharCount--;
                        index = 0;
                        break;
                    case 0xfffe:
                        wcharCount--;
                        index = 0;
                        _byteOrder = true; //LittleEndian;
                        break;
                    default:
                        index = 1;
                        break;
                }
            } else
                nextChar = 0x20;
            arr = new char[wcharCount];
            if (index == 1)
                arr[0] = nextChar;
            for (int i = index; i < wcharCount; i++) {
                nextChar = (char)(read_ushort() & 0xffff);
                arr[i] = nextChar;
            }
            _byteOrder = savedByteOrder;
        } else {
            // Otherwise the length counts wchars including a terminating zero wchar, and they are
            // read one by one through read_wchar.
            if (length == 0) {
                if (streamConfig().enableNullString())
                    return null;
                else
                    throw new MARSHAL("Zero length wstring detected");
            }
            length--;
            arr = new char[length];
            read_wchar_array(arr, 0, arr.length);
            if (read_wchar() != 0)
                throw new MARSHAL("Wstring not terminated by NUL char");
        }
        String s = new String(arr);
        return s;
    }

    public void read_octet_array(OctetSeqHolder sh, int offset, int length) {
        read_octet_array(sh.value, offset, length);
    }

    public void read_octet_array(OctetSequenceHolder sh, int offset, int length) {
        read_octet_array(sh.value, offset, length);
    }

    /**
     * Read an array from a CDR input stream.
     *
     * NOTE: It is really important to bear in mind that most of this code
     * should be packaged up into a method which can be invoked to read
     * any of the number sized data types. We're using byte sized values here.
     */
    public void read_octet_array(byte[] array, int offset, int length) {
        if (_callbackReader != null) {
            throw new MARSHAL("corrupted callback state");
        }
        // The bounds check comes before the zero-length shortcut, so a null array fails even when
        // nothing would be copied.
        if (array == null || array.length - offset < length) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        int index = offset;
        // Returning here, before checkChunkStart and the chunk step, means an empty read leaves
        // the position untouched.
        if (length == 0) {
            return;
        }
        if (_depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }
        // First - Word align the position if required
        if (1 > _currentAlign) {
            if (_noBackCompatPadding) {
                 int temp =
                       _offsetInChunk & (1 - 1);
                 if (temp > 0) {
                    _offsetInChunk += (1 - temp);
                 }
            } else {
                 int temp =
                    (_alignOffset + _offsetInChunk) % 1;
                 if (temp > 0)
                    _offsetInChunk += (1 - temp);
            }
        }
        _currentAlign = 1;
        int byteCount = length * 1;
        // Copy from the chunks
        while (byteCount > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                // This is tricky since we might not have word sized data elements
                // as we reach the end of the current chunk. The approach I'm
                // taking is to declare the current chunk full and update the
                // lengthToCurrent accordingly.
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next == null)
                    throw new MARSHAL("underflow during read from stream");
                _lengthToCurrent += (
                    _current.dataEndOffset -
                    _current.dataStartOffset
                    );
                _current = _current.next;
                _alignOffset = _lengthToCurrent -_align -
                    _current.dataStartOffset;
                _offsetInChunk += _current.dataStartOffset;
            }
            int chunkSize =
                _current.dataEndOffset - _offsetInChunk;
            /* The next section handles the case where we have a partial data
             * element to read.
             * Remember that the current position may only be word
             * aligned (in which case chunkRemainder will be greater than
             * zero).
             * What we do is arrange for at least one extra iteration of
             * the loop and advance the the chunkSize so that bytesToCopy
             * ends up correct.
             */
            int chunkRemainder =
                chunkSize % 1;
            if (chunkRemainder > 0)
                chunkSize += 1 - chunkRemainder;
            int bytesToCopy;
            if (byteCount < chunkSize)
                bytesToCopy = byteCount;
            else
                bytesToCopy = chunkSize;
            // Octets go straight into the target with System.arraycopy, one block per chunk.
            System.arraycopy(_current.data,
                             _offsetInChunk,
                             array,
                             index,
                             bytesToCopy);
            _offsetInChunk += bytesToCopy;
            byteCount -= bytesToCopy;
            index += (bytesToCopy / 1);
        }
    }

    public void read_boolean_array(BooleanSeqHolder sh, int offset, int length) {
        read_boolean_array(sh.value, offset, length);
    }

    /**
     * Same chunk walk as read_octet_array, but each byte is converted on the way: non-zero becomes
     * true.
     */
    public void read_boolean_array(boolean[] array, int offset, int length) {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");

        if (array == null || array.length - offset < length)
            throw new org.omg.CORBA.BAD_PARAM();

        int index = offset;

        if (length == 0)
            return;

        if (_depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }

        // First - Word align the position if required
        if (1 > _currentAlign) {
            if (_noBackCompatPadding) {
                 int temp =
                       _offsetInChunk & (1 - 1);
                 if (temp > 0) {
                    _offsetInChunk += (1 - temp);
                 }
            } else {
                 int temp =
                    (_alignOffset + _offsetInChunk) % 1;
                 if (temp > 0)
                    _offsetInChunk += 1 - temp;
            }
        }
        _currentAlign = 1;
        int byteCount = length * 1;
        // Copy from the chunks
        while (byteCount > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                // This is tricky since we might not have word sized data elements
                // as we reach the end of the current chunk. The approach I'm
                // taking is to declare the current chunk full and update the
                // lengthToCurrent accordingly.
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next == null)
                    throw new MARSHAL("underflow during read from stream");
                _lengthToCurrent += (
                    _current.dataEndOffset -
                    _current.dataStartOffset
                    );
                _current = _current.next;
                _alignOffset = _lengthToCurrent -_align -
                    _current.dataStartOffset;
                _offsetInChunk += _current.dataStartOffset;
            }
            int chunkSize =
                _current.dataEndOffset - _offsetInChunk;
            /* The next section handles the case where we have a partial data
             * element to read.
             * Remember that the current position may only be word
             * aligned (in which case chunkRemainder will be greater than
             * zero).
             * What we do is arrange for at least one extra iteration of
             * the loop and advance the the chunkSize so that bytesToCopy
             * ends up correct.
             */
            int chunkRemainder =
                chunkSize % 1;
            if (chunkRemainder > 0)
                chunkSize += 1 - chunkRemainder;
            int bytesToCopy;
            if (byteCount < chunkSize)
                bytesToCopy = byteCount;
            else
                bytesToCopy = chunkSize;
            int arrayIndex = index;
            for (int i = bytesToCopy; i > 0; i--)
                array[arrayIndex++] = _current.data[_offsetInChunk++] != 0;
            byteCount -= bytesToCopy;
            index += (bytesToCopy / 1);
        }
    }

    public void read_char_array(CharSeqHolder sh, int offset, int length){
        read_char_array(sh.value, offset, length);
    }

    /**
     * Used by read_string. Unlike the public read_char_array, it throws BAD_PARAM on a zero byte
     * inside the string and does not call checkChunkStart.
     */
    private void read_char_array(char[] array, int offset, int length, boolean eei) {
        if (!eei)
            read_char_array(array, offset, length);
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");

        if (array == null || array.length - offset < length)
            throw new org.omg.CORBA.BAD_PARAM();

        int index = offset;

        if (length == 0)
            return;

        // First - Word align the position if required
        if (1 > _currentAlign) {
            if (_noBackCompatPadding) {
                 int temp =
                       _offsetInChunk & (1 - 1);
                 if (temp > 0) {
                    _offsetInChunk += (1 - temp);
                 }
            } else {
                 int temp =
                    (_alignOffset + _offsetInChunk) % 1;
                 if (temp > 0)
                    _offsetInChunk += 1 - temp;
            }
        }
        _currentAlign = 1;
        int byteCount = length * 1;
        // Copy from the chunks
        while (byteCount > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                // This is tricky since we might not have word sized data elements
                // as we reach the end of the current chunk. The approach I'm
                // taking is to declare the current chunk full and update the
                // lengthToCurrent accordingly.
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next == null)
                    throw new MARSHAL("underflow during read from stream");
                _lengthToCurrent += (
                    _current.dataEndOffset -
                    _current.dataStartOffset
                    );
                _current = _current.next;
                _alignOffset = _lengthToCurrent -_align -
                    _current.dataStartOffset;
                _offsetInChunk += _current.dataStartOffset;
            }
            int chunkSize =
                _current.dataEndOffset - _offsetInChunk;
            /* The next section handles the case where we have a partial data
             * element to read.
             * Remember that the current position may only be word
             * aligned (in which case chunkRemainder will be greater than
             * zero).
             * What we do is arrange for at least one extra iteration of
             * the loop and advance the the chunkSize so that bytesToCopy
             * ends up correct.
             */
            int chunkRemainder =
                chunkSize % 1;
            if (chunkRemainder > 0)
                chunkSize += 1 - chunkRemainder;
            int bytesToCopy;
            if (byteCount < chunkSize)
                bytesToCopy = byteCount;
            else
                bytesToCopy = chunkSize;
            int arrayIndex = index;
            for (int i = bytesToCopy; i > 0; i--) {
                // Each byte is widened to a char from 0 to 255, so this is a one-byte code set
                // read, not UTF-8.
                array[arrayIndex] = (char) (_current.data[_offsetInChunk++] & 0xFF);
                if (array[arrayIndex] == '\0')
                    throw new org.omg.CORBA.BAD_PARAM("Null values are not allowed in String !");
                arrayIndex++;
            }
            byteCount -= bytesToCopy;
            index += (bytesToCopy / 1);
        }
    }

    /**
     * Reads bytes as chars from 0 to 255, with no check for zero bytes.
     */
    public void read_char_array(char[] array, int offset, int length) {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");
        if (array == null || array.length - offset < length)
            throw new org.omg.CORBA.BAD_PARAM();
        int index = offset;
        if (length == 0)
            return;
        if (_depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }
        // First - Word align the position if required
        if (1 > _currentAlign) {
            if (_noBackCompatPadding) {
                 int temp =
                       _offsetInChunk & (1 - 1);
                 if (temp > 0) {
                    _offsetInChunk += (1 - temp);
                 }
            } else {
                 int temp =
                    (_alignOffset + _offsetInChunk) % 1;
                 if (temp > 0)
                    _offsetInChunk += 1 - temp;
            }
        }
        _currentAlign = 1;
        int byteCount = length * 1;
        // Copy from the chunks
        while (byteCount > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                // This is tricky since we might not have word sized data elements
                // as we reach the end of the current chunk. The approach I'm
                // taking is to declare the current chunk full and update the
                // lengthToCurrent accordingly.
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next == null)
                    throw new MARSHAL("underflow during read from stream");
                _lengthToCurrent += (
                    _current.dataEndOffset -
                    _current.dataStartOffset
                    );
                _current = _current.next;
                _alignOffset = _lengthToCurrent -_align -
                    _current.dataStartOffset;
                _offsetInChunk += _current.dataStartOffset;
            }
            int chunkSize =
                _current.dataEndOffset - _offsetInChunk;
            /* The next section handles the case where we have a partial data
             * element to read.
             * Remember that the current position may only be word
             * aligned (in which case chunkRemainder will be greater than
             * zero).
             * What we do is arrange for at least one extra iteration of
             * the loop and advance the the chunkSize so that bytesToCopy
             * ends up correct.
             */
            int chunkRemainder =
                chunkSize % 1;
            if (chunkRemainder > 0)
                chunkSize += 1 - chunkRemainder;
            int bytesToCopy;
            if (byteCount < chunkSize)
                bytesToCopy = byteCount;
            else
                bytesToCopy = chunkSize;
            int arrayIndex = index;
            for (int i = bytesToCopy; i > 0; i--)
                array[arrayIndex++] = (char)(_current.data[_offsetInChunk++] & 0xFF);
            byteCount -= bytesToCopy;
            index += (bytesToCopy / 1);
        }
    }

    public void read_wchar_array(WCharSeqHolder sh, int offset, int length) {
        read_wchar_array(sh.value, offset, length);
    }

    /**
     * Reads the wchars one at a time, since each may carry its own length octet and byte order
     * mark.
     */
    public void read_wchar_array(char[] array, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            array[i] = read_wchar();
        }
    }

    public void read_short_array(ShortSeqHolder sh, int offset, int length) {
        read_short_array(sh.value, offset, length);
    }

    /**
     * Reads length shorts, aligned to 2, in the stream's byte order. byteCount is in bytes, and
     * index advances by bytesToCopy / 2.
     */
    public void read_short_array(short[] array, int offset, int length) {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");
        if (array == null || array.length - offset < length)
            throw new org.omg.CORBA.BAD_PARAM();
        int index = offset;
        if (length == 0)
            return;
        if (_depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }
        // First - Word align the position if required
        if (2 > _currentAlign) {
            if (_noBackCompatPadding) {
                 int temp =
                       _offsetInChunk & (2 - 1);
                 if (temp > 0) {
                    _offsetInChunk += (2 - temp);
                 }
            } else {
                 int temp =
                    (_alignOffset + _offsetInChunk) % 2;
                 if (temp > 0)
                    _offsetInChunk += (2 - temp);
            }
        }
        _currentAlign = 2;
        int byteCount = length * 2;
        // Copy from the chunks
        while (byteCount > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                // This is tricky since we might not have word sized data elements
                // as we reach the end of the current chunk. The approach I'm
                // taking is to declare the current chunk full and update the
                // lengthToCurrent accordingly.
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next == null)
                    throw new MARSHAL("underflow during read from stream");
                _lengthToCurrent += (
                    _current.dataEndOffset -
                    _current.dataStartOffset
                    );
                _current = _current.next;
                _alignOffset = _lengthToCurrent -_align -
                    _current.dataStartOffset;
                _offsetInChunk += _current.dataStartOffset;
            }
            int chunkSize =
                _current.dataEndOffset - _offsetInChunk;
            /* The next section handles the case where we have a partial data
             * element to read.
             * Remember that the current position may only be word
             * aligned (in which case chunkRemainder will be greater than
             * zero).
             * What we do is arrange for at least one extra iteration of
             * the loop and advance the the chunkSize so that bytesToCopy
             * ends up correct.
             */
            int chunkRemainder =
                chunkSize % 2;
            // When an odd number of bytes remains in the chunk, chunkSize is rounded up to whole
            // shorts, and the carry step at the top of the next pass accounts for the extra byte.
            // Example: 5 bytes left gives chunkRemainder 1 and chunkSize 6.
            if (chunkRemainder > 0)
                chunkSize += 2 - chunkRemainder;
            int bytesToCopy;
            if (byteCount < chunkSize)
                bytesToCopy = byteCount;
            else
                bytesToCopy = chunkSize;
            int arrayIndex = index;
            for (int i = bytesToCopy; i > 0; i -= 2) {
                int char1 = _current.data[_offsetInChunk++] & 255;
                int char2 = _current.data[_offsetInChunk++] & 255;
                if (!_byteOrder)
                    array[arrayIndex++] = (short)(char1 << 8 | char2);
                else
                    array[arrayIndex++] = (short)(char1 | char2 << 8);
            }
            byteCount -= bytesToCopy;
            index += (bytesToCopy / 2);
        }
    }

    public void read_ushort_array(UShortSeqHolder sh, int offset, int length){
        read_ushort_array(sh.value, offset, length);
    }

    public void read_ushort_array(short[] array, int offset, int length) {
        read_short_array(array, offset, length);
    }

    public void read_long_array(LongSeqHolder sh, int offset, int length) {
        read_long_array(sh.value, offset, length);
    }

    /**
     * Reads length 32-bit ints, aligned to 4. byteCount is length * 4, so the loop works in bytes
     * and index advances by bytesToCopy / 4.
     */
    public void read_long_array(int[] array, int offset, int length) {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");
        if (array == null || array.length - offset < length)
            throw new org.omg.CORBA.BAD_PARAM();
        int index = offset;
        if (length == 0)
            return;
        if (_depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }
        // First - Word align the position if required
        if (4 > _currentAlign) {
            if (_noBackCompatPadding) {
                 int temp =
                       _offsetInChunk & (4 - 1);
                 if (temp > 0) {
                    _offsetInChunk += (4 - temp);
                 }
            } else {
                 int temp =
                    (_alignOffset + _offsetInChunk) % 4;
                 if (temp > 0)
                    _offsetInChunk += (4 - temp);
            }
        }
        _currentAlign = 4;
        int byteCount = length * 4;
        // Copy from the chunks
        while (byteCount > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                // This is tricky since we might not have word sized data elements
                // as we reach the end of the current chunk. The approach I'm
                // taking is to declare the current chunk full and update the
                // lengthToCurrent accordingly.
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next == null)
                    throw new MARSHAL("underflow during read from stream");
                _lengthToCurrent += (
                    _current.dataEndOffset -
                    _current.dataStartOffset
                    );
                _current = _current.next;
                _alignOffset = _lengthToCurrent -_align -
                    _current.dataStartOffset;
                _offsetInChunk += _current.dataStartOffset;
            }
            int chunkSize =
                _current.dataEndOffset - _offsetInChunk;
            /* The next section handles the case where we have a partial data
             * element to read.
             * Remember that the current position may only be word
             * aligned (in which case chunkRemainder will be greater than
             * zero).
             * What we do is arrange for at least one extra iteration of
             * the loop and advance the the chunkSize so that bytesToCopy
             * ends up correct.
             */
            int chunkRemainder =
                chunkSize % 4;
            if (chunkRemainder > 0)
                chunkSize += 4 - chunkRemainder;
            int bytesToCopy;
            if (byteCount < chunkSize)
                bytesToCopy = byteCount;
            else
                bytesToCopy = chunkSize;
            int arrayIndex = index;
            for(int i = bytesToCopy; i > 0; i -= 4) {
                int char1 = _current.data[_offsetInChunk++] & 255;
                int char2 = _current.data[_offsetInChunk++] & 255;
                int char3 = _current.data[_offsetInChunk++] & 255;
                int char4 = _current.data[_offsetInChunk++] & 255;
                if (!_byteOrder)
                    array[arrayIndex++] = char1 << 24 | char2 << 16 |
                        char3 << 8 | char4;
                else
                    array[arrayIndex++] = char1 | char2 << 8 |
                        char3 << 16 | char4 << 24;
            }
            byteCount -= bytesToCopy;
            index += (bytesToCopy / 4);
        }
    }

    public void read_ulong_array(ULongSeqHolder sh, int offset, int length){
	    read_ulong_array(sh.value, offset, length);
    }

    public void read_ulong_array(int[] array, int offset, int length) {
	    read_long_array(array, offset, length);
    }

    public void read_longlong_array(LongLongSeqHolder sh, int offset, int length) {
        read_longlong_array(sh.value, offset, length);
    }

    /**
     * Reads 64-bit values aligned to 8. As in read_longlong, each value may be split across chunks
     * at its 4-byte midpoint.
     */
    public void read_longlong_array(long[] array, int offset, int length) {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");
        if (array == null || array.length - offset < length)
            throw new org.omg.CORBA.BAD_PARAM();
        int index = offset;
        if (length == 0)
            return;
        if (_depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }
        // First - Word align the position if required
        if (8 > _currentAlign) {
            if (_noBackCompatPadding) {
                 int temp =
                       _offsetInChunk & (8 - 1);
                 if (temp > 0) {
                    _offsetInChunk += (8 - temp);
                 }
            } else {
                 int temp =
                    (_alignOffset + _offsetInChunk) % 8;
                 if (temp > 0)
                    _offsetInChunk += (8 - temp);
            }
        }
        _currentAlign = 8;
        int byteCount = length * 8;
        // Copy from the chunks
        while (byteCount > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                // This is tricky since we might not have word sized data elements
                // as we reach the end of the current chunk. The approach I'm
                // taking is to declare the current chunk full and update the
                // lengthToCurrent accordingly.
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next == null)
                    throw new MARSHAL("underflow during read from stream");
                _lengthToCurrent += (
                    _current.dataEndOffset -
                    _current.dataStartOffset
                    );
                _current = _current.next;
                _alignOffset = _lengthToCurrent -_align -
                    _current.dataStartOffset;
                _offsetInChunk += _current.dataStartOffset;
            }
            int chunkSize =
                _current.dataEndOffset - _offsetInChunk;
            /* The next section handles the case where we have a partial data
             * element to read.
             * Remember that the current position may only be word
             * aligned (in which case chunkRemainder will be greater than
             * zero).
             * What we do is arrange for at least one extra iteration of
             * the loop and advance the the chunkSize so that bytesToCopy
             * ends up correct.
             */
            int chunkRemainder =
                chunkSize % 8;
            if (chunkRemainder > 0)
                chunkSize += 8 - chunkRemainder;
            int bytesToCopy;
            if (byteCount < chunkSize)
                bytesToCopy = byteCount;
            else
                bytesToCopy = chunkSize;
            int arrayIndex = index;
            for(int i = bytesToCopy; i > 0; i -= 8) {
                int char1 = _current.data[_offsetInChunk++] & 255;
                int char2 = _current.data[_offsetInChunk++] & 255;
                int char3 = _current.data[_offsetInChunk++] & 255;
                int char4 = _current.data[_offsetInChunk++] & 255;
                /**
                 * the next 4-byte's could be across a chunk boundary
                 * so we have to handle that. It's don't care what
                 * byte order were in because the call is terminal.
                 */
                if (_offsetInChunk == _current.dataEndOffset) {
                    if (_current.next == null)
                        throw new MARSHAL("underflow during read from stream");
                    _lengthToCurrent += (
                        _current.dataEndOffset -
                        _current.dataStartOffset
                        );
                    _current = _current.next;
                    _alignOffset = _lengthToCurrent -_align -
                        _current.dataStartOffset;
                    _offsetInChunk = _current.dataStartOffset;
                }
                int char5 = _current.data[_offsetInChunk++] & 255;
                int char6 = _current.data[_offsetInChunk++] & 255;
                int char7 = _current.data[_offsetInChunk++] & 255;
                int char8 = _current.data[_offsetInChunk++] & 255;
                // The bytes are widened to long before shifting. An int shifted by 32 or more
                // would have its shift count masked to the low five bits.
                if (!_byteOrder)
                    array[arrayIndex++] = (long)char1 << 56 | (long)char2 << 48 |
                        (long)char3 << 40 | (long)char4 << 32 |
                        (long)char5 << 24 | (long)char6 << 16 |
                        (long)char7 << 8 | (long)char8;
                else
                    array[arrayIndex++] = (long)char1 | (long)char2 << 8 |
                        (long)char3 << 16 | (long)char4 << 24 |
                        (long)char5 << 32 | (long)char6 << 40 |
                        (long)char7 << 48 | (long)char8 << 56;
            }
            byteCount -= bytesToCopy;
            index += (bytesToCopy / 8);
        }
    }

    public void read_ulonglong_array(ULongLongSeqHolder sh, int offset, int length){
	    read_ulonglong_array(sh.value, offset, length);
    }

    public void read_ulonglong_array(long[] array, int offset, int length) {
	    read_longlong_array(array, offset, length);
    }

    public void read_float_array(FloatSeqHolder sh, int offset, int length) {
        read_float_array(sh.value, offset, length);
    }

    /**
     * Decodes each 4-byte group as in read_long_array and turns its bits into a float.
     */
    public void read_float_array(float[] array, int offset, int length) {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");
        if (array == null || array.length - offset < length)
            throw new org.omg.CORBA.BAD_PARAM();
        int index = offset;
        if (length == 0)
            return;
        if (_depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }
        // First - Word align the position if required
        if (4 > _currentAlign) {
            if (_noBackCompatPadding) {
                 int temp =
                       _offsetInChunk & (4 - 1);
                 if (temp > 0) {
                    _offsetInChunk += (4 - temp);
                 }
            } else {
                 int temp =
                    (_alignOffset + _offsetInChunk) % 4;
                 if (temp > 0)
                    _offsetInChunk += (4 - temp);
            }
        }
        _currentAlign = 4;
        int byteCount = length * 4;
        // Copy from the chunks
        while (byteCount > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                // This is tricky since we might not have word sized data elements
                // as we reach the end of the current chunk. The approach I'm
                // taking is to declare the current chunk full and update the
                // lengthToCurrent accordingly.
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next == null)
                    throw new MARSHAL("underflow during read from stream");
                _lengthToCurrent += (
                    _current.dataEndOffset -
                    _current.dataStartOffset
                    );
                _current = _current.next;
                _alignOffset = _lengthToCurrent -_align -
                    _current.dataStartOffset;
                _offsetInChunk += _current.dataStartOffset;
            }
            int chunkSize =
                _current.dataEndOffset - _offsetInChunk;
            /* The next section handles the case where we have a partial data
             * element to read.
             * Remember that the current position may only be word
             * aligned (in which case chunkRemainder will be greater than
             * zero).
             * What we do is arrange for at least one extra iteration of
             * the loop and advance the the chunkSize so that bytesToCopy
             * ends up correct.
             */
            int chunkRemainder =
                chunkSize % 4;
            if (chunkRemainder > 0)
                chunkSize += 4 - chunkRemainder;
            int bytesToCopy;
            if (byteCount < chunkSize)
                bytesToCopy = byteCount;
            else
                bytesToCopy = chunkSize;
            int arrayIndex = index;
            for(int i = bytesToCopy; i > 0; i -= 4) {
                int char1 = _current.data[_offsetInChunk++] & 255;
                int char2 = _current.data[_offsetInChunk++] & 255;
                int char3 = _current.data[_offsetInChunk++] & 255;
                int char4 = _current.data[_offsetInChunk++] & 255;
                if (!_byteOrder)
                    array[arrayIndex++] =
                        Float.intBitsToFloat(char1 << 24 | char2 << 16 |
                                             char3 << 8 | char4 );
                else
                    array[arrayIndex++] =
                        Float.intBitsToFloat(char1 | char2 << 8 |
                                             char3 << 16 | char4 << 24);
            }
            byteCount -= bytesToCopy;
            index += (bytesToCopy / 4);
        }
    }

    public void read_double_array(DoubleSeqHolder sh, int offset, int length) {
        read_double_array(sh.value, offset, length);
    }

    /**
     * Same layout as read_longlong_array, with each 64-bit pattern turned into a double. The bytes
     * are held as long so that the high shifts are not masked.
     */
    public void read_double_array(double[] array, int offset, int length) {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");
        if (array == null || array.length - offset < length)
            throw new org.omg.CORBA.BAD_PARAM();
        int index = offset;
        if (length == 0)
            return;
        if (_depthCount != 0 && _currentChunk != null) {
            checkChunkStart();
        }
        // First - Word align the position if required
        if (8 > _currentAlign) {
            if (_noBackCompatPadding) {
                 int temp =
                       _offsetInChunk & (8 - 1);
                 if (temp > 0) {
                    _offsetInChunk += (8 - temp);
                 }
            } else {
                 int temp =
                    (_alignOffset + _offsetInChunk) % 8;
                 if (temp > 0)
                    _offsetInChunk += (8 - temp);
            }
        }
        _currentAlign = 8;
        int byteCount = length * 8;
        // Copy from the chunks
        while (byteCount > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                // This is tricky since we might not have word sized data elements
                // as we reach the end of the current chunk. The approach I'm
                // taking is to declare the current chunk full and update the
                // lengthToCurrent accordingly.
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next == null)
                    throw new MARSHAL("underflow during read from stream");
                _lengthToCurrent += (
                    _current.dataEndOffset -
                    _current.dataStartOffset
                    );
                _current = _current.next;
                _alignOffset = _lengthToCurrent -_align -
                    _current.dataStartOffset;
                _offsetInChunk += _current.dataStartOffset;
            }
            int chunkSize =
                _current.dataEndOffset - _offsetInChunk;
            /* The next section handles the case where we have a partial data
             * element to read.
             * Remember that the current position may only be word
             * aligned (in which case chunkRemainder will be greater than
             * zero).
             * What we do is arrange for at least one extra iteration of
             * the loop and advance the the chunkSize so that bytesToCopy
             * ends up correct.
             */
            int chunkRemainder =
                chunkSize % 8;
            if (chunkRemainder > 0)
                chunkSize += 8 - chunkRemainder;
            int bytesToCopy;
            if (byteCount < chunkSize)
                bytesToCopy = byteCount;
            else
                bytesToCopy = chunkSize;
            int arrayIndex = index;
            for(int i = bytesToCopy; i > 0; i -= 8) {
                long char1 = _current.data[_offsetInChunk++] & 255;
                long char2 = _current.data[_offsetInChunk++] & 255;
                long char3 = _current.data[_offsetInChunk++] & 255;
                long char4 = _current.data[_offsetInChunk++] & 255;
                /**
                 * the next 4-byte's could be across a chunk boundary
                 * so we have to handle that. It's don't care what
                 * byte order were in because the call is terminal.
                 */
                if (_offsetInChunk == _current.dataEndOffset) {
                    if (_current.next == null)
                        throw new MARSHAL("underflow during read from stream");
                    _lengthToCurrent += (
                        _current.dataEndOffset -
                        _current.dataStartOffset
                        );
                    _current = _current.next;
                    _alignOffset = _lengthToCurrent -_align -
                        _current.dataStartOffset;
                    _offsetInChunk = _current.dataStartOffset;
                }
                long char5 = _current.data[_offsetInChunk++] & 255;
                long char6 = _current.data[_offsetInChunk++] & 255;
                long char7 = _current.data[_offsetInChunk++] & 255;
                long char8 = _current.data[_offsetInChunk++] & 255;
                if (!_byteOrder)
                    array[arrayIndex++] =
                        Double.longBitsToDouble(char1 << 56 | char2 << 48 |
                                                char3 << 40 | char4 << 32 |
                                                char5 << 24 | char6 << 16 |
                                                char7 << 8 | char8);
                else
                    array[arrayIndex++] =
                        Double.longBitsToDouble(char1 | char2 << 8 |
                                                char3 << 16 | char4 << 24 |
                                                char5 << 32 | char6 << 40 |
                                                char7 << 48 | char8 << 56);
            }
            byteCount -= bytesToCopy;
            index += (bytesToCopy / 8);
        }
    }

    /**
     * When capability 64 is enabled, the elements are read with TypeCode indirection kept across
     * elements, so a later element's TypeCode can point back at an earlier one. The TypeCodes
     * registered for this sequence are removed again afterwards. The holder, its array and the
     * range are checked first.
     */
    public void read_any_array(AnySeqHolder sh, int offset, int length) {
        if (sh == null || sh.value == null ||
            sh.value.length - offset < length)
            throw new org.omg.CORBA.BAD_PARAM();
        int marker = 0;
        int index = offset;

        if (streamConfig().getCapabilities().isEnabled(64)) {
            marker = setupAnySeq();

            while (index < offset + length)
                sh.value[index++] = read_any();
            
            cleanupAnySeq(marker, false);

        } else {
            while (index < offset + length)
                sh.value[index++] = read_any();
        }
    }

    /**
     * Turns on cross-element TypeCode retention. It returns how many positions are already logged,
     * to serve as the marker for cleanupAnySeq.
     */
    int setupAnySeq() {
        if (_anyOptTypeCodes == null) {
            _anyOptTypeCodes = new ArrayList(TYPECODETABLESIZE);
        }

        _anyOptimize = true;

        return _anyOptTypeCodes.size();
    }

    /**
     * Removes, newest first, every logged position beyond the marker from both the log and
     * _typeCodes, then sets _anyOptimize to optimize. Example: marker 3 with 7 logged removes
     * entries 6, 5, 4 and 3.
     */
    void cleanupAnySeq(int marker, boolean optimize) {
        for (int i = _anyOptTypeCodes.size(); i > marker; --i)
            _typeCodes.remove((Integer) _anyOptTypeCodes.remove(i - 1));

        _anyOptimize = optimize;
    }

    boolean getAnySeqOptimization() {
        return _anyOptimize;
    }

    /**
     * Does nothing; chunks are released only by destroy().
     */
    public void close() throws IOException {
    }

    /**
     * InputStream contract: returns -1 at the end, or when the octet read fails with MARSHAL;
     * otherwise returns the byte as 0-255.
     */
    public int read() throws IOException {
        if (available() > 0) {
            try {
                return (int) (read_octet() & 0xFF);
            } catch (MARSHAL m) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * A null buffer skips up to len bytes and returns the count skipped. Otherwise at most len of
     * the available bytes are copied, a SystemException becomes an IOException, and -1 means
     * nothing is left.
     */
    public int read(byte[] b, int off, int len) throws IOException {
        int rc;
        if (b == null)
            return (int) skip(len);
        if ((rc = available()) > 0) {
            if (rc > len)
                rc = len;
            try {
                read_octet_array(b, off, rc);
            } catch (SystemException s) {
                throw new IOException();
            }
            return rc;
        }
        return -1;
    }

    /**
     * Position in data bytes from the start of the stream: the bytes in earlier chunks plus the
     * index within the current chunk, minus that chunk's header bytes before dataStartOffset.
     */
    public final int offset() {
        return _lengthToCurrent + _offsetInChunk - _current.dataStartOffset;
    }

    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    public int length() {
        return _length;
    }

    /**
     * Seeks by rebuilding the position parts. A target before the current chunk restarts from the
     * list head. Chunks are then skipped while the target lies at or past their end, except that
     * the chunk where the running total reaches _length is never left, so seeking to length()
     * stays in it. Example: chunks of 100 data bytes with dataStartOffset 12, target 150: one
     * step, then the index becomes 150 - 100 + 12 = 62.
     */
    public final void offset(int off) {
        if (off < _lengthToCurrent) {
            _current = _list.head;
            _lengthToCurrent = 0;
            _offsetInChunk = _current.dataStartOffset;
        }

        while (off >= _lengthToCurrent +
                     _current.dataEndOffset -
                     _current.dataStartOffset &&
            _lengthToCurrent +
                _current.dataEndOffset -
                _current.dataStartOffset != _length) {
            if (_current.next == null)
                throw new MARSHAL("underflow during read from stream");
            _lengthToCurrent += (_current.dataEndOffset -
                                 _current.dataStartOffset);
            _current = _current.next;
            _alignOffset = _lengthToCurrent -_align -
                _current.dataStartOffset;
        }

        _offsetInChunk = off - _lengthToCurrent + _current.dataStartOffset;
        // After a seek the alignment is unknown, so the next read pads afresh.
        _currentAlign = 1;
        // reset the align offset after a seek
        _alignOffset = _lengthToCurrent -_align - _current.dataStartOffset;
    }

    /**
     * Appends the rest of another stream, from position start, to this one. The length is added
     * before the other stream's dataStartOffset moves up to the seek point, because
     * stream.offset() depends on that field. The other stream's chunks are linked after this
     * list's tail, and its list pointers are cleared so its destroy() finds nothing to free.
     */
    public final void copyAndDestroy(CDRInputStream stream, int start) {
        stream.offset(start);
        _length += stream.length() - stream.offset();
        stream._current.dataStartOffset = stream._offsetInChunk;
        isFragmented |= (stream._offsetInChunk > 0 ? true : false ) ;
        // Fold in whichever chunks are left.
        _list.tail.next = stream._current;
        _list.tail = stream._list.tail;
        stream._list.head = stream._list.tail = stream._current = null;
    }

    /**
     * Runs before primitive reads inside a chunked value. If the position is exactly at the end of
     * the open chunk, it reads a long. A value from 1 to 0x7fffff00 - 1 is the size of the next
     * chunk, which becomes _currentChunk with its data start as the new alignment base. Anything
     * else, such as an end tag or a value tag, is put back by seeking to where it started.
     */
    private void checkChunkStart() {
        Chunk chunk = _currentChunk;
        int offset = offset();
        if (chunk._endOffset == offset) {
            // Need to start another chunk
            int longValue = read_long_chunk();
            if (longValue <= 0 || longValue >= 0x7fffff00) {
                offset(offset);
                return;
            }
            int eochunk = offset();
            // Example: size 32 read at position 96 gives a chunk from 100 ending at 132. The Chunk
            // keeps the previous base so end_block can restore it when the chunk closes.
            _currentChunk = new Chunk(longValue, eochunk + longValue, align());
            set_align(eochunk);
        }
    }

    public java.lang.Object read_Abstract() {
        return read_abstract_interface();
    }

    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }

    /**
     * Not supported on an input stream; it always throws INTERNAL.
     */
    public void setCodeBase(RunTime cb) {
        throw new INTERNAL();
    }

    public RunTime getCodeBase() {
        return streamConfig().getCodeBase();
    }

    /**
     * Peer codebase URL for a repository id, taken from the stream configuration. It is used when
     * no explicit codebase came with the data.
     */
    private final String defaultCodebase(String repId) {
        return streamConfig().getPeerCodeBaseURL(repId);
    }

    /**
     * Created on first request and kept for the life of the stream; reset_value_tables does not
     * clear it.
     */
    public IntMap getNestedIndirectionTable() {
        if (_nestedIndirectionTable == null) {
            _nestedIndirectionTable = new IntMap();
        }
        return _nestedIndirectionTable;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, which is unchecked, so the lazy class
     * caches can load inside expressions without a try block.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnf) {
            throw new NoClassDefFoundError(cnf.getMessage());
        }
    }

    /**
     * Reads one value type instance in the GIOP value encoding: the tag, an optional codebase URL,
     * optional repository ids, and then the state, chunked or not. One reader serves one value;
     * nested values and indirection targets get their own readers through the stream. The reader
     * shares the stream's tables and chunk state, and during a factory callback it is stored as
     * the stream's _callbackReader.
     */
    private static final class ValueTypeReader {

        private CDRInputStream stream;
        private Serializable value;
        private BoxedValueHelper factory;
        private String repId;
        private int tag;
        private String baseURL;
        private String[] repIds;
        private boolean isBoxed;
        private boolean isJavaType;
        private ValueFactory valueFactory;
        /**
         * True when this value uses chunked encoding, either because its tag says so or because it
         * is nested in a chunked value.
         */
        private boolean isChunked;
        /**
         * Position of this value's tag. The value is registered under this key for indirection.
         */
        private int offset;
        /**
         * _depthCount as it was before this value was entered. readEndTag reads end tags until the
         * count is back to it.
         */
        private long depth;
        private Class valueClass;

        ValueTypeReader(CDRInputStream stream) {
            this.stream = stream;
        }

        /**
         * Records what the caller expects. A value nested in a chunked value starts as chunked.
         * isJavaType starts true only for a class given with no id and no boxed helper. The value
         * table is created on first use and kept until reset_value_tables. A given class also
         * switches the stream's loader to that class's loader.
         */
        void init(String repId,
                  BoxedValueHelper factory,
                  final int tag,
                  Class clazz) {
            this.repId = repId;
            this.factory = factory;
            this.tag = tag;
            this.isBoxed = (factory != null);

            isChunked = (stream._depthCount < 0);

	    if (clazz != null)
                isJavaType = !isBoxed && (repId == null);
	    else
                isJavaType = false;
            valueClass = clazz;
            if (stream._valueObjectTable == null) {
                stream._valueObjectTable = new UnGuardedIntMap();
            }
            if (valueClass != null)
                stream._loader = valueClass.getClassLoader();
        }

        /**
         * A tag of 0 passed in means the tag is not read yet, and end_block first closes the
         * current chunk if the position is at its end. A read tag of -1 is an indirection and 0 is
         * a null value. Any other value must be a value tag, followed in stream order by the
         * optional codebase URL, the type information and the state.
         */
        Serializable value() {
            if (this.tag == 0) {
                end_block();
                this.tag = stream.read_long();
            }
            switch (this.tag) {

            case -1:
            case 0:
                value_ref();
                break;
            default:
                value_tag();
                codebase_URL();
                type_info();
                state();
            }
            return value;
        }

        private void value_ref() {
            if (this.tag == -1)
                indirection();
            else
                null_tag();
        }

        private void value_tag() {

            // Value tags are at least 0x7fffff00; anything smaller is not a value start here.
            if (this.tag < 0x7fffff00 || this.tag > Integer.MAX_VALUE)
                throw new MARSHAL("Invalid value tag [" + this.tag + "]");

            // The tag has already been read, so its position is 4 bytes back.
            this.offset = stream.offset() - 4;

            // chunked encoding flag
            if ((this.tag & 8) != 0) {
                // Entering a chunked value saves the previous depth and makes the stream depth one
                // more negative. Example: at depth 0 the value saves 0 and the stream moves to -1.
                // A value nested in it saves -1 and moves the stream to -2.
                isChunked = true;
                this.depth = stream._depthCount--;
            }
        }

        private void type_info() {
            if (stream._typeInfoTable == null) {
                stream._typeInfoTable = new UnGuardedIntMap();
            }
            // Tag bits 0x06 select the type information. 6 means a list of repository ids follows
            // and 2 means a single id. 0 means none, in which case the caller's expected id is
            // used.
            switch (this.tag & 0x06) {
            case 6:
                rep_ids();
                break;
            case 2:
                repository_id();
                break;
            case 0:
                repIds = new String[] { this.repId };
                break;
            default:
                break;
            }
        }

        /**
         * Unchunked state is read directly. Chunked state reads the opening size tag if present
         * and then the state. The finally block closes the chunk and reads the end tags, so the
         * depth count is restored even when reading the state throws.
         */
        private void state() {
            if (!isChunked) {
                octets();
            } else {
                try {
                    value_data();
                } finally {
                    end_tag();
                }
            }
        }

        private void value_data() {
            value_block();
        }

        private void rep_ids() {
            this.repIds = readSetOfStrings(stream._typeInfoTable);
        }

        /**
         * An id starting with "RMI:" makes the value a Java value read through the value handler;
         * a boxed read overrides that.
         */
        private void repository_id() {
            this.repIds = new String[] { readString(stream._typeInfoTable) };
            if (isBoxed) {
                isJavaType = false;
            } else {
                if (repIds[0].startsWith("RMI:")) {
                    isJavaType = true;
                }
            }
        }

        private void value_block() {
            block_size_tag();
            octets();
        }

        private void null_tag() {
            value = null;
        }


        /**
         * Tag bit 1 means a codebase URL string follows the tag, possibly as an indirection to an
         * earlier one.
         */
        private void codebase_URL() {
            // codebase URL flag
            if ((this.tag & 1) != 0) {
                if (stream._codebaseURLTable == null) {
                    stream._codebaseURLTable =
                        new UnGuardedIntMap(CODEBASETABLESIZE);
                }
                baseURL = readString(stream._codebaseURLTable);
            }
        }


        /**
         * Reads the size tag that opens a chunk. A positive value below 0x7fffff00 opens
         * _currentChunk, with the chunk's data start as the alignment base. Any other value is not
         * a size tag and is put back. Unlike checkChunkStart, it does not require the position to
         * be at a chunk end.
         */
        private void block_size_tag() {
            int offset = stream.offset();
            int longValue = stream.read_long_chunk();
            if (longValue <= 0 || longValue >= 0x7fffff00) {
                stream.offset(offset);
                return;
            }
            int eochunk = stream.offset();
            stream._currentChunk = new Chunk(longValue, eochunk + longValue,
                                        stream.align());
            stream.set_align(eochunk);
        }

        /**
         * Closes this value. It finishes the open chunk, consumes end tags down to the saved
         * depth, and, if still inside an outer chunked value, opens that value's next chunk.
         */
        private void end_tag() {
            end_block();
            readEndTag(depth);
            if (stream._depthCount < 0)
                block_size_tag();
        }


        /**
         * The long after the -1 tag is an offset relative to its own position. Example: at
         * position 200, a value of -40 points to 160. A value already read is returned as the same
         * object. A Java value still being read throws IndirectionException. Otherwise the stream
         * seeks to the target, reads the value there with no expected type, and seeks back.
         */
        private void indirection() {
            int offset = stream.offset() + stream.read_long();
            value = ((Serializable)stream._valueObjectTable.get(offset));
            if (value == null) {
                if (stream._javaValueTable != null &&
                    stream._javaValueTable.get(offset) != null)
                    throw new IndirectionException(offset);

                int temp = stream.offset();
                stream.offset(offset);
                value = stream.read_value();
                stream.offset(temp);
                if (value == null)
                    throw new MARSHAL("Missing indirection in stream at offset [" + offset + "]");
            }
        }

        /**
         * Reads the state by one of four routes: Java values through the value handler, boxed
         * values through their helper, WStringValue as a wstring, and other values through a value
         * factory callback. The result is registered under the tag position for later
         * indirections. Every failure is rethrown as MARSHAL, and the loader is reset to
         * _contextLoader.
         */
        private void octets() {
            try {
                if (isJavaType) {
                    if (stream._valueHandler == null) {
                        stream._valueHandler = Util.createValueHandler();
                        if (stream._valueHandler instanceof ValueHandlerImpl) {
                            ((ValueHandlerImpl) stream._valueHandler).visiORB(true);
                        }
                    }
                    if (stream._javaValueTable == null) {
                        stream._javaValueTable = new UnGuardedIntMap();
                    }
                    // A placeholder entry marks this position as being read, so an indirection
                    // back to it during the value handler's read throws IndirectionException
                    // instead of reading it again.
                    stream._javaValueTable.put(this.offset, stream._valueHandler);
                    try {
                        if (repIds[0] != null) {
                            String className = RepIdFunctions.fromRepId(repIds[0]);
                            // The class is loaded from the repository id unless the caller's class
                            // already has that name. When there is no id, the id is instead
                            // derived from the caller's class and stored in repIds.
                            if (valueClass == null || !valueClass.getName().equals(className)) {
                                try {
                                    valueClass = Util.loadClass(className, baseURL, stream._loader);
                                } catch (ClassNotFoundException cnf) {
                                    valueClass = null;
                                }
                            }
                        } else {
                            repId = stream._valueHandler.getRMIRepositoryID(valueClass);
                            repIds[0] = repId;
                        }
                    } catch (Exception e) {
                        throw new MARSHAL("Could not get class for repository id = " + repIds[0]);
                    }
                    // When no class is found, the static configuration decides the outcome: either
                    // a MARSHAL exception, or the value is handed to skipValueUseFVD with the
                    // codebase from the stream's or the default configuration.
                    if (valueClass == null) {
                        if (!ImmutableStreamConfigImpl.isRTSCEnabled()) {
                            // not found, throw the exception
                            throw new MARSHAL("Class Not Found :"+RepIdFunctions.fromRepId(repIds[0]));
                        }
                        if (stream._config == null) {
                            ((ValueHandlerImpl)stream._valueHandler).skipValueUseFVD(stream, this.offset, null, repIds[0], ImmutableStreamConfigImpl.defaultConfiguration().getCodeBase());
                        } else {
                            ((ValueHandlerImpl)stream._valueHandler).skipValueUseFVD(stream, this.offset, valueClass, repIds[0], stream._config.getCodeBase());
                        }
                    } else if ((idlEntityClass == null ? (idlEntityClass = classForName("org.omg.CORBA.portable.IDLEntity")) : idlEntityClass).isAssignableFrom(valueClass)) {
                        // IDL entities are read by invoking the read method the ORB finds for the
                        // class, reflectively, with this stream as the only argument.
                        try {
                            Method method = ((ORB) stream._orb).get_read_method(valueClass);
                            if (stream._readParams == null) {
                                stream._readParams = new Object[] { stream };
                            }
                            value = (Serializable) method.invoke(null, stream._readParams);
                        } catch (Exception e) {
                            throw new MARSHAL("Error invoking read on class for repository id = "
                                              + repIds[0] + "[" + e.getMessage() + "]" );
                        }
                    } else {
                        if (stream._config == null) {
                            value = stream._valueHandler.readValue(stream, this.offset, valueClass,
                                                        repIds[0], ImmutableStreamConfigImpl.defaultConfiguration().getCodeBase());
                        } else {
                            value = stream._valueHandler.readValue(stream, this.offset, valueClass,
                                                        repIds[0], stream._config.getCodeBase());
                        }
                    }
                    // The placeholder is removed once the value is complete, so the position
                    // becomes an ordinary indirection target.
                    stream._javaValueTable.remove(this.offset);
                }
                else if (isBoxed) {
                    value = factory.read_value(stream);
                }
                else if (repIds[0].startsWith("IDL:omg.org/CORBA/WStringValue:")) {
                    value = stream.read_wstring();
                }
                else {
                    // Factory route: _callbackReader is set before the call, so the factory's
                    // read_value(Serializable) reaches this reader through state(). If the factory
                    // returns without calling back, the field is still set and the read fails.
                    if (valueFactory == null) {
                        valueFactory = stream.getFactory(repIds, baseURL, stream._loader);
                    }
                    if (valueFactory == null)
                        throw new MARSHAL("No ValueFactory found for repository ids[0] = "
                                           + repIds[0],
                                             org.omg.CORBA.OMGVMCID.value | 1,
                                             org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
                    stream._callbackReader = this;
                    value = factoryReadValue(valueFactory);
                    if (stream._callbackReader != null)
                        throw new MARSHAL("corrupted callback state");
                }
                stream._valueObjectTable.put(this.offset, value);
            }
            catch (Throwable t) {
                throw new MARSHAL("Error unmarshaling value [" + t.getMessage() + "]");
            }
            finally {
                stream._loader = stream._contextLoader;
            }
        }

        /**
         * Callback half of the factory route. It clears _callbackReader so that primitive reads
         * work again. It registers the instance before reading its state, so that self-references
         * inside it resolve by indirection. Then a CustomValue unmarshals itself, and any other
         * instance is cast to StreamableValue to read its fields.
         */
        Serializable state(Serializable arg) {
            stream._callbackReader = null;
            stream._valueObjectTable.put(this.offset, arg);
            if (arg instanceof CustomValue) {
                ((CustomMarshal) arg).unmarshal(stream);
            } else {
                ((StreamableValue) arg)._read(stream);
            }
            return arg;
        }

        /**
         * Reads a string with indirection support. A length of -1 means an offset follows,
         * relative to its own position, pointing at a string read earlier. Strings are stored
         * under the position of their length field, which is where indirections point. Example: a
         * length at 40 stores the string under 40; a later -1 followed by -54 at position 94
         * resolves to 94 - 54 = 40.
         */
        private String readString(UnGuardedIntMap map) {
            int offset, length;
            String result;
            length = stream.read_long();
            if (length == -1) {
                // indirection
                offset = stream.offset() + stream.read_long();
                result = (String) map.get(offset);
                // If no entry exists at the target, the string is read there directly and the
                // position restored. A failure there yields null instead of an exception.
                if (result == null) {
                    // indirection at a different offset than expected
                    int savedOffset = stream.offset();
                    stream.offset(offset);
                    try {
                        result = readString(map);
                    } catch (Exception e) {
                        result = null;
                    }
                    stream.offset(savedOffset);
                }
            } else {
                offset = stream.offset();
                result = stream.read_string(length);
                map.put(offset - 4, result);
            }
            return result;
        }

        /**
         * Same scheme for a list of repository ids. A count of -1 means indirection; otherwise the
         * count, checked against available(), is followed by that many strings, each of which may
         * itself be an indirection. The list is stored under the position of its count.
         */
        private String[] readSetOfStrings(UnGuardedIntMap map) {
            int offset, size;
            String[] result;
            size = stream.read_long();
            if (size == -1) {
                offset = stream.offset() + stream.read_long();
                result = (String[]) map.get(offset);
                if (result == null) {
                    // indirection at a different offset than expected
                    int savedOffset = stream.offset();
                    stream.offset(offset);
                    try {
                        result = readSetOfStrings(map);
                    } catch (Exception e) {
                        result = null;
                    }
                    stream.offset(savedOffset);
                }
            } else {
                if (size < 0 || size > stream.available())
                    throw new MARSHAL("Invalid repository id count [" + size + "]");
                offset = stream.offset();
                result = new String[size];
                for (int i = 0; i < result.length; ++i) {
                    result[i] = readString(map);
                }
                map.put(offset - 4, result);
            }
            return result;
        }

        /**
         * Closes the current value chunk at a boundary and returns false outside a chunked value.
         * Before the chunk's end, a long that is a value tag, -1 or 0 is put back and the chunk
         * stays open, so a nested value can be read. Any other long means remaining data this
         * reader does not use, and the position jumps to the chunk end. At the chunk end, a
         * further size tag opens the next chunk instead.
         */
        private boolean end_block() {
            if (stream._depthCount >= 0 || stream._currentChunk == null)
                return false;

            Chunk chunk = stream._currentChunk;
            int offset = stream.offset();
            if (offset < chunk._endOffset) {
                int value = stream.read_long();
                if ((value < 0x7fffff00 || value > Integer.MAX_VALUE) &&
                    value != -1 && value != 0) {
                    // Not a value tag, indirection or null tag, so
                    // skip to the end of the chunk.
                    stream.offset(chunk._endOffset);
                } else {
                    // Got a value tag so rewind the offset
                    // to before trying to read the value again
                    stream.offset(offset);
                    return false;
                }
            } else if (offset == chunk._endOffset) {
                int size = stream.read_long_chunk();
                if (size <= 0 || size >= 0x7fffff00) {
                    // Not a block size tag, so rewind
                    stream.offset(offset);
                } else {
                    // Saw a block size tag, so start the next chunk
                    stream.offset(offset);
                    stream._currentChunk = null;
                    block_size_tag();
                    return true;
                }
            }
            stream._currentChunk = null;
            stream.set_align(chunk._align);
            return true;
        }

        /**
         * Consumes tags until the stream depth rises back to the saved depth. A non-positive long
         * is an end tag, and the depth becomes that value plus one. An end tag that closes more
         * levels than this value owns is put back, with the depth set to this value's. A value tag
         * here is a nested value, read and discarded; a positive size is a chunk skipped whole.
         * Example: saved -1, stream -2, end tag -1 gives 0 > -1, so it is put back.
         */
        private void readEndTag(long depth) {
            while (stream._depthCount < depth) {
                int offset = stream.offset();
                int longValue = stream.read_long_chunk();
                if (longValue <= 0) {
                    if (longValue == 0) {
                        longValue = (int) (0x80000000L + stream.read_long_chunk());
                    }
                    stream._depthCount = ++longValue;
                    if (stream._depthCount > depth) {
                        stream.offset(offset);
                        stream._depthCount = depth;
                    }
                } else if (longValue >= 0x7fffff00) {
                    // This is a nested empty or fully
                    // stream'ed value. Do a recurse and
                    // read it but go no further up the
                    // stack.
                    stream.readValueType(null, null, longValue, null);
                } else {
                    // Skip over the rest of the block.
                    stream.offset((int)(stream.offset() + longValue));
                }
            }
        }

        /**
         * Calls the factory's read_value directly. If that throws NoSuchMethodError, it looks up
         * read_value taking the portable InputStream among the methods declared by the factory's
         * own class, and invokes it reflectively with this stream.
         */
        private Serializable factoryReadValue(ValueFactory vf) throws Exception {
            Serializable serializable;
            try {
                serializable = vf.read_value(stream);
            } catch (NoSuchMethodError nsme) {
                // Must use reflective call to invoke method.
                if (stream._readParams == null) {
                    stream._readParams = new Object[] { stream };
                }
                serializable = (Serializable) vf.getClass().getDeclaredMethod("read_value", CDRInputStream._readParamTypes)
                        .invoke(vf, stream._readParams);
            }
            return serializable;
        }
    }

    /**
     * Reads one TypeCode: its kind long, then either an indirection to a TypeCode read earlier in
     * the stream, or the body, read into an object created from the kind. Kinds whose body is an
     * encapsulation get their own alignment base and byte order while it is read. The stack of
     * enclosing TypeCodes lets a nested reference to one of them become a RecursiveTypeCode.
     */
    private static final class TypeCodeReader {

        private CDRInputStream stream;
        private TypeCode typeCode;
        /**
         * Holds -1 before the kind is read; a kind of -1 in the stream marks an indirection.
         */
        private int kind = -1;
        private ArrayList typeCodesStack;
        private boolean isChunked;
        private int indirectionIndex = -1;

        TypeCodeReader(CDRInputStream stream) {
            this.stream = stream;
        }

        void init(ArrayList typeCodesStack) {
            this.typeCodesStack = typeCodesStack;
        }

        void readKind() {
            kind = stream.read_long();
        }

        TypeCode read() {
            readKind();

            return readtc();
        }

        /**
         * The configuration chooses how indirection is handled. The two-table scheme applies when
         * enable4796() is at least 1 and the peer does not support capabilities, and the
         * single-table scheme applies otherwise. With typecodeIndirection off there is no
         * indirection at all, and recursion is found by matching against the stack.
         */
        TypeCode readtc() {

            if (stream.streamConfig().typecodeIndirection()) {
                if (stream.streamConfig().enable4796() >= 1 && !stream.peerSupportsCapabilities()) {
                    readWithOptimizedIndirection();
                } else {
                    readWithIndirection();
                }
            } else {
                readTypeCode(TypeCode.create_tc(this.kind));
                fixRecursion();
            }

            return typeCode;
        }

        /**
         * Encapsulated kinds are bracketed by startEncapsulation and endEncapsulation. Possibly
         * recursive kinds are pushed on the stack while their body is read, so members that refer
         * back to them can be detected, and are popped afterwards. The stack list is created on
         * demand and passed to the nested reads through typeCode.read.
         */
        private void readTypeCode(TypeCode typeCode) {
            this.typeCode = typeCode;
            isChunked = needsEncapsulation();

            if (isChunked) {
                if (stream._encapsulations == null) {
                    stream._encapsulations = new ArrayList();
                }
                startEncapsulation();
            }
            if (mayBeRecursive()) {
                if (typeCodesStack == null) {
                    typeCodesStack = new ArrayList();
                }
                typeCodesStack.add(this.typeCode);
                typeCode.read(stream, typeCodesStack);
                typeCodesStack.remove(typeCodesStack.size() - 1);
            } else {
                typeCode.read(stream, typeCodesStack);
            }

            if (isChunked) {
                endEncapsulation();
            }
        }

        /**
         * If the TypeCode just read matches one on the stack, it is replaced by a
         * RecursiveTypeCode referring to that stack entry. A BadKind from id() leaves it
         * unchanged.
         */
        private void fixRecursion() {
            if (typeCodesStack != null) {
                int pos = typeCodesStack.indexOf(typeCode);
                if (pos >= 0) {
                    try {
                        typeCode = new RecursiveTypeCode(typeCode.id(), (TypeCode) typeCodesStack.get(pos));
                    } catch (BadKind b) {
                    }
                }
            }
        }

        /**
         * Two tables: _typeCodes holds TypeCodes read at nesting depth 1, and _nestedTypeCodes
         * holds those read at any depth. A top-level indirection looks only in the first and a
         * nested one only in the second. The nested table is emptied when the outermost read ends.
         * A hit that is on the enclosing stack becomes a RecursiveTypeCode.
         */
        private void readWithOptimizedIndirection() {
            try {
                // The post-increment tests the depth before entering, so only the outermost read
                // creates the tables. The finally block undoes the increment even when reading
                // fails.
                if (stream._nesting++ == 0) {
                    if (stream._typeCodes == null) {
                        stream._typeCodes = new UnGuardedIntMap(TYPECODETABLESIZE);
                    }
                    if (stream._nestedTypeCodes == null) {
                        stream._nestedTypeCodes = new UnGuardedIntMap(TYPECODETABLESIZE);
                    }
                }
                if (this.kind == -1) {
                    int offset = stream.offset();
                    // The offset is relative to the position of the offset field itself. Example:
                    // the field at 120 holding -40 points at 80, where a kind long must have been
                    // registered.
                    int relOffset = stream.read_long();
                    int absOffset = offset + relOffset;
                    switch (stream._nesting) {
                        case 1:
                            if ((this.typeCode = (TypeCode)stream._typeCodes.get(absOffset)) != null) {
                            } else {
                                throw new MARSHAL("Invalid TypeCode offset: " + absOffset + "/" + relOffset);
                            }
                            break;
                        default:
                            this.typeCode = (TypeCode)stream._nestedTypeCodes.get(absOffset);
                            if (this.typeCode == null) {
                                throw new MARSHAL("Invalid TypeCode offset: " + absOffset + "/" + relOffset);
                            }
                    }
                    if (typeCodesStack != null && typeCodesStack.indexOf(this.typeCode) >= 0) {
                        try {
                            this.typeCode = new RecursiveTypeCode(this.typeCode.id(), this.typeCode);
                        } catch (BadKind badKind) {
                        }
                    }
                } else {
                    TypeCode typeCode = TypeCode.create_tc(this.kind);
                    if (stream._nesting == 1) {
                        // Registered before its body is read, under the position of its kind long,
                        // so indirections inside its own body can already find it.
                        stream._typeCodes.put(stream.offset() - 4, typeCode);
                        stream._nestedTypeCodes.put(stream.offset() - 4, typeCode);
                    } else {
                        stream._nestedTypeCodes.put(stream.offset() - 4, typeCode);
                    }
                    readTypeCode(typeCode);
                }
            } finally {
                if (--stream._nesting == 0) {
                    if (stream._nestedTypeCodes != null)
                        stream._nestedTypeCodes.clear();
                }
            }
        }

        /**
         * Single-table scheme: every TypeCode is registered under the position of its kind, and
         * indirections at any depth look there. The table is cleared when the outermost read ends,
         * unless an any sequence is keeping entries.
         */
        private void readWithIndirection() {
            try {
                if (stream._nesting++ == 0) {
                    if (stream._typeCodes == null) {
                        stream._typeCodes = new UnGuardedIntMap(TYPECODETABLESIZE);
                    }
                }
                if (this.kind == -1) {
                    int offset = stream.offset();
                    int relOffset = stream.read_long();
                    int absOffset = offset + relOffset;
                    // With the tc3x alignment option, the target is rounded up to a multiple of 4.
                    // Example: 82 has remainder 2 and becomes 84.
                    if (stream._config.tc3xAlignment()) {
                        if ((absOffset % 4) != 0) {
                            int temp = absOffset & (4 - 1);
                            absOffset += ((temp > 0) ? (4 - temp) : 0);
                        }
                    }
                    if ((this.typeCode = (TypeCode)stream._typeCodes.get(absOffset)) != null) {
                        if (typeCodesStack != null && typeCodesStack.indexOf(this.typeCode) >= 0) {
                            try {
                                this.typeCode = new RecursiveTypeCode(this.typeCode.id(), this.typeCode);
                            } catch (BadKind b) {
                            }
                        }
                    } else {
                        throw new MARSHAL("Invalid TypeCode offset: " + absOffset + "/" + relOffset);
                    }
                } else {
                    TypeCode typeCode = TypeCode.create_tc(this.kind);
                    stream._typeCodes.put(stream.offset() - 4, typeCode);
                    // Logged so cleanupAnySeq can remove this entry when the any sequence
                    // finishes.
                    if (stream._anyOptimize)
                        stream._anyOptTypeCodes.add(new Integer(stream.offset() - 4));
                    readTypeCode(typeCode);
                }
            } finally {
                if (--stream._nesting == 0) {
                    if (!stream._anyOptimize)
                        stream._typeCodes.clear();
                }
            }
        }

        /**
         * TypeCodes whose type() is 6, 9 or 10 are pushed on the stack while their body is read.
         */
        private boolean mayBeRecursive() {
            switch (typeCode.type()) {
                case 6:
                case 9:
                case 10:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * type() values 4 through 10 carry their body in an encapsulation.
         */
        private boolean needsEncapsulation() {
            switch (typeCode.type()) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Reads and discards the encapsulation length and saves the current alignment base and
         * byte order. It makes the encapsulation start the new base and applies the byte order
         * flag that opens the encapsulation. The body read that follows must consume the whole
         * encapsulation, since the length is not used to find its end.
         */
        private void startEncapsulation() {
            stream.read_long();
            stream._encapsulations.add(new Chunk(stream.align(),
                                                 stream.byteOrder()));
            int offset = stream.offset();
            stream.set_align(offset);
            boolean byteOrder = stream.read_boolean();
            stream.byteOrder(byteOrder);
        }

        /**
         * Restores the saved base and byte order. Calls must pair with startEncapsulation in
         * last-in, first-out order.
         */
        private void endEncapsulation() {
            Chunk chunk = (Chunk)stream._encapsulations.remove(stream._encapsulations.size() - 1);
            stream.set_align(chunk._align);
            stream.byteOrder(chunk._byteOrder);
        }
    }

    /**
     * Small record with two uses: an open value chunk (size, end position, prior alignment base)
     * and a saved encapsulation state (prior base and byte order).
     */
    private static final class Chunk {

        int _length;
        int _align;
        boolean _byteOrder;
        /**
         * Stream position just past the chunk's data, where the next size tag, end tag or value
         * tag is expected.
         */
        int _endOffset;

        Chunk(int size,
              int end,
              int align) {
            this._length = size;
            this._endOffset = end;
            this._align = align;
        }

        Chunk(int align,
              boolean byteOrder) {
            this._align = align;
            this._byteOrder = byteOrder;
        }
    }
}
