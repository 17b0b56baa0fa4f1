/*
 * Shows a mutation method reference read-only, with the same one-step wizard panel used for
 * creation and modification. It returns false for edit mode and leaves both callService and
 * refreshGUI empty, so closing the wizard saves nothing and reloads nothing.
 */
package velvitro.admin.gui.panels.mutationmethodreference.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.mutationmethodreference.wizard.MutationMethodReferenceWizardPanel1;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.core.gui.bean.MutationMethodReferenceBean;

public class ViewAction extends AbstractAction<MutationMethodReferenceBean> {

    public ViewAction(IElementTopComponent elementTopComponent, MutationMethodReferenceBean org) {
        super(elementTopComponent, org);
    }

    @Override
    protected boolean isEditMode() {
        // false is the edit flag that tells the wizard panel to disable its text field and both
        // combo boxes.
        return false;
    }

    @Override
    protected ActionType getActionType() {
        return ActionType.View;
    }

    /**
     * Empty because nothing is sent to the service layer for viewing.
     */
    @Override
    protected void callService() throws FunctionalException {
    }

    @Override
    public String getTitle() {
        return "View mutation method reference";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>(1);
        list.add(new MutationMethodReferenceWizardPanel1());
        return list;
    }

    @Override
    protected void refreshGUI() {
    }
}
