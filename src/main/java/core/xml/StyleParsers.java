package core.xml;

import java.io.IOException;
import java.io.InputStream;

import core.comm.BeanXml;
import core.model.StyleItem;
import core.model.TableStyleItem;

/**
 * Readers of the style lists of a document package, in their XML form (see {@link BeanXml}).
 */
public final class StyleParsers {

	private StyleParsers() {
	}

	public static ItemParser<StyleItem> getStyleParser() {
		return new ItemParser<>(StyleItem.class);
	}

	public static ItemParser<TableStyleItem> getTableStyleParser() {
		return new ItemParser<>(TableStyleItem.class);
	}

	/** Reads a list of one kind of style. */
	public static final class ItemParser<T> {
		private final Class<T> type;

		ItemParser(Class<T> type) {
			this.type = type;
		}

		/** The styles the stream lists, or null where it holds no XML. */
		public T[] parse(InputStream in) throws IOException {
			return BeanXml.readArray(in, type);
		}
	}
}
