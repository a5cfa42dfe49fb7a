/*
 * Static string and byte helpers: timestamps, substring replacement, hex and Base64 encoding and
 * decoding, a hex dump, URL-style escaping, tolerant number and boolean parsing, joining and
 * splitting, charset re-decoding, and regular-expression validation. Shared static state sits in
 * lookup tables built once in the static initializer, where hexCharCodes and base64Codes map a
 * character code to its digit value or -1. There is also one SimpleDateFormat used only inside a
 * synchronized method, and one Random. The replace overloads back formatChineseString, the hex
 * tables back the hex, URL and escape methods, and nullOrBlank, hasText and nullToEmpty guard
 * several other helpers.
 */
package cn.cc.cisp.util;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;

public class StringUtils {
    /**
     * Holds a single backslash character; the Java literal has to double it.
     */
    public static final String PATH_SPLIT = "\\";

    // =================================================================
    // get current time
    // =================================================================
    public static String getCurrTime() {
        Date curr = new Date();
        // A new formatter is built on each call, so this method shares no formatter state. It
        // yields 14 digits from year to second with no separators, in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

        return formatter.format(curr);
    } // method getCurrTime

    // the trailing zone offset (e.g. +0800) gets a colon inserted at index 22
    private static SimpleDateFormat m_ISO8601Local = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    /**
     * Synchronized because the shared m_ISO8601Local formatter keeps internal state and
     * SimpleDateFormat is not safe for concurrent use. A null date means the current time.
     */
    public static synchronized String getCurrTimeISO8601(Date dt) {
        if (dt == null)
            dt = new Date();
        String x = m_ISO8601Local.format(dt);
        // The date and time take 19 characters, so the offset such as +0800 starts at index 19.
        // Cutting at 22 puts the colon between the offset's hours and minutes, giving +08:00.
        return (x.substring(0, 22) + ":" + x.substring(22));
    }

    // ================================================================
    // get the index in the String array
    // ================================================================
    public static int getStrIndex(String str, String[] strs) {
        // Compares with equals on each element, so elements must be non-null, while a null str
        // simply never matches. Duplicates resolve to the lowest index, and no match gives -1.
        int len = strs.length;
        for (int i = 0; i < len; ++i)
            if (strs[i].equals(str))
                return i;
        return -1;
    } // method getStrIndex

    // ==================================================================
    // replace the string in the source string
    // ==================================================================
    public static final String replace(String text, String original, String replacement) {
        return replace(text, original, replacement, false);
    } // method replace

    public static final String replaceIgnoreCase(String text, String original, String replacement) {
        return replace(text, original, replacement, true);
    } // method replaceIgnoreCase

    /**
     * Any null argument gives null, and text is returned as the same object when nothing matches.
     */
    public static final String replace(String text, String original, String replacement, boolean ignoreCase) {
        if (text == null || original == null || replacement == null)
            return null;

        String text0 = text;
        String theOriginal = original;

        // Positions are found in lowercased copies, but characters are copied from the original
        // text, so unmatched parts keep their case. This needs lowercasing to keep the string
        // length, because indexes from text0 are applied to text.
        if (ignoreCase) {
            text0 = text.toLowerCase();
            theOriginal = original.toLowerCase();
        } // if

        int i = 0;
        // The first match is handled on its own; after it, j marks where the next run of
        // unreplaced text starts.
        if ((i = text0.indexOf(theOriginal, i)) >= 0) {
            char oGinputs[] = text.toCharArray();
            char oGoutputs[] = replacement.toCharArray();
            int oLength = original.length();
            StringBuffer buf = new StringBuffer(oGinputs.length);
            buf.append(oGinputs, 0, i).append(oGoutputs);
            i = i + oLength;
            int j = i;
            // Each later match appends the text from j up to the match, then the replacement, and
            // the search resumes after the matched text, so matches never overlap. Example:
            // replacing "aa" in "aaaa" with "b" finds index 0, then index 2, and yields "bb".
            while ((i = text0.indexOf(theOriginal, i)) > 0) {
                buf.append(oGinputs, j, i - j).append(oGoutputs);
                i = i + oLength;
                j = i;
            } // while
            // Copies the tail after the last match.
            buf.append(oGinputs, j, oGinputs.length - j);
            return buf.toString();
        } // if
        return text;
    } // method replace

    private static final char[] QUOTE_ENCODE = "&quot;".toCharArray();

    private static final char[] AMP_ENCODE = "&amp;".toCharArray();

    private static final char[] LT_ENCODE = "&lt;".toCharArray();

    private static final char[] GT_ENCODE = "&gt;".toCharArray();

    private static MessageDigest digest = null;

    private static final int fillchar = 61;

    public static final String encodeHex(byte[] data) {
        return encodeHex(data, true);
    } // method encodeHex

