/*
 * Creates a resistance through a wizard with one editable ResistanceWizardPanel1. On completion it
 * maps the bean to a Resistance entity, saves it through the inherited core service and refreshes
 * the owning top component.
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
import velvitro.core.entity.line.Resistance;
import velvitro.core.gui.bean.ResistanceBean;
import velvitro.core.gui.utils.mapper.ResistanceMapper;

/**
 * Create action for {@code ResistanceBean}.
 */
public class CreateAction extends AbstractAction<ResistanceBean>
{
    private ResistanceMapper resistanceMapper;

    public CreateAction(IElementTopComponent elementTopComponent, ResistanceBean element)
    {
        super(elementTopComponent, element);
        this.resistanceMapper = new ResistanceMapper();
    }

    @Override
    public boolean isEditMode()
    {
        return true;
    }

    @Override
    public ActionType getActionType()
    {
        return ActionType.Create;
    }

    @Override
    protected void callService() throws FunctionalException
    {
        // This is the same saveResistance call that ModifyAction makes; in this class only the
        // action type and the title tell a create apart from a modify.
        final ResistanceBean resistanceBean = (ResistanceBean) this.element;
        final Resistance resistance = this.resistanceMapper.getResistance(resistanceBean);
        this.coreService.saveResistance(resistance);
    }

    @Override
    public String getTitle()
    {
        return "Create a resistance";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels()
    {
        // Builds a new list and a new panel on every call, so each call returns panel instances
        // with their own separate state.
        List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>(1);
        list.add(new ResistanceWizardPanel1());
        return list;
    }

    @Override
    protected void refreshGUI()
    {
        this.elementTopComponent.refresh();
    }

}
