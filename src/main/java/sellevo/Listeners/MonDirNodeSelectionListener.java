package sellevo.Listeners;

import freemind.modes.MindMapNode;
import freemind.modes.ModeController;
import freemind.view.mindmapview.NodeView;

import sellevo.Gui.MonDirJTree;

/**
 * Selects in the tree of the incoming folders the node selected in the map
 */
public class MonDirNodeSelectionListener implements ModeController.NodeSelectionListener {
	private final MonDirJTree tree;

	public MonDirNodeSelectionListener(MonDirJTree tree) {
		this.tree = tree;
	}

	@Override
	public void onSelectHook(NodeView node) {
		// Runs on every map selection, so the tree follows the map, clearing its selection where
		// the node lies outside the tree.
		tree.updatePath();
	}

	@Override
	public void onUpdateNodeHook(MindMapNode node) {
	}

	@Override
	public void onDeselectHook(NodeView node) {
	}

	@Override
	public void onSaveNode(MindMapNode node) {
	}
}
