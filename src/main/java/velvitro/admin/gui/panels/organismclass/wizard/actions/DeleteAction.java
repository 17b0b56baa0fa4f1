/*
 * Deletes one or more organism classes. It maps every selected bean to its entity and passes all
 * of them to coreService.delete in a single call.
 */
package velvitro.admin.gui.panels.organismclass.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.List;

import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.wizard.actions.AbstractDeleteAction;
import velvitro.core.entity.line.OrganismClass;
import velvitro.core.gui.bean.OrganismClassBean;
import velvitro.core.gui.utils.mapper.OrganismClassMapper;

public class DeleteAction extends AbstractDeleteAction<OrganismClassBean> {

    private OrganismClassMapper organismClassMapper = new OrganismClassMapper();

    public DeleteAction(IElementTopComponent elementTopComponent, OrganismClassBean element) {
        super(elementTopComponent, element);
    }

    /**
     * This constructor takes a list, for deleting several selected classes at once.
     */
    public DeleteAction(IElementTopComponent elementTopComponent, List<OrganismClassBean> elements) {
        super(elementTopComponent, elements);
    }

    @Override
    public void callService() throws FunctionalException {
        // The length of this array sets the size of the entity array. The loop then fills one slot
        // per bean, in the order it iterates elements.
        OrganismClassBean[] organismClassBeans = this.elements.toArray(new OrganismClassBean[0]);
        OrganismClass[] organismClasses = new OrganismClass[organismClassBeans.length];
        OrganismClass organismClass;
        int i = 0;
        for (OrganismClassBean element : elements) {
            organismClass = organismClassMapper.getOrganismClass(element);
            organismClasses[i] = organismClass;
            i++;
        }
        // A single call deletes every mapped entity. If elements is empty, an empty array is
        // passed.
        coreService.delete(organismClasses);
    }
}
