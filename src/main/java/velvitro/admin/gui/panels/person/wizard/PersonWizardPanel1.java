/*
 * Wizard step that binds a PersonBean to PersonVisualPanel1. getComponent builds the form lazily
 * and records, in the inherited componentFieldsMap, which widget belongs to each lower-cased
 * Person field name. readSettings copies the bean from the wizard properties into the widgets.
 * validate checks a fresh bean built from the widgets and points any error at the matching widget.
 * storeSettings writes the widgets back into the bean only when the wizard finishes. These three
 * methods read the component field directly, so getComponent must have run first.
 */
package velvitro.admin.gui.panels.person.wizard;

import gipse.core.gui.FieldUtils;

import java.util.Set;

import javax.swing.event.ChangeListener;
import javax.validation.ConstraintViolation;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.wizard.AbstractElementWizardPanel;
import velvitro.core.entity.Person;
import velvitro.core.gui.bean.PersonBean;

public class PersonWizardPanel1 extends AbstractElementWizardPanel implements WizardDescriptor.Panel<WizardDescriptor>, WizardDescriptor.ValidatingPanel<WizardDescriptor> {

    /**
     * Stays null until the first getComponent call.
     */
    private PersonVisualPanel1 component; // Use `PersonVisualPanel1` customizer as the GUI component for this panel

    @Override
    public PersonVisualPanel1 getComponent() {
        if (component == null) {
            try {
                component = new PersonVisualPanel1();
                // getDeclaredField confirms each field exists on Person and yields its name. The
                // keys become "firstname", "lastname" and "activated", lower-cased to match
                // validate's lookup. If a field is missing, the dialog is shown, the remaining
                // entries are skipped, and the form is still returned.
                componentFieldsMap.put(Person.class.getDeclaredField("firstName").getName().toLowerCase(), component.getFirstNameJTextField());
                componentFieldsMap.put(Person.class.getDeclaredField("lastName").getName().toLowerCase(), component.getLastNameJTextField());
                componentFieldsMap.put(Person.class.getDeclaredField("activated").getName().toLowerCase(), component.getActivatedJCheckBox());
            } catch (NoSuchFieldException ex) {
                exceptionManager.displayDialog(ex);
            } catch (SecurityException ex) {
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

    /**
     * Next and Finish stay enabled, so input errors surface only through validate.
     */
    @Override
    public boolean isValid() {
        // It is always OK to press Next or Finish
        return true;
    }

    /**
     * Listeners are dropped because isValid never changes its answer.
     */
    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(WizardDescriptor wiz) {
        PersonVisualPanel1 visualPanel = component;
        // Reads the element, isEditMode and actionType entries from the wizard properties into
        // inherited fields.
        element = wiz.getProperties().get("element");
        isEditMode = (Boolean) wiz.getProperties().get("isEditMode");
        actionType = (ActionType) wiz.getProperties().get("actionType");
        // Any failure, such as element not being a PersonBean, is shown in a dialog rather than
        // thrown, leaving the form partly filled.
        try {
            visualPanel.getFirstNameJTextField().setText(((PersonBean) element).getFirstName());
            visualPanel.getLastNameJTextField().setText(((PersonBean) element).getLastName());
            visualPanel.getActivatedJCheckBox().setSelected(((PersonBean) element).getActivated());

            visualPanel.setEditMode(isEditMode);
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        PersonVisualPanel1 visualPanel = component;
        // On any outcome other than FINISH_OPTION the bean keeps its original values.
        if (wiz.getValue().equals(WizardDescriptor.FINISH_OPTION)) {
            ((PersonBean) element).setFirstName(visualPanel.getFirstNameJTextField().getText());
            ((PersonBean) element).setLastName(visualPanel.getLastNameJTextField().getText());
            ((PersonBean) element).setActivated(visualPanel.getActivatedJCheckBox().isSelected());
        }
    }

    @Override
    public void validate() throws WizardValidationException {
        PersonVisualPanel1 visualPanel = component;
        // A separate bean is validated, so the real element stays untouched until storeSettings.
        // Both names pass through FieldUtils.getValueAsString first.
        PersonBean personBean = new PersonBean(FieldUtils.getValueAsString(visualPanel.getFirstNameJTextField().getText()), FieldUtils.getValueAsString(visualPanel.getLastNameJTextField().getText()), visualPanel.getActivatedJCheckBox().isSelected());
        Set<ConstraintViolation<PersonBean>> constraintViolations
                = validator.validate(personBean);
        // Only the first violation is reported, and a Set has no defined order, so with several
        // errors the one shown can vary. For example, property path "firstName" lower-cases to
        // "firstname" and selects the first-name field as the error's component.
        if (!constraintViolations.isEmpty()) {
            ConstraintViolation<PersonBean> constraintViolation = constraintViolations.iterator().next();
            throw new WizardValidationException(componentFieldsMap.get(constraintViolation.getPropertyPath().toString().toLowerCase()), constraintViolation.getMessage(), null);
        }
        constraintViolations.clear();
    }
}
