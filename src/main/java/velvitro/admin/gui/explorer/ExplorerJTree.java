/*
 * Swing tree for the administration explorer that opens an element's top component when one of its
 * String-titled nodes is clicked. The owning ExplorerTopComponent supplies the title-to-component
 * map that both the click handler and the "View" popup item look up. Mouse positions are snapped
 * to the nearest row before hit-testing. A custom renderer shows String nodes as plain HTML labels
 * and other nodes in bold.
 */
package velvitro.admin.gui.explorer;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import velvitro.admin.gui.panels.IElementTopComponent;

public class ExplorerJTree extends JTree {

	/**
	 * Back-reference used to reach getElementTopComponentsMap when a node is activated.
	 */
	ExplorerTopComponent explorerTopComponent;

	public ExplorerJTree(ExplorerTopComponent explorerTopComponent, TreeNode root) {
		super(root);

		this.explorerTopComponent = explorerTopComponent;

		createPopupMenu();

		setCellRenderer(new TreeCellRenderer());

		// The root is expanded before being hidden so its children appear as the top-level rows.
		this.expandRow(0);
		this.setRootVisible(false);
	}

	private void createPopupMenu() {
		final JPopupMenu popupMenu = new JPopupMenu();

		JMenuItem menuItem = new JMenuItem("View");
		menuItem.addActionListener(new ViewActionListener());
		popupMenu.add(menuItem);

		MouseListener popupListener = new MouseTreeListener(popupMenu);

		this.addMouseListener(popupListener);
	}

	private class ViewActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			TreePath selectionPath = getSelectionPath();
			if (selectionPath != null) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
				if (node.getUserObject() instanceof String) {
					// Every String node title must have an entry in the map; a missing key yields
					// null here.
					IElementTopComponent elementTopComponent = explorerTopComponent.getElementTopComponentsMap().get((String) node.getUserObject());
					elementTopComponent.openTopComponent(true);
				}
			}
		}
	}

	/**
	 * One listener serves both direct clicks and popup triggers, selecting the row under the mouse
	 * first so handlers and the renderer see it as selected.
	 */
	private class MouseTreeListener extends MouseAdapter {

		JPopupMenu popup;

		MouseTreeListener(JPopupMenu popupMenu) {
			this.popup = popupMenu;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Any press with at least one click opens the component straight away; the else branch
			// runs only for presses reporting zero clicks, so popups normally come from
			// mouseReleased.
			if (e.getClickCount() >= 1) {
				TreePath selectedPath = getSelectedPath(e);
				if (selectedPath != null) {
					setSelectionPath(selectedPath);
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
					if (node.getUserObject() instanceof String) {
						IElementTopComponent topComponent = explorerTopComponent.getElementTopComponentsMap().get((String) node.getUserObject());
						topComponent.openTopComponent(true);
					}
				}
			} else {
				maybeShowPopup(e);
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {

			if (e.isPopupTrigger()) {
				TreePath selectedPath = getSelectedPath(e);
				if (selectedPath != null) {
					setSelectionPath(selectedPath);
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
					// The popup is offered only for String nodes, matching what ViewActionListener
					// can open.
					if (node.getUserObject() instanceof String) {
						popup.show(e.getComponent(), e.getX(), e.getY());
					}
				}
			}
		}

		/**
		 * Takes the nearest row, then hit-tests at that row's horizontal centre and the mouse's y,
		 * so a click to either side of a label still hits the row. Example: the row spans x 40 to
		 * 120 and the click is at x 300 inside its height; the test runs at x 80 and returns that
		 * row. A click below the last row, or in an empty tree, returns null.
		 */
		private TreePath getSelectedPath(MouseEvent e) {
			TreePath selectedPath = null;
			TreePath closestPath = getClosestPathForLocation(e.getX(), e.getY());
			Rectangle closestPathRectangle = getPathBounds(closestPath);
			if (closestPathRectangle != null) {
				selectedPath = getPathForLocation((int) closestPathRectangle.getCenterX(), e.getY());
			}

			return selectedPath;
		}
	}

	//Private class TreeCellRenderer
	private class TreeCellRenderer extends DefaultTreeCellRenderer {

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			// The superclass call sets the default text, colours and icon first; the rest only
			// overrides the text and font. The font is derived from the current one on each call
			// because this renderer instance is reused for every node.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

			if (node.getUserObject() instanceof String) {
				String nodeTitle = (String) node.getUserObject();

				StringBuilder htmlCode = new StringBuilder();
				htmlCode.append("<html>");
				htmlCode.append("<font>").append(nodeTitle).append("</font>");

				htmlCode.append("</html>");
				setText(htmlCode.toString());
				final Font newLabelFont = new Font(this.getFont().getName(), Font.PLAIN, this.getFont().getSize());
				this.setFont(newLabelFont);
			} else {
				setToolTipText(null); //no tool tip
				final Font newLabelFont = new Font(this.getFont().getName(), Font.BOLD, this.getFont().getSize());
				this.setFont(newLabelFont);
			}

			return this;
		}

	}
}
