/*
 * Person-edit action: an editable wizard with one PersonWizardPanel1 step, tagged
 * ActionType.Modify. The service step maps the element through PersonMapper and saves it with
 * coreService.savePerson, then refreshes the owning top component.
 */
package velvitro.admin.gui.panels.person.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.person.wizard.PersonWizardPanel1;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.core.entity.Person;
import velvitro.core.gui.bean.PersonBean;
import velvitro.core.gui.utils.mapper.PersonMapper;

public final class ModifyAction extends AbstractAction<PersonBean> {

    private PersonMapper personMapper = new PersonMapper();

    public ModifyAction(IElementTopComponent elementTopComponent, PersonBean element) {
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
        // The cast is needed because element is held in an inherited field.
        PersonBean personBean = (PersonBean) element;
        Person person = personMapper.getPerson(personBean);
        coreService.savePerson(person);
    }

    @Override
    public String getTitle() {
        return "Modify this person";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<>(1);
        // Each call creates a new panel, so no form state carries over between runs.
        list.add(new PersonWizardPanel1());
        return list;
    }

    @Override
    protected void refreshGUI() {
        elementTopComponent.refresh();
    }
}
