/*
 * Maps Pathogenicity entities to PathogenicityBean objects and back. Each bean carries the id, the
 * name and a count of transgenesises from coreService; the reverse mapping builds a Pathogenicity
 * from the name and copies the id.
 */
package velvitro.core.gui.utils.mapper;

import java.util.ArrayList;
import java.util.List;

import velvitro.core.entity.line.Pathogenicity;
import velvitro.core.gui.bean.PathogenicityBean;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public class PathogenicityMapper {
	
	/**
	 * Obtained by name from the BeanFactory singleton for each new mapper; the cast fails at
	 * construction if the "coreService" bean is not an ICoreService.
	 */
	protected final ICoreService coreService = (ICoreService) BeanFactory
			.getSingleton().getBean("coreService");

	/**
	 * Keeps input order; an empty list gives an empty list, and each element with an id costs one
	 * coreService call.
	 */
	public List<PathogenicityBean> getPathogenicityBeans(
			List<Pathogenicity> pathogenicities) {
		List<PathogenicityBean> pathogenicityBeans = new ArrayList<PathogenicityBean>();
		for (Pathogenicity pathogenicity : pathogenicities) {
			PathogenicityBean pathogenicityBean = this
					.getPathogenicityBean(pathogenicity);
			pathogenicityBeans.add(pathogenicityBean);
		}
		return pathogenicityBeans;
	}

	public PathogenicityBean getPathogenicityBean(Pathogenicity pathogenicity) {
		Integer numberOfMutations;
		// A pathogenicity with a null id gets a count of 0 and coreService is not asked.
		if (pathogenicity.getId() == null) {
			numberOfMutations = 0;
		} else {
			numberOfMutations = this.coreService
					.getNumberOfTransgenesisesByPathogenicity(pathogenicity);
		}

		PathogenicityBean pathogenicityBean = new PathogenicityBean(
				pathogenicity.getId(), pathogenicity.getName(),
				numberOfMutations);

		return pathogenicityBean;
	}

	public Pathogenicity getPathogenicity(PathogenicityBean pathogenicityBean) {
		Pathogenicity pathogenicity = new Pathogenicity(
				pathogenicityBean.getName());
		pathogenicity.setId(pathogenicityBean.getId());
		return pathogenicity;
	}

}
