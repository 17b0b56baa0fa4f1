/*
 * Deletes one or more mutation method references. Each constructor passes either a single bean or
 * a list to AbstractDeleteAction, which holds them as elements. callService maps every bean to its
 * entity and sends them all to coreService in one delete call.
 */
package velvitro.admin.gui.panels.mutationmethodreference.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.List;

import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.wizard.actions.AbstractDeleteAction;
import velvitro.core.entity.line.MutationMethodReference;
import velvitro.core.gui.bean.MutationMethodReferenceBean;
import velvitro.core.gui.utils.mapper.MutationMethodReferenceMapper;

public class DeleteAction extends AbstractDeleteAction<MutationMethodReferenceBean> {

    private MutationMethodReferenceMapper mutationMethodReferenceMapper = new MutationMethodReferenceMapper();

    public DeleteAction(IElementTopComponent elementTopComponent, MutationMethodReferenceBean elementRepresentation) {
        super(elementTopComponent, elementRepresentation);
    }

    public DeleteAction(IElementTopComponent elementTopComponent, List<MutationMethodReferenceBean> elementRepresentation) {
        super(elementTopComponent, elementRepresentation);
    }

    @Override
    public void callService() throws FunctionalException {
        // The array is sized from elements, and the loop below fills it position by position, so
        // the entities keep the collection's iteration order; an empty collection passes an empty
        // array.
        final MutationMethodReferenceBean[] mutationMethodReferenceBeans = elements.toArray(new MutationMethodReferenceBean[0]);
        final MutationMethodReference[] mutationMethodReferences = new MutationMethodReference[mutationMethodReferenceBeans.length];
        int i = 0;
        for (MutationMethodReferenceBean mutationMethodReferenceBean : elements) {
            MutationMethodReference mutationMethodReference = mutationMethodReferenceMapper.getMutationMethodReference(mutationMethodReferenceBean);

            mutationMethodReferences[i] = mutationMethodReference;

            // i goes up once per bean, so it always stays below the array length sized from the
            // same collection.
            i++;
        }
        coreService.delete(mutationMethodReferences);
    }
}
