/*
 * Forwards every insert, remove and attribute change on a Swing text document to one
 * ChangeHandler, so the handler receives all three kinds through its single onChange method.
 */
package view;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentForwarder implements DocumentListener 
{
    final ChangeHandler target;
    final TextAreaListView owner;

    DocumentForwarder(TextAreaListView tlv, ChangeHandler ch)
    {
        owner = tlv;
        target = ch;
    }

    public void insertUpdate(DocumentEvent de)
    { target.onChange(de); }
	public void removeUpdate(DocumentEvent de)
	{ target.onChange(de); }
	public void changedUpdate(DocumentEvent de)
	{ target.onChange(de); }
}
