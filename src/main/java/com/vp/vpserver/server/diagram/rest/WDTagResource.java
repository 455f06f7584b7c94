/*
 * Serves tag operations on web diagrams and maps under /tags: listing and replacing the type-2 tag
 * set, attaching and detaching tags, and listing tagged diagrams. Favorites are stored as type-1
 * tags named after the caller. Every endpoint first validates the user session through the
 * inherited WDResource checks. A tag is a WebTag row found by name and type, and each attachment
 * is a TaggedWebDiagram or TaggedWebMap row linking that tag to a diagram or map id. The static
 * helpers addTaggedObject and removeTaggedObject do the row work for both the endpoints and
 * setDiagramTagsImpl. For the tag name infoart.templates.edition.Standard, those helpers also
 * cover diagrams whose originalDiagramId points at the given diagram.
 */
package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.PmMap;
import com.vp.vpserver.server.model.PmMapCriteria;
import com.vp.vpserver.server.model.PmMapDAO;
import com.vp.vpserver.server.model.TaggedWebDiagram;
import com.vp.vpserver.server.model.TaggedWebDiagramCriteria;
import com.vp.vpserver.server.model.TaggedWebDiagramDAO;
import com.vp.vpserver.server.model.TaggedWebMap;
import com.vp.vpserver.server.model.TaggedWebMapCriteria;
import com.vp.vpserver.server.model.TaggedWebMapDAO;
import com.vp.vpserver.server.model.TaggedWebObject;
import com.vp.vpserver.server.model.TaggedWebObjectDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.WebDiagramCriteria;
import com.vp.vpserver.server.model.WebDiagramRevision;
import com.vp.vpserver.server.model.WebDiagramRevisionDAO;
import com.vp.vpserver.server.model.WebTag;
import com.vp.vpserver.server.model.WebTagCriteria;
import com.vp.vpserver.server.model.WebTagDAO;
import com.vp.vpserver.shared.webdiagram.WDDiagramDTO;
import com.vp.vpserver.shared.webdiagram.WDWebTagDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.diskusage.OrganizationIdSequencer;

@Path("/tags")
public class WDTagResource extends WDResource
{
  /**
   * Returns every type-2 tag, with only its id and name filled in. The query has no owner filter,
   * so the caller's identity does not affect the result.
   */
  @GET
  @Path("/user")
  @Produces({MediaType.APPLICATION_JSON})
  public Collection<WDWebTagDTO> listUserTags() throws PersistentException {
    validateAndGetUserInfoId();
    WebTagCriteria criteria = new WebTagCriteria();
    criteria.type.eq((short) 2);
    WebTag[] tags = criteria.listWebTag();
    List<WDWebTagDTO> result = new ArrayList<WDWebTagDTO>();
    for (WebTag tag : tags) {
      WDWebTagDTO dtoTag = new WDWebTagDTO();
      dtoTag.setId(tag.getTagId());
      dtoTag.setName(tag.getName());
      result.add(dtoTag);
    }
    return result;
  }
  
  /**
   * Replaces the type-2 tag set with the given list. Existing tags are keyed by id and removed
   * from the map as they are matched, and a matched tag is renamed only when its name differs. An
   * unknown or repeated id creates a new tag, and its id comes from the organization sequencer,
   * not from the DTO. Tags still in the map at the end were absent from the list. Each of them is
   * deleted after all its tagged objects are deleted and dissociated.
   */
  @PUT
  @Path("/user")
  @Produces({MediaType.APPLICATION_JSON})
  public void updateUserTags(Collection<WDWebTagDTO> tags) throws PersistentException {
    validateAndGetUserInfoId();
    WebTagCriteria criteria = new WebTagCriteria();
    criteria.type.eq((short) 2);
    WebTag[] existTags = criteria.listWebTag();
    Map<Integer, WebTag> existTagMap = new HashMap<Integer, WebTag>();
    for (WebTag webTag : existTags) {
      existTagMap.put(webTag.getTagId(), webTag);
    }
    for (WDWebTagDTO tag : tags) {
      WebTag existTag = existTagMap.remove(tag.getId());
      if (existTag == null) {
        // Create new.
        existTag = WebTagDAO.createWebTag();
        existTag.setTagId(OrganizationIdSequencer.getCurrent().nextWebTagId());
        existTag.setName(tag.getName());
        existTag.setType((short) 2);
        WebTagDAO.save(existTag);
      } else {
        if (!existTag.getName().equals(tag.getName())) {
            existTag.setName(tag.getName());
            WebTagDAO.save(existTag);
        }
      }
    }
    // Rest of the tags must be deleted!
    for (WebTag del : existTagMap.values()) {
      TaggedWebObject[] objects = del.objects.toArray();
      for (TaggedWebObject taggedWebObject : objects) {
        TaggedWebObjectDAO.deleteAndDissociate(taggedWebObject);
      }
      WebTagDAO.delete(del);
    }    
  }
  
