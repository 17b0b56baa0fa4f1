/*
 * Wizard action that edits an existing seed batch alarm. It gives the base action its modify type,
 * edit mode, title and a one-page wizard. When the user finishes, it maps the edited bean to an
 * entity, saves it through the inherited core service and asks the owning view to refresh.
 */
package velvitro.admin.gui.panels.seedbatchalarms.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.seedbatchalarms.wizard.SeedBatchAlarmsWizardPanel1;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.core.entity.biologicalentity.plant.SeedBatchAlarms;
import velvitro.core.gui.bean.SeedBatchAlarmsBean;
import velvitro.core.gui.utils.mapper.SeedBatchAlarmsMapper;

/**
 * Action to modify seed batch alarms.
 */
public class ModifyAction extends AbstractAction<SeedBatchAlarmsBean> {

    /**
     * Turns the edited bean into the persistent alarm entity inside callService; each action
     * instance has its own mapper.
     */
    private SeedBatchAlarmsMapper seedBatchAlarmsMapper = new SeedBatchAlarmsMapper();

    /**
     * Constructor.
     */
    public ModifyAction(IElementTopComponent elementTopComponent, SeedBatchAlarmsBean element) {
        super(elementTopComponent, element);
    }

    /**
     * {@inheritDoc }
     */
    protected boolean isEditMode() {
        // Returning true tells the base action that this wizard edits the element.
        return true;
    }

    /**
     * {@inheritDoc }
     */
    protected ActionType getActionType() {
        return ActionType.Modify;
    }

    /**
     * {@inheritDoc }
     */
    protected void callService()
            throws FunctionalException {
        // The bean is mapped to an entity first because the service update takes the entity; a
        // FunctionalException from either step propagates to the caller.
        SeedBatchAlarms seedBatchAlarms = seedBatchAlarmsMapper.getSeedBatchAlarms(element);
        coreService.update(seedBatchAlarms);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public String getTitle() {
        return ("Modify this alarm");
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        // There is only one wizard page, so the list is sized for a single panel.
        List<WizardDescriptor.Panel<WizardDescriptor>> list = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>(1);
        list.add(new SeedBatchAlarmsWizardPanel1());
        return list;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    protected void refreshGUI() {
        // Redraws the top component so its table shows the updated alarm.
        elementTopComponent.refresh();
    }
}
