package pwr;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import javax.swing.*;

/** Drives PWR_SimplifiedModel, PWR_P1RT_SetupModel or PWR_CondSetupModel as its main builds it from pwr/settings4.txt. */
class Settings4Driver {
	final Class<?> c;
	final List<String> dialogs = new ArrayList<>();

	Settings4Driver(Class<?> c) throws Exception {
		this.c = c;
		c.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
	}

	Object stat(String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	String text(String field) throws Exception {
		return ((JTextField) stat(field)).getText();
	}

	static Map<String, String> settings() throws Exception {
		Map<String, String> m = new HashMap<>();
		for (String line : Files.readAllLines(Path.of("pwr/settings4.txt"))) m.put(line.split(",")[0], line.split(",")[1]);
		return m;
	}

	/** PWR_Results.txt as name -> value. */
	static Map<String, Double> results() throws Exception {
		Map<String, Double> m = new HashMap<>();
		for (String line : Files.readAllLines(Path.of("PWR_Results.txt")))
			m.put(line.split("\t")[0], Double.parseDouble(line.split("\t")[1].replace(',', '.')));
		return m;
	}

	/** Types the fraction and clicks Calculate off the test thread; a modal message is recorded and closed. */
	void calculate(String fraction) throws Exception {
		JTextField f = (JTextField) stat("fraction_value");
		JButton b = (JButton) stat("bCalc");
		SwingUtilities.invokeAndWait(() -> f.setText(fraction));
		boolean[] done = {false};
		SwingUtilities.invokeLater(() -> { b.doClick(); done[0] = true; });
		long end = System.currentTimeMillis() + 120000;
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

	/** Calculate that must succeed: the four result fields, the result window and PWR_Results.txt show the state solved. */
	Params solve(String fraction) throws Exception {
		calculate(fraction);
		assertEquals(List.of(), dialogs);
		Params p = (Params) stat("params");
		assertEquals(-p.useful_Energy, Double.parseDouble(text("usefulPowerField").replaceAll("[^0-9,-]", "").replace(',', '.')), 1);
		assertTrue(text("paidPowerField").endsWith(" kW"), text("paidPowerField"));
		assertEquals(p.eta_global, Double.parseDouble(text("efficiencyField").replace(',', '.')), 1e-5);
		assertEquals(p.epsilon_Reheater, Double.parseDouble(text("reheaterEffectivenessField").replace(',', '.')), 1e-5);
		assertTrue(p.eta_global > 0.3 && p.eta_global < 0.4, "" + p.eta_global);
		Map<String, Double> r = results();
		assertEquals(p.p_B, r.get("p_B"), 1e-5);
		assertEquals(p.p_S, r.get("p_S"), 1e-5);
		assertEquals(p.eta_global, r.get("eta_global"), 1e-5);
		// the flow factors written are those of settings4.txt that the model used
		for (String k : new String[] {"reheatFlowFactor", "extraction1FlowFactor", "extraction2FlowFactor"})
			assertEquals(Double.parseDouble(settings().get(k)), r.get(k), 1e-9, k);
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof WCR_ResultFrame && w.isVisible()));
		return p;
	}

	/** A non-number in Fraction shows the error message. */
	void badFraction() throws Exception {
		calculate("abc");
		assertEquals(List.of("Veuillez entrer une valeur numérique valide."), dialogs);
		dialogs.clear();
	}

	/** main loaded each listed key of settings4.txt into the static field of that name. */
	void loaded(String... keys) throws Exception {
		for (String k : keys)
			assertEquals(Double.parseDouble(settings().get(k)), (Double) stat(k.equals("MainFlow") ? "mainFlow" : k), k);
	}
}
