/*
 * Base element table that keeps each row's model index mapped to the domain element shown in it.
 * addElements rebuilds the whole table: it commits any open edit, empties the map and the
 * DefaultTableModel, then records each element under its row number while the subclass's
 * addElement appends the row. The selection getters convert view rows to model rows, read elements
 * from that map, and clear the selection as a side effect. Selection changes trigger a repaint so
 * renderers can update their backgrounds.
 */
package velvitro.admin.gui.panels;

import gipse.core.exceptions.FunctionalException;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public abstract class AbstractElementJTable<T> extends JTable implements ListSelectionListener {

	/**
	 * Keys are model row indices 0 to n-1 in insertion order, which matches the table only if
	 * addElement appends exactly one row per element.
	 */
	private final Map<Integer, T> elementIdsMap = new HashMap<Integer, T>();
	protected IElementTopComponent<T> elementTopComponent;

	public AbstractElementJTable(IElementTopComponent<T> elementsTopComponent) {
		this.elementTopComponent = elementsTopComponent;
		getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setRowSelectionAllowed(true);
		setColumnSelectionAllowed(false);

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent me) {
				// These delays are set on the shared ToolTipManager, so they apply to every
				// component in the application: 500 ms before a tooltip shows and 300000 ms (five
				// minutes) before it hides.
				ToolTipManager.sharedInstance().setInitialDelay(500);
				ToolTipManager.sharedInstance().setDismissDelay(300000);
			}

			@Override
			public void mouseExited(MouseEvent me) {
				// do nothing
			}

			@Override
			public void mouseMoved(MouseEvent me) {
				// do nothing
			}
		});

		getSelectionModel().addListSelectionListener(this);
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {

		Component c = super.prepareRenderer(renderer, row, column);
		if (c instanceof JComponent) {
			// A null value clears the tooltip, a String value becomes the tooltip, and any other
			// value keeps whatever tooltip the renderer set.
			Object value = getValueAt(row, column);
			if (value == null) {
				((JComponent) c).setToolTipText("");
			}
			if (value instanceof String) {
				((JComponent) c).setToolTipText((String) value);
			}
		}
		return c;
	}

	public void refresh() throws FunctionalException {
		elementTopComponent.refresh();
	}

	public void addElements(List<T> elements) {
		// Commit any pending cell edit before the rows are reloaded.
		TableCellEditor dce = getCellEditor();
		if (null != dce) {
			dce.stopCellEditing();
		}

		// The map is cleared together with the model so no stale row indices survive the reload;
		// the model must be a DefaultTableModel for setRowCount to be available.
		elementIdsMap.clear();
		((DefaultTableModel) getModel()).setRowCount(0);

		int row = 0;
		for (T element : elements) {
			// Example: for elements [a, b] the map becomes {0: a, 1: b} while addElement adds rows
			// 0 and 1.
			elementIdsMap.put(row++, element);
			addElement(element);
		}

		clearSelection();
	}

	protected abstract Integer getElementId(T element);

	protected abstract void addElement(T element);

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Waits until the selection has settled before repainting, so a drag selection is not
		// repainted at every step.
		if (e.getValueIsAdjusting()) {
			return; //Ignore extra messages.
		}
		repaint();
	}

	/**
	 * @return the elementIdsMap
	 */
	public Map<Integer, T> getElementIdsMap() {
		return elementIdsMap;
	}

	public List<T> getElementsSelected() {
		List<T> elements = new ArrayList<T>();
		int[] viewRows = getSelectedRows();
		for (int i = 0; i < viewRows.length; i++) {
			int rowView = viewRows[i];
			// Converting to the model index keeps the lookup correct when the view is sorted or
			// filtered.
			int rowModel = convertRowIndexToModel(rowView);
			if (elementIdsMap.containsKey(rowModel)) {
				elements.add(elementIdsMap.get(rowModel));
			}
		}
		clearSelection();
		return elements;
	}

	public T getElementSelected() {
		// With nothing selected getSelectedRow is -1; with no sorter installed the conversion
		// returns -1 unchanged and the map lookup yields null.
		int selectedRow = convertRowIndexToModel(getSelectedRow());
		T element = elementIdsMap.get(selectedRow);
		clearSelection();
		return element;
	}

	/**
	 * @return the elementTopComponent
	 */
	public IElementTopComponent<T> getElementTopComponent() {
		return elementTopComponent;
	}
}
