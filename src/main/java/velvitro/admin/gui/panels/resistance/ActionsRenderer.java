/*
 * Provides the Actions column renderer for resistance rows; the abstract renderer obtains its
 * panel from getActionsJPanel.
 */
package velvitro.admin.gui.panels.resistance;

import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.AbstractActionsRenderer;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.ResistanceBean;

/**
 * Cell renderer for the Actions column. It draws the same ActionsJPanel that the editor uses.
 */
public class ActionsRenderer extends AbstractActionsRenderer<ResistanceBean> {

    /**
     * Returns a new ActionsJPanel bound to the given top component on every call.
     */
    @Override
    protected AbstractActionsJPanel getActionsJPanel(IElementTopComponent<ResistanceBean> elementTopComponent) {
        return new ActionsJPanel(elementTopComponent);
    }
    
}
