/*
 * Looks up the localized action label from the package resource bundle through NetBeans NbBundle.
 */
package velvitro.admin.gui.actions;

class Bundle {
    static String CTL_OpenAdminPerspectiveAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_OpenAdminPerspectiveAction");
    }
    private void Bundle() {}
}
