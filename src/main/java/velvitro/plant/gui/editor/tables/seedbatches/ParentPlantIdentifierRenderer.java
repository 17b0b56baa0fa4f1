/*
 * Shows the identifier of a seed batch's parent Plant in a centered cell, with the same identifier
 * as the tool tip. The first render of each Plant builds an HTML paragraph around its identifier
 * and stores it in two maps keyed by that Plant. Later renders reuse the stored strings until
 * reset clears the maps. A null plant is handled in its own branch and shows empty text and an
 * empty tool tip.
 */
package velvitro.plant.gui.editor.tables.seedbatches;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import velvitro.core.entity.biologicalentity.plant.Plant;

/**
 * Displays the identifier of the parent {@link Plant}.
 *
 */
public class ParentPlantIdentifierRenderer extends DefaultTableCellRenderer
{
    /**
     * Returned text for each value.
     */
    Map<Plant, String> valueTexts = new HashMap<>();
            
    /**
     * Returned tool tip texts for each value.
     */
    Map<Plant, String> valueToolTipTexts = new HashMap<>();

    /**
     * Default constructor.
     */
    public ParentPlantIdentifierRenderer()
    {
        super();
        
        setHorizontalAlignment(SwingConstants.CENTER);
    }
    
    @Override
    public Component getTableCellRendererComponent(
        JTable jTable,
        Object o,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {
        // The superclass call applies the table's default font, border and colours before the text
        // and background are set below.
        super.getTableCellRendererComponent(
            jTable,
            o,
            isSelected,
            hasFocus,
            row,
            column);

        Plant plant = (Plant)o;

        String valueText = ""; 
        String valueToolTip = "";
        // New strings are built only for a non-null plant not yet cached; null is handled next,
        // and cache hits last.
        if(plant != null && !valueTexts.containsKey(plant)) {
            StringBuilder valueTextSb = new StringBuilder();

            valueTextSb.append("<p>");
            
            valueTextSb.append(plant.getIdentifier());
            
            valueTextSb.append("</p>");
            // For identifier P1, the cell text becomes "<html><p>P1</p></html>".
            valueText = "<html>" + valueTextSb + "</html>";
            valueTexts.put(
                plant,
                valueText);
            
            StringBuilder valueToolTipSb = new StringBuilder();
            // The tool tip wraps the same paragraph, so it matches the cell text exactly.
            valueToolTipSb.append(valueTextSb.toString());
            valueToolTipTexts.put(
                plant,
                "<html>" + valueToolTipSb + "</html>");
            
            valueText = valueTexts.get(plant);
            valueToolTip = valueToolTipTexts.get(plant);
        } else if(plant == null){
            valueText = "";
            valueToolTip = "";
        } else {
            valueText = valueTexts.get(plant);
            valueToolTip = valueToolTipTexts.get(plant);
        }
        
        this.setText(valueText);
        this.setToolTipText(valueToolTip);
        
        // Selected rows get pink (255, 204, 204) and others get white. Both cases are set because
        // the label is reused for every cell.
        if(isSelected) {
            this.setBackground(new Color(255, 204, 204));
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
        // After this, each plant's strings are rebuilt on its next render from its current
        // identifier.
        valueTexts.clear();
        valueToolTipTexts.clear();        
    }
}
