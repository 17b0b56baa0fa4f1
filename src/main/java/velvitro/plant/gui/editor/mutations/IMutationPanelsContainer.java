/*
 * Extends the button callbacks with what a holder of mutation panels offers: rebuilding its parent
 * panel, deleting one mutation, and exposing that parent panel.
 */
package velvitro.plant.gui.editor.mutations;

import gipse.core.exceptions.FunctionalException;

import java.io.IOException;

import javax.swing.JPanel;

import velvitro.core.entity.line.Mutation;

public interface IMutationPanelsContainer extends IAddMutationJButtons{

    void refreshPanelParent() throws FunctionalException, IOException;

    void deleteMutation(Mutation mutation) throws FunctionalException, IOException;

    JPanel getPanelParent();

}
