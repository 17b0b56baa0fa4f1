/*
 * Backs the single step of the ecotype wizard, binding the EcotypeBean held in the inherited
 * element field to a visual panel with a name field and two combo boxes. On its first call,
 * getComponent builds the panel and loads every organism type and its species from coreService
 * into a map keyed by each type's toString. readSettings then fills the fields from the wizard
 * properties, and the organism-type combo drives the species combo through a listener that reads
 * that cached map. validate checks the selection and the bean constraints, and storeSettings
 * writes the fields back only when the wizard finishes.
 */
package velvitro.admin.gui.panels.ecotype.wizard;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.FieldUtils;
import gipse.core.i18n.IMessage;

import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ChangeListener;
import javax.validation.ConstraintViolation;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;

import velvitro.admin.gui.panels.ActionType;
import velvitro.admin.gui.panels.wizard.AbstractElementWizardPanel;
import velvitro.admin.i18n.MessagesFactory;
import velvitro.core.entity.OrganismType;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.entity.line.Specie;
import velvitro.core.gui.bean.EcotypeBean;
import velvitro.core.gui.bean.SpecieBeanLight;
import velvitro.core.gui.utils.mapper.SpecieMapper;

public class EcotypeWizardPanel1 extends AbstractElementWizardPanel implements WizardDescriptor.Panel<WizardDescriptor>,
        WizardDescriptor.ValidatingPanel<WizardDescriptor> {

    /**
     * Created once by getComponent; readSettings, storeSettings and validate read this field
     * directly, so getComponent must run before them.
     */
    private EcotypeVisualPanel1 component;
    /**
     * Species for each organism type, keyed by OrganismType.toString() rather than by the object;
     * filled once in getComponent and read by the organism-type listener.
     */
    private Map<String, List<SpecieBeanLight>> specieBeanLightsByOrganismType = new HashMap<>();
    /**
     * Loaded in getComponent and reused to fill the organism-type combo on the first readSettings.
     */
    private List<OrganismType> organismTypes;
    private SpecieMapper specieMapper = new SpecieMapper();
    /**
     * Source of localized validation messages, such as the missing-species error.
     */
    private IMessage adminMessageApp = MessagesFactory.getSingleton().getMessage();

    // Get the visual component for the panel. In this template, the component
    // is kept separate. This can be more efficient: if the wizard is created
    // but never displayed, or not all panels are displayed, it is better to
    // create only those which really need to be visible.
    @Override
    public EcotypeVisualPanel1 getComponent() {
        // The null check means the panel, the field map and the service loads are all built only
        // once per panel instance.
        if (component == null) {
            try {
                component = new EcotypeVisualPanel1();
                // Keys are the Ecotype field names in lowercase, so validate can find the widget
                // for a constraint violation whose lowercased property path matches;
                // getDeclaredField throws NoSuchFieldException if the entity lacks the field.
                componentFieldsMap.put(Ecotype.class.getDeclaredField("name").getName().toLowerCase(), component.getNameJTextField());
                componentFieldsMap.put(Ecotype.class.getDeclaredField("organismType").getName().toLowerCase(), component.getOrganismTypeJComboBox());
                componentFieldsMap.put(Ecotype.class.getDeclaredField("specie").getName().toLowerCase(), component.getSpecieJComboBox());
            } catch (NoSuchFieldException ex) {
                // A failed lookup is only shown in a dialog; the service loads below still run.
                exceptionManager.displayDialog(ex);
            } catch (SecurityException ex) {
                exceptionManager.displayDialog(ex);
            }
            organismTypes = coreService.getOrganismTypes();
            for (OrganismType organismType : organismTypes) {
                // One query per organism type, so with 3 types this makes 4 service calls in all,
                // before the panel is returned.
                List<Specie> species = coreService.getSpeciesByOrganismType(organismType);
                specieBeanLightsByOrganismType.put(organismType.toString(), specieMapper.getSpecieBeanLights(species));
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
        // Always true, so the wizard buttons stay enabled; the real checks run in validate, which
        // the wizard calls because this is a ValidatingPanel.
        return true;
    }

    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(WizardDescriptor wiz) {
        EcotypeVisualPanel1 visualPanel = component;
        // The caller must have put element, isEditMode and actionType into the wizard properties;
        // element must be an EcotypeBean for the casts below.
        element = wiz.getProperties().get("element");
        isEditMode = (Boolean) wiz.getProperties().get("isEditMode");
        actionType = (ActionType) wiz.getProperties().get("actionType");

        try {
            visualPanel.getNameJTextField().setText(((EcotypeBean) element).getName());
            // An empty organism-type combo marks the first visit, so the listener and items are
            // added only once; later visits only refresh the name and edit mode.
            if (visualPanel.getOrganismTypeJComboBox().getItemCount() == 0) {
                ActionListener organismTypesActionListener = new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent actionEvent) {
                        try {
                            // Takes the first selected object of the combo that fired the event.
                            OrganismType organismTypeSelected = (OrganismType) ((ItemSelectable) actionEvent.getSource()).getSelectedObjects()[0];
                            List<SpecieBeanLight> specieBeanLights = specieBeanLightsByOrganismType.get(organismTypeSelected.toString());
                            SpecieBeanLight elementSpecieBeanLight = ((EcotypeBean) element).getSpecieBeanLight();
                            DefaultComboBoxModel specieComboBoxModel = (DefaultComboBoxModel) visualPanel.getSpecieJComboBox().getModel();
                            // Clearing first keeps species of the previously selected organism
                            // type out of the list.
                            specieComboBoxModel.removeAllElements();
                            for (SpecieBeanLight specieBeanLight : specieBeanLights) {
                                // DefaultComboBoxModel selects the first element added to an empty
                                // model, so that species stays selected unless the id check below
                                // picks another.
                                specieComboBoxModel.addElement(specieBeanLight);
                                // compare by id since the instances differ
                                if (specieBeanLight.getId().equals(elementSpecieBeanLight.getId())) {
                                    visualPanel.getSpecieJComboBox().setSelectedItem(specieBeanLight);
                                }
                            }
                        } catch (Throwable ex) {
                            // Errors are shown in a dialog instead of propagating out of the
                            // listener.
                            exceptionManager.displayDialog(ex);
                        }
                    }
                };
                // The listener is attached before the items so that the setSelectedItem call below
                // reloads the species for the bean's organism type.
                visualPanel.getOrganismTypeJComboBox().addActionListener(organismTypesActionListener);
                for (OrganismType organismType : organismTypes) {
                    visualPanel.getOrganismTypeJComboBox().addItem(organismType);
                }
                // Selecting the bean's organism type fires the listener, which fills the species
                // combo and preselects the bean's species.
                visualPanel.getOrganismTypeJComboBox().setSelectedItem(((EcotypeBean) element).getOrganismType());
            }

            // Edit mode from the wizard properties is applied on every visit, not only the first.
            visualPanel.setEditMode(isEditMode);
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        EcotypeVisualPanel1 visualPanel = component;
        // Fields are copied into the bean only on Finish; any other closing option leaves the bean
        // unchanged.
        if (wiz.getValue().equals(WizardDescriptor.FINISH_OPTION)) {
            ((EcotypeBean) element).setName(visualPanel.getNameJTextField().getText());
            ((EcotypeBean) element).setOrganismType((OrganismType) visualPanel.getOrganismTypeJComboBox().getSelectedItem());
            ((EcotypeBean) element).setSpecieBeanLight((SpecieBeanLight) visualPanel.getSpecieJComboBox().getSelectedItem());
        }
    }

    @Override
    public void validate() throws WizardValidationException {
        EcotypeVisualPanel1 visualPanel = component;

        EcotypeBean ecotypeBean = null;

        // Any FunctionalException raised in this block, including the missing-species check,
        // becomes a WizardValidationException attached to the whole panel.
        try {
            String name = FieldUtils.getValueAsString(visualPanel.getNameJTextField().getText());
            OrganismType organismType = (OrganismType) visualPanel.getOrganismTypeJComboBox().getSelectedItem();

            // Species is checked here, before bean validation, so its message comes from the admin
            // message bundle rather than from a constraint.
            if (visualPanel.getSpecieJComboBox().getSelectedItem() == null) {
                String message = adminMessageApp.get("EcotypeWizardPanel.validate.specieIsRequired");
                throw new FunctionalException(message);
            }
            SpecieBeanLight specieBeanLight = (SpecieBeanLight) visualPanel.getSpecieJComboBox().getSelectedItem();
            // A separate bean is built only for validation; element is not changed until
            // storeSettings.
            ecotypeBean = new EcotypeBean(name, organismType, specieBeanLight);
        } catch (FunctionalException ex) {
            throw new WizardValidationException(visualPanel, ex.getMessage(), null);
        }

        // Bean Validation runs against the inherited validator.
        Set<ConstraintViolation<EcotypeBean>> constraintViolations = validator.validate(ecotypeBean);

        if (!constraintViolations.isEmpty()) //Takes the first violation
        {
            // Set order is not defined, so with several violations the one reported can vary.
            ConstraintViolation<EcotypeBean> constraintViolation = constraintViolations.iterator().next();
            // The lowercased property path, for example name, selects the widget registered in
            // getComponent so the error points at that field.
            throw new WizardValidationException(componentFieldsMap.get(constraintViolation.getPropertyPath().toString().toLowerCase()), constraintViolation
                    .getMessage(), null);
        } else {
            constraintViolations.clear();
        }
    }
}
