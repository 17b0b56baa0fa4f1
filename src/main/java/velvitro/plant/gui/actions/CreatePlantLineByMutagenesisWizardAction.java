/*
 * Gives the base wizard three new panels from the type3 wizard package, in the array's order, and
 * the mutagenesis title. The default line, the Finish handling and the save are inherited.
 */
package velvitro.plant.gui.actions;

import org.openide.WizardDescriptor;

import velvitro.plant.gui.wizards.plantline.type3.PlantLineWizardPanel1;
import velvitro.plant.gui.wizards.plantline.type3.PlantLineWizardPanel2;
import velvitro.plant.gui.wizards.plantline.type3.PlantLineWizardPanel3;

/**
 * Creates a plant line by mutagenesis: line to mutagenize, general information, then the new
 * genetic feature.
 */
public final class CreatePlantLineByMutagenesisWizardAction extends AbstractCreatePlantLineWizardAction {

    @Override
    protected WizardDescriptor.Panel[] createPanels() {

        // Built anew on each call, so every run starts with empty panels.
        return new WizardDescriptor.Panel[]{
                    new PlantLineWizardPanel1(),
                    new PlantLineWizardPanel2(),
                    new PlantLineWizardPanel3()
                };
    }

    @Override
    public String getTitle() {

        return "Create a plant line by mutagenesis";
    }
}
