/*
 * Maps MutationMethod entities to full beans, which carry a mutation count from coreService, and
 * to light beans, which carry id, name, organism type and mutation type; the list versions map
 * each element in input order. Two overloads rebuild a MutationMethod from either bean kind and
 * copy the id back onto the entity.
 */
package velvitro.core.gui.utils.mapper;

import java.util.ArrayList;
import java.util.List;

import velvitro.core.entity.line.MutationMethod;
import velvitro.core.gui.bean.MutationMethodBean;
import velvitro.core.gui.bean.MutationMethodBeanLight;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public class MutationMethodMapper {
	
	/**
	 * Fetched by name from the BeanFactory singleton when each mapper is built; the cast fails at
	 * construction if the "coreService" bean is not an ICoreService.
	 */
	protected final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");

	public MutationMethodBean getMutationMethodBean(MutationMethod mutationMethod) {
		Integer numberOfMutations;
		// A null id gives a count of 0, and coreService is not asked.
		if (mutationMethod.getId() == null) {
			numberOfMutations = 0;
		} else {
			numberOfMutations = this.coreService.getNumberOfMutationsByMutationMethod(mutationMethod);
		}

		MutationMethodBean mutationMethodBean = new MutationMethodBean(mutationMethod.getId(),
				mutationMethod.getName(), mutationMethod.getOrganismType(), mutationMethod.getMutationType(),
				numberOfMutations);

		return mutationMethodBean;
	}

	/**
	 * The light bean's constructor takes no count, so only id, name, organism type and mutation
	 * type reach the result.
	 */
	public MutationMethodBeanLight getMutationMethodBeanLight(
			MutationMethod mutationMethod) {
		Integer numberOfMutations;
		if (mutationMethod.getId() == null) {
			numberOfMutations = 0;
		} else {
			numberOfMutations = this.coreService.getNumberOfMutationsByMutationMethod(mutationMethod);
		}

		MutationMethodBeanLight mutationMethodBeanLight = new MutationMethodBeanLight(mutationMethod.getId(),
				mutationMethod.getName(), mutationMethod.getOrganismType(),
				mutationMethod.getMutationType());

		return mutationMethodBeanLight;
	}

	/**
	 * Keeps input order; an empty list gives an empty list, and every element with an id costs one
	 * coreService call.
	 */
	public List<MutationMethodBean> getMutationMethodBeans(List<MutationMethod> mutationMethods) {
		List<MutationMethodBean> mutationMethodBeans = new ArrayList<MutationMethodBean>();
		for (MutationMethod mutationMethod : mutationMethods) {
			MutationMethodBean mutationMethodBean = this.getMutationMethodBean(mutationMethod);
			mutationMethodBeans.add(mutationMethodBean);
		}
		return mutationMethodBeans;
	}

	/**
	 * Keeps input order; an empty list gives an empty list.
	 */
	public List<MutationMethodBeanLight> getMutationMethodBeanLights(List<MutationMethod> mutationMethods) {
		List<MutationMethodBeanLight> mutationMethodBeanLights = new ArrayList<MutationMethodBeanLight>();
		for (MutationMethod mutationMethod : mutationMethods) {
			MutationMethodBeanLight mutationMethodBeanLight = this.getMutationMethodBeanLight(mutationMethod);
			mutationMethodBeanLights.add(mutationMethodBeanLight);
		}
		return mutationMethodBeanLights;
	}

	/**
	 * The new entity gets the bean's id as well, which is null for a bean that has none.
	 */
	public MutationMethod getMutationMethod(MutationMethodBean mutationMethodBean) {
		MutationMethod mutationMethod = new MutationMethod(mutationMethodBean.getName(),
				mutationMethodBean.getOrganismType(), mutationMethodBean.getMutationType());
		mutationMethod.setId(mutationMethodBean.getId());
		return mutationMethod;
	}

	/**
	 * Rebuilds from a light bean with the same four fields as the overload above, so a full bean's
	 * count is never written back into the entity.
	 */
	public MutationMethod getMutationMethod(
			MutationMethodBeanLight mutationMethodBeanLight) {
		MutationMethod mutationMethod = new MutationMethod(mutationMethodBeanLight.getName(),
				mutationMethodBeanLight.getOrganismType(),
				mutationMethodBeanLight.getMutationType());
		mutationMethod.setId(mutationMethodBeanLight.getId());
		return mutationMethod;
	}

}
