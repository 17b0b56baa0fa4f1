/*
 * Declares the persistence operations for plant lines, plants, seed batches, transgenesis loci and
 * phenotype files. These cover lookups by id or by attributes, creation, update, deletion, and
 * listing ids under a plant line. It also declares flush and clear, and exposes the underlying
 * EntityManager so callers can work beyond these methods. Three getters return entities prepared
 * with default values and constraints and may throw FunctionalException.
 */
package velvitro.plant.dao;

import gipse.core.exceptions.FunctionalException;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;

import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.line.Line;

public interface IPlantModuleDao {

    void flush();
    void clear();

    List<Line> getAllPlantLines();

    /**
     * Two lookups on seed batches: this one takes the id as a String, and the next one takes an
     * identifier.
     */
    List<Line> getPlantLinesBySeedBatchId(String seedBatchId);

    List<Line> getPlantLinesBySeedBatchIdentifier(String identifier);

    List<Line> getPlantLinesByPlantPhenotype(String phenotype);

    List<Line> getPlantLinesBySeedBatchPhenotype(String phenotype);

    List<Line> getPlantLinesBySeedBatchHarvestDate(Date date);

    PlantLine getPlantLineWithDefaultValuesAndConstraints() throws FunctionalException;

    Plant getPlantWithDefaultValuesAndConstraints() throws FunctionalException;

    SeedBatch getSeedBatchWithDefaultValuesAndConstraints() throws FunctionalException;

    void createPlant(Plant plant);

    Plant getPlantById(Integer id);

    Plant getPlantByIdWithoutSeedBatches(Integer id);

    List<Integer> getPlantIdsByPlantLineId(Integer id);

    void createSeedBatch(SeedBatch seedBatch);

    SeedBatch getSeedBatchById(Integer id, boolean isCompleteGraph);

    List<Integer> getSeedBatchIdsByPlantLineId(Integer id);

    TransgenesisLocus getTransgenesisLocusById(Integer id);

    List<SeedBatch> getSeedBatchesByPlantLineId(Integer id);

    /**
     * These delete overloads are chosen at compile time by the argument's static type, not by its
     * runtime class.
     */
    void delete(SeedBatch seedBatch);

    void delete(Plant plant);

    void delete(TransgenesisLocus tLocus);

    void delete(PlantLine plantLine);

    /**
     * Each update overload returns an entity of the same type it receives.
     */
    SeedBatch update(SeedBatch seedBatch);

    Plant update(Plant plant);

    PlantLine update(PlantLine plantLine);

    /**
     * Gives callers direct access to the persistence context, so work done through it sits
     * alongside the operations above.
     */
    EntityManager getEntityManager();

    PhenotypeFile getPhenotypeFileById(Integer id);

    void delete(PhenotypeFile phenotypeFile);

    void createPhenotypeFile(PhenotypeFile phenotypeFile);

}
