/*
 * Builds a Swing window for a steam-cycle model of a reactor secondary circuit and solves its
 * stage pressures and reheat temperature with a MINPACK least-squares call (lmdif1). A comma-keyed
 * cycle file is loaded into static fields. The window supplies the load fraction and the
 * cold-source temperature. precalculate_params turns these into the fixed states and flows of one
 * shared static Params object. For trial pressures, calculate_dependent_params walks the steam
 * through the turbine stages, separator, reheater and condenser, and fcn turns each stage's
 * flow-coefficient mismatch, the condenser area mismatch and the reheater balance into residuals.
 * After the solve, post_convergence_calculations closes the feedwater side and totals power and
 * efficiency, and results go to the screen, export maps, a text file and the result frame.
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

/**
 * Simplified water cooled reactor secondary circuit model. fcn supplies the
 * residuals of the turbine, condenser and reheater balances to the Lmdif solver.
 */
public class PWR_CondSetup3Model implements Lmdif_fcn
{
	/**
	 * Every property lookup in the class goes through this single IF97 instance; with the
	 * engineering unit system pressures are in bar, temperatures in °C and enthalpies in kJ/kg,
	 * which is why temperatures get +273.15 before square roots and pump work multiplies bar·m³/kg
	 * by 100.
	 */
	static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);

	private static Map<String, Rectangle> hotspots = new HashMap<>();
	/**
	 * Result fields of the right-hand column; updateScreen rewrites all four after each Calculate
	 * click, and setupFrame makes them read-only.
	 */
	static JTextField usefulPowerField = new JTextField();
	static JTextField paidPowerField = new JTextField();
	static JTextField efficiencyField = new JTextField();
	static JTextField reheaterEffectivenessField = new JTextField();
	/**
	 * Cold-source temperature in °C, parsed with the default locale into tColdSource on each
	 * Calculate or Setup click.
	 */
	static JTextField tColdSource_value = new JTextField();

	/**
	 * Holds four semicolon-separated pressures P_B;P_G;P_H;P_S read by setupPWR; it and its label
	 * are visible only when displaySetup is true.
	 */
	static JTextField additionalParamField = new JTextField();

	static JPanel buttonsRow = new JPanel(new FlowLayout(FlowLayout.CENTER));

	static JPanel additionalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	static JLabel additionalLabel = new JLabel("Input field:");

	/**
	 * Result frame built in setupFrame with references to toExport and toExport2, so filling those
	 * maps in setupExports is how each run's values reach it.
	 */
	static WCR_ResultFrame nppeg;
	static WCR_ResultFile nppe;

	/**
	 * Geometry holders for the two heat exchangers; precalculate_params copies the Cond_* and
	 * Reheat_* fields into them on every call, so setupFrame must create them before any
	 * calculation runs.
	 */
	static CondenserHx condHx;
	static ReheaterHx reheatHx;
	// dropbox
	private static JComboBox<String> cycleComboBox = new JComboBox<>();
	/**
	 * Path of the loaded cycle file in the form "./pwr/<name>.txt"; it stays empty until
	 * loadCycleNames or setCycle loads one.
	 */
	private static String currentCycle = "";

	// Create a Params instance
	static Params params = new Params();

	/**
	 * Gates only the prints wrapped in "if (debug)"; many other prints in the calculation methods
	 * run on every call regardless.
	 */
	static boolean debug = false;

	/**
	 * Set from the cycle file key "displaySetup"; it decides whether the Setup button and the
	 * pressure input field are shown.
	 */
	static boolean displaySetup = false;

	/**
	 * The one instance handed to lmdif1_f77 as the Lmdif_fcn callback; fcn reads and writes only
	 * static state, so this object carries no data of its own into the solve.
	 */
	static PWR_CondSetup3Model pws;

	// Export data structures
	static Hashtable<String, Double[]> toExport = new Hashtable<>();
	/**
	 * Insertion order is kept, so labels reach the result frame in the order setupExports puts
	 * them; toExport above is a Hashtable keyed by state letter with {T, p, h, x} arrays and no
	 * defined order.
	 */
	static LinkedHashMap<String, String> toExport2 = new LinkedHashMap<>();

	/**
	 * Opened on PWR_Results.txt at each Calculate click and closed by printFile, so one writer
	 * serves one run only.
	 */
	static BufferedWriter writer = null;

	static JFrame frame = new JFrame("Simplified Water Cooled Reactor Secondary Circuit Model");

	static WCR_ModelBackgroundPanel backgroundPanel;

	private static final JLabel fraction_label = new JLabel("Fraction:"); 
	
	private static final JTextField fraction_value = new JTextField();
	
    private static final JButton bCalc = new JButton("Calculate");
    private static final JButton bSetup = new JButton("Setup");
    
    /**
     * Reset to 0 before each solve and printed after it.
     */
    static int ncount = 0;
    
    /**
     * Rebuilt from reheatHx and condHx on each calcReheater and calcCondenser call.
     */
    static HeatTransferCalc htc;
    static HeatTransferCalc htc2;
    
    // default values
	static double mainFlow = 2115.0; // kg/s
	/**
	 * Full-load efficiencies; precalculate_params lowers each by 0.04 per unit of load below 1, so
	 * 0.91 at fraction 0.5 becomes 0.89.
	 */
	static double etaPolytrLPturb = 0.91, etaPolytrHP2turb = 0.91, etaPolytrIPturb = 0.91, etaPolytrHPturb = 0.85; // Methodical
																											// coefficient
																											// polytropic
																											// efficiency
	static double Kh_StodoHP, Kh_StodoHP2 = 2730.0, Kh_StodoIP, Kh_StodoLP; // Stodola coefficients
	/**
	 * Share of the HP2 exhaust liquid removed by the separator; at 1.0 all liquid is drained and
	 * x_I0 becomes exactly 1.
	 */
	static double effSeparator = 1.0;
	/**
	 * Cold-source temperature in °C: the coolant inlet temperature in calcCondenser and, through
	 * its saturation pressure, the floor for the condenser pressure in fcn.
	 */
	static double tColdSource;
	/**
	 * These three factors are scaled by load fits in precalculate_params and
	 * calculate_dependent_params; each fit returns the factor unchanged at fraction 1 (for example
	 * 0.342+0.658 = 1 for extraction 1).
	 */
	static double reheatFlowFactor;
	static double extraction1FlowFactor;
	static double extraction2FlowFactor;
	/**
	 * Design condenser area; objective_function_Cond divides by it, so a cycle file has to set it
	 * to a nonzero value.
	 */
	static double A_Condenser;// m2 de surface
	static double Pnom_HP;
	/**
	 * Reheater area in m²; below 50 calculate_dependent_params bypasses the reheater, and above 50
	 * fcn adds its residual and the Calculate handler starts T_I at 250.
	 */
	static double A_Reheater;// m2 de surface

	/**
	 * Extra resistance added between 1/h_h and 1/h_c when U is formed; the default 0 leaves only
	 * the two film coefficients.
	 */
	static double eLambda_Condenser = 0, eLambda_Reheater = 0;// mm

	/**
	 * Reheat_* values are copied into the matching *_h and *_c fields of reheatHx by
	 * precalculate_params.
	 */
	static double Reheat_Ac_h, Reheat_dh_h, Reheat_L_h, Reheat_sFact_h;
	static double Reheat_dh_c, Reheat_Ac_c, Reheat_dh_, Reheat_L_c, Reheat_sFact_c;
	/**
	 * Cond_refrig_flow becomes the coolant mass flow m_dot_refrig in calcCondenser; the other
	 * Cond_* values are copied into condHx.
	 */
	static double Cond_refrig_flow, Cond_Ac_h, Cond_dh_h, Cond_L_h, Cond_sFact_h;
	static double Cond_Ac_c, Cond_dh_c, Cond_L_c, Cond_sFact_c;

	/**
	 * Correlation names passed on to condHx and reheatHx as correlName_h and correlName_c.
	 */
	static String Cond_correlName_h, Cond_correlName_c, Reheat_correlName_h, Reheat_correlName_c;

	/**
	 * Text of the cycle file's Comment key, shown in the text area when a cycle is selected;
	 * loadParameters splits lines on commas, so only the text before the first comma in it is
	 * kept.
	 */
	static String Comment;
	
	/**
	 * Used only as the length of the info array given to lmdif1_f77; with 2 slots, info[1] is the
	 * one printed after the solve.
	 */
	static int nfev = 2;    // Number of function evaluations.
    int njev = 0;    
    int nfev2 = 0;    // Number of function evaluations.
    int njev2 = 0;


	/**
	 * Builds the window, creates the result frame, result file, exchanger holders and solver
	 * instance, loads the cycle list (which loads the first cycle's parameters), and wires the
	 * cycle box and both buttons; main calls it once after its own parameter load.
	 */
	static void setupFrame()
	{
		backgroundPanel = new WCR_ModelBackgroundPanel("fondEcran_WCR.png", params); 
		backgroundPanel.setPreferredSize(new Dimension(1120, 520));
		frame.getContentPane().add(backgroundPanel,BorderLayout.NORTH);
		WCR_ModelBackgroundPanel.setupFrame(null); //pour le menu
		// currentCycle is still empty at this point because loadCycleNames runs afterwards; the
		// Calculate handler later passes the current path through updateNPP.
		nppeg = new WCR_ResultFrame(PWR_CondSetup3Model.toExport, PWR_CondSetup3Model.toExport2, PWR_CondSetup3Model.currentCycle);
		nppe = new WCR_ResultFile(params);
		condHx = new CondenserHx();
		reheatHx = new ReheaterHx();
		pws = new PWR_CondSetup3Model();
		// The result frame is created hidden.
		nppeg.setVisible(false);

		// Charger les noms des cycles depuis le fichier
		loadCycleNames();

		// Ajouter l'écouteur pour la sélection du cycle
		cycleComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The listener is attached only after loadCycleNames has filled the box, so the
				// startup fill does not fire it; later selections reload the chosen cycle's
				// parameters and show its Comment.
				PWR_CondSetup3Model.setCycle();

				WCR_ModelBackgroundPanel.textArea.setText(PWR_CondSetup3Model.Comment);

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
		// Default full load; values at or below 0.06 are raised to 0.06 when read.
		fraction_value.setText("1");
		JPanel fractionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fractionPanel.add(fraction_label);
		fractionPanel.add(fraction_value);
		leftPanel.add(fractionPanel);

		// Paramètre: Température froide
		JPanel tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel tColdSourceLabel = new JLabel("T cold source (°C):");
		tColdSource_value.setColumns(5);
		// Written with the locale's decimal separator so parseDoubleWithLocale reads it back
		// correctly in that same locale.
		tColdSource_value.setText(formatValue(14.7, 1));
		tempPanel.add(tColdSourceLabel);
		tempPanel.add(tColdSource_value);
		leftPanel.add(tempPanel);
		
		// Paramètre additionnel (si affiché)
		additionalParamField.setColumns(10);
		// Same pressures as setupPWR's built-in defaults, so pressing Setup with this text or with
		// unparseable text gives the same run.
		additionalParamField.setText("76;36;8;1.2");
		additionalPanel.add(additionalLabel);
		additionalPanel.add(additionalParamField);
		// Visibility follows displaySetup at build time; loadParameters toggles it again whenever
		// a cycle file contains the displaySetup key.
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
		// Same visibility rule as the pressure field.
		bSetup.setVisible(displaySetup);
		

		buttonPanel.add(comboPanel);
		buttonPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		buttonPanel.add(buttonsRow);
		buttonPanel.add(Box.createRigidArea(new Dimension(0, 10)));

		centerPanel.add(buttonPanel);

		// The text area is a shared static of WCR_ModelBackgroundPanel; Calculate, Setup and cycle
		// selection each overwrite its content.
		centerPanel.add(WCR_ModelBackgroundPanel.textArea);

		bSetup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Runs the fixed-pressure evaluation in setupPWR, with no solver involved.
				PWR_CondSetup3Model.setupPWR(); 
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
			// Each label and value pair gets its own left-aligned row in the results grid.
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



		// Each click opens a fresh result file, reads the inputs, seeds the unknowns from the
		// Stodola fits scaled by load, solves, then post-processes and publishes. A non-numeric
		// input shows a dialog and stops before solving; file errors only print a trace.
		bCalc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				System.out.println("Fraction calculée : " + params.fraction);

				try {
					// FileWriter truncates PWR_Results.txt; if opening fails, writer keeps
					// whatever it held before.
					PWR_CondSetup3Model.writer = new BufferedWriter(new FileWriter("PWR_Results.txt")); 
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					// Effacer le contenu du zone de texte avant d'ajouter les résultats
					WCR_ModelBackgroundPanel.textArea.setText("");


					// obtenir les valeurs entrées par l'utilisateur
					params.fraction = parseDoubleWithLocale(fraction_value.getText());
					// Zero or negative values end up here too: "0" becomes 0.06 and the field
					// shows "0.06"; in a locale with a decimal comma, typing "0.05" parses only
					// the leading "0" and is raised the same way.
					if (params.fraction <= 0.06) {
						params.fraction = 0.06;
						updateTextField(fraction_value, 0.06);
					}

					


					tColdSource = parseDoubleWithLocale(tColdSource_value.getText());
					
					double pColdSource = iF97.saturationPressureT(tColdSource);
					
					// This first condenser pressure, saturation plus 0.02 bar, becomes the
					// starting x[5]; precalculate_params replaces params.p_C with its load-based
					// formula before the solve.
					params.p_C = pColdSource + 0.02; 
	
					// Six residuals against six unknowns; the arrays have seven slots because the
					// f77 port indexes from 1 and element 0 is never touched.
					int m = 6;
					int n = 6;
					double[] fvec = new double[m + 1];

					// Unknown layout used throughout fcn: x[1] p_G, x[2] p_H, x[3] p_S, x[4] p_B,
					// x[5] p_C, x[6] T_I.
					double[] x = { 0, 0, 0, 0, 0, 0, 0 };

				    // Starting pressures come from inverting the Stodola fits at nominal flow;
				    // with mainFlow 2115 and Kh_StodoHP2 2730 the HP2 fit gives about 11.7 bar.
				    double pHP = PWR_CondSetup3Model.getPfromHP_Stodola(PWR_CondSetup3Model.Kh_StodoHP, PWR_CondSetup3Model.mainFlow);
				    double pHP2 = PWR_CondSetup3Model.getPfromHP2_Stodola(PWR_CondSetup3Model.Kh_StodoHP2, PWR_CondSetup3Model.mainFlow);
				    double pIP = PWR_CondSetup3Model.getPfromIP_Stodola(PWR_CondSetup3Model.Kh_StodoIP, PWR_CondSetup3Model.mainFlow);
				    double pLP = PWR_CondSetup3Model.getPfromLP_Stodola(PWR_CondSetup3Model.Kh_StodoLP, PWR_CondSetup3Model.mainFlow);

				    // pressions initiales estimées à partir des coefficients de Stodola
				    x[1] = pHP2*PWR_CondSetup3Model.params.fraction;
				    // Starting pressures scale linearly with load, so at fraction 0.5 each guess
				    // is half its full-load value.
				    x[2] = pIP*PWR_CondSetup3Model.params.fraction;
				    x[3] = pLP*PWR_CondSetup3Model.params.fraction;
				    x[4] = pHP*PWR_CondSetup3Model.params.fraction;
				    x[5] = PWR_CondSetup3Model.params.p_C;

					// Copying the guesses into params lets precalculate_params derive p_L, p_R,
					// p_T and p_I0 from them.
					PWR_CondSetup3Model.params.p_B = x[4];
					PWR_CondSetup3Model.params.p_G = x[1];
					PWR_CondSetup3Model.params.p_H = x[2];
					PWR_CondSetup3Model.params.p_S = x[3];

					// Fills h_A, p_F, T_F, the flow split and the other fixed states; fcn calls it
					// again on every evaluation.
					PWR_CondSetup3Model.precalculate_params();

					// With an active reheater T_I starts at 250 °C; otherwise x[6] stays 0 and fcn
					// lifts it above T_I0 on the first evaluation.
					if (A_Reheater > 50) x[6] = 250;
					PWR_CondSetup3Model.ncount =0;
					
					int[] info = new int[nfev];
				
					double tol = 1.0e-8;

					// lmdif1 adjusts x to minimise the sum of squares of fvec by calling pws.fcn
					// repeatedly; afterwards params holds the state of the last evaluation.
					Minpack_f77.lmdif1_f77(pws, m, n, x, fvec, tol, info);
					System.out.println(new StringBuilder("x[3] : ").append(x[3])
							.append(" fvec[3] : ").append(fvec[3])
							.append(" info[1] : ").append(info[1]).toString());
					// Closes the condensate and feedwater side and computes power totals from the
					// solved state.
					PWR_CondSetup3Model.post_convergence_calculations(PWR_CondSetup3Model.params);

					// Display values
					String res = String.format("fvec[4] = %.5e, p_B = %.5f\n", fvec[4], x[4])+
					String.format("fvec[1] = %.5e, p_G = %.5f\n", fvec[1], x[1])+
					String.format("fvec[2] = %.5e, p_H = %.5f\n", fvec[2], x[2])+
					String.format("fvec[3] = %.5e, p_S = %.5f\n", fvec[3], x[3])+
					String.format("fvec[5] = %.5e, p_C = %.5f\n", fvec[5], x[5])+
					String.format("fvec[6] = %.5e, T_I = %.5f", fvec[6], x[6]);
					WCR_ModelBackgroundPanel.textArea.setText(res);
					
					// The residuals are recomputed from the final state for the console; the
					// printed labels name the coefficients, but the printed values are the
					// residuals.
					double y1 = PWR_CondSetup3Model.params.Stodo_HP2turbine -
							PWR_CondSetup3Model.objective_function_HP2_1(PWR_CondSetup3Model.params.p_G, PWR_CondSetup3Model.params);
					double y2 = PWR_CondSetup3Model.params.Stodo_IPturbine -
							PWR_CondSetup3Model.objective_function_IP_1(PWR_CondSetup3Model.params.p_H, PWR_CondSetup3Model.params);
					double y3 = PWR_CondSetup3Model.params.Stodo_LPturbine -
							PWR_CondSetup3Model.objective_function_LP_1(PWR_CondSetup3Model.params.p_S, PWR_CondSetup3Model.params);
					double y4 = PWR_CondSetup3Model.params.Stodo_HPturbine -
							PWR_CondSetup3Model.objective_function_HP(PWR_CondSetup3Model.params.p_B, PWR_CondSetup3Model.params);
					System.out.println(new StringBuilder("Kh_StodoHP,").append(y4).toString());
					System.out.println(new StringBuilder("Kh_StodoHP2,").append(y1).toString());
					System.out.println(new StringBuilder("Kh_StodoIP,").append(y2).toString());
					System.out.println(new StringBuilder("Kh_StodoLP,").append(y3).toString());
					
					// Order matters: the maps are filled first, then the fields, then printFile
					// writes and closes the file, and finally the result frame is refreshed from
					// the maps.
					PWR_CondSetup3Model.setupExports();
					PWR_CondSetup3Model.updateScreen();
					try {
						PWR_CondSetup3Model.printFile(PWR_CondSetup3Model.writer);
					} catch (IOException e) {
						e.printStackTrace();
					}
						
					System.out.println(new StringBuilder("ncount : ").append(PWR_CondSetup3Model.ncount).toString());
					
					WCR_ResultFrame.updateNPP(PWR_CondSetup3Model.currentCycle);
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
	 * Evaluates the cycle at user-chosen pressures without the solver and shows how far each
	 * stage's flow term is from its stored coefficient at those pressures.
	 */
	private static void setupPWR()
	{
		double P_B = 76.0;
		double P_G = 36.0;
		double P_H = 8.0;
	    double P_S = 1.2;
		
		// Add parsing for the additional parameters
		String additionalParams = additionalParamField.getText().trim();
		// Only text containing a semicolon and exactly four fields is used; anything else silently
		// keeps the defaults. "80;40;9;1,3" gives 80, 40, 9 and 1.3 because commas become dots.
		if (!additionalParams.isEmpty() && additionalParams.contains(";"))
		{
			String separator = ";";

			String[] values = additionalParams.split(separator);
			if (values.length == 4)
			{ // Expecting P_B, P_G, P_H, P_S
				try
				{
					P_B = Double.parseDouble(values[0].trim().replace(',', '.'));
					P_G = Double.parseDouble(values[1].trim().replace(',', '.'));
					P_H = Double.parseDouble(values[2].trim().replace(',', '.'));
					P_S = Double.parseDouble(values[3].trim().replace(',', '.'));
					System.out.println("Set pressures: P_B=" + P_B + ", P_G=" + P_G + ", P_H=" + P_H + ", P_S=" + P_S);
				}
				catch (NumberFormatException e)
				{
					// Fields are parsed in order, so a bad third field leaves P_B and P_G at their
					// new values and P_H and P_S at the defaults.
					System.out.println("Invalid number format in pressure values");
				}
			}
		}
		
		try
		{

			params.fraction = parseDoubleWithLocale(fraction_value.getText()); 
			
			// Fractions at or below 0.06, zero and negatives included, are raised to 0.06 and the
			// corrected value is written back to the field.
			if (params.fraction <= 0.06) {
				params.fraction = 0.06;
				updateTextField(fraction_value, params.fraction);
			}
			
			tColdSource = parseDoubleWithLocale(tColdSource_value.getText());
			
			
			// Same load-based condenser pressure as precalculate_params, which recomputes it in
			// every pass anyway.
			double pColdSource = iF97.saturationPressureT(tColdSource);
			// POUR LA CONTRAINTE !!!
			params.p_C = pColdSource + 0.0116 + 0.018 * params.fraction + 0.0324 * params.fraction * params.fraction;
			
			params.p_B = P_B;
			params.p_G = P_G;
			params.p_H = P_H;
			params.p_S = P_S;

	        // Ten passes let precalculate_params pick up the flows and states the previous pass
	        // left in params, such as m_dot_HPvalve, h_D and s_D.
	        for(int i=0;i<10;i++)
	        {
				// Calculate parameters
				PWR_CondSetup3Model.precalculate_params();
				// params.T_I is read after precalculate_params has reset it to 255, so every pass
				// uses 255 °C as the reheater outlet temperature.
				PWR_CondSetup3Model.calculate_dependent_params(params, params.p_B, params.p_G, params.p_H, params.p_S, params.T_I);
				PWR_CondSetup3Model.post_convergence_calculations(params);
			}
	        
	        // The text area gets these residuals, while the console below prints the stored
	        // coefficients themselves.
	        double y2 = params.Stodo_HP2turbine - PWR_CondSetup3Model.objective_function_HP2_1(params.p_G, params);
	        double y3 = params.Stodo_IPturbine -  PWR_CondSetup3Model.objective_function_IP_1(params.p_H, params);
	        double y4 = params.Stodo_LPturbine -  PWR_CondSetup3Model.objective_function_LP_1(params.p_S, params);
	        double y5 = params.Stodo_HPturbine -  PWR_CondSetup3Model.objective_function_HP(params.p_B, params);
	        
	        System.out.println("Kh_StodoHP,"+params.Stodo_HPturbine);
	        System.out.println("Kh_StodoHP2,"+params.Stodo_HP2turbine);
	        System.out.println("Kh_StodoIP,"+params.Stodo_IPturbine);
	        System.out.println("Kh_StodoLP,"+params.Stodo_LPturbine);
	        
            WCR_ModelBackgroundPanel.textArea.setText("Kh_StodoHP,"+y5+"\n"+"Kh_StodoHP2,"+y2+"\n"+"Kh_StodoIP,"+y3+"\n"+"Kh_StodoLP,"+y4);
			
		}
		catch (NumberFormatException | ParseException ex)
		{
			JOptionPane.showMessageDialog(frame, "Please enter valid numeric values.", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * NumberFormat.parse reads the longest leading number and ignores the rest: "12abc" gives 12,
	 * and "0.5" in a comma-decimal locale gives 0; text that does not start with a number throws
	 * ParseException, which both callers catch.
	 */
	private static double parseDoubleWithLocale(String text) throws ParseException
	{
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		Number number = numberFormat.parse(text);
		return number.doubleValue();
    }
    
    /**
     * Two-decimal form used to write the raised fraction back into its field.
     */
    private static void updateTextField(JTextField textFields2, double value) {
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);
		textFields2.setText(numberFormat.format(value));
	}
    
    // Method to update all screen values from Params
    static void updateScreen() {
    	// Turbine powers are outlet minus inlet enthalpy, so net output comes out negative in
    	// useful_Energy and is negated here for display.
    	updateTextField(usefulPowerField,-params.useful_Energy,0," kW");
    	// Same sum that post_convergence_calculations stores as purchased_Energy.
    	updateTextField(paidPowerField,params.Q_dot_economizer + params.Q_dot_generator,0," kW");
    	updateTextField(efficiencyField,params.eta_global,5,"");
    	updateTextField(reheaterEffectivenessField,params.epsilon_Reheater,5,"");
    }
    
    /**
     * Fixed number of decimals plus a unit suffix; 0.3456789 with 5 digits shows "0.34568".
     */
    private static void updateTextField(JTextField textField, double value, int fractionDigits, String unit) {
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		numberFormat.setMinimumFractionDigits(fractionDigits);
		numberFormat.setMaximumFractionDigits(fractionDigits);
		textField.setText(numberFormat.format(value)+unit);
    }
    
    /**
     * lmdif1 calls this with trial values. The clamps below rewrite x itself into a descending
     * pressure order with T_I inside a range, the cycle is then rebuilt three times from x, and
     * six non-negative residuals are left in fvec.
     */
    public void fcn(int m,int n,double[] x,double[] fvec,int[] iflag)
    {
    	// calcul de l'objective function
    		
    	double Psat_river = iF97.saturationPressureT(tColdSource);
        // p_B is copied before x[4] is clamped; calculate_dependent_params then sets it again from
        // the clamped x[4].
        params.p_B = x[4]; 
        
        // Lower bounds in bar: p_B 1.5, p_G 1.0, p_H 0.1, p_S 0.04.
        if(x[4]<1.5) x[4]=1.5;   
        
        if(x[1]<1.0) x[1]=1.0;   
        
        // The chain keeps p_B ≥ p_G ≥ p_H ≥ p_S: with x[4] = 70 and x[1] = 75, x[1] becomes 68.6,
        // and an x[2] of 70 then becomes 65.17.
        if(x[1]>x[4]) x[1]=0.98*x[4];    
        
        System.out.println("x[4] fcn "+x[4]);
        
        if(x[2]<0.1) x[2]=0.1;
        
		if(x[3]<0.04) x[3]=0.04;
		
        if(x[2]>x[1]) x[2]=0.95*x[1];
        
        if(x[3]>x[2]) x[3]=0.95*x[2];
        
		// The condenser pressure is held below 0.99 p_S, and the floor at 1.2 times the
		// cold-source saturation pressure is applied last, so it wins when both limits are hit.
		if(x[5]>x[3]) x[5]=0.99*x[3];
		
		if(x[5]<Psat_river) x[5]=Psat_river*1.2;
        
        params.p_G = x[1];
        params.p_H = x[2];
        params.p_S = x[3];   
        // This value is overwritten with 255 by precalculate_params; the loop passes the clamped
        // x[6] explicitly instead.
        params.T_I = x[6];          
        
        // T_I is kept between T_I0 and T_F: with T_I0 = 170 a trial of 100 becomes 178.5, and a
        // trial above T_F becomes 0.95 T_F, so the log-mean in calcReheater keeps a positive
        // ratio.
        if(x[6]<params.T_I0) x[6]=params.T_I0*1.05;
        if(x[6]>params.T_F) x[6]=params.T_F*0.95;// Set to a physically meaningful value.
        // initialisation
        PWR_CondSetup3Model.precalculate_params();
        
        // In the first pass the LP expansion ends at the load-based p_C from precalculate_params;
        // objective_function_Cond then stores x[5] in params.p_C, so the later passes expand to
        // x[5]. Only the third pass's residuals remain in fvec.
        for(int i = 0; i < 3; i++)
        {
	        // Runs the whole chain once; each stage calculation that follows recomputes that stage
	        // from the current params right before its residual is taken.
	        PWR_CondSetup3Model.calculate_dependent_params(params, x[4], x[1], x[2], x[3], x[6]);
	        
	        PWR_CondSetup3Model.calcHPturbine();
	        double y4 = PWR_CondSetup3Model.objective_function_HP(x[4], params);
	    	
	        PWR_CondSetup3Model.calcHP2turbine();
	    	double y1 = PWR_CondSetup3Model.objective_function_HP2_1(x[1], params);
	
	    	PWR_CondSetup3Model.calcIPturbine();
	    	double y2 = PWR_CondSetup3Model.objective_function_IP_1(x[2], params);
	    	
	    	PWR_CondSetup3Model.calcLPturbine();
	    	double y3 = PWR_CondSetup3Model.objective_function_LP_1(x[3], params);
	    	
			// Besides returning the relative area mismatch, this sets params.p_C to x[5] and
			// reruns calcCondenser.
			double y5 = PWR_CondSetup3Model.objective_function_Cond(x[5], params);
			
			double y6 = 0;
			if(A_Reheater > 50)// A_Reheater size of the Reheater and if no Reheater the Area is always 0           
				y6 = PWR_CondSetup3Model.objective_function_Reheater(x[6], params);
		 
		    // Residuals couple neighbouring stages and are never negative: y1 = 0.2, y2 = −0.3, y3
		    // = 0.1 and y5 = −0.05 give fvec[1..3] = 0.2, 0.5, 0.4 and fvec[5] = 0.15.
		    fvec[1] = Math.abs(y1);
		    fvec[2] = fvec[1] + Math.abs(y2);
		    fvec[3] = Math.abs(y2) + Math.abs(y3);
		    fvec[4] = Math.abs(y4);
		    fvec[5] = Math.abs(y3) + Math.abs(y5);
		    fvec[6] = Math.abs(y6);

      }
        
		System.out.println("fcn output: fvec[1] = " + fvec[1] + ", x[1] = " + x[1]);
	    System.out.println("fcn output: fvec[2] = " + fvec[2] + ", x[2] = " + x[2]);
	    System.out.println("fcn output: fvec[3] = " + fvec[3] + ", x[3] = " + x[3]);
	    System.out.println("fcn output: fvec[4] = " + fvec[4] + ", x[4] = " + x[4]);
	    System.out.println("fcn output: fvec[5] = " + fvec[5] + ", x[5] = " + x[5]);
	    
	    System.out.println("m_dot_economizer = " + params.m_dot_economizer + ", fraction " + params.fraction);
    }    // fcn()
    
	// Load parameters from file
	private static void loadParameters(String cycleFile)
	{
		// Reads lines of the form key,value. Lines without a comma and unknown keys are skipped.
		// Keys the file omits keep their current values, so switching cycles carries over any key
		// the new file does not set.
		try
		{
			File settingsFile = new File(cycleFile);
			// A missing file throws FileNotFoundException inside the resource clause, so the catch
			// below prints it and the fields stay unchanged.
			try (BufferedReader reader = new BufferedReader(new FileReader(settingsFile)))
			{
				String line;
				while ((line = reader.readLine()) != null)
				{
					String[] parts = line.split(",");
					if (parts.length >= 2)
					{
						// Keys are compared exactly, including case and surrounding spaces;
						// Double.parseDouble does accept spaces around the value.
						switch (parts[0])
						{
							case "MainFlow":
								mainFlow = Double.parseDouble(parts[1]);
								break;
							case "etaPolytrLPturb":
								etaPolytrLPturb = Double.parseDouble(parts[1]);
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
							case "Cond_sFact_h":
								Cond_sFact_h = Double.parseDouble(parts[1]);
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

							case "Cond_correlName_h":
								Cond_correlName_h = parts[1];
								break;
							case "Cond_correlName_c":
								Cond_correlName_c = parts[1];
								break;
							case "Reheat_correlName_h":
								Reheat_correlName_h = parts[1];
								break;
							case "Reheat_correlName_c":
								Reheat_correlName_c = parts[1];
								break;
							case "Comment":
								Comment = parts[1];
								break;
							// Visibility changes at once, so loading a cycle can show or hide the
							// Setup controls.
							case "displaySetup":
								displaySetup = Boolean.parseBoolean(parts[1]);
								bSetup.setVisible(displaySetup);
								additionalLabel.setVisible(displaySetup);
								additionalParamField.setVisible(displaySetup);
								break;
						}
					}
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		catch (Throwable thrown)
		{
			// Anything other than an IOException, such as a NumberFormatException on a bad value,
			// propagates unchecked through rethrow$; values parsed from earlier lines stay set.
			throw rethrow$(thrown);
		}
	}

     /**
      * Rounds to at most nbrDigit decimals with grouping on: in an English locale 14.7 with 1
      * digit gives "14.7" and 2115.04 gives "2,115".
      */
     private static String formatValue(double valueIn, int nbrDigit) {
			NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
			nf.setMinimumFractionDigits(0);
			nf.setMaximumFractionDigits(nbrDigit);
			return nf.format(valueIn);		
		}

     /**
      * Loads a fixed cycle file, then setupFrame loads the first entry of cycles.txt, which
      * replaces every key both files set.
      */
     public static void main(String[] args)
        {
            params.p_G = 11.;
            loadParameters("./pwr/Flamanville_EPR.txt");
            setupFrame();
        }


    /**
     * Refreshes both export maps from params; put replaces the previous run's entries under the
     * same keys.
     */
    public static void setupExports()
    {
        // Each array is {T, p, h, x}; states P, Q, E and L3 store 0 as quality.
        toExport.put("B",new Double[]{params.T_B,params.p_B,params.h_B,params.x_B});
        toExport.put("C",new Double[]{params.T_C,params.p_C,params.h_C,params.x_C});
        toExport.put("G",new Double[]{params.T_G,params.p_G,params.h_G,params.x_G});
        toExport.put("P",new Double[]{params.T_P,params.p_P,params.h_P,0.0});
        toExport.put("H",new Double[]{params.T_H,params.p_H,params.h_H,params.x_H});
        toExport.put("S",new Double[]{params.T_S,params.p_S,params.h_S,params.x_S});
        toExport.put("Q",new Double[]{params.T_Q,params.p_Q,params.h_Q,0.});
        toExport.put("F",new Double[]{params.T_F,params.p_F,params.h_F,params.x_F});
        toExport.put("K",new Double[]{params.T_K,params.p_K,params.h_K,params.x_K});
        toExport.put("I",new Double[]{params.T_I,params.p_I,params.h_I,params.x_I});
        toExport.put("I0",new Double[]{params.T_I0,params.p_I0,params.h_I0,params.x_I0});
        toExport.put("E",new Double[]{params.T_E,params.p_E,params.h_E,0.0});
        toExport.put("R",new Double[]{params.T_R,params.p_R,params.h_R,params.x_R});
        toExport.put("L3",new Double[]{params.T_L3,params.p_L3,params.h_L3,0.0});

        String helpStr1="m: "+formatValue(params.m_dot_HPturbine,1)+" kg/s   W: "+formatValue(params.W_dot_HPturbine,0)+" kW";
        toExport2.put("HP turbine",helpStr1);
        helpStr1="m: "+formatValue(params.m_dot_HP2turbine,1)+" kg/s   W: "+formatValue(params.W_dot_HP2turbine,0)+" kW";
        toExport2.put("HP2 turbine",helpStr1);
        helpStr1="m: "+formatValue(params.m_dot_IPturbine,1)+" kg/s   W: "+formatValue(params.W_dot_IPturbine,0)+" kW";
        toExport2.put("IP turbine",helpStr1);
        helpStr1="m: "+formatValue(params.m_dot_LPturbine,1)+" kg/s   W: "+formatValue(params.W_dot_LPturbine,0)+" kW";
        toExport2.put("LP turbine",helpStr1);
        helpStr1="m: "+formatValue(params.m_dot_extractionpump,1)+" kg/s   W: "+formatValue(params.W_dot_extractionpump,4)+" kW";
        helpStr1="m: "+formatValue(params.m_dot_feedwaterpump,1)+" kg/s   W: "+formatValue(params.W_dot_feedwaterpump,4)+" kW";
        helpStr1="NTU: "+formatValue(params.NTU_Reheater,3);
        toExport2.put("NTU Reheater",helpStr1);
        helpStr1="UA: "+formatValue(params.UA_Reheater,0)+" kW/K";
        toExport2.put("UA Reheater",helpStr1);
        helpStr1="U: "+formatValue(params.U_Reheater,0)+" kW/K/m2";
        toExport2.put("U Reheater",helpStr1);
        // Effectiveness shown as a percentage with two decimals, for example 0.8734 as "87.34 %".
        helpStr1=formatValue(params.epsilon_Reheater*100.,2)+" %";
        toExport2.put("epsi Reheater",helpStr1);
        helpStr1="W: "+formatValue(params.useful_Energy,0)+" kW";
        toExport2.put("Useful Power",helpStr1);
        helpStr1="W: "+formatValue(params.purchased_Energy,0)+" kW";
        toExport2.put("Paid Power",helpStr1);
        helpStr1=formatValue(params.eta_global*100.,2)+" %";
        toExport2.put("Efficiency",helpStr1);
        helpStr1=formatValue(params.fraction*100.,2)+" %";
        toExport2.put("Fraction",helpStr1);        
    }
	
    /**
     * Dispatches by name: only "calculateobjective_function" is handled, giving the LP residual at
     * pressure X; T is not used, and any other name yields 0, so dicho_T would see no sign change.
     */
    public static double f_dicho(double X,double T,String fonc) {   /** Fonction associe a la dichotomie */
        
        if (fonc.equals("calculateobjective_function")) {
            return objective_function_LP(X,params);
        }
        else {
            return 0.0;
        }    
    }


    public static double temperature(double P, double h) {

        return iF97.temperaturePH(P,h);
    }


    public static double enthalpy(double P, double T) {

        return iF97.specificEnthalpyPT(P,T);
    }

    public static double entropy(double P, double h) {

        return iF97.specificEntropyPH(P,h);
    }


    /**
     * Clamps the vapour fraction to the range 0 to 1: values below 0 become 0 and values above 1
     * become 1.
     */
    public static double quality(double P, double h) {
        double xc = iF97.vapourFractionPH(P,h);
        if (xc < 0) return 0;
        if (xc > 1) return 1;
        return xc;
    }


    /**
     * The fluid name and quality are not used; the saturation temperature depends on pressure
     * only.
     */
    static double calcTsat(String corps_fluide, double p, double titre) {  /** Trouve la T de saturation pour une P donnee*/
        return iF97.saturationTemperatureP(p);
    }
    /**
     * Temperature and fluid name are not used; enthalpy comes from pressure and quality.
     */
    static double calcH_TPx (String corps_fluide, double T, double p, double titre) {
	// Cette fonction retourne l'enthalpie d'un fluide a partir de la pression et du titre
        return iF97.specificEnthalpyPX(p,titre);
    }
	static double calcH_PS (String corps_fluide, double pression, double Entropy) {
	// Cette fonction retourne l'enthalpie d'un fluide a partir de la pression et de l'entropie  
    	return  iF97.specificEnthalpyPS(pression,Entropy);
	}
	static double calcH_TP(String corps_fluide, double p, double T) {
	// Cette fonction retourne l'enthalpie d'un fluide a partir de la temperature et de la pression 
        return iF97.specificEnthalpyPT(p,T);
	}
	static double calcS_PH(String corps_fluide, double p, double h) {
	// Cette fonction retourne l'entropie d'un fluide a partir de la pression et de l'enthalpie 
        return iF97.specificEntropyPH(p,h);
	}
	static double calcV_PH(String corps_fluide, double p, double h) {
	// Cette fonction retourne le volume specifique d'un fluide a partir de la pression et de l'enthalpie 
        return iF97.specificVolumePH(p,h);
	}
	/**
	 * Parameters arrive as (T, p) and are passed to IF97 as (p, T).
	 */
	static double calcS_TP(String corps_fluide, double T, double p) {
	// Cette fonction retourne l'entropie d'un fluide a partir de la temperature et de la pression 
        return iF97.specificEntropyPT(p,T);
	}
	static double calcT_PH(String corps_fluide,double p,double h) {
        return iF97.temperaturePH(p,h);
	}

    public static double volume(double P, double h) {

        return iF97.specificVolumePH(P,h);
    }

    public static double t_sat(double P) {

        return iF97.saturationTemperatureP(P);
    }


    /**
     * Sets the load-dependent fixed states and flows in the shared params and returns it. Some
     * values it reads were left there by the previous calculation, such as m_dot_HPvalve, p_G,
     * p_H, p_S and s_D. It ends by resetting T_I to 255.
     */
    public static Params precalculate_params(){

        // Copying on every call lets a newly selected cycle's geometry take effect in the next
        // calculation.
        condHx.Ac_c = Cond_Ac_c;
        condHx.dh_c = Cond_dh_c;
        condHx.L_c=Cond_L_c;
        condHx.sFact_c=Cond_sFact_c;
        condHx.correlName_c=Cond_correlName_c;
        condHx.Ac_h = Cond_Ac_h;
        condHx.dh_h = Cond_dh_h;
        condHx.L_h=Cond_L_h;
        condHx.sFact_h=Cond_sFact_h;
        condHx.correlName_h=Cond_correlName_h;
        
        reheatHx.Ac_c = Reheat_Ac_c;
        reheatHx.dh_c = Reheat_dh_c;
        reheatHx.L_c=Reheat_L_c;
        reheatHx.sFact_c=Reheat_sFact_c;
        reheatHx.correlName_c=Reheat_correlName_c;
        reheatHx.Ac_h = Reheat_Ac_h;
        reheatHx.dh_h = Reheat_dh_h;
        reheatHx.L_h=Reheat_L_h;
        reheatHx.sFact_h=Reheat_sFact_h;
        reheatHx.correlName_h=Reheat_correlName_h;
        
        
        double fraction = params.fraction;

        // The second fit overwrites the first; at fraction 1 with mainFlow 2115 it gives 2115 ×
        // 0.993 ≈ 2100.2 kg/s.
        params.m_dot_economizer = mainFlow * (1.0408*fraction - 0.0479);
        params.m_dot_economizer = mainFlow * (1.052*fraction - 0.059);

        // Fixed drops in bar: Q lies 5 above A, E 2 above Q and F 8 below Q.
        double deltaP_P_Q = 2.;
        double deltaP_Q_A = 5.0;
        double deltaP_Q_F = 8.0;
        // Cubic load fit of the nominal pressure: fraction 1 gives 0.9984 Pnom_HP, and fraction
        // 0.5 gives about 1.1304 Pnom_HP.
        params.p_A = (0.1708*Math.pow(fraction,3)-0.52*Math.pow(fraction,2)+0.2172*fraction +1.1304) * Pnom_HP;

        // The cycle file's coefficients are copied into params, where the objective functions read
        // them.
        params.Stodo_HPturbine = Kh_StodoHP;
        params.Stodo_HP2turbine = Kh_StodoHP2;
        params.Stodo_IPturbine = Kh_StodoIP;
        params.Stodo_LPturbine = Kh_StodoLP;

        // condenser pressure: saturation pressure of the cold source plus a load-dependent offset
        double pcalc=iF97.saturationPressureT(tColdSource);
        // Condenser pressure rises with load: fraction 1 adds 0.062 bar to the saturation
        // pressure, and fraction 0.5 adds 0.0287 bar.
        params.p_C = pcalc+ 0.0116 + 0.018*fraction + 0.0324*fraction*fraction;
        // Each assignment to eta_HPturbine replaces the one before; the last one gives the same
        // form as the other three stages, etaPolytr − 0.04(1 − fraction).
        params.eta_HPturbine= 0.53*params.fraction + 0.2825;
        params.eta_HPturbine= etaPolytrHPturb*(0.53*params.fraction + 0.2825)/0.8125;
        params.eta_HPturbine= etaPolytrHPturb*( 0.654*params.fraction + 0.355);
        params.eta_HPturbine= etaPolytrHPturb-(1.0-params.fraction)*0.04;
        params.eta_LPturbine= etaPolytrLPturb-(1.0-params.fraction)*0.04;
        params.eta_IPturbine= etaPolytrIPturb-(1.0-params.fraction)*0.04;
        params.eta_HP2turbine= etaPolytrHP2turb-(1.0-params.fraction)*0.04;

        params.epsilon_HP_heater = 0.6597493844437723;
        params.epsilon_LP_heater = 0.940;

        // With p_A = 75 bar: Q is 80, E is 82 and F is 72.
        params.p_Q = params.p_A + deltaP_Q_A;
        params.p_E = params.p_Q + deltaP_P_Q;

        //       Primary steam generator
        params.p_F = params.p_Q - deltaP_Q_F;
        // N sits halfway between A and Q.
        params.p_N = (params.p_A+params.p_Q)/2.0;
        // These follow the current p_G; p_U is set to 15 further down, and
        // post_convergence_calculations sets both p_L and p_U again.
        params.p_L = params.p_G*1.2;
        params.p_U = params.p_G*1.2;

        params.p_K = params.p_F;
        params.m_dot_generator = params.m_dot_economizer;

        //       NPP-A Primary water properties
        params.x_A = 1.;
        params.dTsat_A = 0.;
        // A is saturated vapour at p_A: quality 1 with no superheat.
        params.T_A = t_sat(params.p_A)+params.dTsat_A;           //C
        params.h_A = iF97.specificEnthalpyPX(params.p_A,params.x_A);                 //kJ/kg

        // F has A's enthalpy at the lower p_F, so T_F and x_F come from that expansion.
        params.T_F = temperature(params.p_F,params.h_A);              //C
        params.x_F = quality(params.p_F,params.h_A);               //dim
        params.h_F = params.h_A;

        // This takes the m_dot_HPvalve left by the previous call; it is set again once the valve
        // flows are recomputed below.
        params.m_dot_HPturbine = params.m_dot_HPvalve;

        params.x_N = 0.0;
        params.dTsat_N = 0.0;
        params.T_N = t_sat(params.p_N)+params.dTsat_N;
        params.h_N = iF97.specificEnthalpyPX(params.p_N,params.x_N);
        // Seed value; calculate_dependent_params replaces it with the separator balance.
        params.m_dot_liq_HP_turb = 217.9373083696;

        params.xl_B=0;
        params.xv_B=1.0; //kg/kg
        params.M_B=18.01528;         //kg/kmol
        params.xl_G=0; //kg/kg 
        params.xv_G=1.0; //kg/kg
        params.xl_F = 0;
        params.xv_F = 1.0;
        params.M_S=18.01528;   //kg/kmol
        //
        params.xl_C=0;
        params.xv_C=1.0;
        //
        params.eta_extractionpump=0.90;
        //
        params.p_L = params.p_G*1.20;
        // Fixed 11 bar for L2, and K2 below; post_convergence_calculations and
        // calculate_dependent_params replace them with p_G.
        params.p_L2=11.0;

        params.xl_L2=0;
        params.xv_L2=1.0;
        //
        params.eta_feedwaterpump=0.90;
        //
        params.p_K2 = 11.0;
        params.xl_K2=0;   
        params.xv_K2=1.0;
        params.M_G=18.01528;         //kg/kmol
        //
        params.xl_H=0.0;
        params.xv_H=1.0;
        params.M_I=18.01528;      //kg/kmol
        params.xl_S=0.0;
        params.xv_S=1.0;
        //
        params.eta_LP2pump=  0.80;
        //
        params.p_U = 15.0;
        params.effSep_separator=1.0;   // ideal separator
        //
        params.x_N = 0.0;
        params.dTsat_N = 0.0;
        //
        params.x_A = 1.0;
        params.dTsat_A = 0.0;
        //
        params.x_K = 0;
        // A dTsat of −0.1 places K 0.1 K below saturation; R and T use the same offset.
        params.dTsat_K = -0.1;
        //
        params.p_J = 9.0;
        params.x_J = 0.0;
        params.dTsat_J = 0.0;
        //
        params.p_D=0.07;
        params.x_D= 0.0;
        params.dTsat_D= 0.;
        //
        params.p_I0=9.0;
        params.x_I0=1.0;
        
        params.dTsat_I0= 0.0;

        params.x_R = 0.0;
        params.dTsat_R = -0.1;
        //
        params.x_T = 0.0;
        params.dTsat_T = -0.1;
        //
        params.m_dot_extraction2=100;
        params.p_L3=params.p_L2; //same as L2
        //
        params.p_T=params.p_S;    //no pressure losses
        params.p_R=params.p_G;
        params.p_K=params.p_F;
        //
        params.p_I=params.p_I0;
        // The LP2 pump flow is seeded from the fixed 100 kg/s extraction; both are replaced later
        // from the IP flow.
        params.m_dot_LP2pump = params.m_dot_extraction2;
        //
        // Entropy generation (Δs) from the turbine efficiency:
        // s2 = s1+Δs = s1 -(1 - eps)*R/M * ln(p2/p1)
        params.ds_H = -(1-params.eta_HP2turbine)*8.314/params.M_G*Math.log( (params.p_H/params.p_G) );
        params.ds_C = -(1-params.eta_LPturbine)*8.314/params.M_S*Math.log( (params.p_C/params.p_S) );
        //
        //       Parametric study
        double factor = getFlowFactor(reheatFlowFactor);   
        // Only the last assignment to factor is kept. With fraction 0.5 and reheatFlowFactor 0.1
        // it is 1.3614 × 0.1 ≈ 0.136 of the generator flow.
        factor =  0.06*params.fraction-0.01;
        factor =  -0.06*params.fraction+0.143;
        factor =  (-0.722891566 * params.fraction + 1.722891566)*reheatFlowFactor;
        // The generator flow splits into the reheater valve share and the HP valve remainder; the
        // sum a few lines down restores m_dot_generator unchanged.
        params.m_dot_reheatvalve = params.m_dot_generator*factor;
        params.m_dot_HPvalve = params.m_dot_generator*(1-factor);
        //
        params.p_I0 = params.p_H;
        // I0 and J follow the HP2 exhaust pressure, because reheat has no pressure drop.
        params.p_J = params.p_H;    //no pressure drop assumed in reheat
        //
        params.T_N = calcTsat("water", params.p_N, params.x_N)+params.dTsat_N;
        params.T_A = calcTsat("water", params.p_A, params.x_A)+params.dTsat_A;
        params.T_J = calcTsat("water", params.p_J, params.x_J)+params.dTsat_J;
        params.T_D= calcTsat("water", params.p_D, params.x_D)+params.dTsat_D;
        params.T_I0= calcTsat("water", params.p_I0, params.x_I0)+params.dTsat_I0;
        params.ds_S = -(1-params.eta_IPturbine)*8.314/params.M_I*Math.log( (params.p_S/params.p_I) );
        params.m_dot_reheat = params.m_dot_reheatvalve;
        params.m_dot_HPturbine = params.m_dot_HPvalve;
        params.ds_C = -(1-params.eta_LPturbine)*8.314/params.M_I*Math.log( (params.p_C/params.p_I) );
        //    
        params.m_dot_generator = params.m_dot_HPvalve + params.m_dot_reheatvalve;

        params.h_N= calcH_TPx("water", params.T_N, params.p_N, params.x_N);
        params.h_A= calcH_TPx("water", params.T_A, params.p_A, params.x_A);    
        params.T_K = calcTsat("water", params.p_K, params.x_K)+params.dTsat_K;
        params.h_J= calcH_TPx("water", params.T_J, params.p_J, params.x_J);
        params.h_D= calcH_TPx("water", params.T_D, params.p_D, params.x_D);
        params.h_I0= calcH_TPx("water", params.T_I0, params.p_I0,params.x_I0);  
        params.T_R = calcTsat("water", params.p_R, params.x_R)+params.dTsat_R;       
        params.T_T = calcTsat("water", params.p_T, params.x_T)+params.dTsat_T;       
        // Generator heat is the flow times the rise from N to A.
        params.Q_dot_generator = params.m_dot_generator*(params.h_A-params.h_N);
        params.s_D= calcS_PH("water", params.p_D, params.h_D);        
        params.m_dot_reheatVane = params.m_dot_reheat;
        // Unscaled extraction split; calculate_dependent_params replaces it with a load-scaled
        // one, and the sum two lines further on leaves m_dot_HPturbine unchanged.
        params.m_dot_extraction = params.m_dot_HPturbine*extraction1FlowFactor;
        params.m_dot_HP2turbine  = params.m_dot_HPturbine*(1-extraction1FlowFactor);
        params.h_K= calcH_TPx("water", params.T_K, params.p_K, params.x_K);
        params.h_R= calcH_TPx("water", params.T_R, params.p_R, params.x_R);
        params.h_T= calcH_TPx("water", params.T_T, params.p_T, params.x_T);      
        // Uses the s_D left by the previous post_convergence_calculations run.
        params.hs_L= calcH_PS("water", params.p_L, params.s_D);    
        params.m_dot_HPturbine = params.m_dot_extraction + params.m_dot_HP2turbine;     
        // K, R and T temperatures are recomputed from pressure and the enthalpies just set.
        params.T_K = calcT_PH("water", params.p_K, params.h_K);
        params.T_R = calcT_PH("water", params.p_R, params.h_R);
        params.T_T = calcT_PH("water", params.p_T, params.h_T);
    
        params.hs_U = calcH_PS("water", params.p_U, params.s_U); 
    

    if(debug) System.out.println("params.T_A\t"+params.T_A);
    if(debug) System.out.println("params.h_A\t"+params.h_A);
    if(debug) System.out.println("params.T_B\t"+params.T_B);
    if(debug) System.out.println("params.x_B\t"+params.x_B);
    if(debug) System.out.println("params.p_C\t"+params.p_C);
    if(debug) System.out.println("params.T_N\t"+params.T_N);
    if(debug) System.out.println("params.h_N\t"+params.h_N);
    if(debug) System.out.println("params.UA_Reheater\t"+params.UA_Reheater);
       
    // Fixed reheater outlet guess; a caller that wants another T_I has to pass it to
    // calculate_dependent_params after this call, as fcn does with x[6].
    params.T_I = 255;

    return params;

    }

    /**
     * Walks the given pressures through HP, HP2, separator, reheater, IP, LP and condenser in that
     * order, because each stage reads the previous stage's outlet from params; precalculate_params
     * must run first to provide h_A, p_F, T_F, m_dot_HPturbine and p_C.
     */
    public static void calculate_dependent_params(Params params,
                                                  double p_B, double p_G, double p_H, double p_S, double T_I) {

        params.p_B = p_B;
        params.p_G = p_G;
        params.p_H = p_H;
        params.p_S = p_S;
        params.T_I = T_I;

        // B is A throttled to p_B at the same enthalpy.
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
        // Load-scaled extraction share: with extraction1FlowFactor 0.1 at fraction 0.5 it is 0.829
        // × 0.1 = 0.0829.
        factor = (0.342 * params.fraction + 0.658) * extraction1FlowFactor;

        params.m_dot_extraction = params.m_dot_HPturbine*factor;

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
        // With 1000 kg/s, x_H = 0.88 and separator efficiency 1, 120 kg/s is drained and 880 kg/s
        // goes to reheat; at efficiency 0.9 the split is 108 and 892.
        params.m_dot_liq_HP_turb = params.m_dot_HP2turbine * params.effSep_separator * (1 - params.x_H);

        params.m_dot_steamreheat = params.m_dot_HP2turbine * (1 - params.effSep_separator * (1 - params.x_H));
        System.out.println("params.x_H\t" + params.x_H);
        System.out.println("params.effSep_separator\t" + params.effSep_separator);
        System.out.println("params.m_dot_liq_HP_turb\t" + params.m_dot_liq_HP_turb);
        System.out.println("params.m_dot_steamreheat\t" + params.m_dot_steamreheat);

        params.p_I0 = params.p_H;
        // Quality after the liquid is removed: efficiency 1 gives exactly 1, and efficiency 0.9
        // with x_H = 0.88 gives 0.88/0.892 ≈ 0.9865.
        params.x_I0 = params.x_H / (1- params.effSep_separator *(1- params.x_H));
        // snap quality to the saturation limits
        if (Math.abs(params.x_I0 - 1) < 0.0001) params.x_I0 = 1;
        // Snapping to exact 0 or 1 makes the enthalpy below use the saturation endpoints.
        if (Math.abs(params.x_I0) < 0.0001) params.x_I0 = 0;
        params.T_I0 = t_sat(params.p_I0);

        //enthalpy after MSR1, MSR2
        params.h_I0 = iF97.specificEnthalpyPX(params.p_I0, params.x_I0);
        System.out.println("params.x_I0\t" + params.x_I0);

        params.p_I = params.p_I0;
        if (debug) System.out.println("params.p_I\t" + params.p_I);
        System.out.println("params.h_I0\t" + params.h_I0);
        if (debug) System.out.println("params.T_I0\t" + params.T_I0);

        // First estimate of h_I from the guessed T_I; calcReheater recomputes it the same way.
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
        // The heating stream loses enthalpy from F to K, so this duty is negative, while the
        // steam-side duty below is positive.
        params.Q_dot_reheat = params.m_dot_reheat*(params.h_K - params.h_F);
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
        // With extraction2FlowFactor 0.2 at fraction 0.5 the share is 0.736 × 0.2 = 0.1472 of the
        // IP flow.
        factor = (0.528 * params.fraction + 0.472) * extraction2FlowFactor;

        params.m_dot_extraction2 = params.m_dot_IPturbine * factor;
        params.m_dot_LPturbine = params.m_dot_IPturbine * (1 - factor);

        calcLPturbine();

        // The returned area is not used here; fcn takes the condenser residual from
        // objective_function_Cond.
        calcCondenser();

        params.dTsat_K = -0.1;
        params.m_dot_reheatVane = params.m_dot_reheat;
        // K2 is K throttled to p_G at the same enthalpy.
        params.p_K2 = params.p_G;
        params.T_K2 = temperature(params.p_K2, params.h_K);
        params.x_K2 = quality(params.p_K2, params.h_K);
        params.h_K2 = params.h_K;

        params.p_J = params.p_H;
        params.x_J = 0;
        params.dTsat_J = 0;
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

    /**
     * Expands B to G with efficiency-based entropy generation; the HP power is computed later in
     * post_convergence_calculations.
     */
    static void calcHPturbine(){
        params.s_B = entropy(params.p_B, params.h_B);
        params.M_B = 18.01528;
        params.ds_G = - (1 - params.eta_HPturbine) * 8.314 / params.M_B * Math.log(params.p_G / params.p_B);
        params.s_G = params.s_B + params.ds_G;

        params.T_G = iF97.temperaturePS(params.p_G, params.s_G);
        params.h_G = iF97.specificEnthalpyPS(params.p_G, params.s_G);
        params.x_G = quality(params.p_G, params.h_G);
    }

    /**
     * Recomputes s_G from the stored h_G, expands to p_H and sets the HP2 power, which is negative
     * because enthalpy drops.
     */
    static void calcHP2turbine(){
        params.s_G = entropy(params.p_G, params.h_G);
        params.M_G = 18.01528;
        params.ds_H = - (1 - params.eta_HP2turbine) * 8.314 / params.M_G * Math.log(params.p_H / params.p_G);
        params.s_H = params.s_G + params.ds_H;
        params.T_H = iF97.temperaturePS(params.p_H, params.s_H);
        params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);

        params.x_H = quality(params.p_H, params.h_H);

        params.W_dot_HP2turbine = params.m_dot_HP2turbine*(params.h_H - params.h_G);
    }

    /**
     * Variant of calcHP2turbine that first estimates x_H from liquid and vapour entropies taken on
     * either side of saturation and prints it; the final T_H, h_H and x_H come from the same
     * entropy-based calls as calcHP2turbine.
     */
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
        // The IP turbine takes all the steam that left the separator.
        params.m_dot_IPturbine = params.m_dot_steamreheat;
        // Entropy stoom
        params.s_I = entropy(params.p_I, params.h_I);
        // Molar mass
        params.M_I = 18.01528;
        // The expansion is computed twice with identical inputs, so the second block leaves the
        // same s_S, T_S and h_S.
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

        params.W_dot_IPturbine = params.m_dot_IPturbine * (params.h_S - params.h_I);
    }

    /**
     * Expands S to C at whatever params.p_C currently holds, which is the load formula or x[5]
     * depending on the pass in fcn.
     */
    static void calcLPturbine(){
        params.s_S = entropy(params.p_S, params.h_S);
        params.M_S = 18.01528;
        params.ds_C = - (1 - params.eta_LPturbine) * 8.314 / params.M_S * Math.log(params.p_C / params.p_S);
        params.s_C = params.s_S + params.ds_C;
        params.T_C = iF97.temperaturePS(params.p_C, params.s_C);
        params.h_C = iF97.specificEnthalpyPS(params.p_C, params.s_C);
        params.x_C = quality(params.p_C, params.h_C);
    }

    /**
     * Variant that interpolates quality between entropies 0.01 K below and above saturation: an
     * s_C halfway between gives 0.5 and takes the wet branch, while 1 or more takes the
     * superheated branch.
     */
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

    /**
     * Finds the area the condenser would need for the LP heat duty with the computed U, using the
     * effectiveness-NTU relation; objective_function_Cond compares it with A_Condenser.
     */
    public static double calcCondenser() {

        params.m_dot_refrig = Cond_refrig_flow;
        // Coolant enters at a fixed 3 bar and at the cold-source temperature.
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
        // The steam capacity rate is the drop h_C − hl divided by 0.5, times the LP flow;
        // comparing it with the coolant rate picks Cmin and the ratio R.
        params.mCp_steam = (params.h_C - hl) / 0.5 * params.m_dot_LPturbine;


        //NTU method
        double mCpMin = params.mCp_refrig;
        // R is always Cmin/Cmax, so it never exceeds 1.
        params.R_condenser = params.mCp_refrig / params.mCp_steam;
        if (params.mCp_refrig > params.mCp_steam) {
            mCpMin = params.mCp_steam;
            params.R_condenser = params.mCp_steam / params.mCp_refrig;
        }

        System.out.println("U condenser\t" + params.U_Condenser + " A condenser\t" + A_Condenser);
        // The duty uses h_D from the previous post_convergence_calculations run.
        double phi = params.m_dot_LPturbine * (params.h_C - params.h_D);
        htc2 = new HeatTransferCalc(condHx);

        //Heat flux over heat transfer area
        double qlv = phi / A_Condenser;
        Params.qlv = qlv;

        double h_h = HeatTransferCalc.calculateU_h(params.p_C, params.h_C, params.m_dot_LPturbine);
        double h_c = HeatTransferCalc.calculateU_c(params.p_Refr_in, params.h_Refr_in, params.m_dot_refrig);


        System.out.println("mCp_sea\t" + params.mCp_refrig + " mCp_steam\t" + params.mCp_steam + " p_C\t" + params.p_C);


        // Series resistances: steam film, the eLambda term and coolant film.
        params.U_Condenser = 1/(1/h_h + eLambda_Condenser + (1/h_c));

        System.out.println("U condenser\t" + params.U_Condenser + " A condenser\t" + A_Condenser  );

        //enthalpy refrigerant out.
        params.h_Refr_out = params.h_Refr_in + phi / (params.m_dot_refrig);
        params.T_Refr_out=iF97.temperaturePH(params.p_Refr_in, params.h_Refr_out);


        System.out.println("phi\t" + phi + " Tsat\t" + Tsat);

        System.out.println("sea_in_T\t" + params.T_Refr_in + " sea_out_T\t" + params.T_Refr_out);

        // With an inlet of 14.7, an outlet of 24.7 and a saturation temperature of 34.7 °C,
        // effectiveness is 0.5.
        params.epsi_Condenser = (params.T_Refr_out - params.T_Refr_in) / (Tsat - params.T_Refr_in);

        // The NTU that follows inverts the counterflow relation: with ε = 0.5 and R = 0.5 it is 2
        // × ln(1.5) ≈ 0.811; R = 1 makes the 1/(1 − R) factor infinite.
        System.out.println("epsi\t" + params.epsi_Condenser + " R_condenser\t" + params.R_condenser);

        //Determine relative NTU
        params.NTU_Condenser = 1/(1-params.R_condenser) * Math.log((1-params.epsi_Condenser*params.R_condenser)/(1-params.epsi_Condenser));

        //Calculate UA and formal A
        params.UA_Condenser = params.NTU_Condenser * mCpMin * 1000;
        // The factor 1000 on the line above puts UA in U's units, so this ratio is an area.
        double A = params.UA_Condenser / params.U_Condenser;
        System.out.println("NTU condenser\t" + params.NTU_Condenser + " A calc\t" + A);

        //logmean temp.
        double	DT0 = params.T_C - params.T_Refr_in;
        // The log-mean temperature difference here feeds only the printout below, not the returned
        // area.
        double	DT1 = params.T_D - params.T_Refr_out;
        double	DTML = (DT0 - DT1) / ( Math.log(DT0) - Math.log(DT1));
        double h_dtml = ( phi * 1000 ) / A_Condenser / DTML;
        double dT_nut = (phi/A_Condenser)/params.U_Condenser*1000;
        System.out.println("h_dtml\t" + h_dtml + " DTML\t" + DTML + " dT_nut\t" + dT_nut);
        params.A_Condenser = A_Condenser;
        return A;
    }

    //=============
    //Reheater
    //-------------
    public static double calcReheater(){

        // Sets h_F to h_A, forms U from the two film coefficients, takes the duty from the steam
        // side at the current T_I and derives the heating-side outlet K from it. Returns LMTD −
        // phi/UA, which is zero when T_I satisfies both the energy balance and the rate equation.
        params.h_F = params.h_A;

        // Heat transfer coefficients steam
        htc = new HeatTransferCalc(reheatHx);

        double h_h = HeatTransferCalc.calculateU_h(params.p_F, params.h_F, params.m_dot_reheat);
        System.out.println("hth.calculateUh\t" + h_h);
        double h_c = HeatTransferCalc.calculateU_c(params.p_I, params.h_I, params.m_dot_steamreheat);
        System.out.println("htc.calculateUc\t" + h_c);

        double U = 1/(1/h_h + eLambda_Reheater + 1/h_c);
        params.U_Reheater = U;

        params.A_Reheater = A_Reheater;

        // Divided by 1000 to match the kW duty used below.
        params.UA_Reheater = A_Reheater * U / 1000;
        System.out.println("params.U_Reheater\t" + U);

        params.h_I = enthalpy(params.p_I, params.T_I);


        // Heat picked up by the reheated steam from I0 to I.
        double phi = params.m_dot_steamreheat * ( params.h_I - params.h_I0 );

        System.out.println("T_I MSR2\t" + params.T_I);
        System.out.println("h_I MSR2\t" + params.h_I);
        System.out.println("phi MSR2\t" + phi);
        // The heating stream gives up the same heat, so its enthalpy falls by phi/m_dot_reheat.
        params.h_K = params.h_F - phi / params.m_dot_reheat;
        System.out.println("h_K MSR2\t" + params.h_K);
        params.x_K = iF97.vapourFractionPH(params.p_K, params.h_K);


        double T_K = temperature(params.p_K, params.h_K);

        params.T_K = T_K;

        //LMTD
        double T_F = params.T_F;
        double T_I0 = params.T_I0;
        double T_I = params.T_I;

        // Counterflow ends are (T_F − T_I) and (T_K − T_I0): ends of 30 and 20 K give 10/ln(1.5) ≈
        // 24.7 K.
        double LMTD = (T_F - T_I) - (T_K - T_I0);

        LMTD = LMTD / ( Math.log( ( T_F - T_I) / (T_K - T_I0 ) ) );


        // Heat capacity steam reheat
        params.mCp_steamreheat = ( (params.h_I - params.h_I0) / (params.T_I - params.T_I0) ) * params.m_dot_steamreheat;

        // Heat capacity working fluid
        params.mCp_reheat = (params.h_K - params.h_F)* params.m_dot_reheat / (params.T_K - params.T_F-0.01);


        // Capacity rates come from enthalpy change over temperature change; the 0.01 in the
        // working-fluid denominator keeps it nonzero when T_K equals T_F.
        double mCpMin = params.mCp_steamreheat;

        params.R_Reheater = params.mCp_steamreheat /params.mCp_reheat ;
        if (params.mCp_steamreheat > params.mCp_reheat ) {
            mCpMin = params.mCp_reheat;
            params.R_Reheater = params.mCp_reheat / params.mCp_steamreheat;
        }

        //NTU = UA/Cmin
        params.NTU_Reheater = params.UA_Reheater/mCpMin ;

        // Counterflow effectiveness: NTU 1 with R 0.5 gives a = e^−0.5 ≈ 0.607 and ε ≈ 0.393/0.697
        // ≈ 0.565.
        double a_epsi =  Math.exp(- params.NTU_Reheater * ( 1 - params.R_Reheater  ) );

        params.epsilon_Reheater = ( 1 - a_epsi ) / ( 1 - params.R_Reheater * a_epsi  );


        System.out.println("params.epsilon_Reheater MSR2\t" + params.epsilon_Reheater );

        // residual between LMTD and the temperature difference implied by UA
        return LMTD - phi /params.UA_Reheater  ;
    }

    /**
     * Runs after the steam side is settled. It takes condensate from D through the extraction pump
     * and LP heater, mixes five streams at P, pumps to E, heats to Q in the HP heater, then totals
     * turbine, pump and heat flows into power and efficiency.
     */
    public static void post_convergence_calculations(Params params){
        // Calculation of final values for P_L, P_U, P_D from P_G, P_C 
        params.p_L=(params.p_G*1.2); // Pressure in deaerator in bars absolute
        params.p_U=params.p_G; // Pressure in deaerator in bars absolute
        params.p_D=params.p_C; // Pressure in the condenser in bars absolute
        
        params.dTsat_D=-0.1; // Subcooling in condenser
        double x_D =0.0;
        // D is saturated liquid at the condenser pressure, less 0.1 K; its enthalpy is taken at
        // quality 0, without the subcooling.
        params.T_D=t_sat(params.p_D)+params.dTsat_D;
        params.h_D=iF97.specificEnthalpyPX(params.p_D, x_D );//kJ/kg
        params.m_dot_condenser=params.m_dot_LPturbine;
        params.m_dot_extractionpump=params.m_dot_condenser;
        
        params.s_D = iF97.specificEntropyPH ( params.p_D,  params.h_D );
        params.hs_L = iF97.specificEnthalpyPS ( params.p_L,  params.s_D);
        params.eta_extractionpump=0.8;
        params.v_L = volume(params.p_L, params.hs_L);
        // With p_L = 13.2 bar, p_D = 0.06 bar, v = 0.001 m³/kg and efficiency 0.8, the pump adds
        // 0.001 × 13.14 / 0.8 × 100 ≈ 1.64 kJ/kg.
        params.h_L=params.h_D+(params.v_L*(params.p_L-params.p_D)/params.eta_extractionpump)*100;//enthalpy after extraction pump
        
        params.T_L=temperature(params.p_L, params.h_L);
        params.W_dot_extractionpump=params.m_dot_extractionpump*(params.h_L-params.h_D); // energy for extraction pump in kW
        
        
        params.m_dot_LPtankvane=params.m_dot_extractionpump;
        params.p_L2= params.p_G;         
        params.T_L2=temperature(params.p_L2, params.h_L);
        params.x_L2=quality(params.p_L2, params.h_L);
        
        params.h_L2=params.h_L;//enthalpy at LP heater inlet
        // Ten passes: the heater capacity rate reads h_L3 and T_L3 from the previous pass, and
        // T_L3 is first set from effectiveness, then replaced by the energy balance.
        for (int i=0; i<10;i++)
        {
            params.m_dot_LPheater=params.m_dot_LPtankvane;// outlet LP heater flowrate in deaerator vane = Inlet gas flowrate in LP heater
            params.mCp_LPheater=(params.h_L3-params.h_L2)/(params.T_L3-params.T_L2)*params.m_dot_LPheater; // calculate Cp of the gas leaving LP heater
            params.mCp_extraction2=(params.h_T-params.h_S)*params.m_dot_extraction2/(params.T_T-params.T_S); // calculate Cp of extraction2 FI-S-> FI-T
    
            params.UA_LP_heater=params.NTU_LP_heater*params.mCp_LPheater;
    
            params.R_LP_heater=params.mCp_LPheater/params.mCp_extraction2;
            params.T_L3 = params.T_L2 + params.epsilon_LP_heater * (params.T_S - params.T_L2);
            
            // The extraction 2 drain leaves 5 K below saturation at p_S.
            double dTsubcooling = 5.0;
            params.p_T=params.p_S;
            params.T_T=t_sat(params.p_T)-dTsubcooling; // constraint subcooling à la condensation
            params.h_T=iF97.specificEnthalpyPT(params.p_T,params.T_T);
            
            // The condensing extraction gives up heat, so this is negative, and the LP heater
            // gains the same amount.
            params.Q_dot_extraction2 = params.m_dot_extraction2*(params.h_T - params.h_S);
            params.Q_dot_LPheater = -params.Q_dot_extraction2;
    
            params.h_L3 = params.h_L2 + params.Q_dot_LPheater / params.m_dot_LPheater;        
            params.T_L3 = iF97.temperaturePH(params.p_L3, params.h_L3);
            System.out.println("params.T_T\t"+ params.T_T +" params.T_L3\t"+ params.T_L3);
            System.out.println("Q_dot_LPheater\t"+ params.Q_dot_LPheater +" params.T_L3\t"+ params.T_L3);
            
            params.m_dot_LP2pump=params.m_dot_extraction2;
            params.s_T = iF97.specificEntropyPH ( params.p_T, params.h_T );
            params.hs_U = iF97.specificEnthalpyPS ( params.p_U, params.s_T );
            params.v_U = volume(params.p_U, params.hs_U);
            // Same pump relation as the extraction pump, raising T to p_U.
            params.h_U=params.h_T+(params.v_U*(params.p_U-params.p_T)/params.eta_LP2pump)*100;
            params.T_U=temperature(params.p_U, params.h_U);
            params.W_dot_LP2pump=params.m_dot_LP2pump*(params.h_U-params.h_T); // energy for pump Fl-T->Fl-U in kW
            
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
            // Mass-weighted mix: 100 kg/s at 200 kJ/kg with 300 kg/s at 400 kJ/kg gives 350 kJ/kg.
            params.h_P=(params.m_dot_LPheater * params.h_L3 + params.m_dot_liq_HP_turb * params.h_J + params.m_dot_reheatVane * params.h_K2 + params.m_dot_LP2pump * params.h_U + params.m_dot_extraction * params.h_R) / params.m_dot_feedwaterpump;
            params.s_P = iF97.specificEntropyPH ( params.p_P, params.h_P );
            params.T_P = iF97.temperaturePS ( params.p_P,  params.s_P);
            // pompe alimentaire P-->E
            params.hs_E = iF97.specificEnthalpyPS ( params.p_E, params.s_P);
            params.eta_feedwaterpump=0.8; // rendement isentropique FP
            params.v_E = volume(params.p_E, params.hs_E);
            // The feedwater pump raises P to p_E with the same volume-times-pressure-rise
            // relation.
            params.h_E=params.h_P+(params.v_E*(params.p_E-params.p_P)/params.eta_feedwaterpump)*100;
            params.T_E=iF97.temperaturePH(params.p_E, params.h_E);
                    
            System.out.println("params.p_P\t"+ params.p_P);
            System.out.println("params.p_E\t"+ params.p_E);
            System.out.println("params.eta_feedwaterpump\t"+ params.eta_feedwaterpump);
            System.out.println("params.h_P\t"+ params.h_P);
            System.out.println("params.hs_E\t"+ params.hs_E);
            
            params.m_dot_HP_heater=params.m_dot_feedwaterpump;
            
            System.out.println("params.h_E après calcul pompe\t"+ params.h_E);
            
            // The HP extraction drain leaves 5 K below saturation at p_R, and its negative duty
            // heats the feedwater from E to Q.
            params.T_R=t_sat(params.p_R)-dTsubcooling; // temperature in extraction mixer
            params.h_R=iF97.specificEnthalpyPT(params.p_R,params.T_R);
            
            params.Q_dot_extraction = params.m_dot_extraction*(params.h_R - params.h_G);
            params.Q_dot_HP_heater = -params.Q_dot_extraction;
            
            params.h_Q = params.h_E + params.Q_dot_HP_heater / params.m_dot_HP_heater;        
            params.T_Q = iF97.temperaturePH(params.p_Q, params.h_Q);
        }
        
        // Enthalpy differences for all sections of the model to get energy consumed or recovered
        params.Q_dot_generator=params.m_dot_generator*(params.h_A-params.h_N);
        // Turbine works are outlet minus inlet and so negative; pump works are positive, and
        // useful_Energy is their sum.
        params.W_dot_HPturbine=params.m_dot_HPturbine*(params.h_G-params.h_B);
        params.W_dot_LPturbine=params.m_dot_LPturbine*(params.h_C-params.h_S);
        params.Q_dot_condenser=params.m_dot_condenser*(params.h_D-params.h_C);
        params.W_dot_feedwaterpump=params.m_dot_feedwaterpump*(params.h_E-params.h_P);
        // Economizer heat raises the feedwater from Q to N.
        params.Q_dot_economizer=params.m_dot_economizer*(params.h_N-params.h_Q);
        params.useful_Energy = params.W_dot_HPturbine+params.W_dot_HP2turbine+params.W_dot_IPturbine+params.W_dot_LPturbine+params.W_dot_extractionpump+params.W_dot_feedwaterpump;
        params.purchased_Energy=params.Q_dot_economizer+params.Q_dot_generator;
        // The absolute value makes the sign convention irrelevant: useful −1,600,000 kW against
        // purchased 4,500,000 kW gives 0.3556.
        params.eta_global=Math.abs(params.useful_Energy/params.purchased_Energy);
    }


    // Bisection search on f_dicho between dX1 and dX2; returns 0 if it does not converge
    public static double dicho_T(double value, double param, String function, double dX1, double dX2, double dprecision){
        // Bisection for f_dicho(X) = value between dX1 and dX2; the tolerance defaults to 1e-5
        // when dprecision is 0.
        double dEpsi=0.00001;
        double dY1 = f_dicho(dX1,param, function);
        double dY2 =f_dicho(dX2,param, function);
        double R = 0.0;
        if (dprecision != 0.0) dEpsi=dprecision;
        double dEps1 = dY1-value;
        double dEps2 = dY2-value;
        // The starting error is the mean of the two endpoint errors; if it is already within
        // tolerance the loop is skipped and the unevaluated midpoint is returned.
        double  dEps=(Math.abs(dEps1) + Math.abs(dEps2))/2;
        double dX3=(dX1+dX2)/2;
        int iCount = 0;
        while (dEps > dEpsi && iCount<=100)
        {
                iCount++;
                dX3=(dX1+dX2)/2;
                double dY3=f_dicho(dX3,param, function);                                       
                 dEps=dY3-value;
                 // A sign change between the left end and the midpoint keeps the left half;
                 // otherwise the midpoint becomes the new left end.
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
                
        
        // The midpoint is returned only when fewer than 100 halvings were used; otherwise the
        // result is 0.
        if (iCount<100) R= dX3 ;
        return R;
    }
    
  /**
   * Simple Stodola form: the coefficient minus flow times √(T in kelvin) over inlet pressure.
   */
  public static double objective_function_HP2(double p_G, Params params){
      double T_G = params.T_G;
      double m_dot_turbine = params.m_dot_HP2turbine;
      double Stodo_turbine = params.Stodo_HP2turbine;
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
       
    
  /**
   * Stodola residual using inlet and outlet specific volumes: with the pressure ratio r =
   * p_in/p_out, the flow term is divided by √(1 − r^−(k+1)/k).
   */
  public static double objective_function_HP2_1(double p_G, Params params){
      double h_G = params.h_G;
      double v_in = volume(p_G,h_G);
      double m_dot_turbine = params.m_dot_HP2turbine;
      double Stodo_turbine = params.Stodo_HP2turbine;
      
      double v_out = volume(params.p_H,params.h_H);
      double r = p_G/params.p_H;
      // For an expansion both ln r and ln(v_out/v_in) are positive, so k > 0, r2 < 1 and the
      // square root stays real; fcn's ordering clamps keep r above 1.
      double k = Math.log(r) - Math.log(v_in/v_out) ;
      double exponent = -((k+1)/k);
      double r2 = Math.pow(r, exponent);
     
      return Stodo_turbine - m_dot_turbine*Math.sqrt(v_in*216.74284339668029/p_G)/Math.pow(1-r2, 0.5);
    }

  /**
   * The inlet enthalpy is h_A, which equals h_B because B is throttled from A.
   */
  public static double objective_function_HP(double p_B, Params params){
      double h_B = params.h_A;
      double v_in = volume(p_B,h_B);
      double m_dot_turbine = params.m_dot_HPturbine;
      double Stodo_turbine = params.Stodo_HPturbine;
      
      double v_out = volume(params.p_G,params.h_G);
      double r = p_B/params.p_G;
      double k = Math.log(r) - Math.log(v_in/v_out) ;
      double exponent = -((k+1)/k);
      double r2 = Math.pow(r, exponent);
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
    
    
    
  /**
   * Flow at nominal mainFlow comes from a linear fit, and the pressure from a power law in
   * (coefficient/flow)²; mainFlow 2115 gives a fitted flow of 1932.1.
   */
  public static double getPfromHP_Stodola(double Stodola, double mainFlow){
      double flow = 0.9048*mainFlow + 18.466;
      double vOnP = Stodola/flow*Stodola/flow*8.314/1802.0;  
      return Math.pow((vOnP/1.5038),-0.5120327700972862);
    }
    
   
  /**
   * At mainFlow 2115 the fitted flow is 1666.5, and Kh_StodoHP2 = 2730 then gives about 11.7 bar.
   */
  public static double getPfromHP2_Stodola(double Stodola, double mainFlow){
      double flow = 0.7507*mainFlow + 78.814;
      double vOnP = Stodola/flow*Stodola/flow*8.314/1802.0;  
      return Math.pow((vOnP/1.5038),-0.5120327700972862);
    }
    
    /**
     * At mainFlow 2115 the fitted flow is 1438.9.
     */
    public static double getPfromIP_Stodola(double Stodola, double mainFlow){
      double flow = 0.6362*mainFlow + 93.338;
      double vOnP = Stodola/flow*Stodola/flow*8.314/1802.0;  
      return Math.pow((vOnP/1.5038),-0.5120327700972862);
    }
    
    
    /**
     * At mainFlow 2115 the fitted flow is 1311.1.
     */
    public static double getPfromLP_Stodola(double Stodola, double mainFlow){
      double flow = 0.5875*mainFlow + 68.523;
      double vOnP = Stodola/flow*Stodola/flow*8.314/1802.0; 
      return Math.pow((vOnP/1.5038),-0.5120327700972862);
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
     
    /**
     * Stores p_C in params as a side effect, then returns the relative area mismatch: a required
     * area 10 % above A_Condenser gives 0.1.
     */
    public static double objective_function_Cond(double p_C, Params params){
        params.p_C=p_C;
        double A =  calcCondenser();
        params.A_Condenser = A_Condenser;
        return (A - A_Condenser)/A_Condenser;
    }
    
   /**
    * Stores T_I in params as a side effect before evaluating the reheater balance.
    */
   public static double objective_function_Reheater(double T_I, Params params){
        params.T_I = T_I;
        return calcReheater();
    }

 /**
  * Lowers the factor by 0.03 per unit of load below 1, falling back to the input if that would go
  * negative: 0.1 at fraction 0.5 gives 0.085, while 0.01 gives −0.005 and so returns 0.01.
  */
 public static double getFlowFactor(double initFactor){
       double factor=initFactor-0.03*(1-params.fraction);
       if (factor<0)factor=initFactor;
        return factor;
    }
    
 /**
  * Same rule with twice the slope: 0.1 at fraction 0.5 gives 0.07.
  */
 public static double getFlowFactor1(double initFactor){
       double factor=initFactor-0.06*(1-params.fraction);
       if (factor<0)factor=initFactor;
        return factor;
    }
 
 /**
  * Fills the cycle box from cycles.txt, one non-blank trimmed name per line, and loads the first
  * listed cycle's file.
  */
 private static void loadCycleNames() {
        try {

            File cyclesFile = new File("./pwr/cycles.txt");
            if (cyclesFile.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(cyclesFile));
                String line;
                // The box is cleared first, so calling this again does not duplicate entries.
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
                    // The first listed cycle is loaded; currentCycle holds its path.
                    currentCycle = "./pwr/" + cycleComboBox.getSelectedItem() + ".txt";
                    // The path is mirrored into params so that other classes holding params can
                    // see which cycle is loaded.
                    params.currentCycle = currentCycle;
                    loadParameters(currentCycle);
                }
            } else {
                // The fallback entry has no file behind it; selecting it later makes setCycle try
                // "./pwr/Default Cycle.txt".
                System.out.println("Cycles file not found: ./pwr/cycles.txt");
                // Ajouter une entrée par défaut si le fichier n'existe pas
                cycleComboBox.addItem("Default Cycle");
            }
        } catch (IOException e) {
            System.out.println("Error reading cycles file: " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * The selection is a bare name while currentCycle holds the full path, so any non-null
     * selection loads its file again.
     */
    public static void setCycle() {
        String selectedCycle = (String) cycleComboBox.getSelectedItem();
        if (selectedCycle != null && !selectedCycle.equals(currentCycle)) {
            currentCycle = "./pwr/"+selectedCycle+".txt";
            params.currentCycle = currentCycle;
            System.out.println("Selected cycle: " + currentCycle);
            loadParameters(currentCycle);
        }
    }

    /*
     * Prints the current values of the model's stored parameters, one per line,
     * to standard output, formatted to five decimal places.
     */
    public static void printVariables() {
        System.out.println("\nnm_dot_LPheater\t" + String.format("%.5f",params.m_dot_LPheater));
        System.out.println("m_dot_LPtankvane\t" + String.format("%.5f",params.m_dot_LPtankvane));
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
        System.out.println("useful_Energy\t" + String.format("%.5f",params.useful_Energy));
        System.out.println("purchased_Energy\t" + String.format("%.5f",params.purchased_Energy));
        System.out.println("eta_global\t" + String.format("%.5f",params.eta_global));
        System.out.println("fraction\t" + String.format("%.5f",params.fraction));
        System.out.println("Stodo_LPturbine\t" + String.format("%.5f",params.Stodo_LPturbine));
        System.out.println("Stodo_IPturbine\t" + String.format("%.5f",params.Stodo_IPturbine));
        System.out.println("Stodo_HP2turbine\t" + String.format("%.5f",params.Stodo_HP2turbine));
        System.out.println("Q_dot_condenser\t" + String.format("%.5f",params.Q_dot_condenser));
    }

/**
 * Writes one tab-separated "name, value" line per variable with five decimals in the default
 * locale, then closes the writer, so every run needs a new writer; a null writer writes nothing.
 */
public static void printFile(BufferedWriter bw) throws IOException {
if(bw==null) return;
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
	bw.write("eta_global\t"+String.format("%.5f", params.eta_global));bw.newLine();
bw.close();
}

// Throws any throwable without it having to be declared.
private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
	// The cast to T is erased at run time, so the original throwable is thrown unchanged without
	// being declared; the RuntimeException return type lets callers write "throw rethrow$(e)".
	throw (T) thrown;
}
}
