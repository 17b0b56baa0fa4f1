/*
 * Builds a six-step wizard for one seed batch, seeds it with values from abstract getters that
 * each subclass supplies, and, if the user presses Finish, hands the result to the subclass's
 * processTheSeedBatch. On each actionPerformed a new WizardDescriptor is made from the cached
 * panels. The getters' values are stored on it as named properties, and the wizard's Next button
 * is passed to steps 3 to 5. After the modal dialog closes, processing runs on the event thread
 * behind a progress dialog. The outcome is kept in isProcessed for callers to query. The
 * subclasses in this package that save data refresh their tables through seedBatchesJTable, so
 * setSeedBatchesJTable must be called before the wizard is finished.
 */
package velvitro.plant.gui.wizards.seedbatch.actions;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.netbeans.api.progress.ProgressUtils;
import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.util.Mutex;

import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.editor.tables.seedbatches.SeedBatchesJTable;
import velvitro.plant.gui.wizards.seedbatch.step1.SeedBatchWizardPanel1;
import velvitro.plant.gui.wizards.seedbatch.step2.SeedBatchWizardPanel2;
import velvitro.plant.gui.wizards.seedbatch.step3.SeedBatchWizardPanel3;
import velvitro.plant.gui.wizards.seedbatch.step4.SeedBatchWizardPanel4;
import velvitro.plant.gui.wizards.seedbatch.step5.SeedBatchWizardPanel5;
import velvitro.plant.gui.wizards.seedbatch.step6.SeedBatchWizardPanel6;

abstract public class AbstractSeedBatchWizardAction implements ActionListener {

    /**
     * Built on the first getPanels call and reused by every later call and every later run of this
     * action.
     */
    private WizardDescriptor.Panel[] panels;
    /**
     * Replaced on each actionPerformed; subclasses read the finished values back from it inside
     * processTheSeedBatch.
     */
    protected WizardDescriptor wizardDescriptor;
    /**
     * Stays null until setSeedBatchesJTable is called.
     */
    protected SeedBatchesJTable seedBatchesJTable;
    protected boolean isEditMode = false;
    /**
     * Becomes true only when processTheSeedBatch returns normally, and false on any failure. A
     * cancelled wizard leaves the previous value in place.
     */
    private Boolean isProcessed = false;
    /**
     * Looked up by bean name once, when the action is constructed.
     */
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    public void setSeedBatchesJTable(SeedBatchesJTable seedBatchesJTable) {
        this.seedBatchesJTable = seedBatchesJTable;
    }

