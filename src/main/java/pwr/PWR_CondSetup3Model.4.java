package pwr;

import com.hummeling.if97.IF97;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import javax.swing.JComboBox;

import optimization.Lmdif_fcn;

public class PWR_CondSetup3Model implements Lmdif_fcn
{

    static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING); // instance to access to IF97 function
    
    // ComboBox for cycle selection
    private static JComboBox<String> cycleComboBox = new JComboBox<>();
    private static String currentCycle = "";
    
    static Params params = new Params();
    
    static double A_Condenser;


    public static void post_convergence_calculations(Params params){
        // Calculation of final values for P_L, P_U, P_D from P_G, P_C 
        params.p_L=(params.p_G*1.2); // Pressure in deaerator in bars absolute
        params.p_U=params.p_G; // Pressure in deaerator in bars absolute
        params.p_D=params.p_C; // Pressure in the condenser in bars absolute
        
        params.dTsat_D=-0.1; // Subcooling in condenser
        double x_D =0.0;
        // dTsat_D is negative, so T_D is 0.1 °C below saturation. h_D is still taken as saturated
        // liquid at quality 0.
        params.T_D=t_sat(params.p_D)+params.dTsat_D;
        params.h_D=iF97.specificEnthalpyPX(params.p_D, x_D );//kJ/kg
        // Everything that leaves the LP turbine goes through the condenser and then the extraction
        // pump.
        params.m_dot_condenser=params.m_dot_LPturbine;
        params.m_dot_extractionpump=params.m_dot_condenser;
        
        params.s_D = iF97.specificEntropyPH ( params.p_D,  params.h_D );
        params.hs_L = iF97.specificEnthalpyPS ( params.p_L,  params.s_D);
        params.eta_extractionpump=0.8;
        params.v_L = volume(params.p_L, params.hs_L);
        // The pump work term v·Δp is in m³/kg·bar, and ×100 turns it into kJ/kg because 1 bar is
        // 100 kPa. For example, v=0.001 m³/kg, Δp=10 bar and eta=0.8 give 0.001·10/0.8·100 = 1.25
        // kJ/kg added to h_D.
        params.h_L=params.h_D+(params.v_L*(params.p_L-params.p_D)/params.eta_extractionpump)*100;//enthalpy after extraction pump
        
        params.T_L=temperature(params.p_L, params.h_L);
        params.W_dot_extractionpump=params.m_dot_extractionpump*(params.h_L-params.h_D); // energy for extraction pump in kW
        
        
        params.m_dot_LPtankvane=params.m_dot_extractionpump;
        params.p_L2= params.p_G;         
        params.T_L2=temperature(params.p_L2, params.h_L);
        params.x_L2=quality(params.T_L2, params.h_L);
        
        params.h_L2=params.h_L;//enthalpy at LP heater inlet
        // Fixed ten passes with no convergence test. Each pass uses h_L3, T_L3, h_T and T_T left
        // by the previous pass, so the first pass depends on whatever values params already held.
        for (int i=0; i<10;i++)
        {
            params.m_dot_LPheater=params.m_dot_LPtankvane;// outlet LP heater flowrate in deaerator vane = Inlet gas flowrate in LP heater
            // Divides by T_L3-T_L2, which is zero if the heater outlet and inlet temperatures are
            // equal on entry.
            params.mCp_LPheater=(params.h_L3-params.h_L2)/(params.T_L3-params.T_L2)*params.m_dot_LPheater; // calculate Cp of the gas leaving LP heater
            params.mCp_extraction2=(params.h_T-params.h_S)*params.m_dot_extraction2/(params.T_T-params.T_S); // calculate Cp of extraction2 FI-S-> FI-T
    
            params.UA_LP_heater=params.NTU_LP_heater*params.mCp_LPheater;
    
            params.R_LP_heater=params.mCp_LPheater/params.mCp_extraction2;
            // This effectiveness estimate of T_L3 is replaced a few lines below by the value from
            // the energy balance.
            params.T_L3 = params.T_L2 + params.epsilon_LP_heater * (params.T_S - params.T_L2);
            
            double dTsubcooling = 5.0;
            params.T_T=t_sat(params.p_T)-dTsubcooling; // constraint subcooling à la condensation
            params.h_T=iF97.specificEnthalpyPT(params.p_T,params.T_T);
            
            params.Q_dot_extraction2 = params.m_dot_extraction2*(params.h_T - params.h_S);
            // The heater gains what extraction2 loses. Q_dot_extraction2 is negative because h_T
            // is below h_S.
            params.Q_dot_LPheater = -params.Q_dot_extraction2;
    
            params.h_L3 = params.h_L2 + params.Q_dot_LPheater / params.m_dot_LPheater;        
            params.T_L3 = iF97.temperaturePH(params.p_L3, params.h_L3);
            System.out.println("params.T_T\t"+ params.T_T +" params.T_L3\t"+ params.T_L3);
            System.out.println("Q_dot_LPheater\t"+ params.Q_dot_LPheater +" params.T_L3\t"+ params.T_L3);
            
            params.m_dot_LP2pump=params.m_dot_extraction2;
            params.s_T = iF97.specificEntropyPH ( params.p_T, params.h_T );
            params.hs_U = iF97.specificEnthalpyPS ( params.p_U, params.s_T );
            params.v_U = volume(params.p_U, params.hs_U);
            // Same pump relation as the extraction pump. The ×100 converts bar·m³/kg to kJ/kg, and
            // the isentropic enthalpy hs_U is used only to pick the specific volume.
            params.h_U=params.h_T+(params.v_U*(params.p_U-params.p_T)/params.eta_LP2pump)*100;
            params.T_U=temperature(params.p_U, params.h_U);
            params.W_dot_LP2pump=params.m_dot_LP2pump*(params.h_U-params.h_T); // energy for pump Fl-T->Fl-U in kW
            
            // The feedwater flow is the sum of the five streams mixed into Fl-P. The mixing
            // enthalpy below divides by it, so the same five flows must appear in both.
            params.m_dot_feedwaterpump=params.m_dot_liq_HP_turb+ params.m_dot_reheatVane+ params.m_dot_extraction+ params.m_dot_LP2pump+params.m_dot_LPheater;
            System.out.println("params.m_dot_LPtankvane\t"+ params.m_dot_LPtankvane);
            System.out.println("params.m_dot_liq_HP_turb\t"+ params.m_dot_liq_HP_turb);
            System.out.println("params.m_dot_reheatVane\t"+ params.m_dot_reheatVane);
            System.out.println("params.m_dot_extraction\t"+ params.m_dot_extraction);
            System.out.println("params.m_dot_LP2pump\t"+ params.m_dot_LP2pump);
            System.out.println("params.m_dot_LPheater\t"+ params.m_dot_LPheater);
            System.out.println("params.m_dot_feedwaterpump\t"+ params.m_dot_feedwaterpump);

            // Mixing flow from Fl-L3, Fl-J, Fl-K2, Fl-U & Fl-R -> Fl-P
            params.p_P=params.p_G;
            params.m_dot_feedwaterpump=params.m_dot_LPheater + params.m_dot_liq_HP_turb + params.m_dot_reheatVane + params.m_dot_LP2pump + params.m_dot_extraction;
            // Mass-weighted mean enthalpy of the mixed streams. It has no meaning if the total
            // flow is zero.
            params.h_P=(params.m_dot_LPheater * params.h_L3 + params.m_dot_liq_HP_turb * params.h_J + params.m_dot_reheatVane * params.h_K2 + params.m_dot_LP2pump * params.h_U + params.m_dot_extraction * params.h_R) / params.m_dot_feedwaterpump;
            params.s_P = iF97.specificEntropyPH ( params.p_P, params.h_P );
            params.T_P = iF97.temperaturePS ( params.p_P,  params.s_P);
            // pompe alimentaire P-->E
            params.hs_E = iF97.specificEnthalpyPS ( params.p_E, params.s_P);
            params.eta_feedwaterpump=0.8; // rendement isentropique FP
            params.v_E = volume(params.p_E, params.hs_E);
            // Feedwater pump rise, using the same bar to kJ/kg factor of 100 and an isentropic
            // efficiency of 0.8.
            params.h_E=params.h_P+(params.v_E*(params.p_E-params.p_P)/params.eta_feedwaterpump)*100;
            params.T_E=iF97.temperaturePH(params.p_E, params.h_E);
                    
            System.out.println("params.p_P\t"+ params.p_P);
            System.out.println("params.p_E\t"+ params.p_E);
            System.out.println("params.eta_feedwaterpump\t"+ params.eta_feedwaterpump);
            System.out.println("params.h_P\t"+ params.h_P);
            System.out.println("params.hs_E\t"+ params.hs_E);
            
            params.m_dot_HP_heater=params.m_dot_feedwaterpump;
            
            System.out.println("params.h_E après calcul pompe\t"+ params.h_E);
            
            // Condensed extraction leaves 5 °C below saturation, the same subcooling as Fl-T.
            params.T_R=t_sat(params.p_R)-dTsubcooling; // temperature in extraction mixer
            params.h_R=iF97.specificEnthalpyPT(params.p_R,params.T_R);
            
            params.Q_dot_extraction = params.m_dot_extraction*(params.h_R - params.h_G);
            params.Q_dot_HP_heater = -params.Q_dot_extraction;
            
            params.h_Q = params.h_E + params.Q_dot_HP_heater / params.m_dot_HP_heater;        
            params.T_Q = iF97.temperaturePH(params.p_Q, params.h_Q);
        }
        
        // Enthalpy differences for all sections of the model to get energy consumed or recovered
        params.Q_dot_generator=params.m_dot_generator*(params.h_A-params.h_N);
        params.W_dot_HPturbine=params.m_dot_HPturbine*(params.h_G-params.h_B);
        params.W_dot_LPturbine=params.m_dot_LPturbine*(params.h_C-params.h_S);
        params.Q_dot_condenser=params.m_dot_condenser*(params.h_D-params.h_C);
        params.W_dot_feedwaterpump=params.m_dot_feedwaterpump*(params.h_E-params.h_P);
        params.Q_dot_economizer=params.m_dot_economizer*(params.h_N-params.h_Q);
        params.useful_Energy = params.W_dot_HPturbine+params.W_dot_HP2turbine+params.W_dot_IPturbine+params.W_dot_LPturbine+params.W_dot_extractionpump+params.W_dot_feedwaterpump;
        params.purchased_Energy=params.Q_dot_economizer+params.Q_dot_generator;
        // Absolute value, because work and heat terms carry different sign conventions and the
        // ratio can come out negative.
        params.eta_global=Math.abs(params.useful_Energy/params.purchased_Energy);
    }


    // Bisection search on f_dicho between dX1 and dX2; returns 0 if it does not converge
    public static double dicho_T(double value, double param, String function, double dX1, double dX2, double dprecision){
        double dEpsi=0.00001;
        double dY1 = f_dicho(dX1,param, function);
        double dY2 =f_dicho(dX2,param, function);
        double R = 0.0;
        // A precision of zero keeps the default tolerance of 1e-5.
        if (dprecision != 0.0) dEpsi=dprecision;
        double dEps1 = dY1-value;
        double dEps2 = dY2-value;
        // The starting residual is the mean of the absolute end residuals. If it is already within
        // tolerance, the midpoint is returned without iterating.
        double  dEps=(Math.abs(dEps1) + Math.abs(dEps2))/2;
        double dX3=(dX1+dX2)/2;
        int iCount = 0;
        // Stops when the residual is within dEpsi or after 101 iterations. Each step keeps the
        // half whose end residual has the opposite sign to dEps1.
        while (dEps > dEpsi && iCount<=100)
        {
                iCount++;
                dX3=(dX1+dX2)/2;
                double dY3=f_dicho(dX3,param, function);                                       
                 dEps=dY3-value;
                 if ((dEps1*dEps)<0) 
                 {
                        dX2=dX3;
                        dEps2=dEps;
                 }
                 else  {dX1=dX3;
                        dEps1=dEps;
                 }
                dEps = Math.abs(dEps);
        }
                
        
        // Non-convergence returns 0, which cannot be told apart from a root at 0. Callers must
        // search intervals that exclude 0.
        if (iCount<100) R= dX3 ;
        return R;
    }
    
  public static double objective_function_HP2(double p_G, Params params){
      double T_G = params.T_G;
      double m_dot_turbine = params.m_dot_HP2turbine;
      double Stodo_turbine = params.Stodo_HP2turbine;
        // The temperature is converted from °C to K. The residual is zero when the inlet pressure
        // matches the Stodola constant for the current flow.
        return Stodo_turbine - m_dot_turbine*Math.sqrt(T_G+273.15)/p_G;
    } 
  
  
  public static double objective_function_IP(double p_H, Params params){
      double T_H = params.T_H;
      double m_dot_turbine = params.m_dot_IPturbine;
      double Stodo_turbine = params.Stodo_IPturbine;
        return Stodo_turbine - m_dot_turbine*Math.sqrt(T_H+273.15)/p_H;
    } 
  
  public static double objective_function_LP(double p_S, Params params){
      double T_S = params.T_S;
      double m_dot_turbine = params.m_dot_LPturbine;
      double Stodo_turbine = params.Stodo_LPturbine;
        return Stodo_turbine - m_dot_turbine*Math.sqrt(T_S+273.15)/p_S;
    } 
       
    
  public static double objective_function_HP2_1(double p_G, Params params){
      double h_G = params.h_G;
      double v_in = volume(p_G,h_G);
      double m_dot_turbine = params.m_dot_HP2turbine;
      double Stodo_turbine = params.Stodo_HP2turbine;
      
      double v_out = volume(params.p_H,params.h_H);
      double r = p_G/params.p_H;
      // k is derived from the pressure ratio and the inlet/outlet volume ratio. If r equals 1,
      // 1-r2 is zero and the result divides by zero. If k is zero, the exponent divides by zero.
      double k = Math.log(r) - Math.log(v_in/v_out) ;
      double exponent = -((k+1)/k);
      double r2 = Math.pow(r, exponent);
     
      return Stodo_turbine - m_dot_turbine*Math.sqrt(v_in*216.74284339668029/p_G)/Math.pow(1-r2, 0.5);
    }

  public static double objective_function_HP(double p_B, Params params){
      // Inlet enthalpy is taken from h_A while the pressure argument is p_B.
      double h_B = params.h_A;
      double v_in = volume(p_B,h_B);
      double m_dot_turbine = params.m_dot_HPturbine;
      double Stodo_turbine = params.Stodo_HPturbine;
      
      double v_out = volume(params.p_G,params.h_G);
      double r = p_B/params.p_G;
      double k = Math.log(r) - Math.log(v_in/v_out) ;
      double exponent = -((k+1)/k);
      double r2 = Math.pow(r, exponent);
      // Printed only for tracing. The returned value recomputes the same expression.
      double sto = m_dot_turbine*Math.sqrt(v_in*216.74284339668029/p_B)/Math.pow(1-r2, 0.5);
      System.out.println("objective_function_HP sto "+ sto);
      return Stodo_turbine - m_dot_turbine*Math.sqrt(v_in*216.74284339668029/p_B)/Math.pow(1-r2, 0.5);
    }  
  
  public static double objective_function_IP_1(double p_H, Params params){
      double h_H = params.h_H;
      double v_in = volume(p_H,h_H);
      double m_dot_turbine = params.m_dot_IPturbine;
      double Stodo_turbine = params.Stodo_IPturbine;
      
      double v_out = volume(params.p_S,params.h_S);
      double r = p_H/params.p_S;
      double k = Math.log(r) - Math.log(v_in/v_out) ;
      double exponent = -((k+1)/k);
      double r2 = Math.pow(r, exponent);
      return Stodo_turbine - m_dot_turbine*Math.sqrt(v_in*216.74284339668029/p_H)/Math.pow(1-r2, 0.5);
    }
    
    
    
  public static double getPfromHP_Stodola(double Stodola, double mainFlow){
      // Flow is a linear function of mainFlow, and P is then a power law of the squared ratio
      // Stodola/flow. All four variants share everything except the two coefficients.
      double flow = 0.9048*mainFlow + 18.466;
      double vOnP = Stodola/flow*Stodola/flow*8.314/1802.0;  
      double P=Math.pow((vOnP/1.5038),-0.5120327700972862);
      return P;
    }
    
   
  public static double getPfromHP2_Stodola(double Stodola, double mainFlow){
      double flow = 0.7507*mainFlow + 78.814;
      double vOnP = Stodola/flow*Stodola/flow*8.314/1802.0;  
      double P=Math.pow((vOnP/1.5038),-0.5120327700972862);
      return P;
    }
    
    public static double getPfromIP_Stodola(double Stodola, double mainFlow){
      double flow = 0.6362*mainFlow + 93.338;
      double vOnP = Stodola/flow*Stodola/flow*8.314/1802.0;  
      double P=Math.pow((vOnP/1.5038),-0.5120327700972862);
      return P;
    }
    
    
    public static double getPfromLP_Stodola(double Stodola, double mainFlow){
      double flow = 0.5875*mainFlow + 68.523;
      double vOnP = Stodola/flow*Stodola/flow*8.314/1802.0; 
      double P=Math.pow((vOnP/1.5038),-0.5120327700972862);
      return P;
    }
  
    
  public static double objective_function_LP_1(double p_S, Params params){
      double h_S = params.h_S;
      double v_in = volume(p_S,h_S);
      double m_dot_turbine = params.m_dot_LPturbine;
      double Stodo_turbine = params.Stodo_LPturbine;
      
      double v_out = volume(params.p_C,params.h_C);
      double r = p_S/params.p_C;
      double k = Math.log(r) - Math.log(v_in/v_out) ;
      double exponent = -((k+1)/k);
      double r2 = Math.pow(r, exponent);
     
      return Stodo_turbine - m_dot_turbine*Math.sqrt(v_in*216.74284339668029/p_S)/Math.pow(1-r2, 0.5);
    }
     
    public static double objective_function_Cond(double p_C, Params params){
        // Writes the trial pressure into params before calcCondenser runs, so the area computed
        // depends on it.
        params.p_C=p_C;
        double A =  calcCondenser();
        params.A_Condenser = A_Condenser;
        // Relative area residual, zero when the computed area equals A_Condenser. A_Condenser must
        // not be zero.
        return (A - A_Condenser)/A_Condenser;
    }
    
   public static double objective_function_Reheater(double T_I, Params params){
        // The trial temperature is stored in params so that calcReheater sees it.
        params.T_I = T_I;
        double res = calcReheater();
        return res;
    }

 public static double getFlowFactor(double initFactor){
       // The factor drops by 0.03 per unit of unloaded fraction. For example, init 1.0 with
       // fraction 0.5 gives 0.985. A negative result falls back to initFactor.
       double factor=initFactor-0.03*(1-params.fraction);
       if (factor<0)factor=initFactor;
        return factor;
    }
    
 public static double getFlowFactor1(double initFactor){
       // Same as getFlowFactor but with a slope of 0.06. For example, init 1.0 with fraction 0.5
       // gives 0.97.
       double factor=initFactor-0.06*(1-params.fraction);
       if (factor<0)factor=initFactor;
        return factor;
    }
 
 private static void loadCycleNames() {
        try {

            File cyclesFile = new File("./pwr/cycles.txt");
            if (cyclesFile.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(cyclesFile));
                String line;
                // Clears old entries before reading, so a reload does not duplicate names. Blank
                // lines are skipped and names are trimmed.
                cycleComboBox.removeAllItems();
                
                while ((line = reader.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        cycleComboBox.addItem(line.trim());
                    }
                }
                reader.close();
                // Sélectionner le premier élément par défaut si le combobox n'est pas vide
                if (cycleComboBox.getItemCount() > 0) {
                    cycleComboBox.setSelectedIndex(0);
                    // currentCycle holds the bare name of the first entry after loading.
                    currentCycle = (String) cycleComboBox.getSelectedItem();
                }
            } else {
                System.out.println("Cycles file not found: ./pwr/cycles.txt");
                // Ajouter une entrée par défaut si le fichier n'existe pas
                cycleComboBox.addItem("Default Cycle");
            }
        } catch (IOException e) {
            System.out.println("Error reading cycles file: " + e.getMessage());
            e.printStackTrace();
        }

    }

    public static void setCycle() {
        String selectedCycle = (String) cycleComboBox.getSelectedItem();
        if (selectedCycle != null && !selectedCycle.equals(currentCycle)) {
            // From here currentCycle holds a file path, not a name. The comparison above then
            // checks the selected name against that path.
            currentCycle = "./pwr/"+selectedCycle+".txt";
            System.out.println("Selected cycle: " + currentCycle);
            loadParameters(currentCycle);
        }
    }
    
}
