/*
 * TagChange that writes the background and foreground colour onto the tag and returns null;
 * applyTagChange passes its true refresh flag to RefreshController.updateTagHash after commit.
 */
package app.task;

import com.vp.vpserver.server.model.TmTag;

import org.orm.PersistentException;

class TagColorUpdate implements TagChange {
  final TagManager owner;
  final String color;
  final String fgColor;

  TagColorUpdate(TagManager owner, String color, String fgColor) {
    super();
    this.owner = owner;
    this.color = color;
    this.fgColor = fgColor;
  }

  public Void applyColors(TmTag tag) throws PersistentException {
    tag.setColor(color);
    tag.setFgColor(fgColor);
    return null;
  }

  @Override
  public boolean isRefreshRequired() {
    return true;
  }

  @Override
  public Object execute(TmTag tag) throws PersistentException {
    return applyColors(tag);
  }
}
