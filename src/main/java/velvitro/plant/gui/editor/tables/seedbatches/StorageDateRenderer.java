/*
 * Renders a storage date as yyyy-MM-dd text wrapped in html and uses the same string as the
 * tooltip. Formatted strings are cached per date, a null date gives empty text and tooltip, and
 * selected rows get a pink background.
 */
package velvitro.plant.gui.editor.tables.seedbatches;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class StorageDateRenderer extends DefaultTableCellRenderer {

    //caches
    private Map<Date, String> valueTexts = new HashMap<Date, String>();
    /**
     * Static, so one formatter is shared by every instance of this renderer.
     */
    static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public StorageDateRenderer() {

        super();
        setHorizontalAlignment(CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable jTable, Object o, boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(jTable, o, isSelected, hasFocus, row, column);

        Date storageDate = (Date) o;

        // The first time a non-null date is seen, it is formatted and cached. Null takes the empty
        // branch, and a date already in the map takes the cached branch.
        if (storageDate != null && valueTexts.containsKey(storageDate) == false) {

            StringBuilder valueTextSb = new StringBuilder();
            valueTextSb.append("<html>");
            valueTextSb.append(storageDate != null ? dateFormat.format(storageDate) : "");
            valueTextSb.append("</html>");
            valueTexts.put(storageDate, valueTextSb.toString());
            setText(valueTexts.get(storageDate));
            setToolTipText(valueTexts.get(storageDate));
        } else if (storageDate == null) {

            setText("");
            setToolTipText("");
        } //with cache
        else {

            setText(valueTexts.get(storageDate));
            setToolTipText(valueTexts.get(storageDate));
        }

        // Set on every call, since one component paints all the cells of the column.
        if (isSelected) {

            setBackground(new Color(255, 204, 204));
        } else {

            setBackground(Color.WHITE);
        }

        return this;
    }

    /**
     * Empties the cache so every date is formatted again on its next render.
     */
    public void reset() {

        valueTexts.clear();
    }
}
