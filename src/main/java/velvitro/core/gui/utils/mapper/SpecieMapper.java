/*
 * Converts between species entities and their GUI beans in both directions, using the core service
 * from BeanFactory to add a line count and seed batch alarm settings that a Specie does not carry
 * itself. A full bean nests a SeedBatchAlarmsBean built from the alarms the service returns, while
 * a light bean carries only id, name and organism type. The list methods apply the single-item
 * conversions in input order. Converting back builds new Specie and SeedBatchAlarms objects and
 * copies the ids, so the result keeps the bean's persisted identity.
 */
package velvitro.core.gui.utils.mapper;

import java.util.ArrayList;
import java.util.List;

import velvitro.core.entity.biologicalentity.plant.SeedBatchAlarms;
import velvitro.core.entity.line.Specie;
import velvitro.core.gui.bean.SeedBatchAlarmsBean;
import velvitro.core.gui.bean.SpecieBean;
import velvitro.core.gui.bean.SpecieBeanLight;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public class SpecieMapper {

	// Core Service
	protected final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
	
	
	//get SpecieBean from Specie
	public SpecieBean getSpecieBean(Specie specie){
		// A null id marks a specie that is not saved yet: it gets a count of 0 and default alarms,
		// so no service query is keyed on it, while a saved specie gets its real line count and
		// stored alarms.
		Integer numberOfLines = null;
		SeedBatchAlarms seedBatchAlarms = null;
		if (specie.getId() == null){
			numberOfLines = 0;
			seedBatchAlarms = coreService.getSeedBatchAlarmsWithDefaultValues();
		} else {
			numberOfLines = coreService.getNumberOfLinesBySpecie(specie);
			seedBatchAlarms = coreService.getSeedBatchAlarmsBySpecie(specie);
		}
		// The alarms object is used without a null check, so whichever service call ran above must
		// return an object.
		SeedBatchAlarmsBean seedBatchAlarmsBean = new SeedBatchAlarmsBean(seedBatchAlarms.getId(), seedBatchAlarms.getGerminationAlarmActivated(), seedBatchAlarms.getGerminationAlarmInDays(), seedBatchAlarms.getHarvestAlarmActivated(), seedBatchAlarms.getHarvestAlarmInDays(), seedBatchAlarms.getStorageAlarmActivated());
		SpecieBean specieBean = new SpecieBean(specie.getId(),specie.getName(),specie.getOrganismType(),numberOfLines,seedBatchAlarmsBean);
		return specieBean;
	}
	
	public SpecieBean getSpecieBeanWithNumberOfLinesNull(Specie specie){
		// number of lines is not computed and left null
		Integer numberOfLines = null;
		// Unlike getSpecieBean, this always asks the service for stored alarms, even for a null
		// id, and skips the count query, which means one service call per specie instead of two.
		SeedBatchAlarms seedBatchAlarms = coreService.getSeedBatchAlarmsBySpecie(specie);
		SeedBatchAlarmsBean seedBatchAlarmsBean = new SeedBatchAlarmsBean(seedBatchAlarms.getId(), seedBatchAlarms.getGerminationAlarmActivated(), seedBatchAlarms.getGerminationAlarmInDays(), seedBatchAlarms.getHarvestAlarmActivated(), seedBatchAlarms.getHarvestAlarmInDays(), seedBatchAlarms.getStorageAlarmActivated());
		SpecieBean specieBean = new SpecieBean(specie.getId(),specie.getName(),specie.getOrganismType(),numberOfLines,seedBatchAlarmsBean);
		return specieBean;
	}
	
	//get SpecieBeanLight from Specie
	public SpecieBeanLight getSpecieBeanLight(Specie specie){
		SpecieBeanLight specieBeanLight = new SpecieBeanLight(specie.getId(), specie.getName(), specie.getOrganismType());
		return specieBeanLight;
	}

	/**
	* Returns a list of SpecieBeans from a list of Species
	*/
	public List<SpecieBean> getSpecieBeans(List<Specie> species) {
	List<SpecieBean> specieBeans = new ArrayList<SpecieBean>();
 		// For a list of n saved species this makes 2n service calls (count and alarms for each);
 		// an empty list returns an empty list.
 		for (Specie specie : species) {
			SpecieBean specieBean = getSpecieBean(specie);
			specieBeans.add(specieBean);
		}
		return specieBeans;
	}

	public List<SpecieBean> getSpecieBeansWithNumberOfLinesNull(List<Specie> species) {
	List<SpecieBean> specieBeans = new ArrayList<SpecieBean>();
 		for (Specie specie : species) {
			SpecieBean specieBean = getSpecieBeanWithNumberOfLinesNull(specie);
			specieBeans.add(specieBean);
		}
		return specieBeans;
	}

	//get SpecieBeanLights from Species
	public List<SpecieBeanLight> getSpecieBeanLights(List<Specie> species){
		List<SpecieBeanLight> specieBeanLights = new ArrayList<SpecieBeanLight>();
		for (Specie specie : species) {
			SpecieBeanLight specieBeanLight = getSpecieBeanLight(specie);
			specieBeanLights.add(specieBeanLight);
		}
		return specieBeanLights;
	}
	
	public Specie getSpecie(SpecieBean specieBean) {
		SeedBatchAlarmsBean seedBatchAlarmsBean = specieBean.getSeedBatchAlarmsBean();
		// The constructor receives only the three activation flags; the id and both day counts
		// must be set afterwards, or they are lost.
		SeedBatchAlarms seedBatchAlarms = new SeedBatchAlarms(seedBatchAlarmsBean.getGerminationAlarmActivated(), seedBatchAlarmsBean.getHarvestAlarmActivated(), seedBatchAlarmsBean.getStorageAlarmActivated());
		seedBatchAlarms.setId(seedBatchAlarmsBean.getId());
		seedBatchAlarms.setGerminationAlarmInDays(seedBatchAlarmsBean.getGerminationAlarmInDays());
		seedBatchAlarms.setHarvestAlarmInDays(seedBatchAlarmsBean.getHarvestAlarmInDays());
		Specie specie = new Specie(specieBean.getName(), specieBean.getOrganismType(), seedBatchAlarms);
		specie.setId(specieBean.getId());
		return specie;
	}
	
	public Specie getSpecie(SpecieBeanLight specieBeanLight) {
		SeedBatchAlarms seedBatchAlarms = null;
		// A light bean has no alarm data, so the specie is built with null alarms.
		Specie specie = new Specie(specieBeanLight.getName(), specieBeanLight.getOrganismType(), seedBatchAlarms);
		specie.setId(specieBeanLight.getId());
		return specie;
	}
}
