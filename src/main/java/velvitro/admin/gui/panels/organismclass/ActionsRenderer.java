/*
 * Renders the organism class table's actions column by drawing an ActionsJPanel for the owning top
 * component, the same kind of panel ActionsEditor builds for editing.
 */
package velvitro.admin.gui.panels.organismclass;

import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.AbstractActionsRenderer;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.OrganismClassBean;

public class ActionsRenderer extends AbstractActionsRenderer<OrganismClassBean> {

    @Override
    protected AbstractActionsJPanel getActionsJPanel(IElementTopComponent<OrganismClassBean> elementTopComponent) {
        return new ActionsJPanel(elementTopComponent);
    }
    
}
