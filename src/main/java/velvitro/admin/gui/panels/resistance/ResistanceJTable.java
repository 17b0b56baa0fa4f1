/*
 * Presents resistance beans as rows of a sortable table; the abstract table calls addElement to
 * append one model row per bean and getElementId to identify a bean by its id.
 */
package velvitro.admin.gui.panels.resistance;

import javax.swing.table.DefaultTableModel;

import velvitro.admin.gui.panels.AbstractElementJTable;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.ResistanceBean;

/**
 * Table of resistance beans. The row sorter makes view row indices differ from model indices
 * once a column is sorted.
 */
public class ResistanceJTable extends AbstractElementJTable<ResistanceBean> {

    public ResistanceJTable(IElementTopComponent elementTopComponent) {
        super(elementTopComponent);
        // With auto-creation on, the table builds a sorter for its current model and a new one
        // each time setModel replaces the model.
        this.setAutoCreateRowSorter(true);
    }

    @Override
    protected Integer getElementId(ResistanceBean resistanceBean) {
        return resistanceBean.getId();
    }

    /**
     * The cell order must match the model columns Name (String), count (Integer) and Actions.
     * Column 2 holds the bean itself for the action panel.
     */
    @Override
    protected void addElement(ResistanceBean resistanceBean) {
        Object[] rowData = new Object[3];
        rowData[0] = resistanceBean.getName();
        rowData[1] = resistanceBean.getNumberOfMutations();
        rowData[2] = resistanceBean;
        ((DefaultTableModel)this.getModel()).addRow(rowData);
    }

}
