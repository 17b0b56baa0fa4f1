/*
 * Gives the base wizard the two panels of the type1 wizard package and the plain creation title.
 * The rest of the run is inherited.
 */
package velvitro.plant.gui.actions;

import org.openide.WizardDescriptor;

import velvitro.plant.gui.wizards.plantline.type1.PlantLineWizardPanel1;
import velvitro.plant.gui.wizards.plantline.type1.PlantLineWizardPanel2;

/**
 * Creates a plant line from scratch: general information, then genetic features.
 */
public final class CreatePlantLineWizardAction extends AbstractCreatePlantLineWizardAction {

    @Override
    protected WizardDescriptor.Panel[] createPanels() {

        // Two panels make a two-step wizard.
        return new WizardDescriptor.Panel[]{
                    new PlantLineWizardPanel1(),
                    new PlantLineWizardPanel2()
                };
    }

    @Override
    public String getTitle() {

        return "Create a plant line";
    }
}
