/*
 * Converts strains to StrainBeans, adding the transgenesis count from the core service as the
 * bean's mutation count, and converts beans back into new Strain objects.
 */
package velvitro.core.gui.utils.mapper;

import java.util.ArrayList;
import java.util.List;

import velvitro.core.entity.line.Strain;
import velvitro.core.gui.bean.StrainBean;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public class StrainMapper {

	// Core Service
	protected final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
	
	public StrainBean getStrainBean(Strain strain) {
		Integer numberOfMutations;
		// An unsaved strain (null id) gets 0 without a service query, so a new strain always shows
		// 0.
		if (strain.getId() == null) {
			numberOfMutations = 0;
		} else {
			numberOfMutations = coreService.getNumberOfTransgenesisesByStrain(strain);
		}
		StrainBean strainBean = new StrainBean(strain.getId(), strain.getName(), numberOfMutations);
		return strainBean;
	}

	public List<StrainBean> getStrainBeans(List<Strain> strains) {
		List<StrainBean> strainBeans = new ArrayList<StrainBean>();
		for (Strain strain : strains) {
			StrainBean strainBean = getStrainBean(strain);
			strainBeans.add(strainBean);
		}
		return strainBeans;
	}

	public Strain getStrain(StrainBean strainBean) {
		// Only the name and id are copied back; the bean's mutation count has no place in the
		// entity.
		Strain strain = new Strain(strainBean.getName());
		strain.setId(strainBean.getId());
		return strain;
	}

}
