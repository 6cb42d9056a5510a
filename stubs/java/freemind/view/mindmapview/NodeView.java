// Stand-in for the host mind-map editor: the view of a node, as its selection hooks hand it on.
package freemind.view.mindmapview;

import freemind.modes.MindMapNode;

public class NodeView {
    private final MindMapNode model;

    public NodeView(MindMapNode model) {
        this.model = model;
    }

    public MindMapNode getModel() {
        return model;
    }
}
