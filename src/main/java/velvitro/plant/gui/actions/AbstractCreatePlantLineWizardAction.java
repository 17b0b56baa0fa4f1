package velvitro.plant.gui.actions;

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
import org.openide.util.Mutex;
import org.openide.windows.WindowManager;

import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.output.SearchPlantLinesTopComponent;
import velvitro.plant.service.IPlantService;

/**
 * Base for the wizards creating a new plant line. The new line, filled with the default values,
 * is passed to the panels as the descriptor property "plantLine"; after Finish it is created in
 * the database and opened in its editor.
 */
public abstract class AbstractCreatePlantLineWizardAction implements ActionListener {

    protected WizardDescriptor wizardDescriptor;
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // The panels are built again on every run: they fill their components only on the
            // first visit, so reused panels would show the previous line.
            wizardDescriptor = new WizardDescriptor(getPanels());
            // {0} will be replaced by WizardDesriptor.Panel.getComponent().getName()
            wizardDescriptor.setTitleFormat(new MessageFormat("{0}"));
            wizardDescriptor.setTitle(getTitle());

            wizardDescriptor.putProperty("plantLine", plantService.getPlantLineWithDefaultValuesAndConstraints());

            Dialog dialog = DialogDisplayer.getDefault().createDialog(wizardDescriptor);
            dialog.setVisible(true);
            dialog.toFront();
            // Any outcome other than Finish counts as cancelled and nothing is saved.
            boolean cancelled = wizardDescriptor.getValue() != WizardDescriptor.FINISH_OPTION;
            if (!cancelled) {
                ProgressUtils.showProgressDialogAndRun(new Runnable() {

                    @Override
                    public void run() {

                        // The work runs on the UI thread, which the windows need, and is waited
                        // for, so the progress dialog stays until it ends.
                        Mutex.EVENT.writeAccess(new Mutex.Action<Void>() {

                            @Override
                            public Void run() {
                                try {
                                    PlantLine plantLine = (PlantLine) wizardDescriptor.getProperty("plantLine");
                                    coreService.createLine(plantLine);
                                    SearchPlantLinesTopComponent searchPlantLinesTopComponent = (SearchPlantLinesTopComponent) WindowManager.getDefault().findTopComponent("SearchPlantLinesTopComponent");
                                    searchPlantLinesTopComponent.refresh();
                                    searchPlantLinesTopComponent.openLine(plantLine);
                                } catch (Throwable ex) {
                                    exceptionManager.displayDialog(ex);
                                }
                                return null;
                            }
                        });
                    }
                }, "Processing... Please, wait...");
            }
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    private WizardDescriptor.Panel[] getPanels() {

        WizardDescriptor.Panel[] panels = createPanels();
        String[] steps = new String[panels.length];
        for (int i = 0; i < panels.length; i++) {
            Component c = panels[i].getComponent();
            // Default step name to component name of panel.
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
        return panels;
    }

    abstract protected WizardDescriptor.Panel[] createPanels();

    abstract public String getTitle();
}
