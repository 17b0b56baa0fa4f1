/*
 * Runs the alarms step of a NetBeans wizard for an existing seed batch alarm element, using
 * SeedBatchAlarmsVisualPanel1 as its form. getComponent creates the form once and maps lower-cased
 * entity field names to the widgets that edit them. readSettings takes the element and mode values
 * from the wizard's properties, looks up the species by the element's id, and fills the form.
 * validate parses the day fields, checks a fresh SeedBatchAlarmsBean with the inherited validator,
 * and reports a failure against the widget mapped from the violation's property path.
 * storeSettings copies the form back into the element, but only when the wizard finished with
 * FINISH_OPTION.
 */
package velvitro.admin.gui.panels.seedbatchalarms.wizard;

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
import velvitro.core.entity.biologicalentity.plant.SeedBatchAlarms;
import velvitro.core.entity.line.Specie;
import velvitro.core.gui.bean.SeedBatchAlarmsBean;
import velvitro.core.gui.utils.mapper.SeedBatchAlarmsMapper;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public class SeedBatchAlarmsWizardPanel1 extends AbstractElementWizardPanel implements WizardDescriptor.Panel<WizardDescriptor>, WizardDescriptor.ValidatingPanel<WizardDescriptor> {

    private SeedBatchAlarmsVisualPanel1 component;
    private SeedBatchAlarmsMapper seedBatchAlarmsMapper = new SeedBatchAlarmsMapper();
    private IMessage adminMessageApp = MessagesFactory.getSingleton().getMessage();
    /**
     * The core service is looked up by the bean name "coreService" and cast when the panel is
     * constructed, not when it is first used.
     */
    private final ICoreService coreService =
            (ICoreService) BeanFactory.getSingleton().getBean("coreService");

    @Override
    public SeedBatchAlarmsVisualPanel1 getComponent() {

        // component is assigned before the map entries are added. If getDeclaredField throws, the
        // form is still returned, and later calls skip the rest of the mapping.
        if (component == null) {
            try {
                component = new SeedBatchAlarmsVisualPanel1();
                // getDeclaredField makes each key depend on a real field name of Specie or
                // SeedBatchAlarms, and a renamed field surfaces as NoSuchFieldException. Keys are
                // lower-cased, so a field named harvestAlarmInDays is stored under
                // "harvestalarmindays".
                componentFieldsMap.put(Specie.class.getDeclaredField(
                        "organismType").getName().toLowerCase(),
                        component.getOrganismTypeJTextField());
                componentFieldsMap.put(Specie.class.getDeclaredField(
                        "name").getName().toLowerCase(),
                        component.getSpecieJTextField());
                componentFieldsMap.put(SeedBatchAlarms.class.getDeclaredField(
                        "harvestAlarmActivated").getName().toLowerCase(),
                        component.getHarvestAlarmActivatedJCheckBox());
                componentFieldsMap.put(SeedBatchAlarms.class.getDeclaredField(
                        "harvestAlarmInDays").getName().toLowerCase(),
                        component.getHarvestAlarmInDaysJTextField());
                componentFieldsMap.put(SeedBatchAlarms.class.getDeclaredField(
                        "storageAlarmActivated").getName().toLowerCase(),
                        component.getStorageAlarmActivatedJCheckBox());
                componentFieldsMap.put(SeedBatchAlarms.class.getDeclaredField(
                        "germinationAlarmActivated").getName().toLowerCase(),
                        component.getGerminationAlarmActivatedJCheckBox());
                componentFieldsMap.put(SeedBatchAlarms.class.getDeclaredField(
                        "germinationAlarmInDays").getName().toLowerCase(),
                        component.getGerminationAlarmInDaysJTextField());

            } catch (NoSuchFieldException ex) {
                // The failure is shown in a dialog and not rethrown, so getComponent still
                // completes.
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
     * Always returns true, so the wizard's buttons never wait on this panel. Input errors surface
     * only through validate.
     */
    @Override
    public boolean isValid() {

        return true;
    }

    /**
     * No listeners are kept, which is consistent with isValid never changing.
     */
    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }

    /**
     * Reads the field component directly, so getComponent must already have run. Otherwise
     * visualPanel is null and the resulting exception ends up in the catch below. The "element"
     * property must hold a SeedBatchAlarmsBean.
     */
    @Override
    public void readSettings(WizardDescriptor wiz) {
        SeedBatchAlarmsVisualPanel1 visualPanel = component;
        element = wiz.getProperties().get("element");
        isEditMode = (Boolean) wiz.getProperties().get("isEditMode");
        actionType = (ActionType) wiz.getProperties().get("actionType");
        try {
            SeedBatchAlarmsBean seedBatchAlarmsBean = (SeedBatchAlarmsBean) element;
            // The species is fetched through the alarm record's id, not read from the bean, to
            // fill the two read-only fields.
            Specie specie =
                    this.coreService.getSpecieBySeedBatchAlarmsId(seedBatchAlarmsBean.getId());
            visualPanel.getOrganismTypeJTextField().setText(specie.getOrganismType().toString());
            visualPanel.getSpecieJTextField().setText(specie.getName());
            // Each checkbox is set before its day field. If setSelected changes the state, the
            // panel's handler may clear the field or restore an old value, and the setText that
            // follows then overwrites it with the stored day count.
            visualPanel.getHarvestAlarmActivatedJCheckBox().setSelected(
                    seedBatchAlarmsBean.getHarvestAlarmActivated());
            Integer harvestAlarmInDays = seedBatchAlarmsBean.getHarvestAlarmInDays();
            // A null day count is shown as "" rather than "null".
            if (harvestAlarmInDays != null) {
                visualPanel.getHarvestAlarmInDaysJTextField().setText(harvestAlarmInDays.toString());
            } else {
                visualPanel.getHarvestAlarmInDaysJTextField().setText("");
            }
            visualPanel.getStorageAlarmActivatedJCheckBox().setSelected(
                    seedBatchAlarmsBean.getStorageAlarmActivated());
            visualPanel.getGerminationAlarmActivatedJCheckBox().setSelected(
                    seedBatchAlarmsBean.getGerminationAlarmActivated());
            Integer germinationAlarmInDays = seedBatchAlarmsBean.getGerminationAlarmInDays();
            if (germinationAlarmInDays != null) {
                visualPanel.getGerminationAlarmInDaysJTextField().setText(
                        germinationAlarmInDays.toString());
            } else {
                visualPanel.getGerminationAlarmInDaysJTextField().setText("");
            }
        } catch (Throwable ex) {
            // Any failure, including a wrong property type or a missing species, is shown in a
            // dialog, and the form may be left partly filled.
            exceptionManager.displayDialog(ex);
        }
    }

    /**
     * Writes straight into the shared element bean, not into a copy.
     */
    @Override
    public void storeSettings(WizardDescriptor wiz) {
        SeedBatchAlarmsVisualPanel1 visualPanel = component;
        // Other closing values, such as cancel, leave the element unchanged.
        if (wiz.getValue().equals(WizardDescriptor.FINISH_OPTION)) {
            boolean isHarvestAlarmActivated =
                    visualPanel.getHarvestAlarmActivatedJCheckBox().isSelected();
            String harvestAlarmInDaysStr =
                    visualPanel.getHarvestAlarmInDaysJTextField().getText();
            ((SeedBatchAlarmsBean) element).setHarvestAlarmActivated(isHarvestAlarmActivated);
            // A day count is stored only when its box is checked and its text is non-empty;
            // otherwise null is stored. For example, checked with "30" stores 30, and unchecked
            // with "30" stores null. parseInt relies on validate having already rejected text that
            // is not an int.
            if (isHarvestAlarmActivated && !harvestAlarmInDaysStr.equals("")) {
                ((SeedBatchAlarmsBean) element).setHarvestAlarmInDays(
                        Integer.parseInt(harvestAlarmInDaysStr));
            } else {
                ((SeedBatchAlarmsBean) element).setHarvestAlarmInDays(null);
            }
            boolean isStorageAlarmActivated =
                    visualPanel.getStorageAlarmActivatedJCheckBox().isSelected();
            ((SeedBatchAlarmsBean) element).setStorageAlarmActivated(isStorageAlarmActivated);
            boolean isGerminationAlarmActivated =
                    visualPanel.getGerminationAlarmActivatedJCheckBox().isSelected();
            String germinationAlarmInDaysStr =
                    visualPanel.getGerminationAlarmInDaysJTextField().getText();
            ((SeedBatchAlarmsBean) element).setGerminationAlarmActivated(isGerminationAlarmActivated);
            if (isGerminationAlarmActivated && !germinationAlarmInDaysStr.equals("")) {
                ((SeedBatchAlarmsBean) element).setGerminationAlarmInDays(
                        Integer.parseInt(germinationAlarmInDaysStr));
            } else {
                ((SeedBatchAlarmsBean) element).setGerminationAlarmInDays(null);
            }
        }
    }

    /**
     * Reads the form through the field component, so getComponent must have run first. Any failure
     * is reported by throwing WizardValidationException, which carries the message and, for
     * constraint violations, the widget to point at.
     */
    @Override
    public void validate() throws WizardValidationException {
        SeedBatchAlarmsVisualPanel1 visualPanel = component;
        boolean isHarvestAlarmActivated =
                visualPanel.getHarvestAlarmActivatedJCheckBox().isSelected();
        String harvestAlarmInDaysStr =
                visualPanel.getHarvestAlarmInDaysJTextField().getText();
        Integer harvestAlarmInDays = null;
        // Day text is checked only when the matching box is checked. When the box is unchecked,
        // the day count stays null whatever the field holds.
        if (isHarvestAlarmActivated) {
            // Empty text counts as "not an integer" and uses the same message key as unparsable
            // text.
            if (harvestAlarmInDaysStr.equals("")) {
                throw new WizardValidationException(
                        null,
                        this.adminMessageApp.get(
                        "SeedBatchAlarmsWizardPanel.validate.harvestAlarmsInDaysIsInteger"),
                        null);
            } else {
                // Text that is not an int, e.g. anything above 2147483647, is reported as a
                // WizardValidationException.
                try {
                    harvestAlarmInDays = Integer.parseInt(harvestAlarmInDaysStr);
                } catch (NumberFormatException ex) {
                    throw new WizardValidationException(
                            null,
                            this.adminMessageApp.get(
                            "SeedBatchAlarmsWizardPanel.validate.harvestAlarmsInDaysIsInteger"),
                            null);
                }
            }
        }
        boolean isStorageAlarmActivated =
                visualPanel.getStorageAlarmActivatedJCheckBox().isSelected();
        boolean isGerminationAlarmActivated =
                visualPanel.getGerminationAlarmActivatedJCheckBox().isSelected();
        String germinationAlarmInDaysStr =
                visualPanel.getGerminationAlarmInDaysJTextField().getText();
        Integer germinationAlarmInDays = null;
        // Germination days follow the same rules as harvest days, with their own message key.
        if (isGerminationAlarmActivated) {
            if (germinationAlarmInDaysStr.equals("")) {
                throw new WizardValidationException(
                        null,
                        this.adminMessageApp.get(
                        "SeedBatchAlarmsWizardPanel.validate.germinationAlarmsInDaysIsInteger"),
                        null);
            } else {
                try {
                    germinationAlarmInDays = Integer.parseInt(germinationAlarmInDaysStr);
                } catch (NumberFormatException ex) {
                    throw new WizardValidationException(
                            null,
                            this.adminMessageApp.get(
                            "SeedBatchAlarmsWizardPanel.validate.germinationAlarmsInDaysIsInteger"),
                            null);
                }
            }
        }
        // Validation runs on a new bean built from the form, so nothing reaches the element until
        // storeSettings.
        SeedBatchAlarmsBean seedBatchAlarmsBean = new SeedBatchAlarmsBean();
        seedBatchAlarmsBean.setHarvestAlarmActivated(isHarvestAlarmActivated);
        seedBatchAlarmsBean.setHarvestAlarmInDays(harvestAlarmInDays);
        seedBatchAlarmsBean.setGerminationAlarmActivated(isGerminationAlarmActivated);
        seedBatchAlarmsBean.setGerminationAlarmInDays(germinationAlarmInDays);
        seedBatchAlarmsBean.setStorageAlarmActivated(isStorageAlarmActivated);
        // An empty group array makes Bean Validation check the Default group.
        Set<ConstraintViolation<SeedBatchAlarmsBean>> constraintViolations =
                this.validator.validate(
                seedBatchAlarmsBean,
                new Class[0]);
        if (!constraintViolations.isEmpty()) {
            // Only one violation is reported. When there are several, which one comes first
            // depends on the Set's iteration order.
            ConstraintViolation<SeedBatchAlarmsBean> constraintViolation = constraintViolations.iterator().next();
            // The lower-cased property path is looked up in the map built by getComponent. A
            // violation on germinationAlarmInDays becomes "germinationalarmindays" and so names
            // the germination day field.
            throw new WizardValidationException(
                    this.componentFieldsMap.get(constraintViolation.getPropertyPath().toString().toLowerCase()),
                    constraintViolation.getMessage(),
                    null);
        }
        constraintViolations.clear();
    }
}
