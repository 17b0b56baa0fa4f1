/*
 * The create action for strains. It sets edit mode on, uses action type Create and the title
 * "Create a strain", and supplies a one-step wizard with a new StrainWizardPanel1. callService
 * converts the edited StrainBean back into a Strain entity with StrainMapper and saves it through
 * the inherited coreService. refreshGUI asks the owning top component to reload its list.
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
import velvitro.core.entity.line.Strain;
import velvitro.core.gui.bean.StrainBean;
import velvitro.core.gui.utils.mapper.StrainMapper;

public final class CreateAction extends AbstractAction<StrainBean> {

    private StrainMapper strainMapper = new StrainMapper();

    public CreateAction(IElementTopComponent elementTopComponent, StrainBean element) {
        super(elementTopComponent, element);
    }

    @Override
    public boolean isEditMode() {
        // Edit mode true makes the wizard step leave the name field enabled.
        return true;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.Create;
    }

    @Override
    protected void callService() throws FunctionalException {
        StrainBean strainBean = (StrainBean) element;
        // The bean edited in the wizard is mapped back to an entity, because the service saves
        // Strain entities and not beans.
        Strain strain = strainMapper.getStrain(strainBean);
        coreService.saveStrain(strain);
    }

    @Override
    public String getTitle() {
        return "Create a strain";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {

        List<WizardDescriptor.Panel< WizardDescriptor>> list = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>(1);
        
        // A new panel is created on each call, so no form state carries over between wizard runs.
        list.add(new StrainWizardPanel1());

        return list;
    }

    @Override
    protected void refreshGUI() {
        // Reloads the owning list so the new strain appears.
        elementTopComponent.refresh();
    }
}
