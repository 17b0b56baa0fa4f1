/*
 * Builds the ecotype view, modify and delete actions for the action-cell panel. Each one reads the
 * current selection from the owning window's table at the moment it is requested.
 */
package velvitro.admin.gui.panels.ecotype;

import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.ecotype.wizard.actions.DeleteAction;
import velvitro.admin.gui.panels.ecotype.wizard.actions.ModifyAction;
import velvitro.admin.gui.panels.ecotype.wizard.actions.ViewAction;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.admin.gui.panels.wizard.actions.AbstractDeleteAction;
import velvitro.core.gui.bean.EcotypeBean;

public class ActionsJPanel extends AbstractActionsJPanel<EcotypeBean> {
    public ActionsJPanel(IElementTopComponent<EcotypeBean> elementTopComponent) {
        super(elementTopComponent);
    }

    @Override
    protected AbstractAction getViewAction() {
        // View and modify act on the single selected element, cast to EcotypeBean; the delete
        // action below takes the whole selection.
        return new ViewAction(this.elementTopComponent, (EcotypeBean) elementTopComponent.getElementJTable().getElementSelected());
    }
    
    @Override
    protected AbstractAction getModifyAction() {
        return new ModifyAction(this.elementTopComponent, (EcotypeBean) elementTopComponent.getElementJTable().getElementSelected());
    }

    @Override
    protected AbstractDeleteAction getDeleteAction() {
        // A new action is built on each call, so it captures the selection as it is at that
        // moment.
        return new DeleteAction(this.elementTopComponent, elementTopComponent.getElementJTable().getElementsSelected());
    }
}
