/*
 * Defines the view-species action. It shows one SpecieWizardPanel1 titled View species, with
 * ActionType.View and edit mode off, so the wizard only displays the species. callService and
 * refreshGUI are both empty.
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
import velvitro.core.gui.bean.SpecieBean;

/**
 * Read-only wizard. isEditMode returning false makes SpecieWizardPanel1 disable both fields,
 * and nothing is saved or refreshed.
 */
public class ViewAction extends AbstractAction<SpecieBean> {

    public ViewAction(IElementTopComponent elementTopComponent, SpecieBean element) {
        super(elementTopComponent, element);

    }

    @Override
    protected boolean isEditMode() {
        // False here, the only one of the three species wizard actions to return it.
        return false;
    }

    @Override
    protected ActionType getActionType() {
        // View is the action type this wizard reports, separate from the Create and Modify types
        // of the other two actions.
        return ActionType.View;
    }

    @Override
    protected void callService() throws FunctionalException {
        //not used
    }

    @Override
    public String getTitle() {
        return "View species";
    }

    /**
     * The shared panel is reused for viewing. Its storeSettings still copies the fields on Finish,
     * but callService persists nothing.
     */
    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        // There is still one new panel per call, as in CreateAction and ModifyAction.
        List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<>(1);
        list.add(new SpecieWizardPanel1());
        return list;
    }

    @Override
    protected void refreshGUI() {
        //no gui refresh after a view action
    }
}
