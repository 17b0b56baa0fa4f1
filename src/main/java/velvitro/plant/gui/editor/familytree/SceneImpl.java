/*
 * Draws a family tree of lines from a graph whose vertices are line labels and whose edges are
 * Integer ids, using linesByLabel to find the Line behind each label. The base scene calls
 * createNodeWidget and then notifyNodeAdded for each vertex, and createEdgeWidget for each edge.
 * Together they build the label styling and the HTML tooltips from the line's MTA fields, its
 * crossing or its mutagenesis. The openLineProvider edit action, shared by every node, maps a
 * clicked widget back to its label and then to its Line.
 */
package velvitro.plant.gui.editor.familytree;

import com.timboudreau.vl.jung.extensions.BaseJungScene;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.ObservableGraph;

import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.EditProvider;
import org.netbeans.api.visual.anchor.AnchorShape;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.api.visual.widget.general.IconNodeWidget;
import org.openide.windows.WindowManager;

import velvitro.core.entity.biologicalentity.BiologicalEntity;
import velvitro.core.entity.line.Crossing;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.MTAFile;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.output.SearchPlantLinesTopComponent;

/**
 * Scene of the family tree: one labelled node per line label of the graph (red when the line is
 * covered by an MTA, bold for the line whose tree is shown) and one link per edge, going from a
 * line to one of its parent lines. Node tooltips give the MTA information, link tooltips the seed
 * batches used; double-clicking a node opens its line.
 */
public class SceneImpl extends BaseJungScene<String, Integer> {

    /**
     * Fetched from the BeanFactory singleton when the scene is constructed, and used to report
     * failures while a line is being opened.
     */
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    private final Line rootLine;
    /**
     * Keyed by vertex label; a lookup may return null. Every method below treats a missing line as
     * "show the label only".
     */
    private final Map<String, Line> linesByLabel;

    /**
     * Opens the line of a double-clicked node in the plant line editor.
     */
    private final EditProvider openLineProvider = new EditProvider() {

        @Override
        public void edit(Widget widget) {
            // findObject gives back the vertex label the widget was built for, so the map lookup
            // finds the same Line as createNodeWidget did.
            Line line = linesByLabel.get((String) findObject(widget));
            if (line == null) {
                return;
            }
            // Any exception or error thrown while finding the window, casting it or opening the
            // line is shown in a dialog and goes no further into the scene's event handling.
            try {
                SearchPlantLinesTopComponent searchPlantLinesTopComponent = (SearchPlantLinesTopComponent) WindowManager.getDefault().findTopComponent("SearchPlantLinesTopComponent");
                searchPlantLinesTopComponent.openLine(line);
            } catch (Throwable ex) {
                exceptionManager.displayDialog(ex);
            }
        }
    };

