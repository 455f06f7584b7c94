/*
 * Maps node ids to nodes in a Hashtable; registering a repeated id replaces the earlier node, and
 * a null id throws.
 */
package app.checkin;

import java.util.Hashtable;

import core.model.ProjectNode;

public class ElementRegistry {

    public void register(ProjectNode el) {
        elements.put(el.getId(), el);
    }

    public ProjectNode find(String id) {
        return (ProjectNode) elements.get(id);
    }
    private Hashtable elements = new Hashtable(20);
}
