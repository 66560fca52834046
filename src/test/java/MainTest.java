/*
 * Drives the real Swing window end to end. Each test starts from a fresh window found by its
 * title, feeds it text by setting the input area and sending a key release, toggles options
 * through buttons and the language box, and reads the result from the output area. All reads and
 * writes of Swing state go through onEdt or waitFor, which run on the event dispatch thread.
 * Buttons that open modal dialogs are clicked asynchronously, and the test thread then finds the
 * dialog and closes it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the window that Main.main opens, as a user would; run under a display (xvfb-run). */
public class MainTest {

	/**
	 * A fresh folder for each test holds the files that Read File opens and Save File writes, and
	 * it is deleted afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Frame frame;
	private JTextArea in;
	private JTextArea out;

	@Before
	public void start() throws Exception {
		// Main.main may return before the frame is visible, so the frame is polled for rather than
		// taken at once.
		Main.main(new String[0]);
		frame = waitFor(() -> {
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && "(Plain) Text Formatter".equals(f.getTitle())) {
					return f;
				}
			}
			return null;
		});
		// all lists components depth-first in layout order, so the first text area is taken as the
		// input and the second as the output.
		List<JTextArea> areas = all(JTextArea.class, frame);
		in = areas.get(0);
		out = areas.get(1);
	}

	@After
	public void close() throws Exception {
		// Disposing every window, dialogs included, keeps a leftover frame or dialog from being
		// matched by the next test's lookups.
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			return null;
		});
	}

	@Test
	public void opensWithCorrectFormattingTicked() throws Exception {
		assertTrue(button("Correct Formatting").isSelected());
	}

	@Test
	public void typingFormatsTheInput() throws Exception {
		// Two spaces collapse, the space before the comma goes, a space is added after it, and the
		// first letter is capitalised.
		type("it was  late ,the night");
		assertEquals("It was late, the night", out.getText());
	}

	@Test
	public void eachMenuOptionReformatsTheInput() throws Exception {
		type("café  day");
		click("Remove Acc. & Diac.");
		assertEquals("Cafe day", out.getText());
		click("Indent New Lines");
		// Indenting is applied after enclosing, so the tab sits outside the brackets.
		assertEquals("\tCafe day", out.getText());
		click("Enclose Titles");
		assertEquals("\t[Cafe day]", out.getText());
		click("Correct Formatting");
		// Turning correction off brings back the double space and the lower-case start, while
		// accent removal still applies.
		assertEquals("\t[cafe  day]", out.getText());
	}

	@Test
	public void languageBoxSetsTheLocaleAndDirection() throws Exception {
		type("istanbul");
		JComboBox<?> box = all(JComboBox.class, frame).get(0);
		// Index 1 capitalises i as the dotted İ, the Turkish rule.
		onEdt(() -> { box.setSelectedIndex(1); return null; });
		assertEquals("İstanbul", out.getText());
		assertTrue(in.getComponentOrientation().isLeftToRight());
		// The third entry is expected to turn both areas right to left.
		onEdt(() -> { box.setSelectedIndex(2); return null; });
		assertFalse(in.getComponentOrientation().isLeftToRight());
		assertFalse(out.getComponentOrientation().isLeftToRight());
	}

	@Test
	public void clearInputEmptiesBothAreas() throws Exception {
		type("text");
		click("Clear Input");
		assertEquals("", in.getText());
		assertEquals("", out.getText());
	}

	@Test
	public void readFileFormatsItAndSaveFileWritesTheOutputIntoIt() throws Exception {
		File file = folder.newFile("note.txt");
		Files.writeString(file.toPath(), "hello  world ,again");
		choose(file);
		// The read can finish after approveSelection returns, so the output is polled until it is
		// filled.
		waitFor(() -> out.getText().isEmpty() ? null : true);
		assertEquals("hello  world ,again", in.getText());
		assertEquals("Hello world, again", out.getText());
		// Save File writes the output, not the input, back into the file that was read.
		assertEquals("Saved to file.", answer("Save File"));
		assertEquals("Hello world, again", Files.readString(file.toPath()));
	}

	@Test
	public void failedReadIsReportedAndSaveFileWritesNothingToThatFile() throws Exception {
		File file = folder.newFile("latin1.txt");
		// The bytes are kept so that the last check can compare the file byte for byte.
		byte[] unreadable = { 'c', 'a', 'f', (byte) 0xE9 };
		Files.write(file.toPath(), unreadable);
		// Typing first gives the output text that a save could write, so an unchanged file shows
		// that the failed read left no file open.
		type("text");
		choose(file);
		// The error dialog comes from approving the chooser, not from a button, so it is found
		// with dialog() directly.
		assertEquals("Could not read file!", dismiss(dialog()));
		assertEquals("No open file!", answer("Save File"));
		assertArrayEquals(unreadable, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void copyOutputPutsTheOutputOnTheClipboard() throws Exception {
		type("a ,b");
		assertEquals("Copied to clipboard.", answer("Copy Output"));
		assertEquals("A, b", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	@Test
	public void textFilterAcceptsTextFilesAndFolders() throws Exception {
		TextFilter filter = new TextFilter();
		assertTrue(filter.accept(folder.newFile("a.txt")));
		// The upper-case extension passes because the name is lower-cased before the suffix test.
		assertTrue(filter.accept(folder.newFile("B.TXT")));
		// A folder passes whatever its name, so the chooser can still move through it.
		assertTrue(filter.accept(folder.newFolder("c.pdf")));
		assertFalse(filter.accept(folder.newFile("d.pdf")));
	}

	private void type(String text) throws Exception {
		onEdt(() -> {
			in.setText(text);
			// setText raises no key event, so a key release is dispatched to the input by hand.
			in.dispatchEvent(new KeyEvent(in, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
			return null;
		});
	}

	private AbstractButton button(String text) {
		// get() throws NoSuchElementException when no button has the text, which fails the test.
		return all(AbstractButton.class, frame).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	private void click(String text) throws Exception {
		onEdt(() -> { button(text).doClick(); return null; });
	}

	/** Clicks a button that opens a modal dialog, and returns the dialog once it shows. */
	private JDialog clickForDialog(String text) throws Exception {
		// doClick on a button that opens a modal dialog does not return until the dialog closes,
		// so it is queued with invokeLater; onEdt would block the test thread.
		EventQueue.invokeLater(() -> button(text).doClick());
		return dialog();
	}

