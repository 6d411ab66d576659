/*
 * Subclass of ReheaterHx whose constructor only overwrites inherited hot- and cold-side settings
 * and correlation names.
 */
package pwr;

public class CondenserHx extends ReheaterHx {
    public CondenserHx() {
        flow_h = 1;
        Ac_h = 100;
        dh_h = 0.01;
        L_h = 1;
        sFact_h = 1;

        flow_c = 1;
        Ac_c = 100;
        dh_c = 0.01;
        L_c = 100;
        sFact_c = 1;

        correlName_h = "Dhir";
        correlName_c = "McAdams";
    }
}
