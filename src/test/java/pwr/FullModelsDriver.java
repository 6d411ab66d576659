package pwr;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import javax.swing.*;

/** Drives a settings4.txt program (PWR_FullModel, PWR_FullModelCond, PWR_FullModelSetupOK1, PWR_Two_ExtractionMod) as its main builds it. */
class FullModelsDriver {
	final Class<?> c;
	final List<String> dialogs = new ArrayList<>();

	FullModelsDriver(Class<?> c) throws Exception {
		this.c = c;
		c.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
	}

	Object stat(String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	double num(String name) throws Exception {
		return (Double) stat(name);
	}

	String text(String field) throws Exception {
		return ((JTextField) stat(field)).getText();
	}

	Params params() throws Exception {
		return (Params) stat("params");
	}

	static Map<String, String> settings() throws Exception {
		Map<String, String> m = new HashMap<>();
		for (String line : Files.readAllLines(Path.of("pwr/settings4.txt"))) m.put(line.split(",")[0], line.split(",")[1]);
		return m;
	}

	/** PWR_Results.txt as name -> value (French decimals turned to dots). */
	static Map<String, Double> results() throws Exception {
		Map<String, Double> m = new HashMap<>();
		for (String line : Files.readAllLines(Path.of("PWR_Results.txt")))
			m.put(line.split("\t")[0], Double.parseDouble(line.split("\t")[1].replace(',', '.')));
		return m;
	}

	/** Types the fraction, clicks Calculate off the test thread; a modal message is recorded and closed. */
	void calculate(String fraction) throws Exception {
		JTextField f = (JTextField) stat("fraction_value");
		JButton b = (JButton) stat("bCalc");
		SwingUtilities.invokeAndWait(() -> f.setText(fraction));
		boolean[] done = {false};
		SwingUtilities.invokeLater(() -> { b.doClick(); done[0] = true; });
		long end = System.currentTimeMillis() + 60000;
		while (!done[0] && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isVisible()) {
					dialogs.add(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage().toString());
					SwingUtilities.invokeLater(w::dispose);
				}
		}
		assertTrue(done[0], "Calculate did not finish");
		SwingUtilities.invokeAndWait(() -> {});
	}

	/** Calculate that must succeed: result fields, result window and PWR_Results.txt show the solved state. */
	Params solve(String fraction) throws Exception {
		calculate(fraction);
		assertEquals(List.of(), dialogs);
		Params p = params();
		assertTrue(text("usefulPowerField").endsWith(" kW"), text("usefulPowerField"));
		assertEquals(-p.useful_Energy, Double.parseDouble(text("usefulPowerField").replaceAll("[^0-9,-]", "").replace(',', '.')), 1);
		double eta = Double.parseDouble(text("efficiencyField").replace(',', '.'));
		assertTrue(eta > 0.3 && eta < 0.4, text("efficiencyField"));
		assertEquals(p.p_G, results().get("p_G"), 1e-5);
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof WCR_ResultFrame && w.isVisible()));
		return p;
	}

	/** A non-number in Fraction shows the error message and nothing else. */
	void badFraction() throws Exception {
		calculate("abc");
		assertEquals(List.of("Veuillez entrer une valeur numérique valide."), dialogs);
		dialogs.clear();
	}

	/** main loaded each listed key of the shipped settings4.txt into the static field of that name. */
	void loaded(String... keys) throws Exception {
		Map<String, String> s = settings();
		for (String k : keys)
			assertEquals(Double.parseDouble(s.get(k)), num(k.equals("MainFlow") ? "mainFlow" : k), k);
	}
}
