/*
 * An on-screen QWERTY keypad panel that types into whichever text component currently holds
 * keyboard focus. Four rows of character buttons are built from string arrays, and a column of
 * space, caps, clear and clear-all buttons sits beside them. Every button press goes through
 * actionPerformed, which finds the focused JTextComponent and edits its Document through applyKey.
 * All buttons are non-focusable, so pressing one leaves focus in the text field being edited. The
 * caps toggle rewrites only the character-key labels, and after each applied key an optional
 * KeyListener is told via keyReleased.
 */
package com.pelbeno.common.ui;

import com.pelbeno.common.OroCommonMessages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.JXCollapsiblePane;

public class CommonQwertyKeyPad extends JXCollapsiblePane implements ActionListener, ChangeListener {

	/**
	 * Field initializers run after the superclass constructor, so getFont already returns the
	 * inherited font here, which is made bold at 24pt.
	 */
	Font keyFont = getFont().deriveFont(Font.BOLD, 24.0f);
	
	/**
	 * The separators come from the default FORMAT locale, so the bottom row's grouping and decimal
	 * keys follow it, for example "," then "." in a US locale and "." then "," in a German one.
	 */
	DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(Locale.getDefault(Locale.Category.FORMAT));
	/**
	 * Each row holds 11 keys, and createKeyRow sizes every row grid by this array's length so the
	 * four rows line up column for column.
	 */
	String[] digitKeys = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "#" };
	String[] topRowKeys = { "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "@" };
	String[] homeRowKeys = { "a", "s", "d", "f", "g", "h", "j", "k", "l", ";", "+" }; //$NON-NLS-1$
	String[] bottomRowKeys = { "z", "x", "c", "v", "b", "n", "m", "&", String.valueOf(formatSymbols.getGroupingSeparator()), String.valueOf(formatSymbols.getDecimalSeparator()),
			"-" };

	/**
	 * These labels also identify the action buttons: applyKey tells clear, clear-all and space
	 * apart from character keys by comparing the action command with these strings.
	 */
	private static final String capsText  = OroCommonMessages.getString("QwertyCaps"); //$NON-NLS-1$
	private static final String clearAllText = OroCommonMessages.getString("QwertyClearAll"); //$NON-NLS-1$
	private static final String clearText = OroCommonMessages.getString("QwertyClear"); //$NON-NLS-1$
	private static final String spaceText = OroCommonMessages.getString("QwertySpace"); //$NON-NLS-1$

	/**
	 * Holds only the character keys, so caps changes their labels while the action buttons keep
	 * theirs.
	 */
	private ArrayList<CommonPosButton> keyButtons = new ArrayList<>();
	private Dimension buttonSize = new Dimension(60, 60);

	/**
	 * Notified after each key press that reaches a focused text component.
	 */
	private KeyListener keyPadListener;

	public CommonQwertyKeyPad() {
		initLayout();
	}

	private void initLayout() {
		setLayout(new BorderLayout(2, 2));

		// Zero rows with one column stacks the four key rows vertically at equal height.
		JPanel centerPanel = new JPanel(new GridLayout(0, 1, 2, 2));
		centerPanel.add(createKeyRow(digitKeys));
		centerPanel.add(createKeyRow(topRowKeys));
		centerPanel.add(createKeyRow(homeRowKeys));
		centerPanel.add(createKeyRow(bottomRowKeys));

		add(centerPanel, BorderLayout.CENTER);

		JPanel actionPanel = new JPanel(new GridLayout(0, 1, 2, 2));
		
		CommonPosButton spaceButton = new CommonPosButton();
		spaceButton.setText(spaceText);
		// Action buttons are non-focusable too, so clicking them does not move focus away from the
		// target text field.
		spaceButton.setFocusable(false);
		spaceButton.addActionListener(this);

		actionPanel.add(spaceButton);
		
		JToggleButton capsButton = new JToggleButton();
		capsButton.setText(capsText);
		capsButton.setFocusable(false);
		// Caps uses a ChangeListener rather than an ActionListener, so toggling it never reaches
		// actionPerformed and never edits text; repeated change events just reapply the same case.
		capsButton.addChangeListener(this);

		actionPanel.add(capsButton);
		
		CommonPosButton clearButton = new CommonPosButton();
		clearButton.setText(clearText);
		clearButton.setFocusable(false);
		clearButton.addActionListener(this);

		actionPanel.add(clearButton);
		
		CommonPosButton clearAllButton = new CommonPosButton();
		clearAllButton.setFocusable(false);
		clearAllButton.setText(clearAllText);
		clearAllButton.addActionListener(this);

		actionPanel.add(clearAllButton);

		// BorderLayout.EAST uses only the preferred width, so the zero height is stretched to the
		// panel's height.
		actionPanel.setPreferredSize(new Dimension(90, 0));
		add(actionPanel, BorderLayout.EAST);
	}

	private JPanel createKeyRow(String[] keys) {
		// The column count is taken from digitKeys, not from keys, so every row uses an 11-column
		// grid.
		JPanel panel = new JPanel(new GridLayout(0, digitKeys.length, 2, 2));

		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];

			CommonPosButton button = new CommonPosButton();
			button.setText(key);
			button.setMinimumSize(buttonSize);
			button.addActionListener(this);
			button.setFont(keyFont);
			button.setFocusable(false);
			
			// Registered here so stateChanged can switch the case of every character key.
			keyButtons.add(button);
			panel.add(button);
		}

		return panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The focus owner is read at click time; because the keypad buttons cannot take focus, it
		// is still the field the user was typing in.
		Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();

		// Without a focused text component the press is ignored and the listener is not notified.
		if (!(focusOwner instanceof JTextComponent)) {
			return;
		}

		JTextComponent textComponent = (JTextComponent) focusOwner;

		applyKey(textComponent, e.getActionCommand());
		
		if(keyPadListener != null) {
			// The listener gets a null event, so its keyReleased must not dereference the
			// argument.
			keyPadListener.keyReleased(null);
		}
	}

	private void applyKey(JTextComponent textComponent, String actionCommand) {
		try {
			Document doc = textComponent.getDocument();
			String selectedText = textComponent.getSelectedText();
			if (StringUtils.isNotEmpty(selectedText)) {
				// Any selection is removed first, so a key replaces the selected text; the caret
				// position is read after this removal.
				doc.remove(textComponent.getSelectionStart(), selectedText.length());
			}
			
			int caretPosition = textComponent.getCaretPosition();
			// Clear works as backspace on the character left of the caret; at position 0 there is
			// nothing to delete and the toolkit beeps instead.
			if (actionCommand.equals(clearText)) {
				if (caretPosition > 0) {
					doc.remove(caretPosition - 1, 1);
				}
				else {
					Toolkit.getDefaultToolkit().beep();
				}
			}
			else if (actionCommand.equals(clearAllText)) {
				doc.remove(0, doc.getLength());
			}
			else if(actionCommand.equals(spaceText)) {
				doc.insertString(caretPosition, " ", null); //$NON-NLS-1$
			}
			else {
				// Any other command is inserted literally at the caret, for example "q", or "Q"
				// while caps is on.
				doc.insertString(caretPosition, actionCommand, null);
			}

		} catch (Exception e) {
			LogFactory.getFactory().getInstance(CommonQwertyKeyPad.class).error(e);
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Only the caps toggle registers this listener, so the source is always that
		// JToggleButton.
		JToggleButton button = (JToggleButton) e.getSource();
		
		if(button.isSelected()) {
			for (CommonPosButton keyButton : keyButtons) {
				// Digits and symbols are unaffected by the case change, so only letter labels
				// change.
				keyButton.setText(keyButton.getText().toUpperCase());
			}
		}
		else {
			for (CommonPosButton keyButton : keyButtons) {
				keyButton.setText(keyButton.getText().toLowerCase());
			}
		}

	}

	/**
	 * Standalone launcher that shows the keypad in a packed frame.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		CommonQwertyKeyPad keyPad = new CommonQwertyKeyPad();

		frame.add(keyPad);

		keyPad.addComponentListener(new ComponentListener() {

			@Override
			public void componentShown(ComponentEvent e) {
			}

			@Override
			public void componentResized(ComponentEvent e) {
			}

			@Override
			public void componentMoved(ComponentEvent e) {
			}

			@Override
			public void componentHidden(ComponentEvent e) {
			}
		});

		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Holds a single listener; a later call replaces the earlier one.
	 */
	public void setKeyPadListener(KeyListener keyPadListener) {
		this.keyPadListener = keyPadListener;
	}

}
