package app.util;

import java.util.regex.Pattern;

/**
 * Turns text with wildcards into a regular expression: the single wildcard matches one character,
 * the multi wildcard any run of characters, and the escape character makes the character after
 * it literal. Subclasses choose other wildcard characters; an escape character 0 means none.
 */
public class WildcardTranslator {

    public char getSingleWildcard() {
        return '?';
    }

    public char getMultiWildcard() {
        return '*';
    }

    public char getEscapeChar() {
        return '\\';
    }

    /**
     * @param text the text with wildcards.
     * @return the regular expression it stands for (no anchors).
     */
    public String translate(String text) {
        if (text == null) {
            return null;
        }
        char single = getSingleWildcard();
        char multi = getMultiWildcard();
        char escape = getEscapeChar();
        StringBuilder sb = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (escape != 0 && c == escape && i + 1 < text.length()) {
                literal.append(text.charAt(++i));
            } else if (c == single || c == multi) {
                if (literal.length() > 0) {
                    sb.append(Pattern.quote(literal.toString()));
                    literal.setLength(0);
                }
                sb.append(c == single ? "." : ".*");
            } else {
                literal.append(c);
            }
        }
        if (literal.length() > 0) {
            sb.append(Pattern.quote(literal.toString()));
        }
        return sb.toString();
    }
}
