package velvitro.plant.gui.wizards.seedbatch.step3;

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
import velvitro.core.entity.biologicalentity.experiment.Harvest;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

/**
 * Third wizard step: edits the harvest of the seed batch. Finish is offered from this step.
 */
public class SeedBatchWizardPanel3 implements WizardDescriptor.Panel, WizardDescriptor.ValidatingPanel, WizardDescriptor.FinishablePanel {
    
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
    
    /**
     * The visual component that displays this panel. If you need to access the
     * component from this class, just use getComponent().
     */
    private Component component;
    
    private SeedBatch seedBatch;
    
    private List<Person> personsInDB;
    
    /**
     * Needs getComponent to have run, since component is null before that. It must also be called
     * before readSettings, because setDate and editForm there fire the chooser listener that uses
     * this button.
     */
    public void setNextButtonInVisualPanel(JButton nextButton) {
        ((SeedBatchVisualPanel3) component).setNextButton(nextButton);
    }
    
    // Get the visual component for the panel. In this template, the component
    // is kept separate. This can be more efficient: if the wizard is created
    // but never displayed, or not all panels are displayed, it is better to
    // create only those which really need to be visible.
    @Override
    public Component getComponent() {
        // The visual panel and the person list are created once. If loading persons fails,
        // personsInDB stays null and the person loop in readSettings fails.
        if (component == null) {
            component = new SeedBatchVisualPanel3();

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
        // Assumes getComponent has already created the component.
        SeedBatchVisualPanel3 visualPanel = (SeedBatchVisualPanel3) component;
        
        // Retrieve the properties to display from the settings
        Boolean isEditMode = (Boolean) ((WizardDescriptor) settings).getProperties().get("isEditMode");
        seedBatch = (SeedBatch) ((WizardDescriptor) settings).getProperties().get("seedBatch");
        
        try {
            visualPanel.setSeedBatch(seedBatch);
            
            // harvest date
            visualPanel.getHarvestDateJDateChooser().setDate(seedBatch.getHarvest().getDate());
            
            // person in comboBox
            DefaultComboBoxModel personComboBoxModel = new DefaultComboBoxModel();
            // A fresh model per read, so revisits do not duplicate persons.
            visualPanel.getHarvestRealizedByJComboBox().setModel(personComboBoxModel);
            // A null first entry stands for "no person". Keep it at index 0 so an unset harvest
            // person has something to match.
            visualPanel.getHarvestRealizedByJComboBox().addItem(null);
            for (Person person : personsInDB) {
                // Deactivated persons are only listed when they are the recorded harvest person,
                // matched by id.
                if (person.getActivated() || 
                        (seedBatch.getHarvest().getPerson()  != null && seedBatch.getHarvest().getPerson().getId().equals(person.getId()))) {
                    visualPanel.getHarvestRealizedByJComboBox().addItem(person);
                }
                if (seedBatch.getHarvest().getPerson()  != null && seedBatch.getHarvest().getPerson().getId().equals(person.getId())) {
                    visualPanel.getHarvestRealizedByJComboBox().setSelectedItem(person);
                }
            }
            
            // laboratory notebook reference
            visualPanel.getHarvestLaboratoryNotebookRefJTextField().setText(seedBatch.getHarvest().getLaboratoryNotebookReference());
            
            // edit
            visualPanel.editForm(isEditMode);
        } catch (Throwable ex) {
            // Shown, not rethrown. The form may be left partly filled.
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
        SeedBatchVisualPanel3 visualPanel = (SeedBatchVisualPanel3) component;
        
        // A cleared date or the null person entry is written as null. Nothing here forces a value.
        try {
            // Harvest date
            seedBatch.getHarvest().setDate(visualPanel.getHarvestDateJDateChooser().getDate());
            
            // Person
            seedBatch.getHarvest().setPerson((Person) visualPanel.getHarvestRealizedByJComboBox().getSelectedItem());
            
            // Laboratory notebook reference
            seedBatch.getHarvest().setLaboratoryNotebookReference(FieldUtils.getValueAsString(visualPanel.getHarvestLaboratoryNotebookRefJTextField().getText()));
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
        SeedBatchVisualPanel3 visualPanel = (SeedBatchVisualPanel3) component;
        
        String stringValue = null;
        try {
            // Laboratory notebook reference
            visualPanel.getHarvestLaboratoryNotebookRefJTextField().requestFocusInWindow();
            // Only the notebook reference is checked. The date and the person are accepted as they
            // are, including null.
            stringValue = FieldUtils.getValueAsString(visualPanel.getHarvestLaboratoryNotebookRefJLabel().getText(), visualPanel.getHarvestLaboratoryNotebookRefJTextField().getText(), Harvest.laboratoryNotebookReferenceConstraint);
        } catch (FunctionalException ex) {
            // A constraint failure keeps the user on this step and shows the message. Other errors
            // only open a dialog.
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
