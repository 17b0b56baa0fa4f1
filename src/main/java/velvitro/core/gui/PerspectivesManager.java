/*
 * Switches the main window between an admin perspective and a plant (user) perspective, using
 * static state shared across the application. The admin set is built on first activation from
 * fixed window ids, each given a tab position; the plant set starts with the search window.
 * Activating one perspective opens its windows first and then deactivates the other. Deactivation
 * closes only windows the new perspective does not also hold, so shared windows stay open. Windows
 * found already closed during deactivation are dropped from their set, so they are not reopened
 * next time; the two flags record which perspective is active.
 */
package velvitro.core.gui;

import gipse.core.exceptions.FunctionalException;
import gipse.core.i18n.IMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JFrame;

import org.openide.awt.ToolbarPool;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import velvitro.core.entity.UserProfile;
import velvitro.core.gui.utils.ISession;
import velvitro.core.i18n.MessagesFactory;
import velvitro.core.utils.BeanFactory;

/**
 * Class that allows to change the perspective, it manages the modes (Admin /
 * User).
 *
 */
public class PerspectivesManager {

    // Gestion des modes administrateur / utilisateur
    /**
     * Topcomponent du mode administrateur, indexes par leur nom
     */
    private static Map<String, TopComponent> adminPerspective = new HashMap<>();
    /**
     * Position d'onglet de chaque topcomponent du mode administrateur. Cela
     * permet de conserver un ordre identique des topcomponent au changement de
     * perspective
     */
    private static Map<Integer, String> positionsInAdminPerspective = new TreeMap<>();
    /**
     * Liste des topcomponent du mode utilisateur
     */
    private static Set<TopComponent> plantPerspective = new HashSet<>();

    /**
     * Holds plant windows found closed during desactivatePlantPerpective until they can be removed
     * after its loop; that method empties it at the end of each call.
     */
    private static Set<TopComponent> topComponentsToRemoveFromPerspective = new HashSet<>();
    /**
     * Indique si le mode administrateur est active
     */
    public static Boolean isAdminPerspectiveActivated = false;
    /**
     * Indique si le mode utilisateur est active
     */
    public static Boolean isPlantPerspectiveActivated = false;
    /**
     * Version de l'application
     */
    private static String appVersion = "1.3.0";
    /**
     * Instance de la classe Messages
     */
    private static IMessage coreMessageApp = MessagesFactory.getSingleton().getMessage();

    /**
     * Indique s'il faut rafraichir le mode administrateur
     */
    public static Boolean refreshAdminPerspective = false;

    /**
     * Getter du mode administrateur
     *
     * @return adminPerspective
     */
    public static Map<String, TopComponent> getAdminPerspective() {
        // Returns the live map, so callers that change it change the admin perspective itself.
        return adminPerspective;
    }

    /**
     * Permet d'ajouter un element a la liste des topcomponent du mode
     * utilisateur
     *
     * @param tc Element à ajouter
     */
    public static void addTopComponentForPlantPerspective(TopComponent tc) {
        plantPerspective.add(tc);
    }

    /**
     * Permet d'ajouter un element a la liste des topcomponent du mode
     * administrateur (utilisee pour l'activation du mode)
     *
     * @param name Nom du topComponent (via le getName)
     * @param tc   Element à ajouter
     */
    public static void addTopComponentForAdminPerspective(String name, TopComponent tc) {
        // A second component under the same name replaces the first; removal looks components up
        // by getName, so the key should match that value.
        adminPerspective.put(name, tc);
    }

    public static void addTopComponentToRemoveFromPerspective(TopComponent tc) {
        // Collects a window for desactivatePlantPerpective to drop from the plant set; that method
        // clears this set after each run.
        topComponentsToRemoveFromPerspective.add(tc);
    }

    /**
     * Permet de retirer un element de la liste des topcomponent du mode
     * utilisateur
     *
     * @param tc Element à retirer
     */
    public static void removeTopComponentForPlantPerspective(TopComponent tc) {
        plantPerspective.remove(tc);
    }

    /**
     * Permet de retirer un element de la liste des topcomponent du mode
     * administrateur
     *
     * @param tc Element à retier
     */
    public static void removeTopComponentForAdminPerspective(TopComponent tc) {
        // Removes by the current getName, so a component stored under a different key, or renamed
        // since, stays in the map.
        adminPerspective.remove(tc.getName());
    }