  /**
   * The tags parameter is a comma-separated list of names. When it is absent, the call falls
   * through to the unfiltered listing in listDiagramsByTagNames, while an empty string still
   * yields one empty name. All kind flags are false, so diagram results are limited to kind 1.
   */
  @GET
  @Path("/diagrams")
  @Consumes({MediaType.APPLICATION_JSON})
  @Produces({MediaType.APPLICATION_JSON})
  public Collection<WDDiagramDTO> listDiagramsByTags(@QueryParam("tags") String tags) throws PersistentException {
    int userInfoId = validateAndGetUserInfoId();
    return listDiagramsByTagNames(
        userInfoId, 
        tags == null ? null : tags.split(","), 
        false, false, false, false, false, false, false, (short) 2);
  }
  
  @GET
  @Path("/user/{name}/diagrams")
  @Produces({MediaType.APPLICATION_JSON})
  public Collection<WDDiagramDTO> listDiagramsByTag(@PathParam("name") String tagName) throws PersistentException {
    int userInfoId = validateAndGetUserInfoId();
    return listDiagramsByTagNames(userInfoId, 
        new String[] {tagName}, 
        false, 
        false, 
        false, 
        false, 
        false, 
        false, 
        false,
        (short) 2);
  }
  
  /**
   * Favorites are the type-1 tag that getFavoriteTagName names for the caller. The query flags
   * choose a diagram kind, and each returned DTO is then marked as a favorite.
   */
  @GET
  @Path("/system/favorite/diagrams")
  @Produces({MediaType.APPLICATION_JSON})
  public Collection<WDDiagramDTO> listFavoriteDiagrams(
      @QueryParam("forms") @DefaultValue("false") boolean forms,
      @QueryParam("datastudiosheet") @DefaultValue("false") boolean datastudiosheet,
      @QueryParam("tabular") @DefaultValue("false") boolean tabular,
      @QueryParam("workflow") @DefaultValue("false") boolean workflow,
      @QueryParam("infoart") @DefaultValue("false") boolean infoart,
      @QueryParam("animatedexplainer") @DefaultValue("false") boolean animatedexplainer,
      @QueryParam("infoartEditor") @DefaultValue("false") boolean infoartEditor
      ) throws PersistentException {
    
    int userInfoId = validateAndGetUserInfoId();
    Collection<WDDiagramDTO> result = listDiagramsByTagNames(
        userInfoId,
        new String[] {getFavoriteTagName(userInfoId)}, 
        forms, 
        datastudiosheet,
        tabular, 
        workflow, 
        infoart, 
        animatedexplainer, 
        infoartEditor, 
        (short) 1);
    for (WDDiagramDTO diagram: result) {
      diagram.setFavorite(true);
    }
    return result;
  }

  /**
   * The request body is the numeric diagram or map id. With map=true a TaggedWebMap is attached
   * instead of a TaggedWebDiagram.
   */
  @POST
  @Path("/user/{name}/diagrams")
  @Consumes({MediaType.APPLICATION_JSON})
  public void addDiagramTag(
      @PathParam("name") String name, 
      int diagramId,
      @QueryParam("map") @DefaultValue("false") boolean isMap) throws PersistentException {
    
    validateAndGetUserInfoId();
    addTaggedObject(diagramId, isMap, name, (short) 2);

  }

  /**
   * Here the id arrives as a string, and WDProjectResource.getDiagramIntId converts it, taking
   * isMap into account.
   */
  @POST
  @Path("/system/favorite/diagrams")
  @Consumes({MediaType.APPLICATION_JSON})
  public void addFavoriteDiagram(
      String diagramId, 
      @QueryParam("map") @DefaultValue("false") boolean isMap) throws PersistentException {
    
    int userInfoId = validateAndGetUserInfoId();
    String tagName = getFavoriteTagName(userInfoId);
    addTaggedObject(WDProjectResource.getDiagramIntId(diagramId, isMap), isMap, tagName, (short) 1);
  }
  
