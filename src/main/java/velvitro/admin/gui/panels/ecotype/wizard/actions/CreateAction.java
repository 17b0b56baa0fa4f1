/*
 * Creates an ecotype through a one-step wizard built from EcotypeWizardPanel1, reporting edit mode
 * and the Create action type. When the service is called, the edited EcotypeBean is mapped to an
 * Ecotype entity and saved through coreService, and refreshGUI then refreshes the owning top
 * component.
 */
package velvitro.admin.gui.panels.ecotype.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.ecotype.wizard.EcotypeWizardPanel1;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.gui.bean.EcotypeBean;
import velvitro.core.gui.utils.mapper.EcotypeMapper;

public class CreateAction extends AbstractAction<EcotypeBean> {

    private EcotypeMapper ecotypeMapper = new EcotypeMapper();

    public CreateAction(IElementTopComponent elementTopComponent, EcotypeBean element) {
        super(elementTopComponent, element);
    }

    @Override
    public boolean isEditMode() {
        return true;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.Create;
    }

    @Override
    protected void callService() throws FunctionalException {
        EcotypeBean ecotypeBean = element;
        // The bean was filled by the panel's storeSettings on Finish; it is converted to an entity
        // before saving.
        Ecotype ecotype = ecotypeMapper.getEcotype(ecotypeBean);
        coreService.saveEcotype(ecotype);
    }

    @Override
    public String getTitle() {
        return "Create an ecotype";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        // A single panel, so the wizard has only one step.
        List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<>(1);
        list.add(new EcotypeWizardPanel1());
        return list;
    }

    @Override
    protected void refreshGUI() {
        // Reloads the top component so the new ecotype appears.
        elementTopComponent.refresh();
    }
}
