/*
 * Creates a mutation method through the shared one-step wizard. The form opens editable and the
 * action reports Create as its action type. Its save step maps the edited bean to a MutationMethod
 * entity and passes it to coreService.saveMutationMethod, and refreshGUI asks the owning component
 * to refresh.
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

public class CreateAction extends AbstractAction<MutationMethodBean> {

    private MutationMethodMapper mutationMethodMapper = new MutationMethodMapper();

    public CreateAction(IElementTopComponent elementTopComponent, MutationMethodBean element) {
        super(elementTopComponent, element);
    }

    /**
     * True, so the panel enables its name field and both combo boxes.
     */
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
        MutationMethodBean mutationMethodBean = (MutationMethodBean) element;
        // The mapper turns the bean into the persistent entity, because the service works with
        // entities, not beans.
        MutationMethod mutationMethod = mutationMethodMapper.getMutationMethod(mutationMethodBean);
        coreService.saveMutationMethod(mutationMethod);
    }

    @Override
    public String getTitle() {
        return "Create a mutation method";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        // The list holds exactly one panel, sized 1 to match.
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
