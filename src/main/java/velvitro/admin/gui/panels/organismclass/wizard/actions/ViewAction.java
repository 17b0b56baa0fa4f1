/*
 * Shows an organism class read-only in the same one-step wizard. The form has editing turned off,
 * and callService and refreshGUI do nothing, so no data is saved or reloaded.
 */
package velvitro.admin.gui.panels.organismclass.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.organismclass.wizard.OrganismClassWizardPanel1;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.core.gui.bean.OrganismClassBean;

public class ViewAction extends AbstractAction<OrganismClassBean> {

    public ViewAction(IElementTopComponent elementTopComponent, OrganismClassBean element) {
        super(elementTopComponent, element);
    }

    @Override
    protected boolean isEditMode() {
        // False makes the panel disable the number field, so the value can be seen but not
        // changed.
        return false;
    }

    @Override
    protected ActionType getActionType() {
        return ActionType.View;
    }

    /**
     * The body is empty because viewing changes nothing.
     */
    @Override
    protected void callService() throws FunctionalException {
    }

    @Override
    public String getTitle() {
        return "View organism class";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        // The same panel as create and modify. Only the edit flag and the ActionType differ.
        List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<>(1);
        list.add(new OrganismClassWizardPanel1());
        return list;
    }

    @Override
    protected void refreshGUI() {
    }
}
