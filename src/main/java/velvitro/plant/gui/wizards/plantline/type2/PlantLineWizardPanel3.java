package velvitro.plant.gui.wizards.plantline.type2;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Component;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;

import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.utils.BeanFactory;

/**
 * The third wizard panel.
 *
 */
public class PlantLineWizardPanel3 implements WizardDescriptor.Panel, WizardDescriptor.ValidatingPanel {

    /**
     * Component panel which represents this panel
     */
    private Component component;
    /**
     * Shows the message in validate(), because the validation exception is thrown with an empty
     * text.
     */
    private final IExceptionManager exceptionManager = (IExceptionManager)BeanFactory.getSingleton().getBean("exceptionManager");
    
    /**
     * Get the component associated with this panel.
     * @return the GUI.
     */
    @Override
    public Component getComponent() {
        if (component == null) {
            // Built lazily and only once. readSettings and validate cast this field, so
            // getComponent must run first.
            component = new PlantLineVisualPanel3();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Add a listener to changes of the panel's validity.
     * @param l a listener to add
     */
    @Override
    public final void addChangeListener(ChangeListener l) {}

    /**
     * Remove a listener to changes of the panel's validity.
     * @param l a listener to remove
     */
    @Override
    public final void removeChangeListener(ChangeListener l) {}

    /**
     * Binds the line and enables the add buttons only the first time, so returning to this panel
     * keeps its state.
     */
    public void readSettings(Object settings) {

        PlantLineVisualPanel3 visualPanel = (PlantLineVisualPanel3)component;
        PlantLine plantLine = (PlantLine)
            ((WizardDescriptor) settings).getProperties().get("plantLine");

        if(visualPanel.getPlantLine() == null) {
            visualPanel.setPlantLine(plantLine);
            visualPanel.enableAddTrangenesisJButton(true);
            visualPanel.enableAddChemicalPhysicalMutagenesisJButton(true);
        }
    }

    /**
     * Nothing is copied back here.
     */
    public void storeSettings(Object settings) {}

    public void validate() throws WizardValidationException {
        
        PlantLineVisualPanel3 visualPanel = (PlantLineVisualPanel3)component;

        // Leaving the panel is refused until every mutation has been saved. The dialog carries the
        // message, and the exception only stops navigation.
        if(!visualPanel.allOfTheMutationsHaveBeenSaved()) {
            this.exceptionManager.displayDialog(new FunctionalException("Please save the modifications for each mutation by clicking on the lock button..."));
            throw new WizardValidationException(null, "", null);
        }
    }
}
