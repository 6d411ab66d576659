package pwr;
import java.io.BufferedWriter;
import java.io.IOException;

import optimization.Lmdif_fcn;

/**
 * Model for a PWR condenser setup, exposed through the Lmdif_fcn interface. All state lives in the
 * shared static params, not in the instance.
 */
public class PWR_CondSetup3Model implements Lmdif_fcn {
/**
 * Static and created once, so every instance and printFile see the same Params. printFile
 * therefore reports whatever the most recent evaluation left there.
 */
static Params params=new Params();
/**
 * Writes a report with one "name<TAB>value" row per Params field. Each value has five decimals,
 * e.g. p_L3 = 1.5 gives "p_L3\t1.50000". String.format without a Locale uses the default format
 * locale, so the decimal separator can be a comma on some systems. Anything parsing this file has
 * to allow for that.
 */
public static void printFile(BufferedWriter bw) throws IOException {
// A null writer makes the whole report a no-op. Nothing is written and nothing is closed.
if(bw==null) return;
	// Rows come out in this fixed order, which is not alphabetical. A reader that relies on row
	// position breaks if lines are reordered or inserted.
	bw.write("m_dot_LPheater\t"+String.format("%.5f", params.m_dot_LPheater));bw.newLine();
	bw.write("m_dot_LPtankvane\t"+String.format("%.5f", params.m_dot_LPtankvane));bw.newLine();
	bw.write("p_L3\t"+String.format("%.5f", params.p_L3));bw.newLine();
	bw.write("p_L2\t"+String.format("%.5f", params.p_L2));bw.newLine();
	bw.write("p_T\t"+String.format("%.5f", params.p_T));bw.newLine();
	bw.write("p_S\t"+String.format("%.5f", params.p_S));bw.newLine();
	bw.write("m_dot_HP_heater\t"+String.format("%.5f", params.m_dot_HP_heater));bw.newLine();
	bw.write("m_dot_feedwaterpump\t"+String.format("%.5f", params.m_dot_feedwaterpump));bw.newLine();
	bw.write("p_Q\t"+String.format("%.5f", params.p_Q));bw.newLine();
	bw.write("p_E\t"+String.format("%.5f", params.p_E));bw.newLine();
	bw.write("m_dot_economizer\t"+String.format("%.5f", params.m_dot_economizer));bw.newLine();
	bw.write("Q_dot_economizer\t"+String.format("%.5f", params.Q_dot_economizer));bw.newLine();
	bw.write("h_N\t"+String.format("%.5f", params.h_N));bw.newLine();
	bw.write("h_Q\t"+String.format("%.5f", params.h_Q));bw.newLine();
	bw.write("p_R\t"+String.format("%.5f", params.p_R));bw.newLine();
	bw.write("p_G\t"+String.format("%.5f", params.p_G));bw.newLine();
	bw.write("m_dot_liq_HP_turb\t"+String.format("%.5f", params.m_dot_liq_HP_turb));bw.newLine();
	bw.write("m_dot_condenser\t"+String.format("%.5f", params.m_dot_condenser));bw.newLine();
	bw.write("m_dot_LPturbine\t"+String.format("%.5f", params.m_dot_LPturbine));bw.newLine();
	bw.write("Q_dot_condenser\t"+String.format("%.5f", params.Q_dot_condenser));bw.newLine();
	bw.write("h_D\t"+String.format("%.5f", params.h_D));bw.newLine();
	bw.write("h_C\t"+String.format("%.5f", params.h_C));bw.newLine();
	bw.write("m_dot_reheat\t"+String.format("%.5f", params.m_dot_reheat));bw.newLine();
	bw.write("m_dot_reheatvalve\t"+String.format("%.5f", params.m_dot_reheatvalve));bw.newLine();
	bw.write("p_K\t"+String.format("%.5f", params.p_K));bw.newLine();
	bw.write("p_F\t"+String.format("%.5f", params.p_F));bw.newLine();
	bw.write("p_I\t"+String.format("%.5f", params.p_I));bw.newLine();
	bw.write("p_I0\t"+String.format("%.5f", params.p_I0));bw.newLine();
	bw.write("Q_dot_generator\t"+String.format("%.5f", params.Q_dot_generator));bw.newLine();
	bw.write("m_dot_generator\t"+String.format("%.5f", params.m_dot_generator));bw.newLine();
	bw.write("h_A\t"+String.format("%.5f", params.h_A));bw.newLine();
	bw.write("p_B\t"+String.format("%.5f", params.p_B));bw.newLine();
	bw.write("xl_B\t"+String.format("%.5f", params.xl_B));bw.newLine();
	bw.write("Tl_B\t"+String.format("%.5f", params.Tl_B));bw.newLine();
	bw.write("T_B\t"+String.format("%.5f", params.T_B));bw.newLine();
	bw.write("xv_B\t"+String.format("%.5f", params.xv_B));bw.newLine();
	bw.write("Tv_B\t"+String.format("%.5f", params.Tv_B));bw.newLine();
	bw.write("hl_B\t"+String.format("%.5f", params.hl_B));bw.newLine();
	// Fields named like property calls (calcH_TPx, calcS_PH, calcH_PS, calcV_PH, calcT_PH,
	// calcS_TP, calcH_TP) are written as ordinary rows, the same as any other field.
	bw.write("calcH_TPx\t"+String.format("%.5f", params.calcH_TPx));bw.newLine();
	bw.write("hv_B\t"+String.format("%.5f", params.hv_B));bw.newLine();
	bw.write("x_B\t"+String.format("%.5f", params.x_B));bw.newLine();
	bw.write("h_B\t"+String.format("%.5f", params.h_B));bw.newLine();
	bw.write("m_dot_HPturbine\t"+String.format("%.5f", params.m_dot_HPturbine));bw.newLine();
	bw.write("m_dot_HPvalve\t"+String.format("%.5f", params.m_dot_HPvalve));bw.newLine();
	bw.write("s_B\t"+String.format("%.5f", params.s_B));bw.newLine();
	bw.write("calcS_PH\t"+String.format("%.5f", params.calcS_PH));bw.newLine();
	bw.write("ds_G\t"+String.format("%.5f", params.ds_G));bw.newLine();
	bw.write("eta_HPturbine\t"+String.format("%.5f", params.eta_HPturbine));bw.newLine();
	bw.write("M_B\t"+String.format("%.5f", params.M_B));bw.newLine();
	bw.write("s_G\t"+String.format("%.5f", params.s_G));bw.newLine();
	bw.write("xl_G\t"+String.format("%.5f", params.xl_G));bw.newLine();
	bw.write("Tl_G\t"+String.format("%.5f", params.Tl_G));bw.newLine();
	bw.write("T_G\t"+String.format("%.5f", params.T_G));bw.newLine();
	bw.write("xv_G\t"+String.format("%.5f", params.xv_G));bw.newLine();
	bw.write("Tv_G\t"+String.format("%.5f", params.Tv_G));bw.newLine();
	bw.write("sl_G\t"+String.format("%.5f", params.sl_G));bw.newLine();
	bw.write("calcS_TP\t"+String.format("%.5f", params.calcS_TP));bw.newLine();
	bw.write("sv_G\t"+String.format("%.5f", params.sv_G));bw.newLine();
	bw.write("x_G\t"+String.format("%.5f", params.x_G));bw.newLine();
	bw.write("h_G\t"+String.format("%.5f", params.h_G));bw.newLine();
	bw.write("W_dot_HPturbine\t"+String.format("%.5f", params.W_dot_HPturbine));bw.newLine();
	bw.write("xl_F\t"+String.format("%.5f", params.xl_F));bw.newLine();
	bw.write("Tl_F\t"+String.format("%.5f", params.Tl_F));bw.newLine();
	bw.write("T_F\t"+String.format("%.5f", params.T_F));bw.newLine();
	bw.write("xv_F\t"+String.format("%.5f", params.xv_F));bw.newLine();
	bw.write("Tv_F\t"+String.format("%.5f", params.Tv_F));bw.newLine();
	bw.write("hl_F\t"+String.format("%.5f", params.hl_F));bw.newLine();
	bw.write("hv_F\t"+String.format("%.5f", params.hv_F));bw.newLine();
	bw.write("x_F\t"+String.format("%.5f", params.x_F));bw.newLine();
	bw.write("h_F\t"+String.format("%.5f", params.h_F));bw.newLine();
	bw.write("s_S\t"+String.format("%.5f", params.s_S));bw.newLine();
	bw.write("h_S\t"+String.format("%.5f", params.h_S));bw.newLine();
	bw.write("ds_C\t"+String.format("%.5f", params.ds_C));bw.newLine();
	bw.write("eta_LPturbine\t"+String.format("%.5f", params.eta_LPturbine));bw.newLine();
	bw.write("M_S\t"+String.format("%.5f", params.M_S));bw.newLine();
	bw.write("p_C\t"+String.format("%.5f", params.p_C));bw.newLine();
	bw.write("s_C\t"+String.format("%.5f", params.s_C));bw.newLine();
	bw.write("xl_C\t"+String.format("%.5f", params.xl_C));bw.newLine();
	bw.write("Tl_C\t"+String.format("%.5f", params.Tl_C));bw.newLine();
	bw.write("T_C\t"+String.format("%.5f", params.T_C));bw.newLine();
	bw.write("xv_C\t"+String.format("%.5f", params.xv_C));bw.newLine();
	bw.write("Tv_C\t"+String.format("%.5f", params.Tv_C));bw.newLine();
	bw.write("sl_C\t"+String.format("%.5f", params.sl_C));bw.newLine();
	bw.write("sv_C\t"+String.format("%.5f", params.sv_C));bw.newLine();
	bw.write("x_C\t"+String.format("%.5f", params.x_C));bw.newLine();
	bw.write("W_dot_LPturbine\t"+String.format("%.5f", params.W_dot_LPturbine));bw.newLine();
	bw.write("m_dot_extractionpump\t"+String.format("%.5f", params.m_dot_extractionpump));bw.newLine();
	bw.write("s_D\t"+String.format("%.5f", params.s_D));bw.newLine();
	bw.write("p_D\t"+String.format("%.5f", params.p_D));bw.newLine();
	bw.write("hs_L\t"+String.format("%.5f", params.hs_L));bw.newLine();
	bw.write("calcH_PS\t"+String.format("%.5f", params.calcH_PS));bw.newLine();
	bw.write("p_L\t"+String.format("%.5f", params.p_L));bw.newLine();
	bw.write("eta_extractionpump\t"+String.format("%.5f", params.eta_extractionpump));bw.newLine();
	bw.write("v_L\t"+String.format("%.5f", params.v_L));bw.newLine();
	bw.write("calcV_PH\t"+String.format("%.5f", params.calcV_PH));bw.newLine();
	bw.write("h_L\t"+String.format("%.5f", params.h_L));bw.newLine();
	bw.write("T_L\t"+String.format("%.5f", params.T_L));bw.newLine();
	bw.write("calcT_PH\t"+String.format("%.5f", params.calcT_PH));bw.newLine();
	bw.write("W_dot_extractionpump\t"+String.format("%.5f", params.W_dot_extractionpump));bw.newLine();
	bw.write("xl_L2\t"+String.format("%.5f", params.xl_L2));bw.newLine();
	bw.write("Tl_L2\t"+String.format("%.5f", params.Tl_L2));bw.newLine();
	bw.write("T_L2\t"+String.format("%.5f", params.T_L2));bw.newLine();
	bw.write("xv_L2\t"+String.format("%.5f", params.xv_L2));bw.newLine();
	bw.write("Tv_L2\t"+String.format("%.5f", params.Tv_L2));bw.newLine();
	bw.write("hl_L2\t"+String.format("%.5f", params.hl_L2));bw.newLine();
	bw.write("hv_L2\t"+String.format("%.5f", params.hv_L2));bw.newLine();
	bw.write("x_L2\t"+String.format("%.5f", params.x_L2));bw.newLine();
	bw.write("h_L2\t"+String.format("%.5f", params.h_L2));bw.newLine();
	bw.write("s_L2\t"+String.format("%.5f", params.s_L2));bw.newLine();
	bw.write("s_P\t"+String.format("%.5f", params.s_P));bw.newLine();
	bw.write("p_P\t"+String.format("%.5f", params.p_P));bw.newLine();
	bw.write("h_P\t"+String.format("%.5f", params.h_P));bw.newLine();
	bw.write("hs_E\t"+String.format("%.5f", params.hs_E));bw.newLine();
	bw.write("eta_feedwaterpump\t"+String.format("%.5f", params.eta_feedwaterpump));bw.newLine();
	bw.write("v_E\t"+String.format("%.5f", params.v_E));bw.newLine();
	bw.write("h_E\t"+String.format("%.5f", params.h_E));bw.newLine();
	bw.write("T_E\t"+String.format("%.5f", params.T_E));bw.newLine();
	bw.write("W_dot_feedwaterpump\t"+String.format("%.5f", params.W_dot_feedwaterpump));bw.newLine();
	bw.write("m_dot_reheatVane\t"+String.format("%.5f", params.m_dot_reheatVane));bw.newLine();
	bw.write("p_K2\t"+String.format("%.5f", params.p_K2));bw.newLine();
	bw.write("xl_K2\t"+String.format("%.5f", params.xl_K2));bw.newLine();
	bw.write("Tl_K2\t"+String.format("%.5f", params.Tl_K2));bw.newLine();
	bw.write("T_K2\t"+String.format("%.5f", params.T_K2));bw.newLine();
	bw.write("xv_K2\t"+String.format("%.5f", params.xv_K2));bw.newLine();
	bw.write("Tv_K2\t"+String.format("%.5f", params.Tv_K2));bw.newLine();
	bw.write("hl_K2\t"+String.format("%.5f", params.hl_K2));bw.newLine();
	bw.write("hv_K2\t"+String.format("%.5f", params.hv_K2));bw.newLine();
	bw.write("x_K2\t"+String.format("%.5f", params.x_K2));bw.newLine();
	bw.write("h_K\t"+String.format("%.5f", params.h_K));bw.newLine();
	bw.write("h_K2\t"+String.format("%.5f", params.h_K2));bw.newLine();
	bw.write("ds_H\t"+String.format("%.5f", params.ds_H));bw.newLine();
	bw.write("eta_HP2turbine\t"+String.format("%.5f", params.eta_HP2turbine));bw.newLine();
	bw.write("M_G\t"+String.format("%.5f", params.M_G));bw.newLine();
	bw.write("p_H\t"+String.format("%.5f", params.p_H));bw.newLine();
	bw.write("s_H\t"+String.format("%.5f", params.s_H));bw.newLine();
	bw.write("xl_H\t"+String.format("%.5f", params.xl_H));bw.newLine();
	bw.write("Tl_H\t"+String.format("%.5f", params.Tl_H));bw.newLine();
	bw.write("T_H\t"+String.format("%.5f", params.T_H));bw.newLine();
	bw.write("xv_H\t"+String.format("%.5f", params.xv_H));bw.newLine();
	bw.write("Tv_H\t"+String.format("%.5f", params.Tv_H));bw.newLine();
	bw.write("sl_H\t"+String.format("%.5f", params.sl_H));bw.newLine();
	bw.write("sv_H\t"+String.format("%.5f", params.sv_H));bw.newLine();
	bw.write("x_H\t"+String.format("%.5f", params.x_H));bw.newLine();
	bw.write("h_H\t"+String.format("%.5f", params.h_H));bw.newLine();
	bw.write("W_dot_HP2turbine\t"+String.format("%.5f", params.W_dot_HP2turbine));bw.newLine();
	bw.write("m_dot_HP2turbine\t"+String.format("%.5f", params.m_dot_HP2turbine));bw.newLine();
	bw.write("m_dot_IPturbine\t"+String.format("%.5f", params.m_dot_IPturbine));bw.newLine();
	bw.write("m_dot_steamreheat\t"+String.format("%.5f", params.m_dot_steamreheat));bw.newLine();
	bw.write("s_I\t"+String.format("%.5f", params.s_I));bw.newLine();
	bw.write("h_I\t"+String.format("%.5f", params.h_I));bw.newLine();
	bw.write("ds_S\t"+String.format("%.5f", params.ds_S));bw.newLine();
	bw.write("eta_IPturbine\t"+String.format("%.5f", params.eta_IPturbine));bw.newLine();
	bw.write("M_I\t"+String.format("%.5f", params.M_I));bw.newLine();
	bw.write("xl_S\t"+String.format("%.5f", params.xl_S));bw.newLine();
	bw.write("Tl_S\t"+String.format("%.5f", params.Tl_S));bw.newLine();
	bw.write("T_S\t"+String.format("%.5f", params.T_S));bw.newLine();
	bw.write("xv_S\t"+String.format("%.5f", params.xv_S));bw.newLine();
	bw.write("Tv_S\t"+String.format("%.5f", params.Tv_S));bw.newLine();
	bw.write("sl_S\t"+String.format("%.5f", params.sl_S));bw.newLine();
	bw.write("sv_S\t"+String.format("%.5f", params.sv_S));bw.newLine();
	bw.write("x_S\t"+String.format("%.5f", params.x_S));bw.newLine();
	bw.write("W_dot_IPturbine\t"+String.format("%.5f", params.W_dot_IPturbine));bw.newLine();
	bw.write("m_dot_LP2pump\t"+String.format("%.5f", params.m_dot_LP2pump));bw.newLine();
	bw.write("m_dot_extraction2\t"+String.format("%.5f", params.m_dot_extraction2));bw.newLine();
	bw.write("s_T\t"+String.format("%.5f", params.s_T));bw.newLine();
	bw.write("h_T\t"+String.format("%.5f", params.h_T));bw.newLine();
	bw.write("hs_U\t"+String.format("%.5f", params.hs_U));bw.newLine();
	bw.write("p_U\t"+String.format("%.5f", params.p_U));bw.newLine();
	bw.write("eta_LP2pump\t"+String.format("%.5f", params.eta_LP2pump));bw.newLine();
	bw.write("v_U\t"+String.format("%.5f", params.v_U));bw.newLine();
	bw.write("h_U\t"+String.format("%.5f", params.h_U));bw.newLine();
	bw.write("T_U\t"+String.format("%.5f", params.T_U));bw.newLine();
	bw.write("W_dot_LP2pump\t"+String.format("%.5f", params.W_dot_LP2pump));bw.newLine();
	bw.write("effSep_separator\t"+String.format("%.5f", params.effSep_separator));bw.newLine();
	bw.write("m_dot_extraction\t"+String.format("%.5f", params.m_dot_extraction));bw.newLine();
	bw.write("h_J\t"+String.format("%.5f", params.h_J));bw.newLine();
	bw.write("h_R\t"+String.format("%.5f", params.h_R));bw.newLine();
	bw.write("mCp_steamreheat\t"+String.format("%.5f", params.mCp_steamreheat));bw.newLine();
	bw.write("h_I0\t"+String.format("%.5f", params.h_I0));bw.newLine();
	bw.write("T_I\t"+String.format("%.5f", params.T_I));bw.newLine();
	bw.write("T_I0\t"+String.format("%.5f", params.T_I0));bw.newLine();
	bw.write("mCp_reheat\t"+String.format("%.5f", params.mCp_reheat));bw.newLine();
	bw.write("T_K\t"+String.format("%.5f", params.T_K));bw.newLine();
	bw.write("UA_Reheater\t"+String.format("%.5f", params.UA_Reheater));bw.newLine();
	bw.write("U_Reheater\t"+String.format("%.5f", params.U_Reheater));bw.newLine();
	bw.write("NTU_Reheater\t"+String.format("%.5f", params.NTU_Reheater));bw.newLine();
	bw.write("R_Reheater\t"+String.format("%.5f", params.R_Reheater));bw.newLine();
	bw.write("epsilon_Reheater\t"+String.format("%.5f", params.epsilon_Reheater));bw.newLine();
	bw.write("calcH_TP\t"+String.format("%.5f", params.calcH_TP));bw.newLine();
	bw.write("argLn_Reheater\t"+String.format("%.5f", params.argLn_Reheater));bw.newLine();
	bw.write("Q_dot_reheat\t"+String.format("%.5f", params.Q_dot_reheat));bw.newLine();
	bw.write("Q_dot_steamreheat\t"+String.format("%.5f", params.Q_dot_steamreheat));bw.newLine();
	bw.write("mCp_HP_heater\t"+String.format("%.5f", params.mCp_HP_heater));bw.newLine();
	bw.write("T_Q\t"+String.format("%.5f", params.T_Q));bw.newLine();
	bw.write("mCp_extraction\t"+String.format("%.5f", params.mCp_extraction));bw.newLine();
	bw.write("T_R\t"+String.format("%.5f", params.T_R));bw.newLine();
	bw.write("UA_HP_heater\t"+String.format("%.5f", params.UA_HP_heater));bw.newLine();
	bw.write("NTU_HP_heater\t"+String.format("%.5f", params.NTU_HP_heater));bw.newLine();
	bw.write("R_HP_heater\t"+String.format("%.5f", params.R_HP_heater));bw.newLine();
	bw.write("epsilon_HP_heater\t"+String.format("%.5f", params.epsilon_HP_heater));bw.newLine();
	bw.write("argLn_HP_heater\t"+String.format("%.5f", params.argLn_HP_heater));bw.newLine();
	bw.write("Q_dot_extraction\t"+String.format("%.5f", params.Q_dot_extraction));bw.newLine();
	bw.write("Q_dot_HP_heater\t"+String.format("%.5f", params.Q_dot_HP_heater));bw.newLine();
	bw.write("mCp_LPheater\t"+String.format("%.5f", params.mCp_LPheater));bw.newLine();
	bw.write("h_L3\t"+String.format("%.5f", params.h_L3));bw.newLine();
	bw.write("T_L3\t"+String.format("%.5f", params.T_L3));bw.newLine();
	bw.write("mCp_extraction2\t"+String.format("%.5f", params.mCp_extraction2));bw.newLine();
	bw.write("T_T\t"+String.format("%.5f", params.T_T));bw.newLine();
	bw.write("UA_LP_heater\t"+String.format("%.5f", params.UA_LP_heater));bw.newLine();
	bw.write("NTU_LP_heater\t"+String.format("%.5f", params.NTU_LP_heater));bw.newLine();
	bw.write("R_LP_heater\t"+String.format("%.5f", params.R_LP_heater));bw.newLine();
	bw.write("epsilon_LP_heater\t"+String.format("%.5f", params.epsilon_LP_heater));bw.newLine();
	bw.write("argLn_LP_heater\t"+String.format("%.5f", params.argLn_LP_heater));bw.newLine();
	bw.write("Q_dot_extraction2\t"+String.format("%.5f", params.Q_dot_extraction2));bw.newLine();
	bw.write("Q_dot_LPheater\t"+String.format("%.5f", params.Q_dot_LPheater));bw.newLine();
	bw.write("p_N\t"+String.format("%.5f", params.p_N));bw.newLine();
	bw.write("x_N\t"+String.format("%.5f", params.x_N));bw.newLine();
	bw.write("dTsat_N\t"+String.format("%.5f", params.dTsat_N));bw.newLine();
	bw.write("T_N\t"+String.format("%.5f", params.T_N));bw.newLine();
	bw.write("p_A\t"+String.format("%.5f", params.p_A));bw.newLine();
	bw.write("x_A\t"+String.format("%.5f", params.x_A));bw.newLine();
	bw.write("dTsat_A\t"+String.format("%.5f", params.dTsat_A));bw.newLine();
	bw.write("T_A\t"+String.format("%.5f", params.T_A));bw.newLine();
	bw.write("x_K\t"+String.format("%.5f", params.x_K));bw.newLine();
	bw.write("dTsat_K\t"+String.format("%.5f", params.dTsat_K));bw.newLine();
	bw.write("p_J\t"+String.format("%.5f", params.p_J));bw.newLine();
	bw.write("x_J\t"+String.format("%.5f", params.x_J));bw.newLine();
	bw.write("dTsat_J\t"+String.format("%.5f", params.dTsat_J));bw.newLine();
	bw.write("T_J\t"+String.format("%.5f", params.T_J));bw.newLine();
	bw.write("x_D\t"+String.format("%.5f", params.x_D));bw.newLine();
	bw.write("dTsat_D\t"+String.format("%.5f", params.dTsat_D));bw.newLine();
	bw.write("T_D\t"+String.format("%.5f", params.T_D));bw.newLine();
	bw.write("x_I0\t"+String.format("%.5f", params.x_I0));bw.newLine();
	bw.write("dTsat_I0\t"+String.format("%.5f", params.dTsat_I0));bw.newLine();
	bw.write("x_R\t"+String.format("%.5f", params.x_R));bw.newLine();
	bw.write("dTsat_R\t"+String.format("%.5f", params.dTsat_R));bw.newLine();
	bw.write("reheatFlowFactor\t"+String.format("%.5f", params.reheatFlowFactor));bw.newLine();
	bw.write("extraction1FlowFactor\t"+String.format("%.5f", params.extraction1FlowFactor));bw.newLine();
	bw.write("extraction2FlowFactor\t"+String.format("%.5f", params.extraction2FlowFactor));bw.newLine();
	bw.write("x_T\t"+String.format("%.5f", params.x_T));bw.newLine();
	bw.write("dTsat_T\t"+String.format("%.5f", params.dTsat_T));bw.newLine();
	bw.write("useful_Energy\t"+String.format("%.5f", params.useful_Energy));bw.newLine();
	bw.write("purchased_Energy\t"+String.format("%.5f", params.purchased_Energy));bw.newLine();
	// This is the last data row. A field added to Params only shows up in the report if it gets
	// its own line in this list.
	bw.write("eta_global\t"+String.format("%.5f", params.eta_global));bw.newLine();
// Closing here hands ownership of the writer to this method, so the caller cannot write to it
// afterwards. If any earlier write throws IOException, this line is never reached and the writer
// stays open.
bw.close();
}

// Throws any throwable without it having to be declared.
private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
	// The unchecked cast is erased at runtime, so the original throwable is thrown unchanged. When
	// T is inferred as RuntimeException, a checked exception escapes without a throws clause. The
	// RuntimeException return type lets a call site read "throw rethrow$(e);" so the compiler sees
	// the path end.
	throw (T) thrown;
}
}
