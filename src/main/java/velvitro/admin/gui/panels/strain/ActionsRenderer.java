/*
 * Supplies the cell renderer for the Actions column of the strain table. It returns the strain
 * package's ActionsJPanel, so rendered cells match the editor's panel.
 */
package velvitro.admin.gui.panels.strain;

import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.AbstractActionsRenderer;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.StrainBean;

/**
 * Cell renderer for the Actions column. It draws the same ActionsJPanel that the editor uses.
 */
public class ActionsRenderer extends AbstractActionsRenderer<StrainBean> {

    @Override
    protected AbstractActionsJPanel getActionsJPanel(IElementTopComponent<StrainBean> elementTopComponent) {
        // A new panel is built on every call, so no panel is shared between cells.
        return new ActionsJPanel(elementTopComponent);
    }
    
}
