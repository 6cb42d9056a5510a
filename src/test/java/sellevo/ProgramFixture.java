/*
 * Gives GUI tests a running program. Before each test it sends System.out into a buffer and builds
 * and shows a MainFrame on the event thread; after each test it restores the stream and disposes
 * every window. The static helpers run code on the event thread (onEdt, run), poll for a value
 * (waitFor) and search component trees (find). The instance helpers build on them to reach the
 * current map, the toolbar and the menu actions, and tests check what the program printed through
 * output().
 */
package sellevo;

import freemind.controller.Controller;
import freemind.main.MainFrame;
import freemind.modes.MindMapNode;
import freemind.modes.mindmapmode.MindMapController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import sellevo.Gui.MonDirJTree;
import sellevo.Gui.SellevoToolbar;
import sellevo.Gui.VerticalButton;

/**
 * Starts the program as its start does, and drives it on the event thread
 */
public abstract class ProgramFixture {
    /**
     * A fresh folder for each test, deleted after it. Tests put linked files and monitored folders
     * here.
     */
    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();
    protected MainFrame frame;
    protected Controller controller;
    /**
     * JUnit makes a new instance for each test, so this buffer holds only the current test's
     * printing.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private PrintStream standardOutput;

    @Before
    public void startProgram() throws Exception {
        standardOutput = System.out;
        // Autoflush is on, so println output reaches the buffer at once.
        System.setOut(new PrintStream(output, true));
        // Swing components are built on the event thread.
        frame = onEdt(() -> {
            MainFrame mainFrame = new MainFrame();
            mainFrame.setVisible(true);
            return mainFrame;
        });
        controller = frame.getController();
    }

    @After
    public void closeProgram() throws Exception {
        // Restored before disposing, so anything printed during teardown goes to the real console.
        System.setOut(standardOutput);
        onEdt(() -> {
            for (Window window : Window.getWindows())
                window.dispose();
            return null;
        });
    }

    public static <T> T onEdt(Callable<T> call) throws Exception {
        // Already on the event thread, where invokeAndWait would throw, so the call runs directly.
        if (SwingUtilities.isEventDispatchThread())
            return call.call();
        // The lambda can only capture effectively final variables, so these lists carry the result
        // and the exception out of it.
        List<T> result = new ArrayList<>();
        List<Exception> failure = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.add(call.call());
            } catch (Exception e) {
                failure.add(e);
            }
        });
        // Rethrows the callable's own exception on the caller's thread. Errors such as failed
        // assertions are not caught above and come out of invokeAndWait wrapped in an
        // InvocationTargetException.
        if (!failure.isEmpty())
            throw failure.get(0);
        // Holds exactly one value, which may be null.
        return result.get(0);
    }

    public static void run(Runnable action) throws Exception {
        onEdt(() -> {
            action.run();
            return null;
        });
    }

    /** Waits up to ten seconds for the value, checked on the event thread, to be there. */
    public static <T> T waitFor(Supplier<T> value) throws Exception {
        for (int i = 0; i < 200; i++) {
            // Each check runs on the event thread and the sleep runs off it, so the program can
            // handle its events between checks.
            T found = onEdt(value::get);
            // Both null and Boolean.FALSE mean "not yet", so a supplier can return either a value
            // to use or a plain condition.
            if (found != null && !Boolean.FALSE.equals(found))
                return found;
            Thread.sleep(50);
        }
        throw new AssertionError("waited in vain");
    }

    public static <T extends Component> List<T> find(Component component, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Searches depth-first, parent before children, and includes the component itself when it
        // matches.
        if (type.isInstance(component))
            found.add(type.cast(component));
        if (component instanceof Container)
            for (Component child : ((Container) component).getComponents())
                found.addAll(find(child, type));
        return found;
    }

    /** What the program printed since it started. */
    protected String output() {
        return output.toString();
    }

    protected MindMapController map() {
        return (MindMapController) controller.getModeController();
    }

    protected SellevoToolbar toolbar() {
        // The first SellevoToolbar in the frame. get(0) throws if there is none.
        return find(frame, SellevoToolbar.class).get(0);
    }

    /** Clicks the Incoming Folders button. */
    protected void clickIncomingFolders() throws Exception {
        // Clicks the first VerticalButton found in the toolbar.
        run(() -> find(toolbar(), VerticalButton.class).get(0).doClick());
    }

    /** File > New map. */
    protected void newMap() throws Exception {
        run(() -> {
            // Menu 0 is File.
            for (JMenuItem item : find(frame.getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class))
                if (item.getText().equals("New map"))
                    item.doClick();
        });
    }

    /** Selects the node in the map view, as a click there does. */
    protected void selectInMap(MindMapNode node) throws Exception {
        run(() -> {
            for (JTree tree : find(frame, JTree.class))
                if (!(tree instanceof MonDirJTree))
                    tree.setSelectionPath(node.getPath());
        });
    }

    /** Adds a node that has the text already, as one read with the map: no edit event starts a recommender. */
    protected MindMapNode addNode(MindMapNode parent, String text) throws Exception {
        return onEdt(() -> {
            // Appended as the parent's last child.
            MindMapNode node = map().addNewNode(parent, parent.getChildCount(), false);
            node.setText(text);
            return node;
        });
    }
}
