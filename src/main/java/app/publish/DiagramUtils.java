package app.publish;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.orm.PersistentException;

import com.vp.vpserver.server.model.PublishContentCriteria;

/**
 * Helpers of the web diagram patches (WDProjectPatchResource): which diagrams are charts, the
 * mind maps' default fonts, whether a book has published content. The members that read the
 * deciphered content (its envelope and payloads), the mind map layouts and the AI assist's project
 * list belong to the content format behind the diagram content cipher (AesCipher), which is not in
 * this build: they refuse.
 */
public final class DiagramUtils {

	/** The Google fonts a mind map gets when it names none. */
	public static final List<String> FONT_FAMILIES = Collections.unmodifiableList(Arrays.asList(
			"ZCOOL+XiaoWei", "Zhi+Mang+Xing", "Noto+Serif+SC", "Noto+Sans+SC"));

	private static final String NOT_IN_BUILD = "The diagram content format is not part of this build";

	private DiagramUtils() {
	}

	/** Whether the diagram type is the customizable chart ("chartDiagram"), which web charts replace. */
	public static boolean isChartType(String type) {
		return "chartDiagram".equals(type);
	}

	/** Whether the book (asset id) has published content: a PublishContent row of it. */
	public static boolean publishContentExists(String bookId) throws PersistentException {
		PublishContentCriteria crit = new PublishContentCriteria();
		crit.assetId.eq(bookId);
		crit.setMaxResults(1);
		return crit.listPublishContent().length > 0;
	}

	/** The first of the keys the path names, or "" when it names none. */
	public static String firstMatch(String path, List<String> keys) {
		for (String key : keys) {
			if (path.contains(key)) {
				return key;
			}
		}
		return "";
	}

	public static boolean isEncryptedContent(String content) {
		throw new UnsupportedOperationException(NOT_IN_BUILD);
	}

	public static String getPayload(String content) {
		throw new UnsupportedOperationException(NOT_IN_BUILD);
	}

	public static String getPayloadContent(String content) {
		throw new UnsupportedOperationException(NOT_IN_BUILD);
	}

	public static String getOldPayloadContent(String content) {
		throw new UnsupportedOperationException(NOT_IN_BUILD);
	}

	public static void refactorChildren(JSONArray children, String layout) {
		throw new UnsupportedOperationException(NOT_IN_BUILD);
	}

	public static List<String> getProjectKeys() {
		throw new UnsupportedOperationException(NOT_IN_BUILD);
	}
}
