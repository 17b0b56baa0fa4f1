/*
 * Gives the base wizard three new panels from the type2 wizard package, shown in the array's
 * order, and the crossing title. Everything else, from the default line to the save, is inherited.
 */
package velvitro.plant.gui.actions;

import org.openide.WizardDescriptor;

import velvitro.plant.gui.wizards.plantline.type2.PlantLineWizardPanel1;
import velvitro.plant.gui.wizards.plantline.type2.PlantLineWizardPanel2;
import velvitro.plant.gui.wizards.plantline.type2.PlantLineWizardPanel3;

/**
 * Creates a plant line by crossing: lines to cross, general information, then genetic features.
 */
public final class CreatePlantLineByCrossingWizardAction extends AbstractCreatePlantLineWizardAction {

    @Override
    protected WizardDescriptor.Panel[] createPanels() {

        // New instances on every call, as the base class requires.
        return new WizardDescriptor.Panel[]{
                    new PlantLineWizardPanel1(),
                    new PlantLineWizardPanel2(),
                    new PlantLineWizardPanel3()
                };
    }

    @Override
    public String getTitle() {

        return "Create a plant line by crossing";
    }
}