    /**
     * Allocates two output characters per input byte and encodes the whole array, e.g. {0x0A,
     * 0xFF} gives "0AFF", or "0aff" in lowercase.
     */
    public static final String encodeHex(byte[] data, boolean toUpperCase) {
        char[] encode;
        if (toUpperCase)
            encode = upcaseHexChar;
        else
            encode = lowerHexChar;
        return encodeHex(data, new char[data.length * 2], encode, 0, data.length);
    } // method encodeHex

    /**
     * Writes uppercase digits into the caller's encode buffer, which must hold at least 2*length
     * chars.
     */
    public static final String encodeHex(byte[] data, char[] encode, int startIdx, int length) {
        return encodeHex(data, encode, upcaseHexChar, startIdx, length);
    } // method encodeHex

    public static final String encodeHex(byte[] data, char[] encode, char[] maps, int startIdx, int length) {
        // write the raw data to the buffer
        for (int i = 0; i < length; i++) {
            // Masking with 0xff turns a negative byte into 0..255, so the high nibble (c >> 4) and
            // the low nibble (c & 0xf) always index inside the 16-entry table.
            int c = 0xff & data[i + startIdx];
            encode[2 * i] = maps[(c >> 4)];
            encode[2 * i + 1] = maps[(c & 0xf)];
        } // for
        return new String(encode, 0, length * 2);
    } // method encodeHex

    // each row of a formatted hex dump:
    // 4 char hex unsigned offset
    // 2 spaces
    // 16 3 char values of two hex digits and a trailing space (a dash after the 8th)
    // 2 spaces
    // 16 1 char values
    // padding spaces
    // 1 EOL (these are \r\n)
    private static final int DUMP_HEX_CHAR_COUNT = 75;

    /**
     * Each row covers 16 input bytes and is allotted 75 chars: 4 for the offset, 2 spaces, 48 for
     * the hex column, 2 spaces, 16 text columns, 1 pad space and CR LF. rowsCount rounds up, so 20
     * bytes make 2 rows and 150 chars, and an empty array gives an empty string.
     */
    public static final String dumpHex(byte[] data) {
        // have
        int rowsCount = (data.length + 15) / 16;

        // need
        char[] rawBuffer = new char[rowsCount * DUMP_HEX_CHAR_COUNT];

        // j is the index into data across all rows and is advanced by the column loop, not reset
        // per row.
        int i, j = 0, k, row, column;
        int c, charCount = 0;
        byte[] tmpStrBuffer = new byte[16];

        // write the raw data to the buffer
        for (row = 0; row < rowsCount; row++) {
            // row offset
            k = row * 16;
            int idx = row * DUMP_HEX_CHAR_COUNT;
            // The offset is k = row*16 written as four hex digits, e.g. row 2 prints 0020; only
            // the low 16 bits are shown.
            rawBuffer[idx++] = upcaseHexChar[(k >> 12) & 0xF];
            rawBuffer[idx++] = upcaseHexChar[(k >> 8) & 0xF];
            rawBuffer[idx++] = upcaseHexChar[(k >> 4) & 0xF];
            rawBuffer[idx++] = upcaseHexChar[k & 0xF];
            rawBuffer[idx++] = ' ';
            rawBuffer[idx++] = ' ';

            // row bytes
            for (column = 0; column < 16; column++, j++) {
                // goto the next...
                if (j < data.length) {
                    // get current char
                    c = 0xff & data[j];
                    tmpStrBuffer[column] = data[j];
                    rawBuffer[idx++] = upcaseHexChar[c >> 4];
                    rawBuffer[idx++] = upcaseHexChar[c & 0xF];
                    // The separator after column 7 is a dash, which splits the 16 values into two
                    // groups of eight.
                    if (column == 7)
                        rawBuffer[idx++] = '-';
                    else
                        rawBuffer[idx++] = ' ';
                } // if
                else {
                    // Past the end of data, each missing byte on the last row becomes three spaces
                    // in the hex column and one space in the text column, which keeps the columns
                    // aligned.
                    rawBuffer[idx++] = ' ';
                    rawBuffer[idx++] = ' ';
                    rawBuffer[idx++] = ' ';
                    tmpStrBuffer[column] = (byte) ' ';
                }
            } // for

            // norm the string...
            rawBuffer[idx++] = ' ';
            rawBuffer[idx++] = ' ';
            // The 16 bytes are decoded back into characters with the platform default charset
            // before they are printed.
            char[] tmpBuf = (new String(tmpStrBuffer)).toCharArray();
            for (i = 0; i < tmpBuf.length; i++) {
                c = tmpBuf[i];
                // Chars 1 to 31 print as a dot; a zero char is not in that range and is copied as
                // it is.
                if ((c > 0) && (c < ' '))
                    // control character
                    rawBuffer[idx++] = '.';
                else
                    rawBuffer[idx++] = tmpBuf[i];
            } // for

            // Pads with spaces up to two chars before the row's end, leaving room for CR LF.
            for (charCount = row * DUMP_HEX_CHAR_COUNT + DUMP_HEX_CHAR_COUNT - 2; idx < charCount;)
                rawBuffer[idx++] = ' ';

            rawBuffer[idx++] = '\r';
            rawBuffer[idx++] = '\n';
        } // for

        return new String(rawBuffer);
    } // method dumpHex

