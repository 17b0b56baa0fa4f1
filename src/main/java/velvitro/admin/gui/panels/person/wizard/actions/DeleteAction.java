/*
 * Person deletion for one bean or a list of beans, both passed to AbstractDeleteAction.
 * callService maps every PersonBean in the inherited elements to a Person with PersonMapper and
 * sends the whole array to coreService.delete in a single call.
 */
package velvitro.admin.gui.panels.person.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.List;

import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.wizard.actions.AbstractDeleteAction;
import velvitro.core.entity.Person;
import velvitro.core.gui.bean.PersonBean;
import velvitro.core.gui.utils.mapper.PersonMapper;

public final class DeleteAction extends AbstractDeleteAction<PersonBean> {

    private PersonMapper personMapper = new PersonMapper();

    public DeleteAction(IElementTopComponent elementTopComponent, PersonBean element) {
        super(elementTopComponent, element);
    }

    public DeleteAction(IElementTopComponent elementTopComponent, List<PersonBean> elements) {
        super(elementTopComponent, elements);
    }

    @Override
    public void callService() throws FunctionalException {
        // The array is used only for its length. The loop walks elements in the same order, so
        // persons[i] matches the i-th bean. An empty list yields an empty array passed to delete.
        PersonBean[] personBeans = elements.toArray(new PersonBean[0]);
        Person[] persons = new Person[personBeans.length];
        int i = 0;
        for (PersonBean element : elements) {
            Person person = personMapper.getPerson(element);
            persons[i] = person;
            i++;
        }
        coreService.delete(persons);
    }
}
