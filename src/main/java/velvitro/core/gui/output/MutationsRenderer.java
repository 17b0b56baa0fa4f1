/*
 * Renders a table cell holding a set of mutations as the mutation count, with an HTML tooltip
 * listing each mutation's name, gene name and description. Both texts are cached in two maps keyed
 * by a list copy of the set, so the HTML is built once per distinct list and reused on later
 * repaints. A null cell shows a placeholder, and the background follows row selection.
 */
package velvitro.core.gui.output;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import velvitro.core.entity.line.GeneSecondaryName;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.Transgenesis;

public class MutationsRenderer extends DefaultTableCellRenderer {
    
    /**
     * Keys use List equality (same elements in the same order). Both maps are filled together, so
     * a key present in one is present in the other.
     */
    private Map<List<Mutation>,String> valueTexts = new HashMap();
    private Map<List<Mutation>,String> valueToolTipTexts = new HashMap();

    @Override
    public Component getTableCellRendererComponent(JTable jTable, Object o, boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(jTable, o, isSelected, hasFocus, row, column);
        if (o != null) {
            // The cast requires the cell value to be a Set of Mutation; the set is copied into a
            // list to serve as the cache key.
            List<Mutation> mutations = new ArrayList((Set<Mutation>) o);
            if (!valueTexts.containsKey(mutations)) {
                StringBuilder valueTextSb = new StringBuilder();
                valueTextSb.append("<html>");
                // The cell shows only the count; a set of 3 mutations displays "3".
                valueTextSb.append("<p>").append(mutations.size()).append("</p>");
                valueTextSb.append("</html>");
                valueTexts.put(mutations, valueTextSb.toString());
                StringBuilder valueToolTipTextSb = new StringBuilder();
                valueToolTipTextSb.append("<html><table border=\"0\" cellspacing=\"0\">");
                String color;
                for (Mutation mutation : mutations) {
                    // Transgenesis entries get a green background; every other mutation gets blue.
                    color = "rgb(102,204,255)";
                    if(mutation instanceof Transgenesis){
                        color = "rgb(153,255,153)";
                    }                                  
                    valueToolTipTextSb.append("<tr><td style=\"background-color:").append(color).append(";\"><b>").append(mutation.toString()).append("</b>");
                    valueToolTipTextSb.append("<br/>&nbsp;&nbsp;&nbsp;<b>Gene name :</b> ");
                    // Null gene name or description prints as empty text rather than "null".
                    valueToolTipTextSb.append(mutation.getGeneName() != null ? mutation.getGeneName() : "");
                    valueToolTipTextSb.append("<br/>&nbsp;&nbsp;&nbsp;<b>Description :</b> ");
                    valueToolTipTextSb.append(mutation.getDescription() != null ? mutation.getDescription() : "");
                    valueToolTipTextSb.append("</td></tr>");
                }
                valueToolTipTextSb.append("</table></html>");
                valueToolTipTexts.put(mutations, valueToolTipTextSb.toString());
            }
            setText(valueTexts.get(mutations));
            setToolTipText(valueToolTipTexts.get(mutations));

        } else {
            setText("Not displayed");
        }

        // The background is set on every call because this one component is reused to paint every
        // cell.
        if (isSelected) {
            setBackground(SystemColor.textHighlight);
        } else {
            setBackground(Color.WHITE);
        }

        return this;
    }
    
    private String formatSecondaryGeneNames(Set<GeneSecondaryName> geneSecondaryNames) {

        StringBuilder formatedNamesList = new StringBuilder();
        for (GeneSecondaryName geneSecondaryName : geneSecondaryNames) {
            formatedNamesList.append(geneSecondaryName.getName());
            if (geneSecondaryNames.iterator().hasNext()) {
                formatedNamesList.append(", ");
            }
        }

        return formatedNamesList.toString();
    }   
}
