package core.merge;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import util.xml.XmlElement;

/**
 * The merge records read from and written to their XML form: merged revisions per source, the
 * last merged revision, and an unknown source counting as never merged.
 */
class MergeInfoBundleTest {
	@Test
	void recordsSurviveTheXmlForm() {
		XmlElement root = new XmlElement("temp");
		XmlElement infos = root.addChild("MergedRevisionInfos");
		XmlElement info = infos.addChild("MergedRevisionInfo");
		info.setAttribute("fromProjectId", "branch1");
		info.setAttribute("revision", "3,5, 8");
		info.setIntAttribute("lastMergedRevision", 8);

		MergeInfoBundle bundle = new MergeInfoBundle();
		bundle.load(root);
		XmlElement written = new XmlElement("tmp");
		bundle.writeTo(written, false);
		MergeInfoBundle again = new MergeInfoBundle();
		again.load(written);

		assertFalse(again.isEmpty());
		assertArrayEquals(new int[] { 3, 5, 8 }, again.getMergedRevisions("branch1"));
		assertEquals(8, again.getLastMergedFromRevision("branch1"));
		assertArrayEquals(new String[] { "branch1" }, again.getBranchNames());
	}

	@Test
	void unknownSourceWasNeverMerged() {
		MergeInfoBundle bundle = new MergeInfoBundle();
		bundle.load(new XmlElement("temp"));

		assertTrue(bundle.isEmpty());
		assertEquals(0, bundle.getLastMergedToRevision("p"));
		assertEquals(0, bundle.getMergedRevisions("p").length);
	}
}
