/*
 * Steady-state model of a steam power cycle. The cycle has five turbine sections, a moisture
 * separator with reheater, a condenser and feedwater heating, all behind a Swing window. A cycle
 * file loads Stodola constants, efficiencies, flow factors and heat exchanger geometry into static
 * fields, and precalculate_params turns them and the load fraction into fixed states in the shared
 * params object. The Calculate button seeds seven unknowns (five expansion-line pressures,
 * condenser pressure and reheated steam temperature) and passes them to the Levenberg-Marquardt
 * routine lmdif1_f77, which calls fcn repeatedly for Stodola, condenser-area and reheater
 * residuals. post_convergence_calculations then closes the pump and heater balances, and results
 * go to the screen, the result frame and a file.
 */
package pwr;

import com.hummeling.if97.IF97;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import optimization.Lmdif_fcn;
import optimization.Minpack_f77;

/**
 * Implements Lmdif_fcn so one instance, pws, can be handed to lmdif1_f77 as the residual function.
 * Apart from a few counters, all model state is static and lives in params and the class fields,
 * so every calculation step reads values left by the step before it.
 */
public class NuscleModel0 implements Lmdif_fcn
{
	/**
	 * One IF97 water and steam property calculator shared by every property call in the class.
	 * Temperatures are in °C, as the cold-source input label shows.
	 */
	static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);
	 private static Map<String, Rectangle> hotspots = new HashMap<>();
	/**
	 * Read-only result fields, written only by updateScreen after a Calculate run.
	 */
	static JTextField usefulPowerField = new JTextField();
	static JTextField paidPowerField = new JTextField();
	static JTextField efficiencyField = new JTextField();
	static JTextField reheaterEffectivenessField = new JTextField();
	/**
	 * Cold-source temperature input, parsed with the default locale by both the Calculate and
	 * Setup handlers. It sets the condenser cooling-water inlet temperature and, through its
	 * saturation pressure, the lower bound on condenser pressure inside fcn.
	 */
	static JTextField tColdSource_value = new JTextField();
	/**
	 * Holds six ';'-separated pressures in the order B, G, H, S, V, C, read by
	 * getInitialPressures. After each Calculate run it is rewritten with the converged values, so
	 * the next chained run starts from them.
	 */
	static JTextField additionalParamField = new JTextField();
	static JPanel buttonsRow = new JPanel(new FlowLayout(FlowLayout.CENTER));
	static JPanel additionalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	static JLabel additionalLabel = new JLabel("Input field:");



	static WCR_ResultFrame2LP wcr_rFrame;
	static WCR_ResultFile wcr_rfile;
	static CondenserHx condHx;
	static ReheaterHx reheatHx;
	private static JComboBox<String> cycleComboBox = new JComboBox<>();
	/**
	 * Path of the active cycle file, always built as ./pwr/<name>.txt from the combo box entry and
	 * mirrored into params.currentCycle.
	 */
	private static String currentCycle = "./pwr/Flamanville_EPR.txt";
	/**
	 * Single state object shared by every calc method, objective function and the result writers.
	 * A value written by one step is an input to the next, so the call order in fcn and the
	 * handlers matters.
	 */
	static Params params = new Params();
	static boolean debug = false;
	static boolean displaySetup = false;
	/**
	 * True only while the Setup handler runs setupPWR. post_convergence_calculations checks it to
	 * suppress its warning dialogs during that run.
	 */
	static boolean calcStodola = false;
	static NuscleModel0 pws;
	/**
	 * Handed to the result frame constructor in setupFrame and filled by setupExports after each
	 * run. Each key is a cycle point name and each value is {T, p, h, x}.
	 */
	static Hashtable<String, Double[]> toExport = new Hashtable<String, Double[]>();
	/**
	 * Insertion-ordered map of formatted flow, power and exchanger lines for the result frame.
	 * Re-putting an existing key keeps its first position, so the display order is fixed by the
	 * first run.
	 */
	static LinkedHashMap<String, String> toExport2 = new LinkedHashMap<String, String>();
	static BufferedWriter writer = null;
	static JFrame frame = new JFrame("NUSCLE - Nuclear Secondary Circuit Lite Emulator");

	static WCR_ModelBackgroundPanel backgroundPanel;
	private final static JLabel fraction_label = new JLabel("Fraction:");
	private final static JTextField fraction_value = new JTextField();
	private final static JButton bCalc = new JButton("Calculate");
	private final static JCheckBox chainedSimul = new JCheckBox();
	private final static JButton bSetup = new JButton("Setup");
	/**
	 * Counts fcn evaluations during one solve. The Calculate handler resets it before the solve,
	 * and fcn aborts once it passes 800.
	 */
	static int ncount = 0;
	static HeatTransferCalc htc;
	static HeatTransferCalc htc2;
	/**
	 * Main steam flow used by the Stodola pressure estimates and the economizer flow. A MainFlow
	 * key in the cycle file replaces this default.
	 */
	static double mainFlow = 2115.0;
	static double etaPolytrLPturb = 0.91;
	static double etaPolytrLP1turb = 0.91;
	/**
	 * Sets how strongly the LP and LP1 efficiencies change with part load in precalculate_params.
	 * setCycle and loadCycleNames reset it to 0.001 before reading a file, so a file without this
	 * key gets 0.001.
	 */
	static double etaPolytrLPturbFact = 0.001;
	static double etaPolytrHP2turb = 0.91;
	static double etaPolytrIPturb = 0.91;
	static double etaPolytrHPturb = 0.850;
	static double Kh_StodoHP;
	/**
	 * Stodola constants of the five turbine sections, read from the cycle file. If the file lacks
	 * a key, Kh_StodoHP2 keeps 2730 and the other constants keep their Java default of 0.
	 */
	static double Kh_StodoHP2 = 2730;
	static double Kh_StodoIP;
	static double Kh_StodoLP;
	static double Kh_StodoLP1;
	 /**
	  * Share of the liquid entering the separator that is drained. At 1 all moisture is removed;
	  * smaller values pass some liquid on to the reheater.
	  */
	 static double effSeparator = 1;
	static double tColdSource;
	/**
	 * Base share of the steam generator flow sent to the reheater hot side. precalculate_params
	 * scales it by a load-dependent factor.
	 */
	static double reheatFlowFactor;
	static double extraction1FlowFactor;
	static double extraction2FlowFactor;
	/**
	 * Installed condenser area. objective_function_Cond compares it with the area that
	 * calcCondenser says the current heat duty needs.
	 */
	static double A_Condenser;
	/**
	 * Nominal steam generator outlet pressure, scaled by a part-load polynomial in
	 * precalculate_params.
	 */
	static double Pnom_HP;
	/**
	 * Installed reheater area, which also switches the reheater on and off. Below 50,
	 * calculate_dependent_params bypasses the reheater. Above 50, fcn adds the reheater residual
	 * and the Calculate handler seeds T_I at 250.
	 */
	static double A_Reheater;
   /**
    * Wall resistance added in series with the two film resistances when U is formed; 0 gives a
    * wall with no resistance term.
    */
   static double eLambda_Condenser = 0;

   static double eLambda_Reheater = 0;
   static double Reheat_Ac_h;
   static double Reheat_dh_h;
   static double Reheat_L_h;
   static double Reheat_sFact_h;
   static double Reheat_dh_c;
   static double Reheat_Ac_c;
   static double Reheat_dh_;
   static double Reheat_L_c;
   static double Reheat_sFact_c;
   /**
    * Cooling water flow through the condenser. It sets the coolant capacity in calcCondenser and
    * feeds the condenser pressure start estimate in the Calculate handler.
    */
   static double Cond_refrig_flow;

   /**
    * Degrees above saturation at the steam generator outlet, point A.
    */
   static double dTsat_A;

	/**
	 * Condenser geometry and correlation names; precalculate_params copies them into condHx before
	 * every calculation.
	 */
	static double Cond_Ac_h;
	static double Cond_dh_h;
	static double Cond_L_h;
	static double Cond_sFact_h;
	static double Cond_Ac_c;
	static double Cond_dh_c;
	static double Cond_L_c;
	static double Cond_sFact_c;

	static String Cond_correlName_h;
	static String Cond_correlName_c;
	static String Reheat_correlName_h;
	static String Reheat_correlName_c;
	
	/**
	 * Raw pressure string from the cycle file, copied into additionalParamField by main and
	 * setCycle. Because the loader splits lines at commas, it must use ';' between values.
	 */
	static String Pressures;
	/**
	 * Text of the cycle file's Comment line, shown in the text area when the cycle changes. Only
	 * the part before the first comma survives the loader's split.
	 */
	static String Comment;

	int njev = 0;
	int nfev2 = 0;
	int njev2 = 0;
	/**
	 * Sizes the info array given to lmdif1_f77; the handler then reads info[1].
	 */
	static int nfev = 2;

	/**
	 * Builds the window and the helper objects, then attaches the handlers. condHx and reheatHx
	 * are created here, and precalculate_params writes into them, so any calculation must come
	 * after this method.
	 */
	static void setupFrame()
	{
		backgroundPanel = new WCR_ModelBackgroundPanel("fondEcran_Nuscle_2LP.png",params);
    	backgroundPanel.setPreferredSize(new Dimension(1120, 520));
		frame.getContentPane().add(backgroundPanel, BorderLayout.NORTH);
		WCR_ModelBackgroundPanel.setupFrame(null);
		
		wcr_rFrame = new WCR_ResultFrame2LP(toExport,toExport2,currentCycle);
		wcr_rfile = new WCR_ResultFile(params);
		condHx = new CondenserHx();
		reheatHx = new ReheaterHx();
		pws = new NuscleModel0();

		wcr_rFrame.setVisible(false);
		
		// Loads the cycle list, and the first cycle's parameters, before the listener below is
		// attached. Filling the combo box therefore does not trigger setCycle.
		loadCycleNames();
		cycleComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// setCycle reloads the parameters. Comment then holds that file's Comment text, or
				// the previous one if the file has no Comment line.
				setCycle();
				backgroundPanel.textArea.setText(Comment);

			}
		});
		JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		comboPanel.add(new JLabel("Cycle:"));
		comboPanel.add(cycleComboBox);
	
			           JPanel southPanel = new JPanel();
			           southPanel.setLayout(new BorderLayout());
			           southPanel.setBackground(Color.LIGHT_GRAY);
			   
			           JPanel mainContentPanel = new JPanel();
			           mainContentPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10));
			   
			           JPanel leftPanel = new JPanel();
			           leftPanel.setLayout(new GridLayout(4, 1, 5, 5));
			           leftPanel.setBorder(BorderFactory.createTitledBorder("Input Parameters"));
			   
			           fraction_value.setColumns(10);
			           // A fraction of 1 is full load. Lower values scale the start pressures,
			           // flows and efficiencies in the Calculate handler and precalculate_params.
			           fraction_value.setText("1");
			           JPanel fractionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			           fractionPanel.add(fraction_label);
			           fractionPanel.add(fraction_value);
			           leftPanel.add(fractionPanel);
			   
			           JPanel tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			           JLabel tColdSourceLabel = new JLabel("T cold source (°C):");
			           tColdSource_value.setColumns(5);
			           // The default is formatted in the default locale so parseDoubleWithLocale
			           // can read it back. For example, it shows 14.7 or 14,7 depending on the
			           // machine.
			           tColdSource_value.setText(formatValue(14.7, 1));
			           tempPanel.add(tColdSourceLabel);
			           tempPanel.add(tColdSource_value);
			           leftPanel.add(tempPanel);
			   
			           additionalParamField.setColumns(10);
			           // This default has four values, and getInitialPressures only accepts
			           // exactly six, so it would fall back to its built-in defaults. main
			           // overwrites the text with the cycle's Pressures once the frame is built.
			           additionalParamField.setText("76;36;8;1.2");
			           additionalPanel.add(additionalLabel);
			           additionalPanel.add(additionalParamField);
			           // displaySetup was already read from the cycle file in main, so a file can
			           // reveal the pressure field and the Setup button.
			           additionalLabel.setVisible(displaySetup);
			           additionalParamField.setVisible(displaySetup);
			           leftPanel.add(additionalPanel);
			   
			           chainedSimul.setText("Chained simulations");
			           chainedSimul.setSelected(true);
			           leftPanel.add(chainedSimul);
			   
			           JPanel centerPanel = new JPanel()  ;
			           centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
						JPanel buttonPanel = new JPanel()  ;
					    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
					
						buttonsRow.add(bCalc);
						buttonsRow.add(bSetup);
						bSetup.setVisible(displaySetup);

						buttonPanel.add(comboPanel);
					    buttonPanel.add(Box.createRigidArea(new Dimension(0, 10)));
					    buttonPanel.add(buttonsRow);
					    buttonPanel.add(Box.createRigidArea(new Dimension(0, 10)));
					    
					    centerPanel.add(buttonPanel);
					    
					    centerPanel.add(backgroundPanel.textArea);

						bSetup.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
						
							// Raising calcStodola around setupPWR silences the extraction warnings
							// of post_convergence_calculations during setup; the flag is lowered
							// again afterwards.
							calcStodola = true;
							setupPWR();
						calcStodola = false;
							}
					});
		

					    
				           JPanel rightPanel = new JPanel();
				           rightPanel.setLayout(new GridLayout(4, 1, 5, 5));
				           rightPanel.setBorder(BorderFactory.createTitledBorder("Results"));
				   
				           JLabel usefulPowerLabel = new JLabel("Useful Power:");
				           usefulPowerField.setColumns(10);
				           usefulPowerField.setEditable(false);
				   
				           JLabel paidPowerLabel = new JLabel("Paid Power:");
				           paidPowerField.setColumns(10);
				           paidPowerField.setEditable(false);
				   
				           JLabel efficiencyLabel = new JLabel("Efficiency:");
				           efficiencyField.setColumns(10);
				           efficiencyField.setEditable(false);
				   
				           JLabel reheaterEffectivenessLabel = new JLabel("Reheater Effectiveness:");
				           reheaterEffectivenessField.setColumns(10);
				           reheaterEffectivenessField.setEditable(false);
				   
				           for (JComponent[] group : new JComponent[][]{
				                   {usefulPowerLabel, usefulPowerField},
				                   {paidPowerLabel, paidPowerField},
				                   {efficiencyLabel, efficiencyField},
				                   {reheaterEffectivenessLabel, reheaterEffectivenessField}
				           }) {
				               JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				               panel.add(group[0]);
				               panel.add(group[1]);
				               rightPanel.add(panel);
				           }
				   
				           mainContentPanel.add(leftPanel);
				           mainContentPanel.add(centerPanel);
				           mainContentPanel.add(rightPanel);
				   
					    southPanel.add(mainContentPanel,BorderLayout.CENTER);

			           JPanel footerPanel = new JPanel();
			           footerPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
			          footerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

			           JLabel versionLabel = new JLabel("Copyright A. Dupont 2025 - Version 2.1");
			          footerPanel.add(versionLabel);
			          
			          JPanel globalSouthPanel = new JPanel();
			          globalSouthPanel.setLayout(new BorderLayout());
			          globalSouthPanel.add(southPanel,BorderLayout.CENTER);
					  globalSouthPanel.add(footerPanel,BorderLayout.SOUTH);


				           frame.getContentPane().add(globalSouthPanel, BorderLayout.SOUTH);
				   
				           	// Calculate pipeline: read the inputs, seed the unknown pressures, run
				           	// the solver through fcn, close the balances, then publish. The
				           	// handler reads the fraction and cold-source temperature first because
				           	// precalculate_params and fcn use both.
				           	bCalc.addActionListener(new ActionListener()
							{
								
							@Override
							public void actionPerformed(ActionEvent e)
							{
								
								System.out.println("Fraction calculée : " + params.fraction);
							    	   try
								    	{

											 backgroundPanel.textArea.setText("");


								    	params.fraction = parseDoubleWithLocale(fraction_value.getText());
								 		 // Fraction is floored at 0.06, and the field is rewritten
								 		 // so it shows the value actually used.
								 		 if (params.fraction <= 0.06)
								 		 {
								 			 params.fraction = 0.06;
								 			  updateTextField(fraction_value,0.06);
								 		 }
								 		 		 
								 		 tColdSource = parseDoubleWithLocale(tColdSource_value.getText());
								 		 double pColdSource = iF97.saturationPressureT(tColdSource);

	
										// Condenser start pressure from a linear fit in cooling
										// flow. For example, a Cond_refrig_flow of 50000 gives
										// 0.165 − 0.1 = 0.065. In chained mode the sixth field
										// value replaces it.
										double T_c = tColdSource -   0.00000002* Cond_refrig_flow* Cond_refrig_flow+ 0.0008*Cond_refrig_flow+20.516;
									
										double p_C_est = iF97.saturationPressureT(tColdSource);
										double p_C_est0 =  pColdSource +0.02;
										double p_C_est1 = -0.000002*Cond_refrig_flow+0.1650;
										params.p_C = p_C_est1;

										// Seven residuals and seven unknowns. The arrays have
										// length 8 because the code indexes them from 1 to 7 for
										// lmdif1_f77, leaving index 0 unused.
										int m = 7;
										int n = 7;

										double[] fvec = new double[m + 1];
										double[] x = new double[]
												{0, 0, 0, 0, 0, 0, 0, 0};

										// Start pressures from the Stodola constants of the last
										// loaded cycle and mainFlow. In chained mode they are
										// replaced below.
										double pHP = getPfromHP_Stodola(Kh_StodoHP, mainFlow);
										double pHP2 = getPfromHP2_Stodola(Kh_StodoHP2, mainFlow);
										double pIP = getPfromIP_Stodola(Kh_StodoIP, mainFlow);
										double pLP1 = getPfromLP1_Stodola(Kh_StodoLP1, mainFlow);
										double pLP = getPfromLP_Stodola(Kh_StodoLP, mainFlow);
										 String selectedCycle = (String) cycleComboBox.getSelectedItem();
										 currentCycle = "./pwr/" + selectedCycle + ".txt";
										 params.currentCycle = currentCycle;
										  // Chained mode takes the six pressures from the field,
										  // normally the previous converged result. It then
										  // reloads the selected cycle file, so that file's
										  // constants and geometry apply to this run.
										  if (chainedSimul.isSelected()) {
										        double[] pressures = getInitialPressures();
										        params.p_C = pressures[5];
										        pHP = pressures[0];
										        pHP2 = pressures[1];
										        pIP = pressures[2];
										        pLP1 = pressures[3];
										        pLP = pressures[4];
										        loadParameters(currentCycle);
										    }
										
										// Maps pressures to unknowns: x[4] p_B, x[1] p_G, x[2]
										// p_H, x[3] p_S, x[7] p_V, x[5] p_C, x[6] T_I. The five
										// turbine pressures are scaled by the fraction, so a field
										// value of 76 at fraction 0.5 starts x[4] at 38.
										x[1] = pHP2 * params.fraction;
										x[2] = pIP * params.fraction;
										x[3] = pLP1 * params.fraction;
										x[4] = pHP * params.fraction;
										x[7] = pLP * params.fraction;
										x[5] = params.p_C;
										
										// params mirrors the start values because
										// precalculate_params derives p_L, p_U, p_R, p_T and p_I0
										// from p_G, p_H and p_S.
										params.p_B = x[4];
										params.p_G = x[1];
										params.p_H = x[2];
										params.p_S = x[3];
										params.p_V = x[7];

										System.out.println("x[4] : " + x[4] + " x[1] : " + x[1] + " x[2] : " + x[2]
												+ " x[3] : " + x[3]);



										precalculate_params();
										// With an active reheater, T_I starts at 250. Otherwise
										// x[6] stays 0, fcn lifts it to 1.05 × T_I0, and its
										// residual stays 0.
										if (A_Reheater > 50)
										{
											x[6] = 250;
										}

										// Reset before each solve; otherwise the 800-call limit in
										// fcn would count evaluations from earlier runs.
										ncount = 0;
										int[] info = new int[nfev];


										// Solves with tolerance 1e-8, updating x in place. fvec
										// holds the residuals of the last evaluation, and params
										// holds the states from the last fcn call, which
										// post_convergence_calculations builds on.
										Minpack_f77.lmdif1_f77(pws, m, n, x, fvec, 1.e-8, info);
										System.out.println("x[3] : "+ x[3] + " fvec[3] : "+ fvec[3] + " info[1] : " + info[1]);

										post_convergence_calculations(params);

										String res = String.format("fvec[4] = %.5e, " + "p_B = %.5f\n", fvec[4], x[4])
												+ String.format("fvec[1] = %.5e, " + "p_G = %.5f\n", fvec[1], x[1])
												+ String.format("fvec[2] = %.5e, " + "p_H = %.5f\n", fvec[2], x[2])
												+ String.format("fvec[3] = %.5e, " + "p_S = %.5f\n", fvec[3], x[3])
												+ String.format("fvec[7] = %.5e, " + "p_V = %.5f\n", fvec[7], x[7])
												+ String.format("fvec[5] = %.5e, " + "p_C = %.5f\n", fvec[5], x[5])
												+ String.format("fvec[6] = %.5e, " + "T_I = %.5f", fvec[6], x[6]);

										params.convCriteria = String.format("fvec[4] = %.5e", fvec[4])
												+ String.format(";fvec[1] = %.5e", fvec[1])
												+ String.format(";fvec[2] = %.5e", fvec[2])
												+ String.format(";fvec[3] = %.5e", fvec[3])
												+ String.format(";fvec[4] = %.5e", fvec[4])
												+ String.format(";fvec[5] = %.5e", fvec[5])
												+ String.format(";fvec[6] = %.5e", fvec[6])
												+ String.format(";fvec[7] = %.5e", fvec[7]);
										backgroundPanel.textArea.setText(res);


										// US symbols with the pattern #.##### always give a '.'
										// decimal mark, no grouping and at most five decimals. For
										// example, 76.1234567 becomes 76.12346, which
										// getInitialPressures can parse back.
										DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
										DecimalFormat decimalFormat = new DecimalFormat("#.#####", symbols);

										String pressures = decimalFormat.format(x[4]) + ";" +
	                              		               decimalFormat.format(x[1]) + ";" +
	                              		               decimalFormat.format(x[2]) + ";" +
	                              		               decimalFormat.format(x[3]) + ";" +
	                              		               decimalFormat.format(x[7]) + ";" +
	                              		               decimalFormat.format(x[5]);
										
										additionalParamField.setText(pressures);
										// Each objective function returns Stodo minus a flow term,
										// so Stodo minus that result is the flow term itself. That
										// is the Stodola constant that would fit the converged
										// pressure and flow of each section.
										double y4 = params.Stodo_HPturbine
												- objective_function_HP(params.p_B, params);
										double y1 = params.Stodo_HP2turbine
												- objective_function_HP2(params.p_G, params);
										double y2 = params.Stodo_IPturbine
												- objective_function_IP(params.p_H, params);
										double y6 = params.Stodo_LP1turbine
												- objective_function_LP1(params.p_S, params);
										double y3 = params.Stodo_LPturbine
												- objective_function_LP(params.p_V, params);

										System.out.println("Kh_StodoHP," + y4);
										System.out.println("Kh_StodoHP2," + y1);
										System.out.println("Kh_StodoIP," + y2);
										System.out.println("Kh_StodoLP1," + y6);
										System.out.println("Kh_StodoLP," + y3);
										// setupExports must run before updateNPP and
										// writeResultsToFile, because both report from the
										// refreshed maps and params.
										setupExports();

										updateScreen();				
			
										System.out.println("ncount : " + ncount);

		               		            wcr_rFrame.updateNPP(currentCycle);


										wcr_rfile.writeResultsToFile();
								    	} catch (NumberFormatException | ParseException ex) {
											JOptionPane.showMessageDialog(frame, "Please enter a valid numeric value.", "Error",
													JOptionPane.ERROR_MESSAGE);
										}	

							}
						});

				           
			frame.setSize(1120, 820);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setVisible(true);
	}

	/**
	 * Returns pressures in the order B, G, H, S, V, C. Built-in defaults are 76, 36, 8, 1.2, 0.5
	 * and 0.04, and the field overrides them only when it holds exactly six ';'-separated values.
	 */
	private static double[] getInitialPressures() {
	    double[] pressures = {76, 36, 8, 1.2, 0.5, 0.04};
	    double P_B= 76;
	    double P_G= 36;
	    double P_H= 8;
	    double P_S= 1.2;
	    double P_V= 0.5;
	    double P_C = 0.04;
	    
	    String additionalParams = additionalParamField.getText().trim();

	    // Text with no ';', or with a count other than six such as the four-value default, keeps
	    // all six defaults.
	    if (!additionalParams.isEmpty() && additionalParams.contains(";")) {
	        String separator = ";";
	        String[] values = additionalParams.split(separator);

	        if (values.length == 6) {
	            // Parsing runs left to right, so a failure keeps values already read. For example,
	            // "70;x;8;1;0.4;0.05" sets P_B to 70 and leaves the other five at their defaults.
	            // Commas are turned into points, so "0,05" is accepted.
	            try {
	                P_B = Double.parseDouble(values[0].trim().replace(',', '.'));
	                P_G = Double.parseDouble(values[1].trim().replace(',', '.'));
	                P_H = Double.parseDouble(values[2].trim().replace(',', '.'));
	                P_S = Double.parseDouble(values[3].trim().replace(',', '.'));
	                P_V = Double.parseDouble(values[4].trim().replace(',', '.'));
	                P_C = Double.parseDouble(values[5].trim().replace(',', '.'));
	                
	                System.out.println("Set pressures: " +
	                    "P_B=" + P_B + ", " +
	                    "P_G=" + P_G + ", " +
	                    "P_H=" + P_H + ", " +
	                    "P_S=" + P_S + ", " +
	                    "P_V=" + P_V + ", " +
	                    "P_C=" + P_C
	                );
	            } catch (NumberFormatException e) {
	                System.out.println("Invalid number format in pressure values");
	            }
	        }
	    } 
	    
	    pressures[0] = P_B;
	    pressures[1] = P_G;
	    pressures[2] = P_H;
	    pressures[3] = P_S;
	    pressures[4] = P_V;
	    pressures[5] = P_C;


	    return pressures;
	}
	/**
	 * Calibration run for the Setup button. It evaluates the cycle at the field's fixed pressures
	 * without the solver, then shows for each section the Stodola constant those pressures imply,
	 * for use in a cycle file.
	 */
	private static void setupPWR() 
	{
		double[] pressures = getInitialPressures();

	   try
	     {
	     	 // Same fraction floor and cold-source parsing as the Calculate handler.
	     	 params.fraction = parseDoubleWithLocale(fraction_value.getText());
	  		 if (params.fraction <= 0.06)
	  		 {
	  			 params.fraction = 0.06;
	  			 updateTextField(fraction_value,0.06);
	  		 }
	  		 		 
	  		 tColdSource = parseDoubleWithLocale(tColdSource_value.getText());
	  		 double pColdSource = iF97.saturationPressureT(tColdSource);
			params.p_C = pColdSource +0.0116 + 0.0180 * params.fraction + 0.0324 * params.fraction * params.fraction;
			params.p_C = pressures[5];
		  params.p_B = pressures[0];
		   params.p_G = pressures[1];
		  params.p_H = pressures[2];
		  params.p_S = pressures[3];
		   params.p_V = pressures[4];

			// Ten passes let values settle that one step reads before another updates them, such
			// as the valve flows and extraction flows carried over in params. precalculate_params
			// rewrites p_C from its correlation, so the field's condenser pressure is restored
			// after it on every pass.
			for (int i=0;i<10;i++)
			{ 
			precalculate_params();
			params.p_C = pressures[5];
			calculate_dependent_params(params,params.p_B,params.p_G,params.p_H,params.p_S,params.T_I);
			post_convergence_calculations(params);
			}
		    
		    
		    // As in Calculate, Stodo minus the residual leaves the implied constant. The text area
		    // lines use the key,value form that loadParameters reads, such as "Kh_StodoHP,…", so
		    // they can go straight into a cycle file.
		    double y4 = params.Stodo_HPturbine - objective_function_HP(params.p_B,params);
			double y1 = params.Stodo_HP2turbine - objective_function_HP2(params.p_G,params);
		    double y2 = params.Stodo_IPturbine - objective_function_IP(params.p_H,params);
		    double y6 = params.Stodo_LP1turbine - objective_function_LP1(params.p_S,params);
		    double y3 = params.Stodo_LPturbine - objective_function_LP(params.p_V,params);
			System.out.println("Kh_StodoHP," + params.Stodo_HPturbine);
			System.out.println("Kh_StodoHP2," + params.Stodo_HP2turbine);
			System.out.println("Kh_StodoIP," + params.Stodo_IPturbine);
			System.out.println("Kh_StodoLP1," + params.Stodo_LP1turbine);
			System.out.println("Kh_StodoLP," + params.Stodo_LPturbine);

			backgroundPanel.textArea.setText("Kh_StodoHP," + y4 + "\nKh_StodoHP2," + y1 + "\nKh_StodoIP," + y2 + "\nKh_StodoLP1," + y6 + "\nKh_StodoLP,"  + y3);

		  }	
		 catch (NumberFormatException | ParseException 	 ex) 
			{
				JOptionPane.showMessageDialog(frame, "Please enter valid numeric values.", "Error", JOptionPane.ERROR_MESSAGE);
			}

	}	
	
	/**
	 * Parses with the default locale, so the decimal and grouping marks depend on the machine. The
	 * field's default text is written in that same locale.
	 */
	private static double parseDoubleWithLocale(String text) throws ParseException
	{
		// NumberFormat.parse reads the leading number and ignores what follows, so "1.5 MW" gives
		// 1.5. Text with no leading number throws ParseException, which the handlers turn into an
		// error dialog.
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		Number number = numberFormat.parse(text);
		return number.doubleValue();
	}
	
	
	/**
	 * Always shows two decimals in the default locale; for example, the fraction floor 0.06
	 * appears as 0.06 or 0,06.
	 */
	private static void updateTextField(JTextField textFields2, double value)
	{
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);
		textFields2.setText(numberFormat.format(value));
	}
	
	
	  static void updateScreen()
	 {
	 	    
	 	    // Turbine work is negative because enthalpy falls along the expansion, and the net
	 	    // useful energy comes out negative. The useful power field is negated so it shows a
	 	    // positive figure.
	 	    updateTextField(usefulPowerField, -params.useful_Energy, 0, " kW");
	 	    updateTextField(paidPowerField, params.Q_dot_economizer + params.Q_dot_generator, 0, " kW");
	 	    updateTextField(efficiencyField, params.eta_global, 5, "");
	 	    updateTextField(reheaterEffectivenessField,	params.epsilon_Reheater, 5, "");
	 	 }

	/**
	 * Fixes the decimals at exactly fractionDigits and appends the unit. For example, a value of
	 * 0.34567 with 5 digits shows 0.34567.
	 */
	private static void updateTextField(JTextField textField, double value, int fractionDigits, String unit) {
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		numberFormat.setMinimumFractionDigits(fractionDigits);
		numberFormat.setMaximumFractionDigits(fractionDigits);
		textField.setText(numberFormat.format(value) + unit);
	}
	
	
	private void displayAlert()
	{
		JOptionPane.showMessageDialog(frame, "A convergence problem has arisen. Calculation stopped.", "Error", JOptionPane.ERROR_MESSAGE);
	}
	
	
	/**
	 * Residual function called by lmdif1_f77. It clamps each guess into a feasible, decreasing
	 * pressure chain. It then rebuilds the fixed states, recomputes the expansion line and heat
	 * exchangers from the guesses, and writes absolute residuals into fvec[1..7]. x is modified in
	 * place, so the solver continues from the clamped values.
	 */
	public void fcn(int m, int n, double x[], double fvec[], int[] iflag)
	{

		// The condenser cannot run below the saturation pressure of the cold source; this value is
		// the floor applied to x[5] below.
		double Psat_river = iF97.saturationPressureT(tColdSource);

				params.p_B = x[4];

				// Keep the unknown pressures within bounds and decreasing along the expansion line
				if (x[4] > 100)
				{
					x[4] = 100;
				}
				if (x[4] < 1.5)
				{
					x[4] = 1.5;
				}
				if (x[1] < 1)
				{
					x[1] = 1;
				}
				// Each pressure is pulled below its upstream neighbour, in the order B, G, H, S,
				// V, C. For example, x[4] = 80 and x[1] = 90 give x[1] = 78.4, and x[2] = 80 then
				// becomes 74.48.
				if (x[1] > x[4])
				{
					x[1] = x[4] * 0.98 ;
				}
				 
				System.out.println("x[4] fcn " + x[4]);
				if (x[2] < 0.1) 
				{
					x[2] = 0.1;
				}
				if (x[3] < 0.04)
				{
					x[3] = 0.04;
				}
				if (x[2] > x[1]) 
				{
					x[2] = 0.95 * x[1];
				}

				if (x[3] > x[2])
				{
					x[3] = 0.95 * x[2];
				}
				 
				if (x[7] > x[3])
				{
					x[7] = 0.95 * x[3];
				}
				if (x[5] > x[7])  
				{
					x[5] = 0.95 * x[7];
				}
				// This floor is checked after the upper bound, so when the two conflict the
				// cold-source limit wins and x[5] can end up above x[7].
				if (x[5] < Psat_river)
				{
					x[5] = Psat_river * 1.01;
					}
		
				params.p_G = x[1];
				params.p_H = x[2];
				params.p_S = x[3];
				params.p_V = x[7];

				// calculate_dependent_params is given x[6] after the clamps below. The reheated
				// temperature therefore stays between 1.05 × T_I0 and 0.95 × T_F.
				params.T_I = x[6];
				if (x[6] < params.T_I0)
				{
					x[6] = params.T_I0 * 1.05;
				}
				if (x[6] > params.T_F)
				{
					x[6] = params.T_F * 0.95;
				}

				// After 800 evaluations the user is alerted and the solve is aborted by an
				// unchecked exception, which unwinds out of lmdif1_f77.
				ncount++;
				if (ncount > 800) 
				{
					displayAlert();


					throw new RuntimeException("A convergence problem has arisen. Calculation stopped.");
				}


				// Rebuilds the fixed states and heat exchanger geometry each call, because
				// calculate_dependent_params and the objective functions overwrite parts of
				// params.
				precalculate_params();
				// Three passes with the same x let states that feed each other settle. For
				// example, the condenser and reheater results feed back into flows and enthalpies,
				// and only the last pass's residuals remain in fvec.
				for (int i=0;i<3;i++)
				{
				calculate_dependent_params(params,x[4],x[1],x[2],x[3],x[6]);
				calcHPturbine();
				double y4 = objective_function_HP(x[4],params);
				calcHP2turbine();
				double y1 = objective_function_HP2(x[1],params);
				calcIPturbine();
				double y2 = objective_function_IP(x[2],params);
				calcLP1turbine();
				double y7 = objective_function_LP1(x[3],params);
				calcLPturbine();
				double y3 = objective_function_LP(x[7],params);
				double y5 = objective_function_Cond(x[5],params);
				double y6 = 0;
				if (A_Reheater > 50)
				{
				 y6 = objective_function_Reheater(x[6],params);
				}


				// Some residuals combine neighbouring sections. With y1 = 0.2, y2 = −0.3, y3 = 0.1
				// and y5 = −0.4, this gives fvec[1] = 0.2, fvec[2] = 0.5, fvec[3] = 0.4 and
				// fvec[5] = 0.5. fvec[6] stays 0 when the reheater area is 50 or less.
				fvec[1] = Math.abs(y1);
				fvec[2] = fvec[1] + Math.abs(y2);
				fvec[3] =  Math.abs(y2)+ Math.abs(y3);
				fvec[4] = Math.abs(y4);
				fvec[5] = Math.abs(y3) + Math.abs(y5);
				fvec[6] = Math.abs(y6);
				fvec[7] = Math.abs(y7);
				}
		

				System.out.println("fcn output: fvec[1] = " + fvec[1] + ", x[1] = " + x[1]);
				System.out.println("fcn output: fvec[2] = " + fvec[2] + ", x[2] = " + x[2]);
				System.out.println("fcn output: fvec[3] = " + fvec[3] + ", x[3] = " + x[3]);
				System.out.println("fcn output: fvec[4] = " + fvec[4] + ", x[4] = " + x[4]);
				System.out.println("fcn output: fvec[5] = " + fvec[5] + ", x[5] = " + x[5]);

				System.out.println("m_dot_economizer = " + params.m_dot_economizer + ", fraction " + params.fraction);

	}
	  /**
	   * Reads key,value lines into the static fields, ignoring unknown keys and lines without a
	   * comma. A missing file is printed and leaves earlier values in place. A malformed number
	   * throws NumberFormatException to the caller.
	   */
	  private static void loadParameters(String cycleFile) {
	            File settingsFile = new File(cycleFile);
	            try (BufferedReader reader = new BufferedReader(new FileReader(settingsFile))) {
	                String line;
	                while ((line = reader.readLine()) != null) {
	                    // Only the text between the first and second comma is used, so
	                    // "Comment,a,b" stores just "a".
	                    String[] parts = line.split(",");
	                    if (parts.length >= 2) {
	                        String key = parts[0];
	                        switch (key) {
	                        case "Pnom_HP":
	                        	Pnom_HP = Double.parseDouble(parts[1]);
	                        	 break;
				        case "Kh_StodoHP":
				        	 Kh_StodoHP = Double.parseDouble(parts[1]);
	                            break;
				        case "Kh_StodoHP2":
				            Kh_StodoHP2 = Double.parseDouble(parts[1]);
				            break;
			            case "Comment":
			            	Comment = parts[1];
			            break;
				        case "Pressures":
			            	Pressures = parts[1];
			            	break;
				        case "Kh_StodoIP":
				        	 Kh_StodoIP= Double.parseDouble(parts[1]);
				                break;
				        case "Kh_StodoLP":
				        	Kh_StodoLP = Double.parseDouble(parts[1]);
	                            break;
				        case "Kh_StodoLP1":
				        	Kh_StodoLP1 = Double.parseDouble(parts[1]);
				                break;
				        case "MainFlow":
	                        	mainFlow = Double.parseDouble(parts[1]);
	                            break;
	                        case "reheatFlowFactor":
	                        	reheatFlowFactor = Double.parseDouble(parts[1]);
	                            break;
	                        case "extraction1FlowFactor":
	                        	extraction1FlowFactor = Double.parseDouble(parts[1]);
	                            break;
	                        case "extraction2FlowFactor":
	                        	extraction2FlowFactor = Double.parseDouble(parts[1]);
	                            break;
	                        case "A_Condenser":
	                        	A_Condenser = Double.parseDouble(parts[1]);
	                            break;
	                        case "A_Reheater":
	                        	A_Reheater = Double.parseDouble(parts[1]);
	                            break;

	                        case "etaPolytrHPturb":
	                            etaPolytrHPturb = Double.parseDouble(parts[1]);
	                            break;
	                        case "etaPolytrHP2turb":
	                            etaPolytrHP2turb = Double.parseDouble(parts[1]);
	                            break;        
	                            
	                        case "etaPolytrIPturb":
	                            etaPolytrIPturb = Double.parseDouble(parts[1]);
	                            break;
	                            
	                        case "etaPolytrLP1turb":
	                            etaPolytrLP1turb = Double.parseDouble(parts[1]);
	                            break;
	                        case "etaPolytrLPturb":
	                        	etaPolytrLPturb = Double.parseDouble(parts[1]);
	                            break;
	                        case "etaPolytrLPturbFact":
	                        	etaPolytrLPturbFact = Double.parseDouble(parts[1]);
	                            break;
	                        case "eLambda_Reheater":
	                        	eLambda_Reheater = Double.parseDouble(parts[1]);
	                            break;

	                        case "eLambda_Condenser":
	                        	eLambda_Condenser = Double.parseDouble(parts[1]);
	                            break;
	                        case "Reheat_Ac_h":
	                        	Reheat_Ac_h=Double.parseDouble(parts[1]);
	                        	break;
	                        case "Reheat_dh_h":
	                        		Reheat_dh_h=Double.parseDouble(parts[1]);
		                        	break;
	                        case "Reheat_L_h":
	                        		Reheat_L_h=Double.parseDouble(parts[1]);
			                        break;
	                        case "Reheat_sFact_h":
	                        		Reheat_sFact_h=Double.parseDouble(parts[1]);
				                    break;
	                        case "Reheat_dh_c":
	                        		Reheat_dh_c=Double.parseDouble(parts[1]);
					                break;
	                        case "Reheat_Ac_c":
	                        		Reheat_Ac_c=Double.parseDouble(parts[1]);
						             break;
	                        case "Reheat_L_c":
	                        		Reheat_L_c=Double.parseDouble(parts[1]);
							         break;
	                        case "Reheat_sFact_c":
	                        		Reheat_sFact_c=Double.parseDouble(parts[1]);
							        break;                              

	                        case "dTsat_A":
	                        	dTsat_A = Double.parseDouble(parts[1]);
	                            break;

	                        case "Cond_refrig_flow":
	                        	Cond_refrig_flow = Double.parseDouble(parts[1]);
	                           break;
	                        case "Cond_Ac_h":
	                        	Cond_Ac_h = Double.parseDouble(parts[1]);
	                           break;
	                        case "Cond_dh_h":
	                        	Cond_dh_h = Double.parseDouble(parts[1]);
	                           break;
	                        case "Cond_L_h":
	                        	Cond_L_h = Double.parseDouble(parts[1]);
	                           break;
	                        case "Cond_sFact_h":
	                        	Cond_sFact_h = Double.parseDouble(parts[1]);
	                           break;
	                        case "Cond_Ac_c":
	                        	Cond_Ac_c = Double.parseDouble(parts[1]);
	                           break;
	                        case "Cond_dh_c":
	                        	Cond_dh_c = Double.parseDouble(parts[1]);
	                           break;
	                        case "Cond_L_c":
	                        	Cond_L_c = Double.parseDouble(parts[1]);
	                           break;
	                        case "Reheat_correlName_c":
	                        	Reheat_correlName_c = parts[1];
	                        	break;
	                        case "Reheat_correlName_h":
	                        	Reheat_correlName_h = parts[1];
	                    		break;
	                        case "Cond_correlName_c":
	                        	Cond_correlName_c = parts[1];
	                        	break;
	                        case "Cond_correlName_h":
	                        	Cond_correlName_h = parts[1];
	                    		break;
	                        case "Cond_sFact_c":
	                        	Cond_sFact_c = Double.parseDouble(parts[1]);
	                           break;

	                        case "effSeparator": 
	                        	effSeparator = Double.parseDouble(parts[1]);
	                        	break;


									 // Shows or hides the Setup button and the pressure field at
									 // once. This works even after the frame is built, because the
									 // components are static.
									 case "displaySetup":
								            displaySetup = Boolean.parseBoolean(parts[1]);
								            bSetup.setVisible(displaySetup);
								            additionalLabel.setVisible(displaySetup);
								            additionalParamField.setVisible(displaySetup);
								            break;
									 default:
	                        	break;
	                        	
	                        }
	                    }
	                }
	              
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	    }
	
	/**
	 * Loads the default cycle before building the frame, so displaySetup and the constants exist
	 * when setupFrame reads them. loadCycleNames inside setupFrame then loads the first listed
	 * cycle, which may replace them.
	 */
	public static void main(String[] args)
	{
		
		// Seeds p_G before any solve, because precalculate_params derives p_L, p_U and p_R from
		// it.
		params.p_G = 11;
		etaPolytrLPturbFact = 0.001;
			loadParameters("./pwr/Flamanville_EPR.txt");
			 
		setupFrame();
		// Runs after setupFrame, so the field shows the Pressures entry of the last file loaded.
		additionalParamField.setText(Pressures);
	}


	/**
	 * Allows at most digit decimals and drops trailing zeros, in the default locale. For example,
	 * 14.7 with 1 digit gives 14.7, and 14.0 gives 14.
	 */
	private static String formatValue(double value, int digit)
	{
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(digit);
		return numberFormat.format(value);
	}

		

	/**
	 * Copies the node states and formatted section results into the two shared maps that the
	 * result frame reads. Liquid-only points P, Q, E and L3 get a quality of 0.
	 */
	public static void setupExports()
	{

		toExport.put("B",new Double[]{params.T_B, params.p_B, params.h_B, params.x_B});
		toExport.put("G",new Double[]{params.T_G, params.p_G, params.h_G, params.x_G});
		toExport.put("P",new Double[]{params.T_P, params.p_P, params.h_P, 0D});
		toExport.put("H",new Double[]{params.T_H, params.p_H, params.h_H, params.x_H});
		toExport.put("S",new Double[]{params.T_S, params.p_S, params.h_S, params.x_S});
		toExport.put("V",new Double[]{params.T_V, params.p_V, params.h_V, params.x_V});
		toExport.put("C",new Double[]{params.T_C, params.p_C, params.h_C, params.x_C});
		toExport.put("Q",new Double[]{params.T_Q, params.p_Q, params.h_Q, 0D});
		toExport.put("F",new Double[]{params.T_F, params.p_F, params.h_F, params.x_F});
		toExport.put("K",new Double[]{params.T_K, params.p_K, params.h_K, params.x_K});
		toExport.put("I",new Double[]{params.T_I, params.p_I, params.h_I, params.x_I});
		toExport.put("I0",new Double[]{params.T_I0, params.p_I0, params.h_I0, params.x_I0});
		toExport.put("E",new Double[]{params.T_E, params.p_E, params.h_E, 0D});
		toExport.put("R",new Double[]{params.T_R, params.p_R, params.h_R, params.x_R});
		toExport.put("L3",new Double[]{params.T_L3, params.p_L3, params.h_L3, 0D});
		
		
		// Each turbine line shows mass flow with one decimal and power with none. The power is
		// signed, so expansion work appears negative.
		String formattedValues = "m: " + formatValue(params.m_dot_HPturbine, 1) + " kg/s   W: " + formatValue(params.W_dot_HPturbine, 0) + " kW";
		toExport2.put("HP turbine", formattedValues);
		
		formattedValues = "m: " + formatValue(params.m_dot_HP2turbine, 1) + " kg/s   W: " + formatValue(params.W_dot_HP2turbine, 0) + " kW";
		toExport2.put("HP2 turbine", formattedValues);
		
		formattedValues = "m: " + formatValue(params.m_dot_IPturbine	, 1) + " kg/s   W: " + formatValue(params.W_dot_IPturbine, 0) + " kW";
		toExport2.put("IP turbine", formattedValues);
		
		formattedValues = "m: " + formatValue(params.m_dot_LPturbine	, 1) + " kg/s   W: " + formatValue(params.W_dot_LP1turbine, 0) + " kW";
		toExport2.put("LP1 turbine", formattedValues);
		
		formattedValues = "m: " + formatValue(params.m_dot_LPturbine	, 1) + " kg/s   W: " + formatValue(params.W_dot_LPturbine, 0) + " kW";
		toExport2.put("LP turbine", formattedValues);

		formattedValues = "m: " + formatValue(params.m_dot_extractionpump, 1) + " kg/s   W: " + formatValue(params.W_dot_extractionpump, 4) + " kW";

		formattedValues = "m: " + formatValue(params.m_dot_feedwaterpump, 1) + " kg/s   W: " + formatValue(params.W_dot_feedwaterpump, 4) + " kW";

		formattedValues = "NTU: " + formatValue(params.NTU_Reheater, 3);
		toExport2.put("NTU Reheater", formattedValues);

		formattedValues = "UA: " + formatValue(params.UA_Reheater, 0) + " kW/K";
		toExport2.put("UA Reheater", formattedValues);

		formattedValues = "U: " + formatValue(params.U_Reheater, 0) + " kW/K/m2";
		toExport2.put("U Reheater", formattedValues);

		// Ratios are shown as percentages, so an efficiency of 0.3456 appears as 34.56 %.
		formattedValues = formatValue(params.epsilon_Reheater * 100, 2) + " %";
		toExport2.put("epsi Reheater", formattedValues);

		formattedValues = "W: " + formatValue(params.useful_Energy, 0) + " kW";
		toExport2.put("Useful Power", formattedValues);

		formattedValues = "W: " + formatValue(params.purchased_Energy, 0) + " kW";
		toExport2.put("Paid Power", formattedValues);

		formattedValues = formatValue(params.eta_global * 100, 2) + " %";
		toExport2.put("Efficiency", formattedValues);

		formattedValues = formatValue(params.fraction * 100, 2) + " %";
		toExport2.put("Fraction", formattedValues);
	}
		
	public static double temperature(double P, double h)
	{
		double t;
		t = iF97.temperaturePH(P, h);
		return (t);
	}

	public static double enthalpy(double P, double T)
	{
		double h;
		h = iF97.specificEnthalpyPT(P, T);
		return (h);
	}

	public static double entropy(double P, double h)
	{
		double s;
		s = iF97.specificEntropyPH(P,h);
		return (s);
	}

	/**
	 * Clamps the vapour fraction to [0, 1], so any value below 0 becomes 0 and any value above 1
	 * becomes 1.
	 */
	public static double quality(double P, double h)
	{
		double x;
		x = iF97.vapourFractionPH(P, h);
		if (x < 0) return 0;
		if (x > 1) return 1;
		return x;
	}

	static double calcTsat(String corps, double p, double x)
	{
		return iF97.saturationTemperatureP(p);
	}

	/**
	 * Within about 0.03 degrees of saturation the temperature cannot fix the state, so quality is
	 * used instead. For example, T_N = Tsat with dTsat 0 takes the quality branch. A subcooling of
	 * −0.1 gives 0.01 > 0.001 and takes the pressure-temperature branch.
	 */
	static double calcH_TPx(String corps, double T, double p, double x)
	{
		double h;
		double Tsat = calcTsat(corps, p, x);
		// At saturation temperature the state is defined by the quality
		if ((T - Tsat) * (T - Tsat) < 0.001)
		{
			h = iF97.specificEnthalpyPX(p, x);
		}
		else h = iF97.specificEnthalpyPT(p, T);
		return h;
	}

	static double calcH_PS(String corps, double p, double s)
	{
		double h;
		h = iF97.specificEnthalpyPS(p, s);
		return h;
	}

	static double calcH_TP(String corps, double p, double T)
	{
		double h;
		h = iF97.specificEnthalpyPT(p, T);
		return h;
	}

	static double calcS_PH(String corps, double p, double h)
	{
		double s;
		s = iF97.specificEntropyPH(p,h);
		return s;
	}
	static double calcV_PH(String corps, double p, double h)
	{
		double v;
		v = iF97.specificVolumePH(p,h);
		return v;
	}
	static double calcS_TP(String corps, double T, double p)
	{
		double s;
		s = iF97.specificEntropyPT(p,T);
		return s;
	}
	static double calcT_PH(String corps, double p, double h)
	{
		double T;
		T=iF97.temperaturePH(p,h);
		return T;
	}

	public static double volume(double P, double h)
	{
		double v;
		v = iF97.specificVolumePH(P, h);
		return v;
	}

	public static double t_sat(double P)
	{
		double t;
		t = iF97.saturationTemperatureP(P);
		return t;
	}


	/**
	 * Sets everything that does not depend on the unknowns: geometry, load-dependent flows,
	 * pressures and efficiencies, and the fixed saturated states. fcn calls it at the start of
	 * every evaluation, so values written here are the baseline that calculate_dependent_params
	 * refines.
	 */
	public static Params precalculate_params()
	{
		// Heat exchanger geometry is copied on every call, so a newly loaded cycle file takes
		// effect at the next calculation.
		condHx.Ac_c=Cond_Ac_c;
		condHx.dh_c=Cond_dh_c;
		condHx.L_c=Cond_L_c;
		condHx.sFact_c=Cond_sFact_c;
		condHx.correlName_c=Cond_correlName_c;

		condHx.Ac_h=Cond_Ac_h;
		condHx.dh_h=Cond_dh_h;
		condHx.L_h=Cond_L_h;
		condHx.sFact_h=Cond_sFact_h;
		condHx.correlName_h=Cond_correlName_h;
		
		reheatHx.Ac_c=Reheat_Ac_c;
		reheatHx.dh_c=Reheat_dh_c;
		reheatHx.L_c=Reheat_L_c;
		reheatHx.sFact_c=Reheat_sFact_c;
		reheatHx.correlName_c=Reheat_correlName_c;
		
		reheatHx.Ac_h=Reheat_Ac_h;
		reheatHx.dh_h=Reheat_dh_h;
		reheatHx.L_h=Reheat_L_h;
		reheatHx.sFact_h=Reheat_sFact_h;
		reheatHx.correlName_h=Reheat_correlName_h;

		// The p_A polynomial factor is 0.9984 at fraction 1 and 1.13035 at 0.5, so the generator
		// outlet pressure rises at part load.
		double  fraction = params.fraction;

		 // At fraction 1 with 2115 main flow, this gives 2115 × 0.945 = 1998.675. The flow reaches
		 // zero at a fraction of 0.055, just under the 0.06 floor.
		 params.m_dot_economizer = mainFlow *  (1.0 * fraction - 0.055);

		 // Part-load correlation of the steam generator outlet pressure
		 params.p_A = (0.1708 * Math.pow(fraction,3.0) - 0.5200 * Math.pow(fraction,2.0) + 0.2172 * fraction + 1.1304) * Pnom_HP; 
		 // The loaded Stodola constants are placed in params because the objective functions read
		 // them from there.
		 params.Stodo_HPturbine = Kh_StodoHP;
		 params.Stodo_HP2turbine = Kh_StodoHP2; 
		 params.Stodo_IPturbine = Kh_StodoIP; 
		 params.Stodo_LP1turbine = Kh_StodoLP1;
		 params.Stodo_LPturbine = Kh_StodoLP;
		 
		 
			 double pColdSource = iF97.saturationPressureT(tColdSource);
		 // Start condenser pressure; at fraction 1 it is the cold-source saturation pressure plus
		 // 0.062. The solver later overwrites params.p_C through objective_function_Cond.
		 params.p_C =  pColdSource +0.0116 + 0.0180 * fraction + 0.0324 * fraction * fraction;

		 // At fraction 0.5, eta_HP is 0.85 − 0.5 × 0.04 = 0.83. For the LP sections, 0.91 × (1 +
		 // 0.5 × 0.001) = 0.910455, so their efficiency rises slightly at part load.
		 params.eta_HPturbine = etaPolytrHPturb - (1 - params.fraction ) * 0.04;
		 params.eta_HP2turbine = etaPolytrHP2turb - (1 - params.fraction ) * 0.04;
		 params.eta_IPturbine = etaPolytrIPturb - (1 - params.fraction ) * 0.04;
		 params.eta_LPturbine = etaPolytrLPturb - (1 - params.fraction ) * 0.04;
		 params.eta_LPturbine = etaPolytrLPturb *  (1+ (1 - params.fraction) * etaPolytrLPturbFact);
		 params.eta_LPturbine = etaPolytrLPturb *  (1+ (1 - params.fraction) * etaPolytrLPturbFact);
		 params.eta_LP1turbine =etaPolytrLP1turb*  (1+ (1 - params.fraction) * etaPolytrLPturbFact);
		

		 if (params.eta_LPturbine > 0.95) 
		 {
		 		params.eta_LPturbine = 0.95;
		 }

		
		 // Fixed pressure offsets: p_Q = p_A + 5, p_E = p_Q + 2, p_F = p_A − 3 and p_N = p_A +
		 // 2.5.
		 double deltaP_P_Q = 2;
		 double deltaP_Q_A = 5;
		 double deltaP_Q_F = 8;
		 params.p_Q = params.p_A + deltaP_Q_A;
		 params.p_E = params.p_Q + deltaP_P_Q;
		 params. p_F = params.p_Q - deltaP_Q_F;
		 params.p_N = (params.p_A + params.p_Q) / 2;
		 params.p_L = params.p_G * 1.2;
		 params.p_U = params.p_G * 1.2;
		 params.p_K = params.p_F;
		
		 params.m_dot_generator = params.m_dot_economizer;

		 params.x_A = 1;
		 params.dTsat_A = dTsat_A;
		 // A is superheated by dTsat_A, and its enthalpy from pressure and temperature replaces
		 // the saturated value computed just before.
		 params.T_A =   t_sat(params.p_A) + params.dTsat_A;
		 params.h_A = iF97.specificEnthalpyPX(params.p_A, params.x_A);

		 params.h_A = iF97.specificEnthalpyPT(params.p_A, params.T_A);
		

		 // The reheater hot side F takes steam at A's enthalpy expanded to p_F at constant
		 // enthalpy.
		 params.T_F = temperature(params.p_F, params.h_A);
		 params.x_F = quality(params.p_F, params.h_A);
		 params.h_F = params.h_A;
		 System.out.println("params.h_A	" +  params.h_A);

		 params.m_dot_HPturbine = params.m_dot_HPvalve;
		 params.x_N = 0;
		 params.dTsat_N = 0;
		 params.T_N = t_sat(params.p_N) + params.dTsat_N;
		 params.h_N = iF97.specificEnthalpyPX(params.p_N, params.x_N);

		 // Placeholder drain flow until calculate_dependent_params computes it from the separator
		 // balance.
		 params.m_dot_liq_HP_turb =  217.9373083696;
		 params.xl_B = 0;
		 params.xv_B = 1;
		 params.M_B = 18.01528;

		 params.xl_G = 0;
		 params.xv_G = 1;

		 params.xl_F = 0;
		 params.xv_F = 1;
		 params.M_S = 18.01528;

		 params.xl_C = 0;
		 params.xv_C = 1;
		 
		 params.eta_extractionpump = 0.9;
		 
		 params.p_L = params.p_G * 1.2;
		 params.p_L2 = 11;
		 params.xl_L2 = 0;
		 params.xv_L2 = 1;
		 params.eta_feedwaterpump = 0.9;

		 params.p_K2 = 11;
		 params.xl_K2 = 0;
		 params.xv_K2 = 1;

		 params.M_G =18.01528;

		 params.xl_H = 0;
		 params.xv_H = 1;
		 params.M_I = 18.01528;

		 params.xl_S = 0;
		 params.xv_S = 1;


		 params.eta_LP2pump = 0.8;
		 params.p_U = 15;

		 params.effSep_separator = 1;
		 params.x_N = 0;
		 params.dTsat_N = 0;
		 params.x_A = 1;
		 params.x_K = 0;
		 params.dTsat_K = -0.1;
		 params.p_J = 9;
		 params.x_J = 0;
		 params.dTsat_J = 0;
		 params.p_D = 0.07;
		 params.x_D = 0;
		 params.dTsat_D = 0;
		 params.p_I0 = 9;
		 params.x_I0 = 1;
		 params.dTsat_I0 = 0;

		 params.x_R = 0;
		 params.dTsat_R = -0.1;
		 params.x_T = 0;
		 params.dTsat_T = -0.1;

		 params.m_dot_extraction2 = 100;

		 params.p_L3 = params.p_L2;
		 params.p_T = params.p_S;
		 params.p_R = params.p_G;
		 params.p_K = params.p_F;
		 params.p_I = params.p_I0;
		 params.m_dot_LP2pump = params.m_dot_extraction2;

		  // At fraction 1 the factor equals reheatFlowFactor; at 0.5 it is 1.3615 ×
		  // reheatFlowFactor, sending a larger share to the reheater.
		  double factor = (-0.723 * fraction + 1.723) * reheatFlowFactor;
		 params.m_dot_reheatvalve = params.m_dot_generator * factor;
		 params.m_dot_HPvalve = params.m_dot_generator * (1 - factor);


		 // The IP section and separator outlet sit at the HP2 outlet pressure p_H.
		 params.p_I0 = params.p_H;
		 params.p_J = params.p_H;

		 params.T_N = calcTsat("water", params.p_N, params.x_N) + params.dTsat_N;
		 params.T_A = calcTsat("water", params.p_A, params.x_A) + params.dTsat_A;
		 params.T_J = calcTsat("water", params.p_J, params.x_J) + params.dTsat_J;
		 params.T_D = calcTsat("water", params.p_D, params.x_D) + params.dTsat_D;
		 params.T_I0 = calcTsat("water", params.p_I0, params.x_I0) + params.dTsat_I0;

		 params.ds_S = -(1 - params.eta_IPturbine) * 8.314 / params.M_I * Math.log(params.p_S / params.p_I);

		 params.m_dot_reheat = params.m_dot_reheatvalve;
		 params.m_dot_HPturbine = params.m_dot_HPvalve;
		 params.ds_C = -(1 - params.eta_LPturbine) * 8.314 / params.M_I * Math.log(params.p_C / params.p_I);
		 params.m_dot_generator = params.m_dot_HPvalve + params.m_dot_reheatvalve;


		 // N has dTsat 0 and quality 0, so calcH_TPx returns saturated liquid; A is 0 or more
		 // degrees superheated.
		 params.h_N = calcH_TPx("water", params.T_N, params.p_N, params.x_N);
		 params.h_A = calcH_TPx("water", params.T_A, params.p_A, params.x_A);
		 System.out.println("params.h_A	" +  params.h_A);

		 params.T_K = calcTsat("water", params.p_K, params.x_K) + params.dTsat_K;
		 params.h_J = calcH_TPx("water", params.T_J, params.p_J, params.x_J);
		 params.h_D = calcH_TPx("water", params.T_D, params.p_D, params.x_D);
		 params.h_I0 = calcH_TPx("water", params.T_I0, params.p_I0, params.x_I0);
		 

		 params.T_R = calcTsat("water", params.p_R, params.x_R) + params.dTsat_R;
		 params.T_T = calcTsat("water", params.p_T, params.x_T) + params.dTsat_T;
		 params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);
		 params.s_D = calcS_PH("water", params.p_D, params.h_D);
		 params.m_dot_reheatVane = params.m_dot_reheat;

		 // Provisional split; calculate_dependent_params recomputes it with a load-dependent
		 // factor.
		 params.m_dot_extraction = params.m_dot_HPturbine * extraction1FlowFactor;
		 params.m_dot_HP2turbine = params.m_dot_HPturbine * (1 - extraction1FlowFactor);

		 params.h_K = calcH_TPx("water", params.T_K, params.p_K, params.x_K);
		 params.h_R = calcH_TPx("water", params.T_R, params.p_R, params.x_R);
		 params.h_T = calcH_TPx("water", params.T_T, params.p_T, params.x_T);
		 params.hs_L = calcH_PS("water", params.p_L, params.s_D);
		 params.m_dot_HPturbine = params.m_dot_extraction + params.m_dot_HP2turbine;

		 params.T_K = calcT_PH("water", params.p_K, params.h_K);
		 params.T_R = calcT_PH("water", params.p_R, params.h_R);
		 params.T_T = calcT_PH("water", params.p_T, params.h_T);
		 // Reset every call; fcn then passes the clamped x[6] to calculate_dependent_params, which
		 // overrides it.
		 params.T_I = 255;

		 if (debug)
		 	 System.out.println("params.T_A	" +  params.T_A);
		 if (debug)
			 System.out.println("params.h_A	" +  params.h_A);
		 if (debug)
			 System.out.println("params.T_B	" +  params.T_B);
		 if (debug)
			 System.out.println("params.x_B\t" +  params.x_B);
		 if (debug)
			 System.out.println("params.p_C\t" +  params.p_C);
		 if (debug)
			 System.out.println("params.T_N\t" +  params.T_N);
		 if (debug)
			 System.out.println("params.h_N\t" +  params.h_N);
		 if (debug)
			 System.out.println("params.UA_Reheater\t" +  params.UA_Reheater);

		 return params;

	}

	/**
	 * Recomputes the expansion line from the guessed pressures and reheat temperature. The steps
	 * run in order: HP, extraction split, HP2, separator, reheater or bypass, IP, second
	 * extraction, LP1, LP, condenser, then the drain states. Each step reads states the previous
	 * one wrote into params.
	 */
	public static void calculate_dependent_params(Params params, double p_B,double p_G,double p_H,double p_S, double T_I)
	{

		params.p_B = p_B;
		params.p_G = p_G;
		params.p_H = p_H;
		params.p_S = p_S;
		params.T_I = T_I;
		// B has A's enthalpy, so the inlet valve is treated as isenthalpic.
		params.h_B = params.h_A;
		params.T_B = temperature(params.p_B, params.h_A);
		params.x_B = quality(params.p_B, params.h_A);
		System.out.println("params.h_B	" + params.h_B);

		params.p_R = params.p_G;
		params.p_K = params.p_F;
		params.p_I = params.p_I0;
		calcHPturbine();
		// At fraction 0.5 the factor is 0.83 × extraction1FlowFactor, at 1 it equals that factor.
		double factor = (0.340 * params.fraction + 0.660) * extraction1FlowFactor;
		params.m_dot_extraction = params.m_dot_HPturbine * factor;
		params.m_dot_HP2turbine = params.m_dot_HPturbine * (1 - factor);
		

			calcHP2turbine();

		if (debug)
			System.out.println("s_B	" + params.s_B);
		if (debug)
			System.out.println("s_G	" + params.s_G);
		if (debug)
			System.out.println("ds_G	" + params.ds_G);
		if (debug)
			System.out.println("params.T_G	" +  params.T_G);
		if (debug)
			System.out.println("params.h_G	" +  params.h_G);
		if (debug)
			System.out.println("params.p_B	" +  params.p_B);
		if (debug)
			System.out.println("params.p_G	" +  params.p_G);
		if (debug)
			System.out.println("params.x_G	" +  params.x_G);


		// Moisture separator: liquid goes to the drain, steam to the reheater
		params.effSep_separator = effSeparator;
		// For 1000 HP2 flow with x_H = 0.88 and full separation, the drain is 120 and the steam
		// 880. At an efficiency of 0.5 the drain is 60 and the steam 940.
		params.m_dot_liq_HP_turb = params.m_dot_HP2turbine * params.effSep_separator * (1 - params.x_H);
		params.m_dot_steamreheat = params.m_dot_HP2turbine * (1 - params.effSep_separator * (1 - params.x_H));
		
		System.out.println("params.x_H	" + params.x_H);

		System.out.println("params.effSep_separator	" + params.effSep_separator);

		System.out.println("params.m_dot_liq_HP_turb	" + params.m_dot_liq_HP_turb);
		System.out.println("params.m_dot_steamreheat	" + params.m_dot_steamreheat);
		params.p_I0 = params.p_H;
		// Quality after separation. It is 1 for full separation, and for an efficiency of 0.5 it
		// is 0.88 / 0.94 = 0.93617 with x_H = 0.88.
		params.x_I0 = params.x_H / (1 - params.effSep_separator * (1 - params.x_H));
		// Snaps near-limit qualities to exactly 1 or 0, so the saturated enthalpy lookup gets a
		// clean boundary value.
		if (Math.abs(params.x_I0 - 1) < 0.0001) params.x_I0 = 1;
		if (Math.abs(params.x_I0) < 0.0001) params.x_I0 = 0;
		params.T_I0 = t_sat(params.p_I0);
		params.h_I0 = iF97.specificEnthalpyPX(params.p_I0, params.x_I0);

		System.out.println("params.x_I0	" + params.x_I0);


		params.p_I = params.p_I0;
		
		
		if (debug)
						System.out.println("params.p_I	" + params.p_I);

		if (debug)
			System.out.println("params.T_I0	" +  params.T_I0);


		// h_I is set from the trial T_I before the branch, because calcReheater's average
		// cold-side enthalpy reads it.
		params.h_I = iF97.specificEnthalpyPT(params.p_I, params.T_I);
		if (debug)
			System.out.println("params.h_I	" +  params.h_I);
		if (debug)
			System.out.println("params.T_I	" +  params.T_I);
		// Without a reheater, the steam leaves the separator unheated and the hot side leaves at
		// its inlet state, so both heat flows below come out 0.
		if (A_Reheater < 50)
		{
			params.T_I = params.T_I0;
			params.h_I = params.h_I0;
			params.x_I = params.x_I0;
		    params.T_K = params.T_F;
	    	params.h_K = params.h_F;
	    	params.x_K = params.x_F;
		}
		else calcReheater();


		params.Q_dot_reheat = params.m_dot_reheat * (params.h_K - params.h_F);
		params.Q_dot_steamreheat = params.m_dot_steamreheat * (params.h_I - params.h_I0);
		calcIPturbine();
		// At fraction 0.5 the factor is 0.736 × extraction2FlowFactor.
		factor = (0.528 * params.fraction + 0.472) * extraction2FlowFactor;
		params.m_dot_extraction2 = params.m_dot_IPturbine * factor;
		params.m_dot_LPturbine = params.m_dot_IPturbine * (1 - factor);
		calcLP1turbine();
		params.W_dot_LP1turbine = params.m_dot_LPturbine * (params.h_V - params.h_S);
		
		calcLPturbine();
		params.W_dot_LPturbine = params.m_dot_LPturbine * (params.h_C - params.h_V);

		// Needs h_C and the LP flow from the steps above; it also refreshes U_Condenser and the
		// condenser area figures.
		calcCondenser();

		params.m_dot_reheatVane = params.m_dot_reheat;

		// Reheater drain K is expanded to p_G at constant enthalpy.
		params.p_K2 = params.p_G;
		params.T_K2 = temperature(params.p_K2, params.h_K);
		params.x_K2 = quality(params.p_K2, params.h_K);
		params.h_K2 = params.h_K;

		params.p_J = params.p_H;
		params.x_J = 0;
		params.dTsat_J = 0;

		params.T_J = t_sat(params.p_J) + params.dTsat_J;
		params.h_J = iF97.specificEnthalpyPX(params.p_J, params.x_J);

		if (debug)
			System.out.println("params.T_K	" + params.T_K);
		if (debug)
			System.out.println("params.h_C	" + params.h_C);
		if (debug)
			System.out.println("params.T_K2	" + params.T_K2);
		if (debug)
			System.out.println("params.h_K2	" + params.h_K2);
		if (debug)
			System.out.println("params.h_J	" + params.h_J);
		if (debug)
			System.out.println("params.T_J	" + params.T_J);
		if (debug)
			System.out.println("params.h_N	" + params.h_N);
	}


		static void calcHPturbine()
		{
				
			params.s_B = entropy(params.p_B, params.h_B);
			params.M_B = 18.01528;
			// Polytropic expansion: entropy rise from the stage efficiency
			params.ds_G = -(1 - params.eta_HPturbine) * 8.314 / params.M_B * Math.log(params.p_G / params.p_B);
			// Polytropic expansion: with eta 0.85 and p_G / p_B = 30 / 70, ds = 0.15 × 8.314 /
			// 18.01528 × 0.8473 ≈ 0.0587. Perfect efficiency gives ds = 0, an isentropic
			// expansion.
			params.s_G = params.s_B + params.ds_G;

			params.T_G = iF97.temperaturePS(params.p_G, params.s_G);
			params.h_G = iF97.specificEnthalpyPS(params.p_G, params.s_G);
			params.x_G = quality(params.p_G, params.h_G);

		}

		static void calcHP2turbine()
		{

			// Inlet entropy is recomputed from G's pressure and enthalpy, so HP2 starts from the
			// state calcHPturbine left.
			params.s_G = entropy(params.p_G, params.h_G);
			params.M_G = 18.01528;

			params.ds_H = -(1 - params.eta_HP2turbine) * 8.314 / params.M_G * Math.log(params.p_H / params.p_G);

			params.s_H = params.s_G + params.ds_H;

			params.T_H = iF97.temperaturePS(params.p_H, params.s_H);
			params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);
			params.x_H = quality(params.p_H, params.h_H);
			params.W_dot_HP2turbine = params.m_dot_HP2turbine * (params.h_H - params.h_G);


		}	static void calcIPturbine()
		{
			// The IP section is fed only by the steam leaving the separator, so upstream drains
			// and extractions are already subtracted.
			params.m_dot_IPturbine = params.m_dot_steamreheat;
			params.s_I = entropy(params.p_I, params.h_I);
			params.M_I = 18.01528;
			
			params.ds_S = -(1 - params.eta_IPturbine) * 8.314 / params.M_I * Math.log(params.p_S / params.p_I);

			params.s_S = params.s_I + params.ds_S;

			params.T_S = iF97.temperaturePS(params.p_S, params.s_S);
			params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);
			
			params.x_S = quality(params.p_S, params.h_S);
			System.out.println(" entropie IP 2 params.s_I	" +  params.s_I);
			System.out.println("params.h_I	" +  params.h_I);
			System.out.println("params.s_S	" +  params.s_S);

			params.W_dot_IPturbine = params.m_dot_IPturbine * (params.h_S - params.h_I);

		}
		
		static void calcLP1turbine()
		{
			// Same expansion law as the other sections, from S to V with the LP1 efficiency.
			params.s_S = entropy(params.p_S, params.h_S);
			params.M_S = 18.01528;

			double ds_V = -(1 - params.eta_LP1turbine) * 8.314 / params.M_S * Math.log(params.p_V / params.p_S);

			params.s_V = params.s_S + ds_V;

			params.T_V = iF97.temperaturePS(params.p_V, params.s_V);
			params.h_V = iF97.specificEnthalpyPS(params.p_V, params.s_V);
			
			params.x_V = quality(params.p_V, params.h_V);

		}

		static void calcLPturbine()
		{

			// Last section, from V to the condenser pressure p_C that the solver sets.
			params.s_V = entropy(params.p_V, params.h_V);
			params.M_S = 18.01528;
			params.ds_C = -(1 - params.eta_LPturbine) * 8.314 / params.M_S * Math.log(params.p_C / params.p_V);

			params.s_C = params.s_V + params.ds_C;

			params.T_C = iF97.temperaturePS(params.p_C, params.s_C);
			params.h_C = iF97.specificEnthalpyPS(params.p_C, params.s_C);
			params.x_C = quality(params.p_C, params.h_C);
			
		}

		/**
		 * Returns the condenser area needed for the current duty. The steps are: coolant capacity,
		 * heat duty C to D, film coefficients and overall U, effectiveness from the coolant
		 * temperature rise, counter-flow NTU, UA = NTU × mCpMin × 1000, and finally A = UA / U.
		 * During a solve, h_D is the value set by precalculate_params.
		 */
		public static double calcCondenser()
		{


			 	params.m_dot_refrig = 	Cond_refrig_flow;
						 	  params.p_Refr_in = 3.0;
						 	  params.T_Refr_in = tColdSource;
						 	  
						 	  double PC = params.p_C;

						 	  params.h_Refr_in = enthalpy(params.p_Refr_in, params.T_Refr_in);
						 	  double Cp_Refr_in= iF97.isobaricHeatCapacityPT(params.p_Refr_in, params.T_Refr_in);


						 	  params.mCp_refrig = params.m_dot_refrig * Cp_Refr_in;
						 	  double Tsat = t_sat(params.p_C);
			                  double hl = iF97.specificEnthalpySaturatedLiquidP(params.p_C);
			                  
			                  System.out.println("PC	" +  PC + " params.h_C	" +  params.h_C + " sea_inCp	" +  Cp_Refr_in);
			                  params.mCp_steam = (params.h_C - hl) / 0.5 * params.m_dot_LPturbine;
			                  double mCpMin = params.mCp_refrig;
			                  // R is always the smaller capacity over the larger, so it stays in
			                  // (0, 1].
			                  params.R_condenser = params.mCp_refrig / params.mCp_steam;
			                  if (params.mCp_refrig > params.mCp_steam)
			                  {
			                	  mCpMin = params.mCp_steam;
			                	  params.R_condenser  = params.mCp_steam / params.mCp_refrig;
			                  }
			                  System.out.println("U condenser	" +  params.U_Condenser + " A condenser	" +  A_Condenser);

			                  double phi = params.m_dot_LPturbine * (params.h_C - params.h_D);
			                  params.h_Refr_out = params.h_Refr_in + phi / params.m_dot_refrig;

							double h_Refr_average = (params.h_Refr_in + params.h_Refr_out) / 2;
							
							 htc2 = new HeatTransferCalc(condHx);
							 
							 double qlv =phi / A_Condenser; ;
								Params.qlv = qlv;
								double h_h = htc2.calculateU_h(params.p_C, params.h_C, params.m_dot_LPturbine);

								double h_c = htc2.calculateU_c(params.p_Refr_in,h_Refr_average,params.m_dot_refrig);
								
	        
							  System.out.println("mCp_sea	" +  params.mCp_refrig + " mCp_steam	" +  params.mCp_steam+ " p_C	" +  params.p_C);

							 // Series resistances: steam film, wall and coolant film.
							 params.U_Condenser = 1 / (1 / (h_h) + eLambda_Condenser + 1 / h_c);

			                  System.out.println("U condenser	" +  params.U_Condenser + " A condenser	" +  A_Condenser);

							params.T_Refr_out = iF97.temperaturePH(params.p_Refr_in, params.h_Refr_out);
							System.out.println("phi	" +  phi + " Tsat	" +  Tsat);
							System.out.println("sea_in_T	" + params.T_Refr_in + " sea_out_T	" + params.T_Refr_out);
							// Coolant rise over the available difference; for example, inlet 14.7,
							// outlet 24.7 and Tsat 34.7 give 0.5. With R = 0.5 the NTU below is 2
							// × ln(0.75 / 0.5) ≈ 0.811.
							params.epsi_Condenser = (params.T_Refr_out - params.T_Refr_in) / (Tsat - params.T_Refr_in);
							System.out.println("epsi	" +  params.epsi_Condenser+ " R_condenser	" +  params.R_condenser);
							// Counter-flow NTU from effectiveness, then the area required by it
							params.NTU_Condenser  = (1 / (1 - params.R_condenser)) * Math.log((1 - params.epsi_Condenser * params.R_condenser) / (1 - params.epsi_Condenser));
							params.UA_Condenser = params.NTU_Condenser * mCpMin * 1000;
					    double A = params.UA_Condenser / params.U_Condenser;
						System.out.println("NTU condenser	" +  params.NTU_Condenser + " A_Condenser	" +  A_Condenser + " A calc	" +  A);


							 double DT0 = params.T_C - params.T_Refr_in;
							 double DT1 = params.T_D - params.T_Refr_out;
							 
							double DTML = (DT0 - DT1)/(Math.log(DT0)-Math.log(DT1));
							double h_dtml =(1000 * phi) / A_Condenser / DTML;
							double dT_nut= phi/A_Condenser/params.U_Condenser * 1000;
							System.out.println("h_dtml	" +  h_dtml + " DTML	" +  DTML+ " dT_nut	" +  dT_nut);


							params.A_Condenser = A_Condenser;

							// objective_function_Cond returns this minus the installed area, so
							// the solver moves p_C until the two match.
							return A;
			}
	
	/**
	 * Counter-flow reheater at the trial T_I. It forms U from the film coefficients, takes the
	 * cold-side duty from I0 to I, and sets the hot-side outlet K by energy balance. It records
	 * NTU and effectiveness and returns LMTD minus duty / UA, which is zero when T_I is consistent
	 * with the installed UA.
	 */
	public static double calcReheater(){
	    
	    	params.h_F = params.h_A; 
            double h_c_average;
        
            
            h_c_average = (params.h_I + params.h_I0) / 2;
              htc = new HeatTransferCalc(reheatHx);
            

            double h_h = htc.calculateU_h(params.p_F, params.h_F, params.m_dot_reheat);
            System.out.println("hth.calculateUh\t" +  h_h);
               double h_c = htc.calculateU_c(params.p_I, h_c_average, params.m_dot_steamreheat);
            System.out.println("htc.calculateUc\t" +  h_c);
                      
            // Overall U from hot film, wall resistance and cold film in series, as in the
            // condenser.
            double U = 1 / ((1/h_h) + eLambda_Reheater + (1/h_c));
            
           
            params.U_Reheater = U;
            params.A_Reheater = A_Reheater;
            params.UA_Reheater = A_Reheater * U/1000;
           

            System.out.println("params.U_Reheater	" +  U);

            params.h_I = enthalpy(params.p_I, params.T_I);
            double phi =  params.m_dot_steamreheat* (params.h_I - params.h_I0) ;

            
            System.out.println("T_I MSR2	" +  params.T_I);
            System.out.println("h_I MSR2	" +  params.h_I );
            System.out.println("phi MSR2	" +  phi);

            // Hot-side balance: the steam at F gives up the same duty phi, which sets K's
            // enthalpy.
            params.h_K = params.h_F - phi / params.m_dot_reheat;

            
            System.out.println("h_K MSR2	" +  params.h_K );
            params.x_K = iF97.vapourFractionPH(params.p_K , params.h_K);
            double T_K= temperature(params.p_K, params.h_K) ;
            params.T_K = T_K;
            
            double T_F = params.T_F;
            double T_I = params.T_I;
            double T_I0 = params.T_I0;
                T_K = params.T_K ;
                double Tp = 0.01; 
			double LMTD =  (T_F - T_I - (T_K - T_I0) )/(Math.log((T_F - T_I)/(T_K-T_I0)) ) ;             

            params.mCp_steamreheat = (params.h_I - params.h_I0) / (params.T_I - params.T_I0) * params.m_dot_steamreheat;
            params.mCp_reheat = ((params.h_K - params.h_F) * params.m_dot_reheat) / (params.T_K - params.T_F-Tp);
            double mCpMin = params.mCp_steamreheat;

            params.R_Reheater = params.mCp_steamreheat / params.mCp_reheat;
            if (params.mCp_steamreheat > params.mCp_reheat)
            {
                    mCpMin = params.mCp_reheat;
                    params.R_Reheater = params.mCp_reheat / params.mCp_steamreheat;
            }

            // Counter-flow effectiveness. For NTU = 2 and R = 0.5, a_epsi = e^−1 = 0.3679 and
            // epsilon = 0.6321 / 0.8161 ≈ 0.7746.
            params.NTU_Reheater = params.UA_Reheater  / mCpMin;
            double a_epsi = (Math.exp(-params.NTU_Reheater * (1 - params.R_Reheater)));
            params.epsilon_Reheater = (1-a_epsi)/(1 - params.R_Reheater*a_epsi);
            System.out.println("params.epsilon_Reheater MSR2	" +  params.epsilon_Reheater);

            // Residual between the LMTD and the one needed for the transferred heat
            return LMTD - phi / (params.UA_Reheater  );

	}
	/**
	 * Closes the balances that need the converged expansion line: condensate pump, LP heater with
	 * its drain pump, feedwater mixing and pump, and HP heater. Ten passes let the extraction flow
	 * cut and mixed enthalpies settle. It then sums the powers and the efficiency, and warns when
	 * a heater limit was hit unless calcStodola is set.
	 */
	public static void post_convergence_calculations(Params params)
	{
		params.p_L = params.p_G * 1.2;
		params.p_U = params.p_G;


		// Condensate leaves the condenser 0.1 degree below saturation at p_C.
		params.p_D = params.p_C;
		double x_D = 0;
		params.dTsat_D = -0.1;
		params.T_D = t_sat(params.p_D) + params.dTsat_D;
		params.h_D = iF97.specificEnthalpyPX(params.p_D, x_D);
		params.m_dot_condenser = params.m_dot_LPturbine;
		params.m_dot_extractionpump = params.m_dot_condenser;

		params.s_D = iF97.specificEntropyPH(params.p_D, params.h_D);
		params.hs_L = iF97.specificEnthalpyPS(params.p_L, params.s_D);
		
		params.eta_extractionpump = 0.8;

		params.v_L = volume(params.p_L, params.hs_L);
		// Pump outlet enthalpy: the inlet plus specific volume times pressure rise over
		// efficiency. The factor 100 scales the volume-pressure product to the enthalpy values
		// used.
		params.h_L = params.h_D + params.v_L * (params.p_L - params.p_D)  / params.eta_extractionpump * 100;
		params.T_L = temperature(params.p_L, params.h_L);

		params.W_dot_extractionpump = params.m_dot_extractionpump * (params.h_L - params.h_D);

		params.m_dot_LPtankvane = params.m_dot_extractionpump;

			params.p_L2 = params.p_G;
			params.T_L2 = temperature(params.p_L2, params.h_L);
			params.x_L2 = quality(params.p_L2, params.h_L);
			params.h_L2 = params.h_L;

			// Extraction drains leave 5 degrees below saturation. flowFract keeps the ratio from
			// the latest cut and is not reset to 1 inside the loop.
			double bias = 5;
			double flowFract = 1;
			for (int i = 0; i < 10; i++)
			{
				params.m_dot_LPheater = (params.m_dot_LPtankvane);
				params.p_T = params.p_S;
				params.T_T = t_sat(params.p_T) - bias;
		
				params.h_T = iF97.specificEnthalpyPT(params.p_T, params.T_T);
				params.Q_dot_extraction2 = params.m_dot_extraction2 * (params.h_T - params.h_S);
		
				params.Q_dot_LPheater = -params.Q_dot_extraction2;
				params.h_L3 = params.h_L2 + params.Q_dot_LPheater / params.m_dot_LPheater;
				params.T_L3 = iF97.temperaturePH(params.p_L3, params.h_L3);
				// Feedwater cannot exceed the extraction temperature: cut the extraction flow
				if (params.T_L3 > params.T_S) {
					params.T_L3 = params.T_S - 0.5;
					params.h_L3 = iF97.specificEnthalpyPT(params.p_L3, params.T_L3);
					params.Q_dot_LPheater = params.m_dot_LPheater * (params.h_L3 - params.h_L2);
					// The extraction flow is cut to the heat the feedwater can take. For example,
					// with room for 250000 against a duty of −300000, flowFract is 0.8333, and the
					// warning later reports 16.67%.
					flowFract = -params.Q_dot_LPheater / params.Q_dot_extraction2;
					params.m_dot_extraction2 = flowFract * params.m_dot_extraction2;
				}
				System.out.println("params.T_T	" + params.T_T + " params.T_L3	" + params.T_L3);
				System.out.println("Q_dot_LPheater	" +  params.Q_dot_LPheater + " params.T_L3	" + params.T_L3);

				params.m_dot_LP2pump = params.m_dot_extraction2;
		
		
				params.s_T = iF97.specificEntropyPH(params.p_T, params.h_T);
				
				params.hs_U = iF97.specificEnthalpyPS(params.p_U, params.s_T);
				
				params.v_U = volume(params.p_U, params.hs_U);
				params.h_U = params.h_T + params.v_U * (params.p_U - params.p_T)
				 / params.eta_LP2pump * 100;
				
				params.T_U = temperature(params.p_U, params.h_U);
				params.W_dot_LP2pump = params.m_dot_LP2pump * (params.h_U - params.h_T);

				// Feedwater collects five streams: condensate, separator drain, reheater drain, LP
				// drain pump and HP extraction.
				params.m_dot_feedwaterpump = (params.m_dot_liq_HP_turb + params.m_dot_reheatVane + params.m_dot_extraction
						+ params.m_dot_LP2pump + params.m_dot_LPheater);
				System.out.println("params.m_dot_LPtankvane	" + params.m_dot_LPtankvane);
				System.out.println("params.m_dot_liq_HP_turb	" + params.m_dot_liq_HP_turb);
				System.out.println("params.m_dot_reheatVane	" + params.m_dot_reheatVane);
				System.out.println("params.m_dot_extraction	" + params.m_dot_extraction);
				System.out.println("params.m_dot_LP2pump	" + params.m_dot_LP2pump);
				System.out.println("params.m_dot_LPheater	" + params.m_dot_LPheater);
				System.out.println("params.m_dot_feedwaterpump	" + params.m_dot_feedwaterpump);
		
				params.p_P = params.p_G  ;
		
				params.m_dot_feedwaterpump = (params.m_dot_LPheater + params.m_dot_liq_HP_turb + params.m_dot_reheatVane
						+ params.m_dot_LP2pump + params.m_dot_extraction);
		
				// Mass-weighted mixing; for example, equal flows at enthalpies 400 and 600 mix to
				// 500.
				params.h_P = (params.m_dot_LPheater * params.h_L3 + params.m_dot_liq_HP_turb * params.h_J + params.m_dot_reheatVane * params.h_K2
						+ params.m_dot_LP2pump * params.h_U + params.m_dot_extraction * params.h_R) / params.m_dot_feedwaterpump;
		
				params.s_P = iF97.specificEntropyPH(params.p_P, params.h_P);
				params.T_P = iF97.temperaturePS(params.p_P, params.s_P);
											
				params.hs_E = iF97.specificEnthalpyPS(params.p_E, params.s_P);
				params.eta_feedwaterpump = 0.80;
				
				params.v_E = volume(params.p_E, params.hs_E);
				params.h_E = params.h_P + params.v_E * (params.p_E - params.p_P) / params.eta_feedwaterpump * 100;
		
				System.out.println("params.p_P	" + params.p_P);
				System.out.println("params.p_E	" + params.p_E);
				System.out.println("params.eta_feedwaterpump	" + params.eta_feedwaterpump);
				
				System.out.println("params.h_P	" + params.h_P);
				System.out.println("params.hs_E	" + params.hs_E);
			
				params.m_dot_HP_heater = params.m_dot_feedwaterpump;
				System.out.println("params.h_E après calcul pompe	" + params.h_E);
		
		
				// The HP extraction condenses to 5 degrees below saturation at p_R. Its negative
				// duty heats the feedwater from E to Q.
				params.T_R = t_sat(params.p_R) - bias; 
				params.h_R = iF97.specificEnthalpyPT(params.p_R, params.T_R);

				params.Q_dot_extraction = params.m_dot_extraction * (params.h_R - params.h_G); 
				params.Q_dot_HP_heater = - params.Q_dot_extraction; 
				params.h_Q = params.h_E + (params.Q_dot_HP_heater / params.m_dot_HP_heater);
				
				
				params.T_Q = iF97.temperaturePH(params.p_Q, params.h_Q) ;
			}

			// A Q temperature above the extraction steam is capped 1 degree below it and reported,
			// except during Setup.
			if (params.T_Q > params.T_G && !calcStodola) 
			{ params.T_Q = params.T_G - 1.0;
				String mess = "Watch out: the HP extraction rate is too high.\n" 
				+ "It cannot be fully condensed.";

				JOptionPane.showMessageDialog(frame, mess, "Error", JOptionPane.ERROR_MESSAGE);
				
			}
			params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);
			params.W_dot_HPturbine = params.m_dot_HPturbine * (params.h_G - params.h_B);
			params.W_dot_LPturbine = params.m_dot_LPturbine * (params.h_C - params.h_V);
			params.W_dot_LP1turbine = params.m_dot_LPturbine * (params.h_V - params.h_S);
			params.Q_dot_condenser = params.m_dot_condenser * (params.h_D - params.h_C);
			params.W_dot_feedwaterpump = params.m_dot_feedwaterpump * (params.h_E - params.h_P);
			params.Q_dot_economizer = params.m_dot_economizer * (params.h_N - params.h_Q) ;

			// Turbine works are negative and pump works positive, so this sum is the negative net
			// output that updateScreen negates.
			params.useful_Energy = params.W_dot_HPturbine + params.W_dot_HP2turbine + params.W_dot_IPturbine
					+ params.W_dot_LP1turbine + params.W_dot_LPturbine + params.W_dot_extractionpump + params.W_dot_feedwaterpump;
			
			
			params.purchased_Energy = params.Q_dot_economizer + params.Q_dot_generator ;
			// The absolute value makes the ratio positive; for example, −1.5e6 over 4.5e6 gives
			// 0.3333.
			params.eta_global = Math.abs(params.useful_Energy / params.purchased_Energy);
			
			// Reports the share of LP extraction routed away, which is 1 − flowFract.
			if (flowFract < 1 && !calcStodola)
			{
				String mess = "Watch out: the LP extraction rate is too high.\n" 
				+ "A fraction of " + String.format("%.2f", 100*(1 - flowFract)) +"% had to be discharged to the condenser.";

				JOptionPane.showMessageDialog(frame, mess, "Error", JOptionPane.ERROR_MESSAGE);
				
			}
				
	}
 
		// Residual of the Stodola ellipse law for the HP turbine
		public static double objective_function_HP(double p_B, Params params)
		{
			double h_B = params.h_A;

			double v_in = volume(p_B, h_B);
			
			double m_dot_turbine = params.m_dot_HPturbine;
			
			double Stodo_turbine = params.Stodo_HPturbine;
			
			double v_out = volume(params.p_G, params.h_G);
			
			// Pressure ratio across the section; p_B = 70 and p_G = 30 give r ≈ 2.333. With k =
			// 1.2, the exponent is −1.8333, r2 ≈ 0.2115 and the root term is about 0.888.
			double r = p_B / params.p_G;
			double k = Math.log(r) - Math.log(v_in / v_out);
			double exponent = -(k + 1) / k;
			double r2 = Math.pow(r, exponent);
			
			
			double sto = m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / (p_B )) / Math.pow((1 - r2), 0.5);
			System.out.println("objective_function_HP sto " + sto );
			
			// Zero when the flow term equals the loaded Stodola constant. It uses p_G, h_G and the
			// HP flow, so calcHPturbine must run first, as fcn does.
			return Stodo_turbine - m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / (p_B )) / Math.pow((1 - r2), 0.5);

		
		}


	/**
	 * Same residual form, with G as inlet, H as outlet and the HP2 flow; calcHP2turbine must have
	 * set h_H and p_H.
	 */
	public static double objective_function_HP2(double p_G, Params params)
		{
			double h_G = params.h_G;
			
			double v_in = volume(p_G, h_G);
			
			double m_dot_turbine = params.m_dot_HP2turbine;
			
			double Stodo_turbine = params.Stodo_HP2turbine;
			
			double v_out = volume(params.p_H, params.h_H);
			
			double r = p_G / params.p_H;
			double k = Math.log(r) - Math.log(v_in / v_out);
			double exponent = -(k + 1) / k;
			double r2 = Math.pow(r, exponent);
			
			
			return Stodo_turbine - m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / (p_G )) / Math.pow((1 - r2), 0.5) ;
			
			
		}
		/**
		 * Same form for the IP section, H to S, with the separator steam flow; calcIPturbine must
		 * have refreshed h_S.
		 */
		public static double objective_function_IP(double p_H, Params params)
		{
				
			double h_H = params.h_H;
			double v_in = volume(p_H, h_H);
			double m_dot_turbine = params.m_dot_IPturbine;
			double Stodo_turbine = params.Stodo_IPturbine;
			double v_out = volume(params.p_S, params.h_S);
			double r = p_H/params.p_S;
		 	double k = Math.log(r) - Math.log(v_in / v_out);
			double exponent = -(k + 1) / k;
			double r2 = Math.pow(r, exponent);
			
			return Stodo_turbine - m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / (p_H )) / Math.pow((1 - r2), 0.5) ;

		
		}


		// Inlet pressure estimated from the Stodola constant and a flow correlation
		public static double getPfromHP_Stodola(double Stodola, double mainFlow)
		{
			// Load-dependent flow; for 2115 main flow this gives 1932.118. The negative exponent
			// means a larger constant gives a lower start pressure.
			double flow = 0.9048 * mainFlow + 18.466; 
			double vOnP = Stodola/flow * Stodola/flow * 8.314/1802;
			return Math.pow(vOnP/1.5038, -0.5120327700972862);
		}

		public static double getPfromHP2_Stodola(double Stodola, double mainFlow)
		{
			// Same form with its own flow fit, 1666.5445 at 2115 main flow.
			double flow = 0.7507 * mainFlow + 78.814;
			double vOnP = Stodola/flow * Stodola/flow * 8.314/1802;
			return Math.pow(vOnP/1.5038, -0.5120327700972862);
		}

		public static double getPfromIP_Stodola(double Stodola, double mainFlow)
		{
			// Its flow fit gives 1438.901 at 2115 main flow.
			double flow = 0.6362 * mainFlow + 93.338; 
			
			double vOnP = Stodola/flow * Stodola/flow * 8.314/1802;
			return Math.pow(vOnP/1.5038, -0.5120327700972862);
		}

		public static double getPfromLP1_Stodola(double Stodola, double mainFlow)
		{
			// Flow fit 1311.0855 at 2115 main flow; the LP estimate below uses the same fit.
			double flow = 0.5875 * mainFlow + 68.523; 
			double vOnP = Stodola/flow * Stodola/flow * 8.314/1802;
			return Math.pow(vOnP/1.5038, -0.5120327700972862);
		}

 		public static double getPfromLP_Stodola(double Stodola, double mainFlow)
		{

			// Identical to the LP1 estimate, so the two differ only through their Stodola
			// constants.
			double flow = 0.5875 * mainFlow + 68.523; 

			double vOnP = Stodola/flow * Stodola/flow * 8.314/1802;

			
			return Math.pow(vOnP/1.5038, -0.5120327700972862);
		}


		/**
		 * LP1 residual from S to V with the LP flow; calcLP1turbine must have set h_V.
		 */
		public static double objective_function_LP1(double p_S, Params params)
		{
	
			double h_S = params.h_S;
			double v_in = volume(p_S, h_S);
			double m_dot_turbine = params.m_dot_LPturbine;
			double Stodo_turbine = params.Stodo_LP1turbine;
			double v_out = volume(params.p_V, params.h_V);
			double r = p_S / params.p_V;
			double k = Math.log(r) - Math.log(v_in / v_out);
			double exponent = -(k + 1) / k;
			double r2 = Math.pow(r, exponent);
			return Stodo_turbine - m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / (p_S )) / Math.pow((1 - r2), 0.5) ;
		
		
		}
		
		/**
		 * LP residual from V to the condenser pressure p_C; calcLPturbine must have set h_C.
		 */
		public static double objective_function_LP(double p_V, Params params)
		{

			double h_V = params.h_V;
			double v_in = volume(p_V, h_V);
			double m_dot_turbine = params.m_dot_LPturbine;
			double Stodo_turbine = params.Stodo_LPturbine;
			double v_out = volume(params.p_C, params.h_C);
			double r = p_V / params.p_C;
			double k = Math.log(r) - Math.log(v_in / v_out);
			double exponent = -(k + 1) / k;
			double r2 = Math.pow(r, exponent);
			return Stodo_turbine - m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / (p_V )) / Math.pow((1 - r2), 0.5) ;

		
		}
		
		public static double objective_function_Cond(double p_C, Params params)
		{

			// The trial condenser pressure is written into params before calcCondenser reads it,
			// and stays there for later steps.
			params.p_C = p_C;
			double A = calcCondenser();
			params.A_Condenser = A_Condenser;
			return A - A_Condenser;
	}
	

		public static double objective_function_Reheater(double T_I, Params params)
		{
					
				// The trial temperature goes into params, because calcReheater reads T_I from
				// there to get h_I.
				params.T_I = T_I;
				return calcReheater();
			
		}
		
	/**
	 * Fills the combo box from ./pwr/cycles.txt, one name per non-blank line. It selects and loads
	 * the first cycle. A missing file leaves a single "Default Cycle" entry, with no parameters
	 * loaded by this method.
	 */
	private static void loadCycleNames() {
    try {
        File cyclesFile = new File("./pwr/cycles.txt");
        if (cyclesFile.exists()) {
            BufferedReader reader = new BufferedReader(new FileReader(cyclesFile));
            String line;
            cycleComboBox.removeAllItems();
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    cycleComboBox.addItem(line.trim());
                }
            }
            reader.close();
            
            if (cycleComboBox.getItemCount() > 0) {
                cycleComboBox.setSelectedIndex(0);
                currentCycle = "./pwr/" + cycleComboBox.getSelectedItem() + ".txt";
                params.currentCycle = currentCycle;
                etaPolytrLPturbFact = 0.001;
                loadParameters(currentCycle);
            }
        } else {
            System.out.println("Cycles file not found: ./pwr/cycles.txt");
            cycleComboBox.addItem("Default Cycle");
        }
    } catch (IOException e) {
        System.out.println("Error reading cycles file: " + e.getMessage());
        e.printStackTrace();
    }
}
		 /**
		  * Called by the combo listener. It points currentCycle at the chosen file, reloads all
		  * parameters and resets the pressure field to the file's Pressures entry.
		  */
		 public static void setCycle() {
			    String selectedCycle = (String) cycleComboBox.getSelectedItem();
			    if (selectedCycle != null && !selectedCycle.equals(currentCycle)) {
			        currentCycle = "./pwr/" + selectedCycle + ".txt";
			        params.currentCycle = currentCycle;
			        System.out.println("Selected cycle: " + currentCycle);
			        etaPolytrLPturbFact = 0.001;
			        loadParameters(currentCycle);
			        additionalParamField.setText(Pressures);
			    }
			}

}
