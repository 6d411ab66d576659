package pwr;

import com.hummeling.if97.IF97;

/**
 * Film heat-transfer coefficients, in W/m²/K, of the hot and cold sides of the exchanger last
 * given to the constructor. Each side uses its own geometry and the correlation named in its
 * settings: "Colburn" and "McAdams" (single-phase flow in tubes), "Shah" (condensation inside
 * tubes), "Dhir" (film condensation on the shell side).
 * Units are those of IF97.UnitSystem.ENGINEERING: p in bar, h in kJ/kg, mDot in kg/s.
 */
public class HeatTransferCalc {

	/**
	 * One converter in engineering units (bar, kJ/kg) serves every call; the correlations below
	 * scale its conductivity and latent heat to W.
	 */
	static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);
	static final double g = 9.81;
	static final double pCritical = 220.64; // bar

	/** Exchanger whose settings the static methods use; replaced by each new instance. */
	static ReheaterHx hx;

	public HeatTransferCalc(ReheaterHx hx) {
		// The constructor writes a static field, so every static method works on the exchanger of
		// the last instance built. Two exchangers cannot be evaluated side by side.
		HeatTransferCalc.hx = hx;
	}

	public static double calculateU_h(double p, double h, double mDot) {
		// The side factor multiplies whatever coefficient the hot side's correlation returns.
		return hx.sFact_h * filmCoefficient(hx.correlName_h, p, h, mDot, hx.Ac_h, hx.dh_h);
	}

	public static double calculateU_c(double p, double h, double mDot) {
		return hx.sFact_c * filmCoefficient(hx.correlName_c, p, h, mDot, hx.Ac_c, hx.dh_c);
	}

	static double filmCoefficient(String correlName, double p, double h, double mDot, double Ac, double dh) {
		// A name outside the four cases throws IllegalArgumentException. A null name throws
		// NullPointerException from the switch.
		switch (correlName) {
		case "Colburn":
			return singlePhase(p, h, mDot, Ac, dh, 1.0 / 3.0);
		case "McAdams":
			return singlePhase(p, h, mDot, Ac, dh, 0.4);
		case "Shah":
			return shah(p, h, mDot, Ac, dh);
		case "Dhir":
			return dhir(p, mDot, Ac, dh);
		default:
			throw new IllegalArgumentException("Unknown correlation: " + correlName);
		}
	}

	/** Nu = 0.023 Re^0.8 Pr^n, properties at (p, h); IF97 gives the conductivity in kW/m/K. */
	static double singlePhase(double p, double h, double mDot, double Ac, double dh, double n) {
		// Re = G dh / mu, with mass flux G = mDot / Ac.
		double re = mDot / Ac * dh / iF97.dynamicViscosityPH(p, h);
		// Conversion from kW/m/K to W/m/K gives a coefficient in W/m²/K.
		double k = iF97.thermalConductivityPH(p, h) * 1000.0;
		return 0.023 * Math.pow(re, 0.8) * Math.pow(iF97.PrandtlPH(p, h), n) * k / dh;
	}

	/**
	 * Shah: h = h_LO [(1-x)^0.8 + 3.8 x^0.76 (1-x)^0.04 / pr^0.38], with h_LO the liquid-only
	 * coefficient (McAdams form, saturated liquid). The local value vanishes at x = 1, so it is
	 * averaged over the condensing range, from the inlet quality down to 0.
	 */
	static double shah(double p, double h, double mDot, double Ac, double dh) {
		double hLiquid = iF97.specificEnthalpySaturatedLiquidP(p);
		double hLO = singlePhase(p, hLiquid, mDot, Ac, dh, 0.4);
		// Quality is clamped to [0, 1]. Subcooled inlets count as x = 0 and superheated inlets as
		// x = 1.
		double xIn = Math.min(1.0, Math.max(0.0, (h - hLiquid) / (iF97.specificEnthalpySaturatedVapourP(p) - hLiquid)));
		// Liquid at the inlet leaves nothing to average, so the liquid-only coefficient is used as
		// is.
		if (xIn == 0.0) return hLO;
		// For example, p = 22.064 bar gives pr = 0.1, pr^0.38 ≈ 0.417 and a factor ≈ 9.1.
		double prFactor = 3.8 / Math.pow(p / pCritical, 0.38);
		int n = 50;
		double sum = 0.0;
		for (int i = 0; i < n; i++) {
			// Midpoint rule on 50 equal slices. For xIn = 1, x runs from 0.01 to 0.99 and never
			// reaches the endpoints.
			double x = xIn * (i + 0.5) / n;
			sum += Math.pow(1 - x, 0.8) + prFactor * Math.pow(x, 0.76) * Math.pow(1 - x, 0.04);
		}
		return hLO * sum / n;
	}

	/**
	 * Laminar film condensation on the tubes, Nusselt's theory in the Dhir-Lienhard form for a
	 * horizontal cylinder of diameter dh: h = 0.728 [rho_l (rho_l - rho_v) g h_lv k^3 / (mu D dT)]^(1/4).
	 * With the heat flux Params.qlv (kW/m²), dT = q/h gives h^3 = 0.728^4 X / q. When no heat flux
	 * is set, the mean coefficient comes from the condensate loading over the wetted perimeter
	 * 4 Ac/dh: h = 1.47 Re_f^(-1/3) (rho_l (rho_l - rho_v) g k^3 / mu^2)^(1/3), Re_f = 4 Gamma/mu.
	 */
	static double dhir(double p, double mDot, double Ac, double dh) {
		double hLiquid = iF97.specificEnthalpySaturatedLiquidP(p);
		// Qualities 0 and 1 give the saturated liquid and vapour densities.
		double rhoL = iF97.densityPX(p, 0.0);
		double rhoV = iF97.densityPX(p, 1.0);
		double mu = iF97.dynamicViscosityPH(p, hLiquid);
		double k = iF97.thermalConductivityPH(p, hLiquid) * 1000.0;
		// The latent heat is converted from kJ/kg to J/kg, keeping the result in W/m²/K.
		double hlv = (iF97.specificEnthalpySaturatedVapourP(p) - hLiquid) * 1000.0;
		// Only a positive Params.qlv selects the heat-flux form. That branch ignores mDot and Ac.
		if (Params.qlv > 0) {
			double x = rhoL * (rhoL - rhoV) * g * hlv * Math.pow(k, 3) / (mu * dh);
			return Math.cbrt(Math.pow(0.728, 4) * x / (Params.qlv * 1000.0));
		}
		// The factors of 4 cancel, so Re_f = mDot dh / (Ac mu). For example, Ac = 0.01 m² and dh =
		// 0.02 m give a 2 m wetted perimeter.
		double reFilm = 4.0 * mDot / (4.0 * Ac / dh) / mu;
		return 1.47 * Math.pow(reFilm, -1.0 / 3.0) * Math.cbrt(rhoL * (rhoL - rhoV) * g * Math.pow(k, 3) / (mu * mu));
	}
}
