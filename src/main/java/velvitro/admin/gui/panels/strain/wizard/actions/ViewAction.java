/*
 * Read-only display of a strain. Edit mode false makes the wizard step disable its name field,
 * while callService and refreshGUI do nothing, so finishing the wizard sends nothing to the
 * service and reloads nothing. It uses the same single StrainWizardPanel1 step as creation and
 * modification.
 */
package velvitro.admin.gui.panels.strain.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.strain.wizard.StrainWizardPanel1;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.core.gui.bean.StrainBean;

public final class ViewAction extends AbstractAction<StrainBean> {

    public ViewAction(IElementTopComponent elementTopComponent, StrainBean element) {
        super(elementTopComponent, element);
    }

    @Override
    protected boolean isEditMode() {
        // False disables the name field through setEditMode, so the text shown at Finish is the
        // element's own name.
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
        return "View strain";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {

        List<WizardDescriptor.Panel< WizardDescriptor>> list = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>(1);
        
        list.add(new StrainWizardPanel1());

        return list;
    }

    @Override
    protected void refreshGUI() {
    }
}
