/*
 * Shows strain beans as rows of a three-column table: the name, the mutation count, and the bean
 * itself for the actions cell. The class supplies the two element hooks of AbstractElementJTable
 * and turns on column sorting.
 */
package velvitro.admin.gui.panels.strain;

import javax.swing.table.DefaultTableModel;

import velvitro.admin.gui.panels.AbstractElementJTable;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.StrainBean;

/**
 * Table of strain beans. The row sorter makes view row indices differ from model indices
 * once a column is sorted.
 */
public class StrainJTable extends AbstractElementJTable<StrainBean> {

    /**
     * The parent constructor runs first. Each later setModel call then makes JTable build a fresh
     * sorter for the new model.
     */
    public StrainJTable(IElementTopComponent elementTopComponent) {
        super(elementTopComponent);
        this.setAutoCreateRowSorter(true);
    }

    @Override
    protected Integer getElementId(StrainBean strainBean) {
        return strainBean.getId();
    }

    /**
     * The cell order must match the model columns Name (String), count (Integer) and Actions.
     * Column 2 holds the bean itself for the action panel.
     */
    @Override
    protected void addElement(StrainBean strainBean) {
        // The cast below requires the installed model to be a DefaultTableModel; any other model
        // type throws ClassCastException.
        Object[] rowData = new Object[3];
        rowData[0] = strainBean.getName();
        rowData[1] = strainBean.getNumberOfMutations();
        rowData[2] = strainBean;
        ((DefaultTableModel)this.getModel()).addRow(rowData);
    }

}
