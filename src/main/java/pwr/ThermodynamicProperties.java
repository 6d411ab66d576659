/*
 * Wraps one shared IF97 steam-table instance in static helpers that compute saturation, enthalpy,
 * entropy, temperature, volume and heat capacity from pressure plus one other property. Most
 * methods forward to a single IF97 call; calcH_TPx uses quality on the saturation line, and
 * calcX_PH clamps vapour fraction into 0..1.
 */
package pwr;

import com.hummeling.if97.IF97;

public class ThermodynamicProperties {
    
	/**
	 * Engineering units, so pressure is in bar and enthalpy in kJ/kg, as calcX_PH documents.
	 */
	static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);

    // Formuły dla temperatur dla pary
    public static double calcTsat(String corps, double P) {
        return iF97.saturationTemperatureP(P);
    }

    // Funkcja z przeciążeniem
    public static double calcTsat(String corps, double p, double x) {
        return iF97.saturationTemperatureP(p);
    }

    public static double calcPsat(String corps, double T) {
        return iF97.saturationPressureT(T);
    }

    public static double calcH_TP(String corps, double T, double p) {
        return iF97.specificEnthalpyPT(p, T);
    }

    public static double calcH_TPx(String corps, double T, double p, double x) {
        final double Tsat = calcTsat(corps, p, x);
        // A squared gap below 1e-3 puts T within about 0.032 of Tsat, where T and p alone do not
        // fix the state, so x decides; for example, T = Tsat + 0.01 gives 1e-4 and uses x.
        if( (T - Tsat) * (T - Tsat) < 1.0E-3 ) {
            return iF97.specificEnthalpyPX(p, x);
        }

        return iF97.specificEnthalpyPT(p, T);
    }    

    public static double calcH_PS(String corps, double p, double s) {
        return iF97.specificEnthalpyPS(p, s);
    }

    public static double calcS_TP(String corps, double T, double p) {
        return iF97.specificEntropyPT(p, T);
    }

    public static double calcS_PH(String corps, double p, double h) {
        return iF97.specificEntropyPH(p, h);
    }

    public static double calcT_PH(String corps, double p, double h) {
        return iF97.temperaturePH(p, h);
    }

    public static double calcT_PS(String corps, double p, double s) {
        return iF97.temperaturePS(p, s);
    }

    public static double calcV_PH(String corps, double p, double h) {
        return iF97.specificVolumePH(p, h);
    }
    
    public static double isobaricHeatCapacity(String corps, double p, double T) {
        return iF97.isobaricHeatCapacityPT(p, T);
    }

    public static double specificEnthalpySaturatedLiquid(String corps, double p) {
         return iF97.specificEnthalpySaturatedLiquidP(p);
    }

    /**
     * Calculate x fraction for given state of medium 
     * @param P pressure [Bar]
     * @param h specific enthalpy [kJ/kg]
     * @return X fraction (0..1). If 0, medium is under-saturated, if 1, medium is over-saturated.
     * od 0..1 is a medium in two-phase state.
     */
    public static double calcX_PH(String corps, double P, double h) {
        double x = iF97.vapourFractionPH(P, h);
        // Values outside 0..1 are clamped, so -0.2 becomes 0.0 and 1.3 becomes 1.0.
        if(x < 0) {
            return 0.0;
        } else if(x > 1) {
            return 1.0;
        }

        return x;
    }

   
}
