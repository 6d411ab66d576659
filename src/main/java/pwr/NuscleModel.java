/*
 * Models a steam turbine cycle at part load: a Swing window takes the load fraction, the
 * cold-source temperature and starting pressures, and Calculate solves for five stage pressures,
 * the condenser pressure p_C and the reheated-steam temperature T_I. Minpack's lmdif1 calls fcn,
 * which clamps the guesses, reruns precalculate_params and calculate_dependent_params through the
 * turbines, reheater and condenser, and returns residuals against each stage's Stodola constant
 * and the exchanger areas. All state sits in static fields and one shared Params object, filled by
 * loadParameters from a cycle file. post_convergence_calculations then closes the feedwater train
 * and energy balance. Properties come from IF97 in bar, °C and kJ/kg.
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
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
 * The one instance, pws, exists because Lmdif_fcn's fcn is an instance method the solver needs;
 * every other member is static, so a run reads and writes the same fields and Params object that
 * the next run starts from.
 */
public class NuscleModel implements Lmdif_fcn {
    /**
     * One IF97 calculator in engineering units (pressure in bar, temperature in °C, enthalpy in
     * kJ/kg) serves all property calls in this class, including the wrapper helpers further down.
     */
    static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);
    private static Map<String, Rectangle> hotspots = new HashMap<>();
    static JTextField usefulPowerField = new JTextField();
    static JTextField paidPowerField = new JTextField();
    static JTextField efficiencyField = new JTextField();
    static JTextField reheaterEffectivenessField = new JTextField();
    static JTextField tColdSource_value = new JTextField();
    /**
     * Holds six semicolon-separated starting pressures in the order p_B;p_G;p_H;p_S;p_V;p_C;
     * getInitialPressures reads it, and each Calculate run writes the converged values back, which
     * is what chains one run into the next.
     */
    static JTextField additionalParamField = new JTextField();
    static JPanel buttonsRow = new JPanel(new FlowLayout(FlowLayout.CENTER));
    static JPanel additionalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    static JLabel additionalLabel = new JLabel("Input field:");
    static WCR_ResultFrame2LP wcr_rFrame;
    static WCR_ResultFile wcr_rfile;
    static CondenserHx condHx;
	static ReheaterHx reheatHx;
    /**
     * Lists cycle names read from cycles.txt; a name N maps to the parameter file ./pwr/N.txt.
     */
    private static JComboBox<String> cycleComboBox = new JComboBox<>();
    private static String currentCycle = "./pwr/Flamanville_EPR.txt";
	/**
	 * The one Params object that the solver, the property routines, the exports and the result
	 * writer all read; precalculate_params returns this same object.
	 */
	static Params params = new Params();

	static boolean debug = false;
	static boolean displaySetup = false;
	/**
	 * Set only while the Setup calibration runs; post_convergence_calculations checks it to skip
	 * its two warning dialogs.
	 */
	static boolean calcStodola = false;
    /**
     * Handed to lmdif1_f77 as the residual function; setupFrame creates it before the Calculate
     * listener is attached.
     */
    static NuscleModel pws;
    /**
     * Point table keyed by state letter, each entry {T, p, h, x}; toExport2 keeps insertion order,
     * so labelled result strings come out in the order setupExports adds them.
     */
    static Hashtable<String,Double[]> toExport = new Hashtable<String,Double[]>();
	static LinkedHashMap<String,String> toExport2 = new LinkedHashMap<String,String>();
    static BufferedWriter writer = null;
    static JFrame frame = new JFrame("NUSCLE - Nuclear Secondary Circuit Lite Emulator");
	static WCR_ModelBackgroundPanel backgroundPanel;
    private final static JLabel fraction_label = new JLabel("Fraction:");
    private final static JTextField fraction_value = new JTextField();
    private final static JButton bCalc = new JButton("Calculate");
    private final static JCheckBox chainedSimul = new JCheckBox();
    private final static JButton bSetup = new JButton("Setup");
    /**
     * Counts fcn calls in the current Calculate run; the handler zeroes it before the solver and
     * fcn stops the run once it passes 800.
     */
    static int ncount = 0;
    /**
     * Picks the Stodola form in getStodola; the default 3 divides the flow term by sqrt(1 -
     * r^-(k+1)/k), and a value outside 1 to 4 makes getStodola return 0.
     */
    static int equaStodola =  3;

    static HeatTransferCalc htc;
    static HeatTransferCalc htc2;

    /**
     * Main flow in kg/s, replaced by the MainFlow key; it feeds the economizer flow in
     * precalculate_params and the flow fits of the getPfrom*_Stodola estimates.
     */
    static double mainFlow = 2115.0;
    static double etaPolytrLPturb = 0.91;
    static double etaPolytrLP1turb = 0.91;
    /**
     * Slope of LP efficiency against load drop: eta = base*(1 + (1 - fraction)*fact), so with
     * 0.001 and fraction 0.5 an LP base of 0.91 becomes 0.910455; cycle loads reset it to 0.001
     * first.
     */
    static double etaPolytrLPturbFact = 0.001;
    static double etaPolytrHP2turb = 0.91;
    static double etaPolytrIPturb = 0.91;
    static double etaPolytrHPturb = 0.85;
    /**
     * Stodola constants per turbine stage from the Kh_Stodo* keys; precalculate_params copies them
     * into params, and a stage's residual is zero when the Stodola value computed from the current
     * state equals its constant.
     */
    static double Kh_StodoHP;
    static double Kh_StodoHP2 = 2730.0;
    static double Kh_StodoIP;
    static double Kh_StodoLP;
    static double Kh_StodoLP1;
    /**
     * Share of the HP2 exhaust liquid the separator removes before the reheater; with 1.0 all
     * liquid goes to the drain stream and only vapour reaches the reheater.
     */
    static double effSeparator = 1.0;
    static double tColdSource;
    /**
     * Share of generator steam sent to the reheater's hot side at full load; precalculate_params
     * multiplies it by (1.723 - 0.723*fraction), so the share grows as load falls.
     */
    static double reheatFlowFactor;
    /**
     * Base shares of HP turbine flow (extraction1) and IP turbine flow (extraction2) bled to the
     * HP and LP feed heaters; calculate_dependent_params scales both with load.
     */
    static double extraction1FlowFactor;
    static double extraction2FlowFactor;
    /**
     * Installed condenser area; the condenser residual is the area computed by calcCondenser minus
     * this value.
     */
    static double A_Condenser;
    static double Pnom_HP;
    /**
     * A reheater area above 50 switches on the reheater model and its residual; below 50 the
     * reheater is bypassed and T_I follows the separator outlet.
     */
    static double A_Reheater;
    /**
     * Extra resistance placed between the two film resistances when forming U: 1/U = 1/h_h +
     * eLambda + 1/h_c; the 0.0 default adds none.
     */
    static double eLambda_Condenser	= 0.0;
    static double eLambda_Reheater	= 0.0;

    /**
     * Reheater geometry and correlation names, suffix _h for the hot live-steam side and _c for
     * the cold reheated side; precalculate_params copies them into reheatHx.
     */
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
     * Condenser cooling-water flow in kg/s; it also sets the starting p_C guess in the Calculate
     * handler.
     */
    static double Cond_refrig_flow;
    /**
     * Superheat of the steam-generator outlet A above saturation, in K; 0 gives saturated vapour
     * at A.
     */
    static double dTsat_A;
    /**
     * Condenser geometry per side, _h the condensing steam and _c the cooling water, copied into
     * condHx by precalculate_params.
     */
    static double Cond_Ac_h;
    static double Cond_dh_h ;
    static double Cond_L_h;
    static double Cond_sFact_h;
    static double Cond_Ac_c;
    static double Cond_dh_c ;
    static double Cond_L_c;
    static double Cond_sFact_c ;

    static String Cond_correlName_h;
	static String Cond_correlName_c;
	static String Reheat_correlName_h ;
    static String Reheat_correlName_c ;
    /**
     * Semicolon list of starting pressures from the cycle file, put into additionalParamField at
     * startup and on a cycle change.
     */
    static String Pressures;
    /**
     * Cycle description shown in the notes area; because file lines are split on commas, only the
     * text before the value's first comma is kept.
     */
    static String Comment;
    /**
     * Cold-source temperature text from the Cond_T_refrig key, copied into the input field as is
     * when a cycle is selected.
     */
    static String T_coldSourceParam = "15";

	/**
	 * Length of the info array given to lmdif1_f77; the handler prints info[1] after the solve.
	 */
	static int nfev = 2;


	int njev = 0;
    int nfev2 = 0;
    int njev2 = 0;

    /**
     * Builds the window and wires the combo box and both buttons. The exchanger holders and solver
     * instance are created before any listener, so a press finds condHx, reheatHx and pws in
     * place.
     */
    static void setupFrame() {
        backgroundPanel = new WCR_ModelBackgroundPanel("fondEcran_Nuscle_2LP.png",params);
        backgroundPanel.setPreferredSize(new Dimension(1120, 520));
        frame.getContentPane().add(backgroundPanel, BorderLayout.NORTH);
        WCR_ModelBackgroundPanel.setupFrame(null);

        params.currentCycle = currentCycle;
        // The export maps go to the result frame at construction; setupExports refills them after
        // each run, before updateNPP is called.
        wcr_rFrame = new WCR_ResultFrame2LP(toExport,toExport2, currentCycle);
        wcr_rfile = new WCR_ResultFile(params);

        condHx = new CondenserHx();
        reheatHx = new ReheaterHx();
        pws = new NuscleModel();



        wcr_rFrame.setVisible(false);
        
        // Runs before the listener below is attached, so filling the combo and selecting its first
        // item do not call setCycle.
        loadCycleNames();
        
        cycleComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // setCycle reloads parameters, which may set a new Comment, so the text is shown
                // only after it.
                setCycle();
				WCR_ModelBackgroundPanel.textArea.setText(Comment);
            }
        });

        JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        comboPanel.add(new JLabel("Cycle:"));
        comboPanel.add(cycleComboBox);
		

        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());
        southPanel.setBackground(Color.LIGHT_GRAY);

		JPanel mainContentPanel = new JPanel();
        mainContentPanel.setLayout(new FlowLayout(FlowLayout.CENTER,20,10));

        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new GridLayout(4, 1, 5, 5));
        leftPanel.setBorder(BorderFactory.createTitledBorder("Input Parameters"));

        fraction_value.setColumns(10);
        // A fraction of 1 is full load; values at or below 0.06 are raised to 0.06 when Calculate
        // or Setup reads the field.
        fraction_value.setText("1");

        JPanel fractionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fractionPanel.add(fraction_label);
        fractionPanel.add(fraction_value);
        leftPanel.add(fractionPanel);
        
        JPanel tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel tColdSourceLabel = new JLabel("T cold source (°C):");
        tColdSource_value.setColumns(5);
        // Shown in the default locale, e.g. 14,7 where the comma is the decimal mark, so
        // parseDoubleWithLocale reads it back on the same machine.
        tColdSource_value.setText(formatValue(14.7, 1));
        tempPanel.add(tColdSourceLabel);
        tempPanel.add(tColdSource_value);
        leftPanel.add(tempPanel);

          additionalParamField.setColumns(10);
          // This four-value default does not become pressures: getInitialPressures needs exactly
          // six values and falls back to its built-ins; main replaces the text with the cycle's
          // Pressures after setupFrame.
          additionalParamField.setText("76;36;8;1.2");
        additionalPanel.add(additionalLabel);
        additionalPanel.add(additionalParamField);
		// Hidden unless displaySetup is true; the displaySetup key in a cycle file toggles these
		// controls and the Setup button.
		additionalLabel.setVisible(displaySetup);
		additionalParamField.setVisible(displaySetup);
        leftPanel.add(additionalPanel);

        chainedSimul.setText("Chained simulations");
        // Chained runs start from the pressures in additionalParamField rather than from the
        // Stodola estimates.
        chainedSimul.setSelected(true);
        leftPanel.add(chainedSimul);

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

			// calcStodola is raised around setupPWR so post_convergence_calculations skips its
			// warning dialogs during the ten calibration passes.
			bSetup.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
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

        for (JComponent[] fieldPair : new JComponent[][] {
                {usefulPowerLabel, usefulPowerField},
                {paidPowerLabel, paidPowerField},
                {efficiencyLabel, efficiencyField},
                {reheaterEffectivenessLabel, reheaterEffectivenessField}
        }) {
            JPanel pairPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            pairPanel.add(fieldPair[0]);
            pairPanel.add(fieldPair[1]);
            rightPanel.add(pairPanel);
        }

        mainContentPanel.add(leftPanel);
        mainContentPanel.add(centerPanel);
        mainContentPanel.add(rightPanel);

        southPanel.add(mainContentPanel, BorderLayout.CENTER);

        JPanel footerPanel = new JPanel();
        footerPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        footerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        JLabel versionLabel = new JLabel("Copyright Q. Sample 2025 - Version 2.1");
        footerPanel.add(versionLabel);

        JPanel globalSouthPanel = new JPanel();
        globalSouthPanel.setLayout(new BorderLayout());
        globalSouthPanel.add(southPanel, BorderLayout.CENTER);
        globalSouthPanel.add(footerPanel, BorderLayout.SOUTH);

        frame.getContentPane().add(globalSouthPanel, BorderLayout.SOUTH);

 		// Calculate reads the inputs, builds starting guesses, runs the Levenberg–Marquardt solver
 		// on fcn, closes the cycle balance and publishes the results. Parse errors end in a
 		// dialog; other exceptions, such as the one fcn throws after 800 calls, are not caught
 		// here.
 		bCalc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Prints the fraction already in params, since the field is parsed only below.
				System.out.println("Fraction calculée : " + params.fraction);
				try {
						
					WCR_ModelBackgroundPanel.textArea.setText( "" );
					// Parsed with the default locale, so the decimal separator depends on the
					// machine settings; the floor of 0.06 keeps the flow formulas positive.
					params.fraction = parseDoubleWithLocale(fraction_value.getText());
					if ( params.fraction <= 0.06) {
						params.fraction = 0.06;
						updateTextField(fraction_value, 0.06);
					}
					// tColdSource drives p_C in precalculate_params, the cooling-water inlet
					// temperature in calcCondenser and the lower bound on p_C in fcn.
					tColdSource = parseDoubleWithLocale(tColdSource_value.getText());

					double pColdSource = iF97.saturationPressureT(tColdSource);
					double T_c = tColdSource - 0.2e-7*Cond_refrig_flow *Cond_refrig_flow  + 0.8e-3*Cond_refrig_flow + 20.516;
					double Psat_river = iF97.saturationPressureT(tColdSource);
					double p_C_est0 = pColdSource + 0.0200;
					// Starting p_C guess falls linearly with cooling-water flow: 50000 kg/s gives
					// 0.165 - 0.1 = 0.065 bar.
					double p_C_est1 = -0.2e-5*Cond_refrig_flow  + 0.1650;
                    params.p_C = p_C_est1;
					// Seven unknowns and seven residuals; arrays have m+1 slots because the
					// Fortran-style solver uses indices 1..7, leaving slot 0 out.
					int m = 7; int n = m;
					double[] fvec = new double[m+1];
					// Unknown slots: x[4] p_B, x[1] p_G, x[2] p_H, x[3] p_S, x[7] p_V, x[5] p_C,
					// x[6] T_I.
					double[] x = {0, 0, 0, 0, 0, 0, 0, 0};
					// Unchained start: each stage's inlet pressure is estimated from its Stodola
					// constant and mainFlow as currently loaded.
					double pHP = getPfromHP_Stodola(Kh_StodoHP,mainFlow);
					double pHP2 = getPfromHP2_Stodola(Kh_StodoHP2,mainFlow);
					double pIP = getPfromIP_Stodola(Kh_StodoIP,mainFlow);
					double pLP1 = getPfromLP1_Stodola(Kh_StodoLP1,mainFlow);
					double pLP = getPfromLP_Stodola(Kh_StodoLP,mainFlow);
					String selectedCycle = (String) cycleComboBox.getSelectedItem();
					currentCycle = "./pwr/"+selectedCycle+".txt";
					params.currentCycle = currentCycle;
					
					// Chained start: the six pressures from additionalParamField replace the
					// estimates, p_C included, and the selected cycle file is reloaded before the
					// guesses are built.
					if (chainedSimul.isSelected()) {
						double[] pressures = getInitialPressures();
                        params.p_C = pressures[5];
                        pHP = pressures[0];
                        pHP2 =  pressures[1];
                        pIP = pressures[2];
                        pLP1 =   pressures[3];
                        pLP =  pressures[4];
                		loadParameters(currentCycle);
				
					}
					
					// Stage pressure guesses scale with load, e.g. p_B = 76 bar at fraction 0.5
					// starts at 38 bar; p_C is not scaled.
					x[1] = pHP2*params.fraction;
					x[2] = pIP*params.fraction;
					x[3] = pLP1*params.fraction;
					x[4] = pHP*params.fraction;
					x[7] = pLP*params.fraction;
					x[5] = params.p_C;
					// params must mirror x before precalculate_params, which derives p_L, p_U and
					// p_R from p_G, p_I0 and p_J from p_H, and p_T from p_S.
					params.p_B = x[4];
					params.p_G = x[1];
					params.p_H = x[2];
					params.p_S = x[3];
					params.p_V = x[7];
					
					System.out.println("x[4] : " + x[4] + " x[1] : " + x[1] + " x[2] : " + x[2] + " x[3] : " + x[3]);
					
					// Sets fixed points and the load-dependent flow split; it also recomputes
					// params.p_C from the cold source, while x[5] keeps the guess made above.
					precalculate_params();
					// T_I starts at 250 °C when the reheater is modelled; otherwise x[6] stays 0
					// and fcn lifts it to 1.05·T_I0.
					if ( A_Reheater > 50.0 ) {
						x[6] = 250.0;
					}
					// Reset so the 800-call cap in fcn counts this run only.
					ncount = 0;

					System.out.println("\n>>> DUMP PARAMS AVANT MINPACK <<<");
					dumpParamsState(params, "AVANT_MINPACK");

					int[] info = new int[nfev];
					// lmdif1 minimises the sum of squared fvec entries by changing x in place with
					// tolerance 1e-8, calling pws.fcn for each evaluation; on return params holds
					// the state from the last evaluation.
					Minpack_f77.lmdif1_f77(pws,m,n,x,fvec,1.0e-8,info);
					System.out.println("x[3] : " + x[3] + " fvec[3] : " + fvec[3] + " info[1] : " + info[1]);					
					// Uses that last state to size pumps, feed heaters and the energy balance; it
					// may show warning dialogs.
					post_convergence_calculations(params);
					
					String res = String.format("fvec[4] = %.5e, p_B = %.5f\n", fvec[4], x[4]) +
         		                String.format("fvec[1] = %.5e, p_G = %.5f\n", fvec[1], x[1]) +
					             String.format("fvec[2] = %.5e, p_H = %.5f\n", fvec[2], x[2]) +
					             String.format("fvec[3] = %.5e, p_S = %.5f\n", fvec[3], x[3]) +
					             String.format("fvec[7] = %.5e, p_V = %.5f\n", fvec[7], x[7]) +
					             String.format("fvec[5] = %.5e, p_C = %.5f\n", fvec[5], x[5]) +
					             String.format("fvec[6] = %.5e, T_I = %.5f",   fvec[6], x[6]) ;					
					// Kept in params as a semicolon list of residuals for later output.
					params.convCriteria = String.format("fvec[4] = %.5e",fvec[4]) +
		 		                String.format(";fvec[1] = %.5e",fvec[1]) +
					             String.format(";fvec[2] = %.5e",fvec[2]) +
					             String.format(";fvec[3] = %.5e",fvec[3]) +
					             String.format(";fvec[4] = %.5e",fvec[4]) +
					             String.format(";fvec[5] = %.5e",fvec[5]) +
 					             String.format(";fvec[6] = %.5e",fvec[6]) +
 					             String.format(";fvec[7] = %.5e",fvec[7]) ;
					WCR_ModelBackgroundPanel.textArea.setText(res);
					// US symbols keep '.' as the decimal mark whatever the machine locale, so e.g.
					// 36.123456 bar becomes 36.12346 and the text reads back through
					// getInitialPressures.
					DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
 					DecimalFormat decimalFormat = new DecimalFormat("#.#####",symbols);
                    String pressures = decimalFormat.format(x[4]) + ";" +
                    				   decimalFormat.format(x[1]) + ";" +
								       decimalFormat.format(x[2]) + ";" +
                    				   decimalFormat.format(x[3]) + ";" +
                                       decimalFormat.format(x[7])+ ";" +
                                       decimalFormat.format(x[5]);
                    // Writing converged pressures back is what makes the next chained run start
                    // here; that run scales them by its fraction again, except p_C.
                    additionalParamField.setText(pressures);

                    // Each y equals the Stodola value implied by the converged state, because the
                    // objective returns constant minus that value; they are printed under the
                    // cycle-file key names.
                    double y4 = params.Stodo_HPturbine - objective_function_HP(params.p_B,params);
					double y1 = params.Stodo_HP2turbine - objective_function_HP2(params.p_G,params);
					double y2 = params.Stodo_IPturbine - objective_function_IP(params.p_H,params);
					double y6 = params.Stodo_LP1turbine - objective_function_LP1(params.p_S,params);
					double y3 = params.Stodo_LPturbine - objective_function_LP(params.p_V,params);
					System.out.println("Kh_StodoHP,"+y4);
					System.out.println("Kh_StodoHP2,"+y1);
					System.out.println("Kh_StodoIP,"+y2);
					System.out.println("Kh_StodoLP1,"+y6);
					System.out.println("Kh_StodoLP,"+y3);
				
					// Export maps are filled first, then the screen fields, the result frame and
					// the result file, which read params or the maps.
					setupExports();
					updateScreen();
					System.out.println("ncount : " +ncount);
					WCR_ResultFrame2LP.updateNPP(currentCycle);
					WCR_ResultFile.writeResultsToFile();

				} catch (NumberFormatException | ParseException ex) {
					JOptionPane.showMessageDialog(frame, "Please enter a valid numeric value.", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
        
        frame.setSize(1120, 820);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }

    /**
     * Prints a fixed subset of params before the solver, for comparison with later log lines.
     */
    private static void dumpParamsState(Params p, String label) {
        System.out.println("=== " + label + " ===");
        System.out.println("p_A=" + p.p_A);
        System.out.println("p_B=" + p.p_B);
        System.out.println("p_G=" + p.p_G);
        System.out.println("p_H=" + p.p_H);
        System.out.println("p_S=" + p.p_S);
        System.out.println("p_V=" + p.p_V);
        System.out.println("p_C=" + p.p_C);
        System.out.println("h_A=" + p.h_A);
        System.out.println("T_I0=" + p.T_I0);
        System.out.println("fraction=" + p.fraction);
        System.out.println("m_dot_liq_HP_turb=" + p.m_dot_liq_HP_turb);
        System.out.println("m_dot_steamreheat=" + p.m_dot_steamreheat);
        System.out.println("eta_HPturbine=" + p.eta_HPturbine);
        System.out.println("eta_IPturbine=" + p.eta_IPturbine);
        System.out.println("Stodo_HPturbine=" + p.Stodo_HPturbine);
        System.out.println("Stodo_IPturbine=" + p.Stodo_IPturbine);
        System.out.println("effSep_separator=" + p.effSep_separator);
        System.out.println("===========================\n");
    }

    /**
     * Returns {p_B, p_G, p_H, p_S, p_V, p_C} from additionalParamField, or the built-ins 76, 36,
     * 8, 1.2, 0.5 and 0.04 bar when the text is empty, has no ';' or does not split into exactly
     * six parts.
     */
    private static double[] getInitialPressures() {
        double[] pressures = new double[] { 76, 36, 8, 1.2, 0.5, 0.04 };
        double P_B = 76;
        double P_G = 36;
        double P_H = 8;
        double P_S = 1.2;
        double P_V = 0.5;
        double P_C = 0.04;
        String additionalParams = additionalParamField.getText().trim();
        if (!additionalParams.isEmpty() && additionalParams.contains(";")) {
            String separator = ";";
            String[] values = additionalParams.split(separator);
            if (values.length == 6)
            {
                try {
                    // Commas become points first, so 0,04 and 0.04 both read as 0.04 regardless of
                    // locale.
                    P_B = Double.parseDouble(values[0].trim().replace(',', '.'));
                    P_G = Double.parseDouble(values[1].trim().replace(',', '.'));
                    P_H = Double.parseDouble(values[2].trim().replace(',', '.'));
                    P_S = Double.parseDouble(values[3].trim().replace(',', '.'));
                    P_V = Double.parseDouble(values[4].trim().replace(',', '.'));
                    P_C = Double.parseDouble(values[5].trim().replace(',', '.'));
                    System.out.println("Set pressures: P_B="+P_B+", P_G="+P_G+", P_H="+P_H+", P_S="+P_S+", P_V="+P_V+", P_C="+P_C);
                } catch (NumberFormatException e) {
                    System.out.println("Invalid number format in pressure values");
                }
            }
        }
        pressures[0]=P_B;
        pressures[1]=P_G;
        pressures[2]=P_H;
        pressures[3]=P_S;
        pressures[4]=P_V;
        pressures[5]=P_C;
        return pressures;
    }

    /**
     * Calibration for the Setup button: runs the model at the six pressures in
     * additionalParamField without the solver and displays, per stage, the Stodola value that
     * state implies, under the Kh_Stodo* key names that loadParameters reads.
     */
    private static void setupPWR() {
        double[] pressures = getInitialPressures();

        try {
            params.fraction = parseDoubleWithLocale(fraction_value.getText());
            if ( params.fraction <= 0.06) {
				params.fraction = 0.06;
				updateTextField(fraction_value, 0.06);
			}
            tColdSource = parseDoubleWithLocale(tColdSource_value.getText());

            double pColdSource = iF97.saturationPressureT(tColdSource);
            // This cold-source estimate is replaced on the next line by the entered p_C.
            params.p_C = pColdSource + 0.0116 + 0.018*params.fraction + 0.0324*params.fraction*params.fraction;

            params.p_C = pressures[5];
            params.p_B = pressures[0];
            params.p_G = pressures[1];
            params.p_H = pressures[2];
            params.p_S = pressures[3];
            params.p_V = pressures[4];

            // Ten passes of the full chain at fixed pressures; p_C is restored after each
            // precalculate_params because that routine recomputes it from the cold source.
            for ( int i=0; i<10; i++ ) {
                precalculate_params();
                params.p_C = pressures[5];
                // The T_I passed here is the 255 °C that precalculate_params has just set; with
                // the reheater bypassed it becomes T_I0 inside.
                calculate_dependent_params(params, params.p_B,  params.p_G, params.p_H, params.p_S, params.T_I);
                post_convergence_calculations(params);
            }

		// As in Calculate, each y is the Stodola value computed from the state, since constant
		// minus objective leaves it.
		double y4 = params.Stodo_HPturbine - objective_function_HP(params.p_B,params);
 					double y1 = params.Stodo_HP2turbine - objective_function_HP2(params.p_G,params);
 					double y2 = params.Stodo_IPturbine - objective_function_IP(params.p_H,params);
 					double y6 = params.Stodo_LP1turbine - objective_function_LP1(params.p_S,params);
 					double y3 = params.Stodo_LPturbine - objective_function_LP(params.p_V,params);
		System.out.println("Kh_StodoHP,"+params.Stodo_HPturbine);
        System.out.println("Kh_StodoHP2,"+params.Stodo_HP2turbine);
		System.out.println("Kh_StodoIP,"+params.Stodo_IPturbine);
		System.out.println("Kh_StodoLP1,"+params.Stodo_LP1turbine);
		System.out.println("Kh_StodoLP,"+params.Stodo_LPturbine);			

		WCR_ModelBackgroundPanel.textArea.setText(
			"Kh_StodoHP,"+y4+"\n"+
            "Kh_StodoHP2,"+y1+"\n"+
			"Kh_StodoIP,"+y2+"\n"+
			"Kh_StodoLP1,"+y6+"\n"+
			"Kh_StodoLP,"+y3
		);            

        } catch (NumberFormatException | ParseException ex) {
            JOptionPane.showMessageDialog(frame, "Please enter valid numeric values.", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Parses with the default locale's separators and ignores any text after the leading number;
     * empty or non-numeric text throws ParseException, which both callers turn into a dialog.
     */
    private static double parseDoubleWithLocale(String text) throws ParseException {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        Number number = numberFormat.parse(text);
        return number.doubleValue();
    }

    /**
     * Shows a value with exactly two decimals in the default locale, e.g. 0.06 as 0.06 or 0,06.
     */
    private static void updateTextField(JTextField textFields2, double value) 
    {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        textFields2.setText(numberFormat.format(value));     
    }


    /**
     * Useful power is negated because turbine works are computed as flow times (h_out - h_in),
     * negative when steam expands; paid power is economizer plus generator heat.
     */
    static void updateScreen(){
        updateTextField(usefulPowerField,   -params.useful_Energy,0," kW");
        updateTextField(paidPowerField,     params.Q_dot_economizer + params.Q_dot_generator,0," kW");
        updateTextField(efficiencyField,    params.eta_global,5,"");
        updateTextField(reheaterEffectivenessField, params.epsilon_Reheater,5,"");
    }
    

    /**
     * Formats with exactly fractionDigits decimals in the default locale and appends the unit,
     * e.g. 1234567.8 with 0 digits and " kW" gives 1,234,568 kW in a US locale.
     */
    private static void updateTextField(JTextField textField, double value, int fractionDigits, String unit) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMinimumFractionDigits(fractionDigits);
        numberFormat.setMaximumFractionDigits(fractionDigits);
        textField.setText(numberFormat.format(value) + unit);
        
    }

    /**
     * The dialog is modal, so fcn throws only after the user closes it.
     */
    private void displayAlert() {
		JOptionPane.showMessageDialog(frame, 
			"A convergence problem has arisen. Calculation stopped.", 
			"Error", 
			JOptionPane.ERROR_MESSAGE);
	}

    /**
     * Residual function for lmdif1. It clamps the guesses into an ordered range, writes them to
     * params, reruns the whole chain and returns seven absolute residuals; x is changed in place,
     * so the solver continues from the clamped values.
     */
    public void fcn(int m, int n, double[] x, double[] fvec, int[] iflag) {
        // Saturation pressure at the cold-source temperature is the floor for p_C.
        double Psat_river = iF97.saturationPressureT(tColdSource);
        // p_B is copied before its clamp; calculate_dependent_params later stores the clamped
        // x[4].
        params.p_B = x[4];

		// p_B is held within 1.5 to 100 bar and p_G at 1 bar or more.
		if ( x[4] > 100.0 ) {
			x[4] = 100.0;
		}
		if ( x[4] < 1.5 ) {
			x[4] = 1.5;
		}
		if ( x[1] < 1.0 ) {
			x[1] = 1.0;
		}
		// Pressures must fall along the expansion: one above its upstream neighbour is pulled just
		// below it, e.g. x[4] = 120 becomes 100, then x[1] = 110 becomes 98.
		if ( x[1] > x[4] ) {
			x[1] = x[4]*0.98;
		}
        System.out.println("x[4] fcn " + x[4] );
		if ( x[2] < 0.1 ) {
			x[2] = 0.1;
		}
		if ( x[3] < 0.04 ) {
			x[3] = 0.04;
		}
		if ( x[2] > x[1] ) {
			x[2] = 0.95*x[1];
		}
		if ( x[3] > x[2] ) {
			x[3] = 0.95*x[2];
		}
		if ( x[7] > x[3] ) {
			x[7] = 0.95*x[3];
		}
		// p_C is kept below p_V, then raised to 1.01 times the cold-source saturation pressure if
		// it fell under it; the second check wins when both apply.
		if ( x[5] > x[7] ) {
			x[5] = 0.95*x[7];
		}
		if ( x[5] < Psat_river ) {
			x[5] = Psat_river*1.01;
		}
		params.p_G = x[1];
		params.p_H = x[2];
		params.p_S = x[3];
        params.p_V = x[7];
        // params.T_I takes x[6] before the clamp below; the clamped value reaches params through
        // calculate_dependent_params.
        params.T_I = x[6];
		// T_I stays between the separator outlet saturation temperature and the live-steam
		// temperature T_F, e.g. T_I0 = 180 °C lifts a low guess to 189 °C.
		if ( x[6] < params.T_I0 ) {
			x[6] = params.T_I0*1.05;
		}
		if ( x[6] > params.T_F ) {
			x[6] = params.T_F*0.95;
		}

		// Past 800 calls the run stops with a dialog and a RuntimeException.
		ncount++;
		if ( ncount > 800 ) {
			displayAlert();
			throw new RuntimeException("A convergence problem has arisen. Calculation stopped.");
		}


        // Recomputes the fixed points and flow split on each call; its p_C and T_I values are
        // overwritten by the clamped guesses further on.
        precalculate_params();

        // Three passes from the same x; in each pass the stage routines rerun before their
        // objectives, and the last pass's residuals are what the solver sees.
        for ( int i=0; i<3; i++ ) {
            calculate_dependent_params(params, x[4],x[1],x[2],x[3],x[6]);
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
 			// Sets params.p_C to x[5] and reruns the condenser; its residual is computed area
 			// minus installed area.
 			double y5 = objective_function_Cond(x[5],params);
			double y6 = 0;
			// The reheater residual counts only when A_Reheater exceeds 50; otherwise fvec[6] is
			// 0.
			if (A_Reheater > 50.0) {
				y6 = objective_function_Reheater(x[6],params);
			}

            // Residuals are combined into seven entries: fvec[1] HP2, fvec[2] HP2 plus IP, fvec[3]
            // IP plus LP, fvec[4] HP, fvec[5] LP plus condenser, fvec[6] reheater, fvec[7] LP1;
            // with y1 = 2 and y2 = -3, fvec[2] = 5.
            fvec[1] = Math.abs(y1);
            fvec[2] = fvec[1]+Math.abs(y2);
            fvec[3] = Math.abs(y2)+Math.abs(y3);
            fvec[4] = Math.abs(y4);
            fvec[5] = Math.abs(y3) + Math.abs(y5);
            fvec[6] = Math.abs(y6);
			fvec[7] = Math.abs(y7);
        }
        System.out.println("fcn output: fvec[1] = " +fvec[1]+", x[1] = " +x[1]);
        System.out.println("fcn output: fvec[2] = " +fvec[2]+", x[2] = " +x[2]);
        System.out.println("fcn output: fvec[3] = " +fvec[3]+", x[3] = " +x[3]);
        System.out.println("fcn output: fvec[4] = " +fvec[4]+", x[4] = " +x[4]);
        System.out.println("fcn output: fvec[5] = " +fvec[5]+", x[5] = " +x[5]);

        System.out.println("m_dot_economizer = " + params.m_dot_economizer + ", fraction " + params.fraction);
		
    }
    
    /**
     * Reads one key,value pair per line into the static fields; lines without a second field are
     * skipped, unknown keys are ignored and fields after the second are dropped. Keys missing from
     * the file keep whatever value the previous load or default left.
     */
    private static void loadParameters(String cycleFile) {
		File settingsFile = new File(cycleFile);
		try (BufferedReader reader = new BufferedReader(new FileReader(settingsFile))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split(",");
				if (parts.length >= 2) {
					switch (parts[0]) {
						case "Cond_T_refrig":
							T_coldSourceParam = parts[1];
							break;
						case "reheatFlowFactor":
							// A malformed number throws NumberFormatException, which the
							// IOException handler below does not catch, so it reaches the caller.
							reheatFlowFactor = Double.parseDouble(parts[1]);
							break;
						case "MainFlow":
							mainFlow = Double.parseDouble(parts[1]);
							break;
						case "extraction1FlowFactor":
							extraction1FlowFactor = Double.parseDouble(parts[1]);
							break;
                        case "extraction2FlowFactor":
							extraction2FlowFactor = Double.parseDouble(parts[1]);
  							break;
						case "etaPolytrLPturb":
							etaPolytrLPturb = Double.parseDouble(parts[1]);
							break;
						case "etaPolytrLP1turb":
							etaPolytrLP1turb = Double.parseDouble(parts[1]);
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
						case "Kh_StodoLP1":
							Kh_StodoLP1 = Double.parseDouble(parts[1]);
							break;
						case "A_Condenser":
							A_Condenser = Double.parseDouble(parts[1]);
							break;
						case "Pnom_HP":
							Pnom_HP= Double.parseDouble(parts[1]);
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
						case "Cond_refrig_flow":
							Cond_refrig_flow = Double.parseDouble(parts[1]);
							break;
						case "dTsat_A":
							dTsat_A= Double.parseDouble(parts[1]);
							break;
						case "Cond_Ac_h":
							Cond_Ac_h= Double.parseDouble(parts[1]);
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
							Cond_Ac_c= Double.parseDouble(parts[1]);
							break;
						case "Cond_dh_c":
							Cond_dh_c= Double.parseDouble(parts[1]);
							break;
						case "Cond_L_c":
							Cond_L_c= Double.parseDouble(parts[1]);
							break;
						case "Cond_sFact_c":
							Cond_sFact_c= Double.parseDouble(parts[1]);
							break;
						case "Cond_correlName_h":
							Cond_correlName_h = parts[1];
							break;
						case "Cond_correlName_c":
						Cond_correlName_c = parts[1];
							break;
						case "Reheat_Ac_h":
							Reheat_Ac_h= Double.parseDouble(parts[1]);
							break;
						case "Reheat_dh_h":
							Reheat_dh_h= Double.parseDouble(parts[1]);
							break;
						case "Reheat_L_h":
							Reheat_L_h= Double.parseDouble(parts[1]);
							break;
						case "Reheat_sFact_h":
							Reheat_sFact_h= Double.parseDouble(parts[1]);
							break;
						case "Reheat_Ac_c":
							Reheat_Ac_c= Double.parseDouble(parts[1]);
							break;
						case "Reheat_dh_c":
							Reheat_dh_c= Double.parseDouble(parts[1]);
							break;
						case "Reheat_L_c":
							Reheat_L_c= Double.parseDouble(parts[1]);
							break;
						case "Reheat_sFact_c":
							Reheat_sFact_c= Double.parseDouble(parts[1]);
							break;
						case "Reheat_correlName_h":
							Reheat_correlName_h = parts[1];
							break;
						case "Reheat_correlName_c":
							Reheat_correlName_c= parts[1];
							break;
						case "Pressures":
							Pressures = parts[1];
							break;
						case "Comment":
							Comment= parts[1];
							break;
						// Boolean.parseBoolean gives true only for the text true in any letter
						// case, so any other text hides the Setup controls.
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
     * Start-up runs log redirection, the default cycle, the window, then the default pressures;
     * the last step must follow setupFrame, which writes its own four-value default into the
     * field.
     */
    public static void main( String[] args) {
        try {
          // Later System.out output goes to a log file; if it cannot be opened the trace is
          // printed and output stays on the console.
          System.setOut(new PrintStream(new FileOutputStream("C:/1_Eclipse/Nuscle/logs/logOld.txt")));
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } 
        params.p_G = 11.;

        etaPolytrLPturbFact = 0.001;
		// Loaded before setupFrame so the Stodola constants and pressures exist; setupFrame may
		// then load the first cycle listed in cycles.txt over it.
		loadParameters("./pwr/Flamanville_EPR.txt");

		setupFrame();

		additionalParamField.setText(Pressures);
}

/**
 * Formats with up to digit decimals and none forced, in the default locale: 15.0 with 1 gives 15,
 * and 14.75 with 1 gives 14.8.
 */
private static String formatValue(double value, int digit) {
    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
    numberFormat.setMinimumFractionDigits(0);
    numberFormat.setMaximumFractionDigits(digit);
    return numberFormat.format(value);
}

/**
 * Copies the converged state into the export maps: point values {T, p, h, x} in toExport and
 * labelled formatted strings for turbines, reheater and totals in toExport2. put replaces entries,
 * so each run overwrites the previous ones.
 */
public static void setupExports() {
	toExport.put("B",new Double[]{params.T_B, params.p_B, params.h_B, params.x_B});
	toExport.put("G",new Double[]{params.T_G, params.p_G, params.h_G, params.x_G});
	// Points P, Q, E and L3 export quality 0 because no quality is computed for them.
	toExport.put("P",new Double[]{params.T_P, params.p_P, params.h_P, 0.});
	toExport.put("H",new Double[]{params.T_H, params.p_H, params.h_H, params.x_H});
	toExport.put("S",new Double[]{params.T_S, params.p_S, params.h_S, params.x_S});
	toExport.put("V",new Double[]{params.T_V, params.p_V, params.h_V, params.x_V});
	toExport.put("C",new Double[]{params.T_C, params.p_C, params.h_C, params.x_C});
	toExport.put("Q",new Double[]{params.T_Q, params.p_Q, params.h_Q, 0.});
	toExport.put("F",new Double[]{params.T_F, params.p_F, params.h_F, params.x_F});
	toExport.put("K",new Double[]{params.T_K, params.p_K, params.h_K, params.x_K});
    toExport.put("I",new Double[]{params.T_I, params.p_I, params.h_I, params.x_I});
	toExport.put("I0",new Double[]{params.T_I0, params.p_I0, params.h_I0, params.x_I0});
	toExport.put("E",new Double[]{params.T_E, params.p_E, params.h_E, 0.});
    toExport.put("R",new Double[]{params.T_R, params.p_R, params.h_R, params.x_R});
	toExport.put("L3",new Double[]{params.T_L3, params.p_L3, params.h_L3, 0.});

    Double m_dot_turbine = params.m_dot_HPturbine;
    Double W_dot_turbine = params.W_dot_HPturbine;
    String formattedValues = "m: " + formatValue(m_dot_turbine, 1) + " kg/s" + "   W: " + formatValue(W_dot_turbine, 0)+ " kW";
    toExport2.put("HP turbine", formattedValues);
    
    m_dot_turbine = params.m_dot_HP2turbine;
    W_dot_turbine = params.W_dot_HP2turbine;
    formattedValues = "m: " + formatValue(m_dot_turbine, 1) + " kg/s" + "   W: " + formatValue(W_dot_turbine, 0)+ " kW";
    toExport2.put("HP2 turbine", formattedValues);
    
    m_dot_turbine = params.m_dot_IPturbine;
    W_dot_turbine = params.W_dot_IPturbine;
    formattedValues = "m: " + formatValue(m_dot_turbine, 1) + " kg/s" + "   W: " + formatValue(W_dot_turbine, 0)+ " kW";
    toExport2.put("IP turbine", formattedValues);
    
    m_dot_turbine = params.m_dot_LPturbine;
    W_dot_turbine = params.W_dot_LP1turbine;
    // Both LP stages carry m_dot_LPturbine, so the LP1 entry pairs that flow with its own work.
    formattedValues = "m: " + formatValue(m_dot_turbine, 1) + " kg/s" + "   W: " + formatValue(W_dot_turbine, 0)+ " kW";
    toExport2.put("LP1 turbine", formattedValues);
    
    m_dot_turbine = params.m_dot_LPturbine;
    W_dot_turbine = params.W_dot_LPturbine;
    formattedValues = "m: " + formatValue(m_dot_turbine, 1) + " kg/s" + "   W: " + formatValue(W_dot_turbine, 0)+ " kW";
    toExport2.put("LP turbine", formattedValues);

    m_dot_turbine = params.m_dot_extractionpump;
    W_dot_turbine = params.W_dot_extractionpump;
    formattedValues = "m: " + formatValue(m_dot_turbine, 1) + " kg/s" + "   W: " + formatValue(W_dot_turbine, 4)+ " kW";
    
    m_dot_turbine = params.m_dot_feedwaterpump;
    W_dot_turbine = params.W_dot_feedwaterpump;
    formattedValues = "m: " + formatValue(m_dot_turbine, 1) + " kg/s" + "   W: " + formatValue(W_dot_turbine, 4)+ " kW";

    formattedValues = "NTU: " + formatValue(params.NTU_Reheater, 3);
    toExport2.put("NTU Reheater", formattedValues);

    formattedValues = "UA: " + formatValue(params.UA_Reheater, 0) + " kW/K";
    toExport2.put("UA Reheater", formattedValues);

    formattedValues = "U: " + formatValue(params.U_Reheater, 0) + " kW/K/m2";
    toExport2.put("U Reheater", formattedValues);

    // Ratios are shown as percentages, e.g. 0.3612 becomes 36.12 %.
    formattedValues = formatValue(params.epsilon_Reheater*100., 2) + " %";
    toExport2.put("epsi Reheater", formattedValues);

    // Useful power is exported with its sign as stored, negative when the turbines deliver net
    // work.
    formattedValues = "W: " + formatValue(params.useful_Energy, 0) + " kW";
    toExport2.put("Useful Power", formattedValues);

    formattedValues = "W: " + formatValue(params.purchased_Energy, 0) + " kW";
    toExport2.put("Paid Power", formattedValues);

    formattedValues = formatValue(params.eta_global*100., 2) + " %";
    toExport2.put("Efficiency", formattedValues);

    formattedValues = formatValue(params.fraction*100., 2) + " %";
    toExport2.put("Fraction", formattedValues);

}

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
     * Clamps the IF97 vapour fraction into 0..1, e.g. 1.2 becomes 1 and -0.3 becomes 0.
     */
    public static double quality(double P, double h) {
        double x =  iF97.vapourFractionPH(P, h);
        if ( x < 0.0 ) {
            return 0.0;
        } else if ( x > 1.0 ) {
            return 1.0;
        } else {
            return x;
        }
    }

	/**
	 * The fluid name and x are ignored; only water saturation at p is computed.
	 */
	static double calcTsat(String corps, double p, double x) {
		return iF97.saturationTemperatureP(p);
	}

	/**
	 * Within about 0.03 K of saturation (squared gap under 0.001) T and p do not fix the state, so
	 * enthalpy comes from p and x; otherwise it comes from p and T.
	 */
	static double calcH_TPx(String corps, double T, double p, double x) {
		double Tsat = calcTsat(corps,p,x);
		if ( (T - Tsat)*(T - Tsat) < 0.001 ) {
			return iF97.specificEnthalpyPX(p,x);
		} else {
			return iF97.specificEnthalpyPT(p,T);
		}
	}

	static double calcH_PS(String corps, double p, double s) {
        return iF97.specificEnthalpyPS(p,s);
    }

	static double calcH_TP(String corps, double p, double T) {
		return iF97.specificEnthalpyPT(p,T);
	}

	static double calcS_PH(String corps, double p, double h) {
		return iF97.specificEntropyPH(p,h);
	}

	static double calcV_PH(String corps, double p, double h) {
		return iF97.specificVolumePH(p,h);
	}

	static double calcS_TP(String corps, double T, double p) {
		return iF97.specificEntropyPT(p,T);
	}

	static double calcT_PH(String corps, double p, double h) {
		return iF97.temperaturePH(p,h);
	}


    public static double volume(double P, double h) {
        return iF97.specificVolumePH(P,h);
    }

    public static double t_sat(double P) {
        return iF97.saturationTemperatureP(P);
    }

    /**
     * Resets the load-dependent inputs before the dependent chain: copies exchanger geometry,
     * splits generator flow between the HP valve and the reheater, sets live-steam pressures and
     * enthalpy, efficiencies, pump efficiencies and first values for points recomputed later. It
     * must run before calculate_dependent_params, whose exchanger calls use condHx and reheatHx.
     */
    public static Params precalculate_params() {

        // calcCondenser and calcReheater build HeatTransferCalc objects from these holders, so the
        // copy must come first.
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
	    // The first formula is overwritten at once; only mainFlow*(fraction - 0.055) takes effect,
	    // so fraction must stay above 0.055, which the 0.06 floor on input guarantees.
	    params.m_dot_economizer = mainFlow*(1.052*fraction-0.059);
	    params.m_dot_economizer = mainFlow*(fraction - 0.055);

	    // Live-steam pressure is a cubic in fraction times Pnom_HP; at fraction 1 the factor is
	    // 0.1708 - 0.52 + 0.2172 + 1.1304 = 0.9984.
	    params.p_A = ( 0.1708*Math.pow(fraction,3.)-0.52*Math.pow(fraction,2.)+0.2172*fraction
                      + 1.1304 )*Pnom_HP;

	    // Constants are copied on each call, so a cycle reload takes effect at the next run.
	    params.Stodo_HPturbine = Kh_StodoHP;
        params.Stodo_HP2turbine = Kh_StodoHP2;
	    params.Stodo_IPturbine = Kh_StodoIP;
	    params.Stodo_LP1turbine = Kh_StodoLP1;
	    params.Stodo_LPturbine = Kh_StodoLP;
	    double pColdSource = iF97.saturationPressureT(tColdSource);
        // Condenser pressure estimate: saturation at the cold source plus 0.0116 + 0.018f +
        // 0.0324f², i.e. plus 0.062 bar at full load.
        params.p_C = pColdSource + 0.0116 + 0.018*fraction + 0.0324*fraction*fraction;
		// HP, HP2 and IP efficiencies lose 0.04 per unit of load drop, e.g. 0.85 becomes 0.83 at
		// fraction 0.5; for LP the later lines replace this with the etaPolytrLPturbFact form.
		params.eta_HPturbine = etaPolytrHPturb - (1-params.fraction)*0.04;
		params.eta_HP2turbine = etaPolytrHP2turb - (1-params.fraction)*0.04;
		params.eta_IPturbine = etaPolytrIPturb - (1-params.fraction)*0.04;
		params.eta_LPturbine = etaPolytrLPturb - (1-params.fraction)*0.04;
		params.eta_LPturbine = etaPolytrLPturb*(1+(1-params.fraction)*etaPolytrLPturbFact);
		params.eta_LPturbine = etaPolytrLPturb*(1+(1-params.fraction)*etaPolytrLPturbFact);
		params.eta_LP1turbine = etaPolytrLP1turb*(1+(1-params.fraction)*etaPolytrLPturbFact);
		
		if (params.eta_LPturbine > 0.95) {
			params.eta_LPturbine = 0.95;
		}

        // Fixed pressure drops in bar: with p_A = 78, p_Q = 83, p_E = 85, p_F = 75 and p_N = 80.5.
        double deltaP_P_Q 	= 2.0;
        double deltaP_Q_A 	= 5.0;
        double deltaP_Q_F 	= 8.0;
        params.p_Q = params.p_A + deltaP_Q_A;
        params.p_E = params.p_Q + deltaP_P_Q;
        params.p_F = params.p_Q - deltaP_Q_F;
        params.p_N = (params.p_A + params.p_Q)/2.0;

        params.p_L = params.p_G*1.2;
        params.p_U = params.p_G*1.2;
        params.p_K = params.p_F;
        params.m_dot_generator = params.m_dot_economizer;
        params.x_A = 1.0;
        params.dTsat_A = dTsat_A;
        // A sits dTsat_A above saturation; the PT enthalpy replaces the saturated-vapour value,
        // and calcH_TPx further down switches back to p and x when dTsat_A is near 0.
        params.T_A = t_sat(params.p_A) + params.dTsat_A;
        params.h_A = iF97.specificEnthalpyPX(params.p_A,params.x_A);

        params.h_A = iF97.specificEnthalpyPT(params.p_A,params.T_A);
		// F is live steam throttled from p_A to p_F at constant enthalpy.
		params.T_F = temperature(params.p_F,params.h_A);
		params.x_F = quality(params.p_F,params.h_A);
        params.h_F = params.h_A;
		System.out.println("params.h_A\t" +params.h_A);

        params.m_dot_HPturbine = params.m_dot_HPvalve;
        // Reheater share of generator steam: at fraction 0.5 the factor is 1.723 - 0.3615 = 1.3615
        // times reheatFlowFactor.
        double fraction_steam_reheater = (-0.723*params.fraction + 1.723)*reheatFlowFactor;

		
        params.x_N = 0.0;
        params.dTsat_N = 0.0;
        params.T_N = t_sat(params.p_N) + params.dTsat_N;
        params.h_N = iF97.specificEnthalpyPX(params.p_N,params.x_N);
		
        // Initial separator drain flow; calculate_dependent_params replaces it from the separator
        // balance.
        params.m_dot_liq_HP_turb = 217.9373083696;
		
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

        params.effSep_separator = 1.0;

        params.x_N = 0.0;
        params.dTsat_N = 0.0;
        params.x_A = 1.0;
        params.x_K = 0.0;
		params.dTsat_K = -0.1;

        // p_J and p_I0 are reset to p_H further down, and post_convergence_calculations sets p_D
        // to p_C, so these first values serve only until then.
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

		// Starting LP extraction flow; calculate_dependent_params recomputes it from the IP
		// turbine flow.
		params.m_dot_extraction2 = 100.;

		params.p_L3 = params.p_L2;

        params.p_T = params.p_S;
        params.p_R = params.p_G;
        params.p_K = params.p_F;
        params.p_I = params.p_I0;
        params.m_dot_LP2pump = params.m_dot_extraction2;

        // Splits generator flow, e.g. 1000 kg/s with a share of 0.1 gives 100 kg/s to the reheater
        // and 900 kg/s to the HP valve; the two parts are summed back into m_dot_generator below.
        params.m_dot_reheatvalve = params.m_dot_generator*(fraction_steam_reheater);
        params.m_dot_HPvalve = params.m_dot_generator*(1-fraction_steam_reheater);

        params.p_I0 = params.p_H;
		params.p_J = params.p_H;
	
        params.T_N = calcTsat("water",params.p_N, params.x_N) + params.dTsat_N;
        params.T_A = calcTsat("water",params.p_A, params.x_A) + params.dTsat_A;
		params.T_J = calcTsat("water",params.p_J, params.x_J) + params.dTsat_J;
		params.T_D = calcTsat("water",params.p_D, params.x_D) + params.dTsat_D;
		params.T_I0 = calcTsat("water",params.p_I0, params.x_I0) + params.dTsat_I0;

        params.ds_S = - (1-params.eta_IPturbine)*8.314/params.M_I*Math.log(params.p_S/params.p_I);
		
        params.m_dot_reheat = params.m_dot_reheatvalve;
        params.m_dot_HPturbine = params.m_dot_HPvalve;
        params.ds_C = - (1-params.eta_LPturbine)*8.314/params.M_I*Math.log(params.p_C/params.p_I);
        params.m_dot_generator = params.m_dot_HPvalve + params.m_dot_reheatvalve;
        params.h_N = calcH_TPx("water",params.T_N, params.p_N, params.x_N);
        params.h_A = calcH_TPx("water",params.T_A, params.p_A, params.x_A);
		System.out.println("params.h_A\t" +params.h_A);

        params.T_K = calcTsat("water",params.p_K, params.x_K) + params.dTsat_K;
        params.h_J = calcH_TPx("water",params.T_J, params.p_J, params.x_J);
        params.h_D = calcH_TPx("water",params.T_D, params.p_D, params.x_D);
        params.h_I0 = calcH_TPx("water",params.T_I0, params.p_I0, params.x_I0);
        params.T_R = calcTsat("water",params.p_R, params.x_R) + params.dTsat_R;
        params.T_T = calcTsat("water",params.p_T, params.x_T) + params.dTsat_T;
        // Steam-generator heat duty from N to A; post_convergence_calculations recomputes it.
        params.Q_dot_generator = params.m_dot_generator*(params.h_A-params.h_N);
        params.s_D = calcS_PH("water",params.p_D, params.h_D);
        params.m_dot_reheatVane = params.m_dot_reheat;
        // First extraction split at the full-load share; calculate_dependent_params redoes it with
        // the load factor.
        params.m_dot_extraction = params.m_dot_HPturbine*extraction1FlowFactor;
		params.m_dot_HP2turbine = params.m_dot_HPturbine*(1.0-extraction1FlowFactor);
		
        params.h_K = calcH_TPx("water",params.T_K, params.p_K, params.x_K);
        params.h_R = calcH_TPx("water",params.T_R, params.p_R, params.x_R);
        params.h_T = calcH_TPx("water",params.T_T, params.p_T, params.x_T);
        params.hs_L = calcH_PS("water",params.p_L, params.s_D);
        params.m_dot_HPturbine = params.m_dot_extraction + params.m_dot_HP2turbine;

        // Temperatures of K, R and T are recomputed from p and h so they match the enthalpies just
        // set.
        params.T_K = calcT_PH("water",params.p_K, params.h_K);
        params.T_R = calcT_PH("water",params.p_R, params.h_R);
        params.T_T = calcT_PH("water",params.p_T, params.h_T);
		
		// Default T_I of 255 °C; fcn and calculate_dependent_params overwrite it with the current
		// guess.
		params.T_I = 255.00;

		if (debug) System.out.println("params.T_A\t" + params.T_A);
		if (debug) System.out.println("params.h_A\t" + params.h_A);
		if (debug) System.out.println("params.T_B\t" + params.T_B);
		if (debug) System.out.println("params.x_B\t" + params.x_B);
		if (debug) System.out.println("params.p_C\t" + params.p_C);
		if (debug) System.out.println("params.T_N\t" + params.T_N);
		if (debug) System.out.println("params.h_N\t" + params.h_N);
		if (debug) System.out.println("params.UA_Reheater\t" + params.UA_Reheater);

        return params;
	}

	/**
	 * Runs the expansion line for one set of guessed pressures and T_I: throttling to B, HP
	 * turbine, HP extraction, HP2 turbine, separator, reheater or bypass, IP turbine, LP
	 * extraction, LP1 and LP turbines and the condenser, then the reheater drain K2 and separator
	 * drain J. precalculate_params must have run first.
	 */
	public static void calculate_dependent_params(Params params, double p_B, double p_G, double p_H, double p_S, double T_I ) {

        params.p_B = p_B;
        params.p_G = p_G;
        params.p_H = p_H;
		params.p_S = p_S;
        params.T_I = T_I;

		// B is A throttled to p_B at constant enthalpy.
		params.h_B = params.h_A;
		params.T_B = temperature(params.p_B,params.h_A);
		params.x_B = quality(params.p_B,params.h_A);
		System.out.println("params.h_B\t" +params.h_B);

		params.p_R = params.p_G;
		params.p_K = params.p_F;
		params.p_I = params.p_I0;

		calcHPturbine();
		// HP extraction share scales with load, e.g. fraction 0.5 gives 0.83 times
		// extraction1FlowFactor.
		double factor = (0.340*params.fraction + 0.660)*extraction1FlowFactor;
		params.m_dot_extraction = params.m_dot_HPturbine*factor;
		params.m_dot_HP2turbine = params.m_dot_HPturbine*(1.0-factor);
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
		// Separator balance, e.g. 1000 kg/s at x_H = 0.88 with effectiveness 1 gives 120 kg/s of
		// drain liquid and 880 kg/s of steam to the reheater.
		params.m_dot_liq_HP_turb = params.m_dot_HP2turbine*params.effSep_separator*(1.0-params.x_H);
		params.m_dot_steamreheat = params.m_dot_HP2turbine*(1.0-params.effSep_separator*(1.0 - params.x_H));

		System.out.println("params.x_H\t" + params.x_H);
		System.out.println("params.effSep_separator\t" + params.effSep_separator);
		System.out.println("params.m_dot_liq_HP_turb\t" + params.m_dot_liq_HP_turb);
		System.out.println("params.m_dot_steamreheat\t" + params.m_dot_steamreheat);

		params.p_I0 = params.p_H;
		// Quality of steam leaving the separator: 0.88/(1 - 0.12) = 1 in that example; values
		// within 1e-4 of 1 or 0 are set exactly to 1 or 0 before the saturation enthalpy lookup.
		params.x_I0 = params.x_H/(1.0-params.effSep_separator*(1.0 - params.x_H));
		if ( Math.abs(params.x_I0  -1.0) < 0.0001 ) {
			params.x_I0 = 1.0;
		}
		if ( Math.abs(params.x_I0) < 0.0001 ) {
			params.x_I0 = 0.0;
		}


		// I0 is saturated at p_H with that quality, so T_I0 is the saturation temperature.
		params.T_I0 = t_sat(params.p_I0);
		params.h_I0 = iF97.specificEnthalpyPX(params.p_I0,params.x_I0);

		System.out.println("params.x_I0\t" + params.x_I0);

        params.p_I = params.p_I0;
		if ( debug ) System.out.println("params.p_I\t" + params.p_I);
		if ( debug ) System.out.println("params.T_I0\t" + params.T_I0);

		// Reheater outlet enthalpy at the guessed T_I.
		params.h_I = iF97.specificEnthalpyPT(params.p_I,params.T_I);
		if ( debug ) System.out.println("params.h_I\t" + params.h_I);
		if ( debug ) System.out.println("params.T_I\t" + params.T_I);

		if ( A_Reheater < 50.0 ) {
			params.T_I = params.T_I0;
			params.h_I = params.h_I0;
			params.x_I = params.x_I0;
			params.T_K = params.T_F;
			params.h_K = params.h_F;
			params.x_K = params.x_F;
		}
		else {
			calcReheater();
		}

		// Heat flows are signed: Q_dot_reheat is negative as the hot side loses enthalpy,
		// Q_dot_steamreheat positive.
		params.Q_dot_reheat = params.m_dot_reheat*(params.h_K-params.h_F);
        params.Q_dot_steamreheat = params.m_dot_steamreheat*(params.h_I-params.h_I0);

		calcIPturbine();
		// LP extraction share scales with load, e.g. fraction 0.5 gives 0.736 times
		// extraction2FlowFactor.
		double fraction_extraction_LP = (0.528*params.fraction+0.472)*extraction2FlowFactor;
        params.m_dot_extraction2 = params.m_dot_IPturbine*fraction_extraction_LP;
        params.m_dot_LPturbine = params.m_dot_IPturbine*(1.0-fraction_extraction_LP);

		calcLP1turbine();	
		// LP1 work uses m_dot_LPturbine, the flow after the LP extraction.
		params.W_dot_LP1turbine = params.m_dot_LPturbine*(params.h_V-params.h_S);

		calcLPturbine();
		params.W_dot_LPturbine = params.m_dot_LPturbine*(params.h_C-params.h_V);

		// Needs m_dot_LPturbine and h_C, both just set above.
		calcCondenser();

		params.m_dot_reheatVane = params.m_dot_reheat;

		// K2 is the reheater drain throttled to p_G at constant enthalpy.
		params.p_K2 = params.p_G;
        params.T_K2 = temperature(params.p_K2, params.h_K);
		params.x_K2 = quality(params.p_K2, params.h_K);
		params.h_K2 = params.h_K;

		// J is saturated liquid at p_H, the separator drain.
		params.p_J = params.p_H;
		params.x_J = 0.0;
		params.dTsat_J = 0.0;
		params.T_J = t_sat(params.p_J) + params.dTsat_J;
        params.h_J = iF97.specificEnthalpyPX(params.p_J,params.x_J);


		if (debug) System.out.println("params.T_K\t" + params.T_K);
		if (debug) System.out.println("params.h_C\t" + params.h_C);

 		if (debug) System.out.println("params.T_K2\t" + params.T_K2);
 		if (debug) System.out.println("params.h_K2\t" + params.h_K2);

        if (debug) System.out.println("params.h_J\t" + params.h_J);
        if (debug) System.out.println("params.T_J\t" + params.T_J);
        if (debug) System.out.println("params.h_N\t" + params.h_N);
	}

	/**
	 * HP stage B to G: outlet entropy rises by (1 - eta)·(8.314/18.01528)·ln(p_B/p_G); e.g. eta
	 * 0.85 from 76 to 36 bar gives 0.15·0.4615·0.747 ≈ 0.0517 kJ/kg/K, and T, h and x at G follow
	 * from p and s.
	 */
	static void calcHPturbine() {
		params.s_B=entropy(params.p_B, params.h_B);
        params.M_B = 18.01528;
        params.ds_G = - (1-params.eta_HPturbine)*8.314/params.M_B*Math.log(params.p_G/params.p_B);
        params.s_G = params.s_B + params.ds_G;

		params.T_G = iF97.temperaturePS(params.p_G, params.s_G);
        params.h_G = iF97.specificEnthalpyPS(params.p_G, params.s_G);
        params.x_G = quality(params.p_G, params.h_G);
	}

	/**
	 * HP2 stage G to H, with the same entropy-rise form using eta_HP2turbine.
	 */
	static void calcHP2turbine() {
		params.s_G=entropy(params.p_G, params.h_G);
        params.M_G = 18.01528;
        params.ds_H = - (1-params.eta_HP2turbine)*8.314/params.M_G*Math.log(params.p_H/params.p_G);
        params.s_H = params.s_G + params.ds_H;
        params.T_H = iF97.temperaturePS(params.p_H, params.s_H);
        params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);
        params.x_H = quality(params.p_H, params.h_H);


        // Work is negative because enthalpy falls through the stage.
        params.W_dot_HP2turbine = params.m_dot_HP2turbine*(params.h_H-params.h_G);
	}

	static void calcIPturbine() {
		params.m_dot_IPturbine = params.m_dot_steamreheat;
		params.s_I=entropy(params.p_I, params.h_I);
        params.M_I = 18.01528;
        params.ds_S = - (1-params.eta_IPturbine)*8.314/params.M_I*Math.log(params.p_S/params.p_I);
        params.s_S = params.s_I + params.ds_S;


        params.T_S = iF97.temperaturePS(params.p_S, params.s_S);
        params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);
        params.x_S = quality(params.p_S, params.h_S);
		System.out.println(" entropie IP 2 params.s_I\t"+params.s_I);
		System.out.println("params.h_I\t"+params.h_I);
		System.out.println("params.s_S\t"+params.s_S);

		params.W_dot_IPturbine = params.m_dot_IPturbine*(params.h_S-params.h_I);
	}

	/**
	 * LP1 stage S to V; its work is set in calculate_dependent_params.
	 */
	static void calcLP1turbine() {
		params.s_S = entropy(params.p_S, params.h_S);
        params.M_S = 18.01528;
        double ds_V = - (1-params.eta_LP1turbine)*8.314/params.M_S*Math.log(params.p_V/params.p_S);
        params.s_V = params.s_S + ds_V;

        params.T_V = iF97.temperaturePS(params.p_V, params.s_V);
        params.h_V = iF97.specificEnthalpyPS(params.p_V, params.s_V);
        params.x_V = quality(params.p_V, params.h_V);
	}

	/**
	 * LP stage V to C, ending at the condenser pressure p_C.
	 */
	static void calcLPturbine() {
		params.s_V = entropy(params.p_V, params.h_V);
        params.M_S = 18.01528;
        params.ds_C = - (1-params.eta_LPturbine)*8.314/params.M_S*Math.log(params.p_C/params.p_V);
        params.s_C = params.s_V + params.ds_C;

        params.T_C = iF97.temperaturePS(params.p_C, params.s_C);
        params.h_C = iF97.specificEnthalpyPS(params.p_C, params.s_C);
        params.x_C = quality(params.p_C, params.h_C);
	}

	/**
	 * Condenser model: cooling water enters at 3 bar and tColdSource and takes the heat
	 * m_dot_LPturbine·(h_C - h_D); the ε-NTU relation then gives the area needed at the current
	 * p_C, which the caller compares with A_Condenser.
	 */
	public static double calcCondenser() {
	
    	params.m_dot_refrig = Cond_refrig_flow;

        params.p_Refr_in = 3.0;
        params.T_Refr_in = tColdSource;
        double PC = params.p_C;
       
        params.h_Refr_in = enthalpy(params.p_Refr_in, params.T_Refr_in);
		double Cp_Refr_in = iF97.isobaricHeatCapacityPT(params.p_Refr_in, params.T_Refr_in);
		params.mCp_refrig = params.m_dot_refrig*Cp_Refr_in;
        
        double Tsat = t_sat(params.p_C);
        double hl = iF97.specificEnthalpySaturatedLiquidP(params.p_C);
        double quality = 0.5;
        // Steam-side capacity rate is the enthalpy above saturated liquid divided by 0.5, times
        // flow; e.g. 2000 kJ/kg and 1000 kg/s give 4e6.
        params.mCp_steam = (params.h_C-hl)/quality*params.m_dot_LPturbine;	
        

        System.out.println("PC\t"+PC+" params.h_C\t"+params.h_C+" params.mCp_steam\t"+params.mCp_steam+" sea_inCp\t"+Cp_Refr_in);

        // R is the smaller capacity rate over the larger, so it stays at or below 1; e.g. 80000
        // against 4e6 gives 0.02.
        double mCpMin = params.mCp_refrig;
        params.R_condenser = params.mCp_refrig/params.mCp_steam;
        if ( params.mCp_refrig > params.mCp_steam) {
            mCpMin = params.mCp_steam;
            params.R_condenser = params.mCp_steam/params.mCp_refrig;
        }
        
		System.out.println("U condenser\t"+params.U_Condenser+" A condenser\t"+A_Condenser);

        // The heat duty uses the h_D currently in params, which precalculate_params sets on each
        // fcn call; the cooling-water outlet enthalpy rises by phi/m_dot_refrig.
        double phi = params.m_dot_LPturbine*(params.h_C-params.h_D);
		params.h_Refr_out = params.h_Refr_in + phi/params.m_dot_refrig;
		double h_Refr_average = (params.h_Refr_in + params.h_Refr_out)/2.0;

		// Built from condHx just before the static coefficient calls.
		htc2 = new HeatTransferCalc(condHx);
        double qlv = phi/A_Condenser;
        Params.qlv = qlv;

		double h_h = HeatTransferCalc.calculateU_h(params.p_C, params.h_C, params.m_dot_LPturbine);	
		double h_c = HeatTransferCalc.calculateU_c(params.p_Refr_in, h_Refr_average, params.m_dot_refrig);
		System.out.println("mCp_sea\t"+params.mCp_refrig+" mCp_steam\t"+params.mCp_steam+" p_C\t"+params.p_C);
	   	// Overall coefficient from the film and extra resistances in series.
	   	params.U_Condenser = 1.0/(1/h_h + eLambda_Condenser +1/h_c);
		System.out.println("U condenser\t"+params.U_Condenser+" A condenser\t"+A_Condenser);
        params.T_Refr_out = iF97.temperaturePH(params.p_Refr_in, params.h_Refr_out);

        System.out.println("phi\t"+phi+" Tsat\t"+Tsat);
        System.out.println("sea_in_T\t"+params.T_Refr_in+" sea_out_T\t"+params.T_Refr_out);
        // Effectiveness is the cooling-water temperature rise over the largest possible rise, up
        // to the steam saturation temperature.
        params.epsi_Condenser = (params.T_Refr_out - params.T_Refr_in)/(Tsat - params.T_Refr_in);
        System.out.println("epsi\t"+params.epsi_Condenser+" R_condenser\t"+params.R_condenser);

        // NTU = ln((1 - εR)/(1 - ε))/(1 - R); e.g. ε = 0.5 and R = 0.2 give ln(1.8)/0.8 ≈ 0.735.
        params.NTU_Condenser = 1.0/(1.0-params.R_condenser)*Math.log( (1.0-params.epsi_Condenser*params.R_condenser)/(1.0-params.epsi_Condenser));

        // The 1e3 turns the kW/K capacity rate into W/K, so dividing by U gives the area A
        // returned.
        params.UA_Condenser = params.NTU_Condenser*mCpMin*1e3;
        double A = params.UA_Condenser/params.U_Condenser;

        System.out.println("NTU condenser\t"+params.NTU_Condenser+" A_Condenser\t"+A_Condenser+" A calc\t"+A);

		// The log-mean temperature difference and the figures derived from it go to the log only.
		double DT0 = params.T_C - params.T_Refr_in;
		double DT1 = params.T_D - params.T_Refr_out;
		double DTML = (DT0 - DT1)/(Math.log(DT0) - Math.log(DT1));
		double h_dtml = phi*1000.0/A_Condenser/DTML;
		double dT_nut = phi/A_Condenser/params.U_Condenser*1000.0;
		
		System.out.println("h_dtml\t"+h_dtml+" DTML\t"+DTML+" dT_nut\t"+dT_nut);
		params.A_Condenser = A_Condenser;
		return A;

    }	

	/**
	 * Reheater model: live steam at F heats separator steam from I0 to the guessed T_I. It forms
	 * UA from U and the installed area, sets the hot outlet K from the heat the cold side gains,
	 * and returns LMTD minus phi/UA, zero when that area transfers exactly that heat.
	 */
	public static double calcReheater() {
		params.h_F = params.h_A;

		// The cold-side coefficient uses the mean of inlet and outlet enthalpies.
		double h_c_average = (params.h_I + params.h_I0)/2.0;
		htc = new HeatTransferCalc(reheatHx);
		double h_h = HeatTransferCalc.calculateU_h(params.p_F, params.h_F, params.m_dot_reheat);
		System.out.println("hth.calculateUh\t"+h_h);
		double h_c = HeatTransferCalc.calculateU_c(params.p_I, h_c_average, params.m_dot_steamreheat);	
		System.out.println("htc.calculateUc\t" + h_c);	

		double U = 1./(1./h_h+eLambda_Reheater+1./h_c);
		params.U_Reheater = U;
		params.A_Reheater = A_Reheater;
        // Divided by 1000 so UA matches phi, which is in kW from kg/s times kJ/kg.
        params.UA_Reheater = A_Reheater*U/1000.;
        System.out.println("params.U_Reheater\t"+U);

        params.h_I = enthalpy( params.p_I , params.T_I );

		double phi = params.m_dot_steamreheat * (params.h_I - params.h_I0);
		System.out.println("T_I MSR2\t"+params.T_I);		
		System.out.println("h_I MSR2\t"+params.h_I);
		System.out.println("phi MSR2\t"+phi);
        // Hot-side outlet by energy balance: the heat gained by the cold stream leaves the
        // reheating steam.
        params.h_K = params.h_F - phi/params.m_dot_reheat;
		System.out.println("h_K MSR2\t"+params.h_K);
        params.x_K = iF97.vapourFractionPH( params.p_K , params.h_K );
        double T_K = temperature( params.p_K , params.h_K );
        params.T_K = T_K;

		// Counterflow end differences: hot inlet against cold outlet, hot outlet against cold
		// inlet.
		double LMTD = (params.T_F - params.T_I) - (params.T_K - params.T_I0);
		LMTD = LMTD/Math.log( (params.T_F - params.T_I)/(params.T_K - params.T_I0 ) );

        params.mCp_steamreheat = (params.h_I-params.h_I0)/(params.T_I-params.T_I0)*params.m_dot_steamreheat;
        // The 0.01 keeps the denominator nonzero when K and F sit at the same temperature.
        params.mCp_reheat = (params.h_K-params.h_F)*params.m_dot_reheat/(params.T_K-params.T_F-0.01);

        double mCpMin = params.mCp_steamreheat;
        params.R_Reheater = params.mCp_steamreheat/params.mCp_reheat;
        if ( params.mCp_steamreheat > params.mCp_reheat) {
            mCpMin = params.mCp_reheat;
            params.R_Reheater = params.mCp_reheat/params.mCp_steamreheat;
        }


        // Counterflow effectiveness; e.g. NTU 2 and R 0.5 give a = e^-1 ≈ 0.368 and ε =
        // 0.632/0.816 ≈ 0.775.
        params.NTU_Reheater = params.UA_Reheater/mCpMin;
        double b_epsi = 1.0-params.R_Reheater;
        double a_epsi = Math.exp(-params.NTU_Reheater*b_epsi);
        params.epsilon_Reheater = (1.0-a_epsi)/(1.0-params.R_Reheater*a_epsi);
        System.out.println("params.epsilon_Reheater MSR2\t"+params.epsilon_Reheater);
        

		return LMTD - phi/params.UA_Reheater;				

	}

		/**
		 * Closes the cycle after the solve: condensate pump D to L, LP heater L2 to L3 fed by
		 * extraction2 condensing to T, LP drain pump T to U, mixing of five streams at P,
		 * feedwater pump P to E, HP heater E to Q fed by the HP extraction, then heat and work
		 * totals and the efficiency.
		 */
		public static void post_convergence_calculations(Params params) {
		
            params.p_L = params.p_G*1.2;
            params.p_U = params.p_G;
            // Condenser outlet D is saturated liquid at p_C, with its temperature set 0.1 K below
            // saturation.
            params.p_D = params.p_C;
            double x_D = 0.0;
		    params.dTsat_D = -0.1;
		    params.T_D = t_sat(params.p_D) + params.dTsat_D;
            params.h_D = iF97.specificEnthalpyPX(params.p_D , x_D);

            params.m_dot_condenser = params.m_dot_LPturbine;

            params.m_dot_extractionpump = params.m_dot_condenser;
            params.s_D = iF97.specificEntropyPH( params.p_D , params.h_D );
            params.hs_L = iF97.specificEnthalpyPS( params.p_L , params.s_D );
            params.eta_extractionpump = 0.8;
            params.v_L = volume( params.p_L , params.hs_L );
            // Pump enthalpy rise is v·Δp/eta; the factor 100 turns m³/kg·bar into kJ/kg, e.g. v
            // 0.001, Δp 43.16 bar and eta 0.8 give about 5.4 kJ/kg.
            params.h_L = params.h_D + params.v_L*( params.p_L - params.p_D )/params.eta_extractionpump*100.0;
            params.T_L = temperature( params.p_L , params.h_L );

            params.W_dot_extractionpump = params.m_dot_extractionpump*( params.h_L - params.h_D );
            params.m_dot_LPtankvane = params.m_dot_extractionpump;

            // L2 is the pump outlet throttled to p_G at constant enthalpy.
            params.p_L2 = params.p_G;
            params.T_L2 = temperature( params.p_L2 , params.h_L );
            params.x_L2 = quality( params.p_L2 , params.h_L );
            params.h_L2 = params.h_L;
				double dTsubcooling = 5.0;			
			double flowFract=1.0;
				// Ten passes; each may cut extraction2 further, and flowFract keeps the ratio from
				// the last pass that cut it, for the warning below.
				for (int i=0; i<10; i++) {


            params.m_dot_LPheater = params.m_dot_LPtankvane;

			params.p_T = params.p_S;
			// The LP heater drain leaves 5 K below saturation at p_S.
			params.T_T = t_sat( params.p_T ) - dTsubcooling;
            params.h_T = iF97.specificEnthalpyPT( params.p_T , params.T_T );

            // Negative, since the extraction steam loses h_S - h_T per kg.
            params.Q_dot_extraction2 = params.m_dot_extraction2*( params.h_T - params.h_S );

		    params.Q_dot_LPheater = -params.Q_dot_extraction2;
			
            params.h_L3 = params.h_L2 + params.Q_dot_LPheater/params.m_dot_LPheater;
		    params.T_L3 = iF97.temperaturePH(params.p_L3,params.h_L3);
			// Part of the LP extraction is sent to the condenser when it would heat the feedwater above T_S
					if ( params.T_L3 > params.T_S ) {
				params.T_L3 = params.T_S - 0.5;
				params.h_L3 = iF97.specificEnthalpyPT(params.p_L3,params.T_L3);
				params.Q_dot_LPheater = params.m_dot_LPheater*(params.h_L3 - params.h_L2);
				// flowFract is the heat the feedwater can take over the heat offered, e.g. 40000
				// over 50000 kW gives 0.8 and cuts extraction2 by 20 %.
				flowFract = - params.Q_dot_LPheater/params.Q_dot_extraction2;
				params.m_dot_extraction2 = flowFract*params.m_dot_extraction2;
			}
                System.out.println( "params.T_T\t" + params.T_T + " params.T_L3\t" + params.T_L3);
				System.out.println( "Q_dot_LPheater\t" + params.Q_dot_LPheater + " params.T_L3\t" + params.T_L3);
			
            params.m_dot_LP2pump = params.m_dot_extraction2;
            params.s_T = iF97.specificEntropyPH( params.p_T , params.h_T );
		    params.hs_U = iF97.specificEnthalpyPS( params.p_U , params.s_T );
		
            params.v_U = volume( params.p_U , params.hs_U );
            params.h_U = params.h_T + params.v_U*(params.p_U - params.p_T)/params.eta_LP2pump*100.0;
            params.T_U = temperature( params.p_U , params.h_U );

            params.W_dot_LP2pump = params.m_dot_LP2pump*( params.h_U - params.h_T );
            // The feedwater pump carries the LP heater flow plus the separator drain, reheater
            // drain, LP drain pump and HP extraction streams.
            params.m_dot_feedwaterpump = params.m_dot_liq_HP_turb + params.m_dot_reheatVane + params.m_dot_extraction + params.m_dot_LP2pump + params.m_dot_LPheater;

			System.out.println( "params.m_dot_LPtankvane\t"+ params.m_dot_LPtankvane );
			System.out.println( "params.m_dot_liq_HP_turb\t"+ params.m_dot_liq_HP_turb );
			System.out.println( "params.m_dot_reheatVane\t"+ params.m_dot_reheatVane );
			System.out.println( "params.m_dot_extraction\t"+ params.m_dot_extraction );
			System.out.println( "params.m_dot_LP2pump\t"+ params.m_dot_LP2pump );
            System.out.println( "params.m_dot_LPheater\t"+ params.m_dot_LPheater );
			System.out.println( "params.m_dot_feedwaterpump\t"+ params.m_dot_feedwaterpump );
			
            params.p_P = params.p_G;
            params.m_dot_feedwaterpump = params.m_dot_LPheater + params.m_dot_liq_HP_turb + params.m_dot_reheatVane + params.m_dot_LP2pump + params.m_dot_extraction;
            // Mixed enthalpy at P is the flow-weighted mean of the five streams.
            params.h_P = ( params.m_dot_LPheater*params.h_L3 + params.m_dot_liq_HP_turb*params.h_J + params.m_dot_reheatVane*params.h_K2 + params.m_dot_LP2pump*params.h_U + params.m_dot_extraction*params.h_R )/params.m_dot_feedwaterpump;


            params.s_P = iF97.specificEntropyPH( params.p_P , params.h_P );
            params.T_P = iF97.temperaturePS( params.p_P , params.s_P );
		    params.hs_E = iF97.specificEnthalpyPS( params.p_E , params.s_P );
		
            params.eta_feedwaterpump = 0.8;
            params.v_E = volume( params.p_E , params.hs_E );
            // Feedwater pump rise, in the same form as the condensate pump with eta 0.8.
            params.h_E = params.h_P + params.v_E*(params.p_E - params.p_P )/params.eta_feedwaterpump*100.0;
            params.T_E = temperature( params.p_E , params.h_E );

			System.out.println( "params.p_P\t"+ params.p_P );
			System.out.println( "params.p_E\t"+ params.p_E );
			System.out.println( "params.eta_feedwaterpump\t"+ params.eta_feedwaterpump );
			System.out.println( "params.h_P\t"+ params.h_P );
			System.out.println( "params.hs_E\t"+ params.hs_E );

            params.m_dot_HP_heater = params.m_dot_feedwaterpump;

			System.out.println( "params.h_E apr\u00e8s calcul pompe\t"+ params.h_E );

            // The HP heater drain leaves 5 K subcooled at p_G, so the feedwater gains
            // m_dot_extraction·(h_G - h_R).
            params.T_R = t_sat( params.p_R ) - dTsubcooling;
            params.h_R = iF97.specificEnthalpyPT( params.p_R , params.T_R );

            params.Q_dot_extraction = params.m_dot_extraction*( params.h_R - params.h_G );
            params.Q_dot_HP_heater = -params.Q_dot_extraction;
            params.h_Q = params.h_E + params.Q_dot_HP_heater/params.m_dot_HP_heater;
            params.T_Q = iF97.temperaturePH( params.p_Q , params.h_Q );
		}
		
		// Feedwater heated above the extraction steam temperature triggers the warning; T_Q is
		// capped 1 K below T_G, and the dialog is skipped during calibration.
		if ( params.T_Q > params.T_G && !calcStodola) {
            params.T_Q = params.T_G - 1.0;
			String mess = "Watch out: the HP extraction rate is too high.\nIt cannot be fully condensed.";
			JOptionPane.showMessageDialog(frame, 
                    mess, 
                    "Error", 
                    JOptionPane.ERROR_MESSAGE);
        }
        params.Q_dot_generator = params.m_dot_generator*( params.h_A - params.h_N );

        params.W_dot_HPturbine = params.m_dot_HPturbine*( params.h_G - params.h_B );
        params.W_dot_LPturbine = params.m_dot_LPturbine*( params.h_C - params.h_V );
        params.W_dot_LP1turbine = params.m_dot_LPturbine*( params.h_V - params.h_S );
        params.Q_dot_condenser = params.m_dot_condenser*( params.h_D - params.h_C );
        params.W_dot_feedwaterpump = params.m_dot_feedwaterpump*( params.h_E - params.h_P );

        params.Q_dot_economizer = params.m_dot_economizer*( params.h_N - params.h_Q );


        // Turbine works are negative and pump works positive, so useful_Energy is negative for net
        // output; eta_global takes the absolute ratio.
        params.useful_Energy =
                params.W_dot_HPturbine + params.W_dot_HP2turbine + params.W_dot_IPturbine + params.W_dot_LP1turbine + params.W_dot_LPturbine +
                params.W_dot_extractionpump + params.W_dot_feedwaterpump;
        params.purchased_Energy = params.Q_dot_economizer + params.Q_dot_generator;
        params.eta_global = Math.abs(params.useful_Energy/params.purchased_Energy);

        // e.g. flowFract 0.8 reports 20.00 % discharged; the dialog is skipped during calibration.
        if ( flowFract < 1.0 && !calcStodola) {
            String mess = "Watch out: the LP extraction rate is too high.\nA fraction of "+ String.format("%.2f",100.0*(1.0 - flowFract)) +
                    "% had to be discharged to the condenser.";
			JOptionPane.showMessageDialog(frame, 
                    mess, 
                    "Error", 
                    JOptionPane.ERROR_MESSAGE);
        }

	}

    /**
     * Stodola value for a stage from inlet v/p, flow, k and pressure ratio r, in the form chosen
     * by equaStodola; forms 3 and 4 use r^-(k+1)/k, e.g. r = 2 and k = 1 give r2 = 0.25 and a
     * divisor of sqrt(0.75) ≈ 0.866.
     */
    public static double getStodola(double v_inOnp_in, double m_dot, double k, double r){

        double exponent = (k+1)/k;

        double r2 = Math.pow(r, -exponent);
        double Stodola = 0;
        double R = 216.74284339668029;
        switch (equaStodola) {
            case 1:
                Stodola = m_dot * Math.sqrt(R * v_inOnp_in);
                break;
            case 2:
                Stodola = m_dot *  Math.sqrt(R * v_inOnp_in)/Math.pow((1. - (1. / r / r)), 0.5);
                break;
            case 3:
                Stodola = m_dot *  Math.sqrt(R * v_inOnp_in)/Math.pow((1. - r2), 0.5);
                break;
            case 4:
                Stodola = m_dot *  Math.sqrt(R * v_inOnp_in * exponent)/Math.pow((1. - r2), 0.5);
                break;
        }
        return Stodola;
    }
	/**
	 * HP residual: inlet volume at the trial p_B with h_A, outlet volume at G, k = ln(r) -
	 * ln(v_in/v_out); returns the stored constant minus the Stodola value, zero when they agree.
	 * The sto value is printed only.
	 */
	public static double objective_function_HP(double p_B, Params params) {
		double h_B = params.h_A;
		double v_in = calcV_PH("water",p_B,h_B);
		double m_dot_turbine = params.m_dot_HPturbine;
        double Stodo_turbine = params.Stodo_HPturbine;
		double v_out = calcV_PH("water",params.p_G,params.h_G);
		double r = p_B/params.p_G;
        double k = Math.log(r)-Math.log(v_in/v_out);

        double exponent = (k+1)/k;

        double r2 = Math.pow(r, -exponent);
        double R = 216.74284339668029;
		double sto = m_dot_turbine*Math.sqrt(R*v_in/p_B)/Math.pow((1. - r2), 0.5);
        System.out.println("objective_function_HP sto "+sto);    

        return Stodo_turbine - getStodola(v_in/p_B, m_dot_turbine,k,r);

	}

    /**
     * Same residual for HP2 between G and H, with m_dot_HP2turbine.
     */
    public static double objective_function_HP2(double p_G, Params params) {
        double h_G = params.h_G;
        double v_in = calcV_PH("water",p_G,h_G);
        double m_dot_turbine = params.m_dot_HP2turbine;
        double Stodo_turbine = params.Stodo_HP2turbine;
        double v_out = calcV_PH("water",params.p_H,params.h_H);
        double r = p_G/params.p_H;
        double k = Math.log(r)-Math.log(v_in/v_out);

        double exponent = (k+1)/k;

        double r2 = Math.pow(r, -exponent);
        return Stodo_turbine - getStodola(v_in/p_G, m_dot_turbine,k,r);
    }

	/**
	 * IP residual between the inlet state at p_H with h_H and the outlet at S, with
	 * m_dot_IPturbine.
	 */
	public static double objective_function_IP(double p_H, Params params) {
   		double h_H = params.h_H;
		double v_in = calcV_PH("water",p_H,h_H);
		double m_dot_turbine = params.m_dot_IPturbine;
        double Stodo_turbine = params.Stodo_IPturbine;
		double v_out = calcV_PH("water",params.p_S,params.h_S);
		double r = p_H/params.p_S;
  		double k = Math.log(r)-Math.log(v_in/v_out);
        double exponent = (k+1)/k;

        double r2 = Math.pow(r, -exponent);

        return Stodo_turbine - getStodola(v_in/p_H, m_dot_turbine,k,r);
	}

	/**
	 * LP1 residual between S and V, with m_dot_LPturbine.
	 */
	public static double objective_function_LP1(double p_S, Params params) {
		double h_S = params.h_S;
		double v_in = calcV_PH("water",p_S,h_S);
		double m_dot_turbine = params.m_dot_LPturbine;
        double Stodo_turbine = params.Stodo_LP1turbine;
		double v_out = calcV_PH("water",params.p_V,params.h_V);
		double r = p_S/params.p_V;
  		double k = Math.log(r)-Math.log(v_in/v_out);

        double exponent = (k+1)/k;
        double r2 = Math.pow(r, -exponent);


        return Stodo_turbine - getStodola(v_in/p_S, m_dot_turbine,k,r);

	}

	/**
	 * LP residual between V and the condenser state C.
	 */
	public static double objective_function_LP(double p_V, Params params) {
		double h_V = params.h_V;
		double v_in = calcV_PH("water",p_V,h_V);
		double m_dot_turbine = params.m_dot_LPturbine;
		double Stodo_turbine = params.Stodo_LPturbine;

		double v_out = calcV_PH("water",params.p_C,params.h_C);
		double r = p_V/params.p_C;
  		double k = Math.log(r)-Math.log(v_in/v_out);

        double exponent = (k+1)/k;
        double r2 = Math.pow(r, -exponent);
		   
 		return Stodo_turbine - getStodola(v_in/p_V, m_dot_turbine,k,r);

	}

    // Estimates the turbine inlet pressure from its Stodola constant and the main flow
    public static double getPfromHP_Stodola(double Stodola, double mainFlow) {
        // Stage flow as a linear fit on mainFlow, e.g. 2115 kg/s gives 0.9048·2115 + 18.466 ≈
        // 1932.1; the pressure then follows from (Stodola/flow)² by a power law.
        double flow = 0.9048*mainFlow + 18.466;
        double vOnP = Stodola/flow*Stodola/flow*8.314/1802.0;
        return Math.pow(vOnP/1.5038, -0.5120327700972862);
    }

    public static double getPfromHP2_Stodola(double Stodola, double mainFlow) {
        // Same estimate with HP2's own flow fit; IP, LP1 and LP follow below, LP1 and LP sharing
        // one fit.
        double flow = 0.7507*mainFlow + 78.814;
        double vOnP = Stodola/flow*Stodola/flow*8.314/1802.0;
        return Math.pow(vOnP/1.5038, -0.5120327700972862);
    }

    public static double getPfromIP_Stodola(double Stodola, double mainFlow) {
        double flow = 0.6362*mainFlow + 93.338;
        double vOnP = Stodola/flow*Stodola/flow*8.314/1802.0;
        return Math.pow(vOnP/1.5038, -0.5120327700972862);
    }

    public static double getPfromLP1_Stodola(double Stodola, double mainFlow) {
        double flow = 0.5875*mainFlow + 68.523;
        double vOnP = Stodola/flow*Stodola/flow*8.314/1802.0;
        return Math.pow(vOnP/1.5038, -0.5120327700972862);
    }

    public static double getPfromLP_Stodola(double Stodola, double mainFlow) {
        double flow = 0.5875*mainFlow + 68.523;
        double vOnP = Stodola/flow*Stodola/flow*8.314/1802.0;
        return Math.pow(vOnP/1.5038, -0.5120327700972862);
    }

	public static double objective_function__LP1(double p_S, Params params) {
		double h_S = params.h_S;
		double v_in = volume(p_S,h_S);
		double m_dot_turbine = params.m_dot_LPturbine;
        double Stodo_turbine = params.Stodo_LP1turbine;
		double v_out = volume(params.p_V,params.h_V);
		double r = p_S/params.p_V;
  		double k = Math.log(r)-Math.log(v_in/v_out);
        double exponent = -(k+1)/k;
        double r2 = Math.pow(r, exponent);
        return Stodo_turbine - m_dot_turbine*Math.sqrt(216.74284339668029*v_in/p_S)/Math.pow((1. - r2), 0.5);
	}

	public static double objective_function__LP(double p_V, Params params) {
		double h_V = params.h_V;
		double v_in = volume(p_V,h_V);
		double m_dot_turbine = params.m_dot_LPturbine;
        double Stodo_turbine = params.Stodo_LPturbine;
		double v_out = volume(params.p_C,params.h_C);
		double r = p_V/params.p_C;
  		double k = Math.log(r)-Math.log(v_in/v_out);
        double exponent = -(k+1)/k;
        double r2 = Math.pow(r, exponent);
        return Stodo_turbine - m_dot_turbine*Math.sqrt(216.74284339668029*v_in/p_V)/Math.pow((1. - r2), 0.5);
	}

		/**
		 * Condenser residual at the trial p_C: area needed minus installed area; it writes p_C
		 * into params.
		 */
		public static double objective_function_Cond(double p_C, Params params) {
			
		params.p_C = p_C;
			double A = calcCondenser();
		params.A_Condenser = A_Condenser;
		return A - A_Condenser;
			
    	}

		/**
		 * Reheater residual at the trial T_I, as returned by calcReheater.
		 */
		public static double objective_function_Reheater(double T_I, Params params) {
			params.T_I = T_I;
			return calcReheater();
		}
		/**
		 * Fills the combo from cycles.txt, one name per non-blank line, selects the first and
		 * loads its file; without the file a single Default Cycle entry is added and nothing is
		 * loaded.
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
					
					if (cycleComboBox.getItemCount() > 0) {
						cycleComboBox.setSelectedIndex(0);
						// The first listed cycle is loaded, so the combo shows the cycle in use.
						currentCycle = "./pwr/" + cycleComboBox.getSelectedItem() + ".txt";
						params.currentCycle = currentCycle;
						// Reset before loading so a cycle file without that key gets 0.001 rather
						// than the previous cycle's value.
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
		 * Loads the selected cycle's parameters and copies its cold-source temperature and
		 * starting pressures into the input fields.
		 */
		public static void setCycle() {
			String selectedCycle = (String) cycleComboBox.getSelectedItem();
			if (selectedCycle != null && !selectedCycle.equals(currentCycle)) {
				currentCycle = "./pwr/" + selectedCycle + ".txt";
				params.currentCycle = currentCycle;
				System.out.println("Selected cycle: " + currentCycle);
				etaPolytrLPturbFact = 0.001;
				loadParameters(currentCycle);
				tColdSource_value.setText(T_coldSourceParam);
				additionalParamField.setText(Pressures);
			}
		}

    }
