/*
 * Copies an existing plant and saves the copy as a new plant through the two-step wizard. The
 * constructor deep-copies the plant by serialization and clears the ids across the copy. It then
 * makes a second copy of the phenotype files, which the wizard receives under
 * "currentPhenotypeFiles". processThePlant reads the plant and that set back from the descriptor,
 * puts the set on the plant's phenotyping, links each file to it, saves, and refreshes both
 * tables.
 */
package velvitro.plant.gui.wizards.plant.actions;

import gipse.core.exceptions.FunctionalException;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.SerializationUtils;

import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.experiment.Phenotyping;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.service.IPlantService;

public final class DuplicatePlantWizardAction extends AbstractPlantWizardAction {

    private Plant plant;
    private Set<PhenotypeFile> currentPhenotypeFiles;
    //services
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");

    public DuplicatePlantWizardAction(Plant plant) {

        // A serialization clone is a deep copy, so edits in the wizard never reach the plant
        // passed in or its related objects.
        this.plant = (Plant) SerializationUtils.clone(plant);
        //configuration for creation
        this.plant.setId(null);
        //gestion des genotypages
        Set<Genotyping> genotypings = this.plant.getGenotypings();
        // Ids are cleared on the copied plant, each genotyping, the phenotyping, each phenotype
        // file, and each transgenesis locus with its sequencing, so no object of the copy keeps an
        // id of the original.
        for (Genotyping genotyping : genotypings) {

            genotyping.setId(null);
        }
        //phenotyping files
        Phenotyping phenotyping = this.plant.getPhenotyping();
        phenotyping.setId(null);
        for (PhenotypeFile phenotypeFile : phenotyping.getPhenotypeFiles()) {

            phenotypeFile.setId(null);
        }
        //clone pour l'ajout
        currentPhenotypeFiles = (Set<PhenotypeFile>) SerializationUtils.clone((Serializable) this.plant.getPhenotyping().getPhenotypeFiles());
        //gestion des loci
        Set<TransgenesisLocus> transgenesisLoci = this.plant.getTransgenesisLoci();
        for (TransgenesisLocus transgenesisLocus : transgenesisLoci) {

            transgenesisLocus.setId(null);
            transgenesisLocus.getTransgenesisLocusSequencing().setId(null);
        }
    }

    @Override
    public boolean isEditMode() {

        return true;
    }

    @Override
    public void processThePlant() throws FunctionalException {

        Plant plant = (Plant) wizardDescriptor.getProperty("plant");
        // Read back from the descriptor, so the plant is saved with the set as it stands in the
        // descriptor at Finish.
        currentPhenotypeFiles = (Set<PhenotypeFile>) wizardDescriptor.getProperty("currentPhenotypeFiles");
        plant.getPhenotyping().setPhenotypeFiles(currentPhenotypeFiles);
        // Each file is pointed at the phenotyping object that now holds it.
        for (PhenotypeFile phenotypeFile : currentPhenotypeFiles) {

            phenotypeFile.setPhenotyping(plant.getPhenotyping());
        }
        plantService.createPlant(plant);
        plantsJTable.getPlantLineTopComponent().refreshSpecificComponentsForPlantsTable();
        plantsJTable.getPlantLineTopComponent().refreshSpecificComponentsForSeedBatchesTable();
    }

    @Override
    public Plant getPlant() throws FunctionalException {

        return plant;
    }

    @Override
    public String getTitle() {

        // The title uses the copy's identifier, which the clone keeps equal to the original's.
        return "Duplicate " + plant.getIdentifier();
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

        return currentPhenotypeFiles;
    }
}
