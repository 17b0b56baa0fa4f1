/*
 * Provides the Actions column editor for mutation-method rows: the abstract editor asks
 * getActionsJPanel for its panel, and this subclass answers with an ActionsJPanel from this
 * package tied to the top component it is given.
 */
package velvitro.admin.gui.panels.mutationmethod;

import velvitro.admin.gui.panels.AbstractActionsEditor;
import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.MutationMethodBean;

/**
 * Cell editor for the Actions column. Each call builds a new ActionsJPanel bound to the given top
 * component.
 */
public class ActionsEditor extends AbstractActionsEditor<MutationMethodBean> {

    /**
     * Builds a new panel per call, so no panel is shared between edited cells.
     */
    @Override
    protected AbstractActionsJPanel getActionsJPanel(IElementTopComponent<MutationMethodBean> elementTopComponent) {
        return new ActionsJPanel(elementTopComponent);
    }
    
}