    public SceneImpl(ObservableGraph<String, Integer> graph, Layout<String, Integer> layout, Line rootLine, Map<String, Line> linesByLabel) {
        super(graph, layout);
        this.rootLine = rootLine;
        this.linesByLabel = linesByLabel;
        // margin right of and below the tree (the layout leaves one above and left of it), so that
        // the exported image does not cut the last nodes
        mainLayer.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 20));
    }

    @Override
    protected Widget createNodeWidget(String label) {
        // Every node widget is a LineWidget, and notifyNodeAdded depends on this when it casts.
        LineWidget widget = new LineWidget(this, IconNodeWidget.TextOrientation.BOTTOM_CENTER);
        widget.setLabel(label);
        Line line = linesByLabel.get(label);
        // Lines match by id, not by reference, so a root with id 12 makes the node of a line with
        // id 12 bold. A null id on either side never gives a bold label.
        if (line != null && rootLine != null && line.getId() != null && line.getId().equals(rootLine.getId())) {
            widget.getLabelWidget().setFont(getDefaultFont().deriveFont(Font.BOLD));
        }
        widget.setToolTipText(getMtaToolTipText(label, line));
        // The same provider instance is added to every node; it tells the nodes apart through
        // findObject.
        widget.getActions().addAction(ActionFactory.createEditAction(openLineProvider));
        return widget;
    }

    /**
     * Frames the label and colours it (red for a line covered by an MTA). Done once the node is
     * added, because giving the node its state resets the label's border and colour.
     */
    @Override
    protected void notifyNodeAdded(String label, Widget widget) {
        // This cast holds for widgets built by createNodeWidget, which always returns a
        // LineWidget.
        LineWidget lineWidget = (LineWidget) widget;
        Line line = linesByLabel.get(label);
        lineWidget.getLabelWidget().setBorder(BorderFactory.createRoundedBorder(6, 6, 6, 3, Color.WHITE, Color.GRAY));
        // Only an MTA flag of Boolean.TRUE gives red; false, null or an unknown line gives black.
        lineWidget.getLabelWidget().setForeground(line != null && Boolean.TRUE.equals(line.getMta()) ? Color.RED : Color.BLACK);
    }

    @Override
    protected ConnectionWidget createEdgeWidget(Integer edge) {
        ConnectionWidget widget = new ConnectionWidget(this);
        // The edge goes from a line to its parent: the arrow points from the parent to the line
        // derived from it.
        widget.setSourceAnchorShape(AnchorShape.TRIANGLE_FILLED);
        // The edge source is taken as the derived line and its destination as the parent, so the
        // tooltip reads parent → line.
        widget.setToolTipText(getSeedBatchesToolTipText(linesByLabel.get(graph.getSource(edge)),
                linesByLabel.get(graph.getDest(edge))));
        return widget;
    }

    /**
     * MTA information of a line: MTA yes/no, details and file names.
     */
    private String getMtaToolTipText(String label, Line line) {
        // The label is escaped because it goes into HTML. For a line with MTA true, no details and
        // one file a.pdf, the result is <html><b>L1</b><br>MTA : Yes<br>MTA files
        // :<br>&nbsp;&nbsp;a.pdf</html>.
        StringBuilder text = new StringBuilder("<html><b>").append(escape(label)).append("</b>");
        if (line != null) {
            // A null MTA flag shows "-", so "not recorded" is kept apart from "No".
            String mta = line.getMta() == null ? "-" : (line.getMta() ? "Yes" : "No");
            text.append("<br>MTA : ").append(mta);
            if (line.getMtaDetails() != null && !line.getMtaDetails().isEmpty()) {
                text.append("<br>MTA details : ").append(escape(line.getMtaDetails()));
            }
            if (line.getMtaFiles() != null && !line.getMtaFiles().isEmpty()) {
                text.append("<br>MTA files :");
                for (MTAFile mtaFile : line.getMtaFiles()) {
                    text.append("<br>&nbsp;&nbsp;").append(escape(mtaFile.getFileName()));
                }
            }
        }
        return text.append("</html>").toString();
    }

    /**
     * Seed batches of the parent line used to derive the line: the female and/or male seed batch
     * of a crossing, or the seed batch of a mutagenesis.
     */
    private String getSeedBatchesToolTipText(Line line, Line parentLine) {
        List<String> seedBatches = new ArrayList<String>();
        if (line != null && parentLine != null) {
            Crossing crossing = line.getCrossing();
            // A crossing takes precedence over a mutagenesis. A parent that is both the female and
            // the male line gets both entries, and a parent that matches neither gets none.
            if (crossing != null) {
                if (crossing.getFemaleLine() != null && parentLine.getId().equals(crossing.getFemaleLine().getId())) {
                    seedBatches.add("Female seed batch : " + describe(crossing.getFemaleBiologicalEntity()));
                }
                if (crossing.getMaleLine() != null && parentLine.getId().equals(crossing.getMaleLine().getId())) {
                    seedBatches.add("Male seed batch : " + describe(crossing.getMaleBiologicalEntity()));
                }
            } else if (line.getMutagenesis() != null) {
                seedBatches.add("Mutagenized seed batch : " + describe(line.getMutagenesis().getBiologicalEntity()));
            }
        }
        // When either line is unknown the tooltip is just <html></html>, with no heading and no
        // seed batches.
        StringBuilder text = new StringBuilder("<html>");
        if (line != null && parentLine != null) {
            text.append("<b>").append(escape(parentLine.getName())).append("</b> &rarr; <b>")
                    .append(escape(line.getName())).append("</b>");
        }
        for (String seedBatch : seedBatches) {
            // These entries need no escaping here, because describe has already escaped the
            // identifier inside them.
            text.append("<br>").append(seedBatch);
        }
        return text.append("</html>").toString();
    }

    /**
     * Gives "not given" for a missing entity; otherwise the escaped identifier followed by its id.
     */
    private String describe(BiologicalEntity biologicalEntity) {
        if (biologicalEntity == null) {
            return "not given";
        }
        return escape(biologicalEntity.getIdentifier()) + " (ID = " + biologicalEntity.getId() + ")";
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        // The & is replaced first so the entities added after it are not escaped twice; "a<b&c"
        // becomes "a&lt;b&amp;c". Null gives an empty string.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
