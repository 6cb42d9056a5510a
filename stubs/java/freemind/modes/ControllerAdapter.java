// Stand-in for the host mind-map editor: the map controller's selection and its listeners. A
// changed node of the map model calls the listeners' onUpdateNodeHook.
package freemind.modes;

import freemind.controller.Controller;
import freemind.main.FreeMindMain;
import freemind.modes.mindmapmode.MindMapMapModel;
import freemind.view.mindmapview.NodeView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

public abstract class ControllerAdapter implements ModeController {
    private final Controller controller;
    private final MindMapMapModel map;
    private final List<NodeSelectionListener> nodeSelectionListeners = new ArrayList<>();
    private MindMapNode selected;

    protected ControllerAdapter(Controller controller, MindMapMapModel map) {
        this.controller = controller;
        this.map = map;
        map.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                // no children given: the event's own node (the root) changed
                Object[] nodes = e.getChildren() != null ? e.getChildren() : new Object[]{e.getTreePath().getLastPathComponent()};
                for (Object node : nodes)
                    for (NodeSelectionListener listener : List.copyOf(nodeSelectionListeners))
                        listener.onUpdateNodeHook((MindMapNode) node);
            }

            public void treeNodesInserted(TreeModelEvent e) {
            }

            public void treeNodesRemoved(TreeModelEvent e) {
            }

            public void treeStructureChanged(TreeModelEvent e) {
            }
        });
    }

    /** Selects the node, as a click in the map view does. */
    public void select(MindMapNode node) {
        List<NodeSelectionListener> listeners = List.copyOf(nodeSelectionListeners);
        if (selected != null)
            for (NodeSelectionListener listener : listeners)
                listener.onDeselectHook(new NodeView(selected));
        selected = node;
        for (NodeSelectionListener listener : listeners)
            listener.onSelectHook(new NodeView(node));
    }

    public Controller getController() {
        return controller;
    }

    public FreeMindMain getFrame() {
        return controller.getFrame();
    }

    public MindMapMapModel getMap() {
        return map;
    }

    public MindMapNode getSelected() {
        return selected;
    }

    public URL getResource(String name) {
        return getClass().getClassLoader().getResource(name);
    }

    public void registerNodeSelectionListener(NodeSelectionListener listener) {
        nodeSelectionListeners.add(listener);
    }

    public void deregisterNodeSelectionListener(NodeSelectionListener listener) {
        nodeSelectionListeners.remove(listener);
    }
}
