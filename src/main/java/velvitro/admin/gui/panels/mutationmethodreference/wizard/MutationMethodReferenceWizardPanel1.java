/*
 * Runs one wizard step that edits a MutationMethodReferenceBean taken from the wizard's "element"
 * property. getComponent builds the form once and records its inputs in componentFieldsMap under
 * lowercase entity field names. readSettings needs that component, fills the inputs from the bean
 * and applies edit mode. validate checks a temporary bean made from the inputs, and storeSettings
 * writes the inputs back to the bean only when the user presses Finish. The mutation type is shown
 * as one of two label strings and converted to and from MutationType in both directions.
 */
package velvitro.admin.gui.panels.mutationmethodreference.wizard;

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
import velvitro.core.entity.line.MutationMethodReference;
import velvitro.core.entity.line.MutationType;
import velvitro.core.gui.bean.MutationMethodReferenceBean;

public class MutationMethodReferenceWizardPanel1 extends AbstractElementWizardPanel implements WizardDescriptor.Panel<WizardDescriptor>, WizardDescriptor.ValidatingPanel<WizardDescriptor> {


    /**
     * Stays null until getComponent is first called; readSettings, storeSettings and validate all
     * read this field directly.
     */
    private MutationMethodReferenceVisualPanel1 component;
    private List<OrganismType> organismTypes;
    /**
     * Rebuilt on every readSettings; the list order sets the combo indexes, 0 for endogenous
     * mutagenesis and 1 for transgenesis.
     */
    private List<String> mutationTypes;
    
