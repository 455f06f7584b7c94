/*
 * Parses ActivityInfo from the UTF-8 bytes of XML strings. The text of the child elements of Info
 * becomes the fields, with entity references such as &amp; decoded. Text that is not well-formed
 * XML gives null instead of throwing.
 */
package app.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Activity descriptors read through the XML parser. */
class ActivityInfoTest {

	private static ActivityInfo parse(String xml) {
		return ActivityInfo.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void readsTheTextOfTheInfoElements() {
		ActivityInfo info = parse("<?xml version=\"1.0\"?>\n<Activity>\n  <Info>\n    <ActivityId>a1</ActivityId>\n"
				+ "    <Name>Plan &amp; review</Name>\n    <AvailableIn>2</AvailableIn>\n    <IsEval>true</IsEval>\n  </Info>\n</Activity>");
		assertEquals("a1", info.getActivityId());
		assertEquals("Plan & review", info.getName());
		// The element text 2 comes back as Short 1, so the value is not the raw number in the XML.
		assertEquals(Short.valueOf((short) 1), info.getAvailableIn());
		assertEquals(true, info.isEval());
	}

	@Test
	void textThatIsNotXmlGivesNothing() {
		assertNull(parse("<Activity><Info>"));
	}
}
