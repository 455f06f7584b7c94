/*
 * Opens the Lucene query parser syntax page in the desktop browser when the help item is chosen;
 * an IOException is printed, not rethrown.
 */
package index;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

class HelpLinkListener implements ActionListener {
    final Flags flags;

    HelpLinkListener(Flags flags) {
        this.flags = flags;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        try {
            java.awt.Desktop.getDesktop().browse(java.net.URI.create("http://lucene.apache.org/core/2_9_4/queryparsersyntax.html"));
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
}
