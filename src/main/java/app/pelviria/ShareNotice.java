/*
 * Builds share mail content whose image is the diagram's large ("l") thumbnail from SelriTia, with
 * "share diagram" as the image description.
 */
package app.pelviria;

import com.vp.vpserver.server.model.TWPublishDiagram;

import java.io.IOException;

import org.orm.PersistentException;

import app.cyvivel.SelriTia;

public class ShareNotice extends DiagramMailContent {

    public ShareNotice(String baseUrl, TWPublishDiagram diag, Integer revision) throws PersistentException, IOException {
        super(baseUrl, diag, SelriTia.getInstance().getDiagramThumbnail(diag.getDiagramId(), "l"));
    }

    @Override
    protected String getImageDescription() {
        return "share diagram";
    }

}
