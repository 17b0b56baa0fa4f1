/*
 * Converts Ecotype entities to EcotypeBean objects and back, one at a time or over a list. Each
 * bean gets the ecotype's id, name and organism type, a SpecieBeanLight made by SpecieMapper, and
 * a line count from coreService, unless the caller picks the variant that leaves the count null.
 * The reverse mapping rebuilds an Ecotype and copies the bean's id onto it, so the entity keeps
 * the id the bean carried.
 */
package velvitro.core.gui.utils.mapper;

import java.util.ArrayList;
import java.util.List;

import velvitro.core.entity.line.Ecotype;
import velvitro.core.entity.line.Specie;
import velvitro.core.gui.bean.EcotypeBean;
import velvitro.core.gui.bean.SpecieBeanLight;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public class EcotypeMapper {
	
	/**
	 * Looked up by name each time a mapper is created, so the cast fails at construction if the
	 * "coreService" bean is not an ICoreService.
	 */
	protected final ICoreService coreService = (ICoreService) BeanFactory
			.getSingleton().getBean("coreService");
	
	private SpecieMapper specieMapper = new SpecieMapper();
	
	public EcotypeBean getEcotypeBean(Ecotype ecotype) {
		Integer numberOfLines;
		// An ecotype with a null id gets a count of 0, and coreService is not called for it.
		if (ecotype.getId() == null) {
			numberOfLines = 0;
		} else {
			numberOfLines = this.coreService.getNumberOfLinesByEcotype(ecotype);
		}
		SpecieBeanLight specieBeanLight = null;
		// A null specie stays null in the bean instead of being handed to SpecieMapper.
		if (ecotype.getSpecie() != null) {
			specieBeanLight = specieMapper.getSpecieBeanLight(ecotype.getSpecie());
		}
		EcotypeBean ecotypeBean = new EcotypeBean(ecotype.getId(), 
				ecotype.getName(), ecotype.getOrganismType(), specieBeanLight, numberOfLines);
		return ecotypeBean;
	}
	
	/**
	 * Makes no coreService call at all, so the bean's count is null rather than 0.
	 */
	public EcotypeBean getEcotypeBeanWithNumberOfLinesNull(Ecotype ecotype) {
		Integer numberOfLines = null;
		SpecieBeanLight specieBeanLight = null;
		if (ecotype.getSpecie() != null) {
			specieBeanLight = specieMapper.getSpecieBeanLight(ecotype.getSpecie());
		}
		EcotypeBean ecotypeBean = new EcotypeBean(ecotype.getId(), 
				ecotype.getName(), ecotype.getOrganismType(), specieBeanLight, numberOfLines);
		return ecotypeBean;
	}
	
	/**
	 * Keeps input order, and an empty list gives an empty list; each ecotype with an id costs one
	 * coreService call.
	 */
	public List<EcotypeBean> getEcotypeBeans(List<Ecotype> ecotypes) {
		List<EcotypeBean> ecotypeBeans = new ArrayList<EcotypeBean>();
		for (Ecotype ecotype : ecotypes) {
			EcotypeBean ecotypeBean = this.getEcotypeBean(ecotype);
			ecotypeBeans.add(ecotypeBean);
		}
		return ecotypeBeans;
	}
	
	public List<EcotypeBean> getEcotypeBeansWithNumberOfLinesNull(List<Ecotype> ecotypes) {
		List<EcotypeBean> ecotypeBeans = new ArrayList<EcotypeBean>();
		for (Ecotype ecotype : ecotypes) {
			EcotypeBean ecotypeBean = this.getEcotypeBeanWithNumberOfLinesNull(ecotype);
			ecotypeBeans.add(ecotypeBean);
		}
		return ecotypeBeans;
	}
	
	public Ecotype getEcotype(EcotypeBean ecotypeBean) {
		Specie specie = specieMapper.getSpecie(ecotypeBean.getSpecieBeanLight());
		Ecotype ecotype = new Ecotype(ecotypeBean.getName(), ecotypeBean.getOrganismType(), specie);
		ecotype.setId(ecotypeBean.getId());
		return ecotype;
	}

}
