/*
 * Static data-access helpers for WebDiagramPalette entities that confine lookups by id and by HQL
 * to the instance's default organisation. Each overload without a session takes the current
 * session from VPServerDesignPersistentManager and forwards to the overload that takes one.
 * Failures are printed and rethrown as PersistentException. Id lookups fetch the row first and
 * then return null when its orgId is not the default. HQL queries place the org test in the Where
 * clause ahead of the caller's condition, and the list, load and iterate variants share that query
 * text. Writes go through the manager or a given session, and deleteAndDissociate clears tag links
 * before deleting.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class WebDiagramPaletteDAO {
	
	/**
	 * Like every session-less overload here, this only obtains the manager's current session and
	 * delegates, so any failure, including one from getSession itself, is printed and rethrown as
	 * PersistentException.
	 */
	public static WebDiagramPalette loadWebDiagramPaletteByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramPaletteByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPalette getWebDiagramPaletteByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWebDiagramPaletteByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPalette loadWebDiagramPaletteByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramPaletteByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPalette getWebDiagramPaletteByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWebDiagramPaletteByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The org check runs in Java after the fetch rather than inside the lookup. With default org
	 * 1, a palette stored with orgId 2 is first loaded, then discarded, and null is returned.
	 */
	public static WebDiagramPalette loadWebDiagramPaletteByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			WebDiagramPalette webDiagramPalette = (WebDiagramPalette) session.load(com.vp.vpserver.server.model.WebDiagramPalette.class, Integer.valueOf(Id));
			if(webDiagramPalette!= null){
				if(webDiagramPalette.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					return null;
				}
			}
			return webDiagramPalette;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Same org filter as the load variant, using session.get. A palette of another organisation
	 * yields the same null as a missing one, so callers cannot tell the two cases apart.
	 */
	public static WebDiagramPalette getWebDiagramPaletteByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			WebDiagramPalette webDiagramPalette = (WebDiagramPalette) session.get(com.vp.vpserver.server.model.WebDiagramPalette.class, Integer.valueOf(Id));
			if(webDiagramPalette != null){
				if(webDiagramPalette.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					return null;
				}
			}
			return webDiagramPalette;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * The lock is requested by the fetch itself, before the org check, so it is taken even when
	 * the palette is then discarded and null is returned.
	 */
	public static WebDiagramPalette loadWebDiagramPaletteByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			WebDiagramPalette webDiagramPalette = (WebDiagramPalette) session.load(com.vp.vpserver.server.model.WebDiagramPalette.class, Integer.valueOf(Id), lockMode);
			if(webDiagramPalette != null){
				if(webDiagramPalette.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					return null;
				}
			}
			return webDiagramPalette;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Lock-mode form of the get lookup; the org filter and its null result work as in the other id
	 * lookups.
	 */
	public static WebDiagramPalette getWebDiagramPaletteByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			WebDiagramPalette webDiagramPalette = (WebDiagramPalette) session.get(com.vp.vpserver.server.model.WebDiagramPalette.class, Integer.valueOf(Id), lockMode);
			if(webDiagramPalette != null){
				if(webDiagramPalette.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					return null;
				}
			}
			return webDiagramPalette;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Forwards to the session overload with the manager's current session; the org restriction is
	 * added there.
	 */
	public static List queryWebDiagramPalette(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebDiagramPalette(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWebDiagramPalette(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebDiagramPalette(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPalette[] listWebDiagramPaletteByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebDiagramPaletteByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPalette[] listWebDiagramPaletteByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebDiagramPaletteByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds HQL of the form From ... as WebDiagramPalette Where WebDiagramPalette.orgId =
	 * <default> And <condition> Order By <orderBy>. Condition and orderBy are raw HQL fragments
	 * and must use the alias WebDiagramPalette. For default org 1, condition
	 * WebDiagramPalette.name = 'A' and orderBy WebDiagramPalette.name give ... Where
	 * WebDiagramPalette.orgId = 1 And WebDiagramPalette.name = 'A' Order By
	 * WebDiagramPalette.name.
	 */
	public static List queryWebDiagramPalette(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramPalette as WebDiagramPalette");
		sb.append(" Where WebDiagramPalette.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// A null condition or orderBy drops that clause, so passing null for both lists every
		// palette of the default org in no defined order.
		if(condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy); 
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWebDiagramPalette(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramPalette as WebDiagramPalette");
		sb.append(" Where WebDiagramPalette.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy); 
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The alias string must match the alias declared in the From clause above; renaming
			// either one breaks the lock request.
			query.setLockMode("WebDiagramPalette", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Copies the query result into a typed array, so an empty result gives a zero-length array.
	 */
	public static WebDiagramPalette[] listWebDiagramPaletteByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryWebDiagramPalette(session, condition, orderBy);
			return (WebDiagramPalette[]) list.toArray(new WebDiagramPalette[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPalette[] listWebDiagramPaletteByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryWebDiagramPalette(session, condition, orderBy, lockMode);
			return (WebDiagramPalette[]) list.toArray(new WebDiagramPalette[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPalette loadWebDiagramPaletteByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramPaletteByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPalette loadWebDiagramPaletteByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramPaletteByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the full list query and keeps only the first element, so orderBy decides which match is
	 * returned; with no match the result is null.
	 */
	public static WebDiagramPalette loadWebDiagramPaletteByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		WebDiagramPalette[] webDiagramPalettes = listWebDiagramPaletteByQuery(session, condition, orderBy);
		if(webDiagramPalettes != null && webDiagramPalettes.length > 0) {
			return webDiagramPalettes[0];
		}
		else {
			return null;
		}
	}
	
	public static WebDiagramPalette loadWebDiagramPaletteByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		WebDiagramPalette[] webDiagramPalettes = listWebDiagramPaletteByQuery(session, condition, orderBy, lockMode);
		if(webDiagramPalettes != null && webDiagramPalettes.length > 0) {
			return webDiagramPalettes[0];
		}
		else {
			return null;
		}
	}
	
	public static Iterator iterateWebDiagramPaletteByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebDiagramPaletteByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateWebDiagramPaletteByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebDiagramPaletteByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same query text as queryWebDiagramPalette, but query.iterate yields results lazily, so the
	 * session must stay open while the iterator is consumed.
	 */
	public static Iterator iterateWebDiagramPaletteByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramPalette as WebDiagramPalette");
		sb.append(" Where WebDiagramPalette.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy); 
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateWebDiagramPaletteByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramPalette as WebDiagramPalette");
		sb.append(" Where WebDiagramPalette.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy); 
		}
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("WebDiagramPalette", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object; nothing is stored until save is called.
	 */
	public static WebDiagramPalette createWebDiagramPalette() {
		return new com.vp.vpserver.server.model.WebDiagramPalette();
	}
	
	/**
	 * Saves through the manager's current session. It returns true on success and otherwise
	 * throws, so false is never returned.
	 */
	public static boolean save(WebDiagramPalette webDiagramPalette) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(webDiagramPalette);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Deletes through the manager with no tag dissociation. Like save, it either returns true or
	 * throws.
	 */
	public static boolean delete(WebDiagramPalette webDiagramPalette) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(webDiagramPalette);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Clears the palette reference on each WebDiagramPalette2Tag link before deleting, so no link
	 * is left pointing at the removed palette. The links are read into an array first, so the loop
	 * walks a fixed snapshot.
	 */
	public static boolean deleteAndDissociate(WebDiagramPalette webDiagramPalette) throws PersistentException {
		try {
			WebDiagramPalette2Tag[] lWebDiagramPalette2Tags = webDiagramPalette.paletteTags.toArray();
			for(int i = 0; i < lWebDiagramPalette2Tags.length; i++) {
				lWebDiagramPalette2Tags[i].setPalette(null);
			}
			return delete(webDiagramPalette);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Dissociates links the same way but deletes through the given session. A failure in
	 * session.delete is swallowed and reported as false. A failure while clearing links is still
	 * printed and thrown.
	 */
	public static boolean deleteAndDissociate(WebDiagramPalette webDiagramPalette, PersistentSession session) throws PersistentException {
		try {
			WebDiagramPalette2Tag[] lWebDiagramPalette2Tags = webDiagramPalette.paletteTags.toArray();
			for(int i = 0; i < lWebDiagramPalette2Tags.length; i++) {
				lWebDiagramPalette2Tags[i].setPalette(null);
			}
			try {
				session.delete(webDiagramPalette);
				return true;
			}
			catch (Exception e) {
			 	//Do nothing
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Refreshes through the manager's current session, so the palette should belong to that
	 * session; it returns true or throws.
	 */
	public static boolean refresh(WebDiagramPalette webDiagramPalette) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(webDiagramPalette);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(WebDiagramPalette webDiagramPalette) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(webDiagramPalette);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria's result, or null when there is none. It declares
	 * no checked exception, and any org restriction comes only from the criteria passed in.
	 */
	public static WebDiagramPalette loadWebDiagramPaletteByCriteria(WebDiagramPaletteCriteria webDiagramPaletteCriteria) {
		WebDiagramPalette[] webDiagramPalettes = listWebDiagramPaletteByCriteria(webDiagramPaletteCriteria);
		if(webDiagramPalettes == null || webDiagramPalettes.length == 0) {
			return null;
		}
		return webDiagramPalettes[0];
	}
	
	public static WebDiagramPalette[] listWebDiagramPaletteByCriteria(WebDiagramPaletteCriteria webDiagramPaletteCriteria) {
		return webDiagramPaletteCriteria.listWebDiagramPalette();
	}
}
