/*
 * Supplies the cell renderer for the actions column, drawing each mutation method reference row
 * with the same ActionsJPanel that ActionsEditor uses for editing.
 */
package velvitro.admin.gui.panels.mutationmethodreference;

import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.AbstractActionsRenderer;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.MutationMethodReferenceBean;

public class ActionsRenderer extends AbstractActionsRenderer<MutationMethodReferenceBean> {

    @Override
    protected AbstractActionsJPanel getActionsJPanel(IElementTopComponent<MutationMethodReferenceBean> elementTopComponent) {

        return new ActionsJPanel(elementTopComponent);
    }
}
