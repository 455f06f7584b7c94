/*
 * Builds topic mail content whose image is PublisherHelper's topic image file for the update's
 * topic content, with "topic" as the image description.
 */
package app.pelviria;

import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublisherUpdate;

import java.io.IOException;

public class TopicNotice extends DiagramMailContent {
    
    public TopicNotice(String baseUrl, TWPublishDiagram diag, TWPublisherUpdate note) throws IOException {
        super(baseUrl, diag, PublisherHelper.getTopicImageFile(note.getTopicContent().getTopicContentId()));
    }

    @Override
    protected String getImageDescription() {
        return "topic";
    }

}
