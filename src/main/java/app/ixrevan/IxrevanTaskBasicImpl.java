/*
 * Mutable bean for a task's basic data: id, subject, link, status code and tag ids, each set
 * separately through its setter. toString returns only the subject, so the bean prints as null
 * until setSubject runs.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanTaskBasic;

public class IxrevanTaskBasicImpl extends BaseIxrevanModel implements IxrevanTaskBasic {

  private int id;

  private String subject;

  private String link;

  private short status;

  private int[] tags;

  @Override
  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  @Override
  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  @Override
  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  @Override
  public short getStatus() {
    return status;
  }

  public void setStatus(short status) {
    this.status = status;
  }

  @Override
  public int[] getTags() {
    // Returns the stored int array itself, not a copy, so callers share it with this bean.
    return tags;
  }

  public void setTags(int[] tags) {
    this.tags = tags;
  }

  @Override
  public String toString() {
    return subject;
  }

}