    private static final char[] zeroArray = "0000000000000000".toCharArray();

    public static final byte[] decodeHex(String hex) {
        // The output size is half the string length, rounded down, and decodeHex(String, byte[])
        // fills it.
        byte ret[] = new byte[hex.length() / 2];

        decodeHex(hex, ret);

        return ret;
    }

    /**
     * Reads two digits per byte in either case, high nibble first, e.g. "1f" gives 0x1F, and
     * returns the count of bytes written. hex must be an even-length string of hex digits, and ret
     * must hold hex.length()/2 bytes.
     */
    public static final int decodeHex(String hex, byte ret[]) {
        int iResult = 0, k = hex.length();

        int j = 0;
        for (int i = 0; i < k; i += 2) {
            byte oB = 0;

            oB |= hexCharCodes[(hex.charAt(i))];
            oB <<= 4;

            oB |= hexCharCodes[(hex.charAt(i + 1))];

            ret[j] = oB;

            ++j;
        }

        iResult = j;

        return iResult;
    }

    private static final char[] base64Chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();
    private static final char[] upcaseHexChar = "0123456789ABCDEF".toCharArray();

    private static final char[] lowerHexChar = "0123456789abcdef".toCharArray();
    /**
     * These tables are filled by the static block below. They must be declared, together with the
     * digit alphabets above, before that block, since static initializers run in textual order.
     * Indexing with a char above 255 throws.
     */
    private static int[] hexCharCodes = new int[256];

    private static int[] base64Codes = new int[256];

    static {
        // Every slot starts at -1, so characters outside an alphabet read as invalid. Both upper-
        // and lowercase hex letters then map to 10 through 15.
        for (int i = 0; i < 256; i++) {
            base64Codes[i] = hexCharCodes[i] = -1;
        }

        for (int i = 0; i < base64Chars.length; i++)
            base64Codes[base64Chars[i]] = (byte) i;

        for (int i = 0; i < upcaseHexChar.length; i++)
            hexCharCodes[upcaseHexChar[i]] = (byte) i;

        for (int i = 0; i < lowerHexChar.length; i++)
            hexCharCodes[lowerHexChar[i]] = (byte) i;

    }

    public static String encodeBase64(String content) {
        // Encodes the string's bytes in the platform default charset, with no line breaks.
        return encodeBase64(content.getBytes());
    }

    /**
     * Each loop pass takes up to three bytes and writes four chars, using '=' for a missing third
     * or fourth char. Example: the single byte 0x4D gives the bits 010011 (T) and 01 padded to
     * 010000 (Q), then two '=', so "TQ==".
     */
    public static String encodeBase64(byte[] octets, boolean is_chunk) {
        int bytesLeft = octets.length;

        // Room for four chars per started 3-byte group, one newline slot per 57 input bytes, and
        // one spare; e.g. 3 bytes reserve 9 chars.
        char[] encStr = new char[(bytesLeft / 3 + 1) * 4 + bytesLeft / 57 + 1];

        int encCount = 0;
        for (int read = 0; read < bytesLeft; read++) {
            int c;
            // The shift on a signed byte extends its sign, so each step masks down to just the
            // bits that belong to that Base64 digit.
            c = (octets[read] >> 2) & 0x3F;
            encStr[encCount++] = base64Chars[c];

            c = (octets[read] << 4) & 0x3F;
            if (++read < bytesLeft) {
                c |= (octets[read] >> 4) & 0x0F;
            }
            encStr[encCount++] = base64Chars[c];

            if (read < bytesLeft) {
                c = (octets[read] << 2) & 0x3F;
                if (++read < bytesLeft) {
                    c |= (octets[read] >> 6) & 0x03;
                }
                encStr[encCount++] = base64Chars[c];
            } else {
                ++read;
                encStr[encCount++] = '=';
            }
            if (read < bytesLeft) {
                c = octets[read] & 0x3F;
                encStr[encCount++] = base64Chars[c];
            } else {
                encStr[encCount++] = '=';
            }
            // line break after every 57 input bytes
            if (is_chunk && read % 57 == 56) {
                encStr[encCount++] = '\n';
            }
        }

        return new String(encStr, 0, encCount);
    }

    public static String encodeBase64(byte[] octets) {
        return encodeBase64(octets, false);
    }

    // decode 7-bit ASCII string
    public static byte[] decodeBase64(String str) {
        // Decodes from the start of the string.
        return decodeBase64(str, 0);
    }

