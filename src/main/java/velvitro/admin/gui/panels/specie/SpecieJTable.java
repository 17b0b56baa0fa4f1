/*
 * Table of species rows that sorts by column header. Each row shows organism type, name and line
 * count, followed by the bean itself.
 */
package velvitro.admin.gui.panels.specie;

import javax.swing.table.DefaultTableModel;

import velvitro.admin.gui.panels.AbstractElementJTable;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.SpecieBean;

/**
 * Specie JTable.
 */
public class SpecieJTable extends AbstractElementJTable<SpecieBean> {

    /**
     * Constructor.
     */
    public SpecieJTable(IElementTopComponent elementTopComponent) {
        super(elementTopComponent);
        // With the automatic row sorter, the order of rows in the view can differ from their order
        // in the model.
        setAutoCreateRowSorter(true);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    protected Integer getElementId(SpecieBean element) {
        return element.getId();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    protected void addElement(SpecieBean element) {
        // Cells follow the model's column order, and the fourth cell holds the bean itself rather
        // than a display value.
        Object[] rowData = new Object[4];
        rowData[0] = element.getOrganismType();
        rowData[1] = element.getName();
        rowData[2] = element.getNumberOfLines();
        rowData[3] = element;
        ((DefaultTableModel) getModel()).addRow(rowData);
    }
}
