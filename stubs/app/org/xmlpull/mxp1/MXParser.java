// Small stand-in for the outside library xpp3 (org.xmlpull.mxp1.MXParser), written from its callers.
package org.xmlpull.mxp1;

/**
 * Holds no parser, unlike xpp3's full XmlPullParser.
 */
public class MXParser {
    /** A printable form of the char: 'a', '\n', '\r', '\t', other control chars as '\\uXXXX'. */
    public String q(char ch) {
        if (ch == '\n') return "'\\n'";
        if (ch == '\r') return "'\\r'";
        if (ch == '\t') return "'\\t'";
        if (ch == '\'') return "'\\''";
        if (ch < ' ' || ch == 127) return "'\\u" + String.format("%04x", (int) ch) + "'";
        return "'" + ch + "'";
    }
}
