/*
 * Supplies the table cell editor for the actions column, which edits each mutation method
 * reference row through an ActionsJPanel built for the given top component.
 */
package velvitro.admin.gui.panels.mutationmethodreference;

import velvitro.admin.gui.panels.AbstractActionsEditor;
import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.MutationMethodReferenceBean;

public class ActionsEditor extends AbstractActionsEditor<MutationMethodReferenceBean> {

    @Override
    protected AbstractActionsJPanel getActionsJPanel(IElementTopComponent<MutationMethodReferenceBean> elementTopComponent) {

        return new ActionsJPanel(elementTopComponent);
    }
}
