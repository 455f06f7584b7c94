/*
 * Command that puts a node into a container of the project during checkin. Diagrams, diagram
 * elements and model entries are looked up in the project by the given element's id. A
 * NodeReference is instead rebuilt as a new reference bound to the project, with the same id and
 * value. The resulting node is registered in the shared ElementRegistry. It is then added either
 * to the fixed container or, when a parent command is set, to the node that parent created, so
 * parent commands must execute before their children.
 */
package app.checkin;

import java.util.Iterator;

import core.diagram.Diagram;
import core.diagram.DiagramElement;
import core.model.NodeContainer;
import core.model.NodeReference;
import core.model.ProjectNode;
import core.project.ProjectDocument;
import core.model.ProjectEntry;
import core.repository.Relationship;
import core.repository.RelationshipEnd;

public class AddElementCommand extends Command {

    /**
     * Links this command under another add command. execute then adds into the parent's created
     * node instead of container, so that node must be a NodeContainer.
     */
    public void setParent(AddElementCommand parent) {
        this.parent = parent;
    }

    public AddElementCommand(NodeContainer container, ProjectNode element,
            ProjectDocument project) {
        super();
        this.container = container;
        this.element = element;
        this.project = project;
    }

    @Override
    public void execute(ElementRegistry registry) {
        // The instanceof branches are tried in order and the first match wins. An element of none
        // of these types leaves found null, so nothing is registered or added.
        ProjectNode found = null;

        // check the actual object for what we need to find by id
        if (element instanceof Diagram) {
            // find the diagram
            found = project.getDiagramManager().findDiagram(
                    element.getId());
        } else if (element instanceof ProjectEntry) {
            // find the model element with some id...
            found = findById(element.getId());
        } else if (element instanceof DiagramElement) {
            // find the diagram element
            found = project.getDiagramManager().findDiagramElement(
                    element.getId());
        } else if (element instanceof NodeReference) {
            NodeReference source = (NodeReference) element;
            NodeReference copy = new NodeReference(project);

            copy.setId(source.getId());
            copy.setValue(source.getValue());
            found = copy;
        }

        // If the lookup fails the command does nothing and createdElement stays null, which also
        // leaves any child command with no target to add into.
        if (found != null) {
            createdElement = found;

            // add the element to the registry...
            registry.register(createdElement);

            // add the element to parent's hierarchy
            NodeContainer target;

            // find the actual container, if needed...
            if (parent != null) {
                // Reads the node the parent found in its own execute, so the parent must already
                // have run successfully.
                target = (NodeContainer) parent.getCreatedElement();
            } else {
                target = container;
            }

            target.add(found);
        }
    }
    /**
     * Node found or built in execute. Child commands read it through getCreatedElement.
     */
    private ProjectNode createdElement = null;

    private ProjectNode getCreatedElement() {
        return createdElement;
    }

    /**
     * Walks the project's model entries, matching each top-level entry by id and then searching
     * its subtree with findInChildren, stopping at the first hit. Top-level entries are matched
     * whatever their repository flag is. Returns null when nothing matches or the iterator is
     * null.
     */
    private ProjectEntry findById(String id) {
        ProjectEntry el = null;

        Iterator i = project.getModelManager().entryIterator();

        if (i != null) {
            while ((el == null) && i.hasNext()) {
                ProjectEntry child = (ProjectEntry) i.next();

                if (id.equals(child.getId())) {
                    el = child;
                } else {
                    el = findInChildren(id, child);
                }
            }
        }

        return el;
    }

    /**
     * Depth-first search below el. Only children whose getAddToRepository() is 1 are matched or
     * descended into. If nothing is found and el is a Relationship, its from end and that end's
     * subtree are searched, then the to end. Example: looking for id E under relationship R whose
     * children do not match checks R's from end, its children, then R's to end.
     */
    private ProjectEntry findInChildren(String id, ProjectEntry el) {
        ProjectEntry found = null;

        // first scan the children
        Iterator i = el.childIterator();

        if (i != null) {
            while ((found == null) && i.hasNext()) {
                ProjectEntry child = (ProjectEntry) i.next();

                // only entries that are added to the repository
                if (child.getAddToRepository() == 1) {
                    if (id.equals(child.getId())) {
                        found = child;
                    } else {
                        found = findInChildren(id, child);
                    }
                }
            }
        }

        // if we still haven't found anything, check if the element in question
        // has from/to... and if it does - try to recursively find what we need
        if (found == null) {
            if ((el instanceof Relationship) == true) {
                Relationship rel = (Relationship) el;

                RelationshipEnd from = rel.getFrom();

                if (id.equals(from.getId())) {
                    found = from;
                } else {
                    found = findInChildren(id, from);
                }

                if (found == null) {
                    RelationshipEnd to = rel.getTo();

                    if (id.equals(to.getId())) {
                        found = to;
                    } else {
                        found = findInChildren(id, to);
                    }
                }
            }
        }

        return found;
    }

    @Override
    public ProjectNode getElement() {
        return element;
    }
    private final ProjectNode element;
    private AddElementCommand parent = null;
    private final NodeContainer container;
    private final ProjectDocument project;
}
