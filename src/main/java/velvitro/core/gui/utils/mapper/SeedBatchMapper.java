/*
 * Fills a SeedBatch, which plantService supplies for the bean's line, with the values a
 * SeedBatchBeanLight holds: identifier, generation, harvest date and person, storage place,
 * phenotype and comment.
 */
package velvitro.core.gui.utils.mapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.gui.bean.SeedBatchBeanLight;
import velvitro.plant.service.IPlantService;

@Component
public class SeedBatchMapper {

	@Autowired
	private IPlantService plantService;

	public SeedBatch getSeedBatch(SeedBatchBeanLight seedBatchBeanLight) {
		SeedBatch seedBatch = this.plantService.getSeedBatch(seedBatchBeanLight.getLine());
		seedBatch.setIdentifier(seedBatchBeanLight.getIdentifier());
		seedBatch.setGeneration(seedBatchBeanLight.getGeneration());
		// These lines need the batch from plantService to have non-null harvest and phenotyping
		// objects, or a NullPointerException is thrown.
		seedBatch.getHarvest().setDate(seedBatchBeanLight.getHarvestDate());
		seedBatch.getHarvest().setPerson(seedBatchBeanLight.getHarvestPerson());
		seedBatch.setStoragePlace(seedBatchBeanLight.getStoragePlace());
		seedBatch.getPhenotyping().setPhenotype(seedBatchBeanLight.getPhenotype());
		seedBatch.setComment(seedBatchBeanLight.getComment());
		return seedBatch;
	}

}
