/*
 * A single wizard step that binds a MutationMethodBean to the three-input form. getComponent
 * builds the form once and maps each lower-cased MutationMethod field name to its widget.
 * readSettings takes the element, the edit mode and the action type from the wizard properties,
 * fills both combo boxes and selects the bean's values. validate checks a temporary bean built
 * from the widgets and points at the widget of the first violation. storeSettings copies the
 * widget values into the element only when the wizard ends with Finish. The other methods use the
 * component field directly, so getComponent must have run first.
 */
package velvitro.admin.gui.panels.mutationmethod.wizard;

import gipse.core.gui.FieldUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ChangeListener;
import javax.validation.ConstraintViolation;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.wizard.AbstractElementWizardPanel;
import velvitro.core.entity.OrganismType;
import velvitro.core.entity.line.MutationMethod;
import velvitro.core.entity.line.MutationType;
import velvitro.core.gui.bean.MutationMethodBean;

public class MutationMethodWizardPanel1 extends AbstractElementWizardPanel implements WizardDescriptor.Panel<WizardDescriptor>, WizardDescriptor.ValidatingPanel<WizardDescriptor> {

    /**
     * The visual component that displays this panel.
     */
    private MutationMethodVisualPanel1 component;
    /**
     * Organism types fetched from coreService; they are fetched again on every readSettings.
     */
    private List<OrganismType> organismTypes;
    /**
     * Display strings for the mutation type combo box, in a fixed order: index 0 is endogenous
     * mutagenesis and index 1 is transgenesis. readSettings selects by these indexes.
     */
    private List<String> mutationTypes;

