/*
 * Tests a real FullScreenJFrame with its UserControls and help dialog, opened on the default
 * screen before each test and disposed after it. The tests feed mouse presses and key releases
 * straight into the frame with dispatchEvent. They then check frame.allVector, the private
 * UserControls widgets (read by reflection), or an image the frame paints. JOptionPane and
 * FileDialog windows are modal and block the caller, so answer or answerFile must be started
 * before the click that opens them; each starts a thread that polls for the window and answers it
 * on the EDT. All Swing access goes through edt or onEdt, which pass failures back to the test
 * thread.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives a real FullScreenJFrame and its UserControls on the X display (Xvfb in the build) with
 * real mouse and key events and button clicks. Modal dialogs are answered from another thread.
 */
public class FullScreenJFrameTest
{
	/**
	 * Gives each test a new empty folder, used as the frame's persistence folder and as the
	 * directory of every FileDialog answer.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FullScreenJFrame frame;
	/**
	 * Root of tmp; save tests read their reports from here.
	 */
	private File folder;

	// MouseEvent's class initialisation takes the toolkit lock. Done on the EDT while the toolkit
	// thread builds its first pointer-crossing event, the two deadlock, so it is loaded here first.
	static
	{
		try
		{
			// The one-argument Class.forName also initialises the class, so this runs the
			// initialisation on the loading thread and not on the EDT.
			Class.forName(MouseEvent.class.getName());
		}
		catch (ClassNotFoundException e)
		{
			// Turns a load failure into an initialiser error, so the whole class fails instead of
			// running with the deadlock risk.
			throw new ExceptionInInitializerError(e);
		}
	}

	@Before
	public void setUp() throws Exception
	{
		folder = tmp.getRoot();
		// Opens on the default screen, whose device the controls test compares with the controls'
		// device.
		GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		// Built on the EDT and returned through onEdt, so the field holds it once setUp ends.
		frame = onEdt(() -> new FullScreenJFrame("", gc, folder.getPath()));
		edt(() -> frame.setVisible(true));
	}

