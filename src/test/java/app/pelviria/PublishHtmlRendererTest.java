package app.pelviria;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * Documentation HTML as the publisher renders it into the published page and checks it for links to
 * outside hosts.
 */
class PublishHtmlRendererTest {

	@Test
	void escapedTextStaysText() {
		String html = PublishHtmlRenderer.renderHtml("<p>a &lt;b&gt; &amp; c</p>", null, null, null, 7, new ArrayList<String>()).getName();
		assertTrue(html.contains("<p>a &lt;b&gt; &amp; c</p>"), html);
	}

	@Test
	void hostThatOnlyContainsTheTrustedNameIsExternal() {
		assertFalse(PublishHtmlRenderer.isHtmlSafe("<a href=\"http://vendor-site.example.other.test/\">x</a>"));
	}

	@Test
	void charsetMetaTagDoesNotSkipTheLinkCheck() {
		assertFalse(PublishHtmlRenderer.isHtmlSafe("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body><a href=\"http://other.test/\">x</a></body></html>"));
	}
}
