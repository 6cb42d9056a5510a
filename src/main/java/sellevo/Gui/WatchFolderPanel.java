/*
 * Shows the monitoring nodes of the current mind map as an editable tree in a single "Incoming
 * Folders" tab, above a toolbar of add, edit, remove, smart-update and update-all buttons. The
 * constructor builds the tree, lays out tab and toolbar in init, and sets a model whose root is a
 * new node that MonDirJTree.addMonitoringNodes fills from the map. It then wires map,
 * node-selection and tree-selection listeners, drag export and Delete/Enter/F2 key handling.
 * update swaps in a new controller, rebuilds the model and rewires listeners. Button states come
 * from updateIcons and are kept current by the two selection listeners.
 */
package sellevo.Gui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import freemind.modes.MindMapNode;
import freemind.modes.ModeController;
import freemind.modes.mindmapmode.MindMapController;
import freemind.modes.mindmapmode.MindMapMapModel;
import freemind.modes.mindmapmode.MindMapNodeModel;
import freemind.view.mindmapview.NodeView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import sellevo.Actions.AddMonitoringDirAction;
import sellevo.Actions.AllUpdateMonitoringAction;
import sellevo.Actions.EditMonitoringDirAction;
import sellevo.Actions.RemoveMonitoringDirAction;
import sellevo.Actions.SmartUpdateMonitoringDirAction;
import sellevo.Gui.Transferable.NodeTransferable;
import sellevo.Listeners.MonDirNodeSelectionListener;
import sellevo.Listeners.NodeListener;
import sellevo.Localization.LocalizationSupport;
import sellevo.SciPloreUtils;

public class WatchFolderPanel extends JTabbedPane
{


    private JPanel panelFolderView;
    /**
     * Created before init, because the edit, remove and update actions built there receive this
     * tree.
     */
    private MonDirJTree tree;
	private JScrollPane treePanel;
	/**
	 * Cast from the ModeController passed in, so a controller of any other type fails here with a
	 * ClassCastException.
	 */
	private MindMapController controller;
	private JButton buttonNew;
	private JButton buttonEdit;
	private JButton buttonDelete;
	private JButton buttonUpdateSmart;
	private JButton buttonUpdateAll;

	public WatchFolderPanel(ModeController controller) {
		this.controller = (MindMapController) controller;

        tree = new MonDirJTree(this.controller.getController());

		init();

		// The root is a synthetic node, not the map's own root; it only collects monitoring nodes
		// found in the map.
		tree.setModel(new DefaultTreeModel(getRootNode(controller)));
		tree.setEditable(true);

		//add Listeners
		setListeners();

		// Drops land on the selected row; NodeTransferHandler exports the selected map nodes when
		// a drag starts.
		tree.setDropMode(DropMode.USE_SELECTION);
		tree.setTransferHandler(new NodeTransferHandler(tree));
		tree.setDragEnabled(true);

		treePanel.setViewportView(tree);
		treePanel.setAutoscrolls(true);

		// Runs after the viewport is set, so the path refresh acts on the tree as shown.
		tree.updatePath();
		//set Buttons Enabled or not
		updateIcons();

		//add Key Listeners to react to delete, enter or F2 Key
		tree.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent keyEvent) {
			}

			@Override
			public void keyPressed(KeyEvent keyEvent) {
				onKeyPressed(keyEvent);
			}

