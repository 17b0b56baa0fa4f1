/*
 * A cell editor for the user table's Actions column, supplying a user-specific ActionsJPanel built
 * for the owning top component.
 */
package velvitro.admin.gui.panels.user;

import velvitro.admin.gui.panels.AbstractActionsEditor;
import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.UserBean;

public class ActionsEditor extends AbstractActionsEditor<UserBean> {

    @Override
    protected AbstractActionsJPanel getActionsJPanel(IElementTopComponent<UserBean> elementTopComponent) {
        return new ActionsJPanel(elementTopComponent);
    }
}
