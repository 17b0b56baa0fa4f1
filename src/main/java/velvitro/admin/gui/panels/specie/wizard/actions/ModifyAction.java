/*
 * Defines the modify-species action. Like CreateAction, it runs one new SpecieWizardPanel1 in edit
 * mode, here with ActionType.Modify and the title Modify this species. callService maps the edited
 * bean and saves it. refreshGUI differs from CreateAction by clearing the species panel's
 * show-number-of-lines box before reloading.
 */
package velvitro.admin.gui.panels.specie.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.specie.SpecieTopComponent;
import velvitro.admin.gui.panels.specie.wizard.SpecieWizardPanel1;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.core.entity.line.Specie;
import velvitro.core.gui.bean.SpecieBean;
import velvitro.core.gui.utils.mapper.SpecieMapper;

/**
 * Same single-step wizard as creation, fields enabled. The edited bean is saved with the same
 * saveSpecie call that CreateAction uses.
 */
public class ModifyAction extends AbstractAction<SpecieBean> {

    private SpecieMapper specieMapper = new SpecieMapper();

    public ModifyAction(IElementTopComponent elementTopComponent, SpecieBean element) {
        super(elementTopComponent, element);
    }

    @Override
    protected boolean isEditMode() {
        // As in CreateAction, true keeps both wizard fields editable.
        return true;
    }

    @Override
    protected ActionType getActionType() {
        return ActionType.Modify;
    }

    @Override
    protected void callService() throws FunctionalException {
        // element already carries the name and organism type that storeSettings copied on Finish.
        // Mapping it builds the entity to save.
        SpecieBean specieBean = element;
        Specie specie = specieMapper.getSpecie(specieBean);
        coreService.saveSpecie(specie);
    }

    @Override
    public String getTitle() {
        return "Modify this species";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        // A new panel is built for each wizard, so no visual panel or field map is shared between
        // wizards.
        List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<>(1);
        list.add(new SpecieWizardPanel1());
        return list;
    }

    /**
     * Unticks the show-number-of-lines box before the refresh. The cast requires
     * elementTopComponent to be a SpecieTopComponent, otherwise ClassCastException.
     */
    @Override
    protected void refreshGUI() {
        ((SpecieTopComponent) elementTopComponent).getShowNumberOfLinesCheckBox().setSelected(false);
        // Runs after the box is cleared, so the reload happens with that option off.
        elementTopComponent.refresh();
    }

}
