// Stand-in for the host mind-map editor: the controller of a map in mind-map mode, with the edits
// that the project makes, each firing the map model's events.
package freemind.modes.mindmapmode;

import freemind.controller.Controller;
import freemind.modes.ControllerAdapter;
import freemind.modes.MindMapNode;

public class MindMapController extends ControllerAdapter {

    /** A controller of a new map. */
    public MindMapController(Controller controller) {
        super(controller, new MindMapMapModel(controller.getFrame()));
    }

    public MindMapNode getRootNode() {
        return getMap().getRootNode();
    }

    public MindMapNode addNewNode(MindMapNode parent, int index, boolean isLeft) {
        MindMapNodeModel node = new MindMapNodeModel(getFrame(), getMap());
        node.left = isLeft;
        getMap().insertNodeInto(node, parent, index);
        return node;
    }

    public void deleteNode(MindMapNode node) {
        getMap().removeNodeFromParent(node);
    }

    public void setNodeText(MindMapNode node, String text) {
        node.setUserObject(text);
    }

    public void setLink(MindMapNode node, String link) {
        ((MindMapNodeModel) node).link = link;
        getMap().nodeChanged(node);
    }

    /** Sets the node's attribute; null removes it. */
    public void setAttribute(MindMapNode node, String name, String value) {
        if (value == null)
            ((MindMapNodeModel) node).attributes.remove(name);
        else
            ((MindMapNodeModel) node).attributes.put(name, value);
        getMap().nodeChanged(node);
    }
}
