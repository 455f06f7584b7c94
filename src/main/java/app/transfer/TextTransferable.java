/*
 * Hands a piece of text to AWT data transfer as HTML (as a String or a Reader) and as plain text
 * (as stringFlavor, an explicit text/plain String, or a Reader). getTransferDataFlavors decides
 * what is offered from whether HTML was given, and both isDataFlavorSupported and getTransferData
 * go through it. A flavor that is not offered is therefore refused with
 * UnsupportedFlavorException.
 */
package app.transfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/**
 * Copied text offered both as plain text and as HTML, as strings or readers.
 */
public class TextTransferable implements Transferable {

    /**
     * Built once for the class; its order matters, because getTransferDataFlavors picks indexes 2
     * to 4 as the plain-text flavors.
     */
    private static final DataFlavor[] FLAVORS = flavors();

    private final String plain;
    private final String html;

    public TextTransferable(String plain, String html) {
        this.plain = plain;
        this.html = html;
    }

    private static DataFlavor[] flavors() {
        try {
            return new DataFlavor[] {
                new DataFlavor("text/html;class=java.lang.String"),
                new DataFlavor("text/html;class=java.io.Reader"),
                DataFlavor.stringFlavor,
                new DataFlavor("text/plain;class=java.lang.String"),
                new DataFlavor("text/plain;class=java.io.Reader")
            };
        } catch (ClassNotFoundException e) {
            // The DataFlavor(String) constructor declares ClassNotFoundException; it is rethrown
            // unchecked so the static field initializer can call this method.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        // Without HTML, only the three plain-text flavors are offered. Otherwise a clone of the
        // whole array is returned, with the HTML flavors listed first, so a caller cannot alter
        // the shared FLAVORS.
        return html == null ? new DataFlavor[] { FLAVORS[2], FLAVORS[3], FLAVORS[4] } : FLAVORS.clone();
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // DataFlavor.equals compares MIME type and representation class, so text/html as a Reader
        // does not match text/html as a String.
        for (DataFlavor f : getTransferDataFlavors()) {
            if (f.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        // Chosen by MIME subtype: "text/html;class=java.io.Reader" has subtype "html" and gets the
        // HTML text. stringFlavor's subtype is not "html", so it gets the plain text.
        String text = "html".equals(flavor.getSubType()) ? html : plain;
        // A null text is handed out as an empty string; HTML cannot be null here, since HTML
        // flavors are not offered without it.
        text = text == null ? "" : text;
        // Each Reader request gets a new StringReader over the text; every other flavor gets the
        // String itself.
        return Reader.class.equals(flavor.getRepresentationClass()) ? new StringReader(text) : text;
    }
}
