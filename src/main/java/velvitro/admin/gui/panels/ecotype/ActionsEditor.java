/*
 * Cell editor for the ecotype table's action column; it supplies an ActionsJPanel bound to the
 * window whose table is being edited.
 */
package velvitro.admin.gui.panels.ecotype;

import velvitro.admin.gui.panels.AbstractActionsEditor;
import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.EcotypeBean;

public class ActionsEditor extends AbstractActionsEditor<EcotypeBean> {
    @Override
    protected AbstractActionsJPanel getActionsJPanel(IElementTopComponent<EcotypeBean> elementTopComponent) {
        return new ActionsJPanel(elementTopComponent);
    }
}
