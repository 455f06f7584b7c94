package app.dialog;

import java.util.ArrayList;
import java.util.Set;
import java.util.Vector;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

	/**
	 * Keeps the tree nodes and the treeNodes map, keyed by path, in step with owner.items.
	 */
	class TreeSyncListener implements ListDataListener {
		final OptionsDialog owner;

		/**
		 * Synchronize tree with ActionItem IdModel.
		 */
		TreeSyncListener(OptionsDialog form) {
			this.owner = form;
		}

		/**
		 * Interval added. Add a node to the tree.
		 * 
		 * @param event interval added
		 */
		@Override
		public void intervalAdded(ListDataEvent event) {
			for (int i = event.getIndex0(); i <= event.getIndex1(); i++) {
				ActionItem item = owner.items.getItem(i);
				// The item's nodes are created under the tree model's root.
				owner.createPaths(item, (DefaultMutableTreeNode) owner.tree.getModel().getRoot(), true);
			}
		}

		/**
		 * Interval removed. Remove all symetrical entries from the component.
		 */
		@Override
		public void intervalRemoved(ListDataEvent event) {
			// iterate tree path nodes hash map, check for removed entries:
			Set<String> set = owner.treeNodes.keySet();
			// The event's indices are not used. Every stored path is checked against items
			// instead. Keys are collected here and dropped after the loop, because removing from
			// the key set while iterating throws ConcurrentModificationException.
			Vector<String> removed = new Vector<String>();
			for (String key : set) {
				ActionItem item = owner.items.getItem(key);

				// no longer exists in list
				if (item == null) {
					DefaultMutableTreeNode node = owner.treeNodes.get(key);
					if (node != null) { // should not be null!
						// add, to remove later:
						removed.add(key);
						DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();

						// on top level, parent may be null:
						if (parent != null) {
							// The child index is taken before removal, because nodesWereRemoved
							// needs the old position.
							int idx = parent.getIndex(node);
							parent.remove(node);

							// fire tree event that node has been removed.
							((DefaultTreeModel) owner.tree.getModel()).nodesWereRemoved(parent, new int[] { idx },
									new Object[] { node });
						}
					}
				}
			}

			// now remove by iterating the vector
			for (String key : removed) {
				owner.treeNodes.remove(key);
			}
		}

		/**
		 * Contents changed.
		 */
		@Override
		public void contentsChanged(ListDataEvent event) {
			// Full update of contents, change selection.
			if (event.getIndex0() == -1 && event.getIndex1() == -1 && event.getType() == ListDataEvent.CONTENTS_CHANGED) {
				// select node in tree
				if (owner.treeNodes != null && owner.items.getSelectedItem() != null) {
					TreeNode node = (TreeNode) owner.treeNodes.get(owner.items.getSelectedItem().getPath());
					if (node != null) {
						ArrayList<TreeNode> list = new ArrayList<TreeNode>();
						// Prepending each parent builds the path from the root down. For example,
						// root, A, B gives [root, A, B].
						while (node != null) {
							list.add(0, node);
							node = node.getParent();
						}

						TreePath path = new TreePath(list.toArray(new TreeNode[list.size()]));
						owner.tree.getSelectionModel().setSelectionPath(path);
					}
				}
			}
		}
	}
