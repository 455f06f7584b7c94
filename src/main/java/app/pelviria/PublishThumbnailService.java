/*
 * Creates one shared instance lazily, starts the thumbnail generator thread at most once, and
 * defines two query strings as constants.
 */
package app.pelviria;

import com.vp.vpserver.server.model.TWPublisherTopicContent;

public class PublishThumbnailService {
	
	public static PublishThumbnailService instance = null;
	public static final int MAX_WIDTH = 960;
	
	public static synchronized PublishThumbnailService getInstance() {
		if (instance == null) {
			instance = new PublishThumbnailService();
		}
		return instance;
	}
	
	Object lock = new Object();
	/**
	 * Checked and set under lock, so concurrent startWorker calls start only one generator.
	 */
	volatile boolean started = false;
	
	public void startWorker() {
		synchronized (lock) {
			if (!started) {
				started = true;
				new TopicThumbnailGenerator(this).start();
			}
		}
	}
	
	private static final String IDS_PARAM = "ids";
	
	/**
	 * Selects the region fields and project fields of topic contents whose thumbnail is outdated.
	 * Each content is joined to its reply-to topic, which needs a non-null project revision and an
	 * actionType that is null or not 2. Results are ordered by project, then by post date.
	 */
	static final String SELECT_TOPIC_CONTENT_QUERY = String.format(
			"select ptc.%s, ptc.%s, ptc.%s, ptc.%s, ptc.%s, ptc.%s, pt.%s, pt.%s, pt.%s, pt.%s, pt.%s, pt.%s " +
			"from %s as ptc " +
			"inner join ptc.%s as pt " +
			"where ptc.%s = true and pt.%s is not null " +
			"and (pt.%s is null or pt.%s <> %s) " +
			"order by pt.%s, ptc.%s",
			"Id",
			"topicContentId",
			"visibleX",
			"visibleY",
			"visibleWidth",
			"visibleHeight",
			"projectId",
			"diagramId",
			"projectRevision",
			"orgId",
			"modelId",
			"wireframeStateId",
			TWPublisherTopicContent.class.getName(),
			"replyToTopic",
			"thumbnailOutdated",
			"projectRevision",
			"actionType",
			"actionType",
			Integer.valueOf(2),
			"projectId",
			"postDate"
			);
	
	/**
	 * Clears the outdated flag for every id bound to the ids parameter.
	 */
	static final String UPDATE_THUMBNAIL_OUTDATED_QUERY = String.format(
			"update %s set %s = false where %s in :%s",
			TWPublisherTopicContent.class.getName(), 
			"thumbnailOutdated",
			"Id",
			IDS_PARAM);
	
}
