package core.diagram;

import java.awt.Point;

/**
 * Stand-in for a connector of the modelling engine: a shape drawn through its points.
 */
public class ConnectorShape extends DiagramShape {
	private final Point[] points;

	public ConnectorShape(String modelId, Point[] points) {
		super(modelId, 0, 0, 0, 0);
		this.points = points.clone();
	}

	public Point[] getPoints() { return points.clone(); }
}
