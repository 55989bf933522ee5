/*
 * Converts bytes to uppercase hex, two characters per byte, either for a whole array or for a
 * clipped range of it.
 */
package app.util;

public class HexUtils {
    static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String toHexString(byte[] buf) {
        if (buf == null) return null;
        return toHexString(buf, 0, buf.length);
    }

    public static String toHexString(byte[] buf, int offset, int len) {
        // An offset past the end yields "" instead of throwing.
        if (offset >= buf.length) return "";
        // An overlong len is clipped: with length 4, offset 2 and len 5, len becomes 2 and four
        // chars come out.
        if (offset + len > buf.length) len = buf.length - offset;
        StringBuilder builder = new StringBuilder(len * 2);
        for (int i = offset; len > 0; len--, i++) {
            byte byteAtIndex = buf[i];
            // Masking after the shift drops sign extension: byte 0xF3 is -13, >>4 gives -1, &0x0F
            // gives 15, so 'F'.
            builder.append(HEX_DIGITS[(byteAtIndex >> 4) & 0x0F]);
            builder.append(HEX_DIGITS[byteAtIndex & 0x0F]);
        }
        return builder.toString();
    }
}
