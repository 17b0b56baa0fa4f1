/*
 * Shows search results as rows of a DefaultTableModel, one row per Line: harvest alarm flag, the
 * Line object, its joined secondary names, species name and mutations. setLines copies the given
 * list and fills the table either fully, calling the core service for each line's species and
 * mutations, or lightly with placeholders. refresh copies names from opened plant lines into
 * matching lines, then always re-fills fully. Selection changes enable or disable the buttons
 * given to setButtonsToNotify, and double clicks call the IOpenedLines callback, so both setters
 * must run before the user interacts.
 */
package velvitro.core.gui.output;

import gipse.core.exceptions.FunctionalException;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.LineSecondaryName;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.service.IPlantService;

public class SearchLinesJTable extends JTable {
    
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
    /**
     * The table's own copy of the shown lines; getSelectedLines reads Line objects from model
     * column 1 instead of this list.
     */
    private List<Line> lines = new ArrayList();
    private JButton viewSelectedLineJButton;
    private JButton exportSelectedPlantLinesJButton;
    private JButton duplicateJButton;
    private JButton generateMTAJButton;
    private JButton exportSelectedPlantLinesInCsvJButton;
    private IOpenedLines openedLines;
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");

    public SearchLinesJTable() {

        this.addMouseListener(new java.awt.event.MouseAdapter() {

            private int defaultInitialDelay;
            private int defaultDismissDelay;

            @Override
            public void mouseEntered(MouseEvent me) {
                // remember default tooltip delays
                defaultInitialDelay = ToolTipManager.sharedInstance().getInitialDelay();
                // ToolTipManager is shared, so the 500 ms initial delay and 300 s dismiss delay
                // apply to every tooltip in the application.
                defaultDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
                // set tooltip delay = 500ms
                ToolTipManager.sharedInstance().setInitialDelay(500);
                // tooltip visible for 300sec
                ToolTipManager.sharedInstance().setDismissDelay(300 * 1000);
            }

            @Override
            public void mouseExited(MouseEvent me) {
            }

            @Override
            public void mouseClicked(MouseEvent me) {
                // on a double click the selected lines are opened
                if (me != null && me.getClickCount() == 2) {
                    // Requires setOpenLine to have been called; with no callback set, a double
                    // click throws NullPointerException.
                    openedLines.openLinesSelected();
                }
            }
        });
        // Keeps the action buttons' enabled state in step with the selection.
        getSelectionModel().addListSelectionListener(new SearchLinesJTable.RowListener());
    }
    
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        // used to display value of table cell in a tooltip and so avoid to make cell bigger
        Component c = super.prepareRenderer(renderer, row, column);
        // Only String cells get the tooltip, such as the joined secondary names or the species
        // name; the Boolean flag and Line columns keep theirs.
        if (c instanceof JComponent && getValueAt(row, column) instanceof String) {
            ((JComponent) c).setToolTipText((String) getValueAt(row, column));
        }        
        return c;
    }
    
    public List<Line> getLines() {
        return lines;
    }
    
    public void setLines(boolean showAllColumn, List<Line> lines) throws FunctionalException {
        
        ((DefaultTableModel) getModel()).getDataVector().clear();
        ((DefaultTableModel) getModel()).fireTableDataChanged();
        // Clears the model first, then copies the given lines into the internal list, so later
        // changes to the caller's list do not alter the table.
        this.lines.clear();
        this.lines.addAll(lines);
        if (showAllColumn) {
            fillTheTable();
        } else {
            fillTheTableLight();
        }
    }
    
    /**
     * fill the table without the specie and mutation values, which avoids the extra service calls for them
     */
    private void fillTheTableLight() throws FunctionalException {
        
        // Row layout: alarm flag, Line, secondary names, the "Not displayed" species placeholder,
        // and null for mutations, so the mutations renderer shows its placeholder.
        for (Line line : lines) {
            Set<LineSecondaryName> lineSecondaryNames = line.getLineSecondaryNames();
            StringBuilder formatedLineSecondaryNames = new StringBuilder();
            boolean isLineSeedBatchesHarvestAlarmTriggered = plantService.areAllLineSeedBatchesHarvestAlarmTriggered(line);
            // The counter marks the last name so no trailing separator is added: names A, B, C
            // give "A, B, C", and an empty set gives "".
            int i = 1;
            for (LineSecondaryName lineSecondaryName : lineSecondaryNames) {
                formatedLineSecondaryNames.append(lineSecondaryName.getName());
                if (i++ != lineSecondaryNames.size()) {
                    formatedLineSecondaryNames.append(", ");
                }
            }
            ((DefaultTableModel) getModel()).addRow(new Object[]{isLineSeedBatchesHarvestAlarmTriggered, line, formatedLineSecondaryNames.toString(), "Not displayed", null});
        }
    }
       
    /**
     * Unlike the light fill, this makes one getSpecie and one getMutations service call per line.
     */
    private void fillTheTable() throws FunctionalException {
        
        for (Line line : lines) {
            Set<LineSecondaryName> lineSecondaryNames = line.getLineSecondaryNames();
            StringBuilder formatedLineSecondaryNames = new StringBuilder();
            boolean isLineSeedBatchesHarvestAlarmTriggered = plantService.areAllLineSeedBatchesHarvestAlarmTriggered(line);
            // Same joining as in the light fill: the separator is skipped after the last name.
            int i = 1;
            for (LineSecondaryName lineSecondaryName : lineSecondaryNames) {
                formatedLineSecondaryNames.append(lineSecondaryName.getName());
                if (i++ != lineSecondaryNames.size()) {
                    formatedLineSecondaryNames.append(", ");
                }
            }            
            ((DefaultTableModel) getModel()).addRow(new Object[]{isLineSeedBatchesHarvestAlarmTriggered, line, formatedLineSecondaryNames.toString(), coreService.getSpecie(line).getName(), coreService.getMutations(line)});
        }
    }
    
    /**
     * Lines are matched to opened lines by id, not by map key; the break stops at the first Line
     * with that id.
     */
    public void refresh(Map<Integer, PlantLine> openedLines) throws FunctionalException {
        // remove all table lines
        ((DefaultTableModel) getModel()).getDataVector().clear();
        ((DefaultTableModel) getModel()).fireTableDataChanged();

        // synchronise the local lines with the opened lines
        // we get openedLine (line stored in openLine table) and we update the core line data with it
        for (Map.Entry<Integer, PlantLine> entry : openedLines.entrySet()) {
            PlantLine openedLine = entry.getValue();
            for (Line line : lines) {
                if (line.getId().equals(openedLine.getId())) {
                    line.setName(openedLine.getName());
                    line.setLineSecondaryNames(openedLine.getLineSecondaryNames());
                    break;
                }
            }
        }
        // Always fills in full mode, whichever mode setLines used before.
        fillTheTable();
    }
    
    /**
     * Returns <code>List</code> of {@link Line} selected in the table
     *
     * @return a <code>List</code> of {@link Line} selected in the table
     */
    public List<Line> getSelectedLines() {

        List<Line> selectedLines = new ArrayList();
        int[] selectedRows = getSelectedRows();
        for (int i = 0; i < selectedRows.length; i++) {
            // convertRowIndexToModel maps view rows to model rows, so sorting or filtering still
            // returns the Line actually shown in the selected row.
            selectedLines.add((Line) getModel().getValueAt(convertRowIndexToModel(selectedRows[i]), 1));
        }

        return selectedLines;
    }
    
    private class RowListener implements ListSelectionListener {
        
        @Override
        public void valueChanged(ListSelectionEvent event) {
            // Skips intermediate events while a selection is still being dragged, so buttons
            // update once per finished change.
            if (event.getValueIsAdjusting()) {
                return;
            }
            viewSelectedLineJButton.setEnabled(getSelectedRowCount() > 0);
            exportSelectedPlantLinesJButton.setEnabled(getSelectedRowCount() > 0);
            // Duplicate needs exactly one selected row; the other buttons need at least one.
            duplicateJButton.setEnabled(getSelectedRowCount() == 1);
            generateMTAJButton.setEnabled(getSelectedRowCount() > 0);
            exportSelectedPlantLinesInCsvJButton.setEnabled(getSelectedRowCount() > 0);
        }
    }
    
    /**
     * Must be called before the first selection change, because RowListener calls setEnabled on
     * each of these buttons.
     */
    public void setButtonsToNotify(JButton viewSelectedLineJButton, JButton exportSelectedPlantLinesJButton, JButton duplicateJButton, JButton generateMTAJButton, JButton exportSelectedPlantLinesInCsvJButton) {

        this.viewSelectedLineJButton = viewSelectedLineJButton;
        this.exportSelectedPlantLinesJButton = exportSelectedPlantLinesJButton;
        this.duplicateJButton = duplicateJButton;
        this.generateMTAJButton = generateMTAJButton;
        this.exportSelectedPlantLinesInCsvJButton = exportSelectedPlantLinesInCsvJButton;
    }
    
    public void setOpenLine(IOpenedLines openLine){
        this.openedLines = openLine;
    }
    
}
