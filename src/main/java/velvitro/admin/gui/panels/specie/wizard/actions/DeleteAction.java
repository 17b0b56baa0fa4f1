/*
 * Deletes the chosen species with one service call. Each SpecieBean in elements is mapped to a
 * Specie entity, the whole array goes to coreService.delete, and the species panel's
 * show-number-of-lines box is then cleared. The two constructors pass a single bean or a list to
 * AbstractDeleteAction.
 */
package velvitro.admin.gui.panels.specie.wizard.actions;

import gipse.core.exceptions.FunctionalException;

import java.util.List;

import velvitro.admin.gui.panels.IElementTopComponent;
import velvitro.admin.gui.panels.specie.SpecieTopComponent;
import velvitro.admin.gui.panels.wizard.actions.AbstractDeleteAction;
import velvitro.core.entity.line.Specie;
import velvitro.core.gui.bean.SpecieBean;
import velvitro.core.gui.utils.mapper.SpecieMapper;

/**
 * Deletes one or several species with a single service call.
 */
public class DeleteAction extends AbstractDeleteAction<SpecieBean> {

    private SpecieMapper specieMapper = new SpecieMapper();

    public DeleteAction(IElementTopComponent elementTopComponent, SpecieBean element) {
        super(elementTopComponent, element);
    }

    public DeleteAction(IElementTopComponent elementTopComponent, List<SpecieBean> elements) {
        super(elementTopComponent, elements);
    }

    @Override
    public void callService() throws FunctionalException {
        // The bean array is used only to size species, so an empty list gives an empty array to
        // delete.
        SpecieBean[] specieBeans = (SpecieBean[]) elements.toArray(new SpecieBean[0]);
        Specie[] species = new Specie[specieBeans.length];
        // Beans are mapped in list order, so species[i] matches the i-th element.
        int i = 0;
        for (SpecieBean element : elements) {
            // The mapper builds the entity that the service deletes.
            Specie specie = specieMapper.getSpecie(element);
            species[i] = specie;
            i++;
        }
        // After deletion the show-number-of-lines box is unticked. The cast requires
        // elementTopComponent to be a SpecieTopComponent, otherwise ClassCastException.
        coreService.delete(species);
        ((SpecieTopComponent) elementTopComponent).getShowNumberOfLinesCheckBox().setSelected(false);
    }

}
