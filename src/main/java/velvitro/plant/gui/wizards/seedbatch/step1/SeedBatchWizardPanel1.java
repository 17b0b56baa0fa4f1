/*
 * Controls the first step of a NetBeans wizard that creates or edits a seed batch. readSettings
 * takes the batch and an edit flag from the wizard properties, copies the batch into the form, and
 * fills the descent type and mother plant lists from the core and plant services. validate checks
 * the three text fields against constraints defined on SeedBatch. storeSettings writes the form
 * back into the same batch object. Each of these three methods casts the component field, so
 * getComponent must have created the form before any of them is called.
 */
package velvitro.plant.gui.wizards.seedbatch.step1;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.FieldUtils;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;

import velvitro.core.entity.biologicalentity.DescentType;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.service.IPlantService;

/**
 * Validity is reported as always true and change listeners are ignored, so the only check on the
 * data is validate(); isFinishPanel returning true lets the wizard finish from this step.
 */
public class SeedBatchWizardPanel1 implements WizardDescriptor.Panel, WizardDescriptor.ValidatingPanel, WizardDescriptor.FinishablePanel {

    private Component component;
    private SeedBatch seedBatch;
    private Plant plant;
    /**
     * Maps each plant id to the exact Plant instance put into the mother plant combo box, so
     * selections reuse a listed instance; a non-editable JComboBox only selects an object that
     * equals an item in its list.
     */
    private Map<Integer, Plant> plantsMap = new HashMap<>();
    // ServiceS
    private final ICoreService coreService;
    private final IPlantService plantService;
    //EXCEPTION
    private final IExceptionManager exceptionManager;

    public SeedBatchWizardPanel1() {
        // ON DEBUTE LES SERVICES
        coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
        plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
        exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
    }

    // Get the visual component for the panel. In this template, the component
    // is kept separate. This can be more efficient: if the wizard is created
    // but never displayed, or not all panels are displayed, it is better to
    // create only those which really need to be visible.
    public Component getComponent() {
        // The form is created lazily on first request and reused afterwards.
        if (component == null) {
            component = new SeedBatchVisualPanel1();
        }
        return component;
    }

    public HelpCtx getHelp() {
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }

    public boolean isValid() {
        // If it is always OK to press Next or Finish, then:
        return true;
    }

    /**
     * Listeners are not kept, since validity never changes and there is nothing to notify.
     */
    public final void addChangeListener(ChangeListener l) {
    }

    public final void removeChangeListener(ChangeListener l) {
    }

