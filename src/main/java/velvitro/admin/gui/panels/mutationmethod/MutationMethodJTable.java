/*
 * Shows mutation-method beans as rows of a sortable table. The abstract table calls addElement to
 * append one model row per bean, built as four display cells plus the bean, and getElementId to
 * identify a bean by its id.
 */
package velvitro.admin.gui.panels.mutationmethod;

import javax.swing.table.DefaultTableModel;

import velvitro.admin.gui.panels.AbstractElementJTable;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.entity.line.MutationType;
import velvitro.core.gui.bean.MutationMethodBean;

public class MutationMethodJTable extends AbstractElementJTable<MutationMethodBean> {

    /**
     * Rows can be sorted by header click, so view row indices may differ from model row indices.
     */
    public MutationMethodJTable(IElementTopComponent elementTopComponent) {
        super(elementTopComponent);
        this.setAutoCreateRowSorter(true);
    }

    @Override
    protected Integer getElementId(MutationMethodBean element) {
        return element.getId();
    }

    @Override
    protected void addElement(MutationMethodBean element) {
        // Cell order must match the column order declared in MutationMethodTopComponent.
        Object[] object= new Object[5];
        object[0]= element.getOrganismType();
        // Only CHEMICALPHYSICALMUTAGENESIS gets the endogenous label; every other type shows as
        // Transgenesis. equals is called on the bean's value, so a null mutation type throws
        // NullPointerException.
        if (element.getMutationType().equals(MutationType.CHEMICALPHYSICALMUTAGENESIS))
            object[1]= "Endogenous gene mutagenesis";
        else
            object[1]= "Transgenesis";
        object[2]= element.getName();
        object[3]= element.getNumberOfMutations();
        // The last cell holds the bean itself, not text.
        object[4]= element;
        ((DefaultTableModel) this.getModel()).addRow(object);
    }

}
