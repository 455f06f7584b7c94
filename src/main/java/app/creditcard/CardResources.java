package app.creditcard;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The card types' icons. tamperFlag is the card component's own integrity check, which is not in
 * this tree: it answers as failed (unlicensed), so the card types give no icon.
 */
class CardResources {

    static final int tamperFlag = 1;

    /** The icon at the given path beside this class; null when there is none. */
    static Icon loadIcon(String path) {
        URL url = CardResources.class.getResource(path);
        return url == null ? null : new ImageIcon(url);
    }
}
