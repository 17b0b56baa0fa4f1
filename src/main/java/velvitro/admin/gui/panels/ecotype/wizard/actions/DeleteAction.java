/*
 * Deletes one or several ecotypes: each EcotypeBean is mapped to an Ecotype entity and the whole
 * array goes to coreService.delete in one call, after which the top component's
 * show-number-of-lines checkbox is cleared.
 */
package velvitro.admin.gui.panels.ecotype.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.List;

import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.ecotype.EcotypeTopComponent;
import velvitro.admin.gui.panels.wizard.actions.AbstractDeleteAction;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.gui.bean.EcotypeBean;
import velvitro.core.gui.utils.mapper.EcotypeMapper;

public class DeleteAction extends AbstractDeleteAction<EcotypeBean> {

    private EcotypeMapper ecotypeMapper = new EcotypeMapper();

    public DeleteAction(IElementTopComponent elementTopComponent, EcotypeBean element) {
        super(elementTopComponent, element);
    }

    public DeleteAction(IElementTopComponent elementTopComponent, List<EcotypeBean> elements) {
        super(elementTopComponent, elements);
    }

    @Override
    public void callService() throws FunctionalException {
        // The bean array is used only for its length, which sizes the entity array that the loop
        // below fills.
        EcotypeBean[] ecotypeBeans = (EcotypeBean[]) elements.toArray(new EcotypeBean[0]);
        Ecotype[] ecotypes = new Ecotype[ecotypeBeans.length];
        int i = 0;
        // The loop walks the same list in the same order, so entity i matches bean i.
        for (EcotypeBean element : elements) {
            Ecotype ecotype = ecotypeMapper.getEcotype(element);
            ecotypes[i] = ecotype;
            i++;
        }
        // All entities are deleted in one call; the checkbox below is cleared only if the call
        // returns without throwing.
        coreService.delete(ecotypes);
        ((EcotypeTopComponent) elementTopComponent).getShowNumberOfLinesCheckBox().setSelected(false);
    }

}
