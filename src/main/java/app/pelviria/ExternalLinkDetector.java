/*
 * Scans parsed HTML for anchor hrefs that point outside two fixed host names. A flag is set on the
 * first such link, and after that each later tag is skipped. The renderer reads hasExternalLink
 * once parsing has ended.
 */
package app.pelviria;

import java.util.Enumeration;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML.Attribute;
import javax.swing.text.html.HTML.Tag;
import javax.swing.text.html.HTMLEditorKit.ParserCallback;

class ExternalLinkDetector extends ParserCallback {

	private boolean externalLinkFound = false;
	
	public ExternalLinkDetector() {
	}
	
	public boolean hasExternalLink() {
		return this.externalLinkFound;
	}
	
	@Override
	public void handleSimpleTag(Tag t, MutableAttributeSet a, int pos) {
		super.handleSimpleTag(t, a, pos);
		checkLink(t, a);
	}
	
	@Override
	public void handleStartTag(Tag t, MutableAttributeSet a, int pos) {
		super.handleStartTag(t, a, pos);
		checkLink(t, a);
	}
	
	/**
	 * Checks only href attributes of anchor tags; other tags and attributes never set the flag.
	 */
	@SuppressWarnings({ "rawtypes" })
	private void checkLink(Tag tag, MutableAttributeSet a) {
		// Stops early because one match already decides the result.
		if (externalLinkFound) {
			return;
		}
		for (Enumeration eNames = a.getAttributeNames(); eNames.hasMoreElements();) {
			Object key = eNames.nextElement(); // get the attribute name
			Object value = a.getAttribute(key);
			if (tag == Tag.A && Attribute.HREF.equals(key)) {
				String url = value.toString();
				// Links without a "://" scheme separator, such as relative paths, are not treated
				// as external.
				int sepIndex = url.indexOf("://");
				if (sepIndex > -1) { // the link URL has scheme
					// indexOf matches the host string anywhere in the URL, so the loop below
					// decides whether the match is in the host part.
					int index = url.indexOf("vendor-site.example");
					if (index == -1) {
						index = url.indexOf("vendor-repo.example");
					}
					if (index == -1) {
						externalLinkFound = true;
						return;
					}
					// a trusted host name found only after the path or query start is not the real host
					String[] separator = {"/", "?"};
					for (String s : separator) {
						int sepPos = url.indexOf(s, sepIndex + "://".length());
						if (sepPos != -1 && sepPos < index) {
							externalLinkFound = true;
							return;
						}
					}
				}
			}
		}
	}
}
