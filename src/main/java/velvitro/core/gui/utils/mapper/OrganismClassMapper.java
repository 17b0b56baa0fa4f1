/*
 * Maps OrganismClass entities to OrganismClassBean objects and back. Each bean carries the class's
 * id, its number and a count of transgenesises from coreService; the reverse mapping builds an
 * OrganismClass from the number and copies the id.
 */
package velvitro.core.gui.utils.mapper;

import java.util.ArrayList;
import java.util.List;

import velvitro.core.entity.line.OrganismClass;
import velvitro.core.gui.bean.OrganismClassBean;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public class OrganismClassMapper {
	
	/**
	 * Fetched by name from the BeanFactory singleton when each mapper is built; the cast fails at
	 * construction if the "coreService" bean is not an ICoreService.
	 */
	protected final ICoreService coreService = (ICoreService) BeanFactory
			.getSingleton().getBean("coreService");
	
	/**
	 * Keeps input order; an empty list gives an empty list.
	 */
	public List<OrganismClassBean> getOrganismClassBeans(List<OrganismClass> pathogenicities) {
		List<OrganismClassBean> organismClassBeans = new ArrayList<OrganismClassBean>();
		for (OrganismClass organismClass : pathogenicities) {
			OrganismClassBean organismClassBean = this.getOrganismClassBean(organismClass);
			organismClassBeans.add(organismClassBean);
		}
		return organismClassBeans;
	}
	
	public OrganismClassBean getOrganismClassBean(OrganismClass organismClass) {
		Integer numberOfMutations;
		// A null id gives a count of 0 without a coreService call.
		if (organismClass.getId() == null) {
			numberOfMutations = 0;
		} else {
			// The count comes from the transgenesis query for this organism class.
			numberOfMutations = this.coreService.getNumberOfTransgenesisesByOrganismClass(organismClass);
		}

		OrganismClassBean organismClassBean = new OrganismClassBean(organismClass.getId(),
				organismClass.getNumber(), numberOfMutations);

		return organismClassBean;
	}
	
	public OrganismClass getOrganismClass(OrganismClassBean organismClassBean) {
		OrganismClass organismClass = new OrganismClass(organismClassBean.getNumber());
		organismClass.setId(organismClassBean.getId());
		return organismClass;
	}

}
