package pwr;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

/** Drives a pwr/settings4.txt program (PWR_SimplifiedModel, PWR_P1RT_SetupModel, PWR_CondSetupModel, PWR_FullModel...) as its main builds it. */
class SettingsDriver extends SwingFinder {
	/** solve checks every result field and the p_B, p_S, eta_global, flow factors written (else p_G only) */
	final boolean allFields;

	SettingsDriver(Class<?> c, boolean allFields) throws Exception {
		super(c);
		this.allFields = allFields;
	}

	static Map<String, String> settings() throws Exception {
		return map("pwr/settings4.txt", ",");
	}

	/** PWR_Results.txt as name -> value. */
	static Map<String, Double> results() throws Exception {
		Map<String, Double> m = new HashMap<>();
		// Each value has its decimal comma turned into a point before parsing.
		map("PWR_Results.txt", "\t").forEach((k, v) -> m.put(k, number(v)));
		return m;
	}

	/** Calculate that must succeed: result fields, result window and PWR_Results.txt show the solved state. */
	Params solve(String fraction) throws Exception {
		calculate(fraction);
		// Any dialog closed while Calculate ran fails the solve.
		assertEquals(List.of(), dialogs);
		Params p = params();
		// Everything but digits, commas and minus signs is stripped before parsing; the field must
		// show the negated useful_Energy to within 1.
		assertEquals(-p.useful_Energy, number(text("usefulPowerField").replaceAll("[^0-9,-]", "")), 1);
		Map<String, Double> r = results();
		if (allFields) {
			assertTrue(text("paidPowerField").endsWith(" kW"), text("paidPowerField"));
			assertEquals(p.eta_global, number(text("efficiencyField")), 1e-5);
			assertEquals(p.epsilon_Reheater, number(text("reheaterEffectivenessField")), 1e-5);
			assertTrue(p.eta_global > 0.3 && p.eta_global < 0.4, "" + p.eta_global);
			assertEquals(p.p_B, r.get("p_B"), 1e-5);
			assertEquals(p.p_S, r.get("p_S"), 1e-5);
			assertEquals(p.eta_global, r.get("eta_global"), 1e-5);
			flowFactorsWritten();
		} else {
			assertTrue(text("usefulPowerField").endsWith(" kW"), text("usefulPowerField"));
			double eta = number(text("efficiencyField"));
			assertTrue(eta > 0.3 && eta < 0.4, text("efficiencyField"));
			assertEquals(p.p_G, r.get("p_G"), 1e-5);
		}
		// Gives the result window time to open before the EDT is flushed and the window counted.
		Thread.sleep(300);
		run(() -> {});
		assertTrue(shown(WCR_ResultFrame.class) > 0);
		return p;
	}

	/** The flow factors written to PWR_Results.txt are those of settings4.txt that the model used. */
	static void flowFactorsWritten() throws Exception {
		Map<String, Double> r = results();
		for (String k : new String[] {"reheatFlowFactor", "extraction1FlowFactor", "extraction2FlowFactor"})
			assertEquals(Double.parseDouble(settings().get(k)), r.get(k), 1e-9, k);
	}

	void badFraction() throws Exception {
		badFraction("Veuillez entrer une valeur numérique valide.");
	}

	/** main loaded each listed key of settings4.txt into the static field of that name. */
	void loaded(String... keys) throws Exception {
		for (String k : keys)
			assertEquals(Double.parseDouble(settings().get(k)), num(k.equals("MainFlow") ? "mainFlow" : k), k);
	}
}
