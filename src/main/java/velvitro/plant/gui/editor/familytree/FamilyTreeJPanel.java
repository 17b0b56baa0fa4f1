/*
 * Builds a Swing panel that draws a plant line's ancestry as a tree. A TreeLayoutLine walks the
 * line's parents recursively into a forest of label vertices. The panel wraps that forest in an
 * observable graph, lays it out as a tree and shows it in a scene inside a scroll pane. A south
 * toolbar holds a help label, plus a PNG export button when lightVersion is true. initComponents
 * runs first, and initSpecificComponents then replaces its GroupLayout with a BorderLayout.
 * getImageOutputStream renders the same scene to PNG bytes.
 */
package velvitro.plant.gui.editor.familytree;

import com.timboudreau.vl.jung.extensions.BaseJungScene;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.algorithms.layout.TreeLayout;
import edu.uci.ics.jung.graph.DelegateForest;
import edu.uci.ics.jung.graph.Forest;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.ObservableGraph;
import edu.uci.ics.jung.graph.util.Context;
import edu.uci.ics.jung.visualization.decorators.EdgeShape;

import gipse.core.i18n.IMessage;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;

import org.apache.commons.collections15.Transformer;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.ErrorManager;

import velvitro.core.entity.line.Line;
import velvitro.core.i18n.MessagesFactory;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public class FamilyTreeJPanel extends JPanel {

	/**
	 * Used only to show any Throwable raised while the scene and toolbar are being built.
	 */
	private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton()
			.getBean("exceptionManager");
	private IMessage coreMessage = MessagesFactory.getSingleton().getMessage();

	/**
	 * Scene displaying the family tree graph
	 */
	private BaseJungScene scene;
	private JComponent sceneView;

	/**
	 * Joins the workspace directory and the default export file name.
	 */
	private String fileSeparator = File.separator;

	private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");

	private Line line;

	/**
	 * Unboxed when the toolbar is built, so it must be non-null.
	 */
	private Boolean lightVersion;

	/**
	 * Creates a new instance of FamilyTreeJPanel
	 */
	public FamilyTreeJPanel(Line line, Boolean lightVersion) {
		this.initComponents();
		// Must be set before initSpecificComponents, which reads it to decide whether to add the
		// export button.
		this.lightVersion = lightVersion;
		this.initSpecificComponents(line);
	}

	/**
	 * Each wheel unit changes zoom by 0.025, floored at 0.1. For example, zoom 1.0 with 3 units
	 * gives 1.075, and zoom 0.12 with -3 units gives 0.045, which is clamped to 0.1. Returning
	 * CONSUMED keeps later actions from seeing the event.
	 */
	private class ScrollWheelZoomAction extends WidgetAction.Adapter {
		@Override
		public State mouseWheelMoved(Widget widget, WidgetMouseWheelEvent event) {

			double zoom = FamilyTreeJPanel.this.scene.getZoomFactor();
			int units = event.getUnitsToScroll();
			double amt = units * 0.025;
			zoom = Math.max(0.1, zoom + amt);
			FamilyTreeJPanel.this.scene.setZoomFactor(zoom);
			FamilyTreeJPanel.this.repaint();

			return State.CONSUMED;
		}
	}

	private void initSpecificComponents(Line line) {
		this.line = line;
		this.setLayout(new BorderLayout());
		// createTree reloads the line with its parents and adds one edge per child-parent pair. An
		// ancestor name reached again gets a counted suffix, so a second "A" becomes vertex "A
		// (1)", which keeps each vertex with a single parent edge as a forest needs.
		Forest<String, Integer> forest = new DelegateForest<String, Integer>();
		TreeLayoutLine treeLayoutLine = new TreeLayoutLine();
		forest = treeLayoutLine.createTree(forest, line);
		// Wraps the same forest instance that the TreeLayout below is built on.
		ObservableGraph graph = new ObservableGraph<String, Integer>(forest);
		Layout layout = new TreeLayout<String, Integer>(forest, 130, 80); // params : horizontal and vertical distance between nodes
		Transformer<Context<Graph<String, Number>, Number>, Shape> xform = new EdgeShape.Line<String, Number>();

		try {
			// Receives the label-to-Line map from createTree, including suffixed labels such as "A
			// (1)".
			this.scene = new SceneImpl(graph, layout, line, treeLayoutLine.getLinesByLabelMap());
			this.scene.setConnectionEdgeShape(xform);
			this.scene.setLayoutAnimationFramesPerSecond(48);


			this.scene.getActions();
			// Inserted at index 1 rather than appended, so it sits ahead of every action after the
			// first.
			this.scene.getActions().addAction(1, new ScrollWheelZoomAction());

			// sceneView is the component later measured for both image exports.
			this.sceneView = scene.createView(); //Panel containing the graph
			JScrollPane scrollPane = new JScrollPane(this.sceneView);
			this.add(scrollPane, BorderLayout.CENTER);

			//Create and Add a toolbar into the south of the panel
			JToolBar toolbar = new JToolBar();
			toolbar.setMargin(new Insets(0, 5, 0, 5));
			toolbar.setLayout(new FlowLayout(FlowLayout.LEADING));
			toolbar.setFloatable(false);
			toolbar.setRollover(true);
			JLabel jLabel1;
			jLabel1 = new javax.swing.JLabel();
			jLabel1.setText("PARENTAL LINES");
			toolbar.add(jLabel1);

			// Width is 20 at minimum and preferred size but may stretch to 32767, pushing the next
			// items right.
			toolbar.add(new Box.Filler(new Dimension(20, 20), new Dimension(20, 20), new Dimension(32767, 20)));

			// Help button
			JLabel legendLabel = new JLabel(new ImageIcon(this.getClass().getResource("/velvitro/core/gui/actions/resources/help_24.png")));
			StringBuilder legendTooltip = new StringBuilder();
			legendTooltip.append("<html>");
			legendTooltip.append("<p>This family tree shows you the parental lines for the plant line '").append(line.getName()).append("'.</p>");
			// Child lines are only counted here. Each panel build makes one service call for this
			// count.
			legendTooltip.append("<p>").append(coreService.getChildLineIdsByLineId(line.getId()).size())
					.append(" progeny lines also derive from this plant line (they are not shown on this graph).</p>");
			legendTooltip.append("<p>");
			legendTooltip.append("</p>");
			legendTooltip.append("<p><b>Double-click on a line name to open the corresponding line.</b></p>");
			legendTooltip.append("<p style='color:red'>Lines covered by an MTA are indicated in red.</p>");
			legendTooltip.append("<p>");
			legendTooltip.append("</p>");
			legendTooltip.append("<p><b>Place the mouse over :</b></p>");
			legendTooltip.append("<ul>");
			legendTooltip.append("<li>the <b>links</b> to show the seed batches used for this step</li>");
			legendTooltip.append("<li>the <b>line names</b> to get info about the MTA</li>");
			legendTooltip.append("</ul>");
			legendTooltip.append("</p>");

			// The URL from getResource is written into the img src, so the tooltip can show a
			// bundled picture.
			legendTooltip.append("<img height='349' width='252' src='");
			legendTooltip.append(this.getClass().getResource("/velvitro/plant/gui/editor/familytree/familytree.jpg"));
			legendTooltip.append("' />");

			legendTooltip.append("</p>");



			legendTooltip.append("</html>");
			legendLabel.setToolTipText(legendTooltip.toString());
			legendLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			toolbar.add(legendLabel);

			toolbar.add(new Box.Filler(new Dimension(20, 20), new Dimension(20, 20), new Dimension(32767, 20)));

			// Spacer
			toolbar.add(new Box.Filler(new Dimension(20, 0), new Dimension(20, 0), new Dimension(32767, 0)));

			if (lightVersion) {
				// Image export button
				JButton exportImageButton = new JButton(new AbstractAction("Export as image") {

					@Override
					public void actionPerformed(ActionEvent e) {
						// The view size is divided by the zoom factor so the image matches the
						// unzoomed scene. A 1000x800 view at zoom 2.0 gives a 500x400 image.
						BufferedImage bi = new BufferedImage(
								(int) (sceneView.getWidth() / scene.getZoomFactor()),
								(int) (sceneView.getHeight() / scene.getZoomFactor()),
								BufferedImage.TYPE_4BYTE_ABGR);
						Graphics2D g = bi.createGraphics();
						scene.paint(g);
						g.dispose();

						JFileChooser chooser = new JFileChooser(); //Choose where to save the image
						chooser.setDialogTitle("Export the family tree as image");
						chooser.setMultiSelectionEnabled(false);
						chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
						chooser.setAcceptAllFileFilterUsed(false);
						// Non-alphanumeric characters are stripped from the default name, so
						// "Col-0 x Ler" becomes "Col0xLer.png".
						chooser.setSelectedFile(new File(coreService.getUserWorkspaceDir().getAbsolutePath()
								+ fileSeparator + line.getName().replaceAll("[^a-zA-Z0-9]", "") + ".png"));
						
						if (chooser.showSaveDialog(sceneView) != JFileChooser.APPROVE_OPTION) {
							return;
						}
						File f = chooser.getSelectedFile();
						// The check ignores case, so "tree.PNG" is kept while "tree" becomes
						// "tree.png".
						if (!f.getName().toLowerCase().endsWith(".png")) {
							f = new File(f.getParentFile(), f.getName() + ".png");
						}
						// The default is NO, and any result other than YES aborts, including
						// closing the dialog.
						if (f.exists()) {
							DialogDescriptor dd = new DialogDescriptor(
									"Image (" + f.getAbsolutePath() + ") already exists. Do you want to overwrite it?",
									"Image Exists", true, DialogDescriptor.YES_NO_OPTION, DialogDescriptor.NO_OPTION, null);
							DialogDisplayer.getDefault().createDialog(dd).setVisible(true);
							if (dd.getValue() != DialogDescriptor.YES_OPTION) {
								return;
							}
							f.delete();
						}
						try {
							ImageIO.write(bi, "png", f);

						} catch (IOException ex) {
							// A write failure is only reported, and the file may already be
							// deleted at this point.
							ErrorManager.getDefault().notify(ex);
						}
					}
				});
				exportImageButton.setIcon(new ImageIcon(this.getClass().getResource("/velvitro/core/gui/actions/resources/export_img_24.png")));
				exportImageButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				toolbar.add(exportImageButton);
			}

			this.add(toolbar, BorderLayout.SOUTH);
			this.scene.setConnectionEdgeShape(xform);
			this.scene.repaint();

		} catch (Throwable ex) {
			// If building fails, anything added before the failure stays on the panel, and scene
			// or sceneView may remain null.
			exceptionManager.displayDialog(ex);
		}
	}

	/**
	 * Renders like the export button but into memory, returning null on IOException. It needs
	 * sceneView, which is set only if building got that far.
	 */
	public byte[] getImageOutputStream() {
		BufferedImage bi = new BufferedImage(
				(int) (this.sceneView.getWidth() / scene.getZoomFactor()),
				(int) (this.sceneView.getHeight() / scene.getZoomFactor()),
				BufferedImage.TYPE_4BYTE_ABGR);
		Graphics2D g = bi.createGraphics();
		scene.paint(g);
		g.dispose();

		try {
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			ImageIO.write(bi, "png", bas);
			
			return bas.toByteArray();

		} catch (IOException ex) {
			ErrorManager.getDefault().notify(ex);
			return null;
		}
	}

	/**
	 * Keeps the content's preferred width but forces the preferred height to 40, with a lowered
	 * bevel border.
	 */
	private static class MinSizePanel extends JPanel {

		MinSizePanel(JComponent inner) {
			setLayout(new BorderLayout());
			add(inner, BorderLayout.CENTER);
			setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		}

		@Override
		public Dimension getPreferredSize() {
			Dimension result = super.getPreferredSize();
			result.height = 40;
			return result;
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		// Sets a preferred size of 542x533, which lasts only until initSpecificComponents replaces
		// this layout.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 542, Short.MAX_VALUE));
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 533, Short.MAX_VALUE));
	}
}
