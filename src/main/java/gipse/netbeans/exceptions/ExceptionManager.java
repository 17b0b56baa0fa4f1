/*
 * Shows any exception to the user in a NetBeans dialog. A FunctionalException appears as a warning
 * built from its HTML message. Every other throwable appears as an error showing its full stack
 * trace in a scrollable text area.
 */
package gipse.netbeans.exceptions;

import gipse.core.exceptions.FunctionalException;

import java.awt.Dimension;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * Shows exceptions in NetBeans dialogs.
 */
public class ExceptionManager implements IExceptionManager {

    /**
     * {@inheritDoc}
     * A null exception shows nothing.
     */
    @Override
    public void displayDialog(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        NotifyDescriptor descriptor;
        if (throwable instanceof FunctionalException) {
            // The messages are already HTML (getMessage wraps them in an html element). A message
            // wrapped again by a caller holds nested html elements, which Swing shows empty: keep
            // one element around the whole text.
            String text = throwable.getMessage().replaceAll("(?i)</?html/?>", "");
            descriptor = new NotifyDescriptor.Message("<html>" + text + "</html>", NotifyDescriptor.WARNING_MESSAGE);
        } else {
            descriptor = new NotifyDescriptor.Message(createStackTraceComponent(throwable),
                    NotifyDescriptor.ERROR_MESSAGE);
        }
        DialogDisplayer.getDefault().notify(descriptor);
    }

    /**
     * Builds a read-only, scrollable text area holding the stack trace (which starts with the
     * exception text).
     */
    private JScrollPane createStackTraceComponent(Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        JTextArea textArea = new JTextArea(stackTrace.toString());
        textArea.setEditable(false);
        // Placing the caret at 0 makes the scroll pane open at the top, on the exception text,
        // rather than at the end of the trace.
        textArea.setCaretPosition(0);
        JScrollPane scrollPane = new JScrollPane(textArea);
        // The fixed preferred size stops a long trace from stretching the dialog beyond the
        // screen.
        scrollPane.setPreferredSize(new Dimension(700, 300));
        return scrollPane;
    }
}
