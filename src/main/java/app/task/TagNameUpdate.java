/*
 * TagChange that writes a new name onto the tag and returns null, asking applyTagChange for a
 * refresh; createTag uses it after its duplicate-name check.
 */
package app.task;

import com.vp.vpserver.server.model.TmTag;

import org.orm.PersistentException;

class TagNameUpdate implements TagChange {
  final TagManager owner;
  final String name;

  TagNameUpdate(TagManager owner, String name) {
    super();
    this.owner = owner;
    this.name = name;
  }

  public Void applyName(TmTag tag) throws PersistentException {
    tag.setName(name);
    return null;
  }

  @Override
  public boolean isRefreshRequired() {
    return true;
  }

  @Override
  public Object execute(TmTag tag) throws PersistentException {
    return applyName(tag);
  }
}
