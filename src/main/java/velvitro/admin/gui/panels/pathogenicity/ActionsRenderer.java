/*
 * Cell renderer for the pathogenicity table's Actions column: the generic renderer asks for a
 * panel here and gets a pathogenicity ActionsJPanel tied to the given top component.
 */
package velvitro.admin.gui.panels.pathogenicity;

import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.AbstractActionsRenderer;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.PathogenicityBean;

public class ActionsRenderer extends AbstractActionsRenderer<PathogenicityBean> {

    @Override
    protected AbstractActionsJPanel getActionsJPanel(IElementTopComponent<PathogenicityBean> elementTopComponent) {
        return new ActionsJPanel(elementTopComponent);
    }
    
}
