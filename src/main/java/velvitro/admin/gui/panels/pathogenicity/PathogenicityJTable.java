/*
 * Table of pathogenicity beans in which each row holds a bean's name, its number of mutations and
 * the bean itself.
 */
package velvitro.admin.gui.panels.pathogenicity;

import javax.swing.table.DefaultTableModel;

import velvitro.admin.gui.panels.AbstractElementJTable;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.PathogenicityBean;

public class PathogenicityJTable extends AbstractElementJTable<PathogenicityBean> {

    public PathogenicityJTable(IElementTopComponent elementTopComponent) {
        super(elementTopComponent);
        // Clicking a header sorts the rows, so view row indices and model row indices can differ.
        this.setAutoCreateRowSorter(true);
    }

    @Override
    protected Integer getElementId(PathogenicityBean pathogenicityBean) {
        return pathogenicityBean.getId();
    }

    @Override
    protected void addElement(PathogenicityBean pathogenicityBean) {
        Object[] rowData = new Object[3];
        rowData[0] = pathogenicityBean.getName();
        rowData[1] = pathogenicityBean.getNumberOfMutations();
        // The bean itself fills column 2, the Actions column, so that cell's value is the whole
        // element rather than text.
        rowData[2] = pathogenicityBean;
        ((DefaultTableModel)this.getModel()).addRow(rowData);
    }

}
