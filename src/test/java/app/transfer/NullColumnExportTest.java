package app.transfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.vp.vpserver.server.model.FLModule;
import com.vp.vpserver.server.model.TmTaskDraftComment;
import com.vp.vpserver.server.model.UxUseCase;

import org.junit.jupiter.api.Test;

import util.xml.XmlElement;

/** Rows whose nullable columns are empty are written without them, as the importers read them back. */
class NullColumnExportTest {

	@Test
	void emptyNullableColumnsAreLeftOutOfTheExport() {
		TmTaskDraftComment comment = new TmTaskDraftComment();
		comment.setTaskId(7);
		XmlElement c = new XmlElement("TmTaskDraftComment");
		new TaskDraftCommentExport().writeComment(c, comment);
		assertEquals("7", c.getAttribute("taskId"));
		assertFalse(c.hasAttribute("lastReadStoryId"));

		XmlElement u = new XmlElement("UxUseCase");
		new UseCaseExporter().exportUseCase(u, new UxUseCase());
		assertFalse(u.hasAttribute("authorUserInfoId"));

		XmlElement m = new XmlElement("FLModule");
		new ModuleExporter().exportModule(m, new FLModule());
		assertFalse(m.hasAttribute("Enabled") || m.hasAttribute("Debug") || m.hasAttribute("MailEnabled"));
	}
}
