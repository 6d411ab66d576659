/*
 * Holds a single mutable set of named double values, plus two text fields, that other classes in
 * the package read and write directly; the class has no methods, so it does no computation of its
 * own. The fields fall into families by prefix (h_, p_, T_, x_, m_dot_, Q_dot_, W_dot_, eta_ and
 * others), each followed by a suffix. Almost every field starts at zero, and the few that do not
 * are noted below. One static field is shared by all instances, while the rest belong to each
 * instance.
 */
package pwr;

/**
 * With no declared constructor, the implicit one runs every field initializer below, so creating a
 * new instance returns all per-instance values to their starting defaults. There are no accessors,
 * so each value stays as a caller left it until overwritten.
 */
public class Params {
    // Static variable
    static double qlv = 0.0;

    double argLn_HP_heater = 0.0;
    double argLn_LP_heater = 0.0;
    double argLn_Reheater = 0.0;
    double calcH_PS = 0.0;
    double calcH_TP = 0.0;
    double calcH_TPx = 0.0;
    double calcS_PH = 0.0;
    double calcS_TP = 0.0;
    double calcT_PH = 0.0;
    double calcV_PH = 0.0;
    double ds_C = 0.0;
    double ds_G = 0.0;
    double ds_H = 0.0;
    double ds_S = 0.0;
    double dTsat_A = 0.0;
    double dTsat_D = 0.0;
    double dTsat_I0 = 0.0;
    double dTsat_J = 0.0;
    double dTsat_K = 0.0;
    double dTsat_N = 0.0;
    double dTsat_R = 0.0;
    double dTsat_T = 0.0;
    double effSep_separator = 0.0;
    double epsilon_HP_heater = 0.0;
    double epsilon_LP_heater = 0.0;
    double epsilon_Reheater = 0.0;
    double eta_global = 0.0;
    double eta_extractionpump = 0.0;
    double eta_feedwaterpump = 0.0;
    double eta_HP2turbine = 0.0;
    double eta_HPturbine = 0.0;
    double eta_IPturbine = 0.0;
    double eta_LP2pump = 0.0;
    double eta_LPturbine = 0.0;
    /**
     * Starts at 0.9 rather than zero, so a caller that never assigns it still reads 0.9; every
     * other eta_ field starts at zero.
     */
    double eta_LP1turbine = 0.9;
    /**
     * The two extraction factors and reheatFlowFactor further down (0.155, 0.07 and 0.083) are the
     * only ...FlowFactor fields, and all three start non-zero.
     */
    double extraction1FlowFactor = 0.155;
    double extraction2FlowFactor = 0.07;
    double fraction = 0.0;
    double h_A = 0.0;
    double h_B = 0.0;
    double h_C = 0.0;
    double h_D = 0.0;
    double h_E = 0.0;
    double h_F = 0.0;
    double h_G = 0.0;
    double h_H = 0.0;
    double h_I = 0.0;
    double h_I0 = 0.0;
    double h_J = 0.0;
    double h_K = 0.0;
    double h_K2 = 0.0;
    double h_L = 0.0;
    double h_L2 = 0.0;
    double h_L3 = 0.0;
    double h_N = 0.0;
    double h_P = 0.0;
    double h_Q = 0.0;
    double h_R = 0.0;
    double h_S = 0.0;
    double h_T = 0.0;
    double h_U = 0.0;
    /**
     * Among fields with the _V suffix, h_V, p_V, s_V, T_V and x_V all start non-zero (2000, 0.3,
     * 7.0, 50 and 0.9). No other single-letter suffix group starts with a value other than zero,
     * except x_I.
     */
    double h_V = 2000.0;
    double hl_B = 0.0;
    double hl_F = 0.0;
    double hl_K2 = 0.0;
    double hl_L2 = 0.0;
    double hs_E = 0.0;
    double hs_L = 0.0;
    double hs_U = 0.0;
    double hv_B = 0.0;
    double hv_F = 0.0;
    double hv_K2 = 0.0;
    double hv_L2 = 0.0;
    double M_B = 0.0;
    double m_dot_condenser = 0.0;
    double m_dot_economizer = 0.0;
    double m_dot_extraction = 0.0;
    double m_dot_extraction2 = 0.0;
    double m_dot_extractionpump = 0.0;
    double m_dot_feedwaterpump = 0.0;
    double m_dot_generator = 0.0;
    double m_dot_HP_heater = 0.0;
    double m_dot_HP2turbine = 0.0;
    double m_dot_HPturbine = 0.0;
    double m_dot_HPvalve = 0.0;
    double m_dot_IPturbine = 0.0;
    double m_dot_liq_HP_turb = 0.0;
    double m_dot_LP2pump = 0.0;
    double m_dot_LPheater = 0.0;
    double m_dot_LPtankvane = 0.0;
    double m_dot_LPturbine = 0.0;
    double m_dot_reheat = 0.0;
    double m_dot_reheatVane = 0.0;
    double m_dot_reheatvalve = 0.0;
    double m_dot_steamreheat = 0.0;
    double M_G = 0.0;
    double M_I = 0.0;
    double M_S = 0.0;
    double mCp_extraction = 0.0;
    double mCp_extraction2 = 0.0;
    double mCp_HP_heater = 0.0;
    double mCp_LPheater = 0.0;
    double mCp_reheat = 0.0;
    double mCp_steamreheat = 0.0;
    double NTU_HP_heater = 0.0;
    double NTU_LP_heater = 0.0;
    double NTU_Reheater = 0.0;
    double p_A = 0.0;
    double p_B = 0.0;
    double p_C = 0.0;
    double p_D = 0.0;
    double p_E = 0.0;
    double p_F = 0.0;
    double p_G = 0.0;
    double p_H = 0.0;
    double p_I = 0.0;
    double p_I0 = 0.0;
    double p_J = 0.0;
    double p_K = 0.0;
    double p_K2 = 0.0;
    double p_L = 0.0;
    double p_L2 = 0.0;
    double p_L3 = 0.0;
    double p_N = 0.0;
    double p_P = 0.0;
    double p_Q = 0.0;
    double p_R = 0.0;
    double p_S = 0.0;
    double p_T = 0.0;
    double p_U = 0.0;
    /**
     * Starts at 0.3 as part of the non-zero _V group described at h_V.
     */
    double p_V = 0.3;
    double purchased_Energy = 0.0;
    double Q_dot_condenser = 0.0;
    double Q_dot_economizer = 0.0;
    double Q_dot_extraction = 0.0;
    double Q_dot_extraction2 = 0.0;
    double Q_dot_generator = 0.0;
    double Q_dot_HP_heater = 0.0;
    double Q_dot_LPheater = 0.0;
    double Q_dot_reheat = 0.0;
    double Q_dot_steamreheat = 0.0;
    double R_HP_heater = 0.0;
    double R_LP_heater = 0.0;
    double R_Reheater = 0.0;
    double reheatFlowFactor = 0.083;
    double s_B = 0.0;
    double s_C = 0.0;
    double s_D = 0.0;
    double s_G = 0.0;
    double s_H = 0.0;
    double s_I = 0.0;
    double s_L2 = 0.0;
    double s_P = 0.0;
    double s_S = 0.0;
    double s_T = 0.0;
    double s_U = 0.0;
    /**
     * Starts at 7.0 as part of the non-zero _V group.
     */
    double s_V = 7.0;
    double sl_C = 0.0;
    double sl_G = 0.0;
    double sl_H = 0.0;
    double sl_S = 0.0;
    double Stodo_HP2turbine = 0.0;
    double Stodo_HPturbine = 0.0;
    double Stodo_IPturbine = 0.0;
    double Stodo_LPturbine = 0.0;
    /**
     * Starts at 1000, while the other four Stodo_ fields start at zero.
     */
    double Stodo_LP1turbine = 1000.0;
    double sv_C = 0.0;
    double sv_G = 0.0;
    double sv_H = 0.0;
    double sv_S = 0.0;
    double T_A = 0.0;
    double T_B = 0.0;
    double T_C = 0.0;
    double T_D = 0.0;
    double T_E = 0.0;
    double T_F = 0.0;
    double T_G = 0.0;
    double T_H = 0.0;
    double T_I = 0.0;
    double T_I0 = 0.0;
    double T_J = 0.0;
    double T_K = 0.0;
    double T_K2 = 0.0;
    double T_L = 0.0;
    double T_L2 = 0.0;
    double T_L3 = 0.0;
    double T_N = 0.0;
    double T_Q = 0.0;
    double T_R = 0.0;
    double T_S = 0.0;
    double T_T = 0.0;
    double T_U = 0.0;
    double T_V = 50.0;
    double Tl_B = 0.0;
    double Tl_C = 0.0;
    double Tl_F = 0.0;
    double Tl_G = 0.0;
    double Tl_H = 0.0;
    double Tl_K2 = 0.0;
    double Tl_L2 = 0.0;
    double Tl_S = 0.0;
    double Tv_B = 0.0;
    double Tv_C = 0.0;
    double Tv_F = 0.0;
    double Tv_G = 0.0;
    double Tv_H = 0.0;
    double Tv_K2 = 0.0;
    double Tv_L2 = 0.0;
    double Tv_S = 0.0;
    double U_Reheater = 0.0;
    double A_Reheater = 0.0;
    double UA_HP_heater = 0.0;
    double UA_LP_heater = 0.0;
    double UA_Reheater = 0.0;
    double useful_Energy = 0.0;
    double v_E = 0.0;
    double v_L = 0.0;
    double v_U = 0.0;
    double W_dot_extractionpump = 0.0;
    double W_dot_feedwaterpump = 0.0;
    double W_dot_HP2turbine = 0.0;
    double W_dot_HPturbine = 0.0;
    double W_dot_IPturbine = 0.0;
    double W_dot_LP2pump = 0.0;
    double W_dot_LPturbine = 0.0;
    /**
     * Written with an int literal, which Java widens to 0.0, so it starts like the other W_dot_
     * fields.
     */
    double W_dot_LP1turbine = 0;
    double x_A = 0.0;
    double x_B = 0.0;
    double x_C = 0.0;
    double x_D = 0.0;
    double x_F = 0.0;
    double x_G = 0.0;
    double x_H = 0.0;
    double x_I0 = 0.0;
    double x_J = 0.0;
    double x_K = 0.0;
    double x_K2 = 0.0;
    double x_L2 = 0.0;
    double x_N = 0.0;
    double x_R = 0.0;
    double x_S = 0.0;
    double x_T = 0.0;
    double x_V = 0.9;
    double xl_B = 0.0;
    double xl_C = 0.0;
    double xl_F = 0.0;
    double xl_G = 0.0;
    double xl_H = 0.0;
    double xl_K2 = 0.0;
    double xl_L2 = 0.0;
    double xl_S = 0.0;
    double xv_B = 0.0;
    double xv_C = 0.0;
    double xv_F = 0.0;
    double xv_G = 0.0;
    double xv_H = 0.0;
    double xv_K2 = 0.0;
    double xv_L2 = 0.0;
    double xv_S = 0.0;
    /**
     * Int literals in this block are widened to double, so m_dot_refrig starts at 60000.0 and
     * p_Refr_in at 3.0; the rest of the block starts at zero.
     */
    double m_dot_refrig=60000;
    double p_Refr_in=3;
    double h_Refr_out=0;
    double T_Refr_out=0;
    double T_Refr_in=0;
    double h_Refr_in=0;
    double mCp_refrig=0;
    double mCp_steam=0;
    double R_condenser=0;
    double U_Condenser=0;
    double UA_Condenser=0;
    double A_Condenser=0;
    double epsi_Condenser=0;
    double NTU_Condenser=0;
    double T_P=0;
    /**
     * Starts at 1.0, while every other x_ field except x_V starts at zero; the xl_ and xv_ fields
     * are separate and all start at zero.
     */
    double x_I=1.0;



    /**
     * Text field that is read and written directly like the numeric ones; a new instance restores
     * its initializer value.
     */
    String convCriteria="";
    // Current cycle iteration
    String currentCycle = "";

}
