/*
 * Computes a steady operating point of a water-cooled reactor's steam cycle at a chosen load
 * fraction and shows it in a Swing window. Cycle files fill static settings; precalculate_params
 * derives fixed base states into the shared params, and calculate_dependent_params runs turbines,
 * moisture separation, reheater and condenser from four trial inlet pressures and a reheat
 * temperature. As the lmdif1 callback, fcn returns Stodola, condenser-area and reheater residuals
 * that Calculate drives toward zero; post_convergence_calculations then closes pump, heater and
 * feedwater balances and derives power and efficiency. Setup mode fixes the pressures and reports
 * the Stodola coefficients they imply. Each step reads fields written by earlier ones, so call
 * order matters.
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
import java.io.FileWriter;
import java.io.IOException;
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
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import optimization.Lmdif_fcn;
import optimization.Minpack_f77;

public class PWR_CondSetup4Model implements Lmdif_fcn {

	/**
	 * Shared water-property calculator for the whole class; the ENGINEERING unit system gives
	 * pressures in bar, temperatures in °C and enthalpies in kJ/kg, which is why the pump formulas
	 * multiply bar·m³/kg by 100 and the cold-source label reads °C.
	 */
	static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);

	private static Map<String, Rectangle> hotspots = new HashMap<String, Rectangle>();

	/**
	 * Read-only result fields written only by updateScreen after a Calculate; values are formatted
	 * with the default locale.
	 */
	static JTextField                usefulPowerField = new JTextField();
	static JTextField                paidPowerField = new JTextField();
	static JTextField                efficiencyField = new JTextField();
	static JTextField reheaterEffectivenessField = new JTextField();

	/**
	 * Cooling-water inlet temperature in °C, parsed with the default locale on each Calculate or
	 * Setup; its saturation pressure feeds the condenser pressure estimate and is the lowest
	 * condenser pressure fcn accepts.
	 */
	static JTextField tColdSource_value = new JTextField();

	/**
	 * Setup-mode text 'P_B;P_G;P_H;P_S' in bar, read by setupPWR. main and setCycle overwrite it
	 * with the cycle file's Pressures entry, and it is shown only when displaySetup is true.
	 */
	static JTextField additionalParamField = new JTextField();

	static JPanel buttonsRow = new JPanel(new FlowLayout(FlowLayout.CENTER));
	static JPanel additionalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	static JLabel additionalLabel = new JLabel("Input field:");
	


	/**
	 * Result window and result-file writer, built once in setupFrame; after each Calculate their
	 * static updateNPP and writeResultsToFile methods run once the export maps are filled.
	 */
	static WCR_ResultFrame nppeg;
	static WCR_ResultFile nppe;  
	/**
	 * Exchanger geometry holders; precalculate_params copies the Cond_* and Reheat_* settings into
	 * them before each evaluation, and each new HeatTransferCalc reads them for the film
	 * coefficients.
	 */
	static CondenserHx condHx;
	static ReheaterHx reheatHx;
	/**
	 * Instance handed to lmdif1 as the callback; fcn reads and writes only static state, so one
	 * instance serves every solve.
	 */
	static PWR_CondSetup4Model pws;
	
	
	/**
	 * Lists the names read from cycles.txt; a name maps to the file './pwr/<name>.txt', and
	 * currentCycle holds that full path once loaded.
	 */
	private static JComboBox<String> cycleComboBox = new JComboBox<String>();
	private static String currentCycle = "";

	/**
	 * Single mutable state object for the whole model. Methods write intermediate states and flows
	 * into it for later steps to read, so a step called out of order works on stale values.
	 */
	static Params params = new Params();

	static boolean debug = false;
	static boolean displaySetup = false;  // afficher ou non les réglages
	/**
	 * Set only while the Setup button runs setupPWR, so post_convergence_calculations skips the
	 * LP-extraction warning dialog during calibration.
	 */
	static boolean calcStodola = false;
	
	/**
	 * State-point table filled by setupExports: key is the point letter, value is {T, p, h,
	 * quality}. toExport2 holds the formatted component lines and keeps their insertion order when
	 * iterated.
	 */
	static Hashtable<String, Double[]> toExport = new Hashtable<String, Double[]>();
	static LinkedHashMap<String, String> toExport2 = new LinkedHashMap<String, String>();


	/**
	 * Reassigned on each Calculate to a new writer on PWR_Results.txt; FileWriter without append
	 * truncates the earlier contents.
	 */
	static BufferedWriter writer = null;

	static JFrame frame = new JFrame("Simplified Water Cooled Reactor Secondary Circuit Model");

	static WCR_ModelBackgroundPanel backgroundPanel;
	
	private static final JLabel   fraction_label = new JLabel("Fraction:");
	private static final JTextField   fraction_value = new JTextField();

	private static final JButton bCalc = new JButton("Calculate");
	private static final JButton bSetup = new JButton("Setup");


	/**
	 * Counts fcn calls in the current solve; Calculate resets it to 0 and fcn stops the run after
	 * 800.
	 */
	static int ncount = 0;

	/**
	 * Rebuilt on every calcReheater and calcCondenser call from the matching exchanger geometry,
	 * so a geometry change takes effect at the next evaluation.
	 */
	static HeatTransferCalc htc;      
	static HeatTransferCalc htc2;      

	
	/**
	 * Full-load reference flow in kg/s, replaced by a cycle file's MainFlow. It sets the
	 * economizer flow and the section flows used for the Stodola start pressures.
	 */
	static double mainFlow = 2115;  // reference flow at full load in kg/sec  

	
	/**
	 * Full-load section efficiencies, replaced by cycle files and derated with load in
	 * precalculate_params. etaPolytrLPturbFact instead raises the LP value as load drops; it is
	 * reset to 0.001 before each cycle load, since a file that omits the key would otherwise keep
	 * the previous cycle's value.
	 */
	static double etaPolytrLPturb = 0.91;
	static double etaPolytrLPturbFact = 0.001;
	static double etaPolytrHP2turb = 0.91;
	static double etaPolytrIPturb = 0.91;
	static double etaPolytrHPturb = 0.85;   
	

	/**
	 * Stodola flow coefficients per section, copied into params.Stodo_* by precalculate_params.
	 * Each objective_function_* returns the coefficient minus the flow term at the trial state, so
	 * zero means the section passes its flow at those pressures. Only HP2 has a built-in default;
	 * the others stay 0 unless a cycle file sets them.
	 */
	static double Kh_StodoHP;
	static double Kh_StodoHP2 = 2730.0;
	static double Kh_StodoIP;
	static double Kh_StodoLP;
	
	static double effSeparator = 1;                     //efficacité séparateur de vapeur humide (0 à 1) 0 : tout part en vapeur surchauffée. 1 : tout liquide
	
	static double tColdSource; // valeur entrée par l'utilisateur

		
	/**
	 * Split fractions read from the cycle file: reheatFlowFactor sends generator steam to the
	 * reheater hot side, extraction1FlowFactor bleeds HP turbine flow and extraction2FlowFactor
	 * bleeds IP turbine flow. Each is multiplied by a load-dependent factor before use.
	 */
	static double reheatFlowFactor, extraction1FlowFactor, extraction2FlowFactor;  
	/**
	 * A_Condenser is the installed area the condenser residual matches and must be nonzero, since
	 * it divides. A_Reheater above 50 switches the reheater and its residual on. Pnom_HP scales
	 * the load polynomial for the HP supply pressure p_A.
	 */
	static double A_Condenser, Pnom_HP, A_Reheater; 

		static String Reheat_correlName_h, Reheat_correlName_c;
		static double Reheat_Ac_h, Reheat_dh_h, Reheat_L_h, Reheat_sFact_h, Reheat_dh_c, Reheat_Ac_c, Reheat_dh_, Reheat_L_c, Reheat_sFact_c;
		static String Cond_correlName_h, Cond_correlName_c;
		static double Cond_refrig_flow, Cond_Ac_h, Cond_dh_h, Cond_L_h, Cond_sFact_h, Cond_Ac_c, Cond_dh_c, Cond_L_c, Cond_sFact_c;
		/**
		 * Wall terms added between the two film resistances, U = 1/(1/h_h + eLambda + 1/h_c); they
		 * stay 0 unless the cycle file sets them.
		 */
		static double eLambda_Condenser = 0.0, eLambda_Reheater = 0.0;
		
		
		/**
		 * Raw 'P_B;P_G;P_H;P_S' text from the cycle file, copied into additionalParamField for
		 * Setup.
		 */
		static String Pressures;
		
		static String Comment;  // lu dans le fichier du cycle

		/**
		 * Length of the info array passed to lmdif1; 2 makes index 1 valid, where the termination
		 * code is read after the solve.
		 */
		static int nfev = 2;
		int njev = 0;
		int nfev2 = 0, njev2 = 0;
		
		
		/**
		 * Builds the window and wires the buttons. Cycle names are loaded, and the first cycle's
		 * parameters read, before the combo listener is attached, so that initial selection does
		 * not pass through setCycle.
		 */
		static void setupFrame() {
			backgroundPanel = new WCR_ModelBackgroundPanel("fondEcran_WCR.png", params); 
			backgroundPanel.setPreferredSize(new Dimension(1120, 520));
			frame.getContentPane().add(backgroundPanel,BorderLayout.NORTH);
			WCR_ModelBackgroundPanel.setupFrame(null); //pour le menu
			nppeg = new WCR_ResultFrame(PWR_CondSetup4Model.toExport, PWR_CondSetup4Model.toExport2, PWR_CondSetup4Model.currentCycle);
			nppe = new WCR_ResultFile(params);
			condHx = new CondenserHx();
			reheatHx = new ReheaterHx();
			pws = new PWR_CondSetup4Model();
			nppeg.setVisible(false);

			// Charger les noms des cycles depuis le fichier
			loadCycleNames();

			// Ajouter l'écouteur pour la sélection du cycle
			cycleComboBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					// Reloads the chosen cycle file and shows its Comment line; computed results
					// are not refreshed until Calculate is pressed again.
					PWR_CondSetup4Model.setCycle();

					WCR_ModelBackgroundPanel.textArea.setText(PWR_CondSetup4Model.Comment);

				}
			});

			
			JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			comboPanel.add(new JLabel("Cycle:"));
			comboPanel.add(cycleComboBox);
			

			// Créer un panneau sud pour contenir les paramètres et résultats
			JPanel southPanel = new JPanel();
			southPanel.setLayout(new BorderLayout());
			southPanel.setBackground(Color.LIGHT_GRAY);

			// Panneau principal pour les paramètres et résultats
			JPanel mainContentPanel = new JPanel();
			mainContentPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10));

			// Panneau des paramètres d'entrée (colonne de gauche)
			JPanel leftPanel = new JPanel();
			leftPanel.setLayout(new GridLayout(4, 1, 5, 5)); // 4 lignes, 1 colonne
			leftPanel.setBorder(BorderFactory.createTitledBorder("Input Parameters"));

			// Paramètre: Fraction
			fraction_value.setColumns(10);
			fraction_value.setText("1");
			JPanel fractionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			fractionPanel.add(fraction_label);
			fractionPanel.add(fraction_value);
			leftPanel.add(fractionPanel);

			// Paramètre: Température froide
			JPanel tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel tColdSourceLabel = new JLabel("T cold source (°C):");
			tColdSource_value.setColumns(5);
			// Formatted with the default locale because parseDoubleWithLocale reads it back with
			// the same locale; 14.7 appears as '14,7' under a comma-decimal locale.
			tColdSource_value.setText(formatValue(14.7, 1));
			tempPanel.add(tColdSourceLabel);
			tempPanel.add(tColdSource_value);
			leftPanel.add(tempPanel);
			
			// Paramètre additionnel (si affiché)
			additionalParamField.setColumns(10);
			// Default Setup pressures in bar, the same values setupPWR falls back to; main
			// replaces them with the loaded cycle's Pressures text.
			additionalParamField.setText("76;36;8;1.2");
			additionalPanel.add(additionalLabel);
			additionalPanel.add(additionalParamField);
			// Setup controls start hidden unless displaySetup is already true; loadParameters
			// toggles them again whenever a cycle file has a displaySetup line.
			additionalLabel.setVisible(displaySetup);
			additionalParamField.setVisible(displaySetup);
			leftPanel.add(additionalPanel);
			


			//buttonPanel a : comboPanel, buttonsRow, textArea
			JPanel centerPanel = new JPanel();
			centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));

			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));	
			buttonsRow.add(bCalc);
			buttonsRow.add(bSetup);
			bSetup.setVisible(displaySetup);
			
	
			buttonPanel.add(comboPanel);
			buttonPanel.add(Box.createRigidArea(new Dimension(0, 10)));
			buttonPanel.add(buttonsRow);
			buttonPanel.add(Box.createRigidArea(new Dimension(0, 10)));

			centerPanel.add(buttonPanel);

			centerPanel.add(WCR_ModelBackgroundPanel.textArea);
	
			// Runs the Stodola calibration with calcStodola set, so the LP-extraction warning
			// dialog is skipped during the ten setup passes, then clears the flag.
			bSetup.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					calcStodola = true; 

					PWR_CondSetup4Model.setupPWR(); 
					
					calcStodola = false;
				}
			});

			// Panneau de résultats (colonne de droite)
			JPanel rightPanel = new JPanel();
			rightPanel.setLayout(new GridLayout(4, 1, 5, 5)); // 4 lignes, 1 colonne
			rightPanel.setBorder(BorderFactory.createTitledBorder("Results"));

			// Résultat: Useful Power
			JLabel usefulPowerLabel = new JLabel("Useful Power:");
			usefulPowerField.setColumns(10);
			usefulPowerField.setEditable(false);

			// Résultat: Paid Power
			JLabel paidPowerLabel = new JLabel("Paid Power:");
			paidPowerField.setColumns(10);
			paidPowerField.setEditable(false);

			// Résultat: Efficiency
			JLabel efficiencyLabel = new JLabel("Efficiency:");
			efficiencyField.setColumns(10);
			efficiencyField.setEditable(false);

			JLabel reheaterEffectivenessLabel = new JLabel("Reheater Effectiveness:");
			reheaterEffectivenessField.setColumns(10);
			reheaterEffectivenessField.setEditable(false);


			// Ajouter les paires de paramètres/valeurs au panneau de droite
			for (JComponent[] pair : new JComponent[][] {
					{usefulPowerLabel, usefulPowerField},
					{paidPowerLabel, paidPowerField},
					{efficiencyLabel, efficiencyField},
					{reheaterEffectivenessLabel, reheaterEffectivenessField}
			}) {
				JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				panel.add(pair[0]);
				panel.add(pair[1]);
				rightPanel.add(panel);
			}


			// Ajouter les panneaux au panneau principal
			mainContentPanel.add(leftPanel);
			mainContentPanel.add(centerPanel);
			mainContentPanel.add(rightPanel);

			// Ajouter le panneau principal au panneau sud
			southPanel.add(mainContentPanel, BorderLayout.CENTER);

			// Panneau pour le footer
			JPanel footerPanel = new JPanel();
			footerPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
			footerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
			JLabel versionLabel = new JLabel("Copyright J. Dupont 2025 - Version 2.0");
			footerPanel.add(versionLabel);

			// Créer un panneau sud global pour mettre southPanel et footerPanel
			JPanel globalSouthPanel = new JPanel();
			globalSouthPanel.setLayout(new BorderLayout());
			globalSouthPanel.add(southPanel, BorderLayout.CENTER);
			globalSouthPanel.add(footerPanel, BorderLayout.SOUTH);

			// Ajouter le panneau sud global à la frame
			frame.getContentPane().add(globalSouthPanel, BorderLayout.SOUTH);



			// Calculate: reads load and cold-source temperature, builds start values, solves the
			// six residuals with lmdif1, then runs the post-convergence balances and pushes
			// results to the text area, fields, result frame and file. Only parse errors are
			// caught here.
			bCalc.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {

					System.out.println("Fraction calculée : " + params.fraction);

					try {
						// If opening the file fails, the trace is printed and the calculation
						// still proceeds.
						PWR_CondSetup4Model.writer = new BufferedWriter(new FileWriter("PWR_Results.txt")); 
					} catch (IOException e) {
						e.printStackTrace();
					}

					try {
						// Effacer le contenu du zone de texte avant d'ajouter les résultats
						WCR_ModelBackgroundPanel.textArea.setText("");


						// obtenir les valeurs entrées par l'utilisateur
						params.fraction = parseDoubleWithLocale(fraction_value.getText());
						// Fractions at or below 6 % are clamped to 0.06 and shown back to the
						// user. Lower loads drive m_dot_economizer = mainFlow*(fraction-0.055) to
						// zero or below.
						if (params.fraction <= 0.06) {
							params.fraction = 0.06;
							updateTextField(fraction_value, 0.06);
						}

						


						tColdSource = parseDoubleWithLocale(tColdSource_value.getText());
						
						// The cold source's saturation pressure plus 0.02 bar is only the starting
						// value for x[5]; precalculate_params then overwrites params.p_C with its
						// load polynomial, but x[5] keeps this start.
						double pColdSource = iF97.saturationPressureT(tColdSource);
						
						params.p_C = pColdSource + 0.02; 
		
						// Six unknowns and six residuals. The code uses indexes 1 to 6 of x and
						// fvec, so both arrays have 7 elements and element 0 is left unused.
						int m = 6;
						int n = 6;
						double[] fvec = new double[m + 1];

						double[] x = { 0, 0, 0, 0, 0, 0, 0 };

					    // Start pressures: each section's pressure implied by its Stodola
					    // coefficient at full main flow, then scaled linearly by load, so fraction
					    // 0.5 halves every estimate. The condenser start is the saturation-based
					    // value above.
					    double pHP = PWR_CondSetup4Model.getPfromHP_Stodola(PWR_CondSetup4Model.Kh_StodoHP, PWR_CondSetup4Model.mainFlow);
					    double pHP2 = PWR_CondSetup4Model.getPfromHP2_Stodola(PWR_CondSetup4Model.Kh_StodoHP2, PWR_CondSetup4Model.mainFlow);
					    double pIP = PWR_CondSetup4Model.getPfromIP_Stodola(PWR_CondSetup4Model.Kh_StodoIP, PWR_CondSetup4Model.mainFlow);
					    double pLP = PWR_CondSetup4Model.getPfromLP_Stodola(PWR_CondSetup4Model.Kh_StodoLP, PWR_CondSetup4Model.mainFlow);

					    // pressions initiales estimées à partir des coefficients de Stodola
					    x[1] = pHP2*PWR_CondSetup4Model.params.fraction;
					    x[2] = pIP*PWR_CondSetup4Model.params.fraction;
					    x[3] = pLP*PWR_CondSetup4Model.params.fraction;
					    x[4] = pHP*PWR_CondSetup4Model.params.fraction;
					    x[5] = PWR_CondSetup4Model.params.p_C;

						// precalculate_params reads p_G, p_H and p_S to set p_L, p_T, p_R, p_I0
						// and p_J, so these must be stored before it runs.
						PWR_CondSetup4Model.params.p_B = x[4];
						PWR_CondSetup4Model.params.p_G = x[1];
						PWR_CondSetup4Model.params.p_H = x[2];
						PWR_CondSetup4Model.params.p_S = x[3];

						PWR_CondSetup4Model.precalculate_params();

						// Reheat outlet temperature starts at 250 °C only when the reheater
						// exists; otherwise x[6] stays 0, fcn lifts it to 1.05·T_I0, and the
						// bypass branch in calculate_dependent_params replaces it by T_I0.
						if (A_Reheater > 50) x[6] = 250;
						PWR_CondSetup4Model.ncount =0;
						
						int[] info = new int[nfev];
					
						// Tolerance passed to lmdif1 for its convergence tests.
						double tol = 1.0e-8;

						// lmdif1 (Levenberg–Marquardt with a forward-difference Jacobian) calls
						// pws.fcn repeatedly, updating x until the squared norm of fvec meets tol
						// or another stop rule; x and fvec then hold the final point and info[1]
						// the reason. fcn may throw after 800 calls, which leaves this listener
						// unfinished.
						Minpack_f77.lmdif1_f77(pws, m, n, x, fvec, tol, info);
						System.out.println(new StringBuilder("x[3] : ").append(x[3])
								.append(" fvec[3] : ").append(fvec[3])
								.append(" info[1] : ").append(info[1]).toString());
						// Runs once on whatever state the last fcn evaluation left in params; the
						// pressures displayed below come from x.
						PWR_CondSetup4Model.post_convergence_calculations(PWR_CondSetup4Model.params);

						// Display values
						String res = String.format("fvec[4] = %.5e, p_B = %.5f\n", fvec[4], x[4])+
						String.format("fvec[1] = %.5e, p_G = %.5f\n", fvec[1], x[1])+
						String.format("fvec[2] = %.5e, p_H = %.5f\n", fvec[2], x[2])+
						String.format("fvec[3] = %.5e, p_S = %.5f\n", fvec[3], x[3])+
						String.format("fvec[5] = %.5e, p_C = %.5f\n", fvec[5], x[5])+
						String.format("fvec[6] = %.5e, T_I = %.5f", fvec[6], x[6]);
						WCR_ModelBackgroundPanel.textArea.setText(res);
						
						// Each y is the coefficient minus the objective, which reduces to the flow
						// term alone, i.e. the Stodola coefficient implied by the converged state;
						// comparing it with the configured Kh_Stodo value shows how well the solve
						// matched.
						double y1 = PWR_CondSetup4Model.params.Stodo_HP2turbine -
								PWR_CondSetup4Model.objective_function_HP2_1(PWR_CondSetup4Model.params.p_G, PWR_CondSetup4Model.params);
						double y2 = PWR_CondSetup4Model.params.Stodo_IPturbine -
								PWR_CondSetup4Model.objective_function_IP_1(PWR_CondSetup4Model.params.p_H, PWR_CondSetup4Model.params);
						double y3 = PWR_CondSetup4Model.params.Stodo_LPturbine -
								PWR_CondSetup4Model.objective_function_LP_1(PWR_CondSetup4Model.params.p_S, PWR_CondSetup4Model.params);
						double y4 = PWR_CondSetup4Model.params.Stodo_HPturbine -
								PWR_CondSetup4Model.objective_function_HP(PWR_CondSetup4Model.params.p_B, PWR_CondSetup4Model.params);
						System.out.println(new StringBuilder("Kh_StodoHP,").append(y4).toString());
						System.out.println(new StringBuilder("Kh_StodoHP2,").append(y1).toString());
						System.out.println(new StringBuilder("Kh_StodoIP,").append(y2).toString());
						System.out.println(new StringBuilder("Kh_StodoLP,").append(y3).toString());
						
						// The maps must be filled before updateNPP reads them and before the file
						// is written.
						PWR_CondSetup4Model.setupExports();
						PWR_CondSetup4Model.updateScreen();
							
						System.out.println(new StringBuilder("ncount : ").append(PWR_CondSetup4Model.ncount).toString());
						
						WCR_ResultFrame.updateNPP(PWR_CondSetup4Model.currentCycle);
						WCR_ResultFile.writeResultsToFile();
					} catch (NumberFormatException | ParseException e) {
						// Afficher un message d'erreur si les valeurs ne sont pas numériques
						JOptionPane.showMessageDialog(frame, "Please enter a valid numeric value.", "Error", JOptionPane.ERROR_MESSAGE);
					}

				}
			});
			frame.setSize(1120, 820);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setVisible(true);
		}

		/**
		 * Calibration mode: fixes the four turbine inlet pressures (field text or defaults
		 * 76/36/8/1.2 bar), evaluates the cycle without the solver, and writes the Stodola
		 * coefficients those pressures imply to the text area, one 'Kh_Stodo…,value' line per
		 * section, the key form cycle files use.
		 */
		private static void setupPWR() {
			// Initialiser les variables par défaut
			double P_B = 76.0;
			double P_G = 36.0;
			double P_H = 8.0;
			double P_S = 1.2;
			
			// Récupérer et analyser les valeurs de additionalParamField
			String additionalParams = additionalParamField.getText().trim();
			
			// Si le champ n'est pas vide et contient une chaîne comme "126;62.9;10;1.7"
			if (!additionalParams.isEmpty() && additionalParams.contains(";")) {
				String separator = ";";  // seul séparateur accepté
				
				String[] values = additionalParams.split(separator);
				
				// Si nous avons 4 valeurs, les assigner à nos variables
				if (values.length == 4) {
					try {
						P_B = Double.parseDouble(values[0].trim().replace(',', '.'));
						P_G = Double.parseDouble(values[1].trim().replace(',', '.'));
						P_H = Double.parseDouble(values[2].trim().replace(',', '.'));
						P_S = Double.parseDouble(values[3].trim().replace(',', '.'));
						System.out.println("Set pressures: P_B="+P_B+", P_G="+P_G+", P_H="+P_H+", P_S="+P_S);
					} catch (NumberFormatException e) {
						System.out.println("Invalid number format in pressure values");
					}
				}
			}
			
			
			try {
				
				params.fraction = parseDoubleWithLocale(fraction_value.getText());
				if (params.fraction <= 0.06) {
					params.fraction = 0.06;
					updateTextField(fraction_value, 0.06);
				}

				

				tColdSource = parseDoubleWithLocale(tColdSource_value.getText());
				
				double pColdSource = iF97.saturationPressureT(tColdSource);
				// Same load polynomial as in precalculate_params: the margin over saturation is
				// 0.0116+0.018+0.0324 = 0.062 bar at fraction 1 and 0.0116+0.009+0.0081 = 0.0287
				// bar at 0.5.
				params.p_C = pColdSource + 0.0116 + 0.018*params.fraction + 0.0324*params.fraction*params.fraction; 
				
					PWR_CondSetup4Model.params.p_B = P_B;
					PWR_CondSetup4Model.params.p_G = P_G;
					PWR_CondSetup4Model.params.p_H = P_H;
					PWR_CondSetup4Model.params.p_S = P_S;

					// Ten fixed passes with no convergence test: each pass rebuilds base states,
					// reruns the turbine train at the fixed pressures, and lets
					// post_convergence_calculations refresh h_D and T_D, which calcCondenser reads
					// on the next pass.
					for (int i = 0; i < 10; i++) {

						PWR_CondSetup4Model.precalculate_params();

						calculate_dependent_params( PWR_CondSetup4Model.params, params.p_B,
								params.p_G, params.p_H, params.p_S,
								params.T_I);
						PWR_CondSetup4Model.post_convergence_calculations(PWR_CondSetup4Model.params);
					}

					// As in Calculate, these reduce to the flow terms, i.e. the coefficients
					// implied by the fixed pressures; the console lines below print the configured
					// coefficients for comparison.
					double y1 = PWR_CondSetup4Model.params.Stodo_HP2turbine -
							PWR_CondSetup4Model.objective_function_HP2_1(PWR_CondSetup4Model.params.p_G, PWR_CondSetup4Model.params);
					double y2 = PWR_CondSetup4Model.params.Stodo_IPturbine -
							PWR_CondSetup4Model.objective_function_IP_1(PWR_CondSetup4Model.params.p_H, PWR_CondSetup4Model.params);
					double y3 = PWR_CondSetup4Model.params.Stodo_LPturbine -
							PWR_CondSetup4Model.objective_function_LP_1(PWR_CondSetup4Model.params.p_S, PWR_CondSetup4Model.params);
					double y4 = PWR_CondSetup4Model.params.Stodo_HPturbine -
							PWR_CondSetup4Model.objective_function_HP(PWR_CondSetup4Model.params.p_B, PWR_CondSetup4Model.params);
					System.out.println(new StringBuilder("Kh_StodoHP,").append(PWR_CondSetup4Model.params.Stodo_HPturbine).toString());
					System.out.println(new StringBuilder("Kh_StodoHP2,").append(PWR_CondSetup4Model.params.Stodo_HP2turbine).toString());
					System.out.println(new StringBuilder("Kh_StodoIP,").append(PWR_CondSetup4Model.params.Stodo_IPturbine).toString());
					System.out.println(new StringBuilder("Kh_StodoLP,").append(PWR_CondSetup4Model.params.Stodo_LPturbine).toString());

					WCR_ModelBackgroundPanel.textArea.setText( 
							new StringBuilder("Kh_StodoHP,").append(y4).append("\n")
							.append("Kh_StodoHP2,").append(y1).append("\n")
							.append("Kh_StodoIP,").append(y2).append("\n")
							.append("Kh_StodoLP,").append(y3).toString());

					
				} catch (NumberFormatException | ParseException e) {
					// Afficher un message d'erreur si les valeurs ne sont pas numériques
					JOptionPane.showMessageDialog(frame, "Please enter valid numeric values.", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
			
		
		
		/**
		 * NumberFormat.parse reads the longest leading number in the default locale and ignores
		 * the rest, so text must use that locale's decimal mark; text with no leading number
		 * throws ParseException, which callers report in a dialog.
		 */
		private static double parseDoubleWithLocale(String text) throws ParseException {
			// Obtenir le format numérique en fonction de la locale
			NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
			// Convertir la chaîne en double
			Number number = numberFormat.parse(text);
			return number.doubleValue();
		}

		/**
		 * Two-decimal variant used to echo the clamped load, e.g. 0.06 becomes '0.06' or '0,06' by
		 * locale.
		 */
		private static void updateTextField(JTextField textFields2,  double value) {
			// Obtenir le format numérique en fonction de la locale
			NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
			// Définir le nombre de décimales si nécessaire
			numberFormat.setMinimumFractionDigits(2);
			numberFormat.setMaximumFractionDigits(2);
			// Mettre à jour le JTextField
			textFields2.setText(numberFormat.format(value));
		}
		
		/**
		 * Turbine work terms are negative in this model (outlet minus inlet enthalpy), so
		 * useful_Energy is negated to show positive power. Paid power is the heat added in
		 * economizer and generator.
		 */
		static void updateScreen(){
			updateTextField(usefulPowerField, -params.useful_Energy, 0, " kW");
			updateTextField(paidPowerField, params.Q_dot_economizer + params.Q_dot_generator, 0, " kW");
			updateTextField(efficiencyField, params.eta_global, 5, "");
			updateTextField(reheaterEffectivenessField, params.epsilon_Reheater, 5, "");
		}

		/**
		 * Fixes both minimum and maximum fraction digits and keeps grouping, so 1234.6 with
		 * fraction 0 shows as '1,235' plus the suffix in an English locale.
		 */
		private static void updateTextField(JTextField textField, double value, int fraction, String postscript) {
			// Obtenir le format numérique en fonction de la locale
			NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
			// Définir le nombre de décimales si nécessaire
			numberFormat.setMinimumFractionDigits(fraction);
			numberFormat.setMaximumFractionDigits(fraction);   		
			// Mettre à jour le JTextField
			textField.setText(numberFormat.format(value) + postscript);
		}
		

		/**
		 * Modal error shown just before fcn throws, while the solve is still on the call stack.
		 */
		private void displayAlert() {
			JOptionPane.showMessageDialog(frame, "A convergence problem has arisen. Calculation stopped.", "Error", JOptionPane.ERROR_MESSAGE);
		}


		/**
		 * Residual callback for lmdif1. After clamping the trial values, it rebuilds base states,
		 * runs the cycle model and writes six non-negative residuals to fvec[1..6]; m and n are
		 * not read and iflag is left unchanged.
		 */
		@Override
		public void fcn(int m, int n, double[] x, double[] fvec, int[] iflag) {
			/*
			x[5] = condenser pressure (p_C),
			x[4] = HP inlet pressure (p_B),
			x[1] = Generator pressure (p_G),
			x[2] = Moisture separator pressure (p_H),
			x[3] = LP inlet pressure (p_S),
			x[6] = Tinlet (= T_Reheater)
			 */
			double Psat_river = iF97.saturationPressureT(tColdSource);
			
			// The clamps keep p_B > p_G > p_H > p_S with floors of 1.5, 1, 0.1 and 0.04 bar; a
			// pressure breaking the order is pulled to a fixed share of its upstream neighbour,
			// e.g. p_G = 80 with p_B = 76 becomes 0.98·76 = 74.48. Changes are written back into
			// x.
			PWR_CondSetup4Model.params.p_B = x[4]; 
			if (x[4] < 1.5) x[4] = 1.5;
			if (x[1] < 1) x[1] = 1;
			if (x[1] > x[4]) x[1] = x[4]*0.98;   //p_G doit rester inférieure à p_B
			System.out.println(new StringBuilder("x[4] fcn ").append(x[4]).toString());
			if (x[2] < 0.1) x[2] = 0.1;
			if (x[3] < 0.04) x[3] = 0.04;
			if (x[2] > x[1]) x[2] = 0.95*x[1];
			if (x[3] > x[2]) x[3] = 0.95*x[2];

			// The condenser pressure must lie below p_S and not under the cold source's saturation
			// pressure; below that it jumps to 1.2 times that pressure.
			if (x[5] > x[3]) x[5] = 0.99*x[3];
			if (x[5] < Psat_river ) x[5] = 1.2*Psat_river;
			

			PWR_CondSetup4Model.params.p_G = x[1];
			PWR_CondSetup4Model.params.p_H = x[2];
			PWR_CondSetup4Model.params.p_S = x[3];

			// T_I is kept between the separator outlet and the reheater hot-side temperatures, set
			// to 1.05·T_I0 or 0.95·T_F when outside.
			PWR_CondSetup4Model.params.T_I = x[6];
			if (x[6] < PWR_CondSetup4Model.params.T_I0) x[6] = 1.05*PWR_CondSetup4Model.params.T_I0;
			if (x[6] > PWR_CondSetup4Model.params.T_F) x[6] = 0.95*PWR_CondSetup4Model.params.T_F;
			
			ncount++;
			
			// After 800 evaluations the alert is shown and a RuntimeException leaves lmdif1 and
			// the Calculate listener, ending the run.
			if (ncount > 800) {
				displayAlert();
				throw new RuntimeException("A convergence problem has arisen. Calculation stopped.");
			}

			double y1, y2, y3, y4, y5, y6;

			 // Base states are rebuilt once per evaluation, which resets params.p_C to the load
			 // polynomial; on the first of the passes below the LP turbine expands to that value,
			 // and later passes use x[5], set by objective_function_Cond.
			 PWR_CondSetup4Model.precalculate_params();
			// Three identical passes; each starts from what the previous one left in params, such
			// as p_C and the condenser and reheater states. Only the last pass's fvec is returned.
			for (int i = 0; i < 3; i++) {
				PWR_CondSetup4Model.calculate_dependent_params( PWR_CondSetup4Model.params, x[4], x[1], x[2], x[3], x[6]);
				calcHPturbine();
				 y4 = objective_function_HP( x[4], PWR_CondSetup4Model.params);
				calcHP2turbine();
				 y1 = objective_function_HP2_1( x[1], PWR_CondSetup4Model.params);
				calcIPturbine();
				 y2 = objective_function_IP_1( x[2], PWR_CondSetup4Model.params);
				calcLPturbine();
				 y3 = objective_function_LP_1( x[3], PWR_CondSetup4Model.params);
				 y5 = objective_function_Cond(x[5], PWR_CondSetup4Model.params);
				 y6 = 0;

				// The reheater residual is the LMTD minus phi/UA from calcReheater at T_I = x[6];
				// with no reheater it stays 0.
				if (A_Reheater > 50) y6 = objective_function_Reheater(  x[6],  PWR_CondSetup4Model.params); 

					// Residuals are absolute values, some summed, e.g. y1 = -3 and y2 = 2 give
					// fvec[1] = 3 and fvec[2] = 5; y2 and y3 each feed two entries, and the
					// condenser error is paired with the LP error in fvec[5].
					fvec[1] = Math.abs(y1);
					fvec[2] = fvec[1] + Math.abs(y2);
					fvec[3] = Math.abs(y2) + Math.abs(y3);
					fvec[4] = Math.abs(y4);
					fvec[5] = Math.abs(y3)+Math.abs(y5);
					fvec[6] = Math.abs(y6);
			}
				System.out.println(new StringBuilder("fcn output: fvec[").append(1).append("] = ").append(fvec[1])
						.append(", x[").append(1).append("] = ").append(x[1]).toString());
				System.out.println(new StringBuilder("fcn output: fvec[").append(2).append("] = ").append(fvec[2])
						.append(", x[").append(2).append("] = ").append(x[2]).toString());
				System.out.println(new StringBuilder("fcn output: fvec[").append(3).append("] = ").append(fvec[3])
						.append(", x[").append(3).append("] = ").append(x[3]).toString());
				System.out.println(new StringBuilder("fcn output: fvec[").append(4).append("] = ").append(fvec[4])
						.append(", x[").append(4).append("] = ").append(x[4]).toString());
				System.out.println(new StringBuilder("fcn output: fvec[").append(5).append("] = ").append(fvec[5])
						.append(", x[").append(5).append("] = ").append(x[5]).toString());

			
			System.out.println(new StringBuilder("m_dot_economizer = ")
					.append(PWR_CondSetup4Model.params.m_dot_economizer)
					.append(", fraction ").append(PWR_CondSetup4Model.params.fraction).toString());
		}

		
		/**
		 * Reads 'key,value' lines into static settings. Lines with fewer than two comma parts and
		 * unknown keys are skipped, a repeated key takes its last value, and keys absent from the
		 * file keep whatever the previous cycle set. A missing file prints a trace and leaves
		 * settings unchanged.
		 */
		private static void loadParameters(String cycleFile) {
	            File settingsFile = new File(cycleFile);
	            try (BufferedReader reader = new BufferedReader(new FileReader(settingsFile))) {
	                String line;
	                while ((line = reader.readLine()) != null) {
	                    String[] parts = line.split(",");
	                    if (parts.length >= 2) {
	                        switch (parts[0]) {
	            				case "Comment":
	            					// Only the text up to the comment's first comma is kept, since
	            					// the line is split on commas.
	            					Comment = parts[1];  
	            					break;
	                            case "MainFlow":
	                            	mainFlow = Double.parseDouble(parts[1]);
	                                break;
	                            case "etaPolytrLPturb":
	                            	etaPolytrLPturb = Double.parseDouble(parts[1]);
	                                break;
	                            case "etaPolytrLPturbFact":
	                            	etaPolytrLPturbFact = Double.parseDouble(parts[1]);
	                                break;
	                            case "etaPolytrHP2turb":
	                            	etaPolytrHP2turb = Double.parseDouble(parts[1]);
	                                break;
	                            case "etaPolytrIPturb":
	                            	etaPolytrIPturb = Double.parseDouble(parts[1]);
	                                break;
	                            case "etaPolytrHPturb":
	                            	etaPolytrHPturb = Double.parseDouble(parts[1]);
	                                break;
	                            case "Kh_StodoHP":
	                            	Kh_StodoHP = Double.parseDouble(parts[1]);
	                                break;
	                            case "Kh_StodoHP2":
	                            	Kh_StodoHP2 = Double.parseDouble(parts[1]);
	                                break;
	                            case "Kh_StodoIP":
	                            	Kh_StodoIP = Double.parseDouble(parts[1]);
	                                break;
	                            case "Kh_StodoLP":
	                            	Kh_StodoLP = Double.parseDouble(parts[1]);
	                                break;
	                            case "effSeparator":
	                            	effSeparator = Double.parseDouble(parts[1]);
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
	                            case "Pnom_HP":
	                            	Pnom_HP = Double.parseDouble(parts[1]);
	                                break;
	                            case "A_Reheater":
	                            	A_Reheater = Double.parseDouble(parts[1]);
	                                break;
	                            case "eLambda_Condenser":
	                            	eLambda_Condenser = Double.parseDouble(parts[1]);
	                                break;
	                            case "eLambda_Reheater":
	                            	eLambda_Reheater = Double.parseDouble(parts[1]);
	                                break;
	                            case "Reheat_Ac_h":
	                            	Reheat_Ac_h = Double.parseDouble(parts[1]);
	                                break;
	                            case "Reheat_dh_h":
	                            	Reheat_dh_h = Double.parseDouble(parts[1]);
	                                break;
	                            case "Reheat_L_h":
	                            	Reheat_L_h = Double.parseDouble(parts[1]);
	                                break;
	                            case "Reheat_sFact_h":
	                            	Reheat_sFact_h = Double.parseDouble(parts[1]);
	                                break;
	                            case "Reheat_dh_c":
	                            	Reheat_dh_c = Double.parseDouble(parts[1]);
	                                break;
	                            case "Reheat_Ac_c":
	                            	Reheat_Ac_c = Double.parseDouble(parts[1]);
	                                break;
	                            case "Reheat_L_c":
	                            	Reheat_L_c = Double.parseDouble(parts[1]);
	                                break;
	                            case "Reheat_sFact_c":
	                            	Reheat_sFact_c = Double.parseDouble(parts[1]);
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
	                            case "Cond_sFact_c":
	                            	Cond_sFact_c = Double.parseDouble(parts[1]);
	                                break;
	                            case "Reheat_correlName_h":
	                            	Reheat_correlName_h = parts[1];
	                                break;
	                            case "Reheat_correlName_c":
	                            	Reheat_correlName_c = parts[1];
	                                break;
	                            case "Cond_correlName_h":
	                            	Cond_correlName_h = parts[1];
	                                break;
	                            case "Cond_correlName_c":
	                            	Cond_correlName_c = parts[1];
	                            	break;
	                            case "Pressures":
	                            	Pressures = parts[1];
	                                break;
	                            // Also updates visibility of the Setup button and pressure field,
	                            // so the window follows each loaded file.
	                            case "displaySetup":
	                            	displaySetup = Boolean.parseBoolean(parts[1]) ;
	                            	bSetup.setVisible(displaySetup);
	            					additionalLabel.setVisible(displaySetup);
	            					additionalParamField.setVisible(displaySetup);
	                                break;
	                        }
	                    }
	                }
	            } catch (IOException e) {
	                e.printStackTrace();
	            }    	
	    }




		/**
		 * Loads a fixed cycle file first; setupFrame then loads the first entry of cycles.txt if
		 * present, whose values replace it. The pressure field is filled last so it shows the
		 * final cycle's Pressures.
		 */
		public static void main(String[] args) {
			params.p_G = 11;
			etaPolytrLPturbFact = 0.001;
			loadParameters("./pwr/Flamanville_EPR.txt");
			setupFrame();
			additionalParamField.setText(Pressures);
		}
		
		
		/**
		 * Default-locale format with 0 to digit decimals and grouping, e.g. formatValue(1998.675,
		 * 1) gives '1,998.7' in an English locale.
		 */
		private static String formatValue(double value, int digit) {
			NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
			numberFormat.setMinimumFractionDigits(0);
			numberFormat.setMaximumFractionDigits(digit);
			return numberFormat.format(value);
		}



		/**
		 * Copies the current params into the two export maps read by the result frame and file.
		 * Re-putting an existing key replaces its value, and toExport2 keeps the key at its first
		 * position.
		 */
		public static void setupExports() {
			toExport.put( "B", new Double[] { params.T_B, params.p_B, params.h_B, params.x_B });
			toExport.put( "C", new Double[] { params.T_C, params.p_C, params.h_C, params.x_C });
			toExport.put( "G", new Double[] { params.T_G, params.p_G, params.h_G, params.x_G });
			// Points P, E and L3 have quality fixed at 0.0 and Q at 1.0 in the export rather than
			// a computed value.
			toExport.put( "P", new Double[] { params.T_P, params.p_P, params.h_P, 0.0 });
			toExport.put( "H", new Double[] { params.T_H, params.p_H, params.h_H, params.x_H });
			toExport.put( "S", new Double[] { params.T_S, params.p_S, params.h_S, params.x_S });
			toExport.put( "Q", new Double[] { params.T_Q, params.p_Q, params.h_Q, 1.0 });
			toExport.put( "F", new Double[] { params.T_F, params.p_F, params.h_F, params.x_F });
			toExport.put( "K", new Double[] { params.T_K, params.p_K, params.h_K, params.x_K });
			toExport.put( "I", new Double[] { params.T_I, params.p_I, params.h_I, params.x_I });
			toExport.put( "I0",new Double[] { params.T_I0, params.p_I0, params.h_I0, params.x_I0 });
			toExport.put( "E", new Double[] { params.T_E, params.p_E, params.h_E, 0.0 });
			toExport.put( "R", new Double[] { params.T_R, params.p_R, params.h_R, params.x_R });
			toExport.put("L3", new Double[] { params.T_L3,params.p_L3,params.h_L3, 0.0 });

			// Component lines show flow with one decimal and power with none; power keeps the
			// model's sign, negative for turbines.
			String formattedValues = ("m: " + formatValue( params.m_dot_HPturbine,1)
			+ " kg/s" + "   W: " +formatValue(params.W_dot_HPturbine,0) +" kW");     
			toExport2.put("HP turbine", formattedValues);

			formattedValues = ("m: " + formatValue( params.m_dot_HP2turbine,1)
			+ " kg/s" + "   W: " +formatValue(params.W_dot_HP2turbine,0) +" kW");     
			toExport2.put("HP2 turbine", formattedValues);

			formattedValues = ("m: " + formatValue( params.m_dot_IPturbine,1) 
			+ " kg/s" + "   W: " +formatValue(params.W_dot_IPturbine,0) +" kW");     
			toExport2.put("IP turbine", formattedValues);

			formattedValues = ("m: " + formatValue( params.m_dot_LPturbine,1) 
			+ " kg/s" + "   W: " +formatValue(params.W_dot_LPturbine,0) +" kW");     
			toExport2.put("LP turbine", formattedValues);

			formattedValues = ("m: " + formatValue( params.m_dot_extractionpump,1) 
			+ " kg/s" + "   W: " +formatValue(params.W_dot_extractionpump,4) +" kW");     
			formattedValues = ("m: " + formatValue( params.m_dot_feedwaterpump,1) 
			+ " kg/s" + "   W: " +formatValue(params.W_dot_feedwaterpump,4) +" kW");     

			// Reheater lines come from the last calcReheater call; with no reheater they keep
			// their previous values, or 0 if it never ran.
			formattedValues = ("NTU: " + formatValue( params.NTU_Reheater,3)); 
			toExport2.put("NTU Reheater", formattedValues);

			formattedValues = ("UA: " + formatValue( params.UA_Reheater,0) + " kW/K"); 
			toExport2.put("UA Reheater", formattedValues);

			formattedValues = ("U: " + formatValue( params.U_Reheater,0) + " kW/K/m2");      
			toExport2.put("U Reheater", formattedValues);

			formattedValues = (formatValue( params.epsilon_Reheater*100,2) + " %");      
			toExport2.put("epsi Reheater", formattedValues);

			// Useful power is exported with its raw sign, negative for net turbine output, whereas
			// updateScreen shows it negated.
			formattedValues = ("W: " + formatValue( params.useful_Energy,0) + " kW");      
			toExport2.put("Useful Power", formattedValues);

			formattedValues = ("W: " + formatValue( params.purchased_Energy,0) + " kW");      
			toExport2.put("Paid Power", formattedValues);

			// Efficiency and load are shown as percentages with two decimals, e.g. eta_global
			// 0.3612 gives '36.12 %'.
			formattedValues = (formatValue( params.eta_global*100,2) + " %");      
			toExport2.put("Efficiency", formattedValues);

			formattedValues = (formatValue( params.fraction*100,2) + " %");      
			toExport2.put("Fraction", formattedValues);

		}
		
			
		/**
		 * Thin wrappers over the shared IF97 instance; argument order follows these signatures,
		 * while IF97 takes pressure first.
		 */
		public static double temperature(double P, double h) {
        	return iF97.temperaturePH(P, h);
    	}


		public static double enthalpy(double P, double T) {
        	return iF97.specificEnthalpyPT(P, T);
		}

		public static double entropy(double P, double h) {
        	return iF97.specificEntropyPH(P, h);
		}

		// titre de vapeur borné entre 0 et 1
		public static double quality(double P, double h) {
        // Example: 1.07 is returned as 1 and -0.02 as 0.
        double x = iF97.vapourFractionPH(P, h);
        if (x < 0) {
        	return 0;
        }
        else if (x > 1) {
        	return 1;	
        } else
        return x;
	}


		/**
		 * The fluid-name and quality arguments are not read; every calc* helper uses IF97 water.
		 */
		static double calcTsat(String corps, double p, double x) {
			double t = 0;

			t = iF97.saturationTemperatureP(p);

			return (t);
		}

		/**
		 * Uses only p and x; the temperature argument is not read, so the result is the enthalpy
		 * at p for quality x.
		 */
		static double calcH_TPx(String corps, double T, double p, double x) {
			
			double h = 0; 
			
			h = iF97.specificEnthalpyPX(p, x);

			return (h);
		}

		static double calcH_PS(String corps, double p, double s) {
			
			double h = 0; 
			
			h = iF97.specificEnthalpyPS(p, s);
			return (h);
		}

		/**
		 * Takes pressure before temperature, unlike calcS_TP, which takes temperature first and
		 * swaps the order for IF97.
		 */
		static double calcH_TP(String corps, double p, double T) {
			double h = 0; 

			h = iF97.specificEnthalpyPT(p, T);

			return (h);
		}

		static double calcS_PH(String corps, double p, double h) {
			double s = 0; 

			s = iF97.specificEntropyPH(p, h);

			return (s);
		}

		static double calcV_PH(String corps, double p, double h) {
			double v = 0; 

			v = iF97.specificVolumePH(p, h);

			return (v);
		}

		static double calcS_TP(String corps, double T, double p) {
			double s = 0; 

			s = iF97.specificEntropyPT(p, T);

			return (s);
		}

		static double calcT_PH(String corps, double p, double h) {
			double t = 0; 

			t = iF97.temperaturePH(p, h);

			return (t);
		}
		
		public static double volume(double P, double h) {
			return iF97.specificVolumePH(P, h);
		}

		public static double t_sat(double P) {
			return iF97.saturationTemperatureP(P);
		}	


		/**
		 * Sets load-dependent and fixed base states before a model evaluation: exchanger geometry,
		 * supply pressures, efficiencies, flow splits and the saturated states at fixed points. It
		 * reads params.fraction, p_G, p_H and p_S, so those must be set first, and it resets p_C
		 * and T_I, which callers then override.
		 */
		public static Params precalculate_params() {
			condHx.Ac_c = Cond_Ac_c;
			condHx.dh_c = Cond_dh_c;
			condHx.L_c = Cond_L_c;
			condHx.sFact_c = Cond_sFact_c;
			condHx.correlName_c = Cond_correlName_c;

			condHx.Ac_h = Cond_Ac_h;
			condHx.dh_h = Cond_dh_h;
			condHx.L_h = Cond_L_h;
			condHx.sFact_h = Cond_sFact_h;
			condHx.correlName_h = Cond_correlName_h;

			reheatHx.Ac_c = Reheat_Ac_c;
			reheatHx.dh_c = Reheat_dh_c;
			reheatHx.L_c = Reheat_L_c;
			reheatHx.sFact_c = Reheat_sFact_c;
			reheatHx.correlName_c = Reheat_correlName_c;

			reheatHx.Ac_h = Reheat_Ac_h;
			reheatHx.dh_h = Reheat_dh_h;
			reheatHx.L_h = Reheat_L_h;
			reheatHx.sFact_h = Reheat_sFact_h;
			reheatHx.correlName_h = Reheat_correlName_h;
			
		// p_A follows a load polynomial: at fraction 1 the factor is 0.1708 - 0.52 + 0.2172 +
		// 1.1304 = 0.9984 of Pnom_HP, at 0.5 it is about 1.1304, so supply pressure rises at part
		// load.
		double fraction = params.fraction;

		params.m_dot_economizer = mainFlow*(1.052*fraction - 0.059);   
		params.m_dot_economizer = mainFlow*(fraction - 0.055);
		
		// ajustement polynomial de la pression d'alimentation HP en fonction de la fraction de charge
		params.p_A = Pnom_HP*(0.1708*Math.pow(fraction, 3) -0.52*Math.pow(fraction,2.0) + 0.2172*fraction + 1.1304);

		// Configured coefficients are copied on every call, so edits to Kh_Stodo* apply at the
		// next evaluation.
		params.Stodo_HPturbine = Kh_StodoHP;
		params.Stodo_HP2turbine = Kh_StodoHP2;
		params.Stodo_IPturbine = Kh_StodoIP;
		params.Stodo_LPturbine = Kh_StodoLP;
			
		// Condenser pressure estimate from the cold source plus a load margin; fcn and
		// objective_function_Cond later replace it with the trial x[5].
		double pColdSource = iF97.saturationPressureT(tColdSource);
		params.p_C = pColdSource + 0.0116 + 0.018*params.fraction + 0.0324*params.fraction*params.fraction; 

		// Derating by 0.04 per unit of lost load, e.g. 0.91 at fraction 0.5 becomes 0.89.
		params.eta_HPturbine    = etaPolytrHPturb - (1-params.fraction)*0.04;
		params.eta_HP2turbine   = etaPolytrHP2turb - (1-params.fraction)*0.04;
		params.eta_IPturbine    = etaPolytrIPturb - (1-params.fraction)*0.04;
		params.eta_LPturbine    = etaPolytrLPturb - (1-params.fraction)*0.04;
		// The LP efficiency instead rises as load falls and is capped at 0.95: 0.91 at fraction
		// 0.5 with factor 0.001 gives 0.91·1.0005 = 0.910455.
		params.eta_LPturbine    = etaPolytrLPturb*(1 + (1-params.fraction)*PWR_CondSetup4Model.etaPolytrLPturbFact);
		if (params.eta_LPturbine > 0.95) params.eta_LPturbine = 0.95;

			// Pressure chain around the steam generator in bar: p_Q = p_A + 5, p_E = p_Q + 2, p_F
			// = p_Q - 8 = p_A - 3, and p_N midway between p_A and p_Q, i.e. p_A + 2.5.
			double deltaP_P_Q = 2.0;
			double deltaP_Q_A = 5.0;
			double deltaP_Q_F = 8.0;
			params.p_Q = params.p_A + deltaP_Q_A;

			params.p_E = deltaP_P_Q + params.p_Q; 

			params.p_F = params.p_Q - deltaP_Q_F; 

			params.p_N = (params.p_A+params.p_Q)/2.0;

			// Extraction pump discharge is set from p_G here; p_U is reassigned to 15 bar below,
			// and both are reset in post_convergence_calculations.
			params.p_L = params.p_G*1.2;
			params.p_U = params.p_G*1.2;
			
			params.p_K = params.p_F; 

			// Generator flow starts equal to the economizer flow, e.g. 2115·(1 - 0.055) = 1998.675
			// kg/s at fraction 1, and is recomputed below as the sum of the reheat and HP valve
			// flows.
			params.m_dot_generator = params.m_dot_economizer; 


			params.x_A = 1.0; //dry saturated steam at the entrance of the HP turbine
			params.dTsat_A = 0.0;
			params.T_A = t_sat(params.p_A) + params.dTsat_A;
			params.h_A = iF97.specificEnthalpyPX(params.p_A, params.x_A);

			
					// Point F is A throttled to p_F at constant enthalpy, so h_F = h_A.
					params.T_F = temperature(params.p_F, params.h_A);
					params.x_F = quality(params.p_F, params.h_A);
					params.h_F = params.h_A;

					params.m_dot_HPturbine = params.m_dot_HPvalve;


					params.x_N = 0;
					params.dTsat_N = 0.0;
					params.T_N = t_sat(params.p_N) + params.dTsat_N;
					params.h_N = iF97.specificEnthalpyPX(params.p_N, params.x_N);

					params.m_dot_liq_HP_turb = 217.9373083696;   //valeur initiale


			params.xl_B = 0.0;
			params.xv_B = 1.0;

			params.M_B = 18.01528;

			params.xl_G = 0.0;
			params.xv_G = 1.0;

			params.xl_F = 0.0;
			params.xv_F = 1.0;

			params.M_S = 18.01528;

			params.xl_C = 0.0;
			params.xv_C = 1.0;

			params.eta_extractionpump = 0.9;
			params.p_L = params.p_G*1.2;

			params.p_L2 = 11.0;          
			params.xl_L2 = 0.0;
			params.xv_L2 = 1.0;

			params.eta_feedwaterpump = 0.9;
			params.p_K2 = 11.0;
			params.xl_K2 = 0.0;
			params.xv_K2 = 1.0;

			params.M_G = 18.01528;

			params.xl_H = 0.0;
			params.xv_H = 1.0;

			params.M_I = 18.01528;

			params.xl_S = 0.0;
			params.xv_S = 1.0;


			params.eta_LP2pump = 0.8;
			params.p_U = 15.0;

			params.effSep_separator = 1;

			//HP & LP heaters
			params.x_N = 0.0;
			params.dTsat_N = 0.0;
			params.x_A = 1.0;
			params.dTsat_A = 0.0;
			params.x_K = 0.0;
			params.dTsat_K = -0.1;           //subcooling
			params.p_J = 9.0;                //bars
			params.x_J = 0.0;
			params.dTsat_J = 0.0;
			params.p_D = 0.07;               //bars
			params.x_D = 0.0;
			params.dTsat_D = 0.0;
			params.p_I0 = 9.0;               //bars
			params.x_I0 = 1.0;
			params.dTsat_I0 = 0.0;
			params.x_R = 0.0;
			params.dTsat_R = -0.1;        //subcooling
			params.x_T = 0.0;
			params.dTsat_T = -0.1;        //subcooling

			// Provisional bleed flow; calculate_dependent_params replaces it with the IP-based
			// split.
			params.m_dot_extraction2 = 100;   //valeur initiale

			params.p_L3 = params.p_L2;
			params.p_T = params.p_S;
			params.p_R = params.p_G;
			params.p_K = params.p_F;
			params.p_I = params.p_I0;

			params.m_dot_LP2pump = params.m_dot_extraction2;

			// The reheat share grows at part load: the multiplier is 1.0 at fraction 1 and 1.3615
			// at 0.5. The HP valve takes the rest, so the two valve flows always add back to
			// m_dot_generator.
			double factor = (-0.723*params.fraction+1.723)*reheatFlowFactor;
			params.m_dot_reheatvalve = params.m_dot_generator*factor;
			params.m_dot_HPvalve = params.m_dot_generator*(1-factor);

			// Separator outlet and drain pressures follow the trial p_H.
			params.p_I0 = params.p_H;
			params.p_J = params.p_H;

			params.T_N = calcTsat("water", params.p_N, params.x_N) + params.dTsat_N;

			params.T_A = calcTsat("water", params.p_A, params.x_A) + params.dTsat_A;

			params.T_J = calcTsat("water", params.p_J, params.x_J) + params.dTsat_J;

			params.T_D = calcTsat("water", params.p_D, params.x_D) + params.dTsat_D;

			params.T_I0 = calcTsat("water", params.p_I0, params.x_I0) + params.dTsat_I0;


			// Provisional entropy rise; calcIPturbine recomputes ds_S from the current inlet
			// state.
			params.ds_S = -(1-params.eta_IPturbine)
					*8.314/params.M_I
					*Math.log(params.p_S/params.p_I);

			params.m_dot_reheat = params.m_dot_reheatvalve;
			params.m_dot_HPturbine = params.m_dot_HPvalve;

			params.ds_C = -(1-params.eta_LPturbine)
					*8.314/params.M_I
					*Math.log(params.p_C/params.p_I);

			params.m_dot_generator = params.m_dot_HPvalve + params.m_dot_reheatvalve;

			params.h_N = calcH_TPx("water", params.T_N, params.p_N, params.x_N);

			params.h_A = calcH_TPx("water",params.T_A, params.p_A, params.x_A);

			params.T_K = calcTsat("water", params.p_K, params.x_K) + params.dTsat_K;

			params.h_J = calcH_TPx("water", params.T_J, params.p_J, params.x_J);

			params.h_D = calcH_TPx("water", params.T_D, params.p_D, params.x_D);

			params.h_I0 = calcH_TPx("water", params.T_I0, params.p_I0, params.x_I0) ;

			params.T_R = calcTsat("water", params.p_R, params.x_R) + params.dTsat_R;

			params.T_T = calcTsat("water", params.p_T, params.x_T) + params.dTsat_T;

			// Heat to turn feedwater at N into dry steam at A, using the generator flow.
			params.Q_dot_generator = params.m_dot_generator*(params.h_A-params.h_N);

			params.s_D = calcS_PH("water", params.p_D, params.h_D);

			params.m_dot_reheatVane = params.m_dot_reheat;

			// Provisional split of the HP turbine flow; calculate_dependent_params recomputes it
			// with a load factor, and the sum below restores m_dot_HPturbine.
			params.m_dot_extraction = params.m_dot_HPturbine*extraction1FlowFactor;
			params.m_dot_HP2turbine = params.m_dot_HPturbine*(1.0-extraction1FlowFactor);

			params.h_K = calcH_TPx("water", params.T_K, params.p_K, params.x_K);

			params.h_R = calcH_TPx("water", params.T_R, params.p_R, params.x_R);

			params.h_T = calcH_TPx("water",  params.T_T, params.p_T, params.x_T);

			params.hs_L = calcH_PS("water", params.p_L, params.s_D);

			params.m_dot_HPturbine = params.m_dot_extraction + params.m_dot_HP2turbine;

			params.T_K = calcT_PH("water", params.p_K, params.h_K);

			params.T_R = calcT_PH("water",  params.p_R, params.h_R);

			params.T_T = calcT_PH("water",  params.p_T, params.h_T);

			// Default reheat outlet temperature; Calculate and fcn pass their own T_I to
			// calculate_dependent_params.
			params.T_I = 255.0;

			if(debug)System.out.println(new StringBuilder("params.T_A\t").append(params.T_A).toString());
			if(debug)System.out.println(new StringBuilder("params.h_A\t").append(params.h_A).toString());
			if(debug)System.out.println(new StringBuilder("params.T_B\t").append(params.T_B).toString());
			if(debug)System.out.println(new StringBuilder("params.x_B\t").append(params.x_B).toString());
			if(debug)System.out.println(new StringBuilder("params.p_C\t").append(params.p_C).toString());
			if(debug)System.out.println(new StringBuilder("params.T_N\t").append(params.T_N).toString());
			if(debug)System.out.println(new StringBuilder("params.h_N\t").append(params.h_N).toString());
			if(debug)System.out.println(new StringBuilder("params.UA_Reheater\t").append(params.UA_Reheater).toString());

			return params;

		}


		/**
		 * Propagates the trial pressures p_B, p_G, p_H, p_S and reheat temperature T_I through
		 * throttle, HP and HP2 turbines, moisture separator, reheater or bypass, IP and LP
		 * turbines and condenser, writing each state into params. precalculate_params must have
		 * run first, since h_A, flows, efficiencies and p_F come from it.
		 */
		public static void calculate_dependent_params(Params params, double p_B, double p_G, double p_H, double p_S, double T_I) {

			//implicit parameters
			params.p_B = p_B;
			params.p_G = p_G;
			params.p_H = p_H;
			params.p_S = p_S;

			params.T_I = T_I;

			
			//h_B = h_A : laminage isenthalpique à l'admission
			params.h_B = params.h_A;
			// Temperature and quality at B follow from p_B at the supply enthalpy h_A.
			params.T_B = temperature(params.p_B, params.h_A);
			
			params.x_B = quality(params.p_B, params.h_A);

			System.out.println(new StringBuilder("params.p_B\t").append(params.p_B).toString());
			
			params.p_R = params.p_G;
			params.p_K = params.p_F;
			params.p_I = params.p_I0;

			
			// Needs p_B, h_B and p_G set above.
			calcHPturbine();
			

			// Load-dependent bleed share: multiplier 1.0 at fraction 1 and 0.83 at 0.5, applied to
			// extraction1FlowFactor.
			double factor = (0.34*params.fraction+0.66)*extraction1FlowFactor;

			params.m_dot_extraction = params.m_dot_HPturbine*factor;
			params.m_dot_HP2turbine = params.m_dot_HPturbine*(1-factor);

			calcHP2turbine();
			
			
			if(debug)System.out.println(new StringBuilder("s_B\t").append(params.s_B).toString());
			if(debug)System.out.println(new StringBuilder("s_G\t").append(params.s_G).toString());
			if(debug)System.out.println(new StringBuilder("ds_G\t").append(params.ds_G).toString());
			if(debug)System.out.println(new StringBuilder("params.T_G\t").append(params.T_G).toString());
			if(debug)System.out.println(new StringBuilder("params.h_G\t").append(params.h_G).toString());
			if(debug)System.out.println(new StringBuilder("params.p_B\t").append(params.p_B).toString());
			if(debug)System.out.println(new StringBuilder("params.p_G\t").append(params.p_G).toString());
			if(debug)System.out.println(new StringBuilder("params.x_G\t").append(params.x_G).toString());

			// With separator efficiency e, the liquid share e·(1 - x_H) of HP2 flow goes to the
			// drain and the rest is reheated; e.g. 1000 kg/s at x_H = 0.88 and e = 1 gives 120
			// kg/s liquid and 880 kg/s steam.
			params.effSep_separator = effSeparator;
			params.m_dot_liq_HP_turb = params.m_dot_HP2turbine*params.effSep_separator*(1-params.x_H);				  //liquide extrait de l'humidité par la séparation 
			params.m_dot_steamreheat = params.m_dot_HP2turbine*(1.0 - (params.effSep_separator*(1-params.x_H)));           //vapeur non séparée pour réchauffage
			System.out.println(new StringBuilder("params.x_H\t").append(params.x_H).toString());
			System.out.println(new StringBuilder("params.effSep_separator\t").append(params.effSep_separator).toString());
			System.out.println(new StringBuilder("params.m_dot_liq_HP_turb\t").append(params.m_dot_liq_HP_turb).toString());
			System.out.println(new StringBuilder("params.m_dot_steamreheat\t").append(params.m_dot_steamreheat).toString());


			params.p_I0 = params.p_H;

			// titre de la vapeur après séparation
			params.x_I0 = params.x_H/(1-(params.effSep_separator*(1-params.x_H)));
			// The quality after separation is x_H/(1 - e(1 - x_H)); with e = 1 it is 0.88/0.88 =
			// 1. Values within 1e-4 of 1 or 0 are snapped to those bounds.
			if (Math.abs(params.x_I0 -1) < 1e-4)  params.x_I0 = 1.0;
			if (Math.abs(params.x_I0 ) < 1e-4)  params.x_I0 = 0.0;
			
			params.T_I0 = t_sat(params.p_I0);
			params.h_I0 = iF97.specificEnthalpyPX(params.p_I0, params.x_I0);

			System.out.println(new StringBuilder("params.x_I0\t").append(params.x_I0).toString());

			params.p_I = params.p_I0;
			if(debug)System.out.println(new StringBuilder("params.p_I\t").append(params.p_I).toString());
			if(debug)System.out.println(new StringBuilder("params.T_I0\t").append(params.T_I0).toString());

			// Provisional inlet enthalpy; calcReheater recomputes it, and the bypass replaces it.
			params.h_I = iF97.specificEnthalpyPT(params.p_I, params.T_I);
			
			if(debug)System.out.println(new StringBuilder("params.h_I\t").append(params.h_I).toString());
			if(debug)System.out.println(new StringBuilder("params.T_I\t").append(params.T_I).toString());
			
			// pas de réchauffeur si sa surface est négligeable
			if (A_Reheater < 50) {
			// Bypass: the IP turbine inlet is the separator outlet and the hot side leaves
			// unchanged, so Q_dot_reheat and Q_dot_steamreheat below come out 0.
			params.T_I = params.T_I0;
			params.h_I = params.h_I0;
			params.x_I = params.x_I0;
			
			params.T_K = params.T_F;
			params.h_K = params.h_F;
			params.x_K = params.x_F;
			} else {
			calcReheater();
			}

			params.Q_dot_reheat = params.m_dot_reheat*(params.h_K-params.h_F);
			params.Q_dot_steamreheat = params.m_dot_steamreheat*(params.h_I - params.h_I0);

			// IP turbine flow is the reheated steam, so the separator split must precede it.
			calcIPturbine();

			// IP bleed multiplier 1.0 at fraction 1 and 0.736 at 0.5, applied to
			// extraction2FlowFactor; the rest feeds the LP turbine.
			double factor2 = (0.528*params.fraction+0.472)*extraction2FlowFactor;
			
			params.m_dot_extraction2 = params.m_dot_IPturbine*factor2;
			params.m_dot_LPturbine = params.m_dot_IPturbine*(1-factor2);

			calcLPturbine();

			// Uses LP flow, p_C and h_C from calcLPturbine, plus h_D and T_D from
			// precalculate_params or the last post_convergence_calculations run.
			calcCondenser();

			params.m_dot_reheatVane = params.m_dot_reheat;

			// Reheater drain K is throttled to p_G at constant enthalpy;
			// post_convergence_calculations mixes it into the feedwater tank as K2.
			params.p_K2 = params.p_G;
			
			params.T_K2 = temperature(params.p_K2, params.h_K);
			params.x_K2 = quality(params.p_K2, params.h_K);
			params.h_K2 = params.h_K;

			
			// Separator drain J is saturated liquid at p_H.
			params.p_J = params.p_H;
			
			params.x_J = 0;
			params.dTsat_J = 0.0;
			
			params.T_J = t_sat(params.p_J) + params.dTsat_J;
			params.h_J = iF97.specificEnthalpyPX(params.p_J, params.x_J);
			if(debug)System.out.println(new StringBuilder("params.T_K\t").append(params.T_K).toString());
			if(debug)System.out.println(new StringBuilder("params.h_C\t").append(params.h_C).toString());
			if(debug)System.out.println(new StringBuilder("params.T_K2\t").append(params.T_K2).toString());
			if(debug)System.out.println(new StringBuilder("params.h_K2\t").append(params.h_K2).toString());
			if(debug)System.out.println(new StringBuilder("params.h_J\t").append(params.h_J).toString());
			if(debug)System.out.println(new StringBuilder("params.T_J\t").append(params.T_J).toString());
			if(debug)System.out.println(new StringBuilder("params.h_N\t").append(params.h_N).toString());

		}


		
		/**
		 * Expands B to p_G with a loss model: entropy rises by (1 -
		 * eta)·(8.314/18.01528)·ln(p_B/p_G). Example: eta 0.85 and p_G/p_B = 0.5 give
		 * 0.15·0.4615·0.693 ≈ 0.048 in IF97 entropy units. Outlet state G then follows from p_G
		 * and that entropy.
		 */
		static void calcHPturbine() {

			params.s_B = entropy(params.p_B, params.h_B);

			params.M_B = 18.01528;
			params.ds_G = -(1-params.eta_HPturbine)*8.314/params.M_B*Math.log(params.p_G/params.p_B);

			params.s_G = params.s_B+params.ds_G;

			params.T_G = iF97.temperaturePS(params.p_G, params.s_G);

			params.h_G = iF97.specificEnthalpyPS(params.p_G, params.s_G);
			params.x_G = quality(params.p_G, params.h_G);

		}


		/**
		 * Restarts from the entropy at G from h_G, then applies the same loss model down to p_H;
		 * W_dot_HP2turbine is negative because h_H is below h_G.
		 */
		static void calcHP2turbine() {

			params.s_G = entropy(params.p_G, params.h_G);

			params.M_G = 18.01528;
			params.ds_H = -(1-params.eta_HP2turbine)*8.314/params.M_G*Math.log(params.p_H/params.p_G);
			params.s_H = params.s_G+params.ds_H;
			params.T_H = iF97.temperaturePS(params.p_H, params.s_H);

			params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);
			params.x_H = quality(params.p_H, params.h_H);
			params.W_dot_HP2turbine = params.m_dot_HP2turbine*(params.h_H - params.h_G);
		}

		
		static void calcIPturbine() {

			params.m_dot_IPturbine = params.m_dot_steamreheat;

			params.s_I = entropy(params.p_I, params.h_I);

			params.M_I = 18.01528;
			params.ds_S = -(1-params.eta_IPturbine)*8.314/params.M_I*Math.log(params.p_S/params.p_I);
			
			params.s_S = params.s_I + params.ds_S;

			params.T_S = iF97.temperaturePS(params.p_S, params.s_S);

			params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);
			params.x_S = quality(params.p_S, params.h_S);

			
			System.out.println(new StringBuilder(" entropie IP 2 params.s_I\t").append(params.s_I).toString());
			System.out.println(new StringBuilder("params.h_I\t").append(params.h_I).toString());
			System.out.println(new StringBuilder("params.s_S\t").append(params.s_S).toString());
			params.W_dot_IPturbine = params.m_dot_IPturbine*(params.h_S - params.h_I);
		}


		
		/**
		 * LP expansion from S to p_C; its work is computed in post_convergence_calculations from
		 * the same enthalpies.
		 */
		static void calcLPturbine() {

			params.s_S = entropy(params.p_S, params.h_S);

			params.M_S = 18.01528;
			params.ds_C = -(1-params.eta_LPturbine)*8.314/params.M_S*Math.log(params.p_C/params.p_S);

			params.s_C = params.s_S + params.ds_C;

			params.T_C = iF97.temperaturePS(params.p_C, params.s_C);

			params.h_C = iF97.specificEnthalpyPS(params.p_C, params.s_C);
			params.x_C = quality(params.p_C, params.h_C);
		}



		/**
		 * Rates the condenser from the current LP exhaust and returns the area needed to condense
		 * that flow; objective_function_Cond compares it with A_Condenser. The cooling stream
		 * enters at 3 bar and tColdSource with flow Cond_refrig_flow, which must be nonzero.
		 */
		public static double calcCondenser() {
					params.m_dot_refrig = Cond_refrig_flow;
					params.p_Refr_in = 3.0;
					params.T_Refr_in = tColdSource;
					params.h_Refr_in = enthalpy(params.p_Refr_in, params.T_Refr_in);
					
					double Cp_Refr_in = iF97.isobaricHeatCapacityPT(params.p_Refr_in, params.T_Refr_in);
					params.mCp_refrig = params.m_dot_refrig*Cp_Refr_in;

					double Tsat = t_sat(params.p_C);
					double hl = iF97.specificEnthalpySaturatedLiquidP(params.p_C);
					System.out.println(new StringBuilder("hl\t").append(hl).append(" params.h_C\t").append(params.h_C).append(" sea_inCp\t").append(Cp_Refr_in).toString());
					// The steam side's capacity rate is its enthalpy drop to saturated liquid
					// divided by 0.5, times the LP flow.
					params.mCp_steam = ((params.h_C - hl)/0.5)*params.m_dot_LPturbine;          //supposition d'une condensation complète
					
					// R is always the smaller capacity rate over the larger, e.g. 40000 and 100000
					// give R = 0.4, with mCpMin the smaller.
					double mCpMin = params.mCp_refrig;
					params.R_condenser = params.mCp_refrig/params.mCp_steam;
					if (params.mCp_refrig > params.mCp_steam) {
						mCpMin = params.mCp_steam;
						params.R_condenser = params.mCp_steam/params.mCp_refrig;
					}					
					
					System.out.println(new StringBuilder("U condenser\t").append(params.U_Condenser).append(" A condenser\t").append(A_Condenser).toString());

					// Duty from LP exhaust C down to condensate D; it also sets the cooling-water
					// outlet enthalpy below.
					double phi = params.m_dot_LPturbine*(params.h_C - params.h_D);
					htc2 = new HeatTransferCalc(condHx);
					double qlv = phi/A_Condenser;  //W/m^2
					params.qlv = qlv;
					double h_h = htc2.calculateU_h(params.p_C, params.h_C, params.m_dot_LPturbine);
					double h_c = htc2.calculateU_c(params.p_Refr_in, params.h_Refr_in, params.m_dot_refrig);

					System.out.println(new StringBuilder("mCp_sea\t").append(params.mCp_refrig).append(" mCp_steam\t").append(params.mCp_steam).append(" p_C\t").append(params.p_C).toString());

					// Overall coefficient from the two film coefficients in series with the wall
					// term.
					params.U_Condenser = 1/(1/h_h + eLambda_Condenser + 1/h_c);
					System.out.println(new StringBuilder("U condenser\t").append(params.U_Condenser).append(" A condenser\t").append(A_Condenser).toString());

					params.h_Refr_out = params.h_Refr_in + phi/params.m_dot_refrig;
					params.T_Refr_out = iF97.temperaturePH(params.p_Refr_in, params.h_Refr_out);

					System.out.println(new StringBuilder("phi\t").append(phi).append(" Tsat\t").append(Tsat).toString());
					System.out.println(new StringBuilder("sea_in_T\t").append(params.T_Refr_in).append(" sea_out_T\t").append(params.T_Refr_out).toString());

					// Effectiveness from the cooling-water temperature rise over the largest
					// possible rise, then NTU by inverting the counterflow relation: epsilon 0.6
					// and R 0.5 give 2·ln(0.7/0.4) ≈ 1.119.
					params.epsi_Condenser = (params.T_Refr_out - params.T_Refr_in)/(Tsat - params.T_Refr_in);
					System.out.println(new StringBuilder("epsi\t").append(params.epsi_Condenser).append(" R_condenser\t").append(params.R_condenser).toString());
					params.NTU_Condenser = (1.0/(1.0-params.R_condenser))*Math.log((1.0 - params.epsi_Condenser*params.R_condenser)/
							(1.0 - params.epsi_Condenser));
					params.UA_Condenser = params.NTU_Condenser*mCpMin*1000;   
					double A = params.UA_Condenser/params.U_Condenser;
					System.out.println(new StringBuilder("NTU condenser\t").append(params.NTU_Condenser).append(" A calc\t").append(A).toString());

					// contrôle par la DTML
					double DT0 = params.T_C - params.T_Refr_in;
					// The LMTD check uses the LP exhaust and condensate temperatures; its results
					// are only printed and do not affect the returned area.
					double DT1 = params.T_D - params.T_Refr_out;
					double DTML = (DT0-DT1)/(Math.log(DT0)-Math.log(DT1));
					double h_dtml = phi*1000/A_Condenser/DTML;
					double dT_nut = phi/A_Condenser/params.U_Condenser*1000;
					System.out.println(new StringBuilder("h_dtml\t").append(h_dtml).append(" DTML\t").append(DTML).append(" dT_nut\t").append(dT_nut).toString());

					// Records the installed area in params for export.
					params.A_Condenser = A_Condenser;
					
					return A;
		}

		
		/**
		 * Rates the reheater at the current T_I and returns the gap between its log-mean
		 * temperature difference and phi/UA, zero when T_I is consistent with the installed area.
		 * The steam's heat gain fixes the drain enthalpy h_K; effectiveness and NTU are stored for
		 * display.
		 */
		public static double calcReheater() {

			// The hot side enters as throttled supply steam, so h_F is reset to h_A.
			params.h_F = params.h_A;
			htc = new HeatTransferCalc(reheatHx);
			double h_h = htc.calculateU_h(params.p_F, params.h_F, params.m_dot_reheat);
			System.out.println(new StringBuilder("hth.calculateUh\t").append(h_h).toString());
			
			double h_c = htc.calculateU_c(params.p_I, params.h_I, params.m_dot_steamreheat);
			System.out.println(new StringBuilder("htc.calculateUc\t").append(h_c).toString());
			
			double U = 1/(1/h_h + eLambda_Reheater + 1/h_c);
			params.U_Reheater = U;
			params.A_Reheater = A_Reheater;
			
			params.UA_Reheater = A_Reheater*U/1000.0;
			System.out.println(new StringBuilder("params.U_Reheater\t").append(U).toString());

			
			// Duty set by the reheat temperature: heating I0 to I, e.g. 800 kg/s and a 150 kJ/kg
			// rise give 120000.
			params.h_I = enthalpy(params.p_I, params.T_I);
			double phi = params.m_dot_steamreheat*(params.h_I - params.h_I0);
			System.out.println(new StringBuilder("T_I MSR2\t").append(params.T_I).toString());
			System.out.println(new StringBuilder("h_I MSR2\t").append(params.h_I).toString());
			System.out.println(new StringBuilder("phi MSR2\t").append(phi).toString());
			// Energy balance: the hot side loses what the steam gains, so drain K sits
			// phi/m_dot_reheat below h_F.
			params.h_K = params.h_F - phi/params.m_dot_reheat;
			System.out.println(new StringBuilder("h_K MSR2\t").append(params.h_K).toString());
			
			// x_K keeps the raw IF97 fraction here, not the bounded quality().
			params.x_K = iF97.vapourFractionPH(params.p_K, params.h_K);
	        double T_K = temperature(params.p_K, params.h_K);
			params.T_K = T_K;
			double T_F = params.T_F;
			double T_I0 = params.T_I0;
			double T_I = params.T_I;

			// Counterflow LMTD with end differences T_F - T_I (hot inlet against steam outlet) and
			// T_K - T_I0 (drain against steam inlet); both must be positive and unequal for the
			// log to be finite.
			double LMTD = (T_F - T_I - (T_K - T_I0));
			LMTD = LMTD/Math.log((T_F - T_I)/(T_K - T_I0));  
			
			
			// Capacity rates from enthalpy change over temperature change on each side.
			params.mCp_steamreheat = (params.h_I - params.h_I0)/(params.T_I - params.T_I0)*params.m_dot_steamreheat;
			// The 0.01 offset keeps the denominator nonzero when T_K equals T_F.
			params.mCp_reheat = (params.h_K - params.h_F)*params.m_dot_reheat/(params.T_K - params.T_F - 0.01);
			double mCpMin = params.mCp_steamreheat;
			params.R_Reheater = params.mCp_steamreheat/params.mCp_reheat;
			if (params.mCp_steamreheat > params.mCp_reheat) {
				mCpMin = params.mCp_reheat;
				params.R_Reheater = params.mCp_reheat/params.mCp_steamreheat;
			}

			// NTU and effectiveness use the counterflow formula, e.g. NTU 2 and R 0.5 give exp(-1)
			// = 0.368 and epsilon = 0.632/0.816 ≈ 0.775; these are for display and do not enter
			// the returned residual.
			params.NTU_Reheater = params.UA_Reheater/mCpMin;

			double a_epsi = Math.exp(-params.NTU_Reheater*(1 - params.R_Reheater));
			params.epsilon_Reheater = (1 - a_epsi)/(1 - params.R_Reheater*a_epsi);
			
			System.out.println(new StringBuilder("params.epsilon_Reheater MSR2\t").append(params.epsilon_Reheater).toString());

			// écart entre la DTML et phi/UA, nul à convergence
			return LMTD - phi/params.UA_Reheater;
		}
		
		

		/**
		 * Completes the cycle after the turbine train: condensate and extraction pump, LP heater
		 * and tank, drain pump, feedwater mixing and pump, HP heater, then power, heat totals and
		 * efficiency. Needs turbine states, flows and heat inputs from calculate_dependent_params;
		 * it also resets p_D, h_D and T_D, which the next calcCondenser uses.
		 */
		public static void post_convergence_calculations(Params params) {
			params.p_L = params.p_G*1.2;
			
			params.p_U = params.p_G;

			// Condensate D is saturated liquid at p_C in enthalpy, with T_D set 0.1 K below
			// saturation.
			params.p_D = params.p_C;
			double x_D = 0.0;
			params.dTsat_D = -0.1;
			params.T_D = t_sat(params.p_D) + params.dTsat_D;
			params.h_D = iF97.specificEnthalpyPX(params.p_D, x_D);

			params.m_dot_condenser = params.m_dot_LPturbine;

			params.m_dot_extractionpump = params.m_dot_condenser;

			params.s_D = iF97.specificEntropyPH(params.p_D, params.h_D);
			params.hs_L = iF97.specificEnthalpyPS(params.p_L, params.s_D);

			params.eta_extractionpump = 0.8;

			params.v_L = volume(params.p_L, params.hs_L);
			// Pump outlet enthalpy adds v·Δp/eta, with 100 converting bar·m³/kg to kJ/kg; e.g. v =
			// 0.001, Δp = 40 bar, eta 0.8 give 5 kJ/kg.
			params.h_L = params.h_D + params.v_L*(params.p_L - params.p_D)/params.eta_extractionpump*100;

			params.T_L = temperature(params.p_L, params.h_L);

			params.W_dot_extractionpump = params.m_dot_extractionpump*(params.h_L - params.h_D);


			/********************************* BOUCLE LP **************************************/
			params.m_dot_LPtankvane = params.m_dot_extractionpump;

			// Pump discharge is throttled to p_G at constant enthalpy as L2, the LP heater inlet.
			params.p_L2 = params.p_G;          
			params.T_L2 = temperature(params.p_L2, params.h_L);
			params.x_L2 = quality(params.p_L2, params.h_L);
			params.h_L2 = params.h_L;

			// Tank and HP heater drains leave 5 K below saturation; flowFract keeps the last cut
			// applied to the IP bleed, 1.0 if none.
			double dTsubcooling = 5.0;
			double flowFract = 1.0;
			
			// Ten passes so that a cut to m_dot_extraction2 in one pass is seen by the next; the
			// downstream flows and states are recomputed each time.
			for (int i = 0; i < 10; i++) {

				params.m_dot_LPheater = params.m_dot_LPtankvane;

				params.p_T = params.p_S;
				params.T_T = t_sat(params.p_T) - dTsubcooling;             //tank temperature

				params.h_T = iF97.specificEnthalpyPT(params.p_T, params.T_T);

				// Bleed steam condenses from S to T, so this heat is negative and its opposite is
				// given to the condensate.
				params.Q_dot_extraction2 = params.m_dot_extraction2*(params.h_T-params.h_S);

				params.Q_dot_LPheater = -params.Q_dot_extraction2;

				// Condensate heated at constant flow, e.g. 20000 kW into 1000 kg/s raises h by 20
				// kJ/kg.
				params.h_L3 = params.h_L2 + params.Q_dot_LPheater/params.m_dot_LPheater;
				
				params.T_L3 = iF97.temperaturePH(params.p_L3, params.h_L3); 
				// l'eau réchauffée ne peut dépasser la température du soutirage : le surplus de soutirage est réduit
				if (params.T_L3 > params.T_S) {
					// Capping at 0.5 K below the bleed temperature recomputes the heater duty and
					// scales the bleed by flowFract; e.g. if only 30000 of 40000 can be absorbed,
					// flowFract = 0.75.
					params.T_L3 = params.T_S-0.5;
					
					params.h_L3 = iF97.specificEnthalpyPT(params.p_L3, params.T_L3); 
					params.Q_dot_LPheater = params.m_dot_LPheater*(params.h_L3 - params.h_L2);
					flowFract = -params.Q_dot_LPheater/params.Q_dot_extraction2;
					params.m_dot_extraction2 = flowFract*params.m_dot_extraction2;
				}
			
				System.out.println(new StringBuilder("params.T_T\t").append(params.T_T).append(" params.T_L3\t").append(params.T_L3).toString());
				System.out.println(new StringBuilder("Q_dot_LPheater\t").append(params.Q_dot_LPheater).append(" params.T_L3\t").append(params.T_L3).toString());

				//POMPE BP
				params.m_dot_LP2pump = params.m_dot_extraction2;
				params.s_T = iF97.specificEntropyPH(params.p_T, params.h_T);
				params.hs_U = iF97.specificEnthalpyPS(params.p_U, params.s_T);
				params.v_U = volume(params.p_U, params.hs_U);

				params.h_U = params.h_T + params.v_U*(params.p_U - params.p_T)/params.eta_LP2pump*100;

				params.T_U = temperature(params.p_U, params.h_U);
		        
				params.W_dot_LP2pump = params.m_dot_LP2pump*(params.h_U-params.h_T);
				params.m_dot_feedwaterpump = params.m_dot_liq_HP_turb + params.m_dot_reheatVane + params.m_dot_extraction + params.m_dot_LP2pump + params.m_dot_LPheater;
				System.out.println(new StringBuilder("params.m_dot_LPtankvane\t").append(params.m_dot_LPtankvane).toString());
				System.out.println(new StringBuilder("params.m_dot_liq_HP_turb\t").append(params.m_dot_liq_HP_turb).toString());
				System.out.println(new StringBuilder("params.m_dot_reheatVane\t").append(params.m_dot_reheatVane).toString());
				System.out.println(new StringBuilder("params.m_dot_extraction\t").append(params.m_dot_extraction).toString());
				System.out.println(new StringBuilder("params.m_dot_LP2pump\t").append(params.m_dot_LP2pump).toString());
				System.out.println(new StringBuilder("params.m_dot_LPheater\t").append(params.m_dot_LPheater).toString());
				System.out.println(new StringBuilder("params.m_dot_feedwaterpump\t").append(params.m_dot_feedwaterpump).toString());

				/*************************************** BOUCLE ALIMENTAIRE **********************************************/
				params.p_P = params.p_G;
				
				// The feedwater tank at p_G receives five streams: LP heater outlet, separator
				// drain, reheater drain, drain pump outlet and HP bleed. h_P below is their
				// flow-weighted mean, e.g. 100 kg/s at 400 and 300 kg/s at 600 kJ/kg give 550.
				params.m_dot_feedwaterpump = params.m_dot_LPheater + params.m_dot_liq_HP_turb + params.m_dot_reheatVane + params.m_dot_LP2pump + params.m_dot_extraction;

				// mélange des débits entrant à la bâche alimentaire
				params.h_P = (params.m_dot_LPheater*params.h_L3 + params.m_dot_liq_HP_turb*params.h_J
						+ params.m_dot_reheatVane*params.h_K2 + params.m_dot_LP2pump*params.h_U
						+ params.m_dot_extraction*params.h_R)/params.m_dot_feedwaterpump;

				params.s_P = iF97.specificEntropyPH(params.p_P, params.h_P);

				params.T_P = iF97.temperaturePS(params.p_P, params.s_P);

				// POMPE ALIMENTAIRE
				params.hs_E = iF97.specificEnthalpyPS(params.p_E, params.s_P);
				params.eta_feedwaterpump = 0.8;

				params.v_E = volume(params.p_E, params.hs_E);
				// Feedwater pump raises P to p_E from the isentropic state at p_E with efficiency
				// 0.8.
				params.h_E = params.h_P + params.v_E*(params.p_E - params.p_P)/params.eta_feedwaterpump*100;
				params.T_E = iF97.temperaturePH(params.p_E, params.h_E);

				System.out.println(new StringBuilder("params.p_P\t").append(params.p_P).toString());
				System.out.println(new StringBuilder("params.p_E\t").append(params.p_E).toString());
				System.out.println(new StringBuilder("params.eta_feedwaterpump\t").append(params.eta_feedwaterpump).toString());
				System.out.println(new StringBuilder("params.h_P\t").append(params.h_P).toString());
				System.out.println(new StringBuilder("params.hs_E\t").append(params.hs_E).toString());

				params.m_dot_HP_heater = params.m_dot_feedwaterpump;
				System.out.println(new StringBuilder("params.h_E apr\u00e8s calcul pompe\t").append(params.h_E).toString());

				/*********************************** RECHAUFFEUR HP **********************************************/
				params.T_R = t_sat(params.p_R) - dTsubcooling;
				// HP bleed G condenses to R, 5 K below saturation at p_G, and its heat warms all
				// feedwater from E to Q.
				params.h_R = iF97.specificEnthalpyPT(params.p_R, params.T_R);

				params.Q_dot_extraction = params.m_dot_extraction*(params.h_R-params.h_G);
				
				params.Q_dot_HP_heater = -params.Q_dot_extraction;

				params.h_Q = params.h_E + params.Q_dot_HP_heater/params.m_dot_HP_heater;

				params.T_Q = iF97.temperaturePH(params.p_Q, params.h_Q);

			}
			
			
			// Totals use one sign rule: turbine work negative, pump work positive, heat inputs
			// positive; Q_dot_economizer heats feedwater from Q to N.
			params.Q_dot_generator = params.m_dot_generator*(params.h_A-params.h_N);

			params.W_dot_HPturbine = params.m_dot_HPturbine*(params.h_G-params.h_B);
		
			params.W_dot_LPturbine = params.m_dot_LPturbine*(params.h_C-params.h_S);

			params.Q_dot_condenser = params.m_dot_condenser*(params.h_D-params.h_C);

			params.W_dot_feedwaterpump = params.m_dot_feedwaterpump*(params.h_E-params.h_P);
		        
			params.Q_dot_economizer = params.m_dot_economizer*(params.h_N-params.h_Q);

			// Sum of shaft terms, negative for net output, e.g. -1,600,000 kW from turbines and
			// +30,000 kW for pumps give -1,570,000.
			params.useful_Energy = params.W_dot_HPturbine + params.W_dot_HP2turbine + params.W_dot_IPturbine
					+ params.W_dot_LPturbine + params.W_dot_extractionpump + params.W_dot_feedwaterpump;
			params.purchased_Energy = params.Q_dot_economizer + params.Q_dot_generator;

			// Absolute value, so efficiency is positive despite the sign rule.
			params.eta_global = Math.abs(params.useful_Energy/params.purchased_Energy);

			// Warns only in Calculate mode when the IP bleed had to be cut, e.g. flowFract 0.75
			// reports 25.00%.
			if (flowFract < 1.0 && !calcStodola) {
				String mess = "Watch out: the LP extraction rate is too high.\nA fraction of "
						+ String.format("%.2f", 100.0*(1.0 - flowFract)) + "% had to be discharged to the condenser.";
				JOptionPane.showMessageDialog(frame, mess, "Error", JOptionPane.ERROR_MESSAGE);
			}

		}

		// écarts à la loi de Stodola (ellipse des cônes) pour chaque corps de turbine
		public static double objective_function_HP2_1( double p_G, Params params){

			// Stodola residual for HP2: coefficient minus flow·sqrt(C·v_in/p_in)/sqrt(1 - r^e),
			// with r = p_G/p_H, e = -(k+1)/k and k = ln(r·v_out/v_in). Example: r = 2 and
			// v_in/v_out = 0.5 give k ≈ 1.386, e ≈ -1.721, r^e ≈ 0.303 and a denominator ≈ 0.835.
			double h_G = params.h_G;
			double v_in = volume(p_G, h_G);
			double m_dot_turbine = params.m_dot_HP2turbine;
			double Stodo_turbine = params.Stodo_HP2turbine;
			
			double v_out = volume(params.p_H, params.h_H);
			double r = p_G/params.p_H;
			double k = Math.log(r) - Math.log(v_in/v_out);
			double exponent = -(k + 1)/k;
			double r2 = Math.pow( r, exponent);

			return Stodo_turbine - m_dot_turbine*Math.sqrt(216.74284339668029*v_in/p_G)/Math.pow(1-r2 , 0.5);
		
		}	
		
		
		/**
		 * Same form for the HP section; inlet enthalpy is h_A because B is throttled from A, and
		 * the flow term is also printed.
		 */
		public static double objective_function_HP( double p_B, Params params){

			double h_B = params.h_A;
			double v_in = volume(p_B, h_B);
			double m_dot_turbine = params.m_dot_HPturbine;
			double Stodo_turbine = params.Stodo_HPturbine;
			
			double v_out = volume(params.p_G, params.h_G);
			double r = p_B/params.p_G;
			double k = Math.log(r) - Math.log(v_in/v_out);
			double exponent = -(k + 1)/k;
			double r2 = Math.pow( r, exponent);

			double sto = m_dot_turbine*Math.sqrt(216.74284339668029*v_in/p_B)/Math.pow(1-r2 , 0.5);
			System.out.println(new StringBuilder("objective_function_HP sto ").append(sto).toString());
			
			return Stodo_turbine - m_dot_turbine*Math.sqrt(216.74284339668029*v_in/p_B)/Math.pow(1-r2 , 0.5);
		
		}	
		
		
		
		/**
		 * Same form for the IP section, with the inlet taken at p_H and h_H, and the flow being
		 * the reheated steam.
		 */
		public static double objective_function_IP_1( double p_H, Params params){

			double h_H = params.h_H;
			double v_in = volume(p_H, h_H);
			double m_dot_turbine = params.m_dot_IPturbine;
			double Stodo_turbine = params.Stodo_IPturbine;
			
			double v_out = volume(params.p_S, params.h_S);
			double r = p_H/params.p_S;
			double k = Math.log(r) - Math.log(v_in/v_out);
			double exponent = -(k + 1)/k;
			double r2 = Math.pow( r, exponent);

			return Stodo_turbine - m_dot_turbine*Math.sqrt(216.74284339668029*v_in/p_H)/Math.pow(1-r2 , 0.5);
		
		}

		// pression d'admission estimée à partir du coefficient de Stodola et du débit nominal
		public static double getPfromHP_Stodola(double Stodola,double mainFlow) {
			// Start-pressure estimate: a section flow linear in mainFlow, then a power law of
			// (coefficient/flow)²; the negative exponent makes a larger coefficient give a lower
			// pressure. For mainFlow 2115 the HP flow is 0.9048·2115 + 18.466 = 1932.118.
			double flow = 0.9048*mainFlow+18.466;
			double vOnP = (Stodola/flow*Stodola/flow)*8.314/1802;
			return Math.pow((vOnP/1.5038),-0.5120327700972862);
		}	
		
		public static double getPfromHP2_Stodola(double Stodola,double mainFlow) {
			// HP2, IP and LP differ only in the flow line, giving 1666.54, 1438.90 and 1311.09 at
			// mainFlow 2115.
			double flow = 0.7507*mainFlow+78.814;
			double vOnP = (Stodola/flow*Stodola/flow)*8.314/1802;
			return Math.pow((vOnP/1.5038),-0.5120327700972862);
		}	
		
		public static double getPfromIP_Stodola(double Stodola,double mainFlow) {
			double flow = 0.6362*mainFlow+93.338;
			double vOnP = (Stodola/flow*Stodola/flow)*8.314/1802;
			return Math.pow((vOnP/1.5038),-0.5120327700972862);
		}	
		
		
		public static double getPfromLP_Stodola(double Stodola,double mainFlow) {
			double flow = 0.5875*mainFlow+68.523;
			double vOnP = (Stodola/flow*Stodola/flow)*8.314/1802;
			return Math.pow((vOnP/1.5038),-0.5120327700972862);
		}	
		
		
		/**
		 * LP residual from S to p_C; the outlet volume is taken at h_C, so a changed p_C alters
		 * both r and v_out.
		 */
		public static double objective_function_LP_1( double p_S, Params params){
			double h_S = params.h_S;
			double v_in = volume(p_S, h_S);
			double m_dot_turbine = params.m_dot_LPturbine;
			double Stodo_turbine = params.Stodo_LPturbine;
			
			double v_out = volume(params.p_C, params.h_C);
			double r = p_S/params.p_C;
			double k = Math.log(r) - Math.log(v_in/v_out);
			double exponent = -(k + 1)/k;
			double r2 = Math.pow( r, exponent);

			return Stodo_turbine - m_dot_turbine*Math.sqrt(216.74284339668029*v_in/p_S)/Math.pow(1-r2 , 0.5);
		}

		/**
		 * Condenser residual: sets p_C to the trial value, rates the condenser and returns the
		 * relative area error, e.g. a needed area of 1.1·A_Condenser gives 0.1. This is where
		 * fcn's x[5] enters params.
		 */
		public static double objective_function_Cond( double p_C, Params params){
			params.p_C = p_C;
			double A = calcCondenser();
			params.A_Condenser = A_Condenser;
			return (A - A_Condenser)/A_Condenser;
		}
		
		
		/**
		 * Reheater residual at the trial T_I, zero when the LMTD equals phi/UA.
		 */
		public static double objective_function_Reheater( double T_I, Params params){
			params.T_I = T_I;
			return calcReheater();
		}
		
	     /**
	      * Fills the combo from ./pwr/cycles.txt, one trimmed non-blank name per line, and loads
	      * the first cycle. Without the file a single 'Default Cycle' entry is added and no
	      * parameters are loaded.
	      */
	     private static void loadCycleNames() {
	        try {
	            File cyclesFile = new File("./pwr/cycles.txt");
	            if (cyclesFile.exists()) {
	                BufferedReader reader = new BufferedReader(new FileReader(cyclesFile));
	                cycleComboBox.removeAllItems();
	                
	                String line;
	                while ((line = reader.readLine()) != null) {
	                    if (!line.trim().isEmpty()) {
	                        cycleComboBox.addItem(line.trim());
	                    }
	                }
	                reader.close();
	                
	                // Sélectionner le premier élément par défaut si disponible
	                if (cycleComboBox.getItemCount() > 0) {
	                    cycleComboBox.setSelectedIndex(0);
	                    // etaPolytrLPturbFact is reset before loading, as in setCycle.
	                    currentCycle = "./pwr/" + cycleComboBox.getSelectedItem() + ".txt";
	                    params.currentCycle = currentCycle;
	                    etaPolytrLPturbFact = 0.001;
	                    loadParameters(currentCycle);
	                }
	            } else {
	                System.out.println("Cycles file not found: ./pwr/cycles.txt");
	                // Ajouter une valeur par défaut si le fichier n'existe pas
	                cycleComboBox.addItem("Default Cycle");
	            }
	        } catch (IOException e) {
	            System.out.println("Error reading cycles file: " + e.getMessage());
	            e.printStackTrace();
	        }
	    }

		     
	     /**
	      * Loads './pwr/<name>.txt' for the selected name, resetting etaPolytrLPturbFact first,
	      * and refreshes the Setup pressure text; a null selection does nothing.
	      */
	     public static void setCycle() {
	            String selectedCycle = (String) cycleComboBox.getSelectedItem();
	            if (selectedCycle != null && !selectedCycle.equals(currentCycle)) {
	                currentCycle = "./pwr/" + selectedCycle + ".txt";
	                params.currentCycle = currentCycle;
	                System.out.println("Selected cycle: " + currentCycle);
	                
		    		PWR_CondSetup4Model.etaPolytrLPturbFact = 0.001;  //remise à la valeur par défaut à chaque nouveau cycle
	                
	               	loadParameters(currentCycle);
	            	additionalParamField.setText(Pressures);
	            }
	    }


	     
}
