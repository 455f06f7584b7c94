/*
 * Detaches a given node from a given container when executed. The registry argument is not
 * consulted, so the node is neither looked up nor unregistered.
 */
package app.checkin;

import core.model.NodeContainer;
import core.model.ProjectNode;

public class RemoveElementCommand extends Command {

    public RemoveElementCommand(NodeContainer container, ProjectNode element) {
        super();
        this.container = container;
        this.element = element;
    }

    @Override
    public void execute(ElementRegistry registry) {
        container.remove(element);
    }

    @Override
    public ProjectNode getElement() {
        return element;
    }
    private final ProjectNode element;
    private final NodeContainer container;
}
