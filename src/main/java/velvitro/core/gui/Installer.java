/*
 * Runs when the module is restored at startup. It fetches the core service, exception manager and
 * session from BeanFactory, initialises the core service, and then shows a login dialog without
 * blocking; the dialog's OK and Cancel buttons are built once and reused. OK hashes the password
 * with SHA-1, connects to the chosen database, checks its version and looks the user up, storing
 * the user's profile in the shared session that PerspectivesManager reads. Each failed step either
 * shows the dialog again or exits. Once the main window is ready, its title is set and the plant
 * perspective is opened.
 */
package velvitro.core.gui;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;

import org.apache.commons.codec.digest.DigestUtils;
import org.openide.DialogDisplayer;
import org.openide.LifecycleManager;
import org.openide.NotifyDescriptor;
import org.openide.modules.ModuleInstall;
import org.openide.util.Exceptions;
import org.openide.windows.WindowManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import velvitro.core.bean.DatabaseBean;
import velvitro.core.entity.User;
import velvitro.core.gui.authentification.LoginJPanel;
import velvitro.core.gui.utils.ISession;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

/**
 * Manages a module's lifecycle. Remember that an installer is optional and
 * often not needed at all.
 */
public class Installer extends ModuleInstall {

    /**
     * Logger
     */
    private final Logger logger = LoggerFactory.getLogger(Installer.class);

    /**
     * Exception manager
     */
    private IExceptionManager exceptionManager = null;
    /**
     * Core service
     */
    private ICoreService coreService = null;
    /**
     * Login panel
     */
    private LoginJPanel loginJPanel = new LoginJPanel();
    /**
     * User connection session
     */
    private ISession session = null;
    /**
     * Button Ok to control login connection
     */
    private JButton loginJPanelOkJButton;
    /**
     * Button Cancel to cancel login connection
     */
    private JButton loginJPanelCancelJButton;
    /**
     * Application version
     */
    private String appVersion = "1.3.0";

