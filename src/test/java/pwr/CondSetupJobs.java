package pwr;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/**
 * The user's jobs of PWR_CondSetup2Model / PWR_CondSetup3Model through the program's own main
 * and window: cycle combo, Calculate (full and part load), Setup, hotspots, input errors.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class CondSetupJobs {

	abstract Class<?> model();

	abstract String cycle();

	/** useful power (kW) and efficiency seen at fraction 1 and 0.5, and p_B at 0.5 */
	abstract double[] expected();

	Object get(String name) throws Exception {
		Field f = model().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	JTextField field(String name) throws Exception {
		return (JTextField) get(name);
	}

	Params params() throws Exception {
		return (Params) get("params");
	}

	void onEdt(ThrowingRunnable r) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				r.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	interface ThrowingRunnable {
		void run() throws Exception;
	}

	static double number(String text) {
		return Double.parseDouble(text.replaceAll("[\\s\u00a0\u202f]|kW", "").replace(',', '.'));
	}

	String fileValue(String key) throws Exception {
		for (String line : Files.readAllLines(Path.of("pwr", cycle() + ".txt")))
			if (line.startsWith(key + ","))
				return line.substring(key.length() + 1);
		throw new AssertionError(key);
	}

	@BeforeAll
	void startProgram() throws Exception {
		model().getMethod("main", String[].class).invoke(null, (Object) new String[0]);
	}

	void selectCycle() throws Exception {
		@SuppressWarnings("unchecked")
		JComboBox<String> combo = (JComboBox<String>) get("cycleComboBox");
		onEdt(() -> combo.setSelectedItem(cycle()));
	}

	void calculate(String fraction) throws Exception {
		selectCycle();
		onEdt(() -> {
			field("fraction_value").setText(fraction);
			field("tColdSource_value").setText("14,7");
			((JButton) get("bCalc")).doClick();
		});
		onEdt(() -> {}); // the result window is opened with invokeLater
	}

	long resultWindows() {
		return Arrays.stream(Window.getWindows()).filter(w -> w instanceof WCR_ResultFrame && w.isVisible()).count();
	}

	@Test
	void comboLoadsTheChosenCycleAndShowsItsComment() throws Exception {
		@SuppressWarnings("unchecked")
		JComboBox<String> combo = (JComboBox<String>) get("cycleComboBox");
		assertEquals(Files.readAllLines(Path.of("pwr/cycles.txt")).stream().filter(l -> !l.isBlank()).count(), combo.getItemCount());
		selectCycle();
		assertEquals(fileValue("Comment"), WCR_ModelBackgroundPanel.textArea.getText());
		assertEquals(Double.parseDouble(fileValue("Kh_StodoLP")), (double) get("Kh_StodoLP"));
		assertEquals("./pwr/" + cycle() + ".txt", get("currentCycle"));
	}

	@Test
	void calculateAtFullLoadReachesTheDesignPressuresAndShowsEveryResult() throws Exception {
		long windows = resultWindows();
		calculate("1");
		Params p = params();
		assertEquals(76, p.p_B, 0.01);
		assertEquals(36, p.p_G, 0.01);
		assertEquals(8, p.p_H, 0.01);
		assertEquals(1.2, p.p_S, 0.01);
		double[] e = expected();
		assertEquals(e[0], number(field("usefulPowerField").getText()), e[0] * 0.01);
		assertEquals(e[1], number(field("efficiencyField").getText()), 0.005);
		assertTrue(number(field("paidPowerField").getText()) > e[0]);
		String shown = WCR_ModelBackgroundPanel.textArea.getText();
		assertTrue(shown.startsWith("fvec[4] = ") && shown.contains(", p_C = 0,07"), shown);
		assertEquals(windows + 1, resultWindows());
		File newest = Arrays.stream(new File("res").listFiles((d, n) -> n.startsWith("simulResults")))
				.max(Comparator.comparingLong(File::lastModified)).orElseThrow();
		String eta = Files.readAllLines(newest.toPath()).stream().filter(l -> l.startsWith("eta_global\t")).findFirst().orElseThrow();
		assertEquals(e[1], number(eta.substring(11)), 0.005, newest.getName());
		assertTrue(Files.readString(Path.of("PWR_Results.txt")).contains("eta_global\t0,3"));
	}

	@Test
	void calculateAtPartLoadLowersPressuresAndPower() throws Exception {
		calculate("0,5");
		double[] e = expected();
		assertEquals(e[4], params().p_B, 0.05);
		assertEquals(e[2], number(field("usefulPowerField").getText()), e[2] * 0.01);
		assertEquals(e[3], number(field("efficiencyField").getText()), 0.005);
	}

	@Test
	void setupAtTheDesignPressuresGivesTheStodolaConstantsOfTheCycle() throws Exception {
		selectCycle();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			onEdt(() -> {
				field("fraction_value").setText("1");
				field("tColdSource_value").setText("14,7");
				field("additionalParamField").setText("76;36;8;1.2");
				((JButton) get("bSetup")).doClick();
			});
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Kh_StodoLP,"));
		String[] lines = WCR_ModelBackgroundPanel.textArea.getText().split("\n");
		String[] keys = { "Kh_StodoHP", "Kh_StodoHP2", "Kh_StodoIP", "Kh_StodoLP" };
		assertEquals(4, lines.length);
		for (int i = 0; i < 4; i++) {
			assertTrue(lines[i].startsWith(keys[i] + ","), lines[i]);
			double fromFile = Double.parseDouble(fileValue(keys[i]));
			assertEquals(fromFile, Double.parseDouble(lines[i].substring(keys[i].length() + 1)), fromFile * 1e-4);
		}
	}

	@Test
	void hotspotShowsTheStateOfItsPoint() throws Exception {
		calculate("1");
		Component panel = (Component) get("backgroundPanel");
		onEdt(() -> panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, 270, 190, 1, false)));
		assertTrue(WCR_ModelBackgroundPanel.textArea.getText().startsWith("p_B: 76 bar"), WCR_ModelBackgroundPanel.textArea.getText());
	}

	@Test
	void aFractionThatIsNotANumberIsRefusedWithAMessage() throws Exception {
		selectCycle();
		onEdt(() -> field("fraction_value").setText("abc"));
		SwingUtilities.invokeLater(() -> {
			try {
				((JButton) get("bCalc")).doClick();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		JDialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(50);
			dialog = (JDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isVisible())
					.findFirst().orElse(null);
		}
		assertNotNull(dialog);
		assertEquals("Please enter a valid numeric value.", optionPane(dialog).getMessage());
		dialog.dispose();
	}

	static JOptionPane optionPane(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JOptionPane)
				return (JOptionPane) child;
			if (child instanceof Container) {
				JOptionPane found = optionPane((Container) child);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
