/*
 * Shows the germination percent and date of a seed batch on two lines of a centered cell. The tool
 * tip adds who performed the germination and the laboratory notebook reference.
 * getTableCellRendererComponent builds both HTML strings the first time a Germination is seen and
 * caches them in two maps keyed by it. Later calls with an equal Germination reuse the cached
 * strings until reset clears them. Every missing field becomes an empty string, and dates are
 * printed as year-month-day. A null value is never cached, so its lookup yields null: the label
 * shows no text and the tool tip is removed.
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

import velvitro.core.entity.biologicalentity.experiment.Germination;

/**
 * Displays the percent and date of a {@link Germination}, with details in the tool tip.
 * @see Germination
 * 
 */
public class GerminationRenderer extends DefaultTableCellRenderer
{
    /**
     * Returned text for each value.
     */
    private Map<Germination, String> valueTexts = new HashMap<>();
    
    /**
     * Returned tool tip texts for each value.
     */
    private Map<Germination, String> valueToolTipTexts = new HashMap<>();
    
    /**
     * This formatter is shared by the cell text and the tool tip, so both show a date the same
     * way.
     */
    private DateFormat dateFormat = new SimpleDateFormat(
        "yyyy-MM-dd");
    
    /**
     * Default constructor.
     */
    public GerminationRenderer()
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
        // The superclass call applies the table's font, border and default colours before the text
        // and background are replaced.
        super.getTableCellRendererComponent(
            jTable,
            o,
            isSelected,
            hasFocus,
            row,
            column);

        Germination germination = (Germination)o;
        
        String valueText = ""; 
        String valueToolTip = "";
        
        // Only a non-null value seen for the first time builds new strings; cache hits and null
        // both take the else branch.
        if(germination != null && !valueTexts.containsKey(germination)) {
            StringBuilder valueTextSb = new StringBuilder();
            
            // The String is displayed on several lines 
            valueTextSb.append("<html>");
            // The HTML wrapper lets the label break the line at "<br/>". A percent of 85 with no
            // date gives "<html>Percent : 85<br/>Date : </html>".
            valueTextSb.append("Percent : ")
                .append(germination.getPercent() != null ? germination.getPercent() : "")
                .append("<br/>");
            valueTextSb.append("Date : ")
                .append(germination.getPercentDate() != null ? dateFormat.format(germination.getPercentDate()) : "");
            valueTextSb.append("</html>");
            
            valueTexts.put(
                germination,
                valueTextSb.toString());
            
            StringBuilder valueToolTipTextSb = new StringBuilder();
            
            valueToolTipTextSb.append("<html>");
            
            valueToolTipTextSb.append("<b>Percent : </b>")
                .append(germination.getPercent() != null ? germination.getPercent() : "")
                .append("<br/>");
            valueToolTipTextSb.append("<b>Date : </b>")
                .append(germination.getPercentDate() != null ? dateFormat.format(germination.getPercentDate()) : "")
                .append("<br/>");
            // The person and notebook reference are added through StringBuilder.append(Object), so
            // their toString result is shown.
            valueToolTipTextSb.append("<b>Realized by : </b>")
                .append(germination.getPerson() != null ? germination.getPerson() : "")
                .append("<br/>");
            valueToolTipTextSb.append("<b>Notebook : </b>")
                .append(germination.getLaboratoryNotebookReference() != null ? germination.getLaboratoryNotebookReference() : "");
            
            valueToolTipTextSb.append("</html>");
            
            valueToolTipTexts.put(
                germination,
                valueToolTipTextSb.toString());
            
            // The strings are read back from the maps so both branches assign the same values in
            // the same way.
            valueText = valueTexts.get(germination);
            valueToolTip = valueToolTipTexts.get(germination);
        } else {
            // For null, both lookups return null because null is never stored as a key.
            valueText = valueTexts.get(germination);
            valueToolTip = valueToolTipTexts.get(germination);
        }
        
        this.setText(valueText);
        this.setToolTipText(valueToolTip);
        
        if(isSelected) {
            // Selected rows get pink (255, 204, 204) and others get white, overriding the colours
            // the superclass chose.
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
        // After this, every Germination rebuilds its text and tool tip on its next render, which
        // shows changed field values.
        valueTexts.clear();
        valueToolTipTexts.clear();        
    }
}
