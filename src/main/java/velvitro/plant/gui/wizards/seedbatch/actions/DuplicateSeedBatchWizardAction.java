/*
 * Opens the wizard on a deep copy of an existing seed batch and saves the edited copy as a new
 * seed batch. The constructor clears the database ids of the copy and of its phenotyping, files,
 * harvest, germination and segregation profilings. A second copy of the files is handed to the
 * wizard as "currentPhenotypeFiles". On Finish, that set becomes the phenotyping's files, each
 * file is linked back to it, the batch is saved with createSeedBatch, and both tables are
 * refreshed.
 */
package velvitro.plant.gui.wizards.seedbatch.actions;

import gipse.core.exceptions.FunctionalException;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.SerializationUtils;

import velvitro.core.entity.biologicalentity.experiment.Germination;
import velvitro.core.entity.biologicalentity.experiment.Harvest;
import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.experiment.Phenotyping;
import velvitro.core.entity.biologicalentity.experiment.SegregationProfiling;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.service.IPlantService;

final public class DuplicateSeedBatchWizardAction extends AbstractSeedBatchWizardAction {

    private SeedBatch seedBatch;
    private Set<PhenotypeFile> currentPhenotypeFiles;
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");

    public DuplicateSeedBatchWizardAction(SeedBatch seedBatch) {
        // Deep copy through serialization; ids are cleared so the copy is saved as a new seed batch
        this.seedBatch = (SeedBatch) SerializationUtils.clone(seedBatch);
        this.seedBatch.setId(null);
        Phenotyping phenotyping = this.seedBatch.getPhenotyping(); 
        phenotyping.setId(null);
        for (PhenotypeFile phenotypeFile : phenotyping.getPhenotypeFiles()) {
            phenotypeFile.setId(null);
        }
        // Cloned after the ids were cleared, so these file objects also have null ids but are
        // separate instances from those inside this.seedBatch. The cast requires the set's runtime
        // class to be serializable.
        this.currentPhenotypeFiles = (Set<PhenotypeFile>) SerializationUtils.clone((Serializable) this.seedBatch.getPhenotyping().getPhenotypeFiles());
        Harvest harvest = this.seedBatch.getHarvest();
        harvest.setId(null);
        Germination germination = this.seedBatch.getGermination();
        germination.setId(null);
        Set<SegregationProfiling> segregationProfilings = this.seedBatch.getSegregationProfilings();
        for (SegregationProfiling segregationProfiling : segregationProfilings) {
            segregationProfiling.setId(null);
        }
    }

    @Override
    public boolean isEditMode() {
        return true;
    }

    @Override
    public void processTheSeedBatch() throws FunctionalException {
        SeedBatch seedBatch = (SeedBatch) wizardDescriptor.getProperty("seedBatch");
        // Overwrites the field, so later runs of this action start from the set finished here.
        currentPhenotypeFiles = (Set<PhenotypeFile>) wizardDescriptor.getProperty("currentPhenotypeFiles");
        seedBatch.getPhenotyping().setPhenotypeFiles(currentPhenotypeFiles);
        for (PhenotypeFile phenotypeFile : currentPhenotypeFiles) {
            // The files came from a separate serialized copy, so without this loop they would not
            // refer to the phenotyping object that is being saved.
            phenotypeFile.setPhenotyping(seedBatch.getPhenotyping());
        }
      
        plantService.createSeedBatch(seedBatch);

        seedBatchesJTable.getPlantLineTopComponent().refreshSpecificComponentsForPlantsTable();
        seedBatchesJTable.getPlantLineTopComponent().refreshSpecificComponentsForSeedBatchesTable();
    }

    @Override
    public SeedBatch getSeedBatch() throws FunctionalException {
        return seedBatch;
    }

    @Override
    public String getTitle() {
        return "Duplicate " + seedBatch.getIdentifier();
    }

    @Override
    public Plant getPlant() {
        // Null, so step 1 receives no plant.
        return null;
    }

    @Override
    public Set<PhenotypeFile> getPhenotypeFilesToAdd() throws FunctionalException {
        return new HashSet<>();
    }

    @Override
    public Set<PhenotypeFile> getPhenotypeFilesToDelete() throws FunctionalException {
        return new HashSet<>();
    }

    @Override
    public Set<PhenotypeFile> getCurrentPhenotypeFiles() throws FunctionalException {
        // processTheSeedBatch overwrites this field, so a reopened wizard starts from the
        // last finished set.
        return currentPhenotypeFiles;
    }
}
