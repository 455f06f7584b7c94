/*
 * Abstracts fetching or creating a project revision and persisting the project's version number.
 */
package app.teamwork;

import com.vp.vpserver.server.model.TWProjectRevision;

import org.orm.PersistentException;

interface ProjectRevisionStore {
  TWProjectRevision getProjectRevision(int revisionNo);
  boolean saveVersion(int version) throws PersistentException ;
}
