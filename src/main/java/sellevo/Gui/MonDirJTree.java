package sellevo.Gui;

import freemind.controller.Controller;
import freemind.modes.MindMapNode;

import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import sellevo.SciPloreUtils;

/**
 * The tree of the incoming folders: under its own root, which bears the map root's title, the
 * monitoring nodes of the map with everything below them.
 */
public class MonDirJTree extends JTree {
	private final Controller controller;

	public MonDirJTree(Controller controller) {
		// Starts without a model; updatePath reads getModel, so a model must be set before it
		// runs.
		super((TreeModel) null);
		this.controller = controller;
	}

	/**
	 * Expands the tree and selects the node selected in the map where the tree shows it, that is
	 * below one of the monitoring nodes under the tree's own root; else clears the selection.
	 */
	public void updatePath() {
		// getRowCount grows as rows open, so rows that appear from expanding earlier ones are
		// expanded too.
		for (int row = 0; row < getRowCount(); row++)
			expandRow(row);
		MindMapNode selected = controller.getModeController().getSelected();
		if (selected != null) {
			Object root = getModel().getRoot();
			Object[] mapPath = selected.getPath().getPath();
			// The map path runs from the map root down. The first node that is a direct child of
			// the tree's root starts the tree path, e.g. root › papers › a.pdf selects papers ›
			// a.pdf. Nodes outside every monitoring node leave the selection cleared.
			for (int i = 0; i < mapPath.length; i++) {
				if (getModel().getIndexOfChild(root, mapPath[i]) >= 0) {
					TreePath path = new TreePath(root);
					for (int j = i; j < mapPath.length; j++)
						path = path.pathByAddingChild(mapPath[j]);
					setSelectionPath(path);
					return;
				}
			}
		}
		clearSelection();
	}

	/**
	 * Makes the monitoring nodes below the map root the only children of the tree's root, which
	 * takes the map root's title
	 */
	public static void addMonitoringNodes(MindMapNode root, MindMapNode mapRoot) {
		while (root.getChildCount() > 0)
			root.remove(0);
		// false keeps a monitoring node inside another one under it, not also listed at the top.
		List<MindMapNode> importNodes = SciPloreUtils.getAutoImportNodes(mapRoot, false);
		root.setText(mapRoot.getText());

			for(int i=0;i<importNodes.size();i++){
				// The parent is saved before insert, which changes it; setting it back leaves each
				// node listed under this display root while its own parent link still points into
				// the map.
				MindMapNode parent = importNodes.get(i).getParentNode();
				root.insert(importNodes.get(i),root.getChildCount()); // insert into the tree, then restore the original parent
				importNodes.get(i).setParent(parent);
			}
	}
}
