/*
 * Connects comment child elements to CommentSerializer and to Comment arrays, so readArray in
 * XmlAttributes returns a Comment[] that TaskSerializer stores as the task's comments.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanComment;

final class CommentArrayMapping implements ArrayMapping {

    public Comment[] newArray(int size) {
        return new Comment[size];
    }

    @Override
    public ModelSerializer<IxrevanComment, Comment> getMapper() {
        return CommentSerializer.getInstance();
    }

    @Override
    public BaseIxrevanModel[] createArray(int size) {
        return newArray(size);
    }

}