    @Override
    public MutationMethodReferenceVisualPanel1 getComponent() {                
        if (component == null) {
            try{
            component = new MutationMethodReferenceVisualPanel1();
            // getDeclaredField fails with NoSuchFieldException if the entity field is renamed,
            // which keeps the keys tied to the entity. After lowercasing the keys are "reference",
            // "organismtype" and "mutationtype", which match the lowercased property paths looked
            // up in validate.
            componentFieldsMap.put(MutationMethodReference.class.getDeclaredField("reference").getName().toLowerCase(), component.getReferenceJTextField());
            componentFieldsMap.put(MutationMethodReference.class.getDeclaredField("organismType").getName().toLowerCase(), component.getOrganismTypeJComboBox());
            componentFieldsMap.put(MutationMethodReference.class.getDeclaredField("mutationType").getName().toLowerCase(), component.getMutationTypeJComboBox());

            }catch(NoSuchFieldException ex){
                this.exceptionManager.displayDialog(ex);
            }
            catch(SecurityException ex){
                this.exceptionManager.displayDialog(ex);
            }
            
            // The same list is loaded again in readSettings before the combo box is filled.
            organismTypes = coreService.getOrganismTypes();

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
     * Listeners are not stored because isValid never changes, so there is no state change to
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
        // Uses the field directly, so getComponent must already have run. If it has not, the null
        // access below throws inside the try, and the exception is shown as a dialog.
        final MutationMethodReferenceVisualPanel1 visualPanel = component;
        // The caller has to put an element of type MutationMethodReferenceBean and the keys
        // "isEditMode" and "actionType" into the wizard properties; the casts below fail
        // otherwise.
        element = wiz.getProperties().get("element");
        isEditMode = (Boolean) wiz.getProperties().get("isEditMode");
        actionType = (ActionType) wiz.getProperties().get("actionType");
        try {
            visualPanel.getReferenceJTextField().setText(((MutationMethodReferenceBean) element).getReference());

            // New models on each call mean that reading the settings again replaces the items
            // instead of adding them a second time.
            DefaultComboBoxModel organismTypeComboBoxModel = new DefaultComboBoxModel();

            visualPanel.getOrganismTypeJComboBox().setModel(organismTypeComboBoxModel);
            organismTypes = coreService.getOrganismTypes();


            for (OrganismType organismType : organismTypes) {
                visualPanel.getOrganismTypeJComboBox().addItem(organismType);
            }
            // Only an item equal to the bean's organism type gets selected. If no item is equal,
            // the non-editable combo keeps the first item, which addItem selected automatically.
            visualPanel.getOrganismTypeJComboBox().setSelectedItem(((MutationMethodReferenceBean) element).getOrganismType());

            DefaultComboBoxModel mutationTypeComboBoxModel = new DefaultComboBoxModel();

            visualPanel.getMutationTypeJComboBox().setModel(mutationTypeComboBoxModel);

            // The label text must stay exactly "Transgenesis", because storeSettings and validate
            // compare the selection against that literal.
            mutationTypes = new ArrayList<String>();
            mutationTypes.add("Endogenous gene mutagenesis");
            mutationTypes.add("Transgenesis");


            for (String mutationType : mutationTypes) {
                visualPanel.getMutationTypeJComboBox().addItem(mutationType);
            }


            // A null mutation type makes the equals call throw, and the Throwable handler then
            // shows it as a dialog, skipping setEditMode.
            MutationType elementMutationType = ((MutationMethodReferenceBean) element).getMutationType();
            
            // TRANSGENESIS selects index 1, and every other MutationType value selects index 0.
            if (elementMutationType.equals(MutationType.TRANSGENESIS)) {
                visualPanel.getMutationTypeJComboBox().setSelectedIndex(1);
            } else {
                visualPanel.getMutationTypeJComboBox().setSelectedIndex(0);
            }
            // This runs last, so if an earlier step throws, the inputs keep whatever enabled state
            // they had before.
            visualPanel.setEditMode(isEditMode);
           
        } catch (Throwable ex) {
            this.exceptionManager.displayDialog(ex);
        }
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        final MutationMethodReferenceVisualPanel1 visualPanel = component;
        // Any other closing option, such as Cancel, leaves the bean exactly as it was.
        if (wiz.getValue().equals(WizardDescriptor.FINISH_OPTION)) {
            ((MutationMethodReferenceBean) element).setReference(visualPanel.getReferenceJTextField().getText());
            ((MutationMethodReferenceBean) element).setOrganismType((OrganismType) visualPanel.getOrganismTypeJComboBox().getSelectedItem());

            // For example, "Transgenesis" maps to TRANSGENESIS, while "Endogenous gene
            // mutagenesis", or any other text, maps to CHEMICALPHYSICALMUTAGENESIS.
            String selectedMutationType = (String) visualPanel.getMutationTypeJComboBox().getSelectedItem();

            MutationType mutationType;

            if (selectedMutationType.equals("Transgenesis")) {
                mutationType = MutationType.TRANSGENESIS;
            } else {
                mutationType = MutationType.CHEMICALPHYSICALMUTAGENESIS;
            }

            ((MutationMethodReferenceBean) element).setMutationType(mutationType);
        }
    }

    @Override
    public void validate() throws WizardValidationException {

        final MutationMethodReferenceVisualPanel1 visualPanel = component;
        // The bean is built from the current inputs, so the edited element is not changed until
        // storeSettings runs on Finish.
        final String name = FieldUtils.getValueAsString(visualPanel.getReferenceJTextField().getText());
        final OrganismType organismType = (OrganismType) visualPanel.getOrganismTypeJComboBox().getSelectedItem();

        String selectedMutationType = (String) visualPanel.getMutationTypeJComboBox().getSelectedItem();

        MutationType mutationType;

        if (selectedMutationType.equals("Transgenesis")) {
            mutationType = MutationType.TRANSGENESIS;
        } else {
            mutationType = MutationType.CHEMICALPHYSICALMUTAGENESIS;
        }

        final MutationMethodReferenceBean mutationMethodReferenceBean = new MutationMethodReferenceBean(name, organismType, mutationType);
        // validator comes from the superclass; this checks the bean's constraints without saving
        // anything.
        Set<ConstraintViolation<MutationMethodReferenceBean>> constraintViolations = validator.validate(mutationMethodReferenceBean);



        // If it is not valid, throw a WizardValidationException with a suitable message describing
        // the problem. The component mapped to the invalid property gets the focus.
        if (!constraintViolations.isEmpty()) {
            // Only one violation is reported, and because Set iteration order is not fixed, which
            // one appears can vary when several fields are invalid.
            ConstraintViolation<MutationMethodReferenceBean> constraintViolation = constraintViolations.iterator().next();
            // If the lowercased property path has no entry in componentFieldsMap, the lookup
            // returns null and the exception names no component.
            throw new WizardValidationException(componentFieldsMap.get(constraintViolation.getPropertyPath().toString().toLowerCase()), constraintViolation.getMessage(), null);

        }
        constraintViolations.clear();
    }
}
