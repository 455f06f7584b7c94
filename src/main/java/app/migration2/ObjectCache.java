/*
 * Stores objects in a two-level map: class name to a per-class map from the id's string form to
 * the object. putObject creates the per-class map on first use, and the getters return null for a
 * class that was never stored.
 */
package app.migration2;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import v.AppLog.ErrorLogger;

/**
 * Cache of created objects, keyed by class name and object id.
 * 
 */

public class ObjectCache {
	
	/**
	 * map of Objects by class name
	 */
	Map<String, Map> objectsByClass = new HashMap<String, Map>();
	
	/**
	 * Keys use objectId.toString(), so Integer 7 and String "7" hit the same entry, and objectId
	 * must not be null; a repeated id replaces the object but keeps its original position.
	 */
	public void putObject(String className, Object object, Object objectId) {
		Map classIdsToObjectsMap = objectsByClass.get(className);
		if (classIdsToObjectsMap == null) {
			classIdsToObjectsMap = new LinkedHashMap();
			objectsByClass.put(className, classIdsToObjectsMap);
		}
		classIdsToObjectsMap.put(objectId.toString(), object);
	}

	public Object getObject(String className, Object objectId) {
		Map classObjects = objectsByClass.get(className);
		if ( classObjects != null)
			return classObjects.get(objectId.toString());
		if ("TWProjectRevisionDetail".equals(className))
			ErrorLogger.logWarning("Not support getCreatedObject() for TWProjectRevisionDetail");
		return null;
	}

	/**
	 * Ids and objects come back in insertion order, so index i of getObjectIds matches index i of
	 * getObjects.
	 */
	public Object[] getObjectIds(String className) {
		Map classObjects = objectsByClass.get(className);
		if ( classObjects != null)
			return classObjects.keySet().toArray();
		if ("TWProjectRevisionDetail".equals(className))
			ErrorLogger.logWarning("Not support getCreatedObjectIDs() for TWProjectRevisionDetail");
		return null;
	}

	public Object[] getObjects(String className) {
		Map classObjects = objectsByClass.get(className);
		if ( classObjects != null)
			return classObjects.values().toArray();
		if ("TWProjectRevisionDetail".equals(className))
			ErrorLogger.logWarning("Not support getCreatedObjects() for TWProjectRevisionDetail");
		return null;
	}

	
}