    // decode 7-bit ASCII string
    public static byte[] decodeBase64(String str, int start) {
        // Chars outside the alphabet, such as newlines, are skipped one at a time, and a '=' in
        // the third or fourth position of a group ends decoding. Example: "TQ==" gives digits 19
        // and 16, the byte 19<<2 | 16>>4 = 0x4D, then stops at '='. Returns null when start is at
        // or past the end.
        int read = start;
        int tot = str.length();

        int decCount = 0;
        byte[] decStr = new byte[tot * 3 / 4];
        if (start >= tot)
            return null;
        while (read < tot) {
            int c = base64Codes[str.charAt(read)];
            if (c != -1) {
                ++read;
                int c2 = base64Codes[str.charAt(read)];

                // The first byte is the six bits of c plus the top two bits of c2.
                decStr[decCount++] = (byte) (c << 2 | (c2 >> 4) & 0x3);
                ++read;
                if (read < tot) {
                    if ('=' == str.charAt(read)) {
                        break;
                    }
                    c = base64Codes[str.charAt(read)];
                    // The second byte is the low four bits of c2 plus the top four bits of the
                    // third digit.
                    decStr[decCount++] = (byte) ((c2 << 4) & 0xf0 | ((c >> 2) & 0xf));
                }

                ++read;
                if (read < tot) {
                    if ('=' == str.charAt(read)) {
                        break;
                    }

                    int c3 = base64Codes[str.charAt(read)];
                    // The third byte is the low two bits of the third digit, now in c, plus all
                    // six bits of the fourth.
                    decStr[decCount++] = (byte) ((c << 6) & 0xc0 | c3);
                }
            }
            // Moves past the fourth digit of a group, or past a single skipped char that is not in
            // the alphabet.
            ++read;
        }

        // The buffer is sized at three bytes per four chars of the whole string, so it is copied
        // down to the bytes actually written.
        if (decStr.length != decCount) {
            byte[] decReal = new byte[decCount];
            System.arraycopy(decStr, 0, decReal, 0, decCount);
            decStr = decReal;
        }

        return decStr;
    }

    private static Random randGen = new Random();

    private static char[] numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();

    /**
     * Returns a random character.
     *
     * @return A random character of [0-9a-zA-Z].
     */
    public static char randomChar() {
        // Picks uniformly among 62 chars from the shared Random.
        return numbersAndLetters[randGen.nextInt(numbersAndLetters.length)];
    }

    /**
     * Return a random string of a given length.
     *
     * @param pLength The length of the returned string
     * @return The random string
     */
    public static final String randomString(int pLength) {
        // Lengths below 1 give null, not an empty string.
        if (pLength < 1) {
            return null;
        }

        char[] rawBuffer = new char[pLength];

        for (int i = 0; i < rawBuffer.length; i++) {
            rawBuffer[i] = randomChar();
        } // for

        return new String(rawBuffer);
    } // method randomString

    public static String genEmptyString(int len) {
        // Returns len space characters, e.g. 3 gives "   "; 0 gives an empty string, and a
        // negative len throws NegativeArraySizeException.
        char[] emptyBuffer = new char[len];
        for (int i = 0; i < len; ++i)
            emptyBuffer[i] = ' ';
        return new String(emptyBuffer);
    } // method genEmptyString

    public static boolean nullOrBlank(String s) {
        // trim strips every char up to and including space, so tabs and newlines alone also count
        // as blank.
        return s == null || s.trim().equals("");
    }

    public static int parseInt(String intStr, int defValue) {
        // Any failure returns defValue, including null, empty text, surrounding spaces or a value
        // out of int range.
        int value = defValue;
        try {
            value = Integer.parseInt(intStr);
        } catch (Exception ex) {
        }
        return value;
    }

    public static long parseLong(String longStr, long defValue) {
        long value = defValue;
        try {
            value = Long.parseLong(longStr);
        } catch (Exception ex) {
        }
        return value;
    }

    public static float parseFloat(String floatStr, float defValue) {
        float value = defValue;
        // Float.parseFloat itself accepts surrounding whitespace, so only null or malformed text
        // falls back to defValue.
        try {
            value = Float.parseFloat(floatStr);
        } catch (Exception ex) {
        }
        return value;
    }

    public static double parseDouble(String doubleStr, double defValue) {
        double value = defValue;
        try {
            value = Double.parseDouble(doubleStr);
        } catch (Exception ex) {
        }
        return value;
    }

    public static boolean parseBoolean(String boolStr) {
        return parseBoolean(boolStr, false);
    }

    public static boolean parseBoolean(String boolStr, boolean defValue) {
        // Only the first character decides: y, t or 1 mean true and n, f or 0 mean false, in
        // either case for letters. So "yes", "Tru" and "10" are all true, and a leading space or
        // any other first char gives defValue.
        if (nullOrBlank(boolStr))
            return defValue;

        switch (boolStr.charAt(0)) {
        case 'y':
        case 'Y':
        case '1':
        case 't':
        case 'T':
            return true;
        case 'n':
        case 'N':
        case '0':
        case 'f':
        case 'F':
            return false;
        default:
            return defValue;
        } // switch

    }

    public static String encodeUrlString(String s) {
        return encodeUrlString(s, true);
    }

