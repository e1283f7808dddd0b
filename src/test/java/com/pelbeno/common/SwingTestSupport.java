/*
 * Test helper: runs code on the event thread, finds showing windows and the buttons, labels and
 * option panes inside them, and presses buttons without blocking the test thread.
 */
package com.pelbeno.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.telvelix.extension.AbstractFloreantPlugin;

public class SwingTestSupport {

	/** Starts the call on the event thread and returns at once; the holder gets its result. */
	public static <T> AtomicReference<T> later(Callable<T> call) {
		AtomicReference<T> result = new AtomicReference<>();
		SwingUtilities.invokeLater(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result;
	}

	public static <T> T onEdt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result.get();
	}

	public static void waitFor(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!onEdt(() -> condition.getAsBoolean())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(50);
		}
	}

	/** Waits for a showing window that the filter accepts. */
	public static Window window(Predicate<Window> filter) throws Exception {
		AtomicReference<Window> found = new AtomicReference<>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && filter.test(w)) {
					found.set(w);
					return true;
				}
			}
			return false;
		});
		return found.get();
	}

	public static Window window(String title) throws Exception {
		return window(w -> title.equals(title(w)));
	}

	public static String title(Window w) {
		return w instanceof JDialog ? ((JDialog) w).getTitle() : w instanceof JFrame ? ((JFrame) w).getTitle() : null;
	}

	/** Waits for a showing option pane and returns it. */
	public static JOptionPane optionPane() throws Exception {
		return optionPane("");
	}

	/** Waits for a showing option pane whose message contains the text. */
	public static JOptionPane optionPane(String text) throws Exception {
		Predicate<JOptionPane> match = p -> String.valueOf(p.getMessage()).contains(text);
		return all(window(w -> all(w, JOptionPane.class).stream().anyMatch(match)), JOptionPane.class).get(0);
	}

	/** Answers the option pane, which closes its dialog. */
	public static void answer(JOptionPane pane, Object value) throws Exception {
		onEdt(() -> {
			pane.setValue(value);
			return null;
		});
	}

	public static <T extends Component> List<T> all(Component root, Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(root, type, found);
		return found;
	}

	private static <T extends Component> void collect(Component c, Class<T> type, List<T> found) {
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, type, found);
			}
		}
	}

	public static <T extends AbstractButton> T button(Component root, Class<T> type, String text) {
		for (T b : all(root, type)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	public static AbstractButton button(Component root, String text) {
		return button(root, AbstractButton.class, text);
	}

	/** Presses the button on the event thread without waiting, as a modal dialog may open. */
	public static void click(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Picks the file in the showing file chooser and approves it. */
	public static void chooseFile(File file) throws Exception {
		JFileChooser chooser = all(window(w -> !all(w, JFileChooser.class).isEmpty()), JFileChooser.class).get(0);
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
	}

	/** The texts of all labels and text fields, one per line. */
	public static String texts(Component root) {
		StringBuilder sb = new StringBuilder();
		for (Component c : all(root, Component.class)) {
			if (c instanceof JLabel) {
				sb.append(((JLabel) c).getText()).append('\n');
			} else if (c instanceof JTextComponent) {
				sb.append(((JTextComponent) c).getText()).append('\n');
			}
		}
		return sb.toString();
	}

	public static void disposeAll() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			return null;
		});
	}

	public static TestPlugin plugin(String id, String name, String version) {
		return new TestPlugin(id, name, version);
	}

	/** A plugin of the host stand-in that also records the last file handed to it. */
	public static class TestPlugin extends AbstractFloreantPlugin {
		private final String id, name, version;
		public volatile File picked;

		public TestPlugin(String id, String name, String version) {
			this.id = id;
			this.name = name;
			this.version = version;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public String getProductName() {
			return name;
		}

		@Override
		public String getProductVersion() {
			return version;
		}

		@Override
		public void licenseFileSelected(File file) throws Exception {
			picked = file;
			super.licenseFileSelected(file);
		}
	}
}
