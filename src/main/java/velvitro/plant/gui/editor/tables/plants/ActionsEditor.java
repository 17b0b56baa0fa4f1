/*
 * Edits the actions column of the plants table by building a fresh actions panel for the plant in
 * the edited cell, with buttons enabled by the four flags given at construction. The plant itself
 * is returned as the editor value, so editing never changes the cell's data.
 */
package velvitro.plant.gui.editor.tables.plants;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import velvitro.core.entity.biologicalentity.plant.Plant;

public class ActionsEditor extends AbstractCellEditor  implements TableCellEditor, ActionListener {

    private ActionsJPanel panel;
    private Plant plant;
    private final boolean enableAddSeedBatch;
    private final boolean enableModifyPlant;
    private final boolean enableViewPlant;
    private final boolean enableDeletePlant;
    
    public ActionsEditor(boolean enableAddSeedBatch, boolean enableModifyPlant, boolean enableViewPlant, boolean enableDeletePlant) {
        this.enableAddSeedBatch = enableAddSeedBatch;
        this.enableModifyPlant = enableModifyPlant;
        this.enableViewPlant = enableViewPlant;
        this.enableDeletePlant = enableDeletePlant;
    }
    
    
    
    @Override
    public Object getCellEditorValue() {
        
        return plant;
    }

    @Override
    public Component getTableCellEditorComponent(JTable jTable, Object o, boolean isSelected, int row, int column) {

        // Assumes the cell value is a Plant and the table a PlantsJTable; either cast fails
        // otherwise.
        this.plant = (Plant) o;
        this.panel = new ActionsJPanel(plant, (PlantsJTable) jTable, enableAddSeedBatch, enableModifyPlant, enableViewPlant, enableDeletePlant);
        
        // A selected cell, or a new panel whose starting background is white, gets light cyan;
        // only an unselected cell whose panel starts in another colour is set to white.
        if(isSelected || panel.getBackground().equals(Color.WHITE)){
            panel.setBackground(new Color(204, 255, 255));
            
        } else {
            
            panel.setBackground(Color.WHITE);
        }

        return panel;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        System.out.println("ActionsEditor...");
    }
}
