/*
 * Checks the two recommender views, the recommendation bar and the view beside the
 * incoming-folders panel, against a web service on a local port whose address is passed through
 * the "sellevo.webservice" system property. Each test drives the program on the event thread
 * through the fixture, selects map nodes, waits until a view shows title labels, and then reads
 * the program's captured standard output, where opened links appear as "open ..." lines and sent
 * events appear with their ids. Two tests replace the service with their own HttpServer and set
 * the property back to the shared service's port in a finally block, so the tests that follow
 * still reach it.
 */
package sellevo.Gui;

import com.sun.net.httpserver.HttpServer;

import freemind.modes.MindMapNode;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sellevo.Localization.LocalizationSupport;
import sellevo.ProgramFixture;
import sellevo.SciPloreUtils;
import webservice.WebServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RecommenderTest extends ProgramFixture {
    /**
     * Shared by every test in the class: started once before the first test on the catalogue in
     * stubs/catalogue.tsv, and stopped after the last.
     */
    private static WebServiceStandIn service;

    @BeforeClass
    public static void startService() throws Exception {
        service = new WebServiceStandIn(0, Path.of("stubs/catalogue.tsv"));
        // The port is read back from the service rather than fixed, so the property points at
        // wherever the service actually listens.
        System.setProperty("sellevo.webservice", "http://localhost:" + service.getPort());
    }

    @AfterClass
    public static void stopService() {
        service.stop();
    }

    /** Links a node to a file named as the document, which the recommenders then leave out. */
    private void linkFileNamed(String title) throws Exception {
        // The file goes in the per-test temporary folder, so it is removed after the test. The
        // title plus ".pdf" is the name the recommenders compare against.
        File file = temporary.newFile(title + ".pdf");
        MindMapNode node = addNode(map().getRootNode(), "already read");
        // setLink changes the map, so it runs on the event thread. The link is the file's URI, a
        // file: address ending in the title and ".pdf".
        run(() -> map().setLink(node, file.toURI().toString()));
    }

    /** The view's labels that show a recommended document's title. */
    private static List<JLabel> titles(Component view) {
        List<JLabel> titles = new ArrayList<>();
        // find walks the whole component tree under the view, so labels in nested panels count
        // too. Only labels whose text starts with "<html>" are kept, which leaves out plain labels
        // such as the panel's header.
        for (JLabel label : find(view, JLabel.class))
            if (label.getText() != null && label.getText().startsWith("<html>"))
                titles.add(label);
        return titles;
    }

    /** The split pane that holds the incoming-folders panel and its recommender view. */
    private Component incomingFoldersView() {
        // Walks up from the watch-folder panel to the nearest enclosing JSplitPane.
        // getAncestorOfClass returns null when there is none, so callers click the
        // incoming-folders button before calling this.
        return SwingUtilities.getAncestorOfClass(javax.swing.JSplitPane.class, toolbar().getWatchFolderPanel());
    }

    private static String displayed(JLabel label) {
        // Strips every HTML tag and every "...", so a truncated title compares as a prefix:
        // "<html><b>The effect of mind...</b></html>" becomes "The effect of mind".
        return label.getText().replaceAll("<[^>]*>", "").replace("...", "");
    }

    /**
     * Selecting a node shows three recommendations in the view, none of a file linked in the map;
     * clicking one opens its link and sends the click event with that recommendation's event id.
     */
    private void assertRecommendsAndOpens(Component view) throws Exception {
        // Both linked titles are ones the catalogue can return, so the expected set below also
        // checks that documents already linked in the map are left out.
        linkFileNamed("Mind maps as a tool for information retrieval");
        linkFileNamed("Recommender systems for research papers: a survey");
        // Selecting the node starts the recommenders. Its text is also the query text that the
        // event pattern below expects.
        selectInMap(addNode(map().getRootNode(), "mind retrieval survey"));

        // Polls until the view holds exactly three title labels. Returning null tells waitFor to
        // keep polling.
        List<JLabel> labels = waitFor(() -> titles(view).size() == 3 ? titles(view) : null);
        List<String> expected = Arrays.asList("Mind map based user modelling for recommender systems",
                "The effect of mind mapping on learning outcomes", "Term weighting approaches in automatic text retrieval");
        Set<String> shown = new HashSet<>();
        for (JLabel label : labels)
            for (String title : expected)
                if (displayed(label).length() > 10 && title.startsWith(displayed(label)))
                    shown.add(title);
        // Fails if any of the three expected titles found no label, for example when a linked
        // document was shown in its place.
        assertEquals(new HashSet<>(expected), shown);

        for (JLabel label : labels)
            run(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
        // Waits for exactly three "open" lines. A set of size three then means each click opened a
        // different link.
        Set<String> opened = new HashSet<>(matches("open (\\S+)", 3));
        assertEquals(3, opened.size());
        // each click sends the id of the event that logged its document as recommended
        Map<String, String> recommended = new HashMap<>();
        // Maps each logged random_recommendation event's id to its link. Only events whose text is
        // the selected node's text and whose position is a single digit match.
        Matcher event = Pattern.compile("event (\\d+) \\{type=random_recommendation, position=\\d, text=mind retrieval survey, title=[^=]*, link=(\\S+)\\}").matcher(output());
        while (event.find())
            recommended.put(event.group(1), event.group(2));
        Set<String> clicked = new HashSet<>();
        // Each click event's value is the id of an earlier recommendation event. An id that
        // matches no recommendation event adds null, which makes the sets differ.
        for (String id : matches("\\{type=random_recommendation_clicked, value=(\\d+)\\}", 3))
            clicked.add(recommended.get(id));
        // The links that were opened must be exactly the links of the recommendation events that
        // the clicks refer to.
        assertEquals(opened, clicked);
    }

    /** Waits for the output to hold the pattern that many times; the first group of each. */
    private List<String> matches(String pattern, int count) throws Exception {
        // Each poll searches everything printed in this test so far. If the output holds more
        // matches than count, the result never equals count, so the wait times out rather than
        // passing.
        return waitFor(() -> {
            List<String> found = new ArrayList<>();
            Matcher matcher = Pattern.compile(pattern).matcher(output());
            while (matcher.find())
                found.add(matcher.group(1));
            return found.size() == count ? found : null;
        });
    }

    @Test
    public void barRecommendsDocumentsAndOpensTheClickedOne() throws Exception {
        // The bar is built and placed by the main frame, so no button needs clicking before it
        // shows recommendations.
        assertRecommendsAndOpens(controller.getRecommendationBar());
    }

    @Test
    public void incomingFoldersPanelRecommendsDocumentsAndOpensTheClickedOne() throws Exception {
        // Opens the panel first so that incomingFoldersView finds its split pane.
        clickIncomingFolders();
        Component panel = incomingFoldersView();
        assertRecommendsAndOpens(panel);
        // get() throws if no label has exactly this text. isShowing then requires the header to be
        // on screen, not just present in the component tree.
        JLabel header = find(panel, JLabel.class).stream().filter(label -> "These papers might be of interest".equals(label.getText())).findFirst().get();
        assertTrue(header.isShowing());
    }

    @Test
    public void incomingFoldersPanelRecommendsForANewMap() throws Exception {
        clickIncomingFolders();
        // A new map replaces the mode controller. The panel's recommender must follow the new map
        // and not the one it was opened with.
        newMap();
        assertRecommendsAndOpens(incomingFoldersView());
    }

    @Test
    public void barRecommendsForTheIncomingFoldersTreeAfterTheToolbarIsShownAgain() throws Exception {
        MindMapNode papers = addNode(map().getRootNode(), "papers");
        MindMapNode paper = addNode(papers, "mind retrieval survey");
        // The attribute marks "papers" as monitoring the temporary folder, which lets the
        // incoming-folders tree hold it and its child "paper".
        run(() -> map().setAttribute(papers, SciPloreUtils.MONITORING_DIR_ATTRIBUTE, temporary.getRoot().getPath()));
        clickIncomingFolders();
        run(() -> {
            // Menu 1 is View. Clicking its Toolbar item twice hides the toolbar and then shows it
            // again, which is the case under test.
            for (JMenuItem item : find(frame.getJMenuBar().getMenu(1).getPopupMenu(), JMenuItem.class))
                if (item.getText().equals("Toolbar")) {
                    item.doClick();
                    item.doClick();
                }
            JTree tree = toolbar().getWatchFolderPanel().getTree();
            // Selects in the watch-folder tree, not in the map view, so the bar has to react to
            // that tree's selection. The path runs from the root through "papers" to "paper".
            tree.setSelectionPath(new TreePath(new Object[]{tree.getModel().getRoot(), papers, paper}));
        });
        // waitFor also accepts a Boolean and keeps polling while it is false.
        waitFor(() -> titles(controller.getRecommendationBar()).size() == 3);
    }

    @Test
    public void bothRecommendersKeepTheLastSelectionWhenAnEarlierTaskEndsLate() throws Exception {
        // Counts requests to any path other than /recommendations. Each of those is answered with
        // the next count as its id.
        AtomicInteger events = new AtomicInteger();
        HttpServer late = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // A cached pool lets a delayed request sleep without holding up the others, so a later
        // request can finish first.
        late.setExecutor(Executors.newCachedThreadPool());
        late.createContext("/", exchange -> {
            String answer;
            if (exchange.getRequestURI().getPath().equals("/recommendations")) {
                // Takes the raw query after "text=" as the whole text, then URL-decodes it.
                String text = URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring("text=".length()), StandardCharsets.UTF_8);
                if (text.equals("slow"))
                    sleep(1500);
                // Three tab-separated title and link lines, each title starting with the query
                // text, so every label shows which selection it came from.
                answer = text + " one\thttp://a.example/1\n" + text + " two\thttp://a.example/2\n" + text + " three\thttp://a.example/3\n";
            } else
                answer = "" + events.incrementAndGet();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        late.start();
        System.setProperty("sellevo.webservice", "http://localhost:" + late.getAddress().getPort());
        try {
            clickIncomingFolders();
            MindMapNode slow = addNode(map().getRootNode(), "slow");
            MindMapNode last = addNode(map().getRootNode(), "last");
            selectInMap(addNode(map().getRootNode(), "first"));
            // the first tasks end while the event thread is busy, so they are done before the next selection
            onEdt(() -> {
                // Six events are three recommendation events from each of the two views for
                // "first".
                while (events.get() < 6)
                    sleep(20);
                sleep(300);
                // Selecting "slow" while still on the event thread starts its delayed requests
                // before "last" is selected.
                selectInMap(slow);
                return null;
            });
            selectInMap(last);
            // 2.5 s outlasts the 1.5 s delay, so the late "slow" answers have already come back
            // when the labels are read.
            sleep(2500);
            List<JLabel> labels = titles(incomingFoldersView());
            labels.addAll(titles(controller.getRecommendationBar()));
            // Three labels per view, all for "last": a late "slow" result must not replace the
            // results of the newer selection.
            assertEquals(6, labels.size());
            for (JLabel label : labels)
                assertTrue(displayed(label), displayed(label).startsWith("last"));
        } finally {
            late.stop(0);
            // Restored even when an assertion fails, so the rest of the class talks to the shared
            // service again.
            System.setProperty("sellevo.webservice", "http://localhost:" + service.getPort());
        }
    }

    /**
     * Wraps the checked interrupt so the helper can be called inside lambdas that cannot throw it.
     */
    private static void sleep(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void moreInformationDialogOpensThePageAndOkClosesIt() throws Exception {
        clickIncomingFolders();
        Component panel = incomingFoldersView();
        // Matches the label by its localized text, so the lookup follows whatever message
        // LocalizationSupport returns.
        JLabel moreInfo = find(panel, JLabel.class).stream().filter(label -> LocalizationSupport.message("more.information").equals(label.getText())).findFirst().get();
        // Queued with invokeLater rather than waited for with run. If the click opens a modal
        // dialog, its handling blocks until the dialog closes, and waiting for it here would stall
        // the test.
        SwingUtilities.invokeLater(() -> moreInfo.dispatchEvent(new MouseEvent(moreInfo, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
        // Polls all of the application's windows for a showing RecommenderInfoDialog.
        RecommenderInfoDialog dialog = waitFor(() -> {
            for (Window window : Window.getWindows())
                if (window instanceof RecommenderInfoDialog && window.isShowing())
                    return (RecommenderInfoDialog) window;
            return null;
        });
        run(() -> find(dialog, JButton.class).stream().filter(button -> button.getText().equals("More Information...")).findFirst().get().doClick());
        // Both the opened page and a more_info_recommender event with an empty value must appear,
        // and the dialog must stay open afterwards.
        waitFor(() -> output().contains("open http://www.research-tools.example/rec_sellevo_en.php") && output().contains("{type=more_info_recommender, value=}"));
        assertTrue(dialog.isShowing());
        run(() -> find(dialog, JButton.class).stream().filter(button -> button.getText().equals("Ok")).findFirst().get().doClick());
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void bothRecommendersAskWithTheCleanedText() throws Exception {
        // Filled from server threads and read by the test, so every access is synchronized on the
        // list.
        List<String> asked = new ArrayList<>();
        HttpServer recorder = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        recorder.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            if (exchange.getRequestURI().getPath().equals("/recommendations"))
                synchronized (asked) {
                    asked.add(URLDecoder.decode(query.substring("text=".length()), StandardCharsets.UTF_8));
                }
            // A length of -1 sends no body, so the recommenders receive no documents. Only the
            // text they asked with matters here.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        recorder.start();
        System.setProperty("sellevo.webservice", "http://localhost:" + recorder.getAddress().getPort());
        try {
            clickIncomingFolders();
            // A title with a hyphen, a bracketed year and a file extension. Both recommenders must
            // ask with just "Mind map".
            selectInMap(addNode(map().getRootNode(), "Mind-map (2010).pdf"));
            waitFor(() -> {
                synchronized (asked) {
                    // Two requests means one from each recommender.
                    return asked.size() >= 2;
                }
            });
            synchronized (asked) {
                for (String text : asked)
                    assertEquals("Mind map", text.trim());
            }
        } finally {
            recorder.stop(0);
            System.setProperty("sellevo.webservice", "http://localhost:" + service.getPort());
        }
    }
}
