/*
 * Backs ProjectRevisionStore with a single TWProject and that project's revision collection.
 */
package app.teamwork;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionDAO;

import org.orm.PersistentException;

class TWProjectRevisionStore implements ProjectRevisionStore {
  private TWProject project;

  public TWProjectRevisionStore(TWProject project) {
    this.project = project;
  }

  @Override
  public TWProjectRevision getProjectRevision(int committedVersion) {
    TWProjectRevision projectRevision;
    if(committedVersion == 0) {
      projectRevision = project.tWProjectRevision.toArray()[0];
    } else {
      projectRevision = TWProjectRevisionDAO.createTWProjectRevision();
      project.tWProjectRevision.add(projectRevision);
    }
    return projectRevision;
  }

  @Override
  public boolean saveVersion(int version) throws PersistentException {
    project.setVersion(version);
    // Saving a version also resets the key-diagram outdated priority to zero.
    project.setKeyDiagramOutdatedPriority(0L);
    return TWProjectDAO.save(project);
  }
  
}
