/*
 * Runs the duplication of one plant line as a modal two-step wizard. actionPerformed gets the
 * panels from getPanels and stores a copy of the line, made by the core service, in the wizard
 * property "plantLine", where both panels find it. It then shows the dialog. Only when the wizard
 * ends with Finish is that same copy read back, saved through the core service and shown in the
 * plant line search window. Errors at either stage go to the exception manager's dialog.
 */
package velvitro.plant.gui.wizards.plantline.type1;

import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JComponent;

import org.netbeans.api.progress.ProgressUtils;
import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.windows.WindowManager;

import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.output.SearchPlantLinesTopComponent;

/**
 * Duplicates a plant line: the copy (no name, no secondary names, no parents, genetic features
 * renumbered) goes through the two steps of the plant line wizard, and after Finish it is created
 * in the database and opened in its editor. The event is not read, so it may be null.
 */
public final class DuplicatePlantLineWizardAction implements ActionListener {

    /**
     * Created by the first getPanels call and then reused, so repeated actions on this instance
     * get the same panel objects.
     */
    private WizardDescriptor.Panel[] panels;
    /**
     * Replaced on every action; the runnable queued after Finish reads the copy back from it.
     */
    private WizardDescriptor wizardDescriptor;
    private PlantLine plantLine;
    /**
     * Both beans are looked up once, when the action is constructed.
     */
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    /**
     * The line is kept as given; it supplies the wizard title and is the source passed to
     * duplicatePlantline.
     */
    public DuplicatePlantLineWizardAction(PlantLine plantLine) {

        this.plantLine = plantLine;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        try {

            wizardDescriptor = new WizardDescriptor(getPanels());
            // {0} will be replaced by WizardDesriptor.Panel.getComponent().getName()
            wizardDescriptor.setTitleFormat(new MessageFormat("{0}"));
            // A null name gives the title "Duplicate null", because string concatenation prints
            // null.
            wizardDescriptor.setTitle("Duplicate " + plantLine.getName());

            // The panels read and fill this copy; the source line is left untouched.
            wizardDescriptor.putProperty("plantLine", coreService.duplicatePlantline(plantLine));

            // Wizard descriptors are modal by default, so setVisible below returns only after the
            // dialog has closed, and getValue then holds the closing option.
            Dialog dialog = DialogDisplayer.getDefault().createDialog(wizardDescriptor);

            dialog.setVisible(true);
            dialog.toFront();
            // Any outcome other than Finish counts as cancelled and nothing is saved.
            boolean cancelled = wizardDescriptor.getValue() != WizardDescriptor.FINISH_OPTION;
            if (!cancelled) {

                // The save is handed to the progress utility with the message below.
                // invokeWhenUIReady then queues it on the event thread, where the window lookup
                // and refresh must run.
                ProgressUtils.showProgressDialogAndRun(new Runnable() {

                    @Override
                    public void run() {

                        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                            @Override
                            public void run() {

                                try {

                                    // This is the object the panels edited, not a fresh copy, so
                                    // what was entered in the steps is what gets saved.
                                    PlantLine duplicatedPlantLine = (PlantLine) wizardDescriptor.getProperty("plantLine");
                                    coreService.createLine(duplicatedPlantLine);
                                    SearchPlantLinesTopComponent searchPlantLinesTopComponent = (SearchPlantLinesTopComponent) WindowManager.getDefault().findTopComponent("SearchPlantLinesTopComponent");
                                    // The refresh runs only after createLine has stored the line,
                                    // and before openLine shows it.
                                    searchPlantLinesTopComponent.refresh();
                                    searchPlantLinesTopComponent.openLine(duplicatedPlantLine);
                                } catch (Throwable ex) {

                                    // This catch is needed because the runnable runs later, on the
                                    // event thread, outside the outer try.
                                    exceptionManager.displayDialog(ex);
                                }
                            }
                        });
                    }
                }, "Processing... Please, wait...");
            }
        } catch (Throwable ex) {

            // Covers building the panels, duplicating the line and showing the dialog.
            exceptionManager.displayDialog(ex);
        }
    }

    /**
     * Calling each panel's getComponent here builds the visual panels before the wizard reads
     * settings. PlantLineWizardPanel2.readSettings depends on this, because it casts the component
     * field without building it.
     */
    private WizardDescriptor.Panel[] getPanels() {

        // Built once; step names come from each panel component's name.
        if (panels == null) {

            panels = new WizardDescriptor.Panel[]{
                        new PlantLineWizardPanel1(),
                        new PlantLineWizardPanel2()
                    };
            // One array is shared by every panel, so names filled in during later iterations still
            // reach the panels set up earlier; with two panels, both see both step names.
            String[] steps = new String[panels.length];
            for (int i = 0; i < panels.length; i++) {

                Component c = panels[i].getComponent();
                // Default step name to component name of panel.
                steps[i] = c.getName();
                if (c instanceof JComponent) { // assume Swing components
                    // Index i marks the highlighted step: 0 for the first panel, 1 for the second.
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
}
