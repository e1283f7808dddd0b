/*
 * Base JDialog with a canceled flag and standard opening helpers. initUI binds Escape to close the
 * dialog as canceled unless the close operation is DO_NOTHING_ON_CLOSE. Every open method resets
 * canceled to true before showing, so a subclass or caller must call setCanceled(false) to record
 * acceptance. The no-argument constructor is application-modal and owned by the focused window.
 */
package com.pelbeno.common.about.dialog;

import com.pelbeno.common.util.GuiUtil;

import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class POSLicenseDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    protected boolean canceled = true;

    public POSLicenseDialog() throws HeadlessException {
        super(GuiUtil.getFocusedWindow(), Dialog.ModalityType.APPLICATION_MODAL);
        initUI();
    }

    public POSLicenseDialog(Window owner, Dialog.ModalityType modalityType) {
        super(owner, modalityType);
        initUI();
    }

    public POSLicenseDialog(Window parent, String title, boolean modal) {
        // modal true maps to application-modal, which blocks input to all of the application's
        // windows, not just the parent.
        super(parent, title, modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        initUI();
    }

    public POSLicenseDialog(Window parent) {
        super(parent);
        initUI();
    }

    protected void initUI() {
        ActionListener actionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (getDefaultCloseOperation() != DO_NOTHING_ON_CLOSE) {
                    setCanceled(true);
                    dispose();
                }
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
        getRootPane().registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    public void open() {
        canceled = true;

        // An undecorated dialog owned by a JFrame is centred over the frame's content pane rather
        // than over the whole frame with its decorations.
        if (isUndecorated()) {
            Window window = getOwner();
            if (window instanceof JFrame) {
                JFrame frame = (JFrame) window;
                setLocationRelativeTo(frame.getContentPane());
            }
            else {
                setLocationRelativeTo(window);
            }
        }
        else {
            setLocationRelativeTo(getOwner());
        }
        setVisible(true);
    }

    public void openFullScreen() {
        canceled = true;

        Rectangle windowBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // Leaves 50 pixels below the maximum window bounds, e.g. a usable area 1040 px high gives
        // a dialog 990 px high.
        windowBounds.height -= 50;

        setBounds(windowBounds);
        setResizable(true);
        setLocationRelativeTo(GuiUtil.getFocusedWindow());
        setVisible(true);
    }

    public void openUndecoratedFullScreen() {
        openFullScreen();
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

}
