/*
 * Keeps a list of WebSocket sessions for each project ID and sends a "projectModified" JSON
 * message to each open session of a project. addSession registers a session and removeSession
 * drops it from every project, deleting projects left with no sessions. notifyProjectModified
 * reads the list through getSessions and hands each session to sendSafely. The map is created
 * lazily inside sessionsByProject, and writes to it lock on the map.
 */
package app.events;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.websocket.Session;

import app.org.ThreadLocalValue;

import v.AppLog.ErrorLogger;

public class ProjectSessionRegistry {
	private static ProjectSessionRegistry instance = new ProjectSessionRegistry();
	
	public static ProjectSessionRegistry getInstance() {
		return instance;
	}

	private ProjectSessionRegistry() {}
	
	private ThreadLocalValue<Map<Integer, List<Session>>> sessionsByProject = new ThreadLocalValue<>();

	/**
	 * With create false this returns null until a map exists. With create true the null check is
	 * repeated inside the lock, so two threads creating at once end up sharing one map.
	 */
	public Map<Integer, List<Session>> getSessionMap(boolean create) {
		Map<Integer, List<Session>> map = sessionsByProject.getValue();
		if (map == null && create) {
			synchronized(sessionsByProject) {
				map = sessionsByProject.getValue();
				if (map == null) {
					map = new HashMap<>();
					sessionsByProject.setValue(map);
				}
			}
		}
		return map;
	}

	public List<Session> getSessions(Integer projectId) {
		Map<Integer, List<Session>> map = getSessionMap(false);
		if (map == null)
			return null;
		return map.get(projectId);
	}
	
	public void addSession(Integer projectId , Session session) {
		Map<Integer, List<Session>> map = getSessionMap(true);
		// Locking the map keeps the list creation and add from interleaving with removeSession.
		synchronized(map) {
			List<Session> sessions = map.get(projectId);
			if (sessions == null) {
				sessions = new ArrayList<>();
				map.put(projectId, sessions);
			}
			sessions.add(session);
		}
	}
	
	public void removeSession(Session session) {
		Map<Integer, List<Session>> map = getSessionMap(false);
		if (map != null) {
			synchronized(map) {
				Set<Integer> dirtyProjects = new HashSet<>();
				Set<Map.Entry<Integer, List<Session>>> entrySet = map.entrySet();
				for(Map.Entry<Integer, List<Session>> e : entrySet) {
					List<Session> sessions = e.getValue();
					if (sessions.remove(session)) {
						if (sessions.isEmpty()) {
							dirtyProjects.add(e.getKey());
						}
					}
				}
				// Empty projects are removed only after the loop, because removing from a HashMap
				// while iterating its entrySet would throw ConcurrentModificationException.
				for(Integer projectId : dirtyProjects) {
					map.remove(projectId);
				}
			}
		}
	}
	
	public void notifyProjectModified(int projectId) {
		try {
			List<Session> sessions = getSessions(projectId);
			if (sessions != null && !sessions.isEmpty()) {
				JsonObject msg = new JsonObject();
				msg.addProperty("action", "projectModified");
				String text = msg.toString();
				
				for(Session session : sessions) {
					sendSafely(session, text);
				}
			}
		} catch(Exception e) {
			// Failures from any step, including an exception rethrown by sendSafely, are logged
			// here instead of reaching the caller.
			ErrorLogger.logException(e);
		}
	}
	
	/**
	 * Closed sessions are skipped silently.
	 */
	private void sendSafely(Session session, String text) {
		if (session.isOpen()) {
			try {
				session.getAsyncRemote().sendText(text);
			} catch(IllegalStateException e) {
				// Tomcat rejects a new text message while the previous one is still being written; retry in that case
				Class<?> sessionClass = session.getClass();
				if (sessionClass.getName().startsWith("org.apache.tomcat.websocket.") &&
						e.getMessage().contains("[TEXT_FULL_WRITING]")) {
					// Waits a moment before each retry until the pending write finishes; the lock on the
					// session serialises the retries from competing threads.
					synchronized(session) {
						try {
							Thread.sleep(10);
						} catch(InterruptedException ie) {
							Thread.currentThread().interrupt();
							// On interruption the interrupt flag is restored and the original
							// exception is rethrown, abandoning the send.
							throw e;
						}
						sendSafely(session, text);
					}
				} else {
					throw e;
				}
			}
		}
	}
}
