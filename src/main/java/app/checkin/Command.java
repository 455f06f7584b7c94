/*
 * Unit of checkin work that is applied against an ElementRegistry and exposes the node it
 * concerns.
 */
package app.checkin;

import core.model.ProjectNode;

public abstract class Command {

    public abstract void execute(ElementRegistry registry);

    public abstract ProjectNode getElement();
}
