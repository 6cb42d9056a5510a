// Stand-in for the host mind-map editor: a node of a map.
package freemind.modes;

import freemind.modes.mindmapmode.MindMapMapModel;

import java.util.List;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public interface MindMapNode extends MutableTreeNode {
    String getText();

    void setText(String text);

    /** The node's link, null where it has none. */
    String getLink();

    MindMapNode getParentNode();

    List<MindMapNode> getChildren();

    boolean isLeft();

    boolean isRoot();

    /** The path from the map's root to this node. */
    TreePath getPath();

    MindMapMapModel getMap();

    int getAttributeTableLength();

    List<String> getAttributeKeyList();

    String getAttribute(String name);
}
