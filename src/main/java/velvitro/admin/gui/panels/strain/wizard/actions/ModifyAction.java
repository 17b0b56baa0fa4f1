/*
 * The modify action for strains. It has the same flow as creation: edit mode on, one
 * StrainWizardPanel1 step, and callService mapping the edited StrainBean to a Strain and saving it
 * through coreService.saveStrain. It differs only in action type Modify and its title. refreshGUI
 * reloads the owning list so the changed name is shown.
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

public final class ModifyAction extends AbstractAction<StrainBean> {

    private StrainMapper strainMapper = new StrainMapper();

    public ModifyAction(IElementTopComponent elementTopComponent, StrainBean element) {
        super(elementTopComponent, element);
    }

    @Override
    protected boolean isEditMode() {
        // Edit mode true leaves the name field enabled in the wizard step.
        return true;
    }

    @Override
    protected ActionType getActionType() {
        return ActionType.Modify;
    }

    @Override
    protected void callService() throws FunctionalException {
        StrainBean strainBean = (StrainBean) element;
        Strain strain = strainMapper.getStrain(strainBean);
        // Saves through the same service call used for creation; only the mapped entity's contents
        // differ.
        coreService.saveStrain(strain);
    }

    @Override
    public String getTitle() {
        return "Modify this strain";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {

        List<WizardDescriptor.Panel< WizardDescriptor>> list = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>(1);
        
        // A fresh panel each time, so each wizard run starts from the element passed in.
        list.add(new StrainWizardPanel1());

        return list;
    }

    @Override
    protected void refreshGUI() {
        elementTopComponent.refresh();
    }
}
