package pwr;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.List;
import javax.swing.*;

/** Drives WCR_Model, PWR_CondSetup4Model or PWR_CondenserModel as its main builds it, on one of their cycle files. */
class WcrCycleDriver {
	final Class<?> c;
	final String cycle;
	final List<String> dialogs = new ArrayList<>();

	WcrCycleDriver(Class<?> c, String cycle) throws Exception {
		this.c = c;
		this.cycle = cycle;
		c.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		selectCycle(cycle);
	}

	Object stat(String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	String text(String field) throws Exception {
		return ((JTextField) stat(field)).getText();
	}

	void setText(String field, String value) throws Exception {
		JTextField f = (JTextField) stat(field);
		SwingUtilities.invokeAndWait(() -> f.setText(value));
	}

	static String area() {
		return WCR_ModelBackgroundPanel.textArea.getText();
	}

	Map<String, String> file() throws Exception {
		Map<String, String> m = new HashMap<>();
		for (String line : Files.readAllLines(Path.of("pwr/" + cycle + ".txt"))) m.put(line.split(",")[0], line.split(",")[1]);
		return m;
	}

	@SuppressWarnings("unchecked")
	void selectCycle(String name) throws Exception {
		JComboBox<String> box = (JComboBox<String>) stat("cycleComboBox");
		SwingUtilities.invokeAndWait(() -> box.setSelectedItem(name));
	}

	/** Clicks the button off the test thread; a modal message is recorded and closed. */
	void click(String button) throws Exception {
		JButton b = (JButton) stat(button);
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

	/** Setup at the cycle's own pressures shows the Kh_Stodo lines of the cycle file. */
	void setupJob() throws Exception {
		setText("fraction_value", "1");
		setText("tColdSource_value", "14,7");
		assertEquals(file().get("Pressures"), text("additionalParamField"));
		click("bSetup");
		String[] lines = area().split("\n");
		assertEquals(4, lines.length, area());
		for (String line : lines) {
			double expected = Double.parseDouble(file().get(line.split(",")[0]));
			assertEquals(expected, Double.parseDouble(line.split(",")[1]), 1e-9 * expected, line);
		}
	}

	/** Calculate at fraction (French text): max |fvec| of the text area; checks result fields, window and file. */
	double calculate(String fraction, Boolean chained) throws Exception {
		setText("fraction_value", fraction);
		setText("tColdSource_value", "14,7");
		if (chained != null) ((JCheckBox) stat("chainedSimul")).setSelected(chained);
		int n = WCR_ResultFile.simulNumber;
		click("bCalc");
		assertEquals(List.of(), dialogs);
		double max = 0;
		for (String line : area().split("\n")) max = Math.max(max, Math.abs(Double.parseDouble(line.split("[=,]")[1].trim() + "." + line.split("[=,]")[2].trim())));
		assertTrue(text("usefulPowerField").endsWith(" kW") && text("efficiencyField").startsWith("0,3"), text("efficiencyField"));
		assertEquals(n + 1, WCR_ResultFile.simulNumber);
		assertTrue(new File("res/simulResults" + (n + 1) + ".txt").length() > 0);
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof WCR_ResultFrame && w.isVisible()));
		return max;
	}

	double eff() throws Exception {
		return Double.parseDouble(text("efficiencyField").replace(',', '.'));
	}

	Params params() throws Exception {
		return (Params) stat("params");
	}

	/** Clicks the diagram at panel point (x, y) and returns the text shown. */
	String clickDiagram(int x, int y) throws Exception {
		Component p = (Component) stat("backgroundPanel");
		SwingUtilities.invokeAndWait(() -> p.dispatchEvent(
				new MouseEvent(p, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false)));
		return area();
	}

	/** Selecting the cycle copies its Pressures into the field and shows its Comment. */
	void comboJob() throws Exception {
		setText("additionalParamField", "1;2");
		selectCycle(cycle);
		assertEquals(file().get("Pressures"), text("additionalParamField"));
		assertEquals(file().get("Comment"), area());
	}
}