  /**
   * Detaches the type-2 tag whose name matches the path segment exactly as given.
   */
  @DELETE
  @Path("/{name}/diagrams/{diagramId}")
  public void deleteDiagramTag(
      @PathParam("name") String name, 
      @PathParam("diagramId") int diagramId,
      @QueryParam("map") @DefaultValue("false") boolean isMap) throws PersistentException {
    
    validateAndGetUserInfoId();
    removeTaggedObject(diagramId, isMap, name, (short) 2);
    
  }
  
  @DELETE
  @Path("/system/favorite/diagrams/{diagramId}")
  public void deleteFavoriteDiagram(
      @PathParam("diagramId") String diagramId, 
      @QueryParam("map") @DefaultValue("false") boolean isMap) throws PersistentException {
    
    int userInfoId = validateAndGetUserInfoId();
    String tagName = getFavoriteTagName(userInfoId);
    removeTaggedObject(WDProjectResource.getDiagramIntId(diagramId, isMap), isMap, tagName, (short) 1);
  }
  
  /**
   * Builds the per-user favorite tag name; for example, user 42 gets favorite-42.
   */
  public static String getFavoriteTagName(int userInfoId) {
    return "favorite-" + userInfoId;
  }

  /**
   * Makes the object's tag names equal the given list by computing a difference. Each current
   * attachment removes one copy of its name from newTags, and names not found there go to
   * oldTagNames. For example, current tags a and b with requested b and c leave newTags = [c] and
   * oldTagNames = [a], so c is added and a is removed. Attachments of every tag type are compared,
   * but adds and removes use type 2. A null list removes every name.
   */
  public static void setDiagramTagsImpl(int diagramId, boolean isMap, List<String> tags) throws PersistentException {
    List<String> newTags = tags == null ? new ArrayList<String>() : new ArrayList<String>(tags);
    List<String> oldTagNames = new ArrayList<String>();
    TaggedWebObject[] taggedObjects;
    if (isMap) {
      TaggedWebMapCriteria mapCriteria = new TaggedWebMapCriteria();
      mapCriteria.mapId.eq(diagramId);
      taggedObjects = mapCriteria.listTaggedWebMap();
    } else {
      TaggedWebDiagramCriteria diagramCriteria = new TaggedWebDiagramCriteria();
      diagramCriteria.diagramId.eq(diagramId);
      taggedObjects = diagramCriteria.listTaggedWebDiagram();
    }
    for (TaggedWebObject taggedObject : taggedObjects) {
      String tagName = taggedObject.getTag().getName();
      if (!newTags.remove(tagName)) {
        oldTagNames.add(tagName);
      }
    }
    // Find remove different tags.
    if (!newTags.isEmpty()) {
      for (String tagName : newTags) {
        addTaggedObject(diagramId, isMap, tagName, (short) 2);
      }
    }
    if (!oldTagNames.isEmpty()) {
      for (String tagName : oldTagNames) {
        removeTaggedObject(diagramId, isMap, tagName, (short) 2);
      }
    }

    // The parent's modifiedAt is updated only when something changed. For a map that is its PmMap
    // row, and for a diagram it is the revision returned by getWebDiagramRevision; a missing row
    // is skipped.
    if (!newTags.isEmpty() || !oldTagNames.isEmpty()) {
      if (isMap) {
        PmMapCriteria criteria = new PmMapCriteria();
        criteria.mapId.eq(diagramId);
        PmMap map = criteria.uniquePmMap();
        if (map != null) {
          map.setModifiedAt(System.currentTimeMillis());
          PmMapDAO.save(map);
        }
      } else {
        WebDiagramRevision revision = WDProjectResource.getWebDiagramRevision(null, diagramId, null, true);
        if (revision != null) {
          revision.setModifiedAt(System.currentTimeMillis());
          WebDiagramRevisionDAO.save(revision);            
        }
      }      
    }
  }

