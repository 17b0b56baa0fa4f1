/*
 * On each render the plant is looked up in two maps. A miss builds the actions panel with the four
 * button flags and an HTML tooltip naming the plant's identifier, while a hit reuses both. Either
 * way, the row's selection decides the background.
 */
package velvitro.plant.gui.editor.tables.plants;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import velvitro.core.entity.biologicalentity.plant.Plant;

/**
 * Renders the actions panel of a plant row, keeping one panel and tooltip per plant.
 */
public class ActionsRenderer implements TableCellRenderer, Serializable{
    
    /**
     * Keyed by Plant, so lookups follow Plant's equals and hashCode; entries are only ever added
     * here, never removed.
     */
    private Map<Plant, ActionsJPanel> panels = new HashMap();
    private Map<Plant, String> valueToolTips = new HashMap();
    private final boolean enableAddSeedBatch;
    private final boolean enableModifyPlant;
    private final boolean enableViewPlant;
    private final boolean enableDeletePlant;

    public ActionsRenderer(boolean enableAddSeedBatch, boolean enableModifyPlant, boolean enableViewPlant, boolean enableDeletePlant) {

        this.enableAddSeedBatch = enableAddSeedBatch;
        this.enableModifyPlant = enableModifyPlant;
        this.enableViewPlant = enableViewPlant;
        this.enableDeletePlant = enableDeletePlant;
    }

    @Override
    public Component getTableCellRendererComponent(JTable jTable, Object o, boolean isSelected, boolean hasFocus, int row, int column) {
        Plant plant = ((Plant) o);
        ActionsJPanel panel = null;
        
        final StringBuilder valueToolTip = new StringBuilder();
        
        // A plant seen for the first time gets its panel and tooltip text fixed at that moment, so
        // a later change to its identifier does not show in the cached tooltip.
        if (!panels.containsKey(plant)) {
            panel = new ActionsJPanel(plant, (PlantsJTable) jTable, enableAddSeedBatch, enableModifyPlant, enableViewPlant, enableDeletePlant);
            panels.put(plant, panel);
            
            valueToolTip.append("<html><p>Actions available for plant ").append(plant.getIdentifier()).append("</p></html>");
            valueToolTips.put(plant, valueToolTip.toString());
            
        } else {
            panel = panels.get(plant);
            valueToolTip.append(valueToolTips.get(plant));
        }
        
        panel.setToolTipText(valueToolTip.toString());
        
        // The cached panel is recoloured on every call because the same instance serves every
        // render of that plant's cell.
        if (isSelected) {
            panel.setBackground(new Color(204, 255, 255));
            
        } else {
            panel.setBackground(Color.WHITE);
        }
        
        return panel;
    }
}