    /**
     * Permet d'activer le mode administrateur
     */
    public static void activateAdminPerpective() throws FunctionalException {

        // The session profile is the one set by the login step in Installer.
        ISession session = (ISession) BeanFactory.getSingleton().getBean("session");

        // Checked on every call before the flag, so any other profile gets a FunctionalException
        // with a localized message and nothing changes.
        if (session.getUserProfile().equals(UserProfile.ADMINISTRATOR)) {

            TopComponent topComponent = null;

            // Seulement si le mode administrateur n'est pas active
            if (!isAdminPerspectiveActivated) {

                // Change the toolbar to the admin one
                ToolbarPool.getDefault().setConfiguration("ToolbarConfigAdminPerspective");

                // Si aucun element n'est ajoute au mode administrateur
                // c'est la premiere fois que le mode est charge, on charge donc 
                // chaque topcomponent
                if (adminPerspective.isEmpty()) {

                    // findTopComponent looks a window up by its id, but the maps are keyed by the
                    // display name from getName, which is what the loop below and
                    // removeTopComponentForAdminPerspective use.
                    topComponent = WindowManager.getDefault().findTopComponent("SeedBatchAlarmsTopComponent");
                    addTopComponentForAdminPerspective(topComponent.getName(), topComponent);
                    positionsInAdminPerspective.put(10, topComponent.getName());

                    topComponent = WindowManager.getDefault().findTopComponent("EcotypeTopComponent");
                    addTopComponentForAdminPerspective(topComponent.getName(), topComponent);
                    positionsInAdminPerspective.put(3, topComponent.getName());

                    topComponent = WindowManager.getDefault().findTopComponent("LineTopComponent");
                    addTopComponentForAdminPerspective(topComponent.getName(), topComponent);
                    positionsInAdminPerspective.put(11, topComponent.getName());

                    topComponent = WindowManager.getDefault().findTopComponent("MutationMethodTopComponent");
                    addTopComponentForAdminPerspective(topComponent.getName(), topComponent);
                    positionsInAdminPerspective.put(4, topComponent.getName());

                    topComponent = WindowManager.getDefault().findTopComponent("MutationMethodReferenceTopComponent");
                    addTopComponentForAdminPerspective(topComponent.getName(), topComponent);
                    positionsInAdminPerspective.put(5, topComponent.getName());

                    topComponent = WindowManager.getDefault().findTopComponent("OrganismClassTopComponent");
                    addTopComponentForAdminPerspective(topComponent.getName(), topComponent);
                    positionsInAdminPerspective.put(8, topComponent.getName());

                    topComponent = WindowManager.getDefault().findTopComponent("PathogenicityTopComponent");
                    addTopComponentForAdminPerspective(topComponent.getName(), topComponent);
                    positionsInAdminPerspective.put(9, topComponent.getName());

                    topComponent = WindowManager.getDefault().findTopComponent("PersonTopComponent");
                    addTopComponentForAdminPerspective(topComponent.getName(), topComponent);
                    positionsInAdminPerspective.put(1, topComponent.getName());

                    topComponent = WindowManager.getDefault().findTopComponent("ResistanceTopComponent");
                    addTopComponentForAdminPerspective(topComponent.getName(), topComponent);
                    positionsInAdminPerspective.put(7, topComponent.getName());

                    topComponent = WindowManager.getDefault().findTopComponent("SeedBatchTopComponent");
                    addTopComponentForAdminPerspective(topComponent.getName(), topComponent);
                    positionsInAdminPerspective.put(12, topComponent.getName());

                    topComponent = WindowManager.getDefault().findTopComponent("UserTopComponent");
                    addTopComponentForAdminPerspective(topComponent.getName(), topComponent);
                    positionsInAdminPerspective.put(0, topComponent.getName());

                    topComponent = WindowManager.getDefault().findTopComponent("SpecieTopComponent");
                    addTopComponentForAdminPerspective(topComponent.getName(), topComponent);
                    positionsInAdminPerspective.put(2, topComponent.getName());

                    topComponent = WindowManager.getDefault().findTopComponent("StrainTopComponent");
                    addTopComponentForAdminPerspective(topComponent.getName(), topComponent);
                    positionsInAdminPerspective.put(6, topComponent.getName());
                }

                // The TreeMap yields keys in ascending order, so windows open at tabs 0 to 12:
                // UserTopComponent at 0, PersonTopComponent at 1, SpecieTopComponent at 2, and so
                // on up to SeedBatchTopComponent at 12.
                for (Integer topComponentPosition : positionsInAdminPerspective.keySet()) {
                    String topComponentName = positionsInAdminPerspective.get(topComponentPosition);
                    // A position whose window was dropped from adminPerspective, for example
                    // because it was found closed at deactivation, yields null and is skipped,
                    // leaving its slot unused.
                    topComponent = adminPerspective.get(topComponentName);
                    // Open the corresponding topcomponent, if still part of the admin perspective
                    if (topComponent != null) {
                        topComponent.openAtTabPosition(topComponentPosition);
                    }
                }

                // Checked on later calls, so a second activation while already active does
                // nothing.
                isAdminPerspectiveActivated = true;

                // Desactivation du mode utilisateur
                if (isPlantPerspectiveActivated) {
                    // Runs after the admin windows are open, and windows also held in
                    // adminPerspective are kept open instead of being closed.
                    PerspectivesManager.desactivatePlantPerpective();
                }

                JFrame mainFrame = (JFrame) WindowManager.getDefault().getMainWindow();
                mainFrame.setTitle("VelviTro " + appVersion + " - ADMIN mode (if you modify parameters in Admin mode, restart VelviTro before using the USER mode)");
            }
        } else {
            // The key is resolved through the shared message factory, so the text depends on its
            // bundles.
            String message = coreMessageApp.get("PerspectiveManager.activateAdminPerpective.accessDenied");
            throw new FunctionalException(message);
        }
    }

