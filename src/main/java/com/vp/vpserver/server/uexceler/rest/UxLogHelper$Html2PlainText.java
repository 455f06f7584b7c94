package com.vp.vpserver.server.uexceler.rest;

import java.io.IOException;
import java.io.Reader;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Gathers the text of HTML into plain text and drops all markup.
 */
class UxLogHelper$Html2PlainText extends HTMLEditorKit.ParserCallback {

	private StringBuffer	buffer;

	public void parse(Reader reader) throws IOException {
		// A fresh buffer per parse, so an instance can be reused but not shared between threads.
		buffer = new StringBuffer();
		ParserDelegator delegator = new ParserDelegator();
		// The TRUE flag tells the parser to ignore any charset declared in the document.
		delegator.parse(reader, this, Boolean.TRUE);
	}

	@Override
	public void handleText(char[] data, int pos) {
		// Text runs are joined with nothing between them, so adjacent blocks can run together.
		buffer.append(data);
	}

	@Override
	public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
		super.handleSimpleTag(t, a, pos);
		// line breaks become spaces in the plain text
		if (t == HTML.Tag.BR) {
			buffer.append(' ');
		}
	}

	public String getText() {
		return buffer.toString();
	}
}
