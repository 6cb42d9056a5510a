/*
 * Gives the monitoring node of the tree's selection a new folder that the user chooses, then
 * imports that folder's unlinked files; the children of the old folder stay.
 */
package sellevo.Actions;

import freemind.modes.MindMapNode;
import freemind.modes.mindmapmode.MindMapController;

import java.awt.event.ActionEvent;
import java.io.File;

import sellevo.Gui.MonDirJTree;
import sellevo.SciPloreUtils;

/**
 * Lets the monitoring node of the tree's selection monitor another folder, and imports it
 */
public class EditMonitoringDirAction extends MonitoringDirAction {

	public EditMonitoringDirAction(MindMapController controller, MonDirJTree tree) {
		super(controller, tree);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MindMapNode node = getSelectedMonitoringNode();
		if (node == null)
			return;
		// The attribute is not null here, because getSelectedMonitoringNode returns only nodes
		// that have it, so the chooser opens at the current folder.
		File folder = chooseFolder(new File(node.getAttribute(SciPloreUtils.MONITORING_DIR_ATTRIBUTE)));
		if (folder != null)
			monitorFolder(node, folder);
	}
}
