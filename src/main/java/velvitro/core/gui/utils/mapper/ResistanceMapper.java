/*
 * Maps Resistance entities to ResistanceBean objects and back. Each bean carries the id, the name
 * and a count of transgenesises from coreService; the reverse mapping builds a Resistance from the
 * name and copies the id.
 */
package velvitro.core.gui.utils.mapper;

import java.util.ArrayList;
import java.util.List;

import velvitro.core.entity.line.Resistance;
import velvitro.core.gui.bean.ResistanceBean;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public class ResistanceMapper {
	
	/**
	 * Fetched by name from the BeanFactory singleton for each new mapper; the cast fails at
	 * construction if the "coreService" bean is not an ICoreService.
	 */
	protected final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
	
	public ResistanceBean getResistanceBean(Resistance resistance) {
		Integer numberOfMutations;
		// A null id gives a count of 0 and no coreService call.
		if (resistance.getId() == null) {
			numberOfMutations = 0;
		} else {
			numberOfMutations = this.coreService.getNumberOfTransgenesisesByResistance(resistance);
		}
		
		ResistanceBean resistanceBean = new ResistanceBean(resistance.getId(), resistance.getName(), numberOfMutations);
		
		return resistanceBean;
	}
	
	/**
	 * Keeps input order; an empty list gives an empty list.
	 */
	public List<ResistanceBean> getResistanceBeans(List<Resistance> resistances) {
		List<ResistanceBean> resistanceBeans = new ArrayList<ResistanceBean>();
		for (Resistance resistance : resistances) {
			ResistanceBean resistanceBean = this.getResistanceBean(resistance);
			resistanceBeans.add(resistanceBean);
		}
		return resistanceBeans;
	}
	
	public Resistance getResistance(ResistanceBean resistanceBean) {
		Resistance resistance = new Resistance(resistanceBean.getName());
		resistance.setId(resistanceBean.getId());
		return resistance;
	}

}
