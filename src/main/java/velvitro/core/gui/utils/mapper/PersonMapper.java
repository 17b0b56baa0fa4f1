/*
 * Maps Person entities to PersonBean objects and back. A bean carries names, the activated flag,
 * the id and two counts from coreService, lines and experiments; the reverse mapping builds a
 * Person from names and flag and copies the id.
 */
package velvitro.core.gui.utils.mapper;

import java.util.ArrayList;
import java.util.List;

import velvitro.core.entity.Person;
import velvitro.core.gui.bean.PersonBean;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public class PersonMapper {

	protected final ICoreService coreService = (ICoreService) BeanFactory
			.getSingleton().getBean("coreService");

	public PersonBean getPersonBean(Person person) {
		Integer numberOfLines;
		Integer numberOfExperiments;
		// A null id gives 0 for both counts; otherwise each count is a separate coreService call,
		// two per person.
		if (person.getId() == null) {
			numberOfLines = 0;
			numberOfExperiments = 0;
		} else {
			numberOfLines = this.coreService.getNumberOfLinesByPerson(person);
			numberOfExperiments = this.coreService.getNumberOfExperimentsByPerson(person);
		}

		PersonBean personBean = new PersonBean(person.getId(),
				person.getFirstName(), person.getLastName(),
				person.getActivated(), numberOfLines, numberOfExperiments);

		return personBean;
	}

	/**
	 * Keeps input order; an empty list gives an empty list.
	 */
	public List<PersonBean> getPersonBeans(List<Person> persons) {
		List<PersonBean> personBeans = new ArrayList<PersonBean>();
		for (Person person : persons) {
			PersonBean personBean = this.getPersonBean(person);
			personBeans.add(personBean);
		}
		return personBeans;
	}

	public Person getPerson(PersonBean personBean) {
		Person person = new Person(personBean.getFirstName(),
				personBean.getLastName(), personBean.getActivated());
		person.setId(personBean.getId());
		return person;
	}

}
