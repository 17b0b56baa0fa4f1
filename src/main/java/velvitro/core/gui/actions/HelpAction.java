/*
 * Handles the help action by fetching the help document from the core service. When one exists,
 * its bytes are written into the application temp directory under the help's file name, and that
 * file is opened with the desktop's default application. When the service returns no help, the
 * options dialog opens at "Labo/UserManual" instead. Every throwable raised along the way,
 * including an unsupported desktop, ends in the exception manager's dialog rather than reaching
 * the caller.
 */
package velvitro.core.gui.actions;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.netbeans.api.options.OptionsDisplayer;

import velvitro.core.entity.Help;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public final class HelpAction implements ActionListener {

    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
    
    @Override
    public void actionPerformed(ActionEvent e) {
        try { 
            //Creation of the desktop to open the file 
            Desktop desktop = null;
            if (Desktop.isDesktopSupported()) {
                desktop = Desktop.getDesktop();
            }
            
            Help help = coreService.getHelp();
            if ( help == null ) {
                OptionsDisplayer.getDefault().open("Labo/UserManual");
            } else {
                //Creation of application temp directory           
                File tempDir = coreService.getApplicationTempDir();
                tempDir.mkdirs();

                //File creation 
                String fileSeparator= "/";
                // The path is the temp directory plus "/" plus the help's own file name, so each
                // click rewrites the same file in place.
                String manualFilePathOnLocalhost= tempDir+fileSeparator+help.getFileName();
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(manualFilePathOnLocalhost);
                    fos.write(help.getFile());

                } catch (FileNotFoundException ex) {
                    // Write failures are only printed and not rethrown, so the open step below
                    // still runs on whatever was written.
                    System.out.println("FileNotFoundException : " + ex);
                } catch (IOException ioe) {
                    System.out.println("IOException : " + ioe);
                } finally {
                    if (fos != null) {
                        // An IOException from close is not caught by the catches above and falls
                        // through to the outer Throwable handler.
                        fos.close();
                    }
                }
                
                //Opening file
                if (desktop == null) {
                    // Thrown only after the file is written, so the manual file stays in the temp
                    // directory even when it cannot be opened.
                    throw new FunctionalException("Desktop is not supported on this platform");
                }
                desktop.open(new File(manualFilePathOnLocalhost));
                
            }
        } catch(Throwable ex){
            // Shows errors from the service, the options dialog, the file write and the desktop
            // open in one place.
            exceptionManager.displayDialog(ex);
        }
    }
}
