/*
 * Models a simplified PWR secondary steam circuit and solves it for p_G, the pressure after the HP
 * expansion. main loads key,value overrides and builds the window. Each Calculate click parses the
 * load fraction and cold-source temperature, fixes the p_G-independent states in
 * precalculate_params, and hands fcn to the MINPACK lmdif1 solver. Each fcn call rebuilds the
 * p_G-dependent states and returns the Stodola mismatch. post_convergence_calculations then closes
 * the pump and heat balances before the results are displayed and written to file, and every step
 * shares one static Params object.
 */
package pwr;

import com.hummeling.if97.IF97;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import optimization.Lmdif_fcn;
import optimization.Minpack_f77;

/**
 * Implements Lmdif_fcn so that an instance can be passed to Minpack_f77.lmdif1_f77; the model
 * state itself lives in static fields that every method reads and writes.
 */
public class PWR_Layout implements Lmdif_fcn {
    /**
     * The ENGINEERING unit system gives pressures in bar, temperatures in °C and enthalpies in
     * kJ/kg, which is why the hard-coded pressures are in bar and temperatures get 273.15 added to
     * reach kelvin.
     */
    static IF97  iF97  = new IF97(IF97.UnitSystem.ENGINEERING);
    private static Map<String, Rectangle> hotspots = new HashMap<>();
    
    /**
     * These result fields are read-only and are filled by updateScreen after each solve;
     * tColdSource_value is the editable cold-source input.
     */
    static JTextField usefulPowerField  = new JTextField();
    static JTextField paidPowerField  = new JTextField();
    static JTextField efficiencyField = new JTextField();
    static JTextField reheaterEffectivenessField  = new JTextField();
    static JTextField tColdSource_value  = new JTextField();
    
    /**
     * This single Params instance is shared by the GUI panels and every calculation stage: each
     * stage writes its states into it and later stages read them back.
     */
    static Params params;
    static boolean debug = false;
	static NuclearPowerPlantGUI nppg ;
	static PrintWriter writer = null;
	static JFrame frame = new JFrame("Simplified PWR Secondary Circuit Model");
    private final static JLabel fraction_label = new JLabel("Fraction:");
    private final static JTextField fraction_value = new JTextField();
    private final static JButton bCalc = new JButton("Calculate");
    /**
     * These inputs are read by precalculate_params and calculate_dependent_params. main may
     * overwrite all of them except tColdSource from settings.txt; tColdSource is set only from its
     * text field on a Calculate click.
     */
    static double mainFlow, MsrUA, etaPolytrLPturb, etaPolytrHPturb, p_B, p_F,  Kh_Stodola, effSeparator, tColdSource;
    /**
     * This is the length of the info array passed to lmdif1_f77; because the solver indexes from
     * 1, a length of 2 makes info[1] available.
     */
    static int nfev = 2;
    
    static {
    	// params is created before nppg, so NuclearPowerPlantGUI receives the same Params object
    	// that the calculation later fills.
    	params = new Params();
    	nppg = new NuclearPowerPlantGUI(params);
    	// These defaults stay in force for any key that is missing from settings.txt or when the
    	// file cannot be read. tColdSource gets no default here and stays 0.0 until the first
    	// Calculate click.
    	mainFlow = 2115; // kg/s
    	MsrUA = 4000; 
    	etaPolytrLPturb = 0.91;
    	etaPolytrHPturb = 0.85;
    	p_B = 50;
    	p_F = 51.5; // bar
    	Kh_Stodola = 3200;
    	effSeparator = 1.0; 
    }
    
