/*
 * Formats a column type from the integer "type", "length" and "scale" properties plus getMaxIndex,
 * using ColumnTypeFormatter, and passes the text to removeProperty.
 */
package app.diagram.json;

import app.ddl.ColumnTypeFormatter;

public class TypeSpecLoader extends PropertyAccessBase {

	/**
	 * Instantiates a new type spec loader.
	 *
	 * @param context
	 *            - the context
	 */
	public TypeSpecLoader(ElementContext context) {
		super(context);
	}

	@Override
	public void run() {
		this.resetProperties();
		String text = this.formatType();
		this.removeProperty(text);
	}

	private String formatType() {
		// maxIndex is kept as an Integer and may be null, while type, length and scale are plain
		// ints.
		Integer maxIndex = this.getMaxIndex();
		int type = this.getIntProperty("type");
		int length = this.getIntProperty("length");
		int scale = this.getIntProperty("scale");
		ColumnTypeFormatter cks = new ColumnTypeFormatter(type, maxIndex, length, scale);
		return cks.format();
	}

}
