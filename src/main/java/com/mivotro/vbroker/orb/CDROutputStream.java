/*
 * Marshals CORBA data into a CDR byte stream held as a linked list of buffer chunks taken from a
 * buffer manager. Each primitive writer pads to its size from an alignment origin, moves to the
 * next chunk when the value would not fit, and stores the bytes in the stream's byte order.
 * Typecodes and value types go through the nested TypeCodeWriter and ValueTypeWriter, which keep
 * their tables on the stream, so repeated typecodes, values, repository ids and codebases become
 * back-references. A position is _lengthToCurrent plus _offsetInChunk, and _length keeps the
 * high-water mark so that seeking back to patch a length field does not shorten the stream.
 * create_input_stream shares the chunk list with a reader through a reference count, and destroy
 * releases the chunks only when that count reaches zero.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.typecode.RecursiveTypeCode;
import com.mivotro.vbroker.util.IdentityHashtable;
import com.mivotro.vbroker.util.UnGuardedHashtableOfInts;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.rmi.CORBA.Util;
import javax.rmi.CORBA.ValueHandler;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.CustomMarshal;
import org.omg.CORBA.DATA_CONVERSION;
import org.omg.CORBA.DataOutputStream;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.LocalInterface;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.Principal;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.BoxedValueHelper;
import org.omg.CORBA.portable.CustomValue;
import org.omg.CORBA.portable.IDLEntity;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.StreamableValue;
import org.omg.CORBA.portable.ValueBase;
import org.omg.PortableServer.Servant;

/**
 * Serves as both the portable OutputStream and a DataOutputStream over the same chunk list, so
 * custom-marshaled values can write through it directly.
 */
public class CDROutputStream extends OutputStream implements DataOutputStream, Constants {

    /**
     * ORB that supplies the buffer manager, object delegates and IDLEntity helper write methods;
     * several paths cast it to this package's ORB class.
     */
    protected com.mivotro.vbroker.CORBA.ORB _orb;
    /**
     * Starts at -1 and is only set and read through the dataOffset accessors.
     */
    private int _dataOffset = -1;

    /**
     * Depth of TypeCodeWriter calls in progress. The indirection tables are emptied when it falls
     * back to zero, so offsets recorded for one outermost typecode are not reused for the next
     * unless an any sequence keeps them.
     */
    private int _nesting = 0;

    private static final int TYPECODETABLESIZE = 17;

    /**
     * Maps each typecode already written to the stream offset of its kind field, so that a repeat
     * can be written as an indirection instead of in full.
     */
    private UnGuardedHashtableOfInts _typeCodes = null;
    /**
     * Table used only by the optimized indirection path; that path's finally block empties it when
     * nesting returns to zero.
     */
    private UnGuardedHashtableOfInts _nestedTypeCodes = null;
    /**
     * Typecodes added to _typeCodes while an any-sequence optimization is active, in insertion
     * order, so cleanupAnySeq can remove exactly those added after a saved index.
     */
    private ArrayList _anyOptTypeCodes = null;
    /**
     * Stack of positions saved just before each encapsulation's length placeholder;
     * endEncapsulation pops the top one to patch the size, so nested encapsulations close in
     * reverse order.
     */
    private ArrayList _encapsulations = null;
    private boolean _tc3xAlignment = false;

    /**
     * A version packs the major number in the high byte and the minor in the low byte, which is
     * how isAtLeastVersion splits them.
     */
    public static final short VERSION_1_0 = 0x0100;
    public static final short VERSION_1_1 = 0x0101;
    public static final short VERSION_1_2 = 0x0102;
    public static final short VERSION_1_3 = 0x0103;

    /**
     * Write position inside _current.data; the absolute stream offset is _lengthToCurrent plus
     * this value.
     */
    protected int _offsetInChunk;
    /**
     * High-water mark of bytes written. offset(int) raises it before moving backwards, so patching
     * a length field earlier in the stream does not shorten length().
     */
    protected int _length;
    /**
     * Sum of dataEndOffset over every chunk before _current.
     */
    protected int _lengthToCurrent;
    /**
     * Absolute offset from which alignment is measured. set_align moves it to the start of an
     * encapsulation or value-chunk body so that padding inside is relative to that start.
     */
    private int _align;

    protected GiopBufferList _list;
    protected CDRBufferChunk _current;

    /**
     * When false, multi-byte values are written most significant byte first; when true, least
     * significant byte first.
     */
    protected boolean _byteOrder;

    protected BufferManagerInterface _bufferManager;

    private boolean _destroyed;

    private Throwable _constructionStackTrace;

    /**
     * Largest alignment known to hold at the current position, taken from the size of the last
     * primitive written. A write pads only when it needs more than this: after write_long it is 4,
     * so a second write_long adds no padding, but a following write_longlong rechecks 8-byte
     * alignment.
     */
    private int _currentAlign;
    /**
     * Equals _lengthToCurrent minus _align, so adding _offsetInChunk gives the position relative
     * to _align for the modulo padding path; it is recomputed whenever _current or _align changes.
     */
    private int _alignOffset;

    private boolean markSet;
    /**
     * Absolute offset saved by mark and restored by reset.
     */
    private int mark_offset;

    /**
     * Configuration supplying code sets, capabilities and indirection settings; streamConfig
     * creates a default on first use when none was given.
     */
    protected StreamConfig _config;
    private short _version;

    /**
     * Cache for isAlternativeMappingOn; the checked flag is set only after the first lookup.
     */
    public boolean _alternativeMappingBitChecked = false;
    public boolean _alternativeMappingBitOn;

    /**
     * Cache pair for peerSupportsCapabilities, filled on its first call.
     */
    private boolean _capabilitiesSupportChecked = false;

    private boolean _peerSupportsCapabilities = false;

    /**
     * When true, padding uses only _offsetInChunk with a bit mask; when false, it is computed
     * modulo the size relative to _align through _alignOffset. setup derives it from the
     * back-compat padding setting.
     */
    private boolean _noBackCompatPadding = true;

    /**
     * Uses the ORB's chunk buffer manager when _orb is this package's ORB class and returns a
     * non-null manager; otherwise it falls back to the process-wide singleton. The
     * ClassCastException from another ORB class is swallowed and the finally block supplies the
     * fallback. It reads _orb, so setup assigns that field first.
     */
    protected BufferManagerInterface getBufferManager(com.mivotro.vbroker.CORBA.ORB orb) {
        BufferManagerInterface bm = null;

        try {
            bm = ((ORB) _orb).cdrBufferManager();
        } catch (ClassCastException cce) {
        } finally {
            if (bm == null)
                bm = SingletonBufferManager.instance();
        }

        return bm;
    }

    /**
     * Shared by both constructors that build a stream. Output defaults to big-endian and version
     * 1.2 until byteOrder or setVersion change it.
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
     * Drops the per-stream tables and detaches from the chunk list. Chunks go back only when the
     * list's reference count drops to zero, because an input stream from create_input_stream, or
     * another stream built on the same list, may still be reading them.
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
                // next is read before destroy, so the walk does not follow a link from a chunk
                // that has already been released.
                for (CDRBufferChunk chunk = _list.head, next = null; chunk != null; chunk = next) {
                    next = chunk.next;
                    chunk.destroy();
                }

                _list.head = _list.tail = null;
                _current = null;
            }
            _list = null;
            _current = null;
        }
    }

    final int align() {
        return _align;
    }

    /**
     * Pads to an n-byte boundary and makes sure n bytes fit in the current chunk; each primitive
     * writer repeats these same steps inline. With mask padding n must be a power of two: at
     * _offsetInChunk 5 and n 4, left is 1, and 3 bytes of padding move the position to 8.
     */
    final void align(int n) {
        if (n > _currentAlign) {
            if (_noBackCompatPadding) {
                int left = _offsetInChunk & (n - 1);
                if (left > 0)
                    _offsetInChunk += (n - left);
            } else {
                int left = (_alignOffset + _offsetInChunk) %
                           n;
                if (left > 0)
                    _offsetInChunk += (n - left);
            }
        }
        _currentAlign = n;

        // If n bytes would not fit, the chunk is cut at the current position so its unused tail is
        // never counted, and writing resumes at index 0 of the next chunk. If padding already ran
        // past the end, the excess carries over into the next chunk.
        if (_offsetInChunk + n > _current.dataEndOffset) {
            if (_offsetInChunk < _current.dataEndOffset) {
                _current.dataEndOffset = _offsetInChunk;
                _offsetInChunk = 0;
            } else {
                _offsetInChunk -= _current.dataEndOffset;
            }

            // A new chunk is allocated only when the list runs out; a chunk left over from an
            // earlier backward seek is reused.
            if (_current.next == null) {
                _list.tail = _current.next = _bufferManager.getChunk();
            }
            _lengthToCurrent += _current.dataEndOffset;
            _current = _current.next;
            _alignOffset = _lengthToCurrent - _align;
        }
    }

    protected final void orb(ORB orb) {
        _orb = orb;
    }

    public final org.omg.CORBA.ORB orb() {
        return _orb;
    }

    /**
     * Makes absolute offset n the new alignment origin. _currentAlign drops to 1 so the next write
     * recomputes its padding from the new origin.
     */
    final void set_align(int n) {
        _align = n;
        _currentAlign = 1;
        _alignOffset = (_lengthToCurrent - _align);
    }

    public final boolean byteOrder() {
        return _byteOrder;
    }

    public final void byteOrder(boolean b) {
        _byteOrder = b;
    }

    /**
     * Copies every byte up to length() into a new array, whatever the current position is, then
     * seeks back so writing can continue where it stopped.
     */
    public byte[] bytes() {
        int length_of_buffer = length();
        byte[] buffer = new byte[length_of_buffer];
        int buffer_pos = 0;

        int saved_offset = offset();
        offset(0); // set pointer to start of buffer...

        // For a size of one the padding arithmetic is always zero; only _currentAlign is reset.
        if (1 > _currentAlign) {
            if (_noBackCompatPadding) {
                int left = _offsetInChunk & (1 - 1);
                if (left > 0)
                    _offsetInChunk += (1 - left);
            } else {
                int left = (_alignOffset + _offsetInChunk) % 1;
                if (left > 0)
                    _offsetInChunk += (1 - left);
            }
        }
        _currentAlign = 1;

        int remaining = length_of_buffer * 1;
        int pos = 0, copylen = 0;
        while (remaining > 0) {
            // At the end of a chunk the copy moves to the next one and skips its dataStartOffset
            // prefix. Running out of chunks before the requested length has been copied raises
            // MARSHAL.
            if (_offsetInChunk >= _current.dataEndOffset) {
                _offsetInChunk = _offsetInChunk - _current.dataEndOffset;
                if (_current.next == null)
                    throw new MARSHAL("underflow during read from stream");
                _lengthToCurrent += (_current.dataEndOffset - _current.dataStartOffset);
                _current = _current.next;
                _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
                _offsetInChunk = _offsetInChunk + _current.dataStartOffset;
            }

            // Takes what is left of the chunk, capped at what is still wanted, and copies it with
            // a single arraycopy.
            copylen = _current.dataEndOffset - _offsetInChunk;
            pos = copylen % 1;
            if (pos > 0)
                copylen += (1 - pos);

            if (remaining < copylen)
                copylen = remaining;

            System.arraycopy(_current.data, _offsetInChunk, buffer, buffer_pos,
                             copylen);

            _offsetInChunk += copylen;
            remaining -= copylen;
            buffer_pos += (copylen / 1);
        }

        offset(saved_offset);
        return buffer;
    }

    /**
     * Like bytes(), but stops at the current offset instead of the high-water mark, and leaves the
     * position at that offset afterwards.
     */
    public final byte[] toByteArray() {
        int length_of_buffer = this.offset();
        byte[] buffer = new byte[length_of_buffer];
        int buffer_pos = 0;

        int saved_offset = length_of_buffer;
        offset(0); // set pointer to start of buffer...

        if (1 > _currentAlign) {
            if (_noBackCompatPadding) {
                int left = _offsetInChunk & (1 - 1);
                if (left > 0)
                    _offsetInChunk += (1 - left);
            } else {
                int left = (_alignOffset + _offsetInChunk) % 1;
                if (left > 0)
                    _offsetInChunk += (1 - left);
            }
        }
        _currentAlign = 1;

        int remaining = length_of_buffer * 1;
        int pos = 0, copylen = 0;
        while (remaining > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                _offsetInChunk = _offsetInChunk - _current.dataEndOffset;
                if (_current.next == null)
                    throw new MARSHAL("underflow during read from stream");
                _lengthToCurrent += (_current.dataEndOffset - _current.dataStartOffset);
                _current = _current.next;
                _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
                _offsetInChunk = _offsetInChunk + _current.dataStartOffset;
            }

            copylen = _current.dataEndOffset - _offsetInChunk;
            pos = copylen % 1;
            if (pos > 0)
                copylen += (1 - pos);

            if (remaining < copylen)
                copylen = remaining;

            System.arraycopy(_current.data, _offsetInChunk, buffer, buffer_pos,
                             copylen);

            _offsetInChunk += copylen;
            remaining -= copylen;
            buffer_pos += (copylen / 1);
        }

