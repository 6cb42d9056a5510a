// Stand-in for the host mind-map editor: its main window, doing the host's part and no more. The
// project's side toolbar stands at the west edge, its recommendation bar at the south; in the
// middle a split pane shows the map (an editable tree of the map's nodes) on its right side and
// the component that the toolbar inserts on its left. Opening a document prints its address.
package freemind.main;

import freemind.controller.Controller;
import freemind.modes.ControllerAdapter;
import freemind.modes.MindMapNode;
import freemind.modes.mindmapmode.MindMapController;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import sellevo.Gui.RecommendationBar;
import sellevo.Gui.SellevoToolbar;

public class MainFrame extends JFrame implements FreeMindMain {
    private final Controller controller = new Controller(this);
    private final JTree mapView = new JTree((TreeModel) null);
    private final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    private final SellevoToolbar toolbar;

    public MainFrame() {
        super("Mind map");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        mapView.setEditable(true);
        mapView.setShowsRootHandles(true);
        mapView.addTreeSelectionListener(e -> {
            if (e.getNewLeadSelectionPath() != null)
                ((ControllerAdapter) controller.getModeController()).select((MindMapNode) e.getNewLeadSelectionPath().getLastPathComponent());
        });
        newMap();
        mapView.setSelectionRow(0);
        RecommendationBar recommendationBar = new RecommendationBar(controller);
        controller.setRecommendationBar(recommendationBar);
        toolbar = new SellevoToolbar(controller);

        splitPane.setRightComponent(new JScrollPane(mapView));
        add(toolbar, BorderLayout.WEST);
        add(splitPane, BorderLayout.CENTER);
        add(recommendationBar, BorderLayout.SOUTH);

        JMenu file = new JMenu("File");
        JMenuItem newMap = file.add("New map");
        newMap.addActionListener(e -> {
            newMap();
            toolbar.update();
            recommendationBar.update(controller);
            mapView.setSelectionRow(0);
        });
        JMenu view = new JMenu("View");
        JCheckBoxMenuItem showToolbar = new JCheckBoxMenuItem("Toolbar", true);
        showToolbar.addActionListener(e -> {
            if (showToolbar.isSelected()) toolbar.showToolbar(); else toolbar.hideToolbar();
        });
        view.add(showToolbar);
        JCheckBoxMenuItem showBar = new JCheckBoxMenuItem("Recommendation bar", true);
        showBar.addActionListener(e -> {
            if (showBar.isSelected()) recommendationBar.showToolbar(); else recommendationBar.hideToolbar();
        });
        view.add(showBar);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(file);
        menuBar.add(view);
        setJMenuBar(menuBar);
        setSize(1000, 700);
    }

    /** A fresh map with its own mode controller; the caller selects its root. */
    private void newMap() {
        MindMapController modeController = new MindMapController(controller);
        controller.setModeController(modeController);
        mapView.setModel(modeController.getMap());
    }

    public Controller getController() {
        return controller;
    }

    public JFrame getJFrame() {
        return this;
    }

    /** Stands in for the browser. */
    public void openDocument(URL url) {
        System.out.println("open " + url);
    }

    public void insertComponentIntoHorizontalSplitPane(JComponent component) {
        splitPane.setLeftComponent(component);
        splitPane.setDividerLocation(component.getPreferredSize().width);
    }

    public void removeHorizontalSplitPane() {
        splitPane.setLeftComponent(null);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new MainFrame().setVisible(true));
    }
}
