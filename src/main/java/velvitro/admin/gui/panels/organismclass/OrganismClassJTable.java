/*
 * Table of organism classes that turns each bean into one model row and identifies rows by the
 * bean's id.
 */
package velvitro.admin.gui.panels.organismclass;

import javax.swing.table.DefaultTableModel;

import velvitro.admin.gui.panels.AbstractElementJTable;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.OrganismClassBean;

public class OrganismClassJTable extends AbstractElementJTable<OrganismClassBean> {

    public OrganismClassJTable(IElementTopComponent elementTopComponent) {
        super(elementTopComponent);
        // Sorting makes view row indices differ from model indices, so callers must convert them
        // with convertRowIndexToModel.
        setAutoCreateRowSorter(true);
    }

    @Override
    protected Integer getElementId(OrganismClassBean element) {
        return element.getId();
    }

    @Override
    protected void addElement(OrganismClassBean element) {
        // Cell order matches the top component's columns: number, number of mutations, then the
        // bean itself for the actions column; the cast needs the DefaultTableModel set there.
        Object[] rowData = {element.getNumber(), element.getNumberOfMutations(), element};
        ((DefaultTableModel) getModel()).addRow(rowData);
    }
}
