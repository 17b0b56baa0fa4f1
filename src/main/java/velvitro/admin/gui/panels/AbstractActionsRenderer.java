/*
 * Base table cell renderer that draws an actions panel for each element and reuses it across
 * repaints. It builds at most one panel per distinct element, using the element's equals and
 * hashCode as the key, through the subclass's getActionsJPanel and the owning
 * AbstractElementJTable's top component. It also fixes that panel's tooltip on first render. The
 * selection state picks the background on every call.
 */
package velvitro.admin.gui.panels;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public abstract class AbstractActionsRenderer<T> implements TableCellRenderer, Serializable {

    protected T element;
    /**
     * Entries are added for each new element and never removed in this class, so the cache grows
     * with every distinct element ever rendered.
     */
    protected final Map<T, AbstractActionsJPanel> actionsJPanels = new HashMap<T, AbstractActionsJPanel>();
    private final Map<T, String> actionsToolTips = new HashMap<T, String>();

    @Override
    public Component getTableCellRendererComponent(JTable jTable, Object element, boolean isSelected,
            boolean hasFocus, int row, int column) {

        StringBuilder valueToolTip = new StringBuilder();

        // Holds the element rendered most recently, overwritten on every call.
        this.element = (T) element;

        // On first sight of an element the panel is created and its tooltip stored; later calls
        // read the stored tooltip back.
        if (!actionsJPanels.containsKey(this.element)) {
            actionsJPanels.put(this.element, getActionsJPanel(((AbstractElementJTable) jTable).getElementTopComponent()));
            valueToolTip.append("<html><p>Actions available</p></html>");
            actionsToolTips.put(this.element, valueToolTip.toString());


        } else {
            valueToolTip.append(actionsToolTips.get(this.element));
        }

        AbstractActionsJPanel panel = actionsJPanels.get(this.element);
        panel.setToolTipText(valueToolTip.toString());

        // The background is reset on every call because a cached panel keeps whatever colour it
        // was last given.
        if (isSelected) {
            panel.setBackground(new Color(204, 255, 255));
        } else {
            panel.setBackground(Color.WHITE);
        }

        return panel;
    }

    protected abstract AbstractActionsJPanel getActionsJPanel(IElementTopComponent<T> elementtopComponent);
}