    @Override
    public synchronized void actionPerformed(ActionEvent e) {
        try {
            // Any exception from the subclass getters below is caught by the outer catch, so the
            // dialog is never shown in that case.
            wizardDescriptor = new WizardDescriptor(getPanels());
            // {0} will be replaced by WizardDesriptor.Panel.getComponent().getName()
            wizardDescriptor.setTitleFormat(new MessageFormat("{0}"));
            wizardDescriptor.setTitle(getTitle());
            // These property keys are shared with the step panels and with the subclasses, which
            // read them back by the same names in processTheSeedBatch; renaming one breaks
            // both sides.
            wizardDescriptor.putProperty("seedBatch", getSeedBatch());
            wizardDescriptor.putProperty("phenotypeFilesToAdd", getPhenotypeFilesToAdd());
            wizardDescriptor.putProperty("phenotypeFilesToDelete", getPhenotypeFilesToDelete());
            wizardDescriptor.putProperty("currentPhenotypeFiles", getCurrentPhenotypeFiles());
            wizardDescriptor.putProperty("isEditMode", isEditMode());

            // Give Step3, Step4 and Step5 access to the wizard's private "Next" button
            try {
                // Reads WizardDescriptor's private field by reflection. If the field is missing or
                // inaccessible, the error is shown in a dialog and the wizard still opens, but
                // panels 3 to 5 get no button. The getPanels calls that follow return the cached
                // array, so indexes 2, 3 and 4 are the same panel instances the descriptor already
                // holds.
                Field declaredField = wizardDescriptor.getClass().getDeclaredField("nextButton");
                declaredField.setAccessible(true);
                JButton nextButton = (JButton) declaredField.get(wizardDescriptor);

                ((SeedBatchWizardPanel3) getPanels()[2]).setNextButtonInVisualPanel(nextButton);
                ((SeedBatchWizardPanel4) getPanels()[3]).setNextButtonInVisualPanel(nextButton);
                ((SeedBatchWizardPanel5) getPanels()[4]).setNextButtonInVisualPanel(nextButton);
            } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException ex) {
                exceptionManager.displayDialog(ex);
            }

            Dialog dialog = DialogDisplayer.getDefault().createDialog(wizardDescriptor);
            dialog.setVisible(true);
            dialog.setModalityType(Dialog.ModalityType.MODELESS);
            dialog.toFront();
            // getValue is read only after setVisible returns. Any value other than FINISH_OPTION,
            // such as Cancel or closing the window, counts as cancelled and skips processing.
            boolean cancelled = wizardDescriptor.getValue() != WizardDescriptor.FINISH_OPTION;
            if (!cancelled) {
                // The work runs on the UI thread and is waited for, so the progress dialog stays
                // until it ends and isProcessed is set before actionPerformed returns.
                ProgressUtils.showProgressDialogAndRun(new Runnable() {
                    @Override
                    public void run() {
                        Mutex.EVENT.writeAccess(new Mutex.Action<Void>() {
                            @Override
                            public Void run() {
                                try {
                                    // Exceptions of every kind are caught here, so a failed save
                                    // shows a dialog instead of escaping the event-thread action.
                                    processTheSeedBatch();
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
            // Handles failures in building or showing the wizard, not failures in
            // processTheSeedBatch, which the inner catch handles.
            this.isProcessed = false;
            this.exceptionManager.displayDialog(ex);
        }
    }

    /**
     * Stored under the "isEditMode" property for the step panels to read.
     */
    abstract public boolean isEditMode();

    /**
     * Reflects the last run only, and is meaningful once actionPerformed has returned.
     */
    public Boolean isProcessed() {
        return isProcessed;
    }

    private WizardDescriptor.Panel[] getPanels() {
        // A new first panel is created, and given the plant, on every call, but it is used only
        // when panels is still null. Afterwards it is discarded, so the cached first panel keeps
        // the plant it received on the very first call.
        SeedBatchWizardPanel1 seedBatchWizardPanel1 = new SeedBatchWizardPanel1();
        if (getPlant() != null) {
            seedBatchWizardPanel1.setPlant(getPlant());
        }
        if (panels == null) {
            panels = new WizardDescriptor.Panel[]{
                seedBatchWizardPanel1,
                new SeedBatchWizardPanel2(),
                new SeedBatchWizardPanel3(),
                new SeedBatchWizardPanel4(),
                new SeedBatchWizardPanel5(),
                new SeedBatchWizardPanel6()
            };
            // The same array instance is given to every panel and filled during the loop, so by
            // the end all six panels see all six names.
            String[] steps = new String[panels.length];
            for (int i = 0; i < panels.length; i++) {
                Component c = panels[i].getComponent();
                // Default step name to component name of panel.
                steps[i] = c.getName();
                if (c instanceof JComponent) {
                    // assume Swing components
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

    /**
     * Called on the event thread, after Finish only. Implementations read their results from
     * wizardDescriptor under the same property keys.
     */
    abstract public void processTheSeedBatch() throws FunctionalException;

    /**
     * Becomes the "seedBatch" property that the panels edit.
     */
    abstract public SeedBatch getSeedBatch() throws FunctionalException;

    abstract public String getTitle();

    /**
     * May return null, in which case the first panel gets no plant.
     */
    abstract public Plant getPlant();

    abstract public Set<PhenotypeFile> getPhenotypeFilesToAdd() throws FunctionalException;

    abstract public Set<PhenotypeFile> getPhenotypeFilesToDelete() throws FunctionalException;

    abstract public Set<PhenotypeFile> getCurrentPhenotypeFiles() throws FunctionalException;
}