    /**
     * Letters, digits and - _ . ! ~ * ' ( ) pass through, a space becomes '+', other chars up to
     * 0x7F become %XX, and anything higher becomes %u followed by its four-digit UTF-16 code.
     * Example: "a b&é" becomes "a+b%26%u00E9".
     */
    public static String encodeUrlString(String s, boolean bigCase) {

        char[] encode;
        if (bigCase)
            encode = upcaseHexChar;
        else
            encode = lowerHexChar;

        StringBuffer sbuf = new StringBuffer();
        int len = s.length();
        for (int i = 0; i < len; i++) {
            int ch = s.charAt(i);
            if (ch == ' ') {
                sbuf.append('+');
            } else if ('A' <= ch && ch <= 'Z') // 'A'..'Z'
            {
                sbuf.append((char) ch);
            } else if ('a' <= ch && ch <= 'z') // 'a'..'z'
            {
                sbuf.append((char) ch);
            } else if ('0' <= ch && ch <= '9') // '0'..'9'
            {
                sbuf.append((char) ch);
            } // Those ugly symbols
            else if (ch == '-' || ch == '_' || ch == '.' || ch == '!' || ch == '~' || ch == '*' || ch == '\'' || ch == '(' || ch == ')') {
                sbuf.append((char) ch);
            } else if (ch <= 0x007F) {
                // other ASCII
                sbuf.append('%');
                sbuf.append(encode[(ch >>> 4) & 0x0F]);
                sbuf.append(encode[ch & 0x0F]);
            } else {
                // unicode
                sbuf.append('%');
                sbuf.append('u');
                sbuf.append(encode[(ch >>> 12) & 0x0F]);
                sbuf.append(encode[(ch >>> 8) & 0x0F]);
                sbuf.append(encode[(ch >>> 4) & 0x0F]);
                sbuf.append(encode[ch & 0x0F]);
            } // if
        } // for

        return sbuf.toString();
    } // method encodeUrlString

    /**
     * Decode a string that is URL Encoded (application/x-www-form-urlencoded).
     */
    public static String decodeUrlString(String sret) {
        StringBuffer sbuf = new StringBuffer();
        int ch;
        int len = sret.length();
        for (int i = 0; i < len; i++) {
            switch (ch = sret.charAt(i)) {
            case '+':
                sbuf.append(' ');
                break;
            default:
                if ('A' <= ch && ch <= 'Z') // 'A'..'Z'
                {
                    sbuf.append((char) ch);
                } else if ('a' <= ch && ch <= 'z') // 'a'..'z'
                {
                    sbuf.append((char) ch);
                } else if ('0' <= ch && ch <= '9') // '0'..'9'
                {
                    sbuf.append((char) ch);
                }
                // Those ugly symbols
                else if (ch == '-' || ch == '_' || ch == '.' || ch == '!' || ch == '~' || ch == '*' || ch == '\'' || ch == '(' || ch == ')') {
                    sbuf.append((char) ch);
                } else if (ch == '%' && i < sret.length() - 1 && i < sret.length() - ('u' == sret.charAt(i + 1) ? 5 : 2)) {
                    // For %% and %' only the first '%' is appended; the loop's i++ then handles
                    // the second char on its own.
                    if ('%' == sret.charAt(i + 1) || '\'' == sret.charAt(i + 1)) {
                        sbuf.append((char) ch);
                        break;
                    }

                    int nCh = 0;
                    if ('u' == sret.charAt(i + 1)) {
                        nCh = nCh << 4 | hexCharCodes[sret.charAt(i + 2)];
                        nCh = nCh << 4 | hexCharCodes[sret.charAt(i + 3)];
                        nCh = nCh << 4 | hexCharCodes[sret.charAt(i + 4)];
                        nCh = nCh << 4 | hexCharCodes[sret.charAt(i + 5)];

                        // Skips the digits consumed here; the loop's own i++ then steps past the
                        // last of them.
                        i += 5;
                    } else {
                        nCh = nCh << 4 | hexCharCodes[sret.charAt(i + 1)];
                        nCh = nCh << 4 | hexCharCodes[sret.charAt(i + 2)];

                        i += 2;
                    } // if

                    sbuf.append((char) nCh);
                } else {
                    // Any other char, including non-ASCII, is copied unchanged.
                    sbuf.append((char) ch);
                } // if
                break;
            } // switch
        } // for

        return sbuf.toString();
    } // method decodeUrlString

    /**
     * Turns an array of Object into a delimited String.
     *
     * @param items     the array of Object
     * @param delimiter the character to delimit the 0'th element from the first
     * @return the delimited String
     */
    public static String join(Object[] items, String delimiter) {
        // Arrays.asList wraps the array as a list, so the work is done by the Iterator overload.
        List aList = Arrays.asList(items);
        String result = join(aList.iterator(), delimiter);
        return result;
    }

