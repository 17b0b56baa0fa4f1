/*
 * Shows a bold red centred "H" with a harvest-alarm tooltip in cells whose Boolean value is true,
 * and empty text when it is false.
 */
package velvitro.plant.gui.output;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class SeedBatchAlarmsRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable jTable, Object o, boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(jTable, o, isSelected, hasFocus, row, column);

        // For a null value nothing here runs, and the empty text set by the parent for null stays.
        // A non-null value must be a Boolean.
        if (o != null) {

            boolean isAlarmActivated = (Boolean) o;
            if (isAlarmActivated) {

                setText("H");
                setFont(new Font("Cantarell", Font.BOLD, 15));
                setForeground(new Color(246, 12, 24));
                setHorizontalAlignment(CENTER);
                setToolTipText("Harvest alarms are triggered for all seed batches");
            } else {

                setText("");
            }
        }
        return this;
    }
}
