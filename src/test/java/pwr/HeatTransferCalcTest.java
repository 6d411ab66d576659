/*
 * Checks the static U_h and U_c correlations of HeatTransferCalc. Their results depend on the
 * exchanger last passed to its constructor, and for the condenser's hot side also on the static
 * Params.qlv, so each test builds a HeatTransferCalc first.
 */
package pwr;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HeatTransferCalcTest {

	static void assertInRange(double v, double lo, double hi) {
		assertTrue(v > lo && v < hi, v + " not in ]" + lo + ", " + hi + "[");
	}

	@Test
	void eachCorrelationGivesItsPhysicalRangeAtTheTypicalStates() {
		new HeatTransferCalc(new ReheaterHx());
		assertInRange(HeatTransferCalc.calculateU_h(75, 2765, 166), 500, 5000); // Shah, condensing live steam
		assertInRange(HeatTransferCalc.calculateU_c(8, 2950, 1290), 50, 1000); // Colburn, superheated steam
		new HeatTransferCalc(new CondenserHx());
		// Params.qlv is static, so it stays set for later tests until it is overwritten.
		Params.qlv = 24;
		double dhir = HeatTransferCalc.calculateU_h(0.08, 2200, 1200);
		double mcAdams = HeatTransferCalc.calculateU_c(3, 83, 60000);
		assertInRange(dhir, 5000, 50000);
		assertInRange(mcAdams, 1000, 10000);
		// The two sides in series give the overall coefficient.
		assertInRange(1 / (1 / dhir + 1 / mcAdams), 1000, 5000); // overall condenser U
	}

	@Test
	void eachSideUsesItsOwnSettingsAndFactor() {
		ReheaterHx hx = new ReheaterHx();
		hx.setHotFluid(1, 100, 0.01, 100, 3, "Colburn");
		hx.setColdFluid(1, 100, 0.01, 100, 1, "Colburn");
		new HeatTransferCalc(hx);
		// Hot side factor 3, cold factor 1, same correlation and state: the hot result is exactly
		// three times the cold one.
		assertEquals(3 * HeatTransferCalc.calculateU_c(8, 2950, 1290), HeatTransferCalc.calculateU_h(8, 2950, 1290), 1e-6);
		hx.setColdFluid(1, 100, 0.01, 100, 1, "McAdams");
		double pr = new com.hummeling.if97.IF97(com.hummeling.if97.IF97.UnitSystem.ENGINEERING).PrandtlPH(8, 2950);
		// With the factor of 3 removed, the McAdams over Colburn ratio leaves only the Prandtl
		// terms, Pr^0.4 / Pr^(1/3).
		assertEquals(Math.pow(pr, 0.4 - 1.0 / 3.0), HeatTransferCalc.calculateU_c(8, 2950, 1290) * 3 / HeatTransferCalc.calculateU_h(8, 2950, 1290), 1e-9);
		hx.setColdFluid(1, 100, 0.01, 100, 1, "Unknown");
		assertThrows(IllegalArgumentException.class, () -> HeatTransferCalc.calculateU_c(8, 2950, 1290));
	}

	@Test
	void shahAveragesOverTheCondensingRange() {
		new HeatTransferCalc(new ReheaterHx());
		double saturatedVapour = HeatTransferCalc.calculateU_h(75, 2765.8, 166);
		double wet = HeatTransferCalc.calculateU_h(75, 2000, 166);
		double liquidOnly = HeatTransferCalc.calculateU_h(75, 1200, 166);
		assertTrue(saturatedVapour > wet && wet > liquidOnly, saturatedVapour + " " + wet + " " + liquidOnly);
	}

	@Test
	void dhirFollowsTheHeatFluxAndStaysFiniteWithoutIt() {
		new HeatTransferCalc(new CondenserHx());
		Params.qlv = 10;
		double low = HeatTransferCalc.calculateU_h(0.08, 2200, 1200);
		Params.qlv = 80;
		double high = HeatTransferCalc.calculateU_h(0.08, 2200, 1200);
		// Eight times the flux gives (80 / 10)^(1/3) = 2, so the low-flux coefficient is twice the
		// high-flux one.
		assertEquals(2.0, low / high, 1e-9); // h ~ q^(-1/3)
		Params.qlv = 0;
		assertInRange(HeatTransferCalc.calculateU_h(0.08, 2200, 1200), 1000, 50000);
	}
}