    /**
     * The delimiter goes only between elements, e.g. a, b, c with "," gives "a,b,c". A null
     * element is appended as "null" by StringBuffer, and an empty iterator gives "".
     */
    public static String join(Iterator strings, String delimiter) {
        StringBuffer result = new StringBuffer();
        while (strings.hasNext()) {
            result.append(strings.next());
            if (strings.hasNext()) {
                result.append(delimiter);
            }
        }
        return result.toString();
    }

    /**
     * 格式化中文String中的数字为英文数字(半角),以符合规则比较中文数字相同.
     */
    public static synchronized String formatChineseString(String s) {
        // Null is returned unchanged. Each full-width digit and the full-width '#' are mapped to
        // ASCII by separate passes of the case-sensitive replace.
        if (s == null) {
            return s;
        }
        s = replace(s, "０", "0");
        s = replace(s, "１", "1");
        s = replace(s, "２", "2");
        s = replace(s, "３", "3");
        s = replace(s, "４", "4");
        s = replace(s, "５", "5");
        s = replace(s, "６", "6");
        s = replace(s, "７", "7");
        s = replace(s, "８", "8");
        s = replace(s, "９", "9");
        s = replace(s, "＃", "#");
        return s;
    }

    public static String toEncoding(String str, String sourceEncoding, String targetEncoding) {
        try {
            if (str == null) {
                return null;
            }
            // Encodes the chars in sourceEncoding and decodes those bytes as targetEncoding. An
            // unknown charset name, or any other exception, gives null.
            return new String(str.getBytes(sourceEncoding), targetEncoding);
        } catch (Exception ex) {
            return null;
        }
    }

    public static String toChinese(String str) {
        // ISO-8859-1 maps each char up to 0xFF to exactly one byte, so those bytes are decoded
        // again as GBK.
        return toEncoding(str, "ISO-8859-1", "GBK");
    }

    public static String toLatin(String str) {
        // The reverse of toChinese: GBK bytes are read back with one char per byte.
        return toEncoding(str, "GBK", "ISO-8859-1");
    }

