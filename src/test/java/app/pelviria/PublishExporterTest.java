package app.pelviria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.vp.vpserver.client.model.selritia.FileReferenceDTO;
import com.vp.vpserver.client.model.selritia.ReferenceDTO;
import com.vp.vpserver.server.model.TWProject;

import util.xml.XmlElement;

/** References read from a model's cached XML. */
class PublishExporterTest {

    @Test
    void aFileReferencesServerPathEndsInTheFileName() throws Exception {
        TWProject project = new TWProject();
        project.setTwId("p1");
        XmlElement model = new XmlElement("Model");
        XmlElement refs = new XmlElement("References");
        refs.addChild(new XmlElement("Reference").setAttribute("type", "0").setAttribute("url", "docs/a.pdf"));
        model.addChild(refs);

        ReferenceDTO[] read = PublishExporter.readReferences(project, null, model);

        FileReferenceDTO file = (FileReferenceDTO) read[0];
        assertEquals("a.pdf", file.getName());
        assertEquals("/publish/twfiles/p1/null/null/a.pdf", file.getServerPath());
    }
}
