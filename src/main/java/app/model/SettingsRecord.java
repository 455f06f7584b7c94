package app.model;

import app.ixrevan.Comment;

/**
 * Public setters that pass through to Comment's protected ones: title is the content, timestamp
 * the log time, description the author's name.
 */
public class SettingsRecord extends Comment {

    public void setTitle(String title) {
        super.setContent(title);
    }

    public void setTimestamp(long timestamp) {
        super.setLogAt(timestamp);
    }

    public void setDescription(String description) {
        super.setLogBy(description);
    }

}
