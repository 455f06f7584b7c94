/*
 * Scans parsed HTML for an anchor whose href has a scheme and points outside two fixed host names,
 * and sets a flag on the first one found. The parser calls the start and simple tag handlers, and
 * both pass the tag to checkLink. checkLink returns at once after the flag is set, and callers
 * read the result through hasExternalLink once parsing is done.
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
	
	@SuppressWarnings({ "rawtypes" })
	private void checkLink(Tag tag, MutableAttributeSet a) {
		if (externalLinkFound) {
			return;
		}
		for (Enumeration eNames = a.getAttributeNames(); eNames.hasMoreElements();) {
			Object key = eNames.nextElement(); // get the attribute name
			Object value = a.getAttribute(key);
			if (tag == Tag.A && Attribute.HREF.equals(key)) {
				String url = value.toString();
				int sepIndex = url.indexOf("://");
				// Hrefs without :// in them, such as relative paths or mailto: links, are never
				// flagged.
				if (sepIndex > -1) { // the link URL has scheme
					if (!isTrustedHost(url, sepIndex + "://".length())) {
						externalLinkFound = true;
						return;
					}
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
						// The accepted name must also appear before the first slash or question
						// mark after the scheme.
						if (sepPos != -1 && sepPos < index) {
							externalLinkFound = true;
							return;
						}
					}
				}
			}
		}
	}
	
	private static boolean isTrustedHost(String url, int start) {
		int end = url.length();
		for (String s : new String[] {"/", "?", "#"}) {
			int pos = url.indexOf(s, start);
			if (pos != -1 && pos < end) {
				end = pos;
			}
		}
		String host = url.substring(start, end);
		host = host.substring(host.lastIndexOf('@') + 1);
		int portPos = host.lastIndexOf(':');
		if (portPos != -1) {
			host = host.substring(0, portPos);
		}
		for (String name : new String[] {"vendor-site.example", "vendor-repo.example"}) {
			if (host.equals(name) || host.endsWith("." + name)) {
				return true;
			}
		}
		return false;
	}
}
