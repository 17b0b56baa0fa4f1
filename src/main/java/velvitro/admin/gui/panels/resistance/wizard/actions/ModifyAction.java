/*
 * Edits an existing resistance through a wizard with one editable ResistanceWizardPanel1. It then
 * maps the edited bean to a Resistance entity, saves it through the inherited core service and
 * refreshes the owning top component.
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
 * Modify action for {@code ResistanceBean}.
 */
public class ModifyAction extends AbstractAction<ResistanceBean>
{
    private ResistanceMapper resistanceMapper;

    public ModifyAction(IElementTopComponent elementTopComponent, ResistanceBean element)
    {
        super(elementTopComponent, element);
        this.resistanceMapper = new ResistanceMapper();
    }

    /**
     * Same as CreateAction, this reports edit mode as true; ViewAction is the one that reports
     * false.
     */
    @Override
    protected boolean isEditMode()
    {
        return true;
    }

    @Override
    protected ActionType getActionType()
    {
        return ActionType.Modify;
    }

    @Override
    protected void callService() throws FunctionalException
    {
        // This is the same saveResistance call that CreateAction makes; in this class only
        // getActionType and getTitle set the two apart.
        final ResistanceBean resistanceBean = (ResistanceBean) this.element;
        final Resistance resistance = this.resistanceMapper.getResistance(resistanceBean);
        this.coreService.saveResistance(resistance);
    }

    @Override
    public String getTitle()
    {
        return "Modify this resistance";
    }

    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels()
    {
        // Each call yields a new list holding a new panel, so no panel state is shared between
        // calls or with other actions.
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
