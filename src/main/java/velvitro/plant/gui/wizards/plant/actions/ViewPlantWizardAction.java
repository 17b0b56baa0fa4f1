/*
 * Loads a plant afresh for a read-only wizard and exposes it with a deep copy of its phenotype
 * files. Nothing is saved: processThePlant only takes the plant back from the wizard's properties,
 * isEditMode reports false, and the add and delete getters return empty sets.
 */
package velvitro.plant.gui.wizards.plant.actions;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.SerializationUtils;

import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.service.IPlantService;

/**
 *
 * View plant class.
 *
 */
public final class ViewPlantWizardAction extends AbstractPlantWizardAction {

    private Plant plant;
    private Set<PhenotypeFile> currentPhenotypeFiles;
    private final IPlantService plantService;
    private final IExceptionManager exceptionManager;

    public ViewPlantWizardAction(Plant plant) {
        plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
        exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
        try {
            // Reloaded by id; a failure is shown in a dialog and leaves both fields null.
            this.plant = plantService.getPlantById(plant.getId());
            // Copied through serialization, so the wizard's file list cannot change the plant's
            // own set.
            this.currentPhenotypeFiles = (Set<PhenotypeFile>) SerializationUtils.clone((Serializable) this.plant.getPhenotyping().getPhenotypeFiles());
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    @Override
    public void processThePlant() throws FunctionalException {
        plant = (Plant) wizardDescriptor.getProperty("plant");
    }

    @Override
    public Plant getPlant() throws FunctionalException {
        return plant;
    }

    @Override
    public String getTitle() {
        return "View " + this.plant.getIdentifier();
    }

    @Override
    public boolean isEditMode() {
        return false;
    }

    @Override
    public Set<PhenotypeFile> getPhenotypeFilesToAdd() throws FunctionalException {
        // A new empty set on each call, so a view never queues files to add or delete.
        return new HashSet<PhenotypeFile>();
    }

    @Override
    public Set<PhenotypeFile> getPhenotypeFilesToDelete() throws FunctionalException {
        return new HashSet<PhenotypeFile>();
    }

    @Override
    public Set<PhenotypeFile> getCurrentPhenotypeFiles()  throws FunctionalException {
        return currentPhenotypeFiles;
    }
}
