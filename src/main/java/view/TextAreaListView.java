/*
 * Adapts a JTextArea inside a scroll pane to the row-based list view, treating each text line as
 * one row of equal height. Row positions come from the font height and the scroll offset, and
 * selection is made by moving the caret between line offsets. bind attaches a DocumentForwarder to
 * the current document and a DocumentSwapListener to the document property, so the forwarder
 * follows any document replacement. unbind removes both before calling the superclass.
 */
package view;

import app.matcher.DebugFlags;

import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class TextAreaListView extends ScrollableView
{
    protected JTextArea textArea;
    /**
     * Package-visible so that DocumentSwapListener can move it from one document to another.
     */
    DocumentListener documentListener;
    private PropertyChangeListener propertyListener;
    
    public TextAreaListView(JTextArea textArea, JScrollPane scrollPane)
    {
        super(scrollPane);
        this.textArea = textArea;
    }
    
    @Override
    public int getRowCount()
    {
        return textArea.getLineCount();
    }
    
    @Override
    public void select(int start, int end, boolean add)
    {
    	boolean debug=DebugFlags.legacyMode;
        try
        {
            // For a forward range with add set, the selection runs from the start of line start to
            // the end of line end. Without add, the caret is only placed at the end of line end.
            if (!debug && start <= end)
            {
                // Clamps end to the last line; for example, in a 5-line area an end of 9 becomes
                // 4.
                if (end >= textArea.getLineCount())
                    end = textArea.getLineCount() - 1;
                if (add)
                {
                    textArea.setCaretPosition(textArea.getLineStartOffset(start));
                    textArea.moveCaretPosition(textArea.getLineEndOffset(end));
                }
                else
                {
                    textArea.setCaretPosition(textArea.getLineEndOffset(end));
                }
            }
            else
            {
                if (!debug && start >= textArea.getLineCount())
                    start = textArea.getLineCount() - 1;
                boolean old = debug ? start != 0 : add;
                if (old)
                {
                    textArea.setCaretPosition(textArea.getLineEndOffset(start));
                    textArea.moveCaretPosition(textArea.getLineStartOffset(end));
                    if (debug)
                        textArea.setCaretPosition(textArea.getLineStartOffset(end));
                }
                else
                {
                    textArea.setCaretPosition(textArea.getLineStartOffset(end));
                }
            }
        }
        catch (BadLocationException e)
        {
        	// ignored: the line offsets are out of range
        }
        // Runs even when offsets are out of range, so the text area still gains focus.
        textArea.requestFocus();
    }
    
    @Override
    public int getRowHeight(int index)
    {
        // Every row has the same height, the font's line height, so the index argument is ignored.
        return textArea.getFontMetrics(textArea.getFont()).getHeight();
    }
    
    @Override
    public int getRowAt(int y)
    {
        // Example: with 16-pixel rows and a scroll offset of 40, y = 10 falls in row (40+10)/16 =
        // 3.
        return (getScrollOffset() + y) / getRowHeight(0);
    }
    
    @Override
    public int getRowOffset(int index)
    {
        // The inverse of getRowAt. Example: row 3, with 16-pixel rows and an offset of 40, starts
        // at 48 - 40 = 8 on screen.
        return getRowHeight(0) * index - getScrollOffset();
    }
    
    @Override
    public int getExtraRows()
    {
        return 2;
    }
    
    @Override
    public void bind(DataBinding dataBinding, ChangeHandler controllerHandler)
    {
    	boolean debug=DebugFlags.legacyMode;
    	TextAreaListView textAreaListView = this;
    	if (!debug)
    	{
    		super.bind(dataBinding, controllerHandler);
    		// Without a controller no listeners are attached; only the superclass binding is done.
    		if (controllerHandler == null)
    			return;
    		textAreaListView = this;
    	}
    	if (!debug)
    	{
    		// The forwarder and the swap listener are each created once and then reused on later
    		// binds.
    		if (textAreaListView.documentListener == null)
    			this.documentListener = new DocumentForwarder(this, controllerHandler);
    		textAreaListView = this;
    	}
        if (!debug)
        {
			if (textAreaListView.propertyListener == null)
	            propertyListener = new DocumentSwapListener(this, controllerHandler);
	        textArea.addPropertyChangeListener("document", propertyListener);
	        textAreaListView = this;
	    }
    	Document document = textAreaListView.textArea.getDocument();
    	Document document1 = document;
    	if (!debug)
    	{
    		// With no document there is nothing to listen to yet; the swap listener attaches the
    		// forwarder once a document is set.
    		if (document1 == null)
    			return;
    		document1 = document;
    	}
    	document1.addDocumentListener(documentListener);
    }
    
    @Override
    public void unbind(DataBinding dataBinding, ChangeHandler controllerHandler)
    {
    	boolean debug=DebugFlags.legacyMode;
    	TextAreaListView textAreaListView = this;
    	// The listener objects are kept after removal, so a later bind reattaches the same
    	// instances.
    	if (!debug)
    	{
    		if (textAreaListView.propertyListener != null)
    			textArea.removePropertyChangeListener("document", propertyListener);
    		textAreaListView = this;
    	}
    	if (!debug)
    	{
    		if (textAreaListView.documentListener != null && (textAreaListView.textArea.getDocument() != null))
    			textArea.getDocument().removeDocumentListener(documentListener);
    		textAreaListView = this;
    	}
        super.unbind(dataBinding, controllerHandler);
    }
}
