/*
 * Menu action that switches the application to the admin perspective behind a modal progress
 * dialog. The work is deferred with invokeWhenUIReady so it runs once the main window is ready. It
 * activates the perspective and then, when the shared PerspectivesManager.refreshAdminPerspective
 * flag is set, refreshes every top component registered in that perspective. Afterwards the flag
 * is forced to true, so while it starts false the first invocation skips the refresh and later
 * ones perform it. A FunctionalException is reported to the user through the exceptionManager
 * bean.
 */
package velvitro.admin.gui.actions;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import org.netbeans.api.progress.ProgressUtils;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import velvitro.admin.gui.panels.AbstractElementTopComponent;
import velvitro.core.gui.PerspectivesManager;
import velvitro.core.utils.BeanFactory;

public final class OpenAdminPerspectiveAction implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {
		ProgressUtils.showProgressDialogAndRun(
				new Runnable() {
					@Override
					public void run() {
						WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
							@Override
							public void run() {
								try {
									PerspectivesManager.activateAdminPerpective();

									if (PerspectivesManager.refreshAdminPerspective) {
										Map<String, TopComponent> adminPerspective = PerspectivesManager.getAdminPerspective();
										Iterator<String> iterator = adminPerspective.keySet().iterator();
										while (iterator.hasNext()) {
											String topComponentName = iterator.next();
											// Every value in the admin perspective map must be an
											// AbstractElementTopComponent, or this cast throws
											// ClassCastException.
											TopComponent topComponent = adminPerspective.get(topComponentName);
											((AbstractElementTopComponent) topComponent).refresh();
										}
									}

									if (!PerspectivesManager.refreshAdminPerspective) {
										PerspectivesManager.refreshAdminPerspective = true;
									}
								} catch (FunctionalException ex) {
									((IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager")).displayDialog(ex);
								}
							}
						});
					}
				},
				"Processing... Please, wait...");
	}
}
