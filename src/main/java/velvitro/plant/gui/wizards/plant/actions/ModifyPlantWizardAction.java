/*
 * Loads a plant afresh for an edit wizard, keeps a deep copy of its phenotype files, and exposes
 * them with empty add and delete sets through the getters the wizard reads. When the wizard
 * finishes, processThePlant reads back the plant and the file sets stored in the wizard's
 * properties and saves them through the plant service. It then deletes any transgenesis loci
 * queued for removal and refreshes the plant line tables.
 */
package velvitro.plant.gui.wizards.plant.actions;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.SerializationUtils;

import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.service.IPlantService;

/**
 *
 * Modify plant class.
 *
 */
public final class ModifyPlantWizardAction extends AbstractPlantWizardAction {

    private Plant plant;
    private Set<PhenotypeFile> phenotypeFilesToAdd;
    private Set<PhenotypeFile> phenotypeFilesToDelete;
    private Set<PhenotypeFile> currentPhenotypeFiles;
    private final IPlantService plantService;
    private final IExceptionManager exceptionManager;

    public ModifyPlantWizardAction(Plant plant) {
        plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
        exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
        try {
            // The plant is reloaded by id rather than used as passed, so the wizard works on the
            // stored state; any failure here or below is shown in a dialog and leaves the
            // remaining fields null.
            this.plant = plantService.getPlantById(plant.getId());
            // SerializationUtils.clone copies the set and its files through serialization, so
            // changes made in the wizard do not reach the plant's own phenotyping set; the set
            // must be Serializable or the cast fails.
            this.currentPhenotypeFiles = (Set<PhenotypeFile>) SerializationUtils.clone((Serializable) this.plant.getPhenotyping().getPhenotypeFiles());
            this.phenotypeFilesToAdd = new HashSet<PhenotypeFile>();
            this.phenotypeFilesToDelete = new HashSet<PhenotypeFile>();
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    @Override
    public void processThePlant() throws FunctionalException {
        // These properties replace the values set in the constructor with what the wizard's panels
        // stored.
        plant = (Plant) wizardDescriptor.getProperty("plant");
        phenotypeFilesToAdd = (Set<PhenotypeFile>) wizardDescriptor.getProperty("phenotypeFilesToAdd");
        phenotypeFilesToDelete = (Set<PhenotypeFile>) wizardDescriptor.getProperty("phenotypeFilesToDelete");

        // Plant and file changes are saved first, then queued loci are deleted one by one; a
        // missing list means nothing to delete.
        plantService.update(plant, phenotypeFilesToAdd, phenotypeFilesToDelete);

        Set<TransgenesisLocus> transgenesisLocusToDeleteList = (Set<TransgenesisLocus>) wizardDescriptor.getProperty("transgenesisLocusToDeleteList");

        if (transgenesisLocusToDeleteList != null) {
            for (TransgenesisLocus transgenesisLocusToDelete : transgenesisLocusToDeleteList) {
                plantService.delete(transgenesisLocusToDelete);
            }
        }

        // Both tables are refreshed only after every save and delete has returned; a
        // FunctionalException thrown earlier skips the refresh.
        plantsJTable.getPlantLineTopComponent().refreshSpecificComponentsForPlantsTable();
        plantsJTable.getPlantLineTopComponent().refreshSpecificComponentsForSeedBatchesTable();
    }

    @Override
    public Plant getPlant() throws FunctionalException {
        return plant;
    }

    @Override
    public String getTitle() {
        // For a plant identified as P12 the title reads Modify P12.
        return "Modify " + this.plant.getIdentifier();
    }

    @Override
    public boolean isEditMode() {
        return true;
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
