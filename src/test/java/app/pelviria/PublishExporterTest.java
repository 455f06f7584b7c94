package app.pelviria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import com.vp.vpserver.client.model.selritia.DiagramReferenceDTO;
import com.vp.vpserver.client.model.selritia.FileReferenceDTO;
import com.vp.vpserver.client.model.selritia.ReferenceDTO;
import com.vp.vpserver.client.model.selritia.ShapeReferenceDTO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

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

    @Test
    void referencesWithoutAProjectIdGiveThePublishedDiagramIdOfTheirProject() throws Exception {
        PersistentTransaction t = TestSchema.open("publish_exporter_test", "repository");
        PersistentManager manager = VPServerDesignPersistentManager.instance();
        try {
            TWProject project = TWProjectDAO.createTWProject();
            project.setTwId("p1");
            project.setName("p1");
            TWProjectDAO.save(project);
            TWPublishDiagram diagram = TWPublishDiagramDAO.createTWPublishDiagram();
            diagram.setDiagramId(21);
            diagram.setVpId("d21");
            diagram.setProject(project);
            TWPublishDiagramDAO.save(diagram);
            XmlElement model = new XmlElement("Model");
            XmlElement refs = new XmlElement("References");
            refs.addChild(new XmlElement("Reference").setAttribute("type", "2").setAttribute("diagramId", "d21"));
            refs.addChild(new XmlElement("Reference").setAttribute("type", "4").setAttribute("diagramId", "d21"));
            model.addChild(refs);

            ReferenceDTO[] read = PublishExporter.readReferences(project, null, model);

            assertEquals(Integer.valueOf(21), ((DiagramReferenceDTO) read[0]).getSelriTiaDiagramId());
            assertEquals(Integer.valueOf(21), ((ShapeReferenceDTO) read[1]).getSelriTiaDiagramId());
            t.commit();
        } finally {
            TestSchema.drop(manager, "publish_exporter_test");
        }
    }
}