  /**
   * Looks up the tag by its trimmed name and type, and creates it with a sequencer id when it is
   * absent. It then always saves a new attachment row, without checking whether the object already
   * carries the tag.
   */
  static void addTaggedObject(int diagramId, boolean isMap, String tagName,
      short type) throws PersistentException {
    tagName = tagName.trim();
    WebTagCriteria criteria = new WebTagCriteria();
    criteria.name.eq(tagName);
    criteria.type.eq(type);
    criteria.setMaxResults(1);
    WebTag tag = criteria.uniqueWebTag();
    if (tag == null) {
      tag = WebTagDAO.createWebTag();
      tag.setName(tagName);
      tag.setType(type);
      tag.setTagId(OrganizationIdSequencer.getCurrent().nextWebTagId());
      WebTagDAO.save(tag);
    }
    if (isMap) {
      TaggedWebMap map = TaggedWebMapDAO.createTaggedWebMap();
      map.setMapId(diagramId);
      map.setTag(tag);
      TaggedWebMapDAO.save(map);
    } else {
      TaggedWebDiagram diagram = TaggedWebDiagramDAO.createTaggedWebDiagram();
      diagram.setDiagramId(diagramId);
      diagram.setTag(tag);
      TaggedWebDiagramDAO.save(diagram);
      
      // For the Standard infoart template tag, diagrams derived from this one that are not yet
      // attached are tagged as well. Each recursive call repeats this for its own derived
      // diagrams, so the tag spreads down the derivation chain.
      if ((!isMap) && "infoart.templates.edition.Standard".equals(tagName)) {
        int[] derivedIds = getDerivedDiagramIds(diagramId);
        HashSet<Integer> derivedIdsSet = new HashSet<Integer>();
        for (int derivedId: derivedIds) {
          derivedIdsSet.add(derivedId);
        }
        TaggedWebObject[] taggedObjects = tag.objects.toArray();
        for (TaggedWebObject taggedObject: taggedObjects) {
          if (taggedObject instanceof TaggedWebDiagram) {
            derivedIdsSet.remove(((TaggedWebDiagram)taggedObject).getDiagramId());
          }
        }

        for (Integer derivedDId: derivedIdsSet) {
          addTaggedObject(derivedDId, isMap, tagName, type);
        }
      }
    }
  }

  /**
   * Returns the ids of diagrams whose originalDiagramId equals the argument, read as a
   * single-column projection and converted to int through Number.
   */
  private static int[] getDerivedDiagramIds(int diagramId) throws PersistentException {
    WebDiagramCriteria criteria = new WebDiagramCriteria();
    criteria.originalDiagramId.eq(diagramId);
    criteria.setProjection(Projections.property("diagramId"));
    List<?> result = criteria.list();
    int[] resultInt = new int[result.size()];
    for (int i = 0; i < resultInt.length; i++) {
      resultInt[i] = ((Number) result.get(i)).intValue();
    }
    return resultInt;
  }
  
  /**
   * Runs in its own transaction, which is committed when the tag exists. A PersistentException
   * rolls the transaction back and is rethrown.
   */
  private static void removeTaggedObject(int diagramId, boolean isMap, String tagName, short type)
      throws PersistentException {
    PersistentTransaction t = null;
    try {
      t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
      WebTagCriteria criteria = new WebTagCriteria();
      criteria.name.eq(tagName);
      criteria.type.eq(type);
      criteria.setMaxResults(1);
      WebTag tag = criteria.uniqueWebTag();
      if (tag != null) {
        // Get related derived diagram id.
        Set<Integer> diagramIds = new HashSet<Integer>();
        diagramIds.add(diagramId);
        if ((!isMap) && "infoart.templates.edition.Standard".equals(tagName)) {
          int[] derivedIds = getDerivedDiagramIds(diagramId);
          for (int derivedId: derivedIds) {
            diagramIds.add(derivedId);
          }
        }
        // Find the object
        TaggedWebObject[] objects = tag.objects.toArray();
        for (TaggedWebObject obj : objects) {
          if (isMap && obj instanceof TaggedWebMap) {
            if (((TaggedWebMap) obj).getMapId() == diagramId) {
              TaggedWebMapDAO.deleteAndDissociate((TaggedWebMap) obj);
              break;
            }
          } else if (!isMap && obj instanceof TaggedWebDiagram) {
            if (diagramIds.contains(((TaggedWebDiagram) obj).getDiagramId())) {
              // Delete and dissociate
              TaggedWebDiagramDAO.deleteAndDissociate((TaggedWebDiagram) obj);
            }
          }
        }
        t.commit();
      }
    } catch (PersistentException e) {
      if (t != null) {
        t.rollback();
      }
      throw e;
    }
  }

