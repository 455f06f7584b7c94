/*
 * When a text area's document is replaced, moves the view's document listener from the old
 * document to the new one, so edits keep reaching the handler. It then passes the property event
 * itself to the handler. It does nothing while DebugFlags.legacyMode is set.
 */
package view;

import app.matcher.DebugFlags;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.text.Document;

class DocumentSwapListener implements PropertyChangeListener 
{
    final ChangeHandler target;
    final TextAreaListView owner;

    DocumentSwapListener(TextAreaListView tlv, ChangeHandler ch) 
    {
        owner = tlv;
        target = ch;
    }

    public void propertyChange(PropertyChangeEvent pce)
    {
    	boolean debug=DebugFlags.legacyMode;
    	Object oldModel = pce.getOldValue();
        if (!debug)
        {
            // Values that are not Documents, such as null, are skipped on either side.
            if (oldModel instanceof Document)
                ((Document)oldModel).removeDocumentListener(owner.documentListener);
            Object newModel = pce.getNewValue();
            if (newModel instanceof Document)
                ((Document)newModel).addDocumentListener(owner.documentListener);
            target.onChange(pce);
        }
    }
}
