/*
 * Drives the single visual step of the species wizard. getComponent builds SpecieVisualPanel1 and
 * registers its name field and organism type combo box in componentFieldsMap. readSettings fills
 * those widgets from the wizard's element, isEditMode and actionType properties and reloads the
 * organism types from coreService. validate checks a copy of the input and points the wizard at
 * the offending field. storeSettings copies the values into the element.
 */
package velvitro.admin.gui.panels.specie.wizard;

import gipse.core.gui.FieldUtils;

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
import velvitro.core.entity.line.Specie;
import velvitro.core.gui.bean.SpecieBean;

/**
 * Single step shared by the create, modify and view species actions. It reads a SpecieBean from
 * the wizard property "element", copies values back only on Finish, and validates a fresh bean
 * with bean validation.
 */
public class SpecieWizardPanel1 extends AbstractElementWizardPanel implements WizardDescriptor.Panel<WizardDescriptor>,
        WizardDescriptor.ValidatingPanel<WizardDescriptor> {

    /**
     * Created by getComponent. readSettings, storeSettings and validate read this field directly,
     * so they assume getComponent has already built it.
     */
    private SpecieVisualPanel1 component;
    /**
     * Holds the last list loaded from coreService and is replaced on every readSettings.
     */
    private List<OrganismType> organismTypes;

    @Override
    public SpecieVisualPanel1 getComponent() {
        // Built once, lazily. Map keys are lower-cased Specie field names, matching the
        // lower-cased property paths that validate looks up.
        if (component == null) {
            // If a field lookup fails, the error dialog is shown but component stays assigned. The
            // map can then lack one or both keys, and later violations on those fields have no
            // component to focus.
            try {
                component = new SpecieVisualPanel1();
                componentFieldsMap.put(Specie.class.getDeclaredField("name").getName().toLowerCase(), component.getNameJTextField());
                componentFieldsMap.put(Specie.class.getDeclaredField("organismType").getName().toLowerCase(), component.getOrganismTypeJComboBox());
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
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Always true, so Next/Finish stay enabled; input is checked in validate() instead.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * No listeners are stored, because isValid never changes.
     */
    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(WizardDescriptor wiz) {
        // Relies on getComponent having run first; otherwise component is null.
        SpecieVisualPanel1 visualPanel = component;
        // element must be a SpecieBean. Otherwise the cast below fails inside the try, and only an
        // error dialog appears.
        element = wiz.getProperties().get("element");
        isEditMode = (Boolean) wiz.getProperties().get("isEditMode");
        actionType = (ActionType) wiz.getProperties().get("actionType");

        // Any failure, including a service error, is caught here and shown as a dialog, which can
        // leave the widgets partly filled.
        try {
            visualPanel.getNameJTextField().setText(((SpecieBean) element).getName());
            // A fresh model each time, so reading settings again does not duplicate entries.
            DefaultComboBoxModel organismTypeComboBoxModel = new DefaultComboBoxModel();
            visualPanel.getOrganismTypeJComboBox().setModel(organismTypeComboBoxModel);
            organismTypes = coreService.getOrganismTypes();
            for (OrganismType organismType : organismTypes) {
                // The first addItem also selects that item, since a DefaultComboBoxModel selects
                // its first added entry.
                visualPanel.getOrganismTypeJComboBox().addItem(organismType);
            }
            // The bean's type is selected only if it equals a loaded item. A null type clears the
            // selection that addItem made.
            visualPanel.getOrganismTypeJComboBox().setSelectedItem(((SpecieBean) element).getOrganismType());

            visualPanel.setEditMode(isEditMode);
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        SpecieVisualPanel1 visualPanel = component;
        // Values are copied into the element only on Finish. Cancel leaves the element unchanged.
        if (wiz.getValue().equals(WizardDescriptor.FINISH_OPTION)) {
            ((SpecieBean) element).setName(visualPanel.getNameJTextField().getText());
            ((SpecieBean) element).setOrganismType((OrganismType) visualPanel.getOrganismTypeJComboBox().getSelectedItem());
        }
    }

    @Override
    public void validate() throws WizardValidationException {
        SpecieVisualPanel1 visualPanel = component;

        // Validates a throwaway bean so the element stays unchanged until Finish. The alarms are
        // not edited here; they keep the element's ones.
        String name = FieldUtils.getValueAsString(visualPanel.getNameJTextField().getText());
        OrganismType organismType = (OrganismType) visualPanel.getOrganismTypeJComboBox().getSelectedItem();
        SpecieBean specieBean = new SpecieBean(name, organismType, ((SpecieBean) element).getSeedBatchAlarmsBean());

        // validator and componentFieldsMap are inherited from AbstractElementWizardPanel.
        Set<ConstraintViolation<SpecieBean>> constraintViolations = validator.validate(specieBean);

        if (!constraintViolations.isEmpty()) {
            // Only the first violation is reported.
            ConstraintViolation<SpecieBean> constraintViolation = constraintViolations.iterator().next();
            // A path such as organismType becomes organismtype, which matches the key stored in
            // getComponent. A path with no key passes a null component.
            throw new WizardValidationException(componentFieldsMap.get(constraintViolation.getPropertyPath().toString().toLowerCase()),
                    constraintViolation.getMessage(), null);
        }
        constraintViolations.clear();
    }
}
