package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanComment;

/**
 * A comment: its text, author and timestamp.
 */
public class Comment extends BaseIxrevanModel implements IxrevanComment
{
    /*
     + ATTRIBUTES
     */
    
    private String content;

    private String logBy;

    /**
     * Left at 0 by CommentSerializer when the logAt attribute is absent.
     */
    private long logAt;

    /*
     + ACCESSORS
     */
    
    /**
     * {@inheritDoc}
     */
    public String getContent()
    {
        return content;
    }

    /**
     * Protected, so through IxrevanComment a comment is read-only; code in the same package, such
     * as CommentSerializer, can still set it.
     */
    protected void setContent(String content)
    {
        this.content = content;
    }

    /**
     * {@inheritDoc}
     */
    public String getLogBy()
    {
        return this.logBy;
    }

    protected void setLogBy(String logBy)
    {
        this.logBy = logBy;
    }

    /**
     * {@inheritDoc}
     */
    public long getLogAt()
    {
        return this.logAt;
    }

    protected void setLogAt(long logAt)
    {
        this.logAt = logAt;
    }
}
