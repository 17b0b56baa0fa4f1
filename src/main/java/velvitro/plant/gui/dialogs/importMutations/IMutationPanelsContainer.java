/*
 * Lets mutation panels reach the parent panel that holds them, resize it, and refresh it.
 */
package velvitro.plant.gui.dialogs.importMutations;

import gipse.core.exceptions.FunctionalException;

import java.io.IOException;

import javax.swing.JPanel;

public interface IMutationPanelsContainer {

    public JPanel getPanelParent();

    public void refreshPanelParent() throws FunctionalException, IOException;

}
