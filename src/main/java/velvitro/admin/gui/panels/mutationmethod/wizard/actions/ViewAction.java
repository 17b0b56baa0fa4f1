/*
 * Shows a mutation method read-only in the same one-step wizard. isEditMode returns false, so the
 * panel disables all three inputs, and the action reports View as its action type. Its save step
 * and refresh step are both empty, so nothing is sent to coreService.
 */
package velvitro.admin.gui.panels.mutationmethod.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.mutationmethod.wizard.MutationMethodWizardPanel1;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.core.gui.bean.MutationMethodBean;

public class ViewAction extends AbstractAction<MutationMethodBean> {

    public ViewAction(IElementTopComponent elementTopComponent, MutationMethodBean element) {
        super(elementTopComponent, element);
    }

    @Override
    protected boolean isEditMode() {
        return false;
    }

    @Override
    protected ActionType getActionType() {
        return ActionType.View;
    }

    @Override
    protected void callService() throws FunctionalException {
        // dont save the entity
    }

    @Override
    public String getTitle() {
        return "View mutation method";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        // Reuses the editing panel, so the same fields and layout are shown, only disabled.
        List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>(1);
        list.add(new MutationMethodWizardPanel1());
        return list;
    }

    /**
     * Nothing was saved, so there is nothing to refresh.
     */
    @Override
    protected void refreshGUI() {
    }
}
