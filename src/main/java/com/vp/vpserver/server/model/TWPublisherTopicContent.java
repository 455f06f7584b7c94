/*
 * Holds one persisted post within a topic: text, post date, visible-region and mark coordinates,
 * flags, the author, the owning topic and an ordered attachments list. Its _ormAdapter serves two
 * lookups. getList maps an integer key to the backing attachments list, and setOwner maps a key to
 * the single-valued reference it assigns. The public setReplyToTopic goes through the topics'
 * replies collections rather than writing the field. setORM_ReplyToTopic and this_setOwner write
 * the field directly.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TWPublisherTopicContent
{
	/**
	 * Simple constructor of TWPublisherTopicContent instances.
	 */
	public TWPublisherTopicContent()
	{
		// This runs after the field initializers, so the orgId default of 1 is replaced by the
		// configured default organization.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	/**
	 * Return the list associated with the given association ID.
	 * This is a framework method, not intended to be called directly.
	 */
	final List this_getList(int key)
	{
		// Only the attachments key is recognised; it matches the key given to the attachments
		// wrapper below. Any other key returns null.
		if (key == 118835988)
		{
			return ORM_attachments;
		}
		return null;
	}
	/**
	 * Sets the non-collection owner for the given association ID.
	 * This is a framework method, not intended to be called directly.
	 */
	final void this_setOwner(Object owner, int key)
	{
		// The key 10246726 matches the one TWPublisherTopic passes to its replies wrapper. The
		// owner is cast without a check, so an object of another type under a matching key throws
		// ClassCastException. An unrecognised key leaves both fields unchanged.
		if (key == 10246726)
		{
			this.replyToTopic = (TWPublisherTopic) owner;
		}
		else if (key == -1351969881)
		{
			this.author = (VPUser) owner;
		}
	}
	/**
	 * ORM framework callback, do not call directly.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter()
	{
		/**
		 * Return the list associated with the given association ID.
		 * This is a framework method, not intended to be called directly.
		 */
		public List getList(int key)
		{
			return this_getList(key);
		}
		/**
		 * Sets the non-collection owner for the given association ID.
		 * This is a framework method, not intended to be called directly.
		 */
		public void setOwner(Object owner, int key)
		{
			this_setOwner(owner,key);
		}
	};
	private int Id;
	private VPUser author;
	private TWPublisherTopic replyToTopic;
	private String content;
	private java.sql.Timestamp postDate;
	private boolean isReply = true;
	private int orgId = 1;
	/**
	 * The region and mark values are nullable. Each int overload boxes its value and delegates to
	 * the Integer overload, which also accepts null to clear it. For example, setVisibleX(5)
	 * stores Integer 5, and getVisibleX then returns it.
	 */
	private Integer visibleX;
	private Integer visibleY;
	private Integer visibleWidth;
	private Integer visibleHeight;
	private Integer markIndex;
	private Integer markX;
	private Integer markY;
	/**
	 * Starts true, so a newly built instance reports an outdated thumbnail until
	 * setThumbnailOutdated(false) is called.
	 */
	private boolean thumbnailOutdated = true;
	private int topicContentId = 0;
	private String authorName;
	/**
	 * Declared before the attachments wrapper so that it is non-null when the wrapper is built.
	 * Because this_getList reads the field at call time, it returns whatever list
	 * setORM_Attachments last stored.
	 */
	private java.util.List ORM_attachments = new java.util.ArrayList();
	private void setId(int value)
	{
		this.Id = value;
	}
	public int getId()
	{
		return Id;
	}
	public int getORMID()
	{
		return getId();
	}
	public void setContent(String value)
	{
		this.content = value;
	}
	public String getContent()
	{
		return content;
	}
	public void setPostDate(java.sql.Timestamp value)
	{
		this.postDate = value;
	}
	public java.sql.Timestamp getPostDate()
	{
		return postDate;
	}
	public void setIsReply(boolean value)
	{
		this.isReply = value;
	}
	public boolean getIsReply()
	{
		return isReply;
	}
	public void setOrgId(int value)
	{
		this.orgId = value;
	}
	public int getOrgId()
	{
		return orgId;
	}
	public void setVisibleX(int value)
	{
		setVisibleX(Integer.valueOf(value));
	}
	public void setVisibleX(Integer value)
	{
		this.visibleX = value;
	}
	public Integer getVisibleX()
	{
		return visibleX;
	}
	public void setVisibleY(int value)
	{
		setVisibleY(Integer.valueOf(value));
	}
	public void setVisibleY(Integer value)
	{
		this.visibleY = value;
	}
	public Integer getVisibleY()
	{
		return visibleY;
	}
	public void setVisibleWidth(int value)
	{
		setVisibleWidth(Integer.valueOf(value));
	}
	public void setVisibleWidth(Integer value)
	{
		this.visibleWidth = value;
	}
	public Integer getVisibleWidth()
	{
		return visibleWidth;
	}
	public void setVisibleHeight(int value)
	{
		setVisibleHeight(Integer.valueOf(value));
	}
	public void setVisibleHeight(Integer value)
	{
		this.visibleHeight = value;
	}
	public Integer getVisibleHeight()
	{
		return visibleHeight;
	}
	public void setMarkIndex(int value)
	{
		setMarkIndex(Integer.valueOf(value));
	}
	public void setMarkIndex(Integer value)
	{
		this.markIndex = value;
	}
	public Integer getMarkIndex()
	{
		return markIndex;
	}
	public void setMarkX(int value)
	{
		setMarkX(Integer.valueOf(value));
	}
	public void setMarkX(Integer value)
	{
		this.markX = value;
	}
	public Integer getMarkX()
	{
		return markX;
	}
	public void setMarkY(int value)
	{
		setMarkY(Integer.valueOf(value));
	}
	public void setMarkY(Integer value)
	{
		this.markY = value;
	}
	public Integer getMarkY()
	{
		return markY;
	}
	public void setThumbnailOutdated(boolean value)
	{
		this.thumbnailOutdated = value;
	}
	public boolean getThumbnailOutdated()
	{
		return thumbnailOutdated;
	}
	public void setTopicContentId(int value)
	{
		this.topicContentId = value;
	}
	public int getTopicContentId()
	{
		return topicContentId;
	}
	public void setAuthorName(String value)
	{
		this.authorName = value;
	}
	public String getAuthorName()
	{
		return authorName;
	}
	public void setReplyToTopic(TWPublisherTopic value)
	{
		// Removes this post from the previous topic's replies, then adds it to the new topic's
		// replies. For example, moving a post from topic A to topic B calls A.replies.remove(this)
		// and then B.replies.add(this). If both are null, nothing happens. The field is not
		// assigned here; it changes only through setORM_ReplyToTopic or this_setOwner.
		if (this.replyToTopic != null)
		{
			this.replyToTopic.replies.remove(this);
		}
		if (value != null)
		{
			value.replies.add(this);
		}
	}
	public TWPublisherTopic getReplyToTopic()
	{
		return replyToTopic;
	}
	/**
	 * This method is for internal use only.
	 */
	public void setORM_ReplyToTopic(TWPublisherTopic value)
	{
		// Writes the field without any collection bookkeeping, so no topic's replies set is
		// touched.
		this.replyToTopic = value;
	}
	private TWPublisherTopic getORM_ReplyToTopic()
	{
		return replyToTopic;
	}
	public void setAuthor(VPUser value)
	{
		this.author = value;
	}
	public VPUser getAuthor()
	{
		return author;
	}
	private void setORM_Attachments(List value)
	{
		this.ORM_attachments = value;
	}
	private List getORM_Attachments()
	{
		return ORM_attachments;
	}
	/**
	 * Built with the key that this_getList tests. _ormAdapter is already initialised because it is
	 * declared above.
	 */
	public final PmAttachmentListCollection attachments = new PmAttachmentListCollection(this, _ormAdapter, 118835988, 1);
	@Override
	public String toString()
	{
		return String.valueOf(getId());
	}
	public static final String PROP_ID = "Id";
	public static final String PROP_AUTHOR = "author";
	public static final String PROP_REPLY_TO_TOPIC = "replyToTopic";
	public static final String PROP_CONTENT = "content";
	public static final String PROP_POST_DATE = "postDate";
	public static final String PROP_IS_REPLY = "isReply";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_VISIBLE_X = "visibleX";
	public static final String PROP_VISIBLE_Y = "visibleY";
	public static final String PROP_VISIBLE_WIDTH = "visibleWidth";
	public static final String PROP_VISIBLE_HEIGHT = "visibleHeight";
	public static final String PROP_MARK_INDEX = "markIndex";
	public static final String PROP_MARK_X = "markX";
	public static final String PROP_MARK_Y = "markY";
	public static final String PROP_THUMBNAIL_OUTDATED = "thumbnailOutdated";
	public static final String PROP_TOPIC_CONTENT_ID = "topicContentId";
	public static final String PROP_AUTHOR_NAME = "authorName";
	/**
	 * Named after the private ORM_ accessors; the criteria class uses the same path string.
	 */
	public static final String PROP_ATTACHMENTS = "ORM_Attachments";
}
