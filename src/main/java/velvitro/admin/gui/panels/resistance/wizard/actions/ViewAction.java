/*
 * Shows a resistance read-only through one ResistanceWizardPanel1 with edit mode off. It makes no
 * service call and no refresh, so this class itself saves nothing and redraws nothing.
 */
package velvitro.admin.gui.panels.resistance.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.resistance.wizard.ResistanceWizardPanel1;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.core.gui.bean.ResistanceBean;

/**
 * View action for {@code ResistanceBean}.
 */
public class ViewAction extends AbstractAction<ResistanceBean>
{
    public ViewAction(IElementTopComponent elementTopComponent, ResistanceBean element)
    {
        super(elementTopComponent, element);
    }

    /**
     * Returns false here, whereas CreateAction and ModifyAction return true.
     */
    @Override
    protected boolean isEditMode()
    {
        return false;
    }

    @Override
    protected ActionType getActionType()
    {
        return ActionType.View;
    }

    /**
     * Left empty on purpose. ResistanceWizardPanel1.storeSettings still copies the field text into
     * the bean on Finish, but nothing here sends the bean on to a service.
     */
    @Override
    protected void callService() throws FunctionalException
    {
    }

    @Override
    public String getTitle()
    {
        return "View resistance";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels()
    {
        final List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>(1);
        list.add(new ResistanceWizardPanel1());
        return list;
    }

    @Override
    protected void refreshGUI()
    {
    }

}
