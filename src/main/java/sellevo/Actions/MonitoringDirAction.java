package sellevo.Actions;

import freemind.controller.Controller;
import freemind.modes.MindMapNode;
import freemind.modes.mindmapmode.MindMapController;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.tree.TreePath;

import sellevo.Gui.MonDirJTree;
import sellevo.SciPloreUtils;

/**
 * What the actions of the incoming folders share: the folder chooser, the monitoring node of the
 * tree's selection and the import of a folder's files into the map.
 */
public abstract class MonitoringDirAction extends AbstractAction {
	// the actions work on the map open now, which the host's controller knows
	private final Controller controller;
	private final MonDirJTree tree;

	protected MonitoringDirAction(MindMapController controller, MonDirJTree tree) {
		// The host's controller is kept, not the given map controller, so after another map is
		// opened the actions work on that map.
		this.controller = controller.getController();
		this.tree = tree;
	}

	protected MindMapController getMapController() {
		// The mode controller open now is taken to be a mind map one; any other makes this cast
		// throw.
		return (MindMapController) controller.getModeController();
	}

	/**
	 * Asks for a folder, starting at the given one; null if the user cancels
	 */
	protected File chooseFolder(File start) {
		JFileChooser chooser = new JFileChooser(start);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(controller.getFrame().getJFrame()) != JFileChooser.APPROVE_OPTION)
			return null;
		return chooser.getSelectedFile();
	}

	/**
	 * The monitoring node selected in the tree, or the one above the selected tree node; null if
	 * there is none
	 */
	protected MindMapNode getSelectedMonitoringNode() {
		// Walks from the tree's selection up towards the tree's root. The tree must not be null;
		// no selection gives null.
		for (TreePath path = tree.getSelectionPath(); path != null; path = path.getParentPath()) {
			MindMapNode node = (MindMapNode) path.getLastPathComponent();
			if (SciPloreUtils.isMonitoringNode(node))
				return node;
		}
		return null;
	}

	/**
	 * Makes the node monitor the folder and imports the folder
	 */
	public void monitorFolder(MindMapNode node, File folder) {
		getMapController().setAttribute(node, SciPloreUtils.MONITORING_DIR_ATTRIBUTE, folder.getAbsolutePath());
		importFolder(node);
	}

	/**
	 * Each regular file directly in the node's folder that no node below it links to yet becomes a
	 * new child, named as the file and linked to it. A folder that no longer exists is logged and
	 * changes nothing.
	 */
	public void importFolder(MindMapNode node) {
		File folder = new File(node.getAttribute(SciPloreUtils.MONITORING_DIR_ATTRIBUTE));
		// File::isFile skips subfolders. listFiles gives null when the folder is missing or
		// unreadable, and an empty array for an empty folder.
		File[] files = folder.listFiles(File::isFile);
		if (files == null) {
			SciPloreUtils.logException(getClass().getName(), new FileNotFoundException(folder.getPath()), Level.WARNING);
			return;
		}
		Set<File> linkedFiles = new HashSet<File>();
		// Links are gathered from the whole subtree, so a file whose node was renamed or moved
		// deeper is not imported again.
		collectLinkedFiles(node, linkedFiles);
		// Sorting by path makes new children follow name order, e.g. a.pdf before b.pdf.
		Arrays.sort(files);
		for (File file : files) {
			// Both sides are absolute files, so a relative link and the listed path of the same
			// file match.
			if (linkedFiles.contains(file.getAbsoluteFile()))
				continue;
			// Each new child goes last, on the node's own side of the map.
			MindMapNode child = getMapController().addNewNode(node, node.getChildCount(), node.isLeft());
			getMapController().setNodeText(child, file.getName());
			// toURI gives the file's absolute "file:" URI, which getFileFromLink turns back into
			// the same file on the next import.
			getMapController().setLink(child, file.toURI().toString());
		}
	}

	private void collectLinkedFiles(MindMapNode node, Set<File> linkedFiles) {
		for (MindMapNode child : node.getChildren()) {
			String link = SciPloreUtils.getLink(child, controller);
			File file = link == null ? null : SciPloreUtils.getFileFromLink(link);
			if (file != null)
				linkedFiles.add(file.getAbsoluteFile());
			collectLinkedFiles(child, linkedFiles);
		}
	}
}
