/*
 * Puts view, modify and delete actions on the panel shown in each row's actions column. The view
 * and modify actions receive the one element selected in the top component's table. The delete
 * action receives every selected element. Each getter reads the selection when it is called, so
 * the action works on whatever is selected at that moment rather than on the selection when the
 * panel was built.
 */
package velvitro.admin.gui.panels.mutationmethodreference;

import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.mutationmethodreference.wizard.actions.DeleteAction;
import velvitro.admin.gui.panels.mutationmethodreference.wizard.actions.ModifyAction;
import velvitro.admin.gui.panels.mutationmethodreference.wizard.actions.ViewAction;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.admin.gui.panels.wizard.actions.AbstractDeleteAction;
import velvitro.core.gui.bean.MutationMethodReferenceBean;

public class ActionsJPanel extends AbstractActionsJPanel<MutationMethodReferenceBean> {

    public ActionsJPanel(IElementTopComponent<MutationMethodReferenceBean> elementTopComponent) {
        super(elementTopComponent);
    }

    @Override
    protected AbstractAction getViewAction() {
        return new ViewAction(elementTopComponent,
                elementTopComponent.getElementJTable().getElementSelected());
    }

    @Override
    protected AbstractAction getModifyAction() {
        return new ModifyAction(elementTopComponent,
                elementTopComponent.getElementJTable().getElementSelected());
    }

    @Override
    protected AbstractDeleteAction getDeleteAction() {
        return new DeleteAction(elementTopComponent, elementTopComponent.getElementJTable().getElementsSelected());
    }
}
