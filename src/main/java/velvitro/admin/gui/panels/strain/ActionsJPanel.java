package velvitro.admin.gui.panels.strain;

import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.strain.wizard.actions.DeleteAction;
import velvitro.admin.gui.panels.strain.wizard.actions.ModifyAction;
import velvitro.admin.gui.panels.strain.wizard.actions.ViewAction;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.admin.gui.panels.wizard.actions.AbstractDeleteAction;
import velvitro.core.gui.bean.StrainBean;

/**
 * Action panel for strain rows. Each action is built when requested from the table
 * selection at that moment, not from the row the panel is drawn in.
 */
public class ActionsJPanel extends AbstractActionsJPanel<StrainBean> {

    public ActionsJPanel(IElementTopComponent<StrainBean> elementTopComponent) {
        super(elementTopComponent);
    }

    /**
     * View and modify work on the single selected element. Delete below takes every selected
     * element.
     */
    @Override
    protected AbstractAction getViewAction() {
        return new ViewAction(elementTopComponent, elementTopComponent.getElementJTable().getElementSelected());
    }

    @Override
    protected AbstractAction getModifyAction() {
        return new ModifyAction(elementTopComponent, elementTopComponent.getElementJTable().getElementSelected());
    }

    @Override
    protected AbstractDeleteAction getDeleteAction() {
       return new DeleteAction(elementTopComponent, elementTopComponent.getElementJTable().getElementsSelected());
    }
    
}
