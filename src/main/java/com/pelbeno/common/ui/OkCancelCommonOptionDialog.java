/*
 * A modal dialog base with a title panel at the top, a padded content panel in the centre and Ok
 * and Cancel buttons along the bottom. Subclasses put their widgets into getContentPanel and
 * implement doOk. Ok runs doOk and turns any exception it throws into an error dialog. Cancel sets
 * the inherited canceled flag and disposes the window. openWithScale sizes, centres and shows the
 * dialog.
 */
package com.pelbeno.common.ui;

import com.telvelix.swing.PosUIManager;
import com.pelbeno.common.about.dialog.POSLicenseDialog;
import com.pelbeno.common.util.GuiUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

public abstract class OkCancelCommonOptionDialog extends POSLicenseDialog implements WindowListener {
	
	/**
	 * Protected so subclasses can reach the Ok button directly.
	 */
	protected CommonPosButton btnOk;
	private CommonPosButton btnCancel;
	private CommonTitlePanel titlePanel;
	private JPanel contentPanel;
	private JPanel buttonPanel;
	private JPanel wrapperPanel;
	private JPanel keyPadPanel;

	public OkCancelCommonOptionDialog() {
		// The owner is whichever window currently has focus, and the dialog is modal.
		super(GuiUtil.getFocusedWindow(), "", true);//$NON-NLS-1$
		buildLayout();
		
		// Only this constructor clears the title; the Window constructor leaves the title panel as
		// created.
		titlePanel.setTitle("");
	}

	public OkCancelCommonOptionDialog(Window window) {
		super(window, "", true);//$NON-NLS-1$
		
		buildLayout();
	}

	private void buildLayout() {
		setLayout(new BorderLayout(10, 10));
		// The window listener below is also attached, so closing via the frame runs windowClosing
		// before disposal.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		addWindowListener(this);
		
		titlePanel = new CommonTitlePanel();
		add(titlePanel, BorderLayout.NORTH);

		contentPanel = new JPanel();
		// Pads subclass content by 10 pixels on each side.
		contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

		contentPanel.setLayout(new BorderLayout());
		add(contentPanel, BorderLayout.CENTER);

		wrapperPanel = new JPanel();
		wrapperPanel.setLayout(new BorderLayout());
		
		JSeparator separator = new JSeparator();
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		
		keyPadPanel = new JPanel();
		keyPadPanel.setLayout(new BorderLayout(5, 5));
		keyPadPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		
		CommonQwertyKeyPad keyPad = new CommonQwertyKeyPad();
		
		keyPadPanel.add(new JSeparator(), BorderLayout.NORTH);
		keyPadPanel.add(keyPad, BorderLayout.CENTER);

		btnOk = new CommonPosButton();
		btnOk.setText("Ok"); //$NON-NLS-1$

		btnCancel = new CommonPosButton();
		btnCancel.setText("Cancel"); //$NON-NLS-1$
		
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout());
		
		JPanel buttonWrapperPanel = new JPanel();
		buttonWrapperPanel.setLayout(new FlowLayout());
		buttonPanel.add(btnOk);
		buttonPanel.add(btnCancel);
		
		southPanel.add(separator, BorderLayout.NORTH);
		southPanel.add(buttonPanel, BorderLayout.CENTER);
		
		add(southPanel, BorderLayout.SOUTH);

		btnCancel.addActionListener(e -> doCancel());

		// Exceptions from doOk are shown with their message, and this handler never disposes the
		// dialog, so it stays open after a failure.
		btnOk.addActionListener(e -> {
            try {
                doOk();
            } catch (Exception ex) {
                POSCommonMessageDialog.showError(ex.getMessage(), ex);
            }
        });
	}

	public JPanel getButtonPanel() {
		return buttonPanel;
	}

	public void setCaption(String caption) {
		titlePanel.setTitle(caption);
	}

	public void setOkButtonText(String text) {
		btnOk.setText(text);
	}

	public void setCancelButtonText(String text) {
		btnCancel.setText(text);
	}

	public void setCancelButtonVisible(boolean visible) {
		btnCancel.setVisible(visible);
	}

	public void setOkButtonVisible(boolean visible) {
		btnOk.setVisible(visible);
	}

	public void setCancelButtonEnabled(boolean enable) {
		btnCancel.setEnabled(enable);
	}

	public void setOkButtonEnabled(boolean enable) {
		btnOk.setEnabled(enable);
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	/**
	 * The base class does nothing after doOk returns, so a subclass that wants the dialog to close
	 * must dispose it itself.
	 */
	public abstract void doOk();

	/**
	 * Sets the inherited canceled flag that windowClosing reads, then disposes the dialog.
	 */
	public void doCancel() {
		setCanceled(true);
		dispose();
	}

	/**
	 * The size comes from PosUIManager.getSize for the given width and height, and the dialog is
	 * centred on its owner.
	 */
	public void openWithScale(int width, int height) {
		setSize(PosUIManager.getSize(width, height));
		setLocationRelativeTo(getOwner());
		// Calls the inherited setVisible directly, so an override of setVisible in a subclass of
		// this dialog is bypassed.
		super.setVisible(true);
	}
	
	@Override
	public void windowOpened(WindowEvent e) {
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// doCancel runs here only when the flag is already set; otherwise DISPOSE_ON_CLOSE alone
		// closes the window.
		if (canceled) {
			doCancel();
		}
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}

}
