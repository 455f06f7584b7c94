package app.model;

import app.ixrevan.Comment;

/**
 * Overrides only pass through to Comment, which keeps the setters callable from this package.
 */
public class SettingsRecord extends Comment {

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void setTimestamp(long timestamp) {
        super.setTimestamp(timestamp);
    }

    @Override
    public void setDescription(String description) {
        super.setDescription(description);
    }

}
