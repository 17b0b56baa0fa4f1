/*
 * Provides the only step of the organism class wizard. getComponent builds the form lazily and
 * registers the number field under the entity's lowercase field name. readSettings takes the bean,
 * the edit flag and the action type from the descriptor's properties. validate runs Bean
 * Validation on a temporary bean built from the typed text. storeSettings writes the number back
 * only when Finish is chosen. The three later methods read the component field directly, so
 * getComponent has to be called before them.
 */
package velvitro.admin.gui.panels.organismclass.wizard;

import gipse.core.gui.FieldUtils;
import gipse.core.i18n.IMessage;

import java.util.Set;

import javax.swing.event.ChangeListener;
import javax.validation.ConstraintViolation;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.wizard.AbstractElementWizardPanel;
import velvitro.admin.i18n.MessagesFactory;
import velvitro.core.entity.line.OrganismClass;
import velvitro.core.gui.bean.OrganismClassBean;
import velvitro.core.gui.utils.mapper.OrganismClassMapper;

public class OrganismClassWizardPanel1 extends AbstractElementWizardPanel implements WizardDescriptor.Panel<WizardDescriptor>, WizardDescriptor.ValidatingPanel<WizardDescriptor> {

    private OrganismClassVisualPanel1 component;
    private OrganismClassMapper organismClassMapper = new OrganismClassMapper();
    private IMessage adminMessageApp = MessagesFactory.getSingleton().getMessage();

    @Override
    public OrganismClassVisualPanel1 getComponent() {
        // The form is created on the first call, and every later call returns that same instance.
        if (component == null) {
            try {
                component = new OrganismClassVisualPanel1();
                // Maps the entity field name to its input so validation errors can focus it
                componentFieldsMap.put(OrganismClass.class.getDeclaredField("number").getName().toLowerCase(), component.getNumberJTextField());
            } catch (NoSuchFieldException ex) {
                // This is reached if OrganismClass has no declared field "number". The form is
                // still returned, but without its map entry.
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

    @Override
    public boolean isValid() {
        // The step always reports itself valid, so the buttons stay enabled. The real check
        // happens in validate, which the wizard calls because the class is a ValidatingPanel.
        return true;
    }

    /**
     * No listeners are kept, because isValid never changes.
     */
    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }

    // <editor-fold defaultstate="collapsed" desc="Description of the method 'readSettings'">
    @Override
    public void readSettings(WizardDescriptor wiz) {
        OrganismClassVisualPanel1 visualPanel = component;
        // The element is cast to OrganismClassBean below. A bean of another type, or a null
        // number, throws inside the try block and is shown as a dialog.
        element = wiz.getProperties().get("element");
        isEditMode = (Boolean) wiz.getProperties().get("isEditMode");
        actionType = (ActionType) wiz.getProperties().get("actionType");
        try {
            visualPanel.getNumberJTextField().setText(((OrganismClassBean) element).getNumber().toString());
            visualPanel.setEditMode(isEditMode);
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Description of the method 'storeSettings'">
    @Override
    public void storeSettings(WizardDescriptor wiz) {
        OrganismClassVisualPanel1 visualPanel = component;
        // Any other closing option, such as Cancel, leaves the bean unchanged. On Finish the field
        // text is parsed with Integer.parseInt.
        if (wiz.getValue().equals(WizardDescriptor.FINISH_OPTION)) {
            ((OrganismClassBean) element).setNumber(Integer.parseInt(visualPanel.getNumberJTextField().getText()));
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Description of the method 'validate'">
    @Override
    public void validate() throws WizardValidationException {
        OrganismClassVisualPanel1 visualPanel = component;
        OrganismClassBean organismClassBean = null;
        // If this gives null, number stays null, and the bean below is validated with no number at
        // all.
        String numberAsString = FieldUtils.getValueAsString(visualPanel.getNumberJTextField().getText());
        Integer number = null;
        if (numberAsString != null) {
            number = Integer.parseInt(numberAsString);
        }

        organismClassBean = new OrganismClassBean(number);

        // Checks the constraints declared on OrganismClassBean against a throwaway bean, so a
        // failed check does not touch the wizard's element.
        Set<ConstraintViolation<OrganismClassBean>> constraintViolations = validator.validate(organismClassBean);

        if (!constraintViolations.isEmpty()) {
            // Only one violation is reported. A Set has no defined order, so when several
            // constraints fail, the one shown can vary.
            ConstraintViolation<OrganismClassBean> constraintViolation = constraintViolations.iterator().next();
            // The property path, for example "number", is lowercased to match the key stored in
            // getComponent, so the wizard can point at that field. A path with no entry gives a
            // null component.
            throw new WizardValidationException(componentFieldsMap.get(constraintViolation.getPropertyPath().toString().toLowerCase()), constraintViolation.getMessage(), null);
        }
        constraintViolations.clear();
    }
    // </editor-fold>
}
