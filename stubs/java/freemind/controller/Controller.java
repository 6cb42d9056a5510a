// Stand-in for the host mind-map editor: its controller, holding the frame, the map's mode
// controller and the recommendation bar.
package freemind.controller;

import freemind.main.FreeMindMain;
import freemind.modes.ModeController;

import sellevo.Gui.RecommendationBar;

public class Controller {
    private final FreeMindMain frame;
    private ModeController modeController;
    private RecommendationBar recommendationBar;

    public Controller(FreeMindMain frame) {
        this.frame = frame;
    }

    public FreeMindMain getFrame() {
        return frame;
    }

    public ModeController getModeController() {
        return modeController;
    }

    public void setModeController(ModeController modeController) {
        this.modeController = modeController;
    }

    public RecommendationBar getRecommendationBar() {
        return recommendationBar;
    }

    public void setRecommendationBar(RecommendationBar recommendationBar) {
        this.recommendationBar = recommendationBar;
    }
}
