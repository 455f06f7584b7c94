/*
 * Collects the values shown for an update's topic: a link into selritia.jsp for the diagram and
 * topic, the HTML-escaped topic title and content, and a short date text. All four are computed
 * once in the constructor from the diagram and the update's reply-to topic.
 */
package app.pelviria;

import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublisherUpdate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.org.HtmlEscaper;

class PostSummary {
    
    public final String link;
    public final String topicTitle;
    public final String dateText;
    public final String contentText;
    
    public PostSummary(String baseUrl, TWPublishDiagram diag, TWPublisherUpdate update) {
        StringBuffer buf = new StringBuffer(
                baseUrl
                + "/selritia.jsp#did="
                + diag.getDiagramId());
        // The model id is optional in the link, but the topic id is always appended, e.g.
        // ".../selritia.jsp#did=7&mid=3&tid=9".
        if (update.getTopicContent().getReplyToTopic().getModelId() != null) {
            buf.append("&mid=" + update.getTopicContent().getReplyToTopic().getModelId());
        }
        buf.append("&tid=" + update.getTopicContent().getReplyToTopic().getTopicId());
        this.link = buf.toString();
        
        // The title and content pass through HtmlEscaper because they are user text.
        this.topicTitle = HtmlEscaper.escape(update.getTopicContent().getReplyToTopic().getTitle());
        this.dateText = formatDate(update.getUpdateDate().getTime());
        // Missing content stays null rather than becoming an empty string.
        this.contentText = update.getTopicContent().getContent() == null
                ? null
                : HtmlEscaper.escape(update.getTopicContent().getContent());
    }

    /**
     * Compares year, month and day in the default time zone. A timestamp from today gives the time
     * as "HH:mm", for example "09:05". Any other day gives the abbreviated month and a two-digit
     * day, with the month text taken from the default locale.
     */
    private String formatDate(long timeStamp) {
        Calendar nowCalendar = Calendar.getInstance();
        Calendar someCalendar = Calendar.getInstance();
        
        someCalendar.setTimeInMillis(timeStamp);
        if (nowCalendar.get(Calendar.YEAR) == someCalendar.get(Calendar.YEAR)
                && nowCalendar.get(Calendar.MONTH) == someCalendar.get(Calendar.MONTH) 
                && nowCalendar.get(Calendar.DAY_OF_MONTH) == someCalendar.get(Calendar.DAY_OF_MONTH)) {
            return new SimpleDateFormat("HH:mm").format(new Date(timeStamp));
        } else {
            return new SimpleDateFormat("MMM dd").format(new Date(timeStamp));
        }
    }
}
