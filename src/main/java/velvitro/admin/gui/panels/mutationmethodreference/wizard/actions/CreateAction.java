/*
 * Creates a mutation method reference through a one-step wizard that edits the bean given to the
 * constructor. The hooks give AbstractAction the edit flag, the Create action type, the title and
 * the single panel. callService converts the edited bean to an entity with the mapper and saves it
 * through coreService, and refreshGUI reloads the owning top component.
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

public class CreateAction extends AbstractAction<MutationMethodReferenceBean> {

    /**
     * Each action instance has its own mapper, which converts the GUI bean into the persisted
     * entity.
     */
    private MutationMethodReferenceMapper mutationMethodReferenceMapper = new MutationMethodReferenceMapper();

    public CreateAction(IElementTopComponent elementTopComponent, MutationMethodReferenceBean element) {
        super(elementTopComponent, element);
    }

    @Override
    public boolean isEditMode() {
        // true lets the wizard panel enable its inputs.
        return true;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.Create;
    }

    @Override
    protected void callService() throws FunctionalException {
        // element is the same bean the wizard panel edited and updated in storeSettings.
        final MutationMethodReferenceBean mutationMethodReferenceBean = element;
        MutationMethodReference mutationMethodReference = mutationMethodReferenceMapper.getMutationMethodReference(mutationMethodReferenceBean);
        // Uses the same save call as ModifyAction; only the action type and title tell the two
        // apart.
        coreService.saveMutationMethodReference(mutationMethodReference);
    }

    @Override
    public String getTitle() {
        return "Create a mutation method reference";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        // Capacity 1 fits the single panel added below; a new panel instance is created each time
        // this is called.
        List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>(1);
        list.add(new MutationMethodReferenceWizardPanel1());
        return list;
    }

    @Override
    protected void refreshGUI() {
        // Reloads the owning view so the newly saved reference appears there.
        this.elementTopComponent.refresh();
    }
}
