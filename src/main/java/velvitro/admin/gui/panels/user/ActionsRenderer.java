/*
 * A cell renderer for the user table's Actions column, drawing it with the same user-specific
 * ActionsJPanel that the editor uses.
 */
package velvitro.admin.gui.panels.user;

import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.AbstractActionsRenderer;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.UserBean;

public class ActionsRenderer extends AbstractActionsRenderer<UserBean> {

    @Override
    protected AbstractActionsJPanel getActionsJPanel(IElementTopComponent<UserBean> elementTopComponent) {
        return new ActionsJPanel(elementTopComponent);
    }

}
