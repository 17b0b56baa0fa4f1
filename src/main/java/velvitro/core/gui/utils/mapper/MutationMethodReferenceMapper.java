/*
 * Maps MutationMethodReference entities to beans for display and back. A full bean carries the
 * reference text, organism type, mutation type, id and a mutation count taken from coreService; a
 * light bean carries the same fields without the count. The list versions map each element in
 * input order, and two overloads rebuild a MutationMethodReference from either bean kind, copying
 * the bean's id onto the new entity.
 */
package velvitro.core.gui.utils.mapper;

import java.util.ArrayList;
import java.util.List;

import velvitro.core.entity.line.MutationMethodReference;
import velvitro.core.gui.bean.MutationMethodReferenceBean;
import velvitro.core.gui.bean.MutationMethodReferenceBeanLight;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public class MutationMethodReferenceMapper {
	
	/**
	 * Obtained from the BeanFactory singleton by name each time a mapper is constructed; the cast
	 * fails right then if the "coreService" bean is not an ICoreService.
	 */
	protected final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");

	public MutationMethodReferenceBean getMutationMethodReferenceBean(MutationMethodReference mutationMethodReference) {
		Integer numberOfMutations;
		// A reference with a null id gets a count of 0 and coreService is skipped, so mapping it
		// never depends on the service.
		if (mutationMethodReference.getId() == null) {
			numberOfMutations = 0;
		} else {
			numberOfMutations = this.coreService.getNumberOfMutationsByMutationMethodReference(mutationMethodReference);
		}

		MutationMethodReferenceBean mutationMethodReferenceBean = new MutationMethodReferenceBean(mutationMethodReference.getId(),
				mutationMethodReference.getReference(), mutationMethodReference.getOrganismType(), mutationMethodReference.getMutationType(),
				numberOfMutations);

		return mutationMethodReferenceBean;
	}

	/**
	 * The light bean's constructor has no count argument, so only id, reference, organism type and
	 * mutation type end up in the result.
	 */
	public MutationMethodReferenceBeanLight getMutationMethodReferenceBeanLight(
			MutationMethodReference mutationMethodReference) {
		Integer numberOfMutations;
		if (mutationMethodReference.getId() == null) {
			numberOfMutations = 0;
		} else {
			numberOfMutations = this.coreService.getNumberOfMutationsByMutationMethodReference(mutationMethodReference);
		}

		MutationMethodReferenceBeanLight mutationMethodReferenceBeanLight = new MutationMethodReferenceBeanLight(mutationMethodReference.getId(),
				mutationMethodReference.getReference(), mutationMethodReference.getOrganismType(),
				mutationMethodReference.getMutationType());

		return mutationMethodReferenceBeanLight;
	}

	/**
	 * Keeps input order and returns a new list; an empty input gives an empty list, and each
	 * reference with an id costs one coreService call.
	 */
	public List<MutationMethodReferenceBean> getMutationMethodReferenceBeans(List<MutationMethodReference> mutationMethodReferences) {
		List<MutationMethodReferenceBean> mutationMethodReferenceBeans = new ArrayList<MutationMethodReferenceBean>();
		for (MutationMethodReference mutationMethodReference : mutationMethodReferences) {
			MutationMethodReferenceBean mutationMethodReferenceBean = this.getMutationMethodReferenceBean(mutationMethodReference);
			mutationMethodReferenceBeans.add(mutationMethodReferenceBean);
		}
		return mutationMethodReferenceBeans;
	}

	/**
	 * Keeps input order and returns a new list; an empty input gives an empty list.
	 */
	public List<MutationMethodReferenceBeanLight> getMutationMethodReferenceBeanLights(List<MutationMethodReference> mutationMethodReferences) {
		List<MutationMethodReferenceBeanLight> mutationMethodReferenceBeanLights = new ArrayList<MutationMethodReferenceBeanLight>();
		for (MutationMethodReference mutationMethodReference : mutationMethodReferences) {
			MutationMethodReferenceBeanLight mutationMethodReferenceBeanLight = this.getMutationMethodReferenceBeanLight(mutationMethodReference);
			mutationMethodReferenceBeanLights.add(mutationMethodReferenceBeanLight);
		}
		return mutationMethodReferenceBeanLights;
	}

	/**
	 * The entity is built from reference, organism type and mutation type, then given the bean's
	 * id, which stays null when the bean has none.
	 */
	public MutationMethodReference getMutationMethodReference(MutationMethodReferenceBean mutationMethodReferenceBean) {
		MutationMethodReference mutationMethodReference = new MutationMethodReference(mutationMethodReferenceBean.getReference(),
				mutationMethodReferenceBean.getOrganismType(), mutationMethodReferenceBean.getMutationType());
		mutationMethodReference.setId(mutationMethodReferenceBean.getId());
		return mutationMethodReference;
	}

	/**
	 * Same rebuild from a light bean; since both overloads read the same four fields, a full
	 * bean's count never flows back into the entity.
	 */
	public MutationMethodReference getMutationMethodReference(
			MutationMethodReferenceBeanLight mutationMethodReferenceBeanLight) {
		MutationMethodReference mutationMethodReference = new MutationMethodReference(mutationMethodReferenceBeanLight.getReference(),
				mutationMethodReferenceBeanLight.getOrganismType(),
				mutationMethodReferenceBeanLight.getMutationType());
		mutationMethodReference.setId(mutationMethodReferenceBeanLight.getId());
		return mutationMethodReference;
	}

}
