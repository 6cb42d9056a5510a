package sellevo.Gui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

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
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import sellevo.Gui.Transferable.TitleLinkPair;
import sellevo.SciPloreUtils;
import sellevo.SciPloreWebClient;
import sellevo.Thread.EventSenderThread;

public class RecommendationBar extends JPanel {

	private JPanel mainPanel;
	private JLabel labelMoreInfo;
	private JPanel borderLayoutPanel;
	private JPanel recommendationPanel;
	private JLabel labelFirstRecommTitle;
	private JLabel labelSecondRecommTitle;
	private JLabel labelThirdRecommTitle;
	private Controller controller;
	private String labelFirstRecommTitleText;
	private String labelSecondRecommTitleText;
	private String labelThirdRecommTitleText;
	private RecommenderTask task;
	private URL labelFirstRecommLink;
	private URL labelSecondRecommLink;
	private URL labelThirdRecommLink;
	private List<Integer> recommEventIDs;

	public RecommendationBar(Controller c) {
		super(new BorderLayout());
		$$$setupUI$$$();
		this.add(mainPanel, BorderLayout.CENTER);

		controller = c;
		setListeners();

		labelMoreInfo.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		labelMoreInfo.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					controller.getFrame().openDocument(new URL("http://www.sciplore.org/rec_sellevo_en.php"));
					new EventSenderThread(SciPloreUtils.EVENT_MORE_INFO_RECOMM, "");
				} catch (Exception e1) {
					SciPloreUtils.logException(getClass().getName(), e1, Level.WARNING);
				}
			}
		});

		labelFirstRecommTitle.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		labelFirstRecommTitle.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					if(recommEventIDs.get(0) != null) {
						new EventSenderThread(SciPloreUtils.EVENT_RANDOM_RECOMMENDATION_CLICKED, recommEventIDs.get(0).toString());
					}
					controller.getFrame().openDocument(labelFirstRecommLink);
				} catch (Exception e1) {
					SciPloreUtils.logException(getClass().getName(), e1, Level.WARNING);
				}
			}
		});

		labelSecondRecommTitle.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		labelSecondRecommTitle.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					if(recommEventIDs.get(1) != null) {
						new EventSenderThread(SciPloreUtils.EVENT_RANDOM_RECOMMENDATION_CLICKED, recommEventIDs.get(1).toString());
					}
					controller.getFrame().openDocument(labelSecondRecommLink);
				} catch (Exception e1) {
					SciPloreUtils.logException(getClass().getName(), e1, Level.WARNING);
				}
			}
		});

		labelThirdRecommTitle.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		labelThirdRecommTitle.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					if(recommEventIDs.get(2) != null) {
						new EventSenderThread(SciPloreUtils.EVENT_RANDOM_RECOMMENDATION_CLICKED, recommEventIDs.get(2).toString());
					}
					controller.getFrame().openDocument(labelThirdRecommLink);
				} catch (Exception e1) {
					SciPloreUtils.logException(getClass().getName(), e1, Level.WARNING);
				}
			}
		});

		MindMapNode node = controller.getModeController().getSelected();
		if (node != null) {
			task = new RecommenderTask(node);
			task.execute();
		}

		mainPanel.addComponentListener(new ComponentListener() {
			@Override
			public void componentResized(ComponentEvent e) {
				updateRecommendationLabels();
			}

			@Override
			public void componentMoved(ComponentEvent e) {}

			@Override
			public void componentShown(ComponentEvent e) {}

			@Override
			public void componentHidden(ComponentEvent e) {}
		});
		
		c.getFrame().getJFrame().addWindowStateListener(new WindowStateListener() {
			@Override
			public void windowStateChanged(WindowEvent e) {
				System.out.println(e.getNewState());
				if(e.getNewState() == Frame.NORMAL) {
					updateRecommendationLabels();
				}
			}
			
		});
		
		c.getFrame().getJFrame().addComponentListener(new ComponentListener() {
			@Override
			public void componentResized(ComponentEvent e) {
				updateRecommendationLabels();
			}

			@Override
			public void componentMoved(ComponentEvent e) {}

			@Override
			public void componentShown(ComponentEvent e) {}

			@Override
			public void componentHidden(ComponentEvent e) {}
		});

	}

	public void hideToolbar() {
		SciPloreUtils.RecommenderVisible = false;
		setVisible(false);
	}

	public void showToolbar() {
		SciPloreUtils.RecommenderVisible = true;
		setVisible(true);
	}

	/**
	 * Registers the tree listener for the 'Recommendation Bar'. Call this method whenever the map is
	 * reloaded or a new map is opened
	 * @param tree the currently active tree (in case of only one tree it's simply the joint tree
	 */
	public void registerTreeListener(JTree tree) {
		if(tree != null) {
			// only add a new listener if there's not yet a recommender tree selection listener registered  
			for(TreeSelectionListener listener : tree.getTreeSelectionListeners()) {
				if(listener instanceof RecommenderTreeSelectionListener) {
					return;
				}
			}
			
			RecommenderTreeSelectionListener treeListener = new RecommenderTreeSelectionListener();
			tree.addTreeSelectionListener(treeListener);
		}
	}

	/**
	 * removes the tree listener for the 'Recommendation Bar'. Call this method whenever the map or currently active
	 * component is changed
	 * @param tree the currently active trees (in case of only one tree it's simply the joint tree
	 */
	public void unregisterTreeListener(JTree tree) {
		if(tree != null) {
			ArrayList<TreeSelectionListener> removeList = new ArrayList<>();

			for(TreeSelectionListener listener : tree.getTreeSelectionListeners()) {
				// collect all recommender tree selection listeners
				if(listener instanceof RecommenderTreeSelectionListener) {
					removeList.add(listener);
				}
			}

			for(TreeSelectionListener listener : removeList) {
				tree.removeTreeSelectionListener(listener);
			}
		}
	}

	private void setListeners() {
		SciPloreUtils.addNodeSelectionListener(new RecommenderNodeSelectionListener(), "RecommenderNodeSelectionListener", (ControllerAdapter) controller.getModeController());		
	}

	public void update(Controller controller) {
		this.controller = controller;
		setListeners();
	}

	public class RecommenderTask extends SwingWorker<Void, Void> {

		MindMapNode node;
		List<TitleLinkPair> documents;
		List<Integer> eventIDs;

		public RecommenderTask(MindMapNode node) {
			this.node = node;
		}

		@Override
		protected Void doInBackground() throws Exception {
			String searchText = node.getText();
			// strip a three or four character file extension
			searchText = replaceFileExtension(searchText);
			searchText = searchText.replace("(", " ");
			searchText = searchText.replace(")", " ");
			searchText = searchText.replaceAll("\\bor\\b", " ");
			searchText = searchText.replace("-", " ");
			searchText = searchText.replace("+", " ");
			searchText = searchText.replace("$", " ");
			searchText = searchText.replace("site:", " ");
			searchText = searchText.replaceAll("[0-9]", " ");
			searchText = searchText.replace("_", " ");

			documents = SciPloreWebClient.getRecommendations(searchText);
			documents = getCleanedList(documents);

			documents = randomizeList();
			
			// make a log entry that these documents have been recommended to the user
	        if(documents != null && documents.size() >= 3) {
	        	eventIDs = new ArrayList<>();
	            // send a recommender event log for each of the three recommended documents
	            for(TitleLinkPair document : documents) {
	                Integer id = SciPloreWebClient.sendRecommenderEvent(SciPloreUtils.EVENT_RANDOM_RECOMMENDATION, null, (documents.indexOf(document)) + 1, node.getText(), document);
	                eventIDs.add(id);
	            }
	        }

			return null;
		}

		private String replaceFileExtension(String searchText) {
			if (!searchText.contains(".")) return searchText;
			String fileExtension = searchText.substring(searchText.lastIndexOf("."));
			int extensionLength = fileExtension.substring(1).length();
			if (extensionLength == 3 || extensionLength == 4) {
				searchText = searchText.substring(0, searchText.lastIndexOf("."));
			}
			return searchText;
		}

		private List<TitleLinkPair> getCleanedList(List<TitleLinkPair> documents) {
			// This method removed all titles which are already in the library. To get those titles,
			// all descendants of the root node are iterated recursively.
			// The following Set will contain all titles that should be removed from the lsit of proposed documents
			MindMapController mindMapController = (MindMapController) controller.getModeController();
			Set<String> cleanTitleSet = getCleanTitlesSet(mindMapController.getRootNode());

			// First find all duplicates, then remove them
			List<TitleLinkPair> doubleEntries = new ArrayList<TitleLinkPair>();
			for(TitleLinkPair document : documents) {
				String cleanTitle = generateCleanTitle(document.getTitle()); 
				if(cleanTitleSet.contains(cleanTitle)) {
					doubleEntries.add(document);
				}
			}
			// remove all elements that are collected in doubleEntries
			documents.removeAll(doubleEntries);
			return documents;
		}

		/**
		 * pick two random titles from the 10 most relevant titles and one from the remaining ones. Shuffle them so they 
		 * are presented in an order that is probably not relevant anymore
		 * @return three shuffled documents, or null if fewer than three documents are available
		 */
		private List<TitleLinkPair> randomizeList() {
			List<TitleLinkPair> result = new ArrayList<TitleLinkPair>();
			
			if(documents == null || documents.size() < 3) return null;
			
			if(documents.size() > 10) {
				List<TitleLinkPair> list1 = documents.subList(0, 10);
	            List<TitleLinkPair> list2 = documents.subList(10, documents.size());
	            Collections.shuffle(list1);
	            Collections.shuffle(list2);
	            result.add(list1.get(0));
	            result.add(list1.get(1));
	            result.add(list2.get(0));
			} else {
				// at most 10 documents, so just shuffle the 'old' list and take the first three entries
				Collections.shuffle(documents);
	            result.add(documents.get(0));
	            result.add(documents.get(1));
	            result.add(documents.get(2));
			}

            Collections.shuffle(result);
            return result;
		}

		/**
		 * Create set of all clean titles of the nodes in the tree below the given node
		 * @param node the root node for which all descendants are contained in the resulting list
		 * @return set of all clean titles for the given node and all its descendant nodes
		 */
		protected Set<String> getCleanTitlesSet(MindMapNode node) {
			Set<String> result = new HashSet<String>();

			// if the node is linked to a file on the local file system, then add clean file name
			if(isLinkedToFile(node) && node.getLink() != null && !node.getLink().isEmpty()) {							
		        String link = SciPloreUtils.getLink(node, controller);			        
		        File linkedFile = SciPloreUtils.getFileFromLink(link);
		        String filename = getFileName(linkedFile);
		        if(filename != null) {							        
		        	result.add(generateCleanTitle(filename));
		        }
		        // also add node text if it should differ from the file name
		        if(!node.getText().equalsIgnoreCase(linkedFile.getName())) {
		        	result.add(generateCleanTitle(node.getText()));
		        }
		        
		        // also add bibtex title if applicable
		        String bibtexTitle = getBibtexTitle(node);
		        if(bibtexTitle != null && !bibtexTitle.isEmpty()) {
		        	result.add(generateCleanTitle(bibtexTitle));
		        }
			}

			// recursively add clean titles of all children
			List<MindMapNode> children = node.getChildren();
			for(MindMapNode child : children) {
				result.addAll(getCleanTitlesSet(child));
			}

			return result;
		}

		/**
		 * Returns the Bibtex title for the given node (if present), otherwise null
		 * @param node the node for which the bibtex title is to be retrieved
		 * @return Bibtex title if present, otherwise null
		 */
		private String getBibtexTitle(MindMapNode node) {
			if(node.getAttributeTableLength() > 0) {
				List keys = node.getAttributeKeyList();
				if(keys.contains("sellevo_reftitle")) {
					return node.getAttribute("sellevo_reftitle");
				} else {
					return null;
				}
			} else {
				return null;
			} 
		}

		protected boolean isLinkedToFile(MindMapNode node) {
	        String link = SciPloreUtils.getLink(node, controller);			        
	        if(link == null) {
	        	return false;
	        } else {
		        File file = SciPloreUtils.getFileFromLink(link);
				return (file != null && file.exists());
	        }
		}
		
		/**
		 * Returns the file name of the given file without file extension, i.e. everything after the last dot (.)
		 * @param file the file for which the name without file extension is to be returned
		 * @return the file name of the given file without file extension, or null if the name has no dot
		 */
		private String getFileName(File file) {
			if(file == null || !file.exists()) {
				return null;
			}
			
			String filename = file.getName();
			if(!filename.contains(".")) {
				return null;
			} else {
				// extract file name without file extension, i.e. everything after last dot (.)
				filename = filename.substring(0, filename.lastIndexOf("."));
				return filename;
			}
		}
		
	    /**
	     * Retrieve a lookup title, to be compared to the title of other documents. The
	     * cleaned title only contains a certain set of allowed characters and is transformed to lower case
	     * @param title the 'raw' title that is to be cleaned
	     * @return the cleaned-up version of the given title
	     */
		public String generateCleanTitle(String title) {
	        if (title == null) {
	            return "";
	        }
	        
	        // remove all characters that do not belong to [A-Z], [a-z] or [0-9]
	        // note that for example the German umlaut would be replaced by an empty string
	        title = title.toLowerCase().replaceAll("[^A-Za-z0-9]", "");
	        if (title.length() > 1024) {
	            title = title.substring(0, 1023);
	        }
	        return title;
	    }

		@Override
		protected void done() {
			super.done();
			// a task that was cancelled or replaced by a newer one leaves the labels and the newer task alone
			if(isCancelled() || task != this) return;

			RecommendationBar.this.setTitleLabelsWidth();

			if(documents != null && documents.size() >= 3) {
				labelFirstRecommTitleText = documents.get(0).getTitle();
				labelSecondRecommTitleText = documents.get(1).getTitle();
				labelThirdRecommTitleText = documents.get(2).getTitle();

				labelFirstRecommTitle.setText(RecommendationBar.this.getOptimalString(labelFirstRecommTitle, labelFirstRecommTitleText));
				labelSecondRecommTitle.setText(RecommendationBar.this.getOptimalString(labelSecondRecommTitle, labelSecondRecommTitleText));
				labelThirdRecommTitle.setText(RecommendationBar.this.getOptimalString(labelThirdRecommTitle, labelThirdRecommTitleText));

				labelFirstRecommLink = documents.get(0).getLink();
				labelSecondRecommLink = documents.get(1).getLink();
				labelThirdRecommLink = documents.get(2).getLink();
				recommEventIDs = eventIDs;
			}

			mainPanel.updateUI();
			task = null;
		}		
	}

	private class RecommenderNodeSelectionListener implements ModeController.NodeSelectionListener {

		@Override
		public void onUpdateNodeHook(MindMapNode node) {
			MindMapMapModel model = (MindMapMapModel) node.getMap();
			if(model.getAutomaticSaveLock()) return;
			if(node.getText() != null && !node.getText().isEmpty()) {

				if(task != null) task.cancel(true);
				task = new RecommenderTask(node);
				task.execute();

			} else {
				return;
			}
		}

		@Override
		public void onSelectHook(NodeView node) {
			MindMapMapModel model = (MindMapMapModel) node.getModel().getMap();
			if(model.getAutomaticSaveLock()) return;
			if(node.getModel().getText() != null && !node.getModel().getText().isEmpty()) {

				if(task != null) task.cancel(true);
				task = new RecommenderTask(node.getModel());
				task.execute();

			} else {
				return;
			}
		}

		@Override
		public void onDeselectHook(NodeView node) {}

		@Override
		public void onSaveNode(MindMapNode node) {}

	}

	/**
	 * We want only one tree listener per recommendation bar in order to avoid to execute same actions twice when
	 * selection is changed
	 *
	 */
	public class RecommenderTreeSelectionListener implements TreeSelectionListener {

		@Override
		public void valueChanged(TreeSelectionEvent e) {
			if(mainPanel == null || !mainPanel.isVisible()) return;
			if(e != null && e.getNewLeadSelectionPath() != null && e.getNewLeadSelectionPath().getLastPathComponent() != null) {

				MindMapNode node = (MindMapNode) e.getNewLeadSelectionPath().getLastPathComponent();
				MindMapMapModel model = (MindMapMapModel) node.getMap();
				if(model.getAutomaticSaveLock()) return;
				if(node.getText() != null && !node.getText().isEmpty()) {

					if(task != null) task.cancel(true);
					task = new RecommenderTask(node);
					task.execute();

				} else {
					return;
				}
			}
		}

	}

	public void updateRecommendationLabels() {		
		setTitleLabelsWidth();
		
		labelFirstRecommTitle.setText(getOptimalString(labelFirstRecommTitle, labelFirstRecommTitleText));
		labelFirstRecommTitle.setToolTipText(labelFirstRecommTitleText);
		labelSecondRecommTitle.setText(getOptimalString(labelSecondRecommTitle, labelSecondRecommTitleText));
		labelSecondRecommTitle.setToolTipText(labelSecondRecommTitleText);
		labelThirdRecommTitle.setText(getOptimalString(labelThirdRecommTitle, labelThirdRecommTitleText));
		labelThirdRecommTitle.setToolTipText(labelThirdRecommTitleText);
	}

	private String getOptimalString(Component c, String s) {
		if (s == null || c == null) return null;

		boolean addDots = false;
		boolean addSecondLine = false;

		FontMetrics fm = c.getFontMetrics(c.getFont());

		// shorten the first line until it fits into the label, the rest goes into a second line
		int width = SwingUtilities.computeStringWidth(fm, s);
		String temp = s;
		while (width > c.getWidth() && s.length() > 1) {
			s = s.substring(0, s.length() - 2);
			addSecondLine = true;
			width = fm.stringWidth(s);
		}

		if (addSecondLine) {
			String secondLine = temp.substring(s.length(), temp.length());
			width = fm.stringWidth(secondLine);
			while (width > c.getWidth() && secondLine.length() > 1) {
				secondLine = secondLine.substring(0, secondLine.length() - 2);
				width = SwingUtilities.computeStringWidth(fm, secondLine + "...");
				addDots = true;
			}

			if (addDots) {
				s = s + "<br>" + secondLine + "...";
			} else {
				s = s + "<br>" + secondLine;
			}
		}
		s = "<html><u>" + s +  "</u><html>";

		return s;
	}

	private void setTitleLabelsWidth() {
		int sharedWidth = (recommendationPanel.getWidth() - 20) / 3;

		labelFirstRecommTitle.setSize(sharedWidth, labelFirstRecommTitle.getHeight());
		labelSecondRecommTitle.setSize(sharedWidth, labelSecondRecommTitle.getHeight());
		labelThirdRecommTitle.setSize(sharedWidth, labelThirdRecommTitle.getHeight());
	}

	public int getMinimumWidth(String text, JLabel label) {
		FontMetrics fm = label.getFontMetrics(label.getFont());
		return fm.stringWidth(text + "OOO") + 10;
	}

	public void executeWait(int n) {
		long t0, t1;
		t0 = System.currentTimeMillis();

		do {
			t1 = System.currentTimeMillis();
		}
		while (t1 - t0 < n);
	}

	/**
	 * Method generated by IntelliJ IDEA GUI Designer
	 * >>> IMPORTANT!! <<<
	 * DO NOT edit this method OR call it in your code!
	 *
	 * @noinspection ALL
	 */
	private void $$$setupUI$$$() {
		mainPanel = new JPanel();
		mainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(5, 5, 5, 10), -1, -1));
		borderLayoutPanel = new JPanel();
		borderLayoutPanel.setLayout(new BorderLayout(10, 10));
		mainPanel.add(borderLayoutPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 1, false));
		recommendationPanel = new JPanel();
		recommendationPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
		borderLayoutPanel.add(recommendationPanel, BorderLayout.CENTER);
		labelFirstRecommTitle = new JLabel();
		labelFirstRecommTitle.setFont(new Font("SansSerif", labelFirstRecommTitle.getFont().getStyle(), 10));
		labelFirstRecommTitle.setForeground(Color.BLUE);
		labelFirstRecommTitle.setText("");
		recommendationPanel.add(labelFirstRecommTitle, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
		labelThirdRecommTitle = new JLabel();
		labelThirdRecommTitle.setFont(new Font("SansSerif", labelThirdRecommTitle.getFont().getStyle(), 10));
		labelThirdRecommTitle.setForeground(Color.BLUE);
		labelThirdRecommTitle.setText("");
		recommendationPanel.add(labelThirdRecommTitle, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
		labelSecondRecommTitle = new JLabel();
		labelSecondRecommTitle.setFont(new Font("SansSerif", labelSecondRecommTitle.getFont().getStyle(), 10));
		labelSecondRecommTitle.setForeground(Color.BLUE);
		labelSecondRecommTitle.setHorizontalTextPosition(SwingConstants.LEFT);
		labelSecondRecommTitle.setText("");
		recommendationPanel.add(labelSecondRecommTitle, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, new Dimension(-1, 30), null, null, 0, false));
		labelMoreInfo = new JLabel();
		labelMoreInfo.setFont(new Font(labelMoreInfo.getFont().getName(), labelMoreInfo.getFont().getStyle(), 9));
		labelMoreInfo.setForeground(Color.BLUE);
		labelMoreInfo.setHorizontalAlignment(SwingConstants.LEADING);
		labelMoreInfo.setHorizontalTextPosition(SwingConstants.LEADING);
		$$$loadLabelText$$$(labelMoreInfo, ResourceBundle.getBundle("sellevo/Localization/sellevo").getString("more.information"));
		borderLayoutPanel.add(labelMoreInfo, BorderLayout.EAST);
	}

	/**
	 * @noinspection ALL
	 */
	private void $$$loadLabelText$$$(JLabel component, String text) {
		StringBuffer result = new StringBuffer();
		boolean haveMnemonic = false;
		char mnemonic = '\0';
		int mnemonicIndex = -1;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				i++;
				if (i == text.length()) break;
				if (!haveMnemonic && text.charAt(i) != '&') {
					haveMnemonic = true;
					mnemonic = text.charAt(i);
					mnemonicIndex = result.length();
				}
			}
			result.append(text.charAt(i));
		}
		component.setText(result.toString());
		if (haveMnemonic) {
			component.setDisplayedMnemonic(mnemonic);
			component.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}

	/**
	 * @noinspection ALL
	 */
	public JComponent $$$getRootComponent$$$() {
		return mainPanel;
	}

}
