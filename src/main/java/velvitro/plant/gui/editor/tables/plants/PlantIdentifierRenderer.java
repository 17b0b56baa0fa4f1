/*
 * Shows a plant's identifier centered in a cell and reuses the same string as its tooltip, caching
 * the identifier per plant until reset.
 */
package velvitro.plant.gui.editor.tables.plants;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import velvitro.core.entity.biologicalentity.plant.Plant;

public class PlantIdentifierRenderer extends DefaultTableCellRenderer {

	/**
	 * Package-visible cache; the identifier is captured once per plant, so a later change appears
	 * only after reset.
	 */
	Map<Plant, String> valueTexts = new HashMap<Plant, String>();
	
	public PlantIdentifierRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }
	
	@Override
    public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(jTable, value, isSelected, hasFocus, row, column);
        
        Plant plant = (Plant)value;
        
        if (!valueTexts.containsKey(plant))
        	valueTexts.put(plant, ((Plant)value).getIdentifier());
        
        setText(valueTexts.get(plant));
        setToolTipText(valueTexts.get(plant));
		
        // No background is set here, so the superclass's selection colors remain.
        return this;
    }
	
	public void reset() {
		valueTexts.clear();
	}
}
