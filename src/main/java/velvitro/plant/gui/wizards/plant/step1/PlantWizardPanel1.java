/*
 * Backs the single form page of the plant wizard: it builds the visual panel lazily, fills it from
 * the wizard's properties, copies the user's input back, and checks each field before the wizard
 * moves on. readSettings relies on getComponent having created the panel and loaded the people
 * list. storeSettings writes the edited values into the plant object taken from the properties and
 * puts the three phenotype file sets back under the keys the wizard actions read. Blocking checks
 * happen only in validate, never through isValid or change listeners, and this page also allows
 * Finish.
 */
package velvitro.plant.gui.wizards.plant.step1;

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
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public class PlantWizardPanel1 implements WizardDescriptor.Panel, WizardDescriptor.ValidatingPanel, WizardDescriptor.FinishablePanel {

    private final ICoreService coreService;
    private final IFileManager fileManager;
    private final IExceptionManager exceptionManager;
    private final String fileSeparator;
    /**
     * The plant object read from the wizard properties; storeSettings edits it in place rather
     * than putting a new object back.
     */
    private Plant plant;
    private Set<PhenotypeFile> phenotypeFilesToAdd;
    private Set<PhenotypeFile> phenotypeFilesToDelete;
    private Set<PhenotypeFile> currentPhenotypeFiles;
    private Component component;
    /**
     * People loaded once with the panel and used to fill the phenotyping person combo box.
     */
    private List<Person> personsInDB;

    public PlantWizardPanel1() {
        coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
        fileManager = (IFileManager) BeanFactory.getSingleton().getBean("fileManager");
        exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
        fileSeparator = File.separator;
    }

    @Override
    public Component getComponent() {
        // The panel and the people list are created only on the first call, so later calls reuse
        // both; if loading people fails, the error is shown and the panel is still returned.
        if (component == null) {
            component = new PlantVisualPanel1();
            try {
                personsInDB = coreService.getPersons(false);
            } catch (Throwable ex) {
                exceptionManager.displayDialog(ex);
            }
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isValid() {
        // Always valid, because the checks that can block the wizard are in validate, so no change
        // listener is ever needed.
        return true;
    }

    @Override
    public final void addChangeListener(ChangeListener l) {
    } // Do nothing.

    @Override
    public final void removeChangeListener(ChangeListener l) {
    } // Do nothing.

    @Override
    public void readSettings(Object settings) {
        // The cast needs getComponent to have run first, since component is only set there.
        PlantVisualPanel1 visualPanel = (PlantVisualPanel1) component;
        Boolean isEditMode = (Boolean) ((WizardDescriptor) settings).getProperties().get("isEditMode");
        plant = (Plant) ((WizardDescriptor) settings).getProperties().get("plant");
        phenotypeFilesToAdd = (Set<PhenotypeFile>) ((WizardDescriptor) settings).getProperties().get("phenotypeFilesToAdd");
        phenotypeFilesToDelete = (Set<PhenotypeFile>) ((WizardDescriptor) settings).getProperties().get("phenotypeFilesToDelete");
        currentPhenotypeFiles = (Set<PhenotypeFile>) ((WizardDescriptor) settings).getProperties().get("currentPhenotypeFiles");

        try {
            visualPanel.setPlant(plant);
            visualPanel.getIdentifierJTextField().setText(plant.getIdentifier());
            visualPanel.getGenerationJTextField().setText(plant.getGeneration());
            visualPanel.getCommentJTextArea().setText(plant.getComment());

            visualPanel.getPhenotypeJTextField().setText(plant.getPhenotyping().getPhenotype());

            // True only for a non-empty set; a null set leaves the list empty.
            boolean fileExist = currentPhenotypeFiles != null && !currentPhenotypeFiles.isEmpty();

            // Delete all elements.
            ((DefaultListModel) visualPanel.getPhenotypeFilesJList().getModel()).removeAllElements();

            // The list is cleared above on every call, so reopening the page does not show files
            // twice; the panel's own current set is only replaced when there are files.
            if (fileExist) {
                for (PhenotypeFile phenotypeFile : currentPhenotypeFiles) {
                    ((DefaultListModel) visualPanel.getPhenotypeFilesJList().getModel()).addElement(phenotypeFile);
                }
                visualPanel.setCurrentPhenotypeFiles(currentPhenotypeFiles);
            }

            // Set combos models.
            DefaultComboBoxModel personComboBoxModel = new DefaultComboBoxModel();
            // A fresh model on each call, so people added on an earlier visit are dropped; the
            // null entry lets the user choose no person.
            visualPanel.getPhenotypeRealizedByJComboBox().setModel(personComboBoxModel);
            // Add empty element.
            visualPanel.getPhenotypeRealizedByJComboBox().addItem(null);

            // Example: A active, B inactive and already chosen, and C inactive give the entries
            // null, A, B with B selected; the chosen person is matched by id, not by object
            // identity.
            for (Person person : personsInDB) {
                // Add all activated persons
                if (person.getActivated() ||
                        // and the selected one even if inactivated.
                        plant.getPhenotyping().getPerson() != null &&
                        plant.getPhenotyping().getPerson().getId().equals(person.getId())) {
                    visualPanel.getPhenotypeRealizedByJComboBox().addItem(person);
                }
                if (plant.getPhenotyping().getPerson() != null &&
                        plant.getPhenotyping().getPerson().getId().equals(person.getId())) {
                    visualPanel.getPhenotypeRealizedByJComboBox().setSelectedItem(person);
                    }
            }

            visualPanel.getLaboratoryNotebookReferenceJTextField().setText(plant.getPhenotyping().getLaboratoryNotebookReference());
            visualPanel.editForm(isEditMode);
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    @Override
    public void storeSettings(Object settings) {
        PlantVisualPanel1 visualPanel = (PlantVisualPanel1) component;

        try {
            plant.setIdentifier(FieldUtils.getValueAsString(visualPanel.getIdentifierJTextField().getText()));
            plant.setGeneration(FieldUtils.getValueAsString(visualPanel.getGenerationJTextField().getText()));
            // An empty comment becomes null, while text made only of spaces is kept as it is.
            plant.setComment((visualPanel.getCommentJTextArea().getText().isEmpty()) ? null : visualPanel.getCommentJTextArea().getText());

            plant.getPhenotyping().setPhenotype(FieldUtils.getValueAsString(visualPanel.getPhenotypeJTextField().getText()));

            // The panel's three file sets are put back under the same keys readSettings read,
            // which is where the wizard actions look for them when the plant is processed.
            phenotypeFilesToAdd = visualPanel.getPhenotypeFilesToAdd();
            phenotypeFilesToDelete = visualPanel.getPhenotypeFilesToDelete();
            currentPhenotypeFiles = visualPanel.getCurrentPhenotypeFiles();
            ((WizardDescriptor) settings).putProperty("phenotypeFilesToAdd", phenotypeFilesToAdd);
            ((WizardDescriptor) settings).putProperty("phenotypeFilesToDelete", phenotypeFilesToDelete);
            ((WizardDescriptor) settings).putProperty("currentPhenotypeFiles", currentPhenotypeFiles);

            // Selecting the null first entry clears the phenotyping person.
            plant.getPhenotyping().setPerson((Person) visualPanel.getPhenotypeRealizedByJComboBox().getSelectedItem());

            plant.getPhenotyping().setLaboratoryNotebookReference(FieldUtils.getValueAsString(visualPanel.getLaboratoryNotebookReferenceJTextField().getText()));

        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    @Override
    public void validate() throws WizardValidationException {
        PlantVisualPanel1 visualPanel = (PlantVisualPanel1) component;
        String stringValue = null;
        File fileValue = null;

        try {
            // Check fields which must have a value.
            visualPanel.getIdentifierJTextField().requestFocusInWindow();
            // Each field gets focus before its check, so when a check throws, focus stays on the
            // field that failed; the order of checks sets which error the user sees first.
            stringValue = FieldUtils.getValueAsString(visualPanel.getIdentifierJLabel().getText(), visualPanel.getIdentifierJTextField().getText(), Plant.identifierConstraint);

            visualPanel.getGenerationJTextField().requestFocusInWindow();
            stringValue = FieldUtils.getValueAsString(visualPanel.getGenerationJLabel().getText(), visualPanel.getGenerationJTextField().getText(), Plant.generationConstraint);

            // Check fields which can be empty.
            visualPanel.getCommentJTextArea().requestFocusInWindow();
            stringValue = FieldUtils.getValueAsString(visualPanel.getCommentJLabel().getText(),visualPanel.getCommentJTextArea().getText(), Plant.commentConstraint);

            visualPanel.getPhenotypeJTextField().requestFocusInWindow();
            stringValue = FieldUtils.getValueAsString(visualPanel.getPhenotypeJLabel().getText(),visualPanel.getPhenotypeJTextField().getText(), Phenotyping.phenotypeConstraint);

            // A file is checked only when one has been chosen and exists on disk; otherwise this
            // step is skipped.
            if (visualPanel.getPhenotypeFileToUpload() != null && visualPanel.getPhenotypeFileToUpload().exists()) {
                visualPanel.getPhenotypeUploadFileJButton().requestFocusInWindow();
                fileValue = FieldUtils.getValueAsFile(visualPanel.getPhenotypeFileJLabel().getText(), visualPanel.getPhenotypeFileToUpload().getAbsolutePath(), PhenotypeFile.phenotypeFileConstraint);
            }

            visualPanel.getLaboratoryNotebookReferenceJTextField().requestFocusInWindow();
            stringValue = FieldUtils.getValueAsString(visualPanel.getLaboratoryNotebookReferenceJLabel().getText(),visualPanel.getLaboratoryNotebookReferenceJTextField().getText(), Phenotyping.laboratoryNotebookReferenceConstraint);

        } catch (FunctionalException ex) {
            // A FunctionalException from any check becomes a WizardValidationException carrying
            // its message, which keeps the wizard on this page.
            throw new WizardValidationException(visualPanel, ex.getMessage(), null);
        } catch (Throwable ex) {
            // Any other error is only shown in a dialog, and validation then returns normally.
            exceptionManager.displayDialog(ex);
        }
    }

    @Override
    public boolean isFinishPanel() {
        // Finish is available from this page.
        return true;
    }
}
