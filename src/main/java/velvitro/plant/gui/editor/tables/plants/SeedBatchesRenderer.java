/*
 * Renders a table cell holding a set of SeedBatch as a centered, comma-separated list of their
 * identifiers, with the same list in HTML as the tool tip. getTableCellRendererComponent copies
 * the set into a list and uses it as the key of two caches, building the text and tool tip only
 * the first time that list is seen. Lists are equal only when they hold equal batches in the same
 * order, so the set's iteration order decides which entry is hit. reset empties both caches so the
 * strings are rebuilt on the next render.
 */
package velvitro.plant.gui.editor.tables.plants;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import velvitro.core.entity.biologicalentity.plant.SeedBatch;

/**
 * Displays the identifiers of a set of {@link SeedBatch}.
 * @see SeedBatch
 * 
 */
public class SeedBatchesRenderer extends DefaultTableCellRenderer
{
    /**
     * Returned text for each value.
     */
    private Map<List<SeedBatch>, String> valueTexts = new HashMap<>();
    
    /**
     * Returned tool tip texts for each value.
     */
    private Map<List<SeedBatch>, String> valueToolTipTexts = new HashMap<>();
    
    /**
     * Default constructor.
     */
    public SeedBatchesRenderer()
    {
        super();
        
        setHorizontalAlignment(SwingConstants.CENTER);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public Component getTableCellRendererComponent(
        JTable jTable,
        Object o,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {
        // The superclass call applies the table's font, border and default colours; the text and
        // background it sets are then replaced below.
        super.getTableCellRendererComponent(
            jTable,
            o,
            isSelected,
            hasFocus,
            row,
            column);

        // The cell value must be a Set of SeedBatch; copying it into an ArrayList gives a key
        // whose equality depends on element order.
        List<SeedBatch> seedBatches = new ArrayList<>(
            (Set<SeedBatch>)o);

        if(!valueTexts.containsKey(seedBatches)) {
            StringBuilder valueTextSb = new StringBuilder();

            int i=1;
            for(SeedBatch seedBatch : seedBatches) {
                valueTextSb.append(seedBatch.getIdentifier());
                // i counts from 1, so the separator is skipped only after the last element:
                // batches A, B and C give "A, B, C", and an empty set gives "".
                if(i++ != seedBatches.size()) {
                    // Not the last one
                    valueTextSb.append(", ");
                }    
            }
            
            valueTexts.put(seedBatches, valueTextSb.toString());
            
            StringBuilder valueToolTipSb = new StringBuilder();
            // The tool tip reuses the joined text inside a paragraph, for example "<html><p>A, B,
            // C</p></html>".
            valueToolTipSb.append("<p>")
                .append(valueTextSb.toString())
                .append("</p>");
            valueToolTipTexts.put(
                seedBatches,
                "<html>" + valueToolTipSb + "</html>");
        }

        this.setText(valueTexts.get(seedBatches));
        this.setToolTipText(valueToolTipTexts.get(seedBatches));
        
        // The background is set on every call, because the same label renders every cell and keeps
        // its last colour.
        if(isSelected) {
            this.setBackground(new Color(204, 255, 255));
        } else {
            this.setBackground(Color.WHITE);
        }
        return this;
    }
    
    /**
     * Remove all Map objects.
     */
    public void reset()
    {
        // After this call, each value's text and tool tip are rebuilt the next time it is
        // rendered.
        valueTexts.clear();
        valueToolTipTexts.clear();        
    }
}
