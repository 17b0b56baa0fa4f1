/*
 * Edits an existing seed batch. The wizard receives the batch itself, a serialized copy of its
 * phenotype files as the current set, and empty add and delete sets. On Finish, the batch and both
 * change sets are read back from the descriptor and stored in the fields. They are passed to
 * plantService.update and the tables are refreshed, so a later run of the same action starts from
 * those finished sets.
 */
package velvitro.plant.gui.wizards.seedbatch.actions;

import gipse.core.exceptions.FunctionalException;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.SerializationUtils;

import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.service.IPlantService;

final public class ModifySeedBatchWizardAction extends AbstractSeedBatchWizardAction {

    private SeedBatch seedBatch;
    private Set<PhenotypeFile> phenotypeFilesToAdd;
    private Set<PhenotypeFile> phenotypeFilesToDelete;
    private Set<PhenotypeFile> currentPhenotypeFiles;
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");

    public ModifySeedBatchWizardAction(SeedBatch seedBatch) {
        // Kept as the same instance, not a copy, and put into the wizard as-is.
        this.seedBatch = seedBatch;
        // A serialized copy, so the set the wizard works on is separate from the batch's own file
        // set. The set's runtime class must be serializable.
        this.currentPhenotypeFiles = (Set<PhenotypeFile>) SerializationUtils.clone((Serializable) this.seedBatch.getPhenotyping().getPhenotypeFiles());
        this.phenotypeFilesToAdd = new HashSet<>(); // Because no file was modified yet
        this.phenotypeFilesToDelete = new HashSet<>(); // Because no file was modified yet
    }

    @Override
    public void processTheSeedBatch() throws FunctionalException {
        seedBatch = (SeedBatch) wizardDescriptor.getProperty("seedBatch");
        phenotypeFilesToAdd = (Set<PhenotypeFile>) wizardDescriptor.getProperty("phenotypeFilesToAdd");
        phenotypeFilesToDelete = (Set<PhenotypeFile>) wizardDescriptor.getProperty("phenotypeFilesToDelete");
       
        // Only the add and delete sets describe file changes; the current set is not passed to the
        // service.
        plantService.update(seedBatch, phenotypeFilesToAdd, phenotypeFilesToDelete);

        seedBatchesJTable.getPlantLineTopComponent().refreshSpecificComponentsForPlantsTable();
        seedBatchesJTable.getPlantLineTopComponent().refreshSpecificComponentsForSeedBatchesTable();
    }

    @Override
    public SeedBatch getSeedBatch() throws FunctionalException {
        return seedBatch;
    }

    @Override
    public String getTitle() {
        return "Modify " + seedBatch.getIdentifier();
    }

    @Override
    public boolean isEditMode() {
        return true;
    }

    @Override
    public Plant getPlant() {
        return null;
    }

    @Override
    public Set<PhenotypeFile> getPhenotypeFilesToAdd() throws FunctionalException {
        return phenotypeFilesToAdd;
    }

    @Override
    public Set<PhenotypeFile> getPhenotypeFilesToDelete() throws FunctionalException {
        return phenotypeFilesToDelete;
    }

    @Override
    public Set<PhenotypeFile> getCurrentPhenotypeFiles() throws FunctionalException {
        return currentPhenotypeFiles;
    }
}
