/*
 * Handles a request to delete one plant line: it asks the user to confirm, deletes the line
 * through the plant service, then brings the plant screens in line with the deletion. After
 * deletion it closes any editor opened for the line from the search window, removes the line's row
 * and list entries from the search results table, drops its selection there, and closes the editor
 * given through the setter. The work runs behind a progress dialog and is scheduled for when the
 * main window is ready. Any failure is shown in an error dialog.
 */
package velvitro.plant.gui.actions;

import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.netbeans.api.progress.ProgressUtils;
import org.openide.windows.WindowManager;

import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.line.Line;
import velvitro.core.gui.PerspectivesManager;
import velvitro.core.gui.output.SearchLinesJTable;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.editor.PlantLineTopComponent;
import velvitro.plant.gui.output.SearchPlantLinesTopComponent;
import velvitro.plant.service.IPlantService;

/**
 * Wizard for deleting a plant line
 *
 */
public final class DeletePlantLineWizardAction implements ActionListener {

    /**
     * Line to delete, fixed by the constructor; its id is used to find matching editors, rows and
     * selections.
     */
    private PlantLine plantLine;
    /**
     * Service and error handler are looked up by bean name from the shared factory when the action
     * is built.
     */
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
    /**
     * Editor to close after a confirmed deletion; it must be set through setPlantLineTopComponent
     * before the user confirms, since close() is called on it without a null check.
     */
    private PlantLineTopComponent plantLineTopComponent;

    public DeletePlantLineWizardAction(PlantLine plantLine) {
        this.plantLine = plantLine;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // display the progress bar
        ProgressUtils.showProgressDialogAndRun(
                new Runnable() {
                    @Override
                    public void run() {
                        // The confirmation dialog and all window changes are queued for when the
                        // main window is ready, rather than run directly inside the progress
                        // operation.
                        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                            @Override
                            public void run() {
                                // The catch below takes any Throwable, so a failure in deletion or
                                // cleanup shows an error dialog instead of propagating, and the
                                // steps after the failing one are skipped.
                                try {
                                    // we ask for a confirmation
                                    int result = JOptionPane.showOptionDialog(WindowManager.getDefault().getMainWindow(),
                                            "<html>Do you want to delete <b>" + plantLine.toString() + "</b> ? If yes, all of its plants and its seed batches will be deleted also.</html>",
                                            "Delete " + plantLine.toString(),
                                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                                            null, null, null);
                                    // Only an explicit Yes proceeds; No or closing the dialog
                                    // leaves everything untouched.
                                    if (result == JOptionPane.YES_OPTION) {
                                        // The line is deleted in the service before any screen is
                                        // updated, so if this throws, no window is changed.
                                        plantService.delete(plantLine);
                                        // The cleanup below relies on the search window being
                                        // registered under this id.
                                        SearchPlantLinesTopComponent searchPlantLinesTopComponent = (SearchPlantLinesTopComponent) WindowManager.getDefault().findTopComponent("SearchPlantLinesTopComponent");
                                        // do we have opened this line ?
                                        Map<Integer, PlantLineTopComponent> openedLinesComponents = searchPlantLinesTopComponent.getOpenedLinesComponents();
                                        // Editors opened from the search window are tracked by
                                        // line id; a matching one is taken out of the plant
                                        // perspective and out of the map so it is not reused.
                                        if (openedLinesComponents.containsKey(plantLine.getId())) {
                                            PerspectivesManager.removeTopComponentForPlantPerspective(openedLinesComponents.get(plantLine.getId()));
                                            openedLinesComponents.remove(plantLine.getId());
                                        }
                                        // delete the line in the opened lines table of the search line component
                                        SearchLinesJTable searchLinesJTable = searchPlantLinesTopComponent.getResultsJTable();
                                        // row counts positions in getLines(), which are taken to
                                        // follow the table model's row order; -1 means the line
                                        // was not found, and then no row is removed. Example:
                                        // lines with ids 5, 8, 12 and a deleted id 8 give
                                        // rowToDelete 1.
                                        int row = 0;
                                        int rowToDelete = -1;
                                        for (Line line : searchLinesJTable.getLines()) {
                                            if (line.getId().equals(plantLine.getId())) {
                                                rowToDelete = row;
                                                break;
                                            }
                                            row++;
                                        }
                                        if (rowToDelete != -1) {
                                            ((DefaultTableModel) searchLinesJTable.getModel()).removeRow(rowToDelete);
                                        }
                                        // The row is removed before the list entries so that the
                                        // index found above still matches; remove() relies on
                                        // equals, so the loop below also removes an entry that
                                        // only matches by id.
                                        searchLinesJTable.getLines().remove(plantLine);
                                        Line lineToDelete = null;
                                        for (Line line : searchLinesJTable.getLines()) {
                                            if (line.getId().equals(plantLine.getId())) {
                                                lineToDelete = line;
                                                break;
                                            }
                                        }
                                        if (lineToDelete != null) {
                                            searchLinesJTable.getLines().remove(lineToDelete);
                                        }
                                        // unselect the line in the opened lines table of the search line component
                                        row = 0;
                                        // rowToUnselect is the position of the first matching
                                        // entry within getSelectedLines(); when none matches, the
                                        // selection is left unchanged.
                                        int rowToUnselect = -1;
                                        for (Line line : searchLinesJTable.getSelectedLines()) {
                                            if (line.getId().equals(plantLine.getId())) {
                                                rowToUnselect = row;
                                                break;
                                            }
                                            row++;
                                        }
                                        if (rowToUnselect != -1) {
                                            searchLinesJTable.removeRowSelectionInterval(rowToUnselect, rowToUnselect);
                                        }
                                        // close this plant line component
                                        plantLineTopComponent.close();
                                    }
                                } catch (Throwable ex) {
                                    exceptionManager.displayDialog(ex);
                                }
                            }
                        });
                    }
                }, "Processing... Please, wait...");
    }

    /**
     * @param plantLineTopComponent the plantLineTopComponent to set
     */
    public void setPlantLineTopComponent(PlantLineTopComponent plantLineTopComponent) {
        // Must be called before the action is performed, because the confirmed deletion closes
        // this component.
        this.plantLineTopComponent = plantLineTopComponent;
    }
}
