/*
 * Shows one row per seed batch and keeps the parent-plant table in step with the selected batch.
 * addSeedBatches loads a list, recording each batch id's model row in an insertion-ordered map.
 * refresh re-fetches every batch by id in that order and clears the renderer caches, and
 * selectSeedBatches uses the map to select rows by batch. The table listens to its own selection
 * model and, on each settled change, enables the print button and selects or clears the matching
 * plant in the plants table. setPlantsJTable must therefore be called before the user can select a
 * row.
 */
package velvitro.plant.gui.editor.tables.seedbatches;

import gipse.core.exceptions.FunctionalException;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.biologicalentity.plant.SeedBatchAlarms;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.editor.PlantLineTopComponent;
import velvitro.plant.gui.editor.tables.plants.PlantsJTable;
import velvitro.plant.service.IPlantService;

/**
 * Seedbatch table.
 */
public class SeedBatchesJTable extends JTable implements ListSelectionListener {

    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
    /**
     * Batch id to model row index, in load order. Because refresh re-adds rows in this same order,
     * the stored indexes stay valid after a refresh.
     */
    private Map<Integer, Integer> seedBatchIdsMap = new LinkedHashMap<>();    
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-H:m");
    private PlantLineTopComponent plantLineTopComponent;
    private PlantsJTable plantsJTable;
    /**
     * The list most recently given to addSeedBatches, kept as that same object.
     */
    private List<SeedBatch> seedBatches = new ArrayList<>();
    private JButton printLabelsJButton;
    /**
     * One alarm settings object for the whole table, used by addSeedBatch for every row.
     */
    private SeedBatchAlarms seedBatchAlarms;

    /**
     * Constructor.
     *
     * @param printLabelsJButton
     * @param seedBatchAlarms
     */
    public SeedBatchesJTable(JButton printLabelsJButton, SeedBatchAlarms seedBatchAlarms) {
        super();
        this.printLabelsJButton = printLabelsJButton;
        this.seedBatchAlarms = seedBatchAlarms;

        // Selection is by whole rows, and several separate row ranges may be selected at once.
        this.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.setRowSelectionAllowed(true);
        this.setColumnSelectionAllowed(false);

        // The tooltip manager is shared by the whole application, so the delays set here affect
        // every component once the mouse has entered this table.
        this.addMouseListener(new MouseAdapter() {
            private int defaultInitialDelay;
            private int defaultDismissDelay;

            @Override
            public void mouseEntered(MouseEvent me) {
                defaultInitialDelay = ToolTipManager.sharedInstance().getInitialDelay();
                defaultDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
                // Tooltips appear after 500 ms and stay up for 300000 ms (five minutes), giving
                // time to read the long HTML tooltips.
                ToolTipManager.sharedInstance().setInitialDelay(500);
                ToolTipManager.sharedInstance().setDismissDelay(300000);
            }

            @Override
            public void mouseExited(MouseEvent me) {
            }

            @Override
            public void mouseMoved(MouseEvent me) {
                super.mouseMoved(me);
            }

        });

        // Registering here makes valueChanged run on every row selection change.
        this.getSelectionModel().addListSelectionListener(this);
    }

    /**
     * Ignore empty cells tooltips.
     *
     * @param renderer
     * @param row
     * @param column
     * @return
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        // Renderers are shared between cells, so a component can carry the tooltip of the last
        // cell it painted. A null value clears it, and a String or Integer value replaces it with
        // its own text, e.g. an id of 42 gives the tooltip "42". Other value types keep the
        // tooltip set by their renderer.
        Component c = super.prepareRenderer(renderer, row, column);

        if (c instanceof JComponent) {
            Object value = getValueAt(row, column);
            if (value == null) {
                ((JComponent) c).setToolTipText("");
            }
            if (value instanceof String || value instanceof Integer) {
                ((JComponent) c).setToolTipText(value.toString());
            }
        }
        return c;
    }

    /**
     * Reloads the seed batches and resets the renderer caches.
     *
     * @throws FunctionalException
     */
    public void refresh() throws FunctionalException {
        ((DefaultTableModel) this.getModel()).getDataVector().clear();

        // Each stored id is looked up again so the rows show current data. Rows are re-added in
        // the original load order.
        for (Map.Entry<Integer, Integer> entry : seedBatchIdsMap.entrySet()) {
            addSeedBatch(plantService.getSeedBatchById(entry.getKey()));
        }

        ((SeedBatchIdentifierRenderer) this.getColumnModel().getColumn(3).getCellRenderer()).reset();
        ((ParentPlantIdentifierRenderer) this.getColumnModel().getColumn(6).getCellRenderer()).reset();
        ((HarvestRenderer) this.getColumnModel().getColumn(7).getCellRenderer()).reset();
        ((StorageDateRenderer) this.getColumnModel().getColumn(8).getCellRenderer()).reset();
        ((GerminationRenderer) this.getColumnModel().getColumn(11).getCellRenderer()).reset();
        ((SegregationProfilingRenderer) this.getColumnModel().getColumn(12).getCellRenderer()).reset();
        ((PhenotypingRenderer) this.getColumnModel().getColumn(13).getCellRenderer()).reset();

        // Repainting after the renderer caches are cleared makes every visible cell rebuild its
        // text from the reloaded objects.
        this.repaint();
    }

