/*
 * Shows the date of a seed batch's harvest in a centered cell. The tool tip lists the date, who
 * harvested and the laboratory notebook reference. The first render of each Harvest builds both
 * HTML strings and caches them in two maps keyed by that Harvest. Later renders of an equal
 * Harvest reuse the cached strings until reset clears the maps. A null value is never cached, so
 * its lookup yields null, leaving the cell without text and without a tool tip.
 */
package velvitro.plant.gui.editor.tables.seedbatches;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import velvitro.core.entity.biologicalentity.experiment.Harvest;

/**
 * Displays the date of a {@link Harvest}, with details in the tool tip.
 * @see Harvest
 * 
 */
public class HarvestRenderer extends DefaultTableCellRenderer
{
    /**
     * Returned text for each value.
     */
    private Map<Harvest, String> valueTexts = new HashMap<>();
    
    /**
     * Returned tool tip texts for each value.
     */
    private Map<Harvest, String> valueToolTipTexts = new HashMap<>();
    
    /**
     * The date pattern is year-month-day, and the same formatter serves both the cell text and the
     * tool tip.
     */
    private DateFormat dateFormat = new SimpleDateFormat(
        "yyyy-MM-dd");
    
    /**
     * Default constructor.
     */
    public HarvestRenderer()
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
        super.getTableCellRendererComponent(
            jTable,
            o,
            isSelected,
            hasFocus,
            row,
            column);

        Harvest harvest = (Harvest)o;

        String valueText = ""; 
        String valueToolTip = "";
        
        // Cache hits and a null harvest both skip building and fall through to the lookups in the
        // else branch.
        if(harvest != null && !valueTexts.containsKey(harvest)) {
            StringBuilder valueTextSb = new StringBuilder();
            
            // The cell holds only the date inside HTML tags; a harvest with no date renders as
            // "<html></html>", a blank cell.
            valueTextSb.append("<html>");
            valueTextSb.append(harvest.getDate() != null ? dateFormat.format(harvest.getDate()) : "");
            valueTextSb.append("</html>");
            
            valueTexts.put(
                harvest,
                valueTextSb.toString());
            
            StringBuilder valueToolTipTextSb = new StringBuilder();
            
            valueToolTipTextSb.append("<html>");
            
            // Each tool tip field ends with "<br/>" except the last, giving three lines such as
            // "Date : ", "Realized by : " and "Notebook : ", with empty values where the field is
            // null.
            valueToolTipTextSb.append("<b>Date : </b>")
                .append(harvest.getDate() != null ? dateFormat.format(harvest.getDate()) : "")
                .append("<br/>");
            // The person is appended through StringBuilder.append(Object), so its toString result
            // appears.
            valueToolTipTextSb.append("<b>Realized by : </b>")
                .append(harvest.getPerson() != null ? harvest.getPerson() : "")
                .append("<br/>");
            valueToolTipTextSb.append("<b>Notebook : </b>")
                .append(harvest.getLaboratoryNotebookReference() != null ? harvest.getLaboratoryNotebookReference() : "");
            
            valueToolTipTextSb.append("</html>");
            
            valueToolTipTexts.put(
                harvest,
                valueToolTipTextSb.toString());
            
            valueText = valueTexts.get(harvest);
            valueToolTip = valueToolTipTexts.get(harvest);
        } else {
            // For null, both maps return null because null is never stored as a key.
            valueText = valueTexts.get(harvest);
            valueToolTip = valueToolTipTexts.get(harvest);
        }
        
        this.setText(valueText);
        this.setToolTipText(valueToolTip);
        
        // Background is reset on every render because the one label instance paints every cell in
        // the column.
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
        // Clearing forces each Harvest to rebuild its strings on its next render.
        valueTexts.clear();
        valueToolTipTexts.clear();        
    }
}
