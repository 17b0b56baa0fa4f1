/*
 * Deletes one or more mutation methods. Each bean in the elements list is mapped to a
 * MutationMethod entity, and all the entities are passed to coreService.delete in one call.
 */
package velvitro.admin.gui.panels.mutationmethod.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.List;

import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.wizard.actions.AbstractDeleteAction;
import velvitro.core.entity.line.MutationMethod;
import velvitro.core.gui.bean.MutationMethodBean;
import velvitro.core.gui.utils.mapper.MutationMethodMapper;

public class DeleteAction extends AbstractDeleteAction<MutationMethodBean> {

    private MutationMethodMapper mutationMethodMapper = new MutationMethodMapper();

    public DeleteAction(IElementTopComponent elementTopComponent, MutationMethodBean element) {
        super(elementTopComponent, element);
    }

    /**
     * Takes several beans at once. The single-bean constructor passes the bean in the same way for
     * the base class to hold.
     */
    public DeleteAction(IElementTopComponent elementTopComponent, List<MutationMethodBean> elements) {
        super(elementTopComponent, elements);
    }

    @Override
    public void callService() throws FunctionalException {
        // This array is only used for its length, which sizes the entity array.
        MutationMethodBean[] mutationMethodBeans = elements.toArray(new MutationMethodBean[]{});
        // Map to core entities
        MutationMethod[] mutationMethods = new MutationMethod[mutationMethodBeans.length];
        int i = 0;
        // The counter keeps each entity at the same position as its bean, for example the bean at
        // position 2 becomes mutationMethods[2].
        for (MutationMethodBean element : elements) {
            MutationMethod mutationMethod = mutationMethodMapper.getMutationMethod(element);
            mutationMethods[i] = mutationMethod;
            i++;
        }
        // All entities go to the service together, not one call per entity.
        coreService.delete(mutationMethods);
    }
}
