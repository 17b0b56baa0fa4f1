/*
 * Displays plants as rows of an eight-column table and keeps a linked seed batch table in step
 * with the selection. addPlants fills the rows and records the row index of each plant id. refresh
 * reloads each of those plants through the plant service and clears the renderer caches. Selecting
 * rows, by the user or through selectPlant, makes valueChanged select the plant's seed batches in
 * the seed batch table. The seed batch table and the column renderers must be installed before
 * selection or refresh is used.
 */
package velvitro.plant.gui.editor.tables.plants;

import gipse.core.exceptions.FunctionalException;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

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
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.editor.PlantLineTopComponent;
import velvitro.plant.gui.editor.tables.seedbatches.SeedBatchesJTable;
import velvitro.plant.service.IPlantService;

public class PlantsJTable extends JTable implements ListSelectionListener {
	
	private final IPlantService plantService;

	private SeedBatchesJTable seedBatchesJTable;
	
	/**
	 * Maps plant id to row index. Insertion order matches row order, and refresh relies on this to
	 * rebuild the rows in the same order.
	 */
	private Map<Integer, Integer> plantIdsMap = new LinkedHashMap<Integer, Integer>();
	
	private PlantLineTopComponent plantLineTopComponent;
	
	public PlantsJTable() {
		// The plant service is looked up by name from the shared bean factory once, at
		// construction.
		plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
		
		getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setRowSelectionAllowed(true);
    	setColumnSelectionAllowed(false);
		
		this.addMouseListener(new MouseAdapter() {
			private int defaultInitialDelay;
			private int defaultDismissDelay;
			
            public void mouseMoved(MouseEvent me) {
            	this.mouseMoved(me);
            }

            // ToolTipManager is one shared instance, so once the pointer enters this table every
            // component gets these delays: half a second before a tooltip appears and up to five
            // minutes before it is dismissed.
            public void mouseEntered(MouseEvent me) {
            	defaultInitialDelay = ToolTipManager.sharedInstance().getInitialDelay();
            	defaultDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
            	
            	ToolTipManager.sharedInstance().setInitialDelay(500);
        		ToolTipManager.sharedInstance().setDismissDelay(300000);
            }

            public void mouseExited(MouseEvent me) {
            }
        });
		
    	getSelectionModel().addListSelectionListener(this);
	}

	/**
	 * Runs after the renderer has prepared its component. Cells with a null value get an empty
	 * tooltip and String cells get their own text as tooltip; other values keep whatever tooltip
	 * their renderer set.
	 */
	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component component = super.prepareRenderer(renderer, row, column);
		
	    if (component instanceof JComponent) {
	        Object value = getValueAt(row, column);
	        
	        if (value == null)
	        	((JComponent)component).setToolTipText("");
	        
	        if (value instanceof String)
	            ((JComponent)component).setToolTipText(value.toString());
	    	
	    }
	    
		return component;
	}
	
	/**
	 * Rows are rebuilt from fresh service lookups in stored order. Then each custom renderer's
	 * cache is cleared, because its cached HTML is keyed by the old cell values. The casts require
	 * renderers of exactly these types on columns 1, 3, 4, 5 and 6.
	 */
	public void refresh() throws FunctionalException {
		((DefaultTableModel)getModel()).getDataVector().clear();
		for (Entry<Integer, Integer> entry : plantIdsMap.entrySet()) {
			addPlant(plantService.getPlantById(entry.getKey()));
		}
		
		// on réinitialise les renderer car les données des cellules ont changées
		((PlantIdentifierRenderer)getColumnModel().getColumn(1).getCellRenderer()).reset();
		((PhenotypingRenderer)getColumnModel().getColumn(3).getCellRenderer()).reset();
		((GenotypingRenderer)getColumnModel().getColumn(4).getCellRenderer()).reset();
		((NbOfInsertionsRenderer)getColumnModel().getColumn(5).getCellRenderer()).reset();
		((SeedBatchesRenderer)getColumnModel().getColumn(6).getCellRenderer()).reset();
		
		repaint();
	}
	
	public void addPlants(List<Plant> plants) throws FunctionalException {
		// Both the id map and the model rows are cleared first, so the list replaces the previous
		// content; three plants get rows 0, 1 and 2.
		plantIdsMap.clear();
		((DefaultTableModel)getModel()).getDataVector().clear();
		
		int row = 0;
		for (Plant plant : plants) {
			plantIdsMap.put(plant.getId(), row++);
			addPlant(plant);
		}
	}
	
	private void addPlant(Plant plant) throws FunctionalException {
		// Column layout: the plant in 0 and 1, then generation, phenotyping, genotypings, the
		// transgenesis locus map from the service, seed batches and comment. The renderers and
		// valueChanged's read of column 6 depend on these positions.
		Object[] rowData = new Object[8];
		rowData[0] = plant;
		rowData[1] = plant;
		rowData[2] = plant.getGeneration();
		rowData[3] = plant.getPhenotyping();
		rowData[4] = plant.getGenotypings();
		rowData[5] = plantService.getTransgenesisLocus(plant);
		rowData[6] = plant.getSeedBatches();
		rowData[7] = plant.getComment();
		
		((DefaultTableModel)getModel()).addRow(rowData);
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Skips events sent while the selection is still changing and handles only the final one.
		if (e.getValueIsAdjusting())
			return;
		
		repaint();
		int selectedRow = getSelectedRow();
		int selectedColumn = getSelectedColumn();
		
		// Acts only when a cell is selected and plants have been added, and seedBatchesJTable must
		// have been set by then. The old seed batch selection is cleared before selecting the
		// batches of the first selected row.
		if (selectedRow != -1 && selectedColumn != -1 && !plantIdsMap.isEmpty()) {
			getValueAt(selectedRow, selectedColumn);
			
			seedBatchesJTable.clearSelection();
			
			@SuppressWarnings("unchecked")
			Set<SeedBatch> seedBatches = (Set<SeedBatch>)getValueAt(selectedRow, 6);
			System.out.println("Select seed batches for " + getValueAt(selectedRow, 0));
			seedBatchesJTable.selectSeedBatches(seedBatches);
		}
	}
	
	public void selectPlant(Plant plant) {
		// The plant must be among those last given to addPlants; otherwise get returns null and
		// unboxing throws NullPointerException. Selecting the row fires valueChanged, which
		// updates the seed batch table.
		int index = plantIdsMap.get(plant.getId());
		
		getSelectionModel().clearSelection();
		getSelectionModel().addSelectionInterval(index, index);
	}

	public void setSeedBatchesJTable(SeedBatchesJTable seedBatchesJTable) {
		this.seedBatchesJTable = seedBatchesJTable;
	}

	public SeedBatchesJTable getSeedBatchesJTable() {
		return seedBatchesJTable;
	}

	public PlantLineTopComponent getPlantLineTopComponent() {
		return plantLineTopComponent;
	}

	public void setPlantLineTopComponent(PlantLineTopComponent plantLineTopComponent) {
		this.plantLineTopComponent = plantLineTopComponent;
	}

	/**
	 * Returns the live map, not a copy, so changes made through it affect refresh and selectPlant.
	 */
	public Map<Integer, Integer> getPlantIdsMap() {
		return plantIdsMap;
	}
}
