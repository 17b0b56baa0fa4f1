/*
 * Second step of the plant wizard: it gives the wizard's plant and edit flag to a
 * PlantVisualPanel2, copies the genotyping and insertion-sequencing fields typed there back onto
 * those entities, and gathers the loci marked for removal. The wizard descriptor holds the shared
 * state: readSettings takes "plant" and "isEditMode" from its properties, and storeSettings writes
 * "transgenesisLocusToDeleteList" into it. Field checks are left to the visual panel.
 */
package velvitro.plant.gui.wizards.plant.step2;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.FieldUtils;
import gipse.core.utils.file.IFileManager;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Component;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;

import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.utils.BeanFactory;

public class PlantWizardPanel2 implements WizardDescriptor.Panel, WizardDescriptor.ValidatingPanel, WizardDescriptor.FinishablePanel {

    /**
     * Created on the first getComponent call and reused; the other methods cast this field
     * directly, so they rely on getComponent having run first.
     */
    private Component component;
    private Plant plant;
    private final IFileManager fileManager = (IFileManager) BeanFactory.getSingleton().getBean("fileManager");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    @Override
    public Component getComponent() {
        if (component == null) {
            component = new PlantVisualPanel2();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isValid() {
        // It is always OK to press Next or Finish
        return true;
    }
    /**
     * No listeners are kept because isValid never changes its answer, so there is no state change
     * to report.
     */
    @Override
    public final void addChangeListener(ChangeListener l) {
    }

    @Override
    public final void removeChangeListener(ChangeListener l) {
    }


    @Override
    public void readSettings(Object settings) {
        PlantVisualPanel2 visualPanel = (PlantVisualPanel2) component;
        // Both values are read from the descriptor's property map; a missing key gives null for
        // either.
        Boolean isEditMode = (Boolean) ((WizardDescriptor) settings).getProperties().get("isEditMode");
        plant = (Plant)((WizardDescriptor) settings).getProperties().get("plant");
        try {
            // The plant is set on the visual panel only once, so coming back to this step keeps
            // the plant the panel already holds rather than replacing it.
            if (visualPanel.getPlant() == null) {
                visualPanel.setPlant(plant);
            }
            visualPanel.editForm(isEditMode);            
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    @Override
    public void storeSettings(Object settings) {
        PlantVisualPanel2 visualPanel = (PlantVisualPanel2) component;
                
        try {

            // Save Genotyping & Insertion
            Map<Genotyping, MutationJPanel> mutationPanelsMap = visualPanel.getMutationPanelsMap();
            // Each Genotyping is updated in place from its MutationJPanel's text fields and combo
            // box, with the raw text passed through FieldUtils.getValueAsString before it is
            // stored.
            for (Map.Entry<Genotyping, MutationJPanel> genotypingEntry : mutationPanelsMap.entrySet()) {
                Genotyping genotyping = genotypingEntry.getKey();
                MutationJPanel mutationPanel = genotypingEntry.getValue();
                genotyping.setGenotype(FieldUtils.getValueAsString(mutationPanel.getGenotypeJTextField().getText()));
                genotyping.setLaboratoryNotebookReference(FieldUtils.getValueAsString(mutationPanel.getLaboratoryNotebookRefJTextField().getText()));
                genotyping.setPerson((Person) mutationPanel.getGenotypeRealizedByJComboBox().getSelectedItem());

                // Save sequence and Sequence file for each TransgenesisLocus
                Map<TransgenesisLocus, InsertionJPanel> insertionPanelsMap = mutationPanel.getInsertionJPanelsMap();
                for (Map.Entry<TransgenesisLocus, InsertionJPanel> insertionEntry : insertionPanelsMap.entrySet()) {
                    TransgenesisLocus transgenesisLocus = insertionEntry.getKey();
                    InsertionJPanel insertionPanel = insertionEntry.getValue();

                    // Sequence, person and notebook reference are always overwritten, but the
                    // sequence file is replaced only when a file was chosen and still exists on
                    // disk, so a stored file stays when nothing new was picked.
                    transgenesisLocus.getTransgenesisLocusSequencing().setSequence(FieldUtils.getValueAsString(insertionPanel.getInsertionLocusSequenceJTextArea().getText()));
                    if ((insertionPanel.getInsertionFileToUpload() != null) && insertionPanel.getInsertionFileToUpload().exists()) {
                        transgenesisLocus.getTransgenesisLocusSequencing().setSequenceFile(fileManager.fileToBytesArray(insertionPanel.getInsertionFileToUpload()));
                    }
                    transgenesisLocus.getTransgenesisLocusSequencing().setPerson((Person) insertionPanel.getInsertionRealizedByJComboBox().getSelectedItem());
                    transgenesisLocus.getTransgenesisLocusSequencing().setLaboratoryNotebookReference(FieldUtils.getValueAsString(insertionPanel.getLaboratoryNotebookRefJTextField().getText()));

                }
                // TransgenesisLocus to delete               
                Set<TransgenesisLocus> transgenesisLocusToDeleteList = new HashSet<>();
                for (Map.Entry<Genotyping, MutationJPanel> mutationEntry : visualPanel.getMutationPanelsMap().entrySet()) {
                    MutationJPanel mutationJPanel = mutationEntry.getValue();
                    transgenesisLocusToDeleteList.addAll(mutationJPanel.getInsertionsToDelete());
                }
                ((WizardDescriptor) settings).putProperty("transgenesisLocusToDeleteList", transgenesisLocusToDeleteList);
            }
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex); 
        }
        
    }
    /**
     * A FunctionalException from the field checks becomes a WizardValidationException, which keeps
     * the wizard on this step and shows the message; any other error is only displayed, and
     * validation then passes.
     */
    @Override
    public void validate() throws WizardValidationException {
        PlantVisualPanel2 visualPanel = (PlantVisualPanel2) component;
        try {
            visualPanel.validateFieldsForAllMutationPanels();
        } catch (FunctionalException ex) {
            throw new WizardValidationException(visualPanel, ex.getMessage(), null);
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    } 

    @Override
    public boolean isFinishPanel() {
        return true;
    }
}
