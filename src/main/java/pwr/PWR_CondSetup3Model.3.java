package pwr;

import com.hummeling.if97.IF97;

import optimization.Lmdif_fcn;

/**
 * Holds the whole cycle state in static fields shared by every caller, so only one model
 * evaluation can run at a time. It implements Lmdif_fcn so the cycle can be driven by the
 * Levenberg-Marquardt solver.
 */
public class PWR_CondSetup3Model implements Lmdif_fcn {


    /**
     * Every pressure, temperature and enthalpy passed to or read from iF97 in this class is in
     * this engineering unit system, so the inputs must use the same units.
     */
    static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);

    static CondenserHx condHx;
    static ReheaterHx reheatHx;
    static Params params = new Params();
    static boolean debug = false;
    static HeatTransferCalc htc;
    static HeatTransferCalc htc2;
    static double effSeparator = 1.0;
    static double tColdSource;
    static double extraction1FlowFactor;
    static double extraction2FlowFactor;
    static double A_Condenser;
    static double A_Reheater;
    static double eLambda_Condenser = 0.0;
    static double eLambda_Reheater = 0.0;

    static double Cond_refrig_flow;

    /**
     * Walks the cycle in flow order: HP turbine, first extraction, HP2 turbine, separator,
     * reheater, IP turbine, second extraction, LP turbine, condenser. Each step reads states that
     * earlier steps wrote into params, so the calls must stay in this order.
     */
    public static void calculate_dependent_params(Params params,
                                                  double p_B, double p_G, double p_H, double p_S, double T_I) {

        params.p_B = p_B;
        params.p_G = p_G;
        params.p_H = p_H;
        params.p_S = p_S;
        params.T_I = T_I;

        // The HP turbine inlet takes the enthalpy of state A, so h_A must be set before this call.
        params.h_B = params.h_A;
        params.T_B = temperature(params.p_B, params.h_A);

        params.x_B = quality(params.p_B, params.h_A);
        System.out.println("params.p_B\t" + params.p_B);

        params.p_R = params.p_G;
        params.p_K = params.p_F;
        params.p_I = params.p_I0;

        calcHPturbine();

        // only the last extraction fit is used
        double factor = 0.025 * params.fraction + 0.092;
        factor = 0.03 * params.fraction + 0.087;
        factor = 0.07 * params.fraction + 0.047;
        factor = 0.041 * params.fraction + 0.076;
        factor = 0.04 * params.fraction + 0.077;
        // Linear in fraction. At fraction 1 the factor equals extraction1FlowFactor; at fraction 0
        // it is 0.658 times that value.
        factor = (0.342 * params.fraction + 0.658) * extraction1FlowFactor;

        params.m_dot_extraction = params.m_dot_HPturbine*factor;

        // The extracted part and the part passed on always add up to m_dot_HPturbine.
        params.m_dot_HP2turbine = params.m_dot_HPturbine*(1-factor);

        calcHP2turbine();
        if (debug) System.out.println("s_B\t" + params.s_B);
        if (debug) System.out.println("s_G\t" + params.s_G);
        if (debug) System.out.println("ds_G\t" + params.ds_G);
        if (debug) System.out.println("params.T_G\t" + params.T_G);
        if (debug) System.out.println("params.h_G\t" + params.h_G);
        if (debug) System.out.println("params.p_B\t" + params.p_B);
        if (debug) System.out.println("params.p_G\t" + params.p_G);
        if (debug) System.out.println("params.x_G\t" + params.x_G);

        params.effSep_separator = effSeparator;
        params.m_dot_liq_HP_turb = params.m_dot_HP2turbine * params.effSep_separator * (1 - params.x_H);

        // The steam sent to the reheater is the HP2 flow minus the separated liquid. Example: x_H
        // = 0.9 and eff = 1 gives 0.1 liquid and 0.9 steam per unit of flow.
        params.m_dot_steamreheat = params.m_dot_HP2turbine * (1 - params.effSep_separator * (1 - params.x_H));
        System.out.println("params.x_H\t" + params.x_H);
        System.out.println("params.effSep_separator\t" + params.effSep_separator);
        System.out.println("params.m_dot_liq_HP_turb\t" + params.m_dot_liq_HP_turb);
        System.out.println("params.m_dot_steamreheat\t" + params.m_dot_steamreheat);

        params.p_I0 = params.p_H;
        // The separator outlet quality is the vapour mass divided by the mass that remains after
        // separation. Example: x_H = 0.9 with eff = 1 gives 0.9/0.9 = 1; with eff = 0.5 it gives
        // 0.9/0.95 ≈ 0.947.
        params.x_I0 = params.x_H / (1- params.effSep_separator *(1- params.x_H));
        // snap quality to the saturation limits
        if (Math.abs(params.x_I0 - 1) < 0.0001) params.x_I0 = 1;
        if (Math.abs(params.x_I0) < 0.0001) params.x_I0 = 0;
        params.T_I0 = t_sat(params.p_I0);

        //enthalpy after MSR1, MSR2
        params.h_I0 = iF97.specificEnthalpyPX(params.p_I0, params.x_I0);
        System.out.println("params.x_I0\t" + params.x_I0);

        params.p_I = params.p_I0;
        if (debug) System.out.println("params.p_I\t" + params.p_I);
        System.out.println("params.h_I0\t" + params.h_I0);
        if (debug) System.out.println("params.T_I0\t" + params.T_I0);

        // Uses the T_I passed in. If the reheater is skipped, this value is overwritten below.
        params.h_I = iF97.specificEnthalpyPT(params.p_I, params.T_I);
        if (debug) System.out.println("params.h_I\t" + params.h_I);
        if (debug) System.out.println("params.T_I\t" + params.T_I);

        //steamreheater
        if (A_Reheater < 50) {
            // reheater too small: no heat exchange
            params.T_I = params.T_I0;
            params.h_I = params.h_I0;
            params.x_I = params.x_I0;
            params.T_K = params.T_F;
            params.h_K = params.h_F;
            params.x_K = params.x_F;
        } else {
            calcReheater();
        }
        // h_K is below h_F when the reheater gives off heat, so this value is then negative.
        params.Q_dot_reheat = params.m_dot_reheat*(params.h_K - params.h_F);
        // Stays 0 when the reheater is skipped, because h_I then equals h_I0.
        params.Q_dot_steamreheat = params.m_dot_steamreheat*(params.h_I - params.h_I0);
        //calculate power for IP
        calcIPturbine();

        // only the last extraction fit is used
        factor = getFlowFactor(extraction2FlowFactor);
        factor = 0.024 * params.fraction + 0.21;
        factor = 0.03 * params.fraction + 0.2;
        factor = 0.11 * params.fraction + 0.12;
        factor = 0.121 * params.fraction + 0.109;
        factor = 0.1215 * params.fraction + 0.1085;
        // Linear in fraction. At fraction 1 the factor equals extraction2FlowFactor; at fraction 0
        // it is 0.472 times that value.
        factor = (0.528 * params.fraction + 0.472) * extraction2FlowFactor;

        params.m_dot_extraction2 = params.m_dot_IPturbine * factor;
        params.m_dot_LPturbine = params.m_dot_IPturbine * (1 - factor);

        calcLPturbine();

        calcCondenser();

        params.dTsat_K = -0.1;
        params.m_dot_reheatVane = params.m_dot_reheat;
        // The reheater drain is taken to the HP extraction pressure at constant enthalpy, so T and
        // x are found at the new pressure.
        params.p_K2 = params.p_G;
        params.T_K2 = temperature(params.p_K2, params.h_K);
        params.x_K2 = quality(params.p_K2, params.h_K);
        params.h_K2 = params.h_K;

        params.p_J = params.p_H;
        params.x_J = 0;
        params.dTsat_J = 0;
        // dTsat_J is 0, so J is saturated liquid at the separator pressure, which agrees with x_J
        // = 0.
        params.T_J = t_sat(params.p_J) + params.dTsat_J;
        params.h_J = iF97.specificEnthalpyPX(params.p_J, params.x_J);

        if (debug) System.out.println("params.T_K\t" + params.T_K);
        if (debug) System.out.println("params.h_C\t" + params.h_C);
        if (debug) System.out.println("params.T_K2\t" + params.T_K2);
        if (debug) System.out.println("params.h_K2\t" + params.h_K2);
        if (debug) System.out.println("params.h_J\t" + params.h_J);
        if (debug) System.out.println("params.T_J\t" + params.T_J);
        if (debug) System.out.println("params.h_N\t" + params.h_N);
    }

    static void calcHPturbine(){
        params.s_B = entropy(params.p_B, params.h_B);
        params.M_B = 18.01528;
        // Entropy rise from turbine losses: -(1-eta)·R/M·ln(p_out/p_in), with R in J/(mol·K) and M
        // in g/mol, which gives kJ/(kg·K). The log is negative when expanding, so ds is positive.
        // Example: eta = 0.85 and p_out/p_in = 0.5 give 0.15·0.4615·0.693 ≈ 0.048. If eta is 1 the
        // expansion is isentropic.
        params.ds_G = - (1 - params.eta_HPturbine) * 8.314 / params.M_B * Math.log(params.p_G / params.p_B);
        params.s_G = params.s_B + params.ds_G;

        params.T_G = iF97.temperaturePS(params.p_G, params.s_G);
        params.h_G = iF97.specificEnthalpyPS(params.p_G, params.s_G);
        params.x_G = quality(params.p_G, params.h_G);
    }

    static void calcHP2turbine(){
        params.s_G = entropy(params.p_G, params.h_G);
        params.M_G = 18.01528;
        params.ds_H = - (1 - params.eta_HP2turbine) * 8.314 / params.M_G * Math.log(params.p_H / params.p_G);
        params.s_H = params.s_G + params.ds_H;
        params.T_H = iF97.temperaturePS(params.p_H, params.s_H);
        params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);

        params.x_H = quality(params.p_H, params.h_H);

        // Negative for expansion because h_H is below h_G. Power output therefore carries a
        // negative sign.
        params.W_dot_HP2turbine = params.m_dot_HP2turbine*(params.h_H - params.h_G);
    }

    static void calcHP2turbine1(){
        params.s_G = calcS_PH("water", params.p_G, params.h_G);
        params.s_G = entropy(params.p_G, params.h_G);
        params.ds_H = - (1 - params.eta_HP2turbine) * 8.314 / params.M_G * Math.log(params.p_H / params.p_G);
        params.s_H = params.s_G + params.ds_H;
        params.M_G = 18.01528;

        params.xl_H = 0;
        params.Tl_H = params.T_H - 0.01;
        params.Tl_H = t_sat(params.p_H) - 0.01;
        params.xv_H = 1;
        params.Tv_H = params.T_H + 0.01;
        params.Tv_H = params.Tl_H + 0.02;
        params.Tl_H = calcTsat("water", params.p_H, params.xl_H) + params.dTsat_K;
        System.out.println("params.Tl_H\t" + params.Tl_H);
        System.out.println("params.p_H\t" + params.p_H);
        params.sl_H = calcS_TP("water", params.Tl_H, params.p_H);
        params.sv_H = calcS_TP("water", params.Tv_H, params.p_H);
        params.x_H = (params.s_H - params.sl_H) / (params.sv_H - params.sl_H);
        System.out.println("params.Tl_H\t" + params.Tl_H);
        System.out.println("params.x_H\t" + params.x_H);

        params.T_H = iF97.temperaturePS(params.p_H, params.s_H);
        params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);
        System.out.println("params.x_H\t" + params.x_H);
        params.x_H = quality(params.p_H, params.h_H);
        params.T_H = calcTsat("water", params.p_H, params.x_H);
        params.h_H = calcH_TPx("water", params.T_H, params.p_H, params.x_H);
        params.T_H = iF97.temperaturePS(params.p_H, params.s_H);
        params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);
        params.x_H = quality(params.p_H, params.h_H);

        params.W_dot_HP2turbine = params.m_dot_HP2turbine*(params.h_H - params.h_G);
    }

    static void calcIPturbine(){
        // The IP turbine flow is only the steam that left the separator and went through the
        // reheater; the separated liquid is not part of it.
        params.m_dot_IPturbine = params.m_dot_steamreheat;
        // Entropy stoom
        params.s_I = entropy(params.p_I, params.h_I);
        // Molar mass
        params.M_I = 18.01528;
        params.ds_S = - (1 - params.eta_IPturbine) * 8.314 / params.M_I * Math.log(params.p_S / params.p_I);
        params.s_S = params.s_I + params.ds_S;
        params.T_S = iF97.temperaturePS(params.p_S, params.s_S);
        params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);
        params.x_S = quality(params.p_S, params.h_S);

        params.s_I = entropy(params.p_I, params.h_I);
        params.M_I = 18.01528;
        double ds_I = - (1 - params.eta_IPturbine) * 8.314 / params.M_I * Math.log(params.p_S / params.p_I);
        params.s_S = params.s_I + ds_I;
        // Temperature and Enthalpy after expansion, effective conditions
        params.T_S = iF97.temperaturePS(params.p_S, params.s_S);
        params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);

        params.x_S = quality(params.p_S, params.h_S);
        System.out.println(" entropie IP 2 params.s_I\t" + params.s_I);
        System.out.println("params.h_I\t" + params.h_I);
        System.out.println("params.s_S\t" + params.s_S);

        // Same sign convention as the HP2 power: negative when the turbine delivers work.
        params.W_dot_IPturbine = params.m_dot_IPturbine * (params.h_S - params.h_I);
    }

    static void calcLPturbine(){
        params.s_S = entropy(params.p_S, params.h_S);
        params.M_S = 18.01528;
        params.ds_C = - (1 - params.eta_LPturbine) * 8.314 / params.M_S * Math.log(params.p_C / params.p_S);
        params.s_C = params.s_S + params.ds_C;
        params.T_C = iF97.temperaturePS(params.p_C, params.s_C);
        params.h_C = iF97.specificEnthalpyPS(params.p_C, params.s_C);
        params.x_C = quality(params.p_C, params.h_C);
    }

    static void calcLPturbine1(){
        params.s_S = entropy(params.p_S, params.h_S);
        params.M_S = 18.01528;
        params.T_C = t_sat(params.p_C);
        params.ds_C = - (1 - params.eta_LPturbine) * 8.314 / params.M_S * Math.log(params.p_C / params.p_S);
        params.s_C = params.s_S + params.ds_C;

        // quality from entropies just below and above saturation
        params.xl_C = 0;
        params.Tl_C = params.T_C - 0.01;
        params.xv_C = 1;
        params.Tv_C = params.T_C + 0.01;
        params.sl_C = iF97.specificEntropyPT(params.p_C, params.Tl_C);
        params.sv_C = iF97.specificEntropyPT(params.p_C, params.Tv_C);
        params.x_C = (params.s_C - params.sl_C) / (params.sv_C - params.sl_C);
        System.out.println("params.sl_C\t" + params.sl_C);
        System.out.println("params.sv_C\t" + params.sv_C);
        System.out.println("params.s_C\t" + params.s_C);
        if (params.x_C < 1) {
            params.T_C = t_sat(params.p_C);
            params.h_C = iF97.specificEnthalpyPX(params.p_C, params.x_C);
        } else {
            params.x_C = 1;
            params.h_C = iF97.specificEnthalpyPS(params.p_C, params.s_C);
            params.T_C = temperature(params.p_C, params.h_C);
        }
    }

    public static double calcCondenser() {

        // Cond_refrig_flow and tColdSource must be set before the call. A zero flow divides by
        // zero when h_Refr_out is computed.
        params.m_dot_refrig = Cond_refrig_flow;
        params.p_Refr_in = 3;
        params.T_Refr_in = tColdSource;
        params.h_Refr_in = enthalpy(params.p_Refr_in, params.T_Refr_in);

        double Cp_Refr_in = iF97.isobaricHeatCapacityPT(params.p_Refr_in, params.T_Refr_in);
        //Cp refrigerant
        params.mCp_refrig = params.m_dot_refrig * Cp_Refr_in;

        //Tsat is temperature at previously calculated pressure
        double Tsat = t_sat(params.p_C);

        double hl = iF97.specificEnthalpySaturatedLiquidP(params.p_C);
        System.out.println("hl\t" + hl + " params.h_C\t" + params.h_C + " sea_inCp\t" + Cp_Refr_in);
        // The condensing heat per unit of flow is spread over an assumed 0.5 K temperature change.
        // This gives the steam side a large effective heat capacity, so it usually becomes the
        // larger of the two capacities.
        params.mCp_steam = (params.h_C - hl) / 0.5 * params.m_dot_LPturbine;


        //NTU method
        double mCpMin = params.mCp_refrig;
        // R is always the smaller capacity over the larger one, so it never exceeds 1, and mCpMin
        // is the smaller capacity.
        params.R_condenser = params.mCp_refrig / params.mCp_steam;
        if (params.mCp_refrig > params.mCp_steam) {
            mCpMin = params.mCp_steam;
            params.R_condenser = params.mCp_steam / params.mCp_refrig;
        }

        System.out.println("U condenser\t" + params.U_Condenser + " A condenser\t" + A_Condenser);
        // Heat removed from the LP exhaust between states C and D, so h_D must already be set.
        double phi = params.m_dot_LPturbine * (params.h_C - params.h_D);
        htc2 = new HeatTransferCalc(condHx);

        //Heat flux over heat transfer area
        double qlv = phi / A_Condenser;
        Params.qlv = qlv;

        double h_h = HeatTransferCalc.calculateU_h(params.p_C, params.h_C, params.m_dot_LPturbine);
        double h_c = HeatTransferCalc.calculateU_c(params.p_Refr_in, params.h_Refr_in, params.m_dot_refrig);


        System.out.println("mCp_sea\t" + params.mCp_refrig + " mCp_steam\t" + params.mCp_steam + " p_C\t" + params.p_C);


        // The film resistances and the wall/fouling term eLambda_Condenser add in series.
        params.U_Condenser = 1/(1/h_h + eLambda_Condenser + (1/h_c));

        System.out.println("U condenser\t" + params.U_Condenser + " A condenser\t" + A_Condenser  );

        //enthalpy refrigerant out.
        params.h_Refr_out = params.h_Refr_in + phi / (params.m_dot_refrig);
        params.T_Refr_out=iF97.temperaturePH(params.p_Refr_in, params.h_Refr_out);


        System.out.println("phi\t" + phi + " Tsat\t" + Tsat);

        System.out.println("sea_in_T\t" + params.T_Refr_in + " sea_out_T\t" + params.T_Refr_out);

        // Effectiveness against the largest possible rise, which is up to the saturation
        // temperature. It reaches 1 when the coolant leaves at Tsat.
        params.epsi_Condenser = (params.T_Refr_out - params.T_Refr_in) / (Tsat - params.T_Refr_in);

        System.out.println("epsi\t" + params.epsi_Condenser + " R_condenser\t" + params.R_condenser);

        //Determine relative NTU
        params.NTU_Condenser = 1/(1-params.R_condenser) * Math.log((1-params.epsi_Condenser*params.R_condenser)/(1-params.epsi_Condenser));

        //Calculate UA and formal A
        params.UA_Condenser = params.NTU_Condenser * mCpMin * 1000;
        double A = params.UA_Condenser / params.U_Condenser;
        System.out.println("NTU condenser\t" + params.NTU_Condenser + " A calc\t" + A);

        //logmean temp.
        double	DT0 = params.T_C - params.T_Refr_in;
        double	DT1 = params.T_D - params.T_Refr_out;
        // Equal end differences give 0/0, and a non-positive DT0 or DT1 gives NaN.
        double	DTML = (DT0 - DT1) / ( Math.log(DT0) - Math.log(DT1));
        double h_dtml = ( phi * 1000 ) / A_Condenser / DTML;
        double dT_nut = (phi/A_Condenser)/params.U_Condenser*1000;
        System.out.println("h_dtml\t" + h_dtml + " DTML\t" + DTML + " dT_nut\t" + dT_nut);
        params.A_Condenser = A_Condenser;
        // Returns the area the NTU method needs. The configured A_Condenser is only stored for
        // comparison.
        return A;
    }

    //=============
    //Reheater
    //-------------
    public static double calcReheater(){

        // The reheating fluid enters with the same enthalpy as the HP turbine inlet.
        params.h_F = params.h_A;

        // Heat transfer coefficients steam
        htc = new HeatTransferCalc(reheatHx);

        double h_h = HeatTransferCalc.calculateU_h(params.p_F, params.h_F, params.m_dot_reheat);
        System.out.println("hth.calculateUh\t" + h_h);
        double h_c = HeatTransferCalc.calculateU_c(params.p_I, params.h_I, params.m_dot_steamreheat);
        System.out.println("htc.calculateUc\t" + h_c);

        // Same series-resistance sum as in the condenser, with eLambda_Reheater as the wall term.
        double U = 1/(1/h_h + eLambda_Reheater + 1/h_c);
        params.U_Reheater = U;

        params.A_Reheater = A_Reheater;

        // Here the factor 1000 goes the other way, so UA is on the kW/K basis that phi uses.
        params.UA_Reheater = A_Reheater * U / 1000;
        System.out.println("params.U_Reheater\t" + U);

        // The outlet temperature T_I is fixed by the caller. Heat duty and drain state follow from
        // it, and the returned residual tells whether T_I fits the exchanger.
        params.h_I = enthalpy(params.p_I, params.T_I);


        double phi = params.m_dot_steamreheat * ( params.h_I - params.h_I0 );

        System.out.println("T_I MSR2\t" + params.T_I);
        System.out.println("h_I MSR2\t" + params.h_I);
        System.out.println("phi MSR2\t" + phi);
        // Energy balance: the heating side loses what the reheated steam gains. A zero
        // m_dot_reheat divides by zero.
        params.h_K = params.h_F - phi / params.m_dot_reheat;
        System.out.println("h_K MSR2\t" + params.h_K);
        params.x_K = iF97.vapourFractionPH(params.p_K, params.h_K);


        double T_K = temperature(params.p_K, params.h_K);

        params.T_K = T_K;

        //LMTD
        double T_F = params.T_F;
        double T_I0 = params.T_I0;
        double T_I = params.T_I;

        // Counterflow LMTD: the hot inlet F faces the cold outlet I, and the hot outlet K faces
        // the cold inlet I0. Equal end differences give 0/0.
        double LMTD = (T_F - T_I) - (T_K - T_I0);

        LMTD = LMTD / ( Math.log( ( T_F - T_I) / (T_K - T_I0 ) ) );


        // Heat capacity steam reheat
        params.mCp_steamreheat = ( (params.h_I - params.h_I0) / (params.T_I - params.T_I0) ) * params.m_dot_steamreheat;

        // Heat capacity working fluid
        params.mCp_reheat = (params.h_K - params.h_F)* params.m_dot_reheat / (params.T_K - params.T_F-0.01);


        double mCpMin = params.mCp_steamreheat;

        params.R_Reheater = params.mCp_steamreheat /params.mCp_reheat ;
        if (params.mCp_steamreheat > params.mCp_reheat ) {
            mCpMin = params.mCp_reheat;
            params.R_Reheater = params.mCp_reheat / params.mCp_steamreheat;
        }

        //NTU = UA/Cmin
        params.NTU_Reheater = params.UA_Reheater/mCpMin ;

        // Counterflow effectiveness from NTU and R, with R ≤ 1. Example: NTU = 2 and R = 0.5 give
        // a ≈ 0.368 and epsilon ≈ 0.77. R = 1 gives 0/0.
        double a_epsi =  Math.exp(- params.NTU_Reheater * ( 1 - params.R_Reheater  ) );

        params.epsilon_Reheater = ( 1 - a_epsi ) / ( 1 - params.R_Reheater * a_epsi  );


        System.out.println("params.epsilon_Reheater MSR2\t" + params.epsilon_Reheater );

        // residual between LMTD and the temperature difference implied by UA
        return LMTD - phi /params.UA_Reheater  ;
    }

}
