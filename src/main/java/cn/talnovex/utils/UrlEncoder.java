/*
 * Percent-encodes every character except ASCII letters, digits and the listed URL symbols, one
 * byte at a time in the given charset; % is kept, so escapes already present pass through
 * unchanged.
 */
package cn.talnovex.utils;

import java.io.UnsupportedEncodingException;

/**
 * 对url中不合法的字符（空格、中文等）进行编码，保留 :/?&=#% 等url本身的字符
 */
public class UrlEncoder {
    private static final String ALLOWED = "-_.~!*'();:@&=+$,/?#[]%";

    public static String encode(String url, String charset) {
        if (url == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c < 128 && (Character.isLetterOrDigit(c) || ALLOWED.indexOf(c) >= 0)) {
                builder.append(c);
            } else {
                try {
                    // A high surrogate is taken together with the next char, so a supplementary
                    // character is encoded as one unit, and i then skips past both.
                    int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
                    for (byte b : url.substring(i, end).getBytes(charset)) {
                        // The mask makes each byte unsigned, so byte -28 prints as E4 rather than
                        // as a negative number.
                        builder.append('%').append(String.format("%02X", b & 0xff));
                    }
                    i = end - 1;
                } catch (UnsupportedEncodingException e) {
                    builder.append(c);
                }
            }
        }
        return builder.toString();
    }
}
