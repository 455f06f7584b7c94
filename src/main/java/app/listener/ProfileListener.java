package app.listener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Told of each element read while a layout is loaded, with the object built from it, so that it
 * can read back what a {@link LayoutListener} added.
 */
public interface ProfileListener {

	void onLoad(Document document, Element element, Object target);
}
