package pwr;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

class PWR_CondSetupModelJobsTest extends SettingsJobs {
	PWR_CondSetupModelJobsTest() {
		super(PWR_CondSetupModel.class, true);
	}

	/** Five unknowns: rebuilt at the solution, the four Stodola laws hold and p_C gives the condenser area A_Condenser. */
	static void solved(Params p) {
		// Rebuilds the dependent state from the solved pressures, so each objective sees the
		// solution.
		PWR_CondSetupModel.calculate_dependent_params(p, p.p_B, p.p_G, p.p_H, p.p_S);
		// Each tolerance is relative to that turbine's Stodola constant.
		assertEquals(0, PWR_CondSetupModel.objective_function_HP(p.p_B, p), 1e-4 * p.Stodo_HPturbine);
		assertEquals(0, PWR_CondSetupModel.objective_function_HP2_1(p.p_G, p), 1e-4 * p.Stodo_HP2turbine);
		assertEquals(0, PWR_CondSetupModel.objective_function_IP_1(p.p_H, p), 1e-4 * p.Stodo_IPturbine);
		assertEquals(0, PWR_CondSetupModel.objective_function_LP_1(p.p_S, p), 1e-4 * p.Stodo_LPturbine);
		// h_D as during the solve (precalculate_params' liquid at 0.07 bar; post_convergence_calculations moved it to p_C)
		p.h_D = PWR_CondSetupModel.iF97.specificEnthalpyPX(0.07, 0);
		assertEquals(0, PWR_CondSetupModel.objective_function_Cond(p.p_C, p), 1e-3);
	}

	@Test @Order(1)
	void loader() throws Exception {
		d.loaded("MainFlow", "Pnom_HP", "Kh_StodoHP", "Kh_StodoHP2", "Kh_StodoIP", "Kh_StodoLP", "A_Reheater", "A_Condenser",
				"reheatFlowFactor", "extraction1FlowFactor", "extraction2FlowFactor", "Reheat_Ac_h", "Cond_L_c");
		// The correlation name comes from the settings file, not from the cycle file.
		assertEquals(SettingsDriver.settings().get("Cond_correlName_h"), PWR_CondSetupModel.Cond_correlName_h);
	}

	/** Full load gives back the 15/9/1 bar point and the condenser pressure A_Condenser comes from; 0.7 and a warm cold source solve too. */
	@Test @Order(2)
	void calculate() throws Exception {
		Params p = d.solve("1");
		// the exchangers Calculate used carry the geometry of settings4.txt
		assertEquals(PWR_CondSetupModel.Reheat_Ac_h, PWR_CondSetupModel.reheatHx.Ac_h);
		assertEquals(PWR_CondSetupModel.Cond_correlName_c, PWR_CondSetupModel.condHx.correlName_c);
		assertArrayEquals(new double[] {15, 9, 1}, new double[] {p.p_G, p.p_H, p.p_S}, 1e-3);
		// The results file records the settings path under "Model name".
		assertEquals("./pwr/settings4.txt", SwingFinder.map("res/simulResults" + WCR_ResultFile.simulNumber + ".txt", "\t").get("Model name"));
		// At full load, p_C = psat(14.7 °C) + 0.062 bar.
		assertEquals(PWR_CondSetupModel.iF97.saturationPressureT(14.7) + 0.062, p.p_C, 1e-3);
		double full = p.eta_global, pB = p.p_B;
		solved(p);
		p = d.solve("0,7");
		assertTrue(p.p_B < pB && p.eta_global < full);
		solved(p);
		// A 22 °C cold source must still converge.
		d.setText("tColdSource_value", "22");
		solved(d.solve("1"));
	}
}
