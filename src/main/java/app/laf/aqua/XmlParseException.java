/*
 * An unchecked exception whose message names the element being parsed, or "the XML definition"
 * when the element is null.
 */
package app.laf.aqua;

class XmlParseException
    extends RuntimeException {
    public static final int NO_LINE = -1;
    
    private int lineNumber = NO_LINE;
    
    public XmlParseException(final String element, final String message) {
        super("XML Parse Exception during parsing of " + 
              ((element) == null ? "the XML definition" : "a " + element + " element") + 
                ": " + message);
    }

    public XmlParseException(final String element, final int lineNumber, final String message) {
        super("XML Parse Exception during parsing of " + 
              ((element) == null ? "the XML definition" : "a " + element + " element") + 
                " at line " + lineNumber + ": " + message);
        this.lineNumber = lineNumber;
    }

    public int getLineNumber() {
        return this.lineNumber;
    }
}
