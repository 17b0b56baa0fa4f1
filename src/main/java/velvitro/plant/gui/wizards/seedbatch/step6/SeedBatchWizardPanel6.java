package velvitro.plant.gui.wizards.seedbatch.step6;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.FieldUtils;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Component;
import java.util.Map;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;

import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.experiment.SegregationProfiling;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.utils.BeanFactory;

/**
 * Drive the wizard throw the panel.
 *
 */
public class SeedBatchWizardPanel6 implements WizardDescriptor.Panel, WizardDescriptor.ValidatingPanel, WizardDescriptor.FinishablePanel {

    // The visual component that corresponds to this panel.
    private Component component;

    // Get the seed batch in creation.
    private SeedBatch seedBatch;

    // Set up the exception handler.
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton()
            .getBean("exceptionManager");

    // Get the component displayed in this panel
    @Override
    public Component getComponent() {
        // Created once on the first request. Later methods cast component without a check, so this
        // must run first.
        if (component == null) {
            component = new SeedBatchVisualPanel6();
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
        return true;
    }

    @Override
    public final void addChangeListener(ChangeListener l) {
    }

    @Override
    public final void removeChangeListener(ChangeListener l) {
    }

    // Read seed batch and display it for data entry in this panel.
    @Override
    public void readSettings(Object settings) {
        SeedBatchVisualPanel6 visualPanel = ((SeedBatchVisualPanel6) component);
        Boolean isEditMode = (Boolean) ((WizardDescriptor) settings).getProperties().get("isEditMode");
        // Get the seed batch in creation.
        seedBatch = (SeedBatch) ((WizardDescriptor) settings).getProperties().get("seedBatch");

        try {
            // Tabs are built only on the first visit, so values typed before going back survive. A
            // different seed batch placed in the properties later does not rebuild them.
            if (visualPanel.getSeedBatch() == null) {
                // Build the mutation panels only once.
                visualPanel.setSeedBatch(seedBatch);
            }

            // Give access to the fields.
            visualPanel.editForm(isEditMode);
        }
        catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    // Update seed batch if settings are successfully validated.
    @Override
    public void storeSettings(Object settings) {
        MutationJPanel mutationPanel = null;
        SegregationProfiling segregationProfiling = null;
        SeedBatchVisualPanel6 visualPanel = ((SeedBatchVisualPanel6) component);
        try {
            // Update the segregation profilings for the mutations.
            Map<SegregationProfiling, MutationJPanel> mutationPanelsMap = visualPanel.getMutationPanelsMap();
            // The keys are the entities the panels were built from, so the values are written
            // straight into the seed batch's profilings.
            for (Map.Entry<SegregationProfiling, MutationJPanel> entry1 : mutationPanelsMap.entrySet()) {
                segregationProfiling = entry1.getKey();
                mutationPanel = entry1.getValue();
                // No constraint is applied here. The limits are checked in validate.
                segregationProfiling.setSegregationProfile(FieldUtils.getValueAsString(mutationPanel.getSegregationProfileJTextField().getText()));
                segregationProfiling.setLaboratoryNotebookReference(FieldUtils.getValueAsString(mutationPanel.getSegregationProfilingLaboratoryNotebookReferenceJTextField().getText()));
                // The null entry stores no person.
                segregationProfiling.setPerson((Person) mutationPanel.getSegregationProfilingRealizedByJComboBox().getSelectedItem());
            }
        }
        catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    // Validate panel data.
    @Override
    public void validate() throws WizardValidationException {
        SeedBatchVisualPanel6 visualPanel = ((SeedBatchVisualPanel6) component);
        try {
            // Every tab is checked, not only the visible one. The first failure brings its tab to
            // the front.
            visualPanel.validateFieldsForAllMutationPanels();
        }
        catch (FunctionalException ex) {
            throw new WizardValidationException(visualPanel, ex.getMessage(), null);
        }
        catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    // Gets the state of the panel to identify if finish button can be activated or not.
    @Override
    public boolean isFinishPanel() {
        // Finish is offered from this step.
        return true;
    }
}