    /**
     * Permet d'activer le mode utilisateur
     */
    public static void activatePlantPerpective() {

        // Change the toolbar to the plant one
        ToolbarPool.getDefault().setConfiguration("ToolbarConfigPlantPerspective");

        // TODO Mettre ce nom en dur n'est pas robuste
        String searchPlantLinesTopComponentName = "Search plant lines by criteria";

        // Seulement si le mode utilisateur n'est pas active
        if (!isPlantPerspectiveActivated) {

            // Si aucun element n'est ajoute au mode utilisateur
            // c'est la premiere fois que le mode est charge, on charge donc 
            // chaque topcomponent
            if (plantPerspective.isEmpty()) {
                // On first activation the plant set holds only the search window; later calls
                // reuse whatever remains in the set.
                PerspectivesManager.addTopComponentForPlantPerspective(WindowManager.getDefault().findTopComponent("SearchPlantLinesTopComponent"));
            }

            for (TopComponent topComponent : plantPerspective) {
                // The check below compares against the display name in
                // searchPlantLinesTopComponentName, not the id used to find the window.
                String name = topComponent.getName();
                // Dock the search results topcomponent into the output mode
                // so that its panel is not larger than the others
                if (name.equals(searchPlantLinesTopComponentName)) {
                    // If no output mode is found, the window is opened without being moved.
                    Mode outputMode = WindowManager.getDefault().findMode("output");
                    if (outputMode != null) {
                        outputMode.dockInto(topComponent);
                    }
                }
                topComponent.open();
                // The flag is set inside the loop, so with an empty set the perspective is never
                // marked active, while the toolbar and title still change.
                isPlantPerspectiveActivated = true;

                // Desactivation du mode administrateur
                if (isAdminPerspectiveActivated) {
                    // desactivateAdminPerpective clears the admin flag, so this runs at most once,
                    // on the first window; it leaves open every admin window that is also in
                    // plantPerspective.
                    PerspectivesManager.desactivateAdminPerpective();
                }
            }
        }

        // The title is set even when the plant perspective was already active.
        JFrame mainFrame = (JFrame) WindowManager.getDefault().getMainWindow();
        mainFrame.setTitle("VelviTro " + appVersion + " - USER mode");
    }

    /**
     * Permet de désactiver le mode administrateur
     */
    public static void desactivateAdminPerpective() {
        // An explicit iterator allows entries to be removed during the loop; removing through the
        // map inside a for-each would throw ConcurrentModificationException.
        Iterator<TopComponent> iterator = adminPerspective.values().iterator();
        while (iterator.hasNext()) {
            // Open windows shared with plantPerspective stay open; closed ones leave the admin
            // map, so their tab position is skipped on the next activation.
            TopComponent topComponent = iterator.next();
            // Si le topcomponent est ouvert (normalement c'est le cas)
            if (topComponent.isOpened()) {
                // Si le topcomponent n'est pas dans le mode utilisateur
                if (!plantPerspective.contains(topComponent)) {
                    // On le ferme donc ici
                    topComponent.close();
                }
            } else {
                // Topcomponent deja ferme : on le retire du mode administrateur
                iterator.remove();
            }
        }
        // Cleared unconditionally; activateAdminPerpective tests it to decide whether to reopen
        // the tabs.
        isAdminPerspectiveActivated = false;

    }

    /**
     * Permet de desactiver le mode utilisateur
     */
    public static void desactivatePlantPerpective() {

        // Closed windows cannot be removed from plantPerspective inside this for-each, so they are
        // collected in topComponentsToRemoveFromPerspective and removed after the loop.
        for (TopComponent topComponent : plantPerspective) {
            // Si le topcomponent est ouvert (normalement c'est le cas)
            if (topComponent.isOpened()) {
                // Si le topcomponent n'est pas dans le mode admin
                if (!adminPerspective.containsValue(topComponent)) {
                    topComponent.close();
                }
            } else {
                // Topcomponent deja ferme : il sera retire du mode utilisateur
                topComponentsToRemoveFromPerspective.add(topComponent);
            }
        }

        // If every window was found closed, the set becomes empty and the next activation reloads
        // the search window as on first use.
        plantPerspective.removeAll(topComponentsToRemoveFromPerspective);
        // Emptied so the next call starts with no leftovers from this one.
        topComponentsToRemoveFromPerspective.clear();

        // Cleared even when no window was closed, so the next activatePlantPerpective call opens
        // the set again.
        isPlantPerspectiveActivated = false;
    }
}
