/*
 * Shows an existing seed batch read-only. isEditMode is false for the panels, the add and delete
 * sets are empty, and the current files are a serialized copy of the batch's files. Finishing only
 * reads the batch back into the field, so nothing is saved, no table is refreshed, and
 * seedBatchesJTable is never used.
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

final public class ViewSeedBatchWizardAction extends AbstractSeedBatchWizardAction {

    private SeedBatch seedBatch;
    private Set<PhenotypeFile> currentPhenotypeFiles;

    public ViewSeedBatchWizardAction(SeedBatch seedBatch) {
        this.seedBatch = seedBatch;
        // Copied so the wizard's file set is separate from the batch's own set.
        this.currentPhenotypeFiles = (Set<PhenotypeFile>) SerializationUtils.clone((Serializable) this.seedBatch.getPhenotyping().getPhenotypeFiles());
    }

    @Override
    public void processTheSeedBatch() throws FunctionalException {
        // No service call is made here; the batch is only read back from the descriptor.
        seedBatch = (SeedBatch) wizardDescriptor.getProperty("seedBatch");
    }

    @Override
    public SeedBatch getSeedBatch() throws FunctionalException {
        return seedBatch;
    }

    @Override
    public String getTitle() {
        return "View " + seedBatch.getIdentifier();
    }

    @Override
    public boolean isEditMode() {
        return false;
    }

    @Override
    public Plant getPlant() {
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
        return currentPhenotypeFiles;
    }
}