    public static int compareString(String str1, String str2, String encoding) {
        // A null sorts before any string, and two nulls are equal.
        if (str2 == null) {
            if (str1 != null) {
                return 1;
            }
            return 0;
        }
        if (str1 == null) {
            return -1;
        }
        try {
            // Bytes in the given charset are compared as unsigned values, then by length, e.g.
            // "ab" against "abc" gives 2 - 3 = -1. An unknown charset returns 0.
            byte[] bs1 = str1.getBytes(encoding);
            byte[] bs2 = str2.getBytes(encoding);
            int len1 = bs1.length;
            int len2 = bs2.length;
            int lim = Math.min(len1, len2);
            int k = 0;
            while (k < lim) {
                int b1 = bs1[k] & 0xff;
                int b2 = bs2[k] & 0xff;
                if (b1 != b2) {
                    return b1 - b2;
                }
                k++;
            }
            return len1 - len2;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String escapeString(String irc) {

        if (irc == null) {
            return null;
        }
        int len = irc.length();
        if (len == 0) {
            return irc;
        }
        StringBuffer ret = new StringBuffer(len * 2);
        for (int i = 0; i < len; i++) {
            char c = irc.charAt(i);
            switch (c) {
            case '\\':
                ret.append("\\\\");
                // continue skips the printable check below, so an escaped char is not also written
                // a second time.
                continue;
            case '\n':
                ret.append("\\n");
                continue;
            case '\r':
                ret.append("\\r");
                continue;
            case '\t':
                ret.append("\\t");
                continue;
            case '\f':
                ret.append("\\f");
                continue;
            case '\b':
                ret.append("\\b");
                continue;
            default:
                break;
            }
            if (c >= ' ' && c < '\177' && c != '\'' && c != '"') {
                ret.append(c);
            } else {
                ret.append('\\');
                ret.append('u');
                ret.append(upcaseHexChar[c >> 12 & 0xf]);
                ret.append(upcaseHexChar[c >> 8 & 0xf]);
                ret.append(upcaseHexChar[c >> 4 & 0xf]);
                ret.append(upcaseHexChar[c >> 0 & 0xf]);
            }
        }

        return ret.toString();
    }

    public static boolean strEquals(String s1, String s2) {
        // If either is null, they are equal only when both are.
        if (s1 == null || s2 == null)
            return s1 == s2;
        return s1.equals(s2);
    }

    /**
     * @param s
     *            The original string
     * @param encoding
     *            目标编码, 以'U'开头时每个非单字节字符按3字节计算, 否则按2字节计算
     * @param maxLen
     *            最大字节数
     * @return String
     */
    public static String trimToByteSize(String s, String encoding, int maxLen) {
        if (s != null) {
            int curSize = 0;
            int ret = 2;// 2 byte expected
            int len = s.length();
            // Only the first letter of the charset name is read, so encoding must be non-empty.
            if (encoding.charAt(0) == 'U')
                ret = 3;
            for (int i = 0; i < len; i++) {
                if (curSize > maxLen) {
                    return s.substring(0, i - 1);
                }
                // With 'U' any char above 0x7F counts as 3 bytes; otherwise only a char above 0xFF
                // counts as 2. Every other char counts as 1, e.g. a CJK char counts 3 under
                // "UTF-8" and 2 under "GBK".
                if ((s.charAt(i) & (ret == 3 ? 0xffffff80 : 0xffffff00)) != 0)
                    curSize += ret;
                else
                    curSize++;
            }
            if (curSize > maxLen)
                return s.substring(0, len - 1);
        }
        return s;
    }

    /**
     * Returns <code>true</code> if both supplied <code>Objects</code> are
     * <code>null</code>, or if the first one is equal to the second by its
     * {@link Object#equals(Object)} method.
     * 
     * @param o1
     *            one Object to compare for equality.
     * @param o2
     *            the other Object to compare for equality.
     * @return <code>true</code> if the supplied <code>Objects</code> are equal.
     */
    public static boolean objectEquals(Object o1, Object o2) {
        return ((o1 != null && o2 != null) ? o1.equals(o2) : (o1 == null && o2 == null));
    }

    /**
     * Check whether the given String has actual text.
     * <p>
     * More specifically, returns <code>true</code> if the string not
     * <code>null</code>, its length is greater than 0, and it contains at least
     * one non-whitespace character.
     * 
     * <pre>
     *              StringUtils.hasText(null) = false
     *             StringUtils.hasText("") = false
     *             StringUtils.hasText(" ") = false
     *             StringUtils.hasText("12345") = true
     *             StringUtils.hasText(" 12345 ") = true
     * </pre>
     * 
     * @param str
     *            the String to check (may be <code>null</code>)
     * @return <code>true</code> if the String is not <code>null</code>, its
     *         length is greater than 0, and it does not contain whitespace only
     */
    public static boolean hasText(String str) {
        return (str != null && str.trim().length() > 0);
    }

    public static boolean validIP(String str) {
        if (str == null || "".equals(str.trim()))
            return false;

        boolean result = true;
        // The pattern is compiled on every call. Each part is 0 to 255 or '*', and the one- and
        // two-digit branch also accepts a leading zero such as "01".
        Pattern p = Pattern.compile("^(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5]|\\*)\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5]|\\*)\\."
                + "(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5]|\\*)\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5]|\\*)$");
        // Several addresses may be joined with ';', and a single bad one fails the whole string. A
        // trailing ';' is ignored because split drops trailing empty strings.
        String[] ips = str.split(";");

        for (String ip : ips) {
            if (!p.matcher(ip).find()) {
                result = false;
                break;
            }
        }
        return result;
    }

    public static boolean validatePhoneNumber(String phoneNumber) {
        if (phoneNumber == null)
            return false;
        // matches needs the whole string to fit: a 0 or a 1 followed by any digits, or 0 and two
        // or three digits, a hyphen and more digits. Length is not checked, so "0" and "1" pass.
        return phoneNumber.matches("0\\d{2}-\\d*|0\\d{3}-\\d*|0\\d*|1\\d*");
    }

    public static String merge(String[] str, String spliter) {

        // spliter goes only between elements, and an empty array gives "".
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < str.length; i++) {
            if (i < str.length - 1) {
                sb.append(str[i]).append(spliter);
            } else {
                sb.append(str[i]);
            }

        }
        return sb.toString();
    }

    public static String[] split(String source, int length, int spliter) throws Exception {

        // Cuts source into up to length chunks of spliter chars each, e.g. "abcdefg" with 3 and 3
        // gives "abc", "def", "g". Slots past the text stay "", and text beyond length*spliter is
        // dropped.
        String[] target = new String[length];
        int count = 0;
        for (int i = 0; i < length; i++) {
            target[i] = "";
        }
        for (int i = 0; i < length; i++) {

            if (!(source.length() < spliter * i)) {

                if (source.length() < spliter * (i + 1)) {
                    target[i] = source.substring(spliter * i, source.length());
                } else {
                    target[i] = source.substring(spliter * i, spliter * (i + 1));
                }
            } else {
                break;
            }
        }

        return target;
    }

    public static String URLEncode(String url, String enc) {

        if (url == null || url.isEmpty())
            return url;

        // Only the part between the first and second '?' is processed, and anything after a second
        // '?' is dropped. A URL with no query text is returned unchanged.
        String[] t = url.split("\\?");
        if (t.length < 2)
            return url;
        String[] left = t[1].split("&");
        StringBuffer front = new StringBuffer(120);
        StringBuffer rear = new StringBuffer(20);
        for (int i = 0; i < left.length; i++) {
            rear.setLength(0);
            // The limit of 2 keeps any further '=' inside the value. A pair without '=' gains one,
            // and an unsupported enc leaves the value unencoded.
            String[] tmp = left[i].split("=", 2);
            if (tmp.length > 1) {
                try {
                    tmp[1] = URLEncoder.encode(tmp[1], enc);
                } catch (Exception e) {

                }
                rear.append(tmp[0]).append("=").append(tmp[1]);
                left[i] = rear.toString();
            } else {
                rear.append(tmp[0]).append("=");
                left[i] = rear.toString();
            }
            // Every pair, the last one included, is followed by '&', e.g. "a?x=1 2&y" with UTF-8
            // gives "a?x=1+2&y=&".
            front.append(left[i]).append("&");
        }
        StringBuffer buffer = new StringBuffer(150);
        buffer.append(t[0]).append("?").append(front.toString());
        return buffer.toString();
    }

    /**
     * Replace the string in the source string and store the number of
     * replacements in <code>count[0]</code>.
     * 
     * @param text
     *            source string to replace the substring
     * @param original
     *            the substring to replace
     * @param replacement
     *            the substring to put in
     * @param count
     *            the pointer to the int variable, attention to its not null
     * @return the result string with substring replace
     */
    public static final String replace(String text, String original, String replacement, int[] count) {
        // Case-sensitive; only a null text returns null. count must have at least one slot and
        // receives the number of replacements, or 0 when none, e.g. "a-b-c" with "-" to "+" gives
        // "a+b+c" and count[0] = 2.
        if (text == null)
            return null;

        int i = 0;
        if ((i = text.indexOf(original, i)) >= 0) {
            int times = 0;
            times++;
            char oGinputs[] = text.toCharArray();
            char oGoutputs[] = replacement.toCharArray();
            int oLength = original.length();

            StringBuffer buf = new StringBuffer(oGinputs.length);
            buf.append(oGinputs, 0, i).append(oGoutputs);

            i = i + oLength;
            int j = i;

            while ((i = text.indexOf(original, i)) > 0) {
                times++;
                buf.append(oGinputs, j, i - j).append(oGoutputs);

                i = i + oLength;
                j = i;
            }

            buf.append(oGinputs, j, oGinputs.length - j);
            count[0] = times;
            return buf.toString();
        }

        count[0] = 0;
        return text;
    }

    public static String nullToEmpty(String str) {
        // The literal "null" in any case also becomes "", which lets arrayToString blank out items
        // that String.valueOf turned into "null".
        return (str == null || str.equalsIgnoreCase("null")) ? "" : str;
    }

    /**
     * Each underscore is dropped and the char after it is uppercased, or lowercased while fewer
     * than two chars have been written; other chars keep their case. Example: "user_name" gives
     * "userName", and "a_b" gives "ab".
     */
    public static String toCamelCasing(String str) {
        if (!hasText(str))
            return str;

        StringBuffer camel = new StringBuffer();
        for (int i = 0; i < str.length() - 1; i++) {
            char c = str.charAt(i);
            if (c != '_') {
                camel.append(c);
            } else {
                c = str.charAt(i + 1);
                if (c == '_') {
                    continue;
                } else {
                    if (camel.toString().length() < 2)
                        camel.append(Character.toLowerCase(c));
                    else
                        camel.append(Character.toUpperCase(c));
                    i++;
                }
            }
        }
        // The loop stops before the last char, so it is added here unless it is an underscore or
        // was already consumed after an underscore.
        char c = str.charAt(str.length() - 1);
        if (c != '_' && (str.length() < 2 || str.charAt(str.length() - 2) != '_'))
            camel.append(c);
        return camel.toString();
    }

    public static String lowerFirstChar(String str) {
        StringBuffer ret = new StringBuffer();
        // str must be non-empty, or charAt(0) throws.
        ret.append(Character.toLowerCase(str.charAt(0))).append(str.substring(1));
        return ret.toString();
    }

    public static String upperFirstChar(String str) {
        StringBuffer ret = new StringBuffer();
        ret.append(Character.toUpperCase(str.charAt(0))).append(str.substring(1));
        return ret.toString();
    }

    public static String arrayToString(Object[] items, String delimit) {
        StringBuffer ret = new StringBuffer();
        if (items != null && items.length > 0) {
            // A null delimiter becomes "". Null items become "" but keep their slot, e.g. a, null,
            // b with "," gives "a,,b".
            delimit = nullToEmpty(delimit);

            for (Object item : items) {
                String value = nullToEmpty(String.valueOf(item));
                if (ret.length() == 0) {
                    ret.append(value);
                } else {
                    ret.append(delimit + value);
                }
            }
        }
        return ret.toString();
    }

    /**
     * 获取汉字串拼音首字母，英文字符不变
     * 
     * @param str
     *            汉字串
     * @return 汉语拼音首字母
     */
    public static String getPinYinHeadChar(String str) {
        // Chars that pinyin4j has no reading for, such as Latin letters and digits, are copied
        // unchanged.
        String convert = "";
        for (int j = 0; j < str.length(); j++) {
            char word = str.charAt(j);
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyinArray != null) {
                // Only the first reading is used when a character has several.
                convert += pinyinArray[0].charAt(0);
            } else {
                convert += word;
            }
        }
        return convert;
    }
} // class StringUtils
