/*
 * Gives the shared actions renderer a species actions panel for the given top component; this is
 * the same panel type that the species actions editor builds.
 */
package velvitro.admin.gui.panels.specie;

import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.AbstractActionsRenderer;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.core.gui.bean.SpecieBean;

/**
 * Actions renderer.
 */
public class ActionsRenderer extends AbstractActionsRenderer<SpecieBean> {

    /**
     * {@inheritDoc }
     */
    @Override
    protected AbstractActionsJPanel getActionsJPanel(IElementTopComponent<SpecieBean> elementTopComponent) {
        return new ActionsJPanel(elementTopComponent);
    }
}