    /**
     * Must run before createLoginDialog, which puts these two buttons into the dialog as its only
     * options; both fields are null until then.
     */
    private void initializeButtonsForLoginJPanel() {

        loginJPanelOkJButton = new JButton();
        loginJPanelOkJButton.setText("OK");

        loginJPanelCancelJButton = new JButton();
        loginJPanelCancelJButton.setText("Cancel");

        // Cancel ends the whole application rather than only closing the dialog.
        loginJPanelCancelJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // Exit application
                LifecycleManager.getDefault().exit();
            }
        });

        loginJPanelOkJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {

                String login = loginJPanel.getLogin();

                String password = new String(loginJPanel.getPassword());
                // Only the SHA-1 digest, as 40 lowercase hex characters, is passed to the user
                // lookup, never the plain text.
                String encryptedPassword = DigestUtils.sha1Hex(password);

                DatabaseBean dbBean = loginJPanel.getSelectedDatabaseBean();

                // All fields are not filed, display warning
                if (login == null || password == null
                    || login.equals("") || password.equals("")) {

                    loginJPanel.getWarningJLabel().setText("<html><font color=\"red\">Please fill login and password.</font></html>");
                    // The clicked option closes the current dialog, so a new one is created to let
                    // the user try again with the warning shown.
                    createLoginDialog();
                } // Selected database is null, display warning
                else if (dbBean == null) {
                    loginJPanel.getWarningJLabel().setText("<html><font color=\"red\">Please select a database.</font></html>");
                    createLoginDialog();
                } else {
                    // Clears any warning left from an earlier attempt before trying to connect.
                    loginJPanel.getWarningJLabel().setText("");

                    try {
                        // Opens a connection to the selected database; on failure the dialog is
                        // shown again so another database or other credentials can be chosen, and
                        // the return skips the later steps.
                        coreService.initDatabase(dbBean.getDbURL(), dbBean.getDbUser(), dbBean.getDbPassword());
                    } catch (FunctionalException ex) {
                        exceptionManager.displayDialog(ex);
                        createLoginDialog();
                        return;
                    }

                    // Runs only after a successful connection; a version mismatch cannot be
                    // retried from the dialog, so the application exits instead of reopening it.
                    try {
                        coreService.checkDatabaseVersion();
                    } catch (FunctionalException ex) {
                        exceptionManager.displayDialog(ex);
                        // Exit application because the version of the database is not supported by this version of VelviTro
                        LifecycleManager.getDefault().exit();
                        // The return keeps the user lookup from running while the exit is under
                        // way.
                        return;
                    }

                    // Verify login/password against the database
                    try {
                        User user = coreService.getUserByLoginAndPassword(login, encryptedPassword);
                        // The profile stored here later decides whether activateAdminPerpective
                        // grants the admin perspective.
                        session.setUserProfile(user.getProfile());
                        // On success no new dialog is created, which ends the login loop.
                        loginJPanel.saveLastConnectionSuccessfull();
                    } catch (FunctionalException ex) {
                        exceptionManager.displayDialog(ex);
                        createLoginDialog();
                    }
                }
            }
        });
    }

    /**
     * Called by the module system at startup; the steps run in the order the login flow needs:
     * services first, then buttons, then the dialog.
     */
    @Override
    public void restored() {

        if (logger.isInfoEnabled()) {
            logger.info("Loading Core module......");
        }

        // These three fields stay null until here, so nothing in this class may use them before
        // restored runs.
        coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
        exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
        session = (ISession) BeanFactory.getSingleton().getBean("session");

        // Init connection
        try {
            coreService.init();
        } catch (FunctionalException ex) {
            exceptionManager.displayDialog(ex);

            // Exit application
            LifecycleManager.getDefault().exit();
        }

        // Deferred until the main window exists, which is the earliest point at which
        // getMainWindow can be sized and titled.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                Frame f = WindowManager.getDefault().getMainWindow();
                f.setTitle("VelviTro " + appVersion);

                int height = WindowManager.getDefault().getMainWindow().getHeight();
                int width = WindowManager.getDefault().getMainWindow().getWidth();

                // Sets the frame to the size it already has, read from the same main window just
                // above.
                f.setSize(width, height);

                // The plant perspective is the starting layout for every user; the admin one needs
                // an administrator profile.
                PerspectivesManager.activatePlantPerpective();

                // Only the thread running this callback gets the handler; uncaught errors there
                // are logged with their stack trace and shown in a dialog.
                Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                    @Override
                    public void uncaughtException(Thread thread, Throwable throwable) {
                        Exceptions.printStackTrace(throwable);
                        exceptionManager.displayDialog(throwable);
                    }
                });
            }
        });

        // Init buttons
        initializeButtonsForLoginJPanel();

        // Create login dialog
        createLoginDialog();

        // Add action listener that is run when all modules are loaded.
        //
        // The order of running registered actions is arbitrary. 
        // If you wish some actions to run in a well-defined order,
        // pass one WindowManager.invokeWhenUIReady call from the
        // install method of one module’s installer,
        // and another WindowManager.invokeWhenUIReady within the running action
        // of the first post restore action, 
        // and so on arbitrarily deep to chain particular behavior. 
        // But do not do it simply to accomplish a task at the earliest possible moment; 
        // rather, try to find an approach using let say module dependencies or
        // registration via manifest folders (e.g. ActionReferences of type WindowManager) 
        // that makes the execution ordering of your custom behavior unimportant. 
        // Most operations can be handled that way…only relatively rarely
        // should you need custom cascading WindowManager.invokeWhenUIReady calls.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                // This second callback only prints a message; its catch logs any throwable, shows
                // it and exits.
                try {
                    System.out.println("Load the plant perspective...");
                } catch (Throwable ex) {
                    Exceptions.printStackTrace(ex);

                    // A local lookup of the same bean name shadows the exceptionManager field.
                    IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
                    exceptionManager.displayDialog(ex);

                    // Exit application
                    LifecycleManager.getDefault().exit();
                }
            }
        });
    }

    /**
     * Create a dialog when the application is initializing to authenticate user
     */
    private void createLoginDialog() {

        // A new descriptor is made on each call, but the panel and buttons are the same objects,
        // so typed text and the warning label carry over between attempts.
        NotifyDescriptor nd = new NotifyDescriptor.Confirmation(loginJPanel, "User login");
        nd.setOptions(new Object[]{loginJPanelOkJButton, loginJPanelCancelJButton});

        // notifyLater schedules the dialog and returns at once, so restored carries on without
        // waiting for the login.
        DialogDisplayer.getDefault().notifyLater(nd);
        nd.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Only CLOSED_OPTION exits here; choosing OK or Cancel reports those buttons
                // instead, and their own listeners handle them.
                if (NotifyDescriptor.CLOSED_OPTION.equals(evt.getNewValue())) {
                    // exit the application only if the cliked button is "X" from the dialog box
                    LifecycleManager.getDefault().exit();
                }
            }
        });
    }
}
