/*
 * Species actions panel in which each getter builds a new wizard action from the top component's
 * current table selection. View and modify act on the single selected element, while delete
 * receives the whole selection, so several species can be removed at once.
 */
package velvitro.admin.gui.panels.specie;

import velvitro.admin.gui.panels.AbstractActionsJPanel;
import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.specie.wizard.actions.DeleteAction;
import velvitro.admin.gui.panels.specie.wizard.actions.ModifyAction;
import velvitro.admin.gui.panels.specie.wizard.actions.ViewAction;
import velvitro.admin.gui.panels.wizard.actions.AbstractAction;
import velvitro.admin.gui.panels.wizard.actions.AbstractDeleteAction;
import velvitro.core.gui.bean.SpecieBean;

/**
 * Actions panel.
 */
public class ActionsJPanel extends AbstractActionsJPanel<SpecieBean> {

    /**
     * Constructor.
     *
     * @param elementTopComponent
     */
    public ActionsJPanel(IElementTopComponent<SpecieBean> elementTopComponent) {
        super(elementTopComponent);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    protected AbstractAction getViewAction() {
        // The selection is read when the action is built, not when the panel is created, so it
        // reflects the row chosen at that moment.
        return new ViewAction(elementTopComponent, elementTopComponent.getElementJTable().getElementSelected());
    }

    /**
     * {@inheritDoc }
     */
    @Override
    protected AbstractAction getModifyAction() {
        return new ModifyAction(elementTopComponent, elementTopComponent.getElementJTable().getElementSelected());
    }

    /**
     * {@inheritDoc }
     */
    @Override
    protected AbstractDeleteAction getDeleteAction() {
        // Uses getElementsSelected, the plural form, so a multi-row selection reaches the delete
        // action in one call.
        return new DeleteAction(elementTopComponent, elementTopComponent.getElementJTable().getElementsSelected());
    }
}
