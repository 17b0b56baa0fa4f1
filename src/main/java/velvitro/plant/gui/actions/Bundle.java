/*
 * Reads localized display names for the import and perspective actions from this package's
 * NetBeans resource bundle, using each method's name as the key.
 */
package velvitro.plant.gui.actions;

import org.openide.util.NbBundle;

class Bundle {

    static String CTL_ImportPlantLineAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ImportPlantLineAction");
    }

    static String CTL_OpenPlantPerspectiveAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_OpenPlantPerspectiveAction");
    }

    private void Bundle() {
    }
}
