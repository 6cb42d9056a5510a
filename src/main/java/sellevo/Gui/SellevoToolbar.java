/*
 * Puts a narrow strip with one vertical "Incoming Folders" button beside the map, and the button
 * opens or closes a recommender panel that holds the watch-folder tree in the frame's horizontal
 * split pane. onShow flips isShown. Opening builds fresh panels through showPanels and registers
 * their tree with the recommendation bar. Closing unregisters the tree, removes the split pane,
 * drops both panel references and deregisters two node-selection listeners. hideToolbar and
 * showToolbar hide the strip without touching isShown, so panels that were open are rebuilt when
 * the strip returns, and update forwards to whichever panels currently exist.
 */
package sellevo.Gui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import freemind.controller.Controller;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import sellevo.SciPloreUtils;
import sellevo.Thread.EventSenderThread;

/**
 * I can't believe, it isn't a toolbar...
 */
public class SellevoToolbar extends JPanel {
	/**
	 * Assigned inside init, so init has to run before the constructor attaches the action
	 * listener.
	 */
	private VerticalButton buttonShow;
    private Controller controller;
	/**
	 * True while the panels are open; hideToolbar leaves it unchanged so showToolbar knows whether
	 * to rebuild them.
	 */
	private boolean isShown = false;
	/**
	 * Null whenever the panels are closed or the strip is hidden; update and hideToolbar check for
	 * null before using it.
	 */
	private WatchFolderPanel watchFolderPanel;
    private RecommenderPanel panelRecom;

	public SellevoToolbar(Controller controller) {
		// init does not read controller, so assigning controller afterwards is enough, but init
		// must come before buttonShow is used.
		init();
        this.controller = controller;

		buttonShow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onShow();
			}
		});
	}

	public void onShow() {

		if (isShown) {
            if(controller.getRecommendationBar()!=null){
                controller.getRecommendationBar().unregisterTreeListener(watchFolderPanel.getTree());
                }
			// Closing path: the tree is unregistered first, while watchFolderPanel still holds it,
			// and only then is the reference cleared.
			this.controller.getFrame().removeHorizontalSplitPane();
            panelRecom = null;
			watchFolderPanel = null;
            if(controller.getModeController()!=null){
                // Removes the node-selection listeners held in SciPloreUtils, so they stop
                // reacting to map selection once the panel is gone.
                controller.getModeController().deregisterNodeSelectionListener(SciPloreUtils.NewMonDirButtonListener);
                controller.getModeController().deregisterNodeSelectionListener(SciPloreUtils.MonDirNodeSelectionListener);
            }
		} else {

			// Set before showPanels, so the flag is already true while the new panels are built.
			SciPloreUtils.RecommenderVisible = true;

			showPanels();
		}

		//invert toggle
		isShown = !isShown;
        // Sent after the toggle, so it reports the new state; opening the panel sends
        // parseBoolean(true).
        new EventSenderThread(SciPloreUtils.EVENT_INCOMING_WINDOW_SHOWN, "" + SciPloreUtils.parseBoolean(isShown));
	}

	public void hideToolbar(){
		// watchFolderPanel is null when the panels were never opened or were already closed, so
		// the tree can only be unregistered when it exists.
		if(controller.getRecommendationBar()!=null && watchFolderPanel!=null){
			controller.getRecommendationBar().unregisterTreeListener(watchFolderPanel.getTree());
		}
		this.setVisible(false);
		this.controller.getFrame().removeHorizontalSplitPane();

        panelRecom = null;
		watchFolderPanel = null;

	}

	public void showToolbar(){
		this.setVisible(true);
		// Rebuilds the panels only if they were open when hideToolbar ran, because isShown
		// survived the hide.
		if(isShown) {
			showPanels();
		}
	}

	/**
	 * Builds a new WatchFolderPanel inside a new RecommenderPanel, inserts it into the split pane
	 * and registers its tree with the recommendation bar.
	 */
	private void showPanels() {
		// Each call creates new panel instances; earlier ones are not reused, which is why closing
		// only has to drop the references.
		watchFolderPanel = new WatchFolderPanel(controller.getModeController());
		panelRecom = new RecommenderPanel(controller);

		// The watch-folder tabs fill the centre of the recommender panel's main area, and that
		// main area is what goes into the split pane.
		panelRecom.getPanelMain().add(watchFolderPanel, BorderLayout.CENTER);
		this.controller.getFrame().insertComponentIntoHorizontalSplitPane(panelRecom.getPanelMain());

		if(controller.getRecommendationBar()!=null){
			controller.getRecommendationBar().registerTreeListener(watchFolderPanel.getTree());
		}
	}

	public WatchFolderPanel getWatchFolderPanel() {
		return watchFolderPanel;
	}

private void init() {
    // Two-by-two grid; only cell (1,1) is filled, with the panel that holds the toggle button.
    this.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1));
    final JPanel panel5 = new JPanel();
    panel5.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
    this.add(panel5, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
    buttonShow = new VerticalButton("Incoming Folders", true);
    // Anchored north with a fixed vertical size, so the button stays at the top instead of
    // stretching down the strip.
    panel5.add(buttonShow, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
}



	/**
	 * Either panel may be null while closed, so each is refreshed only if present.
	 */
	public void update() {
        if(watchFolderPanel!=null){
		watchFolderPanel.update(controller.getModeController());
        }
        if(panelRecom!=null){
            panelRecom.update(controller);
        }
	}
}
