package velvitro.plant.gui.wizards.plant.actions;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Set;

import javax.swing.JComponent;

import org.netbeans.api.progress.ProgressUtils;
import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.util.Mutex;

import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.editor.tables.plants.PlantsJTable;
import velvitro.plant.gui.wizards.plant.step1.PlantWizardPanel1;
import velvitro.plant.gui.wizards.plant.step2.PlantWizardPanel2;

/**
 * Base for the two-step plant wizards. It passes the plant and phenotype file sets to the panels
 * as descriptor properties, then calls processThePlant only after Finish.
 */
public abstract class AbstractPlantWizardAction implements ActionListener {

    private WizardDescriptor.Panel[] panels;
    protected WizardDescriptor wizardDescriptor;
    protected PlantsJTable plantsJTable;
    protected boolean isEditMode = false;
    private Boolean isProcessed = false;
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    @Override
    public void actionPerformed(ActionEvent e) {

        try {

            // A new descriptor is made on every action, but the panels are built once per instance
            // and reused.
            wizardDescriptor = new WizardDescriptor(getPanels());
            // {0} will be replaced by WizardDesriptor.Panel.getComponent().getName()
            wizardDescriptor.setTitleFormat(new MessageFormat("{0}"));
            wizardDescriptor.setTitle(getTitle());

            //passage de parametres
            wizardDescriptor.putProperty("plant", getPlant());
            // Subclasses read these properties back by the same keys in processThePlant,
            // so the keys must match on both sides.
            wizardDescriptor.putProperty("phenotypeFilesToAdd", getPhenotypeFilesToAdd());
            wizardDescriptor.putProperty("phenotypeFilesToDelete", getPhenotypeFilesToDelete());
            wizardDescriptor.putProperty("currentPhenotypeFiles", getCurrentPhenotypeFiles());
            wizardDescriptor.putProperty("isEditMode", isEditMode());

            Dialog dialog = DialogDisplayer.getDefault().createDialog(
                    wizardDescriptor);

            dialog.setVisible(true);
            dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            dialog.toFront();
            // Any outcome other than Finish, such as Cancel or closing the window, counts as
            // cancelled and nothing is saved.
            boolean cancelled = wizardDescriptor.getValue() != WizardDescriptor.FINISH_OPTION;
            if (!cancelled) {

                // The progress dialog runs this off the UI thread. The actual work is run on the
                // UI thread, because processThePlant refreshes Swing tables, and waited for, so the
                // dialog stays until it ends.
                ProgressUtils.showProgressDialogAndRun(new Runnable() {

                    @Override
                    public void run() {

                        //on récupère le wizard dans le thread graphique
                        Mutex.EVENT.writeAccess(new Mutex.Action<Void>() {

                            @Override
                            public Void run() {

                                try {

                                    AbstractPlantWizardAction.this.processThePlant();
                                    isProcessed = true;
                                } catch (Throwable ex) {

                                    isProcessed = false;
                                    exceptionManager.displayDialog(ex);
                                }
                                return null;
                            }
                        });
                    }
                }, "Processing... Please, wait...");
            }
        } catch (Throwable ex) {

            isProcessed = false;
            exceptionManager.displayDialog(ex);
        }
    }

    abstract public boolean isEditMode();

    public Boolean isProcessed() {

        return isProcessed;
    }

    private WizardDescriptor.Panel[] getPanels() {

        // Built once; step names come from each panel component's name.
        if (panels == null) {

            panels = new WizardDescriptor.Panel[]{
                        new PlantWizardPanel1(),
                        new PlantWizardPanel2()
                    };
            String[] steps = new String[panels.length];
            for (int i = 0; i < panels.length; i++) {

                // The steps array is shared by all panels and is filled as the loop runs.
                Component c = panels[i].getComponent();
                // Default step name to component name of panel. Mainly useful
                // for getting the name of the target chooser to appear in the
                // list of steps.
                steps[i] = c.getName();
                if (c instanceof JComponent) { // assume Swing components
                    JComponent jc = (JComponent) c;
                    // Sets step number of a component
                    jc.putClientProperty("WizardPanel_contentSelectedIndex", new Integer(i));
                    // Sets steps names for a panel
                    jc.putClientProperty("WizardPanel_contentData", steps);
                    // Turn on subtitle creation on each step
                    jc.putClientProperty("WizardPanel_autoWizardStyle", Boolean.TRUE);
                    // Show steps on the left side with the image on the background
                    jc.putClientProperty("WizardPanel_contentDisplayed", Boolean.TRUE);
                    // Turn on numbering of all steps
                    jc.putClientProperty("WizardPanel_contentNumbered", Boolean.TRUE);
                }
            }
        }
        return panels;
    }

    abstract public void processThePlant() throws FunctionalException;

    abstract public Plant getPlant() throws FunctionalException;

    abstract public Set<PhenotypeFile> getPhenotypeFilesToAdd() throws FunctionalException;

    abstract public Set<PhenotypeFile> getPhenotypeFilesToDelete() throws FunctionalException;

    abstract public Set<PhenotypeFile> getCurrentPhenotypeFiles() throws FunctionalException;

    abstract public String getTitle();

    public void setPlantsJTable(PlantsJTable plantsJTable) {

        this.plantsJTable = plantsJTable;
    }
}
