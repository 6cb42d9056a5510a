// Stand-in for the host mind-map editor: the part of its main window that the project calls.
package freemind.main;

import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JFrame;

public interface FreeMindMain {
    JFrame getJFrame();

    void openDocument(URL url) throws Exception;

    void insertComponentIntoHorizontalSplitPane(JComponent component);

    void removeHorizontalSplitPane();
}
