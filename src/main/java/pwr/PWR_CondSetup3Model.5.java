package pwr;

import optimization.Lmdif_fcn;

/**
 * Implements Lmdif_fcn, so an instance can be passed to the Lmdif least-squares routines in the
 * optimization package; this file holds only the diagnostic printer.
 */
public class PWR_CondSetup3Model implements Lmdif_fcn {

    /**
     * One Params instance shared by every caller through a static field, so whatever values it
     * holds when printVariables runs are what gets printed, and anything that replaces or writes
     * to params changes that output.
     */
    static Params params = new Params();

    /*
     * Prints the current values of the model's stored parameters, one per line,
     * to standard output, formatted to five decimal places.
     */
    public static void printVariables() {
        // The label starts with "\n" followed by a literal "nm", so the dump opens with a blank
        // line and this first entry reads "nm_dot_LPheater" rather than matching its field name.
        System.out.println("\nnm_dot_LPheater\t" + String.format("%.5f",params.m_dot_LPheater));
        System.out.println("m_dot_LPtankvane\t" + String.format("%.5f",params.m_dot_LPtankvane));
        // Labels are typed by hand and not taken from the field names, so renaming a field in
        // Params needs the matching label changed here as well to keep the output readable.
        System.out.println("p_L3\t" + String.format("%.5f",params.p_L3));
        System.out.println("p_L2\t" + String.format("%.5f",params.p_L2));
        System.out.println("p_T\t" + String.format("%.5f",params.p_T));
        System.out.println("p_S\t" + String.format("%.5f",params.p_S));
        System.out.println("m_dot_HP_heater\t" + String.format("%.5f",params.m_dot_HP_heater));
        System.out.println("m_dot_feedwaterpump\t" + String.format("%.5f",params.m_dot_feedwaterpump));
        System.out.println("p_Q\t" + String.format("%.5f",params.p_Q));
        System.out.println("p_E\t" + String.format("%.5f",params.p_E));
        System.out.println("m_dot_economizer\t" + String.format("%.5f",params.m_dot_economizer));
        System.out.println("Q_dot_economizer\t" + String.format("%.5f",params.Q_dot_economizer));
        System.out.println("h_N\t" + String.format("%.5f",params.h_N));
        System.out.println("h_Q\t" + String.format("%.5f",params.h_Q));
        System.out.println("p_R\t" + String.format("%.5f",params.p_R));
        System.out.println("p_G\t" + String.format("%.5f",params.p_G));
        System.out.println("m_dot_liq_HP_turb\t" + String.format("%.5f",params.m_dot_liq_HP_turb));
        // Q_dot_condenser, two lines below, is printed here and again as the final line, so it
        // appears twice in every dump.
        System.out.println("m_dot_condenser\t" + String.format("%.5f",params.m_dot_condenser));
        System.out.println("m_dot_LPturbine\t" + String.format("%.5f",params.m_dot_LPturbine));
        System.out.println("Q_dot_condenser\t" + String.format("%.5f",params.Q_dot_condenser));
        System.out.println("h_D\t" + String.format("%.5f",params.h_D));
        System.out.println("h_C\t" + String.format("%.5f",params.h_C));
        System.out.println("m_dot_reheat\t" + String.format("%.5f",params.m_dot_reheat));
        System.out.println("m_dot_reheatvalve\t" + String.format("%.5f",params.m_dot_reheatvalve));
        System.out.println("p_K\t" + String.format("%.5f",params.p_K));
        System.out.println("p_F\t" + String.format("%.5f",params.p_F));
        System.out.println("p_I\t" + String.format("%.5f",params.p_I));
        System.out.println("p_I0\t" + String.format("%.5f",params.p_I0));
        System.out.println("Q_dot_generator\t" + String.format("%.5f",params.Q_dot_generator));
        System.out.println("m_dot_generator\t" + String.format("%.5f",params.m_dot_generator));
        System.out.println("h_A\t" + String.format("%.5f",params.h_A));
        System.out.println("p_B\t" + String.format("%.5f",params.p_B));
        System.out.println("xl_B\t" + String.format("%.5f",params.xl_B));
        System.out.println("Tl_B\t" + String.format("%.5f",params.Tl_B));
        System.out.println("T_B\t" + String.format("%.5f",params.T_B));
        System.out.println("xv_B\t" + String.format("%.5f",params.xv_B));
        System.out.println("Tv_B\t" + String.format("%.5f",params.Tv_B));
        System.out.println("hl_B\t" + String.format("%.5f",params.hl_B));
        // calcH_TPx and the other calc-prefixed entries below are printed the same way as the
        // state values; the order of lines follows the order of these statements, not the layout
        // of Params.
        System.out.println("calcH_TPx\t" + String.format("%.5f",params.calcH_TPx));
        System.out.println("hv_B\t" + String.format("%.5f",params.hv_B));
        System.out.println("x_B\t" + String.format("%.5f",params.x_B));
        System.out.println("h_B\t" + String.format("%.5f",params.h_B));
        System.out.println("m_dot_HPturbine\t" + String.format("%.5f",params.m_dot_HPturbine));
        System.out.println("m_dot_HPvalve\t" + String.format("%.5f",params.m_dot_HPvalve));
        System.out.println("s_B\t" + String.format("%.5f",params.s_B));
        System.out.println("calcS_PH\t" + String.format("%.5f",params.calcS_PH));
        System.out.println("ds_G\t" + String.format("%.5f",params.ds_G));
        System.out.println("eta_HPturbine\t" + String.format("%.5f",params.eta_HPturbine));
        System.out.println("M_B\t" + String.format("%.5f",params.M_B));
        System.out.println("s_G\t" + String.format("%.5f",params.s_G));
        System.out.println("xl_G\t" + String.format("%.5f",params.xl_G));
        System.out.println("Tl_G\t" + String.format("%.5f",params.Tl_G));
        System.out.println("T_G\t" + String.format("%.5f",params.T_G));
        System.out.println("xv_G\t" + String.format("%.5f",params.xv_G));
        System.out.println("Tv_G\t" + String.format("%.5f",params.Tv_G));
        System.out.println("sl_G\t" + String.format("%.5f",params.sl_G));
        System.out.println("calcS_TP\t" + String.format("%.5f",params.calcS_TP));
        System.out.println("sv_G\t" + String.format("%.5f",params.sv_G));
        System.out.println("x_G\t" + String.format("%.5f",params.x_G));
        System.out.println("h_G\t" + String.format("%.5f",params.h_G));
        System.out.println("W_dot_HPturbine\t" + String.format("%.5f",params.W_dot_HPturbine));
        System.out.println("xl_F\t" + String.format("%.5f",params.xl_F));
        System.out.println("Tl_F\t" + String.format("%.5f",params.Tl_F));
        System.out.println("T_F\t" + String.format("%.5f",params.T_F));
        System.out.println("xv_F\t" + String.format("%.5f",params.xv_F));
        System.out.println("Tv_F\t" + String.format("%.5f",params.Tv_F));
        System.out.println("hl_F\t" + String.format("%.5f",params.hl_F));
        System.out.println("hv_F\t" + String.format("%.5f",params.hv_F));
        System.out.println("x_F\t" + String.format("%.5f",params.x_F));
        System.out.println("h_F\t" + String.format("%.5f",params.h_F));
        System.out.println("s_S\t" + String.format("%.5f",params.s_S));
        System.out.println("h_S\t" + String.format("%.5f",params.h_S));
        System.out.println("ds_C\t" + String.format("%.5f",params.ds_C));
        System.out.println("eta_LPturbine\t" + String.format("%.5f",params.eta_LPturbine));
        System.out.println("M_S\t" + String.format("%.5f",params.M_S));
        System.out.println("p_C\t" + String.format("%.5f",params.p_C));
        System.out.println("s_C\t" + String.format("%.5f",params.s_C));
        System.out.println("xl_C\t" + String.format("%.5f",params.xl_C));
        System.out.println("Tl_C\t" + String.format("%.5f",params.Tl_C));
        System.out.println("T_C\t" + String.format("%.5f",params.T_C));
        System.out.println("xv_C\t" + String.format("%.5f",params.xv_C));
        System.out.println("Tv_C\t" + String.format("%.5f",params.Tv_C));
        System.out.println("sl_C\t" + String.format("%.5f",params.sl_C));
        System.out.println("sv_C\t" + String.format("%.5f",params.sv_C));
        System.out.println("x_C\t" + String.format("%.5f",params.x_C));
        System.out.println("W_dot_LPturbine\t" + String.format("%.5f",params.W_dot_LPturbine));
        System.out.println("m_dot_extractionpump\t" + String.format("%.5f",params.m_dot_extractionpump));
        System.out.println("s_D\t" + String.format("%.5f",params.s_D));
        System.out.println("p_D\t" + String.format("%.5f",params.p_D));
        // hs_L, and hs_E and hs_U further down, are printed next to the matching h_ values; both
        // appear so their difference can be read directly from the dump.
        System.out.println("hs_L\t" + String.format("%.5f",params.hs_L));
        System.out.println("calcH_PS\t" + String.format("%.5f",params.calcH_PS));
        System.out.println("p_L\t" + String.format("%.5f",params.p_L));
        System.out.println("eta_extractionpump\t" + String.format("%.5f",params.eta_extractionpump));
        System.out.println("v_L\t" + String.format("%.5f",params.v_L));
        System.out.println("calcV_PH\t" + String.format("%.5f",params.calcV_PH));
        System.out.println("h_L\t" + String.format("%.5f",params.h_L));
        System.out.println("T_L\t" + String.format("%.5f",params.T_L));
        System.out.println("calcT_PH\t" + String.format("%.5f",params.calcT_PH));
        System.out.println("W_dot_extractionpump\t" + String.format("%.5f",params.W_dot_extractionpump));
        System.out.println("xl_L2\t" + String.format("%.5f",params.xl_L2));
        System.out.println("Tl_L2\t" + String.format("%.5f",params.Tl_L2));
        System.out.println("T_L2\t" + String.format("%.5f",params.T_L2));
        System.out.println("xv_L2\t" + String.format("%.5f",params.xv_L2));
        System.out.println("Tv_L2\t" + String.format("%.5f",params.Tv_L2));
        System.out.println("hl_L2\t" + String.format("%.5f",params.hl_L2));
        System.out.println("hv_L2\t" + String.format("%.5f",params.hv_L2));
        System.out.println("x_L2\t" + String.format("%.5f",params.x_L2));
        System.out.println("h_L2\t" + String.format("%.5f",params.h_L2));
        System.out.println("s_L2\t" + String.format("%.5f",params.s_L2));
        System.out.println("s_P\t" + String.format("%.5f",params.s_P));
        System.out.println("p_P\t" + String.format("%.5f",params.p_P));
        System.out.println("h_P\t" + String.format("%.5f",params.h_P));
        System.out.println("hs_E\t" + String.format("%.5f",params.hs_E));
        System.out.println("eta_feedwaterpump\t" + String.format("%.5f",params.eta_feedwaterpump));
        System.out.println("v_E\t" + String.format("%.5f",params.v_E));
        System.out.println("h_E\t" + String.format("%.5f",params.h_E));
        System.out.println("T_E\t" + String.format("%.5f",params.T_E));
        System.out.println("W_dot_feedwaterpump\t" + String.format("%.5f",params.W_dot_feedwaterpump));
        System.out.println("m_dot_reheatVane\t" + String.format("%.5f",params.m_dot_reheatVane));
        System.out.println("p_K2\t" + String.format("%.5f",params.p_K2));
        System.out.println("xl_K2\t" + String.format("%.5f",params.xl_K2));
        System.out.println("Tl_K2\t" + String.format("%.5f",params.Tl_K2));
        System.out.println("T_K2\t" + String.format("%.5f",params.T_K2));
        System.out.println("xv_K2\t" + String.format("%.5f",params.xv_K2));
        System.out.println("Tv_K2\t" + String.format("%.5f",params.Tv_K2));
        System.out.println("hl_K2\t" + String.format("%.5f",params.hl_K2));
        System.out.println("hv_K2\t" + String.format("%.5f",params.hv_K2));
        System.out.println("x_K2\t" + String.format("%.5f",params.x_K2));
        System.out.println("h_K\t" + String.format("%.5f",params.h_K));
        System.out.println("h_K2\t" + String.format("%.5f",params.h_K2));
        System.out.println("ds_H\t" + String.format("%.5f",params.ds_H));
        System.out.println("eta_HP2turbine\t" + String.format("%.5f",params.eta_HP2turbine));
        System.out.println("M_G\t" + String.format("%.5f",params.M_G));
        System.out.println("p_H\t" + String.format("%.5f",params.p_H));
        System.out.println("s_H\t" + String.format("%.5f",params.s_H));
        System.out.println("xl_H\t" + String.format("%.5f",params.xl_H));
        System.out.println("Tl_H\t" + String.format("%.5f",params.Tl_H));
        System.out.println("T_H\t" + String.format("%.5f",params.T_H));
        System.out.println("xv_H\t" + String.format("%.5f",params.xv_H));
        System.out.println("Tv_H\t" + String.format("%.5f",params.Tv_H));
        System.out.println("sl_H\t" + String.format("%.5f",params.sl_H));
        System.out.println("sv_H\t" + String.format("%.5f",params.sv_H));
        System.out.println("x_H\t" + String.format("%.5f",params.x_H));
        System.out.println("h_H\t" + String.format("%.5f",params.h_H));
        System.out.println("W_dot_HP2turbine\t" + String.format("%.5f",params.W_dot_HP2turbine));
        System.out.println("m_dot_HP2turbine\t" + String.format("%.5f",params.m_dot_HP2turbine));
        System.out.println("m_dot_IPturbine\t" + String.format("%.5f",params.m_dot_IPturbine));
        System.out.println("m_dot_steamreheat\t" + String.format("%.5f",params.m_dot_steamreheat));
        System.out.println("s_I\t" + String.format("%.5f",params.s_I));
        System.out.println("h_I\t" + String.format("%.5f",params.h_I));
        System.out.println("ds_S\t" + String.format("%.5f",params.ds_S));
        System.out.println("eta_IPturbine\t" + String.format("%.5f",params.eta_IPturbine));
        System.out.println("M_I\t" + String.format("%.5f",params.M_I));
        System.out.println("xl_S\t" + String.format("%.5f",params.xl_S));
        System.out.println("Tl_S\t" + String.format("%.5f",params.Tl_S));
        System.out.println("T_S\t" + String.format("%.5f",params.T_S));
        System.out.println("xv_S\t" + String.format("%.5f",params.xv_S));
        System.out.println("Tv_S\t" + String.format("%.5f",params.Tv_S));
        System.out.println("sl_S\t" + String.format("%.5f",params.sl_S));
        System.out.println("sv_S\t" + String.format("%.5f",params.sv_S));
        System.out.println("x_S\t" + String.format("%.5f",params.x_S));
        System.out.println("W_dot_IPturbine\t" + String.format("%.5f",params.W_dot_IPturbine));
        System.out.println("m_dot_LP2pump\t" + String.format("%.5f",params.m_dot_LP2pump));
        System.out.println("m_dot_extraction2\t" + String.format("%.5f",params.m_dot_extraction2));
        System.out.println("s_T\t" + String.format("%.5f",params.s_T));
        System.out.println("h_T\t" + String.format("%.5f",params.h_T));
        System.out.println("hs_U\t" + String.format("%.5f",params.hs_U));
        System.out.println("p_U\t" + String.format("%.5f",params.p_U));
        System.out.println("eta_LP2pump\t" + String.format("%.5f",params.eta_LP2pump));
        System.out.println("v_U\t" + String.format("%.5f",params.v_U));
        System.out.println("h_U\t" + String.format("%.5f",params.h_U));
        System.out.println("T_U\t" + String.format("%.5f",params.T_U));
        System.out.println("W_dot_LP2pump\t" + String.format("%.5f",params.W_dot_LP2pump));
        System.out.println("effSep_separator\t" + String.format("%.5f",params.effSep_separator));
        System.out.println("m_dot_extraction\t" + String.format("%.5f",params.m_dot_extraction));
        System.out.println("h_J\t" + String.format("%.5f",params.h_J));
        System.out.println("h_R\t" + String.format("%.5f",params.h_R));
        System.out.println("mCp_steamreheat\t" + String.format("%.5f",params.mCp_steamreheat));
        System.out.println("h_I0\t" + String.format("%.5f",params.h_I0));
        System.out.println("T_I\t" + String.format("%.5f",params.T_I));
        System.out.println("T_I0\t" + String.format("%.5f",params.T_I0));
        System.out.println("mCp_reheat\t" + String.format("%.5f",params.mCp_reheat));
        System.out.println("T_K\t" + String.format("%.5f",params.T_K));
        // UA_, NTU_, R_, epsilon_ and argLn_ for the reheater, HP heater and LP heater are each
        // printed in that order, so the three heat-exchanger groups line up when compared.
        System.out.println("UA_Reheater\t" + String.format("%.5f",params.UA_Reheater));
        System.out.println("NTU_Reheater\t" + String.format("%.5f",params.NTU_Reheater));
        System.out.println("R_Reheater\t" + String.format("%.5f",params.R_Reheater));
        System.out.println("epsilon_Reheater\t" + String.format("%.5f",params.epsilon_Reheater));
        System.out.println("calcH_TP\t" + String.format("%.5f",params.calcH_TP));
        System.out.println("argLn_Reheater\t" + String.format("%.5f",params.argLn_Reheater));
        System.out.println("Q_dot_reheat\t" + String.format("%.5f",params.Q_dot_reheat));
        System.out.println("Q_dot_steamreheat\t" + String.format("%.5f",params.Q_dot_steamreheat));
        System.out.println("mCp_HP_heater\t" + String.format("%.5f",params.mCp_HP_heater));
        System.out.println("T_Q\t" + String.format("%.5f",params.T_Q));
        System.out.println("mCp_extraction\t" + String.format("%.5f",params.mCp_extraction));
        System.out.println("T_R\t" + String.format("%.5f",params.T_R));
        System.out.println("UA_HP_heater\t" + String.format("%.5f",params.UA_HP_heater));
        System.out.println("NTU_HP_heater\t" + String.format("%.5f",params.NTU_HP_heater));
        System.out.println("R_HP_heater\t" + String.format("%.5f",params.R_HP_heater));
        System.out.println("epsilon_HP_heater\t" + String.format("%.5f",params.epsilon_HP_heater));
        System.out.println("argLn_HP_heater\t" + String.format("%.5f",params.argLn_HP_heater));
        System.out.println("Q_dot_extraction\t" + String.format("%.5f",params.Q_dot_extraction));
        System.out.println("Q_dot_HP_heater\t" + String.format("%.5f",params.Q_dot_HP_heater));
        System.out.println("mCp_LPheater\t" + String.format("%.5f",params.mCp_LPheater));
        System.out.println("h_L3\t" + String.format("%.5f",params.h_L3));
        System.out.println("T_L3\t" + String.format("%.5f",params.T_L3));
        System.out.println("mCp_extraction2\t" + String.format("%.5f",params.mCp_extraction2));
        System.out.println("T_T\t" + String.format("%.5f",params.T_T));
        System.out.println("UA_LP_heater\t" + String.format("%.5f",params.UA_LP_heater));
        System.out.println("NTU_LP_heater\t" + String.format("%.5f",params.NTU_LP_heater));
        System.out.println("R_LP_heater\t" + String.format("%.5f",params.R_LP_heater));
        System.out.println("epsilon_LP_heater\t" + String.format("%.5f",params.epsilon_LP_heater));
        System.out.println("argLn_LP_heater\t" + String.format("%.5f",params.argLn_LP_heater));
        System.out.println("Q_dot_extraction2\t" + String.format("%.5f",params.Q_dot_extraction2));
        System.out.println("Q_dot_LPheater\t" + String.format("%.5f",params.Q_dot_LPheater));
        System.out.println("p_N\t" + String.format("%.5f",params.p_N));
        System.out.println("x_N\t" + String.format("%.5f",params.x_N));
        // The dTsat_ entries are printed after the x_ entry for the same point; some points have
        // only x_ and dTsat_ listed here with no T_ line in this group.
        System.out.println("dTsat_N\t" + String.format("%.5f",params.dTsat_N));
        System.out.println("T_N\t" + String.format("%.5f",params.T_N));
        System.out.println("p_A\t" + String.format("%.5f",params.p_A));
        System.out.println("x_A\t" + String.format("%.5f",params.x_A));
        System.out.println("dTsat_A\t" + String.format("%.5f",params.dTsat_A));
        System.out.println("T_A\t" + String.format("%.5f",params.T_A));
        System.out.println("x_K\t" + String.format("%.5f",params.x_K));
        System.out.println("dTsat_K\t" + String.format("%.5f",params.dTsat_K));
        System.out.println("p_J\t" + String.format("%.5f",params.p_J));
        System.out.println("x_J\t" + String.format("%.5f",params.x_J));
        System.out.println("dTsat_J\t" + String.format("%.5f",params.dTsat_J));
        System.out.println("T_J\t" + String.format("%.5f",params.T_J));
        System.out.println("x_D\t" + String.format("%.5f",params.x_D));
        System.out.println("dTsat_D\t" + String.format("%.5f",params.dTsat_D));
        System.out.println("T_D\t" + String.format("%.5f",params.T_D));
        System.out.println("x_I0\t" + String.format("%.5f",params.x_I0));
        System.out.println("dTsat_I0\t" + String.format("%.5f",params.dTsat_I0));
        System.out.println("x_R\t" + String.format("%.5f",params.x_R));
        System.out.println("dTsat_R\t" + String.format("%.5f",params.dTsat_R));
        System.out.println("x_T\t" + String.format("%.5f",params.x_T));
        System.out.println("dTsat_T\t" + String.format("%.5f",params.dTsat_T));
        // useful_Energy, purchased_Energy and eta_global are printed together so the global
        // efficiency can be read beside the two energies it is listed with.
        System.out.println("useful_Energy\t" + String.format("%.5f",params.useful_Energy));
        System.out.println("purchased_Energy\t" + String.format("%.5f",params.purchased_Energy));
        System.out.println("eta_global\t" + String.format("%.5f",params.eta_global));
        System.out.println("fraction\t" + String.format("%.5f",params.fraction));
        // Stodo_ values for the LP, IP and HP2 turbines are printed together near the end, after
        // all state, flow and heat-exchanger values.
        System.out.println("Stodo_LPturbine\t" + String.format("%.5f",params.Stodo_LPturbine));
        System.out.println("Stodo_IPturbine\t" + String.format("%.5f",params.Stodo_IPturbine));
        System.out.println("Stodo_HP2turbine\t" + String.format("%.5f",params.Stodo_HP2turbine));
        // Printed a second time; removing it changes the line count of the dump, which matters to
        // anything that reads this output by position.
        System.out.println("Q_dot_condenser\t" + String.format("%.5f",params.Q_dot_condenser));
    }
}
