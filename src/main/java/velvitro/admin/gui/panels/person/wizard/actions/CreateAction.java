/*
 * Person-creation action: it opens an editable wizard with a single PersonWizardPanel1 step. Its
 * service step converts the inherited element through PersonMapper into a Person entity and passes
 * it to coreService.savePerson. Afterwards it refreshes the owning top component so the new person
 * appears.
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

public final class CreateAction extends AbstractAction<PersonBean> {

    private PersonMapper personMapper = new PersonMapper();

    public CreateAction(IElementTopComponent elementTopComponent, PersonBean element) {
        super(elementTopComponent, element);
    }

    @Override
    public boolean isEditMode() {
        // Always true, so the action opens editable.
        return true;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.Create;
    }

    @Override
    protected void callService() throws FunctionalException {
        // Persistence is the same savePerson call that ModifyAction makes; only the ActionType and
        // title differ.
        PersonBean personBean = (PersonBean) element;
        Person person = personMapper.getPerson(personBean);
        coreService.savePerson(person);
    }

    @Override
    public String getTitle() {
        return "Create a person";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        // Capacity 1 matches the single step; each call builds a fresh panel and form.
        List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<>(1);
        list.add(new PersonWizardPanel1());
        return list;
    }

    @Override
    protected void refreshGUI() {
        // Reloads the owning view so the saved person shows up.
        elementTopComponent.refresh();
    }

}
