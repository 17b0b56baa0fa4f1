package velvitro.plant.gui.wizards.seedbatch.step5;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.FieldUtils;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;

import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.experiment.Germination;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

/**
 * Wizard step for the germination of the seed batch kept under "seedBatch" in the wizard
 * properties. The panel always reports itself valid and finishable. Field checks happen only in
 * validate.
 */
public class SeedBatchWizardPanel5 implements WizardDescriptor.Panel, WizardDescriptor.ValidatingPanel, WizardDescriptor.FinishablePanel {

    // The visual component that corresponds to this panel.
    private Component component;

    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");

    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton()
            .getBean("exceptionManager");

    // Get the seed batch in creation.
    private SeedBatch seedBatch;

    // Get persons from database.
    private List<Person> personsInDB;

    // Get the component displayed in this panel
    @Override
    public Component getComponent() {
        // The visual panel and the person list are built once, on the first request. readSettings
        // and storeSettings cast this field without a check, so getComponent must run first. If
        // loading persons fails, the error is shown and personsInDB stays null.
        if (component == null) {
            component = new SeedBatchVisualPanel5();
            try {
                // Get persons from database.
                personsInDB = coreService.getPersons(false);
            }
            catch (Throwable ex) {
                exceptionManager.displayDialog(ex);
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
        // No change listeners are kept, so button state never follows the fields. Input errors
        // surface only through validate.
        return true;
    }

    @Override
    public final void addChangeListener(ChangeListener l) {
    }

    @Override
    public final void removeChangeListener(ChangeListener l) {
    }

    // Read seed batch and display it for data entry in this
    // panel. Prefill the laboratory notebook reference (if available).
    @Override
    public void readSettings(Object settings) {
        SeedBatchVisualPanel5 visualPanel = ((SeedBatchVisualPanel5) component);
        // Both values come from the wizard properties. The germination is dereferenced without a
        // null check below, so the seed batch must already carry one.
        Boolean isEditMode = (Boolean) ((WizardDescriptor) settings).getProperties().get("isEditMode");

        // Get the seed batch in creation.
        seedBatch = (SeedBatch) ((WizardDescriptor) settings).getProperties().get("seedBatch");

        try {
            // Set seed batch.
            visualPanel.setSeedBatch(seedBatch);

            // Initialize fields.
            visualPanel.getGerminationDateJDateChooser().setDate(seedBatch.getGermination().getPercentDate());
            visualPanel.getGerminationLaboratoryNotebookRefJTextField().setText(seedBatch.getGermination().getLaboratoryNotebookReference());
            visualPanel.getGerminationPercentJTextField().setText(FieldUtils.getValueAsString(seedBatch.getGermination().getPercent()));
            // JCombobox.
            DefaultComboBoxModel personComboBoxModel = new DefaultComboBoxModel();
            // A new model is set on each readSettings, so going back and forward does not pile up
            // duplicate persons.
            visualPanel.getGerminationRealizedByJComboBox().setModel(personComboBoxModel);
            // Add null value to be able to select no person.
            visualPanel.getGerminationRealizedByJComboBox().addItem(null);
            // Inactive persons are listed only when they are the one already recorded, so an old
            // record still shows its person. Persons are matched by id, not by object.
            for (Person person : personsInDB) {
                // Active persons and person that was removed meanwhile for this germination.
                if (person.getActivated()
                        || (seedBatch.getGermination().getPerson() != null
                        && seedBatch.getGermination().getPerson().getId().equals(person.getId()))) {
                    visualPanel.getGerminationRealizedByJComboBox().addItem(person);
                }

                // Set active person in combobox if not removed in database.
                if (seedBatch.getGermination().getPerson() != null
                        && seedBatch.getGermination().getPerson().getId().equals(person.getId())) {
                    // The list entry is selected rather than the recorded object, so the selection
                    // is an item of the model. When no person matches, the leading null entry
                    // stays selected.
                    visualPanel.getGerminationRealizedByJComboBox().setSelectedItem(person);
                }
            }

            // Give access to the fields.
            visualPanel.editForm(isEditMode);
        }
        catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    // Update the seed batch if the settings are successfully validated.
    @Override
    public void storeSettings(Object settings) {
        SeedBatchVisualPanel5 visualPanel = ((SeedBatchVisualPanel5) component);
        try {
            // Store data to germination.
            seedBatch.getGermination().setPercent(FieldUtils.getValueAsFloat(visualPanel.getGerminationPercentJLabel().getText(), visualPanel.getGerminationPercentJTextField().getText()));
            seedBatch.getGermination().setPercentDate(visualPanel.getGerminationDateJDateChooser().getDate());
            seedBatch.getGermination().setPerson((Person) visualPanel.getGerminationRealizedByJComboBox().getSelectedItem());
            seedBatch.getGermination().setLaboratoryNotebookReference(visualPanel.getGerminationLaboratoryNotebookRefJTextField().getText());
        }
        catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    // Validate panel data.
    @Override
    public void validate() throws WizardValidationException {
        SeedBatchVisualPanel5 visualPanel = ((SeedBatchVisualPanel5) component);
        String stringValue = null;
        Float floatValue = null;
        try {
            // Focus moves to each field before its check, so when a check throws, focus is left on
            // the field at fault. The converted values are not used; only the exceptions matter.
            visualPanel.getGerminationLaboratoryNotebookRefJTextField().requestFocusInWindow();
            stringValue = FieldUtils.getValueAsString(visualPanel.getGerminationLaboratoryNotebookRefJLabel().getText(), visualPanel.getGerminationLaboratoryNotebookRefJTextField().getText(), Germination.laboratoryNotebookReferenceConstraint);

            visualPanel.getGerminationPercentJTextField().requestFocusInWindow();
            floatValue = FieldUtils.getValueAsFloat(visualPanel.getGerminationPercentJLabel().getText(), visualPanel.getGerminationPercentJTextField().getText(), Germination.percentConstraint);
        }
        catch (FunctionalException ex) {
            // A FunctionalException keeps the wizard on this step with its message. Other errors
            // go to the dialog instead.
            throw new WizardValidationException(visualPanel, ex.getMessage(), null);
        }
        catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    /**
     * getComponent must have been called first, since component is cast here.
     */
    public void setNextButtonInVisualPanel(JButton nextButton) {
        ((SeedBatchVisualPanel5)component).setNextButton(nextButton);
    }

    // Gets the state of the panel to identify if finish button can be activated or not.
    @Override
    public boolean isFinishPanel() {
        // Finish is offered from this step.
        return true;
    }
}
