/*
 * Fills text templates whose placeholders are a name written between "</" and "/>", looking each
 * name up as a bean property on the given objects. It also offers a timestamped, checksummed
 * Base64 encoding and a decoder that enforces a time window. parseDepends collects the distinct
 * placeholder names; replaceVariables encodes each found value before substituting it, while
 * replaceCommonVariables inserts values as they are. portMapping separately rewrites a
 * "map{key#value|...}" section to the value chosen by key.
 */
package cn.cc.cisp.util;

import cn.cc.cisp.exception.BaseBusinessException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.zip.CRC32;

import org.apache.commons.beanutils.PropertyUtils;

public final class Evaluator {
    private Evaluator() {

    }

    public static final String SPLIT_SYMBLE_LEFT = "</";

    public static final String SPLIT_SYMBLE_RIGHT = "/>";

    /**
     * Names containing a newline are skipped and left in the text. For other names, the first
     * object giving a non-null property wins and lookup errors are ignored. Names that stay
     * unresolved become the text NULL.
     */
    public static String replaceVariables(String text, Object... obs) {
        ArrayList<String> depends = new ArrayList<String>();

        String result = text;

        parseDepends(depends, text);

        for (int i = 0; i < depends.size(); i++) {
            Object o = null;

            String name = depends.get(i);

            if (name.indexOf("\n") != -1) {
                continue;
            }

            for (Object v : obs) {

                try {
                    o = PropertyUtils.getProperty(v, name);
                } catch (Exception e) {
                }

                if (o != null) {
                    break;
                }

            }

            if (o != null) {
                try {
                    // Each value is encoded with the current time, so the same template gives
                    // different output on each call.
                    o = encodeVariableForZXJC(o.toString());
                } catch (UnsupportedEncodingException e) {
                }
                result = result.replace(SPLIT_SYMBLE_LEFT + name + SPLIT_SYMBLE_RIGHT, o.toString());
            } else {
                result = result.replace(SPLIT_SYMBLE_LEFT + name + SPLIT_SYMBLE_RIGHT, "NULL");
            }
        }
        return result;
    }

    /**
     * Appends the current millisecond time T, then the lowercase hex CRC32 of the input plus T,
     * and Base64-encodes the UTF-8 bytes. For example, "ab" becomes Base64 of "ab" + T +
     * hex(crc32("ab" + T)); the hex part has no leading zeros.
     */
    public static String encodeVariableForZXJC(String str) throws UnsupportedEncodingException {
        str += System.currentTimeMillis();
        CRC32 crc32 = new CRC32();
        crc32.update(str.getBytes("utf-8"));
        String crc32Str = Long.toHexString(crc32.getValue());
        str += crc32Str;
        return StringUtils.encodeBase64(str.getBytes("utf-8"));
    }

    /**
     * Reverses encodeVariableForZXJC. It finds the embedded timestamp by the leading digits of the
     * current time, rejects a drift over errorSecond seconds, and recomputes the CRC32 over text
     * plus timestamp. It returns the text before the timestamp and throws BaseBusinessException on
     * drift or a checksum mismatch.
     */
    public static String decodeVariableForZXJC(String str, int errorSecond) throws Exception {
        str = new String(StringUtils.decodeBase64(str), "utf-8");
        long curTime = System.currentTimeMillis();
        String sCurTime = String.valueOf(curTime);
        // Drops the last 4 + digits(errorSecond) digits of the time so the searched prefix stays
        // fixed over a span wider than the window. For example, errorSecond=30 gives skipLen 6, so
        // a 13-digit time is matched by its first 7 digits.
        int skipLen = 4 + String.valueOf(errorSecond).length();
        int i = str.indexOf(sCurTime.substring(0, sCurTime.length() - skipLen));
        if (i < 0) // 前缀数字可能在编码后刚进位，按允许时差之前的时间再找一次
            i = str.indexOf(String.valueOf(curTime - errorSecond * 1000L).substring(0, sCurTime.length() - skipLen));
        
        if (i < 0) throw new BaseBusinessException("时差过大，errorSecond=" + errorSecond);
        // Takes the first match and reads as many digits as the current time has, then gives the
        // absolute gap in seconds.
        float f = Math.abs(curTime - Long.parseLong(str.substring(i, i + sCurTime.length()))) / 1000.0F;
        if (f > errorSecond) throw new BaseBusinessException("时差过大，errorSecond=" + errorSecond);
        
        // Everything after the timestamp is treated as the checksum and compared as a hex string.
        String crc32Str = str.substring(i + sCurTime.length());
        str = str.substring(0, i + sCurTime.length());
        CRC32 crc32 = new CRC32();
        crc32.update(str.getBytes("utf-8"));
        String needCrc32Str = Long.toHexString(crc32.getValue());
        if (!needCrc32Str.equals(crc32Str)) throw new BaseBusinessException("校验和错误");
        return str.substring(0, i);
    }

