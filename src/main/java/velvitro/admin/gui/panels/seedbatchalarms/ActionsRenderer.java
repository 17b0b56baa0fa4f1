/*
 * Supplies the cell renderer for the Actions column of the seed batch alarms table. It returns
 * this package's ActionsJPanel, so drawn cells match the panel that the editor shows.
 */
package velvitro.admin.gui.panels.seedbatchalarms;

import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.AbstractActionsRenderer;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.SeedBatchAlarmsBean;

/**
 * Cell renderer for the Actions column. It draws the same ActionsJPanel that the editor uses.
 */
public class ActionsRenderer extends AbstractActionsRenderer<SeedBatchAlarmsBean> {

    @Override
    protected AbstractActionsJPanel getActionsJPanel(IElementTopComponent<SeedBatchAlarmsBean> elementTopComponent) {
        // A new panel is built on every call, and nothing is cached between cells.
        return new ActionsJPanel(elementTopComponent);
    }
    
}
