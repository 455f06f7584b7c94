package app.ixrevan;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.vp.vpserver.api.model.IxrevanComment;

/** The public task API's XML codecs: a task with its comments written and read back through the registry, as ApiServlet and its client do. */
class TaskCodecTest {

	@Test
	void taskRoundTripsThroughTheRegistry() throws Exception {
		Task task = new Task();
		task.setId(42);
		task.setSubject("Write the report");
		task.setStatus((short) 1);
		task.setTags(new int[] { 3, 5 });
		task.setDescription("before Friday");
		Comment comment = new Comment();
		comment.setContent("started");
		comment.setLogBy("alice");
		comment.setLogAt(1000L);
		task.setComments(new IxrevanComment[] { comment });

		ParserRegistry registry = ParserRegistry.getInstance();
		ModelSerializer serializer = registry.getByClass(Task.class);
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element element = document.createElement(serializer.getTypeName());
		serializer.writeModel(task, element);

		ModelSerializer reader = registry.getByTag(element.getTagName());
		assertSame(serializer, reader);
		Task read = (Task) reader.createModel();
		reader.readModel(element, read);
		assertEquals(42, read.getId());
		assertEquals("Write the report", read.getSubject());
		assertEquals(1, read.getStatus());
		assertArrayEquals(new int[] { 3, 5 }, read.getTags());
		assertEquals("before Friday", read.getDescription());
		assertEquals(1, read.getComments().length);
		assertEquals("started", read.getComments()[0].getContent());
		assertEquals("alice", read.getComments()[0].getLogBy());
		assertEquals(1000L, read.getComments()[0].getLogAt());

		// an element without the number attributes reads their defaults
		Task bare = (Task) reader.createModel();
		reader.readModel(document.createElement(serializer.getTypeName()), bare);
		assertEquals(0, bare.getId());
	}
}
