/*
 * Copies a client topic content into a new server DTO: its text, mark index and mark x/y position.
 * The input must not be null.
 */
package app.renverio;

import com.vp.selritia.model.TWKTopicContent;
import com.vp.vpserver.client.model.selritia.TopicContentDTO;

public class TopicContentMapper {

    public static TopicContentDTO toDto(TWKTopicContent topicContent) {
        TopicContentDTO dto = new TopicContentDTO();
        dto.setContent(topicContent.getContent());
        dto.setMarkIndex(topicContent.getMarkIndex());
        dto.setMarkX(topicContent.getMarkX());
        dto.setMarkY(topicContent.getMarkY());
        return dto;
    }
}
