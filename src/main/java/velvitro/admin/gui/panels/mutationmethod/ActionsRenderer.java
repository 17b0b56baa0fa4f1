/*
 * Provides the Actions column renderer for mutation-method rows; the abstract renderer obtains its
 * panel from getActionsJPanel.
 */
package velvitro.admin.gui.panels.mutationmethod;

import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.AbstractActionsRenderer;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.MutationMethodBean;

/**
 * Cell renderer for the Actions column. It draws the same ActionsJPanel that the editor uses.
 */
public class ActionsRenderer extends AbstractActionsRenderer<MutationMethodBean> {

    /**
     * A new ActionsJPanel, bound to the given top component, is returned on every call.
     */
    @Override
    protected AbstractActionsJPanel getActionsJPanel(IElementTopComponent<MutationMethodBean> elementTopComponent) {
        return new ActionsJPanel(elementTopComponent);
    }
    
}
