/*
 * Edits an existing ecotype through the same one-step wizard used for creation, reporting edit
 * mode and the Modify action type. The updated bean is mapped to an Ecotype and saved with the
 * same saveEcotype call as creation; afterwards the top component's show-number-of-lines checkbox
 * is cleared and the view refreshed.
 */
package velvitro.admin.gui.panels.ecotype.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.ecotype.EcotypeTopComponent;
import velvitro.admin.gui.panels.ecotype.wizard.EcotypeWizardPanel1;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.gui.bean.EcotypeBean;
import velvitro.core.gui.utils.mapper.EcotypeMapper;

public class ModifyAction extends AbstractAction<EcotypeBean> {

    private EcotypeMapper ecotypeMapper = new EcotypeMapper();

    public ModifyAction(IElementTopComponent elementTopComponent, EcotypeBean element) {
        super(elementTopComponent, element);
    }

    @Override
    protected boolean isEditMode() {
        return true;
    }

    @Override
    protected ActionType getActionType() {
        return ActionType.Modify;
    }

    @Override
    protected void callService() throws FunctionalException {
        EcotypeBean ecotypeBean = element;
        // Same mapping and save as CreateAction; only the action type, title and the checkbox
        // reset in refreshGUI differ.
        Ecotype ecotype = ecotypeMapper.getEcotype(ecotypeBean);
        coreService.saveEcotype(ecotype);
    }

    @Override
    public String getTitle() {
        return "Modify this ecotype";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<>(1);
        // A single panel, so the wizard has only one step.
        list.add(new EcotypeWizardPanel1());
        return list;
    }

    @Override
    protected void refreshGUI() {
        ((EcotypeTopComponent) elementTopComponent).getShowNumberOfLinesCheckBox().setSelected(false);
        // The checkbox is cleared before refresh, so refresh runs with it unselected.
        elementTopComponent.refresh();
    }

}
