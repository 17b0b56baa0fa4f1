/*
 * Shows a plant line's name as both the cell text and the tooltip.
 */
package velvitro.plant.gui.output;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import velvitro.core.entity.biologicalentity.plant.PlantLine;

public class PlantLineNameRenderer extends DefaultTableCellRenderer {

    Map<PlantLine, String> valueTexts = new HashMap<PlantLine, String>();

    @Override
    public Component getTableCellRendererComponent(JTable jTable, Object o, boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(jTable, o, isSelected, hasFocus, row, column);
        PlantLine plantLine = (PlantLine) o;
        // The map entry is overwritten on every call, so the text always follows the current
        // getName value. The cell value must be a PlantLine; reset only empties the map.
        valueTexts.put(plantLine, plantLine.getName());
        setText(valueTexts.get(plantLine));
        setToolTipText(valueTexts.get(plantLine));
        return this;
    }

    public void reset() {

        valueTexts.clear();
    }
}