    //GETTER AND VALIDATION
    @Override
    public MutationMethodVisualPanel1 getComponent() {
        // The form is built once. Keys come from reflected field names, so renaming a
        // MutationMethod field fails here with NoSuchFieldException rather than leaving a key that
        // silently mismatches. Keys are lower-cased, giving "name", "organismtype" and
        // "mutationtype", to match the lower-cased property paths looked up in validate.
        if (component == null) {
            try {
                component = new MutationMethodVisualPanel1();
                componentFieldsMap.put(MutationMethod.class.getDeclaredField("name").getName().toLowerCase(), component.getNameJTextField());
                componentFieldsMap.put(MutationMethod.class.getDeclaredField("organismType").getName().toLowerCase(), component.getOrganismTypeJComboBox());
                componentFieldsMap.put(MutationMethod.class.getDeclaredField("mutationType").getName().toLowerCase(), component.getMutationTypeJComboBox());
            } catch (NoSuchFieldException ex) {
                // The form is assigned before the map is filled, so after a reported exception the
                // form is still returned, possibly with some keys missing.
                exceptionManager.displayDialog(ex);
            } catch (SecurityException ex) {
                exceptionManager.displayDialog(ex);
            }
            organismTypes = coreService.getOrganismTypes();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * No validation
     */
    @Override
    public boolean isValid() {
        // It is always OK to press Next or Finish
        return true;
    }

    /**
     * The listeners are not kept. isValid never changes its answer, so there is no state change to
     * announce.
     */
    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(WizardDescriptor wiz) {
        // If getComponent has not run, visualPanel is null, and the first use inside the try below
        // ends in the error dialog.
        MutationMethodVisualPanel1 visualPanel = component;
        element = wiz.getProperties().get("element");
        isEditMode = (Boolean) wiz.getProperties().get("isEditMode");
        actionType = (ActionType) wiz.getProperties().get("actionType");
        try {

            visualPanel.getNameJTextField().setText(((MutationMethodBean) element).getName());
            // A fresh model drops the items from any earlier read, so reopening the step does not
            // duplicate entries.
            DefaultComboBoxModel organismTypeComboBoxModel = new DefaultComboBoxModel();
            visualPanel.getOrganismTypeJComboBox().setModel(organismTypeComboBoxModel);
            organismTypes = coreService.getOrganismTypes();
            for (OrganismType organismType : organismTypes) {
                visualPanel.getOrganismTypeJComboBox().addItem(organismType);
            }
            // Matching uses equals against the loaded items. Adding the first item already
            // selected it, and an unmatched value leaves that first item selected.
            visualPanel.getOrganismTypeJComboBox().setSelectedItem(((MutationMethodBean) element).getOrganismType());
            visualPanel.setEditMode(isEditMode);
            // Mutation Type
            DefaultComboBoxModel mutationTypeComboBoxModel = new DefaultComboBoxModel();
            visualPanel.getMutationTypeJComboBox().setModel(mutationTypeComboBoxModel);
            mutationTypes = new ArrayList<String>();
            mutationTypes.add("Endogenous gene mutagenesis");
            mutationTypes.add("Transgenesis");
            for (String mutationType : mutationTypes) {
                visualPanel.getMutationTypeJComboBox().addItem(mutationType);
            }
            MutationType elementMutationType = ((MutationMethodBean) element).getMutationType();
            // Any mutation type other than TRANSGENESIS selects index 0. A null type throws here
            // and is reported by the dialog below.
            if (elementMutationType.equals(MutationType.TRANSGENESIS)) {
                visualPanel.getMutationTypeJComboBox().setSelectedIndex(1);
            } else {
                visualPanel.getMutationTypeJComboBox().setSelectedIndex(0);
            }
            visualPanel.setEditMode(isEditMode);

        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        MutationMethodVisualPanel1 visualPanel = component;
        // Values are copied only on Finish, so cancelling leaves the element unchanged.
        if (wiz.getValue().equals(WizardDescriptor.FINISH_OPTION)) {
            ((MutationMethodBean) element).setName(visualPanel.getNameJTextField().getText());
            ((MutationMethodBean) element).setOrganismType((OrganismType) visualPanel.getOrganismTypeJComboBox().getSelectedItem());
            // "Transgenesis" maps to TRANSGENESIS, and any other string maps to
            // CHEMICALPHYSICALMUTAGENESIS. Together with readSettings, a round trip therefore
            // turns every non-TRANSGENESIS type into CHEMICALPHYSICALMUTAGENESIS.
            String selectedMutationType = (String) visualPanel.getMutationTypeJComboBox().getSelectedItem();
            MutationType mutationType;
            if (selectedMutationType.equals("Transgenesis")) {
                mutationType = MutationType.TRANSGENESIS;
            } else {
                mutationType = MutationType.CHEMICALPHYSICALMUTAGENESIS;
            }
            ((MutationMethodBean) element).setMutationType(mutationType);

        }

    }

    /**
     * As a ValidatingPanel, the wizard calls this when Next or Finish is pressed, and a thrown
     * exception keeps the user on this step.
     */
    @Override
    public void validate() throws WizardValidationException {
        MutationMethodVisualPanel1 visualPanel = component;
        String name = FieldUtils.getValueAsString(visualPanel.getNameJTextField().getText());
        OrganismType organismType = (OrganismType) visualPanel.getOrganismTypeJComboBox().getSelectedItem();
        String selectedMutationType = (String) visualPanel.getMutationTypeJComboBox().getSelectedItem();
        MutationType mutationType;
        if (selectedMutationType.equals("Transgenesis")) {
            mutationType = MutationType.TRANSGENESIS;
        } else {
            mutationType = MutationType.CHEMICALPHYSICALMUTAGENESIS;
        }
        // A new bean is checked so the shared element is not touched until storeSettings.
        MutationMethodBean mutationMethodBean = new MutationMethodBean(name, organismType, mutationType);
        // An empty group array validates the Default group.
        Set<ConstraintViolation<MutationMethodBean>> constraintViolations = validator.validate(mutationMethodBean, new Class<?>[]{});
        if (!constraintViolations.isEmpty()) {
            // Only one violation is reported, and which one comes first depends on the set's
            // iteration order.
            ConstraintViolation<MutationMethodBean> constraintViolation = constraintViolations.iterator().next();
            // The property path is lower-cased to find the widget, for example "organismType"
            // becomes "organismtype" and selects the organism combo. That widget becomes the
            // exception's source, and a path with no mapped widget gives a null source.
            throw new WizardValidationException(componentFieldsMap.get(constraintViolation.getPropertyPath().toString().toLowerCase()), constraintViolation.getMessage(), null);
        }
        constraintViolations.clear();
    }
}