	@After
	public void tearDown() throws Exception
	{
		// Disposes every window, including any frame started by main, so no window from one test
		// is found by window scans in the next.
		edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	@Test
	public void leftClickMarksADefectOfTheActiveTypeAndSize() throws Exception
	{
		click(MouseEvent.BUTTON1, 100, 100);
		key(KeyEvent.VK_F);
		click(MouseEvent.BUTTON1, 300, 300);

		// allVector holds the marks of every colour in click order, so index 1 is the Fibre mark.
		assertEquals(2, frame.allVector.size());
		assertEquals(Color.RED, frame.allVector.get(1).returnColor());
		assertEquals(2, frame.allVector.get(1).returnType());
		// Rows are shown for the current background only, as index, point, type and description.
		assertEquals(List.of("0 Point: 100,100 1 ", "1 Point: 300,300 2 "), rows());
		// Blue circles on red: radius 3 for a Pixel, 10 for a Fibre.
		BufferedImage img = render();
		// (103,100) lies 3 pixels right of the Pixel mark's centre and (310,300) 10 pixels right
		// of the Fibre mark's centre, so both are on the circles.
		assertEquals(Color.BLUE.getRGB(), img.getRGB(103, 100));
		assertEquals(Color.BLUE.getRGB(), img.getRGB(310, 300));
		// A point inside the Fibre circle stays red, so the mark is drawn as an outline.
		assertEquals(Color.RED.getRGB(), img.getRGB(303, 300));
	}

	@Test
	public void rightClickRemovesOnlyTheCurrentColourAndType() throws Exception
	{
		// Three marks at one point: a red Pixel, then a blue Pixel after Right, then a blue Fibre;
		// P then returns to Pixel while the background stays blue.
		click(MouseEvent.BUTTON1, 200, 200);
		key(KeyEvent.VK_RIGHT);
		click(MouseEvent.BUTTON1, 200, 200);
		key(KeyEvent.VK_F);
		click(MouseEvent.BUTTON1, 200, 200);
		key(KeyEvent.VK_P);

		// One pixel off the marks, yet the blue Pixel is removed while the red Pixel and the blue
		// Fibre stay.
		click(MouseEvent.BUTTON3, 201, 201);

		assertEquals(2, frame.allVector.size());
		assertEquals(Color.RED, frame.allVector.get(0).returnColor());
		assertEquals(2, frame.allVector.get(1).returnType());
		// The surviving row starts with 1, its place in allVector after the removal.
		assertEquals(List.of("1 Point: 200,200 2 "), rows());
	}

	@Test
	public void arrowKeysAndColourButtonsChangeTheBackgroundAndTheList() throws Exception
	{
		click(MouseEvent.BUTTON1, 50, 50);
		// From red, Right gives blue; Left twice from blue gives red then black.
		key(KeyEvent.VK_RIGHT);
		assertEquals(Color.BLUE, frame.currentBackground());
		// The red mark at 50,50 is not listed on blue.
		assertEquals(List.of(), rows());
		click(MouseEvent.BUTTON1, 60, 60);
		// Yellow markers contrast with blue.
		assertEquals(Color.YELLOW.getRGB(), render().getRGB(63, 60));

		key(KeyEvent.VK_LEFT);
		assertEquals(Color.RED, frame.currentBackground());
		assertEquals(List.of("0 Point: 50,50 1 "), rows());
		key(KeyEvent.VK_LEFT);
		assertEquals(Color.BLACK, frame.currentBackground());

		edt(() -> this.<AbstractButton>widget("GreenButton").doClick());
		assertEquals(Color.GREEN, frame.currentBackground());
		assertEquals(List.of(), rows());
		edt(() -> this.<AbstractButton>widget("BlueButton").doClick());
		// The only blue row starts with 1, the blue mark's place in allVector after the red one at
		// 0.
		assertEquals(List.of("1 Point: 60,60 1 "), rows());
	}

	@Test
	public void defectTypeKeysSetTheTypeOfNewMarks() throws Exception
	{
		// Pixel is the type before any key is pressed.
		JTextField current = widget("CurrDefectType");
		assertEquals("Pixel", current.getText());
		key(KeyEvent.VK_F);
		assertEquals("Fibre", current.getText());
		// A digit key sets that number as the type; the mark clicked next stores 7.
		key(KeyEvent.VK_7);
		assertEquals("7", current.getText());
		click(MouseEvent.BUTTON1, 10, 10);
		key(KeyEvent.VK_P);
		assertEquals("Pixel", current.getText());
		click(MouseEvent.BUTTON1, 20, 20);

		assertEquals(7, frame.allVector.get(0).returnType());
		assertEquals(1, frame.allVector.get(1).returnType());
	}

	@Test
	public void spaceAndEscapeToggleTheControls() throws Exception
	{
		// The controls start hidden.
		assertFalse(frame.userControls.isVisible());
		key(KeyEvent.VK_SPACE);
		assertTrue(frame.userControls.isVisible());
		// The controls open on the same screen device as the frame.
		assertEquals(frame.getGraphicsConfiguration().getDevice(), frame.userControls.getGraphicsConfiguration().getDevice());
		key(KeyEvent.VK_ESCAPE);
		assertFalse(frame.userControls.isVisible());
	}

	@Test
	public void hTogglesTheHelpAndItsButtonHidesIt() throws Exception
	{
		key(KeyEvent.VK_H);
		assertTrue(frame.helpDialog.isVisible());
		// The dialog has one label, so the first match is the help text.
		String text = find(frame.helpDialog, JLabel.class, l -> true).getText();
		for (String s : new String[] {"Persistence Finder v1.0", "Left click", "Right click", "Space or Esc", "Left / Right", "0-9", "P (Pixel)", "F (Fibre)", "H: "})
		{
			assertTrue(s, text.contains(s));
		}
		key(KeyEvent.VK_H);
		assertFalse(frame.helpDialog.isVisible());

		// Reopens the help so the Close button can be tested on a shown dialog.
		key(KeyEvent.VK_H);
		edt(() -> find(frame.helpDialog, JButton.class, b -> true).doClick());
		assertFalse(frame.helpDialog.isVisible());
	}

	@Test
	public void selectingARowShowsItAndEnterSavesItsDescription() throws Exception
	{
		click(MouseEvent.BUTTON1, 40, 40);
		key(KeyEvent.VK_F);
		click(MouseEvent.BUTTON1, 120, 45);
		key(KeyEvent.VK_SPACE);
		JList<?> list = widget("DescriptionList");
		JTextField description = widget("DescriptionTextField");

		// Selecting row 1 fills the detail fields from the Fibre mark at 120,45.
		edt(() -> list.setSelectedIndex(1));
		assertEquals("120", this.<JTextField>widget("XCoordTextField").getText());
		assertEquals("45", this.<JTextField>widget("YCoordTextField").getText());
		assertEquals("Fibre", this.<JTextField>widget("DefectTypeTextField").getText());
		// The selected marker is drawn green on red.
		assertEquals(Color.GREEN.getRGB(), render().getRGB(130, 45));

		edt(() -> {
			description.setText("stuck pixel");
			// Enter is sent as KEY_PRESSED to the description field, which is the event that saves
			// the text.
			description.dispatchEvent(new KeyEvent(description, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
		assertEquals("stuck pixel", frame.allVector.get(1).returnDefectString());
		// Saving a description leaves the mark's type unchanged.
		assertEquals(2, frame.allVector.get(1).returnType());
		assertEquals("1 Point: 120,45 2 stuck pixel", rows().get(1));

		// The Update Description button saves the same way.
		edt(() -> list.setSelectedIndex(0));
		edt(() -> {
			description.setText("dim");
			JButton update = widget("UpdateDescButton");
			// A MOUSE_CLICKED event is sent to the button instead of calling doClick, and the next
			// assert shows it saves the text.
			update.dispatchEvent(new MouseEvent(update, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
		assertEquals("dim", frame.allVector.get(0).returnDefectString());
	}

	@Test
	public void saveWritesTheReportAndLoadBringsItBack() throws Exception
	{
		// The defaults are the login name and Display followed by one digit.
		assertEquals(System.getProperty("user.name"), this.<JTextField>widget("UserIDTextField").getText());
		assertTrue(this.<JTextField>widget("MonitorIDTextField").getText().matches("Display\\d"));
		edt(() -> frame.userControls.setIDs("tester", "MonA"));
		click(MouseEvent.BUTTON1, 12, 34);
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_F);
		click(MouseEvent.BUTTON1, 56, 78);

		// A null name keeps the file name the dialog proposes; the name is recorded so the report
		// can be read back.
		AtomicReference<String> proposed = answerFile(null);
		clickButton("Save");
		// The name starts with the monitor ID and continues as digit groups joined by underscores.
		assertTrue(proposed.get(), proposed.get().matches("MonA_\\d{4}_.+_\\d\\d_\\d+_\\d\\d_\\d\\d\\.txt"));
		String report = new String(Files.readAllBytes(new File(folder, proposed.get()).toPath()));
		// The report has a header, then totals, then one section per colour with "x, y, type, "
		// lines, and ends with the Dark Gray section and an end marker.
		assertTrue(report.startsWith("Pixel Defect Output Data\nUser ID: tester\nMonitor ID: MonA\nDate Tested: "));
		assertTrue(report.contains("\nTotal Selected Defects:2\nTotal Possible Unique Defects:2\n"));
		assertTrue(report.contains("\nRed Defects:1\n12, 34, 1, \n"));
		assertTrue(report.contains("\nBlue Defects:1\n56, 78, 2, \n"));
		assertTrue(report.endsWith("Dark Gray Defects:0\n------------------------------------------------------------\nEnd of File.\n"));

		edt(() -> frame.userControls.setIDs("other", "other"));
		// Key 1 picks type 1, which the field shows as Pixel, and the mark at 90,90 is not saved.
		key(KeyEvent.VK_1);
		click(MouseEvent.BUTTON1, 90, 90);
		answerFile(proposed.get());
		clickButton("Load...");

		// Loading replaces the current marks: the unsaved 90,90 mark is gone and the two saved
		// ones return with their colours and types.
		assertEquals(2, frame.allVector.size());
		assertEquals(Color.RED, frame.allVector.get(0).returnColor());
		assertEquals(Color.BLUE, frame.allVector.get(1).returnColor());
		assertEquals(2, frame.allVector.get(1).returnType());
		// The IDs come back from the file, replacing the ones set before loading.
		assertEquals("tester", this.<JTextField>widget("UserIDTextField").getText());
		assertEquals("MonA", this.<JTextField>widget("MonitorIDTextField").getText());
		// Loading leaves the chosen type alone: the next mark is still a Pixel.
		assertEquals("Pixel", this.<JTextField>widget("CurrDefectType").getText());
		click(MouseEvent.BUTTON1, 95, 95);
		assertEquals(1, frame.allVector.get(2).returnType());
	}

	@Test
	public void aRefusedOrUnreadableFileKeepsTheCurrentDefects() throws Exception
	{
		click(MouseEvent.BUTTON1, 10, 10);
		click(MouseEvent.BUTTON1, 20, 20);
		// A file without the report header.
		Files.write(new File(folder, "hello.txt").toPath(), "hello\n".getBytes());

		// Both helper threads poll at once; the file answer goes first, and the message appears
		// only after the file is chosen.
		answerFile("hello.txt");
		AtomicReference<String> message = answer("OK");
		clickButton("Load...");
		assertEquals("The Input File Was Not The Correct Format - File Not Loaded.", message.get());
		assertEquals(2, frame.allVector.size());

		message = answer("OK");
		// parseDPFile is called directly with a path that does not exist; its error appears in a
		// message dialog that answer("OK") closes.
		edt(() -> frame.parseDPFile(new File(folder, "missing.txt").getPath()));
		assertTrue(message.get(), message.get().startsWith("IO exception = "));
		// Neither failed load changes the marks.
		assertEquals(2, frame.allVector.size());
	}

	@Test
	public void clearAllEmptiesEveryColourOnlyOnYes() throws Exception
	{
		click(MouseEvent.BUTTON1, 10, 10);
		key(KeyEvent.VK_RIGHT);
		click(MouseEvent.BUTTON1, 20, 20);

		// No keeps every mark.
		answer("No");
		clickButton("Clear All...");
		assertEquals(2, frame.allVector.size());

		answer("Yes");
		clickButton("Clear All...");
		// Yes empties allVector across both colours, not only the shown one.
		assertEquals(0, frame.allVector.size());
		assertEquals(List.of(), rows());
	}

	@Test
	public void quitClosesEveryWindowOnceAnswered() throws Exception
	{
		click(MouseEvent.BUTTON1, 10, 10);
		answer("Cancel");
		clickButton("Quit");
		// Cancel on the save prompt leaves the frame open.
		assertTrue(frame.isDisplayable());

		// Yes, then a cancelled save dialog, keeps the program open.
		answer("Yes");
		answerFile("");
		clickButton("Quit");
		assertTrue(frame.isDisplayable());

		// A removal after a save still asks.
		answerFile(null);
		clickButton("Save");
		// Removing the saved mark counts as a change, so Quit asks again.
		click(MouseEvent.BUTTON3, 10, 10);
		AtomicReference<String> message = answer("Cancel");
		clickButton("Quit");
		assertEquals("Would you like to save the changes made on this evaluation?", message.get());

		// So does a new description after a save.
		click(MouseEvent.BUTTON1, 20, 20);
		answerFile(null);
		clickButton("Save");
		key(KeyEvent.VK_SPACE);
		edt(() -> {
			this.<JList<?>>widget("DescriptionList").setSelectedIndex(0);
			JTextField description = widget("DescriptionTextField");
			description.setText("dim");
			description.dispatchEvent(new KeyEvent(description, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
		// No quits without saving, so every window must then be disposed.
		message = answer("No");
		clickButton("Quit");
		assertEquals("Would you like to save the changes made on this evaluation?", message.get());
		edt(() -> {
			for (Window w : Window.getWindows())
			{
				assertFalse(w.toString(), w.isDisplayable());
			}
		});
	}

	@Test
	public void standAloneControlsShowAnEmptyListAndTheirButtonsThrowNothing() throws Exception
	{
		// The controls get a plain JFrame as parent, not a FullScreenJFrame; the test passes if
		// the buttons throw nothing.
		UserControls dialog = onEdt(() -> new UserControls(new JFrame(), true, UserControls.RED));
		assertEquals(0, this.<JList<?>>widget(dialog, "DescriptionList").getModel().getSize());
		edt(() -> {
			this.<AbstractButton>widget(dialog, "BlueButton").doClick();
			this.<AbstractButton>widget(dialog, "ClearButton").doClick();
		});
	}

	@Test
	public void mainOpensTheFrameOnTheChosenOrOnlyScreen() throws Exception
	{
		// Disposes setUp's frame so startedFrame finds only the one main opens.
		tearDown();
		// Monitor 1 and the temporary folder; the frame must fill that screen's bounds with a red
		// background.
		FullScreenJFrame.main(new String[] {"1", folder.getPath()});
		FullScreenJFrame started = startedFrame();
		assertEquals(started.getGraphicsConfiguration().getBounds(), started.getBounds());
		assertEquals(Color.RED, started.currentBackground());
		assertEquals(folder.getPath(), started.m_sPersistanceFolder);
		tearDown();

		// With no arguments the persistence folder is user.dir.
		FullScreenJFrame.main(new String[0]);
		assertEquals(System.getProperty("user.dir"), startedFrame().m_sPersistanceFolder);
	}

	@Test
	public void mainReportsBadArguments() throws Exception
	{
		// Each case runs main in its own JVM and compares the combined stdout and stderr.
		assertEquals("Usage:\nDeadPixelFinder monitor_number persistance_folder\n", runMain("abc", folder.getPath()));
		assertEquals("Directory 'nowhere' does not exist!\n", runMain("1", "nowhere"));
		assertTrue(runMain("99", folder.getPath()).startsWith("You selected monitor: 99, but there is/are only: "));
	}

	private String runMain(String... args) throws Exception
	{
		// Uses the test's own java binary and class path.
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "GUI.FullScreenJFrame"));
		command.addAll(List.of(args));
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Reads to end of stream before waitFor, so the child cannot block on a full output pipe.
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	private FullScreenJFrame startedFrame() throws Exception
	{
		return onEdt(() -> {
			for (Window w : Window.getWindows())
			{
				// isShowing skips frames that are disposed or not yet shown.
				if (w instanceof FullScreenJFrame && w.isShowing())
				{
					return (FullScreenJFrame) w;
				}
			}
			throw new AssertionError("no frame shown");
		});
	}

	private void click(int button, int x, int y) throws Exception
	{
		// Any button other than BUTTON1 gets the BUTTON3 mask.
		int mask = (button == MouseEvent.BUTTON1) ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		// Only a press is sent, with no release or click, and the tests show the frame acts on it.
		edt(() -> frame.dispatchEvent(new MouseEvent(frame, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), mask, x, y, 1, false, button)));
	}

	private void key(int keyCode) throws Exception
	{
		// Only a key release is sent; the frame acts on it without a press.
		edt(() -> frame.dispatchEvent(new KeyEvent(frame, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED)));
	}

	private void clickButton(String text) throws Exception
	{
		// Clicks the first button in the controls with this exact text; none found means a
		// NullPointerException.
		edt(() -> find(frame.userControls, JButton.class, b -> text.equals(b.getText())).doClick());
	}

	private List<String> rows() throws Exception
	{
		return onEdt(() -> {
			ListModel<?> model = this.<JList<?>>widget("DescriptionList").getModel();
			List<String> rows = new ArrayList<>();
			for (int i = 0; i < model.getSize(); i++)
			{
				rows.add(model.getElementAt(i).toString());
			}
			return rows;
		});
	}

	private BufferedImage render() throws Exception
	{
		return onEdt(() -> {
			// The frame paints into an off-screen image of its own size, so pixel checks do not
			// depend on the display.
			BufferedImage img = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_RGB);
			frame.paint(img.getGraphics());
			return img;
		});
	}

	/** Waits on another thread for a JOptionPane, notes its message and clicks the named button. */
	private AtomicReference<String> answer(String buttonText)
	{
		// Set on the EDT before the dialog closes, so it is filled by the time the click that
		// opened the dialog returns.
		AtomicReference<String> message = new AtomicReference<>();
		whenShown(w -> {
			// Shown windows without a JOptionPane are skipped and the poll goes on.
			JOptionPane pane = find(w, JOptionPane.class, p -> true);
			if (pane == null)
			{
				return false;
			}
			message.set(pane.getMessage().toString());
			// The button with the given text closes the dialog with that choice.
			find(pane, JButton.class, b -> buttonText.equals(b.getText())).doClick();
			return true;
		});
		return message;
	}

	/** Waits on another thread for a FileDialog, notes the name it proposes and picks a file in the folder, or the proposed one. */
	private AtomicReference<String> answerFile(String fileName)
	{
		AtomicReference<String> proposed = new AtomicReference<>();
		whenShown(w -> {
			if (!(w instanceof FileDialog))
			{
				return false;
			}
			FileDialog fd = (FileDialog) w;
			// The proposed name is read before setFile replaces it.
			proposed.set(fd.getFile());
			fd.setDirectory(folder.getPath() + File.separator);
			// A null fileName keeps the proposed name; any other value, even an empty one,
			// replaces it.
			fd.setFile(fileName == null ? fd.getFile() : fileName);
			// Hiding the dialog ends its modal wait with the file that is set.
			fd.setVisible(false);
			return true;
		});
		return proposed;
	}

	private interface WindowAnswer
	{
		boolean tryAnswer(Window w);
	}

	private void whenShown(WindowAnswer answer)
	{
		new Thread(() -> {
			// Polls for up to 20 seconds; if no window matches by then, the thread ends and
			// nothing is answered.
			long end = System.currentTimeMillis() + 20000;
			while (System.currentTimeMillis() < end)
			{
				try
				{
					// Sleeps before each scan, so the first scan runs 100 ms after the thread
					// starts.
					Thread.sleep(100);
					// A one-element array so the EDT lambda can report success back to this
					// thread.
					boolean[] done = {false};
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows())
						{
							// Once a window is answered, later windows in the same scan are left
							// alone.
							if (!done[0] && w.isShowing() && answer.tryAnswer(w))
							{
								done[0] = true;
							}
						}
					});
					if (done[0])
					{
						return;
					}
				}
				catch (Exception e)
				{
					// Any failure, including an interrupt, ends this polling thread.
					throw new RuntimeException(e);
				}
			}
		}).start();
	}

	private interface Match<T>
	{
		boolean test(T t);
	}

	/**
	 * Depth-first search in component order that returns the first match or null; on a window it
	 * goes down through its root pane.
	 */
	private static <T> T find(Container c, Class<T> type, Match<T> match)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child) && match.test(type.cast(child)))
			{
				return type.cast(child);
			}
			if (child instanceof Container)
			{
				T found = find((Container) child, type, match);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	private <T> T widget(String name)
	{
		return widget(frame.userControls, name);
	}

	@SuppressWarnings("unchecked")
	private <T> T widget(UserControls controls, String name)
	{
		try
		{
			// Only fields declared in UserControls itself can be found.
			Field field = UserControls.class.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(controls);
		}
		catch (ReflectiveOperationException e)
		{
			// A wrong field name fails the test at once.
			throw new AssertionError(e);
		}
	}

	private interface EdtCall
	{
		void run() throws Exception;
	}

	private static void edt(EdtCall call) throws Exception
	{
		onEdt(() -> {
			call.run();
			// Returns null only to fit the Callable form.
			return null;
		});
	}

	/**
	 * Runs the call on the EDT and waits for it, so it must not be called from the EDT, where
	 * invokeAndWait refuses to run.
	 */
	private static <T> T onEdt(Callable<T> call) throws Exception
	{
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				// Catches every Throwable so nothing is lost inside invokeAndWait's own exception
				// wrapping.
				result.set(call.call());
			}
			catch (Throwable t)
			{
				failure.set(t);
			}
		});
		// Exceptions are rethrown as they are, checked or not, and errors such as a failed assert
		// inside the call are rethrown next, so either fails the test where it occurred.
		if (failure.get() instanceof Exception)
		{
			throw (Exception) failure.get();
		}
		if (failure.get() != null)
		{
			throw (Error) failure.get();
		}
		return result.get();
	}
}