        offset(saved_offset);
        return buffer;
    }

    /**
     * Moves forward by distance when that stays within length(); otherwise it moves to the end and
     * returns only the bytes actually skipped. Example: with length 20 and offset 15, skip(10)
     * returns 5.
     */
    public final long skip(long distance) throws IOException {
        int available = available();
        if (distance <= available) {
            offset(offset() + (int) distance);
            return distance;
        } else {
            offset(length());
            return available;
        }
    }

    /**
     * readlimit is ignored; the mark stays until the next mark call.
     */
    public void mark(int readlimit) {
        markSet = true;
        mark_offset = offset();

    }

    /**
     * Returns to the offset saved by mark; without a prior mark it throws IOException.
     */
    public void reset()
            throws IOException {
        if (markSet) {
            offset(mark_offset);
        } else
            throw new IOException("no mark set!");
    }

    public boolean markSupported() {
        return true;
    }

    /**
     * Bytes between the current position and length(), clamped at zero.
     */
    public final int available() {
        int available = length() - offset();
        if (available < 0)
            available = 0;
        return available;
    }

    /**
     * Prints the position fields, a stack trace and every chunk of the list to standard output.
     */
    public void crash() {
        int i = 0;
        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName() + "{length()=" + length() + ", _align=" + _align + " offset = " + offset() + " _offsetInChunk = " + _offsetInChunk + " _alignOffset=" + _alignOffset + " _current_Align=" + _currentAlign + " _lengthToCurrent=" + _lengthToCurrent + " dataoffset=" + _dataOffset + " _current=" + _current.toString());
        System.out.println(sb);
        new Throwable().printStackTrace();

        System.out.println("}\n_list={");
        for (CDRBufferChunk chunk = _list.head; chunk != null; chunk = chunk.next) {
            System.out.println(chunk.toString());
            i++;
        }
        System.out.println("}");
    }

    /**
     * Dumps each chunk up to length(), passing a shorter count for the chunk where the data ends;
     * any Throwable yields the text "<error>".
     */
    public String toString() {
        try {
            StringWriter out = new StringWriter();
            PrintWriter pw = new PrintWriter(out);
            int remaining = length();
            for (CDRBufferChunk chunk = _list.head;
                 chunk != null && remaining > 0; chunk = chunk.next) {
                if (remaining < chunk.dataEndOffset) {
                    chunk.dump(pw, remaining);
                    remaining = 0;
                } else {
                    chunk.dump(pw, chunk.dataEndOffset);
                    remaining -= chunk.dataEndOffset;
                }
            }
            return out.toString();
        } catch (Throwable thr) {
            return "<error>";
        }
    }

    /**
     * Returns the padding that a write of the given alignment would insert at offset, measured
     * from _align. Example: offset 10, _align 0 and alignment 4 give 2. The table writers add this
     * so stored offsets name the first byte of a long, not the padding before it.
     */
    public int calculatePadding(int offset, int alignment) {
        int pos = (offset - align());
        pos = (pos % alignment);
        int padding = 0;
        if (pos > 0) {
            padding = alignment - pos;
        }
        return padding;
    }

    public final GiopBufferList list() {
        return _list;
    }

    public short version() {
        return _version;
    }

    public void setVersion(short v) {
        _version = v;
    }

    /**
     * Builds the default configuration with stream-level capabilities on first use and caches
     * capability bit 64 in _anyOptCapability; the cast assumes the default is a StreamConfigImpl.
     */
    public StreamConfig streamConfig() {
        if (_config == null) {
            _config = ImmutableStreamConfigImpl.defaultConfiguration();
            ((StreamConfigImpl) _config).setCapabilities(
                    Capabilities.createStreamLevelCapabilities());
            _anyOptCapability = _config.getCapabilities().isEnabled(64);
        }
        return _config;
    }

    /**
     * Keeps _anyOptCapability in step with the new configuration. A null configuration turns it
     * off, and streamConfig recomputes it when it later builds the default.
     */
    public void setStreamConfig(StreamConfig config) {
        if (config != null) {
            _anyOptCapability = config.getCapabilities().isEnabled(64);
        } else {
            _anyOptCapability = false;
        }

        _config = config;
    }

    /**
     * Reads capability bit 32 once per stream and caches it; later changes to the configuration
     * are not seen.
     */
    public boolean isAlternativeMappingOn() {
        if (_alternativeMappingBitChecked) return _alternativeMappingBitOn;

        _alternativeMappingBitOn = streamConfig().getCapabilities().isEnabled(32);

        _alternativeMappingBitChecked = true;
        return _alternativeMappingBitOn;
    }

    /**
     * Asks the configuration once whether the peer supports capabilities and caches the answer.
     */
    public boolean peerSupportsCapabilities() {
        if (_capabilitiesSupportChecked) return _peerSupportsCapabilities;

        _peerSupportsCapabilities = streamConfig().peerSupportsCapabilities();

        _capabilitiesSupportChecked = true;
        return _peerSupportsCapabilities;
    }

    /**
     * True only when both the major byte and the minor byte of this stream's version are at least
     * those of the argument; for example, 1.2 passes for 1.1 and 1.2 but not for 1.3.
     */
    public boolean isAtLeastVersion(short version) {

        return ((_version & 0xff00) >= (version & 0xff00)) && (
                (_version & 0xff) >=
                (version & 0xff));
    }

    /**
     * Created on the first Java (non-IDL) value and reused for the rest of the stream.
     */
    private ValueHandler _valueHandler = null;
    /**
     * Maps each value object already written to the offset of its value tag, so later occurrences
     * become indirections; reset_value_tables drops it.
     */
    private IdentityHashtable _valueObjectTable = null;
    /**
     * Repository ids and id lists already written, mapped to their offsets; all values in the
     * stream share it.
     */
    private UnGuardedHashtableOfInts _typeInfoTable = null;
    /**
     * Position of the open value chunk's size placeholder, or null when no chunk is open;
     * end_block patches it and clears it.
     */
    private State _currentChunkState;

    /**
     * Snapshot of a stream position: the chunk, the offset into it, the bytes before it and the
     * alignment origin. That is enough to jump back, patch a length and return.
     */
    protected static final class State {
        CDRBufferChunk _current;
        int _lengthToCurrent;
        int _offsetInChunk;
        int _align;
    }

    /**
     * Scratch snapshot that remembers the write position while a length field is patched. Each
     * patch overwrites it, so one patch must finish before the next begins.
     */
    protected State _mark = new State();

    /**
     * Fills the given snapshot, or a new one when it is null, and returns it.
     */
    protected final State getState(State state) {
        if (state == null) {
            state = new State();
        }

        state._current = _current;
        state._lengthToCurrent = _lengthToCurrent;
        state._offsetInChunk = _offsetInChunk;
        state._align = _align;

        return state;
    }

    /**
     * Restores a snapshot; set_align then resets _currentAlign to 1 and recomputes _alignOffset,
     * so the next write pads from the restored origin.
     */
    protected final void setState(State state) {
        _current = state._current;
        _lengthToCurrent = state._lengthToCurrent;
        _offsetInChunk = state._offsetInChunk;
        _align = state._align;
        set_align(_align);
    }

    private static final int CODEBASETABLESIZE = 17;
    /**
     * Codebase strings already written, mapped to their offsets for indirection.
     */
    private UnGuardedHashtableOfInts _codebaseURLTable = null;
    /**
     * Value chunk depth: zero outside chunked values, decremented for each chunked value opened
     * and incremented by each end tag, so a negative value means the writer is inside a chunk.
     */
    private long _depthCount = 0;
    /**
     * Start and end offsets of the last end tag written, used to merge consecutive end tags into
     * one.
     */
    private int _beginEndTag = 0;
    private int _endEndTag = 0;
    /**
     * Argument array for IDLEntity helper write methods, allocated once; later calls change only
     * the value slot.
     */
    private Object[] _writeParams;
    private static final String[] _truncatable_ids = {
            "IDL:omg.org/CORBA/DataOutputStream:1.0",
    };
    private boolean _have_inputstream = false;
    /**
     * While true, typecodes written through writeWithIndirection stay in _typeCodes after each
     * outermost write, so later anys in the same sequence can point back to them.
     */
    private boolean _anySeqOptimize;
    /**
     * Cached capability bit 64 from the configuration; cleanupAnySeq does nothing while it is
     * false.
     */
    private boolean _anyOptCapability;

    /**
     * Writes one typecode. init normalizes it and decides whether its body is encapsulated; write
     * chooses how repeats are indirected. All tables live on the stream, so a fresh writer for
     * each call still sees earlier typecodes.
     */
    private static final class TypeCodeWriter {
        // member variables ///////////////////////////////////////////////////////////////////////
        private CDROutputStream stream;
        private com.mivotro.vbroker.typecode.TypeCode typeCode;
        private int typeID = -1;
        private boolean isChunked;

        // ctors & dtor ///////////////////////////////////////////////////////////////////////////

        TypeCodeWriter(CDROutputStream stream) {
            this.stream = stream;
        }

        // public interface ///////////////////////////////////////////////////////////////////////

        void init(org.omg.CORBA.TypeCode typecode) {
            // A null typecode is reported as MARSHAL before any byte is written.
            if (typecode == null) {
                throw new org.omg.CORBA.MARSHAL("Invalid TypeCode [" + typecode + "]");
            }

            try {
                // Foreign TypeCode implementations are converted; any failure during conversion is
                // rethrown as MARSHAL carrying its message.
                typeCode = (typecode instanceof com.mivotro.vbroker.typecode.TypeCode) ?
                        (com.mivotro.vbroker.typecode.TypeCode) typecode :
                        com.mivotro.vbroker.typecode.TypeCode.convertToMivotro(typecode);
            } catch (Throwable thr) {
                throw new org.omg.CORBA.MARSHAL(thr.getMessage());
            }

            typeID = typeCode.type();
            // recursive typecodes are written through their delegate
            if (typeID == 1) {
                typeCode = ((RecursiveTypeCode) typeCode).getDelegate();
            }

            // Decided after the recursive delegate is unwrapped, so the type it stands for
            // determines encapsulation.
            isChunked = needsEncapsulation();
        }

        /**
         * Without typecode indirection every occurrence is written in full. With it, the
         * single-table path is used when enable4796() is below 2 or the peer supports
         * capabilities; otherwise the two-table optimized path runs.
         */
        void write() {
            if (stream.streamConfig().typecodeIndirection()) {
                if ((stream.streamConfig().enable4796() < 2)
                        ||
                    stream.peerSupportsCapabilities()) {
                    writeWithIndirection();
                } else {
                    writeWithOptimizedIndirection();
                }
            } else {
                writeTypeCode();
            }
        }

        // implementation /////////////////////////////////////////////////////////////////////////

        private void writeTypeCode() {
            // Writes the kind as a long, then the typecode's own parameters. For encapsulated
            // kinds these go inside a length-prefixed encapsulation whose length is patched once
            // the body is done.
            stream.write_long(typeCode.kind().value());

            if (isChunked) {
                if (stream._encapsulations == null) {
                    stream._encapsulations = new ArrayList();
                }
                startEncapsulation();
                typeCode.write(stream);
                endEncapsulation();
            } else {
                typeCode.write(stream);
            }
        }

        // Outermost typecodes are recorded in both tables, nested ones only in the
        // nested table, which is cleared when the outermost write finishes.
        private void writeWithOptimizedIndirection() {
            try {
                // Tables are created on the first, outermost call; nested calls reuse them.
                if (stream._nesting++ == 0) {
                    if (stream._typeCodes == null) {
                        stream._typeCodes = new UnGuardedHashtableOfInts(TYPECODETABLESIZE);
                    }
                    if (stream._nestedTypeCodes == null) {
                        stream._nestedTypeCodes = new UnGuardedHashtableOfInts(TYPECODETABLESIZE);
                    }
                }

                if (mayBeIndirected()) {
                    switch (stream._nesting) {
                        case 1:
                            // outer typecode
                            int foundOffset = stream._typeCodes.get(typeCode);
                            if (foundOffset == Integer.MIN_VALUE) {
                                // not found, add to outer table and write as a full typecode
                                int offset = stream.offset();
                                // The stored offset includes padding, so it names where the
                                // following write_long of the kind will land. Example: offset 18
                                // plus 2 bytes of padding stores 20.
                                stream._typeCodes.put(typeCode, offset + stream.calculatePadding(offset, 4));
                                stream._nestedTypeCodes.put(typeCode, offset + stream.calculatePadding(offset, 4));
                            } else {
                                // found, write an indirection, no need to calculate padding, ...
                                stream.write_long(-1);
                                // The distance is measured from the offset field back to the
                                // earlier typecode. offset() is read after the -1 marker, and
                                // since the marker leaves the position 4-aligned, the distance
                                // field starts exactly there. Example: typecode at 16 and marker
                                // ending at 40 give -24.
                                stream.write_long(foundOffset - stream.offset());
                                return;
                            }
                            break;
                        default:
                            foundOffset = stream._nestedTypeCodes.get(typeCode);
                            if (foundOffset == Integer.MIN_VALUE) {
                                // not found, add to nested table and write as a full typecode
                                int offset = stream.offset();
                                stream._nestedTypeCodes.put(typeCode, offset + stream.calculatePadding(offset, 4));
                            } else {
                                // found, write an indirection, no need to calculate padding, ...
                                stream.write_long(-1);
                                stream.write_long(foundOffset - stream.offset());
                                return;
                            }
                            break;
                    }
                }
                writeTypeCode();
            } finally {
                // Runs even when writing throws, so the nesting count cannot stay raised, and the
                // nested table is emptied after each outermost typecode.
                if ((--stream._nesting == 0) && (stream._nestedTypeCodes != null)) {
                    stream._nestedTypeCodes.clear();
                }
            }
        }

        private void writeWithIndirection() {
            try {
                // Only the outermost call can find the table missing; nested calls always see the
                // table it created.
                if ((stream._nesting++ == 0) && (stream._typeCodes == null)) {
                    stream._typeCodes = new UnGuardedHashtableOfInts(TYPECODETABLESIZE);
                }

                if (mayBeIndirected()) {
                    int foundOffset = stream._typeCodes.get(typeCode);
                    if (foundOffset != Integer.MIN_VALUE) {
                        // found an earlier typecode, add an indirection
                        stream.write_long(-1);
                        stream.write_long(foundOffset - stream.offset());
                        return;
                    } else {
                        // havn't encountered this typecode yet; add it to table
                        int offset = stream.offset();

                        stream._typeCodes.put(typeCode, offset + stream.calculatePadding(offset, 4));
                        // During an any-sequence optimization the typecode is also queued so
                        // cleanupAnySeq can later take it out of _typeCodes.
                        if (stream._anySeqOptimize) {
                            stream._anyOptTypeCodes.add(typeCode);
                        }
                    }
                }
                writeTypeCode();
            } finally {
                // The table survives outermost writes only while an any sequence is being
                // optimized; otherwise each top-level typecode starts with an empty table.
                if ((--stream._nesting == 0) && !stream._anySeqOptimize) {
                    stream._typeCodes.clear();
                }
            }
        }

        /**
         * Type codes whose bodies go inside an encapsulation. mayBeIndirected lists the same set,
         * so only encapsulated typecodes are ever recorded or replaced by indirections.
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

        private boolean mayBeIndirected() {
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
         * Saves the position before the length placeholder and writes a zero length. It then moves
         * the alignment origin to just after the placeholder, so the body aligns from its own
         * start, and writes the byte-order flag as the first body octet.
         */
        private void startEncapsulation() {
            stream._encapsulations.add(stream.getState(
                    new State()));
            stream.write_long(0);
            stream.set_align(stream.offset());
            stream.write_boolean(stream.byteOrder());
        }

        /**
         * The size is the body length measured from the origin set by startEncapsulation. Example:
         * a placeholder at 20..23 sets the origin to 24, and a body ending at 37 gives 13.
         * Restoring the saved state makes write_long pad exactly as the placeholder did, so the
         * size lands on it; then the position returns to the end of the body.
         */
        private void endEncapsulation() {
            int size = stream.offset() - stream.align();
            State state = (State) stream._encapsulations.remove(stream._encapsulations.size() - 1);
            stream.set_align(state._align);
            stream.getState(stream._mark);
            stream.setState(state);
            stream.write_long(size);
            stream.setState(stream._mark);
        }
    }

    /**
     * Builds a new writer for each typecode; the shared tables and the nesting count are on the
     * stream.
     */
    private final void writeTypeCode(org.omg.CORBA.TypeCode typecode) {
        TypeCodeWriter writer = new TypeCodeWriter(this);
        writer.init(typecode);
        writer.write();
    }

    /**
     * Writes one value type. Nulls and repeats become a null tag or an indirection; any other
     * value gets a value tag, an optional codebase, type information and its state, with
     * size-prefixed chunks and end tags when it is chunked. Like TypeCodeWriter, it keeps its
     * tables on the stream.
     */
    private static final class ValueTypeWriter {
        private CDROutputStream stream;
        private Serializable value;
        private BoxedValueHelper factory;
        private String repId;
        private Class valueClass;

        private String baseURL;
        private int tag;
        private String[] repIdArray;
        private String repIdFirst;
        private boolean multiRepId = false;

        private boolean isBoxed;
        private boolean isJavaString;
        private boolean isCustom;
        private boolean isJavaType;
        private boolean isTrancatable;
        private boolean isChunked;
        private boolean isFormalArgument;

        ValueTypeWriter(CDROutputStream stream) {
            this.stream = stream;
        }

        void init(Serializable value, String repId, Class valueClass, BoxedValueHelper factory) {
            this.value = value;
            this.repId = repId;
            this.valueClass = valueClass;
            this.factory = factory;

            // Base value tag. value_tag ORs in flag bits: 1 when a codebase follows, 2 for a
            // single repository id, 6 for an id list and 8 for chunked encoding, as codebase_URL,
            // type_info and the chunking test read them.
            this.tag = 0x7fffff00;
            this.repIdFirst = null;
            this.repIdArray = null;
            this.multiRepId = false;

            // A BoxedValueHelper marks the value both as boxed and as a formal argument, so unless
            // it is a String it carries no repository id.
            isBoxed = isFormalArgument = this.factory != null;
            // A value written while a chunk is already open is itself chunked.
            isChunked = (stream._depthCount < 0);
            isTrancatable = false;
            isJavaType = false;
            isCustom = false;

            if (stream._valueObjectTable == null) {
                stream._valueObjectTable = new IdentityHashtable();
            }
        }

        /**
         * A null, or a value already in the table, is written as a reference. Otherwise any
         * enclosing chunk is closed first so the new value's header is not counted inside it. If
         * value_tag returns false, a writeReplace substitute has already been written in its
         * place.
         */
        void value() {
            Integer valueOffset = null;
            if ((value == null) || ((valueOffset = (Integer) stream._valueObjectTable.get(value)) != null)) {
                value_ref(valueOffset);
            } else {
                // close the enclosing value chunk
                end_block();
                // start new value chunk
                if (value_tag()) {
                    codebase_URL();
                    type_info();
                    state();
                }
            }
        }

        /**
         * A value seen before becomes the -1 marker followed by a relative offset to its tag; a
         * null value becomes a single zero long.
         */
        private void value_ref(Integer valueOffset) {
            if (valueOffset != null) {
                indirection_tag();
                indirection(valueOffset.intValue());
            } else {
                null_tag();
            }
        }

        /**
         * Sets the flags and type information for the value, writes its tag and registers its
         * offset. It returns true when the caller still has to write the codebase, type info and
         * state.
         */
        private boolean value_tag() {

            //check for CustomMarshalled value
            isCustom = value instanceof CustomValue;
            isJavaString = value instanceof String;

            // IDL-style values (boxed, custom or streamable) need a repository id or class from
            // the caller to tell whether the value has its declared type; without either, MARSHAL
            // is raised.
            if (isBoxed || isCustom ||
                (value instanceof StreamableValue)) {
                if ((repId != null) || (valueClass != null)) {
                    if (isJavaString) {
                        if (!isBoxed) {
                            repIdFirst = "IDL:omg.org/CORBA/WStringValue:1.0";
                        } else {
                            repIdFirst = factory.get_id();
                        }
                    } else {
                        if (!isBoxed) {
                            // The first truncatable id serves as the value's own id; more than one
                            // id means an id list may be sent.
                            repIdArray = ((ValueBase) value)._truncatable_ids();
                            if (repIdArray != null) {
                                if (repIdArray.length > 0) {
                                    repIdFirst = repIdArray[0];
                                    if (repIdArray.length > 1) {
                                        multiRepId = true;
                                    }
                                }
                            } else {
                                repIdFirst = null;
                            }
                            // Is it a formal argument?
                            isFormalArgument =
                                    ((repId != null) && repId.equals(repIdFirst)) ||
                                    (valueClass == value.getClass());
                            // Is truncatable
                            if (!isFormalArgument) {
                                // A value whose id and class both differ from the declared ones is
                                // truncatable when it lists several ids; it is then chunked and
                                // sends its id list.
                                isTrancatable = multiRepId;
                            }
                        }
                    }
                } else {
                    throw new org.omg.CORBA.MARSHAL("Can't determine argument type for value",
                                                    1330446337,
                                                    org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
                }
            } else {
                isJavaType = true;
                // Non-IDL values go through the RMI value handler, which is created on first use.
                if (stream._valueHandler == null) {
                    stream._valueHandler = javax.rmi.CORBA.Util.createValueHandler();
                }

                if (!isJavaString) {
                    // marshal the replacement object if writeReplace substitutes one
                    Serializable writeReplaceON = stream._valueHandler.writeReplace(value);
                    // The original object is registered at the padded offset where the
                    // replacement's tag will land, so later references to the original point to
                    // the replacement.
                    if (writeReplaceON != value) {
                        int offset = stream.offset();
                        stream._valueObjectTable.put(value, new Integer(offset + stream.calculatePadding(offset, 4)));
                        stream.write_value(writeReplaceON);
                        return false;
                    }
                }

                Class theClass = value.getClass();
                if (isJavaString) {
                    repIdFirst = "IDL:omg.org/CORBA/WStringValue:1.0";
                } else {
                    // Java values take their repository id from the value handler; Strings use the
                    // WStringValue id.
                    repIdFirst = stream._valueHandler.getRMIRepositoryID(theClass);
                }

                // this is the outermost value so check if the value is custom marshaled
                if (stream._depthCount == 0) {
                    isCustom = stream._valueHandler.isCustomMarshaled(theClass);
                }

                // Get the base URL
                baseURL = Util.getCodebase(theClass);
            }

            // chunked if nested in a chunk, custom marshaled or truncatable
            if ((stream._depthCount < 0) || isCustom || isTrancatable) {
                // Bit 8 marks the value as chunked. Lowering _depthCount records one more open
                // chunked level, which end tags later undo.
                isChunked = true;
                tag |= 8;
                stream._depthCount--;
            }

            if (baseURL != null) {
                // Bit 1 makes codebase_URL write the class's codebase after the tag.
                tag |= 1;
            }

            if (isJavaType || isJavaString) {
                // Java values and Strings always carry a single repository id. IDL values carry a
                // single id or a list only when they are not formal arguments.
                tag |= 2;
            } else {
                if (!isFormalArgument) {
                    tag |= multiRepId ? 6 : 2;
                }
            }

            // Type information bits require a first id, and an id list requires a non-empty array;
            // otherwise MARSHAL is raised before the tag is written.
            if (((tag & 6) != 0) &&
                ((repIdFirst == null) ||
                 (multiRepId &&
                  ((repIdArray == null) ||
                   (repIdArray.length == 0))))) {
                throw new org.omg.CORBA.MARSHAL("Can't marshal type information for value",
                                                1,
                                                org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
            }

            // Checks that the tag stays within the range reserved for value tags, from 0x7fffff00
            // up to Integer.MAX_VALUE.
            if (!((tag >= 0x7fffff00)
                  && (tag <= Integer.MAX_VALUE))) {
                throw new org.omg.CORBA.MARSHAL("Error calculating value tag [" + tag + "]",
                                                1,
                                                org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
            }

            // The tag was written aligned, so offset() minus 4 is where it starts, and
            // indirections to this value target that spot.
            stream.write_long(tag);
            stream._valueObjectTable.put(value, new Integer(stream.offset() - 4));
            return true;
        }

        private void type_info() {
            if (stream._typeInfoTable == null) {
                stream._typeInfoTable = new UnGuardedHashtableOfInts();
            }

            // The two type-information bits choose between a single id, an id list or nothing.
            switch (tag & 6) {
                case 2:
                    repository_id();
                    break;
                case 6:
                    rep_ids();
                    break;
                default:
                    // no type info here.
                    break;
            }
        }

        private void state() {
            // An unchunked value writes its state straight after the header; a chunked one wraps
            // it in a size-prefixed chunk followed by an end tag.
            if (!isChunked) {
                // An un-chunked value has no value chunk delimiter tag
                octets();
            } else {
                value_data();
                end_tag();
            }
        }

        private void value_data() {
            value_block();
        }

        private void rep_ids() {
            // The list is cut at the declared id only when exactly one chunked level is open.
            writeSetOfStrings(repIdArray, stream._typeInfoTable, stream._depthCount == -1, repId);
        }

        private void repository_id() {
            // Single ids go through the string table, so a repeated id becomes an indirection.
            writeString(repIdFirst, stream._typeInfoTable);
        }

        private void value_block() {
            block_size_tag();
            octets();
        }

        private void null_tag() {
            stream.write_long(0);
        }

        private void indirection_tag() {
            stream.write_long(-1);
        }

        private void codebase_URL() {
            if ((tag & 1) != 0) {
                if (stream._codebaseURLTable == null) {
                    stream._codebaseURLTable = new UnGuardedHashtableOfInts(CODEBASETABLESIZE);
                }
                writeString(baseURL, stream._codebaseURLTable);
            }
        }

        private void block_size_tag() {
            // save this as the current block we are working on so when we hit the next
            // one we know what to go back and patch up
            stream._currentChunkState = stream.getState(
                    new State());

            // the chunk size will be inserted here later on...
            stream.write_long(0);
            // The chunk size is measured from the alignment origin set here, that is, from the
            // byte after the placeholder.
            stream.set_align(stream.offset());
        }

        private void end_tag() {
            // patch up this chunk before we start another
            end_block();
            // an end tag just says nesting down one level
            writeEndTag();
            // still inside a chunked value, so open another chunk
            if (stream._depthCount < 0) {
                block_size_tag();
            }
        }

        /**
         * The offset is relative to the position of the offset field itself, read after the -1
         * marker. Example: a value tag at 8 and a marker ending at 52 give -44.
         */
        private void indirection(int valueOffset) {
            stream.write_long(valueOffset - stream.offset());
        }

        /**
         * Writes the value's state through the matching mechanism: an unboxed String as a wstring;
         * a Java IDLEntity through its helper's write method; other Java values through the value
         * handler; boxed values through the factory; and IDL values by custom marshal or _write.
         */
        private void octets() {
            //use the ValueHandler to do rest of the work
            if (!isBoxed && isJavaString) {
                stream.write_wstring((String) value);
            } else if (isJavaType) {
                if (value instanceof IDLEntity) {

                    // special case for IDLEntity objects
                    Class valueClass = value.getClass();
                    try {
                        // The helper write method comes from the ORB and is invoked statically
                        // with (stream, value); any failure becomes MARSHAL naming the class's
                        // Helper.
                        Method method = ((ORB) stream._orb).get_write_method(valueClass);
                        if (stream._writeParams == null) {
                            stream._writeParams = new Object[]{stream, value};
                        } else {
                            stream._writeParams[1] = value;
                        }
                        method.invoke(null, stream._writeParams);
                    } catch (Exception ex) {
                        throw new org.omg.CORBA.MARSHAL("Error invoking write on class "
                                                        + valueClass.getName() + "Helper " + "[" + ex.getMessage() + "]");
                    }

                } else {
                    stream._valueHandler.writeValue(stream, value);
                }
            } else if (isBoxed) {
                factory.write_value(stream, value);
            } else {
                if (isCustom) {
                    ((CustomMarshal) value).marshal(stream);
                } else {
                    ((StreamableValue) value)._write(stream);
                }
            }
        }

        /**
         * Writes a string once and refers back to it afterwards. The stored offset includes
         * padding, so it names the length long that write_string emits.
         */
        private void writeString(String s, UnGuardedHashtableOfInts table) {
            int foundOffset = table.get(s);
            if (foundOffset != Integer.MIN_VALUE) {
                // if we already wrote this string out, just back pointer to it
                indirection_tag();
                indirection(foundOffset);
            } else {
                // otherwise write the string out and add it to the table
                int offset = stream.offset();
                table.put(s, offset + stream.calculatePadding(offset, 4));
                stream.write_string(s);
            }
        }

        /**
         * Writes an id list as a count and strings, or as an indirection when the same list was
         * written before. When truncatable, the list is cut just after repId. Example: ids [A, B,
         * C] with repId B give len 2, so A and B are written. If repId is absent, the loop ends
         * with the full length.
         */
        private void writeSetOfStrings(String[] array, UnGuardedHashtableOfInts table, boolean truncatable, String repId) {
            // if we already wrote out this array of strings then just back point to it.
            int foundOffset = table.get(array);
            if (foundOffset != Integer.MIN_VALUE) {
                indirection_tag();
                indirection(foundOffset);
            } else {
                // otherwise truncate the list if necessary and add the array to the table and write it
                // out
                int len = array.length;
                if (truncatable && (repId != null)) {
                    for (len = 0; len < array.length; len++) {
                        if (repId.equals(array[len])) {
                            len++;
                            break;
                        }
                    }
                }

                stream.write_long(len);
                if (len == array.length) {
                    // Only an untruncated list is recorded, at the offset of the count just
                    // written, so a later full list can point here.
                    table.put(array, stream.offset() - 4);
                }
                for (int i = 0; i < len; i++) {
                    String s = array[i];
                    writeString(s, table);
                }
            }
        }

        /**
         * Closes the open value chunk by writing its byte count into the placeholder, and returns
         * whether a chunk was open. Nothing happens outside chunked values or when no chunk is
         * open.
         */
        private boolean end_block() {
            if ((stream._depthCount < 0) && (stream._currentChunkState != null)) {
                // Size counts bytes from the origin set by block_size_tag, that is, the chunk body
                // without its placeholder.
                int size = stream.offset() - stream.align();
                State saved = stream._currentChunkState;
                stream._currentChunkState = null;
                stream.set_align(saved._align);
                if (size == 0) {
                    // An empty value chunk is encoded as an empty octet sequence with
                    // a length of zero.  This is the same as just backing up over
                    // the dummy value chunk tag and correcting the length
                    stream.setState(saved);
                    stream._length = stream.offset();
                } else {
                    // Remembers the current end, jumps back to the placeholder, writes the size
                    // and returns.
                    stream.getState(stream._mark);
                    stream.setState(saved);
                    stream.write_long(size);
                    stream.setState(stream._mark);
                }

                return true;
            }
            return false;
        }

        /**
         * Writes an end tag holding the current negative depth, then raises the depth by one. An
         * end tag that directly follows the previous one overwrites it. Example: at depth -2 the
         * tag -2 is written and the depth becomes -1; an immediate second end tag replaces it with
         * -1, so one tag closes both levels.
         */
        private void writeEndTag() {
            int position = stream.offset();

            if (position == stream._endEndTag) {
                stream.offset(stream._beginEndTag);
            } else {
                stream._beginEndTag = position;
            }

            // When the long depth count lies below the int range, a zero and the count offset by
            // Integer.MIN_VALUE are written instead.
            if (stream._depthCount < Integer.MIN_VALUE) {
                stream.write_long(0);
                stream.write_long((int) (stream._depthCount - Integer.MIN_VALUE));
            } else {
                stream.write_long((int) stream._depthCount);
            }

            // depth counts up with successive end tags
            stream._depthCount++;
            // Records the end of this tag both as the stream length and as the point that the next
            // end tag compares against.
            stream._length = stream._endEndTag = stream.offset();
        }
    }

    /**
     * Creates a writer for each value; value tables and chunk depth stay on the stream between
     * values.
     */
    private final void
    writeValueType(Serializable value, String repId, Class valueClass, BoxedValueHelper factory) {

        ValueTypeWriter writer = new ValueTypeWriter(this);
        writer.init(value, repId, valueClass, factory);
        writer.value();
    }


    /**
     * Starts with one chunk, at offset 0 with the alignment origin 0.
     */
    public CDROutputStream(com.mivotro.vbroker.CORBA.ORB orb) {
        setup(orb);
        _list = new GiopBufferList();
        _list.head = _list.tail = _current = _bufferManager.getChunk();
        _offsetInChunk = 0;
        _currentAlign = 1;
        _alignOffset = _lengthToCurrent - _align;
    }

    /**
     * This form always throws INTERNAL.
     */
    CDROutputStream(com.mivotro.vbroker.CORBA.ORB orb, byte[] data) {
        throw new INTERNAL();
    }

    /**
     * Shares an existing chunk list, raising its reference count so destroy on either stream
     * leaves the chunks alone while the other holds them. Positioning starts at the head, with
     * length and byte order given by the caller.
     */
    CDROutputStream(com.mivotro.vbroker.CORBA.ORB orb, GiopBufferList list, int
                                                                            length, boolean byteOrder, short version, StreamConfig config) {
        setup(orb);
        _list = list;
        _list.refCount++;
        _current = _list.head;
        _length = length;
        _byteOrder = byteOrder;
        _version = version;
        setStreamConfig(config);
        _currentAlign = 1;
        _alignOffset = _lengthToCurrent - _align;
    }

    public int dataOffset() {
        return _dataOffset;
    }

    public void dataOffset(int d) {
        _dataOffset = d;
    }

    /**
     * Seeks to length() and cuts the chunk there at that point, so the reader sees where the data
     * stops, then returns to the saved position. The new input stream shares this stream's chunk
     * list, length, byte order, version and configuration.
     */
    public InputStream create_input_stream() {
        _have_inputstream = true;

        int saveoffset = offset();
        offset(length());
        _current.dataEndOffset = _offsetInChunk;
        offset(saveoffset);

        CDRInputStream in = new CDRInputStream(_orb, _list,
                                               length(),
                                               _byteOrder,
                                               _version,
                                               _config);

        // When any-sequence typecode tracking has been used here, the input stream's own
        // setupAnySeq is called too.
        if (_anyOptTypeCodes != null)
            in.setupAnySeq();

        return in;
    }

    /**
     * Each primitive writer inlines align(): pad, set _currentAlign, switch chunks if the value
     * does not fit, then store bytes. For a single octet the padding is always zero, so only the
     * chunk check matters.
     */
    public final void write_octet(byte value) {
        //fast path
        if (1 > _currentAlign) {
            if (_noBackCompatPadding) {
                int left = _offsetInChunk & (1 - 1);
                if (left > 0)
                    _offsetInChunk += (1 - left);
            } else {
                int left = (_alignOffset + _offsetInChunk) % 1;
                if (left > 0)
                    _offsetInChunk += (1 - left);
            }
        }
        _currentAlign = 1;

        // The chunk is cut at the write position when too little room is left, and the value
        // starts at index 0 of the next chunk, so no primitive is split across chunks.
        if (_offsetInChunk + 1 > _current.dataEndOffset) {
            if (_offsetInChunk < _current.dataEndOffset) {
                _current.dataEndOffset = _offsetInChunk;
                _offsetInChunk = 0;
            } else {
                _offsetInChunk -= _current.dataEndOffset;
            }
            if (_current.next == null) {
                _list.tail = _current.next =
                        _bufferManager.getChunk();
            }
            _lengthToCurrent += _current.dataEndOffset;
            _current = _current.next;
            _alignOffset = _lengthToCurrent - _align;
        }
        _current.data[_offsetInChunk++] = (byte) value;
    }

    public final void write_short(short value) {
        //fast path
        if (2 > _currentAlign) {
            if (_noBackCompatPadding) {
                int left = _offsetInChunk & (2 - 1);
                if (left > 0)
                    _offsetInChunk += (2 - left);
            } else {
                int left = (_alignOffset + _offsetInChunk) % 2;
                if (left > 0)
                    _offsetInChunk += (2 - left);
            }
        }
        _currentAlign = 2;

        if (_offsetInChunk + 2 > _current.dataEndOffset) {
            if (_offsetInChunk < _current.dataEndOffset) {
                _current.dataEndOffset = _offsetInChunk;
                _offsetInChunk = 0;
            } else {
                _offsetInChunk -= _current.dataEndOffset;
            }
            if (_current.next == null) {
                _list.tail = _current.next =
                        _bufferManager.getChunk();
            }
            _lengthToCurrent += _current.dataEndOffset;
            _current = _current.next;
            _alignOffset = _lengthToCurrent - _align;
        }
        // Byte order decides whether the high byte goes first.
        if (!_byteOrder) {
            _current.data[_offsetInChunk++] = (byte) (value >>> 8);
            _current.data[_offsetInChunk++] = (byte) (value);
        } else {
            _current.data[_offsetInChunk++] = (byte) (value);
            _current.data[_offsetInChunk++] = (byte) (value >>> 8);
        }
    }

    /**
     * Stores a long into the given array at the given index in the stream's byte order, without
     * padding and without moving the stream position.
     */
    protected void write_long(byte[] data, int offset, int value) {
        if (!_byteOrder) {
            data[offset] = (byte) (value >>> 24);
            data[offset + 1] = (byte) (value >>> 16);
            data[offset + 2] = (byte) (value >>> 8);
            data[offset + 3] = (byte) (value);
        } else {
            data[offset] = (byte) (value);
            data[offset + 1] = (byte) (value >>> 8);
            data[offset + 2] = (byte) (value >>> 16);
            data[offset + 3] = (byte) (value >>> 24);
        }
    }

    /**
     * Pads to 4 from the alignment origin, switches chunks if four bytes do not fit, then stores
     * the int. Example: _offsetInChunk 6 with mask padding becomes 8 before the bytes are written.
     */
    public final void write_long(int value) {
        //fast path
        if (4 > _currentAlign) {
            if (_noBackCompatPadding) {
                int left = _offsetInChunk & (4 - 1);
                if (left > 0)
                    _offsetInChunk += (4 - left);
            } else {
                int left = (_alignOffset + _offsetInChunk) % 4;
                if (left > 0)
                    _offsetInChunk += (4 - left);
            }
        }
        _currentAlign = 4;

        if (_offsetInChunk + 4 > _current.dataEndOffset) {
            if (_offsetInChunk < _current.dataEndOffset) {
                _current.dataEndOffset = _offsetInChunk;
                _offsetInChunk = 0;
            } else {
                _offsetInChunk -= _current.dataEndOffset;
            }
            if (_current.next == null) {
                _list.tail = _current.next =
                        _bufferManager.getChunk();
            }
            _lengthToCurrent += _current.dataEndOffset;
            _current = _current.next;
            _alignOffset = _lengthToCurrent - _align;
        }
        if (!_byteOrder) {
            _current.data[_offsetInChunk++] = (byte) (value >>> 24);
            _current.data[_offsetInChunk++] = (byte) (value >>> 16);
            _current.data[_offsetInChunk++] = (byte) (value >>> 8);
            _current.data[_offsetInChunk++] = (byte) (value);
        } else {
            _current.data[_offsetInChunk++] = (byte) (value);
            _current.data[_offsetInChunk++] = (byte) (value >>> 8);
            _current.data[_offsetInChunk++] = (byte) (value >>> 16);
            _current.data[_offsetInChunk++] = (byte) (value >>> 24);
        }
    }

    /**
     * Same scheme with 8-byte alignment and eight bytes per value.
     */
    public final void write_longlong(long value) {
        //fast path
        if (8 > _currentAlign) {
            if (_noBackCompatPadding) {
                int left = _offsetInChunk & (8 - 1);
                if (left > 0)
                    _offsetInChunk += (8 - left);
            } else {
                int left = (_alignOffset + _offsetInChunk) % 8;
                if (left > 0)
                    _offsetInChunk += (8 - left);
            }
        }
        _currentAlign = 8;

        if (_offsetInChunk + 8 > _current.dataEndOffset) {
            if (_offsetInChunk < _current.dataEndOffset) {
                _current.dataEndOffset = _offsetInChunk;
                _offsetInChunk = 0;
            } else {
                _offsetInChunk -= _current.dataEndOffset;
            }
            if (_current.next == null) {
                _list.tail = _current.next =
                        _bufferManager.getChunk();
            }
            _lengthToCurrent += _current.dataEndOffset;
            _current = _current.next;
            _alignOffset = _lengthToCurrent - _align;
        }
        if (!_byteOrder) {
            _current.data[_offsetInChunk++] = (byte) (value >>> 56);
            _current.data[_offsetInChunk++] = (byte) (value >>> 48);
            _current.data[_offsetInChunk++] = (byte) (value >>> 40);
            _current.data[_offsetInChunk++] = (byte) (value >>> 32);
            _current.data[_offsetInChunk++] = (byte) (value >>> 24);
            _current.data[_offsetInChunk++] = (byte) (value >>> 16);
            _current.data[_offsetInChunk++] = (byte) (value >>> 8);
            _current.data[_offsetInChunk++] = (byte) (value);
        } else {
            _current.data[_offsetInChunk++] = (byte) (value);
            _current.data[_offsetInChunk++] = (byte) (value >>> 8);
            _current.data[_offsetInChunk++] = (byte) (value >>> 16);
            _current.data[_offsetInChunk++] = (byte) (value >>> 24);
            _current.data[_offsetInChunk++] = (byte) (value >>> 32);
            _current.data[_offsetInChunk++] = (byte) (value >>> 40);
            _current.data[_offsetInChunk++] = (byte) (value >>> 48);
            _current.data[_offsetInChunk++] = (byte) (value >>> 56);
        }
    }

    public void write_objref(org.omg.CORBA.Object value) {
        write_Object(value);
    }

    /**
     * A null reference is written as NULL_IOR. Local objects are refused with MARSHAL because they
     * have no IOR. Any other reference is written as the IOR its ORB delegate reports.
     */
    public void write_Object(org.omg.CORBA.Object o) {
        IOR ior;
        if (o == null) {
            ior = NULL_IOR;
        } else {
            if (o instanceof LocalObject ||
                o instanceof LocalInterface) {
                throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!",
                                                1330446340,
                                                org.omg.CORBA.CompletionStatus.COMPLETED_NO);
            }

            ior = ((ORB) _orb).getDelegate(o).ior(o);
        }
        IORHelper.write(this, ior);
    }

    /**
     * Forgets every value, repository id and codebase written so far and returns to depth 0 with
     * no open chunk, so the next value cannot indirect to earlier data.
     */
    public void reset_value_tables() {
        _valueObjectTable = null;
        _typeInfoTable = null;
        _codebaseURLTable = null;

        _currentChunkState = null;
        _depthCount = 0;

        _endEndTag = _beginEndTag = 0;
    }


    public void write_Value(java.io.Serializable value) {
        write_value(value);
    }

    /**
     * IDLEntity values are written with an empty repository id; other values pass null so the
     * value handler derives the id.
     */
    public void write_value(java.io.Serializable value) {
        if (value instanceof IDLEntity) {
            // if the caller doesn't specify a repid or class for an IDL type we just send
            // along an empty rep id.
            writeValueType(value, "", null, null);
        } else {
            // RMI/IIOP sends along a null repid or class name; we let the value handler compute
            // the repid
            writeValueType(value, null, null, null);
        }
    }

    public void write_value(java.io.Serializable value, String repId) {
        writeValueType(value, repId, null, null);
    }

    public void write_value(java.io.Serializable value, Class valueClass) {
        writeValueType(value, null, valueClass, null);
    }

    /**
     * The factory's id serves as the repository id, and the factory itself writes the boxed state.
     */
    public void write_value(java.io.Serializable value, org.omg.CORBA.portable.BoxedValueHelper
                                                                factory) {

        writeValueType(value, factory.get_id(), null, factory);
    }


    /**
     * Writes a boolean discriminator, true for an object reference and false for a value, followed
     * by the reference or the value. A null argument goes down the value path, where it becomes a
     * null tag. Servants are refused. Failures while writing a value are rethrown as BAD_PARAM.
     */
    public void write_abstract_interface(java.lang.Object obj) {

        if (obj instanceof Servant)
            throw new org.omg.CORBA.BAD_PARAM("Parameter cannot be of type Servant");
        else if (obj instanceof org.omg.CORBA.Object) {
            write_boolean(true); // true for objref
            write_Object((org.omg.CORBA.Object) obj);
        } else if (obj == null || obj instanceof java.io.Serializable) {
            try {
                write_boolean(false); // false for valuetypes
                write_value((java.io.Serializable) obj, "");
            } catch (Throwable throwable) {
                throw new org.omg.CORBA.BAD_PARAM("Cannot write instance of " + obj.getClass
                        ().getName() + " to stream [Reason:" + throwable.getMessage() + "]");
            }
        } else {
            throw new org.omg.CORBA.BAD_PARAM("Cannot write instance of " + obj.getClass().getName
                    () + " to stream [Reason: the class is not serializable]");
        }
    }


    /**
     * Kind 33 is refused before anything is written, so no partial typecode reaches the stream.
     */
    public void write_TypeCode(TypeCode typecode) {
        // 33 is the local interface kind
        if (typecode.kind().value() == 33) {
            throw new org.omg.CORBA.MARSHAL(
                    "Cannot marshal data of type local interface",
                    1330446340,
                    org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
        writeTypeCode(typecode);
    }


    /**
     * Writes the any's typecode, which may become an indirection, followed by its value.
     */
    public void write_any(Any value) {
        if (value == null) {
            throw new org.omg.CORBA.BAD_PARAM("Null parameter: any");
        }
        write_TypeCode(value.type());
        value.write_value(this);
    }

    /**
     * The principal's name is written as a long count followed by that many octets.
     */
    public void write_Principal(Principal value) {
        if (value == null)
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        byte[] data = value.name();
        write_long(data.length);
        write_octet_array(data, 0, data.length);
    }

    /**
     * Booleans are written as the octet 1 or 0.
     */
    public void write_boolean(boolean value) {
        //fast path
        if (1 > _currentAlign) {
            if (_noBackCompatPadding) {
                int left = _offsetInChunk & (1 - 1);
                if (left > 0)
                    _offsetInChunk += (1 - left);
            } else {
                int left = (_alignOffset + _offsetInChunk) % 1;
                if (left > 0)
                    _offsetInChunk += (1 - left);
            }
        }
        _currentAlign = 1;

        if (_offsetInChunk + 1 > _current.dataEndOffset) {
            if (_offsetInChunk < _current.dataEndOffset) {
                _current.dataEndOffset = _offsetInChunk;
                _offsetInChunk = 0;
            } else {
                _offsetInChunk -= _current.dataEndOffset;
            }
            if (_current.next == null) {
                _list.tail = _current.next =
                        _bufferManager.getChunk();
            }
            _lengthToCurrent += _current.dataEndOffset;
            _current = _current.next;
            _alignOffset = _lengthToCurrent - _align;
        }
        _current.data[_offsetInChunk++] = ((value) ? (byte) 1 : (byte) 0);
    }

    /**
     * Characters above 0xff do not fit one octet and raise DATA_CONVERSION before any byte is
     * written.
     */
    public void write_char(char value) {
        if (value > 0xff)
            throw new org.omg.CORBA.DATA_CONVERSION(
                    "char of value " + (int) value + " is not an 8-bit entity",
                    1330446337,
                    org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        //fast path
        if (1 > _currentAlign) {
            if (_noBackCompatPadding) {
                int left = _offsetInChunk & (1 - 1);
                if (left > 0)
                    _offsetInChunk += (1 - left);
            } else {
                int left = (_alignOffset + _offsetInChunk) % 1;
                if (left > 0)
                    _offsetInChunk += (1 - left);
            }
        }
        _currentAlign = 1;

        if (_offsetInChunk + 1 > _current.dataEndOffset) {
            if (_offsetInChunk < _current.dataEndOffset) {
                _current.dataEndOffset = _offsetInChunk;
                _offsetInChunk = 0;
            } else {
                _offsetInChunk -= _current.dataEndOffset;
            }
            if (_current.next == null) {
                _list.tail = _current.next =
                        _bufferManager.getChunk();
            }
            _lengthToCurrent += _current.dataEndOffset;
            _current = _current.next;
            _alignOffset = _lengthToCurrent - _align;
        }
        _current.data[_offsetInChunk++] = (byte) value;
    }

    /**
     * Writes one wide character, refusing surrogate halves and byte-order-mark characters.
     */
    public void write_wchar(char value) {

        // Under version 1.2 the wide-character code set must be configured: 0 means it is not,
        // 65801 is the only accepted value, and any other value raises BAD_PARAM.
        if (_version == CDROutputStream.VERSION_1_2) {
            switch (streamConfig().getTCSW()) {
                case 0:
                    throw new BAD_PARAM("wstring charset not configured.",
                                        1330446359, CompletionStatus.COMPLETED_NO);
                case 65801:
                    break;
                default:
                    throw new BAD_PARAM("Unsupported wstring charset " + streamConfig().getTCSW(),
                                        1330446359, CompletionStatus.COMPLETED_NO);
            }
        }

        if (value >= 0xD800 && value <= 0xDFFF) {
            throw new DATA_CONVERSION("Cannot encode Unicode character " + value + " as UTF-16 value.",
                                      1330446337,
                                      CompletionStatus.COMPLETED_NO);
        }

        if (value == 0xFEFF || value == 0xFFFE) {
            throw new DATA_CONVERSION("Cannot encode Unicode character " + value +
                    " as UTF-16 value (Reserved for BOM encoding).",
                                      1330446337,
                                      CompletionStatus.COMPLETED_NO);
        }

        // With version 1.2 and capability bit 2, the character goes out as an octet count of 2
        // followed by its big-endian bytes; otherwise it is a short in the stream's byte order.
        if (this._version == CDROutputStream.VERSION_1_2 &&
            streamConfig().getCapabilities().isEnabled(2)) {
            write_octet((byte) 2); // octet count of the encoded wchar
            write_octet((byte) (value >>> 8));
            write_octet((byte) value);
        } else {
            write_short((short) value);
        }
    }

    public void write_ushort(short value) {
        write_short(value);
    }

    public void write_ulong(int value) {
        write_long(value);
    }

    public void write_ulonglong(long value) {
        write_longlong(value);
    }

    public void write_float(float value) {
        write_long(Float.floatToIntBits(value));
    }

    public void write_double(double value) {
        write_longlong(Double.doubleToLongBits(value));
    }

    /**
     * A null string becomes a zero length when the configuration allows it, and BAD_PARAM
     * otherwise.
     */
    public void write_string(String value) {
        if (value == null) {
            if (streamConfig().enableNullString()) {
                write_long(0);
                return;
            } else {
                throw new BAD_PARAM();
            }
        }

        int strlen = 0;
        byte[] bytes = null;
        // Under the UTF-8 code set the length counts encoded bytes; otherwise it counts
        // characters, each of which must fit one octet.
        int wCs = streamConfig().getTCSC();
        // 83951617 is the UTF-8 code set id
        if (wCs == 83951617) {
            try {
                bytes = value.getBytes("UTF8");
            } catch (Exception e) {

                e.printStackTrace();
            }
            strlen = bytes.length;
        } else {
            strlen = value.length();
        }

        int srcstart = 0, pos = 0, copylen = 0;

        // The length includes the terminating octet. Example: "abc" is written as 4 followed by a,
        // b, c and 0.
        write_long(strlen + 1); // write a length of input + 1 for null-terminating byte

        //fast path
        if (1 > _currentAlign) {
            if (_noBackCompatPadding) {
                int left = _offsetInChunk & (1 - 1);
                if (left > 0)
                    _offsetInChunk += (1 - left);
            } else {
                int left = (_alignOffset + _offsetInChunk) % 1;
                if (left > 0)
                    _offsetInChunk += (1 - left);
            }
        }
        _currentAlign = 1;

        int remaining = strlen * 1;
        while (remaining > 0) {
            // if we don't have room for at least one element in this chunk
            // set the end of this chunk and move on to the next one
            if (_offsetInChunk + 1 > _current.dataEndOffset) {
                if (_offsetInChunk < _current.dataEndOffset) {
                    _current.dataEndOffset = _offsetInChunk;
                    _offsetInChunk = 0;
                } else {
                    _offsetInChunk -= _current.dataEndOffset;
                }

                if (_current.next == null) {
                    _list.tail = _current.next =
                            _bufferManager.getChunk();
                }

                _lengthToCurrent += _current.dataEndOffset;
                _current = _current.next;
                _alignOffset = _lengthToCurrent - _align;
            }

            // get the number of bytes that will fit into this chunk
            copylen = _current.dataEndOffset - _offsetInChunk;

            pos = copylen % 1;

            if (pos > 0)
                copylen -= pos;

            // if all the remaining data fits into this chunk, adjust to only take what remains
            if (remaining <= copylen)
                copylen = remaining;


            // The UTF-8 bytes are written in one call, which handles its own chunk switching, and
            // the loop ends there. Example: a two-byte character gives length 3.
            if (wCs == 83951617) {
                write_octet_array(bytes, 0, strlen);
                break;
            }
            pos = srcstart;
            for (int i = copylen; i > 0; i -= (1)) {

                char wd = (char) value.charAt(pos);

                // Embedded NUL characters are refused because the terminating zero marks the end
                // of the string.
                if (wd == 0) {
                    throw new org.omg.CORBA.BAD_PARAM("Null values are not allowed in String !");
                }

                //Checking for OutOfCharRange here.
                if (wd > 0xff) {
                    throw new org.omg.CORBA.DATA_CONVERSION(
                            "char of value " + (int) wd +
                            " is not an 8-bit entity",
                            1330446337,
                            org.omg.CORBA.CompletionStatus.COMPLETED_NO);
                }

                _current.data[_offsetInChunk++] = (byte) wd;

                pos++;
            }

            // move the source start up by the number of characters written
            srcstart += (copylen / 1);

            // decrement the remaining by how much we wrote
            remaining -= copylen;
        }

        // finally write null-terminating character
        write_octet((byte) 0);
    }

    public void write_Context(Context ctx, ContextList contexts) {
        ((ContextImpl) ctx).write(this, contexts);
    }

    /**
     * Writes a wide string after the same null and code-set checks as write_wchar.
     */
    public void write_wstring(String value) {
        if (value == null) {
            if (streamConfig().enableNullString()) {
                write_long(0);
                return;
            } else {
                throw new BAD_PARAM();
            }
        }

        if (_version == VERSION_1_0) {
        }

        if (_version == CDROutputStream.VERSION_1_2) {
            switch (streamConfig().getTCSW()) {
                case 0:
                    throw new BAD_PARAM("wstring charset not configured.",
                                        1330446359, CompletionStatus.COMPLETED_NO);
                case 65801:
                    break;
                default:
                    throw new BAD_PARAM("Unsupported wstring charset " + streamConfig().getTCSW(),
                                        1330446359, CompletionStatus.COMPLETED_NO);
            }

        }

        int strlen = value.length();
        int srcstart = 0, pos = 0, copylen = 0;

        boolean saved_isByteOrder = _byteOrder;
        boolean isByteOrder = false;
        // With version 1.2 and capability bit 2, the length counts bytes, no terminator follows,
        // and the text is big-endian whatever _byteOrder is. Otherwise the length counts
        // characters plus a terminator in the stream's byte order. Example: "hi" gives 4 then 00
        // 68 00 69, or 3 then both characters and a zero wchar.
        boolean useUTF16 = (this._version == CDROutputStream.VERSION_1_2 &&
                streamConfig().getCapabilities().isEnabled(2));
        if (useUTF16) {
            write_long(strlen * 2); // write the length of that many 2-byte elements
            _byteOrder = false;
            isByteOrder = false; // use network (big) endian
        } else {
            isByteOrder = _byteOrder;
            write_long(strlen + 1); // write a length of input bytes  + 1 (for null 2-byte element)
        }

        //fast path
        if (2 > _currentAlign) {
            if (_noBackCompatPadding) {
                int left = _offsetInChunk & (2 - 1);
                if (left > 0)
                    _offsetInChunk += (2 - left);
            } else {
                int left = (_alignOffset + _offsetInChunk) % 2;
                if (left > 0)
                    _offsetInChunk += (2 - left);
            }
        }
        _currentAlign = 2;

        // Remaining counts bytes, two per character; copylen is rounded down to even so a
        // character never straddles chunks.
        int remaining = strlen * 2;
        char wd;
        while (remaining > 0) {
            // if we don't have room for at least one element in this chunk
            // set the end of this chunk and move on to the next one
            if (_offsetInChunk + 2 > _current.dataEndOffset) {
                if (_offsetInChunk < _current.dataEndOffset) {
                    _current.dataEndOffset = _offsetInChunk;
                    _offsetInChunk = 0;
                } else {
                    _offsetInChunk -= _current.dataEndOffset;
                }

                if (_current.next == null) {
                    _list.tail = _current.next =
                            _bufferManager.getChunk();
                }

                _lengthToCurrent += _current.dataEndOffset;
                _current = _current.next;
                _alignOffset = _lengthToCurrent - _align;
            }

            // get the number of bytes that will fit into this chunk
            copylen = _current.dataEndOffset - _offsetInChunk;

            pos = copylen % 2;

            if (pos > 0)
                copylen -= pos;

            // if all the remaining data fits into this chunk, adjust to only take what remains
            if (remaining <= copylen)
                copylen = remaining;


            pos = srcstart;
            for (int i = copylen; i > 0; i -= (2)) {

                // In UTF-16 mode, a surrogate is accepted only as part of a high-low pair; a lone
                // half raises DATA_CONVERSION.
                wd = (char) value.charAt(pos);

                // CHECK for valid UTF-16 values
                if (useUTF16 && (wd >= 0xD800 && wd <= 0xDFFF)
                    && !(Character.isHighSurrogate(wd) && pos + 1 < strlen
                         && Character.isLowSurrogate(value.charAt(pos + 1)))
                    && !(Character.isLowSurrogate(wd) && pos > 0
                         && Character.isHighSurrogate(value.charAt(pos - 1)))) {
                    throw new DATA_CONVERSION("Cannot encode Unicode character " +
                            value.charAt(pos) + " as UTF-16 value.", 1330446337,
                            CompletionStatus.COMPLETED_NO);
                }

                if (!isByteOrder) {
                    _current.data[_offsetInChunk++] =
                            (byte) (wd >>> 8);
                    _current.data[_offsetInChunk++] =
                            (byte) wd;
                } else {
                    _current.data[_offsetInChunk++] =
                            (byte) wd;
                    _current.data[_offsetInChunk++] =
                            (byte) (wd >>> 8);
                }
                pos++;
            }
            remaining -= copylen;
            srcstart += (copylen / 2);
        }

        // The UTF-16 path restores the byte order it forced to big-endian; the other path writes
        // its terminating zero character.
        if (useUTF16) {
            _byteOrder = saved_isByteOrder;
        } else {
            write_wchar('\0'); // write the null-terminating 2-byte element
        }
    }

    /**
     * A null array, or one too short for offset plus length, raises BAD_PARAM; a length below 1
     * writes nothing. Otherwise the bytes are copied chunk by chunk with arraycopy, switching
     * chunks whenever the current one fills.
     */
    public void write_octet_array(byte[] data, int offset, int length) {
        if (data != null && data.length - offset >= length) {
            if (length < 1) return;

            //fast path
            if (1 > _currentAlign) {
                if (_noBackCompatPadding) {
                    int left = _offsetInChunk & (1 - 1);
                    if (left > 0)
                        _offsetInChunk += (1 - left);
                } else {
                    int left = (_alignOffset + _offsetInChunk) % 1;
                    if (left > 0)
                        _offsetInChunk += (1 - left);
                }
            }
            _currentAlign = 1;

            int copylen = 0, pos = 0, srcstart = offset;
            int remaining = length * 1;
            while (remaining > 0) {
                // if we don't have room for at least one element in this chunk
                // set the end of this chunk and move on to the next one
                if (_offsetInChunk + 1 > _current.dataEndOffset) {
                    if (_offsetInChunk < _current.dataEndOffset) {
                        _current.dataEndOffset = _offsetInChunk;
                        _offsetInChunk = 0;
                    } else {
                        _offsetInChunk -= _current.dataEndOffset;
                    }

                    if (_current.next == null) {
                        _list.tail = _current.next =
                                _bufferManager.getChunk();
                    }

                    _lengthToCurrent += _current.dataEndOffset;
                    _current = _current.next;
                    _alignOffset = _lengthToCurrent - _align;
                }

                // get the number of bytes that will fit into this chunk
                copylen = _current.dataEndOffset - _offsetInChunk;

                pos = copylen % 1;

                if (pos > 0)
                    copylen -= pos;

                // if all the remaining data fits into this chunk, adjust to only take what remains
                if (remaining <= copylen)
                    copylen = remaining;

                // copy only what will fit
                System.arraycopy(data, srcstart, _current.data, _offsetInChunk, copylen);


                // move the source start up by how much we copied
                srcstart += copylen;

                // move the offset by how much we copied only
                _offsetInChunk += copylen;

                // decrement the remaining by how much we copied
                remaining -= copylen;
            }
        } else {
            throw new BAD_PARAM();
        }
    }

    /**
     * Booleans become 1 or 0 octets, copied chunk by chunk after the same argument checks as octet
     * arrays.
     */
    public void write_boolean_array(boolean[] data, int offset, int length) {
        if (data != null && data.length - offset >= length) {
            if (length < 1) return;

            //fast path
            if (1 > _currentAlign) {
                if (_noBackCompatPadding) {
                    int left = _offsetInChunk & (1 - 1);
                    if (left > 0)
                        _offsetInChunk += (1 - left);
                } else {
                    int left = (_alignOffset + _offsetInChunk) % 1;
                    if (left > 0)
                        _offsetInChunk += (1 - left);
                }
            }
            _currentAlign = 1;

            int copylen = 0, pos = 0, srcstart = offset;
            int remaining = length * 1;
            while (remaining > 0) {
                // if we don't have room for at least one element in this chunk
                // set the end of this chunk and move on to the next one
                if (_offsetInChunk + 1 > _current.dataEndOffset) {
                    if (_offsetInChunk < _current.dataEndOffset) {
                        _current.dataEndOffset = _offsetInChunk;
                        _offsetInChunk = 0;
                    } else {
                        _offsetInChunk -= _current.dataEndOffset;
                    }

                    if (_current.next == null) {
                        _list.tail = _current.next =
                                _bufferManager.getChunk();
                    }

                    _lengthToCurrent += _current.dataEndOffset;
                    _current = _current.next;
                    _alignOffset = _lengthToCurrent - _align;
                }

                // get the number of bytes that will fit into this chunk
                copylen = _current.dataEndOffset - _offsetInChunk;

                pos = copylen % 1;

                if (pos > 0)
                    copylen -= pos;

                // if all the remaining data fits into this chunk, adjust to only take what remains
                if (remaining <= copylen)
                    copylen = remaining;


                pos = srcstart;
                for (int i = copylen; i > 0; i -= (1)) {

                    _current.data[_offsetInChunk++] =
                            ((data[pos]) ? (byte) 1 : (byte) 0);

                    pos++;
                }

                // move the source start up by the number of elements written
                srcstart += (copylen / 1);

                // decrement the remaining by how much we wrote
                remaining -= copylen;
            }
        } else {
            throw new BAD_PARAM();
        }
    }

    /**
     * Each character must fit one octet; a wider one raises DATA_CONVERSION, and characters before
     * it in the array have already been written.
     */
    public void write_char_array(char[] data, int offset, int length) {
        if (data != null && data.length - offset >= length) {
            if (length < 1) return;

            //fast path
            if (1 > _currentAlign) {
                if (_noBackCompatPadding) {
                    int left = _offsetInChunk & (1 - 1);
                    if (left > 0)
                        _offsetInChunk += (1 - left);
                } else {
                    int left = (_alignOffset + _offsetInChunk) % 1;
                    if (left > 0)
                        _offsetInChunk += (1 - left);
                }
            }
            _currentAlign = 1;

            int copylen = 0, pos = 0, srcstart = offset;
            int remaining = length * 1;
            while (remaining > 0) {
                // if we don't have room for at least one element in this chunk
                // set the end of this chunk and move on to the next one
                if (_offsetInChunk + 1 > _current.dataEndOffset) {
                    if (_offsetInChunk < _current.dataEndOffset) {
                        _current.dataEndOffset = _offsetInChunk;
                        _offsetInChunk = 0;
                    } else {
                        _offsetInChunk -= _current.dataEndOffset;
                    }

                    if (_current.next == null) {
                        _list.tail = _current.next =
                                _bufferManager.getChunk();
                    }

                    _lengthToCurrent += _current.dataEndOffset;
                    _current = _current.next;
                    _alignOffset = _lengthToCurrent - _align;
                }

                // get the number of bytes that will fit into this chunk
                copylen = _current.dataEndOffset - _offsetInChunk;

                pos = copylen % 1;

                if (pos > 0)
                    copylen -= pos;

                // if all the remaining data fits into this chunk, adjust to only take what remains
                if (remaining <= copylen)
                    copylen = remaining;


                pos = srcstart;
                for (int i = copylen; i > 0; i -= (1)) {

                    char wd = data[pos];
                    if (wd > 0xff) {
                        throw new org.omg.CORBA.DATA_CONVERSION(
                                "char " + wd + " is not an 8-bit character",
                                1330446337,
                                org.omg.CORBA.CompletionStatus.COMPLETED_NO);
                    }
                    _current.data[_offsetInChunk++] =
                            (byte) wd;

                    pos++;
                }

                // move the source start up by the number of elements written
                srcstart += (copylen / 1);

                // decrement the remaining by how much we wrote
                remaining -= copylen;
            }
        } else {
            throw new BAD_PARAM();
        }
    }

    /**
     * Each element goes through write_wchar, so every character gets the code-set checks and its
     * own layout; there is no null or bounds check before the loop.
     */
    public void write_wchar_array(char[] data, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            write_wchar(data[i]);
        }
    }

    /**
     * Copies shorts chunk by chunk. copylen is rounded down to whole elements, so an element never
     * splits across chunks; when fewer than two bytes are left, the chunk is cut and the next one
     * used.
     */
    public void write_short_array(short[] data, int offset, int length) {
        if (data != null && data.length - offset >= length) {
            if (length < 1) return;

            //fast path
            if (2 > _currentAlign) {
                if (_noBackCompatPadding) {
                    int left = _offsetInChunk & (2 - 1);
                    if (left > 0)
                        _offsetInChunk += (2 - left);
                } else {
                    int left = (_alignOffset + _offsetInChunk) % 2;
                    if (left > 0)
                        _offsetInChunk += (2 - left);
                }
            }
            _currentAlign = 2;

            int copylen = 0, pos = 0, srcstart = offset;
            int remaining = length * 2;
            while (remaining > 0) {
                // if we don't have room for at least one element in this chunk
                // set the end of this chunk and move on to the next one
                if (_offsetInChunk + 2 > _current.dataEndOffset) {
                    if (_offsetInChunk < _current.dataEndOffset) {
                        _current.dataEndOffset = _offsetInChunk;
                        _offsetInChunk = 0;
                    } else {
                        _offsetInChunk -= _current.dataEndOffset;
                    }

                    if (_current.next == null) {
                        _list.tail = _current.next =
                                _bufferManager.getChunk();
                    }

                    _lengthToCurrent += _current.dataEndOffset;
                    _current = _current.next;
                    _alignOffset = _lengthToCurrent - _align;
                }

                // get the number of bytes that will fit into this chunk
                copylen = _current.dataEndOffset - _offsetInChunk;

                // Example of the rounding for 4-byte elements: 10 free bytes round down to 8, two
                // elements are written, and the 2 leftover bytes are cut off on the next pass.
                pos = copylen % 2;

                if (pos > 0)
                    copylen -= pos;

                // if all the remaining data fits into this chunk, adjust to only take what remains
                if (remaining <= copylen)
                    copylen = remaining;


                pos = srcstart;
                for (int i = copylen; i > 0; i -= (2)) {

                    short value = data[pos];
                    if (!_byteOrder) {
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 8);
                        _current.data[_offsetInChunk++] =
                                (byte) (value);
                    } else {
                        _current.data[_offsetInChunk++] =
                                (byte) (value);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 8);
                    }
                    pos++;
                }

                // move the source start up by the number of elements written
                srcstart += (copylen / 2);

                // decrement the remaining by how much we wrote
                remaining -= copylen;
            }
        } else {
            throw new BAD_PARAM();
        }
    }

    public void write_ushort_array(short[] data, int offset, int length) {
        write_short_array(data, offset, length);
    }

    /**
     * Same scheme with 4-byte elements and 4-byte alignment.
     */
    public void write_long_array(int[] data, int offset, int length) {
        if (data != null && data.length - offset >= length) {
            if (length < 1) return;

            //fast path
            if (4 > _currentAlign) {
                if (_noBackCompatPadding) {
                    int left = _offsetInChunk & (4 - 1);
                    if (left > 0)
                        _offsetInChunk += (4 - left);
                } else {
                    int left = (_alignOffset + _offsetInChunk) % 4;
                    if (left > 0)
                        _offsetInChunk += (4 - left);
                }
            }
            _currentAlign = 4;

            int copylen = 0, pos = 0, srcstart = offset;
            int remaining = length * 4;
            while (remaining > 0) {
                // if we don't have room for at least one element in this chunk
                // set the end of this chunk and move on to the next one
                if (_offsetInChunk + 4 > _current.dataEndOffset) {
                    if (_offsetInChunk < _current.dataEndOffset) {
                        _current.dataEndOffset = _offsetInChunk;
                        _offsetInChunk = 0;
                    } else {
                        _offsetInChunk -= _current.dataEndOffset;
                    }

                    if (_current.next == null) {
                        _list.tail = _current.next =
                                _bufferManager.getChunk();
                    }

                    _lengthToCurrent += _current.dataEndOffset;
                    _current = _current.next;
                    _alignOffset = _lengthToCurrent - _align;
                }

                // get the number of bytes that will fit into this chunk
                copylen = _current.dataEndOffset - _offsetInChunk;

                pos = copylen % 4;

                if (pos > 0)
                    copylen -= pos;

                // if all the remaining data fits into this chunk, adjust to only take what remains
                if (remaining <= copylen)
                    copylen = remaining;


                pos = srcstart;
                for (int i = copylen; i > 0; i -= (4)) {

                    int value = data[pos];
                    if (!_byteOrder) {
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 24);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 16);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 8);
                        _current.data[_offsetInChunk++] =
                                (byte) (value);
                    } else {
                        _current.data[_offsetInChunk++] =
                                (byte) (value);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 8);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 16);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 24);
                    }
                    pos++;
                }

                // move the source start up by the number of elements written
                srcstart += (copylen / 4);

                // decrement the remaining by how much we wrote
                remaining -= copylen;
            }
        } else {
            throw new BAD_PARAM();
        }
    }

    public void write_ulong_array(int[] data, int offset, int length) {
        write_long_array(data, offset, length);
    }

    /**
     * Same scheme with 8-byte elements and 8-byte alignment.
     */
    public void write_longlong_array(long[] data, int offset, int length) {
        if (data != null && data.length - offset >= length) {
            if (length < 1) return;

            //fast path
            if (8 > _currentAlign) {
                if (_noBackCompatPadding) {
                    int left = _offsetInChunk & (8 - 1);
                    if (left > 0)
                        _offsetInChunk += (8 - left);
                } else {
                    int left = (_alignOffset + _offsetInChunk) % 8;
                    if (left > 0)
                        _offsetInChunk += (8 - left);
                }
            }
            _currentAlign = 8;

            int copylen = 0, pos = 0, srcstart = offset;
            int remaining = length * 8;
            while (remaining > 0) {
                // if we don't have room for at least one element in this chunk
                // set the end of this chunk and move on to the next one
                if (_offsetInChunk + 8 > _current.dataEndOffset) {
                    if (_offsetInChunk < _current.dataEndOffset) {
                        _current.dataEndOffset = _offsetInChunk;
                        _offsetInChunk = 0;
                    } else {
                        _offsetInChunk -= _current.dataEndOffset;
                    }

                    if (_current.next == null) {
                        _list.tail = _current.next =
                                _bufferManager.getChunk();
                    }

                    _lengthToCurrent += _current.dataEndOffset;
                    _current = _current.next;
                    _alignOffset = _lengthToCurrent - _align;
                }

                // get the number of bytes that will fit into this chunk
                copylen = _current.dataEndOffset - _offsetInChunk;

                pos = copylen % 8;

                if (pos > 0)
                    copylen -= pos;

                // if all the remaining data fits into this chunk, adjust to only take what remains
                if (remaining <= copylen)
                    copylen = remaining;


                pos = srcstart;
                for (int i = copylen; i > 0; i -= (8)) {

                    long value = data[pos];
                    if (!_byteOrder) {
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 56);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 48);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 40);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 32);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 24);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 16);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 8);
                        _current.data[_offsetInChunk++] =
                                (byte) (value);
                    } else {
                        _current.data[_offsetInChunk++] =
                                (byte) (value);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 8);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 16);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 24);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 32);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 40);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 48);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 56);
                    }
                    pos++;
                }

                // move the source start up by the number of elements written
                srcstart += (copylen / 8);

                // decrement the remaining by how much we wrote
                remaining -= copylen;
            }
        } else {
            throw new BAD_PARAM();
        }
    }

    public void write_ulonglong_array(long[] data, int offset, int length) {
        write_longlong_array(data, offset, length);
    }

    /**
     * Floats are stored as their IEEE bit patterns through floatToIntBits, four bytes each.
     */
    public void write_float_array(float[] data, int offset, int length) {
        if (data != null && data.length - offset >= length) {
            if (length < 1) return;

            //fast path
            if (4 > _currentAlign) {
                if (_noBackCompatPadding) {
                    int left = _offsetInChunk & (4 - 1);
                    if (left > 0)
                        _offsetInChunk += (4 - left);
                } else {
                    int left = (_alignOffset + _offsetInChunk) % 4;
                    if (left > 0)
                        _offsetInChunk += (4 - left);
                }
            }
            _currentAlign = 4;

            int copylen = 0, pos = 0, srcstart = offset;
            int remaining = length * 4;
            while (remaining > 0) {
                // if we don't have room for at least one element in this chunk
                // set the end of this chunk and move on to the next one
                if (_offsetInChunk + 4 > _current.dataEndOffset) {
                    if (_offsetInChunk < _current.dataEndOffset) {
                        _current.dataEndOffset = _offsetInChunk;
                        _offsetInChunk = 0;
                    } else {
                        _offsetInChunk -= _current.dataEndOffset;
                    }

                    if (_current.next == null) {
                        _list.tail = _current.next =
                                _bufferManager.getChunk();
                    }

                    _lengthToCurrent += _current.dataEndOffset;
                    _current = _current.next;
                    _alignOffset = _lengthToCurrent - _align;
                }

                // get the number of bytes that will fit into this chunk
                copylen = _current.dataEndOffset - _offsetInChunk;

                pos = copylen % 4;

                if (pos > 0)
                    copylen -= pos;

                // if all the remaining data fits into this chunk, adjust to only take what remains
                if (remaining <= copylen)
                    copylen = remaining;


                pos = srcstart;
                for (int i = copylen; i > 0; i -= (4)) {

                    int value = Float.floatToIntBits(
                            data[pos]);
                    if (!_byteOrder) {
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 24);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 16);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 8);
                        _current.data[_offsetInChunk++] =
                                (byte) (value);
                    } else {
                        _current.data[_offsetInChunk++] =
                                (byte) (value);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 8);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 16);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 24);
                    }
                    pos++;
                }

                // move the source start up by the number of elements written
                srcstart += (copylen / 4);

                // decrement the remaining by how much we wrote
                remaining -= copylen;
            }
        } else {
            throw new BAD_PARAM();
        }
    }

    /**
     * Doubles are stored as their IEEE bit patterns through doubleToLongBits, eight bytes each.
     */
    public void write_double_array(double[] data, int offset, int length) {
        if (data != null && data.length - offset >= length) {
            if (length < 1) return;

            //fast path
            if (8 > _currentAlign) {
                if (_noBackCompatPadding) {
                    int left = _offsetInChunk & (8 - 1);
                    if (left > 0)
                        _offsetInChunk += (8 - left);
                } else {
                    int left = (_alignOffset + _offsetInChunk) % 8;
                    if (left > 0)
                        _offsetInChunk += (8 - left);
                }
            }
            _currentAlign = 8;

            int copylen = 0, pos = 0, srcstart = offset;
            int remaining = length * 8;
            while (remaining > 0) {
                // if we don't have room for at least one element in this chunk
                // set the end of this chunk and move on to the next one
                if (_offsetInChunk + 8 > _current.dataEndOffset) {
                    if (_offsetInChunk < _current.dataEndOffset) {
                        _current.dataEndOffset = _offsetInChunk;
                        _offsetInChunk = 0;
                    } else {
                        _offsetInChunk -= _current.dataEndOffset;
                    }

                    if (_current.next == null) {
                        _list.tail = _current.next =
                                _bufferManager.getChunk();
                    }

                    _lengthToCurrent += _current.dataEndOffset;
                    _current = _current.next;
                    _alignOffset = _lengthToCurrent - _align;
                }

                // get the number of bytes that will fit into this chunk
                copylen = _current.dataEndOffset - _offsetInChunk;

                pos = copylen % 8;

                if (pos > 0)
                    copylen -= pos;

                // if all the remaining data fits into this chunk, adjust to only take what remains
                if (remaining <= copylen)
                    copylen = remaining;


                pos = srcstart;
                for (int i = copylen; i > 0; i -= (8)) {

                    long value = Double.doubleToLongBits(
                            data[pos]);
                    if (!_byteOrder) {
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 56);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 48);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 40);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 32);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 24);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 16);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 8);
                        _current.data[_offsetInChunk++] =
                                (byte) (value);
                    } else {
                        _current.data[_offsetInChunk++] =
                                (byte) (value);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 8);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 16);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 24);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 32);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 40);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 48);
                        _current.data[_offsetInChunk++] =
                                (byte) (value >>> 56);
                    }
                    pos++;
                }

                // move the source start up by the number of elements written
                srcstart += (copylen / 8);

                // decrement the remaining by how much we wrote
                remaining -= copylen;
            }
        } else {
            throw new BAD_PARAM();
        }
    }

    /**
     * With capability bit 64, typecodes registered during the sequence stay in the table so later
     * anys can refer back to earlier ones; afterwards those entries are removed and the
     * optimization is switched off. Without the bit, each any is written independently.
     */
    public void write_any_array(Any[] data, int offset, int length) {
        if (streamConfig().getCapabilities().isEnabled(64)) {
            int saveOptStart = setupAnySeq();

            for (int i = offset; i < offset + length; i++) {
                write_any(data[i]);
            }

            // to end optimization
            cleanupAnySeq(saveOptStart, false);
        } else {
            for (int i = offset; i < offset + length; i++) {
                write_any(data[i]);
            }
        }
    }

    /**
     * Turns the optimization on when the capability is set and returns the current count of
     * tracked typecodes as the restore point for cleanupAnySeq; with the capability off it only
     * reports that count.
     */
    int setupAnySeq() {
        if (streamConfig().getCapabilities().isEnabled(64)) {
            _anySeqOptimize = true;
            if (_anyOptTypeCodes == null) {
                _anyOptTypeCodes = new ArrayList(TYPECODETABLESIZE);
            }
            return _anyOptTypeCodes.size();
        }
        return (_anyOptTypeCodes != null) ? _anyOptTypeCodes.size() : 0;
    }

    /**
     * Removes from _typeCodes, newest first, every typecode tracked after saveIndex, then sets the
     * optimization flag to the given value. It does nothing when the capability is off or nothing
     * was tracked.
     */
    void cleanupAnySeq(int saveIndex, boolean optimize) {

        if (_anyOptCapability && (_anyOptTypeCodes != null)) {
            int index = _anyOptTypeCodes.size();
            while (index > saveIndex) {
                _typeCodes.remove(_anyOptTypeCodes.remove(index - 1));
                index--;
            }
            _anySeqOptimize = optimize;
        }
    }

    boolean getAnySeqOptimization() {
        return _anySeqOptimize;
    }


    // output stream methods
    public void close() throws IOException {
    }

    public void flush() throws IOException {
    }

    /**
     * Only the low 8 bits of the int are written.
     */
    public void write(int _byte) throws IOException {
        write_octet((byte) _byte);
    }

    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    public void write(byte[] b, int offset, int length)
            throws IOException {
        write_octet_array(b, offset, length);
    }


    /**
     * The larger of the current position and the high-water mark, so seeking back does not shrink
     * the result.
     */
    public int length() {
        int len = _lengthToCurrent + _offsetInChunk;
        return (len > _length) ? len : _length;
    }

    /**
     * Before moving backwards, the high-water mark is raised to the current length. A target
     * before the current chunk restarts the walk from the head, and a target past the last chunk
     * allocates chunks until it is reached. _currentAlign drops to 1 so the next write recomputes
     * its padding.
     */
    public final void offset(int pos) {

        if (pos < _lengthToCurrent + _offsetInChunk) {
            int len = length();
            if (len > _length) {
                _length = len;
            }
        }

        if (pos < _lengthToCurrent) {
            _current = _list.head;
            _lengthToCurrent = 0;
            _offsetInChunk = 0;
        }

        while (pos >= _lengthToCurrent + _current.dataEndOffset) {
            if (_current.next == null) {
                _list.tail = _current.next =
                        _bufferManager.getChunk();
            }
            _lengthToCurrent += _current.dataEndOffset;
            _current = _current.next;
            _alignOffset = _lengthToCurrent - _align;
        }
        _offsetInChunk = pos - _lengthToCurrent;
        _currentAlign = 1;
        _alignOffset = _lengthToCurrent - _align;
    }

    public final int offset() {
        return _lengthToCurrent + _offsetInChunk;
    }

    //Fix the chunk, so that start == 0 in the chunk.
    private static void fixChunk(CDRBufferChunk chunk) {
        // Shifts the chunk's live bytes down to index 0, because offset arithmetic here treats
        // dataEndOffset as the byte count from the start of the chunk.
        int length = chunk.dataEndOffset - chunk.dataStartOffset;
        System.arraycopy(chunk.data, chunk.dataStartOffset,
                  chunk.data, 0, length);
        chunk.dataEndOffset = length;
        chunk.dataStartOffset = 0;
    }

    /**
     * Append <em>stream</em> data to the current stream, starting
     * data from <em>start</em> till end of stream and then
     * destroy the <em>stream</em>.
     */
    public final void copyAndDestroy(CDRInputStream stream, int start) {
        // Appends the input stream's data from start to the end by linking its chunks after this
        // list. The first chunk is trimmed so the data begins at index 0, and a fragmented stream
        // has every chunk with a prefix trimmed the same way. The source list is then emptied so
        // its chunks cannot be released through it.
        stream.offset(start);
        _length = length() + stream.length() - stream.offset();
        if (stream._offsetInChunk != 0) {
            stream._current.dataStartOffset = stream._offsetInChunk;
            fixChunk(stream._current);
        }

        if (stream.isFragmented) {
            for (CDRBufferChunk chunk = stream._current; chunk != null; chunk = chunk.next)
                if (chunk.dataStartOffset > 0) fixChunk(chunk);
        }

        // Links the moved chunks after both the current chunk and the tail, then adopts the
        // source's tail as this list's tail.
        _current.next = _list.tail.next = stream._current;

        _list.tail = stream._list.tail;
        stream._list.head = stream._list.tail =
                stream._current = null;
        // Ends the current chunk at the write position so unused bytes there are not counted
        // before the appended data.
        _current.dataEndOffset = _offsetInChunk;
    }

    /**
     * Append <em>stream</em> data to the current stream, starting
     * data from <em>start</em> till end of stream  and the
     * then destroy the <em>stream</em>.
     */
    public final void copyAndDestroy(CDROutputStream stream, int start) {
        // Appends another output stream's data from start to its end by relinking its chunks after
        // this list's tail, trimming its first chunk to begin at index 0 and emptying its list.
        stream.offset(start);
        _length = length() + stream.length() - stream.offset();

        stream._current.dataStartOffset = stream._offsetInChunk;

        if (stream._offsetInChunk != 0) {
            stream._current.dataStartOffset = stream._offsetInChunk;
            fixChunk(stream._current);
        }

        _list.tail.next = stream._current;
        _list.tail = stream._list.tail;
        stream._list.head = stream._list.tail =
                stream._current = null;
        _current.dataEndOffset = _offsetInChunk;
    }

    /**
     * Returns the shared static array holding the single DataOutputStream id.
     */
    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }

    public void write_Abstract(Object value) {
        write_abstract_interface(value);
    }
}
