/*
 * Defines the wizard action that edits an existing organism class. It uses the same editable form
 * as creation, tagged as Modify. callService maps the edited bean to an entity and saves it
 * through coreService, and refreshGUI asks the element top component to refresh.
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

public class ModifyAction extends AbstractAction<OrganismClassBean> {

    private OrganismClassMapper organismClassMapper = new OrganismClassMapper();

    public ModifyAction(IElementTopComponent elementTopComponent, OrganismClassBean element) {
        super(elementTopComponent, element);
    }

    @Override
    protected boolean isEditMode() {
        // True keeps the number field editable so the current value can be changed.
        return true;
    }

    @Override
    protected ActionType getActionType() {
        return ActionType.Modify;
    }

    @Override
    protected void callService() throws FunctionalException {
        OrganismClassBean organismClassBean = (OrganismClassBean) element;
        // The bean holds the number written by storeSettings when Finish was pressed. The mapper
        // converts it into the entity that is saved.
        OrganismClass organismClass = organismClassMapper.getOrganismClass(organismClassBean);
        // CreateAction uses the same save call. The two actions differ only in the ActionType they
        // report.
        coreService.saveOrganismClass(organismClass);
    }

    @Override
    public String getTitle() {
        return "Modify this organism class";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<>(1);
        // The form is the same panel class that creation uses, built fresh for each wizard run.
        list.add(new OrganismClassWizardPanel1());
        return list;
    }

    @Override
    protected void refreshGUI() {
        // Asks the top component to refresh so that it shows the modified number.
        elementTopComponent.refresh();
    }
}
