/*
 * Deletes one seed batch after a Yes/No confirmation, without any wizard. On Yes it shows a wait
 * cursor, deletes through plantService, and refreshes the plant line view's tables. Functional
 * errors are shown through exceptionManager, and the cursor is reset in every case.
 */
package velvitro.plant.gui.wizards.seedbatch.actions;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.openide.windows.WindowManager;

import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.editor.tables.seedbatches.SeedBatchesJTable;
import velvitro.plant.service.IPlantService;

final public class DeleteSeedBatchWizardAction implements ActionListener {

    private SeedBatch seedBatch;
    private SeedBatchesJTable seedBatchesJTable;
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    public DeleteSeedBatchWizardAction(SeedBatch seedBatch) {
        this.seedBatch = seedBatch;
    }

    public void setSeedBatchesJTable(SeedBatchesJTable seedBatchesJTable) {
        this.seedBatchesJTable = seedBatchesJTable;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // With null options and icon, the default Yes/No buttons are shown. Closing the dialog
            // returns CLOSED_OPTION, which, like No, deletes nothing.
            int result = JOptionPane.showOptionDialog(WindowManager.getDefault().getMainWindow(),
                    "Do you want to want to delete " + seedBatch.getIdentifier() + " ?",
                    "Delete " + seedBatch.getIdentifier(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
            if (result == JOptionPane.YES_OPTION) {
                WindowManager.getDefault().getMainWindow().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                plantService.delete(seedBatch, true);
                // Requires setSeedBatchesJTable to have been called. Otherwise the
                // NullPointerException is not caught by the FunctionalException handler, although
                // the finally block still restores the cursor.
                seedBatchesJTable.getPlantLineTopComponent().refreshSpecificComponentsForPlantsTable();
                seedBatchesJTable.getPlantLineTopComponent().refreshSpecificComponentsForSeedBatchesTable();
            }
        } catch (FunctionalException ex) {
            exceptionManager.displayDialog(ex);
        } finally {
            WindowManager.getDefault().getMainWindow().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
