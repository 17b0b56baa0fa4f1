/*
 * A single wizard step for editing a strain's name, backed by StrainVisualPanel1. getComponent
 * creates the visual panel once and maps the lowercased "name" field of Strain to its text field
 * in the inherited componentFieldsMap. readSettings copies the wizard properties "element",
 * "isEditMode" and "actionType" into inherited fields and fills the form. validate checks the
 * typed name against a fresh StrainBean with the inherited validator, and storeSettings writes the
 * name back to the element only when the wizard ends with Finish. readSettings, validate and
 * storeSettings use the component field directly, so getComponent must have run before them.
 */
package velvitro.admin.gui.panels.strain.wizard;

import gipse.core.gui.FieldUtils;

import java.util.Set;

import javax.swing.event.ChangeListener;
import javax.validation.ConstraintViolation;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.wizard.AbstractElementWizardPanel;
import velvitro.core.entity.line.Strain;
import velvitro.core.gui.bean.StrainBean;

public class StrainWizardPanel1 extends AbstractElementWizardPanel implements WizardDescriptor.Panel< WizardDescriptor>, WizardDescriptor.ValidatingPanel< WizardDescriptor> {

    /**
     * The visual component that displays this panel.
     * If you need to access the component from this class,
     * just use getComponent().
     */
    private StrainVisualPanel1 component;

    @Override
    public StrainVisualPanel1 getComponent() {
        if (component == null) {
            try {
                component = new StrainVisualPanel1();
                // The key is taken from the reflected Strain field, so a renamed field raises
                // NoSuchFieldException here instead of leaving a wrong key. The lowercased "name"
                // must equal the lowercased property path that validate looks up.
                componentFieldsMap.put(Strain.class.getDeclaredField("name").getName().toLowerCase(), component.getNameJTextField());
            } catch (NoSuchFieldException ex) {
                // The panel is assigned before the lookup, so after this dialog it is still
                // returned, only without its entry in componentFieldsMap.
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
     * Input is checked in validate, which a ValidatingPanel runs when the user tries to advance,
     * so there is no live validity to track here.
     */
    @Override
    public boolean isValid() {
        // It is always OK to press Next or Finish
        return true;
    }

    /**
     * No listeners are kept, because isValid never changes its answer.
     */
    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(WizardDescriptor wiz) {

        StrainVisualPanel1 visualPanel = component;
        // The values are stored in inherited fields so that storeSettings writes back to the same
        // element object that was read here.
        element = wiz.getProperties().get("element");
        isEditMode = (Boolean) wiz.getProperties().get("isEditMode");
        actionType = (ActionType) wiz.getProperties().get("actionType");

        try {
            // Failures from the StrainBean cast, the name read or unboxing isEditMode in
            // setEditMode are shown in a dialog rather than thrown to the wizard.
            visualPanel.getNameJTextField().setText(((StrainBean) element).getName());

            visualPanel.setEditMode(isEditMode);

        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {

        StrainVisualPanel1 visualPanel = component;

        // Only Finish copies the text back, so Cancel leaves the bean unchanged; in view mode the
        // disabled field still holds the original name.
        if (wiz.getValue().equals(WizardDescriptor.FINISH_OPTION)) {
            ((StrainBean) element).setName(visualPanel.getNameJTextField().getText());
        }
    }

    @Override
    public void validate() throws WizardValidationException {
        StrainVisualPanel1 visualPanel = component;

        // A separate bean holding only the typed name is validated, so the edited element stays
        // untouched until storeSettings.
        StrainBean strainBean = new StrainBean(FieldUtils.getValueAsString(visualPanel.getNameJTextField().getText()));

        Set<ConstraintViolation<StrainBean>> constraintViolations = validator.validate(strainBean);

        if (constraintViolations.isEmpty() == false) {
            // Only one violation is reported. With several violations, the one shown depends on
            // the set's iteration order.
            ConstraintViolation<StrainBean> constraintViolation = constraintViolations.iterator().next();
            // The property path is lowercased to match the map keys; for example, a violation on
            // "name" yields the name text field as the exception's component, with the constraint
            // message as its text.
            throw new WizardValidationException(componentFieldsMap.get(constraintViolation.getPropertyPath().toString().toLowerCase()), constraintViolation.getMessage(), null);
        }
        constraintViolations.clear();
    }
}