            @Override
            public void keyReleased(KeyEvent keyEvent) {

            }
        });
	}

	/**
	 * add listeners to the map model, the node selection and the tree
	 */
	private void setListeners() {
		// Existing NodeListener instances are removed first, so repeated update calls leave
		// exactly one attached to the map model rather than piling up.
		MindMapMapModel mapModel = (MindMapMapModel) controller.getMap();
		if (mapModel != null) {
			for (TreeModelListener listener : mapModel.getTreeModelListeners())
				if (listener instanceof NodeListener)
					mapModel.removeTreeModelListener(listener);
			mapModel.addTreeModelListener(new NodeListener(tree));
		}

		SciPloreUtils.addNodeSelectionListener(new MonDirNodeSelectionListener(tree), "MonDirNodeSelectionListener", controller);
		SciPloreUtils.addNodeSelectionListener(new NewMonDirButtonListener(), "NewMonDirButtonListener", controller);

		// Same pattern for the tree's own selection listener: any earlier
		// MonDirTreeSelectionListener is dropped before a new one is added.
		for (TreeSelectionListener listener : tree.getTreeSelectionListeners())
			if (listener instanceof MonDirTreeSelectionListener)
				tree.removeTreeSelectionListener(listener);
		this.tree.addTreeSelectionListener(new MonDirTreeSelectionListener());
	}

	/**
	 * While the tree is focused: Delete removes the selected nodes,
	 * Enter adds a child node and F2 starts editing the selected node
	 */
	private void onKeyPressed(KeyEvent keyEvent) {
		// Each selected node is deleted through the map controller, so the mind map itself
		// changes, and the tree model is told its parent changed. Consuming the event stops the
		// tree's default key handling.
		if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE && tree.getSelectionModel().getSelectionPaths() != null) {
			DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
			for (TreePath path : tree.getSelectionModel().getSelectionPaths()) {
				MindMapNode node = (MindMapNode) path.getLastPathComponent();
				MindMapNode parent = node.getParentNode();
				controller.deleteNode(node);
				model.nodeChanged(parent);
			}
			keyEvent.consume();
		}

		// Appends the new child at index getChildCount(), on the same side as its parent; a node
		// with 3 children gets the new one at index 3. Editing then starts on the new node's path
		// so it can be named at once.
		if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER && tree.getSelectionModel().getLeadSelectionPath() != null) {
			keyEvent.consume();
			TreePath path = tree.getSelectionModel().getLeadSelectionPath();
			MindMapNode node = (MindMapNode) path.getLastPathComponent();
			DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
			MindMapNode newNode = controller.addNewNode(node, node.getChildCount(), node.isLeft());
			model.nodeChanged(node);
			tree.startEditingAtPath(path.pathByAddingChild(newNode));
		}

		// Starts editing on the lead selection without a null check, unlike the Delete and Enter
		// branches.
		if (keyEvent.getKeyCode() == KeyEvent.VK_F2) {
			keyEvent.consume();
			tree.startEditingAtPath(tree.getSelectionModel().getLeadSelectionPath());
		}
	}

	public MonDirJTree getTree() {
		return tree;
	}


	/**
	 * Init all elements of the watch folder panel
	 */
	private void init() {

        // The tab is a two-row grid: row 0 holds the toolbar and row 1 the bordered scroll pane
        // with the tree.
        panelFolderView = new JPanel();
        panelFolderView.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        addTab("Incoming Folders", panelFolderView);
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        panelFolderView.add(panel3, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        panel3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null));
        treePanel = new JScrollPane();
        treePanel.setBackground(Color.WHITE);
        panel3.add(treePanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        treePanel.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(200, -1), null, 0, false));
				JPanel panelToolbar = new JPanel(new BorderLayout());


				JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
				toolBar.setBorderPainted(false);
				toolBar.setMargin(new Insets(0, 0, 0, 0));

				// setAction copies the action's name into the button text, so the text is cleared
				// afterwards to leave an icon-only button with a localized tooltip.
				buttonNew = new JButton();
				buttonNew.setAction(new AddMonitoringDirAction(controller));
				buttonNew.setText("");
				buttonNew.setIcon(new ImageIcon(controller.getResource("images/filenew.png")));
				buttonNew.setToolTipText(LocalizationSupport.message("sellevo_monitoringDir_add"));
				toolBar.add(buttonNew);

		// The edit, remove and both update actions receive the tree as well as the controller;
		// only the add action gets just the controller.
		buttonEdit = new JButton();
		buttonEdit.setAction(new EditMonitoringDirAction(controller, tree));
		buttonEdit.setText("");
		buttonEdit.setIcon(new ImageIcon(controller.getResource("images/icons/edit.png")));
		buttonEdit.setToolTipText(LocalizationSupport.message("sellevo_monitoringDir_edit"));
		toolBar.add(buttonEdit);

		buttonDelete = new JButton();
        buttonDelete.setAction(new RemoveMonitoringDirAction(controller, tree));
        buttonDelete.setText("");
        buttonDelete.setIcon(new ImageIcon(controller.getResource("images/editdelete.png")));
        buttonDelete.setToolTipText(LocalizationSupport.message("sellevo_monitoringDir_remove"));
        toolBar.add(buttonDelete);

		buttonUpdateSmart = new JButton();
		buttonUpdateSmart.setAction(new SmartUpdateMonitoringDirAction(controller, tree));
		buttonUpdateSmart.setText("");
		buttonUpdateSmart.setIcon(new ImageIcon(controller.getResource("images/icons/wizard.png")));
		buttonUpdateSmart.setToolTipText(LocalizationSupport.message("sellevo_monitoringDir_update"));
		toolBar.add(buttonUpdateSmart);

		buttonUpdateAll = new JButton();
		buttonUpdateAll.setAction(new AllUpdateMonitoringAction(controller, tree));
		buttonUpdateAll.setText("");
		buttonUpdateAll.setIcon(new ImageIcon(controller.getResource("images/redo.png")));
		buttonUpdateAll.setToolTipText(LocalizationSupport.message("sellevo_monitoringDir_all_update"));
		toolBar.add(buttonUpdateAll);

		panelToolbar.add(toolBar);
		panelToolbar.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null));

        // Placed in row 0, above the tree panel added at row 1.
        panelFolderView.add(panelToolbar, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
	}

	/**
	 * Called when the active map or controller changes: the model is rebuilt from the new map and
	 * setListeners reattaches listeners, relying on its removal of earlier ones.
	 */
	public void update(ModeController controller) {
		this.controller = (MindMapController) controller;
		tree.setModel(new DefaultTreeModel(getRootNode(controller)));
		setListeners();
		tree.updatePath();
		updateIcons();
		tree.repaint();
	}

	/**
	 * Activate or disable icons in the panel
	 */
	private void updateIcons() {
		// With no tree selection the four tree-dependent buttons are disabled and the method
		// returns early, so buttonNew keeps its current state.
		if (tree.getSelectionPath() == null || tree.getSelectionPath().getLastPathComponent() == null) {
			buttonEdit.setEnabled(false);
			buttonDelete.setEnabled(false);
			buttonUpdateAll.setEnabled(false);
			buttonUpdateSmart.setEnabled(false);
			return;
		}
		MindMapNode node = (MindMapNode) tree.getSelectionPath().getLastPathComponent();
		// Checks only the selected node itself, whereas the tree selection listener also accepts
		// nodes that sit below a monitoring node.
		if (SciPloreUtils.isMonitoringNode(node)) {
			buttonEdit.setEnabled(true);
			buttonDelete.setEnabled(true);
			buttonUpdateAll.setEnabled(true);
			buttonUpdateSmart.setEnabled(true);

		} else {
			buttonEdit.setEnabled(false);
			buttonDelete.setEnabled(false);
			buttonUpdateAll.setEnabled(false);
			buttonUpdateSmart.setEnabled(false);
		}

		//not protected by a Monitoring Node
		node = controller.getSelected();
		if(node != null && !SciPloreUtils.isMonitoringNode(node))
			buttonNew.setEnabled(true);
		else
			buttonNew.setEnabled(false);
	}
	/**
	 * get Root Node for Monitoring Nodes
	 */
	private MindMapNode getRootNode(ModeController controller) {

		// Built from the controller's frame and map before the null checks, so those checks only
		// decide whether monitoring nodes are collected.
		MindMapNodeModel root = new MindMapNodeModel(controller.getFrame(), controller.getMap());
		if(controller==null)
			return root;
		if(controller.getMap()==null)
			return root;
		if(controller.getMap().getRootNode()==null)
			return root;

		// Copies the monitoring nodes found under the map's root into the synthetic root.
		MonDirJTree.addMonitoringNodes(root, controller.getMap().getRootNode());

		return root;
	}

	/**
	 * Keeps buttonNew in step with map selection: every hook applies the same rule, enabled unless
	 * the node involved is a monitoring node. The deselect hook judges the node being left.
	 */
	private class NewMonDirButtonListener implements ModeController.NodeSelectionListener {
		@Override
		public void onUpdateNodeHook(MindMapNode node) {
			if (SciPloreUtils.isMonitoringNode(node))
				buttonNew.setEnabled(false);
			else
				buttonNew.setEnabled(true);
		}

		@Override
		public void onSelectHook(NodeView node) {
			if (SciPloreUtils.isMonitoringNode(node.getModel()))
				buttonNew.setEnabled(false);
			else
				buttonNew.setEnabled(true);
		}

		@Override
		public void onDeselectHook(NodeView node) {
			if (SciPloreUtils.isMonitoringNode(node.getModel()))
				buttonNew.setEnabled(false);
			else
				buttonNew.setEnabled(true);
		}

		@Override
		public void onSaveNode(MindMapNode node) {
			if(SciPloreUtils.isMonitoringNode(node))
				buttonNew.setEnabled(false);
			else
				buttonNew.setEnabled(true);
		}
	}

	/**
	 * Enables edit, delete and both update buttons when the new lead selection is a monitoring
	 * node or lies beneath one, and disables them otherwise.
	 */
	private class MonDirTreeSelectionListener implements TreeSelectionListener {

		@Override
		public void valueChanged(TreeSelectionEvent e) {
			// A cleared selection or an empty last component disables all four buttons.
			if (e.getNewLeadSelectionPath() == null || e.getNewLeadSelectionPath().getLastPathComponent() == null) {
				buttonEdit.setEnabled(false);
				buttonDelete.setEnabled(false);
				buttonUpdateAll.setEnabled(false);
				buttonUpdateSmart.setEnabled(false);
				return;
			}

			if (isMonitoringNodeOnPath(e.getNewLeadSelectionPath())) {
				buttonEdit.setEnabled(true);
				buttonDelete.setEnabled(true);
				buttonUpdateAll.setEnabled(true);
				buttonUpdateSmart.setEnabled(true);

			} else {
				buttonEdit.setEnabled(false);
				buttonDelete.setEnabled(false);
				buttonUpdateAll.setEnabled(false);
				buttonUpdateSmart.setEnabled(false);
			}
		}

		/**
		 * Check if given node Path is tagged by an Monitoring Node
		 */
		public boolean isMonitoringNodeOnPath(TreePath path) {
			if(path == null)
				return false;

			MindMapNode node = (MindMapNode) path.getLastPathComponent();
			if (SciPloreUtils.isMonitoringNode(node)) {
				return true;
			} else {
				// Walks up the path until it reaches a monitoring node or a root node. For [root,
				// A(monitoring), B] it stops at A, which is not root, so the result is true; for
				// [root, C, D] with no monitoring node it reaches root and the result is false.
				while (node != null && !SciPloreUtils.isMonitoringNode(node) && !node.isRoot()) {
					path = path.getParentPath();
					node = (MindMapNode) path.getLastPathComponent();
				}
				if (node != null && !node.isRoot()) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Exports the selected tree nodes for drag and drop
	 */
	private class NodeTransferHandler extends TransferHandler {
		/**
		 * The tree whose selection is exported; it is handed in by the constructor.
		 */
		JTree tree;

		private NodeTransferHandler(JTree tree) {
			this.tree = tree;
		}

		@Override
		public int getSourceActions(JComponent comp) {
			// The drag source allows both copy and move; which one happens is up to the drop
			// target.
			return COPY_OR_MOVE;
		}

		@Override
		public Transferable	createTransferable(JComponent comp) {
			//get all copied NodeObjects >> assign them to transferrable

			//get TreePath of Selected Nodes
			TreePath[] selections = tree.getSelectionModel().getSelectionPaths();
			// Nodes are collected in selection-path order and handed to NodeTransferable as a
			// list.
			List<MindMapNode> selectedNodes = new ArrayList<MindMapNode>();
			for(TreePath selection: selections){
				MindMapNode node = (MindMapNode) selection.getLastPathComponent();
				selectedNodes.add(node);
			}
			return new NodeTransferable(selectedNodes);
		}

	}
}
