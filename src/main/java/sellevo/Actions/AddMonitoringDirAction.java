package sellevo.Actions;

import freemind.modes.MindMapNode;
import freemind.modes.mindmapmode.MindMapController;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Makes the node selected in the map a monitoring node for a folder the user chooses, and imports
 * the folder's files
 */
public class AddMonitoringDirAction extends MonitoringDirAction {

	public AddMonitoringDirAction(MindMapController controller) {
		// No tree is given: this action takes the map's selection and never calls
		// getSelectedMonitoringNode, which needs one.
		super(controller, null);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MindMapNode node = getMapController().getSelected();
		// The chooser opens even with no map node selected; its answer is then dropped.
		File folder = chooseFolder(null);
		if (node != null && folder != null)
			monitorFolder(node, folder);
	}
}
