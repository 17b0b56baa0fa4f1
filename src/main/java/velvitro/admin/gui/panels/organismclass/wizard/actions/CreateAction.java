/*
 * Defines the wizard action that creates an organism class. It asks for an editable form, tags
 * itself as Create and supplies a single OrganismClassWizardPanel1. callService maps the bean to
 * an entity and saves it through coreService, and refreshGUI asks the element top component to
 * refresh.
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
import velvitro.core.entity.line.OrganismClass;
import velvitro.core.gui.bean.OrganismClassBean;
import velvitro.core.gui.utils.mapper.OrganismClassMapper;

public class CreateAction extends AbstractAction<OrganismClassBean> {

    private OrganismClassMapper organismClassMapper = new OrganismClassMapper();

    public CreateAction(IElementTopComponent elementTopComponent, OrganismClassBean element) {
        super(elementTopComponent, element);
    }

    @Override
    public boolean isEditMode() {
        // True makes the panel enable the number field through setEditMode.
        return true;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.Create;
    }

    @Override
    protected void callService() throws FunctionalException {
        OrganismClassBean organismClassBean = (OrganismClassBean) element;
        // The mapper turns the bean, filled in by the panel's storeSettings, into the entity that
        // the service stores.
        OrganismClass organismClass = organismClassMapper.getOrganismClass(organismClassBean);
        // ModifyAction uses the same save call. In these classes, the ActionType is the only thing
        // that tells create and modify apart.
        coreService.saveOrganismClass(organismClass);
    }

    @Override
    public String getTitle() {
        return "Create an organism class";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        // Each call builds a new panel, so no form state carries over between wizard runs.
        List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<>(1);
        list.add(new OrganismClassWizardPanel1());
        return list;
    }

    @Override
    protected void refreshGUI() {
        // Asks the top component to refresh so that it shows the saved class.
        elementTopComponent.refresh();
    }
}
