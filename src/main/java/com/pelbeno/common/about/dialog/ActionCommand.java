/*
 * Commands with two texts: a localized display string looked up from the message bundle when the
 * enum loads, and toString, which gives the constant name with underscores as spaces, e.g.
 * VOID_TRANS becomes VOID TRANS.
 */
package com.pelbeno.common.about.dialog;

import com.pelbeno.common.OroCommonMessages;

public enum ActionCommand {
    CAPTURE(OroCommonMessages.getString("ActionCommand.0")), //$NON-NLS-1$
    CAPTURE_ALL(OroCommonMessages.getString("ActionCommand.1")), //$NON-NLS-1$
    EDIT_TIPS(OroCommonMessages.getString("ActionCommand.2")), //$NON-NLS-1$
    CLOSE(OroCommonMessages.getString("ActionCommand.3")), //$NON-NLS-1$
    VOID_TRANS(OroCommonMessages.getString("ActionCommand.4")), //$NON-NLS-1$
    OK(OroCommonMessages.getString("ActionCommand.5")); //$NON-NLS-1$

    private String displayString;

    private ActionCommand(String displayString) {
        this.displayString = displayString;
    }

    @Override
    public String toString() {
        return name().replaceAll("_", " "); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String getDisplayString() {
        return displayString;
    }

}
