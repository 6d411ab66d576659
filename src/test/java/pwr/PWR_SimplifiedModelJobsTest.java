package pwr;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

class PWR_SimplifiedModelJobsTest extends SettingsJobs {
	PWR_SimplifiedModelJobsTest() {
		super(PWR_SimplifiedModel.class, true);
	}

	/** Three unknowns: p_B is fixed by the load, the three Stodola laws hold at p_G, p_H, p_S. */
	static void solved(Params p) {
		assertEquals((PWR_SimplifiedModel.Pnom_HP - 8) * p.fraction - 3.6, p.p_B, 1e-9);
		assertEquals(0, PWR_SimplifiedModel.objective_function_HP2_1(p.p_G, p), 1e-6 * p.Stodo_HP2turbine);
		assertEquals(0, PWR_SimplifiedModel.objective_function_IP_1(p.p_H, p), 1e-6 * p.Stodo_IPturbine);
		assertEquals(0, PWR_SimplifiedModel.objective_function_LP_1(p.p_S, p), 1e-6 * p.Stodo_LPturbine);
	}

	@Test @Order(1)
	void loader() throws Exception {
		d.loaded("MainFlow", "Pnom_HP", "Kh_StodoHP2", "Kh_StodoIP", "Kh_StodoLP", "A_Reheater", "reheatFlowFactor",
				"extraction1FlowFactor", "extraction2FlowFactor", "etaPolytrHPturb", "etaPolytrLPturb");
	}

	@Test @Order(2)
	void calculate() throws Exception {
		Params p = d.solve("1");
		solved(p);
		double full = p.eta_global, pG = p.p_G;
		// x_K2 is the quality of the reheater drain throttled to p_K2 (not to a "pressure" T_K2)
		assertEquals(PWR_SimplifiedModel.quality(p.p_K2, p.h_K), p.x_K2);
		assertTrue(p.x_K2 > 0.01, "" + p.x_K2);
		assertEquals(p.x_K2, SettingsDriver.results().get("x_K2"), 1e-5);
		p = d.solve("0,7");
		solved(p);
		assertTrue(p.p_G < pG && p.eta_global < full);
	}

	/** At a fraction under the floor, the floor rises until the load-fixed p_B is 0.1 bar, not negative. */
	@Test @Order(4)
	void lowFraction() throws Exception {
		d.calculate("0,05");
		assertEquals("0,07", d.text("fraction_value"));
		assertEquals(0.1, d.params().p_B, 1e-9);
	}
}
