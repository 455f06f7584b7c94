/*
 * A basic task extended with a description and its comments, filled by TaskSerializer through the
 * protected setters.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanComment;
import com.vp.vpserver.api.model.IxrevanTask;

public class Task extends IxrevanTaskBasicImpl implements IxrevanTask {
    private String description;
    private IxrevanComment[] comments;

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Being protected also gives the serializers in this package access, while code in other
     * packages only gets the getters.
     */
    protected void setDescription(String description) {
        this.description = description;
    }

    @Override
    public IxrevanComment[] getComments() {
        return comments;
    }

    protected void setComments(IxrevanComment[] comments) {
        this.comments = comments;
    }

}
