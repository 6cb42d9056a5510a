package sellevo.Actions;

import freemind.modes.MindMapNode;
import freemind.modes.mindmapmode.MindMapController;

import java.awt.event.ActionEvent;

import sellevo.Gui.MonDirJTree;
import sellevo.SciPloreUtils;

/**
 * The monitoring node of the tree's selection stops monitoring its folder; it and its children
 * stay in the map
 */
public class RemoveMonitoringDirAction extends MonitoringDirAction {

	public RemoveMonitoringDirAction(MindMapController controller, MonDirJTree tree) {
		super(controller, tree);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MindMapNode node = getSelectedMonitoringNode();
		// A null attribute is what makes isMonitoringNode false; the node and its imported
		// children stay in the map.
		if (node != null)
			getMapController().setAttribute(node, SciPloreUtils.MONITORING_DIR_ATTRIBUTE, null);
	}
}