    /**
     *
     * @param seedBatches
     */
    public void addSeedBatches(List<SeedBatch> seedBatches) {
        this.seedBatches = seedBatches;

        // Clearing the map and the rows first makes the recorded indexes start at 0 and match
        // model rows. For batches with ids 7, 3 and 9, the map becomes {7=0, 3=1, 9=2}.
        seedBatchIdsMap.clear();
        ((DefaultTableModel) this.getModel()).getDataVector().clear();
        int row = 0;
        for (SeedBatch seedBatch : seedBatches) {
            // If two batches share an id, the map keeps one entry pointing at the later row, so
            // refresh rebuilds only one row for that id.
            seedBatchIdsMap.put(seedBatch.getId(), row++);
            addSeedBatch(seedBatch);
        }
    }

    /**
     *
     * @param seedBatch
     */
    public void addSeedBatch(SeedBatch seedBatch) {
        boolean isSeedBatchInHarvestAlarm = false;
        if (seedBatchAlarms.getHarvestAlarmActivated()) {
            isSeedBatchInHarvestAlarm = plantService.isSeedBatchInHarvestAlarm(seedBatch, seedBatchAlarms.getHarvestAlarmInDays());
        }        
        
        boolean isSeedBatchInGerminationAlarm = false;
        if (seedBatchAlarms.getGerminationAlarmActivated()) {
            isSeedBatchInGerminationAlarm = plantService.isSeedBatchInGerminationAlarm(seedBatch, seedBatchAlarms.getGerminationAlarmInDays());
        }

        boolean isSeedBatchInStorageAlarm = false;
        if (seedBatchAlarms.getStorageAlarmActivated()) {
            isSeedBatchInStorageAlarm = plantService.isSeedBatchInStorageAlarm(seedBatch);
        }

        // Model column layout with 15 columns. Columns 0, 1 and 3 hold the batch itself for
        // renderers that read its fields. Column 5 stays null when there is no descent type.
        // Column 6 holds the plant that valueChanged reads. The column indexes used in refresh are
        // view columns, not these model indexes.
        Object rowData[] = new Object[15];
        rowData[0] = seedBatch;
        rowData[1] = seedBatch;
        rowData[2] = seedBatch.getId();
        rowData[3] = seedBatch;
        rowData[4] = seedBatch.getGeneration();
        if (seedBatch.getDescentType() != null) {
            rowData[5] = seedBatch.getDescentType().getName();
        }
        rowData[6] = seedBatch.getPlant();
        rowData[7] = seedBatch.getComment();
        rowData[8] = seedBatch.getHarvest();
        rowData[9] = seedBatch.getStorageDate();
        rowData[10] = seedBatch.getStoragePlace();
        rowData[11] = seedBatch.getQuantity();
        rowData[12] = seedBatch.getGermination();
        rowData[13] = seedBatch.getSegregationProfilings();
        rowData[14] = seedBatch.getPhenotyping();

        ((DefaultTableModel) this.getModel()).addRow(rowData);
    }

    /**
     *
     * @param e
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Events fired while a selection is still being dragged are skipped, so the plant lookup
        // runs once per settled selection.
        if (e.getValueIsAdjusting()) {
            return;
        }

        // Repaint the table after each selection change.
        this.repaint();

        int selectedRow = this.getSelectedRow();
        int selectedColumn = this.getSelectedColumn();

        // Printing labels needs at least one selected row.
        printLabelsJButton.setEnabled(this.getSelectedRowCount() > 0);

        // The empty-map check skips plant syncing before any batches have been loaded.
        if (selectedRow != -1 && selectedColumn != -1 && !seedBatchIdsMap.isEmpty()) {
            // Only the first selected row drives the plants table. A batch without a plant clears
            // the plant selection instead of leaving a stale one.
            Plant plant = (Plant) this.getValueAt(selectedRow, 6);
            if (plant != null) {
                plantsJTable.selectPlant(plant);
            } else {
                plantsJTable.getSelectionModel().clearSelection();
            }
        }
    }

    /**
     *
     * @param seedBatches
     */
    public void selectSeedBatches(Set<SeedBatch> seedBatches) {
        // Each batch's id must be in the map. A missing id makes the get return null, and unboxing
        // it throws a NullPointerException. Each added interval fires a selection event, so
        // valueChanged also updates the plants table.
        int index = 0;
        this.getSelectionModel().clearSelection();
        for (SeedBatch seedBatch : seedBatches) {
            index = seedBatchIdsMap.get(seedBatch.getId());
            this.getSelectionModel().addSelectionInterval(index, index);
        }
    }

    public PlantLineTopComponent getPlantLineTopComponent() {
        return plantLineTopComponent;
    }

    public void setPlantLineTopComponent(PlantLineTopComponent plantLineTopComponent) {
        this.plantLineTopComponent = plantLineTopComponent;
    }

    public void setPlantsJTable(PlantsJTable plantsJTable) {
        this.plantsJTable = plantsJTable;
    }

    public PlantsJTable getPlantsJTable() {
        return plantsJTable;
    }

    /**
     * Returns the live map, so a caller's changes affect refresh and selectSeedBatches.
     */
    public Map<Integer, Integer> getSeedBatchIdsMap() {
        return seedBatchIdsMap;
    }

    public List<SeedBatch> getSeedBatches() {
        return seedBatches;
    }

}
