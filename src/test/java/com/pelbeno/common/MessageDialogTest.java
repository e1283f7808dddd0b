package com.pelbeno.common;

import static com.pelbeno.common.SwingTestSupport.*;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

import com.pelbeno.common.ui.POSCommonMessageDialog;

public class MessageDialogTest {

	@After
	public void tearDown() throws Exception {
		disposeAll();
	}

	/** A yes/no question with custom texts answers NO for the no text and YES for the yes text. */
	@Test
	public void yesNoQuestionWithCustomTexts() throws Exception {
		assertEquals(JOptionPane.NO_OPTION, answer("Never"));
		assertEquals(JOptionPane.YES_OPTION, answer("Sure"));
	}

	/** An error with no text shows the generic message under the error title. */
	@Test
	public void blankErrorShowsTheGenericMessage() throws Exception {
		later(() -> {
			POSCommonMessageDialog.showError(null, "", null);
			return null;
		});
		JOptionPane pane = optionPane();
		assertEquals(OroCommonMessages.getString("POSCommonMessageDialog.0"), pane.getMessage());
		assertEquals(OroCommonMessages.getString("PluginAboutDialog.23"), title(window(w -> all(w, JOptionPane.class).contains(pane))));
		click(button(pane, OroCommonMessages.getString("POSCommonMessageDialog.2")));
	}

	private static int answer(String buttonText) throws Exception {
		AtomicReference<Integer> result = later(
				() -> POSCommonMessageDialog.showYesNoQuestionDialog(null, "Delete it?", "Question", "Sure", "Never"));
		JOptionPane pane = optionPane();
		assertEquals("Delete it?", pane.getMessage());
		click(button(pane, buttonText));
		waitFor(() -> result.get() != null);
		return result.get();
	}
}
