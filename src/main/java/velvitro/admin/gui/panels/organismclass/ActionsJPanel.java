/*
 * Builds the view, modify and delete actions shown in an organism class row's actions cell. Each
 * action is bound to the owning top component and to whatever its table has selected when the
 * getter is called, not when the panel is made.
 */
package velvitro.admin.gui.panels.organismclass;

import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.organismclass.wizard.actions.DeleteAction;
import velvitro.admin.gui.panels.organismclass.wizard.actions.ModifyAction;
import velvitro.admin.gui.panels.organismclass.wizard.actions.ViewAction;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.admin.gui.panels.wizard.actions.AbstractDeleteAction;
import velvitro.core.gui.bean.OrganismClassBean;

public class ActionsJPanel extends AbstractActionsJPanel<OrganismClassBean> {

    public ActionsJPanel(IElementTopComponent<OrganismClassBean> elementTopComponent) {
        super(elementTopComponent);
    }

    @Override
    protected AbstractAction getViewAction() {
        // The selected element is cast to OrganismClassBean, and modify below does the same.
        return new ViewAction(elementTopComponent, (OrganismClassBean) elementTopComponent.getElementJTable().getElementSelected());
    }

    @Override
    protected AbstractAction getModifyAction() {
        return new ModifyAction(elementTopComponent, (OrganismClassBean) elementTopComponent.getElementJTable().getElementSelected());
    }

    /**
     * Unlike view and modify, delete receives every selected element, so one action can remove
     * several rows.
     */
    @Override
    protected AbstractDeleteAction getDeleteAction() {
        return new DeleteAction(elementTopComponent, elementTopComponent.getElementJTable().getElementsSelected());
    }
}
