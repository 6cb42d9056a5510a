package sellevo.Listeners;

import freemind.modes.MindMapNode;
import freemind.modes.mindmapmode.MindMapMapModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import sellevo.Gui.MonDirJTree;

/**
 * Listens to the map model so that the tree of the incoming folders follows every change of the
 * map: its root keeps the same node and is given the map's monitoring nodes anew.
 */
public class NodeListener implements TreeModelListener {
	private final MonDirJTree tree;

	public NodeListener(MonDirJTree tree) {
		this.tree = tree;
	}

	private void followMap(TreeModelEvent e) {
		// Saved before the reload, which drops the tree's selection.
		TreePath[] selection = tree.getSelectionPaths();
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		// The event's source is taken to be the map model; its root is the map root searched for
		// monitoring nodes.
		MonDirJTree.addMonitoringNodes((MindMapNode) model.getRoot(), ((MindMapMapModel) e.getSource()).getRootNode());
		// addMonitoringNodes changes the root's children without model events, so the whole model
		// is reloaded.
		model.reload();
		// The map's selection is applied first; a tree selection still shown then replaces it.
		tree.updatePath();
		// keep the tree's own selection where the tree still shows it
		List<TreePath> shown = new ArrayList<TreePath>();
		if (selection != null)
			for (TreePath path : selection)
				if (tree.getRowForPath(path) >= 0)
					shown.add(path);
		if (!shown.isEmpty())
			tree.setSelectionPaths(shown.toArray(new TreePath[0]));
	}

	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		followMap(e);
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		followMap(e);
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		followMap(e);
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		followMap(e);
	}
}
