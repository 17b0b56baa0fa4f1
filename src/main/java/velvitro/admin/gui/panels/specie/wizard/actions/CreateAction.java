/*
 * Defines the create-species action. It runs in edit mode with ActionType.Create and shows one new
 * SpecieWizardPanel1 titled Create a species. callService maps the element bean to a Specie and
 * saves it through coreService, and refreshGUI reloads the owning top component.
 */
package velvitro.admin.gui.panels.specie.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.specie.wizard.SpecieWizardPanel1;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.core.entity.line.Specie;
import velvitro.core.gui.bean.SpecieBean;
import velvitro.core.gui.utils.mapper.SpecieMapper;

/**
 * Opens the species wizard with all fields enabled, then saves the resulting bean through
 * coreService.
 */
public class CreateAction extends AbstractAction<SpecieBean> {

    /**
     * Each action owns its own mapper, which callService uses.
     */
    private SpecieMapper specieMapper = new SpecieMapper();

    public CreateAction(IElementTopComponent elementTopComponent, SpecieBean element) {
        super(elementTopComponent, element);
    }

    @Override
    public boolean isEditMode() {
        // True keeps both wizard fields editable, whereas ViewAction returns false.
        return true;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.Create;
    }

    @Override
    protected void callService() throws FunctionalException {
        // element holds the values that SpecieWizardPanel1.storeSettings copied on Finish. It is
        // mapped to an entity before saving.
        SpecieBean specieBean = element;
        Specie specie = specieMapper.getSpecie(specieBean);
        // ModifyAction uses the same saveSpecie call, and whatever the mapper builds is what gets
        // stored.
        coreService.saveSpecie(specie);
    }

    @Override
    public String getTitle() {
        return "Create a species";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        // A fresh panel per call, so each wizard loads its own organism types.
        List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<>(1);
        list.add(new SpecieWizardPanel1());
        return list;
    }

    @Override
    protected void refreshGUI() {
        // Reloads the top component's list, so the new species appears.
        elementTopComponent.refresh();
    }
}
