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

public class WCR_Model2LP0 implements Lmdif_fcn {
    static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);
    private static Map<String, Rectangle> hotspots = new HashMap<>();

    // Text fields for results
    static JTextField usefulPowerField = new JTextField();
    static JTextField paidPowerField = new JTextField();
    static JTextField efficiencyField = new JTextField();
    static JTextField reheaterEffectivenessField = new JTextField();

    // Additional UI elements for setup
    static JTextField additionalParamField = new JTextField();
    static JPanel buttonsRow = new JPanel(new FlowLayout(FlowLayout.CENTER));
    static JPanel additionalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    static JLabel additionalLabel = new JLabel("Input field:");

    static WCR_ResultFrame2LP wcr_rFrame;
    static WCR_ResultFile wcr_rfile;
    static CondenserHx condHx;
    static ReheaterHx reheatHx;

    // Nuclear plant selection combo box
    private static JComboBox<String> cycleComboBox = new JComboBox<>();
    private static String currentCycle = "./pwr/Flamanville_EPR.txt";

    static Params params = new Params();
    static boolean debug = false;
    static boolean displaySetup = false;

    static boolean calcStodola = false; // when is the simulation a Stodola pre-simulation ?

    static WCR_Model2LP0 pws;

    // Variables for exports
    static Hashtable<String, Double[]> toExport = new Hashtable<String, Double[]>();
    static LinkedHashMap<String, String> toExport2 = new LinkedHashMap<String, String>();
    static BufferedWriter writer = null;

    static JFrame frame = new JFrame("NUSCLE - Nuclear Secondary Circuit Lite Emulator");
    static WCR_ModelBackgroundPanel backgroundPanel; // Class for displaying the background image

    private static final JLabel fraction_label = new JLabel("Fraction:");
    private static final JTextField fraction_value = new JTextField();
    private static final JButton bCalc = new JButton("Calculate");

    private static final JCheckBox chainedSimul = new JCheckBox(); // chains the run on the pressures of the input
                                                                   // field (previous results)
    private static final JButton bSetup = new JButton("Setup");

    static int ncount = 0;
    static HeatTransferCalc htc;
    static HeatTransferCalc htc2;

    // defaut value of the main steam flow
    static double mainFlow = 2115;

    static double etaPolytrLPturb = 0.91; // THE LP TURBINE (EACH SIDE) EFFICIENCY
    static double etaPolytrLP2turb = 0.91; // the second LP turbine efficiency
    static double etaPolytrLPturbFact = 0.001; // LP TURBINE EFFICIENCY CORRECTION FACTOR APPLIED WITH (1 - fraction)

    static double etaPolytrHP2turb = 0.91; // THE HP SECOND STAGE TURBINES EFFICIENCY (USUALY A DOUBLE FLOW TURBINE)
    static double etaPolytrIPturb = 0.91; // THE IP TURBINE EFFICIENCY
    static double etaPolytrHPturb = 0.85; // THE HP TURBINE EFFICIENCY
    static double Kh_StodoHP; // Stodola coeff HP turbine
    static double Kh_StodoHP2 = 2730; // Stodola coeff HP2 turbine - the value of the data file is taken into account
                                      // when present
    static double Kh_StodoIP; // Stodola coeff IP turbine
    static double Kh_StodoLP; // Stodola coeff LP turbine
    static double Kh_StodoLP2; // Stodola coeff second LP turbine

    static double effSeparator = 1.0; // efficiency factor of the separator

    static double tColdSource;
    static double reheatFlowFactor;
    static double extraction1FlowFactor;
    static double extraction2FlowFactor;
    static double A_Condenser;
    static double Pnom_HP; // nominal HP pressure (in case of sliding pressure feedwater pump)
    static double A_Reheater;
    static double eLambda_Condenser = 0; // epsilon * lambda_steel * e_steel
    static double eLambda_Reheater = 0; // epsilon * lambda_steel * e_steel

    static double Reheat_Ac_h, Reheat_dh_h, Reheat_L_h, Reheat_sFact_h;
    static double Reheat_dh_c, Reheat_Ac_c, Reheat_dh_, Reheat_L_c, Reheat_sFact_c;

    static double Cond_refrig_flow;
    static double Cond_Ac_h, Cond_dh_h, Cond_L_h, Cond_sFact_h;
    static double Cond_Ac_c, Cond_dh_c, Cond_L_c, Cond_sFact_c;
    static String Cond_correlName_h, Cond_correlName_c;
    static String Reheat_correlName_h, Reheat_correlName_c;
    static String Pressures, Comment;

    // Store the initial values to communicate with Minpack
    static int nfev = 2; // Number of function evaluations
    int njev = 0; // Number of Jacobian evaluations
    int nfev2 = 0; // Number of function evaluations
    int njev2 = 0; // Number of Jacobian evaluations

    static void setupFrame() {
        // --- Background Panel ---
        backgroundPanel = new WCR_ModelBackgroundPanel("fondEcran_Nuscle_2LP.png", params);
        backgroundPanel.setPreferredSize(new Dimension(1120, 520)); // Adjusted height
        frame.getContentPane().add(backgroundPanel, BorderLayout.NORTH);

        WCR_ModelBackgroundPanel.setupFrame(null);

        wcr_rFrame = new WCR_ResultFrame2LP(toExport, toExport2, currentCycle);
        wcr_rfile = new WCR_ResultFile(params);

        condHx = new CondenserHx();
        reheatHx = new ReheaterHx();
        pws = new WCR_Model2LP0();

        wcr_rFrame.setVisible(false);

        // --- Load Cycle Names ---
        loadCycleNames();

        // --- Add listener for combo box changes ---
        cycleComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setCycle();
                // The comment read from the newly loaded cycle file replaces the text area
                // content.
                WCR_ModelBackgroundPanel.textArea.setText(Comment);

            }
        });

        // Top Line: Cycle Combo Box
        JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        comboPanel.add(new JLabel("Cycle:"));
        comboPanel.add(cycleComboBox);

        // --- South Panel (Controls) ---
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());
        southPanel.setBackground(Color.LIGHT_GRAY);

        // Main horizontal layout panel
        JPanel mainContentPanel = new JPanel();
        mainContentPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10));

        // --- Left Panel: Input Parameters ---
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new GridLayout(4, 1, 5, 5));
        leftPanel.setBorder(BorderFactory.createTitledBorder("Input Parameters"));

        // Fraction input
        fraction_value.setColumns(10);
        fraction_value.setText("1");
        JPanel fractionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fractionPanel.add(fraction_label);
        fractionPanel.add(fraction_value);
        leftPanel.add(fractionPanel);

        // Cold source temperature input
        JPanel tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel tColdSourceLabel = new JLabel("T cold source (°C):");
        tColdSource_value.setColumns(5);
        tColdSource_value.setText(formatValue(14.7, 1));
        tempPanel.add(tColdSourceLabel);
        tempPanel.add(tColdSource_value);
        leftPanel.add(tempPanel);

        // Additional parameter field (for setup)
        additionalParamField.setColumns(10);
        additionalParamField.setText("76;36;8;1.2");
        additionalPanel.add(additionalLabel);
        additionalPanel.add(additionalParamField);
        additionalLabel.setVisible(displaySetup);
        additionalParamField.setVisible(displaySetup);
        leftPanel.add(additionalPanel);

        // Chained simulations checkbox
        chainedSimul.setText("Chained simulations");
        chainedSimul.setSelected(true);
        leftPanel.add(chainedSimul);

        // --- Center Panel: Calculation Button ---
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));

        buttonsRow.add(bCalc);
        buttonsRow.add(bSetup);
        bSetup.setVisible(displaySetup);

        buttonPanel.add(comboPanel); // Add combo box above buttons
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        buttonPanel.add(buttonsRow);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        centerPanel.add(buttonPanel);
        centerPanel.add(WCR_ModelBackgroundPanel.textArea);

        // Setup button listener
        bSetup.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // calcStodola stays true only during the setup run. While it is set,
                // post_convergence_calculations skips its LP extraction warning dialog.
                calcStodola = true;
                setupPWR();
                calcStodola = false;
            }
        });

        // --- Right Panel: Results ---
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new GridLayout(4, 1, 5, 5));
        rightPanel.setBorder(BorderFactory.createTitledBorder("Results"));

        // Create result display fields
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

        // Add labels and fields to right panel
        for (JComponent[] labelField : new JComponent[][] {
                {usefulPowerLabel, usefulPowerField},
                {paidPowerLabel, paidPowerField},
                {efficiencyLabel, efficiencyField},
                {reheaterEffectivenessLabel, reheaterEffectivenessField}
        }) {
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            panel.add(labelField[0]);
            panel.add(labelField[1]);
            rightPanel.add(panel);
        }

        // Add all panels to main content panel
        mainContentPanel.add(leftPanel);
        mainContentPanel.add(centerPanel);
        mainContentPanel.add(rightPanel);

        // Add main content to south panel
        southPanel.add(mainContentPanel, BorderLayout.CENTER);

        // Add footer with version info
        JPanel footerPanel = new JPanel();
        footerPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        footerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        JLabel versionLabel = new JLabel("Copyright P. Durand 2025 - Version 2.0");
        footerPanel.add(versionLabel);

        // Combine everything
        JPanel globalSouthPanel = new JPanel();
        globalSouthPanel.setLayout(new BorderLayout());
        globalSouthPanel.add(southPanel, BorderLayout.CENTER);
        globalSouthPanel.add(footerPanel, BorderLayout.SOUTH);
        frame.getContentPane().add(globalSouthPanel, BorderLayout.SOUTH);

        // Add calculation action listener
        bCalc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // This prints the fraction of the previous run, because the field is parsed only
                // below.
                System.out.println("Fraction calculée : " + params.fraction);

                try {
                    // The result file is reopened on every click, which truncates it. If opening
                    // fails, the trace is printed and the calculation still runs.
                    writer = new BufferedWriter(new FileWriter("PWR_Results.txt"));
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                try {
                    // Clear the results text area before calculation
                    WCR_ModelBackgroundPanel.textArea.setText("");

                    // Get values from input fields
                    params.fraction = parseDoubleWithLocale(fraction_value.getText());

                    // The load fraction is floored at 0.06 and the field is rewritten to show the
                    // floored value. Below this floor the flow correlations in precalculate_params
                    // approach zero; below 0.055, m_dot_economizer = mainFlow * (fraction - 0.055)
                    // is negative.
                    if (params.fraction <= 0.06) {
                        params.fraction = 0.06;
                        updateTextField(fraction_value, params.fraction);
                    }

                    // Use the current text from the text field
                    tColdSource = parseDoubleWithLocale(tColdSource_value.getText());
                    double Psat_river = iF97.saturationPressureT(tColdSource);

                    double T_c = tColdSource - 0.00000002 * Cond_refrig_flow * Cond_refrig_flow
                            + 0.0008 * Cond_refrig_flow + 20.516;
                    double Psat_c = iF97.saturationPressureT(tColdSource);

                    double p_C_est = Psat_c + 0.02;
                    p_C_est = -0.000002 * Cond_refrig_flow + 0.165;
                    params.p_C = p_C_est;

                    int m = 7; // number of functions in fcn
                    int n = 7; // number of variables
                    // Arrays are one-based for Minpack_f77. Element 0 is unused, so both arrays
                    // need n + 1 and m + 1 entries.
                    double x[] = new double[n + 1]; // Indicates initial guess
                    double fvec[] = new double[m + 1]; // Residual
                    x = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };

                    // First guesses for each stage pressure come from the Stodola coefficients and
                    // the main flow of the loaded cycle.
                    double pHP = getPfromHP_Stodola(Kh_StodoHP, mainFlow);
                    double pHP2 = getPfromHP2_Stodola(Kh_StodoHP2, mainFlow);
                    double pIP = getPfromIP_Stodola(Kh_StodoIP, mainFlow);
                    double pLP2 = getPfromLP2_Stodola(Kh_StodoLP2, mainFlow);
                    double pLP = getPfromLP_Stodola(Kh_StodoLP, mainFlow);

                    // get the current cycle selected in the comboBox
                    String selectedCycle = (String) cycleComboBox.getSelectedItem();
                    currentCycle = "./pwr/" + selectedCycle + ".txt";
                    params.currentCycle = currentCycle;

                    // When chaining, the pressures typed in the input field replace the Stodola
                    // estimates above. The cycle file is then reloaded, so its parameters are in
                    // place before precalculate_params.
                    if (chainedSimul.isSelected()) {
                        double[] pressures = getInitialPressures(); // get pre established pressures (P_B, P_G, P_H,
                                                                    // P_S, P_V, P_C)
                        params.p_C = pressures[5];

                        pHP = pressures[0];
                        pHP2 = pressures[1];
                        pIP = pressures[2];
                        pLP2 = pressures[3];
                        pLP = pressures[4];

                        loadParameters(currentCycle);

                    }

                    // The starting guesses scale with the load fraction. For example, fraction 0.5
                    // and pHP2 = 36 start p_G at 18 bar. The condenser pressure x[5] is not
                    // scaled.
                    x[1] = pHP2 * params.fraction; // HP outlet
                    x[2] = pIP * params.fraction; // reheater HP, entrée IP, vapeur saturée
                    x[3] = pLP2 * params.fraction; // secondary extraction ("PS")
                    x[4] = pHP * params.fraction; // steam generator
                    x[7] = pLP * params.fraction; // LP1 outlet
                    x[5] = params.p_C; // condenser pressure
                    params.p_B = x[4];
                    params.p_G = x[1];
                    params.p_H = x[2];
                    params.p_S = x[3];
                    params.p_V = x[7];

                    System.out.println("x[4] : " + x[4] + " x[1] : " + x[1] + " x[2] : " + x[2] + " x[3] : " + x[3]);

                    precalculate_params();

                    // The reheater outlet temperature starts from 250 °C only when a reheater is
                    // simulated. Otherwise x[6] stays 0 and is not part of any residual.
                    if (A_Reheater > 50)
                        x[6] = 250.0;

                    ncount = 0;
                    // info is read at index 1 below, so it needs at least two entries. nfev = 2
                    // gives exactly two.
                    int info[] = new int[nfev];
                    // The solver changes x in place, with 1e-8 as tolerance. Each call to fcn also
                    // rewrites the shared static params, so after the call params holds the state
                    // of the last evaluation.
                    Minpack_f77.lmdif1_f77(pws, m, n, x, fvec, 1.0e-8, info);

                    System.out.println("x[3] : " + x[3] + " fvec[3] : " + fvec[3] + " info[1] : " + info[1]);
                    // NOW WE CALCULATE THE CONVERGED SOLUTION

                    post_convergence_calculations(params);

                    String res = String.format("fvec[4] = %.5e, p_B = %.5f\n", fvec[4], x[4]);
                    res += String.format("fvec[1] = %.5e, p_G = %.5f\n", fvec[1], x[1]);
                    res += String.format("fvec[2] = %.5e, p_H = %.5f\n", fvec[2], x[2]);
                    res += String.format("fvec[3] = %.5e, p_S = %.5f\n", fvec[3], x[3]);
                    res += String.format("fvec[7] = %.5e, p_C = %.5f\n", fvec[7], x[7]);
                    res += String.format("fvec[5] = %.5e, p_C = %.5f\n", fvec[5], x[5]);
                    res += String.format("fvec[6] = %.5e, T_I = %.5f", fvec[6], x[6]);

                    WCR_ModelBackgroundPanel.textArea.setText(res);

                    // THE EQUATIONS ARE SOLVED AFTER OPTIMIZATION BY THE LMDIF IN fvec
                    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
                    DecimalFormat decimalFormat = new DecimalFormat("#.#####", symbols);
                    // Pressures go back into the input field with "." decimals and ";" separators,
                    // in the order p_B;p_G;p_H;p_S;p_V;p_C. That is the order getInitialPressures
                    // reads, so the next run with chaining starts from this result.
                    String pressures = decimalFormat.format(x[4]) + ";" + decimalFormat.format(x[1]) + ";" +
                            decimalFormat.format(x[2]) + ";" + decimalFormat.format(x[3]) + ";" +
                            decimalFormat.format(x[7]) + ";" + decimalFormat.format(x[5]);
                    additionalParamField.setText(pressures);

                    // These residuals are recomputed from the converged params so the five Stodola
                    // coefficients can be checked on the console.
                    double y4 = params.Stodo_HPturbine - objective_function_HP(params.p_B, params);
                    double y1 = params.Stodo_HP2turbine - objective_function_HP2_1(params.p_G, params);

                    double y2 = params.Stodo_IPturbine - objective_function_IP_1(params.p_H, params);
                    double y6 = params.Stodo_LP1turbine - objective_function_LP_2(params.p_S, params);

                    double y3 = params.Stodo_LPturbine - objective_function_LP_1(params.p_V, params);

                    System.out.println("Kh_StodoHP," + y4); // residual
                    System.out.println("Kh_StodoHP2," + y1); // residual
                    System.out.println("Kh_StodoIP," + y2); // residual
                    System.out.println("Kh_StodoLP2," + y6); // residual
                    System.out.println("Kh_StodoLP," + y3); // residual

                    setupExports(); // Set up outputs

                    updateScreen();
                    System.out.println("ncount : " + ncount);

                    WCR_ResultFrame2LP.updateNPP(currentCycle); // SHOW RESULTS ON THE ADDITIONNAL RESULT WINDOW
                    WCR_ResultFile.writeResultsToFile(); // results write on a file

                } catch (NumberFormatException ex) {
                    JOptionPane.showMessageDialog(frame, "Please enter a valid numeric value.", "Error",
                            JOptionPane.ERROR_MESSAGE);
                } catch (ParseException ex) {
                    JOptionPane.showMessageDialog(frame, "Please enter a valid numeric value.", "Error",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        });

        // Configure the JFrame
        frame.setSize(1120, 820); // Adjusted height
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }

    // Helper method to get initial pressures
    private static double[] getInitialPressures() {
        // Default pressures
        double[] pressures = { 76, 36, 8, 1.2, 0.5, 0.04 };
        double P_B = 76, P_G = 36, P_H = 8, P_S = 1.2, P_V = 0.5, P_C = 0.040;

        // Override with values from additionalParamField if available
        String additionalParams = additionalParamField.getText().trim();
        // The field's initial text "76;36;8;1.2" has only four values, so it falls back to the
        // defaults until a run or a cycle file fills it.
        if (!additionalParams.isEmpty() && additionalParams.contains(";")) {
            String separator = ";";
            String[] values = additionalParams.split(separator);

            if (values.length == 6) {
                try {
                    P_B = Double.parseDouble(values[0].trim().replace(',', '.'));
                    P_G = Double.parseDouble(values[1].trim().replace(',', '.'));
                    P_H = Double.parseDouble(values[2].trim().replace(',', '.'));
                    P_S = Double.parseDouble(values[3].trim().replace(',', '.'));
                    P_V = Double.parseDouble(values[4].trim().replace(',', '.'));
                    P_C = Double.parseDouble(values[5].trim().replace(',', '.'));

                    System.out.println("Set pressures: P_B=" + P_B + ", P_G=" + P_G +
                            ", P_H=" + P_H + ", P_S=" + P_S + ", P_V=" + P_V
                            + ", P_C=" + P_C);
                } catch (NumberFormatException e) {
                    System.out.println("Invalid number format in pressure values");
                }
            }
        }

        // Store values in the array
        pressures[0] = P_B;
        pressures[1] = P_G;
        pressures[2] = P_H;
        pressures[3] = P_S;
        pressures[4] = P_V;
        pressures[5] = P_C;

        return pressures;
    }

    /**
     * Setup mode runs the cycle without the solver, at the pressures typed in the field. It then
     * shows how far each Stodola relation is from the loaded coefficient, and prints the
     * coefficients the current state would need.
     */
    private static void setupPWR() {

        double[] pressures = getInitialPressures();

        try {
            // Retrieve input parameters from the GUI fields
            params.fraction = parseDoubleWithLocale(fraction_value.getText());

            if (params.fraction <= 0.06) {
                params.fraction = 0.06;
                updateTextField(fraction_value, params.fraction);
            }
            tColdSource = parseDoubleWithLocale(tColdSource_value.getText());
            double Psat_river = iF97.saturationPressureT(tColdSource);

            params.p_C = Psat_river + 0.0116 + 0.0180 * params.fraction + 0.0324 * params.fraction * params.fraction;
            // The pressure from the input field is the one kept for p_C.
            params.p_C = pressures[5];
            // Set initial values for the primary pressures
            params.p_B = pressures[0];
            params.p_G = pressures[1];
            params.p_H = pressures[2];
            params.p_S = pressures[3];
            params.p_V = pressures[4];

            // Iterations for initial setup
            for (int i = 0; i < 10; i++) {
                precalculate_params();
                params.p_C = pressures[5];
                calculate_dependent_params(WCR_Model2LP0.params, WCR_Model2LP0.params.p_B, WCR_Model2LP0.params.p_G,
                        WCR_Model2LP0.params.p_H, WCR_Model2LP0.params.p_S, WCR_Model2LP0.params.T_I);
                post_convergence_calculations(WCR_Model2LP0.params);
            }

            double y4 = params.Stodo_HPturbine - objective_function_HP(params.p_B, params);
            double y1 = params.Stodo_HP2turbine - objective_function_HP2_1(params.p_G, params);

            double y2 = params.Stodo_IPturbine - objective_function_IP_1(params.p_H, params);
            double y6 = params.Stodo_LP1turbine - objective_function_LP_2(params.p_S, params);

            double y3 = params.Stodo_LPturbine - objective_function_LP_1(params.p_V, params);

            System.out.println("Kh_StodoHP," + params.Stodo_HPturbine);
            System.out.println("Kh_StodoHP2," + params.Stodo_HP2turbine);
            System.out.println("Kh_StodoIP," + params.Stodo_IPturbine);
            System.out.println("Kh_StodoLP2," + params.Stodo_LP1turbine);
            System.out.println("Kh_StodoLP," + params.Stodo_LPturbine);

            // Display residuals
            WCR_ModelBackgroundPanel.textArea.setText("Kh_StodoHP," + y4 + "\n"
                    + "Kh_StodoHP2," + y1 + "\n"
                    + "Kh_StodoIP," + y2 + "\n"
                    + "Kh_StodoLP2," + y6 + "\n"
                    + "Kh_StodoLP," + y3);

        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(frame, "Please enter valid numeric values.", "Error",
                    JOptionPane.ERROR_MESSAGE);
        } catch (ParseException ex) {
            JOptionPane.showMessageDialog(frame, "Please enter valid numeric values.", "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    // Static text fields to facilitate access
    static JTextField tColdSource_value = new JTextField();

    // Parse a string with locale-aware decimal separators
    private static double parseDoubleWithLocale(String text) throws java.text.ParseException {
        // Use NumberFormat.getNumberInstance() which respects the default locale
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        Number number = format.parse(text);
        return number.doubleValue();
    }

    // Helper method to update text field with proper decimal separator
    private static void updateTextField(JTextField textFields2, double value) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        textFields2.setText(format.format(value));
    }

    static void updateScreen() {

        // Update result fields
        updateTextField(usefulPowerField, -params.useful_Energy, 0, " kW");
        updateTextField(paidPowerField, (params.Q_dot_economizer + params.Q_dot_generator), 0, " kW");
        updateTextField(efficiencyField, params.eta_global, 5, "");
        updateTextField(reheaterEffectivenessField, params.epsilon_Reheater, 5, "");

    }

    // Helper method to update text field with specific decimal places
    private static void updateTextField(JTextField textField, double value, int decimalPlaces, String unit) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMinimumFractionDigits(decimalPlaces);
        format.setMaximumFractionDigits(decimalPlaces);
        textField.setText(format.format(value) + unit);
    }

    private void displayAlert() {
        JOptionPane.showMessageDialog(frame, "A convergence problem has arisen. Calculation stopped.", "Error",
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Residuals that must be brought to zero, with their index in x[] :
     * - Condensation pressure, p_C (index 5)
     * - Steam generator outlet pressure, p_B (index 4)
     * - HP turbine outlet pressure, p_G (index 1)
     * - HP2 turbine outlet pressure, p_H (index 2)
     * - IP turbine outlet pressure, p_S (index 3)
     * - LP1 turbine outlet pressure, p_V (index 7)
     * - Reheater outlet temperature, T_I (index 6)
     */
    @Override
    public void fcn(int m, int n, double[] x, double[] fvec, int[] iflag) {

        double Psat_river = iF97.saturationPressureT(tColdSource);

        params.p_B = x[4];
        // params.p_B takes x[4] before the clamp below, so until calculate_dependent_params copies
        // the clamped x[4] back in, it may hold a value outside 1.5..100 bar.
        if (x[4] > 100) {
            x[4] = 100;
        }
        if (x[4] < 1.5) {
            x[4] = 1.5;
        }
        if (x[1] < 1) {
            x[1] = 1;
        }
        // These clamps keep the pressure chain falling along the steam path: p_B > p_G > p_H > p_S
        // > p_V > p_C. Each bound uses an upstream value that has already been clamped, so the
        // order of the checks matters. For example, x[4] = 70 and x[1] = 75 gives x[1] = 68.6.
        if (x[1] > x[4]) {
            x[1] = x[4] * 0.98;
        }
        System.out.println("x[4] fcn " + x[4]);
        if (x[2] < 0.1) {
            x[2] = 0.1;
        }
        if (x[3] < 0.04) {
            x[3] = 0.04;
        }
        if (x[2] > x[1]) {
            x[2] = 0.95 * x[1];
        }
        if (x[3] > x[2]) {
            x[3] = 0.95 * x[2];
        } // p_S

        if (x[7] > x[3]) {
            x[7] = 0.95 * x[3];
        } // p_V

        if (x[5] > x[7]) {
            x[5] = 0.95 * x[7];
        } // p_C
        // The lower bound on p_C comes after the upper bound. If the two conflict, p_C ends at
        // 1.01 times the river saturation pressure, even when that is above 0.95 * p_V.
        if (x[5] < Psat_river) {
            x[5] = Psat_river * 1.01;
        } // p_C

        params.p_G = x[1];
        params.p_H = x[2];
        params.p_S = x[3];
        params.p_V = x[7];

        // params.T_I takes x[6] before clamping. The clamp keeps T_I between 1.05 * T_I0 and 0.95
        // * T_F (both °C), so the reheated steam stays between its saturated inlet and the heating
        // steam.
        params.T_I = x[6];
        if (x[6] < params.T_I0) {
            x[6] = params.T_I0 * 1.05;
        } // T_I
        if (x[6] > params.T_F) {
            x[6] = params.T_F * 0.95;
        } // T_I

        ncount = ncount + 1; // Increase the count of function calls
        // This caps each solve at 800 residual evaluations. The counter is reset to 0 before each
        // lmdif1 call. The exception ends the solver run from inside the callback.
        if (ncount > 800) { // Check if the maximum number of function evaluations is exceeded
            displayAlert(); // Display an alert
            throw new RuntimeException("A convergence problem has arisen. Calculation stopped."); // Exit the solver
        }

        // precalculate_params runs on every evaluation and resets params.p_C, params.T_I and the
        // flow splits. Everything that depends on x must therefore be recomputed after it.
        precalculate_params(); // Re-calculate parameters that don't evolute during the convergence
                               // loop

        for (int i = 0; i < 3; i++) {
            // Iterate so that the derived parameters settle
            calculate_dependent_params(params, x[4], x[1], x[2], x[3], x[6]);

            calcHPturbine(); // Update flow values
            // Equation (y4) must be equal to zero: (HP turbine inlet pressure, p_B =
            // f(Stodola Model, HP turbine outlet pressure))
            double y4 = objective_function_HP(x[4], params); // Calculate the objective function for HPT
                                                             // lien entre debit du GV et debit au condenseur a partir
                                                             // de la relation de stodola
            calcHP2turbine(); // Update flow values
            // Equation (y1) must be equal to zero: (HP2 turbine outlet pressure, p_H
            // = f(Stodola Model, HP2 turbine inlet pressure))
            double y1 = objective_function_HP2_1(x[1], params);

            calcIPturbine();
            // Equation (y2) must be equal to zero: (IP turbine outlet pressure, p_S =
            // f(Stodola Model, IP turbine inlet pressure))
            double y2 = objective_function_IP_1(x[2], params);

            calcLP2turbine();
            // Equation (y7) must be equal to zero: (LP1 turbine outlet pressure, p_V
            // = f(Stodola Model, LP1 turbine inlet pressure))
            double y7 = objective_function_LP_2(x[3], params);

            calcLPturbine();
            // Equation (y3) must be equal to zero: (LP2 turbine outlet pressure, p_C
            // = f(Stodola Model, LP2 turbine inlet pressure))
            double y3 = objective_function_LP_1(x[7], params);

            // Equation (y5) must be equal to zero: (Condensation pressure, p_C =
            // calcCondenser(), value computed based on the calculated values of main
            // parameters for energy exchange in the condenser)
            double y5 = objective_function_Cond(x[5], params);

            // Equation (y6) must be equal to zero: (Temperature of the steam leaving
            // the reheater, T_I = calcReheater(), value computed based on the calculated
            // values of main parameters for energy exchange in the reheater)
            double y6 = 0;
            // The reheater residual is solved only when A_Reheater > 50. Otherwise y6 stays 0 and
            // x[6] has no effect on fvec. At exactly 50, calculate_dependent_params still calls
            // calcReheater, but no residual is produced here.
            if (A_Reheater > 50) {
                y6 = objective_function_Reheater(x[6], params);
            }

            // Each fvec entry is a sum of absolute residuals, so it is zero only when every term
            // in it is zero. fvec[2] includes fvec[1], fvec[3] couples the IP and LP turbines, and
            // fvec[5] couples the LP turbine and the condenser.
            fvec[1] = Math.abs(y1);
            fvec[2] = fvec[1] + Math.abs(y2);
            fvec[3] = Math.abs(y2) + Math.abs(y3);
            fvec[4] = Math.abs(y4);
            fvec[5] = Math.abs(y3) + Math.abs(y5);

            fvec[6] = Math.abs(y6);

            fvec[7] = Math.abs(y7);

        }

        System.out.println("fcn output: fvec[1] = " + fvec[1] + ", x[1] = " + x[1]); // Debug output
        System.out.println("fcn output: fvec[2] = " + fvec[2] + ", x[2] = " + x[2]); // Debug output
        System.out.println("fcn output: fvec[3] = " + fvec[3] + ", x[3] = " + x[3]); // Debug output
        System.out.println("fcn output: fvec[4] = " + fvec[4] + ", x[4] = " + x[4]); // Debug output
        System.out.println("fcn output: fvec[5] = " + fvec[5] + ", x[5] = " + x[5]); // Debug output

        System.out.println("m_dot_economizer = " + params.m_dot_economizer + ", fraction " + params.fraction);
    }

    // Method to load data from a file to settle and adjust the cycle
    private static void loadParameters0(String cycleFile) {
        File settingsFile = new File(cycleFile);
        try (BufferedReader reader = new BufferedReader(new FileReader(settingsFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(",");
                if (parts.length >= 2) {
                    switch (parts[0]) {
                        case "MainFlow":
                            mainFlow = Double.parseDouble(parts[1]); // main steam flow
                            break;

                        case "reheatFlowFactor":
                            // Factor applied to the share of the generator flow sent to the reheaters,
                            // scaled by (-0.723*fraction + 1.723)
                            reheatFlowFactor = Double.parseDouble(parts[1]);
                            break;

                        case "etaPolytrLPturb":
                            etaPolytrLPturb = Double.parseDouble(parts[1]);
                            break;

                        case "etaPolytrLP2turb":
                            etaPolytrLP2turb = Double.parseDouble(parts[1]);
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

                        case "Kh_StodoLP2":
                            Kh_StodoLP2 = Double.parseDouble(parts[1]);
                            break;

                        case "Kh_StodoLP":
                            Kh_StodoLP = Double.parseDouble(parts[1]);
                            break;

                        case "effSeparator":
                            effSeparator = Double.parseDouble(parts[1]);
                            break;

                        case "extraction1FlowFactor":
                            // Share of the HP turbine flow that is extracted, scaled by
                            // (0.34*fraction + 0.66)
                            extraction1FlowFactor = Double.parseDouble(parts[1]);
                            break;

                        case "extraction2FlowFactor":
                            // Share of the IP turbine flow that is extracted, scaled by
                            // (0.528*fraction + 0.472)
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
                            Cond_correlName_c = parts[1];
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

                        case "Reheat_Ac_c":
                            Reheat_Ac_c = Double.parseDouble(parts[1]);
                            break;

                        case "Reheat_dh_c":
                            Reheat_dh_c = Double.parseDouble(parts[1]);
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
                            Reheat_correlName_c = parts[1];
                            break;

                        case "displaySetup":
                            displaySetup = Boolean.parseBoolean(parts[1]);
                            bSetup.setVisible(displaySetup);
                            additionalLabel.setVisible(displaySetup);
                            additionalParamField.setVisible(displaySetup);
                            break;

                        case "Pressures":
                            Pressures = parts[1];
                            break;

                        case "Comment":
                            Comment = parts[1];
                            break;

                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Method to load data from a file
    private static void loadParameters(String cycleFile) {
        File settingsFile = new File(cycleFile);
        try (BufferedReader reader = new BufferedReader(new FileReader(settingsFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(",");
                if (parts.length >= 2) {
                    switch (parts[0]) {
                        case "MainFlow":
                            mainFlow = Double.parseDouble(parts[1]); // main steam flow
                            break;

                        case "reheatFlowFactor":
                            // Factor applied to the share of the generator flow sent to the reheaters,
                            // scaled by (-0.723*fraction + 1.723)
                            reheatFlowFactor = Double.parseDouble(parts[1]);
                            break;

                        case "etaPolytrLPturb":
                            etaPolytrLPturb = Double.parseDouble(parts[1]);
                            break;

                        case "etaPolytrLP2turb":
                            etaPolytrLP2turb = Double.parseDouble(parts[1]);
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

                        case "Kh_StodoLP2":
                            Kh_StodoLP2 = Double.parseDouble(parts[1]);
                            break;

                        case "Kh_StodoLP":
                            Kh_StodoLP = Double.parseDouble(parts[1]);
                            break;

                        case "effSeparator":
                            effSeparator = Double.parseDouble(parts[1]);
                            break;

                        case "extraction1FlowFactor":
                            // Share of the HP turbine flow that is extracted, scaled by
                            // (0.34*fraction + 0.66)
                            extraction1FlowFactor = Double.parseDouble(parts[1]);
                            break;

                        case "extraction2FlowFactor":
                            // Share of the IP turbine flow that is extracted, scaled by
                            // (0.528*fraction + 0.472)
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
                            Cond_correlName_c = parts[1];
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

                        case "Reheat_Ac_c":
                            Reheat_Ac_c = Double.parseDouble(parts[1]);
                            break;

                        case "Reheat_dh_c":
                            Reheat_dh_c = Double.parseDouble(parts[1]);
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
                            Reheat_correlName_c = parts[1];
                            break;

                        // Toggling setup mode here also shows or hides the Setup button and the
                        // pressure input field, so the widgets must exist before a file is loaded.
                        case "displaySetup":
                            displaySetup = Boolean.parseBoolean(parts[1]);
                            bSetup.setVisible(displaySetup);
                            additionalLabel.setVisible(displaySetup);
                            additionalParamField.setVisible(displaySetup);
                            break;

                        case "Pressures":
                            Pressures = parts[1];
                            break;

                        case "Comment":
                            Comment = parts[1];
                            break;

                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The default cycle is loaded before the frame is built, so setupFrame sees its parameters.
     * The pressure field is filled afterwards, because setupFrame writes its own default text into
     * it.
     */
    public static void main(String[] args) {
        // initial HP turbine outlet pressure
        params.p_G = 11.0;

        etaPolytrLPturbFact = 0.001;
        // data file to use
        loadParameters("./pwr/Flamanville_EPR.txt");

        // Initialize the frame
        setupFrame();

        // Pressures is null if the file has no "Pressures" line, which leaves the field empty.
        additionalParamField.setText(Pressures);
    }

    private static String formatValue(double value, int digit) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(digit);
        return format.format(value);
    }

    /**
     * Each toExport entry is {T, p, h, x} for one cycle point. Quality is fixed at 0.0 for the
     * liquid points P, E and L3, and at 1.0 for Q. toExport2 is a LinkedHashMap, so display order
     * is the order of first insertion; later runs replace values but keep positions.
     */
    public static void setupExports() {

        // KEYS IN ORDER:
        // {"B", "G", "P", "H", "S", "V", "C", "Q", "F", "K", "I", "I0", "E", "R",
        // "L3"};
        toExport.put("B", new Double[] { params.T_B, params.p_B, params.h_B, params.x_B });
        toExport.put("G", new Double[] { params.T_G, params.p_G, params.h_G, params.x_G });
        toExport.put("P", new Double[] { params.T_P, params.p_P, params.h_P, 0.0 });
        toExport.put("H", new Double[] { params.T_H, params.p_H, params.h_H, params.x_H });
        toExport.put("S", new Double[] { params.T_S, params.p_S, params.h_S, params.x_S });
        toExport.put("V", new Double[] { params.T_V, params.p_V, params.h_V, params.x_V });
        toExport.put("C", new Double[] { params.T_C, params.p_C, params.h_C, params.x_C });
        toExport.put("Q", new Double[] { params.T_Q, params.p_Q, params.h_Q, 0.0 });
        toExport.put("F", new Double[] { params.T_F, params.p_F, params.h_F, params.x_F });
        toExport.put("K", new Double[] { params.T_K, params.p_K, params.h_K, params.x_K });
        toExport.put("I", new Double[] { params.T_I, params.p_I, params.h_I, params.x_I });
        toExport.put("I0", new Double[] { params.T_I0, params.p_I0, params.h_I0, params.x_I0 });
        toExport.put("E", new Double[] { params.T_E, params.p_E, params.h_E, 0.0 });
        toExport.put("R", new Double[] { params.T_R, params.p_R, params.h_R, params.x_R });
        toExport.put("L3", new Double[] { params.T_L3, params.p_L3, params.h_L3, 0.0 });


        String formattedValues = "m: " + formatValue(params.m_dot_HPturbine, 1) + " kg/s   W: " +
                formatValue(params.W_dot_HPturbine, 0) + " kW";
        toExport2.put("HP turbine", formattedValues);

        formattedValues = "m: " + formatValue(params.m_dot_HP2turbine, 1) + " kg/s   W: " +
                formatValue(params.W_dot_HP2turbine, 0) + " kW";
        toExport2.put("HP2 turbine", formattedValues);

        formattedValues = "m: " + formatValue(params.m_dot_IPturbine, 1) + " kg/s   W: " +
                formatValue(params.W_dot_IPturbine, 0) + " kW";
        toExport2.put("IP turbine", formattedValues);

        // Both LP entries show m_dot_LPturbine as flow. The two LP powers come from
        // W_dot_LP1turbine and W_dot_LPturbine.
        formattedValues = "m: " + formatValue(params.m_dot_LPturbine, 1) + " kg/s   W: " +
                formatValue(params.W_dot_LP1turbine, 0) + " kW";
        toExport2.put("LP turbine", formattedValues);

        formattedValues = "m: " + formatValue(params.m_dot_LPturbine, 1) + " kg/s   W: " +
                formatValue(params.W_dot_LPturbine, 0) + " kW";
        toExport2.put("LP2 turbine", formattedValues);

        formattedValues = "m: " + formatValue(params.m_dot_extractionpump, 1) + " kg/s   W: " +
                formatValue(params.W_dot_extractionpump, 4) + " kW";

        formattedValues = "m: " + formatValue(params.m_dot_feedwaterpump, 1) + " kg/s   W: " +
                formatValue(params.W_dot_feedwaterpump, 4) + " kW";

        formattedValues = "NTU: " + formatValue(params.NTU_Reheater, 3);
        toExport2.put("NTU Reheater", formattedValues);

        formattedValues = "UA: " + formatValue(params.UA_Reheater, 0) + " kW/K";
        toExport2.put("UA Reheater", formattedValues);

        formattedValues = "U: " + formatValue(params.U_Reheater, 0) + " kW/K/m2";
        toExport2.put("U Reheater", formattedValues);

        // Effectiveness and efficiency are stored as fractions and shown as percentages, e.g.
        // 0.3412 is shown as "34.12 %".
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

    /**
     * Temperature (deg Celsius) as a function of Pressure (bar) and Enthalpy
     * (kJ/kg).
     * 
     * @param P Pressure (bar)
     * @param h Enthalpy (kJ/kg)
     * @return Temperature (deg Celsius)
     */
    public static double temperature(double P, double h) {
        return iF97.temperaturePH(P, h);
    }

    /**
     * Enthalpy (kJ/kg) as a function of Pressure (bar) and Temperature
     * (deg Celsius).
     * 
     * @param P Pressure (bar)
     * @param T Temperature (°C)
     * @return Enthalpy (kJ/kg)
     */
    public static double enthalpy(double P, double T) {
        return iF97.specificEnthalpyPT(P, T);
    }

    /**
     * Entropy (kJ/kg-K) as a function of Pressure (bar) and Enthalpy (kJ/kg).
     * 
     * @param P Pressure (bar)
     * @param h Enthalpy (kJ/kg)
     * @return Entropy (kJ/kg-K)
     */
    public static double entropy(double P, double h) {
        return iF97.specificEntropyPH(P, h);
    }

    /**
     * Quality (dimensionless, clamped between 0 and 1) as a function of Pressure
     * (bar) and Enthalpy (kJ/kg).
     * 
     * @param P Pressure (bar)
     * @param h Enthalpy (kJ/kg)
     * @return Quality (dimensionless)
     */
    public static double quality(double P, double h) {
        double x = iF97.vapourFractionPH(P, h);
        if (x < 0.0)
            return 0.0;
        if (x > 1.0)
            return 1.0;
        return x;
    }

    /**
     * Only p reaches IF97. corps and x do not change the result, so it is always the saturation
     * temperature at p.
     */
    static double calcTsat(String corps, double p, double x) {
        return iF97.saturationTemperatureP(p);
    }

    /**
     * Only p and x reach IF97. T and corps are not used, so the enthalpy is always on the
     * saturation dome at quality x.
     */
    static double calcH_TPx(String corps, double T, double p, double x) {
        return iF97.specificEnthalpyPX(p, x);
    }

    static double calcH_PS(String corps, double p, double s) {
        return iF97.specificEnthalpyPS(p, s);
    }

    static double calcH_TP(String corps, double p, double T) {
        return iF97.specificEnthalpyPT(p, T);
    }

    static double calcS_PH(String corps, double p, double h) {
        return iF97.specificEntropyPH(p, h);
    }

    static double calcV_PH(String corps, double p, double h) {
        return iF97.specificVolumePH(p, h);
    }

    static double calcS_TP(String corps, double T, double p) {
        return iF97.specificEntropyPT(p, T);
    }

    static double calcT_PH(String corps, double p, double h) {
        return iF97.temperaturePH(p, h);
    }

    /**
     * Specific volume as a function of Pressure (bar) and Enthalpy (kJ/kg).
     * 
     * @param P pressure (bar)
     * @param h enthalpy (kJ/kg)
     * @return specific volume
     */
    public static double volume(double P, double h) {
        return iF97.specificVolumePH(P, h);
    }

    /**
     * Saturation Temperature (deg C) as a function of Pressure (bar).
     * 
     * @param P Pressure (bar)
     * @return Saturation Temperature (deg C)
     */
    public static double t_sat(double P) {
        return iF97.saturationTemperatureP(P);
    }

    /**
     * The simulation begins with some pre-calcultaions of parameters that don't
     * evoluate during equations convergence. This method returned a modified params
     * for the Precalculations
     */
    public static Params precalculate_params() {
        // Additional initialization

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

        // FLOW RATES as a function of the fraction of nominal power
        double fraction = params.fraction;

        params.m_dot_economizer = mainFlow * (1.052 * fraction - 0.059);
        // Economizer flow falls linearly with load. For mainFlow = 2115 and fraction 1, it is 2115
        // * 0.945 = 1998.7 kg/s.
        params.m_dot_economizer = mainFlow * (fraction - 0.055);

        // The steam generator pressure follows a cubic in the load fraction, scaled by Pnom_HP. At
        // fraction 1 the factor is 0.1708 - 0.52 + 0.2172 + 1.1304 = 0.9984.
        params.p_A = (0.1708 * Math.pow(fraction, 3) - 0.52 * Math.pow(fraction, 2) + 0.2172 * fraction
                + 1.1304) * Pnom_HP;

        // Parameters of the Stodola model
        // for stodola HP
        params.Stodo_HPturbine = Kh_StodoHP;

        params.Stodo_HP2turbine = Kh_StodoHP2;

        // for stodola IP
        params.Stodo_IPturbine = Kh_StodoIP;

        // for stodola LP1
        params.Stodo_LP1turbine = Kh_StodoLP2;

        params.Stodo_LPturbine = Kh_StodoLP;

        // Condenser pressure
        double Psat_river = iF97.saturationPressureT(tColdSource);
        // The condenser pressure starts above the river saturation pressure. At fraction 1, 0.0116
        // + 0.018 + 0.0324 = 0.062 bar is added.
        params.p_C = Psat_river + 0.011600 + 0.018 * params.fraction + 0.0324 * params.fraction * params.fraction;

        // turbine efficiencies as a function of the fraction of nominal power
        params.eta_HPturbine = etaPolytrHPturb - (1 - params.fraction) * 0.04;
        params.eta_HP2turbine = etaPolytrHP2turb - (1 - params.fraction) * 0.04;
        params.eta_IPturbine = etaPolytrIPturb - (1 - params.fraction) * 0.04;
        params.eta_LPturbine = etaPolytrLPturb - (1 - params.fraction) * 0.04;

        // The LP turbines efficiencies are corrected by etaPolytrLPturbFact * (1 - fraction)
        params.eta_LPturbine = etaPolytrLPturb * (1 + (1 - params.fraction) * etaPolytrLPturbFact);
        params.eta_LP1turbine = etaPolytrLP2turb * (1 + (1 - params.fraction) * etaPolytrLPturbFact);

        if (params.eta_LPturbine > 0.95)
            params.eta_LPturbine = 0.95;

        // Setting others Pressures based on other Pressures
        double deltaP_P_Q = 2;
        double deltaP_Q_A = 5;
        double deltaP_Q_F = 8;

        // With these offsets, p_Q = p_A + 5, p_E = p_A + 7 and p_F = p_A - 3 bar. p_N is midway
        // between p_A and p_Q.
        params.p_Q = params.p_A + deltaP_Q_A; // deltaP_Q_A>0
        params.p_E = params.p_Q + deltaP_P_Q;
        params.p_F = params.p_Q - deltaP_Q_F;
        params.p_N = (params.p_A + params.p_Q) / 2;

        params.p_L = params.p_G * 1.2;
        params.p_U = params.p_G * 1.2;
        params.p_K = params.p_F;

        params.m_dot_generator = params.m_dot_economizer; // Set the generator flow rate equal to
                                                          // the economizer flow rate assuming subcooled liquid

        params.x_A = 1;
        params.dTsat_A = 0;
        params.T_A = t_sat(params.p_A) + params.dTsat_A;
        params.h_A = iF97.specificEnthalpyPX(params.p_A, params.x_A); // Calculate enthalpy at point A

        params.T_F = temperature(params.p_F, params.h_A);
        params.x_F = quality(params.p_F, params.h_A);
        params.h_F = params.h_A;

        // At this point m_dot_HPvalve still holds the value from the previous call. It is
        // recomputed further down, and m_dot_HPturbine is reassigned from it afterwards.
        params.m_dot_HPturbine = params.m_dot_HPvalve; // Set the HP turbine flow rate equal to the HP valve flow rate

        params.x_N = 0;
        params.dTsat_N = 0;
        params.T_N = t_sat(params.p_N) + params.dTsat_N;
        params.h_N = iF97.specificEnthalpyPX(params.p_N, params.x_N);

        params.m_dot_liq_HP_turb = 217.9373083696;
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

        params.M_G = 18.01528;
        params.xl_H = 0;
        params.xv_H = 1;

        params.M_I = 18.01528;
        params.xl_S = 0;
        params.xv_S = 1;

        params.eta_LP2pump = 0.8;
        params.p_U = 15;

        params.effSep_separator = 1; // the separator efficiency coefficiant

        params.x_N = 0;
        params.dTsat_N = 0;

        params.x_A = 1;
        params.dTsat_A = 0;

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

        // Share of the generator steam sent to the reheaters:
        // (-0.723*params.fraction + 1.723) * reheatFlowFactor
        double factor = (-0.723 * params.fraction + 1.723) * reheatFlowFactor;
        params.m_dot_reheatvalve = params.m_dot_generator * factor;
        params.m_dot_HPvalve = params.m_dot_generator * (1 - factor);

        // p_I0 and p_J follow p_H, which at this point is the value from the last evaluation or
        // from the caller.
        params.p_I0 = params.p_H;
        params.p_J = params.p_H;

        params.T_N = calcTsat("water", params.p_N, params.x_N) + params.dTsat_N;
        params.T_A = calcTsat("water", params.p_A, params.x_A) + params.dTsat_A;
        params.T_J = calcTsat("water", params.p_J, params.x_J) + params.dTsat_J;
        params.T_D = calcTsat("water", params.p_D, params.x_D) + params.dTsat_D;
        params.T_I0 = calcTsat("water", params.p_I0, params.x_I0) + params.dTsat_I0;

        // ENTROPY INCREASE IN THE IP TURBINE
        params.ds_S = -(1 - params.eta_IPturbine) * 8.314 / params.M_I * Math.log(params.p_S / params.p_I);
        params.m_dot_reheat = params.m_dot_reheatvalve;
        params.m_dot_HPturbine = params.m_dot_HPvalve;
        params.ds_C = -(1 - params.eta_LPturbine) * 8.314 / params.M_I * Math.log(params.p_C / params.p_I);
        params.m_dot_generator = params.m_dot_HPvalve + params.m_dot_reheatvalve;

        params.h_N = calcH_TPx("water", params.T_N, params.p_N, params.x_N);
        params.h_A = calcH_TPx("water", params.T_A, params.p_A, params.x_A);
        params.T_K = calcTsat("water", params.p_K, params.x_K) + params.dTsat_K;
        params.h_J = calcH_TPx("water", params.T_J, params.p_J, params.x_J);
        params.h_D = calcH_TPx("water", params.T_D, params.p_D, params.x_D);
        params.h_I0 = calcH_TPx("water", params.T_I0, params.p_I0, params.x_I0);
        params.T_R = calcTsat("water", params.p_R, params.x_R) + params.dTsat_R;
        params.T_T = calcTsat("water", params.p_T, params.x_T) + params.dTsat_T;
        params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);

        params.s_D = calcS_PH("water", params.p_D, params.h_D);
        params.m_dot_reheatVane = params.m_dot_reheat;
        // These flow splits are provisional. calculate_dependent_params recomputes the extraction
        // with its load-dependent factor.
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
        // This is a placeholder. calculate_dependent_params replaces T_I with the value it is
        // given.
        params.T_I = 255;

        // ---------- DEBUT DEBUG
        if (debug)
            System.out.println("params.T_A\t" + params.T_A);
        if (debug)
            System.out.println("params.h_A\t" + params.h_A);
        if (debug)
            System.out.println("params.T_B\t" + params.T_B);
        if (debug)
            System.out.println("params.x_B\t" + params.x_B);
        if (debug)
            System.out.println("params.p_C\t" + params.p_C);
        if (debug)
            System.out.println("params.T_N\t" + params.T_N);
        if (debug)
            System.out.println("params.h_N\t" + params.h_N);

        if (debug)
            System.out.println("params.UA_Reheater\t" + params.UA_Reheater);
        // ---------- FIN DEBUG

        return params;
    }

    /**
     * Recomputes every state that depends on the solver unknowns, in steam path order: HP, HP2,
     * separator, reheater, IP, LP1, LP2, condenser. Each stage reads the outlet state of the one
     * before, so the calls must keep this order.
     */
    public static void calculate_dependent_params(Params params, double p_B, double p_G, double p_H, double p_S,
            double T_I) {
        // Calculate parameters depending on pressures p_B, p_G, p_H and p_S
        params.p_B = p_B;
        params.p_G = p_G;
        params.p_H = p_H;
        params.p_S = p_S;

        params.T_I = T_I;

        // THE PARAMETERS THAT EVOLUTE
        params.h_B = params.h_A; // COMPTE TENU QU'IL N"Y A PAS DE DELAI (EN SUPPOSANT LE FLOW MAINTENU CONSTANT
        params.T_B = temperature(params.p_B, params.h_A);
        params.x_B = quality(params.p_B, params.h_A);

        System.out.println("params.p_B\t" + params.p_B);
        params.p_R = params.p_G;
        params.p_K = params.p_F;
        params.p_I = params.p_I0;

        calcHPturbine();

        // Share of the HP turbine flow that is extracted
        double fraction = (0.340 * params.fraction + 0.660) * extraction1FlowFactor;
        params.m_dot_extraction = params.m_dot_HPturbine * fraction;
        params.m_dot_HP2turbine = params.m_dot_HPturbine * (1 - fraction);

        calcHP2turbine();

        if (debug)
            System.out.println("s_B\t" + params.s_B);
        if (debug)
            System.out.println("s_G\t" + params.s_G);
        if (debug)
            System.out.println("ds_G\t" + params.ds_G);
        if (debug)
            System.out.println("params.T_G\t" + params.T_G);
        if (debug)
            System.out.println("params.h_G\t" + params.h_G);
        if (debug)
            System.out.println("params.p_B\t" + params.p_B);
        if (debug)
            System.out.println("params.p_G\t" + params.p_G);
        if (debug)
            System.out.println("params.x_G\t" + params.x_G);

        // In the separator, only the liquid droplets are separated, weighted by the
        // separator efficiency
        params.effSep_separator = effSeparator; // the separator coefficiant
        // The separator removes effSep_separator times the liquid in the HP2 exhaust. With
        // effSep_separator = 1, all liquid leaves and the reheater receives dry steam.
        params.m_dot_liq_HP_turb = params.m_dot_HP2turbine * params.effSep_separator * (1 - params.x_H);
        params.m_dot_steamreheat = params.m_dot_HP2turbine * (1 - params.effSep_separator * (1 - params.x_H));
        System.out.println("params.x_H\t" + params.x_H);
        System.out.println("params.effSep_separator\t" + params.effSep_separator);
        System.out.println("params.m_dot_liq_HP_turb\t" + params.m_dot_liq_HP_turb);
        System.out.println("params.m_dot_steamreheat\t" + params.m_dot_steamreheat);

        params.p_I0 = params.p_H;
        // Quality after separation. For x_H = 0.88 and efficiency 1, 0.88/0.88 = 1. For efficiency
        // 0.5, 0.88/0.94 = 0.936. With x_H = 0 and efficiency 1 the ratio is 0/0.
        params.x_I0 = (params.x_H) / (1 - params.effSep_separator * (1 - params.x_H));

        // Values within 1e-4 of 0 or 1 are snapped, so IF97 gets an exact saturation quality.
        if (Math.abs(params.x_I0 - 1) < 1e-4)
            params.x_I0 = 1;
        if (Math.abs(params.x_I0) < 1e-4)
            params.x_I0 = 0;

        params.T_I0 = t_sat(params.p_I0);
        params.h_I0 = iF97.specificEnthalpyPX(params.p_I0, params.x_I0);

        System.out.println("params.x_I0\t" + params.x_I0);

        // WHAT FOLLOWS IS LINKED TO THE MAGNITUDE OF THE REHEATER

        params.p_I = params.p_I0;
        if (debug)
            System.out.println("params.p_I\t" + params.p_I);
        if (debug)
            System.out.println("params.T_I0\t" + params.T_I0);

        // Calculates the enthalpy of the medium under these conditions
        params.h_I = iF97.specificEnthalpyPT(params.p_I, params.T_I);

        if (debug)
            System.out.println("params.h_I\t" + params.h_I);
        if (debug)
            System.out.println("params.T_I\t" + params.T_I);

        // T_I is solved by the minimization algorithm, through the reheater exchange
        // computed from its UA
        if (A_Reheater < 50) { // Simulation without reheating
            params.T_I = params.T_I0;
            params.h_I = params.h_I0;
            params.x_I = params.x_I0;
            params.T_K = params.T_F;
            params.h_K = params.h_F;
            params.x_K = params.x_F;
        } else {
            calcReheater();
        }

        params.Q_dot_reheat = params.m_dot_reheat * (params.h_K - params.h_F);
        params.Q_dot_steamreheat = params.m_dot_steamreheat * (params.h_I - params.h_I0);

        calcIPturbine();

        // Share of the IP turbine flow that is extracted
        fraction = (0.528 * params.fraction + 0.472) * extraction2FlowFactor;
        params.m_dot_extraction2 = params.m_dot_IPturbine * fraction;
        params.m_dot_LPturbine = params.m_dot_IPturbine * (1 - fraction);

        calcLP2turbine();

        params.W_dot_LP1turbine = params.m_dot_LPturbine * (params.h_V - params.h_S);

        calcLPturbine();

        params.W_dot_LPturbine = params.m_dot_LPturbine * (params.h_C - params.h_V);
        calcCondenser();
        params.m_dot_reheatVane = params.m_dot_reheat;

        // The reheater drain reaches the feedwater side at p_G, with its enthalpy unchanged.
        params.p_K2 = params.p_G; // considering no pressure drop in the first 2 HP heaters
        params.T_K2 = temperature(params.p_K2, params.h_K);
        params.x_K2 = quality(params.p_K2, params.h_K);
        params.h_K2 = params.h_K;

        params.p_J = params.p_H;
        params.x_J = 0;
        params.dTsat_J = 0;
        params.T_J = t_sat(params.p_J) + params.dTsat_J;
        params.h_J = iF97.specificEnthalpyPX(params.p_J, params.x_J);

        if (debug)
            System.out.println("params.T_K\t" + params.T_K);
        if (debug)
            System.out.println("params.h_C\t" + params.h_C);
        if (debug)
            System.out.println("params.T_K2\t" + params.T_K2);
        if (debug)
            System.out.println("params.h_K2\t" + params.h_K2);
        if (debug)
            System.out.println("params.h_J\t" + params.h_J);
        if (debug)
            System.out.println("params.T_J\t" + params.T_J);
        if (debug)
            System.out.println("params.h_N\t" + params.h_N);
    }

    /**
     * Reads p_B, h_B, p_G and eta_HPturbine. It writes the HP exhaust state (s, T, h, x at G).
     */
    static void calcHPturbine() {
        // HP turbine outlet state from its inlet state (p_B, h_B) and the polytropic
        // efficiency
        params.s_B = entropy(params.p_B, params.h_B);
        params.M_B = 18.01528;
        params.ds_G = -(1 - params.eta_HPturbine) * 8.314 / params.M_B * Math.log(params.p_G / params.p_B);
        params.s_G = params.s_B + params.ds_G;
        params.T_G = iF97.temperaturePS(params.p_G, params.s_G);
        params.h_G = iF97.specificEnthalpyPS(params.p_G, params.s_G);
        params.x_G = quality(params.p_G, params.h_G);
        // CAUTION, here we have supposed that the turbine is adiabatic.
    }

    /**
     * Reads the HP exhaust state from calcHPturbine, so it must run after it.
     */
    static void calcHP2turbine() {
        // HP2 turbine outlet state from its inlet state (p_G, h_G) and the polytropic
        // efficiency
        params.s_G = entropy(params.p_G, params.h_G);
        params.M_G = 18.01528;
        params.ds_H = -(1 - params.eta_HP2turbine) * 8.314 / params.M_G * Math.log(params.p_H / params.p_G);
        params.s_H = params.s_G + params.ds_H;
        params.T_H = iF97.temperaturePS(params.p_H, params.s_H);
        params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);
        params.x_H = quality(params.p_H, params.h_H);

        params.W_dot_HP2turbine = params.m_dot_HP2turbine * (params.h_H - params.h_G);

    }

    /**
     * The IP flow is the dry steam leaving the separator. W_dot_IPturbine is negative because h_S
     * < h_I.
     */
    static void calcIPturbine() {
        params.m_dot_IPturbine = params.m_dot_steamreheat;
        params.s_I = entropy(params.p_I, params.h_I); // Entropy at the reheater outlet (IP turbine inlet)

        params.M_I = 18.01528;
        params.ds_S = -(1 - params.eta_IPturbine) * 8.314 / params.M_I * Math.log(params.p_S / params.p_I);
        params.s_S = params.s_I + params.ds_S;
        params.T_S = iF97.temperaturePS(params.p_S, params.s_S);
        params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);
        params.x_S = quality(params.p_S, params.h_S);

        System.out.println(" entropie IP 2 params.s_I\t" + params.s_I);
        System.out.println("params.h_I\t" + params.h_I);
        System.out.println("params.s_S\t" + params.s_S);

        params.W_dot_IPturbine = params.m_dot_IPturbine * (params.h_S - params.h_I);
    }

    static void calcLPturbine() {
        // LP turbine outlet state from its inlet state (p_V, h_V) and the polytropic
        // efficiency
        params.s_V = entropy(params.p_V, params.h_V);
        params.M_S = 18.01528;
        params.ds_C = -(1 - params.eta_LPturbine) * 8.314 / params.M_S * Math.log(params.p_C / params.p_V);
        params.s_C = params.s_V + params.ds_C;
        params.T_C = iF97.temperaturePS(params.p_C, params.s_C);
        params.h_C = iF97.specificEnthalpyPS(params.p_C, params.s_C);
        params.x_C = quality(params.p_C, params.h_C);
        // CAUTION, here we have supposed that the turbine is adiabatic.

    }

    /**
     * Runs between calcIPturbine and calcLPturbine, because it takes point S as inlet and produces
     * point V.
     */
    static void calcLP2turbine() {
        // LP1 turbine outlet state from its inlet state (p_S, h_S) and the polytropic
        // efficiency
        params.s_S = entropy(params.p_S, params.h_S);
        params.M_S = 18.01528;
        double ds_V = -(1 - params.eta_LP1turbine) * 8.314 / params.M_S * Math.log(params.p_V / params.p_S);
        params.s_V = params.s_S + ds_V;

        params.T_V = iF97.temperaturePS(params.p_V, params.s_V);
        params.h_V = iF97.specificEnthalpyPS(params.p_V, params.s_V);
        params.x_V = quality(params.p_V, params.h_V);

    }

    /**
     * Sizes the condenser for the current p_C and returns the area in m² that the heat balance
     * requires. objective_function_Cond compares it with the installed A_Condenser.
     */
    public static double calcCondenser() {
        double Tsat;
        double h_h;
        double PC;
        double h_c;

        params.m_dot_refrig = Cond_refrig_flow;

        params.p_Refr_in = 3; // in [bar]

        params.T_Refr_in = tColdSource;

        PC = params.p_C;

        params.h_Refr_in = enthalpy(params.p_Refr_in, params.T_Refr_in);

        double Cp_Refr_in = iF97.isobaricHeatCapacityPT(params.p_Refr_in, params.T_Refr_in);
        params.mCp_refrig = params.m_dot_refrig * Cp_Refr_in;
        Tsat = t_sat(params.p_C);
        double hl = iF97.specificEnthalpySaturatedLiquidP(params.p_C);

        System.out.println("PC\t" + PC + " params.h_C\t" + params.h_C + " sea_inCp\t" + Cp_Refr_in);
        // equivalent heat capacity flow of the condensing steam
        params.mCp_steam = (params.h_C - hl) / 0.5 * params.m_dot_LPturbine;

        double mCpMin = params.mCp_refrig; // cooling water flow * Cp

        params.R_condenser = params.mCp_refrig / params.mCp_steam;

        // R_condenser is always the smaller capacity rate over the larger one, so it is at most 1.
        if (params.mCp_refrig > params.mCp_steam) {
            mCpMin = params.mCp_steam;
            params.R_condenser = params.mCp_steam / params.mCp_refrig; // on a bien R_condenser<1
        }

        System.out.println("U condenser\t" + params.U_Condenser + " A condenser\t" + A_Condenser);

        // Transferred power: m_sea*(h_sea_out-h_sea_in) = m_steam*(h_s_in-h_s_out)
        double phi = params.m_dot_LPturbine * (params.h_C - params.h_D);

        // The whole condensing power goes into the cooling water. For phi = 1,800,000 kW and
        // 60,000 kg/s, the water gains 30 kJ/kg.
        params.h_Refr_out = params.h_Refr_in + phi / params.m_dot_refrig;

        double h_Refr_average = (params.h_Refr_in + params.h_Refr_out) / 2;
        htc2 = new HeatTransferCalc(condHx);

        double qlv = phi / A_Condenser; // heat flux
        Params.qlv = qlv;

        h_h = HeatTransferCalc.calculateU_h(params.p_C, params.h_C, params.m_dot_LPturbine);

        h_c = HeatTransferCalc.calculateU_c(params.p_Refr_in, h_Refr_average, params.m_dot_refrig);

        System.out.println("mCp_sea\t" + params.mCp_refrig + " mCp_steam\t" + params.mCp_steam + " p_C\t" + params.p_C);
        // Series resistances: steam-side film, wall term eLambda_Condenser, water-side film.
        params.U_Condenser = 1 / (1 / h_h + eLambda_Condenser + 1 / h_c);

        System.out.println("U condenser\t" + params.U_Condenser + " A condenser\t" + A_Condenser);

        // Cooling water outlet temperature from its final enthalpy
        params.T_Refr_out = temperature(params.p_Refr_in, params.h_Refr_out);

        System.out.println("phi\t" + phi + " Tsat\t" + Tsat);
        System.out.println("sea_in_T\t" + params.T_Refr_in + " sea_out_T\t" + params.T_Refr_out);
        // Effectiveness is the water temperature rise over the largest possible rise up to Tsat.
        params.epsi_Condenser = (params.T_Refr_out - params.T_Refr_in) / (Tsat - params.T_Refr_in); // epsilon in pu

        System.out.println("epsi\t" + params.epsi_Condenser + " R_condenser\t" + params.R_condenser);
        // Calculate the NTU given R and epsilon
        params.NTU_Condenser = 1 / (1 - params.R_condenser)
                * Math.log((1 - params.epsi_Condenser * params.R_condenser) / (1 - params.epsi_Condenser));
        // The factor 1000 turns kW/K into W/K, the units of U_Condenser used on the next line.
        params.UA_Condenser = params.NTU_Condenser * mCpMin * 1000; // NTU=UA/mcpMin

        double A = params.UA_Condenser / params.U_Condenser;
        System.out.println("NTU condenser\t" + params.NTU_Condenser + " A_Condenser\t" + A_Condenser + " A calc\t" + A);

        double DT0 = params.T_C - params.T_Refr_in; // difference on the cooling water inlet side
        double DT1 = params.T_D - params.T_Refr_out; // difference on the cooling water outlet side
        // The log mean needs DT0 and DT1 both positive and unequal.
        double DTML = (DT0 - DT1) / (Math.log(DT0) - Math.log(DT1)); // logarithmic mean temperature difference

        double h_dtml = phi * 1000 / A_Condenser / DTML; // heat exchange coefficient from the LMTD
        double dT_nut = phi / A_Condenser / params.U_Condenser * 1000; // temperature difference from U
        System.out.println("h_dtml\t" + h_dtml + " DTML\t" + DTML + " dT_nut\t" + dT_nut);
        params.A_Condenser = A_Condenser;

        return A; // returns the calculated surface area
    }

    /**
     * Residual of the reheater: the LMTD minus the LMTD the installed UA needs for the same power.
     * It is zero when T_I is consistent with A_Reheater.
     */
    public static double calcReheater() {
        double LMTD;

        params.h_F = params.h_A; // the heating steam comes from the steam generator without losses

        double h_c_average = (params.h_I + params.h_I0) / 2;
        htc = new HeatTransferCalc(reheatHx);
        double h_h = HeatTransferCalc.calculateU_h(params.p_F, params.h_F, params.m_dot_reheat);
        System.out.println("hth.calculateUh\t" + h_h);
        double h_c = HeatTransferCalc.calculateU_c(params.p_I, h_c_average, params.m_dot_steamreheat);
        System.out.println("htc.calculateUc\t" + h_c);
        double U = 1 / (1 / h_h + eLambda_Reheater + 1 / h_c);
        params.U_Reheater = U;

        params.A_Reheater = A_Reheater;
        // Division by 1000 gives UA in kW/K, matching the kW of phi.
        params.UA_Reheater = (A_Reheater * U) / 1000;
        System.out.println("params.U_Reheater\t" + U);

        params.h_I = enthalpy(params.p_I, params.T_I);
        // power received by the reheated steam
        double phi = params.m_dot_steamreheat * (params.h_I - params.h_I0);
        System.out.println("T_I MSR2\t" + params.T_I);
        System.out.println("h_I MSR2\t" + params.h_I);
        System.out.println("phi MSR2\t" + phi);
        // The enthalpy of the drained heating fluid is the inlet enthalpy minus the
        // power supplied, divided by the heating flow rate
        params.h_K = params.h_F - phi / params.m_dot_reheat;
        System.out.println("h_K MSR2\t" + params.h_K);
        params.x_K = iF97.vapourFractionPH(params.p_K, params.h_K);
        double T_K = temperature(params.p_K, params.h_K);
        params.T_K = T_K;

        // LMTD
        double DT0 = params.T_F - params.T_I;
        double DT1 = T_K - params.T_I0;
        LMTD = (DT0 - DT1) / Math.log(DT0 / DT1);

        // Calculate the efficiency of the heat exchanger

        // First, set the fluid heat capacities
        params.mCp_steamreheat = (params.h_I - params.h_I0) / (params.T_I - params.T_I0) * params.m_dot_steamreheat;
        // The 0.01 offset keeps the denominator nonzero when the drain leaves at T_F.
        params.mCp_reheat = (params.h_K - params.h_F) * (params.m_dot_reheat) / (params.T_K - params.T_F - 0.01);

        // Determine the minimum Cpi (lowest mdot*Cp)
        double mCpMin = params.mCp_steamreheat; // Fluid Cp -> Hot steam/reheat steam
        params.R_Reheater = params.mCp_steamreheat / params.mCp_reheat; // HX balance
        if (params.mCp_steamreheat > params.mCp_reheat) {
            mCpMin = params.mCp_reheat;
            params.R_Reheater = params.mCp_reheat / params.mCp_steamreheat;
        }
        // Calculer le nombre d'unités de transfert
        params.NTU_Reheater = params.UA_Reheater / mCpMin;
        // Counter-flow effectiveness from NTU and R. R = 1 gives 0/0 here.
        double a_epsi = Math.exp(-params.NTU_Reheater * (1 - params.R_Reheater));
        params.epsilon_Reheater = (1 - a_epsi) / (1 - params.R_Reheater * a_epsi);

        System.out.println("params.epsilon_Reheater MSR2\t" + params.epsilon_Reheater);

        return LMTD - (phi / params.UA_Reheater);
    }

    /**
     * MANY PARAMETERS ARE CALCULATED AFTER CONVERGENCE
     */
    public static void post_convergence_calculations(Params params) {

        params.p_L = params.p_G * 1.2;
        params.p_U = params.p_G;

        // ----------------------------------------
        // Boulle 1

        params.p_D = params.p_C; // the water at the condenser outlet has the pressure of the main condenser
        double x_D = 0; // saturated liquid at the condenser outlet
        params.dTsat_D = -0.1;
        params.T_D = t_sat(params.p_D) + params.dTsat_D;
        params.h_D = iF97.specificEnthalpyPX(params.p_D, x_D);

        // Beware : this calculation must be different for plants with a deaerator. Indeed the steam destined to the deaerator must be extracted from the LP turbine instead of laving the condenser.
        params.m_dot_condenser = params.m_dot_LPturbine;

        params.m_dot_extractionpump = params.m_dot_condenser;
        params.s_D = iF97.specificEntropyPH(params.p_D, params.h_D);
        params.hs_L = iF97.specificEnthalpyPS(params.p_L, params.s_D);

        params.eta_extractionpump = 0.8;
        // Calculate the specific volume at point L
        params.v_L = volume(params.p_L, params.hs_L);
        // Pump work estimated as v * dp / eta, added to the inlet enthalpy
        params.h_L = params.h_D + params.v_L * (params.p_L - params.p_D) / params.eta_extractionpump * 100;
        params.T_L = temperature(params.p_L, params.h_L);
        params.W_dot_extractionpump = params.m_dot_extractionpump * (params.h_L - params.h_D);

        // Boulle 2
        params.m_dot_LPtankvane = params.m_dot_extractionpump;

        params.p_L2 = params.p_G;
        params.T_L2 = temperature(params.p_L2, params.h_L);
        params.x_L2 = quality(params.p_L2, params.h_L);
        params.h_L2 = params.h_L; // supposing no energie loss during

        double dTsubcooling = 5; // temperature subcooling value at heaters exit

        // Beware : The managment of extraction fluid to deaerator, the mass flow rate going to condenser and the effect of heaters intervening before (in the heater flow) must be handled differently for plants with a deaerator.

        double flowFract = 1.0; // initialization

        // Ten passes settle the mixing at the feedwater pump and the heater outlets, which depend
        // on each other.
        for (int i = 0; i < 10; i++) {

            params.m_dot_LPheater = params.m_dot_LPtankvane;

            // LP heater fed by the second extraction
            params.p_T = params.p_S;
            params.T_T = t_sat(params.p_T) - dTsubcooling;
            params.h_T = iF97.specificEnthalpyPT(params.p_T, params.T_T);
            params.Q_dot_extraction2 = params.m_dot_extraction2 * (params.h_T - params.h_S);
            params.Q_dot_LPheater = -params.Q_dot_extraction2;
            params.h_L3 = params.h_L2 + params.Q_dot_LPheater / params.m_dot_LPheater;
            params.T_L3 = iF97.temperaturePH(params.p_L3, params.h_L3);

            // When the LP heater would heat water beyond T_S, the water is held 0.5 K below T_S.
            // The extraction flow is scaled down by flowFract so its heat matches, and that scaled
            // flow carries into the following passes.
            if (params.T_L3 > params.T_S) { // the heated water cannot exceed the extraction steam temperature
                params.T_L3 = params.T_S - 0.5;
                params.h_L3 = iF97.specificEnthalpyPT(params.p_L3, params.T_L3);
                params.Q_dot_LPheater = params.m_dot_LPheater * (params.h_L3 - params.h_L2);
                flowFract = -params.Q_dot_LPheater / params.Q_dot_extraction2;
                params.m_dot_extraction2 = flowFract * params.m_dot_extraction2;
            }

            System.out.println("params.T_T\t" + params.T_T + " params.T_L3\t" + params.T_L3);
            System.out.println("Q_dot_LPheater\t" + params.Q_dot_LPheater + " params.T_L3\t" + params.T_L3);

            // Boulle 3
            // The drained extraction water is pumped by the LP2 pump
            params.m_dot_LP2pump = params.m_dot_extraction2;

            params.s_T = iF97.specificEntropyPH(params.p_T, params.h_T);

            params.hs_U = iF97.specificEnthalpyPS(params.p_U, params.s_T);

            // Calculate the specific volume at point U
            params.v_U = volume(params.p_U, params.hs_U);

            // Pump work estimated as v * dp / eta, added to the inlet enthalpy
            params.h_U = params.h_T + params.v_U * (params.p_U - params.p_T) / params.eta_LP2pump * 100;
            params.T_U = temperature(params.p_U, params.h_U);
            params.W_dot_LP2pump = params.m_dot_LP2pump * (params.h_U - params.h_T);

            // Boulle 4
            // The feedwater flow is the sum of all the flows reaching the feedwater pump
            params.m_dot_feedwaterpump = params.m_dot_liq_HP_turb + params.m_dot_reheatVane
                    + params.m_dot_extraction + params.m_dot_LP2pump + params.m_dot_LPheater;

            System.out.println("params.m_dot_LPtankvane\t" + params.m_dot_LPtankvane);
            System.out.println("params.m_dot_liq_HP_turb\t" + params.m_dot_liq_HP_turb);
            System.out.println("params.m_dot_reheatVane\t" + params.m_dot_reheatVane);
            System.out.println("params.m_dot_extraction\t" + params.m_dot_extraction);
            System.out.println("params.m_dot_LP2pump\t" + params.m_dot_LP2pump);
            System.out.println("params.m_dot_LPheater\t" + params.m_dot_LPheater);
            System.out.println("params.m_dot_feedwaterpump\t" + params.m_dot_feedwaterpump);

            // Boulle 5
            params.p_P = params.p_G;

            // Update the mass flow rate
            params.m_dot_feedwaterpump = params.m_dot_LPheater + params.m_dot_liq_HP_turb + params.m_dot_reheatVane
                    + params.m_dot_LP2pump + params.m_dot_extraction;

            // Mixing enthalpy at the feedwater pump inlet
            params.h_P = (params.m_dot_LPheater * params.h_L3 + params.m_dot_liq_HP_turb * params.h_J
                    + params.m_dot_reheatVane * params.h_K2 + params.m_dot_LP2pump * params.h_U
                    + params.m_dot_extraction * params.h_R) / params.m_dot_feedwaterpump;

            params.s_P = iF97.specificEntropyPH(params.p_P, params.h_P);
            params.T_P = iF97.temperaturePS(params.p_P, params.s_P);

            params.hs_E = iF97.specificEnthalpyPS(params.p_E, params.s_P);
            params.eta_feedwaterpump = 0.8;

            // Calculate the specific volume at outlet point
            params.v_E = volume(params.p_E, params.hs_E);

            // Pump work estimated as v * dp / eta, added to the inlet enthalpy
            params.h_E = params.h_P + params.v_E * (params.p_E - params.p_P) / params.eta_feedwaterpump * 100;
            params.T_E = iF97.temperaturePH(params.p_E, params.h_E);

            System.out.println("params.p_P\t" + params.p_P);
            System.out.println("params.p_E\t" + params.p_E);
            System.out.println("params.eta_feedwaterpump\t" + params.eta_feedwaterpump);
            System.out.println("params.h_P\t" + params.h_P);
            System.out.println("params.hs_E\t" + params.hs_E);
            params.m_dot_HP_heater = params.m_dot_feedwaterpump;
            System.out.println("params.h_E après calcul pompe\t" + params.h_E);

            // HP heater fed by the HP turbine extraction
            params.T_R = t_sat(params.p_R) - dTsubcooling;
            params.h_R = iF97.specificEnthalpyPT(params.p_R, params.T_R);

            // Negative, since the extraction steam cools from h_G to h_R. The heater gain on the
            // next line has the opposite sign.
            params.Q_dot_extraction = params.m_dot_extraction * (params.h_R - params.h_G);

            params.Q_dot_HP_heater = -params.Q_dot_extraction;

            params.h_Q = params.h_E + params.Q_dot_HP_heater / params.m_dot_HP_heater;
            params.T_Q = iF97.temperaturePH(params.p_Q, params.h_Q);
        }

        // Power received in the generator: enthalpy difference between points A and N
        params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);
        params.W_dot_HPturbine = params.m_dot_HPturbine * (params.h_G - params.h_B);

        params.W_dot_LPturbine = params.m_dot_LPturbine * (params.h_C - params.h_V);
        params.W_dot_LP1turbine = params.m_dot_LPturbine * (params.h_V - params.h_S);

        params.Q_dot_condenser = params.m_dot_condenser * (params.h_D - params.h_C);
        params.W_dot_feedwaterpump = params.m_dot_feedwaterpump * (params.h_E - params.h_P);

        params.Q_dot_economizer = params.m_dot_economizer * (params.h_N - params.h_Q);

        params.useful_Energy = params.W_dot_HPturbine + params.W_dot_HP2turbine + params.W_dot_IPturbine
                + params.W_dot_LP1turbine + params.W_dot_LPturbine + params.W_dot_extractionpump
                + params.W_dot_feedwaterpump;

        params.purchased_Energy = params.Q_dot_economizer + params.Q_dot_generator;

        // Efficiency
        params.eta_global = Math.abs(params.useful_Energy / params.purchased_Energy);

        // flowFract keeps the last value set inside the loop, so the warning appears at most once
        // per call. It is suppressed during setup runs.
        if (flowFract < 1 && !calcStodola) {
            String mess = "Watch out: the LP extraction rate is too high.\nA fraction of "
                    + String.format("%.2f", 100 * (1 - flowFract))
                    + "% had to be discharged to the condenser.";
            JOptionPane.showMessageDialog
            (frame, mess, "Error",JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Stodola residual for the HP2 stage. It is zero when the flow through it matches its
     * coefficient. r = p_in/p_out must be above 1 so that 1 - r2 > 0, which the clamps in fcn
     * keep. k = 0 (v ratio equal to pressure ratio) divides by zero.
     */
    public static double objective_function_HP2_1(double p_G, Params params) {
        double h_G = params.h_G; // enthalpie du flux a l'entree HP2
        double v_in = volume(p_G, h_G);
        double m_dot_turbine = params.m_dot_HP2turbine;
        double Stodo_turbine = params.Stodo_HP2turbine;
        double v_out = volume(params.p_H, params.h_H);

        double r = p_G / params.p_H;
        double k = Math.log(r) - Math.log(v_in / v_out);

        double exponent = -(k + 1) / k;

        double r2 = Math.pow(r, exponent);

        return Stodo_turbine - m_dot_turbine * (Math.sqrt(216.74284339668029 * v_in / p_G)) / Math.pow((1 - r2), 0.5);
    }

    /**
     * Same Stodola relation for the HP stage, with inlet enthalpy h_A and the pressure ratio
     * p_B/p_G.
     */
    public static double objective_function_HP(double p_B, Params params) {
        double h_B = params.h_A; // enthalpie du flux a l'entree HP
        double v_in = volume(p_B, h_B);
        double m_dot_turbine = params.m_dot_HPturbine;
        double Stodo_turbine = params.Stodo_HPturbine;
        double v_out = volume(params.p_G, params.h_G);

        double r = p_B / params.p_G;
        double k = Math.log(r) - Math.log(v_in / v_out);

        double exponent = -(k + 1) / k;

        double r2 = Math.pow(r, exponent);

        double sto = m_dot_turbine * (Math.sqrt(216.74284339668029 * v_in / p_B)) / Math.pow((1 - r2), 0.5);
        System.out.println("objective_function_HP sto " + sto);
        return Stodo_turbine - m_dot_turbine * (Math.sqrt(216.74284339668029 * v_in / p_B)) / Math.pow((1 - r2), 0.5);
    }

    public static double objective_function_IP_1(double p_H, Params params) {
        double h_H = params.h_H;
        double v_in = volume(p_H, h_H);
        double m_dot_turbine = params.m_dot_IPturbine;
        double Stodo_turbine = params.Stodo_IPturbine;
        double v_out = volume(params.p_S, params.h_S);

        double r = p_H / params.p_S;
        double k = Math.log(r) - Math.log(v_in / v_out);

        double exponent = -(k + 1) / k;

        double r2 = Math.pow(r, exponent);

        return Stodo_turbine - m_dot_turbine * (Math.sqrt(216.74284339668029 * v_in / p_H)) / Math.pow((1 - r2), 0.5);
    }

    /**
     * The stage flow is estimated linearly from the main flow. For 2115 kg/s this gives 0.9048 *
     * 2115 + 18.466 = 1932.1 kg/s. The pressure follows from the coefficient and that flow.
     */
    public static double getPfromHP_Stodola(double Stodola, double mainFlow) {
        // Pressure estimated from the Stodola coefficient and the turbine flow,
        // itself correlated to the main flow
        double flow = 0.9048 * mainFlow + 18.466;
        double vOnP = Stodola / flow * Stodola / flow * 8.314 / 1802;
        return Math.pow(vOnP / (1.5038), -0.5120327700972862);
    }

    public static double getPfromHP2_Stodola(double Stodola, double mainFlow) {
        double flow = 0.7507 * mainFlow + 78.814;
        double vOnP = Stodola / flow * Stodola / flow * 8.314 / 1802;
        return Math.pow(vOnP / (1.5038), -0.5120327700972862);
    }

    public static double getPfromIP_Stodola(double Stodola, double mainFlow) {
        double flow = 0.6362 * mainFlow + 93.338;
        double vOnP = Stodola / flow * Stodola / flow * 8.314 / 1802;
        return Math.pow(vOnP / (1.5038), -0.5120327700972862);
    }

    public static double getPfromLP2_Stodola(double Stodola, double mainFlow) {
        double flow = 0.5875 * mainFlow + 68.523;
        double vOnP = Stodola / flow * Stodola / flow * 8.314 / 1802;
        return Math.pow(vOnP / (1.5038), -0.5120327700972862);
    }

    /**
     * Uses the same flow correlation as the LP2 stage, so with equal coefficients both give the
     * same pressure.
     */
    public static double getPfromLP_Stodola(double Stodola, double mainFlow) {
        double flow = 0.5875 * mainFlow + 68.523;
        double vOnP = Stodola / flow * Stodola / flow * 8.314 / 1802;
        return Math.pow(vOnP / (1.5038), -0.5120327700972862);
    }

    public static double objective_function_LP_2(double p_S, Params params) {
        double h_S = params.h_S;
        double v_in = volume(p_S, h_S);
        double m_dot_turbine = params.m_dot_LPturbine;
        double Stodo_turbine = params.Stodo_LP1turbine;
        double v_out = volume(params.p_V, params.h_V);

        double r = p_S / params.p_V;
        double k = Math.log(r) - Math.log(v_in / v_out);

        double exponent = -(k + 1) / k;

        double r2 = Math.pow(r, exponent);

        return Stodo_turbine - m_dot_turbine * (Math.sqrt(216.74284339668029 * v_in / p_S)) / Math.pow((1 - r2), 0.5);
    }

    public static double objective_function_LP_1(double p_V, Params params) {
        double h_V = params.h_V;
        double v_in = volume(p_V, h_V);
        double m_dot_turbine = params.m_dot_LPturbine;
        double Stodo_turbine = params.Stodo_LPturbine;
        double v_out = volume(params.p_C, params.h_C);

        double r = p_V / params.p_C;
        double k = Math.log(r) - Math.log(v_in / v_out);

        double exponent = -(k + 1) / k;

        double r2 = Math.pow(r, exponent);

        return Stodo_turbine - m_dot_turbine * (Math.sqrt(216.74284339668029 * v_in / p_V)) / Math.pow((1 - r2), 0.5);
    }

    /**
     * Calculate the difference between the current calculated condenser surface
     * area from the params.p_C and, and the theoritical condenser surface area
     */
    public static double objective_function_Cond(double p_C, Params params) {
        params.p_C = p_C;
        double A;
        A = calcCondenser();
        params.A_Condenser = A_Condenser;
        return A - A_Condenser; // difference between the condenser surface area from the params.p_C, and the
                                // theoritical condenser surface area
    }

    /**
     * Sets params.T_I as a side effect, and calcReheater also rewrites h_I, h_K, T_K and the
     * reheater effectiveness.
     */
    public static double objective_function_Reheater(double T_I, Params params) {
        // residual of the reheater balance for a given reheater outlet temperature T_I
        params.T_I = T_I;
        return calcReheater();
    }

    // Method to load file names from a text file into the combo box
    private static void loadCycleNames() {
        // One cycle name per non-blank line, trimmed. A name maps to "./pwr/<name>.txt" when
        // selected. If the list file is missing, a single placeholder entry keeps the combo box
        // non-empty.
        try {
            File cyclesFile = new File("./pwr/cycles.txt");
            if (cyclesFile.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(cyclesFile));
                String line;
                cycleComboBox.removeAllItems(); // Clear any existing items

                while ((line = reader.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        cycleComboBox.addItem(line.trim());
                    }
                }
                reader.close();

                // Select first item if combo box is not empty
                if (cycleComboBox.getItemCount() > 0) {
                    cycleComboBox.setSelectedIndex(0);
                    currentCycle = "./pwr/" + cycleComboBox.getSelectedItem() + ".txt";
                    params.currentCycle = currentCycle;
                    etaPolytrLPturbFact = 0.001;
                    loadParameters(currentCycle);
                }
            } else {
                System.out.println("Cycles file not found: ./pwr/cycles.txt");
                // Add default option to ensure combo box is not empty
                cycleComboBox.addItem("Default Cycle");
            }
        } catch (IOException e) {
            System.out.println("Error reading cycles file: " + e.getMessage());
            e.printStackTrace();
        }
    }

    // Method to handle cycle selection changes
    public static void setCycle() {
        // Get selected item from combo box
        String selectedCycle = (String) cycleComboBox.getSelectedItem();

        // Check if selection has changed
        if (selectedCycle != null && !selectedCycle.equals(currentCycle)) {
            currentCycle = "./pwr/" + selectedCycle + ".txt";
            params.currentCycle = currentCycle;
            System.out.println("Selected cycle: " + currentCycle);

            etaPolytrLPturbFact = 0.001;

            // Load parameters for the selected cycle
            loadParameters(currentCycle);

            // Update additionnal parameters field with the pressures value
            additionalParamField.setText(Pressures);
        }
    }

}
