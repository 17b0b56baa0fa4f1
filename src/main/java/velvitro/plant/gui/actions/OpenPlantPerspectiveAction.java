/*
 * Switches the application to the plant perspective whenever triggered, leaving all window
 * handling to the shared perspectives manager.
 */
package velvitro.plant.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import velvitro.core.gui.PerspectivesManager;

/**
 *
 * Opens the plant perspective
 */
public final class OpenPlantPerspectiveAction implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        PerspectivesManager.activatePlantPerpective();
    }
}
