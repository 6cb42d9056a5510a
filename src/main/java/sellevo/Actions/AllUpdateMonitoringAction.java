/*
 * For each monitoring node in the map, nested ones included, adds children for the files in its
 * folder that no node below it links to yet.
 */
package sellevo.Actions;

import freemind.modes.MindMapNode;
import freemind.modes.mindmapmode.MindMapController;

import java.awt.event.ActionEvent;

import sellevo.Gui.MonDirJTree;
import sellevo.SciPloreUtils;

/**
 * Imports the new files of every incoming folder of the map
 */
public class AllUpdateMonitoringAction extends MonitoringDirAction {

	public AllUpdateMonitoringAction(MindMapController controller, MonDirJTree tree) {
		super(controller, tree);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Passing true keeps the search going below a monitoring node, so a monitoring node inside
		// another one is updated too.
		for (MindMapNode node : SciPloreUtils.getAutoImportNodes(getMapController().getRootNode(), true))
			importFolder(node);
	}
}
