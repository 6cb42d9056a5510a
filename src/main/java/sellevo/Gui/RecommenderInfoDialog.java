/*
 * Shows a modal information dialog about the recommender with "More Information..." and "Ok"
 * buttons. A listener on the option pane's value property handles each press: "More
 * Information..." opens a web page and sends a tracking event while the dialog stays open, and
 * "Ok" disposes the dialog. Callers build the dialog and then call showDialog.
 */
package sellevo.Gui;

import freemind.main.FreeMindMain;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import sellevo.Localization.LocalizationSupport;
import sellevo.SciPloreUtils;
import sellevo.Thread.EventSenderThread;

/**
 * Provides more information about Recommender
 */
public class RecommenderInfoDialog extends JDialog{

    JOptionPane pane;
    FreeMindMain freeMind;

    public RecommenderInfoDialog(FreeMindMain freemind) {
        this.freeMind = freemind;
        // options[1] is passed below as the initial value, so "Ok" is the default choice.
        String[] options = new String[]{"More Information...","Ok"};
        pane = new JOptionPane(LocalizationSupport.message("sellevo_preferences_recomm_info"),
                                JOptionPane.ERROR_MESSAGE,
                                JOptionPane.YES_NO_CANCEL_OPTION,
                                null, options, options[1]);
        // Overrides the ERROR_MESSAGE given to the constructor, so the pane shows the information
        // icon.
        pane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
        setContentPane(pane);
        setModal(true);
        setLocationRelativeTo(freeMind.getJFrame());
        pane.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equalsIgnoreCase("value")) {
                    // Buttons are matched by substring, so a renamed option must still contain
                    // "More" or "Ok".
                    if(((String)evt.getNewValue()).contains("More"))
                        onMoreInfo();
                    if(((String)evt.getNewValue()).contains("Ok"))
                        onOk();
                }
            }
        });
    }
    private void onOk() {
        dispose();
    }
    private void onMoreInfo() {
        try
        {
            freeMind.openDocument(new URL("http://www.research-tools.example/rec_sellevo_en.php"));
            //send openMoreInfo-Event
            new EventSenderThread(SciPloreUtils.EVENT_MORE_INFO_RECOMM,"");
        }
        catch(Exception e1)
        {
            SciPloreUtils.logException(getClass().getName(), e1, Level.WARNING);
        }
        // cleared, so pressing the button again changes the value once more
        pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
    }
    /**
     * Because the dialog is modal, setVisible blocks the caller until onOk disposes it.
     */
    public void showDialog() {
        pack();
        setVisible(true);
    }


}
