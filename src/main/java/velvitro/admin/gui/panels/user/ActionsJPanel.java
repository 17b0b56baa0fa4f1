/*
 * A per-row actions panel for users that builds the view, modify and delete actions from the
 * table's current selection. View and modify act on the single selected UserBean, while delete
 * takes every selected element.
 */
package velvitro.admin.gui.panels.user;

import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.user.wizard.actions.DeleteAction;
import velvitro.admin.gui.panels.user.wizard.actions.ModifyAction;
import velvitro.admin.gui.panels.user.wizard.actions.ViewAction;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.admin.gui.panels.wizard.actions.AbstractDeleteAction;
import velvitro.core.gui.bean.UserBean;

public class ActionsJPanel extends AbstractActionsJPanel<UserBean> {

    public ActionsJPanel(IElementTopComponent<UserBean> elementTopComponent) {
        super(elementTopComponent);
    }

    @Override
    protected AbstractAction getViewAction() {
        // The cast assumes the table's selected element is a UserBean.
        return new ViewAction(elementTopComponent, (UserBean) elementTopComponent.getElementJTable().getElementSelected());
    }

    @Override
    protected AbstractAction getModifyAction() {
        return new ModifyAction(elementTopComponent, (UserBean) elementTopComponent.getElementJTable().getElementSelected());
    }

    @Override
    protected AbstractDeleteAction getDeleteAction() {
        // Delete takes the whole selection, so a multi-row selection is deleted by one action.
        return new DeleteAction(elementTopComponent, elementTopComponent.getElementJTable().getElementsSelected());
    }
}
