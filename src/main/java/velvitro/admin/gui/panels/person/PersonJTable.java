/*
 * Table of persons: each bean becomes one row in the default table model, and the bean's id is
 * supplied to the base class. Rows can be sorted by clicking a column header.
 */
package velvitro.admin.gui.panels.person;

import javax.swing.table.DefaultTableModel;

import velvitro.admin.gui.panels.AbstractElementJTable;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.PersonBean;

public class PersonJTable
   extends AbstractElementJTable<PersonBean> {

   public PersonJTable(IElementTopComponent elementTopComponent) {
      super(elementTopComponent);
      // With a row sorter, view row indexes can differ from model row indexes once a sort is
      // applied.
      this.setAutoCreateRowSorter(true);
   }

   @Override
   protected Integer getElementId(PersonBean element) {
      return element.getId();
   }

   @Override
   protected void addElement(PersonBean element) {
      // The row has six columns: first name, last name, activated flag, number of lines, number of
      // experiments, and the bean itself.
      Object[] data = new Object[6];
      int i = 0;
      data[i++] = element.getFirstName();
      data[i++] = element.getLastName();
      data[i++] = element.getActivated();
      data[i++] = element.getNumberOfLines();
      data[i++] = element.getNumberOfExperiments();
      data[i++] = element;
      ((DefaultTableModel) this.getModel()).addRow(data);
   }
}
