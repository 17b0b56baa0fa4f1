/*
 * Fourth step of a seed-batch wizard. It copies the storage date, place and quantity of a
 * SeedBatch taken from the wizard properties into a visual panel, checks place and quantity
 * against constraints declared on SeedBatch, and writes the edited values back to the same object.
 * readSettings, storeSettings, validate and setNextButtonInVisualPanel cast the component field
 * directly, so getComponent must run before them. A FunctionalException during validation keeps
 * the wizard on this step; every other error is shown in a dialog and swallowed.
 */
package velvitro.plant.gui.wizards.seedbatch.step4;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.FieldUtils;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;

import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.utils.BeanFactory;

public class SeedBatchWizardPanel4 implements WizardDescriptor.Panel, WizardDescriptor.ValidatingPanel, WizardDescriptor.FinishablePanel {

    private Component component;
    /**
     * Looked up once per panel instance and used to show non-validation errors in a dialog instead
     * of propagating them.
     */
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
    /**
     * Set by readSettings from the "seedBatch" property and mutated in place by storeSettings, so
     * the object in the wizard properties sees the edits.
     */
    private SeedBatch seedBatch;

    @Override
    public Component getComponent() {
        // Created lazily on first request and reused afterwards.
        if (component == null) {
            component = new SeedBatchVisualPanel4();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isValid() {
        // Always true, so Next and Finish stay enabled; field checks happen only in validate.
        return true;
    }

    @Override
    public final void addChangeListener(ChangeListener l) {
    }

    @Override
    public final void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(Object settings) {
        // Uses the field rather than getComponent(), so it is null unless getComponent was called
        // earlier.
        SeedBatchVisualPanel4 visualPanel = (SeedBatchVisualPanel4) component;

        Boolean isEditMode = (Boolean) ((WizardDescriptor) settings).getProperties().get("isEditMode");

        seedBatch = (SeedBatch) ((WizardDescriptor) settings).getProperties().get("seedBatch");

        try {
            visualPanel.setSeedBatch(seedBatch);

            visualPanel.getStorageDateJDateChooser().setDate(seedBatch.getStorageDate());
            visualPanel.getStoragePlaceJTextField().setText(seedBatch.getStoragePlace());
            visualPanel.getStorageQuantityJTextField().setText(FieldUtils.getValueAsString(seedBatch.getQuantity()));

            // Mode is applied after the fields are filled, with the flag read from "isEditMode".
            visualPanel.editForm(isEditMode);

        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    @Override
    public void storeSettings(Object settings) {
        SeedBatchVisualPanel4 visualPanel = (SeedBatchVisualPanel4) component;

        try {
            seedBatch.setStorageDate(visualPanel.getStorageDateJDateChooser().getDate());
            seedBatch.setStoragePlace(FieldUtils.getValueAsString(visualPanel.getStoragePlaceJTextField().getText()));
            // Quantity is kept as text, converted through the same helper used for the place.
            seedBatch.setQuantity(FieldUtils.getValueAsString(visualPanel.getStorageQuantityJTextField().getText()));

        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }

    }

    @Override
    public void validate() throws WizardValidationException {
        SeedBatchVisualPanel4 visualPanel = (SeedBatchVisualPanel4) component;
        String stringValue = null;

        try {
            // Focus moves to each field before its check, so a failing field holds focus when the
            // message appears.
            visualPanel.getStoragePlaceJTextField().requestFocusInWindow();
            stringValue = FieldUtils.getValueAsString(visualPanel.getStoragePlaceJLabel().getText(),
                    visualPanel.getStoragePlaceJTextField().getText(), SeedBatch.storagePlaceConstraint);

            visualPanel.getStorageQuantityJTextField().requestFocusInWindow();
            stringValue = FieldUtils.getValueAsString(visualPanel.getStorageQuantityJLabel().getText(),
                    visualPanel.getStorageQuantityJTextField().getText(), SeedBatch.quantityConstraint);

        } catch (FunctionalException ex) {
            // Rethrowing as WizardValidationException shows the constraint message and blocks
            // leaving this step.
            throw new WizardValidationException(visualPanel, ex.getMessage(), null);
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    public void setNextButtonInVisualPanel(JButton nextButton) {
        ((SeedBatchVisualPanel4) component).setNextButton(nextButton);
    }

    @Override
    public boolean isFinishPanel() {
        // Finish is allowed from this step.
        return true;
    }
}
