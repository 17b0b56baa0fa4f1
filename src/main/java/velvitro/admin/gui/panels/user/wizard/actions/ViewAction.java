/*
 * Shows a user read-only. isEditMode returns false, so UserWizardPanel1 disables every input after
 * filling it. callService and refreshGUI do nothing, so finishing the wizard saves nothing and
 * leaves the top component as it was.
 */
package velvitro.admin.gui.panels.user.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.user.wizard.UserWizardPanel1;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.core.gui.bean.UserBean;

public class ViewAction extends AbstractAction<UserBean> {

    public ViewAction(final IElementTopComponent elementTopComponent, final UserBean element) {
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
        return "View user";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {

        // Panel initialization
        final List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<>(1);
        // The same panel that creation and modification use; read-only behaviour comes only from
        // the edit flag.
        list.add(new UserWizardPanel1());

        return list;

    }

    @Override
    protected void refreshGUI() {
    }
}
