package velvitro.plant.gui.wizards.seedbatch.step2;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.FieldUtils;
import gipse.core.utils.file.IFileManager;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Component;
import java.io.File;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;

import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.experiment.Phenotyping;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

/**
 * Second wizard step: edits the phenotyping of the seed batch and its phenotype files. It
 * validates its fields before moving on, and Finish is offered from this step.
 */
public class SeedBatchWizardPanel2 implements WizardDescriptor.Panel, WizardDescriptor.ValidatingPanel, WizardDescriptor.FinishablePanel {
    
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    private final IFileManager fileManager = (IFileManager) BeanFactory.getSingleton().getBean("fileManager");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    /**
     * The visual component that displays this panel. If you need to access the
     * component from this class, just use getComponent().
     */
    private Component component;
    
    private SeedBatch seedBatch;
    private Set<PhenotypeFile> phenotypeFilesToAdd;
    private Set<PhenotypeFile> phenotypeFilesToDelete;
    private Set<PhenotypeFile> currentPhenotypeFiles;
    
    private List<Person> personsInDB;
    
    // Get the visual component for the panel. In this template, the component
    // is kept separate. This can be more efficient: if the wizard is created
    // but never displayed, or not all panels are displayed, it is better to
    // create only those which really need to be visible.
    @Override
    public Component getComponent() {
        // The visual panel is built lazily, once. The person list is loaded at the same time and
        // reused on every revisit. If the load fails, the error is shown and personsInDB stays
        // null, so the person loop in readSettings then fails too.
        if (component == null) {
            component = new SeedBatchVisualPanel2();

            try {
                // load all persons
                personsInDB = this.coreService.getPersons(false);
            } catch (Throwable ex) {
                this.exceptionManager.displayDialog(ex);
            }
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

    @Override
    public final void addChangeListener(ChangeListener l) {}

    @Override
    public final void removeChangeListener(ChangeListener l) {}

    /**
     * This method is called just before the wizard is displayed
     * to the user.
     * 
     * @param settings The settings transfered between the panels
     */
    @Override
    public void readSettings(Object settings) {
        // This cast assumes getComponent has already run; readSettings does not create the
        // component.
        SeedBatchVisualPanel2 visualPanel = (SeedBatchVisualPanel2) component;
        
        // Retrieve the properties to display from the settings
        Boolean isEditMode = (Boolean) ((WizardDescriptor) settings).getProperties().get("isEditMode");
        seedBatch = (SeedBatch) ((WizardDescriptor) settings).getProperties().get("seedBatch");
        // Any of these three sets can be absent from the settings. Only currentPhenotypeFiles is
        // checked for null below.
        phenotypeFilesToAdd = (Set<PhenotypeFile>) ((WizardDescriptor) settings).getProperties().get("phenotypeFilesToAdd");
        phenotypeFilesToDelete = (Set<PhenotypeFile>) ((WizardDescriptor) settings).getProperties().get("phenotypeFilesToDelete");
        currentPhenotypeFiles = (Set<PhenotypeFile>) ((WizardDescriptor) settings).getProperties().get("currentPhenotypeFiles");
        
        try {
            visualPanel.setSeedBatch(seedBatch);
            
            // phenotype
            visualPanel.getPhenotypeJTextField().setText(seedBatch.getPhenotyping().getPhenotype());
            
            // phenotype Files
            boolean fileExist = currentPhenotypeFiles != null && !currentPhenotypeFiles.isEmpty();
            // initialize list of files to nothing
            ((DefaultListModel) visualPanel.getPhenotypeFilesJList().getModel()).removeAllElements();
            // The list was cleared above in every case, so a revisit never shows entries left from
            // an earlier pass. The visual panel's current set is only replaced when there are
            // files.
            if (fileExist) {
                // add the current files to the list
                for (PhenotypeFile phenotypeFile : currentPhenotypeFiles) {
                    ((DefaultListModel) visualPanel.getPhenotypeFilesJList().getModel()).addElement(phenotypeFile);
                }
                // initialize current phenotype Files
                visualPanel.setCurrentPhenotypeFiles(currentPhenotypeFiles);
            }
            
            // person in comboBox
            DefaultComboBoxModel personComboBoxModel = new DefaultComboBoxModel();
            // A fresh model on each read keeps persons from piling up when the user comes back to
            // this step.
            visualPanel.getPhenotypeRealizedByJComboBox().setModel(personComboBoxModel);
            // The leading null entry means "no person". Choosing it makes storeSettings record a
            // null person.
            visualPanel.getPhenotypeRealizedByJComboBox().addItem(null);
            for (Person person : personsInDB) {
                // Deactivated persons are hidden unless they are the one already recorded, so an
                // existing value still shows. Matching is by id, not by instance.
                if (person.getActivated() || 
                        (seedBatch.getPhenotyping().getPerson() != null && seedBatch.getPhenotyping().getPerson().getId().equals(person.getId()))) {
                    visualPanel.getPhenotypeRealizedByJComboBox().addItem(person);
                }
                if (seedBatch.getPhenotyping().getPerson() != null && seedBatch.getPhenotyping().getPerson().getId().equals(person.getId())) {
                    // The selected item is the instance from personsInDB, and storeSettings writes
                    // that instance back.
                    visualPanel.getPhenotypeRealizedByJComboBox().setSelectedItem(person);
                }
            }
            
            // laboratory notebook reference
            visualPanel.getLaboratoryNotebookRefJTextField().setText(seedBatch.getPhenotyping().getLaboratoryNotebookReference());
            
            // edit
            visualPanel.editForm(isEditMode);
            
        } catch (Throwable ex) {
            // Errors are shown but not rethrown, so the form may stay partly filled.
            this.exceptionManager.displayDialog(ex);
        }
    }

    /**
     * This method is called when the panel is hidden (i.e. the next panel
     * is to be displayed). Use it to store the panel’s state in the settings
     * object.
     * 
     * @param settings The settings transfered between the panels
     */
    @Override
    public void storeSettings(Object settings) {
        // Values are written straight onto the seedBatch object taken from the settings. Later
        // steps see them without a new put.
        SeedBatchVisualPanel2 visualPanel = (SeedBatchVisualPanel2) component;
        
        try {
            // Phenotype
            seedBatch.getPhenotyping().setPhenotype(FieldUtils.getValueAsString(visualPanel.getPhenotypeJTextField().getText()));
            
            // Phenotype files
            phenotypeFilesToAdd = visualPanel.getPhenotypeFilesToAdd();
            // The sets come from the visual panel and are stored again under the same keys, so the
            // next readSettings and the wizard's finish get the edited sets.
            phenotypeFilesToDelete = visualPanel.getPhenotypeFilesToDelete();
            currentPhenotypeFiles = visualPanel.getCurrentPhenotypeFiles();
            ((WizardDescriptor) settings).putProperty("phenotypeFilesToAdd", phenotypeFilesToAdd);
            ((WizardDescriptor) settings).putProperty("phenotypeFilesToDelete", phenotypeFilesToDelete);
            ((WizardDescriptor) settings).putProperty("currentPhenotypeFiles", currentPhenotypeFiles);
            
            // Person
            seedBatch.getPhenotyping().setPerson((Person) visualPanel.getPhenotypeRealizedByJComboBox().getSelectedItem());
            
            // Laboratory notebook reference
            seedBatch.getPhenotyping().setLaboratoryNotebookReference(FieldUtils.getValueAsString(visualPanel.getLaboratoryNotebookRefJTextField().getText()));
        } catch (Throwable ex) {
            this.exceptionManager.displayDialog(ex);
        }
    }

    /**
     * Validate the data typed in the fields required for this step
     * @throws WizardValidationException 
     */
    @Override
    public void validate() throws WizardValidationException {
        SeedBatchVisualPanel2 visualPanel = (SeedBatchVisualPanel2) component;
        
        String stringValue = null;
        File fileValue = null;
        
        try {
            // Phenotype
            visualPanel.getPhenotypeJTextField().requestFocusInWindow();
            // Only the check matters here. A FunctionalException from a failed constraint becomes
            // a WizardValidationException. Focus is requested first so the failing field holds
            // focus while the message shows.
            stringValue = FieldUtils.getValueAsString(visualPanel.getPhenotypeJLabel().getText(), visualPanel.getPhenotypeJTextField().getText(), Phenotyping.phenotypeConstraint);

            // A file is only checked when one was picked and still exists on disk. Otherwise the
            // step passes with no file check.
            if (visualPanel.getPhenotypeFileToUpload() != null && visualPanel.getPhenotypeFileToUpload().exists()) {
                visualPanel.getPhenotypeUploadFileJButton().requestFocusInWindow();
                fileValue = FieldUtils.getValueAsFile(visualPanel.getPhenotypeFileJLabel().getText(), visualPanel.getPhenotypeFileToUpload().getAbsolutePath(), PhenotypeFile.phenotypeFileConstraint);
            }
            
            // Laboratory notebook reference
            visualPanel.getLaboratoryNotebookRefJTextField().requestFocusInWindow();
            stringValue = FieldUtils.getValueAsString(visualPanel.getLaboratoryNotebookRefJLabel().getText(), visualPanel.getLaboratoryNotebookRefJTextField().getText(), Phenotyping.laboratoryNotebookReferenceConstraint);
        } catch (FunctionalException ex) {
            // Only a FunctionalException blocks leaving the step. Any other error is shown in a
            // dialog and the step is still accepted.
            throw new WizardValidationException(visualPanel, ex.getMessage(), null);
        } catch (Throwable ex) {
            this.exceptionManager.displayDialog(ex);
        }
    }

    @Override
    public boolean isFinishPanel() {
        // Finish is available from this step.
        return true;
    }
}
