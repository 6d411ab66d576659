/*
 * Simulates a water-cooled reactor's secondary steam cycle at a chosen load fraction in a Swing
 * window, and finds the condenser pressure at which the condenser area computed from heat-transfer
 * coefficients equals the area given in the cycle file. Every water and steam state comes from
 * IF97 steam-table calls. Calculate derives turbine inlet pressures from Stodola constants scaled
 * by the fraction, seeds p_C, and hands this class to Minpack's lmdif1_f77, whose fcn callback
 * runs precalculate_params, calculate_dependent_params and calcCondenser. After the solver
 * returns, post_convergence_calculations adds pumps, heaters and energy totals, then the result
 * fields, result frame and result file are refreshed. All state lives in static fields and one
 * shared Params object, so the calculation methods rely on that call order; Setup runs the same
 * chain at fixed pressures to fit Stodola constants.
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
 * Implements Lmdif_fcn so that the instance held in pws can be passed to Minpack_f77.lmdif1_f77,
 * which calls fcn once for each trial condenser pressure; apart from three counters, every field
 * is static and shared by the whole program.
 */
public class PWR_CondenserModel implements Lmdif_fcn {
    
    /**
     * Single steam-table instance behind every property wrapper below; pressures are passed in
     * bar, the unit the code's own comments use.
     */
    static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);
    
    // Définir les zones cliquables pour chaque composant (coordonnées en pixels)
    private static Map<String, Rectangle> hotspots = new HashMap<>();
    
    /**
     * Read-only result fields, written by updateScreen after each Calculate run.
     */
    static JTextField usefulPowerField = new JTextField();
    static JTextField paidPowerField = new JTextField();
    static JTextField efficiencyField = new JTextField();
    static JTextField reheaterEffectivenessField = new JTextField(); // New field for reheater effectiveness
    
    /**
     * Cold-source (cooling water) inlet temperature, parsed with the default locale and used both
     * as the condenser water inlet temperature and in the part-load condenser-pressure formula.
     */
    static JTextField tColdSource_value = new JTextField();
    /**
     * Semicolon-separated pressures P_B;P_G;P_H;P_S;P_C read by getInitialPressures, which needs
     * exactly five values; main and setCycle overwrite the text with the cycle file's Pressures
     * entry.
     */
    static JTextField additionalParamField = new JTextField(); // New text field for additional input
    static JPanel buttonsRow = new JPanel(new FlowLayout(FlowLayout.CENTER)); // Panel to hold existing buttons

    static JPanel additionalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT)); // Panel for additional input
    static JLabel additionalLabel = new JLabel("Input field:"); // Label for additional input
    /**
     * Result views: nppeg is refreshed through updateNPP and nppe writes the result file, both at
     * the end of each Calculate run.
     */
    static WCR_ResultFrame nppeg;
    static WCR_ResultFile nppe;
    /**
     * Geometry and correlation holders for the condenser and reheater; precalculate_params copies
     * the cycle-file values into them on every call.
     */
    static CondenserHx condHx; 
    static ReheaterHx reheatHx;
    private static JComboBox<String> cycleComboBox = new JComboBox<>(); // New combo box for cycle selection
    /**
     * Path of the selected cycle file, always stored as "./pwr/<name>.txt"; setCycle compares the
     * bare combo item against this full path.
     */
    private static String currentCycle = "./pwr/Flamanville_EPR.txt"; // Store the current selected cycle
    
    /**
     * The one Params instance that every calculation step reads and writes; values left by one
     * step are the inputs of the next.
     */
    static Params params = new Params();
    static boolean debug = false;
    /**
     * displaySetup shows the Setup button and the pressure field; calcStodola is true only while
     * Setup runs, which silences the LP extraction warning in post_convergence_calculations.
     */
    static boolean displaySetup = false;
    static boolean calcStodola = false;
    
    /**
     * Function object given to the solver; it is created in setupFrame, so Calculate cannot run
     * before setupFrame.
     */
    static PWR_CondenserModel pws;

    /**
     * toExport maps a state-point letter to {T, p, h, x}; toExport2 keeps its labels in
     * first-insertion order. Both are handed to the result frame in setupFrame and refilled by
     * setupExports.
     */
    static Hashtable<String, Double[]> toExport = new Hashtable<>();
    static LinkedHashMap<String, String> toExport2 = new LinkedHashMap<>();
    static BufferedWriter writer = null;
    static JFrame frame = new JFrame("Simplified Water Cooled Reactor Secondary Circuit Model");
    static WCR_ModelBackgroundPanel backgroundPanel;
    
    private static final JLabel fraction_label = new JLabel("Fraction:");
    private static final JTextField fraction_value = new JTextField();

    private static final JButton bCalc = new JButton("Calculate");
    private static final JCheckBox chainedSimul = new JCheckBox(); // Nouvelle case à cocher
	private static final JButton bSetup = new JButton("Setup");
    																									
    /**
     * Counts fcn evaluations within one Calculate run; reset just before the solver starts and
     * checked against 800 inside fcn.
     */
    static int ncount = 0;
	static HeatTransferCalc htc;
	static HeatTransferCalc htc2;
	/**
	 * Main steam flow used for the Stodola pressure estimates and the economizer flow; replaced by
	 * the MainFlow entry of a cycle file.
	 */
	static double mainFlow = 2115.0;
	static double etaPolytrLPturb = 0.91;
	/**
	 * Sets how much the LP turbine efficiency rises as the load fraction falls (see
	 * precalculate_params); reset to 0.001 before each cycle load.
	 */
	static double etaPolytrLPturbFact = 0.001;
	static double etaPolytrHP2turb = 0.91;
	static double etaPolytrIPturb = 0.91;
	static double etaPolytrHPturb = 0.85;
	/**
	 * Stodola constants from the cycle file; turned into nominal pressures by the
	 * getPfrom*_Stodola methods and copied into params.Stodo_* by precalculate_params.
	 */
	static double Kh_StodoHP;
	static double Kh_StodoHP2 = 2730.0;
	static double Kh_StodoIP;
	static double Kh_StodoLP;
	/**
	 * Share of the HP2 exhaust liquid removed by the separator; 1.0 removes all of it.
	 */
	static double effSeparator = 1.0;
	static double tColdSource;
	static double reheatFlowFactor;
	static double extraction1FlowFactor;
	static double extraction2FlowFactor;
	/**
	 * Configured condenser area; the solver drives the computed area towards it, and calcCondenser
	 * divides the heat flow by it.
	 */
	static double A_Condenser;
	static double Pnom_HP;
	/**
	 * Configured reheater area; below 50 the reheater is treated as absent in
	 * calculate_dependent_params.
	 */
	static double A_Reheater;
	/**
	 * Wall or fouling resistances, added in series between the two film coefficients when each
	 * overall U is built.
	 */
	static double eLambda_Condenser = 0.0;
	static double eLambda_Reheater = 0.0;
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
	 * Cooling-water mass flow through the condenser; it also fixes the solver's starting condenser
	 * pressure in Calculate.
	 */
	static double Cond_refrig_flow;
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
	 * Raw Pressures text from the cycle file; because loadParameters splits lines on commas, this
	 * value must use semicolons between pressures and points as decimal marks.
	 */
	static String Pressures;
	/**
	 * Description shown in the text area when a cycle is chosen; like every value read from the
	 * file, it is cut at its first comma.
	 */
	static String Comment;
	/**
	 * Used only as the length of the info array passed to lmdif1_f77.
	 */
	static int nfev = 2;
	int njev = 0;
	int nfev2 = 0;
	int njev2 = 0;
    
    /**
     * Builds the window and its listeners, creates the result objects, the exchanger holders and
     * the solver instance, then fills the cycle list. loadCycleNames runs before the combo-box
     * listener is attached, so filling the list does not trigger setCycle.
     */
    static void setupFrame() {
        // Panneau de fond pour le frame
        backgroundPanel = new WCR_ModelBackgroundPanel("fondEcran_WCR.png",params);
        backgroundPanel.setPreferredSize(new Dimension(1120, 520)); // Taille de la zone d'image
        frame.getContentPane().add(backgroundPanel, BorderLayout.NORTH);

      
        WCR_ModelBackgroundPanel.setupFrame(null);
        // Both export maps go to the result frame here, once; later runs refill them through
        // setupExports.
        nppeg = new WCR_ResultFrame(toExport, toExport2, currentCycle);
 

        nppe = new WCR_ResultFile(params);

        condHx = new CondenserHx(); 
        reheatHx = new ReheaterHx();
        // The solver instance must exist before Calculate can call lmdif1_f77.
        pws = new PWR_CondenserModel();
        nppeg.setVisible(false);   
        
        // Load cycle names from cycles.txt
        loadCycleNames();
        
        // Add action listener for cycle selection
        cycleComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Check if the selected cycle has changed
                setCycle();
                WCR_ModelBackgroundPanel.textArea.setText(Comment);
            }
        });
        
 
 
        // Combo box for cycle selection
        JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        comboPanel.add(new JLabel("Cycle:"));
        comboPanel.add(cycleComboBox);
        // Panneau Sud pour les contrôles situés en dessous de l'image
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());
        southPanel.setBackground(Color.LIGHT_GRAY);

        // Contenu principal du panneau Sud
        JPanel mainContentPanel = new JPanel();
        mainContentPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10)); 

        // Panneau Ouest (gauche) : paramètres d'entrée
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new GridLayout(4, 1, 5, 5)); // 4 lignes, 1 colonne, espacement 5px
        leftPanel.setBorder(BorderFactory.createTitledBorder("Input Parameters"));

        fraction_value.setColumns(10);
        // The load fraction defaults to 1, that is, full load.
        fraction_value.setText("1");
        JPanel fractionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fractionPanel.add(fraction_label);
        fractionPanel.add(fraction_value);
        leftPanel.add(fractionPanel);

        JLabel tColdSourceLabel = new JLabel("T cold source (°C):");
        tColdSource_value.setColumns(5);
        // Formatted with the default locale so that parseDoubleWithLocale reads it back, for
        // example as "14,7" under a comma-decimal locale.
        tColdSource_value.setText(formatValue(14.7, 1));
        JPanel tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tempPanel.add(tColdSourceLabel); 
        tempPanel.add(tColdSource_value);
        leftPanel.add(tempPanel);
         
        
        // Add a new JPanel for the additional input
        
        additionalParamField.setColumns(10);
        // Only four values, so getInitialPressures falls back to its built-in defaults for this
        // text; main replaces it with the cycle file's Pressures once the frame exists.
        additionalParamField.setText("76;36;8;1.2"); // Set default value, but can be modified by user
  
        additionalPanel.add(additionalLabel);
        additionalPanel.add(additionalParamField);
        
        // Hidden unless a cycle file sets displaySetup to true.
        additionalLabel.setVisible(displaySetup);
        additionalParamField.setVisible(displaySetup);
        leftPanel.add(additionalPanel);
     // Ajout de la case à cocher après le champ additionalParamField
        
        chainedSimul.setText("Chained simulations");
        // When ticked, Calculate takes pressures from the pressure field instead of the Stodola
        // estimates, and setCycle leaves that field alone.
        leftPanel.add(chainedSimul);
 

        // Panneau Centre : boutons et zone de résultats
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS)); // Disposition verticale

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS)); // Disposition verticale

        buttonsRow.add(bCalc);
        buttonsRow.add(bSetup);
        bSetup.setVisible(displaySetup);

        buttonPanel.add(comboPanel);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 10))); // Espace vertical
        buttonPanel.add(buttonsRow);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 10))); // Espace vertical

        // Ajout des composants au centerPanel
        centerPanel.add(buttonPanel);
        centerPanel.add(WCR_ModelBackgroundPanel.textArea); // Ajout de la zone de texte

        // calcStodola is raised only for the duration of setupPWR, so the ten passes there do not
        // open the LP extraction warning dialog.
        bSetup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                calcStodola = true;
                setupPWR(); // Appelle la fonction pour mettre à jour Stodola
                calcStodola = false; // Réinitialise après l'appel
            }
        });
        // Panneau Est (droite) : résultats
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new GridLayout(4, 1, 5, 5)); // 4 lignes, 1 colonne, espacement 5px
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

        // Ajouter les résultats au panneau Est
        for (JComponent[] pair : new JComponent[][]{
            {usefulPowerLabel, usefulPowerField},
            {paidPowerLabel, paidPowerField},
            {efficiencyLabel, efficiencyField},
            {reheaterEffectivenessLabel, reheaterEffectivenessField}
        }) {
            JPanel pairPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            pairPanel.add(pair[0]);
            pairPanel.add(pair[1]);
            rightPanel.add(pairPanel);
        }

        // Ajout des panels main gauche, centre et droite au panneau principal
        mainContentPanel.add(leftPanel);
        mainContentPanel.add(centerPanel);
        mainContentPanel.add(rightPanel);

        // Ajout du panneau principal au panneau Sud
        southPanel.add(mainContentPanel, BorderLayout.CENTER);
 

        // Footer panel for version text
        JPanel footerPanel = new JPanel();
        footerPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        footerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        JLabel versionLabel = new JLabel("Copyright A. Dupont 2025 - Version 2.0");
        footerPanel.add(versionLabel);
        // Create a panel to hold southPanel and footerPanel
        JPanel globalSouthPanel = new JPanel();
        globalSouthPanel.setLayout(new BorderLayout());
        globalSouthPanel.add(southPanel, BorderLayout.CENTER); // Add existing main controls
        globalSouthPanel.add(footerPanel, BorderLayout.SOUTH); // Add footer below
 
        // Ajouter globalSouthPanel au SOUTH du content pane
        frame.getContentPane().add(globalSouthPanel, BorderLayout.SOUTH);
        
        // Action du bouton Calculer
        bCalc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {	
	    		// Prints the fraction left from the previous run; the field is parsed a few lines
	    		// below.
	    		System.out.println("Fraction calculée : " + params.fraction); 
	    		try {
                    // Opened on every run, truncating PWR_Results.txt; a failure is only printed
                    // and the calculation still goes on.
                    writer = new BufferedWriter(new FileWriter("PWR_Results.txt"));
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                try {
                    WCR_ModelBackgroundPanel.textArea.setText("");
                    params.fraction = parseDoubleWithLocale(fraction_value.getText());
                    
                    // The load fraction is floored at 6%; lower or zero entries are replaced and
                    // written back to the field.
                    if (params.fraction <= 0.06) { // 6% 
                        params.fraction = 0.06;
                        updateTextField(fraction_value, 0.06);
                    }
                    // Read through the default locale, the same locale used to fill the default
                    // field text.
                    tColdSource = parseDoubleWithLocale(tColdSource_value.getText());
                	// The p_C set from this saturation pressure is replaced further down, before
                	// the solver uses it.
                	double pColdSource = iF97.saturationPressureT(tColdSource); // Pression de l'eau de mer entrant au condenser
                	// pression condenseur
                	// todo ponderer la temperature d'approche selon le regime partiel
             		params.p_C = pColdSource + 0.020;   
                	// lmdif1_f77 indexes its arrays from 1, so with one unknown and one residual
                	// only x[1] and fvec[1] are used and each array needs length 2.
                	int m = 1;
                	int n = 1;
                	double[] fvec = new double[m + 1];
                	double[] x = {0.0, 0.0}; 
                 	// Nominal inlet pressures for the HP, HP2, IP and LP turbines, derived from
                 	// mainFlow and the Stodola constants of the cycle loaded so far.
                 	double pHP = getPfromHP_Stodola(Kh_StodoHP, mainFlow);
                	double pHP2 = getPfromHP2_Stodola(Kh_StodoHP2, mainFlow);
                	double pIP = getPfromIP_Stodola(Kh_StodoIP, mainFlow);
                	double pLP = getPfromLP_Stodola(Kh_StodoLP, mainFlow);
                	String selectedCycle = (String) cycleComboBox.getSelectedItem();
                	// The path is rebuilt from the current combo selection, so each run refers to
                	// the cycle that is visible.
                	currentCycle = "./pwr/" + selectedCycle + ".txt";
                	params.currentCycle = currentCycle;

                	// Exécuter seulement si l'option est cochée
                	if (chainedSimul.isSelected()) {
                		 double[] pressures = getInitialPressures();
                		 params.p_C = pressures[4];
                		 pHP = pressures[0];
                		 pHP2 = pressures[1];
                		 pIP = pressures[2];
                		 pLP = pressures[3];
                 		loadParameters(currentCycle);                		
                	}
	                // Only the last of these three assignments holds, giving the starting guess
	                // p_C = 0.1647 − 0.000002·Cond_refrig_flow; a flow of 50000 gives 0.0647 bar.
	                // It also replaces the chained value taken from pressures[4].
	                params.p_C = 0.10199865; //condenser pressure
	                params.p_C = 0.04210725; //condenser pressure
	                params.p_C = -0.000002 * Cond_refrig_flow + 0.1647; //condenser pressure
                	x[1] = params.p_C;
                	// Inlet pressures scale linearly with load: with pHP = 76 and a fraction of
                	// 0.5, p_B = 38.
                	params.p_B = pHP * params.fraction;
                	params.p_G = pHP2 * params.fraction;
                	params.p_H = pIP * params.fraction;
                	params.p_S = pLP * params.fraction;
               	  	// Fills the load-dependent values that the solver's callback needs before its
               	  	// first evaluation.
               	  	precalculate_params();

               	  
                	// Appel de la fonction
                   	ncount = 0; 
                	int[] info = new int[nfev];
                	// Adjusts x[1] (the condenser pressure) to minimise fvec[1] with tolerance
                	// 1e-8; each trial goes through fcn.
                	Minpack_f77.lmdif1_f77(pws, m, n, x, fvec, 1e-8, info);
                	// Works on the Params state left by the solver's last fcn evaluation.
                	post_convergence_calculations(params);
                	// Shows the final residual and condenser pressure, for example "fvec[1] =
                	// 1.23456e-09, p_C = 0.06470".
                	String res = String.format("fvec[1] = %.5e, p_C = %.5f\n", fvec[1], x[1]);
				    WCR_ModelBackgroundPanel.textArea.setText(res);
                 	
                	DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
                	DecimalFormat df = new DecimalFormat("#.#####", symbols);
                	// The exports are filled before the result frame and the result file read
                	// them.
                	setupExports();
                	updateScreen();
                	nppeg.updateNPP(currentCycle);
                	nppe.writeResultsToFile();
                	
                	
                					
                } catch (NumberFormatException | ParseException ex) {
                    JOptionPane.showMessageDialog(frame, "Please enter a valid numeric value.", "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        frame.setSize(1120, 820);
        frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true); 
     }
    
    /**
     * Returns {P_B, P_G, P_H, P_S, P_C} in bar. The field is used only when it holds a semicolon
     * and splits into exactly five parts; otherwise the defaults below are returned. Each part may
     * use a comma as decimal mark, so "76;36;8;1,2;0,04" gives 1.2 and 0.04. A bad number stops
     * parsing at that part: earlier parts keep their parsed values and later ones keep the
     * defaults.
     */
    private static double[] getInitialPressures() {
        // Default values (bar)
        double[] pressures = new double[] {76.0, 36.0, 8.0, 1.2,0.04};
        double P_B = 76.0; // Default HP turbine inlet
        double P_G = 36.0; // Default HP2 turbine inlet
        double P_H = 8.0;  // Default IP turbine inlet
        double P_S = 1.2;  // Default LP turbine inlet
        double P_C = 0.04;  // Default condenser pressure
        
        String additionalParams = additionalParamField.getText().trim();
        // String.split drops trailing empty parts, so "76;36;8;1.2;" yields four parts and the
        // defaults apply.
        if (!additionalParams.isEmpty() && additionalParams.contains(";")) {
            String separator = ";";
            
            // Split the text field content by semicolons
            String[] values = additionalParams.split(separator);
            
            // If we have exactly 5 values, parse them
            if (values.length == 5) {
                try {
                    P_B = Double.parseDouble(values[0].trim().replace(',', '.'));
                    P_G = Double.parseDouble(values[1].trim().replace(',', '.'));
                    P_H = Double.parseDouble(values[2].trim().replace(',', '.'));
                    P_S = Double.parseDouble(values[3].trim().replace(',', '.'));
                    P_C = Double.parseDouble(values[4].trim().replace(',', '.'));
                    // Optional: Log the parsed values
                    System.out.println("Set pressures: P_B=" + P_B + ", P_G=" + P_G + 
                                       ", P_H=" + P_H + ", P_S=" + P_S + ", P_C=" + P_C);
                } catch (NumberFormatException e) {
                    // If parsing fails, use defaults
                    System.out.println("Invalid number format in pressure values");
                }
            }
        }
        pressures[0] = P_B;
        pressures[1] = P_G;
        pressures[2] = P_H;
        pressures[3] = P_S;
        pressures[4] = P_C;
		return pressures; 
    }
    
    
    /**
     * Fits Stodola constants to a set of fixed pressures taken from the pressure field. Ten passes
     * of the precalculate, dependent and post-convergence steps let values from one pass, such as
     * heater flows and drain enthalpies, feed the next. Each objective function returns Stodo
     * minus a flow term, so Stodo minus that result is the flow term itself: the constant that
     * would match this state. The fitted values go to the text area, while the configured ones are
     * printed.
     */
    private static void setupPWR() { 
        // Get pressure values from additional input if available
        double[] pressures = getInitialPressures();

        try {
            params.fraction = parseDoubleWithLocale(fraction_value.getText());
            
            if (params.fraction <= 0.06) { // 6% 
                params.fraction = 0.06;
                updateTextField(fraction_value, 0.06);
            }
            tColdSource = parseDoubleWithLocale(tColdSource_value.getText());                	
            double pColdSource = iF97.saturationPressureT(tColdSource); // Pression de l'eau de mer entrant au condenser
            // pression condenseur
            // todo ponderer la temperature d'approche selon le regime partiel
            params.p_C = pColdSource + 0.0116 + 0.018 * params.fraction + 0.0324 * params.fraction* params.fraction ;
         	 
        	params.p_C = pressures[4];
         	params.p_B = pressures[0];
        	params.p_G = pressures[1];
        	params.p_H = pressures[2];
        	params.p_S = pressures[3];
            for (int i = 0; i<10;i++)
            {
	            precalculate_params();
	            // precalculate_params resets p_C from the cold-source formula, so the fixed value
	            // is put back before the dependent calculations in each pass.
	            params.p_C = pressures[4];
	
	        	calculate_dependent_params(params, params.p_B, params.p_G, params.p_H, params.p_S, params.T_I);
	 
	         	post_convergence_calculations( params);
            }
        	
        	// y1 to y4 equal the fitted Stodola constants for HP2, IP, LP and HP, computed from
        	// the state of the last pass.
        	double y1 = params.Stodo_HP2turbine  - objective_function_HP2_1( params.p_G, params);
        	double y2 = params.Stodo_IPturbine   - objective_function_IP_1( params.p_H, params);
        	double y3 = params.Stodo_LPturbine   - objective_function_LP_1( params.p_S, params);
        	double y4 = params.Stodo_HPturbine   - objective_function_HP( params.p_B, params);

        	System.out.println("Kh_StodoHP," +  params.Stodo_HPturbine );        	
        	System.out.println("Kh_StodoHP2," +  params.Stodo_HP2turbine );
         	System.out.println("Kh_StodoIP," +   params.Stodo_IPturbine );
         	System.out.println("Kh_StodoLP," +   params.Stodo_LPturbine ); 
         	WCR_ModelBackgroundPanel.textArea.setText("Kh_StodoHP," + y4 + "\n" + "Kh_StodoHP2," + y1+ "\n" + "Kh_StodoIP," +  y2+ "\n" + "Kh_StodoLP," +   y3);
        } catch (NumberFormatException | ParseException ex) {
                    JOptionPane.showMessageDialog(frame, "Please enter valid numeric values.", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Reads a number in the default locale. NumberFormat.parse stops at the first character it
     * cannot use, so "12abc" gives 12, while text that does not start with a number throws
     * ParseException. Under a US locale "1,5" reads as 15 because the comma is a grouping mark.
     */
    private static double parseDoubleWithLocale(String text) throws ParseException {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        Number number = numberFormat.parse(text);
        return number.doubleValue();
    }
    /**
     * Writes a value with exactly two decimals in the default locale, so 0.06 appears as "0.06" or
     * "0,06".
     */
    private static void updateTextField(JTextField textField, double value) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        textField.setText(numberFormat.format(value));
    } 
    
    /**
     * Useful power is shown negated because turbine works are computed as outlet minus inlet
     * enthalpy, which is negative for an expansion.
     */
    static void updateScreen() {
    	updateTextField(usefulPowerField, -params.useful_Energy, 0, " kW"); // Adjust decimals as needed
       	updateTextField(paidPowerField, params.Q_dot_economizer + params.Q_dot_generator, 0, " kW");
       	updateTextField(efficiencyField, params.eta_global, 5, "");
       	updateTextField(reheaterEffectivenessField, params.epsilon_Reheater, 5, "");
    }
    
    /**
     * A fixed number of decimals plus a unit suffix: 1234567.8 with 0 digits under a US locale
     * gives "1,234,568 kW".
     */
    private static void updateTextField(JTextField textField, double value, int fractionDigits, String unit) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMinimumFractionDigits(fractionDigits);
        numberFormat.setMaximumFractionDigits(fractionDigits);
        textField.setText(numberFormat.format(value) + unit);
    }
      /**
       * Shown by fcn just before it throws, so the user sees why the run stopped even though the
       * exception escapes the solver.
       */
      private void displayAlert() {
        JOptionPane.showMessageDialog(frame, 
            "A convergence problem has arisen. Calculation stopped.", 
            "Error", 
            JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Solver callback: takes the trial condenser pressure from x[1] and stores the absolute
     * relative area deviation in fvec[1]; m, n and iflag are not read. After 800 calls in one run
     * it shows an alert and throws, which ends the solve.
     */
    public void fcn(int m, int n, double[] x, double[] fvec, int[] iflag) {
        // Compute the condenser area residual for the current condenser pressure
        params.p_C = x[1]; // Mise à jour de p_C
        ncount++; 
        if (ncount > 800) {
	         displayAlert(); // Affiche l'alerte
    	     throw new RuntimeException("A convergence problem has arisen. Calculation stopped.");
      	}
        double y5, y6;
        
        // Première étape de calcul des paramètres
        precalculate_params();
        
        // Three identical passes; each recomputes the turbine chain and the condenser and
        // overwrites fvec[1], so the value from the last pass is the one returned.
        for (int i = 0; i < 3; i++) {
            calculate_dependent_params(params, params.p_B, params.p_G, params.p_H, params.p_S, params.T_I);
            calcCondenser();
            // Relative deviation: a computed 110000 against a configured 100000 gives 0.1.
            y5 = objective_function_Cond(x[1], params);
            y6 = 0.0;
            // Taking the absolute value keeps the residual non-negative.
            fvec[1] = Math.abs(y5);
         }
        
        System.out.println("fcn output: fvec[1] = " + fvec[1] + ", x[1] = " + x[1]);
        
    }
    
 

    // Function to load parameters from settings_file
    private static void loadParameters(String cycleFile) {
        File settingsFile = new File(cycleFile);
        try (BufferedReader reader = new BufferedReader(new FileReader(settingsFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(",");
                if (parts.length >= 2) {
                    switch (parts[0]) {
                        case "Pressures":
                        Pressures = parts[1]; 
                        break;
                        case "Comment":
                        Comment = parts[1];
                        break;
                        case "Reheat_correlName_h":
                        Reheat_correlName_h = parts[1];
                        break;
                        case "Reheat_correlName_c":
                        Reheat_correlName_c = parts[1];
                        break;
                        case "Reheat_sFact_c":
                        Reheat_sFact_c =  Double.parseDouble(parts[1]); 
                    	break;
                        case "Reheat_sFact_h":
                        Reheat_sFact_h =  Double.parseDouble(parts[1]); 
                    	break;
                        case "Cond_correlName_h":
                        Cond_correlName_h = parts[1];
                        break;
                        case "Cond_correlName_c":
                        Cond_correlName_c = parts[1];
                        break;
                        case "eLambda_Condenser":
                        eLambda_Condenser =  Double.parseDouble(parts[1]); 
                    	break;
                        case "eLambda_Reheater":
                        eLambda_Reheater =  Double.parseDouble(parts[1]); 
                    	break;
                        case "Reheat_Ac_h":
                        Reheat_Ac_h =  Double.parseDouble(parts[1]); 
                    	break;
                        case "Reheat_dh_h":
                        Reheat_dh_h =  Double.parseDouble(parts[1]); 
                    	break;
                        case "Reheat_L_h":
                        Reheat_L_h =  Double.parseDouble(parts[1]); 
                    	break;
                        case "Reheat_dh_c":
                        Reheat_dh_c =  Double.parseDouble(parts[1]); 
                    	break;
                        case "Reheat_Ac_c":
                        Reheat_Ac_c =  Double.parseDouble(parts[1]); 
                    	break;
                        case "Reheat_L_c":
                        Reheat_L_c =  Double.parseDouble(parts[1]); 
                    	break;
                        case "Cond_Ac_h":
                        Cond_Ac_h =  Double.parseDouble(parts[1]); 
                    	break;
                        case "Cond_dh_h":
                        Cond_dh_h =  Double.parseDouble(parts[1]); 
                    	break;
                        case "Cond_L_h":
                        Cond_L_h =  Double.parseDouble(parts[1]); 
                    	break;
                        case "Cond_sFact_h":
                        Cond_sFact_h =  Double.parseDouble(parts[1]); 
                    	break;
                        case "Cond_Ac_c":
                        Cond_Ac_c =  Double.parseDouble(parts[1]); 
                    	break;
                        case "Cond_dh_c":
                        Cond_dh_c =  Double.parseDouble(parts[1]); 
                    	break;
                        case "Cond_L_c":
                        Cond_L_c =  Double.parseDouble(parts[1]); 
                    	break;
                        case "Cond_sFact_c":
                        Cond_sFact_c =  Double.parseDouble(parts[1]); 
                    	break;
                        case "Cond_refrig_flow":
                        Cond_refrig_flow =  Double.parseDouble(parts[1]); 
                    	break;
                        case "Pnom_HP":
                        Pnom_HP =  Double.parseDouble(parts[1]); 
                    	break;
                        case "extraction2FlowFactor":
                        extraction2FlowFactor =  Double.parseDouble(parts[1]); 
                    	break;
                        case "extraction1FlowFactor":
                        extraction1FlowFactor =  Double.parseDouble(parts[1]); 
                    	break;
                        case "reheatFlowFactor":
                        reheatFlowFactor = Double.parseDouble(parts[1]);
                        break;
                        case "MainFlow":
                        mainFlow = Double.parseDouble(parts[1]);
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
                        case "etaPolytrLPturb":
                        etaPolytrLPturb = Double.parseDouble(parts[1]);
                        break;
                        case "etaPolytrLPturbFact":
                        etaPolytrLPturbFact = Double.parseDouble(parts[1]);
                        break;
                        case "effSeparator":
                        effSeparator = Double.parseDouble(parts[1]);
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
                        case "A_Condenser":
                        A_Condenser = Double.parseDouble(parts[1]);
                        break;
                        case "A_Reheater":
                        A_Reheater = Double.parseDouble(parts[1]);
                        break;
                        // Applied at once to the Setup button and the pressure field, so the cycle
                        // file decides whether fitting is offered.
                        case "displaySetup":
                        displaySetup = Boolean.parseBoolean(parts[1]);
                        bSetup.setVisible(displaySetup);
                        additionalLabel.setVisible(displaySetup);
                        additionalParamField.setVisible(displaySetup);
                    	break;
                        default:
                            break; // Ignore unknown or commented lines
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
  
    /**
     * Loads the default cycle, builds the frame (which loads the first cycle from cycles.txt if
     * that file exists), then puts the loaded cycle's Pressures into the pressure field.
     */
    public static void main(String[] args) {
    	params.p_G = 11.0;
      	etaPolytrLPturbFact = 0.001; 
    	loadParameters("./pwr/Flamanville_EPR.txt");
        setupFrame();
        additionalParamField.setText(Pressures);
    }
    
    // Formats numbers with the default locale
    private static String formatValue(double value, int digit) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(digit);
        return numberFormat.format(value);
    }

    /**
     * Copies the solved state into the export maps: one {T, p, h, x} entry per state-point letter,
     * with quality set to 0.0 for P, Q, E and L3, plus formatted strings for the turbines, the
     * reheater and the totals. Putting an existing key into toExport2 again replaces its text but
     * keeps its original position.
     */
    public static void setupExports() {
            toExport.put("B",new Double[]{params.T_B, params.p_B, params.h_B, params.x_B});
            toExport.put("C",new Double[]{params.T_C, params.p_C, params.h_C, params.x_C});
            toExport.put("G",new Double[]{params.T_G, params.p_G, params.h_G, params.x_G});
            toExport.put("P",new Double[]{params.T_P, params.p_P, params.h_P, 0.0}); //Cross / Full
            toExport.put("H",new Double[]{params.T_H, params.p_H, params.h_H, params.x_H});
            toExport.put("S",new Double[]{params.T_S, params.p_S, params.h_S, params.x_S});
            toExport.put("Q",new Double[]{params.T_Q, params.p_Q, params.h_Q, 0.0}); //Deaerator Cross Sat / Sat
            toExport.put("F",new Double[]{params.T_F, params.p_F, params.h_F, params.x_F});
            toExport.put("K",new Double[]{params.T_K, params.p_K, params.h_K, params.x_K});
            toExport.put("I",new Double[]{params.T_I, params.p_I, params.h_I, params.x_I});
            toExport.put("I0",new Double[]{params.T_I0, params.p_I0, params.h_I0, params.x_I0});
            toExport.put("E",new Double[]{params.T_E, params.p_E, params.h_E, 0.0});
            toExport.put("R",new Double[]{params.T_R, params.p_R, params.h_R, params.x_R});
            toExport.put("L3",new Double[]{params.T_L3, params.p_L3, params.h_L3, 0.0});
            String formattedValues1 = "m: " + formatValue(params.m_dot_HPturbine, 1) + 
                                      " kg/s   W: " + formatValue(params.W_dot_HPturbine, 0) + " kW";
            toExport2.put("HP turbine",formattedValues1);
            formattedValues1 = "m: " + formatValue(params.m_dot_HP2turbine, 1) + 
                               " kg/s   W: " + formatValue(params.W_dot_HP2turbine, 0) + " kW";
            toExport2.put("HP2 turbine",formattedValues1);
            formattedValues1 = "m: " + formatValue(params.m_dot_IPturbine, 1) + 
                               " kg/s   W: " + formatValue(params.W_dot_IPturbine, 0) + " kW";
            toExport2.put("IP turbine",formattedValues1);
            formattedValues1 = "m: " + formatValue(params.m_dot_LPturbine, 1) + 
                               " kg/s   W: " + formatValue(params.W_dot_LPturbine, 0) + " kW";
            toExport2.put("LP turbine",formattedValues1);
            formattedValues1 = "m: " + formatValue(params.m_dot_extractionpump, 1) + 
                               " kg/s   W: " + formatValue(params.W_dot_extractionpump, 4) + " kW";
            formattedValues1 = "m: " + formatValue(params.m_dot_feedwaterpump, 1) + 
                                     " kg/s   W: " + formatValue(params.W_dot_feedwaterpump, 4) + " kW";
            formattedValues1 = "NTU: " + formatValue(params.NTU_Reheater, 3);
            toExport2.put("NTU Reheater",formattedValues1);
            formattedValues1 = "UA: " + formatValue(params.UA_Reheater, 0) + " kW/K";
            toExport2.put("UA Reheater",formattedValues1);
            formattedValues1 = "U: " + formatValue(params.U_Reheater, 0) + " kW/K/m2";
            toExport2.put("U Reheater",formattedValues1);
            formattedValues1 = formatValue(params.epsilon_Reheater * 100.0, 2)+ " %";
            toExport2.put("epsi Reheater",formattedValues1);
            formattedValues1 = "W: " + formatValue(params.useful_Energy, 0) + " kW";
            toExport2.put("Useful Power",formattedValues1);
            formattedValues1 = "W: " + formatValue(params.purchased_Energy, 0) + " kW";
            toExport2.put("Paid Power",formattedValues1);
            formattedValues1 = formatValue(params.eta_global * 100.0, 2) + " %";
            toExport2.put("Efficiency",formattedValues1);
            formattedValues1 = formatValue(params.fraction * 100.0, 2) + " %";
            toExport2.put("Fraction",formattedValues1);

    }

    /**
     * Thin wrappers around the shared IF97 instance; each takes the pressure first, in bar.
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
    
    /**
     * Values outside 0..1 are clamped, so subcooled liquid reads as 0 and superheated steam as 1.
     */
    public static double quality(double P, double h) {
        double x = iF97.vapourFractionPH(P, h);
        // Clamp x between 0 and 1
        if (x < 0.0) {
            return 0.0;
        } else if (x > 1.0) {
            return 1.0;
        }
        return x;
    }

    /**
     * The corps argument is ignored in all of these wrappers, and calcTsat also ignores x.
     */
    static double calcTsat(String corps, double p, double x) {
        return iF97.saturationTemperatureP(p);
    }

    /**
     * Only p and x are used; T is ignored.
     */
    static double calcH_TPx(String corps, double T, double p, double x) {
        return iF97.specificEnthalpyPX(p, x);
    }

    static double calcH_PS(String corps, double p, double s) {
        return iF97.specificEnthalpyPS(p, s);
    }

    /**
     * The arguments are (p, T) here but (T, p) in calcS_TP; the IF97 call takes pressure first in
     * both.
     */
    static double calcH_TP(String corps, double p, double T) {
        return iF97.specificEnthalpyPT(p, T);
    }

    static double calcS_PH(String corps, double p, double h) {
        return iF97.specificEntropyPH(p, h);
    }
    
    static double calcV_PH(String corps, double p, double h) {
        return iF97.specificVolumePH(p, h);
    }
    
    /**
     * Note the (T, p) order, the reverse of calcH_TP.
     */
    static double calcS_TP(String corps, double T, double p) {
        return iF97.specificEntropyPT(p, T);
    }

    static double calcT_PH(String corps, double p, double h) {
        return iF97.temperaturePH(p, h);
    }


    public static double volume(double P, double h) {
        return iF97.specificVolumePH(P, h);
    }

    public static double t_sat(double P) {
        return iF97.saturationTemperatureP(P);
    }
    
    /**
     * Sets everything that depends only on the load fraction and the cycle file: exchanger
     * geometry, economizer and valve flows, live-steam pressure p_A, turbine efficiencies, fixed
     * pressure offsets, saturation states and starting values. It must run before
     * calculate_dependent_params. Because it resets p_C, p_D, h_D, T_D and T_I, callers that need
     * other values set them again afterwards. It returns the same shared Params object.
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
    
        double fraction = params.fraction;
        
        // Only the second assignment holds: flow = mainFlow·(f − 0.055). The flow becomes negative
        // for f < 0.055, and the 6% floor on f keeps it just above zero.
        params.m_dot_economizer = mainFlow * (1.052 * fraction - 0.059);
        params.m_dot_economizer = mainFlow * (1.00 * fraction - 0.055);
        // Live-steam pressure follows a cubic in the load fraction, times Pnom_HP: the factor is
        // 0.9984 at fraction 1 and about 1.1304 at 0.5, so part load raises p_A.
        params.p_A = (0.1708*Math.pow(fraction,3)-0.52*Math.pow(fraction,2)+0.2172*fraction+1.1304)*Pnom_HP; // EPR BP
        params.Stodo_HPturbine = Kh_StodoHP;        
        params.Stodo_HP2turbine = Kh_StodoHP2;
         params.Stodo_IPturbine = Kh_StodoIP;
         params.Stodo_LPturbine = Kh_StodoLP;
        
              
        double pColdSource = iF97.saturationPressureT(tColdSource); // Pression de l'eau de mer entrant au condenser
        // pression condenseur
        params.p_C = pColdSource + 0.0116 + 0.018 * fraction + 0.0324 * fraction * fraction;
     
        // Efficiencies
        params.eta_HPturbine = etaPolytrHPturb - (1.0 - params.fraction) * 0.04;
        params.eta_HP2turbine = etaPolytrHP2turb - (1.0 - params.fraction) * 0.04;
        params.eta_IPturbine = etaPolytrIPturb - (1.0 - params.fraction) * 0.04;
        params.eta_LPturbine = etaPolytrLPturb - (1.0 - params.fraction) * 0.04;
        // Replaces the value above: the LP efficiency grows at part load, so 0.91 with a factor of
        // 0.001 at fraction 0.5 gives 0.910455, capped at 0.95 below.
        params.eta_LPturbine = etaPolytrLPturb * (1 + (1.0 - params.fraction) * etaPolytrLPturbFact);
        if (params.eta_LPturbine> 0.95)
        	params.eta_LPturbine = 0.95;
 
        //Pressures
        double deltaP_P_Q = 2.0; // bars
        double deltaP_Q_A = 5.0; //bars
        double deltaP_Q_F = 8.0; //bars
        
        params.p_Q = params.p_A + deltaP_Q_A;
        params.p_E = params.p_Q + deltaP_P_Q;
        params.p_F = params.p_Q - deltaP_Q_F;
        params.p_N = (params.p_A + params.p_Q) / 2; //bars
        
        params.p_L = params.p_G * 1.2;
        params.p_U = params.p_G * 1.2;
    	params. p_K = params.p_F;
    	

        
        //HP turbine
        params.m_dot_generator = params.m_dot_economizer;
        
        params. x_A = 1.0;
        params.dTsat_A = 0.0;
        params.T_A = t_sat(params.p_A) + params.dTsat_A;
        params.h_A = iF97.specificEnthalpyPX(params.p_A, params.x_A);
        params.T_F = temperature(params.p_F, params.h_A);
        params.x_F = quality(params.p_F, params.h_A);
        params.h_F = params.h_A;
        // At this point it still holds the valve flow from the previous call; it is set from the
        // new valve split further down.
        params.m_dot_HPturbine = params.m_dot_HPvalve;
              
        // Deaerator
     	params.x_N = 0.0;
        params.dTsat_N = 0.0;
        params.T_N = t_sat(params.p_N) + params.dTsat_N; 
        params.h_N = iF97.specificEnthalpyPX(params.p_N, params.x_N);
        // HP2 turbine

        params.m_dot_liq_HP_turb = 217.9373083696;
                
        params.xl_B = 0.0;
        params.xv_B = 1.0;
        params.M_B = 18.01528;
        
    
        // Separator
        params.xl_G = 0;
        params.xv_G = 1.0;
        params.xl_F = 0;
        params.xv_F = 1.0;
        params.M_S = 18.01528;
 
        
        // Condenser
        params.xl_C = 0.0;
        params.xv_C = 1.0;
        
        
        // Extraction pump
        params.eta_extractionpump = 0.9;
        params.p_L = params.p_G * 1.2;
            
         // BP Heater
        
        params. p_L2 = 11.0;
        params.xl_L2 = 0.0;
  
        
        params.xv_L2 = 1.0;
        
        // Feedwater pump
        params.eta_feedwaterpump = 0.9; // EPR
        params.p_K2 = 11.0;
        params.xl_K2 = 0.0;
    
        params.xv_K2 = 1.0;
        
        // Reheater
        params.M_G = 18.01528;
        
        // IP turbine
        params.xl_H = 0.0;
    
        params.xv_H = 1.0;
        params.M_I = 18.01528;
        
        // LP turbines
        params.xl_S = 0.0;
        params.xv_S = 1.0;
     
        // LP2 pump
        params.eta_LP2pump = 0.8;
    
        params.p_U = 15.0;
        
    	
    	params.effSep_separator = 1.0;
    	
        params.x_N = 0.0;
        params.dTsat_N = 0.0;
        params.x_A = 1.0;
        params.dTsat_A = 0.0;
        
        params. x_K = 0.0;
        params.dTsat_K = -0.1;
        params.p_J = 9.0;
        params.x_J = 0.0;
        params.dTsat_J = 0.0;
        
 
        params.p_D = 0.07;
        params.x_D = 0.0;
        params.dTsat_D = 0.0;
        params.p_I0 = 9.0;
        params.x_I0 = 1.0;
        params.dTsat_I0 = 0.0;
        params.x_R = 0.0;
        params.dTsat_R = -0.1;
        params.x_T = 0.0;
        params.dTsat_T = -0.1;
    	// Starting extraction flow; calculate_dependent_params and the LP heater cap in
    	// post_convergence_calculations replace it.
    	params.m_dot_extraction2 = 100; // démarrage
        params.p_L3 = params.p_L2;
        params.p_T  = params.p_S;
    	params.p_R = params.p_G;
    	params. p_K = params.p_F;
    	params.p_I = params.p_I0;
    	params.m_dot_LP2pump = params.m_dot_extraction2;
    	// The reheat share grows as load falls: factor = (1.723 −
    	// 0.723·fraction)·reheatFlowFactor, which is 1.3615·reheatFlowFactor at fraction 0.5; the
    	// HP valve gets the rest.
    	double factor = (-0.723*params.fraction + 1.723)*reheatFlowFactor;
        params.m_dot_reheatvalve = params.m_dot_generator * factor;
   		params.m_dot_HPvalve = params.m_dot_generator * (1.0 - factor );
       	
        // The IP inlet and separator-drain pressures follow the HP2 exhaust pressure.
        params.p_I0 = params.p_H;
      	params.p_J = params.p_H;
    
        params.T_N = calcTsat("water", params.p_N, params.x_N) + params.dTsat_N;
        params.T_A = calcTsat("water", params.p_A, params.x_A) + params.dTsat_A;
        params.T_J = calcTsat("water", params.p_J, params.x_J) + params.dTsat_J;
        params.T_D = calcTsat("water", params.p_D, params.x_D) + params.dTsat_D;
        params.T_I0 = calcTsat("water", params.p_I0, params.x_I0) + params.dTsat_I0; 
        // Preliminary value; calcIPturbine recomputes ds_S.
        params.ds_S = -(1.0 - params.eta_IPturbine) * 8.314 / params.M_I * Math.log(params.p_S / params.p_I);
        
        params.m_dot_reheat = params.m_dot_reheatvalve;
    	params.m_dot_HPturbine = params.m_dot_HPvalve;
	    
     	params.ds_C = -(1.0 - params.eta_LPturbine) * 8.314 / params.M_I * Math.log(params.p_C / params.p_I);
       	// Sum of the two valve flows, which equals the economizer flow.
       	params.m_dot_generator = params.m_dot_HPvalve + params.m_dot_reheatvalve;
 
		params.h_N = calcH_TPx("water", params.T_N, params.p_N, params.x_N);
		params.h_A = calcH_TPx("water", params.T_A, params.p_A, params.x_A);
		params.T_K = calcTsat("water", params.p_K, params.x_K) + params.dTsat_K;
		params.h_J = calcH_TPx("water", params.T_J, params.p_J, params.x_J);
		params.h_D = calcH_TPx("water", params.T_D, params.p_D, params.x_D);
		params.h_I0 = calcH_TPx("water", params.T_I0, params.p_I0, params.x_I0);
		params.T_R = calcTsat("water", params.p_R, params.x_R) + params.dTsat_R;
		params.T_T = calcTsat("water", params.p_T, params.x_T) + params.dTsat_T;
		// Preliminary value; recomputed in post_convergence_calculations.
		params.Q_dot_generator = params.m_dot_generator*(params.h_A - params.h_N);
		params.s_D = calcS_PH("water", params.p_D, params.h_D);
		params.m_dot_reheatVane = params.m_dot_reheat ;

		// Preliminary split; calculate_dependent_params repeats it with a load-dependent factor.
		params.m_dot_extraction = params.m_dot_HPturbine * extraction1FlowFactor;
		params.m_dot_HP2turbine = params.m_dot_HPturbine * (1.0 - extraction1FlowFactor);
          
		params.h_K = calcH_TPx("water", params.T_K, params.p_K, params.x_K);
		params.h_R = calcH_TPx("water", params.T_R, params.p_R, params.x_R);
		params.h_T = calcH_TPx("water", params.T_T, params.p_T, params.x_T);

		params.hs_L = calcH_PS("water", params.p_L, params.s_D);

		params.m_dot_HPturbine = params.m_dot_extraction + params.m_dot_HP2turbine;
		params.T_K = calcT_PH("water", params.p_K, params.h_K);
		params.T_R = calcT_PH("water", params.p_R, params.h_R);
		params.T_T = calcT_PH("water", params.p_T, params.h_T);
		// Starting temperature of the reheated steam; calculate_dependent_params receives it
		// through params.T_I and uses it for the reheater outlet state h_I.
		params.T_I = 255.0;  // Initial value
    if (debug) System.out.println("params.T_A	" + params.T_A);
    if (debug) System.out.println("params.h_A	"		       +params.h_A);
    if (debug) System.out.println("params.T_B	"		       +params.T_B);
    if (debug) System.out.println("params.x_B	"		       +params.x_B);
    if (debug) System.out.println("params.p_C	"		       +params.p_C);
    if (debug) System.out.println("params.T_N	"		       +params.T_N);
    if (debug) System.out.println("params.h_N	"		       +params.h_N);
    if (debug) System.out.println("params.UA_Reheater	"		       +params.UA_Reheater);
        return params;
    }

    /**
     * Follows the steam path at the given pressures: throttling A→B, HP turbine B→G, HP extraction
     * split, HP2 turbine G→H, separator, reheater I0→I, IP turbine I→S, LP extraction split, LP
     * turbine S→C, condenser, then reheater drain K2 and separator drain J. It reads values set by
     * precalculate_params and, for the condenser, h_D and T_D.
     */
    public static void calculate_dependent_params(Params params, double p_B, double p_G, double p_H, double p_S, double T_I) {
        params.p_B = p_B;
        params.p_G = p_G;
        params.p_H = p_H;
        params.p_S = p_S;
        params.T_I = T_I;
        
    	// Inlet B is throttled from A at constant enthalpy, so only its temperature and quality
    	// change.
    	params.h_B = params.h_A;
        params.T_B = temperature(params.p_B, params.h_A);
        params.x_B = quality(params.p_B, params.h_A);
        
    	System.out.println("params.p_B	" + params.p_B);
    	
       // HP turbine calculations
        params.p_R = params.p_G;
    	params. p_K = params.p_F;
    	params.p_I = params.p_I0;
    	calcHPturbine();
     	// The HP extraction share falls with load: factor = (0.34·fraction +
     	// 0.66)·extraction1FlowFactor, which is 0.83·extraction1FlowFactor at fraction 0.5.
     	double factor = (0.34*params.fraction+ 0.66)*extraction1FlowFactor;
       	params.m_dot_extraction = params.m_dot_HPturbine * factor;
 		params.m_dot_HP2turbine = params.m_dot_HPturbine * (1.0 - factor);
       	calcHP2turbine();
 
        if (debug) System.out.println("s_B	"		       +params.s_B);
        if (debug) System.out.println("s_G	"		       +params.s_G);
        if (debug) System.out.println("ds_G	"		       +params.ds_G);
        if (debug) System.out.println("params.T_G	"		       +params.T_G);
        if (debug) System.out.println("params.h_G	"		       +params.h_G);
        if (debug) System.out.println("params.p_B	"		       +params.p_B);
        if (debug) System.out.println("params.p_G	"		       +params.p_G);
        if (debug) System.out.println("params.x_G	"		       +params.x_G);

        // Separator
        params.effSep_separator = effSeparator;
        
        // Separator split of the HP2 exhaust: 1000 kg/s with x_H = 0.88 and efficiency 1 gives 120
        // kg/s of liquid and 880 kg/s of steam.
        params.m_dot_liq_HP_turb = params.m_dot_HP2turbine * params.effSep_separator *(1.0- params.x_H);
        params.m_dot_steamreheat = params.m_dot_HP2turbine * (1.0 - params.effSep_separator *(1.0- params.x_H));
        System.out.println("params.x_H	" + params.x_H);
        System.out.println("params.effSep_separator	" + params.effSep_separator);
        System.out.println("params.m_dot_liq_HP_turb	" + params.m_dot_liq_HP_turb);
        System.out.println("params.m_dot_steamreheat	" + params.m_dot_steamreheat);
        params.	p_I0 = params.p_H; 
        // Quality after separation: with efficiency 1 it is x_H/x_H = 1, and with efficiency 0 it
        // stays x_H. Values within 1e-4 of 1 or 0 are snapped to exactly 1 or 0.
        params.	x_I0 = params.x_H/(1.0- params.effSep_separator *(1.0- params.x_H)); 
        if (Math.abs(params.x_I0 - 1.0) < 1e-4)
        	params.x_I0 = 1.0;
        if (Math.abs(params.x_I0) < 1e-4)
        	params.x_I0 = 0.0;
        params.	T_I0 = t_sat(params.p_I0); 
        params.h_I0 = iF97.specificEnthalpyPX(params.p_I0, params.x_I0);
        System.out.println("params.x_I0	" + params.x_I0);
 
        // MSR1
        params.p_I = params.p_I0;
         if (debug) System.out.println("params.p_I	"		       +params.p_I);
        if (debug) System.out.println("params.T_I0	"		       +params.T_I0);
 
        // Reheated-steam enthalpy at the T_I passed in.
        params.h_I = iF97.specificEnthalpyPT(params.p_I, params.T_I);
          if (debug) System.out.println("params.h_I	"		       +params.h_I);
        if (debug) System.out.println("params.T_I	"		       +params.T_I);

        // Below 50 the reheater is skipped: the steam leaves at the separator state and the
        // heating steam leaves unchanged, so both reheat heat flows below become zero.
        if (A_Reheater < 50.0)
        {
            params.T_I = params.T_I0;
        	params.h_I = params.h_I0;
            params.x_I = params.x_I0;
            
            params.T_K = params.T_F;
        	params.h_K = params.h_F;
        	params.x_K = params.x_F;
        }
        else
        	calcReheater();

        
        // Negative when the heating steam gives up heat, that is, when h_K is below h_F.
        params.Q_dot_reheat = params.m_dot_reheat*( params.h_K -  params.h_F);
         
        params.Q_dot_steamreheat = params.m_dot_steamreheat*( params.h_I -  params.h_I0);

        // IP turbine calculations
        calcIPturbine(); 
	    // LP turbine calculations
        factor = (0.528*params.fraction+ 0.472)*extraction2FlowFactor;
        params.m_dot_extraction2 = params.m_dot_IPturbine * factor;
		params.m_dot_LPturbine = params.m_dot_IPturbine * (1.0 - factor);
        calcLPturbine();
 
        // Condenser calculations
        calcCondenser();
      	params.m_dot_reheatVane = params.m_dot_reheat ;

        // Reheater drain K is throttled to p_G at constant enthalpy before it joins the feedwater
        // mix.
        params.p_K2 = params.p_G;
        params.T_K2 = temperature(params.p_K2, params.h_K);
        params.x_K2 = quality(params.p_K2, params.h_K);
        params.h_K2 = params.h_K;

        // Separator drain J is saturated liquid at the HP2 exhaust pressure.
        params.p_J = params.p_H;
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
     * Expansion B→G. The entropy rise is ds = −(1 − η)·(8.314/M)·ln(p_out/p_in); with η = 0.85 and
     * 76→36 bar this is −0.15·0.4615·ln(0.4737) ≈ 0.0517. The outlet state is found from (p_G, s_B
     * + ds). The HP work is computed later, in post_convergence_calculations.
     */
    static void calcHPturbine()
    {
            params.s_B = entropy(params.p_B, params.h_B);
            params.M_B = 18.01528;
            params.ds_G = -(1.0 - params.eta_HPturbine) * 8.314 / params.M_B * Math.log(params.p_G / params.p_B);
            params.s_G = params.s_B + params.ds_G;
            params.T_G = iF97.temperaturePS(params.p_G, params.s_G);
            params.h_G = iF97.specificEnthalpyPS(params.p_G, params.s_G);
            params.x_G = quality(params.p_G, params.h_G);
    }
    
    /**
     * The same expansion model for G→H; the work is the flow times outlet minus inlet enthalpy,
     * which is negative for an expansion.
     */
    static void calcHP2turbine()
    {
    	params.s_G = entropy(params.p_G, params.h_G);
    	params.M_G = 18.01528;
    	params.ds_H = -(1.0 - params.eta_HP2turbine) * 8.314 / params.M_G * Math.log(params.p_H / params.p_G);
    	params.s_H = params.s_G + params.ds_H;
    	params.T_H = iF97.temperaturePS(params.p_H, params.s_H);
        params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);
        params.x_H = quality(params.p_H, params.h_H);
        params.W_dot_HP2turbine = params.m_dot_HP2turbine * (params.h_H -  params.h_G);

    }
    
    /**
     * Expansion I→S of the separated, reheated steam, whose flow is m_dot_steamreheat.
     */
    static void calcIPturbine()
    {
    	
	    params.m_dot_IPturbine = params.m_dot_steamreheat;
	    params.s_I = entropy(params.p_I, params.h_I);
	     params.M_I = 18.01528;
	    params.ds_S = -(1.0 - params.eta_IPturbine) * 8.314 / params.M_I * Math.log(params.p_S / params.p_I);
	    params.s_S = params.s_I + params.ds_S;
	    params.T_S = iF97.temperaturePS(params.p_S, params.s_S);
	    params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);
        params.x_S = quality(params.p_S, params.h_S);
    	System.out.println(" entropie IP 2 params.s_I	" + params.s_I);
    	System.out.println("params.h_I	" + params.h_I);
    	System.out.println("params.s_S	" + params.s_S);
        params.W_dot_IPturbine = params.m_dot_IPturbine * (params.h_S -  params.h_I);        
    }
    
    /**
     * Expansion S→C at the current params.p_C; the LP flow is set by the caller, and the LP work
     * is computed in post_convergence_calculations.
     */
    static void calcLPturbine()
    {
 	    params.s_S = entropy(params.p_S, params.h_S);
 	     params.M_S = 18.01528;
	    params.ds_C = -(1.0 - params.eta_LPturbine) * 8.314 / params.M_S * Math.log(params.p_C / params.p_S);
	    params.s_C = params.s_S + params.ds_C;
	    params.T_C = iF97.temperaturePS(params.p_C, params.s_C);
	    params.h_C = iF97.specificEnthalpyPS(params.p_C, params.s_C);
	    params.x_C = quality(params.p_C, params.h_C);
    }
    /**
     * Returns the condenser area needed for the current state. Cooling water enters at 3 bar and
     * the cold-source temperature, and the heat load phi = m_LP·(h_C − h_D) fixes its outlet
     * enthalpy. The effectiveness from the water temperature rise and the capacity ratio R give
     * NTU through the inverted counter-flow relation, and A = NTU·mCpMin·1000/U, with U built from
     * two film coefficients. params.A_Condenser is reset to the configured area; the computed area
     * is only returned.
     */
    public static double calcCondenser() {
	// Autre implémentation avec APDegout
	// Todo faire évoluer a_epsi en fonction de la qualité a l'entrée du côté lourd
  	params.m_dot_refrig = Cond_refrig_flow;
	// The cooling water is evaluated at a fixed 3 bar.
	params.p_Refr_in = 3.0;
	// todo apprcoheur a bien définir avec la steam table>
	params.T_Refr_in = tColdSource;
	 
	double PC = params.p_C;;
	// les capacités clacorifique des fluides froid et chaud
	params.h_Refr_in = enthalpy(params.p_Refr_in, params.T_Refr_in);
	double Cp_Refr_in = iF97.isobaricHeatCapacityPT(params.p_Refr_in, params.T_Refr_in);
	params.mCp_refrig  = params.m_dot_refrig * Cp_Refr_in;
	double Tsat = t_sat(params.p_C);
    double hl = iF97.specificEnthalpySaturatedLiquidP(params.p_C);
   
  	System.out.println("PC	" + PC + " params.h_C	" + params.h_C + " sea_inCp	" + Cp_Refr_in);
	// Steam-side capacity rate: the enthalpy drop to saturated liquid, divided by 0.5, times the
	// LP flow.
	params.mCp_steam = (params.h_C-hl)/0.5*params.m_dot_LPturbine;
    // mCpMin ends as the smaller capacity rate and R_condenser as min over max; water 50000
    // against steam 200000 gives R = 0.25.
    double mCpMin = params.mCp_refrig;
	params.R_condenser = params.mCp_refrig / params.mCp_steam;
	if (params.mCp_refrig > params.mCp_steam) {
		  mCpMin = params.mCp_steam;
		  params.R_condenser = params.mCp_steam / params.mCp_refrig;
	}
	 
	System.out.println("U condenser	" + params.U_Condenser + " A condenser	" + A_Condenser);
	// Inside the solver loop, h_D and T_D come from precalculate_params (saturated liquid at 0.07
	// bar); after post_convergence_calculations they are taken at p_C.
	double phi = params.m_dot_LPturbine * (params.h_C - params.h_D);
	 
	// Conditions de sortie 1ere estimation
	params.h_Refr_out = params.h_Refr_in + phi / params.m_dot_refrig;

	double h_Refr_average = (params.h_Refr_in + params.h_Refr_out) / 2;
  	
	htc2 = new HeatTransferCalc(condHx);
    // Heat flux per unit area, stored in the static Params.qlv before the coefficient calls.
    double qlv  = phi / A_Condenser ;
    Params.qlv = qlv;
	double h_h = HeatTransferCalc.calculateU_h(params.p_C, params.h_C, params.m_dot_LPturbine);
	double h_c = HeatTransferCalc.calculateU_c(params.p_Refr_in, h_Refr_average, params.m_dot_refrig);
	System.out.println("mCp_sea	" + params.mCp_refrig + " mCp_steam	" + params.mCp_steam + " p_C	" + params.p_C);
	// Overall coefficient from series resistances: the two films plus eLambda_Condenser.
	params.U_Condenser = 1.0/(1.0/h_h + eLambda_Condenser + 1.0/h_c );
	System.out.println("U condenser	" + params.U_Condenser + " A condenser	" + A_Condenser);
  
	// Conditions de sortie 2eme estimation
	params.T_Refr_out = iF97.temperaturePH(params.p_Refr_in, params.h_Refr_out);
	System.out.println("phi	" + phi + " Tsat	" + Tsat);
	System.out.println("sea_in_T	" + params.T_Refr_in + " sea_out_T	" + params.T_Refr_out);
	// Effectiveness is the temperature rise over the largest possible rise up to Tsat: 15→25 °C
	// with Tsat at 35 gives 0.5. A value of 1 or more is capped at 0.99, so the logarithm below
	// stays finite.
	params.epsi_Condenser = (params.T_Refr_out -params.T_Refr_in)/(Tsat -params.T_Refr_in);
	if (params.epsi_Condenser >= 1.0)
		params.epsi_Condenser = 0.99;
	
	System.out.println("epsi	" + params.epsi_Condenser + " R_condenser	" + params.R_condenser);
	
	// NTU avec un a_epsi = Tsat. 
	params.NTU_Condenser = 1.0/(1-params.R_condenser)*Math.log((1.0 - params.epsi_Condenser*params.R_condenser)/(1.0-params.epsi_Condenser));
	
	// NTU times the smaller capacity rate is scaled by 1000 before dividing by U to give the area.
	params.UA_Condenser = params.NTU_Condenser * mCpMin * 1000.0;
	double A = params.UA_Condenser / params.U_Condenser;
	System.out.println("NTU condenser	" + params.NTU_Condenser + " A calc	" + A);
	
	// A pincement variable Pas la peine
	double DT0 = params.T_C -  params.T_Refr_in;
	double DT1 = params.T_D - params.T_Refr_out;
	double DTML = (DT0 - DT1) / (Math.log(DT0) - Math.log(DT1));
	double h_dtml = phi * 1000 / A_Condenser / DTML;
	double dT_nut = phi / A_Condenser / params.U_Condenser * 1000.0;
	System.out.println("h_dtml	" + h_dtml  + " DTML	" + DTML + " dT_nut\t" +dT_nut);
	
	params.A_Condenser = A_Condenser;
	return A;}
    
	/**
	 * Computes the reheater state for the current T_I. Heating steam F, at the live-steam enthalpy
	 * h_A, cools to K while separated steam is heated from I0 to I; the heat phi =
	 * m_steamreheat·(h_I − h_I0) fixes h_K. It sets U, UA, the capacity ratio, NTU and the
	 * effectiveness, and returns LMTD − phi/UA, which is zero when T_I is consistent with the
	 * area; calculate_dependent_params ignores this return value.
	 */
	public static double calcReheater() {
		 
	   
	    // Indice F est considéré constant
	    
		params.h_F = params.h_A;
	    
	    // Indice G diminue en cours d'utilisation 
	   
	    // Indice I en cours d'utilisation
	
		double h_c_average = (params.h_I + params.h_I0)/2;
	
	    htc = new HeatTransferCalc(reheatHx);
	    
	    // Hot-side coefficient at the heating-steam state and flow; cold-side coefficient at p_I,
	    // using the mean of the inlet and outlet enthalpies.
	    double h_h = HeatTransferCalc.calculateU_h(params.p_F, params.h_F, params.m_dot_reheat);
	    System.out.println("hth.calculateUh	" + h_h);
	    double h_c = HeatTransferCalc.calculateU_c(params.p_I, h_c_average, params.m_dot_steamreheat);
	    System.out.println("htc.calculateUc	" + h_c);
	    
	    double U = 1.0/(1.0/h_h + eLambda_Reheater + 1.0/h_c);
	    params.U_Reheater = U;
	    params.A_Reheater = A_Reheater;
	    // UA is divided by 1000 here, unlike in the condenser, and then divided by mCpMin to give
	    // NTU.
	    params.UA_Reheater = A_Reheater * U/1000.0;
	    System.out.println("params.U_Reheater	" + U);
	    params.h_I = enthalpy(params.p_I, params.T_I);
	  	double phi = params.m_dot_steamreheat * (params.h_I - params.h_I0);

	  	System.out.println("T_I MSR2	" + params.T_I);
	  	System.out.println("h_I MSR2	" + params.h_I);
	  	System.out.println("phi MSR2	" + phi);
 	    
	    // The heating steam gives up exactly phi: phi = 40000 with 200 kg/s lowers h_K by 200.
	    params.h_K  =  params.h_F - phi / params.m_dot_reheat; 
	    System.out.println("h_K MSR2	" + params.h_K);
	    params.x_K =  iF97.vapourFractionPH(params.p_K, params.h_K); 
	    double T_K = temperature(params.p_K,params.h_K);
	    params.T_K =  T_K;
		double T_F = params.T_F;
		double T_I0 = params.T_I0;
		double T_I = params.T_I;
	    
	    // Counter-flow log-mean: the hot inlet F faces the cold outlet I, and the hot outlet K
	    // faces the cold inlet I0.
	    double LMTD = (T_F - T_I) - (T_K - T_I0);
	           LMTD /=Math.log((T_F - T_I) / (T_K - T_I0));

        // Capacity rates from enthalpy change over temperature change; the heating-side difference
        // is shifted by 0.01, so it is not zero when T_K equals T_F.
        params.mCp_steamreheat = (params.h_I -  params.h_I0)/(params.T_I -  params.T_I0)*params.m_dot_steamreheat;
        params.mCp_reheat  = (params.h_K -  params.h_F  )*params.m_dot_reheat  / (params.T_K-  params.T_F -0.01);
         double mCpMin = params.mCp_steamreheat;
         params.R_Reheater = params.mCp_steamreheat / params.mCp_reheat;
	        if (params.mCp_steamreheat > params.mCp_reheat){
	            mCpMin = params.mCp_reheat;
	            params.R_Reheater = params.mCp_reheat / params.mCp_steamreheat;
	        }
        
         params.NTU_Reheater = params.UA_Reheater/ mCpMin;
         
         // Counter-flow effectiveness: NTU = 2 and R = 0.5 give a = e^−1 ≈ 0.368 and ε ≈
         // 0.632/0.816 ≈ 0.775.
         double a_epsi = Math.exp(-params.NTU_Reheater*(1-params.R_Reheater));
         params.epsilon_Reheater  = (1.0 - a_epsi )/(1.0-params.R_Reheater*a_epsi);
    
        System.out.println("params.epsilon_Reheater MSR2	" + params.epsilon_Reheater);
	    
	    return LMTD - phi / params.UA_Reheater;
	}
 
    
    /**
     * Completes the cycle after the turbines and condenser: extraction pump D→L, LP heater L2→L3
     * heated by the LP extraction, LP2 pump T→U, mixing of five streams into P, feedwater pump
     * P→E, HP heater E→Q, then the heat, work and efficiency totals. The ten-pass loop lets a
     * reduced LP extraction flow feed the following passes, and a warning dialog reports that
     * reduction unless calcStodola is set.
     */
    public static void post_convergence_calculations( Params params) {
        // Extraction pump

        params. p_L = params.p_G * 1.2;
        params. p_U = params.p_G;
        // Condenser outlet D is liquid 0.1 K below saturation at p_C.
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
         
        // Pump enthalpy rise is v·Δp/η, times 100 to turn bar·m³/kg into kJ/kg: v = 0.001, Δp = 43
        // bar and η = 0.8 give 5.375.
        params.h_L = params.h_D + params.v_L * (params.p_L - params.p_D) / params.eta_extractionpump * 100.0;
        params.T_L = temperature(params.p_L, params.h_L);
        params.W_dot_extractionpump = params.m_dot_extractionpump * (params.h_L - params.h_D);
        params.m_dot_LPtankvane = params.m_dot_extractionpump;
        params.p_L2 = params.p_G;
        params.T_L2 = temperature(params.p_L2, params.h_L);
        params.x_L2 = quality(params.p_L2, params.h_L);
        params.h_L2 = params.h_L;
        
        //  LP heater
        double dTsubcooling = 5;
	    // Stays 1.0 unless the LP heater cap reduces the extraction; it then keeps the ratio from
	    // the last pass that needed the cap.
	    double flowFract = 1.0;

        for (int i = 0; i < 10; i++) {
	         params.m_dot_LPheater = params.m_dot_LPtankvane;
	        params.p_T  = params.p_S;
	        // The LP extraction condenses to 5 K below saturation at p_S.
	        params.T_T = t_sat(params.p_T) - dTsubcooling;
	        params.h_T = iF97.specificEnthalpyPT(params.p_T, params.T_T);
	        params.Q_dot_extraction2 = params.m_dot_extraction2 * (params.h_T - params.h_S);
	        params.Q_dot_LPheater = -params.Q_dot_extraction2;
	        params.h_L3 = params.h_L2 + params.Q_dot_LPheater / params.m_dot_LPheater;
	 		params.T_L3 = iF97.temperaturePH(params.p_L3, params.h_L3);
	 	    // Feedwater may not leave the LP heater hotter than the extraction steam. It is capped
	 	    // at T_S − 0.5 and the extraction flow is cut to the heat actually used; needing only
	 	    // 80% of the heat gives flowFract 0.8.
	 	    if ( params.T_L3 >  params.T_S)
	 	     {
	 	  	     params. T_L3 =  params.T_S -0.5;
	 	  	    params.h_L3 = iF97.specificEnthalpyPT(params.p_L3, params.T_L3);
		        params.Q_dot_LPheater = params.m_dot_LPheater * (params.h_L3 - params.h_L2);
		        flowFract =  -params.Q_dot_LPheater / params.Q_dot_extraction2;
		        params.m_dot_extraction2 = flowFract * params.m_dot_extraction2;
	 	     }

	        System.out.println("params.T_T	" 	+ params.T_T +" params.T_L3	" + params.T_L3 );
	        System.out.println("Q_dot_LPheater	" +params.Q_dot_LPheater +" params.T_L3	" + params.T_L3 );

	        // LP 2 pump
	        params.m_dot_LP2pump = params.m_dot_extraction2;	 
	        params.s_T = iF97.specificEntropyPH(params.p_T, params.h_T);
	    	params.hs_U = iF97.specificEnthalpyPS(params.p_U, params.s_T);
	       	params.v_U = volume(params.p_U, params.hs_U);
	        params.h_U = params.h_T + params.v_U * (params.p_U - params.p_T) / params.eta_LP2pump * 100.0;
	        params.T_U = temperature(params.p_U, params.h_U);
	        params.W_dot_LP2pump = params.m_dot_LP2pump * (params.h_U - params.h_T);
	        // Mass balance of all streams entering the feedwater pump suction: LP heater water,
	        // separator drain, reheater drain, LP2 pump delivery and HP extraction drain.
	        params.m_dot_feedwaterpump = params.m_dot_liq_HP_turb + params.m_dot_reheatVane + params.m_dot_extraction + params.m_dot_LP2pump + params.m_dot_LPheater;
	        System.out.println("params.m_dot_LPtankvane	" +params.m_dot_LPtankvane);
	        System.out.println("params.m_dot_liq_HP_turb	" +params.m_dot_liq_HP_turb);
	        System.out.println("params.m_dot_reheatVane	" +params.m_dot_reheatVane);
	        System.out.println("params.m_dot_extraction	" +params.m_dot_extraction);
	        System.out.println("params.m_dot_LP2pump	" +params.m_dot_LP2pump);
	        System.out.println("params.m_dot_LPheater	" +params.m_dot_LPheater);
	        System.out.println("params.m_dot_feedwaterpump	" +params.m_dot_feedwaterpump);
	        
	        // Feedwater pump
	        params.p_P = params.p_G; 
	        params. m_dot_feedwaterpump = params.m_dot_LPheater + params.m_dot_liq_HP_turb + params.m_dot_reheatVane + params.m_dot_LP2pump + params.m_dot_extraction;
	        // The mixed enthalpy is the flow-weighted mean of the five stream enthalpies.
	        params.h_P = (params.m_dot_LPheater * params.h_L3 + params.m_dot_liq_HP_turb * params.h_J + params.m_dot_reheatVane * params.h_K2 + params.m_dot_LP2pump * params.h_U + params.m_dot_extraction * params.h_R) / params.m_dot_feedwaterpump;
	        params.s_P = iF97.specificEntropyPH(params.p_P, params.h_P);
	        params.T_P = iF97.temperaturePS(params.p_P, params.s_P);
	    	// Isentropic state at p_E, used only to get the specific volume for the pump rise
	    	// below.
	    	params.hs_E = iF97.specificEnthalpyPS(params.p_E, params.s_P);
	    	params.eta_feedwaterpump = 0.8;
	       	params.v_E = volume(params.p_E, params.hs_E);
	        params.h_E = params.h_P + params.v_E * (params.p_E - params.p_P) / params.eta_feedwaterpump * 100.0;
	        params.T_E = iF97.temperaturePH(params.p_E, params.h_E);
	        System.out.println("params.p_P	" + params.p_P);
	        System.out.println("params.p_E	" + params.p_E);
	        System.out.println("params.eta_feedwaterpump	" + params.eta_feedwaterpump);
	        System.out.println("params.h_P	" + params.h_P);
	        System.out.println("params.hs_E	" + params.hs_E);
	        
	
	        //    HP heater
	        params.m_dot_HP_heater = params.m_dot_feedwaterpump;
	
	        System.out.println("params.h_E après calcul pompe	"+ params.h_E);
	
	        // The HP extraction condenses to 5 K below saturation at p_R, and its heat raises the
	        // feedwater from E to Q.
	        params.T_R = t_sat(params.p_R) - dTsubcooling;
	        params.h_R = iF97.specificEnthalpyPT(params.p_R, params.T_R);
	        params.Q_dot_extraction = params.m_dot_extraction * (params.h_R - params.h_G);
	        params.Q_dot_HP_heater = -params.Q_dot_extraction;
	        params.h_Q = params.h_E + params.Q_dot_HP_heater / params.m_dot_HP_heater;
	        params.T_Q = iF97.temperaturePH(params.p_Q, params.h_Q);

        }

        params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);
        params.W_dot_HPturbine = params.m_dot_HPturbine * (params.h_G - params.h_B);
        params.W_dot_LPturbine = params.m_dot_LPturbine * (params.h_C - params.h_S);
        params.Q_dot_condenser = params.m_dot_condenser * (params.h_D - params.h_C);
        params.W_dot_feedwaterpump = params.m_dot_feedwaterpump * (params.h_E - params.h_P);
        params.Q_dot_economizer = params.m_dot_economizer * (params.h_N - params.h_Q);
        // Turbine works are negative and pump works positive, so this sum is the net output with a
        // negative sign; eta_global takes the absolute ratio.
        params.useful_Energy = params.W_dot_HPturbine + params.W_dot_HP2turbine + params.W_dot_IPturbine + params.W_dot_LPturbine + params.W_dot_extractionpump + params.W_dot_feedwaterpump;
        params.purchased_Energy = params.Q_dot_economizer + params.Q_dot_generator;
        params.eta_global = Math.abs(params.useful_Energy / params.purchased_Energy);
        // Reported only when the LP heater cap cut the extraction and Setup is not running; a
        // flowFract of 0.8 reads "20.00%".
        if (flowFract < 1.0 && !calcStodola) {
            String mess = "Watch out: the LP extraction rate is too high.\n" + 
                          "A fraction of " + String.format("%.2f", 100*(1-flowFract)) + "% had to be discharged to the condenser.";
            JOptionPane.showMessageDialog(frame, mess, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
    
  
	/**
	 * Stodola residual for the HP2 turbine: the configured constant minus
	 * m·sqrt(216.74284339668029·v_in/p_in)/sqrt(1 − r^exponent), with r = p_G/p_H and an exponent
	 * built from the pressure and volume ratios. It is zero when the constant matches the current
	 * flow and states, and setupPWR takes the constant minus this value as the fitted constant.
	 */
	public static double objective_function_HP2_1( double p_G, Params params) {
		double h_G = params.h_G;
		double v_in = volume(p_G , h_G);
    	double m_dot_turbine = params.m_dot_HP2turbine;  
    	double Stodo_turbine = params.Stodo_HP2turbine;
    	
    	double v_out = volume(params.p_H , params.h_H);
    	double r = p_G / params.p_H;
    	double k = Math.log(r)-Math.log(v_in / v_out);
    	double exponent = -(k + 1.0) / k;
    	double r2 = Math.pow(r, exponent);
        return Stodo_turbine - m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / p_G) / Math.pow(1.0 - r2, 0.5);
    }
	
	/**
	 * The same residual for the HP turbine, with inlet enthalpy h_A because the throttled inlet B
	 * has that same enthalpy.
	 */
	public static double objective_function_HP( double p_B, Params params) {
		double h_B = params.h_A;
		double v_in = volume(p_B ,h_B) ;
    	double m_dot_turbine = params.m_dot_HPturbine;
    	double Stodo_turbine = params.Stodo_HPturbine;
    	
    	double v_out = volume(params.p_G , params.h_G);
    	double r = p_B / params.p_G; 
    	double k = Math.log(r)-Math.log(v_in / v_out);
    	double exponent = -(k + 1.0) / k;
    	double r2 = Math.pow(r, exponent);
    	double sto = m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / p_B) / Math.pow(1.0 - r2, 0.5);
    	System.out.println("objective_function_HP sto " + sto );
        return Stodo_turbine - m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / p_B) / Math.pow(1.0 - r2, 0.5);
    }

	/**
	 * The same residual for the IP turbine, with inlet state (p_H, h_H) and outlet state (p_S,
	 * h_S).
	 */
	public static double objective_function_IP_1( double p_H, Params params) {
		double h_H = params.h_H;
		double v_in = volume(p_H , h_H) ;
    	double m_dot_turbine = params.m_dot_IPturbine;
    	double Stodo_turbine = params.Stodo_IPturbine;
    	
    	double v_out = volume(params.p_S , params.h_S);
    	double r = p_H / params.p_S;
    	double k = Math.log(r)-Math.log(v_in / v_out);
    	double exponent = -(k + 1.0) / k;
    	double r2 = Math.pow(r, exponent);
        return Stodo_turbine - m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / p_H) / Math.pow(1.0 - r2, 0.5);
    }
	
	/**
	 * Estimates the HP inlet pressure from a Stodola constant: flow = 0.9048·mainFlow + 18.466,
	 * vOnP = (Stodola/flow)²·8.314/1802 and p = (vOnP/1.5038)^(−1/1.953). A larger constant gives
	 * a lower pressure; a constant equal to the flow gives vOnP ≈ 0.004614 and p ≈ 19.4.
	 */
	public static double getPfromHP_Stodola(double Stodola, double mainFlow) {
 		double flow = 0.9048 * mainFlow + 18.466;
     	double vOnP = Stodola/flow*Stodola/flow*8.314/1802;
        return Math.pow(vOnP/1.5038,-1/1.953);
    }
    	
	/**
	 * The same inversion for HP2, with its own linear flow estimate.
	 */
	public static double getPfromHP2_Stodola(double Stodola, double mainFlow) {
 		double flow = 0.7507 * mainFlow + 78.814;
     	double vOnP = Stodola/flow*Stodola/flow*8.314/1802;
        return Math.pow(vOnP/1.5038,-1/1.953);
    }	
	/**
	 * The same inversion for the IP turbine, with its own linear flow estimate.
	 */
	public static double getPfromIP_Stodola(double Stodola, double mainFlow) {
 		double flow = 0.6362 * mainFlow + 93.338;
     	double vOnP = Stodola/flow*Stodola/flow*8.314/1802;
        return Math.pow(vOnP/1.5038,-1/1.953);
    }
	/**
	 * The same inversion for the LP turbine, with its own linear flow estimate.
	 */
	public static double getPfromLP_Stodola(double Stodola, double mainFlow) {
 		double flow = 0.5875 * mainFlow + 68.523;
     	double vOnP = Stodola/flow*Stodola/flow*8.314/1802;
        return Math.pow(vOnP/1.5038,-1/1.953);
    }
	
	/**
	 * The same residual for the LP turbine, from S to the current condenser pressure.
	 */
	public static double objective_function_LP_1( double p_S, Params params) {
		double h_S = params.h_S;
		double v_in = volume(p_S , h_S) ;
    	double m_dot_turbine = params.m_dot_LPturbine;
    	double Stodo_turbine = params.Stodo_LPturbine;
    	
    	double v_out = volume(params.p_C , params.h_C);
    	double r = p_S / params.p_C;
    	double k = Math.log(r)-Math.log(v_in / v_out);
    	double exponent = -(k + 1.0) / k;
    	double r2 = Math.pow(r, exponent);
        return Stodo_turbine - m_dot_turbine * Math.sqrt(216.74284339668029 * v_in / p_S) / Math.pow(1.0 - r2, 0.5);
    }
	/**
	 * Solver residual: sets p_C, recomputes the required area and returns its relative deviation
	 * from the configured area; params.A_Condenser ends at the configured value.
	 */
	public static double objective_function_Cond(double p_C, Params params) {
	    
	    // Relative deviation between the computed and the actual condenser area
 		params.p_C = p_C;
		double A = calcCondenser();
		params.A_Condenser = A_Condenser;
		return (A - A_Condenser)/A_Condenser;
	}
	/**
	 * Sets the reheated-steam temperature and returns the reheater's LMTD residual from
	 * calcReheater.
	 */
	public static double objective_function_Reheater(double T_I, Params params) {
	    
		params.T_I = T_I;
	    double res =  calcReheater();
	 
	    return  res;
	}
    /**
     * The first listed cycle is selected and its file is loaded; currentCycle then holds its path.
     * If the file is missing, a placeholder entry is added instead.
     */
    private static void loadCycleNames() {
        try {
            // Load from cycles.txt in the same folder
            File cyclesFile = new File("./pwr/cycles.txt");
            // Without the file, the list gets a single "Default Cycle" entry and no parameters are
            // loaded.
            if (cyclesFile.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(cyclesFile));
                // Cleared so that the file's lines replace any earlier entries.
                cycleComboBox.removeAllItems(); // Clear existing items
                
                String line;
                while ((line = reader.readLine()) != null) {
                    // Skip empty lines
                    if (!line.trim().isEmpty()) {
                        // Add cycle name to combo box
                        cycleComboBox.addItem(line.trim());
                    }
                }
                reader.close();
                
                // If items were added, select the first one
                if (cycleComboBox.getItemCount() > 0) {
                    cycleComboBox.setSelectedIndex(0);
                    currentCycle = "./pwr/" + cycleComboBox.getSelectedItem() + ".txt";
                    params.currentCycle = currentCycle;
                    // Reset before loading, so a cycle file without this key starts from 0.001
                    // rather than from the previous cycle's value.
                    etaPolytrLPturbFact = 0.001;
                    loadParameters(currentCycle);
                }
            } else {
                // If file doesn't exist, add a default item
                System.out.println("Cycles file not found: ./pwr/cycles.txt");
                cycleComboBox.addItem("Default Cycle");
            }
        } catch (IOException e) {
            System.out.println("Error reading cycles file: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reloads the selected cycle file. The bare item name is compared with the stored full path,
     * so reselecting the same cycle loads it again. Outside chained mode, the pressure field is
     * replaced by the new cycle's Pressures; in chained mode the user's pressures stay.
     */
    public static void setCycle() {
    	String selectedCycle = (String) cycleComboBox.getSelectedItem();
    	if (selectedCycle != null && !selectedCycle.equals(currentCycle)) {
		    currentCycle = "./pwr/" + selectedCycle + ".txt";
		    params.currentCycle = currentCycle;
		    System.out.println("Selected cycle: " + currentCycle);
		    // Reset for the same reason as in loadCycleNames, so that a missing key does not carry
		    // over the previous cycle's factor.
		    etaPolytrLPturbFact = 0.001; 
		    loadParameters(currentCycle);
	        if (!chainedSimul.isSelected()) {
	        	additionalParamField.setText(Pressures);
	        }
    	}
    }

}