	/** Returns the dialog that shows, once it shows. */
	private JDialog dialog() throws Exception {
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					return (JDialog) w;
				}
			}
			return null;
		});
	}

	/** Picks the file in the Read File chooser. */
	private void choose(File file) throws Exception {
		JFileChooser chooser = all(JFileChooser.class, clickForDialog("Read File")).get(0);
		onEdt(() -> {
			// Approving closes the chooser and lets the Read File action go on with the selected
			// file.
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
	}

	/** Returns the message of the dialog that the button shows, and closes it. */
	private String answer(String text) throws Exception {
		return dismiss(clickForDialog(text));
	}

	/** Returns the message of the dialog, and closes it. */
	private String dismiss(JDialog dialog) throws Exception {
		// The message is read before dispose, and the cast expects each of these dialogs to show a
		// plain string.
		Object message = all(JOptionPane.class, dialog).get(0).getMessage();
		onEdt(() -> { dialog.dispose(); return null; });
		return (String) message;
	}

	private static <T> List<T> all(Class<T> type, Container root) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all(type, (Container) c));
			}
		}
		return found;
	}

	private static <T> T onEdt(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<>(task);
		// invokeAndWait returns once the task has run; future.get then returns its value or
		// rethrows its exception wrapped in an ExecutionException.
		EventQueue.invokeAndWait(future);
		return future.get();
	}

	private static <T> T waitFor(Callable<T> condition) throws Exception {
		// Up to 100 polls, 100 ms apart, or about ten seconds, before the test fails with "timed
		// out".
		for (int i = 0; i < 100; i++) {
			T value = onEdt(condition);
			// Null means not yet; any other value ends the wait and is returned.
			if (value != null) {
				return value;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}
}
