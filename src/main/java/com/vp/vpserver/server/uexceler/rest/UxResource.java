/*
 * Base for REST resources: each instance holds the caller's session token from a request header,
 * and the static helpers parse comma-separated id lists, stamp a project as modified and limit
 * text length. projectModified saves the new timestamp under a write lock before it notifies
 * RefreshController.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;

import javax.ws.rs.HeaderParam;

import org.hibernate.LockMode;
import org.orm.PersistentException;

import app.file.RefreshController;
import app.profile.Settings;

public abstract class UxResource {

  /**
   * JAX-RS injects this from the X-VP-Session-Token header; it is null when the header is absent.
   */
  @HeaderParam("X-VP-Session-Token")
  protected String _clientId;
  
  public Settings getRefreshHash() {
    return RefreshController.getInstance().getServerByHash(_clientId);
  }

  /**
   * Parses "1, 2,3" into {1, 2, 3}; null gives null, while an empty string or blank item throws
   * NumberFormatException.
   */
  public static int[] stringToIntArray(String intArrayAsString) {
    if (intArrayAsString == null)
      return null;
    
    String[] tmpDetects = intArrayAsString.split(",");
    int[] ids = new int[tmpDetects.length];
    for (int i=0; i<ids.length; i++)
      ids[i] = Integer.parseInt(tmpDetects[i].trim());
    return ids;
  }
  
  public static short[] stringToShortArray(String shortArrayAsString) {
    if (shortArrayAsString == null)
      return null;
    
    String[] tmpDetects = shortArrayAsString.split(",");
    short[] ids = new short[tmpDetects.length];
    for (int i=0; i<ids.length; i++)
      ids[i] = Short.parseShort(tmpDetects[i].trim());
    return ids;
  }

  public static boolean projectModified(String projectTwId) 
    throws PersistentException
  {
    // The same timestamp goes to the saved row and to the refresh notice, so both agree.
    long modifiedAt = System.currentTimeMillis();
    TWProject twProject = TWProjectDAO.loadByTwId(projectTwId, LockMode.PESSIMISTIC_WRITE);
    twProject.setUexcelerModifiedAt(modifiedAt);
    boolean saved = TWProjectDAO.save(twProject);
    RefreshController.getInstance().updateUnlockedServers(projectTwId, modifiedAt);
    return saved;
  }
  
  /**
   * Null text passes, and so does a length equal to warnableAt; one more character throws.
   */
  protected void checkTextLength(String text, int warnableAt) {
    if (text != null) {
      if(text.length() > warnableAt)
        throw new UnprocessableEntityException("Text is too long. Please enter a maximum of " + warnableAt + " characters.");
    }
  }
  
}
