/*
 * Gives the shared actions editor a species actions panel bound to the given top component, so the
 * editor's controls act on species beans.
 */
package velvitro.admin.gui.panels.specie;

import velvitro.admin.gui.panels.AbstractActionsEditor;
import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.SpecieBean;

/**
 * Actions editor.
 */
public class ActionsEditor extends AbstractActionsEditor<SpecieBean> {

    /**
     * {@inheritDoc }
     */
    @Override
    protected AbstractActionsJPanel getActionsJPanel(IElementTopComponent<SpecieBean> elementTopComponent) {
        return new ActionsJPanel(elementTopComponent);
    }
}
