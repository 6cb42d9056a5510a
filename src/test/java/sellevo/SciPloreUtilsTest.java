/*
 * Unit tests of SciPloreUtils helpers, run on a MindMapController whose Controller has no frame,
 * so no window is shown. They check which nodes carrying the monitoring-directory attribute come
 * back as auto-import nodes, which links turn into files, and that adding a selection listener
 * again under the same name replaces the earlier one of the same class.
 */
package sellevo;

import freemind.controller.Controller;
import freemind.modes.MindMapNode;
import freemind.modes.ModeController;
import freemind.modes.mindmapmode.MindMapController;
import freemind.view.mindmapview.NodeView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SciPloreUtilsTest {
    /**
     * Each test gets its own controller and map.
     */
    private final MindMapController map = new MindMapController(new Controller(null));

    private MindMapNode monitoringNode(MindMapNode parent) {
        MindMapNode node = map.addNewNode(parent, parent.getChildCount(), false);
        // Any node given this attribute counts as a monitoring node in the tests below.
        map.setAttribute(node, SciPloreUtils.MONITORING_DIR_ATTRIBUTE, "/tmp");
        return node;
    }

    @Test
    public void autoImportNodesGoBelowMonitoringNodesOnlyWhenAsked() {
        MindMapNode root = map.getRootNode();
        MindMapNode first = monitoringNode(root);
        // nested sits under a plain child of first, two levels below it.
        MindMapNode nested = monitoringNode(map.addNewNode(first, 0, false));
        MindMapNode second = monitoringNode(root);
        // Without the flag, the search does not look below a monitoring node. With it, nested is
        // also found, in depth-first order between first and second.
        assertEquals(Arrays.asList(first, second), SciPloreUtils.getAutoImportNodes(root, false));
        assertEquals(Arrays.asList(first, nested, second), SciPloreUtils.getAutoImportNodes(root, true));
    }

    @Test
    public void fileFromLinkTakesFileLinksAndPlainPathsOnly() {
        // A file: URI, which escapes the space, and a plain path give the same File. A web link
        // gives null.
        assertEquals(new File("/tmp/a b.pdf"), SciPloreUtils.getFileFromLink(new File("/tmp/a b.pdf").toURI().toString()));
        assertEquals(new File("/tmp/a b.pdf"), SciPloreUtils.getFileFromLink("/tmp/a b.pdf"));
        assertNull(SciPloreUtils.getFileFromLink("https://papers.example.org/a.pdf"));
    }

    private static class Recorder implements ModeController.NodeSelectionListener {
        final List<String> calls;

        Recorder(List<String> calls) {
            this.calls = calls;
        }

        public void onSelectHook(NodeView node) {
            // Records the runtime class name, so a subclass records its own name.
            calls.add(getClass().getSimpleName());
        }

        public void onUpdateNodeHook(MindMapNode node) {
        }

        public void onDeselectHook(NodeView node) {
        }

        public void onSaveNode(MindMapNode node) {
        }
    }

    /**
     * A different class from Recorder, so adding it does not replace a Recorder.
     */
    private static class OtherRecorder extends Recorder {
        OtherRecorder(List<String> calls) {
            super(calls);
        }
    }

    @Test
    public void addingAListenerAgainReplacesTheOneOfItsClass() {
        List<String> calls = new ArrayList<>();
        SciPloreUtils.addNodeSelectionListener(new Recorder(calls), "RecommenderNodeSelectionListener", map);
        SciPloreUtils.addNodeSelectionListener(new OtherRecorder(calls), "RecommenderNodeSelectionListener", map);
        // This third call replaces the first Recorder. After one selection, one call from each
        // class should remain.
        SciPloreUtils.addNodeSelectionListener(new Recorder(calls), "RecommenderNodeSelectionListener", map);
        map.select(map.getRootNode());
        // Sorted because the test does not depend on the order in which listeners are called.
        calls.sort(null);
        assertEquals(Arrays.asList("OtherRecorder", "Recorder"), calls);
    }
}
