// Stand-in for the host mind-map editor: a node of a map with its text, link and attributes.
package freemind.modes.mindmapmode;

import freemind.main.FreeMindMain;
import freemind.modes.MindMapNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class MindMapNodeModel implements MindMapNode {
    private final MindMapMapModel map;
    private final List<MindMapNode> children = new ArrayList<>();
    private MindMapNode parent;
    private String text = "";
    String link;
    boolean left;
    final Map<String, String> attributes = new LinkedHashMap<>();

    /** The host keeps the frame for the node's views; the stand-in has no use for it. */
    public MindMapNodeModel(FreeMindMain frame, MindMapMapModel map) {
        this.map = map;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public MindMapNode getParentNode() {
        return parent;
    }

    public List<MindMapNode> getChildren() {
        return children;
    }

    public boolean isLeft() {
        return left;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public TreePath getPath() {
        return parent == null ? new TreePath(this) : parent.getPath().pathByAddingChild(this);
    }

    public MindMapMapModel getMap() {
        return map;
    }

    public int getAttributeTableLength() {
        return attributes.size();
    }

    public List<String> getAttributeKeyList() {
        return new ArrayList<>(attributes.keySet());
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    /** Sets the child's parent; it stays in the list of a parent it had before. */
    public void insert(MutableTreeNode child, int index) {
        children.add(index, (MindMapNode) child);
        child.setParent(this);
    }

    public void remove(int index) {
        children.remove(index);
    }

    public void remove(MutableTreeNode node) {
        children.remove(node);
    }

    /** An edit of the node's text: the map model is told, as the host does for any edit. */
    public void setUserObject(Object object) {
        setText(String.valueOf(object));
        map.nodeChanged(this);
    }

    public void removeFromParent() {
        parent.remove(this);
    }

    public void setParent(MutableTreeNode newParent) {
        parent = (MindMapNode) newParent;
    }

    public TreeNode getChildAt(int index) {
        return children.get(index);
    }

    public int getChildCount() {
        return children.size();
    }

    public TreeNode getParent() {
        return parent;
    }

    public int getIndex(TreeNode node) {
        return children.indexOf(node);
    }

    public boolean getAllowsChildren() {
        return true;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public Enumeration<? extends TreeNode> children() {
        return Collections.enumeration(children);
    }

    public String toString() {
        return text;
    }
}
