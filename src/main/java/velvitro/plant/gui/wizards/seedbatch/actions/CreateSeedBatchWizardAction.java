/*
 * Creates a new seed batch for the plant line given at construction. The wizard starts from a seed
 * batch that the service fills with defaults and constraints, plus three empty phenotype-file
 * sets. On Finish, the set left under "phenotypeFilesToAdd" becomes the phenotyping's files, the
 * batch is saved with createSeedBatch, and the plant line view's plants and seed-batch tables are
 * refreshed.
 */
package velvitro.plant.gui.wizards.seedbatch.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.HashSet;
import java.util.Set;

import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.service.IPlantService;

final public class CreateSeedBatchWizardAction extends AbstractSeedBatchWizardAction {

    private PlantLine plantLine;
    /**
     * Null unless setPlant is called; it reaches step 1 only if set before the panels are first
     * built.
     */
    private Plant plant;
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");

    public CreateSeedBatchWizardAction(PlantLine plantLine) {
        this.plantLine = plantLine;
    }

    @Override
    public void processTheSeedBatch() throws FunctionalException {
        SeedBatch seedBatch = (SeedBatch) wizardDescriptor.getProperty("seedBatch");
        Set<PhenotypeFile> phenotypeFilesToAdd = (Set<PhenotypeFile>) wizardDescriptor.getProperty("phenotypeFilesToAdd");
        // The set read here is whatever the panels left under that key. It starts as the empty set
        // from getPhenotypeFilesToAdd.
        seedBatch.getPhenotyping().setPhenotypeFiles(phenotypeFilesToAdd);
        
        plantService.createSeedBatch(seedBatch);
        
        seedBatchesJTable.getPlantLineTopComponent().refreshSpecificComponentsForPlantsTable();
        seedBatchesJTable.getPlantLineTopComponent().refreshSpecificComponentsForSeedBatchesTable();
    }

    @Override
    public SeedBatch getSeedBatch() throws FunctionalException {
        // Called on each run, so every opening of the wizard starts from a fresh default batch.
        return plantService.getSeedBatchWithDefaultValuesAndConstraints(plantLine);
    }

    @Override
    public String getTitle() {
        return "Create a seed batch";
    }

    @Override
    public boolean isEditMode() {
        return true;
    }

    @Override
    public Plant getPlant() {
        return this.plant;
    }
    
    public void setPlant(Plant plant){
        this.plant = plant;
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
        return new HashSet<>();
    }
}
