/*
 * Asks for confirmation, then deletes a plant and refreshes the plants and seed batches tables. A
 * plant without seed batches gets a two-button dialog. A plant with seed batches gets three
 * buttons, and the service's boolean flag decides whether its seed batches are deleted too. The
 * finally block restores the default cursor on every path, and a FunctionalException from the
 * service is shown in a dialog.
 */
package velvitro.plant.gui.wizards.plant.actions;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.openide.windows.WindowManager;

import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.editor.tables.plants.PlantsJTable;
import velvitro.plant.service.IPlantService;

public final class DeletePlantWizardAction implements ActionListener {

    private Plant plant;
    private PlantsJTable plantsJTable;
    //services
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    /**
     * The plant is fixed at construction; plantsJTable must be set through setPlantsJTable before
     * the action runs, or the refresh calls fail.
     */
    public DeletePlantWizardAction(Plant plant) {

        this.plant = plant;
    }

    public void setPlantsJTable(PlantsJTable plantsJTable) {

        this.plantsJTable = plantsJTable;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        try {

            if (plant.getSeedBatches().isEmpty()) {

                // showOptionDialog returns the index of the chosen button. Index 0, "Delete the
                // plant", equals YES_OPTION; Cancel (1) or closing the dialog (-1) deletes
                // nothing.
                Object[] options = {"Delete the plant", "Cancel"};
                int result = JOptionPane.showOptionDialog(WindowManager.getDefault().getMainWindow(), "Do you want to delete " + plant.getIdentifier() + " ?", "Delete " + plant.getIdentifier(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
                if (result == JOptionPane.YES_OPTION) {

                    // The wait cursor is shown only once a delete has been chosen; finally puts
                    // the default cursor back in all cases.
                    WindowManager.getDefault().getMainWindow().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    //service
                    plantService.delete(plant, false);
                    plantsJTable.getPlantLineTopComponent().refreshSpecificComponentsForPlantsTable();
                    plantsJTable.getPlantLineTopComponent().refreshSpecificComponentsForSeedBatchesTable();
                }
            } //has seed batches
            else {

                //boutons
                Object[] options = {"Delete the plant with its seed batches", "Delete only the plant", "Cancel"};
                // Button index 0 equals YES_OPTION and deletes the plant with its seed batches
                // (flag true). Index 1 equals NO_OPTION and deletes only the plant (flag false).
                // Index 2 or -1 (dialog closed) deletes nothing.
                int result = JOptionPane.showOptionDialog(WindowManager.getDefault().getMainWindow(), "Do you want to delete " + plant.getIdentifier() + " ?", "Delete " + plant.getIdentifier(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
                //plant + seedBatches
                if (result == JOptionPane.YES_OPTION) {

                    WindowManager.getDefault().getMainWindow().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    //service
                    plantService.delete(plant, true);
                    plantsJTable.getPlantLineTopComponent().refreshSpecificComponentsForPlantsTable();
                    plantsJTable.getPlantLineTopComponent().refreshSpecificComponentsForSeedBatchesTable();
                } //plant
                else if (result == JOptionPane.NO_OPTION) {

                    WindowManager.getDefault().getMainWindow().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    //service
                    plantService.delete(plant, false);
                    plantsJTable.getPlantLineTopComponent().refreshSpecificComponentsForPlantsTable();
                    plantsJTable.getPlantLineTopComponent().refreshSpecificComponentsForSeedBatchesTable();
                }
            }
        } catch (FunctionalException ex) {

            // Only FunctionalException is caught here; any other exception passes up after finally
            // has reset the cursor. The return still runs finally first.
            exceptionManager.displayDialog(ex);
            return;
        } finally {

            WindowManager.getDefault().getMainWindow().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
