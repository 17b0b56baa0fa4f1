package velvitro.admin.gui.panels.seedbatchalarms;

import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.seedbatchalarms.wizard.actions.ModifyAction;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.admin.gui.panels.wizard.actions.AbstractDeleteAction;
import velvitro.core.gui.bean.SeedBatchAlarmsBean;

/**
 * Action panel for seed batch alarms rows. The alarms of a species can only be modified: they are
 * created and deleted with their species, so the View and Delete buttons are hidden.
 */
public class ActionsJPanel extends AbstractActionsJPanel<SeedBatchAlarmsBean> {

    public ActionsJPanel(IElementTopComponent<SeedBatchAlarmsBean> elementTopComponent) {
        super(elementTopComponent);
        getViewJButton().setVisible(false);
        getDeleteJButton().setVisible(false);
    }

    /**
     * No view action (the button is hidden).
     */
    @Override
    protected AbstractAction getViewAction() {
        return null;
    }

    @Override
    protected AbstractAction getModifyAction() {
        return new ModifyAction(elementTopComponent, elementTopComponent.getElementJTable().getElementSelected());
    }

    /**
     * No delete action (the button is hidden).
     */
    @Override
    protected AbstractDeleteAction getDeleteAction() {
        return null;
    }

}
