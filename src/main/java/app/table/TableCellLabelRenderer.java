package app.table;

import javax.swing.SwingConstants;

/**
 * Label renderer of text that runs over several lines: the formatted value's line breaks are kept,
 * each line shown as a line of the label (as HTML), top-aligned in the cell.
 */
public class TableCellLabelRenderer extends ContextSensitiveCellRenderer {

	private static final long serialVersionUID = 1L;

	public static final EditorContext MULTILINE_TYPE = new EditorContext("Multiline");

	public TableCellLabelRenderer() {
		super();
		setVerticalAlignment(SwingConstants.TOP);
	}

	@Override
	protected void setValue(Object pValue) {
		super.setValue(pValue);
		String text = getText();
		if (text != null && (text.indexOf('\n') >= 0 || text.indexOf('\r') >= 0)) {
			setText(toHtml(text));
		}
	}

	/** The text as HTML lines, its markup characters escaped. */
	static String toHtml(String text) {
		StringBuilder sb = new StringBuilder("<html>");
		String[] lines = text.replace("\r\n", "\n").replace('\r', '\n').split("\n", -1);
		for (int i = 0; i < lines.length; i++) {
			if (i > 0) {
				sb.append("<br>");
			}
			String line = lines[i];
			for (int j = 0; j < line.length(); j++) {
				char c = line.charAt(j);
				switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				default: sb.append(c);
				}
			}
		}
		return sb.append("</html>").toString();
	}
}
