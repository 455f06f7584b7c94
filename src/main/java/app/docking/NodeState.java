package app.docking;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 节点状态 
 * 
 *
 */
class NodeState implements Serializable 
{
	// serialVersionUID
	private static final long serialVersionUID = 8771757301606568363L;
	// type
	int type;
	// side
	int side;
	// index
	int index;
	// ids
	ArrayList<Integer> ids;
	// size
	double sizes[];
}
