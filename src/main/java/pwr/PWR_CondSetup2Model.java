/*
 * Builds a Swing window for a simplified steam-cycle model of a water-cooled reactor. It loads a
 * cycle's coefficients from text files, solves for five pressures, and shows the resulting powers
 * and efficiency. Every calculation method reads and overwrites one static Params object and the
 * static coefficient fields, so results depend on the order of calls. The Calculate button runs
 * the main path: it parses the inputs and builds Stodola-based pressure guesses,
 * precalculate_params fills the load-dependent values, and Minpack's lmdif1 drives fcn, which runs
 * calculate_dependent_params and the turbine and condenser residuals.
 * post_convergence_calculations then closes the feedwater loop and the energy balance, and results
 * go to the screen, the export maps and PWR_Results.txt. The Setup button, shown only when a cycle
 * file enables it, runs a fixed-pressure pass instead of the solver.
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

public class PWR_CondSetup2Model implements Lmdif_fcn {
	/**
	 * Shared property engine for water and steam. Every temperature, enthalpy, entropy, volume and
	 * saturation value in the model comes from it in its engineering unit system. The temperatures
	 * it returns are treated as Celsius: the code adds 273.15 wherever a temperature enters a
	 * Stodola root, and the cold-source field asks for °C.
	 */
	static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);
	private static Map<String, Rectangle> hotspots = new HashMap<>();
	/**
	 * Read-only result fields. They are written only by updateScreen after a Calculate run,
	 * through a locale-aware formatter with a unit suffix.
	 */
	static JTextField usefulPowerField = new JTextField("");
	static JTextField paidPowerField = new JTextField("");
	static JTextField efficiencyField = new JTextField("");
	static JTextField reheaterEffectivenessField = new JTextField("");

	/**
	 * Cold-source temperature input. Both button handlers parse it with the default locale, and
	 * the parsed value becomes tColdSource, which sets the condenser saturation floor and the
	 * cooling-water inlet state.
	 */
	static JTextField tColdSource_value = new JTextField(""); 
	/**
	 * Setup-only input holding four pressures separated by semicolons, in the order
	 * p_B;p_G;p_H;p_S. The default "76;36;8;1.2" matches the fallbacks hard-coded in setupPWR. Its
	 * visibility follows displaySetup.
	 */
	static JTextField additionalParamField = new JTextField("");

	static JPanel buttonsRow = new JPanel(new FlowLayout(FlowLayout.CENTER));
	static JPanel additionalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

	static JLabel additionalLabel = new JLabel("Input field:"); // Label for the additional field

	/**
	 * Result window built over the same toExport maps that setupExports fills. Entries written
	 * after construction are therefore visible to it without being passed again.
	 */
	static WCR_ResultFrame nppeg ;

	/**
	 * Writes results to a file from params; the Calculate handler triggers it through the static
	 * writeResultsToFile call after each run.
	 */
	static WCR_ResultFile nppe ;
	/**
	 * Geometry and correlation holders for the condenser and the reheater. They are created in
	 * setupFrame and refilled from the loaded cycle fields at the start of every
	 * precalculate_params call, so they must exist before any calculation.
	 */
	static CondenserHx condHx;
	static ReheaterHx reheatHx;

	// Combobox for the cycle configuration
	private static JComboBox<String> cycleComboBox = new JComboBox<>();
	/**
	 * Path of the loaded cycle file, of the form "./pwr/<name>.txt" once a cycle is chosen, and
	 * empty until then. It is copied into params.currentCycle and passed to the result frame.
	 */
	private static String currentCycle = ""; // Tracks the current cycle
	/**
	 * Single mutable model state. The GUI handlers, the solver callback and every calc method read
	 * and overwrite its fields in place, so no method here is reentrant and a later call sees
	 * whatever the previous one left.
	 */
	static Params params = new Params();
	/**
	 * When true, enables the extra diagnostic prints guarded by it. Other prints are
	 * unconditional.
	 */
	static boolean debug = false;
	/**
	 * Controls whether the Setup button and the additional pressure field are shown. It starts
	 * false and changes only when a loaded cycle file contains a displaySetup line.
	 */
	static boolean displaySetup = false;

	/**
	 * Instance handed to lmdif1 as the Lmdif_fcn callback. It is created in setupFrame, so
	 * Calculate depends on that having run.
	 */
	static PWR_CondSetup2Model pws;
	/**
	 * Maps a state-point label such as "B" or "G" to {temperature, pressure, enthalpy, quality}.
	 * Re-running setupExports overwrites the same keys.
	 */
	static Hashtable<String, Double[]> toExport = new Hashtable<>();
	/**
	 * Display strings per component. The linked map keeps insertion order, so the result frame
	 * lists them in the order setupExports puts them.
	 */
	static LinkedHashMap<String, String> toExport2 = new LinkedHashMap<>();
	/**
	 * Output stream for one Calculate run. It is reopened at the start of each click and closed by
	 * printFile after writing.
	 */
	static BufferedWriter writer = null;

	static JFrame frame = new JFrame("Simplified Water Cooled Reactor Secondary Circuit Model");
	static WCR_ModelBackgroundPanel backgroundPanel;

	 private static final JLabel fraction_label = new JLabel("Fraction:");

	private static final JTextField fraction_value = new JTextField();
    private static final JButton bCalc = new JButton("Calculate");

    private static final JButton bSetup = new JButton("Setup");
	/**
	 * Reset to zero before each solve and printed afterwards.
	 */
	static int ncount = 0;

	/**
	 * Heat-transfer helpers rebuilt for the reheater and the condenser. They are constructed over
	 * their exchanger before the static calculateU_h and calculateU_c calls.
	 */
	static HeatTransferCalc htc, htc2;
	
	//-------------------------------------------------------------------------------
	// Parameters, assummed constant allong time --------------------------------------------
	
	static double mainFlow = 2115.0;   //  mass flow [kg/s]

	/**
	 * Stage efficiencies at full load. precalculate_params lowers each one by 0.04 per unit of
	 * load below 1.
	 */
	static double etaPolytrLPturb = 0.910;
	static double etaPolytrHP2turb = 0.910;
	static double etaPolytrIPturb = 0.910;
	static double etaPolytrHPturb = 0.850;
	
	/**
	 * Stodola constants per turbine stage. They are read from the cycle file, except HP2, which
	 * has a default of 2730. Stages absent from the file stay at zero, and that makes the initial
	 * guesses and residuals degenerate.
	 */
	static double Kh_StodoHP;
	static double Kh_StodoHP2 = 2730.0;
	static double Kh_StodoIP;
	static double Kh_StodoLP;
			
	/**
	 * Fraction of the liquid in the HP2 exhaust that the separator removes. 1.00 removes all of
	 * it, so the steam going on to the reheater is saturated.
	 */
	static double effSeparator = 1.00;
				
	/**
	 * Cold-source temperature parsed from the input field. It sets the saturation pressure that
	 * bounds the condenser pressure and the cooling-water inlet temperature.
	 */
	static double tColdSource;

	/**
	 * Nominal split fractions at full load for the reheat valve and the two extractions.
	 * getFlowFactor and getFlowFactor1 reduce them with load.
	 */
	static double reheatFlowFactor;
	static double extraction1FlowFactor, extraction2FlowFactor;

	/**
	 * Condenser area that the condenser residual tries to match. objective_function_Cond returns
	 * the relative gap between this and the area the heat balance requires.
	 */
	static double A_Condenser;
	/**
	 * Pnom_HP scales the separator pressure polynomial in precalculate_params. A_Reheater sets UA
	 * for the reheater, and above 500 it also selects an extra outlet calculation in one reheater
	 * branch.
	 */
	static double Pnom_HP, A_Reheater;
	
	/**
	 * Reheater hot-side and cold-side geometry and roughness factors from the cycle file, copied
	 * into reheatHx on each precalculation.
	 */
	static double Reheat_Ac_h, Reheat_dh_h, Reheat_L_h, Reheat_sFact_h, Reheat_dh_c, 
	Reheat_Ac_c, Reheat_dh_, Reheat_L_c, Reheat_sFact_c;

	/**
	 * Cooling-water flow and condenser geometry from the cycle file. Cond_refrig_flow becomes
	 * m_dot_refrig, the cold-side flow in calcCondenser.
	 */
	static double Cond_refrig_flow, 
	Cond_Ac_h, Cond_dh_h, Cond_L_h, Cond_sFact_h, 
	Cond_Ac_c, Cond_dh_c, Cond_L_c, Cond_sFact_c;
	
	/**
	 * Names of the heat-transfer correlations for each side, passed as strings to the exchanger
	 * holders and stored exactly as read from the file.
	 */
	static String Cond_correlName_h, Cond_correlName_c, Reheat_correlName_h, Reheat_correlName_c;
	
	/**
	 * Free text from the cycle file, truncated at its first comma because lines are split on
	 * commas. It is shown in the text area when a cycle is selected.
	 */
	static String Comment;

	// -------------------------------------------------------------------------------
	static int nfev=2;
	  int njev=0;
	  int nfev2=0;
	  int njev2=0;

	/**
	 * Builds the whole window and wires the buttons. It also creates the result frame, the result
	 * file writer, both exchanger holders and the solver instance, which the calculations need. It
	 * then loads the cycle list, which may load the first listed cycle's parameters over those
	 * main already loaded.
	 */
	static void setupFrame()
	{
		// Background panel drawn from the image file with the shared params, placed above the
		// control area.
		backgroundPanel = new WCR_ModelBackgroundPanel("fondEcran_WCR.png", params); 
		backgroundPanel.setPreferredSize(new Dimension(1120, 520));
		frame.getContentPane().add(backgroundPanel,BorderLayout.NORTH);
		WCR_ModelBackgroundPanel.setupFrame(null); //pour le menu
		// The result frame gets the same export map instances that setupExports later fills,
		// together with the cycle path as it stands now.
		nppeg = new WCR_ResultFrame(PWR_CondSetup2Model.toExport, PWR_CondSetup2Model.toExport2, PWR_CondSetup2Model.currentCycle);
		nppe = new WCR_ResultFile(params);
		condHx = new CondenserHx();
		reheatHx = new ReheaterHx();
		pws = new PWR_CondSetup2Model();
		// The result frame stays hidden here.
		nppeg.setVisible(false);

		// Charger les noms des cycles depuis le fichier
		loadCycleNames();

		// Ajouter l'écouteur pour la sélection du cycle
		cycleComboBox.addActionListener(new ActionListener() {
			// This listener is attached only after loadCycleNames has filled the combo and called
			// setSelectedIndex, so the initial selection does not trigger setCycle. On later
			// selections it reloads the cycle's parameters and then shows the cycle's Comment in
			// the shared text area.
			@Override
			public void actionPerformed(ActionEvent arg0) {
				PWR_CondSetup2Model.setCycle();

				WCR_ModelBackgroundPanel.textArea.setText(PWR_CondSetup2Model.Comment);

			}
		});

		
		// Cycle selector row, placed at the top of the centre column.
		JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		comboPanel.add(new JLabel("Cycle:"));
		comboPanel.add(cycleComboBox);
		

		// Créer un panneau sud pour contenir les paramètres et résultats
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout());
		southPanel.setBackground(Color.LIGHT_GRAY);

		// Panneau principal pour les paramètres et résultats
		JPanel mainContentPanel = new JPanel();
		// Three columns side by side: inputs on the left, buttons and text in the centre, results
		// on the right.
		mainContentPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10));

		// Panneau des paramètres d'entrée (colonne de gauche)
		JPanel leftPanel = new JPanel();
		// Grid for the input rows, each row a left-aligned label and field pair.
		leftPanel.setLayout(new GridLayout(4, 1, 5, 5)); // 4 lignes, 1 colonne
		leftPanel.setBorder(BorderFactory.createTitledBorder("Input Parameters"));

		// Paramètre: Fraction
		fraction_value.setColumns(10);
		// Default load fraction of 1, which means full load in every load-dependent fit.
		fraction_value.setText("1");
		JPanel fractionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fractionPanel.add(fraction_label);
		fractionPanel.add(fraction_value);
		leftPanel.add(fractionPanel);

		// Paramètre: Température froide
		JPanel tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel tColdSourceLabel = new JLabel("T cold source (°C):");
		tColdSource_value.setColumns(5);
		// The default is formatted with the default locale, so the same locale's parser reads it
		// back unchanged. A French locale shows "14,7" and parses it as 14.7.
		tColdSource_value.setText(formatValue(14.7, 1));
		tempPanel.add(tColdSourceLabel);
		tempPanel.add(tColdSource_value);
		leftPanel.add(tempPanel);
		
		// Paramètre additionnel (si affiché)
		additionalParamField.setColumns(10);
		// Holds the default Setup pressures. The visibility set next uses the displaySetup loaded
		// by main before setupFrame runs.
		additionalParamField.setText("76;36;8;1.2");
		additionalPanel.add(additionalLabel);
		additionalPanel.add(additionalParamField);
		additionalLabel.setVisible(displaySetup);
		additionalParamField.setVisible(displaySetup);
		leftPanel.add(additionalPanel);
		


		//buttonPanel a : comboPanel, buttonsRow, textArea
		JPanel centerPanel = new JPanel();
		// Vertical stack holding the cycle selector, the button row and the shared text area.
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));	
		// Calculate is always shown. Setup appears only when the loaded cycle sets displaySetup.
		buttonsRow.add(bCalc);
		buttonsRow.add(bSetup);
		bSetup.setVisible(displaySetup);
		

		buttonPanel.add(comboPanel);
		buttonPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		buttonPanel.add(buttonsRow);
		buttonPanel.add(Box.createRigidArea(new Dimension(0, 10)));

		centerPanel.add(buttonPanel);

		// The text area is a static of the background panel, shared with both button handlers and
		// the cycle listener, which all replace its whole text.
		centerPanel.add(WCR_ModelBackgroundPanel.textArea);

		// Setup runs setupPWR, a fixed-pressure pass with no solver.
		bSetup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				PWR_CondSetup2Model.setupPWR(); 
			}
		});

		// Panneau de résultats (colonne de droite)
		JPanel rightPanel = new JPanel();
		// Result column with one row per output field.
		rightPanel.setLayout(new GridLayout(4, 1, 5, 5)); // 4 lignes, 1 colonne
		rightPanel.setBorder(BorderFactory.createTitledBorder("Results"));

		// Résultat: Useful Power
		JLabel usefulPowerLabel = new JLabel("Useful Power:");
		usefulPowerField.setColumns(10);
		// Output fields are not editable, so their only content is what updateScreen writes.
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
			// Each label and field pair gets its own left-aligned row panel, so labels and values
			// stay together in the grid.
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			panel.add(pair[0]);
			panel.add(pair[1]);
			rightPanel.add(panel);
		}


		// Ajouter les panneaux au panneau principal
		mainContentPanel.add(leftPanel);
		// Column order in the main row: inputs, centre stack, results.
		mainContentPanel.add(centerPanel);
		mainContentPanel.add(rightPanel);

		// Ajouter le panneau principal au panneau sud
		southPanel.add(mainContentPanel, BorderLayout.CENTER);

		// Panneau pour le footer
		JPanel footerPanel = new JPanel();
		// Footer strip below the controls.
		footerPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		footerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		JLabel versionLabel = new JLabel("Copyright J. Dupont 2025 - Version 2.0");
		footerPanel.add(versionLabel);

		// Créer un panneau sud global pour mettre southPanel et footerPanel
		JPanel globalSouthPanel = new JPanel();
		// The controls sit in the centre and the footer below them; together they fill the frame's
		// south region under the background panel.
		globalSouthPanel.setLayout(new BorderLayout());
		globalSouthPanel.add(southPanel, BorderLayout.CENTER);
		globalSouthPanel.add(footerPanel, BorderLayout.SOUTH);

		// Ajouter le panneau sud global à la frame
		frame.getContentPane().add(globalSouthPanel, BorderLayout.SOUTH);



		// Main solve path. It parses the inputs, builds the initial pressures, runs the
		// Levenberg–Marquardt solver through fcn, completes the cycle, then refreshes the text
		// area, result fields, export maps, result file and result frame in that order.
		bCalc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				// Prints the fraction left in params by the previous run or setup, before the new
				// input is parsed.
				System.out.println("Fraction calculée : " + params.fraction);

				try {
					// Truncates and reopens PWR_Results.txt on each click. printFile writes every
					// line and closes it near the end of the run.
					PWR_CondSetup2Model.writer = new BufferedWriter(new FileWriter("PWR_Results.txt")); 
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Non-numeric input in either field ends the run here with an error dialog, before
				// any model state is changed by the solver.
				try {
					// Effacer le contenu du zone de texte avant d'ajouter les résultats
					WCR_ModelBackgroundPanel.textArea.setText("");


					// obtenir les valeurs entrées par l'utilisateur
					params.fraction = parseDoubleWithLocale(fraction_value.getText());
					// The load fraction is floored at 0.06 and the field is rewritten with two
					// decimals. An input of 0.02 becomes 0.06, shown as "0.06" or "0,06" depending
					// on the locale.
					if (params.fraction <= 0.06) {
						params.fraction = 0.06;
						updateTextField(fraction_value, 0.06);
					}

					


					// Same locale rules as the fraction: with a US locale, "14,7" parses as 147
					// because the comma is read as a grouping separator.
					tColdSource = parseDoubleWithLocale(tColdSource_value.getText());
					
					// Condenser saturation pressure for the cold-source temperature. It is the
					// lower bound that fcn later enforces on the condenser pressure.
					double pColdSource = iF97.saturationPressureT(tColdSource);
					
					// Initial condenser pressure, 0.02 above saturation. precalculate_params
					// overwrites p_C with its load-dependent formula before the solver starts, but
					// x[5] keeps this value as the solver's starting point.
					params.p_C = pColdSource + 0.02; 
	
					// Five residuals and five unknowns. lmdif1 uses index 1 onwards, so both
					// arrays have length 6 and slot 0 is never read.
					int m = 5;
					int n = 5;
					// The solver writes the residuals into fvec at each call.
					double[] fvec = new double[m + 1];

					// Starting vector, overwritten below.
					double[] x = { 0, 0, 0, 0, 0, 0 };

				    // Inverse Stodola estimates at the nominal mainFlow. With Kh_StodoHP2 = 2730
				    // and mainFlow = 2115, the HP2 estimate is about 11.68.
				    double pHP = PWR_CondSetup2Model.getPfromHP_Stodola(PWR_CondSetup2Model.Kh_StodoHP, PWR_CondSetup2Model.mainFlow);
				    double pHP2 = PWR_CondSetup2Model.getPfromHP2_Stodola(PWR_CondSetup2Model.Kh_StodoHP2, PWR_CondSetup2Model.mainFlow);
				    double pIP = PWR_CondSetup2Model.getPfromIP_Stodola(PWR_CondSetup2Model.Kh_StodoIP, PWR_CondSetup2Model.mainFlow);
				    double pLP = PWR_CondSetup2Model.getPfromLP_Stodola(PWR_CondSetup2Model.Kh_StodoLP, PWR_CondSetup2Model.mainFlow);

				    // pressions initiales estimées à partir des coefficients de Stodola
				    x[1] = pHP2*PWR_CondSetup2Model.params.fraction;
				    // Each stage pressure is scaled by the load fraction, so at fraction 0.5 the
				    // guesses halve. The mapping is x[1]=p_G, x[2]=p_H, x[3]=p_S, x[4]=p_B and
				    // x[5]=p_C, the same one fcn uses.
				    x[2] = pIP*PWR_CondSetup2Model.params.fraction;
				    x[3] = pLP*PWR_CondSetup2Model.params.fraction;
				    x[4] = pHP*PWR_CondSetup2Model.params.fraction;
				    x[5] = PWR_CondSetup2Model.params.p_C;

					// params is primed with the guesses because precalculate_params derives p_L,
					// p_U, p_R, p_T and entropy terms from p_G and p_S.
					PWR_CondSetup2Model.params.p_B = x[4];
					PWR_CondSetup2Model.params.p_G = x[1];
					PWR_CondSetup2Model.params.p_H = x[2];
					PWR_CondSetup2Model.params.p_S = x[3];

					// Fills the load-dependent values (flows, efficiencies, fixed pressures,
					// saturation states) that every fcn call relies on but does not recompute from
					// scratch.
					PWR_CondSetup2Model.precalculate_params();

					// The counter starts from zero for this solve.
					PWR_CondSetup2Model.ncount =0;
					
					// The info array has nfev (2) slots, so indices 0 and 1 exist.
					int[] info = new int[nfev];
				
					// Convergence tolerance handed to lmdif1.
					double tol = 1.0e-8;

					// lmdif1 calls pws.fcn repeatedly and leaves the final pressures in x and the
					// residuals in fvec. fcn may clamp x in place during these calls.
					Minpack_f77.lmdif1_f77(pws, m, n, x, fvec, tol, info);
					// Console trace of the LP inlet pressure, its residual and the info entry
					// after solving.
					System.out.println(new StringBuilder("x[3] : ").append(x[3])
							.append(" fvec[3] : ").append(fvec[3])
							.append(" info[1] : ").append(info[1]).toString());
					// Completes the condensate and feedwater loop and the energy balance from the
					// state fcn left in params.
					PWR_CondSetup2Model.post_convergence_calculations(PWR_CondSetup2Model.params);

					// Display values
					String res = String.format("fvec[4] = %.5e, p_B = %.5f\n", fvec[4], x[4])+
					String.format("fvec[1] = %.5e, p_G = %.5f\n", fvec[1], x[1])+
					String.format("fvec[2] = %.5e, p_H = %.5f\n", fvec[2], x[2])+
					String.format("fvec[3] = %.5e, p_S = %.5f\n", fvec[3], x[3])+
					String.format("fvec[5] = %.5e, p_C = %.5f", fvec[5], x[5]);
					// Shows the final residual and pressure for each unknown, listed in the order
					// B, G, H, S, C.
					WCR_ModelBackgroundPanel.textArea.setText(res);
					
					// Recomputes the four Stodola residuals at the final pressures for the
					// console. Values near zero mean each turbine's flow agrees with its constant.
					double y1 = PWR_CondSetup2Model.params.Stodo_HP2turbine -
							PWR_CondSetup2Model.objective_function_HP2_1(PWR_CondSetup2Model.params.p_G, PWR_CondSetup2Model.params);
					double y2 = PWR_CondSetup2Model.params.Stodo_IPturbine -
							PWR_CondSetup2Model.objective_function_IP_1(PWR_CondSetup2Model.params.p_H, PWR_CondSetup2Model.params);
					double y3 = PWR_CondSetup2Model.params.Stodo_LPturbine -
							PWR_CondSetup2Model.objective_function_LP_1(PWR_CondSetup2Model.params.p_S, PWR_CondSetup2Model.params);
					double y4 = PWR_CondSetup2Model.params.Stodo_HPturbine -
							PWR_CondSetup2Model.objective_function_HP(PWR_CondSetup2Model.params.p_B, PWR_CondSetup2Model.params);
					System.out.println(new StringBuilder("Kh_StodoHP,").append(y4).toString());
					System.out.println(new StringBuilder("Kh_StodoHP2,").append(y1).toString());
					System.out.println(new StringBuilder("Kh_StodoIP,").append(y2).toString());
					System.out.println(new StringBuilder("Kh_StodoLP,").append(y3).toString());
					
					// Exports must be rebuilt before the result frame refresh below, which reads
					// the same maps.
					PWR_CondSetup2Model.setupExports();
					PWR_CondSetup2Model.updateScreen();
					// An IOException here is printed and the remaining refreshes still run.
					try {
						PWR_CondSetup2Model.printFile(PWR_CondSetup2Model.writer);
					} catch (IOException e) {
						e.printStackTrace();
					}
						
					System.out.println(new StringBuilder("ncount : ").append(PWR_CondSetup2Model.ncount).toString());
					
					// Refreshes the result frame for the current cycle, then writes the results
					// file.
					WCR_ResultFrame.updateNPP(PWR_CondSetup2Model.currentCycle);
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
	 * Sets up the PWR cycle from the input fields and runs the initial calculation.
	 * 
	 */

	  private static void setupPWR() {
		    // Start with default pressures
		    double P_B = 76.0;
		    // setupPWR starts from fixed pressures (76, 36, 8, 1.2 for B, G, H and S) and
		    // overrides them from the additional field when it holds exactly four numbers.
		    double P_G = 36.0;
		    double P_H = 8.0;
		    double P_S = 1.2;
		    // Parse additional parameters if available
		    String additionalParams = additionalParamField.getText().trim();
		    // Needs at least one semicolon and exactly four parts; anything else keeps the
		    // defaults. If one entry fails to parse, the entries before it are already assigned
		    // and the rest keep their defaults.
		    if (!additionalParams.isEmpty() && additionalParams.contains(";")) {
		        String separator = ";";
		        String[] values = additionalParams.split(separator);
		        if (values.length == 4) { // Ensure all four pressures are provided
		            try {
		                // Commas are turned into dots before Double.parseDouble, so "7,6" and
		                // "7.6" both read as 7.6, unlike the locale parser used for the other
		                // fields.
		                P_B = Double.parseDouble(values[0].trim().replace(',', '.'));
		                P_G = Double.parseDouble(values[1].trim().replace(',', '.'));
		                P_H = Double.parseDouble(values[2].trim().replace(',', '.'));
		                P_S = Double.parseDouble(values[3].trim().replace(',', '.'));
		                System.out.println("Set pressures: P_B=" + P_B + ", P_G=" + P_G + ", P_H=" + P_H + ", P_S=" + P_S);
		            } catch (NumberFormatException e) {
		                System.out.println("Invalid number format in pressure values");
		            }
		        }
		    }

		    // Parse user inputs from text fields
		    try {
		    	// Same floor as the Calculate path: any fraction at or below 0.06 becomes 0.06 and
		    	// the field shows the corrected value.
		    	params.fraction = parseDoubleWithLocale(fraction_value.getText());
				// The fraction is floored at 0.06, and the corrected value is written back to the
				// field so the user sees what was actually used.
				if(params.fraction <= 0.06 )
				{
					params.fraction = 0.06;
					updateTextField(fraction_value, params.fraction); // Update the text field immediately
				}

   	    	
		        // Parsed with the default locale, like the fraction.
		        tColdSource = parseDoubleWithLocale(tColdSource_value.getText());
		        double pColdSource = iF97.saturationPressureT(tColdSource);
		        // The load-dependent margin above saturation is the same one precalculate_params
		        // uses. At fraction 1 it adds 0.0116 + 0.018 + 0.0324 = 0.062; at 0.06 it adds
		        // about 0.0128.
		        params.p_C = pColdSource + 0.0116 + 0.018 * params.fraction + 0.0324 * params.fraction * params.fraction;

		    // These pressures stay fixed through the passes below, because no solver adjusts them
		    // here.
		    params.p_B = P_B;
		    params.p_G = P_G;
		    params.p_H = P_H;
		    params.p_S = P_S;

		    // Ten full passes of precalculation, dependent calculation and balance.
		    // State-dependent values such as h_D, h_K and the reheater outlet settle from one pass
		    // to the next.
		    int nIt=10;
		    
	    	for (int i = 0; i < nIt; i++) {
	            precalculate_params();
	            calculate_dependent_params(params,params.p_B,params.p_G,params.p_H,params.p_S);
	            post_convergence_calculations(params);
	        }
	        
	        // Calculate initial residuals for verification
	        double y1 = params.Stodo_HP2turbine - objective_function_HP2_1(params.p_G, params);
	        double y2 = params.Stodo_IPturbine - objective_function_IP_1(params.p_H, params);
	        double y3 = params.Stodo_LPturbine - objective_function_LP_1(params.p_S, params);
	        double y4 = params.Stodo_HPturbine - objective_function_HP(params.p_B, params);

	        // Prints the constants themselves, while the text area below shows the residuals.
	        System.out.println("Kh_StodoHP," + params.Stodo_HPturbine);
	        System.out.println("Kh_StodoHP2," + params.Stodo_HP2turbine);
	        System.out.println("Kh_StodoIP," + params.Stodo_IPturbine);
	        System.out.println("Kh_StodoLP," + params.Stodo_LPturbine);
	        
			// The text area lists the residuals in the order HP, HP2, IP, LP.
			WCR_ModelBackgroundPanel.textArea.setText("Kh_StodoHP," + y4 + "\nKh_StodoHP2," + y1 
					+ "\nKh_StodoIP," + y2 + "\nKh_StodoLP," + y3);

		    } catch (NumberFormatException | ParseException ex) {
		        // Any non-numeric fraction or temperature stops setup here with a dialog.
		        JOptionPane.showMessageDialog(frame, "Please enter valid numeric values.", "Error", JOptionPane.ERROR_MESSAGE);
		    }
	  }
	/**
	 * Parses with the default locale's number format, which reads the longest leading number and
	 * ignores trailing text. "1.5abc" gives 1.5; with a US locale, "1,5" gives 15 because the
	 * comma is a grouping mark. An empty string throws ParseException, which both button handlers
	 * catch.
	 */
	private static double parseDoubleWithLocale(String text) throws ParseException {
	    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
	    // The result is widened to double, whether the parse produced a Long or a Double.
	    Number number = numberFormat.parse(text);
	    return number.doubleValue();
	}
	/**
	 * Two-decimal variant used only to write a corrected input back into its field.
	 */
	private static void updateTextField(JTextField field, double value) {
	    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
	    numberFormat.setMinimumFractionDigits(2); // Set minimum digits to 2
	    numberFormat.setMaximumFractionDigits(2); // Set maximum digits to 2
	    field.setText(numberFormat.format(value));
	}
	/**
	 * Turbine works are stored as outlet minus inlet enthalpy, which is negative for expansion.
	 * Useful power is negated here so it displays as positive. Paid power is the heat added in the
	 * economizer and the generator.
	 */
	static void updateScreen() {

		  // Update the text fields with localized formatting

		updateTextField(usefulPowerField, -params.useful_Energy, 0," kW");
		updateTextField(paidPowerField, params.Q_dot_economizer + params.Q_dot_generator, 0," kW");
		// Efficiency and reheater effectiveness are shown as fractions with five decimals, not as
		// percentages.
		updateTextField(efficiencyField, params.eta_global, 5, "");
		updateTextField(reheaterEffectivenessField, params.epsilon_Reheater, 5, "");
	}

	/**
	 * Formats with exactly fractionDigits decimals in the default locale and appends the unit
	 * text.
	 */
	private static void updateTextField(JTextField textField, double value, int fractionDigits, String unit) {
	    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
	    numberFormat.setMinimumFractionDigits(fractionDigits); // Set minimum digits
	    numberFormat.setMaximumFractionDigits(fractionDigits); // Set maximum digits
	    textField.setText(numberFormat.format(value) + unit); // Append the unit
	}

// Residual function for the solver; x and fvec are used from index 1
@Override
public void fcn(int m, int n, double[] x, double[] fvec, int[] iflag) {
	
	// Solver callback. It maps x onto the five pressures and clamps them in place into a
	// descending order, B > G > H > S > C. It runs the cycle three times at those pressures and
	// writes five non-negative residual sums into fvec. Because x is changed in place, the clamped
	// values become the solver's own iterate.
	double Psat_river = iF97.saturationPressureT(tColdSource);
	
	// calculate_dependent_params assigns p_B again from the clamped x[4] below.
	params.p_B = x[4];
	
    // Lower bounds on the HP inlet (1.5) and HP exhaust (1.0) pressures. p_G is then kept under
    // p_B. Example: with x[4]=1.2 and x[1]=40, x[4] becomes 1.5 and x[1] becomes 1.47.
    if( x[4] < 1.5 ) {
    	x[4] = 1.5;
    }
    if( x[1] < 1.0 ) {
    	x[1] = 1.0;
    }
    // The HP exhaust is kept at 98 % of the HP inlet when it would exceed it, so the HP pressure
    // ratio stays above 1 and the log in the entropy rise keeps its sign.
    if( x[1] > x[4] ) {
    	x[1] = x[4]*0.98;
    }
	
	
    System.out.println("x[4] fcn "+x[4]);
    
    
    // Floors on the HP2 exhaust (0.1) and the IP exhaust (0.04) pressures, applied before the
    // ordering checks below.
    if( x[2] < 0.1 ) {
    	x[2] = 0.1;
    }
    if( x[3] < 0.04 ) {
    	x[3] = 0.04;
    }
    // Each lower pressure is kept under the one above at a ratio of 0.95, applied in cascade. With
    // p_G=10, p_H=12 and p_S=15, p_H becomes 9.5 and p_S becomes 9.025.
    if( x[2] > x[1] ) {
    	x[2] = 0.95*x[1];
    }
    if( x[3] > x[2] ) {
    	x[3] = 0.95*x[2];
    }
    //--
    if( x[5] > x[3] ) {
    	x[5] = 0.99*x[3];
    }
    if( x[5] < Psat_river ) {
        	x[5] =  Psat_river * 1.2; 
        }
	
	// The three middle pressures are copied into params before precalculation, which derives p_R,
	// p_T, p_J and entropy terms from them.
	params.p_G =x[1];
	params.p_H =x[2];
	params.p_S =x[3];

	// Refreshes the load-dependent values with the new p_G and p_S.
	precalculate_params(); // precalculate some regularly used parameters

    // Three passes let the upstream stages see the downstream enthalpies and flows produced by the
    // previous pass. fvec keeps only the last pass's values.
    int nmult = 3;
    double y2, y3, y4, y1, y5;
    for (int i = 0; i < nmult; i++) {
    	// Recomputes the whole chain from B to the condenser at these pressures.
    	calculate_dependent_params(params, x[4], x[1], x[2], x[3]);
    	// Calculate HX heat transfer for each section
    		calcHPturbine();
        	y4 = objective_function_HP(x[4],params);

    		calcHP2turbine();
	        y1  = objective_function_HP2_1(x[1],params);

	        calcIPturbine();
    	    y2  = objective_function_IP_1(x[2],params);
        
	        calcLPturbine();
    	    y3  = objective_function_LP_1(x[3],params);

        	// Relative condenser-area residual at x[5]. This call also sets params.p_C to x[5] and
        	// reruns calcCondenser.
        	y5 = objective_function_Cond(x[5], params);
    	    
    	// Residuals are combined as absolute sums: fvec[2] is |y1|+|y2|, fvec[3] is |y2|+|y3| and
    	// fvec[5] is |y3|+|y5|. Every entry is non-negative, and all five reach zero only when
    	// every turbine and condenser residual is zero.
    	fvec[1] = Math.abs(y1);
        fvec[2] = fvec[1] + Math.abs(y2);          
        fvec[3] = Math.abs(y2) + Math.abs(y3);             
        fvec[4] = Math.abs(y4);             
        fvec[5] = Math.abs(y3) + Math.abs(y5);             

    }
    
	// Console trace of each residual and its pressure after the last pass.
	System.out.println("fcn output: fvec[" + 1 + "] = " + fvec[1]+", x["+ 1 + "] = " + x[1]);
	System.out.println("fcn output: fvec[" + 2 + "] = " + fvec[2]+", x["+ 2 + "] = " + x[2]);
	System.out.println("fcn output: fvec[" + 3 + "] = " + fvec[3]+", x["+ 3 + "] = " + x[3]);
	System.out.println("fcn output: fvec[" + 4 + "] = " + fvec[4]+", x["+ 4 + "] = " + x[4]);
	System.out.println("fcn output: fvec[" + 5 + "] = " + fvec[5]+", x["+ 5 + "] = " + x[5]);
	System.out.println("m_dot_economizer = " + params.m_dot_economizer + ", fraction " + params.fraction);

	}
	
	/**
	 * Reads "key,value" lines into the static coefficient fields. A line with fewer than two
	 * comma-separated parts is skipped, as is an unrecognised key. Keys must match exactly,
	 * including case and spaces. Fields whose key is absent keep whatever the previous cycle set.
	 * A missing file is printed as an IOException and leaves all fields unchanged.
	 */
	private static void loadParameters(String cycleFile) {
	    File settingsFile = new File(cycleFile);

	    // try-with-resources closes the reader whether the loop finishes or throws.
	    try (BufferedReader reader = new BufferedReader(new FileReader(settingsFile))) {
	        String line;
	        while ((line = reader.readLine()) != null) {
	            // Splitting on every comma means a value cannot contain one; only parts[1] is used
	            // and any further parts are dropped.
	            String[] parts = line.split(",");
	            if (parts.length >= 2) {
	                // A value that is not a number makes Double.parseDouble throw
	                // NumberFormatException, which is not caught here and leaves the file only
	                // partly applied.
	                switch (parts[0]) {
	                
	                case "MainFlow":
	                	// Double.parseDouble ignores spaces around the value, so "MainFlow, 2115"
	                	// still reads 2115.
	                	mainFlow = Double.parseDouble(parts[1]);
	                	break;
	                	
	                case "etaPolytrLPturb":
	                    etaPolytrLPturb = Double.parseDouble(parts[1]);
	                    break;
	                case "etaPolytrHPturb":
	                    etaPolytrHPturb = Double.parseDouble(parts[1]);
	                    break;
	                case "etaPolytrIPturb":
	                	etaPolytrIPturb = Double.parseDouble(parts[1]);
	                    break;
	                case "etaPolytrHP2turb":
	                	etaPolytrHP2turb = Double.parseDouble(parts[1]);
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
	                	
	                // Shows or hides the Setup controls at once, so changing cycle updates the
	                // window without rebuilding it.
	                case "displaySetup":
	                	displaySetup = Boolean.parseBoolean(parts[1]);
	                	bSetup.setVisible(displaySetup);
	    				additionalLabel.setVisible(displaySetup);
	    				additionalParamField.setVisible(displaySetup);
	                	break;
	                	
	                case "Comment":
	                	// Only the text up to the first comma is kept.
	                	Comment = parts[1];
	                	break;

	                	// ****************** Reheater parameters *******************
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
	                	
		                case "Reheat_correlName_h": 
		                	Reheat_correlName_h = parts[1];
		                	break;
		                case "Reheat_correlName_c": 
		                	Reheat_correlName_c  = parts[1];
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
		                case "Cond_correlName_h": 
		                	Cond_correlName_h = parts[1];
		                	break;
		                case "Cond_correlName_c": 
		                	Cond_correlName_c  = parts[1];
		                	break;

		                	
	                }
	            }
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}



	/**
	 *
	 * @param args
	 */
	public static void main(String[] args) {
		// Sets an initial HP exhaust pressure before any cycle is loaded.
		params.p_G=11;

		// Loads a default cycle before the window is built, so displaySetup is known when
		// setupFrame sets the controls' visibility.
		loadParameters("./pwr/Flamanville_EPR.txt");
		// Builds the window; loadCycleNames inside it may replace these parameters with those of
		// the first listed cycle.
		setupFrame();

	}

	/**
	 * Formats with the default locale, up to nombreDigit decimals and no trailing zeros. 14.7 with
	 * 1 digit gives "14.7", 2115.0 with 1 gives "2,115" under a US locale, and 0.123456 with 4
	 * gives "0.1235".
	 */
	private static String formatValue(double value, int nombreDigit) {

		NumberFormat nombre;
		// Grouping separators stay on, so large powers display with thousands marks.
		nombre = NumberFormat.getNumberInstance(Locale.getDefault());
		nombre.setMinimumFractionDigits(0);
		nombre.setMaximumFractionDigits(nombreDigit);

		return nombre.format(value);
	}

	/**
	 * Copies the current state into the two export maps read by the result frame. Points P, Q, E
	 * and L3 carry quality 0 because no quality is computed for them.
	 */
	public static void setupExports() {
		// we export values of pressure, enthalpy and temperature for many points for convenience
		toExport.put("B", new Double[] { params.T_B, params.p_B, params.h_B,
				params.x_B });
		toExport.put("C", new Double[] { params.T_C, params.p_C, params.h_C,
				params.x_C });
		toExport.put("G", new Double[] { params.T_G, params.p_G, params.h_G,
				params.x_G });
		// The slot order is always {T, p, h, x}.
		toExport.put("P", new Double[] { params.T_P, params.p_P, params.h_P, 0. });
		toExport.put("H", new Double[] { params.T_H, params.p_H, params.h_H,
				params.x_H });
		toExport.put("S", new Double[] { params.T_S, params.p_S, params.h_S,
				params.x_S });
		toExport.put("Q", new Double[] { params.T_Q, params.p_Q, params.h_Q, 0. });
		toExport.put("F", new Double[] { params.T_F, params.p_F, params.h_F,
				params.x_F });
		toExport.put("K", new Double[] { params.T_K, params.p_K, params.h_K,
				params.x_K });
		toExport.put("I", new Double[] { params.T_I, params.p_I, params.h_I,
				params.x_I });
		toExport.put("I0", new Double[] { params.T_I0, params.p_I0, params.h_I0,
				params.x_I0 });
		toExport.put("E", new Double[] { params.T_E, params.p_E, params.h_E, 0. });
		toExport.put("R", new Double[] { params.T_R, params.p_R, params.h_R,
				params.x_R });
		toExport.put("L3", new Double[] { params.T_L3, params.p_L3, params.h_L3, 0. });
		
		// Flows are shown with one decimal and powers with none. Turbine powers appear with the
		// sign the balance gives them, negative for expansion.
		Double flow1=params.m_dot_HPturbine;
		Double power1=params.W_dot_HPturbine;
		String export="m: "+formatValue(flow1,1)+" kg/s   W: "+formatValue(power1,0)+" kW";
		toExport2.put("HP turbine", export);
		
		flow1=params.m_dot_HP2turbine;
		power1=params.W_dot_HP2turbine;
		export="m: "+formatValue(flow1,1)+" kg/s   W: "+formatValue(power1,0)+" kW";
		toExport2.put("HP2 turbine", export);
		
		flow1=params.m_dot_IPturbine;
		power1=params.W_dot_IPturbine;
		export="m: "+formatValue(flow1,1)+" kg/s   W: "+formatValue(power1,0)+" kW";
		toExport2.put("IP turbine", export);
		
		flow1=params.m_dot_LPturbine;
		power1=params.W_dot_LPturbine;
		export="m: "+formatValue(flow1,1)+" kg/s   W: "+formatValue(power1,0)+" kW";
		toExport2.put("LP turbine", export);
		
		flow1=params.m_dot_extractionpump;
		power1=params.W_dot_extractionpump;
		export="m: "+formatValue(flow1,1)+" kg/s   W: "+formatValue(power1,4)+" kW";
		
		flow1=params.m_dot_feedwaterpump;
		power1=params.W_dot_feedwaterpump;
		export="m: "+formatValue(flow1,1)+" kg/s   W: "+formatValue(power1,4)+" kW";
		
		export="NTU: "+formatValue(params.NTU_Reheater,3);
		toExport2.put("NTU Reheater", export);
		
		export="UA: "+formatValue(params.UA_Reheater,0)+" kW/K";
		toExport2.put("UA Reheater", export);
		
		export="U: "+formatValue(params.U_Reheater,0)+" kW/K/m2";
		toExport2.put("U Reheater", export);
		
		// Fractions become percentages with two decimals: an effectiveness of 0.8734 shows as
		// "87.34 %".
		export=""+formatValue(params.epsilon_Reheater*100,2)+" %";
		toExport2.put("epsi Reheater", export);
		
		export="W: "+formatValue(params.useful_Energy,0)+" kW";
		toExport2.put("Useful Power", export);
		
		export="W: "+formatValue(params.purchased_Energy,0)+" kW";
		toExport2.put("Paid Power", export);
		
		export=""+formatValue(params.eta_global*100,2)+" %";
		toExport2.put("Efficiency", export);
		
		// Shows the load fraction used in the run, after the 0.06 floor.
		export=""+formatValue(params.fraction*100,2)+" %";
		toExport2.put("Fraction", export);
	}


	/**
	 * Dispatches a bisection target by name. Only "calculateobjective_function" is recognised,
	 * giving the LP Stodola residual at x; any other name returns 0. The second argument is not
	 * used.
	 */
	public static double f_dicho(double x, double y, String textinfo) {

		if (textinfo.equals("calculateobjective_function")) {
			return objective_function_LP(x,params);
		}
		return 0.;
	}

	/**
	 * Thin wrappers over IF97 keep the property calls short in the model code.
	 */
	public static double temperature(double P, double h){
        return iF97.temperaturePH(P,h);
	}

	public static double enthalpy(double P, double T) {
		return iF97.specificEnthalpyPT(P,T);
	}

	public static double entropy(double P, double h) {
		return iF97.specificEntropyPH(P,h);
	}

	/**
	 * Clamps the vapour fraction into [0, 1]: any value below 0 becomes 0 and any above 1 becomes
	 * 1.
	 */
	public static double quality(double P, double h) {
		// bounds quality
		double x=iF97.vapourFractionPH(P,h);
		// The result is safe to use as a mixing weight, since it is already inside [0, 1].
		if ( x<0.) { return 0;}
		if ( x>1.) { return 1;}
		return x;
	}

	/**
	 * The fluid name and the quality are not used; the result depends only on p.
	 */
	static double calcTsat(String corps, double p, double x) {
		return iF97.saturationTemperatureP(p);
	}

	/**
	 * T is not used; the enthalpy comes from pressure and quality alone, so T and p need not be
	 * consistent.
	 */
	static double calcH_TPx(String corps, double T, double p, double x) {
		return iF97.specificEnthalpyPX(p,x);
	}

	/**
	 * Enthalpy at pressure p and entropy s, as used for isentropic pump end states.
	 */
	static double calcH_PS(String corps, double p, double s) {
		return iF97.specificEnthalpyPS(p, s);
	}
	
	/**
	 * Takes (p, T) in that order, unlike calcS_TP, which takes (T, p).
	 */
	static double calcH_TP(String corps, double p, double T) {
		return iF97.specificEnthalpyPT(p,T);
	}

	/**
	 * The fluid name is not used.
	 */
	static double calcS_PH(String corps, double p, double h) {
		return iF97.specificEntropyPH(p, h);
	}

	static double calcV_PH(String corps, double p, double h) {
		return iF97.specificVolumePH(p, h);
	}
	
	/**
	 * Takes T first, then p, and swaps them into the (p, T) order IF97 expects.
	 */
	static double calcS_TP(String corps, double T, double p) {
		return iF97.specificEntropyPT(p, T);
	}
	
	static double calcT_PH(String corps, double p, double h) {
		return iF97.temperaturePH(p, h);
	}
	
	/**
	 * Specific volume from pressure and enthalpy, used for the pump work and Stodola volume
	 * ratios.
	 */
	public static double volume(double P, double h){
        return iF97.specificVolumePH(P,h);
	}

	/**
	 * Saturation temperature at P, the base for every dTsat offset.
	 */
	public static double t_sat(double P){
        return iF97.saturationTemperatureP(P);
	}

	
	/**
	 * calculation of all the parameters
	 */
	public static Params precalculate_params() {

		// precalculate_params sets the values that depend on the load fraction and the loaded
		// cycle, but not on the solver's four turbine pressures except through p_G, p_H and p_S
		// read here. The exchanger holders are refreshed first, so geometry from a newly loaded
		// cycle takes effect on the next calculation.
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
		
		
		// Same copy for the reheater, whose holder htc is built over in
		// calculate_dependent_params.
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
		

		// A local copy of the load fraction, already floored at 0.06 by the button handlers.
		double fraction = params.fraction;
		
		// feedwater flow as a linear fit of the load fraction
		params.m_dot_economizer=mainFlow*(1.0408*fraction - 0.0479);
		// Feedwater flow as a linear fit of load. At fraction 1 it is 2115 × 0.993 ≈ 2100.2 kg/s;
		// at 0.06 it is 2115 × 0.00412 ≈ 8.71 kg/s.
		params.m_dot_economizer=mainFlow*(1.0520*fraction - 0.0590);

		// pressure drops
		double deltaP_P_Q=2.; // pressure drop in equalization valve
		// Fixed pressure drops around the steam generator, used to place points E, Q, F and N
		// relative to p_A.
		double deltaP_Q_A=5.; // pressure drop in steam generator
		double deltaP_Q_F=8.; // pressure drop in equalization valve
		
		//pressure level in the separator
		params.p_A= (0.1708*Math.pow(fraction, 3.0) - 0.52*Math.pow(fraction, 2.0) + 0.2172*fraction + 1.1304 )*Pnom_HP;

		// Stodola constants of the turbines
		params.Stodo_HPturbine=Kh_StodoHP;
		params.Stodo_HP2turbine=Kh_StodoHP2;
		params.Stodo_IPturbine=Kh_StodoIP;
		params.Stodo_LPturbine=Kh_StodoLP;

		// Cold source temperature
		double pColdSource=iF97.saturationPressureT(tColdSource);

		//pressure level in condenser
		params.p_C = pColdSource+ 0.0116 + 0.018*fraction+ 0.0324*fraction*fraction;

		//equivalent yield
		params.eta_HPturbine = 0.530 * params.fraction +0.2825;
		params.eta_HPturbine = etaPolytrHPturb * (0.53*params.fraction +0.2825) / 0.8125;
		params.eta_HPturbine = etaPolytrHPturb * (0.654 * params.fraction + 0.355) ;
		params.eta_HPturbine = etaPolytrHPturb - (1 - params.fraction) * 0.04;

		// Each stage efficiency falls by 0.04 per unit of load below 1, matching the HP assignment
		// just above. etaPolytrLPturb = 0.910 at fraction 0.5 gives 0.890.
		params.eta_LPturbine = etaPolytrLPturb - (1 - params.fraction) * 0.04;
		params.eta_IPturbine = etaPolytrIPturb - (1 - params.fraction) * 0.04;
		params.eta_HP2turbine = etaPolytrHP2turb - (1 - params.fraction) * 0.04;

		// exchange efficiences
		params.epsilon_HP_heater = 0.6597493844437723;
		// Fixed LP heater effectiveness, used in post_convergence_calculations to estimate T_L3.
		params.epsilon_LP_heater = 0.94 ;

		// pressure level in the subcooled region
		params.p_Q = params.p_A + deltaP_Q_A;
		// Pressures around the generator: Q is 5 above A, E is 2 above Q, F is 8 below Q, and N is
		// midway between A and Q. With p_A = 70 this gives Q = 75, E = 77, F = 67 and N = 72.5.
		params.p_E = params.p_Q + deltaP_P_Q;
		params.p_F = params.p_Q - deltaP_Q_F;
		params.p_N = (params.p_A + params.p_Q) / 2.;

		// pressure level in the generator loop
		params.p_L = params.p_G * 1.2;

		// pressure level in the reheater loop
		params.p_U = params.p_G * 1.2;
		params.p_K = params.p_F;

		// The generator carries the whole feedwater flow; the valve split below preserves that
		// total.
		params.m_dot_generator = params.m_dot_economizer;

		// Point A is saturated vapour at p_A. F is A throttled to p_F at the same enthalpy, so its
		// temperature and quality come from (p_F, h_A).
		params.x_A=1;
		params.dTsat_A=0;
		params.T_A = t_sat(params.p_A) + params.dTsat_A ;
		params.h_A = iF97.specificEnthalpyPX( params.p_A,  params.x_A );
		// With p_F below p_A, throttling saturated vapour at constant enthalpy leaves F at quality
		// 1 under the clamp in quality.
		params.T_F = temperature(params.p_F, params.h_A);
		params.x_F = quality(params.p_F , params.h_A);
		params.h_F = params.h_A;
		
		params.m_dot_HPturbine = params.m_dot_HPvalve ;

		params.x_N=0;
		params.dTsat_N=0;
		params.T_N = t_sat(params.p_N) + params.dTsat_N ;
		params.h_N = iF97.specificEnthalpyPX( params.p_N,  params.x_N );
		params.m_dot_liq_HP_turb=217.9373083696;
		params.xl_B=0;
		params.xv_B=1;

		// Molar mass of water, used with 8.314 to form the gas constant in the entropy-rise
		// formula of each stage.
		params.M_B= 18.01528;		

		params.xl_G=0;
		params.xv_G=1;
		params.xl_F=0;
		params.xv_F=1;
		params.M_S= 18.01528;
		params.xl_C=0;
		params.xv_C=1;


		// Fixed pump efficiency, set again in post_convergence_calculations.
		params.eta_extractionpump=0.9;

		params.p_L=params.p_G * 1.200;
		params.p_L2=11;

		params.xl_L2=0;
		params.xv_L2=1;


		params.eta_feedwaterpump=0.9;

		params.p_K2=11;
		params.xl_K2=0;
		params.xv_K2=1;


		params.M_G= 18.01528;		
		params.xl_H=0;
		params.xv_H=1;

		params.M_I= 18.01528;		
		params.xl_S=0;
		params.xv_S=1;

		params.eta_LP2pump=0.8;
		params.p_U=15;

		params.effSep_separator= 1;

		params.x_N=0;
		params.dTsat_N=0;
		params.x_A=1;
		params.dTsat_A=0;
		params.x_K=0;
		// Negative dTsat values place the drain points 0.1 below saturation, so they are subcooled
		// liquid.
		params.dTsat_K=-0.1;
		params.p_J=9;
		params.x_J=0;
		params.dTsat_J=0;
		params.p_D=0.07;
		params.x_D=0;
		params.dTsat_D=0;
		params.p_I0=9;
		params.x_I0=1;
		params.dTsat_I0=0;
		params.x_R=0;
		params.dTsat_R=-0.1;
		params.x_T=0;
		params.dTsat_T=-0.1;

		params.m_dot_extraction2=100;

		// The LP heater outlet keeps the tank-vane pressure.
		params.p_L3=params.p_L2;
	
		params.p_T=params.p_S;

		params.p_R=params.p_G;
		params.p_K=params.p_F;
		
		params.p_I=params.p_I0;
		
		params.m_dot_LP2pump=params.m_dot_extraction2;
		// The HP2 entropy rise is recomputed in calcHP2turbine with the same formula.
		params.ds_H= - (1 - params.eta_HP2turbine)*8.314/params.M_G*Math.log(params.p_H/params.p_G);
		params.ds_C= - (1 - params.eta_LPturbine)*8.314/params.M_S*Math.log(params.p_C/params.p_S);
		// The load-reduced split comes from getFlowFactor, which lowers a factor by 0.03 per unit
		// of load below 1 and falls back to the unreduced value if the result would be negative.
		double reheatflowvalve = getFlowFactor(reheatFlowFactor );
		params.m_dot_reheatvalve=params.m_dot_generator*reheatflowvalve;
		params.m_dot_HPvalve=params.m_dot_generator*(1-reheatflowvalve );
		reheatflowvalve = getFlowFactor(1-reheatFlowFactor );
		// The split that stands gives the HP valve generator × getFlowFactor(1 − reheatFlowFactor)
		// and the reheat valve the rest. With reheatFlowFactor 0.1 at fraction 0.5, that is 0.885
		// and 0.115 of the generator flow.
		params.m_dot_reheatvalve=params.m_dot_generator*(1-reheatflowvalve );
		params.m_dot_HPvalve=params.m_dot_generator*reheatflowvalve;

		// The reheater inlet and the separator drain follow the HP2 exhaust pressure.
		params.p_I0=params.p_H;
		params.p_J=params.p_H;


		
		// Saturation temperatures plus offsets for the fixed-quality points.
		// calculate_dependent_params revises several of these.
		params.T_N=calcTsat("water", params.p_N, params.x_N) + params.dTsat_N;
		params.T_A=calcTsat("water", params.p_A, params.x_A) + params.dTsat_A;
		params.T_J=calcTsat("water", params.p_J, params.x_J) + params.dTsat_J;
		params.T_D=calcTsat("water", params.p_D, params.x_D) + params.dTsat_D;
		params.T_I0=calcTsat("water", params.p_I0, params.x_I0) + params.dTsat_I0;

		params.ds_S= - (1 - params.eta_IPturbine)*8.314/params.M_I*Math.log(params.p_S/params.p_I);
	

		params.m_dot_reheat=params.m_dot_reheatvalve;

		params.m_dot_HPturbine=params.m_dot_HPvalve;
		params.ds_C= - (1 - params.eta_LPturbine)*8.314/params.M_I*Math.log(params.p_C/params.p_I);

		
		// Summing the valve flows restores the generator flow, since the two shares add to one.
		params.m_dot_generator=params.m_dot_HPvalve+params.m_dot_reheatvalve;
		
		// Saturated liquid at N and saturated vapour at A; their difference is the specific heat
		// the generator adds.
		params.h_N=calcH_TPx("water", params.T_N, params.p_N, params.x_N);
		params.h_A=calcH_TPx("water", params.T_A, params.p_A, params.x_A);
		
		params.T_K=calcTsat("water", params.p_K, params.x_K) + params.dTsat_K;

		params.h_J=calcH_TPx("water", params.T_J, params.p_J, params.x_J);
		params.h_D=calcH_TPx("water", params.T_D, params.p_D, params.x_D);
		params.h_I0=calcH_TPx("water", params.T_I0, params.p_I0, params.x_I0);
		params.T_R=calcTsat("water", params.p_R, params.x_R) + params.dTsat_R;
		params.T_T=calcTsat("water", params.p_T, params.x_T) + params.dTsat_T;
		// Generator heat is flow × (h_A − h_N), the term that becomes half of the paid power.
		params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);
		params.s_D=calcS_PH("water", params.p_D, params.h_D);
		params.m_dot_reheatVane=params.m_dot_reheat;


		// Provisional extraction split using the nominal factor. calculate_dependent_params
		// replaces it with the load-reduced split.
		params.m_dot_extraction=params.m_dot_HPturbine*extraction1FlowFactor ;
		
		params.m_dot_HP2turbine=params.m_dot_HPturbine*(1 - extraction1FlowFactor);
		params.h_K=calcH_TPx("water", params.T_K, params.p_K, params.x_K);
		

		params.h_R=calcH_TPx("water", params.T_R, params.p_R, params.x_R);
		
		params.h_T=calcH_TPx("water", params.T_T, params.p_T, params.x_T);

		
		// Isentropic pump end enthalpy at p_L from the condensate entropy s_D left by the previous
		// balance.
		params.hs_L= calcH_PS("water",params. p_L, params.s_D);

		params.m_dot_HPturbine=params.m_dot_extraction+params.m_dot_HP2turbine ;

		// Drain temperatures are recomputed from their enthalpies so that T and h agree at p_K,
		// p_R and p_T.
		params.T_K=calcT_PH("water", params.p_K, params.h_K);
		params.T_R=calcT_PH("water", params.p_R, params.h_R);
		params.T_T=calcT_PH("water", params.p_T, params.h_T);
		
		params.hs_U= calcH_PS("water",params. p_U, params.s_U);
		if (debug) System.out.println("params.T_A\t"+params.T_A);
		if (debug) System.out.println("params.h_A\t"+params.h_A);
		if (debug) System.out.println("params.T_B\t"+params.T_B);
		if (debug) System.out.println("params.x_B\t"+params.x_B);
		if (debug) System.out.println("params.p_C\t"+params.p_C);
		if (debug) System.out.println("params.T_N\t"+params.T_N);
		if (debug) System.out.println("params.h_N\t"+params.h_N);
		
		
		if (debug) System.out.println("params.UA_Reheater\t"+params.UA_Reheater);

		// Returns the shared params object itself, already updated in place.
		return params;
	}

	/**
	 * Given the four turbine pressures, calculates downstream in order. It runs the HP expansion,
	 * the first extraction split, the HP2 expansion, the separator, ten reheater passes, the IP
	 * expansion, the second split, the LP expansion and the condenser, then the drain states. It
	 * relies on precalculate_params having set h_A, p_F, the stage efficiencies and the valve
	 * flows.
	 */
	public static void calculate_dependent_params(Params params, double p_B, double p_G, double p_H, double p_S) {
		/*
		 * calculate quantities that depend on independent variables
		 */
		params.p_B = p_B;
		params.p_G = p_G;
		params.p_H = p_H;
		params.p_S = p_S;

		// B is A throttled to p_B, so it keeps h_A, and its temperature and quality follow from
		// (p_B, h_A).
		params.h_B = params.h_A;
		params.T_B = temperature(params.p_B, params.h_A);
		params.x_B = quality(params.p_B, params.h_A);
		System.out.println("params.p_B	" + params.p_B);

		// Drain and reheater pressures are re-tied to the current p_G, p_F and p_I0 before use.
		params.p_R = params.p_G;
		params.p_K = params.p_F;
		params.p_I = params.p_I0;

		// The HP stage needs p_B, h_B and p_G, all set just above.
		calcHPturbine();
		
		// getFlowFactor1 lowers a factor by 0.06 per unit of load below 1, with no floor.
		double factor = getFlowFactor1(extraction1FlowFactor);
		params.m_dot_extraction = params.m_dot_HPturbine * factor;
		params.m_dot_HP2turbine = params.m_dot_HPturbine * (1 - factor);
		
		// The split that stands gives HP2 the flow HP × getFlowFactor1(1 − extraction1FlowFactor).
		// With extraction1FlowFactor 0.1 at fraction 0.5, HP2 gets 0.87 of the HP flow and the
		// extraction 0.13.
		factor = getFlowFactor1(1 - extraction1FlowFactor);
		params.m_dot_extraction = params.m_dot_HPturbine * (1 - factor);
		params.m_dot_HP2turbine = params.m_dot_HPturbine * factor;
		
		// calcHP2turbine starts from h_G produced by calcHPturbine above, so this order must hold.
		calcHP2turbine();
		
		if(debug) System.out.println("s_B	" + params.s_B);
		if(debug) System.out.println("s_G	" + params.s_G);
		if(debug) System.out.println("ds_G	" + params.ds_G);
		if(debug) System.out.println("params.T_G	" + params.T_G);
		if(debug) System.out.println("params.h_G	" + params.h_G);
		if(debug) System.out.println("params.p_B	" + params.p_B);
		if(debug) System.out.println("params.p_G	" + params.p_G);
		if(debug) System.out.println("params.x_G	" + params.x_G);
		
		/*
		 * participation of HPTurbine
		 */
		// flows after separator
		params.effSep_separator = effSeparator;
		// The separator removes effSeparator times the liquid share of the HP2 exhaust. With 1500
		// kg/s at x_H = 0.88 and efficiency 1, it drains 180 kg/s and sends 1320 kg/s on to the
		// reheater.
		params.m_dot_liq_HP_turb = params.m_dot_HP2turbine * params.effSep_separator * (1 - params.x_H);
		params.m_dot_steamreheat = params.m_dot_HP2turbine * (1 - params.effSep_separator * (1 - params.x_H));		

		System.out.println("params.x_H	" + params.x_H);
		System.out.println("params.effSep_separator	" + params.effSep_separator);
		System.out.println("params.m_dot_liq_HP_turb	" + params.m_dot_liq_HP_turb);
		System.out.println("params.m_dot_steamreheat	" + params.m_dot_steamreheat);

		// Steam reheater
		params.p_I0 = params.p_H;
		// Quality after separation is x_H / (1 − eff × (1 − x_H)). With eff = 1 this is exactly 1;
		// with eff = 0.9 and x_H = 0.88 it is 0.88 / 0.892 ≈ 0.9865.
		params.x_I0 = params.x_H / (1 - params.effSep_separator * (1 - params.x_H));
		// Values within 1e-4 of 1 or 0 are snapped, so the enthalpy below is taken exactly on the
		// saturation line.
		if (Math.abs(params.x_I0 - 1) < 1E-4)
			params.x_I0 = 1.0;
		if (Math.abs(params.x_I0) < 1E-4)
			params.x_I0 = 0.0;
		// The cold-side inlet is at saturation temperature, whatever its quality.
		params.T_I0 = t_sat(params.p_I0);
		params.h_I0 = iF97.specificEnthalpyPX(params.p_I0, params.x_I0);
		System.out.println("params.x_I0	" + params.x_I0);

		params.p_I = params.p_I0;
		if (debug) System.out.println("params.p_I	" + params.p_I);
		System.out.println("params.h_I0	" + params.h_I0);
		if (debug) System.out.println("params.T_I0	" + params.T_I0);

		// Starting outlet state for the first pass, so that the first Δh/ΔT heat-capacity estimate
		// has two distinct temperatures.
		params.T_I = 255; // initial guess, re-calculated below

		// Enthalpy matching that starting outlet temperature at p_I.
		params.h_I = iF97.specificEnthalpyPT(params.p_I, params.T_I);
		if (debug) System.out.println("params.h_I	" + params.h_I);
		if (debug) System.out.println("params.T_I	" + params.T_I);

		// iterate for reheater
		// ========================================================

		for (int i = 0; i < 10; i++) {
			// Runs exactly ten passes with no convergence test; each pass uses the outlet states
			// of the previous one.
			params.h_F = params.h_A; // reheat and additional heat in HP1 turbine before reheater

			// Capacity rates are estimated as Δh/ΔT × flow from the current inlet and outlet
			// states.
			params.mCp_steamreheat = (params.h_I - params.h_I0) / (params.T_I - params.T_I0) * params.m_dot_steamreheat;
			// The extra 0.1 in the hot-side denominator keeps it from being zero when T_K equals
			// T_F.
			params.mCp_reheat = (params.h_K - params.h_F) * params.m_dot_reheat / (params.T_K - params.T_F - 0.1);

			if (debug) System.out.println("params.h_K	" + params.h_K);
			if (debug) System.out.println("params.T_K	" + params.T_K);

			// A new helper over the reheater geometry is built before the static coefficient calls
			// on each pass.
			htc = new HeatTransferCalc(reheatHx);
			double h_h = HeatTransferCalc.calculateU_h(params.p_F, params.h_F, params.m_dot_reheat);
			System.out.println("hth.calculateUh	" + h_h);
			double h_c = HeatTransferCalc.calculateU_c(params.p_I, params.h_I, params.m_dot_steamreheat);
			System.out.println("htc.calculateUc	" + h_c);
			// Film coefficients in series: h_h = 5000 and h_c = 2000 give 1 / (0.0002 + 0.0005) ≈
			// 1428.6.
			double U = 1 / (1 / h_h + 1 / h_c);

			params.U_Reheater = U;
			params.A_Reheater = A_Reheater;
			// UA is area × U divided by 1000, giving kW/K.
			params.UA_Reheater = A_Reheater * U / 1000; // Convert to kW!
			// The weaker stream sets NTU, and R is always the smaller rate over the larger, so R ≤
			// 1.
			double mCpMin = params.mCp_steamreheat;
			params.R_Reheater = params.mCp_steamreheat / params.mCp_reheat;
			if (params.mCp_steamreheat > params.mCp_reheat) {
				mCpMin = params.mCp_reheat;
				params.R_Reheater = params.mCp_reheat / params.mCp_steamreheat;
			}
			params.NTU_Reheater = params.UA_Reheater / mCpMin;
			// Counterflow effectiveness. NTU = 2 with R = 0.5 gives a = e^−1 ≈ 0.368 and ε ≈ 0.632
			// / 0.816 ≈ 0.775. R exactly 1 gives 0/0, which is NaN.
			double a_epsi = Math.exp(-params.NTU_Reheater * (1 - params.R_Reheater));
			params.epsilon_Reheater = (1 - a_epsi) / (1 - params.R_Reheater * a_epsi);
			if (debug) System.out.println("NTU_Reheater	" + params.NTU_Reheater);
			System.out.println("R_Reheater	" + params.R_Reheater);

			System.out.println("params.epsilon_Reheater	" + params.epsilon_Reheater);

			if (debug) System.out.println("NTU_Reheater	" + params.NTU_Reheater);
			if (debug) System.out.println("R_Reheater	" + params.R_Reheater);
			if (debug) System.out.println("UA_Reheater	" + params.UA_Reheater);
			
			// When the cold steam is the weaker stream, the exchanged heat is ε times the largest
			// temperature difference times its capacity rate.
			if(params.mCp_steamreheat < params.mCp_reheat) {

			// The largest possible temperature difference is between the hot inlet F and the cold
			// inlet I0.
			double DeltaTmax = (params.T_F - params.T_I0);
			double phi = params.epsilon_Reheater * DeltaTmax * mCpMin;
			System.out.println("phi	" + phi);
	
			// The cold outlet enthalpy is the inlet plus the heat per unit of steam flow.
			params.h_I = phi / params.m_dot_steamreheat
					+ params.h_I0;
	
			System.out.println("h_I_testMSR	" + params.h_I);
	
			params.T_I = temperature(params.p_I, params.h_I);
			params.x_I = iF97.vapourFractionPH(params.p_I, params.h_I);
	
			// The hot outlet temperature is estimated twice, from the capacity rate and from the
			// enthalpy drop, and the two are averaged to damp the passes.
			double T_K_1 = params.T_F - phi / params.mCp_reheat;
			System.out.println("T_K_1	" + T_K_1);
	
			params.h_K = params.h_F - phi / params.m_dot_reheat;
			double T_K_2 = temperature(params.p_K, params.h_K);
			System.out.println("T_K_2	" + T_K_2);	
	
			// The average becomes the T_K that the next pass's hot-side capacity uses.
			params.T_K = (T_K_1 + T_K_2) / 2;
	
			System.out.println("T_F	" + params.T_F);
			System.out.println("T_K	" + params.T_K);
			System.out.println("T_I0	" + params.T_I0);
			System.out.println("T_I	" + params.T_I);
		}
			else 
			{
				System.out.println("h_I MSR2	" + params.h_I); //to compare
				
				// Branch for a hot side weaker than the cold steam. The hot outlet first takes the
				// inlet state, and a small fixed heat of 10 sets a provisional cold outlet.
				params.T_K = params.T_F;
				params.h_K = params.h_F;
				// The provisional heat only sets a starting h_I; phi is recomputed below.
				double phi = 10;
				params.h_I = phi / params.m_dot_steamreheat
						+ params.h_I0;
				System.out.println("h_I_testMSR	" + params.h_I);
	
				params.T_I = temperature(params.p_I, params.h_I);
				params.x_I = iF97.vapourFractionPH(params.p_I, params.h_I);
				
				params.NTU_Reheater = params.UA_Reheater / mCpMin; 
				a_epsi = Math.exp(-params.NTU_Reheater * (1 - params.R_Reheater));
				params.epsilon_Reheater = (1 - a_epsi) / (1 - params.R_Reheater * a_epsi);
				
				System.out.println("params.epsilon_Reheater MSR2	" + params.epsilon_Reheater);

				// The hot outlet is then fixed at 5 above the cold inlet temperature, and the heat
				// becomes the hot stream's enthalpy drop to that state.
				params.T_K = params.T_I0 + 5;
				params.h_K = enthalpy(params.p_K, params.T_K);				
				// With T_K set, phi is the whole hot-side enthalpy drop, and it fixes the cold
				// outlet enthalpy that follows.
				phi = params.m_dot_reheat * (params.h_F - params.h_K);
				params.h_I = phi / params.m_dot_steamreheat
						+ params.h_I0;
				System.out.println("h_I_testMSR2	" + params.h_I);
				params.T_I = temperature(params.p_I, params.h_I);
				params.x_I = iF97.vapourFractionPH(params.p_I, params.h_I);
				
				System.out.println("phi MSR2	" + phi);
			
				
				// For areas above 500, the cold outlet temperature comes from ε instead, and the
				// hot outlet enthalpy is back-calculated from the resulting heat.
				if(A_Reheater > 500) {
					params.T_I = params.T_I0 + (params.T_F - params.T_I0) * params.epsilon_Reheater;
					params.h_I = enthalpy(params.p_I, params.T_I);
					System.out.println("h_I MSR2	" + params.h_I);
					
					phi = params.m_dot_steamreheat * (params.h_I - params.h_I0);
					System.out.println("phi MSR2	" + phi);
					
					params.h_K = params.h_F - phi / params.m_dot_reheat;
					System.out.println("h_K MSR2	" + params.h_K);
					
					params.x_K = iF97.vapourFractionPH(params.p_K, params.h_K);	
				}

				
				if (debug) System.out.println("epsilon_Reheater	" + params.epsilon_Reheater);				
				System.out.println("T_I	" + params.T_I);
				System.out.println("T_I0	" + params.T_I0);
				System.out.println("T_F	" + params.T_F);
			}
			// Hot-side heat is outlet minus inlet, so it is negative; the cold side's is positive.
			// The two agree when the branch's energy balance holds.
			params.Q_dot_reheat = (params.m_dot_reheat) * (params.h_K - params.h_F);
			params.Q_dot_steamreheat = params.m_dot_steamreheat * (params.h_I - params.h_I0);
						
		} // iteration ends here
			// ========================================================

		calcIPturbine();
		
		// second extraction point with LPT input flow
		factor = getFlowFactor(extraction2FlowFactor);
		// Second extraction split from the IP exhaust, using the floored getFlowFactor.
		params.m_dot_extraction2 = params.m_dot_IPturbine * factor;
		params.m_dot_LPturbine = params.m_dot_IPturbine * (1 - factor);
		
		// The split that stands sends getFlowFactor(1 − extraction2FlowFactor) of the IP flow to
		// the LP turbine. With 0.1 at fraction 0.5, that is 0.885.
		factor = getFlowFactor(1 - extraction2FlowFactor);
		params.m_dot_extraction2 = params.m_dot_IPturbine * (1 - factor);
		params.m_dot_LPturbine = params.m_dot_IPturbine * factor;
		// The LP stage needs p_S and h_S from the IP stage and m_dot_LPturbine just set.
		calcLPturbine(); 
		
		// The condenser uses the LP exhaust state and flow just computed.
		calcCondenser();

		// reheat vane cooling
		params.x_K = 0.0;
		// The reheater drain is reset to subcooled liquid 0.1 below saturation before it is
		// throttled to p_G.
		params.dTsat_K = -0.1;
		params.m_dot_reheatVane = params.m_dot_reheat;

		// The drain is throttled to p_G at constant enthalpy, so K2 keeps h_K.
		params.p_K2 = params.p_G;
		params.T_K2 = temperature(params.p_K2, params.h_K);
		params.x_K2 = quality(params.p_K2, params.h_K);
		params.h_K2 = params.h_K;

		// The separator drain J is taken as saturated liquid at p_G.
		params.p_J = params.p_G;
		params.x_J = 0.0;
		params.dTsat_J = 0.0;
		params.T_J = t_sat(params.p_J) + params.dTsat_J;
		params.h_J = iF97.specificEnthalpyPX(params.p_J, params.x_J);

		if (debug) System.out.println("params.T_K	" + params.T_K);
		if (debug) System.out.println("params.h_C	" + params.h_C);
		if (debug) System.out.println("params.T_K2	" + params.T_K2);
		if (debug) System.out.println("params.h_K2	" + params.h_K2);
		if (debug) System.out.println("params.h_J	" + params.h_J);
		if (debug) System.out.println("params.T_J	" + params.T_J);
		if (debug) System.out.println("params.h_N	" + params.h_N);
		
	}

	/**
	 * Expands B to p_G using a polytropic-style entropy rise: s_G = s_B − (1 − η) × R/M ×
	 * ln(p_G/p_B). With η = 0.91 and p_G/p_B = 0.5, ds = 0.09 × 0.4615 × 0.693 ≈ 0.0288.
	 */
	static void calcHPturbine() {
		// Inlet entropy from the throttled state B.
		params.s_B = entropy(params.p_B, params.h_B);

		params.M_B = 18.01528;
		// ds is positive whenever p_G < p_B, since the log is then negative.
		params.ds_G = -(1 - params.eta_HPturbine) * 8.314
				/ params.M_B * Math.log(params.p_G / params.p_B);
		params.s_G = params.s_B + params.ds_G;
		// The outlet state is found from (p_G, s_G), which sets its temperature and enthalpy
		// together.
		params.T_G = iF97.temperaturePS(params.p_G, params.s_G);
		params.h_G = iF97.specificEnthalpyPS(params.p_G, params.s_G);
		//turbine exit is injected in MSR, the quality and temperature of this injected flow has to be calculated
		params.x_G = quality(params.p_G, params.h_G);
		

	}

	/**
	 * Same expansion rule from G to H. It recomputes s_G from h_G, so it must run after
	 * calcHPturbine. Power is flow × (h_H − h_G), negative for expansion: 1500 kg/s over a drop of
	 * 150 gives −225000.
	 */
	static void calcHP2turbine() {
		// Entropy is rebuilt from the stored h_G, not taken from the HP stage.
		params.s_G = entropy(params.p_G, params.h_G); 

		params.M_G = 18.01528;
		params.ds_H = -(1 - params.eta_HP2turbine) * 8.314 / params.M_G
				* Math.log(params.p_H/params.p_G);
		params.s_H = params.s_G + params.ds_H;

		params.T_H = iF97.temperaturePS(params.p_H, params.s_H);
		params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);

		params.x_H = quality(params.p_H, params.h_H);

		// This sign convention is the one useful_Energy sums and updateScreen negates.
		params.W_dot_HP2turbine =  params.m_dot_HP2turbine * (params.h_H - params.h_G);
	}
	
	/**
	 * Variant of the HP2 expansion. It first estimates quality by linear interpolation between
	 * entropies just below and just above saturation. It then settles on the (p, s) outlet state
	 * and the clamped quality, like calcHP2turbine.
	 */
	static void calcHP2turbine1() {	
		params.s_G = calcS_PH("water", params.p_G, params.h_G);

		//out side saturation curve steam might be too wet
		//  calculate saturated vapour and fluid lines and correct exit quality
		//but we want vapour quality at the end!
		params.s_G = entropy(params.p_G, params.h_G);
		
		
		params.ds_H = -(1 - params.eta_HP2turbine) * 8.314 / params.M_G
				* Math.log(params.p_H/params.p_G);
		params.s_H = params.s_G + params.ds_H;
		params.M_G = 18.01528;

		params.xl_H = 0.0;
		params.Tl_H = params.T_H - .01;
		params.Tl_H = t_sat(params.p_H) - .01;
		params.xv_H = 1.0;
		params.Tv_H = params.T_H + .01;
		params.Tv_H = params.Tl_H + 0.02;

		params.Tl_H = calcTsat("water", params.p_H, params.xl_H) + params.dTsat_K;
		System.out.println("params.Tl_H	" + params.Tl_H);
		System.out.println("params.p_H	" + params.p_H);
		params.sl_H = calcS_TP("water", params.Tl_H, params.p_H);
		params.sv_H = calcS_TP("water", params.Tv_H, params.p_H);

		// assume s_H is proportional to x_H
		params.x_H = (params.s_H - params.sl_H) / (params.sv_H - params.sl_H);
		// Console trace of the saturation temperature used and the interpolated quality.
		System.out.println("params.Tl_H	" + params.Tl_H);
		System.out.println("params.x_H	" + params.x_H);
		params.T_H = iF97.temperaturePS(params.p_H, params.s_H);
		params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);
		System.out.println("params.x_H	" + params.x_H);
		params.x_H = quality(params.p_H, params.h_H);
		params.T_H = calcTsat("water", params.p_H, params.x_H);
		params.h_H = calcH_TPx("water", params.T_H, params.p_H, params.x_H);
		// The state that stands is the one found from (p_H, s_H), with quality from the clamp.
		params.T_H = iF97.temperaturePS(params.p_H, params.s_H);
		params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);
		params.x_H = quality(params.p_H, params.h_H);

		params.W_dot_HP2turbine =  params.m_dot_HP2turbine * (params.h_H - params.h_G);
	}

	static void calcIPturbine() {
		params.m_dot_IPturbine = params.m_dot_steamreheat;
		
		// Inlet entropy from the reheater outlet enthalpy h_I.
		params.s_I = entropy(params.p_I, params.h_I); 
		params.M_I = 18.01528;
		params.ds_S = -(1 - params.eta_IPturbine) * 8.314 / params.M_I
				* Math.log(params.p_S / params.p_I);
		params.s_S = params.s_I + params.ds_S;
		params.T_S = iF97.temperaturePS(params.p_S, params.s_S);
		params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);
		params.x_S = quality(params.p_S, params.h_S);
		// Negative power for expansion, as in the other stages.
		params.W_dot_IPturbine = params.m_dot_IPturbine * (params.h_S - params.h_I);
	}

	/**
	 * Variant of the IP expansion using an interpolated quality. Below 1 the outlet is two-phase
	 * at saturation; at or above 1 it is superheated and clamped to quality 1.
	 */
	static void calcIPturbine1() {
		params.m_dot_IPturbine = params.m_dot_steamreheat;
		params.s_I = calcS_PH("water", params.p_I, params.h_I);
		params.ds_S = -(1 - params.eta_IPturbine) * 8.314 / params.M_I
				* Math.log(params.p_S / params.p_I);
		params.s_S = params.s_I + params.ds_S;

		params.M_I = 18.01528;
		params.xl_S = 0.0;
		// Liquid and vapour reference temperatures 0.01 below and above saturation, giving
		// entropies on either side of the dome.
		params.Tl_S = t_sat(params.p_S) - .01;
		params.xv_S = 1.0;
		params.Tv_S = params.Tl_S + 0.02;

		params.sl_S = calcS_TP("water", params.Tl_S, params.p_S);
		params.sv_S = calcS_TP("water", params.Tv_S, params.p_S);

		// Linear quality in entropy: s_S midway between sl and sv gives 0.5.
		params.x_S = (params.s_S - params.sl_S) / (params.sv_S - params.sl_S);

		params.T_S = params.Tl_S;

		params.sl_S = iF97.specificEntropyPT(params.p_S, params.Tl_S);
		params.sv_S = iF97.specificEntropyPT(params.p_S, params.Tv_S);
		params.x_S = (params.s_S - params.sl_S) / (params.sv_S - params.sl_S);
		params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);
		// The branch chooses how enthalpy and temperature are found, from quality for wet steam or
		// from entropy for superheated steam.
		if (params.x_S < 1) {
			params.T_S = t_sat(params.p_S);
			params.h_S = iF97.specificEnthalpyPX(params.p_S, params.x_S);
		} else {
			params.x_S = 1.0;
			params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);
			params.T_S = temperature(params.p_S, params.h_S);
		}
		params.W_dot_IPturbine = params.m_dot_IPturbine * (params.h_S - params.h_I);
		}

	/**
	 * Expands S to the condenser pressure by the same entropy-rise rule. Its exhaust enthalpy h_C
	 * feeds calcCondenser and the LP power.
	 */
	static void calcLPturbine() {
		params.s_S = entropy(params.p_S, params.h_S); 
		params.M_S = 18.01528;
		params.ds_C = -(1 - params.eta_LPturbine) * 8.314 / params.M_S
				* Math.log(params.p_C / params.p_S);
		params.s_C = params.s_S + params.ds_C;
		// The exhaust state comes from (p_C, s_C) and its quality is clamped.
		params.T_C = iF97.temperaturePS(params.p_C, params.s_C);
		params.h_C = iF97.specificEnthalpyPS(params.p_C, params.s_C);
		params.x_C = quality(params.p_C, params.h_C);
	}

	/**
	 * Variant of the LP expansion with an interpolated quality, switching between a wet and a
	 * superheated exhaust.
	 */
	static void calcLPturbine1() {
		params.s_S = entropy(params.p_S, params.h_S);
		params.M_S = 18.01528;
		params.T_C = t_sat(params.p_C);
		params.ds_C = -(1 - params.eta_LPturbine) * 8.314 / params.M_S
				* Math.log(params.p_C / params.p_S);
		params.s_C = params.s_S + params.ds_C;
		params.xl_C = 0.0;
		params.Tl_C = params.T_C - .01;
		params.xv_C = 1.0;
		params.Tv_C = params.T_C + .01;

		params.sl_C = iF97.specificEntropyPT(params.p_C, params.Tl_C);
		params.sv_C = iF97.specificEntropyPT(params.p_C, params.Tv_C);
		// The quality is computed from entropies 0.01 either side of saturation.
		params.x_C = (params.s_C - params.sl_C) / (params.sv_C - params.sl_C);

		System.out.println("params.sl_C	" + params.sl_C);
		System.out.println("params.sv_C	" + params.sv_C);
		System.out.println("params.s_C	" + params.s_C);
		// Wet exhaust stays at saturation temperature; otherwise enthalpy and temperature come
		// from entropy.
		if (params.x_C < 1) {
			params.T_C = t_sat(params.p_C);
			params.h_C = iF97.specificEnthalpyPX(params.p_C, params.x_C);
		} else { // superheated steam
			params.x_C = 1.0;
			params.h_C = iF97.specificEnthalpyPS(params.p_C, params.s_C);
			params.T_C = temperature(params.p_C, params.h_C);
		}
	}

	/**
	 * Sizes the condenser for the current exhaust. The cooling-water temperature rise gives an
	 * effectiveness, the counterflow relation is inverted to get NTU, and NTU × the smaller
	 * capacity rate divided by U gives the area. objective_function_Cond compares that returned
	 * area with A_Condenser.
	 */
	public static double calcCondenser() {

		// cooling water inlet
		params.m_dot_refrig = Cond_refrig_flow;// kg/s
		// Cooling water enters at a fixed pressure of 3 and the cold-source temperature.
		params.p_Refr_in = 3;
		params.T_Refr_in = tColdSource;
		params.h_Refr_in = enthalpy(params.p_Refr_in, params.T_Refr_in);
        double Cp_Refr_in = iF97.isobaricHeatCapacityPT(params.p_Refr_in, params.T_Refr_in);

		// Cooling-water capacity rate is flow × cp at the inlet.
		params.mCp_refrig = params.m_dot_refrig * Cp_Refr_in;
		// saturation temperature in the condenser
		double Tsat = t_sat(params.p_C);
		// Saturated-liquid enthalpy at the condenser pressure.
		double hl = iF97.specificEnthalpySaturatedLiquidP(params.p_C);
		System.out.println("hl\t" + hl + " params.h_C\t" + params.h_C + " sea_inCp\t" + Cp_Refr_in);

		// Condensing steam is given a capacity rate as if its enthalpy drop to liquid spanned 0.5
		// degrees. With a drop of 2100 and 1200 kg/s this is about 5.04e6, so R is usually small.
		params.mCp_steam = (params.h_C - hl) / 0.5 * params.m_dot_LPturbine;

		// As in the reheater, the weaker stream sets NTU and R stays at or below 1.
		double mCpMin = params.mCp_refrig;
		params.R_condenser = params.mCp_refrig / params.mCp_steam;
		if (params.mCp_refrig > params.mCp_steam) {
			mCpMin = params.mCp_steam;
			params.R_condenser = params.mCp_steam / params.mCp_refrig;
		}

		// calculation of heat exchange coef
		htc2 = new HeatTransferCalc(condHx);
        // Steam-side and water-side coefficients, combined in series for U just below.
        double h_h = HeatTransferCalc.calculateU_h(params.p_C, params.h_C, params.m_dot_LPturbine);
		double h_c = HeatTransferCalc.calculateU_c(params.p_Refr_in,  params.h_Refr_in , params.m_dot_refrig);
        System.out.println("mCp_sea\t" + params.mCp_refrig + " mCp_steam\t" + params.mCp_steam + " p_C\t" + params.p_C);
		// U condenser kw/m^2K
		params.U_Condenser = 1. / (1. / (h_h) + 1. / (h_c));

		// Console trace of U and the configured area.
		System.out.println("U condenser\t" + params.U_Condenser +" A condenser\t"+A_Condenser);

		// Heat taken from the steam down to h_D, the condensate enthalpy left by the last
		// post_convergence_calculations, or the precalculated value on the first pass.
		double phi = params.m_dot_LPturbine*(params.h_C-params.h_D);
		params.h_Refr_out = params.h_Refr_in + phi/params.m_dot_refrig;
		params.T_Refr_out = iF97.temperaturePH(params.p_Refr_in, params.h_Refr_out);
		System.out.println("phi\t" + phi + " Tsat\t" + Tsat);
		System.out.println("sea_in_T\t" + params.T_Refr_in + " sea_out_T\t" + params.T_Refr_out);

		// Effectiveness is the water temperature rise over the largest possible rise. A rise of 10
		// against a 20-degree gap gives 0.5.
		params.epsi_Condenser = (params.T_Refr_out - params.T_Refr_in) / (Tsat - params.T_Refr_in);
		System.out.println("epsi\t"+params.epsi_Condenser+" R_condenser\t"+params.R_condenser);

		// Inverted counterflow relation NTU = ln((1 − εR)/(1 − ε)) / (1 − R). With ε = 0.5 and R =
		// 0.01, NTU ≈ 0.688 / 0.99 ≈ 0.695. An ε of 1 or more gives an infinite or NaN NTU.
		params.NTU_Condenser = (1 / (1 - params.R_condenser)) * Math.log((1 - (params.epsi_Condenser * params.R_condenser)) / (1 - params.epsi_Condenser));

		// UA follows from NTU times the weaker stream's rate.
		params.UA_Condenser = params.NTU_Condenser * mCpMin;

		// The factor 1000 reverses the kW scaling used for UA, giving the area in the units of
		// A_Condenser.
		double A = params.UA_Condenser / params.U_Condenser * 1000;
		System.out.println("NTU condenser\t"+params.NTU_Condenser+" A calc\t"+A);

		// The configured area is stored in params next to the calculated one for reporting.
		params.A_Condenser = A_Condenser;

		// Returns the area this duty needs, not the configured one.
		return (A);
	}

	/**
	 * Completes the cycle after the solver. It takes the condensate D through the extraction pump
	 * to L and the tank vane to L2, then the LP heater to L3 and the LP drain through its pump to
	 * U. It mixes five streams at P, pumps to E and heats to Q, then forms the heat and work
	 * balance and the global efficiency.
	 */
	public static void post_convergence_calculations(Params params) {

		// The extraction pump delivers to 1.2 times p_G.
		params.p_L = params.p_G * 1.20;

		params.p_U = params.p_G;

		// pressure from condenser model
		params.p_D = params.p_C;
		// Condensate D is saturated liquid at the condenser pressure; its enthalpy is taken at
		// quality 0, so the 0.1 subcooling affects only T_D.
		double x_D = 0; // saturated liquid
		params.dTsat_D = -0.1;// subcooling of 0.1
		params.T_D = t_sat(params.p_D) + params.dTsat_D;
		params.h_D = iF97.specificEnthalpyPX(params.p_D, x_D);
		// condensate mass flow
		params.m_dot_condenser = params.m_dot_LPturbine;
		// All LP exhaust condenses and is pumped.
		params.m_dot_extractionpump = params.m_dot_condenser;

		// Entropy of D fixes the isentropic pump end state at p_L.
		params.s_D = iF97.specificEntropyPH(params.p_D, params.h_D);
		params.hs_L = iF97.specificEnthalpyPS(params.p_L, params.s_D);

		// extraction pump
		params.eta_extractionpump = 0.9;
		// Pump work is v × Δp / η × 100 added to the inlet enthalpy. With v = 0.001, Δp = 10 and η
		// = 0.9, h rises by about 1.11.
		params.v_L = volume(params.p_L, params.hs_L);
		params.h_L = params.h_D + params.v_L * (params.p_L - params.p_D) / (params.eta_extractionpump) * 100;

		params.T_L = temperature(params.p_L, params.h_L);

		// Pump power is flow × enthalpy rise, positive because work is put in.
		params.W_dot_extractionpump = params.m_dot_extractionpump * (params.h_L - params.h_D);

		// tank vane extraction
		params.m_dot_LPtankvane = params.m_dot_extractionpump;

		// tank vane exit
		params.p_L2 = params.p_G;
		// The tank vane throttles to p_G at constant enthalpy.
		params.T_L2 = temperature(params.p_L2, params.h_L);
		params.x_L2 = quality(params.p_L2, params.h_L);
		params.h_L2 = params.h_L;

		// LP heater
		params.m_dot_LPheater = params.m_dot_LPtankvane;
		// These rates use T_L3, h_L3 and T_T from before this call, because those points are
		// updated further down.
		params.mCp_LPheater = (params.h_L3 - params.h_L2) / (params.T_L3 - params.T_L2)*params.m_dot_LPheater;
        params.mCp_extraction2 = (params.h_T - params.h_S) * params.m_dot_extraction2 / (params.T_T - params.T_S);
		params.UA_LP_heater = params.NTU_LP_heater * params.mCp_LPheater;
		params.R_LP_heater = params.mCp_LPheater / params.mCp_extraction2;
		// Effectiveness estimate of the LP heater outlet temperature. The energy balance below
		// sets h_L3 and T_L3 again.
		params.T_L3 = params.T_L2 + params.epsilon_LP_heater * (params.T_S - params.T_L2);

		// The LP drain is at p_S, subcooled 0.1 below saturation.
		params.p_T=params.p_S;
		params.T_T = t_sat(params.p_T) - 0.1;
		params.h_T = iF97.specificEnthalpyPT(params.p_T, params.T_T);

		// Heat released by the second extraction is negative, since h_T < h_S; the LP heater gains
		// the opposite amount.
		params.Q_dot_extraction2 = params.m_dot_extraction2 * (params.h_T - params.h_S);

		params.Q_dot_LPheater = -params.Q_dot_extraction2;

		// The LP heater outlet enthalpy is its inlet plus the gained heat per unit of flow.
		params.h_L3 = params.h_L2 + params.Q_dot_LPheater / params.m_dot_LPheater;
		params.T_L3 = iF97.temperaturePH(params.p_L3, params.h_L3);
		System.out.println("params.T_T\t"+params.T_T);
		// extraction LP pump
		params.m_dot_LP2pump = params.m_dot_extraction2;

		params.s_T = iF97.specificEntropyPH(params.p_T, params.h_T);
		params.hs_U = iF97.specificEnthalpyPS(params.p_U, params.s_T);
		params.v_U = volume(params.p_U, params.hs_U);

		// Drain pump end enthalpy, using the same v × Δp / η × 100 rule as the extraction pump.
		params.h_U = params.h_T + params.v_U * (params.p_U - params.p_T) / params.eta_LP2pump * 100;

		params.T_U = temperature(params.p_U, params.h_U);

		// LP drain pump power. The feedwater flow just below gathers five streams: the separator
		// drain, the reheater drain, the first extraction, the LP drain and the LP heater outlet.
		params.W_dot_LP2pump = params.m_dot_LP2pump * (params.h_U - params.h_T);

		// feedwater pump mass flow
		params.m_dot_feedwaterpump = params.m_dot_liq_HP_turb + params.m_dot_reheatVane + params.m_dot_extraction
				+ params.m_dot_LP2pump + params.m_dot_LPheater;

		System.out.println("params.m_dot_LPtankvane\t" +params.m_dot_LPtankvane);
		System.out.println("params.m_dot_liq_HP_turb\t" +params.m_dot_liq_HP_turb);
		System.out.println("params.m_dot_reheatVane\t" +params.m_dot_reheatVane);
		System.out.println("params.m_dot_extraction\t" +params.m_dot_extraction);
		System.out.println("params.m_dot_LP2pump\t" +params.m_dot_LP2pump);
		System.out.println("params.m_dot_LPheater\t" +params.m_dot_LPheater);
		System.out.println("params.m_dot_feedwaterpump\t" +params.m_dot_feedwaterpump);

		// The mixing point sits at p_G. Its enthalpy is the flow-weighted average of the five
		// streams' enthalpies, divided by their total flow.
		params.p_P = params.p_G;

		// mixing of the incoming streams
		params.h_P = (params.m_dot_LPheater * params.h_L3 + params.m_dot_liq_HP_turb * params.h_J
				+ params.m_dot_reheatVane * params.h_K2 + params.m_dot_LP2pump * params.h_U
				+ params.m_dot_extraction * params.h_R) / params.m_dot_feedwaterpump;
		params.s_P = iF97.specificEntropyPH(params.p_P, params.h_P);
		params.T_P = iF97.temperaturePS(params.p_P, params.s_P);
		// Isentropic enthalpy at p_E from the mixed state's entropy, used for the pump's specific
		// volume.
		params.hs_E = iF97.specificEnthalpyPS(params.p_E, params.s_P);

		// feedwater pump
		params.eta_feedwaterpump = 0.9;
		params.v_E = volume(params.p_E, params.hs_E);
		// Feedwater pump enthalpy rise by the same rule, with Δp = p_E − p_P.
		params.h_E = params.h_P + params.v_E * (params.p_E - params.p_P) / (params.eta_feedwaterpump) * 100;
		params.T_E = iF97.temperaturePH(params.p_E, params.h_E);
		System.out.println("params.p_P\t"+ params.p_P);
		System.out.println("params.p_E\t"+ params.p_E);
		System.out.println("params.eta_feedwaterpump\t"+ params.eta_feedwaterpump);
		System.out.println("params.h_P\t"+ params.h_P);
		System.out.println("params.hs_E\t"+ params.hs_E);

		// The HP heater carries the whole feedwater flow.
		params.m_dot_HP_heater = params.m_dot_feedwaterpump;

		System.out.println("params.h_E apr\u00e8s calcul pompe\t"+ params.h_E);

		// HP heater
		for (int i = 0; i < 10; i++) {
			// The extraction drain R is subcooled 0.1 below saturation at p_R.
			params.T_R = t_sat(params.p_R) - 0.1;
			params.h_R = iF97.specificEnthalpyPT(params.p_R, params.T_R);
			// Heat from the first extraction condensing from h_G to h_R; it is negative, so the
			// feedwater gains it.
			params.Q_dot_extraction = params.m_dot_extraction * (params.h_R - params.h_G);

			params.Q_dot_HP_heater = -params.Q_dot_extraction;
			 // The feedwater leaves the HP heater at h_E plus the gained heat per unit of flow.
			 params.h_Q = params.h_E + params.Q_dot_HP_heater / params.m_dot_HP_heater;
            params.T_Q = iF97.temperaturePH(params.p_Q, params.h_Q);
        }

		// power balance and thermal efficiencies
		// generator power
		params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);

		// turbine powers
		params.W_dot_HPturbine = params.m_dot_HPturbine * (params.h_G - params.h_B);
		// Turbine works are outlet minus inlet enthalpy, negative for expansion; pump works are
		// positive. useful_Energy therefore comes out negative when the turbines outweigh the
		// pumps.
		params.W_dot_LPturbine = params.m_dot_LPturbine * (params.h_C - params.h_S);

		// condenser power
		params.Q_dot_condenser = params.m_dot_condenser * (params.h_D - params.h_C);
		// feedwaterpump power
		params.W_dot_feedwaterpump = params.m_dot_feedwaterpump * (params.h_E - params.h_P);

		// economizer power
		params.Q_dot_economizer = params.m_dot_economizer * (params.h_N - params.h_Q);

		// energy calculation
		params.useful_Energy = params.W_dot_HPturbine + params.W_dot_HP2turbine + params.W_dot_IPturbine
				+ params.W_dot_LPturbine + params.W_dot_extractionpump + params.W_dot_feedwaterpump;
		// Paid power is the heat added in the economizer and the generator.
		params.purchased_Energy = params.Q_dot_economizer + params.Q_dot_generator;
		// The absolute value removes the sign convention: useful −1,600,000 against paid 4,500,000
		// gives about 0.356.
		params.eta_global = Math.abs(params.useful_Energy / params.purchased_Energy);
	}

	/**
	 * Searches by dichotomy, between valMin and valMax, the argument for which
	 * f_dicho equals value.
	 *
	 * @return the argument found, or 0 when the search did not converge
	 */
	public static double dicho_T(double value, double param, String function, double valMin, double valMax, double epsilon) {

		// Maximum number of iterations
		final double NMAX = 100;
		// Convergence criterion
		double epsi = 0.00001;
		// Physical range
		double Tmin = valMin;
		// dicho_T bisects [valMin, valMax] for f_dicho(x) = value. It stops when |f − value| at
		// the midpoint drops to epsi, or after about NMAX halvings, and returns 0 when the cap is
		// reached. It assumes the ends bracket a sign change; without one, it keeps moving the
		// lower end up toward valMax.
		double Fmin = f_dicho(Tmin, param, function);
		double Tmax = valMax;
		double Fmax = f_dicho(Tmax, param, function);
		int iterations = 0;

		// An epsilon of 0 keeps the default tolerance of 1e-5.
		if (epsilon != 0)
			epsi = epsilon;

		// Signed gaps at both ends decide which half keeps the sign change.
		double DFmin = Fmin - value;

		// T_max
		double DFmax = Fmax - value;

		// Error and average test
		double epsind = (Math.abs(DFmin) + Math.abs(DFmax)) / 2.;
		// Starting estimate is the midpoint; the convergence test uses the mean end gap before the
		// first halving.
		double moy = (Tmin + Tmax) / 2.;

		// test loop (dichotomy)
		while ((epsind > epsi) && (iterations <= NMAX)) {
			// Each pass halves the interval: [0, 10] becomes [0, 5] or [5, 10].
			iterations = 1 + iterations;
			double moy2 = (Tmin + Tmax) / 2.;
			double Fmoy = f_dicho(moy2, param, function);
			double DFmoy = Fmoy - value;
			// Opposite signs at the lower end and the midpoint mean the root lies in the lower
			// half.
			if (DFmin * DFmoy < 0) {
				moy = moy2;
				Tmax = moy;
				DFmax = DFmoy;
				epsind = Math.abs(DFmoy);
			} else {
				moy = moy2;
				Tmin = moy;
				DFmin = DFmoy;
				epsind = Math.abs(DFmoy);
			}
		}

		// result
		double valeur = 0;
		// A run that used up the iteration cap returns 0, and 0 can also be a genuine root.
		if (iterations < NMAX) {
			valeur = moy;
		}
		return valeur;
	}

	/**
	 * Plain Stodola balance for HP2: the constant minus m × sqrt(T + 273.15) / p. With m = 1500, T
	 * = 240 and p = 36, the second term is 1500 × 22.653 / 36 ≈ 943.9.
	 */
	public static double objective_function_HP2(double p_G, Params params) {

		double tin = params.T_G;

		double m_dot_turbine = params.m_dot_HP2turbine;
		// Stodola coefficient of the turbine from the parameters
		double Stodo_turbine = params.Stodo_HP2turbine;
		// Stodola coefficient of the turbine for the current iteration step
		double Stodo_turbine_NP = m_dot_turbine * Math.sqrt(tin + 273.15) / p_G;

		// A positive result means the flow is below what the constant allows at this pressure.
		return Stodo_turbine - Stodo_turbine_NP;
	}

	/**
	 * Solves Steam Turbine Equation
	 */
	public static double objective_function_IP(double p_H, Params params) {

		// Same plain balance for the IP stage, taking its temperature from the HP2 exhaust state
		// H.
		double tin = params.T_H;

		double m_dot_turbine = params.m_dot_IPturbine;
		// Stodola coefficient of the turbine from the parameters
		double Stodo_turbine = params.Stodo_IPturbine;
		// Stodola coefficient of the turbine for the current iteration step
		double Stodo_turbine_NP = m_dot_turbine * Math.sqrt(tin + 273.15) / p_H;
		return Stodo_turbine - Stodo_turbine_NP;
	}

	/**
	 * Solves Steam Turbine Equation
	 */
	public static double objective_function_LP(double p_S, Params params) {

		// Same plain balance for the LP stage, using the IP exhaust state S; this is the function
		// dicho_T bisects through f_dicho.
		double tin = params.T_S;

		double m_dot_turbine = params.m_dot_LPturbine;
		// Stodola coefficient of the turbine from the parameters
		double Stodo_turbine = params.Stodo_LPturbine;
		// Stodola coefficient of the turbine for the current iteration step
		double Stodo_turbine_NP = m_dot_turbine * Math.sqrt(tin + 273.15) / p_S;
		return Stodo_turbine - Stodo_turbine_NP;
	}

	/**
	 * Solve Steam Turbine Equation
	 */
	public static double objective_function_HP2_1(double p_G, Params params) {
		// General data
		double p_in = p_G;
		// Stodola residual using specific volumes. Flow × sqrt(C × v_in / p_in) is divided by
		// sqrt(1 − r^e), where r is the stage pressure ratio and e = −(k + 1)/k, with k = ln r −
		// ln(v_in/v_out). A zero result means the stage passes exactly its constant.
		double h_in = params.h_G;
		// specific volume at the inlet
		double v_in = volume(p_in, h_in);
		double m_dot_turbine = params.m_dot_HP2turbine;
		double Stodo_turbine = params.Stodo_HP2turbine;
		// specific volume at the outlet
		double v_out = volume(params.p_H, params.h_H);
		// pressure ratio and its exponent derived from the volume ratio
		double r = p_G / params.p_H;
		// The pressure ratio and the volume ratio together give the exponent. With r = 2 and
		// v_in/v_out = 0.5, k ≈ 1.386.
		double k = Math.log(r) - Math.log(v_in / v_out);
		// For that example e ≈ −1.72; a larger k brings the exponent closer to −1.
		double exponent = -(k + 1.0) / k;
		// r2 ≈ 2^−1.72 ≈ 0.304, so the divisor is sqrt(0.696) ≈ 0.834. An r2 of 1 or more makes
		// the root zero or NaN.
		double r2 = Math.pow(r, exponent);
		// Returns the constant minus the flow term, the quantity the solver drives to zero.
		return Stodo_turbine
				- m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / p_G) / Math.pow(1.0 - r2, 0.5);
	}

	/**
	 * Solve Steam Turbine Equation
	 */
	public static double objective_function_HP(double p_B, Params params) {
		// General data
		double p_in = p_B;
		// Inlet enthalpy is h_A, equal to h_B because B is A throttled; the outlet volume is taken
		// at G.
		double h_in = params.h_A;

		double v_in = volume(p_in, h_in);

		double m_dot_turbine = params.m_dot_HPturbine;

		double Stodo_turbine = params.Stodo_HPturbine;

		double v_out = volume(params.p_G, params.h_G);
		// pressure ratio and its exponent derived from the volume ratio
		double r = p_B / params.p_G;
		double k = Math.log(r) - Math.log(v_in / v_out);
		double exponent = -(k + 1.0) / k;
		double r2 = Math.pow(r, exponent);
		double Stodolas_rule = m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / p_B) / Math.pow(1.0 - r2, 0.5);
		// Prints the flow term before returning the same expression.
		System.out.println("objective_function_HP sto " + Stodolas_rule);

		return Stodo_turbine
				- m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / p_B) / Math.pow(1.0 - r2, 0.5);
	}

	/**
	 * Solve the Steam Turbine Equation
	 */
	public static double objective_function_IP_1(double p_H, Params params) {
		// General data
		double h_in = params.h_H;

		// IP stage residual with its inlet volume taken at (p_H, h_H), the HP2 exhaust state, and
		// its outlet at S.
		double v_in = volume(p_H, h_in);

		double m_dot_turbine = params.m_dot_IPturbine;

		double Stodo_turbine = params.Stodo_IPturbine;

		// The ratio p_H / p_S feeds the same exponent construction as the HP2 form.
		double v_out = volume(params.p_S, params.h_S);

		// pressure ratio and its exponent derived from the volume ratio
		double r = p_H / params.p_S;
		double k = Math.log(r) - Math.log(v_in / v_out);
		double exponent = -(k + 1.0) / k;
		double r2 = Math.pow(r, exponent);

		return Stodo_turbine
				- m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / p_H) / Math.pow(1.0 - r2, 0.5);
	}

	/**
	 * Stodola law
	 */
	public static double getPfromHP_Stodola(double Stodola, double mainFlow) {
		// Inverts a Stodola form to a pressure estimate. The stage flow is a linear fit of
		// mainFlow, Vsp = (K / flow)² × 8.314 / 1802, and the pressure is a power of Vsp. Larger
		// constants give larger Vsp and lower pressures, since the exponent is negative.
		double flow = 0.9048 * mainFlow + 18.466;
		// Squaring K / flow makes the estimate independent of the constant's sign.
		double Vsp = Stodola / flow * Stodola / flow * 8.314 / 1802.0;
		return Math.pow(Vsp / 1.5038, -0.5120327700972862);
	}

	/**
	 * Stodola law
	 */
	public static double getPfromHP2_Stodola(double Stodola, double mainFlow) {
		// HP2 version. With K = 2730 and mainFlow = 2115, flow ≈ 1666.5, Vsp ≈ 0.01238 and the
		// pressure is about 11.68.
		double flow = 0.7507 * mainFlow + 78.814;
		double Vsp = Stodola / flow * Stodola / flow * 8.314 / 1802.0;
		return Math.pow(Vsp / 1.5038, -0.5120327700972862);
	}

	/**
	 * Stodola law
	 */
	public static double getPfromIP_Stodola(double Stodola, double mainFlow) {
		double flow = 0.6362 * mainFlow + 93.338;
		double Vsp = Stodola / flow * Stodola / flow * 8.314 / 1802.0;
		return Math.pow(Vsp / 1.5038, -0.5120327700972862);
	}

	/**
	 * Stodola law
	 */
	public static double getPfromLP_Stodola(double Stodola, double mainFlow) {
		double flow = 0.5875 * mainFlow + 68.523;
		double Vsp = Stodola / flow * Stodola / flow * 8.314 / 1802.0;
		return Math.pow(Vsp / 1.5038, -0.5120327700972862);
	}

	/**
	 * Solve Steam Turbine equation
	 */
	public static double objective_function_LP_1(double p_S, Params params) {
		// General data
		double p_in = p_S;

		// LP residual, with inlet at S and outlet at the condenser state C.
		double h_in = params.h_S;

		double v_in = volume(p_in, h_in);

		double m_dot_turbine = params.m_dot_LPturbine;

		double Stodo_turbine = params.Stodo_LPturbine;
		// The outlet volume uses the current p_C and h_C, so the condenser pressure the solver
		// holds feeds this residual.
		double v_out = volume(params.p_C, params.h_C);

		// pressure ratio and its exponent derived from the volume ratio
		double r = p_S / params.p_C;
		double k = Math.log(r) - Math.log(v_in / v_out);
		double exponent = -(k + 1.0) / k;
		double r2 = Math.pow(r, exponent);

		return Stodo_turbine
				- m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / p_S) / Math.pow(1.0 - r2, 0.5);
	}

	/**
	 * Solve cond equation
	 */
	public static double objective_function_Cond(double p_C, Params params) {
		// Sets the trial condenser pressure, sizes the condenser for it, and returns (A −
		// A_Condenser) / A_Condenser.
		params.p_C = p_C;
		double A = calcCondenser();
		// A required area of 52000 against 50000 gives 0.04; zero means the trial pressure fits
		// the installed area.
		params.A_Condenser = A_Condenser;

		// relative deviation of the calculated area
		return (A - A_Condenser) / A_Condenser;
	}

	/**
	 * solve flowfactor equation
	 */
	public static double getFlowFactor(double initFactor) {
		// Lowers a split factor by 0.03 per unit of load below 1, falling back to the unreduced
		// factor if the result would be negative. 0.9 at fraction 0.5 gives 0.885; 0.02 at 0.2
		// would give −0.004, so it returns 0.02.
		double obj = initFactor - 0.03 * (1 - params.fraction);

		// The fallback returns the full factor rather than zero.
		if (obj < 0) {
			obj = initFactor;
		}
		return obj;
	}

	/**
	 * solve flowfactor equation
	 */
	public static double getFlowFactor1(double initFactor) {

		// Lowers a factor by 0.06 per unit of load below 1, with no floor: 0.9 at 0.06 gives
		// 0.8436, and 0.05 at 0.06 gives −0.0064.
		return initFactor - 0.06 * (1 - params.fraction);
	}

	/**
	 * Fills the cycle selector from ./pwr/cycles.txt, one trimmed non-blank line per name, then
	 * selects and loads the first. Without the file, only a "Default Cycle" entry is added and no
	 * parameters are loaded.
	 */
	private static void loadCycleNames() {
		try {
			File cyclesFile = new File("./pwr/cycles.txt");
			if (cyclesFile.exists()) {
				BufferedReader reader = new BufferedReader(new FileReader(cyclesFile));
				String line;
				// Clears any earlier entries so a reload does not duplicate names.
				cycleComboBox.removeAllItems();
				while ((line = reader.readLine()) != null) {
					// Blank lines are skipped and names are trimmed, so " EPR " and "EPR" map to
					// the same file path.
					if (!line.trim().isEmpty()) {
						cycleComboBox.addItem(line.trim());

					}
				}
				reader.close();

				// Set first item as default
				if (cycleComboBox.getItemCount() > 0) {
					// The combo listener is not attached yet, so this selection loads the file
					// directly without going through setCycle.
					cycleComboBox.setSelectedIndex(0);
					currentCycle = "./pwr/" + cycleComboBox.getSelectedItem() + ".txt";
					params.currentCycle = currentCycle;
					loadParameters(currentCycle);
				}
			} else {
				// The missing-file case is reported on the console only.
				System.out.println("Cycles file not found: " + "./pwr/cycles.txt");
				cycleComboBox.addItem("Default Cycle");
			}
		} catch (IOException e) {
			System.out.println("Error reading cycles file: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Loads the selected cycle's file into the static fields. It builds the path as
	 * "./pwr/<name>.txt" and stores it in currentCycle and params.currentCycle.
	 */
	public static void setCycle() {
		String selectedCycle = (String) cycleComboBox.getSelectedItem();
		// A null selection, which an empty combo gives, does nothing.
		if (selectedCycle != null && !selectedCycle.equals(currentCycle)) {
			currentCycle = "./pwr/" + selectedCycle + ".txt";
			params.currentCycle = currentCycle;
			System.out.println("Selected cycle: " + currentCycle);
			loadParameters(currentCycle);

		}
	}

    /**
     * Prints every model variable as a name, a tab and its value, one per line.
     */
    public static void printVariables() {
        // Uses String.format without a locale, so the decimal mark follows the default formatting
        // locale.
        System.out.println("\nnm_dot_LPheater\t" + String.format("%.5f", params.m_dot_LPheater));
        System.out.println("m_dot_LPtankvane\t" + String.format("%.5f", params.m_dot_LPtankvane));
        System.out.println("p_L3\t" + String.format("%.5f", params.p_L3));

        System.out.println("p_L2\t" + String.format("%.5f", params.p_L2));
        System.out.println("p_T\t" + String.format("%.5f", params.p_T));
        System.out.println("p_S\t" + String.format("%.5f", params.p_S));

        System.out.println("m_dot_HP_heater\t" + String.format("%.5f", params.m_dot_HP_heater));
        System.out.println("m_dot_feedwaterpump\t" + String.format("%.5f", params.m_dot_feedwaterpump));

        System.out.println("p_Q\t" + String.format("%.5f", params.p_Q));
        System.out.println("p_E\t" + String.format("%.5f", params.p_E));

        System.out.println("m_dot_economizer\t" + String.format("%.5f", params.m_dot_economizer));
        System.out.println("Q_dot_economizer\t" + String.format("%.5f", params.Q_dot_economizer));
        System.out.println("h_N\t" + String.format("%.5f", params.h_N));
        System.out.println("h_Q\t" + String.format("%.5f", params.h_Q));

        System.out.println("p_R\t" + String.format("%.5f", params.p_R));
        System.out.println("p_G\t" + String.format("%.5f", params.p_G));

        System.out.println("m_dot_liq_HP_turb\t" + String.format("%.5f", params.m_dot_liq_HP_turb));
        System.out.println("m_dot_condenser\t" + String.format("%.5f", params.m_dot_condenser));
        System.out.println("m_dot_LPturbine\t" + String.format("%.5f", params.m_dot_LPturbine));
        System.out.println("Q_dot_condenser\t" + String.format("%.5f", params.Q_dot_condenser));
        System.out.println("h_D\t" + String.format("%.5f", params.h_D));
        System.out.println("h_C\t" + String.format("%.5f", params.h_C));

        System.out.println("m_dot_reheat\t" + String.format("%.5f", params.m_dot_reheat));
        System.out.println("m_dot_reheatvalve\t" + String.format("%.5f", params.m_dot_reheatvalve));
        System.out.println("p_K\t" + String.format("%.5f", params.p_K));
        System.out.println("p_F\t" + String.format("%.5f", params.p_F));
        System.out.println("p_I\t" + String.format("%.5f", params.p_I));
        System.out.println("p_I0\t" + String.format("%.5f", params.p_I0));

        System.out.println("Q_dot_generator\t" + String.format("%.5f", params.Q_dot_generator));
        System.out.println("m_dot_generator\t" + String.format("%.5f", params.m_dot_generator));
        System.out.println("h_A\t" + String.format("%.5f", params.h_A));

        System.out.println("p_B\t" + String.format("%.5f", params.p_B));
        System.out.println("xl_B\t" + String.format("%.5f", params.xl_B));
        System.out.println("Tl_B\t" + String.format("%.5f", params.Tl_B));
        System.out.println("T_B\t" + String.format("%.5f", params.T_B));
        System.out.println("xv_B\t" + String.format("%.5f", params.xv_B));
        System.out.println("Tv_B\t" + String.format("%.5f", params.Tv_B));
        System.out.println("hl_B\t" + String.format("%.5f", params.hl_B));
        System.out.println("calcH_TPx\t" + String.format("%.5f", params.calcH_TPx));
        System.out.println("hv_B\t" + String.format("%.5f", params.hv_B));
        System.out.println("x_B\t" + String.format("%.5f", params.x_B));
        System.out.println("h_B\t" + String.format("%.5f", params.h_B));
        System.out.println("m_dot_HPturbine\t" + String.format("%.5f", params.m_dot_HPturbine));
        System.out.println("m_dot_HPvalve\t" + String.format("%.5f", params.m_dot_HPvalve));

        System.out.println("s_B\t" + String.format("%.5f", params.s_B));
        System.out.println("calcS_PH\t" + String.format("%.5f", params.calcS_PH));
        System.out.println("ds_G\t" + String.format("%.5f", params.ds_G));
        System.out.println("eta_HPturbine\t" + String.format("%.5f", params.eta_HPturbine));
        System.out.println("M_B\t" + String.format("%.5f", params.M_B));

        System.out.println("s_G\t" + String.format("%.5f", params.s_G));
        System.out.println("xl_G\t" + String.format("%.5f", params.xl_G));
        System.out.println("Tl_G\t" + String.format("%.5f", params.Tl_G));
        System.out.println("T_G\t" + String.format("%.5f", params.T_G));
        System.out.println("xv_G\t" + String.format("%.5f", params.xv_G));
        System.out.println("Tv_G\t" + String.format("%.5f", params.Tv_G));
        System.out.println("sl_G\t" + String.format("%.5f", params.sl_G));
        System.out.println("calcS_TP\t" + String.format("%.5f", params.calcS_TP));
        System.out.println("sv_G\t" + String.format("%.5f", params.sv_G));
        System.out.println("x_G\t" + String.format("%.5f", params.x_G));
        System.out.println("h_G\t" + String.format("%.5f", params.h_G));
        System.out.println("W_dot_HPturbine\t" + String.format("%.5f", params.W_dot_HPturbine));

        System.out.println("xl_F\t" + String.format("%.5f", params.xl_F));
        System.out.println("Tl_F\t" + String.format("%.5f", params.Tl_F));
        System.out.println("T_F\t" + String.format("%.5f", params.T_F));
        System.out.println("xv_F\t" + String.format("%.5f", params.xv_F));
        System.out.println("Tv_F\t" + String.format("%.5f", params.Tv_F));
        System.out.println("hl_F\t" + String.format("%.5f", params.hl_F));
        System.out.println("hv_F\t" + String.format("%.5f", params.hv_F));
        System.out.println("x_F\t" + String.format("%.5f", params.x_F));
        System.out.println("h_F\t" + String.format("%.5f", params.h_F));

        System.out.println("s_S\t" + String.format("%.5f", params.s_S));
        System.out.println("h_S\t" + String.format("%.5f", params.h_S));
        System.out.println("ds_C\t" + String.format("%.5f", params.ds_C));
        System.out.println("eta_LPturbine\t" + String.format("%.5f", params.eta_LPturbine));
        System.out.println("M_S\t" + String.format("%.5f", params.M_S));

        System.out.println("p_C\t" + String.format("%.5f", params.p_C));
        System.out.println("s_C\t" + String.format("%.5f", params.s_C));
        System.out.println("xl_C\t" + String.format("%.5f", params.xl_C));
        System.out.println("Tl_C\t" + String.format("%.5f", params.Tl_C));
        System.out.println("T_C\t" + String.format("%.5f", params.T_C));
        System.out.println("xv_C\t" + String.format("%.5f", params.xv_C));
        System.out.println("Tv_C\t" + String.format("%.5f", params.Tv_C));
        System.out.println("sl_C\t" + String.format("%.5f", params.sl_C));
        System.out.println("sv_C\t" + String.format("%.5f", params.sv_C));
        System.out.println("x_C\t" + String.format("%.5f", params.x_C));
        System.out.println("W_dot_LPturbine\t" + String.format("%.5f", params.W_dot_LPturbine));
        System.out.println("m_dot_extractionpump\t" + String.format("%.5f", params.m_dot_extractionpump));

        System.out.println("s_D\t" + String.format("%.5f", params.s_D));
        System.out.println("p_D\t" + String.format("%.5f", params.p_D));
        System.out.println("hs_L\t" + String.format("%.5f", params.hs_L));
        System.out.println("calcH_PS\t" + String.format("%.5f", params.calcH_PS));
        System.out.println("p_L\t" + String.format("%.5f", params.p_L));
        System.out.println("eta_extractionpump\t" + String.format("%.5f", params.eta_extractionpump));
        System.out.println("v_L\t" + String.format("%.5f", params.v_L));
        System.out.println("calcV_PH\t" + String.format("%.5f", params.calcV_PH));
        System.out.println("h_L\t" + String.format("%.5f", params.h_L));
        System.out.println("T_L\t" + String.format("%.5f", params.T_L));
        System.out.println("calcT_PH\t" + String.format("%.5f", params.calcT_PH));
        System.out.println("W_dot_extractionpump\t" + String.format("%.5f", params.W_dot_extractionpump));

        System.out.println("xl_L2\t" + String.format("%.5f", params.xl_L2));
        System.out.println("Tl_L2\t" + String.format("%.5f", params.Tl_L2));
        System.out.println("T_L2\t" + String.format("%.5f", params.T_L2));
        System.out.println("xv_L2\t" + String.format("%.5f", params.xv_L2));
        System.out.println("Tv_L2\t" + String.format("%.5f", params.Tv_L2));
        System.out.println("hl_L2\t" + String.format("%.5f", params.hl_L2));
        System.out.println("hv_L2\t" + String.format("%.5f", params.hv_L2));
        System.out.println("x_L2\t" + String.format("%.5f", params.x_L2));
        System.out.println("h_L2\t" + String.format("%.5f", params.h_L2));
        System.out.println("s_L2\t" + String.format("%.5f", params.s_L2));

        System.out.println("s_P\t" + String.format("%.5f", params.s_P));
        System.out.println("p_P\t" + String.format("%.5f", params.p_P));
        System.out.println("h_P\t" + String.format("%.5f", params.h_P));
        System.out.println("hs_E\t" + String.format("%.5f", params.hs_E));
        System.out.println("eta_feedwaterpump\t" + String.format("%.5f", params.eta_feedwaterpump));
        System.out.println("v_E\t" + String.format("%.5f", params.v_E));
        System.out.println("h_E\t" + String.format("%.5f", params.h_E));
        System.out.println("T_E\t" + String.format("%.5f", params.T_E));
        System.out.println("W_dot_feedwaterpump\t" + String.format("%.5f", params.W_dot_feedwaterpump));

        System.out.println("m_dot_reheatVane\t" + String.format("%.5f", params.m_dot_reheatVane));
        System.out.println("p_K2\t" + String.format("%.5f", params.p_K2));
        System.out.println("xl_K2\t" + String.format("%.5f", params.xl_K2));
        System.out.println("Tl_K2\t" + String.format("%.5f", params.Tl_K2));
        System.out.println("T_K2\t" + String.format("%.5f", params.T_K2));
        System.out.println("xv_K2\t" + String.format("%.5f", params.xv_K2));
        System.out.println("Tv_K2\t" + String.format("%.5f", params.Tv_K2));
        System.out.println("hl_K2\t" + String.format("%.5f", params.hl_K2));
        System.out.println("hv_K2\t" + String.format("%.5f", params.hv_K2));
        System.out.println("x_K2\t" + String.format("%.5f", params.x_K2));
        System.out.println("h_K\t" + String.format("%.5f", params.h_K));

        System.out.println("h_K2\t" + String.format("%.5f", params.h_K2));
        System.out.println("ds_H\t" + String.format("%.5f", params.ds_H));
        System.out.println("eta_HP2turbine\t" + String.format("%.5f", params.eta_HP2turbine));
        System.out.println("M_G\t" + String.format("%.5f", params.M_G));

        System.out.println("p_H\t" + String.format("%.5f", params.p_H));
        System.out.println("s_H\t" + String.format("%.5f", params.s_H));
        System.out.println("xl_H\t" + String.format("%.5f", params.xl_H));
        System.out.println("Tl_H\t" + String.format("%.5f", params.Tl_H));
        System.out.println("T_H\t" + String.format("%.5f", params.T_H));
        System.out.println("xv_H\t" + String.format("%.5f", params.xv_H));
        System.out.println("Tv_H\t" + String.format("%.5f", params.Tv_H));
        System.out.println("sl_H\t" + String.format("%.5f", params.sl_H));
        System.out.println("sv_H\t" + String.format("%.5f", params.sv_H));
        System.out.println("x_H\t" + String.format("%.5f", params.x_H));
        System.out.println("h_H\t" + String.format("%.5f", params.h_H));
        System.out.println("W_dot_HP2turbine\t" + String.format("%.5f", params.W_dot_HP2turbine));
        System.out.println("m_dot_HP2turbine\t" + String.format("%.5f", params.m_dot_HP2turbine));
        System.out.println("m_dot_IPturbine\t" + String.format("%.5f", params.m_dot_IPturbine));

        System.out.println("m_dot_steamreheat\t" + String.format("%.5f", params.m_dot_steamreheat));

        System.out.println("s_I\t" + String.format("%.5f", params.s_I));
        System.out.println("h_I\t" + String.format("%.5f", params.h_I));
        System.out.println("ds_S\t" + String.format("%.5f", params.ds_S));
        System.out.println("eta_IPturbine\t" + String.format("%.5f", params.eta_IPturbine));
        System.out.println("M_I\t" + String.format("%.5f", params.M_I));

        System.out.println("xl_S\t" + String.format("%.5f", params.xl_S));
        System.out.println("Tl_S\t" + String.format("%.5f", params.Tl_S));
        System.out.println("T_S\t" + String.format("%.5f", params.T_S));
        System.out.println("xv_S\t" + String.format("%.5f", params.xv_S));
        System.out.println("Tv_S\t" + String.format("%.5f", params.Tv_S));
        System.out.println("sl_S\t" + String.format("%.5f", params.sl_S));
        System.out.println("sv_S\t" + String.format("%.5f", params.sv_S));
        System.out.println("x_S\t" + String.format("%.5f", params.x_S));
        System.out.println("W_dot_IPturbine\t" + String.format("%.5f", params.W_dot_IPturbine));
        System.out.println("m_dot_LP2pump\t" + String.format("%.5f", params.m_dot_LP2pump));

        System.out.println("m_dot_extraction2\t" + String.format("%.5f", params.m_dot_extraction2));

        System.out.println("s_T\t" + String.format("%.5f", params.s_T));
        System.out.println("h_T\t" + String.format("%.5f", params.h_T));
        System.out.println("hs_U\t" + String.format("%.5f", params.hs_U));
        System.out.println("p_U\t" + String.format("%.5f", params.p_U));
        System.out.println("eta_LP2pump\t" + String.format("%.5f", params.eta_LP2pump));
        System.out.println("v_U\t" + String.format("%.5f", params.v_U));
        System.out.println("h_U\t" + String.format("%.5f", params.h_U));
        System.out.println("T_U\t" + String.format("%.5f", params.T_U));
        System.out.println("W_dot_LP2pump\t" + String.format("%.5f", params.W_dot_LP2pump));

        System.out.println("effSep_separator\t" + String.format("%.5f", params.effSep_separator));
        System.out.println("m_dot_extraction\t" + String.format("%.5f", params.m_dot_extraction));

        System.out.println("h_J\t" + String.format("%.5f", params.h_J));

        System.out.println("h_R\t" + String.format("%.5f", params.h_R));
        System.out.println("mCp_steamreheat\t" + String.format("%.5f", params.mCp_steamreheat));
        System.out.println("h_I0\t" + String.format("%.5f", params.h_I0));
        System.out.println("T_I\t" + String.format("%.5f", params.T_I));
        System.out.println("T_I0\t" + String.format("%.5f", params.T_I0));
        System.out.println("mCp_reheat\t" + String.format("%.5f", params.mCp_reheat));
        System.out.println("T_K\t" + String.format("%.5f", params.T_K));

        System.out.println("UA_Reheater\t" + String.format("%.5f", params.UA_Reheater));
        System.out.println("NTU_Reheater\t" + String.format("%.5f", params.NTU_Reheater));
        System.out.println("R_Reheater\t" + String.format("%.5f", params.R_Reheater));
        System.out.println("epsilon_Reheater\t" + String.format("%.5f", params.epsilon_Reheater));
        System.out.println("calcH_TP\t" + String.format("%.5f", params.calcH_TP));
        System.out.println("argLn_Reheater\t" + String.format("%.5f", params.argLn_Reheater));
        System.out.println("Q_dot_reheat\t" + String.format("%.5f", params.Q_dot_reheat));
        System.out.println("Q_dot_steamreheat\t" + String.format("%.5f", params.Q_dot_steamreheat));

        System.out.println("mCp_HP_heater\t" + String.format("%.5f", params.mCp_HP_heater));
        System.out.println("T_Q\t" + String.format("%.5f", params.T_Q));
        System.out.println("mCp_extraction\t" + String.format("%.5f", params.mCp_extraction));
        System.out.println("T_R\t" + String.format("%.5f", params.T_R));
        System.out.println("UA_HP_heater\t" + String.format("%.5f", params.UA_HP_heater));
        System.out.println("NTU_HP_heater\t" + String.format("%.5f", params.NTU_HP_heater));
        System.out.println("R_HP_heater\t" + String.format("%.5f", params.R_HP_heater));
        System.out.println("epsilon_HP_heater\t" + String.format("%.5f", params.epsilon_HP_heater));
        System.out.println("argLn_HP_heater\t" + String.format("%.5f", params.argLn_HP_heater));
        System.out.println("Q_dot_extraction\t" + String.format("%.5f", params.Q_dot_extraction));
        System.out.println("Q_dot_HP_heater\t" + String.format("%.5f", params.Q_dot_HP_heater));

        System.out.println("mCp_LPheater\t" + String.format("%.5f", params.mCp_LPheater));
        System.out.println("h_L3\t" + String.format("%.5f", params.h_L3));
        System.out.println("T_L3\t" + String.format("%.5f", params.T_L3));
        System.out.println("mCp_extraction2\t" + String.format("%.5f", params.mCp_extraction2));
        System.out.println("T_T\t" + String.format("%.5f", params.T_T));

        System.out.println("UA_LP_heater\t" + String.format("%.5f", params.UA_LP_heater));
        System.out.println("NTU_LP_heater\t" + String.format("%.5f", params.NTU_LP_heater));
        System.out.println("R_LP_heater\t" + String.format("%.5f", params.R_LP_heater));
        System.out.println("epsilon_LP_heater\t" + String.format("%.5f", params.epsilon_LP_heater));
        System.out.println("argLn_LP_heater\t" + String.format("%.5f", params.argLn_LP_heater));
        System.out.println("Q_dot_extraction2\t" + String.format("%.5f", params.Q_dot_extraction2));
        System.out.println("Q_dot_LPheater\t" + String.format("%.5f", params.Q_dot_LPheater));

        System.out.println("p_N\t" + String.format("%.5f", params.p_N));
        System.out.println("x_N\t" + String.format("%.5f", params.x_N));
        System.out.println("dTsat_N\t" + String.format("%.5f", params.dTsat_N));
        System.out.println("T_N\t" + String.format("%.5f", params.T_N));

        System.out.println("p_A\t" + String.format("%.5f", params.p_A));
        System.out.println("x_A\t" + String.format("%.5f", params.x_A));
        System.out.println("dTsat_A\t" + String.format("%.5f", params.dTsat_A));
        System.out.println("T_A\t" + String.format("%.5f", params.T_A));

        System.out.println("x_K\t" + String.format("%.5f", params.x_K));
        System.out.println("dTsat_K\t" + String.format("%.5f", params.dTsat_K));

        System.out.println("p_J\t" + String.format("%.5f", params.p_J));
        System.out.println("x_J\t" + String.format("%.5f", params.x_J));
        System.out.println("dTsat_J\t" + String.format("%.5f", params.dTsat_J));
        System.out.println("T_J\t" + String.format("%.5f", params.T_J));

        System.out.println("x_D\t" + String.format("%.5f", params.x_D));
        System.out.println("dTsat_D\t" + String.format("%.5f", params.dTsat_D));
        System.out.println("T_D\t" + String.format("%.5f", params.T_D));

        System.out.println("x_I0\t" + String.format("%.5f", params.x_I0));
        System.out.println("dTsat_I0\t" + String.format("%.5f", params.dTsat_I0));

        System.out.println("x_R\t" + String.format("%.5f", params.x_R));
        System.out.println("dTsat_R\t" + String.format("%.5f", params.dTsat_R));

        System.out.println("x_T\t" + String.format("%.5f", params.x_T));
        System.out.println("dTsat_T\t" + String.format("%.5f", params.dTsat_T));

        System.out.println("useful_Energy\t" + String.format("%.5f", params.useful_Energy));
        System.out.println("purchased_Energy\t" + String.format("%.5f", params.purchased_Energy));
        System.out.println("eta_global\t" + String.format("%.5f", params.eta_global));
        System.out.println("fraction\t" + String.format("%.5f", params.fraction));
        System.out.println("Stodo_LPturbine\t" + String.format("%.5f", params.Stodo_LPturbine));
        System.out.println("Stodo_IPturbine\t" + String.format("%.5f", params.Stodo_IPturbine));
        System.out.println("Stodo_HP2turbine\t" + String.format("%.5f", params.Stodo_HP2turbine));
        System.out.println("Q_dot_condenser\t" + String.format("%.5f", params.Q_dot_condenser));
    }

    /**
     * Writes the same "name<TAB>value" lines as printVariables, plus the three flow factors and
     * U_Reheater, then closes the writer. A writer can serve only one call.
     */
    public static void printFile(BufferedWriter outputWriter) throws IOException{

    	// A null writer is skipped without writing anything.
    	if (outputWriter!=null){
			outputWriter.write("m_dot_LPheater\t"+String.format("%.5f",params.m_dot_LPheater));
			outputWriter.newLine();
			outputWriter.write("m_dot_LPtankvane\t"+String.format("%.5f",params.m_dot_LPtankvane));
			outputWriter.newLine();
			outputWriter.write("p_L3\t"+String.format("%.5f",params.p_L3));
			outputWriter.newLine();
			outputWriter.write("p_L2\t"+String.format("%.5f",params.p_L2));
			outputWriter.newLine();
			outputWriter.write("p_T\t"+String.format("%.5f",params.p_T));
			outputWriter.newLine();
			outputWriter.write("p_S\t"+String.format("%.5f",params.p_S));
			outputWriter.newLine();
			outputWriter.write("m_dot_HP_heater\t"+String.format("%.5f",params.m_dot_HP_heater));
			outputWriter.newLine();
			outputWriter.write("m_dot_feedwaterpump\t"+String.format("%.5f",params.m_dot_feedwaterpump));
			outputWriter.newLine();
			outputWriter.write("p_Q\t"+String.format("%.5f",params.p_Q));
			outputWriter.newLine();
			outputWriter.write("p_E\t"+String.format("%.5f",params.p_E));
			outputWriter.newLine();
			outputWriter.write("m_dot_economizer\t"+String.format("%.5f",params.m_dot_economizer));
			outputWriter.newLine();
			outputWriter.write("Q_dot_economizer\t"+String.format("%.5f",params.Q_dot_economizer));
			outputWriter.newLine();
			outputWriter.write("h_N\t"+String.format("%.5f",params.h_N));
			outputWriter.newLine();
			outputWriter.write("h_Q\t"+String.format("%.5f",params.h_Q));
			outputWriter.newLine();
			outputWriter.write("p_R\t"+String.format("%.5f",params.p_R));
			outputWriter.newLine();
			outputWriter.write("p_G\t"+String.format("%.5f",params.p_G));
			outputWriter.newLine();
			outputWriter.write("m_dot_liq_HP_turb\t"+String.format("%.5f",params.m_dot_liq_HP_turb));
			outputWriter.newLine();
			outputWriter.write("m_dot_condenser\t"+String.format("%.5f",params.m_dot_condenser));
			outputWriter.newLine();
			outputWriter.write("m_dot_LPturbine\t"+String.format("%.5f",params.m_dot_LPturbine));
			outputWriter.newLine();
			outputWriter.write("Q_dot_condenser\t"+String.format("%.5f",params.Q_dot_condenser));
			outputWriter.newLine();
			outputWriter.write("h_D\t"+String.format("%.5f",params.h_D));
			outputWriter.newLine();
			outputWriter.write("h_C\t"+String.format("%.5f",params.h_C));
			outputWriter.newLine();
			outputWriter.write("m_dot_reheat\t"+String.format("%.5f",params.m_dot_reheat));
			outputWriter.newLine();
			outputWriter.write("m_dot_reheatvalve\t"+String.format("%.5f",params.m_dot_reheatvalve));
			outputWriter.newLine();
			outputWriter.write("p_K\t"+String.format("%.5f",params.p_K));
			outputWriter.newLine();
			outputWriter.write("p_F\t"+String.format("%.5f",params.p_F));
			outputWriter.newLine();
			outputWriter.write("p_I\t"+String.format("%.5f",params.p_I));
			outputWriter.newLine();
			outputWriter.write("p_I0\t"+String.format("%.5f",params.p_I0));
			outputWriter.newLine();
			outputWriter.write("Q_dot_generator\t"+String.format("%.5f",params.Q_dot_generator));
			outputWriter.newLine();
			outputWriter.write("m_dot_generator\t"+String.format("%.5f",params.m_dot_generator));
			outputWriter.newLine();
			outputWriter.write("h_A\t"+String.format("%.5f",params.h_A));
			outputWriter.newLine();
			outputWriter.write("p_B\t"+String.format("%.5f",params.p_B));
			outputWriter.newLine();
			outputWriter.write("xl_B\t"+String.format("%.5f",params.xl_B));
			outputWriter.newLine();
			outputWriter.write("Tl_B\t"+String.format("%.5f",params.Tl_B));
			outputWriter.newLine();
			outputWriter.write("T_B\t"+String.format("%.5f",params.T_B));
			outputWriter.newLine();
			outputWriter.write("xv_B\t"+String.format("%.5f",params.xv_B));
			outputWriter.newLine();
			outputWriter.write("Tv_B\t"+String.format("%.5f",params.Tv_B));
			outputWriter.newLine();
			outputWriter.write("hl_B\t"+String.format("%.5f",params.hl_B));
			outputWriter.newLine();
			outputWriter.write("calcH_TPx\t"+String.format("%.5f",params.calcH_TPx));
			outputWriter.newLine();
			outputWriter.write("hv_B\t"+String.format("%.5f",params.hv_B));
			outputWriter.newLine();
			outputWriter.write("x_B\t"+String.format("%.5f",params.x_B));
			outputWriter.newLine();
			outputWriter.write("h_B\t"+String.format("%.5f",params.h_B));
			outputWriter.newLine();
			outputWriter.write("m_dot_HPturbine\t"+String.format("%.5f",params.m_dot_HPturbine));
			outputWriter.newLine();
			outputWriter.write("m_dot_HPvalve\t"+String.format("%.5f",params.m_dot_HPvalve));
			outputWriter.newLine();
			outputWriter.write("s_B\t"+String.format("%.5f",params.s_B));
			outputWriter.newLine();
			outputWriter.write("calcS_PH\t"+String.format("%.5f",params.calcS_PH));
			outputWriter.newLine();
			outputWriter.write("ds_G\t"+String.format("%.5f",params.ds_G));
			outputWriter.newLine();
			outputWriter.write("eta_HPturbine\t"+String.format("%.5f",params.eta_HPturbine));
			outputWriter.newLine();
			outputWriter.write("M_B\t"+String.format("%.5f",params.M_B));
			outputWriter.newLine();
			outputWriter.write("s_G\t"+String.format("%.5f",params.s_G));
			outputWriter.newLine();
			outputWriter.write("xl_G\t"+String.format("%.5f",params.xl_G));
			outputWriter.newLine();
			outputWriter.write("Tl_G\t"+String.format("%.5f",params.Tl_G));
			outputWriter.newLine();
			outputWriter.write("T_G\t"+String.format("%.5f",params.T_G));
			outputWriter.newLine();
			outputWriter.write("xv_G\t"+String.format("%.5f",params.xv_G));
			outputWriter.newLine();
			outputWriter.write("Tv_G\t"+String.format("%.5f",params.Tv_G));
			outputWriter.newLine();
			outputWriter.write("sl_G\t"+String.format("%.5f",params.sl_G));
			outputWriter.newLine();
			outputWriter.write("calcS_TP\t"+String.format("%.5f",params.calcS_TP));
			outputWriter.newLine();
			outputWriter.write("sv_G\t"+String.format("%.5f",params.sv_G));
			outputWriter.newLine();
			outputWriter.write("x_G\t"+String.format("%.5f",params.x_G));
			outputWriter.newLine();
			outputWriter.write("h_G\t"+String.format("%.5f",params.h_G));
			outputWriter.newLine();
			outputWriter.write("W_dot_HPturbine\t"+String.format("%.5f",params.W_dot_HPturbine));
			outputWriter.newLine();
			outputWriter.write("xl_F\t"+String.format("%.5f",params.xl_F));
			outputWriter.newLine();
			outputWriter.write("Tl_F\t"+String.format("%.5f",params.Tl_F));
			outputWriter.newLine();
			outputWriter.write("T_F\t"+String.format("%.5f",params.T_F));
			outputWriter.newLine();
			outputWriter.write("xv_F\t"+String.format("%.5f",params.xv_F));
			outputWriter.newLine();
			outputWriter.write("Tv_F\t"+String.format("%.5f",params.Tv_F));
			outputWriter.newLine();
			outputWriter.write("hl_F\t"+String.format("%.5f",params.hl_F));
			outputWriter.newLine();
			outputWriter.write("hv_F\t"+String.format("%.5f",params.hv_F));
			outputWriter.newLine();
			outputWriter.write("x_F\t"+String.format("%.5f",params.x_F));
			outputWriter.newLine();
			outputWriter.write("h_F\t"+String.format("%.5f",params.h_F));
			outputWriter.newLine();
			outputWriter.write("s_S\t"+String.format("%.5f",params.s_S));
			outputWriter.newLine();
			outputWriter.write("h_S\t"+String.format("%.5f",params.h_S));
			outputWriter.newLine();
			outputWriter.write("ds_C\t"+String.format("%.5f",params.ds_C));
			outputWriter.newLine();
			outputWriter.write("eta_LPturbine\t"+String.format("%.5f",params.eta_LPturbine));
			outputWriter.newLine();
			outputWriter.write("M_S\t"+String.format("%.5f",params.M_S));
			outputWriter.newLine();
			outputWriter.write("p_C\t"+String.format("%.5f",params.p_C));
			outputWriter.newLine();
			outputWriter.write("s_C\t"+String.format("%.5f",params.s_C));
			outputWriter.newLine();
			outputWriter.write("xl_C\t"+String.format("%.5f",params.xl_C));
			outputWriter.newLine();
			outputWriter.write("Tl_C\t"+String.format("%.5f",params.Tl_C));
			outputWriter.newLine();
			outputWriter.write("T_C\t"+String.format("%.5f",params.T_C));
			outputWriter.newLine();
			outputWriter.write("xv_C\t"+String.format("%.5f",params.xv_C));
			outputWriter.newLine();
			outputWriter.write("Tv_C\t"+String.format("%.5f",params.Tv_C));
			outputWriter.newLine();
			outputWriter.write("sl_C\t"+String.format("%.5f",params.sl_C));
			outputWriter.newLine();
			outputWriter.write("sv_C\t"+String.format("%.5f",params.sv_C));
			outputWriter.newLine();
			outputWriter.write("x_C\t"+String.format("%.5f",params.x_C));
			outputWriter.newLine();
			outputWriter.write("W_dot_LPturbine\t"+String.format("%.5f",params.W_dot_LPturbine));
			outputWriter.newLine();
			outputWriter.write("m_dot_extractionpump\t"+String.format("%.5f",params.m_dot_extractionpump));
			outputWriter.newLine();
			outputWriter.write("s_D\t"+String.format("%.5f",params.s_D));
			outputWriter.newLine();
			outputWriter.write("p_D\t"+String.format("%.5f",params.p_D));
			outputWriter.newLine();
			outputWriter.write("hs_L\t"+String.format("%.5f",params.hs_L));
			outputWriter.newLine();
			outputWriter.write("calcH_PS\t"+String.format("%.5f",params.calcH_PS));
			outputWriter.newLine();
			outputWriter.write("p_L\t"+String.format("%.5f",params.p_L));
			outputWriter.newLine();
			outputWriter.write("eta_extractionpump\t"+String.format("%.5f",params.eta_extractionpump));
			outputWriter.newLine();
			outputWriter.write("v_L\t"+String.format("%.5f",params.v_L));
			outputWriter.newLine();
			outputWriter.write("calcV_PH\t"+String.format("%.5f",params.calcV_PH));
			outputWriter.newLine();
			outputWriter.write("h_L\t"+String.format("%.5f",params.h_L));
			outputWriter.newLine();
			outputWriter.write("T_L\t"+String.format("%.5f",params.T_L));
			outputWriter.newLine();
			outputWriter.write("calcT_PH\t"+String.format("%.5f",params.calcT_PH));
			outputWriter.newLine();
			outputWriter.write("W_dot_extractionpump\t"+String.format("%.5f",params.W_dot_extractionpump));
			outputWriter.newLine();
			outputWriter.write("xl_L2\t"+String.format("%.5f",params.xl_L2));
			outputWriter.newLine();
			outputWriter.write("Tl_L2\t"+String.format("%.5f",params.Tl_L2));
			outputWriter.newLine();
			outputWriter.write("T_L2\t"+String.format("%.5f",params.T_L2));
			outputWriter.newLine();
			outputWriter.write("xv_L2\t"+String.format("%.5f",params.xv_L2));
			outputWriter.newLine();
			outputWriter.write("Tv_L2\t"+String.format("%.5f",params.Tv_L2));
			outputWriter.newLine();
			outputWriter.write("hl_L2\t"+String.format("%.5f",params.hl_L2));
			outputWriter.newLine();
			outputWriter.write("hv_L2\t"+String.format("%.5f",params.hv_L2));
			outputWriter.newLine();
			outputWriter.write("x_L2\t"+String.format("%.5f",params.x_L2));
			outputWriter.newLine();
			outputWriter.write("h_L2\t"+String.format("%.5f",params.h_L2));
			outputWriter.newLine();
			outputWriter.write("s_L2\t"+String.format("%.5f",params.s_L2));
			outputWriter.newLine();
			outputWriter.write("s_P\t"+String.format("%.5f",params.s_P));
			outputWriter.newLine();
			outputWriter.write("p_P\t"+String.format("%.5f",params.p_P));
			outputWriter.newLine();
			outputWriter.write("h_P\t"+String.format("%.5f",params.h_P));
			outputWriter.newLine();
			outputWriter.write("hs_E\t"+String.format("%.5f",params.hs_E));
			outputWriter.newLine();
			outputWriter.write("eta_feedwaterpump\t"+String.format("%.5f",params.eta_feedwaterpump));
			outputWriter.newLine();
			outputWriter.write("v_E\t"+String.format("%.5f",params.v_E));
			outputWriter.newLine();
			outputWriter.write("h_E\t"+String.format("%.5f",params.h_E));
			outputWriter.newLine();
			outputWriter.write("T_E\t"+String.format("%.5f",params.T_E));
			outputWriter.newLine();
			outputWriter.write("W_dot_feedwaterpump\t"+String.format("%.5f",params.W_dot_feedwaterpump));
			outputWriter.newLine();
			outputWriter.write("m_dot_reheatVane\t"+String.format("%.5f",params.m_dot_reheatVane));
			outputWriter.newLine();
			outputWriter.write("p_K2\t"+String.format("%.5f",params.p_K2));
			outputWriter.newLine();
			outputWriter.write("xl_K2\t"+String.format("%.5f",params.xl_K2));
			outputWriter.newLine();
			outputWriter.write("Tl_K2\t"+String.format("%.5f",params.Tl_K2));
			outputWriter.newLine();
			outputWriter.write("T_K2\t"+String.format("%.5f",params.T_K2));
			outputWriter.newLine();
			outputWriter.write("xv_K2\t"+String.format("%.5f",params.xv_K2));
			outputWriter.newLine();
			outputWriter.write("Tv_K2\t"+String.format("%.5f",params.Tv_K2));
			outputWriter.newLine();
			outputWriter.write("hl_K2\t"+String.format("%.5f",params.hl_K2));
			outputWriter.newLine();
			outputWriter.write("hv_K2\t"+String.format("%.5f",params.hv_K2));
			outputWriter.newLine();
			outputWriter.write("x_K2\t"+String.format("%.5f",params.x_K2));
			outputWriter.newLine();
			outputWriter.write("h_K\t"+String.format("%.5f",params.h_K));
			outputWriter.newLine();
			outputWriter.write("h_K2\t"+String.format("%.5f",params.h_K2));
			outputWriter.newLine();
			outputWriter.write("ds_H\t"+String.format("%.5f",params.ds_H));
			outputWriter.newLine();
			outputWriter.write("eta_HP2turbine\t"+String.format("%.5f",params.eta_HP2turbine));
			outputWriter.newLine();
			outputWriter.write("M_G\t"+String.format("%.5f",params.M_G));
			outputWriter.newLine();
			outputWriter.write("p_H\t"+String.format("%.5f",params.p_H));
			outputWriter.newLine();
			outputWriter.write("s_H\t"+String.format("%.5f",params.s_H));
			outputWriter.newLine();
			outputWriter.write("xl_H\t"+String.format("%.5f",params.xl_H));
			outputWriter.newLine();
			outputWriter.write("Tl_H\t"+String.format("%.5f",params.Tl_H));
			outputWriter.newLine();
			outputWriter.write("T_H\t"+String.format("%.5f",params.T_H));
			outputWriter.newLine();
			outputWriter.write("xv_H\t"+String.format("%.5f",params.xv_H));
			outputWriter.newLine();
			outputWriter.write("Tv_H\t"+String.format("%.5f",params.Tv_H));
			outputWriter.newLine();
			outputWriter.write("sl_H\t"+String.format("%.5f",params.sl_H));
			outputWriter.newLine();
			outputWriter.write("sv_H\t"+String.format("%.5f",params.sv_H));
			outputWriter.newLine();
			outputWriter.write("x_H\t"+String.format("%.5f",params.x_H));
			outputWriter.newLine();
			outputWriter.write("h_H\t"+String.format("%.5f",params.h_H));
			outputWriter.newLine();
			outputWriter.write("W_dot_HP2turbine\t"+String.format("%.5f",params.W_dot_HP2turbine));
			outputWriter.newLine();
			outputWriter.write("m_dot_HP2turbine\t"+String.format("%.5f",params.m_dot_HP2turbine));
			outputWriter.newLine();
			outputWriter.write("m_dot_IPturbine\t"+String.format("%.5f",params.m_dot_IPturbine));
			outputWriter.newLine();
			outputWriter.write("m_dot_steamreheat\t"+String.format("%.5f",params.m_dot_steamreheat));
			outputWriter.newLine();
			outputWriter.write("s_I\t"+String.format("%.5f",params.s_I));
			outputWriter.newLine();
			outputWriter.write("h_I\t"+String.format("%.5f",params.h_I));
			outputWriter.newLine();
			outputWriter.write("ds_S\t"+String.format("%.5f",params.ds_S));
			outputWriter.newLine();
			outputWriter.write("eta_IPturbine\t"+String.format("%.5f",params.eta_IPturbine));
			outputWriter.newLine();
			outputWriter.write("M_I\t"+String.format("%.5f",params.M_I));
			outputWriter.newLine();
			outputWriter.write("xl_S\t"+String.format("%.5f",params.xl_S));
			outputWriter.newLine();
			outputWriter.write("Tl_S\t"+String.format("%.5f",params.Tl_S));
			outputWriter.newLine();
			outputWriter.write("T_S\t"+String.format("%.5f",params.T_S));
			outputWriter.newLine();
			outputWriter.write("xv_S\t"+String.format("%.5f",params.xv_S));
			outputWriter.newLine();
			outputWriter.write("Tv_S\t"+String.format("%.5f",params.Tv_S));
			outputWriter.newLine();
			outputWriter.write("sl_S\t"+String.format("%.5f",params.sl_S));
			outputWriter.newLine();
			outputWriter.write("sv_S\t"+String.format("%.5f",params.sv_S));
			outputWriter.newLine();
			outputWriter.write("x_S\t"+String.format("%.5f",params.x_S));
			outputWriter.newLine();
			outputWriter.write("W_dot_IPturbine\t"+String.format("%.5f",params.W_dot_IPturbine));
			outputWriter.newLine();
			outputWriter.write("m_dot_LP2pump\t"+String.format("%.5f",params.m_dot_LP2pump));
			outputWriter.newLine();
			outputWriter.write("m_dot_extraction2\t"+String.format("%.5f",params.m_dot_extraction2));
			outputWriter.newLine();
			outputWriter.write("s_T\t"+String.format("%.5f",params.s_T));
			outputWriter.newLine();
			outputWriter.write("h_T\t"+String.format("%.5f",params.h_T));
			outputWriter.newLine();
			outputWriter.write("hs_U\t"+String.format("%.5f",params.hs_U));
			outputWriter.newLine();
			outputWriter.write("p_U\t"+String.format("%.5f",params.p_U));
			outputWriter.newLine();
			outputWriter.write("eta_LP2pump\t"+String.format("%.5f",params.eta_LP2pump));
			outputWriter.newLine();
			outputWriter.write("v_U\t"+String.format("%.5f",params.v_U));
			outputWriter.newLine();
			outputWriter.write("h_U\t"+String.format("%.5f",params.h_U));
			outputWriter.newLine();
			outputWriter.write("T_U\t"+String.format("%.5f",params.T_U));
			outputWriter.newLine();
			outputWriter.write("W_dot_LP2pump\t"+String.format("%.5f",params.W_dot_LP2pump));
			outputWriter.newLine();
			outputWriter.write("effSep_separator\t"+String.format("%.5f",params.effSep_separator));
			outputWriter.newLine();
			outputWriter.write("m_dot_extraction\t"+String.format("%.5f",params.m_dot_extraction));
			outputWriter.newLine();
			outputWriter.write("h_J\t"+String.format("%.5f",params.h_J));
			outputWriter.newLine();
			outputWriter.write("h_R\t"+String.format("%.5f",params.h_R));
			outputWriter.newLine();
			outputWriter.write("mCp_steamreheat\t"+String.format("%.5f",params.mCp_steamreheat));
			outputWriter.newLine();
			outputWriter.write("h_I0\t"+String.format("%.5f",params.h_I0));
			outputWriter.newLine();
			outputWriter.write("T_I\t"+String.format("%.5f",params.T_I));
			outputWriter.newLine();
			outputWriter.write("T_I0\t"+String.format("%.5f",params.T_I0));
			outputWriter.newLine();
			outputWriter.write("mCp_reheat\t"+String.format("%.5f",params.mCp_reheat));
			outputWriter.newLine();
			outputWriter.write("T_K\t"+String.format("%.5f",params.T_K));
			outputWriter.newLine();
			outputWriter.write("UA_Reheater\t"+String.format("%.5f",params.UA_Reheater));
			outputWriter.newLine();
			outputWriter.write("U_Reheater\t"+String.format("%.5f",params.U_Reheater));
			outputWriter.newLine();
			outputWriter.write("NTU_Reheater\t"+String.format("%.5f",params.NTU_Reheater));
			outputWriter.newLine();
			outputWriter.write("R_Reheater\t"+String.format("%.5f",params.R_Reheater));
			outputWriter.newLine();
			outputWriter.write("epsilon_Reheater\t"+String.format("%.5f",params.epsilon_Reheater));
			outputWriter.newLine();
			outputWriter.write("calcH_TP\t"+String.format("%.5f",params.calcH_TP));
			outputWriter.newLine();
			outputWriter.write("argLn_Reheater\t"+String.format("%.5f",params.argLn_Reheater));
			outputWriter.newLine();
			outputWriter.write("Q_dot_reheat\t"+String.format("%.5f",params.Q_dot_reheat));
			outputWriter.newLine();
			outputWriter.write("Q_dot_steamreheat\t"+String.format("%.5f",params.Q_dot_steamreheat));
			outputWriter.newLine();
			outputWriter.write("mCp_HP_heater\t"+String.format("%.5f",params.mCp_HP_heater));
			outputWriter.newLine();
			outputWriter.write("T_Q\t"+String.format("%.5f",params.T_Q));
			outputWriter.newLine();
			outputWriter.write("mCp_extraction\t"+String.format("%.5f",params.mCp_extraction));
			outputWriter.newLine();
			outputWriter.write("T_R\t"+String.format("%.5f",params.T_R));
			outputWriter.newLine();
			outputWriter.write("UA_HP_heater\t"+String.format("%.5f",params.UA_HP_heater));
			outputWriter.newLine();
			outputWriter.write("NTU_HP_heater\t"+String.format("%.5f",params.NTU_HP_heater));
			outputWriter.newLine();
			outputWriter.write("R_HP_heater\t"+String.format("%.5f",params.R_HP_heater));
			outputWriter.newLine();
			outputWriter.write("epsilon_HP_heater\t"+String.format("%.5f",params.epsilon_HP_heater));
			outputWriter.newLine();
			outputWriter.write("argLn_HP_heater\t"+String.format("%.5f",params.argLn_HP_heater));
			outputWriter.newLine();
			outputWriter.write("Q_dot_extraction\t"+String.format("%.5f",params.Q_dot_extraction));
			outputWriter.newLine();
			outputWriter.write("Q_dot_HP_heater\t"+String.format("%.5f",params.Q_dot_HP_heater));
			outputWriter.newLine();
			outputWriter.write("mCp_LPheater\t"+String.format("%.5f",params.mCp_LPheater));
			outputWriter.newLine();
			outputWriter.write("h_L3\t"+String.format("%.5f",params.h_L3));
			outputWriter.newLine();
			outputWriter.write("T_L3\t"+String.format("%.5f",params.T_L3));
			outputWriter.newLine();
			outputWriter.write("mCp_extraction2\t"+String.format("%.5f",params.mCp_extraction2));
			outputWriter.newLine();
			outputWriter.write("T_T\t"+String.format("%.5f",params.T_T));
			outputWriter.newLine();
			outputWriter.write("UA_LP_heater\t"+String.format("%.5f",params.UA_LP_heater));
			outputWriter.newLine();
			outputWriter.write("NTU_LP_heater\t"+String.format("%.5f",params.NTU_LP_heater));
			outputWriter.newLine();
			outputWriter.write("R_LP_heater\t"+String.format("%.5f",params.R_LP_heater));
			outputWriter.newLine();
			outputWriter.write("epsilon_LP_heater\t"+String.format("%.5f",params.epsilon_LP_heater));
			outputWriter.newLine();
			outputWriter.write("argLn_LP_heater\t"+String.format("%.5f",params.argLn_LP_heater));
			outputWriter.newLine();
			outputWriter.write("Q_dot_extraction2\t"+String.format("%.5f",params.Q_dot_extraction2));
			outputWriter.newLine();
			outputWriter.write("Q_dot_LPheater\t"+String.format("%.5f",params.Q_dot_LPheater));
			outputWriter.newLine();
			outputWriter.write("p_N\t"+String.format("%.5f",params.p_N));
			outputWriter.newLine();
			outputWriter.write("x_N\t"+String.format("%.5f",params.x_N));
			outputWriter.newLine();
			outputWriter.write("dTsat_N\t"+String.format("%.5f",params.dTsat_N));
			outputWriter.newLine();
			outputWriter.write("T_N\t"+String.format("%.5f",params.T_N));
			outputWriter.newLine();
			outputWriter.write("p_A\t"+String.format("%.5f",params.p_A));
			outputWriter.newLine();
			outputWriter.write("x_A\t"+String.format("%.5f",params.x_A));
			outputWriter.newLine();
			outputWriter.write("dTsat_A\t"+String.format("%.5f",params.dTsat_A));
			outputWriter.newLine();
			outputWriter.write("T_A\t"+String.format("%.5f",params.T_A));
			outputWriter.newLine();
			outputWriter.write("x_K\t"+String.format("%.5f",params.x_K));
			outputWriter.newLine();
			outputWriter.write("dTsat_K\t"+String.format("%.5f",params.dTsat_K));
			outputWriter.newLine();
			outputWriter.write("p_J\t"+String.format("%.5f",params.p_J));
			outputWriter.newLine();
			outputWriter.write("x_J\t"+String.format("%.5f",params.x_J));
			outputWriter.newLine();
			outputWriter.write("dTsat_J\t"+String.format("%.5f",params.dTsat_J));
			outputWriter.newLine();
			outputWriter.write("T_J\t"+String.format("%.5f",params.T_J));
			outputWriter.newLine();
			outputWriter.write("x_D\t"+String.format("%.5f",params.x_D));
			outputWriter.newLine();
			outputWriter.write("dTsat_D\t"+String.format("%.5f",params.dTsat_D));
			outputWriter.newLine();
			outputWriter.write("T_D\t"+String.format("%.5f",params.T_D));
			outputWriter.newLine();
			outputWriter.write("x_I0\t"+String.format("%.5f",params.x_I0));
			outputWriter.newLine();
			outputWriter.write("dTsat_I0\t"+String.format("%.5f",params.dTsat_I0));
			outputWriter.newLine();
			outputWriter.write("x_R\t"+String.format("%.5f",params.x_R));
			outputWriter.newLine();
			outputWriter.write("dTsat_R\t"+String.format("%.5f",params.dTsat_R));
			outputWriter.newLine();
			// The flow factors are read from params, not from the static fields of this class.
			outputWriter.write("reheatFlowFactor\t"+String.format("%.5f",params.reheatFlowFactor));
			outputWriter.newLine();
			outputWriter.write("extraction1FlowFactor\t"+String.format("%.5f",params.extraction1FlowFactor));
			outputWriter.newLine();
			outputWriter.write("extraction2FlowFactor\t"+String.format("%.5f",params.extraction2FlowFactor));
			outputWriter.newLine();
			outputWriter.write("x_T\t"+String.format("%.5f",params.x_T));
			outputWriter.newLine();
			outputWriter.write("dTsat_T\t"+String.format("%.5f",params.dTsat_T));
			outputWriter.newLine();
			outputWriter.write("useful_Energy\t"+String.format("%.5f",params.useful_Energy));
			outputWriter.newLine();
			outputWriter.write("purchased_Energy\t"+String.format("%.5f",params.purchased_Energy));
			outputWriter.newLine();
			outputWriter.write("eta_global\t"+String.format("%.5f",params.eta_global));
			outputWriter.newLine();
			// Closing here flushes the buffer, so the file is complete only after this line runs.
			outputWriter.close();
		}

    	
    }
}
