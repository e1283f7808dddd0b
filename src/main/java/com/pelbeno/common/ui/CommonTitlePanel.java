/*
 * Title bar used at the top of the library's dialogs: a bold title label over a separator, painted
 * with a gradient from white to the panel background.
 */
package com.pelbeno.common.ui;

import com.telvelix.swing.PosUIManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.UIManager;

/**
 * The title text sits in the centre and the separator along the bottom, with the gradient painted
 * under both.
 */
public class CommonTitlePanel extends JPanel {

	protected JSeparator jSeparator1;
	protected JLabel lblTitle;

	public CommonTitlePanel() {
		initComponents();
	}

	private void initComponents() {

		lblTitle = new JLabel();
		lblTitle.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jSeparator1 = new JSeparator();

		// createTitleFont reads the label's current font, so the label must already exist before
		// this call.
		lblTitle.setFont(createTitleFont());
		lblTitle.setForeground(createTitleColor());

		setLayout(new BorderLayout(5, 5));

		// With no constraint the label goes to BorderLayout.CENTER, so the title takes all the
		// space above the separator.
		add(lblTitle);
		add(jSeparator1, BorderLayout.SOUTH);
		setPreferredSize(PosUIManager.getSize(300, 60));
	}

	@Override
	protected void paintComponent(Graphics graphics) {

		// The gradient runs diagonally, from white at the top-left to the background colour at the
		// bottom-right. Children are painted after this method, so the label and separator stay on
		// top of it.
		super.paintComponent(graphics);
		Graphics2D graphics2D = (Graphics2D) graphics;

		int x1 = 0;
		int y1 = 0;
		int x2 = getWidth();
		int y2 = getHeight();

		Color color = Color.WHITE;
		Color dark = getBackground();

		GradientPaint gp = new GradientPaint(x1, y1, color, x2, y2, dark);

		graphics2D.setPaint(gp);
		graphics2D.fillRect(x1, y1, x2, y2);
	}

	private Font createTitleFont() {
		return lblTitle.getFont().deriveFont(Font.BOLD, PosUIManager.getTitleFontSize());

	}

	private Color createTitleColor() {
		// UIManager returns null when the look and feel lacks this key, and the label then
		// inherits its parent's foreground.
		return UIManager.getColor("TitledBorder.titleColor");
	}

	public String getTitle() {
		return lblTitle.getText();
	}

	public void setTitle(String text) {
		lblTitle.setText(text);
	}
	
	public void setTextAlignment(int alignment) {
		lblTitle.setHorizontalAlignment(alignment);
	}
}
