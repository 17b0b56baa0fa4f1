/*
 * Renders a seed batch as its identifier, centered, and uses the same text as its tooltip.
 * Identifiers are cached per batch on first paint until reset clears the cache, so the owning
 * table calls reset after reloading rows.
 */
package velvitro.plant.gui.editor.tables.seedbatches;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import velvitro.core.entity.biologicalentity.plant.SeedBatch;

/**
 * SeedBatch identifier table cell renderer.
 */
public class SeedBatchIdentifierRenderer extends DefaultTableCellRenderer {
    
    /**
     * Cache of identifiers, keyed by the batch's equals and hashCode. A null identifier is cached
     * as well, since containsKey still finds the key.
     */
    Map<SeedBatch, String> valueTexts = new HashMap<>();

    /**
     * Constructor.
     */
    public SeedBatchIdentifierRenderer() {
        this.setHorizontalAlignment(CENTER);
    }

    
    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object o, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(jtable, o, isSelected, hasFocus, row, column);

        SeedBatch seedBatch = (SeedBatch) o;
        
        if (!valueTexts.containsKey(seedBatch)) {
            valueTexts.put(seedBatch, seedBatch.getIdentifier());
        }
        
        setText(valueTexts.get(seedBatch));
        // Repeating the identifier as a tooltip lets a truncated identifier be read in full.
        setToolTipText(valueTexts.get(seedBatch));

        return this;
    }
    
    /**
     * Reset value texts map.
     */
    public void reset(){
        valueTexts.clear();
    }
    
}
