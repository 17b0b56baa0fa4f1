/*
 * Base table cell editor that puts a subclass-built actions panel in the edited cell for a given
 * element. Each edit asks the subclass for a new panel bound to the owning table's element top
 * component, so the table must be an AbstractElementJTable. The edited value is returned unchanged
 * by getCellEditorValue.
 */
package velvitro.admin.gui.panels;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.admin.gui.panels.wizard.actions.AbstractDeleteAction;

/**
 * On ne peut pas mettre de components Swing dans une table, il faut passer par un panel
 *
 * @param <T>
 */
public abstract class AbstractActionsEditor<T> extends AbstractCellEditor implements TableCellEditor, ActionListener {

	/**
	 * Set on every getTableCellEditorComponent call, from the cell value cast without a check to
	 * T.
	 */
	protected T element;
	protected AbstractAction viewAction;
	protected AbstractAction modifyAction;
	protected AbstractDeleteAction deleteAction;
	protected AbstractActionsJPanel actionsJPanel;
	protected AbstractElementJTable jTable;

	@Override
	public Object getCellEditorValue() {
		return element;
	}

	@Override
	public Component getTableCellEditorComponent(JTable jTable, Object element, boolean isSelected,
		int row, int column) {
		this.element = (T) element;
		this.jTable = (AbstractElementJTable) jTable;

		// A fresh panel is created for each edit, so any state from an earlier panel is discarded.
		actionsJPanel = getActionsJPanel(((AbstractElementJTable) jTable).getElementTopComponent());
		
		// Selected cells, or panels whose background is already white, get light cyan (204, 255,
		// 255); all others get white.
		if (isSelected || actionsJPanel.getBackground().equals(Color.WHITE)) {
			actionsJPanel.setBackground(new Color(204, 255, 255));
		}
		else {
			actionsJPanel.setBackground(Color.WHITE);
		}
		
		
		return actionsJPanel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		System.out.println("ActionsEditor...");
	}

	protected abstract AbstractActionsJPanel getActionsJPanel(IElementTopComponent<T> elementTopComponent);
}
