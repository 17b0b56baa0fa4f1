/*
 * Renders a table cell holding a set of segregation profilings as coloured HTML lines, with a
 * fuller HTML table as its tooltip. The set is copied into a list and sorted with the mutation
 * line and number comparator. That sorted list is the key of two caches, one for cell text and one
 * for tooltip, which are filled together the first time a list is seen. Later calls with an equal
 * sorted list reuse the cached strings until reset empties both maps.
 */
package velvitro.plant.gui.editor.tables.seedbatches;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import velvitro.core.comparator.SegregationProfilingByMutationLineAndMutationNumberComparator;
import velvitro.core.entity.biologicalentity.experiment.SegregationProfiling;
import velvitro.core.entity.line.Transgenesis;

public class SegregationProfilingRenderer extends DefaultTableCellRenderer {

    //caches
    private Map<List<SegregationProfiling>, String> valueTexts = new HashMap<List<SegregationProfiling>, String>();
    /**
     * Gets its entry in the same pass as valueTexts, so both maps hold the same keys.
     */
    private Map<List<SegregationProfiling>, String> valueToolTipTexts = new HashMap<List<SegregationProfiling>, String>();

    public SegregationProfilingRenderer() {

        super();
        // Set once because the same component is reused for every cell.
        setHorizontalAlignment(CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable jTable, Object o, boolean isSelected, boolean hasFocus, int row, int column) {

        // Lets the parent apply its default colours, font and border; the text and background it
        // sets are overwritten below.
        super.getTableCellRendererComponent(jTable, o, isSelected, hasFocus, row, column);

        // The cell value must be a Set of SegregationProfiling. Sorting a copy makes the line
        // order, and so the cache key, independent of the set's iteration order.
        List<SegregationProfiling> segregationProfilings = new ArrayList<SegregationProfiling>((Set<SegregationProfiling>) o);
        Collections.sort(segregationProfilings, new SegregationProfilingByMutationLineAndMutationNumberComparator());

        String valueText = "";
        String valueToolTip = "";
        // On a cache miss both strings are built and stored; otherwise the else branch only reads
        // them back.
        if (segregationProfilings != null && valueTexts.containsKey(segregationProfilings) == false) {

            StringBuilder valueTextSb = new StringBuilder();
            valueTextSb.append("<html>");
            //max 3 segregationprofiling displayed in the cell
            if (segregationProfilings.size() > 3) {

                //first
                //if gene
                String color = "rgb(0,102,204)";
                // With more than three profilings only the first and last sorted entries are
                // shown, with a middle line counting the rest. For example, 5 profilings show
                // profiling 1, then "(3 other profilings...)", then profiling 5.
                SegregationProfiling segregationProfiling = segregationProfilings.get(0);
                // Transgenesis mutations are drawn in green; every other mutation keeps the blue
                // set just above.
                if (segregationProfiling.getMutation() instanceof Transgenesis) {

                    color = "rgb(0,204,102)";
                }
                valueTextSb.append("<p><font color=\"").append(color).append("\">").append(segregationProfiling.getMutation().getDesignation()).append("&nbsp;:&nbsp;");
                // In this branch a null profile still gets a line, with the designation and an
                // empty profile, unlike the three-or-fewer branch, which skips it.
                valueTextSb.append(segregationProfiling.getSegregationProfile() != null ? segregationProfiling.getSegregationProfile() : "");
                valueTextSb.append("</font></p>");
                //others
                valueTextSb.append("<p>(").append(segregationProfilings.size() - 2).append(" other profilings...").append(")</p>");
                //last
                //if gene
                color = "rgb(0,102,204)";
                segregationProfiling = segregationProfilings.get(segregationProfilings.size() - 1);
                if (segregationProfiling.getMutation() instanceof Transgenesis) {

                    color = "rgb(0,204,102)";
                }
                valueTextSb.append("<p><font color=\"").append(color).append("\">").append(segregationProfiling.getMutation().getDesignation()).append("&nbsp;:&nbsp;");
                valueTextSb.append(segregationProfiling.getSegregationProfile() != null ? segregationProfiling.getSegregationProfile() : "");
                valueTextSb.append("</font></p>");
            } //all segregation profilings are displayed in the cell
            else {

                // With three or fewer, each profiling whose profile is non-null gets its own line.
                // If none has a profile, the cell text is just the empty html wrapper.
                for (SegregationProfiling segregationProfiling : segregationProfilings) {

                    if (segregationProfiling.getSegregationProfile() != null) {

                        //if gene
                        String color = "rgb(0,102,204)";
                        if (segregationProfiling.getMutation() instanceof Transgenesis) {

                            color = "rgb(0,204,102)";
                        }
                        valueTextSb.append("<p><font color=\"").append(color).append("\">").append(segregationProfiling.getMutation().getDesignation()).append("&nbsp;:&nbsp;");
                        valueTextSb.append(segregationProfiling.getSegregationProfile());
                        valueTextSb.append("</font></p>");
                    }
                }
            }
            valueTextSb.append("</html>");
            // The string is stored first and read back at 131, so both branches end by reading
            // from the cache.
            valueTexts.put(segregationProfilings, valueTextSb.toString());

            //tooltip
            StringBuilder valueToolTipTextSb = new StringBuilder();
            valueToolTipTextSb.append("<html>");
            valueToolTipTextSb.append("<table border=\"0\" cellspacing=\"0\">");
            // The tooltip lists every profiling with a non-null profile, whatever the count, using
            // lighter shades of the same blue and green.
            for (SegregationProfiling segregationProfiling : segregationProfilings) {

                //display only non null profile
                if (segregationProfiling.getSegregationProfile() != null) {

                    //if gene
                    String color = "rgb(102,204,255)";
                    if (segregationProfiling.getMutation() instanceof Transgenesis) {

                        color = "rgb(153,255,153)";
                    }
                    // Each profiling gives a header row with its designation on the coloured
                    // background, then a row with the profile, the person and the notebook
                    // reference, each left blank when null.
                    valueToolTipTextSb.append("<tr style=\"background-color:").append(color).append(";\"><td><b>").append(segregationProfiling.getMutation().getDesignation()).append("</b></td></tr>");
                    valueToolTipTextSb.append("<tr><td>");
                    valueToolTipTextSb.append("&nbsp;&nbsp;&nbsp;<b>");
                    valueToolTipTextSb.append("Profile").append(" :</b> ");
                    valueToolTipTextSb.append(segregationProfiling.getSegregationProfile() != null ? segregationProfiling.getSegregationProfile() : "");
                    valueToolTipTextSb.append("<br/>");
                    valueToolTipTextSb.append("&nbsp;&nbsp;&nbsp;<b>");
                    valueToolTipTextSb.append("Realized by").append(" :</b> ");
                    valueToolTipTextSb.append(segregationProfiling.getPerson() != null ? segregationProfiling.getPerson() : "");
                    valueToolTipTextSb.append("<br/>");
                    valueToolTipTextSb.append("&nbsp;&nbsp;&nbsp;<b>");
                    valueToolTipTextSb.append("Notebook").append(" :</b> ");
                    valueToolTipTextSb.append(segregationProfiling.getLaboratoryNotebookReference() != null ? segregationProfiling.getLaboratoryNotebookReference() : "");
                    valueToolTipTextSb.append("<br/>");
                    valueToolTipTextSb.append("</td></tr>");
                }
            }
            valueToolTipTextSb.append("</table>");
            valueToolTipTextSb.append("</html>");
            valueToolTipTexts.put(segregationProfilings, valueToolTipTextSb.toString());

            valueText = valueTexts.get(segregationProfilings);
            valueToolTip = valueToolTipTexts.get(segregationProfilings);
        } //with cache
        else {

            valueText = valueTexts.get(segregationProfilings);
            valueToolTip = valueToolTipTexts.get(segregationProfilings);
        }

        setText(valueText);
        setToolTipText(valueToolTip);

        // Background is set on every call because the shared component would otherwise keep the
        // previous cell's colour.
        if (isSelected) {

            setBackground(new Color(255, 204, 204));
        } else {

            setBackground(Color.WHITE);
        }

        return this;
    }

    /**
     * Clears both caches so the next render rebuilds each list's strings. Until then, cached text
     * stays as it is even if a profiling's designation or profile changes, as long as the sorted
     * list still equals its key.
     */
    public void reset() {

        valueTexts.clear();
        valueToolTipTexts.clear();
    }
}
