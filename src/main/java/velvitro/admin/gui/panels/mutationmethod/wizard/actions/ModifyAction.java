/*
 * Edits an existing mutation method through the same one-step wizard that creation uses. The form
 * opens editable and the action reports Modify as its action type. Its save step maps the bean to
 * a MutationMethod entity and calls the same coreService.saveMutationMethod that creation calls,
 * and refreshGUI asks the owning component to refresh.
 */
package velvitro.admin.gui.panels.mutationmethod.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.mutationmethod.wizard.MutationMethodWizardPanel1;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.core.entity.line.MutationMethod;
import velvitro.core.gui.bean.MutationMethodBean;
import velvitro.core.gui.utils.mapper.MutationMethodMapper;

public class ModifyAction extends AbstractAction<MutationMethodBean> {

    private MutationMethodMapper mutationMethodMapper = new MutationMethodMapper();

    public ModifyAction(IElementTopComponent elementTopComponent, MutationMethodBean element) {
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
        // Because the wizard panel wrote the Finish values into this element, the bean already
        // holds the edits here.
        MutationMethodBean mutationMethodBean = (MutationMethodBean) element;
        // Map to core entity
        MutationMethod mutationMethod = mutationMethodMapper.getMutationMethod(mutationMethodBean);
        // This is the same service call that creation uses, so whether the entity is inserted or
        // updated depends on the entity the mapper builds.
        coreService.saveMutationMethod(mutationMethod);
    }

    @Override
    public String getTitle() {
        return "Modify this mutation method";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        // The list holds a single panel, a new instance for each call.
        List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>(1);
        list.add(new MutationMethodWizardPanel1());
        return list;
    }

    @Override
    protected void refreshGUI() {
        // Asks the owning component to refresh after the action.
        elementTopComponent.refresh();
    }
}
