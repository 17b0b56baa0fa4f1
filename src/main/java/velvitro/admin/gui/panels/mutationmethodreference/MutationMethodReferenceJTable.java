/*
 * Shows mutation method reference beans as table rows, one per bean, with cells in the order of
 * the column headers set in MutationMethodReferenceTopComponent. The last cell holds the bean
 * itself, so the actions column's editor and renderer can reach it. Rows are identified by the
 * bean id.
 */
package velvitro.admin.gui.panels.mutationmethodreference;

import javax.swing.table.DefaultTableModel;

import velvitro.admin.gui.panels.AbstractElementJTable;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.entity.line.MutationType;
import velvitro.core.gui.bean.MutationMethodReferenceBean;

public class MutationMethodReferenceJTable extends AbstractElementJTable<MutationMethodReferenceBean> {

    public MutationMethodReferenceJTable(IElementTopComponent elementTopComponent) {
        super(elementTopComponent);
        // Sorting can make view row order differ from model order, so callers convert selected
        // view rows with convertRowIndexToModel.
        this.setAutoCreateRowSorter(true);
    }

    @Override
    protected Integer getElementId(MutationMethodReferenceBean element) {
        return element.getId();
    }

    @Override
    protected void addElement(MutationMethodReferenceBean element) {
        Object[] object= new Object[5];
        object[0]= element.getOrganismType();
        // getMutationType must not be null, because equals is called on it. Any type other than
        // CHEMICALPHYSICALMUTAGENESIS is labelled "Transgenesis".
        if (element.getMutationType().equals(MutationType.CHEMICALPHYSICALMUTAGENESIS))
            object[1]= "Endogenous gene mutagenesis";
        else
            object[1]= "Transgenesis";
        object[2]= element.getReference();
        object[3]= element.getNumberOfMutations();
        // Storing the bean here lets the actions cell reach the element of its own row.
        object[4]= element;
        ((DefaultTableModel) this.getModel()).addRow(object);
    }

}