    public void readSettings(Object settings) {
        SeedBatchVisualPanel1 visualPanel = (SeedBatchVisualPanel1) component;
        // Expects an isEditMode Boolean and a seedBatch under these keys; if either is missing,
        // the resulting NullPointerException is caught below and shown in a dialog.
        Boolean isEditMode = (Boolean) ((WizardDescriptor) settings).getProperties().get("isEditMode");
        seedBatch = (SeedBatch) ((WizardDescriptor) settings).getProperties().get("seedBatch");
        try {
            visualPanel.setSeedBatch(seedBatch);

            visualPanel.getIdentifierJTextField().setText(seedBatch.getIdentifier());
            visualPanel.getGenerationJTextField().setText(seedBatch.getGeneration());

            List<DescentType> descentTypesInDB = coreService.getDescentTypes();
            // The lists are cleared before refilling so that revisiting the step does not
            // duplicate entries; the leading null gives a blank choice, which stays selected when
            // the batch has no descent type or no id matches.
            visualPanel.getDescentTypeJComboBox().removeAllItems();
            visualPanel.getDescentTypeJComboBox().addItem(null);
            for (DescentType descentType : descentTypesInDB) {
                visualPanel.getDescentTypeJComboBox().addItem(descentType);
                // Matched by id because the instances from the service are separate objects from
                // the one the batch holds.
                if (seedBatch.getDescentType() != null && descentType.getId().equals(seedBatch.getDescentType().getId())) {
                    visualPanel.getDescentTypeJComboBox().setSelectedItem(descentType);
                }
            }

            // Only plants of the batch's own plant line are offered, fetched with one getPlantById
            // call per id; the batch must have a plant line.
            List<Integer> plantIds = plantService.getPlantIdsByPlantLineId(seedBatch.getPlantLine().getId());
            plantsMap.clear();
            visualPanel.getMotherPlantJComboBox().removeAllItems();
            visualPanel.getMotherPlantJComboBox().addItem(null);
            for (Integer plantId : plantIds) {
                Plant p = plantService.getPlantById(plantId);
                visualPanel.getMotherPlantJComboBox().addItem(p);
                plantsMap.put(plantId, p);
            }
            // The batch's own mother plant wins over the plant given through setPlant; if its id
            // is not in the map, get returns null and the blank entry is selected.
            if (seedBatch.getPlant() != null) {
                visualPanel.getMotherPlantJComboBox().setSelectedItem(plantsMap.get(seedBatch.getPlant().getId()));
            } else if (getPlant() != null) {// Si le lot de graines est créé depuis une plante
                visualPanel.getMotherPlantJComboBox().setSelectedItem(plantsMap.get(getPlant().getId()));
            }


            // Enabling or disabling runs after the lists are filled, and it does not affect the
            // values shown.
            visualPanel.editForm(isEditMode);
            visualPanel.getCommentJTextArea().setText(seedBatch.getComment());


        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    /**
     * Changes the SeedBatch instance read from the properties in place, so the wizard's caller
     * sees the edits without the batch being stored back into the properties.
     */
    public void storeSettings(Object settings) {
        SeedBatchVisualPanel1 visualPanel = (SeedBatchVisualPanel1) component;
        try {
            seedBatch.setIdentifier(FieldUtils.getValueAsString(visualPanel.getIdentifierJTextField().getText()));
            seedBatch.setGeneration(FieldUtils.getValueAsString(visualPanel.getGenerationJTextField().getText()));
            // A blank selection stores a null descent type.
            seedBatch.setDescentType((DescentType) visualPanel.getDescentTypeJComboBox().getSelectedItem());

            if (visualPanel.getMotherPlantJComboBox().getSelectedItem() != null) {
                seedBatch.setPlant(plantsMap.get(((Plant) visualPanel.getMotherPlantJComboBox().getSelectedItem()).getId()));
            } else {
                seedBatch.setPlant(null);
            }

            seedBatch.setComment(FieldUtils.getValueAsString(visualPanel.getCommentJTextArea().getText()));

        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    /**
     * Each field gets the focus before its check, so a failure leaves the cursor on the field at
     * fault. A FunctionalException becomes a WizardValidationException, which keeps the wizard on
     * this step and shows the message. Any other error is only shown in a dialog, and validation
     * then passes. The checked values in stringValue are discarded.
     */
    public void validate() throws WizardValidationException {
        SeedBatchVisualPanel1 visualPanel = (SeedBatchVisualPanel1) component;
        String stringValue = null;
        try {
            // IDENTIFIER
            visualPanel.getIdentifierJTextField().requestFocusInWindow();
            stringValue = FieldUtils.getValueAsString(visualPanel.getIdentifierJLabel().getText(), visualPanel.getIdentifierJTextField().getText(), SeedBatch.identifierConstraint);
            // GENERATION
            visualPanel.getGenerationJTextField().requestFocusInWindow();
            stringValue = FieldUtils.getValueAsString(visualPanel.getGenerationJLabel().getText(), visualPanel.getGenerationJTextField().getText(), SeedBatch.generationConstraint);
            // COMMENT
            visualPanel.getCommentJTextArea().requestFocusInWindow();
            stringValue = FieldUtils.getValueAsString(visualPanel.getCommentJLabel().getText(), visualPanel.getCommentJTextArea().getText(), SeedBatch.commentConstraint);

        } catch (FunctionalException ex) {
            throw new WizardValidationException(visualPanel, ex.getMessage(), null);
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    /**
     * Set by a caller that creates the batch from a given plant; readSettings only uses it to
     * preselect the mother plant when the batch has none.
     */
    public void setPlant(Plant plant) {
        this.plant = plant;
    }

    public Plant getPlant() {
        return plant;
    }

    @Override
    public boolean isFinishPanel() {
        return true;
    }
}
