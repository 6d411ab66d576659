package pwr;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import javax.swing.*;

/** Drives a cycle-file program (WCR_Model, NuscleModel, PWR_CondSetup2Model...) as its main builds it, on one of its cycle files. */
class CycleDriver extends SwingFinder {
	final String cycle;
	/** the result window Calculate opens */
	final Class<?> resultFrame;

	CycleDriver(Class<?> c, String cycle, Class<?> resultFrame) throws Exception {
		super(c);
		this.cycle = cycle;
		this.resultFrame = resultFrame;
		// The cycle is selected at once, so every test starts on it.
		selectCycle(cycle);
	}

	static String area() {
		// The text area is static, so one area is shared by every window in the process.
		return WCR_ModelBackgroundPanel.textArea.getText();
	}

	Map<String, String> file() throws Exception {
		return map("pwr/" + cycle + ".txt", ",");
	}

	@SuppressWarnings("unchecked")
	void selectCycle(String name) throws Exception {
		JComboBox<String> box = (JComboBox<String>) stat("cycleComboBox");
		run(() -> {
			// A name missing from the combo is added first, so a cycle absent from cycles.txt can
			// still be chosen.
			if (((DefaultComboBoxModel<String>) box.getModel()).getIndexOf(name) < 0) box.addItem(name);
			box.setSelectedItem(name);
		});
	}

	/** Clicks the diagram at panel point (x, y) and returns the text shown. */
	String clickDiagram(int x, int y) throws Exception {
		mouse((JComponent) stat("backgroundPanel"), x, y);
		return area();
	}

	/** Of the "fvec[i] = r, p_X = v" lines shown: {max |r|, v of the p_B line}. */
	static double[] residuals() {
		double max = 0, pB = Double.NaN;
		for (String line : area().split("\n")) {
			// "fvec[4] = 1,2e-5, p_B = 76" becomes "fvec[4] = 1.2e-5. p_B = 76". kv[1] gives
			// "1.2e-5." and the trailing dot is stripped; kv[2] gives 76. Every line must contain
			// '='.
			String[] kv = line.replace(',', '.').split("[=]");
			max = Math.max(max, Math.abs(Double.parseDouble(kv[1].trim().split(" ")[0].replaceAll("\\.$", ""))));
			if (line.contains("p_B")) pB = Double.parseDouble(kv[2].trim());
		}
		return new double[] {max, pB};
	}

	double eff() throws Exception {
		return number(text("efficiencyField"));
	}

	/** Setup at the cycle's own pressures shows the n Kh_Stodo lines of the cycle file. */
	void setupJob(int n) throws Exception {
		setText("fraction_value", "1");
		setText("tColdSource_value", "14,7");
		assertEquals(file().get("Pressures"), text("additionalParamField"));
		press("bSetup");
		String[] lines = area().split("\n");
		assertEquals(n, lines.length, area());
		for (String line : lines) {
			double expected = Double.parseDouble(file().get(line.split(",")[0]));
			// Setup at the file's pressures must return the file's constants to 1e-9 relative.
			assertEquals(expected, Double.parseDouble(line.split(",")[1]), 1e-9 * expected, line);
		}
	}

	/** Calculate at fraction (French text): max |fvec| shown; checks result fields, result window and file. */
	double calculate(String fraction, Boolean chained) throws Exception {
		setText("tColdSource_value", "14,7");
		// A null chained leaves the checkbox as it is.
		if (chained != null) run(() -> { try { ((JCheckBox) stat("chainedSimul")).setSelected(chained); } catch (Exception e) { throw new RuntimeException(e); } });
		// The result counter must step by exactly one per Calculate.
		int n = WCR_ResultFile.simulNumber;
		calculate(fraction);
		assertEquals(List.of(), dialogs);
		assertTrue(text("usefulPowerField").endsWith(" kW") && text("efficiencyField").startsWith("0,3"), text("efficiencyField"));
		assertEquals(n + 1, WCR_ResultFile.simulNumber);
		assertEquals("./pwr/" + cycle + ".txt", map("res/simulResults" + (n + 1) + ".txt", "\t").get("Model name"));
		// The pause and an empty EDT task let the result window queued with invokeLater appear
		// before windows are counted.
		Thread.sleep(300);
		run(() -> {});
		assertTrue(shown(resultFrame) > 0);
		return residuals()[0];
	}

	/** Selecting the cycle copies its Pressures into the field and shows its Comment. */
	void comboJob() throws Exception {
		// A dummy value first, so the assertion proves that selecting the cycle overwrote it.
		setText("additionalParamField", "1;2");
		selectCycle(cycle);
		assertEquals(file().get("Pressures"), text("additionalParamField"));
		assertEquals(file().get("Comment"), area());
	}
}
