/*
 * Renders the actions cell of the seed batch table by returning one ActionsJPanel per SeedBatch,
 * created the first time that batch is rendered. Each panel is built with the table, cast to
 * SeedBatchesJTable, and the three enable flags. Panels and their HTML tool tips are kept in two
 * maps keyed by the batch, so equality of SeedBatch decides reuse. The maps have no clearing
 * method, so entries remain for as long as the renderer exists. Because a cached panel is shared
 * across calls, its tool tip and background are set again on each render.
 */
package velvitro.plant.gui.editor.tables.seedbatches;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import velvitro.core.entity.biologicalentity.plant.SeedBatch;

public class ActionsRenderer implements TableCellRenderer, Serializable
{    
    /**
     * Panel cache; an entry is added on a batch's first render and is never removed.
     */
    private Map<SeedBatch, ActionsJPanel> panels = new HashMap<>();
    
    /**
     * Tool tip cache, filled at the same time as the panel cache and holding the same keys.
     */
    private Map<SeedBatch, String> valueToolTips = new HashMap<>(); 
    
    private final boolean enableViewSeedBatch;
    private final boolean enableModifySeedBatch;
    private final boolean enableDeleteSeedBatch;
    
    public ActionsRenderer(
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
    public Component getTableCellRendererComponent(
        JTable jTable,
        Object o,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {
        SeedBatch seedBatch = (SeedBatch)o;
        ActionsJPanel panel = null;
        StringBuilder valueToolTip = new StringBuilder();
        // On a miss, both the panel and the tool tip are created and stored. For identifier SB1,
        // the tool tip is "<html><p>Actions available for seed batch SB1</p></html>".
        if (!panels.containsKey(seedBatch))
        {
            panel = new ActionsJPanel(
                seedBatch,
                (SeedBatchesJTable)jTable,
                enableViewSeedBatch,
                enableModifySeedBatch,
                enableDeleteSeedBatch);
            
            panels.put(
                seedBatch,
                panel);
            
            valueToolTip.append("<html><p>")
                .append("Actions available for seed batch ")
                .append(seedBatch.getIdentifier())
                .append("</p></html>");
            valueToolTips.put(
                seedBatch,
                valueToolTip.toString());
        } else {
            panel = panels.get(seedBatch);
            // On a hit, the cached tool tip is copied into the builder so both branches finish
            // through the same setToolTipText call.
            valueToolTip.append(valueToolTips.get(seedBatch));
        }
        panel.setToolTipText(valueToolTip.toString());

        // Selected rows get pink (255, 204, 204) and others get white. The colour must be set each
        // time because a cached panel keeps the colour from its previous render.
        if(isSelected) {
            panel.setBackground(new Color(255, 204, 204));
        } else {
            panel.setBackground(Color.WHITE);
        }

        return panel;
    }
}
