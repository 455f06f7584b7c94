/*
 * TagChange that writes the description onto the tag and returns null; it reports no refresh
 * needed, so applyTagChange passes false to RefreshController.updateTagHash.
 */
package app.task;

import com.vp.vpserver.server.model.TmTag;

import org.orm.PersistentException;

class TagDescriptionUpdate implements TagChange {
  final TagManager owner;
  final String description;

  TagDescriptionUpdate(TagManager owner, String description) {
    super();
    this.owner = owner;
    this.description = description;
  }

  public Void applyDescription(TmTag tag) throws PersistentException {
    tag.setDescription(description);
    return null;
  }

  @Override
  public boolean isRefreshRequired() {
    return false;
  }

  @Override
  public Object execute(TmTag tag) throws PersistentException {
    return applyDescription(tag);
  }
}
