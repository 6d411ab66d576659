package pwr;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import org.junit.jupiter.api.*;

class PWR_Two_ExtractionModJobsTest extends SettingsJobs {
	PWR_Two_ExtractionModJobsTest() {
		super(PWR_Two_ExtractionMod.class, false);
	}

	/** Three unknowns p_G, p_H, p_S: the three Stodola residuals vanish. */
	static void converged(Params p) {
		assertEquals(0, PWR_Two_ExtractionMod.objective_function_HP2(p.p_G, p), 1e-3);
		assertEquals(0, PWR_Two_ExtractionMod.objective_function_IP(p.p_H, p), 1e-3);
		assertEquals(0, PWR_Two_ExtractionMod.objective_function_LP(p.p_S, p), 1e-3);
	}

	@Test @Order(1)
	void loader() throws Exception {
		d.loaded("MainFlow", "Pnom_HP", "Kh_StodoHP2", "Kh_StodoIP", "Kh_StodoLP", "a_extr", "effReheater",
				"reheatFlowFactor", "extraction1FlowFactor", "extraction2FlowFactor", "etaPolytrHPturb");
	}

	/**
	 * p_B follows (Pnom_HP - 8) f - 9 f^2 + 15 and p_F = p_B - 4; the file reports the flow factors the
	 * model used (rebased by a_extr at part load).
	 */
	@Test @Order(2)
	void calculate() throws Exception {
		double pnom = d.num("Pnom_HP"), a = d.num("a_extr");
		Map<String, String> s = SettingsDriver.settings();
		for (String f : new String[] {"1", "0,7"}) {
			Params p = d.solve(f);
			double x = p.fraction;
			converged(p);
			assertEquals((pnom - 8) * x - 9 * x * x + 15, p.p_B, 1e-9);
			assertEquals(p.p_B - 4, p.p_F, 1e-9);
			Map<String, Double> r = SettingsDriver.results();
			for (String k : new String[] {"reheatFlowFactor", "extraction1FlowFactor", "extraction2FlowFactor"})
				assertEquals(Double.parseDouble(s.get(k)) + a * (x - 1), r.get(k), 1e-5, k);
		}
	}

	/** A fraction under the floor is raised to 0.06, where the economizer and generator flows stay positive. */
	@Test @Order(4)
	void lowFraction() throws Exception {
		d.calculate("0,05");
		assertEquals("0,06", d.text("fraction_value"));
		assertTrue(d.params().m_dot_economizer > 0 && d.params().m_dot_generator > 0, "" + d.params().m_dot_economizer);
	}
}
