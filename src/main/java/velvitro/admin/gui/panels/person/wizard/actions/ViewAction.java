/*
 * Read-only person view: it reuses the PersonWizardPanel1 step but reports edit mode false and
 * ActionType.View. callService and refreshGUI are empty, so nothing is sent to coreService and the
 * owning view is not reloaded.
 */
package velvitro.admin.gui.panels.person.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.person.wizard.PersonWizardPanel1;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.core.gui.bean.PersonBean;

public final class ViewAction extends AbstractAction<PersonBean> {

    public ViewAction(IElementTopComponent elementTopComponent, PersonBean element) {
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
    }

    @Override
    public String getTitle() {
        return "View person";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<>(1);
        // Shares the same panel class as Create and Modify; only the edit flag and action type
        // change how it behaves.
        list.add(new PersonWizardPanel1());
        return list;
    }

    @Override
    protected void refreshGUI() {
    }
}
