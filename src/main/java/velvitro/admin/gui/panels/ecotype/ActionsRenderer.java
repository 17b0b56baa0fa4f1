/*
 * Cell renderer for the ecotype table's action column; it draws an ActionsJPanel for the window
 * the table belongs to.
 */
package velvitro.admin.gui.panels.ecotype;

import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.AbstractActionsRenderer;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.EcotypeBean;

public class ActionsRenderer extends AbstractActionsRenderer<EcotypeBean> {
    @Override
    protected AbstractActionsJPanel getActionsJPanel(IElementTopComponent<EcotypeBean> elementTopComponent) {
        return new ActionsJPanel(elementTopComponent);
    }
}
