// Stand-in for the host mind-map editor: the model of a map, a tree of MindMapNodeModel.
package freemind.modes.mindmapmode;

import freemind.main.FreeMindMain;
import freemind.modes.MindMapNode;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class MindMapMapModel extends DefaultTreeModel {

    public MindMapMapModel(FreeMindMain frame) {
        super(null);
        MindMapNodeModel root = new MindMapNodeModel(frame, this);
        root.setText("New Mindmap");
        setRoot(root);
    }

    public MindMapNode getRootNode() {
        return (MindMapNode) getRoot();
    }

    /** The stand-in never saves a map, so it is never locked for saving. */
    public boolean getAutomaticSaveLock() {
        return false;
    }

    /** An edit in the map view: the node tells this model itself that its text changed. */
    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
        ((MindMapNode) path.getLastPathComponent()).setUserObject(newValue);
    }
}
