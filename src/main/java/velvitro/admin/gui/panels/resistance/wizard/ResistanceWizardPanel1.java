/*
 * Runs one wizard step that edits a resistance name through ResistanceVisualPanel1, using state
 * inherited from its base class: the element, the edit flag, a field-to-component map, a validator
 * and an exception manager. getComponent must run before the other methods because they read
 * this.component directly. readSettings then fills the field from the bean, validate checks the
 * typed text, and storeSettings writes it back only on Finish.
 */
package velvitro.admin.gui.panels.resistance.wizard;

import gipse.core.gui.FieldUtils;

import java.util.Set;

import javax.swing.event.ChangeListener;
import javax.validation.ConstraintViolation;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.wizard.AbstractElementWizardPanel;
import velvitro.core.entity.line.Resistance;
import velvitro.core.gui.bean.ResistanceBean;

public class ResistanceWizardPanel1 extends AbstractElementWizardPanel implements WizardDescriptor.Panel<WizardDescriptor>, WizardDescriptor.ValidatingPanel<WizardDescriptor>
{
    private ResistanceVisualPanel1 component;

    @Override
    public ResistanceVisualPanel1 getComponent()
    {
        if (this.component == null)
        {
            try
            {
                this.component = new ResistanceVisualPanel1();
                // The map key is "name", read by reflection from Resistance, so renaming that
                // field throws here; the form is already assigned by then, so it is still
                // returned, just without a map entry.
                this.componentFieldsMap.put(Resistance.class.getDeclaredField("name").getName().toLowerCase(), this.component.getNameJTextField());
            }
            catch (NoSuchFieldException ex)
            {
                this.exceptionManager.displayDialog(ex);
            }
            catch (SecurityException ex)
            {
                this.exceptionManager.displayDialog(ex);
            }
        }
        return this.component;
    }

    @Override
    public HelpCtx getHelp()
    {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Always true, so the wizard never waits on this step. Input is checked in validate instead,
     * and the listener methods can stay empty because validity never changes.
     */
    @Override
    public boolean isValid()
    {
        return true;
    }

    @Override
    public void addChangeListener(final ChangeListener l)
    {
    }

    @Override
    public void removeChangeListener(final ChangeListener l)
    {
    }

    @Override
    public void readSettings(final WizardDescriptor wiz)
    {
        final ResistanceVisualPanel1 visualPanel = this.component;
        this.element = wiz.getProperties().get("element");
        this.isEditMode = (Boolean) wiz.getProperties().get("isEditMode");
        this.actionType = (ActionType) wiz.getProperties().get("actionType");
        // A missing element or one that is not a ResistanceBean, or a null edit flag failing on
        // unboxing, is caught and shown as a dialog instead of being thrown.
        try
        {
            visualPanel.getNameJTextField().setText(((ResistanceBean) this.element).getName());
            visualPanel.setEditMode(this.isEditMode);
        }
        catch (final Throwable ex)
        {
            this.exceptionManager.displayDialog(ex);
        }
    }

    @Override
    public void storeSettings(final WizardDescriptor wiz)
    {
        final ResistanceVisualPanel1 visualPanel = this.component;
        // Cancel or close leaves the bean untouched.
        if (wiz.getValue().equals(WizardDescriptor.FINISH_OPTION))
        {
            ((ResistanceBean) this.element).setName(visualPanel.getNameJTextField().getText());
        }
    }

    @Override
    public void validate() throws WizardValidationException
    {
        final ResistanceVisualPanel1 visualPanel = this.component;
        ResistanceBean resistanceBean = new ResistanceBean(FieldUtils.getValueAsString(visualPanel.getNameJTextField().getText()));
        Set<ConstraintViolation<ResistanceBean>> constraintViolations = this.validator.validate(resistanceBean);
        if ( !constraintViolations.isEmpty())
        {
            // Only the first violation the iterator yields is reported. Its lowercased property
            // path, "name" for this bean, is the key stored in getComponent, so the exception
            // points at the name field.
            ConstraintViolation<ResistanceBean> constraintViolation = constraintViolations.iterator().next();
            throw new WizardValidationException(this.componentFieldsMap.get(constraintViolation.getPropertyPath().toString().toLowerCase()), constraintViolation.getMessage(), null);
        }
        constraintViolations.clear();
    }
}
