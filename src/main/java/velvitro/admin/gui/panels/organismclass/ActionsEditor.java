/*
 * Supplies the organism-class actions panel to the inherited cell-editor logic.
 * OrganismClassTopComponent installs it on the table's third column, where each cell holds an
 * OrganismClassBean.
 */
package velvitro.admin.gui.panels.organismclass;

import velvitro.admin.gui.panels.AbstractActionsEditor;
import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.OrganismClassBean;

public class ActionsEditor extends AbstractActionsEditor<OrganismClassBean> {

    @Override
    protected AbstractActionsJPanel getActionsJPanel(IElementTopComponent<OrganismClassBean> elementTopComponent) {
        return new ActionsJPanel(elementTopComponent);
    }
}
