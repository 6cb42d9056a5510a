package sellevo.Gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;

import sellevo.SciPloreUtils;
import sellevo.Thread.EventSenderThread;

/**
 * Listener to track if the user clicks on the first recommendation
 */
class FirstRecommendationClickListener extends MouseAdapter {
    final RecommenderPanel recommenderPanel;

    FirstRecommendationClickListener(RecommenderPanel p){
        recommenderPanel=p;
    }
    @Override
    public void mouseClicked(MouseEvent e) {
        // Any exception, including a missing ID list before a full set of recommendations arrived,
        // is logged and nothing opens; the event is sent before the link opens.
        try{
            //a number of events is sent when recommendations are set; the IDs of the events are then available in
            //a field of the RecommenderPanel to identify when the user clicks on a recommendation
            if(recommenderPanel.recommEventIDs.get(0) != null){
                //send Event that tracks behaviour of user to our SciPlore Web-Client
                new EventSenderThread(SciPloreUtils.EVENT_RANDOM_RECOMMENDATION_CLICKED, recommenderPanel.recommEventIDs.get(0).toString());
            }
            //open document with default browser

            recommenderPanel.controller.getFrame().openDocument(recommenderPanel.labelFirstRecommLink);
        }
        catch(Exception e1)
        {
            SciPloreUtils.logException(getClass().getName(), e1, Level.WARNING);
        }
    }//mouse clicked
}
