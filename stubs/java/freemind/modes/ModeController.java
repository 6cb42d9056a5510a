// Stand-in for the host mind-map editor: the controller of one open map.
package freemind.modes;

import freemind.controller.Controller;
import freemind.main.FreeMindMain;
import freemind.modes.mindmapmode.MindMapMapModel;
import freemind.view.mindmapview.NodeView;

import java.net.URL;

public interface ModeController {

    interface NodeSelectionListener {
        void onUpdateNodeHook(MindMapNode node);

        void onSelectHook(NodeView node);

        void onDeselectHook(NodeView node);

        void onSaveNode(MindMapNode node);
    }

    Controller getController();

    FreeMindMain getFrame();

    MindMapMapModel getMap();

    MindMapNode getSelected();

    /** A resource of the host's class path, such as its icons. */
    URL getResource(String name);

    void registerNodeSelectionListener(NodeSelectionListener listener);

    void deregisterNodeSelectionListener(NodeSelectionListener listener);
}
