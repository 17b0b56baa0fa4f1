/*
 * Edits the actions cell of the seed batch table by building an ActionsJPanel for the edited
 * SeedBatch each time editing starts. The panel gets the table, cast to SeedBatchesJTable, and the
 * three view, modify and delete flags fixed at construction. getCellEditorValue returns the same
 * batch that was passed in, so ending the edit hands the unchanged object back to the table.
 * actionPerformed only prints a line to standard output.
 */
package velvitro.plant.gui.editor.tables.seedbatches;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import velvitro.core.entity.biologicalentity.plant.SeedBatch;

public class ActionsEditor extends AbstractCellEditor
    implements TableCellEditor, ActionListener
{
    private ActionsJPanel panel;

    /**
     * Batch of the edit in progress; it is set when editing starts and read back by
     * getCellEditorValue.
     */
    private SeedBatch seedBatch;
    
    /**
     * These three flags are passed unchanged to every panel this editor creates.
     */
    private final boolean enableViewSeedBatch;
    private final boolean enableModifySeedBatch;
    private final boolean enableDeleteSeedBatch;
    
    public ActionsEditor(
        boolean enableViewSeedBatch,
        boolean enableModifySeedBatch,
        boolean enableDeleteSeedBatch)
    {
        super();
        
        this.enableViewSeedBatch = enableViewSeedBatch;
        this.enableModifySeedBatch = enableModifySeedBatch;
        this.enableDeleteSeedBatch = enableDeleteSeedBatch;
    }
    
    @Override
    public Object getCellEditorValue()
    {
        // No value is changed by editing; the object given when editing started is returned as is.
        return seedBatch;
    }

    @Override
    public Component getTableCellEditorComponent(
        JTable jTable,
        Object o,
        boolean isSelected,
        int row,
        int column)
    {
        // The casts require a SeedBatch cell value and a SeedBatchesJTable; any other type throws
        // ClassCastException.
        seedBatch = (SeedBatch)o;
        // A fresh panel is built for every edit, so nothing set on an earlier panel carries over.
        panel = new ActionsJPanel(
            seedBatch,
            (SeedBatchesJTable)jTable,
            enableViewSeedBatch,
            enableModifySeedBatch,
            enableDeleteSeedBatch);
        // The panel turns pink when the row is selected or when its starting background is white;
        // it is set to white only when neither holds.
        if(isSelected || panel.getBackground().equals(Color.WHITE)) {
            // We match the jTable background color
            panel.setBackground(new Color(255, 204, 204));
        } else {
            // We match the jTable background color
            panel.setBackground(Color.WHITE);
        }
        return panel;
    }
    
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        System.out.println("ActionsEditor...");
    }
}
