package pwr;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.*;

/** Drives a cycle-file model program (NuscleModel, NuscleModel0, WCR_Model2LP0) as its main builds it. */
class CycleModelDriver {
	final Class<?> c;
	final JFrame frame;
	final List<String> dialogs = new ArrayList<>();

	CycleModelDriver(Class<?> c) throws Exception {
		this.c = c;
		c.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		frame = (JFrame) stat("frame");
		SwingUtilities.invokeAndWait(() -> {});
	}

	Object stat(String name) throws Exception {
		return c.getDeclaredField(name).get(null);
	}

	String text(String staticField) throws Exception {
		return ((JTextField) stat(staticField)).getText();
	}

	static String area() {
		return WCR_ModelBackgroundPanel.textArea.getText();
	}

	<T extends Component> List<T> all(Class<T> type) {
		List<T> out = new ArrayList<>();
		walk(frame, type, out);
		return out;
	}

	private static <T> void walk(Component comp, Class<T> type, List<T> out) {
		if (type.isInstance(comp)) out.add(type.cast(comp));
		if (comp instanceof Container) for (Component ch : ((Container) comp).getComponents()) walk(ch, type, out);
	}

	/** The text field that follows the label in its row. */
	void set(String label, String value) throws Exception {
		for (JLabel l : all(JLabel.class))
			if (label.equals(l.getText())) {
				JTextField f = (JTextField) l.getParent().getComponent(1);
				SwingUtilities.invokeAndWait(() -> f.setText(value));
				return;
			}
		fail("no field " + label);
	}

	void chained(boolean on) throws Exception {
		SwingUtilities.invokeAndWait(() -> all(JCheckBox.class).get(0).setSelected(on));
	}

	@SuppressWarnings("unchecked")
	void selectCycle(String name) throws Exception {
		JComboBox<String> box = all(JComboBox.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			if (((DefaultComboBoxModel<String>) box.getModel()).getIndexOf(name) < 0) box.addItem(name);
			box.setSelectedItem(name);
		});
	}

	/** Clicks the button off the test thread; a modal message is recorded and closed. */
	void click(String button) throws Exception {
		JButton b = all(JButton.class).stream().filter(x -> button.equals(x.getText())).findFirst().get();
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
		assertTrue(done[0], button + " did not finish");
		SwingUtilities.invokeAndWait(() -> {});
	}

	/** Value of "fvec[i] = r, p_X = v" lines: {max |r|, v of the p_B line}. */
	static double[] residuals() throws Exception {
		double max = 0, pB = Double.NaN;
		for (String line : area().split("\n")) {
			String[] kv = line.replace(',', '.').split("[=]");
			double r = Double.parseDouble(kv[1].trim().split(" ")[0].replaceAll("\\.$", ""));
			max = Math.max(max, Math.abs(r));
			if (line.contains("p_B")) pB = Double.parseDouble(kv[2].trim());
		}
		return new double[] {max, pB};
	}

	/** Calculate at fraction (French text), chained or not: returns {efficiency, p_B}; checks residuals, result window and file. */
	double[] calculate(String fraction, boolean chained) throws Exception {
		set("Fraction:", fraction);
		set("T cold source (°C):", "14,7");
		chained(chained);
		int n = WCR_ResultFile.simulNumber;
		click("Calculate");
		assertEquals(List.of(), dialogs);
		double[] r = residuals();
		assertTrue(r[0] < 1e-3, area());
		assertEquals(6, text("additionalParamField").split(";").length);
		assertTrue(text("usefulPowerField").endsWith(" kW"));
		assertEquals(n + 1, WCR_ResultFile.simulNumber);
		assertTrue(new File("res/simulResults" + (n + 1) + ".txt").length() > 0);
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(java.util.Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof WCR_ResultFrame2LP && w.isVisible()));
		return new double[] {Double.parseDouble(text("efficiencyField").replace(',', '.')), r[1]};
	}

	/** Clicks a diagram hotspot at panel point (x, y) and returns the text shown. */
	String clickDiagram(int x, int y) throws Exception {
		Component p = (Component) stat("backgroundPanel");
		SwingUtilities.invokeAndWait(() -> p.dispatchEvent(
				new MouseEvent(p, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false)));
		return area();
	}

	static Map<String, String> cycleFile() throws Exception {
		Map<String, String> m = new HashMap<>();
		for (String line : Files.readAllLines(Path.of("pwr/Flamanville_EPR.txt"))) m.put(line.split(",")[0], line.split(",")[1]);
		return m;
	}

	/** Setup at the cycle's own pressures prints the Kh_Stodo lines of the cycle file. */
	void setupJob() throws Exception {
		Map<String, String> file = cycleFile();
		set("Fraction:", "1");
		set("T cold source (°C):", "14,7");
		SwingUtilities.invokeAndWait(() -> { try { ((JTextField) stat("additionalParamField")).setText(file.get("Pressures")); } catch (Exception e) { throw new RuntimeException(e); } });
		click("Setup");
		String[] lines = area().split("\n");
		assertEquals(5, lines.length, area());
		for (String line : lines) {
			double expected = Double.parseDouble(file.get(line.split(",")[0]));
			assertEquals(expected, Double.parseDouble(line.split(",")[1]), 1e-9 * expected, line);
		}
	}

	/** Full and part load, chained or not: the chained and fresh starts reach the same solution. */
	void calculateJob() throws Exception {
		double[] full = calculate("1", true), part = calculate("0,7", true);
		assertEquals(76.0, full[1], 0.01);
		assertEquals(51.22, part[1], 0.01);
		assertTrue(full[0] > 0.3 && full[0] < 0.4 && part[0] > 0.3 && part[0] < full[0], full[0] + " " + part[0]);
		assertEquals(full[0], calculate("1", false)[0], 1e-5);
		assertEquals(part[0], calculate("0,7", false)[0], 1e-5);
	}

	/** After a Calculate (last state: fraction 0.7), the diagram hotspots show that state. */
	void diagramJob() throws Exception {
		assertTrue(clickDiagram(275, 190).startsWith("p_B: 51.2"), area());
		assertTrue(clickDiagram(335, 172).startsWith("m_dot_HPturbine: "), area());
	}

	/** Selecting the cycle copies its Pressures into the field and shows its Comment. */
	void comboJob() throws Exception {
		SwingUtilities.invokeAndWait(() -> { try { ((JTextField) stat("additionalParamField")).setText("1;2"); } catch (Exception e) { throw new RuntimeException(e); } });
		selectCycle("Flamanville_EPR");
		assertEquals(cycleFile().get("Pressures"), text("additionalParamField"));
		assertEquals(cycleFile().get("Comment"), area());
	}
}
