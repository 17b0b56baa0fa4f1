package velvitro.plant.gui.wizards.plantline.type3;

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
 * Third step of the type 3 wizard. It shows the mutation editor that matches the "mutationType"
 * property chosen earlier.
 */
public class PlantLineWizardPanel3 implements WizardDescriptor.Panel,
WizardDescriptor.ValidatingPanel {

    private Component component;
    private final IExceptionManager exceptionManager =  ((IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager"));


    // Get the visual component for the panel. In this template, the component
    // is kept separate. This can be more efficient: if the wizard is created
    // but never displayed, or not all panels are displayed, it is better to
    // create only those which really need to be visible.
    @Override
    public Component getComponent() {
        if (component == null) {
            component = new PlantLineVisualPanel3();
        }
        return component;
    }

    // You can use a settings object to keep track of state. Normally the
    // settings object will be the WizardDescriptor, so you can use
    // WizardDescriptor.getProperty & putProperty to store information entered
    // by the user.
    @Override
    public HelpCtx getHelp() {
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public final void addChangeListener(ChangeListener l) {
    }

    @Override
    public final void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(Object settings) {
        PlantLineVisualPanel3 visualPanel = (PlantLineVisualPanel3) component;
        PlantLine plantLine = (PlantLine) ((WizardDescriptor) settings).getProperties().get("plantLine");
        String mutationType = (String) ((WizardDescriptor) settings).getProperty("mutationType");

        // The editor is rebuilt on the first visit and again whenever the mutation type changed
        // since it was built. Returning with the same type keeps the panels that were already
        // edited.
        if (visualPanel.getPlantLine() == null || visualPanel.getPlantLine() != null && mutationType.equals("Transgenesis") != "Transgenesis".equals(visualPanel.getMutationsPanel().getMutationType())) {
            visualPanel.setPlantLine(plantLine);
            // A rebuild discards the line's existing mutations along with their panels.
            plantLine.getMutations().clear();
            visualPanel.getMutationsPanel().getMutationPanels().clear();
            // Any value other than "Transgenesis" selects the chemical/physical mutagenesis
            // editor.
            if (mutationType.equals("Transgenesis")) {
                visualPanel.getMutationsPanel().addTransgenesis();
            } else {
                visualPanel.getMutationsPanel().addChemicalPhysicalMutagenesis();
            }
        }
    }

    /**
     * Nothing is copied back to the line here. This panel only checks that each mutation was
     * saved.
     */
    @Override
    public void storeSettings(Object settings) {
    }

    @Override
    public void validate() throws WizardValidationException {
        PlantLineVisualPanel3 visualPanel = (PlantLineVisualPanel3) component;
        // Next stays blocked until every mutation has been saved with its lock button. The reason
        // is given in the dialog, and the exception carries no message of its own.
        if (!visualPanel.theMutationHasBeenSaved()) {
            exceptionManager.displayDialog(new FunctionalException("Please save the modifications for each mutation by clicking on the lock button..."));
            throw new WizardValidationException(null, "", null);
        }
    }
}
