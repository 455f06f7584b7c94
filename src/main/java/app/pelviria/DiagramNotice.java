/*
 * Builds diagram mail content whose image is the diagram's large ("l") thumbnail from SelriTia,
 * with "diagram" as the image description.
 */
package app.pelviria;

import com.vp.vpserver.server.model.TWPublishDiagram;

import java.io.IOException;

import org.orm.PersistentException;

import app.cyvivel.SelriTia;

public class DiagramNotice extends DiagramMailContent {
    
    public DiagramNotice(String baseUrl, TWPublishDiagram diag) throws PersistentException, IOException {
        super(baseUrl, diag, SelriTia.getInstance().getDiagramThumbnail(diag.getDiagramId(), "l"));
    }

    @Override
    protected String getImageDescription() {
        return "diagram";
    }

}