    int njev = 0, nfev2 = 0, njev2 = 0;
       
    
    /**
     * Builds the window: the schematic panel on top, then the input fields, the Calculate button
     * and the result fields, then a footer. Nothing is computed until the button is pressed.
     */
    static void setupFrame() {
    	
    	BackgroundPanel backgroundPanel = new BackgroundPanel("fondEcran_PWR2.png", params);
    	backgroundPanel.setPreferredSize(new Dimension(1120,520));
    	frame.getContentPane().add(backgroundPanel, BorderLayout.NORTH);

    	backgroundPanel.setupFrame(null);

    	//Set up Dashboard frame
    	
    	JPanel sPanel = new JPanel();
    	sPanel.setBackground(Color.LIGHT_GRAY);
    	sPanel.setLayout(new BorderLayout());
    	
    	JPanel panel_left_south = new JPanel();
    	panel_left_south.setLayout(new BoxLayout(panel_left_south, BoxLayout.Y_AXIS));
    	fraction_value.setColumns(10);
    	panel_left_south.add(fraction_label);
    	panel_left_south.add(fraction_value);
    	fraction_value.setText("1");
    	JLabel labelTC = new JLabel("T cold source (°C):");
    	tColdSource_value.setColumns(10);
    	tColdSource_value.setText("14.7");
    	// Rewrites the default with two fraction digits in the default locale, so the field shows
    	// the decimal separator that parseDoubleWithLocale will accept later.
    	updateTextField(tColdSource_value, 14.7);
    	panel_left_south.add(labelTC);
    	panel_left_south.add(tColdSource_value);
        
    	JPanel panel_center_south = new JPanel();
    	panel_center_south.setLayout(new BoxLayout(panel_center_south, BoxLayout.Y_AXIS));
    	panel_center_south.add(bCalc);
        // BackgroundPanel.textArea is a static component shared with the schematic panel; here it
        // is placed under the button.
        panel_center_south.add(BackgroundPanel.textArea);

    	JPanel panel_right_south = new JPanel();
    	panel_right_south.setLayout(new BoxLayout(panel_right_south, BoxLayout.Y_AXIS));
        JLabel labelUP = new JLabel("Useful Power:");
        usefulPowerField.setColumns(10);
        usefulPowerField.setEditable(false);
        JLabel labelPP = new JLabel("Paid Power:");
        paidPowerField.setColumns(10);
        paidPowerField.setEditable(false);
        JLabel labelEff = new JLabel("Efficiency:");
        efficiencyField.setColumns(10);
        efficiencyField.setEditable(false);
        JLabel labelREff = new JLabel("Reheater Effectiveness:");
        reheaterEffectivenessField.setColumns(10);
        reheaterEffectivenessField.setEditable(false);
        panel_right_south.add(labelUP);
        panel_right_south.add(usefulPowerField);
        panel_right_south.add(labelPP);
        panel_right_south.add(paidPowerField);
        panel_right_south.add(labelEff);
        panel_right_south.add(efficiencyField);
        panel_right_south.add(labelREff);
        panel_right_south.add(reheaterEffectivenessField);
    	
    	sPanel.add(panel_left_south, BorderLayout.WEST);
    	sPanel.add(panel_center_south, BorderLayout.CENTER);
    	sPanel.add(panel_right_south, BorderLayout.EAST);
    	
    	JPanel footerPanel = new JPanel();
    	footerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

    	JLabel footerLabel = new JLabel("Copyright J. Doe 2025 - Version 1.0");
    	footerPanel.add(footerLabel);
    	
    	JPanel globalSPanel = new JPanel();
    	globalSPanel.setLayout(new BorderLayout());
    	globalSPanel.add(sPanel, BorderLayout.CENTER);
    	globalSPanel.add(footerPanel, BorderLayout.SOUTH);

    	frame.getContentPane().add(globalSPanel, BorderLayout.SOUTH);

    	// Both listeners on bCalc run on every click. This one only parses the inputs and floors
    	// the fraction; a ParseException here just prints a stack trace.
    	bCalc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
	            try {
			            params.fraction = parseDoubleWithLocale(fraction_value.getText());
			            // Any fraction at or below 0.05, including zero and negative values, is
			            // replaced by 0.05, so the flow, UA and condenser-pressure formulas never
			            // receive a zero or negative load.
			            if ( params.fraction <= 0.05 ) {
			            	params.fraction = 0.05;
			            	fraction_value.setText("0.05");
			            	updateTextField(fraction_value, 0.05) ;
			            }
	                    tColdSource = parseDoubleWithLocale(tColdSource_value.getText());
	                } catch (NumberFormatException ex) {
	                    JOptionPane.showMessageDialog(frame, "Veuillez entrer une valeur numérique valide.", "Erreur", JOptionPane.ERROR_MESSAGE);
	                } catch (ParseException pe) {
					pe.printStackTrace();
				}
            }
        });

    	bCalc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
        		// A fresh solver target is created for each click; it carries no model state, so
        		// the results depend only on params and the static inputs.
        		PWR_Layout pws = new PWR_Layout();
        		try {
					// Opens PWR_Results.txt in the working directory and truncates any earlier
					// results; printFile closes it after writing. If opening fails, the stack
					// trace is printed and the calculation still runs.
					writer = new PrintWriter(new FileWriter("PWR_Results.txt"));
				} catch (IOException ex) {
					ex.printStackTrace();
				}
	            try {
		            params.fraction = PWR_Layout.parseDoubleWithLocale(fraction_value.getText());
		            if ( params.fraction <= 0.05 ) {
		            	params.fraction = 0.05;
		            	updateTextField(fraction_value, 0.05) ;
		            }
	                tColdSource = parseDoubleWithLocale(tColdSource_value.getText());
	                // precalculate_params must set the flows, the fixed states, p_C and
	                // UA_Reheater before the solver's first fcn call reads them.
	                precalculate_params();
    				// The plant GUI is refreshed here with the precalculated states and again
    				// after the solve.
    				nppg.fillTextFields();
    				// The solver reads x[1] and fvec[1], not index 0. There is one unknown, the
    				// pressure p_G in x[1], and one residual in fvec[1].
    				int m = 1, n=1;
    				double[] fvec = new double[m+1];
    				double[] x={0,12};
    				x[1] = 12.0 - (1 - params.fraction) * 11.95;
    				// The starting guess scales with load: fraction 1 starts at 12 bar and
    				// fraction 0.5 starts at 6 bar.
    				x[1] = 12.0 * params.fraction;
    				int[] info = new int[nfev];
    				// lmdif1 approximates the derivative by finite differences and calls fcn
    				// repeatedly; each call overwrites the p_G-dependent fields of params. 1e-5 is
    				// the convergence tolerance.
    				Minpack_f77.lmdif1_f77(pws, m, n, x, fvec, 1.e-5, info);
    				System.out.println("x[1] : "+x[1]+" fvec[1] : "+fvec[1]+" info[1] : "+info[1]);
    				// This step reads whatever states the last fcn call left in params; it does
    				// not recompute them at the returned x[1].
    				post_convergence_calculations(params);
    				nppg.fillTextFields();
					// updateScreen and printFile both read the final params, so they must run
					// after post_convergence_calculations.
					updateScreen();
			    	printFile();
	            } catch (NumberFormatException | ParseException ex) {
	                JOptionPane.showMessageDialog(frame, "Veuillez entrer une valeur numérique valide.", "Erreur", JOptionPane.ERROR_MESSAGE);
	            }
            }
        });
		
		frame.setSize(1120,820);
    	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
    }

    /**
     * Parses using the default locale's decimal separator, so "1,5" reads as 1.5 under a French
     * locale. NumberFormat.parse reads only the leading number, so "0.8abc" gives 0.8, while text
     * with no leading number throws a ParseException.
     */
    private static double parseDoubleWithLocale(String str) throws ParseException {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        Number number = numberFormat.parse(str);
        return number.doubleValue();
    }

    /**
     * Shows the value with exactly two fraction digits in the default locale; for example, 0.05
     * becomes "0.05" or "0,05".
     */
    private static void updateTextField(JTextField textField, double value) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        textField.setText(numberFormat.format(value));
    }

    /**
     * Turbine works are negative in post_convergence_calculations, so useful_Energy is negated to
     * display a positive output. Paid power is the generator heat plus the economizer heat.
     */
    static void updateScreen() {
    	updateTextField(usefulPowerField, -params.useful_Energy, 0, " kW");
    	updateTextField(paidPowerField, params.Q_dot_economizer + params.Q_dot_generator, 0, " kW");
    	updateTextField(efficiencyField, params.eta_global, 5, "");
    	updateTextField(reheaterEffectivenessField, params.epsilon_Reheater, 5, "");
    }


    /**
     * Formats with n fraction digits plus a suffix; for example, 1234.56 with n=0 and " kW" shows
     * "1,235 kW" in an English locale.
     */
    private static void updateTextField(JTextField textField, double value, int n, String add) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMinimumFractionDigits(n);
        numberFormat.setMaximumFractionDigits(n);
        textField.setText(numberFormat.format(value) + add);
    }

	/**
	 * This is the residual callback for lmdif1. It clamps the trial p_G to 0.05..50 bar and writes
	 * the clamped value back into x[1], so the solver continues from it. It then rebuilds the
	 * p_G-dependent states and returns the Stodola mismatch in fvec[1].
	 */
	@Override
	public void fcn(int m, int n, double[] x, double[] fvec, int[] iflag) {
		if (x[1] < .05) x[1] = 0.05;
		if (x[1] > 50.) x[1] = 50.;
		params.p_G = x[1];
		calculate_dependent_params(params, x[1]);
		fvec[1] = objective_function(x[1], params);
	}

	/**
	 * Sets a starting p_G, loads overrides from ./pwr/settings.txt relative to the working
	 * directory, then shows both windows. Each line has the form key,value. Lines with fewer than
	 * two comma parts and unknown keys are ignored. A missing or unreadable file leaves the static
	 * defaults in place.
	 */
	public static void main(String[] args) {
        params.p_G = 11.0;
        String fileName = "./pwr/settings.txt";
        File file = new File(fileName);
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = br.readLine()) != null) {
                // Utiliser la virgule comme séparateur
                String[] parts = line.split(",");
                
                // Vérifier si la ligne contient au moins deux éléments
                if (parts.length >= 2) {
                    // Keys must match exactly, including case, with no surrounding spaces. Values
                    // go through Double.parseDouble, so they need a dot as the decimal point in
                    // any locale, and a malformed number throws a NumberFormatException that this
                    // method does not catch.
                    switch (parts[0]) {
                        case "p_B":
                            p_B = Double.parseDouble(parts[1]);
                            break;
                        case "p_F":
                            p_F = Double.parseDouble(parts[1]);
                            break;
                        case "MainFlow":
                            mainFlow = Double.parseDouble(parts[1]);
                            break;
                        case "MsrUA":
                            MsrUA = Double.parseDouble(parts[1]);
                            break;
                        case "Kh_Stodola":
                            Kh_Stodola = Double.parseDouble(parts[1]);
                            break;
                        case "etaPolytrLPturb":
                            etaPolytrLPturb = Double.parseDouble(parts[1]);
                            break;
                        case "etaPolytrHPturb":
                            etaPolytrHPturb = Double.parseDouble(parts[1]);
                            break;
                        case "effSeparator":
                            effSeparator = Double.parseDouble(parts[1]);
                            break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
		setupFrame();
		nppg.setVisible(true);
	}

	/**
	 * Scalar wrapper for dicho_T. For the name "calculateobjective_function" it rebuilds the
	 * dependent states at the stored params.p_G and returns the objective with X as the pressure;
	 * any other name returns 0.
	 */
	@SuppressWarnings("unused")
	public static double f_dicho(double X, double T, String fonc) {

		double v = 0;
		if ( fonc.equals("calculateobjective_function")) {
			calculate_dependent_params(params, params.p_G);
			v = objective_function(X, params);
		}
		return v;
	}
	
	//////////////////////////////////////////////////////////
	// Basic functions for thermodynamic calculations (IF97)
	//////////////////////////////////////////////////////////
	
	public static double temperature(double P, double h) {
		return iF97.temperaturePH(P, h );
	}
	
	public static double enthalpy(double P, double T) {
		return iF97.specificEnthalpyPT(P, T);
	}
	
	public static double entropy(double P, double h) {
		return iF97.specificEntropyPH(P, h);
	}
	
	/**
	 * Any vapour fraction below 0 becomes 0 and any above 1 becomes 1, so callers always receive a
	 * value in 0..1.
	 */
	public static double quality(double P, double h) {	
		double x = iF97.vapourFractionPH(P, h);
		if (x < 0) x = 0;
		if (x > 1) x = 1;
		return x;
	}
	
	public static double volume(double P, double h) {	
		return iF97.specificVolumePH(P, h);	
	}

	public static double t_sat(double P) {
		return iF97.saturationTemperatureP(P);
	}

	//////////////////////////////////////////////////////////
	// Known parameters (independent of p_G)
	//////////////////////////////////////////////////////////
	public static Params precalculate_params() {
		// Mass flows maintained :
		params.m_dot_economizer = mainFlow * params.fraction;
		params.m_dot_generator = params.m_dot_economizer;
		// Flows follow the load: at fraction 1 the main flow of 2115 kg/s splits 0.917/0.083 into
		// 1939.455 kg/s to the HP valve and 175.545 kg/s to the reheat valve.
		params.m_dot_HPvalve = params.m_dot_generator * .917;
		params.m_dot_reheatvalve = params.m_dot_generator * .083;
		params.m_dot_reheat = params.m_dot_reheatvalve;

		// These pressures, in bar, do not move with p_G. p_K takes p_F, so the reheater drain is
		// evaluated at the reheat-valve outlet pressure.
		params.p_A = 65.;  // bar
		params.p_F = p_F;  // bar
		params.p_K = params.p_F; // bar
		params.p_N = 72.; // bar
		params.p_L = 15.; // bar
		params.p_E = 75.6; // bar steam Generator 

		// A is saturated vapour at p_A. B and F are reached by throttling, so they keep h_A, and
		// only their temperature and quality are looked up at the lower pressures.
		params.x_A = 1;
		params.dTsat_A = 0.0; // °C
		params.T_A = t_sat(params.p_A) + params.dTsat_A;
		params.h_A = iF97.specificEnthalpyPX(params.p_A, params.x_A);

		params.p_B = p_B; // bar
		params.h_B = params.h_A;
		params.T_B = temperature(params.p_B, params.h_A);
		params.x_B = quality(params.p_B, params.h_A);

		// Reheater
		params.p_F = p_F; // bar
		params.T_F = temperature(params.p_F, params.h_A);
		params.x_F = quality(params.p_F, params.h_A);
		params.h_F = params.h_A;

		// HP Turbine 
		params.m_dot_HPturbine = params.m_dot_HPvalve;
		
		params.x_N = 0;
		params.dTsat_N = 0.;
		// N is saturated liquid at 72 bar; its enthalpy bounds both the generator and economizer
		// heat duties in post_convergence_calculations.
		params.T_N = t_sat(params.p_N) + params.dTsat_N;
		params.h_N = iF97.specificEnthalpyPX(params.p_N, params.x_N);	
		
		// LP turbine Stodola constant and condenser pressure
		params.Stodo_LPturbine = Kh_Stodola;
		// tColdSource in °C gives a saturation pressure in bar. The condenser pressure adds a
		// load-dependent margin: 0.062 bar at fraction 1 and about 0.0126 bar at fraction 0.05.
		double pColdSource = iF97.saturationPressureT(tColdSource);
		params.p_C = pColdSource + .0116 + .018 * params.fraction + .0324 * params.fraction * params.fraction;
		// Reheater UA shrinks with load. With the default MsrUA it is 4000 at fraction 1 and 4000
		// × 0.14215 ≈ 568.6 at fraction 0.05.
		params.UA_Reheater = MsrUA * (0.903 * params.fraction + .097); // Global Heat Transfer coef.
		
		if (debug)  System.out.println("params.T_A\t"+params.T_A);
		if (debug)  System.out.println("params.h_A\t"+params.h_A);
		if (debug)  System.out.println("params.T_B\t"+params.T_B);
		if (debug)  System.out.println("params.x_B\t"+params.x_B);
		if (debug)  System.out.println("params.p_C\t"+params.p_C);
		if (debug)  System.out.println("params.T_N\t"+params.T_N);
		if (debug)  System.out.println("params.h_N\t"+params.h_N);
		if (debug)  System.out.println("params.UA_Reheater\t"+params.UA_Reheater);		
		return params;
	}
	
	//////////////////////////////////////////////////////////
	// Dependent parameters, with the pressure p_G
	//////////////////////////////////////////////////////////
	
	public static void calculate_dependent_params(Params params, double p_G) {
		
		// HP Turbine
		params.p_G = p_G;
		params.s_B = entropy(params.p_B, params.h_B);
		params.M_B = 18.01528;
		params.eta_HPturbine = .91;
		params.eta_HPturbine = .53 * params.fraction + .2825;
		// L'efficacité de la turbine dépend de la fraction du débit
		params.eta_HPturbine = etaPolytrHPturb*(.53 * params.fraction + .2825)/(0.8125);
		// This is the efficiency that takes effect. It equals etaPolytrHPturb at fraction 1 and
		// 0.674 times it at fraction 0.5.
		params.eta_HPturbine = etaPolytrHPturb*(.652 * params.fraction + .348);
		// Losses are modelled as an entropy rise of (1-eta)·R/M·ln(p_B/p_G), where R/M ≈ 0.4615
		// kJ/(kg·K). For eta 0.85, p_B 50 and p_G 12, ln(12/50) ≈ -1.427, giving ds_G ≈ +0.099.
		// The 0.05 bar floor in fcn keeps the log argument positive.
		params.ds_G = -(1.-params.eta_HPturbine) * 8.314/params.M_B * Math.log(params.p_G / params.p_B); // Efficacité HP turbine
		params.s_G = params.s_B + params.ds_G;
		params.T_G = iF97.temperaturePS(params.p_G, params.s_G);
		params.h_G = iF97.specificEnthalpyPS(params.p_G, params.s_G);
		params.x_G = quality(params.p_G, params.h_G);
		if (debug)  System.out.println("s_B\t"+params.s_B);			
		if (debug)  System.out.println("s_G\t"+params.s_G);			
		if (debug)  System.out.println("ds_G\t"+params.ds_G);		
		if (debug)  System.out.println("params.T_G\t"+params.T_G);
		if (debug)  System.out.println("params.h_G\t"+params.h_G);
		if (debug)  System.out.println("params.p_B\t"+params.p_B);
		if (debug)  System.out.println("params.p_G\t"+params.p_G);
		if (debug)  System.out.println("params.x_G\t"+params.x_G);
		
		// Separator
		params.effSep_separator = effSeparator;
		// The liquid and steam flows always sum to m_dot_HPturbine. With effSeparator 1 and x_G
		// 0.88 at full load, 0.12 × 1939.455 ≈ 232.7 kg/s drains and 1706.7 kg/s goes on to the
		// reheater.
		params.m_dot_liq_HP_turb = params.m_dot_HPturbine * params.effSep_separator * (1 - params.x_G) ;
		params.m_dot_steamreheat = params.m_dot_HPturbine * (1 - params.effSep_separator * (1 - params.x_G)) ;
		if (debug)  System.out.println("params.m_dot_steamreheat\t"+params.m_dot_steamreheat);

		// The separator outlet I0 is saturated vapour at p_G and is the cold inlet of the
		// reheater.
		params.p_I0 = params.p_G; // Pression de sortie du séparateur
		params.x_I0 = 1.0;
		params.dTsat_I0 = 0.; 
		params.T_I0 = t_sat(params.p_I0) + params.dTsat_I0 ;
		params.h_I0 = iF97.specificEnthalpyPX(params.p_I0, params.x_I0);

		params.p_I = params.p_I0 ;
		if (debug)  System.out.println("params.p_I\t"+params.p_I);
		if (debug)  System.out.println("params.h_I0\t"+params.h_I0);
		if (debug)  System.out.println("params.T_I0\t"+params.T_I0);

		// Seed for the loop below: the first mCp_steamreheat is a secant slope between I0 and this
		// 255 °C state at p_G.
		params.T_I = 255; // initial guess of the temperature after steam reheat
		params.h_I = iF97.specificEnthalpyPT(params.p_I, params.T_I);
		if (debug)  System.out.println("params.h_I\t"+params.h_I);
		if (debug)  System.out.println("params.T_I\t"+params.T_I);
		
		for(int i = 0; i < 10; i ++) {
			// Steam reheater
			
			params.mCp_steamreheat = (params.h_I - params.h_I0) / (params.T_I - params.T_I0)* params.m_dot_steamreheat;
			if (debug)  System.out.println("mCp_steamreheat\t"+params.mCp_steamreheat);		
			
			// Reheater

			params.mCp_reheat = (params.h_K -  params.h_F) * params.m_dot_reheat / (params.T_K - params.T_F - .1);
			if (debug)  System.out.println("params.h_K\t"+params.h_K);		
			if (debug)  System.out.println("params.T_K\t"+params.T_K);		
			if (debug)  System.out.println("mCp_reheat\t"+params.mCp_reheat);	
			
			// NTU is referred to the steam side, and R is the steam-side rate divided by the
			// reheat-side rate. The next line is the counterflow effectiveness-NTU relation, which
			// becomes 0/0 when R is exactly 1.
			params.NTU_Reheater = params.UA_Reheater/params.mCp_steamreheat;
			params.R_Reheater = params.mCp_steamreheat/params.mCp_reheat;
			if (debug)  System.out.println("NTU_Reheater\t"+params.NTU_Reheater);		
			if (debug)  System.out.println("R_Reheater\t"+params.R_Reheater);	
			
			params.epsilon_Reheater = (1 - Math.exp(-params.NTU_Reheater * (1-params.R_Reheater))) /
					(1-params.R_Reheater * Math.exp(-params.NTU_Reheater * (1-params.R_Reheater)) );
			
			// I
			
			params.T_I = params.T_I0 + params.epsilon_Reheater * (params.T_F - params.T_I0);
			params.h_I = enthalpy(params.p_I, params.T_I);
			
			// K
			
			params.h_K =  - params.m_dot_steamreheat / params.m_dot_reheat * (params.h_I-params.h_I0) + params.h_F;
			params.T_K = temperature(params.p_K, params.h_K);
			params.Q_dot_reheat = params.m_dot_reheat * (params.h_K - params.h_F);
			params.Q_dot_steamreheat = params.m_dot_steamreheat * (params.h_I - params.h_I0);
			if (debug)  System.out.println("epsilon_Reheater\t"+params.epsilon_Reheater);	
			if (debug)  System.out.println("params.T_I\t"+params.T_I);	
		}
		
		// LP Turbine
		
		params.m_dot_LPturbine = (params.m_dot_steamreheat);
		params.s_I = entropy(params.p_I, params.h_I);
		params.M_I = 18.01528;
		params.eta_LPturbine = etaPolytrLPturb;
		params.ds_C = -(1.-params.eta_LPturbine) * 8.314/params.M_I * Math.log(params.p_C / params.p_I);
		params.s_C = params.s_I + params.ds_C;
		params.xl_C = 0.000;
		params.Tl_C = params.T_C - .01;
		params.xv_C = 1.000;
		params.Tv_C = params.T_C + .01;
		params.sl_C = iF97.specificEntropyPX(params.p_C, params.xl_C);
		params.sv_C = iF97.specificEntropyPX(params.p_C, params.xv_C);
		// Quality at C uses the lever rule on entropy; for example, s_C halfway between sl_C and
		// sv_C gives x_C = 0.5.
		params.x_C = (params.s_C-params.sl_C) / (params.sv_C - params.sl_C);
		params.T_C = t_sat(params.p_C);
		params.h_C = iF97.specificEnthalpyPX(params.p_C, params.x_C);

		// K Reheater Vanes
		params.x_K = 0.0;
		params.dTsat_K = -.1; 
		params.m_dot_reheatVane = params.m_dot_reheat;
		// K2 is the reheater drain throttled to p_G at constant enthalpy.
		params.p_K2 = params.p_G;
		params.T_K2 = temperature(params.p_K2, params.h_K);
		params.x_K2 = quality(params.p_K2, params.h_K);
		params.h_K2 = params.h_K;

		// J
		params.p_J = params.p_G;
		params.x_J = 0.;
		params.dTsat_J = 0.;
		params.T_J = t_sat(params.p_J) + params.dTsat_J;
		params.h_J = iF97.specificEnthalpyPX(params.p_J, params.x_J);

		if (debug)  System.out.println("params.T_K\t"+params.T_K);	
		if (debug)  System.out.println("params.h_C\t"+params.h_C);	
		if (debug)  System.out.println("params.T_K2\t"+params.T_K2);	
		if (debug)  System.out.println("params.h_K2\t"+params.h_K2);	
		if (debug)  System.out.println("params.h_J\t"+params.h_J);	
		if (debug)  System.out.println("params.T_J\t"+params.T_J);
		if (debug)  System.out.println("params.h_N\t"+params.h_N);
	}
	
	/**
	 * Needs params as left by the final solver call, since it reads p_G, p_C, the separator and
	 * reheater flows, and h_J, h_K2 and the turbine states.
	 */
	public static void post_convergence_calculations(Params params) {
		// supposed to be run after the convergence of the nonlinear equation solution.
		// provide intermediary calculations, then global efficiency.
		
		// Condenser
		params.p_D = params.p_C; 
		// D is saturated liquid at p_C. The -0.1 offset changes only T_D, because h_D comes from
		// quality 0.
		params.dTsat_D = -.1; 
		params.T_D = t_sat(params.p_D) + params.dTsat_D;
		double x_D = 0.0;
		params.h_D = iF97.specificEnthalpyPX(params.p_D, x_D);
		
		params.m_dot_condenser = params.m_dot_LPturbine;
		
		// Extraction Pump - (L)
		params.m_dot_extractionpump = params.m_dot_condenser;
		params.s_D = iF97.specificEntropyPH(params.p_D, params.h_D);
		// hs_L is the isentropic outlet state and is used here only to obtain the liquid specific
		// volume v_L.
		params.hs_L = iF97.specificEnthalpyPS(params.p_L, params.s_D);
		params.eta_extractionpump = .9;
		params.v_L = volume( params.p_L, params.hs_L);
		
		// The factor 100 turns bar·m³/kg into kJ/kg. For example, v ≈ 0.001 m³/kg and Δp ≈ 15 bar
		// with eta 0.9 add about 1.7 kJ/kg.
		params.h_L = params.h_D + params.v_L * (params.p_L - params.p_D) / params.eta_extractionpump *1.0e2 ;
		params.T_L = temperature(params.p_L, params.h_L);
		params.W_dot_extractionpump = params.m_dot_extractionpump * (params.h_L - params.h_D);

		// Extraction Pump Vanes LP
		params.m_dot_LPtankvane = params.m_dot_extractionpump;
		// The pump discharge is throttled to p_G at constant enthalpy before it joins the other
		// streams.
		params.p_L2 = params.p_G;
		params.T_L2 = temperature(params.p_L2, params.h_L);
		params.x_L2 = quality(params.p_L2, params.h_L);
		params.h_L2 = params.h_L;
		
		// F Pump
		params.m_dot_feedwaterpump = params.m_dot_LPtankvane + params.m_dot_liq_HP_turb + params.m_dot_reheatVane;
		// h_P is the mass-weighted mean of LP condensate at h_L2, separator drain at h_J and
		// reheater drain at h_K2. The three flows sum to m_dot_HPturbine plus m_dot_reheat, which
		// equals m_dot_generator.
		params.h_P =  (params.m_dot_LPtankvane * params.h_L2 + params.m_dot_liq_HP_turb * params.h_J + params.m_dot_reheatVane * params.h_K2 ) / params.m_dot_feedwaterpump;
		if (debug) 	System.out.println("params.p_G\t"+params.p_G);			
		params.p_P = params.p_G; 
		params.s_P = iF97.specificEntropyPH(params.p_P, params.h_P);
		
		// Feedwater Pump
		params.hs_E = iF97.specificEnthalpyPS(params.p_E, params.s_P);
		params.eta_feedwaterpump = .9;
		params.v_E = volume(params.p_E, params.hs_E);
		params.h_E = params.h_P + params.v_E * (params.p_E - params.p_P) / params.eta_feedwaterpump *1.0e2 ;
		params.T_E = iF97.temperaturePH(params.p_E, params.h_E);
		params.p_E = 75.6;
		
		// Global Efficiency
		
		params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);
		params.W_dot_HPturbine = params.m_dot_HPturbine * (params.h_G - params.h_B);
		params.W_dot_LPturbine = params.m_dot_LPturbine * (params.h_C - params.h_I);
		params.Q_dot_condenser = params.m_dot_condenser * (params.h_D-params.h_C);
		params.W_dot_feedwaterpump = params.m_dot_feedwaterpump * (params.h_E - params.h_P);
		params.Q_dot_economizer = params.m_dot_economizer * (params.h_N - params.h_E);
		params.useful_Energy = params.W_dot_HPturbine + params.W_dot_LPturbine + params.W_dot_extractionpump + params.W_dot_feedwaterpump ;
		params.purchased_Energy = params.Q_dot_generator + params.Q_dot_economizer ;
		params.eta_global = Math.abs(params.useful_Energy / params.purchased_Energy);
	}

	/**
	 * Bisection for the X in [start, end] where f_dicho equals value. It stops when |f - value|
	 * reaches epsi, which is 1e-5 unless value2 is nonzero. It expects a sign change over the
	 * bracket, returns the midpoint if k ends below 100, and returns 0 otherwise.
	 */
	public static double dicho_T(double value, double tmp, String str_fonc, double start, double end,
			double value2) {
		
	    double Y,epsi = 1e-5;
	    double Xi,Xs,X,Yi,Ys,Y1i,Y1s;
	    double psi,psi1,psi2;
	    
	    Xi = start;
	    Yi = f_dicho(Xi, tmp, str_fonc);
	    Xs = end;
	    Ys = f_dicho(Xs, tmp, str_fonc);
		if (value2 != 0) epsi = value2;
	    Y1i=Yi-value;
	    Y1s=Ys-value;
	    psi1 = Y1i;
	    psi2 = Y1s;
	    // The initial error is the mean of the absolute deviations at both ends. When it is
	    // already within epsi, the loop is skipped and the first midpoint is returned.
	    psi=(Math.abs(psi1)+Math.abs(psi2))/2;
	    X = (Xi + Xs) / 2;
	    int k = 0;
	    while (psi > epsi && k <= 100) {
	    	k++;
	        X=(Xi+Xs)/2;
	        Y=f_dicho(X, tmp, str_fonc);
	        psi=Y-value;
	        // psi1 is the signed deviation at Xi. A sign change against it puts the root in [Xi,
	        // X], so the upper end moves.
	        if (psi1*psi<0) {
	            Xs=X;
	            psi2=psi;
	        } else {
	            Xi=X;
	            psi1=psi;
	        }
	        psi=Math.abs(psi);
	    }
	    if (k < 100) return X;
		return 0.;
	}
	
	/**
	 * Stodola residual, using T_G and m_dot_LPturbine already stored by
	 * calculate_dependent_params. For example, 1706.7 kg/s, T_G 188 °C and p_G 12 bar give 1706.7
	 * × 21.47 / 12 ≈ 3054, which leaves about 146 against the default 3200.
	 */
	public static double objective_function(double p_G, Params param) { // param.T_G, param.m_dot_LPturbine, param.Stodo_LPturbine
		
		double T_G = param.T_G;
		double m_dot_LPturbine = param.m_dot_LPturbine;
		double Stodo_LPturbine = param.Stodo_LPturbine;
		return Stodo_LPturbine - m_dot_LPturbine * Math.sqrt(T_G + 273.15) / p_G;
	}

	/**
	 * Writes tab-separated name/value lines; a null writer writes nothing. Some labels differ from
	 * their field names; for example, etaT_HPturbine holds eta_HPturbine. PrintWriter flags write
	 * failures only through checkError.
	 */
	public static void printFile() {
		if (writer != null) {
		writer.write("fraction\t" + params.fraction + "\n");
		writer.write("m_dot_economizer\t" + params.m_dot_economizer + "\n");
		writer.write("m_dot_generator\t" + params.m_dot_generator + "\n");
		writer.write("m_dot_HPturbine\t" + params.m_dot_HPturbine + "\n");
		writer.write("m_dot_HPvalve\t" + params.m_dot_HPvalve + "\n");
		writer.write("m_dot_reheatvalve\t" + params.m_dot_reheatvalve + "\n");
		writer.write("m_dot_reheat\t" + params.m_dot_reheat + "\n");
		writer.write("m_dot_LPturbine\t" + params.m_dot_LPturbine + "\n");
		writer.write("m_dot_reheattankvane\t" + params.m_dot_reheatVane + "\n");

		writer.write("p_A\t" + params.p_A + "\n");
		writer.write("p_B\t" + params.p_B + "\n");
		writer.write("p_C\t" + params.p_C + "\n");
		writer.write("p_D\t" + params.p_D + "\n");
		writer.write("p_E\t" + params.p_E + "\n");
		writer.write("p_F\t" + params.p_F + "\n");
		writer.write("p_G\t" + params.p_G + "\n");
		writer.write("p_I\t" + params.p_I + "\n");
		writer.write("p_I0\t" + params.p_I0 + "\n");
		writer.write("p_J\t" + params.p_J + "\n");
		writer.write("p_K\t" + params.p_K + "\n");
		writer.write("p_K2\t" + params.p_K2 + "\n");
		writer.write("p_L\t" + params.p_L + "\n");
		writer.write("p_N\t" + params.p_N + "\n");
		writer.write("dTsat_A\t" + params.dTsat_A + "\n");
		writer.write("dTsat_I0\t" + params.dTsat_I0 + "\n");
		writer.write("dTsat_J\t" + params.dTsat_J + "\n");
		writer.write("dTsat_K\t" + params.dTsat_K + "\n");
		writer.write("dTsat_N\t" + params.dTsat_N + "\n");
		writer.write("effSep_separator\t" + params.effSep_separator + "\n");
		writer.write("epsilon_Reheater\t" + params.epsilon_Reheater + "\n");
		writer.write("eta_global\t" + params.eta_global + "\n");
		writer.write("etaT_feedwaterpump\t" + params.eta_feedwaterpump + "\n");
		writer.write("etaT_HPturbine\t" + params.eta_HPturbine + "\n");
		writer.write("etaT_LPturbine\t" + params.eta_LPturbine + "\n");
		writer.write("fraction\t" + params.fraction + "\n");

		writer.write("h_A\t" + params.h_A + "\n");
		writer.write("h_B\t" + params.h_B + "\n");
		writer.write("h_C\t" + params.h_C + "\n");
		writer.write("h_E\t" + params.h_E + "\n");
		writer.write("h_F\t" + params.h_F + "\n");
		writer.write("h_G\t" + params.h_G + "\n");
		writer.write("h_I\t" + params.h_I + "\n");
		writer.write("h_I0\t" + params.h_I0 + "\n");
		writer.write("h_J\t" + params.h_J + "\n");
		writer.write("h_K\t" + params.h_K + "\n");
		writer.write("h_K2\t" + params.h_K2 + "\n");
		writer.write("h_L\t" + params.h_L + "\n");
		writer.write("h_L2\t" + params.h_L2 + "\n");
		writer.write("h_N\t" + params.h_N + "\n");
		writer.write("h_P\t" + params.h_P + "\n");
		writer.write("hs_E\t" + params.hs_E + "\n");
		writer.write("M_B\t" + params.M_B + "\n");
		writer.write("m_dot_condenser\t" + params.m_dot_condenser + "\n");
		writer.write("m_dot_economizer\t" + params.m_dot_economizer + "\n");
		writer.write("m_dot_generator\t" + params.m_dot_generator + "\n");
		writer.write("m_dot_HPturbine\t" + params.m_dot_HPturbine + "\n");
		writer.write("m_dot_HPvalve\t" + params.m_dot_HPvalve + "\n");
		writer.write("m_dot_liq_HP_turb\t" + params.m_dot_liq_HP_turb + "\n");
		writer.write("m_dot_feedwaterpump\t" + params.m_dot_feedwaterpump + "\n");
		writer.write("m_dot_LPtankvane\t" + params.m_dot_LPtankvane + "\n");
		writer.write("m_dot_LPturbine\t" + params.m_dot_LPturbine + "\n");
		writer.write("m_dot_reheat\t" + params.m_dot_reheat + "\n");
		writer.write("m_dot_steamreheat\t" + params.m_dot_steamreheat + "\n");

		writer.write("mCp_steamreheat\t" + params.mCp_steamreheat + "\n");
		writer.write("mCp_reheat\t" + params.mCp_reheat + "\n");
		writer.write("NTU_Reheater\t" + params.NTU_Reheater + "\n");
		writer.write("R_Reheater\t" + params.R_Reheater + "\n");

		writer.write("s_B\t" + params.s_B + "\n");
		writer.write("s_C\t" + params.s_C + "\n");
		writer.write("s_G\t" + params.s_G + "\n");
		writer.write("s_I\t" + params.s_I + "\n");
		writer.write("s_P\t" + params.s_P + "\n");
		writer.write("sl_C\t" + params.sl_C + "\n");
		writer.write("Stodo_LPturbine\t" + params.Stodo_LPturbine  + "\n");
		writer.write("sv_C\t" + params.sv_C + "\n");
		writer.write("T_A\t" + params.T_A + "\n");
		writer.write("T_B\t" + params.T_B + "\n");
		writer.write("T_C\t" + params.T_C + "\n");
		writer.write("T_E\t" + params.T_E + "\n");
		writer.write("T_F\t" + params.T_F + "\n");
		writer.write("T_G\t" + params.T_G + "\n");
		writer.write("T_I\t" + params.T_I + "\n");
		writer.write("T_I0\t" + params.T_I0 + "\n"); 
		writer.write("T_J\t" + params.T_J + "\n");
		writer.write("T_K\t" + params.T_K + "\n");
		writer.write("T_K2\t" + params.T_K2 + "\n");
		writer.write("T_N\t" + params.T_N + "\n");
		writer.write("Tl_C\t" + params.Tl_C + "\n");
		writer.write("Tv_C\t" + params.Tv_C + "\n");
		writer.write("UA_Reheater\t" + params.UA_Reheater + "\n");

		writer.write("useful_Energy\t" + params.useful_Energy + "\n");
		writer.write("v_E\t" + params.v_E + "\n");
		writer.write("W_dot_feedwaterpump\t" + params.W_dot_feedwaterpump + "\n");
		writer.write("W_dot_HPturbine\t" + params.W_dot_HPturbine + "\n");
		writer.write("W_dot_LPturbine\t" + params.W_dot_LPturbine + "\n");

		writer.write("x_A\t" + params.x_A + "\n");
		writer.write("x_B\t" + params.x_B + "\n");
		writer.write("x_C\t" + params.x_C + "\n");
		writer.write("x_F\t" + params.x_F + "\n");
		writer.write("x_G\t" + params.x_G + "\n");
		writer.write("x_I0\t" + params.x_I0 + "\n");
		writer.write("x_J\t" + params.x_J + "\n");
		writer.write("x_K\t" + params.x_K + "\n");
		writer.write("x_K2\t" + params.x_K2 + "\n");
		writer.write("x_N\t" + params.x_N + "\n");

		writer.write("purchased_Energy\t" + params.purchased_Energy + "\n");
		writer.write("Q_dot_economizer\t" + params.Q_dot_economizer + "\n");
		writer.write("Q_dot_generator\t" + params.Q_dot_generator + "\n");
		writer.write("Q_dot_reheat\t" + params.Q_dot_reheat + "\n");
		writer.write("Q_dot_steamreheat\t" + params.Q_dot_steamreheat + "\n");

		writer.write("R_Reheater\t" + params.R_Reheater + "\n");
		writer.write("eta_global\t" + params.eta_global + "\n");
		writer.write("etaT_feedwaterpump\t" + params.eta_feedwaterpump + "\n");
		writer.write("etaT_HPturbine\t" + params.eta_HPturbine + "\n");
		writer.write("etaT_LPturbine\t" + params.eta_LPturbine + "\n");

		// Closing flushes the text and ends this writer; the next Calculate click opens a new one.
		writer.close();
		}
	}
	
	
}
