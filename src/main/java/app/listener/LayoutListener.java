package app.listener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Told of each element written while a layout is saved, with the object it was written from, so
 * that it can add its own data.
 */
public interface LayoutListener {

	void onSave(Document document, Element element, Object source);
}
