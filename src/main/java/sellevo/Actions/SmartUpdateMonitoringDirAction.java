package sellevo.Actions;

import freemind.modes.MindMapNode;
import freemind.modes.mindmapmode.MindMapController;

import java.awt.event.ActionEvent;

import sellevo.Gui.MonDirJTree;

/**
 * Imports the new files of the folder of the tree selection's monitoring node
 */
public class SmartUpdateMonitoringDirAction extends MonitoringDirAction {

	public SmartUpdateMonitoringDirAction(MindMapController controller, MonDirJTree tree) {
		super(controller, tree);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Works from the monitoring node or any tree node below it; with neither, nothing happens.
		MindMapNode node = getSelectedMonitoringNode();
		if (node != null)
			importFolder(node);
	}
}
