/*
 * Re-serializes HTML as a Swing parser callback. It rebuilds start, simple and end tags, text and
 * comments into one output buffer, and rewrites selected image and link URLs to a per-document
 * path. The parser calls the handle methods in document order, and each one appends to the shared
 * output. appendTag also records every rewritten original URL in sources, so getOutput and
 * getSources are meant to be read after parsing finishes.
 */
package app.pelviria;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML.Attribute;
import javax.swing.text.html.HTML.Tag;
import javax.swing.text.html.HTMLEditorKit.ParserCallback;

class ConvertingHtmlWriter extends ParserCallback {

	private StringBuffer output = new StringBuffer();
	private List<String> sources = new ArrayList<>();
	private final int documentId;
	
	public ConvertingHtmlWriter(int documentId) {
		this.documentId = documentId;
	}
	
	@Override
	public void handleText(char[] data, int pos) {
		super.handleText(data, pos);
		// Escaping keeps characters such as '<' or '&' in the text from being read as markup when
		// the output is parsed again.
		output.append(escapeAttribute(new String(data)));
	}
	
	@Override
	public void handleSimpleTag(Tag t, MutableAttributeSet a, int pos) {
		super.handleSimpleTag(t, a, pos);
		appendTag(t, a);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void appendTag(Tag t, MutableAttributeSet a) {
		output.append("<").append(t.toString());
		for (Enumeration eNames = a.getAttributeNames(); eNames.hasMoreElements();) {
			Object key = eNames.nextElement();
			Object value = a.getAttribute(key);
			// The class attribute decides what is rewritten: an img src is rewritten unless class
			// is exactly not-convert, and an a href only when class is exactly convert.
			Object clazz = a.getAttribute(Attribute.CLASS);
			if (t == Tag.IMG && Attribute.SRC.equals(key)) {
				if (!"not-convert".equals(clazz)) {
					sources.add(value.toString());
					// For documentId 7 and src a.png, the attribute becomes
					// /publish/docimg/7/a.png, while sources keeps a.png.
					value = "/publish/docimg/" + documentId +"/"+ value;					
				}
			}
			else if (t == Tag.A && Attribute.HREF.equals(key)) {
				if ("convert".equals(clazz)) {
					sources.add(value.toString());
					value = "/publish/docimg/" + documentId +"/"+ value;	
				}	
			}
			// Every attribute, rewritten or not, is written double-quoted and escaped, and a null
			// value prints as the text null.
			output.append(" ").append(key).append("=\"").append(escapeAttribute(String.valueOf(value))).append("\""); // append the attributes
		}
		output.append(">");
	}
	
	private static String escapeAttribute(String s) {
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	
	@Override
	public void handleStartTag(Tag t, MutableAttributeSet a, int pos) {
		super.handleStartTag(t, a, pos);
		appendTag(t, a);
	}
	
	@Override
	public void handleEndTag(Tag t, int pos) {
		super.handleEndTag(t, pos);
		output.append("</").append(t.toString()).append(">");
	}
	
	@Override
	public void handleComment(char[] data, int pos) {
		super.handleComment(data, pos);
		output.append("<!--");
		output.append(data);
		output.append("-->");
	}
	
	public String getOutput() {
		return output.toString();
	}
	
	public List<String> getSources() {
		return sources;
	}
}
