/*
 * A table of users in which each row holds a login, a profile and the UserBean itself. The bean's
 * id is returned as the row identity for the base table.
 */
package velvitro.admin.gui.panels.user;

import javax.swing.table.DefaultTableModel;

import velvitro.admin.gui.panels.AbstractElementJTable;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.UserBean;

public class UserJTable extends AbstractElementJTable<UserBean> {

    public UserJTable(IElementTopComponent elementTopComponent) {

        super(elementTopComponent);

        // Sorting makes view row indices differ from model indices, which is why deletion converts
        // them.
        setAutoCreateRowSorter(true);
    }

    @Override
    protected Integer getElementId(UserBean element) {
        return element.getId();
    }

    @Override
    protected void addElement(UserBean element) {
        Object[] rowData = new Object[3];

        rowData[0] = element.getLogin();
        rowData[1] = element.getProfile();
        // The bean itself fills the third column, so the Actions renderer and editor can act on
        // that row's user.
        rowData[2] = element;

        ((DefaultTableModel) getModel()).addRow(rowData);
    }
}
