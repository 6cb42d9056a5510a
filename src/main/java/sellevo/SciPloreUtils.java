package sellevo;

import freemind.controller.Controller;
import freemind.modes.ControllerAdapter;
import freemind.modes.MindMapNode;
import freemind.modes.ModeController;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helpers shared by the toolbar, the incoming folders and the recommender views
 */
public class SciPloreUtils {
    // names of the events that are logged to the web service
    public static final String EVENT_RANDOM_RECOMMENDATION = "random_recommendation";
    public static final String EVENT_RANDOM_RECOMMENDATION_CLICKED = "random_recommendation_clicked";
    public static final String EVENT_MORE_INFO_RECOMM = "more_info_recommender";
    public static final String EVENT_INCOMING_WINDOW_SHOWN = "incoming_window_shown";

    /** The attribute that makes a node a monitoring node: the absolute path of its folder. */
    public static final String MONITORING_DIR_ATTRIBUTE = "sellevo_monitoringDir";

    public static boolean RecommenderVisible = false;

    // the listeners that addNodeSelectionListener registered under these names
    public static ModeController.NodeSelectionListener NewMonDirButtonListener;
    public static ModeController.NodeSelectionListener MonDirNodeSelectionListener;
    // the listener registered last for each listener class
    private static final Map<Class<?>, ModeController.NodeSelectionListener> registeredListeners = new HashMap<>();

    public static void logException(String className, Exception e, Level level) {
        Logger.getLogger(className).log(level, e.toString(), e);
    }

    /**
     * The web service's form of a flag: 1 for true, 0 for false
     */
    public static int parseBoolean(boolean value) {
        // e.g. true gives 1, false gives 0.
        return value ? 1 : 0;
    }

    public static boolean isMonitoringNode(MindMapNode node) {
        // Only a missing attribute makes a plain node; any value makes a monitoring node.
        return node.getAttribute(MONITORING_DIR_ATTRIBUTE) != null;
    }

    /**
     * The monitoring nodes of the node's subtree, the node included, in map order. Unless
     * belowMonitoringNodes is set, the search does not go below a monitoring node.
     */
    public static List<MindMapNode> getAutoImportNodes(MindMapNode node, boolean belowMonitoringNodes) {
        List<MindMapNode> result = new ArrayList<MindMapNode>();
        // e.g. a monitoring root with a monitoring child: with belowMonitoringNodes both are
        // listed, the root first; without it, only the root.
        boolean monitoring = isMonitoringNode(node);
        if (monitoring)
            result.add(node);
        if (!monitoring || belowMonitoringNodes) {
            for (MindMapNode child : node.getChildren())
                result.addAll(getAutoImportNodes(child, belowMonitoringNodes));
        }
        return result;
    }

    /**
     * The node's link, null where it has none. The incoming folders link their files absolutely.
     */
    public static String getLink(MindMapNode node, Controller controller) {
        return node.getLink();
    }

    /**
     * The file of a "file:" link or of a plain path, null for a link of any other scheme
     */
    public static File getFileFromLink(String link) {
        try {
            URI uri = new URI(link);
            // A plain path such as "papers/a.pdf" has no scheme and is taken as it stands,
            // relative or not.
            if (uri.getScheme() == null)
                return new File(link);
            // new File(URI) needs an absolute file URI with no host, query or fragment; it throws
            // IllegalArgumentException otherwise.
            return "file".equalsIgnoreCase(uri.getScheme()) ? new File(uri) : null;
        } catch (URISyntaxException e) {
            // not a URI, such as a path with spaces
            return new File(link);
        }
    }

    /**
     * Registers the listener with the controller, first deregistering the one that an earlier call
     * registered for the same listener class, so that repeated calls do not stack listeners.
     */
    public static void addNodeSelectionListener(ModeController.NodeSelectionListener listener, String name, ControllerAdapter controller) {
        // put returns the listener an earlier call stored for this class, which is deregistered
        // before the new one registers.
        ModeController.NodeSelectionListener earlier = registeredListeners.put(listener.getClass(), listener);
        if (earlier != null)
            controller.deregisterNodeSelectionListener(earlier);
        controller.registerNodeSelectionListener(listener);
        // Only these two names set the static fields; any other name just registers.
        if (name.equals("NewMonDirButtonListener"))
            NewMonDirButtonListener = listener;
        if (name.equals("MonDirNodeSelectionListener"))
            MonDirNodeSelectionListener = listener;
    }
}
