/*
 * Drives the incoming-folders panel end to end through its buttons, keys, folder chooser and drag
 * export, then checks both the map and the panel's tree. Each test makes a node monitor a fresh
 * temporary folder by answering the real chooser, and then acts through the buttons a user would
 * press. The helpers find a button by the class of its action, pick tree nodes below the tree's
 * own root, and read child texts in map order. Expected child orders follow the sorted import, and
 * tree child counts follow the tree being rebuilt from the map's monitoring nodes.
 */
package sellevo.Gui;

import freemind.modes.MindMapNode;

import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import org.junit.Test;

import sellevo.Actions.AddMonitoringDirAction;
import sellevo.Actions.AllUpdateMonitoringAction;
import sellevo.Actions.EditMonitoringDirAction;
import sellevo.Actions.RemoveMonitoringDirAction;
import sellevo.Actions.SmartUpdateMonitoringDirAction;
import sellevo.Gui.Transferable.NodeTransferable;
import sellevo.ProgramFixture;
import sellevo.SciPloreUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class IncomingFoldersTest extends ProgramFixture {

    private WatchFolderPanel openPanel() throws Exception {
        clickIncomingFolders();
        return toolbar().getWatchFolderPanel();
    }

    private MonDirJTree tree() {
        return toolbar().getWatchFolderPanel().getTree();
    }

    /**
     * Creates the named empty files in a new temporary folder; importFolder takes only regular
     * files, so each name here becomes one node.
     */
    private File folder(String... files) throws Exception {
        File folder = temporary.newFolder();
        for (String file : files)
            new File(folder, file).createNewFile();
        return folder;
    }

    /** The panel's button of that action. */
    private JButton button(Class<? extends Action> action) {
        // Matches by the action's class, not by button text. A missing button throws
        // AssertionError, which fails the test.
        for (JButton button : find(toolbar().getWatchFolderPanel(), JButton.class))
            if (action.isInstance(button.getAction()))
                return button;
        throw new AssertionError(action + " has no button");
    }

    private void click(Class<? extends Action> action) throws Exception {
        run(button(action)::doClick);
    }

    /** Clicks the button, then answers its folder chooser with the folder, or cancels it. */
    private void clickAndChoose(Class<? extends Action> action, File folder) throws Exception {
        // The chooser dialog is modal and blocks until it closes, so the click is queued on the
        // event thread and this thread stays free to answer the dialog.
        SwingUtilities.invokeLater(button(action)::doClick);
        // Polls the open windows until a showing one holds a JFileChooser; the lambda returns null
        // until the dialog appears.
        JFileChooser chooser = waitFor(() -> {
            for (Window window : Window.getWindows())
                if (window.isShowing() && !find(window, JFileChooser.class).isEmpty())
                    return find(window, JFileChooser.class).get(0);
            return null;
        });
        run(() -> {
            // A null folder stands for the user cancelling, so chooseFolder returns null and the
            // action does nothing.
            if (folder == null)
                chooser.cancelSelection();
            else {
                chooser.setSelectedFile(folder);
                chooser.approveSelection();
            }
        });
        // Waits for the dialog to close before the test goes on to its assertions.
        waitFor(() -> !chooser.isShowing());
    }

    private void selectInTree(MindMapNode... path) throws Exception {
        run(() -> {
            // The cast makes the varargs array one list of elements. The tree root goes first
            // because every path in MonDirJTree starts at the tree's own root, not at the map
            // root.
            List<Object> nodes = new ArrayList<>(Arrays.asList((Object[]) path));
            nodes.add(0, tree().getModel().getRoot());
            tree().setSelectionPath(new TreePath(nodes.toArray()));
        });
    }

    private List<String> texts(MindMapNode node) {
        List<String> texts = new ArrayList<>();
        for (MindMapNode child : node.getChildren())
            texts.add(child.getText());
        return texts;
    }

    private Object treeRoot() {
        return tree().getModel().getRoot();
    }

    @Test
    public void incomingFoldersButtonShowsAndHidesThePanelInTheSplitPane() throws Exception {
        // The panel should sit in the left part of the split pane; a second click on the toolbar
        // button should empty that part and drop the toolbar's panel.
        JSplitPane splitPane = find(frame, JSplitPane.class).get(0);
        WatchFolderPanel panel = openPanel();
        assertEquals(1, find(splitPane.getLeftComponent(), WatchFolderPanel.class).size());
        assertSame(panel, find(splitPane.getLeftComponent(), WatchFolderPanel.class).get(0));
        clickIncomingFolders();
        assertNull(splitPane.getLeftComponent());
        assertNull(toolbar().getWatchFolderPanel());
    }

    @Test
    public void newMakesTheSelectedNodeMonitorTheChosenFolder() throws Exception {
        File folder = folder("a.pdf", "b.pdf");
        openPanel();
        MindMapNode root = map().getRootNode();
        clickAndChoose(AddMonitoringDirAction.class, folder);

        assertEquals(folder.getAbsolutePath(), root.getAttribute(SciPloreUtils.MONITORING_DIR_ATTRIBUTE));
        // The import sorts the files, so a.pdf comes before b.pdf; each new child takes the file
        // name as its text and the file URI as its link.
        assertEquals(Arrays.asList("a.pdf", "b.pdf"), texts(root));
        assertEquals(new File(folder, "a.pdf").toURI().toString(), root.getChildren().get(0).getLink());
        // The tree holds the monitoring node itself: here the map root is the first child of the
        // tree's root, and it shows its two file children.
        assertSame(root, tree().getModel().getChild(treeRoot(), 0));
        assertEquals(2, tree().getModel().getChildCount(root));
    }

    @Test
    public void cancelledChooserChangesNothing() throws Exception {
        openPanel();
        clickAndChoose(AddMonitoringDirAction.class, null);
        assertFalse(SciPloreUtils.isMonitoringNode(map().getRootNode()));
        // With the chooser cancelled, the root gets no attribute, so the tree root has no
        // monitoring nodes.
        assertEquals(0, tree().getModel().getChildCount(treeRoot()));
    }

    @Test
    public void smartUpdateImportsOnlyNewFilesAndKeepsRenamedNodes() throws Exception {
        File folder = folder("a.pdf", "b.pdf");
        openPanel();
        MindMapNode root = map().getRootNode();
        clickAndChoose(AddMonitoringDirAction.class, folder);
        // Renaming keeps the link to a.pdf, so the import must still count that file as imported.
        run(() -> map().setNodeText(root.getChildren().get(0), "Paper A"));
        new File(folder, "c.pdf").createNewFile();

        selectInTree(root);
        // Trace: a.pdf is linked under the root, b.pdf too, c.pdf is not, so one child c.pdf is
        // added. The second click finds all three linked and adds nothing.
        click(SmartUpdateMonitoringDirAction.class);
        click(SmartUpdateMonitoringDirAction.class);
        assertEquals(Arrays.asList("Paper A", "b.pdf", "c.pdf"), texts(root));

        // Once the folder is deleted, listFiles returns null; importFolder logs a warning and
        // leaves the three children untouched.
        for (File file : folder.listFiles())
            file.delete();
        folder.delete();
        selectInTree(root);
        click(SmartUpdateMonitoringDirAction.class);
        assertEquals(3, root.getChildCount());
    }

    @Test
    public void updateAllImportsTheNewFilesOfEveryIncomingFolder() throws Exception {
        File first = folder("a.pdf");
        File second = folder("x.pdf");
        MindMapNode one = addNode(map().getRootNode(), "one");
        MindMapNode two = addNode(map().getRootNode(), "two");
        openPanel();
        selectInMap(one);
        clickAndChoose(AddMonitoringDirAction.class, first);
        selectInMap(two);
        clickAndChoose(AddMonitoringDirAction.class, second);
        new File(first, "b.pdf").createNewFile();
        new File(second, "y.pdf").createNewFile();

        // Selecting one node in the tree does not narrow Update All; it walks every monitoring
        // node from the map root.
        selectInTree(one);
        click(AllUpdateMonitoringAction.class);
        assertEquals(Arrays.asList("a.pdf", "b.pdf"), texts(one));
        assertEquals(Arrays.asList("x.pdf", "y.pdf"), texts(two));
        // Both monitoring nodes stay direct children of the tree root, one for each folder.
        assertEquals(2, tree().getModel().getChildCount(treeRoot()));
    }

    @Test
    public void editMonitorsAnotherFolderFromANodeBelowTheMonitoringNode() throws Exception {
        File first = folder("a.pdf");
        File second = folder("z.pdf");
        MindMapNode node = addNode(map().getRootNode(), "papers");
        openPanel();
        selectInMap(node);
        clickAndChoose(AddMonitoringDirAction.class, first);

        // The selection is a file node below the monitoring node; getSelectedMonitoringNode walks
        // up the path and finds node.
        selectInTree(node, node.getChildren().get(0));
        clickAndChoose(EditMonitoringDirAction.class, second);
        assertEquals(second.getAbsolutePath(), node.getAttribute(SciPloreUtils.MONITORING_DIR_ATTRIBUTE));
        // a.pdf stays, because an edit removes no children, and z.pdf is added from the new
        // folder.
        assertEquals(Arrays.asList("a.pdf", "z.pdf"), texts(node));
    }

    @Test
    public void removeKeepsTheNodeInTheMapAndTakesItOutOfTheTree() throws Exception {
        MindMapNode node = addNode(map().getRootNode(), "papers");
        openPanel();
        selectInMap(node);
        clickAndChoose(AddMonitoringDirAction.class, folder("a.pdf"));

        selectInTree(node);
        // Remove only sets the attribute to null, so the node and its imported child stay in the
        // map.
        click(RemoveMonitoringDirAction.class);
        assertFalse(SciPloreUtils.isMonitoringNode(node));
        assertSame(node, map().getRootNode().getChildren().get(0));
        assertEquals(Arrays.asList("a.pdf"), texts(node));
        // The tree is expected to follow the map and list no monitoring node once none is left.
        assertEquals(0, tree().getModel().getChildCount(treeRoot()));
    }

    private void press(int key) throws Exception {
        // Sends a KEY_PRESSED with no modifiers straight to the tree, with no focus needed.
        run(() -> tree().dispatchEvent(new KeyEvent(tree(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED)));
    }

    @Test
    public void treeKeysDeleteAddAndEditNodes() throws Exception {
        MindMapNode node = addNode(map().getRootNode(), "papers");
        openPanel();
        selectInMap(node);
        clickAndChoose(AddMonitoringDirAction.class, folder("a.pdf", "b.pdf"));

        // with nothing selected in the tree, the keys change nothing
        run(tree()::clearSelection);
        // With an empty tree selection, Delete, Enter and F2 are expected to leave the map
        // unchanged.
        press(KeyEvent.VK_DELETE);
        press(KeyEvent.VK_ENTER);
        press(KeyEvent.VK_F2);
        assertEquals(Arrays.asList("a.pdf", "b.pdf"), texts(node));

        selectInTree(node, node.getChildren().get(0));
        press(KeyEvent.VK_DELETE);
        // Delete on a file node is expected to remove it from the map and from the tree alike.
        assertEquals(Arrays.asList("b.pdf"), texts(node));
        assertEquals(1, tree().getModel().getChildCount(node));

        List<Object> changed = new ArrayList<>();
        // Records the nodes of every change event of the map, to check that a tree edit goes
        // through the map model.
        map().getMap().addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                changed.addAll(Arrays.asList(e.getChildren()));
            }

            public void treeNodesInserted(TreeModelEvent e) {
            }

            public void treeNodesRemoved(TreeModelEvent e) {
            }

            public void treeStructureChanged(TreeModelEvent e) {
            }
        });
        selectInTree(node);
        press(KeyEvent.VK_ENTER);
        // Enter on the monitoring node is expected to add a child after b.pdf, at index 1, and to
        // open the editor on it.
        MindMapNode added = node.getChildren().get(1);
        assertTrue(tree().isEditing());
        assertSame(added, tree().getEditingPath().getLastPathComponent());
        run(() -> {
            find(tree(), JTextField.class).get(0).setText("Typed");
            tree().stopEditing();
        });
        assertEquals("Typed", added.getText());
        // The typed text must reach the map node and fire treeNodesChanged for it.
        assertTrue(changed.contains(added));

        selectInTree(node, node.getChildren().get(0));
        press(KeyEvent.VK_F2);
        assertTrue(tree().isEditing());
        assertSame(node.getChildren().get(0), tree().getEditingPath().getLastPathComponent());
    }

    @Test
    public void treeSelectsTheNodeSelectedInTheMap() throws Exception {
        MindMapNode node = addNode(map().getRootNode(), "papers");
        openPanel();
        selectInMap(node);
        clickAndChoose(AddMonitoringDirAction.class, folder("a.pdf"));

        MindMapNode file = node.getChildren().get(0);
        selectInMap(file);
        // Trace of updatePath: the map path is root, node, file, and node is a child of the tree
        // root at index 1, so the selection becomes tree root, node, file.
        assertEquals(new TreePath(new Object[]{treeRoot(), node, file}), tree().getSelectionPath());
        selectInMap(map().getRootNode());
        // The map root is not a child of the tree root here, so no tree path matches and the
        // selection is cleared.
        assertNull(tree().getSelectionPath());
    }

    @Test
    public void dragExportCarriesTheSelectedNodes() throws Exception {
        MindMapNode root = map().getRootNode();
        openPanel();
        clickAndChoose(AddMonitoringDirAction.class, folder("a.pdf", "b.pdf"));
        Clipboard clipboard = new Clipboard("drag");
        run(() -> {
            tree().setSelectionPaths(new TreePath[]{
                    new TreePath(new Object[]{treeRoot(), root, root.getChildren().get(0)}),
                    new TreePath(new Object[]{treeRoot(), root, root.getChildren().get(1)})});
            // A private Clipboard stands in for the drag, so the test needs no system clipboard.
            tree().getTransferHandler().exportToClipboard(tree(), clipboard, TransferHandler.COPY);
        });
        // The data equals the root's children list: both selected file nodes, in order.
        assertEquals(root.getChildren(), clipboard.getContents(null).getTransferData(NodeTransferable.NODES_FLAVOR));
    }

    @Test
    public void newMapLeavesTheTreeEmptyWithNewEnabled() throws Exception {
        MindMapNode root = map().getRootNode();
        openPanel();
        clickAndChoose(AddMonitoringDirAction.class, folder("a.pdf"));
        selectInMap(root.getChildren().get(0));
        selectInMap(root);
        // With the monitoring root selected, New is expected to be disabled.
        assertFalse(button(AddMonitoringDirAction.class).isEnabled());
        newMap();
        assertEquals(0, tree().getModel().getChildCount(treeRoot()));
        assertEquals(0, map().getRootNode().getChildCount());
        // A fresh map has no monitoring node and an empty tree, so New is enabled again and works
        // on the new root.
        assertTrue(button(AddMonitoringDirAction.class).isEnabled());
        clickAndChoose(AddMonitoringDirAction.class, folder("b.pdf"));
        assertSame(map().getRootNode(), tree().getModel().getChild(treeRoot(), 0));
    }
}
