package sellevo.Gui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import freemind.controller.Controller;
import freemind.modes.ControllerAdapter;
import freemind.modes.MindMapNode;
import freemind.modes.ModeController;
import freemind.modes.mindmapmode.MindMapController;
import freemind.modes.mindmapmode.MindMapMapModel;
import freemind.view.mindmapview.NodeView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import sellevo.Gui.Transferable.TitleLinkPair;
import sellevo.SciPloreUtils;
import sellevo.SciPloreWebClient;

/**
 * This class represents the GUI of the recommender system and implements all needed logic to search documents and
 * to display them.
 */
public class RecommenderPanel{
    /**
     * The setupUi method creates these components, so they are null until it has run.
     */
    private JPanel panelMain;
    private JLabel labelMoreInfo;
    private JLabel labelFirstRecommTitle;
    private JLabel labelSecondRecommTitle;
    private JLabel labelThirdRecommTitle;
    private JPanel panelRecommendations;
    private JLabel labelHeader;
    private JPanel panelWait,viewPanel;
    private JLabel labelWait;

    Controller controller;
    private String labelFirstRecommTitleText, labelSecondRecommTitleText, labelThirdRecommTitleText;
    private RecommenderTask task;
    URL labelFirstRecommLink, labelSecondRecommLink, labelThirdRecommLink;
    /* collects all IDs of the recommender events (when recommendations are set), that are needed to track if a user
     * clicks on a recommendation.
     * If the user clicks on a recommendation, the reference to the event-ID is available in this list at the corresponding
     * index position of the clicked element (0 = firstrecommendation, 1 = secondrecommender, ...)
     */
    List<Integer> recommEventIDs;

