/*
 * Supplies the cell editor for the Actions column of the strain table. It overrides the
 * getActionsJPanel hook of AbstractActionsEditor to return the strain package's ActionsJPanel,
 * bound to the given top component.
 */
package velvitro.admin.gui.panels.strain;

import velvitro.admin.gui.panels.AbstractActionsEditor;
import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.StrainBean;

/**
 * Cell editor for the Actions column. Each call builds a new ActionsJPanel bound to the given top
 * component.
 */
public class ActionsEditor extends AbstractActionsEditor<StrainBean> {

    /**
     * Builds a new panel per call, so no panel is shared between edited cells.
     */
    @Override
    protected AbstractActionsJPanel getActionsJPanel(IElementTopComponent<StrainBean> elementTopComponent) {
        return new ActionsJPanel(elementTopComponent);
    }
    
}