    /**
     * Same lookup as replaceVariables but values are inserted via toString without encoding; a
     * null obs leaves every resolvable placeholder as NULL.
     */
    public static String replaceCommonVariables(String text, Object... obs) {
        ArrayList<String> depends = new ArrayList<String>();

        String result = text;

        parseDepends(depends, text);

        for (int i = 0; i < depends.size(); i++) {
            Object o = null;

            String name = depends.get(i);

            if (name.indexOf("\n") != -1) {
                continue;
            }

            if (obs != null) {
                for (Object v : obs) {

                    try {
                        o = PropertyUtils.getProperty(v, name);
                    } catch (Exception e) {
                    }

                    if (o != null) {
                        break;
                    }

                }
            }

            if (o != null) {
                result = result.replace(SPLIT_SYMBLE_LEFT + name + SPLIT_SYMBLE_RIGHT, o.toString());
            } else {
                result = result.replace(SPLIT_SYMBLE_LEFT + name + SPLIT_SYMBLE_RIGHT, "NULL");
            }
        }
        return result;
    }

    /**
     * Appends each distinct text between "</" and the next "/>" in order of first appearance; null
     * or empty text adds nothing. For example, "a</x/>b</y/></x/>" adds x, then y.
     */
    public static void parseDepends(ArrayList<String> result, String text) {
        if (text == null || text.length() == 0) {
            return;
        }

        String temp = text;
        int start = 0;
        int end = 0;

        while ((start = temp.indexOf(SPLIT_SYMBLE_LEFT)) != -1) {
            // 直接去掉开始用作重起始坐标
            temp = temp.substring(start + SPLIT_SYMBLE_LEFT.length());
            // 结束符的起始位置
            end = temp.indexOf(SPLIT_SYMBLE_RIGHT);

            if (end == -1) {
                continue;
            }

            // A key can hold an inner opening marker: "</a</b/>" yields "a</b".
            String key = temp.substring(0, end);
            temp = temp.substring(end + SPLIT_SYMBLE_RIGHT.length());

            if (!result.contains(key)) {
                result.add(key);
            }
        }
    }

    /*
     * 在 str 的 map{...} 中查找 to 对应的映射值，并用该值替换整个 map{...}。
     * 如: str="prof|map{port1#10000|port2#20000}"，to="port1"，则结果为：prof|10000。
     */
    public static String portMapping(String str, String to) {
        // Returns null when there is no "map{", no closing brace, or no matching key.
        int indexFrom = str.indexOf("map{");
        if (indexFrom < 0) {
            return null;
        }
        int indexTo = str.indexOf("}", indexFrom);
        if (indexTo < 0) {
            return null;
        }
        String mapping = str.substring(indexFrom, indexTo + 1); // map{port1#10000|port2#20000|port3#30000}
        // The key must follow "|" or "{" and precede "#", so "port1" does not match "xport1#".
        if ((indexFrom = mapping.indexOf("|" + to + "#")) < 0 && (indexFrom = mapping.indexOf("{" + to + "#")) < 0) {
            return null;
        }
        int i;
        int j = indexFrom;
        indexTo = indexFrom;
        // Scans from the key to the next "|" or "}", keeping the last "#" seen. For
        // "{port1#10000|", j lands on '#' and indexTo on '|', giving "10000".
        for (i = indexFrom + 1; i < mapping.length(); i++) {
            if (mapping.charAt(i) == '#') {
                j = i;
            } else if (mapping.charAt(i) == '|' || mapping.charAt(i) == '}') {
                indexTo = i;
                break;
            }
        }
        if (indexTo > j) {
            // Replaces every occurrence of that exact map section in str.
            return str.replace(mapping, mapping.substring(j + 1, indexTo));
        }

        return null;
    }

}