    /**
     * setupUi must run first, since it creates viewPanel and panelMain used below; the view panel
     * starts hidden.
     */
    public RecommenderPanel(Controller c){
        setupUi();
        controller=c;
        viewPanel.setVisible(false);
        panelMain.updateUI();
        setListeners();
        labelFirstRecommTitle.addMouseListener(new FirstRecommendationClickListener(this));
        labelSecondRecommTitle.addMouseListener(new SecondRecommendationClickListener(this));
        labelThirdRecommTitle.addMouseListener(new ThirdRecommendationClickListener(this));
        labelMoreInfo.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                new RecommenderInfoDialog(controller.getFrame()).showDialog();
            }
        });
    }

    /**
     * Sets the listeners for this class
     */
    private void setListeners(){
        // The cast assumes the current mode controller is a ControllerAdapter.
        SciPloreUtils.addNodeSelectionListener(new RecommenderNodeSelectionListener(),
                "RecommenderNodeSelectionListener", (ControllerAdapter) controller.getModeController());
    }

    /**
     * Updates the GUI
     * @param c
     */
    public void update(Controller c){
        controller=c;
        setListeners();
    }

    /**
     * Updates the text of the recommendation labels after a new task is done
     */
    public void updateRecommendationLabels(){
        // Label widths must be set before getOptimalString, which measures against each label's
        // current width.
        setTitleLabelsWidth();
        labelFirstRecommTitle.setText(getOptimalString(labelFirstRecommTitle,labelFirstRecommTitleText));
        // The tooltip keeps the full title, because the label text may be cut to two lines with
        // dots.
        labelFirstRecommTitle.setToolTipText(labelFirstRecommTitleText);
        labelSecondRecommTitle.setText(getOptimalString(labelSecondRecommTitle,labelSecondRecommTitleText));
        labelSecondRecommTitle.setToolTipText(labelSecondRecommTitleText);
        labelThirdRecommTitle.setText(getOptimalString(labelThirdRecommTitle,labelThirdRecommTitleText));
        labelThirdRecommTitle.setToolTipText(labelThirdRecommTitleText);
    }

    /**
     * Returns the main panel that contains all components
     * @return
     */
    public JPanel getPanelMain() {
        return panelMain;
    }

    /**
     * Computes an optimal string for the given component to optimally fit the right length.
     * It also makes use of line breaks. It only shows a string that has the maximum size of two lines + dots.
     *
     * @param c
     * @param s
     * @return
     */
    private String getOptimalString(Component c, String s){
        // A null title or component gives null, which clears the label text.
        if (s==null || c == null){
            return null;
        }
        else{
            boolean addDots = false, addSecondLine = false;
            // Measures with the component's own font, so the cut depends on the font set in
            // setupUi.
            FontMetrics fm = c.getFontMetrics(c.getFont());
            int width = fm.stringWidth(s);
            //check if String is shorter than the given component
            //case 1 - give title only one line
            String temp = s;
            // Cuts two characters per step until the first line fits. Example: an 8-character
            // title of which 5 fit goes 8, 6, 4, leaving 4 on the first line. The length check
            // stops the loop for very narrow widths.
            while (width > c.getWidth() && s.length()>1){
                s = s.substring(0,s.length()-2);
                width = fm.stringWidth(s);
                addSecondLine = true;
            }
            if(addSecondLine){//case 2 - give title two lines
                // The second line starts exactly where the first was cut, so no character falls
                // between the lines.
                String secondLine = temp.substring(s.length(),temp.length());
                width = fm.stringWidth(secondLine);
                // After the first cut the width is measured with "..." appended, so the dots fit
                // in the second line.
                while (width > c.getWidth() && secondLine.length()>1){
                    secondLine = secondLine.substring(0,secondLine.length()-2);
                    width = fm.stringWidth(secondLine + "...");
                    addDots = true;
                }
                // "<br>" only breaks the line because the text is wrapped in html below.
                if(addDots)
                    s += "<br>" + secondLine + "...";
                else
                    s += "<br>" + secondLine;
            }
            //add html and underline
            s = "<html><u>" + s + "</u><html>";
            return s;
        }

    }

    /**
     * Makes sure the recommendation title labels are not longer than the panel they are in
     */
    private void setTitleLabelsWidth(){
        // Example: panelMain 300 wide gives panelRecommendations 282 and each title label 262.
        panelRecommendations.setSize(panelMain.getWidth()-18, panelRecommendations.getHeight());
        int width = panelRecommendations.getWidth()-20;
        labelFirstRecommTitle.setSize(width,labelFirstRecommTitle.getHeight());
        labelSecondRecommTitle.setSize(width,labelSecondRecommTitle.getHeight());
        labelThirdRecommTitle.setSize(width,labelThirdRecommTitle.getHeight());
    }

    /**
     * Returns the minimum width that is required by this component
     * @return
     */
    public int getMinimumWidth(){
        FontMetrics fm = labelHeader.getFontMetrics(labelHeader.getFont());
        // Header text plus three "O" widths serves as padding for the minimum width.
        return fm.stringWidth(labelHeader.getText()+"OOO");
    }

    /**
     * Spins on the clock without sleeping, keeping the calling thread busy for the whole time;
     * zero or a negative value returns after one pass.
     */
    public void executeWait(int milliseconds){
        // A long value for the difference
        long diff;
        // Initialise with the current time
        long start = System.currentTimeMillis();
        do {
        // Get the present time
        long present = System.currentTimeMillis();
        // Get the difference
        diff = present - start;
// Terminate when the number of milliseconds have elapsed
        } while (diff < milliseconds);
    }

    //all methods and the constructor for initializing the GUI
    private void setupUi(){
        panelMain = new JPanel();
        panelMain.setLayout(new BorderLayout(0, 0));
        viewPanel = new JPanel();
        // viewPanel rows: 0 header, 1 spacer, 2 recommendations, 3 wait panel, 4 spacer, 5 "more
        // information" label.
        viewPanel.setLayout(new GridLayoutManager(6, 1, new Insets(0, 3, 0, 3), -1, -1));
        panelMain.add(viewPanel, BorderLayout.SOUTH);
        viewPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(), null));
        panelRecommendations = new JPanel();
        panelRecommendations.setLayout(new BorderLayout(0, 0));
        panelRecommendations.setBackground(Color.WHITE);
        viewPanel.add(panelRecommendations, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        panelRecommendations.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), null));
        JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        panel1.setBackground(Color.WHITE);
        // Display order is set by position, not creation order: first title NORTH, second CENTER,
        // third SOUTH.
        panelRecommendations.add(panel1, BorderLayout.CENTER);
        labelSecondRecommTitle = new JLabel();
        labelSecondRecommTitle.setFont(new Font("SansSerif", labelSecondRecommTitle.getFont().getStyle(), 10));
        labelSecondRecommTitle.setForeground(Color.BLUE);
        labelSecondRecommTitle.setText("");
        panel1.add(labelSecondRecommTitle, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(-1, 30), null, null, 0, false));
        JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        panel2.setBackground(Color.WHITE);
        panelRecommendations.add(panel2, BorderLayout.NORTH);
        labelFirstRecommTitle = new JLabel();
        labelFirstRecommTitle.setFont(new Font("SansSerif", labelFirstRecommTitle.getFont().getStyle(), 10));
        labelFirstRecommTitle.setForeground(Color.BLUE);
        labelFirstRecommTitle.setText("");
        panel2.add(labelFirstRecommTitle, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(-1, 30), null, null, 0, false));
        JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        panel3.setBackground(Color.WHITE);
        panelRecommendations.add(panel3, BorderLayout.SOUTH);
        labelThirdRecommTitle = new JLabel();
        labelThirdRecommTitle.setFont(new Font("SansSerif", labelThirdRecommTitle.getFont().getStyle(), 10));
        labelThirdRecommTitle.setForeground(Color.BLUE);
        labelThirdRecommTitle.setText("");
        panel3.add(labelThirdRecommTitle, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(-1, 30), null, null, 0, false));
        labelHeader = new JLabel();
        labelHeader.setFont(new Font(labelHeader.getFont().getName(), Font.BOLD, 12));
        labelHeader.setText("These papers might be of interest");
        viewPanel.add(labelHeader, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        labelMoreInfo = new JLabel();
        labelMoreInfo.setFont(new Font(labelMoreInfo.getFont().getName(), labelMoreInfo.getFont().getStyle(), 11));
        labelMoreInfo.setForeground(Color.BLUE);
        labelMoreInfo.setHorizontalAlignment(SwingConstants.LEADING);
        labelMoreInfo.setHorizontalTextPosition(SwingConstants.LEADING);
        // The localized text may contain '&' mnemonic markers, which loadLabelText strips.
        loadLabelText(this.labelMoreInfo, ResourceBundle.getBundle("sellevo/Localization/sellevo").getString("more.information"));
        viewPanel.add(labelMoreInfo, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        viewPanel.add(spacer1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, new Dimension(-1, 3), null, null, 0, false));
        final Spacer spacer2 = new Spacer();
        viewPanel.add(spacer2, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, new Dimension(-1, 3), null, null, 0, false));
        panelWait = new JPanel();
        panelWait.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        panelWait.setBackground(Color.WHITE);
        // Minimum and preferred height are both 90, so the wait panel keeps that height.
        viewPanel.add(panelWait, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(-1, 90), new Dimension(-1, 90), null, 0, false));
        panelWait.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), null));
        labelWait = new JLabel();
        labelWait.setText("");
        panelWait.add(labelWait, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(-1, 90), new Dimension(-1, 90), null, 0, false));
    }

    /**
     * The first single '&' marks the next character as mnemonic; "&&" gives a literal '&'; a
     * trailing '&' is dropped. Example: "More &Info" shows "More Info" with mnemonic 'I' at index
     * 5.
     */
    private void loadLabelText(JLabel component, String text)
    {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++)
        {
            if (text.charAt(i) == '&')
            {
                i++;
                if (i == text.length())
                {
                    break;
                }
                if (!haveMnemonic && text.charAt(i) != '&')
                {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic)
        {
            component.setDisplayedMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$(){
        // Same panel as getPanelMain.
        return panelMain;
    }

    /**
     * Both hooks cancel any running lookup and start a new one for the affected node.
     */
    private class RecommenderNodeSelectionListener implements ModeController.NodeSelectionListener{

        @Override
        public void onUpdateNodeHook(MindMapNode node){
            MindMapMapModel model =(MindMapMapModel) node.getMap();
            // No lookup starts while the map's automatic save lock is set.
            if (model.getAutomaticSaveLock()) {
                return;
            }
            // Empty or null node text starts nothing, and any running task is left alone.
            if (node.getText() == null || node.getText().isEmpty())
                return;
            else {
                //cancel old task so the recommender is called only for the first node that is added to the panel
                if(task!=null)
                    task.cancel(true);
                // Only one task is referenced at a time; the cancel above interrupts the previous
                // background call.
                task = new RecommenderTask(node);
                task.execute();
            }
        }
        @Override
        public void onSelectHook(NodeView node){
            MindMapMapModel model = (MindMapMapModel)node.getModel().getMap();
            if (model.getAutomaticSaveLock()) {
                return;
            }
            if (node.getModel().getText() == null || node.getModel().getText().isEmpty())
                return;
            else {
                //cancel old task so new recommender is called
                if(task!=null)
                    task.cancel(true);
                task = new RecommenderTask(node.getModel());
                task.execute();
            }
        }

        @Override
        public void onDeselectHook(NodeView node) {

        }

        @Override
        public void onSaveNode(MindMapNode node) {

        }
    }

    /**
     * This class implements the behaviour of the the recommender system
     */
    public class RecommenderTask extends SwingWorker<Void,Void> {

        MindMapNode node;
        List<TitleLinkPair> documents;
        List<Integer> eventIDs;

        public RecommenderTask(MindMapNode node){
            this.node = node;
        }

        @Override
        protected Void doInBackground() throws Exception {
            // Runs off the event thread, so the web requests here do not block the GUI.
            String searchText = node.getText();
            //if text doesn't contain a file extension at the end, the method returns the same text
            searchText = replaceFileExtension(searchText);
            //replaces brackets and other special characters in the search string
            searchText = searchText.replace("(", " ");
            searchText = searchText.replace(")", " ");
            searchText = searchText.replaceAll("\\bor\\b", " ");
            searchText =searchText.replace("-", " ");
            searchText =searchText.replace("+", " ");
            searchText =searchText.replace("$", " ");
            searchText =searchText.replace("site:", " ");
            searchText =searchText.replaceAll("[0-9]", " ");
            searchText =searchText.replace("_", " ");
            documents = SciPloreWebClient.getRecommendations(searchText);
            //remove all documents from list that are already in the current map
            documents = getCleanedList(documents);
            //pick three random values from the list
            documents = randomizeList();
            //only send events if the 3 documents are correctly initialized
            if (documents != null && documents.size() >= 3){
                eventIDs = new ArrayList<Integer>();
                for(TitleLinkPair document : documents){
                    Integer id = SciPloreWebClient.sendRecommenderEvent(SciPloreUtils.EVENT_RANDOM_RECOMMENDATION, null, documents.indexOf(document) + 1, node.getText(), document);
                    eventIDs.add(id);
                }
            }
            return null;
        }

        /**
         * Examples: "paper.pdf" becomes "paper", "notes.docx" becomes "notes"; "v1.2" and "file."
         * stay unchanged.
         */
        private String replaceFileExtension(String searchText){
            //if there is no "." it can't be the file extension
            if(!searchText.contains(".")){
                return searchText;
            }
            //take everything after the last point
            String fileExtension = searchText.substring(searchText.lastIndexOf("."));
            int extensionLength = fileExtension.substring(1).length();
            //only accept 3 or 4 characters as file extension
            if(extensionLength == 3 || extensionLength == 4)
                searchText=searchText.substring(0,searchText.lastIndexOf("."));
            return searchText;
        }

        /**
         *Removes all documents with a title matching a title of a node from the current mind map
         */
        private List<TitleLinkPair> getCleanedList(List<TitleLinkPair> documents){
            // The cast assumes the mind map mode is active.
            MindMapController mindMapController = (MindMapController)controller.getModeController();
            Set<String> cleanTitleSet = getCleanTitlesSet(mindMapController.getRootNode());
            List<TitleLinkPair> doubleEntries = new ArrayList<TitleLinkPair>();
            //collect all recommendations that can be found in cleanedTitlesSet
            for(TitleLinkPair document : documents){
                // Both sides go through generateCleanTitle, so case, spaces and punctuation do not
                // prevent a match.
                if(cleanTitleSet.contains(generateCleanTitle(document.getTitle())))
                    doubleEntries.add(document);
            }
            //remove all items from recommendations that are already in the mindmap, to avoid recommending the same
            //documents again and again
            documents.removeAll(doubleEntries);
            // The list passed in is changed in place and returned.
            return documents;
        }

        /**
         * Picks three random documents from the list, or returns null if there are fewer than three
         * @return
         */
        private List<TitleLinkPair> randomizeList(){
            //istantiate returning-list
            List<TitleLinkPair> result = new ArrayList<TitleLinkPair>();
            //if there are not enough documents or document is null, only return null
            if(documents == null || documents.size()<3)
                return null;
            // With more than 10 documents, two picks come from the first ten and one from the
            // rest. Example: 25 documents give two from indexes 0-9 and one from 10-24. Between 3
            // and 10 documents, any three may be picked.
            if(documents.size()>10){
                //	create two new sublists form original list created of
                //	first 10 elements and the remaining elements
                List<TitleLinkPair> list1 = documents.subList(0, 10);
                List<TitleLinkPair> list2 = documents.subList(10, documents.size());
                //	Do the randomizing
                Collections.shuffle(list1);
                // The sublists are views, so shuffling them also reorders documents itself.
                Collections.shuffle(list2);
                //	Build result object
                result.add(list1.get(0));
                result.add(list1.get(1));
                result.add(list2.get(0));
            }
            else{
                //	use collection shuffle to instantly randomize the list
                Collections.shuffle(documents);
                //	get the first 3 element
                result.add(documents.get(0));
                result.add(documents.get(1));
                result.add(documents.get(2));
            }
            //	one last time shuffle all elements
            Collections.shuffle(result);
            // The result is shuffled again so the pick from the later part is not always third.
            return result;
        }

        /**
         * Collects all titles that are needed to identify a document and returns all titles
         * in a set.
         */
        protected Set<String> getCleanTitlesSet(MindMapNode node){
            // Walks the whole subtree; only nodes linked to an existing file add titles, but
            // children are always visited.
            Set<String> result = new HashSet<String>();
            //add filename
            if(isLinkedToFile(node)){
                if(node.getLink() != null && !node.getLink().isEmpty()){
                    String link = SciPloreUtils.getLink(node, controller);
                    File linkedFile = SciPloreUtils.getFileFromLink(link);
                    String filename = getFileName(linkedFile);
                    if(filename != null)
                        result.add(generateCleanTitle(filename));
                    //add content of node
                    if(!node.getText().equalsIgnoreCase(linkedFile.getName()))
                        result.add(generateCleanTitle(node.getText()));
                    //add value from bibtex attribute reftitle
                    String bibtexTitle = getBibtexTitle(node);
                    if(bibtexTitle != null && !bibtexTitle.isEmpty())
                        result.add(generateCleanTitle(bibtexTitle));
                }
            }
            //do the same for all child nodes
            List<MindMapNode> children = node.getChildren();
            for(MindMapNode child : children){
                result.addAll(getCleanTitlesSet(child));
            }
            return result;
        }

        private String getBibtexTitle(MindMapNode node){
            // Returns null when the node has no attributes or no sellevo_reftitle attribute.
            if(node.getAttributeTableLength() > 0){
                //get all attribute keys
                @SuppressWarnings("rawtypes") List keys = node.getAttributeKeyList();
                if(keys.contains("sellevo_reftitle")){
                    return node.getAttribute("sellevo_reftitle");
                }
                else
                    return null;
            }
            else
                return null;
        }

        protected boolean isLinkedToFile(MindMapNode node){
            String link = SciPloreUtils.getLink(node, controller);
            if (link == null) return false;
            File file = SciPloreUtils.getFileFromLink(link);
            // A link to a file that does not exist counts as not linked.
            return ((file != null) && file.exists());
        }

        /**
         * Returns the name of the file without file extension
         * If the file does not exist or has no "." (that tells the file extension) the method returns null
         * @param file
         * @return
         */
        private String getFileName(File file){
            if(file != null && file.exists()){
                String filename = file.getName();
                if(!filename.contains("."))
                    return null;
                // Only the last extension is removed: "report.final.pdf" gives "report.final".
                filename = filename.substring(0, filename.lastIndexOf("."));
                return filename;
            }
            else{
                return null;
            }
        }

        /**
         * Returns a String without any special characters and with maximum size of 1024 characters
         * @param string
         * @return
         */
        public String generateCleanTitle(String string){
            if(string == null)
                return "";
            // Lowercases before stripping. Example: "The Title: A-B (2010)" gives
            // "thetitleab2010".
            string = string.toLowerCase().replaceAll("[^A-Za-z0-9]", "");
            //only the first 1023 characters are taken
            if(string.length() > 1024)
                string = string.substring(0, 1023);
            return string;
        }

        @Override
        protected void done(){
            super.done();
            // a task that was cancelled or replaced by a newer one leaves the labels and the newer task alone
            if(isCancelled() || task != this)
                return;
            //if there are no 3 documents in the list nothing has to be done here
            setTitleLabelsWidth();
            if(documents == null || documents.size() < 3){
            } else{
                //refresh recommendation labels
                labelFirstRecommTitleText = documents.get(0).getTitle();
                labelSecondRecommTitleText = documents.get(1).getTitle();
                labelThirdRecommTitleText = documents.get(2).getTitle();
                labelFirstRecommTitle.setText(getOptimalString(labelFirstRecommTitle,labelFirstRecommTitleText));
                labelSecondRecommTitle.setText(getOptimalString(labelSecondRecommTitle,labelSecondRecommTitleText));
                labelThirdRecommTitle.setText(getOptimalString(labelThirdRecommTitle,labelThirdRecommTitleText));
                //store the link of every recommendation
                labelFirstRecommLink = documents.get(0).getLink();
                labelSecondRecommLink = documents.get(1).getLink();
                labelThirdRecommLink = documents.get(2).getLink();
                recommEventIDs = eventIDs;
                viewPanel.setVisible(true);
            }
            //update GUI
            panelMain.updateUI();
            task = null;
        }
    }
}
