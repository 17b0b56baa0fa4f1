/*
 * Edits an existing mutation method reference with the same one-step wizard used for creation. The
 * bean passed in as org is what the panel edits. callService maps the edited bean to an entity and
 * saves it through coreService with the same call CreateAction uses, then refreshGUI reloads the
 * owning top component.
 */
package velvitro.admin.gui.panels.mutationmethodreference.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.mutationmethodreference.wizard.MutationMethodReferenceWizardPanel1;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.core.entity.line.MutationMethodReference;
import velvitro.core.gui.bean.MutationMethodReferenceBean;
import velvitro.core.gui.utils.mapper.MutationMethodReferenceMapper;

public class ModifyAction extends AbstractAction<MutationMethodReferenceBean> {
    
    /**
     * Each action instance has its own mapper, which turns the edited bean into an entity.
     */
    private MutationMethodReferenceMapper mutationMethodReferenceMapper = new MutationMethodReferenceMapper();

    public ModifyAction(IElementTopComponent elementTopComponent, MutationMethodReferenceBean org) {
        super(elementTopComponent, org);
    }

    @Override
    protected boolean isEditMode() {
        // true lets the wizard panel enable its inputs so the reference, organism type and
        // mutation type can be changed.
        return true;
    }
    
    @Override
    protected ActionType getActionType() {
        return ActionType.Modify;
    }
    
    @Override
    protected void callService() throws FunctionalException {
        // element is the bean the wizard panel updated in storeSettings when the user pressed
        // Finish.
        final MutationMethodReferenceBean mutationMethodReferenceBean = element;
        MutationMethodReference mutationMethodReference = mutationMethodReferenceMapper.getMutationMethodReference(mutationMethodReferenceBean);
        coreService.saveMutationMethodReference(mutationMethodReference);
 
    }

    @Override
    public String getTitle() {
        return "Modify this mutation method reference";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>(1);
        // Uses a new instance of the same panel class as CreateAction, so both actions share one
        // set of validation and storing rules.
        list.add(new MutationMethodReferenceWizardPanel1());
        return list;
    }
    
    @Override
    protected void refreshGUI() {
        // Reloads the owning view so the changed values show there.
        this.elementTopComponent.refresh();
    }
}
