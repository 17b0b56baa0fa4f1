/*
 * Looks up the localized help action label in this package's NetBeans message bundle.
 */
package velvitro.core.gui.actions;

import org.openide.util.NbBundle;

class Bundle {

    static String CTL_HelpAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_HelpAction");
    }

    private void Bundle() {
    }
}
