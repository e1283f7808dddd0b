/*
 * Static helpers that show modal JOptionPane dialogs with 60-pixel-high buttons. showMessage and
 * every showError overload go through showOptionDialog. That method swaps certain messages for
 * localized text, builds the button list from an optional extra option plus a localized close
 * button, picks a title from the message type and blocks until the dialog closes.
 * showYesNoQuestionDialog builds its own pane and maps the pressed button to a JOptionPane result
 * constant.
 */
package com.pelbeno.common.ui;

import com.pelbeno.common.OroCommonMessages;
import com.pelbeno.common.util.GuiUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

public class POSCommonMessageDialog {
	
	public static void showMessage(String message) {
		showDialog(GuiUtil.getFocusedWindow(), message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
	}
	
	/**
	 * The boolean result of showOptionDialog is discarded, since no extra option is passed.
	 */
	private static void showDialog (Component parent, String message, int messageType, int optionType){
		showOptionDialog(parent, message, messageType, optionType, null, null);
	}

	private static boolean showOptionDialog(Component parent, String message, int messageType, int optionType, String option, Throwable thrown) {
		// A null or empty message, or one starting with "Batch update", is replaced by a localized
		// text, so the dialog never shows an empty body.
		if(StringUtils.isEmpty(message) ||  message.startsWith("Batch update")) { //$NON-NLS-1$
			message = OroCommonMessages.getString("POSCommonMessageDialog.0"); //$NON-NLS-1$
		}
		
		if (StringUtils.isNotBlank(message) && message.startsWith("Unable to acquire JDBC Connection")) { //$NON-NLS-1$
			message = OroCommonMessages.getString("POSCommonMessageDialog.1"); //$NON-NLS-1$
		}
		// The list holds at most two entries: the optional extra option first, then the localized
		// close button.
		List<String> optionList = new ArrayList<String>(3);
		if (option != null) {
			optionList.add(option);
		}
		optionList.add(OroCommonMessages.getString("POSCommonMessageDialog.2")); //$NON-NLS-1$
		// The options are Strings, so pane.getValue later returns the clicked String itself, which
		// is compared with option below.
		Object[] options = optionList.toArray(new String[0]);

		JOptionPane pane = new JOptionPane(message, messageType, optionType, null, options);
		
		enlargeButtons(pane, thrown);

		// Error and information messages get localized titles; any other message type keeps the
		// empty title.
		String title = ""; //$NON-NLS-1$
		if (messageType == JOptionPane.ERROR_MESSAGE) {
			title = OroCommonMessages.getString("PluginAboutDialog.23"); //$NON-NLS-1$
		} else if (messageType == JOptionPane.INFORMATION_MESSAGE) {
			title = OroCommonMessages.getString("POSCommonMessageDialog.4"); //$NON-NLS-1$
		} 

		JDialog dialog = pane.createDialog(parent,title);
		dialog.setModal(true);
		dialog.setVisible(true);

		// Without an extra option the answer is always false, whichever way the dialog was closed.
		if (option == null) {
			return false;
		}

		Object value = pane.getValue();
		// Closing the window instead of clicking leaves a null value, which also yields false.
		if (value != null && value.equals(option)) {
			return true;
		}

		return false;
	}

	public static int showYesNoQuestionDialog(Component parent, String message, String title, String yesButtonText, String noButtonText) {
		JOptionPane pane = null;
		if(yesButtonText != null && noButtonText != null) {
			// With both custom texts the pane shows exactly those two buttons, and its value
			// becomes the clicked String.
			pane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, null, new String[] {yesButtonText, noButtonText});
		}
		else {
			// If either text is null, the standard Yes and No buttons are used and the value is an
			// Integer.
			pane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
		}
		
		Component[] components = pane.getComponents();
		for (Component component : components) {
			if(component instanceof JPanel) {
				Component[] buttons = ((JPanel) component).getComponents();
				for (Component button : buttons) {
					if(button instanceof JButton) {
						// Raises each button to 60 pixels high while keeping its preferred width,
						// as enlargeButtons does.
						button.setPreferredSize(new Dimension(button.getPreferredSize().width, 60));
					}
				}
			}
		}
		
		JDialog dialog = pane.createDialog(parent, title);
		// A dialog from JOptionPane.createDialog is modal, so this call blocks until the user
		// answers.
		dialog.setVisible(true);

		Object value = pane.getValue();
		if (value == null) {
			return JOptionPane.CLOSED_OPTION;
		}
		if(value instanceof String) {
			// Any String other than noButtonText, in practice the yes text, maps to YES_OPTION.
			return value.equals(noButtonText) ? JOptionPane.NO_OPTION : JOptionPane.YES_OPTION;
		}
		
		// Standard buttons report their JOptionPane constant directly, for example YES_OPTION or
		// NO_OPTION.
		return (Integer) value;
	}

	/**
	 * Only buttons inside the pane's direct JPanel children are reached; buttons nested deeper
	 * keep their size.
	 */
	private static void enlargeButtons(JOptionPane pane, Throwable thrown) {
		Component[] components = pane.getComponents();
		for (Component component : components) {
			if(component instanceof JPanel) {
				Component[] buttons = ((JPanel) component).getComponents();
				for (Component button : buttons) {
					if(button instanceof JButton) {
						button.setPreferredSize(new Dimension(button.getPreferredSize().width, 60));
					}
				}
			}
		}
	}
	
	public static void showError(String message) {
		showError(message, null);
	}

	public static void showError(String message, Throwable e) {
		// The parent defaults to the currently focused window.
		showError(GuiUtil.getFocusedWindow(), message, e);
	}

	public static void showError(Component parentComponent, String message, Throwable thrown) {
		// No extra option is passed, so the dialog shows only the localized close button.
		showOptionDialog(parentComponent, message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, null, thrown);
	}
}
