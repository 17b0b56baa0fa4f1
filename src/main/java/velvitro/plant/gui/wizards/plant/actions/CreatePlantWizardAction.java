/*
 * Creates a new plant in a given plant line through the two-step wizard. The wizard starts from a
 * plant filled with the service's defaults and constraints. On Finish the edited plant gets its
 * phenotype files, is saved, both tables of the line's top component are refreshed, and the new
 * plant is selected.
 */
package velvitro.plant.gui.wizards.plant.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.HashSet;
import java.util.Set;

import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.service.IPlantService;

public final class CreatePlantWizardAction extends AbstractPlantWizardAction {

    /**
     * The line passed to the service to build the starting plant.
     */
    private PlantLine plantLine;
    //services
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");

    public CreatePlantWizardAction(PlantLine plantLine) {

        this.plantLine = plantLine;
    }

    @Override
    public void processThePlant() throws FunctionalException {

        // Read back under the key the base class used when storing it, so the plant saved here is
        // the descriptor's current "plant" value.
        Plant plant = (Plant) wizardDescriptor.getProperty("plant");
        Set<PhenotypeFile> phenotypeFilesToAdd = (Set<PhenotypeFile>) wizardDescriptor.getProperty("phenotypeFilesToAdd");
        // The files under "phenotypeFilesToAdd" start as the empty set from getPhenotypeFilesToAdd
        // and replace the phenotyping's files before saving.
        plant.getPhenotyping().setPhenotypeFiles(phenotypeFilesToAdd);
        plantService.createPlant(plant);
        // The refresh and selection calls need setPlantsJTable to have been called before the
        // action runs.
        plantsJTable.getPlantLineTopComponent().refreshSpecificComponentsForPlantsTable();
        plantsJTable.getPlantLineTopComponent().refreshSpecificComponentsForSeedBatchesTable();
        plantsJTable.selectPlant(plant);
    }

    @Override
    public Plant getPlant() throws FunctionalException {

        return plantService.getPlantWithDefaultValuesAndConstraints(plantLine);
    }

    @Override
    public String getTitle() {

        return "Create a plant";
    }

    /**
     * Returns true, so the panels receive isEditMode true even though the plant is new.
     */
    @Override
    public boolean isEditMode() {

        return true;
    }

    @Override
    public Set<PhenotypeFile> getPhenotypeFilesToAdd() throws FunctionalException {

        return new HashSet<PhenotypeFile>();
    }

    @Override
    public Set<PhenotypeFile> getPhenotypeFilesToDelete() throws FunctionalException {

        return new HashSet<PhenotypeFile>();
    }

    @Override
    public Set<PhenotypeFile> getCurrentPhenotypeFiles() throws FunctionalException {

        return new HashSet<PhenotypeFile>();
    }
}
