/*
 * Table of ecotypes whose rows are built from EcotypeBean values and can be sorted by clicking the
 * column headers.
 */
package velvitro.admin.gui.panels.ecotype;

import javax.swing.table.DefaultTableModel;

import velvitro.admin.gui.panels.AbstractElementJTable;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.EcotypeBean;

public class EcotypeJTable extends AbstractElementJTable<EcotypeBean> {

    // CONSTRUCTORS
    public EcotypeJTable(IElementTopComponent elementTopComponent) {
        super(elementTopComponent);

        // AUTO SORT COLUMNS
        this.setAutoCreateRowSorter(true);
    }

    // ABSTRACT METHODS
    @Override
    protected Integer getElementId(EcotypeBean element) {
        // Returns the bean's own id as the element key.
        return element.getId();
    }

    @Override
    protected void addElement(EcotypeBean element) {
        // Five cells in the order of the window's columns: organism type, species name, ecotype
        // name, line count, and the bean itself for the action column.
        Object[] rowData = new Object[5];
        rowData[0] = element.getOrganismType();
        rowData[1] = element.getSpecieBeanLight().getName();
        rowData[2] = element.getName();
        rowData[3] = element.getNumberOfLines();
        rowData[4] = element;
        ((DefaultTableModel) this.getModel()).addRow(rowData);
    }
}
