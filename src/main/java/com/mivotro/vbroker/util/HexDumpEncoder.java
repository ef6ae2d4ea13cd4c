package com.mivotro.vbroker.util;

/**
 * Formats bytes as a hex dump: 16 bytes a line, each line the offset (4 hex digits), the bytes in
 * hex and the printable ASCII characters ('.' for the others). For example the bytes of "GIOP"
 * give "0000: 47 49 4F 50  ...  GIOP".
 */
public class HexDumpEncoder {

    private static final int BYTES_PER_LINE = 16;
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public HexDumpEncoder() {
    }

    /**
     * Dumps data[offset .. offset+length-1]; offsets printed count from offset. Lines end in '\n',
     * except the last.
     */
    public String encodeBuffer(byte[] data, int offset, int length) {
        StringBuffer sb = new StringBuffer();
        // Length 0 gives an empty string; offset + length past the end of data throws
        // ArrayIndexOutOfBoundsException.
        for (int line = 0; line < length; line += BYTES_PER_LINE) {
            if (line > 0)
                sb.append('\n');
            // Only the low 16 bits of the offset are printed, so it wraps: position 0x10010 prints
            // as "0010".
            hex(sb, (line >> 8) & 0xFF);
            hex(sb, line & 0xFF);
            sb.append(": ");
            // Short only on the last line: a length of 20 leaves n = 4 there.
            int n = Math.min(BYTES_PER_LINE, length - line);
            for (int i = 0; i < BYTES_PER_LINE; i++) {
                if (i < n) {
                    // The mask turns the signed byte into 0 to 255.
                    hex(sb, data[offset + line + i] & 0xFF);
                    sb.append(' ');
                } else
                    sb.append("   ");
                // An extra space after the eighth byte splits the hex column into two groups of
                // eight.
                if (i == 7)
                    sb.append(' ');
            }
            sb.append(' ');
            for (int i = 0; i < n; i++) {
                int b = data[offset + line + i] & 0xFF;
                // 0x20 to 0x7E is printable ASCII; anything else prints as '.'.
                sb.append((b >= 0x20 && b < 0x7F) ? (char) b : '.');
            }
        }
        return sb.toString();
    }

    private static void hex(StringBuffer sb, int b) {
        sb.append(HEX[(b >> 4) & 0xF]);
        sb.append(HEX[b & 0xF]);
    }
}
