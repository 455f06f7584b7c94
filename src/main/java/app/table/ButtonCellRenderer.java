/*
 * Supplies the component that shows a cell by overriding createComponent from ButtonCellEditor,
 * and can pass a row highlighter to the superclass; each call builds a new CaptionLabel.
 */
package app.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import layout.store.CaptionLabel;
import app.render.CellRenderer;

public class ButtonCellRenderer extends ButtonCellEditor {

	private static final long serialVersionUID = 8378257221817265085L;

	public ButtonCellRenderer() {
	}

	public ButtonCellRenderer(CellRenderer rowHighlighter) {
		super(rowHighlighter);
	}

	@Override
    public Component createComponent(JTable table, int row, int column) {
    	
  	  CaptionLabel reader = new CaptionLabel();
  	  reader.setHorizontalAlignment(SwingConstants.LEADING);
  	  reader.setStyle(3);
  	  // The label fills no content area but stays opaque, so it paints its own background behind
  	  // the text.
  	  reader.setContentAreaFilled(false);
  	  reader.setOpaque(true);
  	  reader.setStyleColor(2, Color.BLUE);
  	  // The label can neither take focus nor request it.
  	  reader.setFocusable(false);
  	  reader.setRequestFocusEnabled(false);
  	  reader.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    	
 	  return reader;

    }
	
}
