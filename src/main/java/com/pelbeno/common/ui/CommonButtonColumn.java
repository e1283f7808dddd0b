/*
 * Lets one JTable column show each cell as a button, optionally with the cell's value in a label
 * beside it, and runs an Action when the button is clicked. The constructor installs this object
 * as both renderer and editor of the given column and as a mouse listener on the table. Rendering
 * reuses one button for every cell, while editing uses a second button that, when pressed, stops
 * editing and passes the clicked model row to the Action as its command string.
 */
package com.pelbeno.common.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class CommonButtonColumn extends AbstractCellEditor implements ActionListener, MouseListener, TableCellEditor, TableCellRenderer {
	private JTable table;
	private Action action;
	private int mnemonic;
	/**
	 * Captured from the edit button's default border before setFocusBorder replaces it, so
	 * unfocused cells keep the look-and-feel border.
	 */
	private Border unselectedBorder;
	private Border focusBorder;

	private CommonPosButton renderButton;
	private CommonPosButton editButton;
	private Object value;
	/**
	 * Set while a mouse press starts on this editor, so the matching release can end editing even
	 * if the pointer moved to another cell.
	 */
	private boolean pressed;

	private boolean showLabel;
	private JLabel label = new JLabel();
	private JLabel renderLabel = new JLabel();
	private JPanel panel;
	private JPanel renderPanel;

	public CommonButtonColumn(JTable table, Action action, int column) {
		this.table = table;
		this.action = action;

		panel = new JPanel(new BorderLayout());
		renderPanel = new JPanel(new BorderLayout());
		renderButton = new CommonPosButton();

		editButton = new CommonPosButton();
		editButton.setFocusPainted(false);
		editButton.addActionListener(this);
		unselectedBorder = editButton.getBorder();

		setFocusBorder(new LineBorder(Color.BLUE));

		label.setFocusable(false);
		label.setOpaque(false);
		renderLabel.setOpaque(false);

		TableColumnModel columnModel = table.getColumnModel();
		columnModel.getColumn(column).setCellRenderer(this);
		columnModel.getColumn(column).setCellEditor(this);
		table.addMouseListener(this);
	}

	/**
	 * Only true has an effect: renderer and editor then each return their own panel, with their
	 * button on the left and the value text in their label filling the rest.
	 */
	public void showColumnValueInLabel(boolean show) {
		if (show) {
			showLabel = show;
			panel.add(editButton, BorderLayout.WEST);
			panel.add(label);
			renderPanel.add(renderButton, BorderLayout.WEST);
			renderPanel.add(renderLabel);
		}
	}

	public Border getFocusBorder() {
		return focusBorder;
	}

	public void setFocusBorder(Border focusBorder) {
		this.focusBorder = focusBorder;
		editButton.setBorder(focusBorder);
	}

	public void setUnselectedBorder(Border unselectedBorder) {
		this.unselectedBorder = unselectedBorder;
		editButton.setBorder(unselectedBorder);
		editButton.setOpaque(false);
	}

	public int getMnemonic() {
		return mnemonic;
	}

	public void setMnemonic(int mnemonic) {
		this.mnemonic = mnemonic;

		renderButton.setMnemonic(mnemonic);
		editButton.setMnemonic(mnemonic);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Null clears text and icon, an Icon goes on the button, and any other value is shown
		// through toString on the label or on the button depending on showLabel.
		if (value == null) {
			label.setText("");
			editButton.setText("");
			editButton.setIcon(null);
		}

		else if (value instanceof Icon) {
			label.setText("");
			editButton.setText("");
			editButton.setIcon((Icon) value);

		} else {
			if (showLabel) {
				label.setText(value.toString());
			} else {
				editButton.setText(value.toString());
				editButton.setIcon(null);
			}

		}
		this.value = value;
		return showLabel ? panel : editButton;
	}

	@Override
	public Object getCellEditorValue() {
		// Editing never changes the cell value; the object passed to the editor is handed back
		// unchanged.
		return value;
	}

	// Implement TableCellRenderer interface

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The single renderButton is shared by all cells, so colours, border, text and icon are
		// set on every call to avoid carrying state over from the previous cell.
		if (isSelected) {
			renderButton.setForeground(table.getSelectionForeground());
			renderButton.setBackground(table.getSelectionBackground());

			renderLabel.setBackground(table.getSelectionBackground());
			renderLabel.setForeground(table.getSelectionForeground());
		} else {
			renderButton.setForeground(table.getForeground());
			renderButton.setBackground(UIManager.getColor("Button.background"));

			renderLabel.setBackground(table.getBackground());
			renderLabel.setForeground(table.getForeground());
		}

		if (hasFocus) {
			renderButton.setBorder(focusBorder);
		} else {
			renderButton.setBorder(unselectedBorder);
		}

		if (value == null) {
			renderLabel.setText("");
			renderButton.setText("");
			renderButton.setIcon(null);
		}

		else if (value instanceof Icon) {
			renderLabel.setText("");
			renderButton.setText("");
			renderButton.setIcon((Icon) value);

		} else {
			if (showLabel) {
				renderLabel.setText(value.toString());
			} else {
				renderButton.setText(value.toString());
			}

			// With showLabel the button stays blank and the text appears only in the label.
			renderButton.setIcon(null);
		}

		if (showLabel) {

			if (isSelected) {
				renderPanel.setBackground(table.getSelectionBackground());
			} else {
				renderPanel.setBackground(table.getBackground());
			}
			return renderPanel;
		}
		return renderButton;
	}

	// Implement ActionListener interface

	/*
	 * The button has been pressed. Stop editing and invoke the custom Action
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Converts the view row to the model row before editing stops, so sorted or filtered
		// tables report the right row; e.g. a click on the third visible row that maps to model
		// row 7 sends "7".
		int row = table.convertRowIndexToModel(table.getEditingRow());
		// Editing is stopped first so the Action runs with the editor already closed.
		fireEditingStopped();

		// Invoke the Action

		ActionEvent event = new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "" + row);
		action.actionPerformed(event);
	}

	// Implement MouseListener interface

	/*
	 * When the mouse is pressed the editor is invoked. If you then drag the mouse to another cell before releasing it, the editor is still
	 * active. Make sure editing is stopped when the mouse is released.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		// Only presses that land while this column's editor is active set the flag.
		if (table.isEditing() && table.getCellEditor() == this)
			pressed = true;
	}

	/**
	 * Reports whether a press on this editor is still in progress.
	 */
	public boolean isButtonColumnEditor() {
		return pressed;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (pressed && table.isEditing()) {
			// Ends whichever editor is active, committing its value; the flag is cleared
			// afterwards in every case.
			table.getCellEditor().stopCellEditing();
		}

		pressed = false;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
}
