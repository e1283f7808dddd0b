/*
 * Shows a wait dialog in one of three layouts: a caption above an indeterminate progress bar, a
 * large bold message in a fixed 500×400 window, or a progress bar with a cancel button bound to a
 * SwingWorker. Every variant ignores the window close button, so the caller must hide or dispose
 * the dialog when the work ends.
 */
package com.pelbeno.common.ui;

import com.pelbeno.common.OroCommonMessages;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

public class CommonBusyDialog extends CommonPOSDialog {
	private CommonPosButton cancelButton;

	public CommonBusyDialog() {
		// Centred on whatever window has focus at construction; sizes pass through
		// CommonPosUtil.getSize, so with a scale factor of 2 the bar prefers 500×80.
		super(CommonPosUtil.getFocusedWindow(), "");
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		progressBar.setPreferredSize(CommonPosUtil.getSize(250, 40));

		JPanel panel = new JPanel(new BorderLayout(15, 15));
		panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		// captionLabel is declared further down, but its field initializer runs before this
		// constructor body, so it is already non-null here.
		panel.add(captionLabel, BorderLayout.NORTH);
		panel.add(progressBar);

		add(panel);
		setCaption(OroCommonMessages.getString("PaymentProcessWaitDialog.0"));
		pack();
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setLocationRelativeTo(CommonPosUtil.getFocusedWindow());
	}

	private void cancelWorker() {
		// worker is set only by the SwingWorker constructor; in the other variants cancelling does
		// nothing.
		if (worker != null) {
			// Passing true lets cancel interrupt the worker thread if it is running.
			worker.cancel(true);
		}
	}

	public void setCaption(String caption) {
		// Wrapping in html lets a long caption wrap across lines, which also means the caption
		// text is read as HTML.
		captionLabel.setText("<html>" + caption + "</html>");
	}

	SwingWorker worker = null;

	private JLabel captionLabel = new JLabel();

	public CommonBusyDialog(Window window) {
		super(window, "");
		setTitle(OroCommonMessages.getString("PaymentProcessWaitDialog.2"));

		JLabel label = new JLabel(OroCommonMessages.getString("PaymentProcessWaitDialog.3"));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setFont(label.getFont().deriveFont(24f).deriveFont(Font.BOLD));
		add(label);

		setSize(500, 400);
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.setLocationRelativeTo(window);
	}

	public CommonBusyDialog(SwingWorker worker) {
		super(CommonPosUtil.getFocusedWindow(), "");
		this.worker = worker;
		setTitle(OroCommonMessages.getString("PaymentProcessWaitDialog.11"));
		setLayout(new BorderLayout());

		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		progressBar.setPreferredSize(CommonPosUtil.getSize(250, 40));

		cancelButton = new CommonPosButton(OroCommonMessages.getString("PosMessage.174"));
		cancelButton.setPreferredSize(CommonPosUtil.getSize(60, 30));

		cancelButton.addActionListener(evt -> cancelWorker());

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		panel.add(progressBar);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(cancelButton);
		panel.add(buttonPanel, BorderLayout.SOUTH);

		this.add(panel, BorderLayout.CENTER);

		this.setSize(310, 140);
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.setLocationRelativeTo(CommonPosUtil.getFocusedWindow());
	}

}
