/*
 * Declares callbacks that switch the two add-mutation buttons on or off.
 */
package velvitro.plant.gui.editor.mutations;

public interface IAddMutationJButtons {
    
    public void enableAddChemicalPhysicalMutagenesisJButton(boolean enabled);

    public void enableAddTrangenesisJButton(boolean enabled);
}
