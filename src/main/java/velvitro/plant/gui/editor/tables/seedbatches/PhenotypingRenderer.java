/*
 * Renders a phenotyping record as a centered HTML cell showing its phenotype, with a tooltip that
 * also lists its files, the person and the notebook reference. Both HTML strings are built on the
 * first render of each record and cached in two maps keyed by the record, so later paints only
 * look them up. The owning table calls reset to drop the caches after reloading its rows, so the
 * next paint rebuilds them from fresh objects.
 */
package velvitro.plant.gui.editor.tables.seedbatches;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.experiment.Phenotyping;

/**
 * Phenotyping table cell renderer.
 */
public class PhenotypingRenderer extends DefaultTableCellRenderer {

    /**
     * Cell text per record, built once. Lookup uses the record's equals and hashCode, so an equal
     * but newer object reuses the old text until reset.
     */
    private Map<Phenotyping, String> valueTexts = new HashMap<>();
    private Map<Phenotyping, String> valueToolTipTexts = new HashMap<>();
    private Color backgroundWhenCellSelected;

    /**
     * The given color is used only for selected cells; unselected cells are painted white.
     */
    public PhenotypingRenderer(Color backgroudWhenCellSelected) {
        this.backgroundWhenCellSelected = backgroudWhenCellSelected;
        this.setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object o, boolean isSelected, boolean hasFocus, int row, int column) {
        // The super call applies the table's font and default colors before this method replaces
        // the text, tooltip and background.
        super.getTableCellRendererComponent(jtable, o, isSelected, hasFocus, row, column);

        Phenotyping phenotyping = (Phenotyping) o;

        // Both maps are always filled together, so checking one of them is enough to know the
        // tooltip is cached as well.
        if (!valueTexts.containsKey(phenotyping)) {
            StringBuilder valueTextSb = new StringBuilder();
            valueTextSb.append("<html>");
            valueTextSb.append("<p>").append(phenotyping.getPhenotype() != null ? phenotyping.getPhenotype() : "").append("</p>");
            valueTextSb.append("</html>");
            valueTexts.put(phenotyping, valueTextSb.toString());

            StringBuilder valueToolTipTextSb = new StringBuilder();
            valueToolTipTextSb.append("<html>");
            valueToolTipTextSb.append("<p><b>Phenotype : </b>").append(phenotyping.getPhenotype() != null ? phenotyping.getPhenotype() : "");
            valueToolTipTextSb.append("<br/><b>Files : </b>");
            // A bullet list is added only when there is at least one file. A null or empty file
            // list leaves the "Files :" label with nothing after it.
            if (phenotyping.getPhenotypeFiles() != null && !phenotyping.getPhenotypeFiles().isEmpty()) {
                valueToolTipTextSb.append("<ul>");
                for (PhenotypeFile phenotypeFile : phenotyping.getPhenotypeFiles()) {
                    valueToolTipTextSb.append("<li>");
                    valueToolTipTextSb.append(phenotypeFile.getFileName());
                    valueToolTipTextSb.append("</li>");
                }
                valueToolTipTextSb.append("</ul>");
            }
            valueToolTipTextSb.append("<br/><b>Realized by : </b>").append(phenotyping.getPerson() != null ? phenotyping.getPerson().toString() : "");
            valueToolTipTextSb.append("<br/><b>Notebook : </b>").append(phenotyping.getLaboratoryNotebookReference() != null ? phenotyping.getLaboratoryNotebookReference() : "");
            valueToolTipTextSb.append("</p>");
            valueToolTipTextSb.append("</html>");
            valueToolTipTexts.put(phenotyping, valueToolTipTextSb.toString());
        }

        setText(valueTexts.get(phenotyping));
        setToolTipText(valueToolTipTexts.get(phenotyping));

        // The background is set on every call, because this one label is reused for all cells and
        // would otherwise keep the previous cell's color.
        if (isSelected) {
            setBackground(backgroundWhenCellSelected);
        } else {
            setBackground(Color.WHITE);
        }

        return this;
    }

    /**
     * Reset cached texts and tooltips.
     */
    public void reset() {
        // Both caches are cleared together, which keeps the invariant that a record is either in
        // both maps or in neither.
        valueTexts.clear();
        valueToolTipTexts.clear();
    }

}