  /**
   * With no tag names, falls back to an unfiltered listing built from fresh criteria. Otherwise,
   * the named tags of the given type are loaded and their attachments are split into diagram ids
   * and map ids.
   */
  private Collection<WDDiagramDTO> listDiagramsByTagNames(int userInfoId, String[] tags,
      boolean forms, boolean datastudiosheet, boolean tabular, boolean workflow,
      boolean infoart, boolean animatedexplainer, boolean infoArtEditor,
      short tagType) throws PersistentException {
    
    if (tags == null || tags.length == 0) {
        return WDProjectResource.listDiagrams(new WebDiagramCriteria(), new PmMapCriteria(), 
                null, userInfoId, false, true, 
                getSession().getPermissions());
    }

    WebTagCriteria webTagCriteria = new WebTagCriteria();
    webTagCriteria.name.in(tags);
    webTagCriteria.type.eq(tagType);
    WebTag[] relTags = webTagCriteria.listWebTag();
    if (relTags == null) {
      return new ArrayList<WDDiagramDTO>();
    }
    // Find tagged objects
    List<Integer> diagramIds = new ArrayList<Integer>();
    List<Integer> mapIds = new ArrayList<Integer>();
    for (WebTag tag : relTags) {
      TaggedWebObject[] objects = tag.objects.toArray();
      for (TaggedWebObject taggedWebObject : objects) {
        if (taggedWebObject instanceof TaggedWebDiagram) {
          diagramIds.add(((TaggedWebDiagram) taggedWebObject).getDiagramId());
        } else if (taggedWebObject instanceof TaggedWebMap) {
          mapIds.add(((TaggedWebMap) taggedWebObject).getMapId());
        }
      }
    }
    // The first true flag, in the order shown, picks the kind, and kind 1 is used when none is
    // set. For example, tabular and workflow both true gives kind 3. A criteria object stays null
    // when its id list is empty, and listDiagrams receives that null.
    WebDiagramCriteria diagramCriteria = null;
    if (!diagramIds.isEmpty()) {
      diagramCriteria = new WebDiagramCriteria();
      diagramCriteria.diagramId.in(diagramIds.toArray(new Integer[diagramIds.size()]));
      if (forms) {
        diagramCriteria.kind.eq((short)2);
      } 
      else if (datastudiosheet) {
          diagramCriteria.kind.eq((short)15);
      }
      else if (tabular) {
          diagramCriteria.kind.eq((short)3);
      } else if (workflow) {
          diagramCriteria.kind.eq((short)4);
      } else if (infoart) {
          diagramCriteria.kind.eq((short)8);
      } else if (animatedexplainer) {
          diagramCriteria.kind.eq((short)12);
      } else if(infoArtEditor) {
          diagramCriteria.kind.eq((short)51);
      } else {
          // default diagram
          diagramCriteria.kind.eq((short)1);
      }
    }
    PmMapCriteria mapCriteria = null;
    if (!mapIds.isEmpty()) {
      mapCriteria = new PmMapCriteria();
      mapCriteria.mapId.in(mapIds.toArray(new Integer[mapIds.size()]));
    }
    return WDProjectResource.listDiagrams(diagramCriteria,
        mapCriteria, null, userInfoId, false, true, getSession().getPermissions());
  }

  /**
   * Returns the tag ids of every attachment on the object, across all tag types. An id appears
   * once for each attachment that carries it.
   */
  public static List<Integer> getDiagramTagsImpl(int diagramId, boolean isMap) throws PersistentException {
    TaggedWebObject[] taggedObjects;
    if (isMap) {
      TaggedWebMapCriteria mapCriteria = new TaggedWebMapCriteria();
      mapCriteria.mapId.eq(diagramId);
      taggedObjects = mapCriteria.listTaggedWebMap();
    } else {
      TaggedWebDiagramCriteria diagramCriteria = new TaggedWebDiagramCriteria();
      diagramCriteria.diagramId.eq(diagramId);
      taggedObjects = diagramCriteria.listTaggedWebDiagram();
    }
    List<Integer> tags = new ArrayList<Integer>();
    for (TaggedWebObject taggedObject : taggedObjects) {
      tags.add(taggedObject.getTag().getTagId());
    }
    return tags;
  }
}
