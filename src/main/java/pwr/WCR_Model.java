/*
 * Models a water-cooled reactor's secondary steam circuit at a chosen load fraction and shows the
 * result in a Swing window. Cycle settings come from comma-separated text files and are stored in
 * static fields. The Calculate handler seeds six unknowns (five pressures and a reheated-steam
 * temperature) and passes them to MINPACK's lmdif1, which calls fcn repeatedly. Each fcn call
 * rebuilds the shared Params state through precalculate_params, calculate_dependent_params and the
 * turbine, condenser and reheater routines, then packs the residuals into fvec. After the solve,
 * post_convergence_calculations adds pumps, feedwater heaters and efficiency, and setupExports and
 * updateScreen publish the figures.
 */
package pwr;

import static java.lang.Math.abs;
import static java.lang.Math.log;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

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
 * Implements Lmdif_fcn so that one instance can serve as the solver's residual callback. Nearly
 * all state is static and is shared by the GUI handlers, the solver callback and the exporters, so
 * each run overwrites the previous run's values in params.
 */
public class WCR_Model implements Lmdif_fcn {

    // Global variables
    static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);
    private static Map<String, Rectangle> hotspots = new HashMap<>();
    /**
     * The four result fields are set read-only in setupFrame and are written only by updateScreen
     * at the end of a Calculate run.
     */
    static JTextField usefulPowerField = new JTextField(); // Useful Power
    static JTextField paidPowerField = new JTextField();   // Paid Power
    static JTextField efficiencyField = new JTextField();  // Efficiency
    static JTextField reheaterEffectivenessField = new JTextField();  // Reheater Effectiveness
    /**
     * Holds the cold-source temperature in °C. It is parsed with the default locale on every run
     * into tColdSource, which sets the coolant inlet temperature and the lower bound on condenser
     * pressure.
     */
    static JTextField tColdSource_value = new JTextField();
    /**
     * Holds five semicolon-separated pressures in bar, in the order p_B;p_G;p_H;p_S;p_C.
     * getInitialPressures reads it, and each Calculate run rewrites it with the solved values so
     * that a chained run starts from the last solution.
     */
    static JTextField additionalParamField = new JTextField(); // Champ pour paramètres supplémentaires
    static JPanel buttonsRow = new JPanel(new FlowLayout(FlowLayout.CENTER));
    static JPanel additionalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    static JLabel additionalLabel = new JLabel("Input field:");
    static WCR_ResultFrame wcr_rFrame;
    static WCR_ResultFile wcr_rfile;
    /**
     * Exchanger objects whose geometry and correlation names precalculate_params refreshes from
     * the static Cond_* and Reheat_* fields before every evaluation.
     */
    static CondenserHx condHx;
    static ReheaterHx reheatHx;
    private static JComboBox<String> cycleComboBox = new JComboBox<>();
    /**
     * Holds the cycle file path, built as ./pwr/<name>.txt from the combo selection and mirrored
     * into params.currentCycle.
     */
    private static String currentCycle = "./pwr/Flamanville_EPR.txt";

    /**
     * The single shared state object. Every calculation method reads and writes its fields, so the
     * order of calls decides which values are current.
     */
    static Params params = new Params();
    static boolean debug = false;
    /**
     * Shows or hides the Setup button and the pressure field. A cycle file can switch it through
     * its displaySetup key, which takes effect at once.
     */
    static boolean displaySetup = false;
    /**
     * True only while the Setup action runs. post_convergence_calculations checks it to skip the
     * LP-extraction warning dialog during those repeated passes.
     */
    static boolean calcStodola = false;

    /**
     * Instance handed to lmdif1, because fcn is an instance method; everything it touches is
     * static.
     */
    static WCR_Model pws;

    /**
     * State-point table keyed by point letter, each entry holding {T, p, h, quality}. toExport2
     * holds the formatted machine and summary lines in insertion order. Both are given to the
     * result frame when it is built and are refilled by setupExports after each run.
     */
    static Hashtable<String, Double[]> toExport = new Hashtable<String, Double[]>();
    static LinkedHashMap<String, String> toExport2 = new LinkedHashMap<String, String>();

    static BufferedWriter writer = null;

    static JFrame frame = new JFrame("Simplified Water Cooled Reactor Secondary Circuit Model");
    static WCR_ModelBackgroundPanel backgroundPanel;

    // Utilisation d'un JLabel pour le label du fraction_control
    private static final JLabel fraction_label = new JLabel("Fraction:");
    private static final JTextField fraction_value = new JTextField();
    private static final JButton bCalc = new JButton("Calculate");
    private static final JCheckBox chainedSimul = new JCheckBox();
    private static final JButton bSetup = new JButton("Setup");
    /**
     * Counts fcn calls in the current solve. It is reset just before lmdif1 and fcn aborts the run
     * once it passes 800.
     */
    static int ncount = 0;
    static HeatTransferCalc htc;
    static HeatTransferCalc htc2;
    /**
     * Main steam flow. It drives the economizer flow correlation and the four Stodola pressure
     * estimates, and a cycle file's MainFlow key replaces it.
     */
    static double mainFlow = 2115;

    /**
     * Base turbine efficiencies at full load. precalculate_params lowers the HP, HP2 and IP values
     * as load falls and scales the LP value with etaPolytrLPturbFact.
     */
    static double etaPolytrLPturb = 0.91;
    static double etaPolytrLPturbFact = 0.001;
    static double etaPolytrHP2turb = 0.91;
    static double etaPolytrIPturb = 0.91;
    static double etaPolytrHPturb = 0.85;
    /**
     * Stodola coefficients, one per turbine, read from the cycle file as Kh_Stodo*. fcn adjusts
     * the pressures until each turbine's computed flow term matches its coefficient.
     */
    static double Kh_StodoHP = 0;
    static double Kh_StodoHP2 = 2730;
    static double Kh_StodoIP = 0;
    static double Kh_StodoLP = 0;
    /**
     * Share of the HP2 exhaust liquid removed by the separator, from 0 to 1. With 1, all liquid is
     * drained and the IP inlet steam is dry.
     */
    static double effSeparator = 1;
    static double tColdSource;
    /**
     * Flow-split factors from the cycle file. Load-dependent multipliers scale them before they
     * divide a flow between two branches.
     */
    static double reheatFlowFactor;
    static double extraction1FlowFactor;
    static double extraction2FlowFactor;
    /**
     * Installed condenser area. The condenser residual is the required area minus this value.
     */
    static double A_Condenser;
    /**
     * Nominal HP pressure. A cubic in load fraction scales it to give the steam-generator outlet
     * pressure p_A.
     */
    static double Pnom_HP;
    /**
     * Installed reheater area. Above 50, the reheater model and the sixth residual on T_I are
     * active; below 50, calculate_dependent_params bypasses the reheater.
     */
    static double A_Reheater;
    /**
     * Wall resistance added between the two film resistances when an overall U is formed. It stays
     * zero unless the cycle file sets it.
     */
    static double eLambda_Condenser = 0;
    static double eLambda_Reheater = 0;
    /**
     * Hot-side (_h) and cold-side (_c) geometry for the reheater and the condenser.
     * precalculate_params copies these values into reheatHx and condHx.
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
     * Cooling-water mass flow through the condenser. It also gives the starting condenser pressure
     * estimate in the Calculate handler.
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
     * Raw p_B;p_G;p_H;p_S;p_C string from the cycle file. It is copied into the pressure field at
     * start-up and whenever the cycle changes.
     */
    static String Pressures;
    /**
     * Cycle description that the combo handler shows in the text area after a cycle change.
     */
    static String Comment;

    /**
     * Sets the length of the info array given to lmdif1; the handler reads the solver status back
     * from info[1].
     */
    static int nfev = 2;
    int njev = 0;
    int nfev2 = 0;
    int njev2 = 0;

    /**
     * Builds the window: the background diagram on top, then inputs, buttons and results below. It
     * creates the result frame, result file and exchanger objects, loads the cycle list, and
     * attaches the combo, Setup and Calculate handlers. main calls it after loading the default
     * cycle file.
     */
    static void setupFrame() {

        backgroundPanel = new WCR_ModelBackgroundPanel("fondEcran_WCR.png", params);

        // Définir une taille préférentielle pour le panel d'arrière-plan
        backgroundPanel.setPreferredSize(new Dimension(1120, 520)); // 1120x820

        frame.getContentPane().add(backgroundPanel, BorderLayout.NORTH);

        // Set up the frame
        backgroundPanel.setupFrame(null);
        wcr_rFrame = new WCR_ResultFrame(toExport, toExport2, currentCycle);
        wcr_rfile = new WCR_ResultFile(params);
        condHx = new CondenserHx();
        reheatHx = new ReheaterHx();

        // WCR_Model object
        pws = new WCR_Model();

        wcr_rFrame.setVisible(false);

        // Charger la liste des cycles
        loadCycleNames();

        // Attached only after loadCycleNames, so filling and selecting the combo at start-up does
        // not trigger setCycle. Later selections reload the chosen cycle and show its Comment.
        cycleComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setCycle();
                backgroundPanel.textArea.setText(Comment);
            }
        });

        JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        comboPanel.add(new JLabel("Cycle:"));
        comboPanel.add(cycleComboBox);

        // Création d'un panneau sud avec un BorderLayout
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());
        southPanel.setBackground(Color.LIGHT_GRAY);

        // Panneau pour la ligne contenant les paramètres d'entrée, les résultats et
        // les boutons
        JPanel mainContentPanel = new JPanel();
        mainContentPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10)); // 20px gap horizontal, 10px gap vertical

        // Panneau pour l'input_panel
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new GridLayout(4, 1, 5, 5)); // 4 lignes
        leftPanel.setBorder(BorderFactory.createTitledBorder("Input Parameters"));

        // Ligne avec le label et le champ de saisie pour le fraction_control
        fraction_value.setColumns(10);
        // Default load fraction 1, meaning full load.
        fraction_value.setText("1");
        JPanel fractionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fractionPanel.add(fraction_label);
        fractionPanel.add(fraction_value);
        leftPanel.add(fractionPanel);

        // Ajouter le champ T cold source
        JPanel tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel tColdSourceLabel = new JLabel("T cold source (°C):");
        tColdSource_value.setColumns(5);
        // Formatted with the default locale, for example 14,7 in a comma-decimal locale.
        // parseDoubleWithLocale reads it back with the same locale, so the round trip holds.
        tColdSource_value.setText(formatValue(14.7, 1));
        tempPanel.add(tColdSourceLabel);
        tempPanel.add(tColdSource_value);
        leftPanel.add(tempPanel);

        // Ajouter le nouveau champ pour paramètres supplémentaires
        additionalParamField.setColumns(10);
        // This default holds only four values, so getInitialPressures would ignore it. main
        // replaces it with the loaded cycle's Pressures right after setupFrame returns.
        additionalParamField.setText("76;36;8;1.2"); // valeur par défaut
        additionalPanel.add(additionalLabel);
        additionalPanel.add(additionalParamField);
        additionalLabel.setVisible(displaySetup);
        additionalParamField.setVisible(displaySetup);
        leftPanel.add(additionalPanel);

        // Ajouter la checkbox pour les simulations chaînées
        chainedSimul.setText("Chained simulations");
        // Chained mode is on by default, so each run starts from the pressures left in the field
        // and re-reads the cycle file.
        chainedSimul.setSelected(true); // Cocher par défaut
        leftPanel.add(chainedSimul);

        // Panneau central pour les boutons et le JTextArea
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));

        // Créer un panneau pour contenir les éléments au-dessus du JTextArea
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));

        // Ajouter les boutons Calculate et Setup
        buttonsRow.add(bCalc);
        buttonsRow.add(bSetup);
        bSetup.setVisible(displaySetup);

        // Ajouter le ComboBox en haut
        buttonPanel.add(comboPanel);

        // Ajouter un espace entre le ComboBox et les boutons
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        buttonPanel.add(buttonsRow);

        // Ajouter un espace entre les boutons et le JTextArea
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        // Ajouter le buttonPanel en haut du centerPanel
        centerPanel.add(buttonPanel);

        // Ajouter le JTextArea après les boutons
        centerPanel.add(backgroundPanel.textArea);

        // Raises calcStodola around setupPWR so its ten post-convergence passes cannot open the
        // LP-extraction warning dialog.
        bSetup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                calcStodola = true;
                setupPWR();
                calcStodola = false;
            }
        });

        // Panneau pour results_panel
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new GridLayout(4, 1, 5, 5));
        rightPanel.setBorder(BorderFactory.createTitledBorder("Results"));

        // Ajouter les champs de résultats

        // Useful Power (kW)
        JLabel usefulPowerLabel = new JLabel("Useful Power:");
        usefulPowerField.setColumns(10);
        usefulPowerField.setEditable(false);

        // Paid Power (kW)
        JLabel paidPowerLabel = new JLabel("Paid Power:");
        paidPowerField.setColumns(10);
        paidPowerField.setEditable(false);

        // Efficiency (%)
        JLabel efficiencyLabel = new JLabel("Efficiency:");
        efficiencyField.setColumns(10);
        efficiencyField.setEditable(false);

        // Reheater Effectiveness
        JLabel reheaterEffectivenessLabel = new JLabel("Reheater Effectiveness:");
        reheaterEffectivenessField.setColumns(10);
        reheaterEffectivenessField.setEditable(false);

        // Ajouter les composants avec des panels pour la ligne
        for (JComponent[] field : new JComponent[][] {
                { usefulPowerLabel, usefulPowerField },
                { paidPowerLabel, paidPowerField },
                { efficiencyLabel, efficiencyField },
                { reheaterEffectivenessLabel, reheaterEffectivenessField }
        }) {
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            panel.add(field[0]);
            panel.add(field[1]);
            rightPanel.add(panel);
        }

        // Ajouter les panneaux à la ligne des contenus
        mainContentPanel.add(leftPanel);
        mainContentPanel.add(centerPanel);
        mainContentPanel.add(rightPanel);

        // Ajouter la ligne de contenu au JPanel sud
        southPanel.add(mainContentPanel, BorderLayout.CENTER);

        // Partie inférieure avec la version du logiciel centrée
        JPanel footerPanel = new JPanel();
        footerPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        footerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        JLabel versionLabel = new JLabel("Copyright A. Durand 2025 - Version 2.0");
        footerPanel.add(versionLabel);

        // Panneau global pour regrouper les parties inférieures
        JPanel globalSouthPanel = new JPanel();
        globalSouthPanel.setLayout(new BorderLayout());
        globalSouthPanel.add(southPanel, BorderLayout.CENTER);
        globalSouthPanel.add(footerPanel, BorderLayout.SOUTH);

        frame.getContentPane().add(globalSouthPanel, BorderLayout.SOUTH);

        // Action on "Calculate" button click
        bCalc.addActionListener(new ActionListener() {
            // Runs one full calculation: read the inputs, seed the six unknowns, solve with
            // lmdif1, finish the cycle, then publish to the text area, exports, result fields,
            // result frame and result file. Bad numeric input shows one error dialog and ends the
            // run. The RuntimeException that fcn throws after 800 calls is not caught here.
            public void actionPerformed(ActionEvent e) {
                double p_C_est1;
                double p_C_est0;
                System.out.println("Fraction calculée : " + params.fraction);

                // Définir le chemin du fichier de sortie
                try {
                    // FileWriter opens PWR_Results.txt afresh and truncates it on each run. If
                    // opening fails, the stack trace is printed and the calculation still goes on.
                    writer = new BufferedWriter(new FileWriter("PWR_Results.txt"));
                } catch (IOException e2) {
                    e2.printStackTrace();
                }

                try {
                    backgroundPanel.textArea.setText("");
                    // Utilise la méthode sécurisée pour parser
                    params.fraction = parseDoubleWithLocale(fraction_value.getText());
                    // The load fraction is floored at 6% and the field is rewritten to show that.
                    // Several correlations below subtract constants near 0.055 from the fraction,
                    // so smaller values would give negative flows.
                    if (params.fraction <= 0.06) {
                        params.fraction = 0.06;
                        updateTextField(fraction_value, 0.06);
                    }

                    tColdSource = parseDoubleWithLocale(tColdSource_value.getText());

                    double Psat_river = iF97.saturationPressureT(tColdSource);
                    double T_C = tColdSource - 0.00000002 * Cond_refrig_flow * Cond_refrig_flow
                            + 0.0008 * Cond_refrig_flow
                            + 20.516;
                    p_C_est0 = Psat_river + 0.02;
                    // Linear starting estimate of condenser pressure from coolant flow. For
                    // example, a flow of 50000 gives −0.1 + 0.165 = 0.065 bar. The chained branch
                    // below replaces it with the field value.
                    p_C_est1 = -0.000002
                            * Cond_refrig_flow
                            + 0.165;

                    params.p_C = p_C_est1;

                    // The unknowns and residuals occupy slots 1 to 6 of x and fvec. fcn never
                    // touches slot 0, which is why the arrays have m + 1 and seven elements.
                    int m = 6; // Dimension de l'espace d'arrivée des variables
                               // et du calcul
                    int n = 6; // Dimension de l'espace de départ

                    double[] fvec = new double[m + 1];
                    double[] x = new double[] { 0, 0, 0, 0, 0, 0, 0 };
                    // Inverts the Stodola law with the configured coefficients and mainFlow to
                    // estimate each turbine's inlet pressure. These estimates are used only when
                    // chained mode is off.
                    double pHP = getPfromHP_Stodola(Kh_StodoHP, mainFlow);
                    double pHP2 = getPfromHP2_Stodola(Kh_StodoHP2, mainFlow);
                    double pIP = getPfromIP_Stodola(Kh_StodoIP, mainFlow);
                    double pLP = getPfromLP_Stodola(Kh_StodoLP, mainFlow);

                    // Récupérer le nom du cycle sélectionné
                    String selectedCycle = (String) cycleComboBox.getSelectedItem();

                    // Construire le chemin du fichier
                    currentCycle = "./pwr/" + selectedCycle + ".txt";
                    params.currentCycle = currentCycle;

                    // In chained mode, the pressures in the field replace the Stodola estimates.
                    // The cycle file is also re-read, so edits to it take effect without
                    // reselecting the cycle.
                    if (chainedSimul.isSelected()) {
                        // Récupérer les pressions initiales
                        double[] pressures = getInitialPressures();
                        // Assigner d'abord les valeurs en ayant récupéré les
                        // pressions
                        params.p_C = pressures[4];
                        pHP = pressures[0];
                        pHP2 = pressures[1];
                        pIP = pressures[2];
                        pLP = pressures[3];
                        // Charger les paramètres du cycle
                        loadParameters(currentCycle);
                    }
                    // Scales the starting pressures linearly with load; p_C is not scaled. For
                    // example, at fraction 0.5 with p_B = 76 bar, x[4] starts at 38 bar.
                    x[1] = pHP2 * params.fraction;
                    x[2] = pIP * params.fraction;
                    x[3] = pLP * params.fraction;
                    x[4] = pHP * params.fraction;
                    x[5] = params.p_C;
                    // Copied into params so that precalculate_params, which derives p_L, p_U, p_R
                    // and p_T from p_G and p_S, starts from these pressures.
                    params.p_B = x[4];
                    params.p_G = x[1];
                    params.p_H = x[2];
                    params.p_S = x[3];
                    System.out.println("x[4] : " + x[4] + " x[1] : " + x[1] + " x[2] : " + x[2] + " x[3] : " + x[3]);

                    precalculate_params();

                    // x[6] is the reheated-steam temperature T_I. It is seeded at 250 only when
                    // the reheater model is active. Otherwise it stays 0, and fcn lifts it to
                    // 1.05·T_I0 on the first call.
                    if (A_Reheater > 50) {
                        x[6] = 250;
                    }

                    // Reset so the 800-call limit in fcn applies to this solve alone.
                    ncount = 0;

                    int[] info = new int[nfev];
                    // lmdif1 calls pws.fcn repeatedly with tolerance 1e-8. It leaves the final
                    // unknowns in x, their residuals in fvec and a status code in info[1].
                    Minpack_f77.lmdif1_f77(pws, m, n, x, fvec, 0.00000001, info);
                    System.out.println("x[3] : " + x[3] + " fvec[3] : " + fvec[3] + " info[1] : " + info[1]);

                    // Computes pumps, feedwater heaters, energy flows and efficiency from the
                    // params state that the solver's fcn calls left behind.
                    post_convergence_calculations(params);

                    // Afficher les variables
                    String res = String.format("fvec[4] = %.5e, p_B = %.5f\n", fvec[4], x[4]);
                    res += String.format("fvec[1] = %.5e, p_G = %.5f\n", fvec[1], x[1]);
                    res += String.format("fvec[2] = %.5e, p_H = %.5f\n", fvec[2], x[2]);
                    res += String.format("fvec[3] = %.5e, p_S = %.5f\n", fvec[3], x[3]);
                    res += String.format("fvec[5] = %.5e, p_C = %.5f\n", fvec[5], x[5]);
                    res += String.format("fvec[6] = %.5e, T_I = %.5f", fvec[6], x[6]);
                    backgroundPanel.textArea.setText(res);

                    // Mise à jour du champ "Pressions"
                    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
                    DecimalFormat decimalFormat = new DecimalFormat("#." + "#####", symbols);

                    String pressures = decimalFormat.format(x[4]) + ";" +
                            decimalFormat.format(x[1]) + ";" +
                            decimalFormat.format(x[2]) + ";" +
                            decimalFormat.format(x[3]) + ";" +
                            decimalFormat.format(x[5]);
                    additionalParamField.setText(pressures);

                    // Each objective returns Stodo minus the turbine flow term, so each difference
                    // here equals the flow term itself. That is the Stodola coefficient that would
                    // zero the residual at the solved state, printed for comparison with the
                    // Kh_Stodo settings.
                    double y1 = params.Stodo_HP2turbine - objective_function_HP2_1(params.p_G, params);
                    double y2 = params.Stodo_IPturbine - objective_function_IP_1(params.p_H, params);
                    double y3 = params.Stodo_LPturbine - objective_function_LP_1(params.p_S, params);
                    double y4 = params.Stodo_HPturbine - objective_function_HP(params.p_B, params);
                    System.out.println("Kh_StodoHP," + y4);
                    System.out.println("Kh_StodoHP2," + y1);
                    System.out.println("Kh_StodoIP," + y2);
                    System.out.println("Kh_StodoLP," + y3);

                    // Must follow post_convergence_calculations, because the exports include pump,
                    // heater and efficiency results computed there.
                    setupExports();

                    // Mettre à jour les champs
                    updateScreen();

                    // Imprimer la valeur de ncount
                    System.out.println("ncount : " + ncount);

                    // Mettre à jour le panneau du nom de la centrale
                    WCR_ResultFrame.updateNPP(currentCycle);
                    // Writes the run's results out through WCR_ResultFile, which was given params
                    // when setupFrame built it.
                    WCR_ResultFile.writeResultsToFile();

                } catch (NumberFormatException | ParseException ex) {
                    // Afficher un message d'erreur si la saisie est invalide
                    JOptionPane.showMessageDialog(frame, "Please enter a valid numeric value.", "Error",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        });

        // Définir la taille de la fenêtre
        frame.setSize(1120, 820);

        // Configurer la fermeture de la fenêtre
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Rendre la fenêtre visible
        frame.setVisible(true);
    }

    /**
     * Returns {p_B, p_G, p_H, p_S, p_C} in bar from the pressure field, with defaults 76, 36, 8,
     * 1.2 and 0.04. The field must hold exactly five semicolon-separated numbers, otherwise all
     * defaults are kept.
     */
    private static double[] getInitialPressures() {
        // Valeurs par défaut
        double P_B = 76.0; // bar
        double P_G = 36.0; // bar
        double P_H = 8.0; // bar
        double P_S = 1.2; // bar
        double P_C = 0.04; // bar

        // A comma inside a value is read as a decimal point, so 76;36;8;1,2;0,05 yields 1.2 and
        // 0.05.
        String additionalParams = additionalParamField.getText().trim();

        if (!additionalParams.isEmpty() && additionalParams.contains(";")) {
            String separator = ";";
            String[] values = additionalParams.split(separator);
            // Parsing stops at the first bad number but keeps the values already parsed. For
            // example, 80;x;8;1.2;0.05 sets P_B to 80 and leaves the rest at their defaults.
            if (values.length == 5) {
                try {
                    P_B = Double.parseDouble(values[0].trim().replace(',', '.'));
                    P_G = Double.parseDouble(values[1].trim().replace(',', '.'));
                    P_H = Double.parseDouble(values[2].trim().replace(',', '.'));
                    P_S = Double.parseDouble(values[3].trim().replace(',', '.'));
                    P_C = Double.parseDouble(values[4].trim().replace(',', '.'));
                    System.out.println("Set pressures: P_B=" + P_B + ", P_G=" + P_G +
                            ", P_H=" + P_H + ", P_S=" + P_S + ", P_C=" + P_C);
                } catch (NumberFormatException e) {
                    System.out.println("Invalid number format in pressure values");
                }
            }
        }

        double[] pressures = new double[5];
        pressures[0] = P_B; // HP pressure
        pressures[1] = P_G; // HP2 pressure
        pressures[2] = P_H; // IP pressure
        pressures[3] = P_S; // LP pressure
        pressures[4] = P_C; // Condenser pressure

        return pressures;
    }

    /**
     * Setup mode, which runs without the solver. The five pressures come from the field and stay
     * fixed while ten passes of precalculate_params, calculate_dependent_params and
     * post_convergence_calculations run. The text area then shows, for each turbine, the Stodola
     * coefficient those pressures imply. T_I is taken from params, which precalculate_params has
     * just set to 255.
     */
    private static void setupPWR() {

        // Récupérer les pressures après le changement de cycle
        double[] pressures = getInitialPressures();

        try {

            // Utilise la méthode sécurisée pour parser
            params.fraction = parseDoubleWithLocale(fraction_value.getText());
            // Same 6% load floor as the Calculate handler.
            if (params.fraction <= 0.06) {
                params.fraction = 0.06;
                updateTextField(fraction_value, 0.06);
            }

            tColdSource = parseDoubleWithLocale(tColdSource_value.getText());

            double Psat_river = iF97.saturationPressureT(tColdSource);

            params.p_C = Psat_river + 0.0116 + 0.018 * params.fraction
                    + 0.0324 * params.fraction
                            * params.fraction;
            params.p_C = pressures[4];
            params.p_B = pressures[0];
            params.p_G = pressures[1];
            params.p_H = pressures[2];
            params.p_S = pressures[3];
            double y1, y2, y3, y4;

            // Ten passes with fixed pressures let fields settle that one step reads before another
            // step sets them. For example, precalculate_params reads m_dot_HPvalve before
            // recomputing it.
            for (int i = 0; i < 10; i++) {
                precalculate_params();
                // Restored after every precalculate_params call, because that method overwrites
                // p_C with its own cold-source correlation.
                params.p_C = pressures[4];

                calculate_dependent_params(params, params.p_B, params.p_G,
                        params.p_H, params.p_S,
                        params.T_I);

                post_convergence_calculations(params);
            }

            // These are the implied coefficients shown to the user. The console lines below print
            // the coefficients currently configured.
            y1 = params.Stodo_HP2turbine - objective_function_HP2_1(params.p_G, params);
            y2 = params.Stodo_IPturbine - objective_function_IP_1(params.p_H, params);
            y3 = params.Stodo_LPturbine - objective_function_LP_1(params.p_S, params);
            y4 = params.Stodo_HPturbine - objective_function_HP(params.p_B, params);

            System.out.println("Kh_StodoHP," + params.Stodo_HPturbine);
            System.out.println("Kh_StodoHP2," + params.Stodo_HP2turbine);
            System.out.println("Kh_StodoIP," + params.Stodo_IPturbine);
            System.out.println("Kh_StodoLP," + params.Stodo_LPturbine);
            backgroundPanel.textArea.setText("Kh_StodoHP," + y4 +
                    "\nKh_StodoHP2," + y1 +
                    "\nKh_StodoIP," + y2 +
                    "\nKh_StodoLP," + y3);

        } catch (NumberFormatException | ParseException ex) {
            // Afficher un message d'erreur si la saisie est invalide
            JOptionPane.showMessageDialog(frame, "Please enter valid numeric values.", "Error",
                    JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Parses with the platform's default locale, so the decimal separator typed must match that
     * locale. NumberFormat.parse reads the longest leading number and ignores the rest: 0.8 MW
     * gives 0.8 in a dot-decimal locale, and text with no leading number throws ParseException.
     */
    private static double parseDoubleWithLocale(String text) throws ParseException {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        Number number = numberFormat.parse(text);
        return number.doubleValue();
    }

    /**
     * Writes the value with exactly two decimals in the default locale; the floored fraction 0.06
     * shows as 0.06 or 0,06.
     */
    private static void updateTextField(JTextField textFields2, double value) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMinimumFractionDigits(2); // Minimum 2 décimales
        numberFormat.setMaximumFractionDigits(2); // Maximum 2 décimales
        textFields2.setText(numberFormat.format(value));
    }

    /**
     * useful_Energy is negated because turbine work is summed as outlet minus inlet enthalpy and
     * is therefore negative. Paid power is economizer heat plus steam-generator heat.
     */
    static void updateScreen() {
        updateTextField(usefulPowerField, -params.useful_Energy, 0, " kW");
        updateTextField(paidPowerField, params.Q_dot_economizer + params.Q_dot_generator, 0, " kW");
        updateTextField(efficiencyField, params.eta_global, 5, "");
        updateTextField(reheaterEffectivenessField, params.epsilon_Reheater, 5, "");
    }

    /**
     * Fixed number of decimals plus a unit suffix. For example, 1234567.891 with 0 decimals and "
     * kW" shows as 1,234,568 kW in a US locale.
     */
    private static void updateTextField(JTextField textField, double value, int fractionDigits, String unit) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMinimumFractionDigits(fractionDigits);
        numberFormat.setMaximumFractionDigits(fractionDigits);
        textField.setText(numberFormat.format(value) + unit);
    }

    /**
     * Shown by fcn just before it throws, so the user sees why the run stopped.
     */
    private void displayAlert() {
        // Afficher un message d'alerte
        JOptionPane.showMessageDialog(frame, "A convergence problem has arisen. Calculation stopped.", "Error",
                JOptionPane.ERROR_MESSAGE);

    }

    /**
     * Residual callback for lmdif1. x[1..6] hold p_G, p_H, p_S, p_B, p_C and T_I. It clamps the
     * unknowns into an ordered, computable range, writing into x itself. It then rebuilds the
     * cycle from them and fills fvec[1..6] with absolute residuals.
     */
    public void fcn(int m, int n, double x[], double fvec[], int iflag[]) {

        double Psat_river = iF97.saturationPressureT(tColdSource);

        params.p_B = x[4]; // B = A une fois la Stodola calculée

        // Lower bounds keep the IF97 calls in range. Each downstream pressure is also pulled under
        // its upstream one, so every turbine sees a pressure ratio above 1.
        if (x[4] < 1.5) {
            x[4] = 1.5;
        }
        // contraintes sur x[4] dans les limites calculatoires
        if (x[1] < 1) {
            x[1] = 1;
        }
        // contraintes sur x[1] dans les limites calculatoires
        if (x[1] > x[4]) {
            x[1] = x[4] * 0.98;
        }
        // x[1] contraint à la proximité de x[4]
        System.out.println("x[4] fcn " + x[4]);
        // x[2] pression de sortie tubine/vane
        if (x[2] < 0.1) {
            x[2] = 0.1;
        }
        // contraintes sur x[2] dans les limites calculatoires
        if (x[3] < 0.04) {
            x[3] = 0.04;
        }
        // contraintes sur x[3] dans les limites calculatoires
        if (x[2] > x[1]) {
            x[2] = 0.95 * x[1];
        }
        if (x[3] > x[2]) {
            x[3] = 0.95 * x[2];
        }
        // p_C is held below p_S and above the cold source's saturation pressure. The lower bound
        // is applied last, so it wins if the two conflict.
        if (x[5] > x[3]) {
            x[5] = 0.99 * x[3];
        }
        if (x[5] < Psat_river) {
            x[5] = Psat_river * 1.01;
        }
        params.p_G = x[1];
        params.p_H = x[2];
        params.p_S = x[3];
        params.T_I = x[6];
        // T_I is bounded between 1.05·T_I0 and 0.95·T_F. For example, T_I0 = 170 °C and T_F = 280
        // °C allow 178.5 to 266 °C.
        if (x[6] < params.T_I0) {
            x[6] = params.T_I0 * 1.05;
        }
        if (x[6] > params.T_F) {
            x[6] = params.T_F * 0.95;
        }

        // Past 800 evaluations in one solve, an alert is shown and the exception leaves lmdif1 and
        // the Calculate handler.
        ncount++;
        // x[3] pression de sortie tubine/BP
        if (ncount > 800) {
            displayAlert();
            throw new RuntimeException("A convergence problem has arisen. Calculation stopped.");
        }

        // Resets load-dependent flows, efficiencies and fixed states, and overwrites params.p_C
        // with the cold-source correlation. That value stands until the condenser objective below
        // sets the trial p_C.
        precalculate_params();
        double y4, y3, y2, y1, y5, y6;

        // Three passes let values set late in one pass reach the turbine steps of the next. In
        // particular, the trial p_C stored by the condenser objective is used by calcLPturbine
        // from the second pass on. Only the last pass's residuals are kept.
        for (int i = 0; i < 3; i++) {

            calculate_dependent_params(params, x[4], x[1], x[2], x[3],
                    x[6]);

            // Fortement dépendante de p_B
            calcHPturbine();
            // Each turbine step is recomputed just before its residual because the Stodola
            // objective reads that turbine's inlet and outlet states and flow from params.
            y4 = objective_function_HP(x[4], params);

            // Depend de p_G
            calcHP2turbine();
            y1 = objective_function_HP2_1(x[1], params);

            calcIPturbine();
            y2 = objective_function_IP_1(x[2], params);

            calcLPturbine();
            y3 = objective_function_LP_1(x[3], params);

            // Depend de p_C, dès que le débit bouge, p_C devrait bouger
            y5 = objective_function_Cond(x[5], params);

            // With the reheater bypassed, the sixth residual is zero and T_I does not steer the
            // fit.
            y6 = 0.0f;
            if (A_Reheater > 50) {
                y6 = objective_function_Reheater(x[6], params);
            }
            // Residuals are absolute values, and some are summed: fvec[2] adds the IP error to the
            // HP2 error, fvec[3] couples IP and LP, and fvec[5] couples LP and condenser. For
            // example, y1 = 3, y2 = −2, y3 = 1 and y5 = 0.5 give 3, 5, 3 and 1.5 in slots 1, 2, 3
            // and 5.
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

    }

    /**
     * Reads key,value lines and assigns each known key to its static field. Unknown keys and lines
     * with no comma are skipped. Keys missing from the file keep their current values. A malformed
     * number throws NumberFormatException to the caller. An I/O error is only printed, keeping
     * whatever was read before it.
     */
    private static void loadParameters(String cycleFile) {
        File settingsFile = new File(cycleFile);
        try (BufferedReader reader = new BufferedReader(new FileReader(settingsFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(",");
                // Only parts[1] is used, so anything after a second comma on a line is dropped.
                if (parts.length >= 2) {
                    switch (parts[0]) {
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
                        case "Pnom_HP":
                            Pnom_HP = Double.parseDouble(parts[1]);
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
                        case "Cond_L_h":
                            Cond_L_h = Double.parseDouble(parts[1]);
                            break;
                        case "Cond_sFact_h":
                            Cond_sFact_h = Double.parseDouble(parts[1]);
                            break;
                        case "Cond_L_c":
                            Cond_L_c = Double.parseDouble(parts[1]);
                            break;
                        case "Cond_sFact_c":
                            Cond_sFact_c = Double.parseDouble(parts[1]);
                            break;
                        case "Pressures":
                            Pressures = parts[1];
                            break;
                        case "Cond_refrig_flow":
                            Cond_refrig_flow = Double.parseDouble(parts[1]);
                            break;
                        case "A_Reheater":
                            A_Reheater = Double.parseDouble(parts[1]);
                            break;
                        case "Cond_correlName_h":
                            Cond_correlName_h = parts[1];
                            break;
                        case "Cond_dh_h":
                            Cond_dh_h = Double.parseDouble(parts[1]);
                            break;
                        case "Cond_correlName_c":
                            Cond_correlName_c = parts[1];
                            break;
                        case "Cond_Ac_c":
                            Cond_Ac_c = Double.parseDouble(parts[1]);
                            break;
                        case "Cond_dh_c":
                            Cond_dh_c = Double.parseDouble(parts[1]);
                            break;
                        case "Cond_Ac_h":
                            Cond_Ac_h = Double.parseDouble(parts[1]);
                            break;
                        case "Reheat_correlName_h":
                            Reheat_correlName_h = parts[1];
                            break;
                        case "Reheat_correlName_c":
                            Reheat_correlName_c = parts[1];
                            break;
                        // Applies the visibility change at once, so loading a cycle can show or
                        // hide the Setup controls.
                        case "displaySetup":
                            displaySetup = Boolean.parseBoolean(parts[1]);
                            bSetup.setVisible(displaySetup);
                            additionalLabel.setVisible(displaySetup);
                            additionalParamField.setVisible(displaySetup);
                            break;
                        // A Comment containing commas keeps only the text before its first comma.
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
     * Loads the default cycle file before the window is built. setupFrame then loads the first
     * cycle listed in cycles.txt if that file exists, and the pressure field receives whichever
     * cycle's Pressures string was loaded last.
     */
    public static void main(String[] args) {
        params.p_G = 11.0;
        etaPolytrLPturbFact = 0.001;

        loadParameters("./pwr/Flamanville_EPR.txt");

        setupFrame();
        // Initialisation des Pressures après le chargement des paramètres
        additionalParamField.setText(Pressures);
    }

    // Méthode utilitaire pour formater les nombres avec seulement les décimales
    // nécessaires
    private static String formatValue(double value, int digit) {
        // Shows at most digit decimals and drops trailing zeros, so 14.7 with 1 digit shows as
        // 14.7 and 15.0 shows as 15.
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMinimumFractionDigits(0); // Pas de minimum forcé de décimales
        numberFormat.setMaximumFractionDigits(digit); // Limite max à digit décimales
        return numberFormat.format(value);
    }

    /**
     * Puts each state point under its letter as {T, p, h, quality}, and fills toExport2 with
     * formatted machine and summary lines. Values are replaced under the same keys on every run.
     */
    public static void setupExports() {

        // Ajouter les valeurs à la Hashtable
        toExport.put("B", new Double[] { params.T_B, params.p_B, params.h_B, params.x_B });
        toExport.put("C", new Double[] { params.T_C, params.p_C, params.h_C, params.x_C });
        toExport.put("G", new Double[] { params.T_G, params.p_G, params.h_G, params.x_G });
        // Points P, Q, E and L3 export a quality of 0.0 in place of a computed one.
        toExport.put("P", new Double[] { params.T_P, params.p_P, params.h_P, 0.0 });
        toExport.put("H", new Double[] { params.T_H, params.p_H, params.h_H, params.x_H });
        toExport.put("S", new Double[] { params.T_S, params.p_S, params.h_S, params.x_S });
        toExport.put("Q", new Double[] { params.T_Q, params.p_Q, params.h_Q, 0.0 });
        toExport.put("F", new Double[] { params.T_F, params.p_F, params.h_F, params.x_F });
        toExport.put("K", new Double[] { params.T_K, params.p_K, params.h_K, params.x_K });
        toExport.put("I", new Double[] { params.T_I, params.p_I, params.h_I, params.x_I });
        toExport.put("I0", new Double[] { params.T_I0, params.p_I0, params.h_I0, params.x_I0 });
        toExport.put("E", new Double[] { params.T_E, params.p_E, params.h_E, 0.0 });
        toExport.put("R", new Double[] { params.T_R, params.p_R, params.h_R, params.x_R });
        toExport.put("L3", new Double[] { params.T_L3, params.p_L3, params.h_L3, 0.0 });

        // toExport2 is a LinkedHashMap, so lines appear in first-insertion order and later runs
        // keep that order when they overwrite.
        String formattedValues = "m: " + formatValue(params.m_dot_HPturbine, 1) + " kg/s   W: " +
                formatValue(params.W_dot_HPturbine, 0) + " kW";
        toExport2.put("HP turbine", formattedValues);

        formattedValues = "m: " + formatValue(params.m_dot_HP2turbine, 1) + " kg/s   W: " +
                formatValue(params.W_dot_HP2turbine, 0) + " kW";
        toExport2.put("HP2 turbine", formattedValues);

        formattedValues = "m: " + formatValue(params.m_dot_IPturbine, 1) + " kg/s   W: " +
                formatValue(params.W_dot_IPturbine, 0) + " kW";
        toExport2.put("IP turbine", formattedValues);

        formattedValues = "m: " + formatValue(params.m_dot_LPturbine, 1) + " kg/s   W: " +
                formatValue(params.W_dot_LPturbine, 0) + " kW";
        toExport2.put("LP turbine", formattedValues);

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

        // Ratios are multiplied by 100 before formatting; for example, an effectiveness of 0.8123
        // shows as 81.23 %.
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
     * These helpers forward directly to the IF97 engineering unit system: pressure in bar,
     * temperature in °C, enthalpy in kJ/kg.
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
     * Clips the IF97 vapour fraction to [0, 1]; a value of −0.2 returns 0 and 1.3 returns 1.
     */
    public static double quality(double P, double h) {
        double x = iF97.vapourFractionPH(P, h);
        if (x < 0) {
            return 0;
        } else if (x > 1) {
            return 1;
        } else {
            return x;
        }
    }

    /**
     * Depends on p only; the fluid name and quality arguments do not enter the result.
     */
    static double calcTsat(String corps, double p, double x) {
        double T;
        T = iF97.saturationTemperatureP(p);
        return T;
    }

    /**
     * Enthalpy from pressure and quality only; the fluid name and T do not enter the result.
     */
    static double calcH_TPx(String corps, double T, double p, double x) {
        double h;
        h = iF97.specificEnthalpyPX(p, x);
        return h;
    }

    static double calcH_PS(String corps, double p, double s) {
        double h;
        h = iF97.specificEnthalpyPS(p, s);
        return h;
    }

    /**
     * Takes (p, T), while calcS_TP below takes (T, p); keep the argument order straight when
     * calling either.
     */
    static double calcH_TP(String corps, double p, double T) {
        double h;
        h = iF97.specificEnthalpyPT(p, T);
        return h;
    }

    static double calcS_PH(String corps, double p, double h) {
        double s;
        s = iF97.specificEntropyPH(p, h);
        return s;
    }

    static double calcV_PH(String corps, double p, double h) {
        double v;
        v = iF97.specificVolumePH(p, h);
        return v;
    }

    static double calcS_TP(String corps, double T, double p) {
        double s;
        s = iF97.specificEntropyPT(p, T);
        return s;
    }

    static double calcT_PH(String corps, double p, double h) {
        double t;
        t = iF97.temperaturePH(p, h);
        return t;
    }

    public static double volume(double P, double h) {
        double v;
        v = iF97.specificVolumePH(P, h);
        return v;
    }

    public static double t_sat(double P) {
        return iF97.saturationTemperatureP(P);
    }

    /**
     * Sets everything that depends only on load fraction, cycle settings and the currently stored
     * pressures. That covers exchanger geometry, economizer and valve flows, p_A and the fixed
     * pressure offsets, turbine efficiencies, Stodola targets, and saturated reference states. It
     * must run before calculate_dependent_params, which reads h_A, the flows and the efficiencies
     * set here.
     */
    public static Params precalculate_params() {
        // Condenser
        condHx.Ac_c = Cond_Ac_c;
        condHx.dh_c = Cond_dh_c;
        condHx.L_c = Cond_L_c;
        condHx.sFact_c = Cond_sFact_c;
        condHx.correlName_c = Cond_correlName_c;
        condHx.Ac_h = Cond_Ac_h; // already converted in m^2
        condHx.dh_h = Cond_dh_h; // already converted in m
        condHx.L_h = Cond_L_h;
        condHx.sFact_h = Cond_sFact_h;
        condHx.correlName_h = Cond_correlName_h;

        // Reheater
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

        // Ratio of admission flow rate of LP turbine measured with respect to its
        // maximum authorized admission,
        // with higher rates of admission for the not pre-heated steam,
        // depending on the load of the turbine

        double fraction = params.fraction;
        params.m_dot_economizer = mainFlow * (1.052 * fraction - 0.059);
        // Economizer flow falls linearly with load: fraction 1 and mainFlow 2115 give 2115 × 0.945
        // ≈ 1998.7.
        params.m_dot_economizer = mainFlow * (fraction - 0.055);

        // Steam-generator outlet pressure as a cubic in load, scaled by Pnom_HP. The factor is
        // 0.9984 at fraction 1 and about 1.130 at fraction 0.5, so p_A rises at part load.
        params.p_A = (0.0 + 0.1708 * pow(fraction, 3) - 0.52 * pow(fraction, 2) + 0.2172 * fraction + 1.1304) * Pnom_HP;

        // These targets are the configured coefficients that the objective functions compare
        // against.
        params.Stodo_HPturbine = Kh_StodoHP;
        params.Stodo_HP2turbine = Kh_StodoHP2;
        params.Stodo_IPturbine = Kh_StodoIP;
        params.Stodo_LPturbine = Kh_StodoLP;

        double Psat_river = iF97.saturationPressureT(tColdSource);

        // Condenser pressure correlation: cold-source saturation pressure plus a rise quadratic in
        // load, which is 0.062 bar above saturation at full load.
        params.p_C = Psat_river + 0.0116 + 0.018 * fraction + 0.0324 * fraction
                * fraction;

        // HP, HP2 and IP efficiencies lose 0.04 per unit of lost load; for example, an HP value of
        // 0.85 becomes 0.83 at fraction 0.5.
        params.eta_HPturbine = etaPolytrHPturb - (1 - params.fraction) * 0.04;
        params.eta_HP2turbine = etaPolytrHP2turb - (1 - params.fraction) * 0.04;
        params.eta_IPturbine = etaPolytrIPturb - (1 - params.fraction) * 0.04;
        params.eta_LPturbine = etaPolytrLPturb - (1 - params.fraction) * 0.04;
        // The LP efficiency instead grows with lost load. With 0.91 and a factor of 0.001,
        // fraction 0.5 gives 0.910455, and the cap below stops it at 0.95.
        params.eta_LPturbine = etaPolytrLPturb * (1 + (1 - params.fraction) * etaPolytrLPturbFact);

        if (params.eta_LPturbine > 0.95) {
            params.eta_LPturbine = 0.95;
        }

        // Fixed pressure offsets around p_A: p_Q = p_A + 5, p_E = p_A + 7 and p_F = p_A − 3. For
        // example, p_A = 76 gives 81, 83 and 73 bar.
        double deltaP_P_Q = 2;
        double deltaP_Q_A = 5;
        double deltaP_Q_F = 8;

        params.p_Q = params.p_A + deltaP_Q_A;
        params.p_E = params.p_Q + deltaP_P_Q;
        params.p_F = params.p_Q - deltaP_Q_F;
        params.p_N = (params.p_A + params.p_Q) / 2.0;
        params.p_L = params.p_G * 1.2;
        params.p_U = params.p_G * 1.2;
        params.p_K = params.p_F;
        params.m_dot_generator = params.m_dot_economizer;

        params.x_A = 1.0;
        params.dTsat_A = 0.0;
        params.T_A = t_sat(params.p_A) + params.dTsat_A;
        params.h_A = iF97.specificEnthalpyPX(params.p_A, params.x_A);

        params.T_F = temperature(params.p_F, params.h_A);
        params.x_F = quality(params.p_F, params.h_A);
        params.h_F = params.h_A;
        params.m_dot_HPturbine = params.m_dot_HPvalve;

        params.x_N = 0.0;
        params.dTsat_N = 0.0;
        params.T_N = t_sat(params.p_N) + params.dTsat_N;
        params.h_N = iF97.specificEnthalpyPX(params.p_N, params.x_N);

        params.m_dot_liq_HP_turb = 217.9373083696;
        params.xl_B = 0;
        params.xv_B = 1;
        params.M_B = 18.01528; // vapeur non dissociée
        params.xl_G = 0;
        params.xv_G = 1;
        params.xl_F = 0;
        params.xv_F = 1;
        params.M_S = 18.01528; // vapeur non dissociée
        params.xl_C = 0;
        params.xv_C = 1;
        params.eta_extractionpump = 0.9;
        params.p_L = params.p_G * 1.2; // Pression en sortie pompe
        params.p_L2 = 11;
        params.xl_L2 = 0;
        params.xv_L2 = 1;
        params.eta_feedwaterpump = 0.9;
        params.p_K2 = 11;
        params.xl_K2 = 0;
        params.xv_K2 = 1;
        // États dans le bouclage:
        // - O à P dans le bouclage sont une eau massivement sous-refroidis
        params.M_G = 18.01528;
        params.xl_H = 0;
        params.xv_H = 1;
        params.M_I = 18.01528;
        params.xl_S = 0;
        params.xv_S = 1;
        params.eta_LP2pump = 0.8;
        params.p_U = 15.0;

        params.effSep_separator = 1;
        params.x_N = 0;
        params.dTsat_N = 0.0;
        params.x_A = 1;
        params.dTsat_A = 0.0;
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

        params.m_dot_extraction2 = 100.0;
        params.p_L3 = params.p_L2;

        params.p_T = params.p_S;
        params.p_R = params.p_G;

        params.p_K = params.p_F;
        params.p_I = params.p_I0;

        params.m_dot_LP2pump = params.m_dot_extraction2;

        // REHEATER / HP TURBINE

        double factor = (-0.723 * params.fraction + 1.723) * reheatFlowFactor;
        // The reheater takes a load-scaled share of the steam-generator flow, and the rest goes to
        // the HP valve, so the two branches always sum to m_dot_generator. The share is
        // reheatFlowFactor at fraction 1 and 1.3615 times it at fraction 0.5.
        params.m_dot_reheatvalve = params.m_dot_generator * factor;
        // Vapor flow rate to reheater
        params.m_dot_HPvalve = params.m_dot_generator * (1 - factor);
        // Vapor steam in HP turbine

        params.p_I0 = params.p_H;
        // The separator outlet and its drain J sit at the IP inlet pressure p_H.
        params.p_J = params.p_H;

        params.T_N = calcTsat("water", params.p_N, params.x_N) +
                params.dTsat_N;
        params.T_A = calcTsat("water", params.p_A, params.x_A) +
                params.dTsat_A;
        params.T_J = calcTsat("water", params.p_J, params.x_J) +
                params.dTsat_J;
        params.T_D = calcTsat("water", params.p_D, params.x_D) +
                params.dTsat_D;
        params.T_I0 = calcTsat("water", params.p_I0, params.x_I0) +
                params.dTsat_I0;

        /*
         * Turbine LP
         * x_C détermine h_C
         * 
         */

        params.ds_S = -(1.0 - params.eta_IPturbine) * 8.314 / params.M_I * log(params.p_S / params.p_I);
        params.m_dot_reheat = params.m_dot_reheatvalve;
        params.m_dot_HPturbine = params.m_dot_HPvalve;
        params.ds_C = -(1.0 - params.eta_LPturbine) * 8.314 / params.M_I * log(params.p_C /
                params.p_I);
        // Recombines the two branches, so m_dot_generator keeps the economizer flow it was set to
        // earlier.
        params.m_dot_generator = params.m_dot_HPvalve + params.m_dot_reheatvalve;

        params.h_N = calcH_TPx("water", params.T_N, params.p_N, params.x_N);
        params.h_A = calcH_TPx("water", params.T_A, params.p_A, params.x_A);

        params.T_K = calcTsat("water", params.p_K, params.x_K) +
                params.dTsat_K;

        params.h_J = calcH_TPx("water", params.T_J, params.p_J, params.x_J);
        params.h_D = calcH_TPx("water", params.T_D, params.p_D, params.x_D);
        params.h_I0 = calcH_TPx("water", params.T_I0, params.p_I0,
                params.x_I0);
        params.T_R = calcTsat("water", params.p_R, params.x_R) +
                params.dTsat_R;
        params.T_T = calcTsat("water", params.p_T, params.x_T) +
                params.dTsat_T;

        // Steam-generator duty from saturated liquid N to saturated steam A;
        // post_convergence_calculations recomputes it with the final flows.
        params.Q_dot_generator = params.m_dot_generator * (params.h_A -
                params.h_N);
        params.s_D = calcS_PH("water", params.p_D, params.h_D);
        params.m_dot_reheatVane = params.m_dot_reheat;
        // Initial extraction split; calculate_dependent_params redoes it with a load-dependent
        // factor.
        params.m_dot_extraction = params.m_dot_HPturbine * (extraction1FlowFactor);
        params.m_dot_HP2turbine = params.m_dot_HPturbine * (1 - extraction1FlowFactor);
        params.h_K = calcH_TPx("water", params.T_K, params.p_K, params.x_K);

        params.h_R = calcH_TPx("water", params.T_R, params.p_R, params.x_R);
        params.h_T = calcH_TPx("water", params.T_T, params.p_T, params.x_T);
        params.hs_L = calcH_PS("water", params.p_L, params.s_D);
        params.m_dot_HPturbine = params.m_dot_extraction + params.m_dot_HP2turbine;

        params.T_K = calcT_PH("water", params.p_K, params.h_K);
        params.T_R = calcT_PH("water", params.p_R, params.h_R);
        params.T_T = calcT_PH("water", params.p_T, params.h_T);
        // Reset to 255 on every call; fcn and setupPWR supply T_I again through
        // calculate_dependent_params.
        params.T_I = 255.0;

        if (debug) {
            System.out.println("params.T_A" + "\t" + params.T_A);
        }
        if (debug) {
            System.out.println("params.h_A" + "\t" + params.h_A);
        }

        if (debug) {
            System.out.println("params.T_B" + "\t" + params.T_B);
        }
        if (debug) {
            System.out.println("params.x_B" + "\t" + params.x_B);
        }

        if (debug) {
            System.out.println("params.p_C" + "\t" + params.p_C);
        }

        if (debug) {
            System.out.println("params.T_N" + "\t" + params.T_N);
        }
        if (debug) {
            System.out.println("params.h_N" + "\t" + params.h_N);
        }

        if (debug) {
            System.out.println("params.UA_Reheater" + "\t" + params.UA_Reheater);
        }
        return params;
    }

    /**
     * Rebuilds the steam path below the steam generator for the given p_B, p_G, p_H, p_S and T_I.
     * The order is: throttle to B, HP expansion, HP extraction, HP2 expansion, separator, reheater
     * or bypass, IP expansion, LP extraction, LP expansion and condenser, then the drain states K2
     * and J. p_C is not a parameter; it is read from params.
     */
    public static void calculate_dependent_params(Params params, double p_B,
            double p_G, double p_H, double p_S,
            double T_I) {

        params.p_B = p_B;
        params.p_G = p_G;
        params.p_H = p_H;
        params.p_S = p_S;
        params.T_I = T_I;
        // The admission valve keeps enthalpy constant: B takes h_A at the lower pressure p_B, and
        // its temperature and quality follow from (p_B, h_A).
        params.h_B = params.h_A;
        params.T_B = temperature(params.p_B, params.h_A);
        params.x_B = quality(params.p_B, params.h_A);
        System.out.println("params.p_B" + "\t" + params.p_B);

        params.p_R = params.p_G;
        params.p_K = params.p_F;
        params.p_I = params.p_I0;

        calcHPturbine();

        // The HP extraction share grows with load and equals extraction1FlowFactor at fraction 1;
        // at fraction 0.5 it is 0.83 times that.
        double factor = (0.34 * params.fraction + 0.66) * (extraction1FlowFactor);
        params.m_dot_extraction = params.m_dot_HPturbine * factor;
        params.m_dot_HP2turbine = params.m_dot_HPturbine
                * (1 - factor);

        // Deuxième partie turbine HP avec prémoisé
        calcHP2turbine();

        if (debug) {
            System.out.println("s_B" + "\t" + params.s_B);
        }
        if (debug) {
            System.out.println("s_G" + "\t" + params.s_G);
        }
        if (debug) {
            System.out.println("ds_G" + "\t" + params.ds_G);
        }
        if (debug) {
            System.out.println("params.T_G" + "\t" + params.T_G);
        }
        if (debug) {
            System.out.println("params.h_G" + "\t" + params.h_G);
        }
        if (debug) {
            System.out.println("params.p_B" + "\t" + params.p_B);
        }
        if (debug) {
            System.out.println("params.p_G" + "\t" + params.p_G);
        }
        if (debug) {
            System.out.println("params.x_G" + "\t" + params.x_G);
        }
        params.effSep_separator = effSeparator;
        // The separator drains effSeparator × (1 − x_H) of the HP2 flow as liquid, and the rest
        // goes to the reheater. For example, x_H = 0.88 with efficiency 1 drains 12% and sends 88%
        // on; with efficiency 0.9 the split is 10.8% and 89.2%.
        params.m_dot_liq_HP_turb = params.m_dot_HP2turbine * params.effSep_separator * (1 - params.x_H);
        params.m_dot_steamreheat = params.m_dot_HP2turbine * (1 - (params.effSep_separator * (1 - params.x_H)));
        System.out.println("params.x_H" + "\t" + params.x_H);
        System.out.println("params.effSep_separator" + "\t" + params.effSep_separator);
        System.out.println("params.m_dot_liq_HP_turb" + "\t" + params.m_dot_liq_HP_turb);
        System.out.println("params.m_dot_steamreheat" + "\t" + params.m_dot_steamreheat);

        params.p_I0 = params.p_H;
        // Quality after separation is the vapour mass over the remaining flow: 0.88/0.88 = 1 for a
        // perfect separator, and 0.88/0.892 ≈ 0.9865 at efficiency 0.9. Values within 1e-4 of 1 or
        // 0 are snapped to that limit.
        params.x_I0 = params.x_H / (1 - (params.effSep_separator * (1 - params.x_H)));
        if (abs(params.x_I0 - 1.0) < 0.0001) {
            params.x_I0 = 1.0;
        }
        if (abs(params.x_I0 - 0.0) < 0.0001) {
            params.x_I0 = 0.0;
        }
        params.T_I0 = t_sat(params.p_I0);
        params.h_I0 = iF97.specificEnthalpyPX(params.p_I0, params.x_I0);
        System.out.println("params.x_I0" + "\t" + params.x_I0);
        params.p_I = params.p_I0;
        if (debug) {
            System.out.println("params.p_I" + "\t" + params.p_I);
        }
        if (debug) {
            System.out.println("params.T_I0" + "\t" + params.T_I0);
        }
        // Reheated-steam enthalpy from the trial T_I. The bypass branch below replaces it with the
        // separator outlet state.
        params.h_I = iF97.specificEnthalpyPT(params.p_I, params.T_I);
        if (debug) {
            System.out.println("params.h_I" + "\t" + params.h_I);
        }
        if (debug) {
            System.out.println("params.T_I" + "\t" + params.T_I);
        }
        // With no real reheater, the steam leaves unchanged (I = I0) and the heating steam leaves
        // as it entered (K = F), so both reheater duties below come out zero.
        if (A_Reheater < 50) {
            params.T_I = params.T_I0;
            params.h_I = params.h_I0;
            params.x_I = params.x_I0;
            params.T_K = params.T_F;
            params.h_K = params.h_F;
            params.x_K = params.x_F;

        } else {
            calcReheater();
        }

        // Heating-side duty is outlet minus inlet, negative when h_K < h_F; the heated side's duty
        // is positive.
        params.Q_dot_reheat = params.m_dot_reheat * (params.h_K - params.h_F);
        params.Q_dot_steamreheat = params.m_dot_steamreheat * (params.h_I - params.h_I0);
        calcIPturbine();

        // The LP extraction share grows with load and equals extraction2FlowFactor at fraction 1;
        // the rest of the IP flow enters the LP turbine.
        factor = (0.528 * params.fraction + 0.472) * extraction2FlowFactor;
        params.m_dot_extraction2 = params.m_dot_IPturbine * factor;
        params.m_dot_LPturbine = params.m_dot_IPturbine * (1 - factor);
        calcLPturbine();
        // The condenser is sized here with the params.p_C in effect at this point; fcn's condenser
        // objective later repeats this sizing at the trial p_C.
        calcCondenser();
        params.m_dot_reheatVane = params.m_dot_reheat;

        // The reheater drain is throttled to p_G at constant enthalpy, so K2 keeps h_K.
        params.p_K2 = params.p_G;
        params.T_K2 = temperature(params.p_K2, params.h_K);
        params.x_K2 = quality(params.p_K2, params.h_K);
        params.h_K2 = params.h_K;

        params.p_J = params.p_H;
        params.x_J = 0.0;
        params.dTsat_J = 0.0;
        params.T_J = t_sat(params.p_J) + params.dTsat_J;
        params.h_J = iF97.specificEnthalpyPX(params.p_J, params.x_J);

        if (debug) {
            System.out.println("params.T_K" + "\t" + params.T_K);
        }
        if (debug) {
            System.out.println("params.h_C" + "\t" + params.h_C);
        }
        if (debug) {
            System.out.println("params.T_K2" + "\t" + params.T_K2);
        }
        if (debug) {
            System.out.println("params.h_K2" + "\t" + params.h_K2);
        }
        if (debug) {
            System.out.println("params.h_J" + "\t" + params.h_J);
        }
        if (debug) {
            System.out.println("params.T_J" + "\t" + params.T_J);
        }
        if (debug) {
            System.out.println("params.h_N" + "\t" + params.h_N);
        }
    }

    /**
     * Expands steam from B down to p_G. Entropy rises by ds = −(1 − η)·(8.314/M)·ln(p_out/p_in),
     * which is positive because p_out < p_in, and the outlet state follows from (p_G, s). For
     * example, η = 0.85, p_B = 76 and p_G = 36 give ln(36/76) ≈ −0.747 and ds ≈ 0.15 × 0.4615 ×
     * 0.747 ≈ 0.0517 kJ/kg/K.
     */
    static void calcHPturbine() {

        params.s_B = entropy(params.p_B, params.h_B);
        params.M_B = 18.01528;
        params.ds_G = -(1.0 - params.eta_HPturbine) * 8.314 / params.M_B * log(params.p_G /
                params.p_B);
        params.s_G = params.s_B + params.ds_G;
        params.T_G = iF97.temperaturePS(params.p_G, params.s_G);

        params.h_G = iF97.specificEnthalpyPS(params.p_G, params.s_G);
        params.x_G = quality(params.p_G, params.h_G);
    }

    /**
     * Same expansion from G down to p_H, with the inlet entropy recomputed from (p_G, h_G). It
     * also sets the HP2 work, which is negative because h_H < h_G.
     */
    static void calcHP2turbine() {
        params.s_G = entropy(params.p_G, params.h_G);
        params.M_G = 18.01528;
        params.ds_H = -(1.0 - params.eta_HP2turbine) * 8.314 / params.M_G * log(params.p_H /
                params.p_G);
        params.s_H = params.s_G + params.ds_H;
        params.T_H = iF97.temperaturePS(params.p_H, params.s_H);
        params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);
        params.x_H = quality(params.p_H, params.h_H);

        params.W_dot_HP2turbine = params.m_dot_HP2turbine * (params.h_H - params.h_G);
    }

    static void calcIPturbine() {
        params.m_dot_IPturbine = params.m_dot_steamreheat;
        params.s_I = entropy(params.p_I, params.h_I);

        params.M_I = 18.01528;

        params.ds_S = -(1.0 - params.eta_IPturbine) * 8.314 / params.M_I * log(params.p_S / params.p_I);
        params.s_S = params.s_I + params.ds_S;
        params.T_S = iF97.temperaturePS(params.p_S, params.s_S);
        params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);
        params.x_S = quality(params.p_S, params.h_S);

        System.out.println(" entropie IP 2 params.s_I\t" + params.s_I);
        System.out.println("params.h_I\t" + params.h_I);
        System.out.println("params.s_S\t" + params.s_S);
        params.W_dot_IPturbine = params.m_dot_IPturbine * (params.h_S - params.h_I);

    }

    /**
     * Expands S down to params.p_C, which the caller must have set. The LP work is computed in
     * post_convergence_calculations, after the LP flow is final.
     */
    static void calcLPturbine() {
        params.s_S = entropy(params.p_S, params.h_S);

        params.M_S = 18.01528;

        params.ds_C = -(1.0 - params.eta_LPturbine) * 8.314 / params.M_S * log(params.p_C /
                params.p_S);
        params.s_C = params.s_S + params.ds_C;
        params.T_C = iF97.temperaturePS(params.p_C, params.s_C);
        params.h_C = iF97.specificEnthalpyPS(params.p_C, params.s_C);
        params.x_C = quality(params.p_C, params.h_C);

    }

    /**
     * Sizes the condenser at the current p_C. Duty is LP flow times (h_C − h_D), and this duty
     * heats the coolant. Effectiveness comes from the coolant temperature rise against the
     * saturation temperature, and counterflow NTU from that effectiveness and the capacity ratio.
     * It returns the required area UA/U, which objective_function_Cond compares with the installed
     * area.
     */
    public static double calcCondenser() {

        params.m_dot_refrig = Cond_refrig_flow;

        params.p_Refr_in = 3.0;
        params.T_Refr_in = tColdSource;

        double PC = params.p_C;

        params.h_Refr_in = enthalpy(params.p_Refr_in, params.T_Refr_in);
        double Cp_Refr_in = iF97.isobaricHeatCapacityPT(params.p_Refr_in, params.T_Refr_in);
        params.mCp_refrig = params.m_dot_refrig * Cp_Refr_in;
        // Tsat and hl are taken at params.p_C, so this method must be called after p_C is set.
        double Tsat = t_sat(params.p_C);
        double hl = iF97.specificEnthalpySaturatedLiquidP(params.p_C);
        double phi;

        System.out.println("PC\t" + PC + " params.h_C\t" + params.h_C + " sea_inCp\t" + Cp_Refr_in);

        // Steam-side capacity rate: the enthalpy drop to saturated liquid, divided by 0.5 as the
        // trailing note states, times the LP flow.
        params.mCp_steam = (params.h_C - hl) / 0.5 * params.m_dot_LPturbine; // condenser outlet liquid at
                                                                             // xout_cond=0.5

        double mCpMin = params.mCp_refrig;

        // R is the smaller capacity rate over the larger. For example, 2.0e5 against 4.0e6 gives
        // 0.05, and mCpMin is the smaller of the two.
        params.R_condenser = (params.mCp_refrig / params.mCp_steam);

        if (params.mCp_refrig > params.mCp_steam) {
            mCpMin = params.mCp_steam;
            params.R_condenser = (params.mCp_steam / params.mCp_refrig);
        }

        System.out.println("U condenser\t" + params.U_Condenser + " A condenser\t" + A_Condenser);

        // Duty uses h_D as last set in params; in fcn that is the value precalculate_params
        // computed.
        phi = params.m_dot_LPturbine * (params.h_C - params.h_D); // empty the condenser by m_dot_LPturbi * (h_C
                                                                  // - h_D)
        htc2 = new HeatTransferCalc(condHx);

        double qlv = phi / A_Condenser;
        Params.qlv = qlv;
        double h_h = HeatTransferCalc.calculateU_h(params.p_C, params.h_C, params.m_dot_LPturbine);
        double h_c = HeatTransferCalc.calculateU_c(params.p_Refr_in, params.h_Refr_in, params.m_dot_refrig);

        System.out.println("mCp_sea\t" + params.mCp_refrig + " mCp_steam\t" + params.mCp_steam + " p_C\t" + params.p_C);
        // Overall U is the reciprocal of the film resistances from HeatTransferCalc plus the wall
        // term eLambda_Condenser.
        params.U_Condenser = 1 / ((1 / h_h) + eLambda_Condenser + (1 / h_c));
        System.out.println("U condenser\t" + params.U_Condenser + " A condenser\t" + A_Condenser);

        // The coolant absorbs the whole duty. For example, phi = 2.5e6 with a coolant flow of
        // 60000 raises its enthalpy by about 41.7 kJ/kg.
        params.h_Refr_out = params.h_Refr_in + phi / (params.m_dot_refrig);
        params.T_Refr_out = iF97.temperaturePH(params.p_Refr_in, params.h_Refr_out);
        System.out.println("phi\t" + phi + " Tsat\t" + Tsat);
        System.out.println("sea_in_T\t" + params.T_Refr_in + " sea_out_T\t" + params.T_Refr_out);
        params.epsi_Condenser = (params.T_Refr_out - params.T_Refr_in) / (Tsat - params.T_Refr_in);
        System.out.println("epsi\t" + params.epsi_Condenser + " R_condenser\t" + params.R_condenser);
        // Inverse of the counterflow ε–NTU relation: NTU = ln((1 − εR)/(1 − ε))/(1 − R). For
        // example, ε = 0.5 and R = 0.05 give ln(1.95)/0.95 ≈ 0.703.
        params.NTU_Condenser = 1 / (1 - params.R_condenser) * (Math.log((1 - params.epsi_Condenser * params.R_condenser)
                / (1 - params.epsi_Condenser)));
        // The factor 1000 brings NTU × mCpMin onto the scale of U, so that UA/U gives an area.
        params.UA_Condenser = params.NTU_Condenser * mCpMin * 1000;

        double A = params.UA_Condenser / params.U_Condenser;
        System.out.println("NTU condenser\t" + params.NTU_Condenser + " A_Condenser\t" + A_Condenser + " A calc\t" + A);

        // DTML, h_dtml and dT_nut feed only the console trace.
        double DT0 = params.T_C - params.T_Refr_in;
        double DT1 = params.T_D - params.T_Refr_out;
        double DTML = (DT0 - DT1) / (Math.log(DT0) - Math.log(DT1));

        double h_dtml = phi * 1000 / A_Condenser / DTML;
        double dT_nut = phi / A_Condenser / params.U_Condenser * 1000;

        System.out.println("h_dtml\t" + h_dtml + " DTML\t" + DTML + " dT_nut\t" + dT_nut);

        params.A_Condenser = A_Condenser;

        return A;

    }

    /**
     * Rates the reheater at the trial T_I. Heating steam from F gives up the duty that raises the
     * separator steam from I0 to I. The method returns the log-mean temperature difference minus
     * phi/UA, which is zero when the trial T_I is consistent with the installed UA. It also sets
     * U, UA, NTU and effectiveness for display.
     */
    public static double calcReheater() {
        // The heating steam enters the reheater in the steam-generator outlet state.
        params.h_F = params.h_A;

        htc = new HeatTransferCalc(reheatHx);

        double h_h = HeatTransferCalc.calculateU_h(params.p_F, params.h_F, params.m_dot_reheat);
        System.out.println("hth.calculateUh\t" + h_h);
        double h_c = HeatTransferCalc.calculateU_c(params.p_I, params.h_I, params.m_dot_steamreheat);
        System.out.println("htc.calculateUc\t" + h_c);

        // Overall U from the two HeatTransferCalc film coefficients in series with the wall term
        // eLambda_Reheater.
        double U = 1.0f / ((1.0f / h_h) + eLambda_Reheater + (1.0f / h_c));

        params.U_Reheater = U;

        params.A_Reheater = A_Reheater;
        // Divided by 1000 so UA is on the same scale as the duty phi in the residual returned
        // below.
        params.UA_Reheater = A_Reheater * U / 1000;

        System.out.println("params.U_Reheater" + "\t" + U);

        params.h_I = enthalpy(params.p_I, params.T_I);

        double phi;
        phi = params.m_dot_steamreheat * (params.h_I - params.h_I0);
        System.out.println("T_I MSR2\t" + params.T_I);
        System.out.println("h_I MSR2\t" + params.h_I);
        System.out.println("phi MSR2\t" + phi);
        // Energy balance: the heating side loses exactly phi, giving its outlet enthalpy h_K.
        params.h_K = params.h_F - phi / params.m_dot_reheat;
        System.out.println("h_K MSR2\t" + params.h_K);
        params.x_K = iF97.vapourFractionPH(params.p_K, params.h_K);

        double T_K = temperature(params.p_K, params.h_K);
        params.T_K = T_K;

        double T_F = params.T_F;

        double T_I0 = params.T_I0;
        double T_I = params.T_I;
        // Counterflow LMTD between F→K and I0→I. For example, T_F = 285, T_I = 255, T_K = 180 and
        // T_I0 = 170 give ends of 30 and 10, so LMTD = 20/ln 3 ≈ 18.2.
        double LMTD = (T_F - T_I) - (T_K - T_I0);

        LMTD = LMTD / (Math.log((T_F - T_I) / (T_K - T_I0)));

        // Capacity rates come from enthalpy change over temperature change on each side. On the
        // heating side, the 0.01 offset keeps the divisor nonzero when T_K equals T_F during
        // condensation.
        params.mCp_steamreheat = (params.h_I - params.h_I0) / (params.T_I - params.T_I0) * params.m_dot_steamreheat;
        params.mCp_reheat = (params.h_K - params.h_F) * params.m_dot_reheat / (params.T_K -
        // it is cooler than finish hot fluid temperature
        params.T_F - 0.01);
        double mCpMin;

        mCpMin = params.mCp_steamreheat;

        // R is the smaller capacity rate over the larger, and NTU is formed from the smaller rate.
        params.R_Reheater = (params.mCp_steamreheat / params.mCp_reheat);

        if (params.mCp_steamreheat > params.mCp_reheat) {
            mCpMin = params.mCp_reheat;
            params.R_Reheater = (params.mCp_reheat / params.mCp_steamreheat);
        }

        params.NTU_Reheater = (params.UA_Reheater / mCpMin);

        // Counterflow effectiveness: ε = (1 − e^(−NTU(1−R)))/(1 − R·e^(−NTU(1−R))). For example,
        // NTU = 1 and R = 0.5 give (1 − 0.6065)/(1 − 0.3033) ≈ 0.565.
        double a_epsi = Math.exp(-params.NTU_Reheater * (1.0f - params.R_Reheater));

        params.epsilon_Reheater = ((1.0f - a_epsi) / (1.0f - params.R_Reheater * a_epsi));
        System.out.println("params.epsilon_Reheater MSR2\t" + params.epsilon_Reheater);
        return (LMTD - phi / (params.UA_Reheater));

    }

    /**
     * Completes the cycle once the pressures are fixed. It works out the extraction pump, the LP
     * heater with its drain pump, feedwater mixing, the feed pump and the HP heater, then
     * recomputes turbine, condenser and heater energy flows and the overall efficiency. It can
     * reduce the LP extraction flow and warn about it unless calcStodola is set.
     */
    public static void post_convergence_calculations(Params params) {
        // Condenser

        params.p_L = params.p_G * 1.2;
        params.p_U = params.p_G;

        // The condensate at D leaves the condenser at p_C, subcooled by 0.1 °C.
        params.p_D = params.p_C;

        double x_D = 0.0;
        params.dTsat_D = -0.1;
        params.T_D = t_sat(params.p_D) + params.dTsat_D;
        params.h_D = iF97.specificEnthalpyPX(params.p_D, x_D);
        params.m_dot_condenser = params.m_dot_LPturbine;

        // The extraction pump carries the whole LP-turbine flow once it has condensed.
        params.m_dot_extractionpump = params.m_dot_condenser; // m_dot_PAG

        params.s_D = iF97.specificEntropyPH(params.p_D, params.h_D);
        params.hs_L = iF97.specificEnthalpyPS(params.p_L, params.s_D);
        params.eta_extractionpump = 0.8;
        params.v_L = volume(params.p_L, params.hs_L);

        // The pump adds v·Δp/η, and the ×100 converts bar·m³/kg to kJ/kg. For example, v = 0.001
        // m³/kg, a rise from 0.05 to 43.2 bar and η = 0.8 add about 5.4 kJ/kg.
        params.h_L = params.h_D + (params.v_L * (params.p_L - params.p_D)) / params.eta_extractionpump * 100;

        params.T_L = temperature(params.p_L, params.h_L);
        params.W_dot_extractionpump = params.m_dot_extractionpump * (params.h_L - params.h_D);

        // LP heater
        params.m_dot_LPtankvane = params.m_dot_extractionpump;
        // The LP heater's feed side is set at p_G, and the mixing point P and the drain pump
        // outlet U share that pressure.
        params.p_L2 = params.p_G;
        params.T_L2 = temperature(params.p_L2, params.h_L);
        params.x_L2 = quality(params.p_L2, params.h_L);
        params.h_L2 = params.h_L;

        // Extraction drains leave their heaters 5 °C below saturation. flowFract records the last
        // scaling applied to the LP extraction.
        double dTsubcooling = 5.0;
        double flowFract = 1.0;

        // Ten passes let a cut to m_dot_extraction2 feed into the heater duty, the drain pump and
        // the mixing that follow.
        for (int i = 0; i < 10; i++) {
            params.m_dot_LPheater = params.m_dot_LPtankvane;

            params.p_T = params.p_S;
            params.T_T = t_sat(params.p_T) - dTsubcooling;

            params.h_T = iF97.specificEnthalpyPT(params.p_T, params.T_T);

            // Negative, because the extraction steam gives up heat as it condenses from S to T;
            // the feedwater side receives the opposite sign.
            params.Q_dot_extraction2 = params.m_dot_extraction2 * (params.h_T - params.h_S);

            params.Q_dot_LPheater = -params.Q_dot_extraction2;

            // T_L3 is the one we want to know
            params.h_L3 = params.h_L2 + params.Q_dot_LPheater / params.m_dot_LPheater;
            params.T_L3 = iF97.temperaturePH(params.p_L3, params.h_L3);

            // The feedwater may not leave the LP heater hotter than the extraction steam. It is
            // capped 0.5 °C below T_S, and the extraction flow is scaled down to match. For
            // example, a need of 40000 against an offer of 50000 gives flowFract 0.8.
            if (params.T_L3 > params.T_S) {
                // recalculation of h_L3 and Q_dot_LPheater
                // redefinition of m_dot_extraction2
                // -----------
                // T_L3 limited to T_S - 0.5
                // -----------
                params.T_L3 = params.T_S - 0.5;
                params.h_L3 = iF97.specificEnthalpyPT(params.p_L3, params.T_L3);
                params.Q_dot_LPheater = params.m_dot_LPheater * (params.h_L3 - params.h_L2);

                flowFract = -params.Q_dot_LPheater / (params.Q_dot_extraction2);
                params.m_dot_extraction2 = flowFract * (params.m_dot_extraction2);
            }

            System.out.println("params.T_T\t" + params.T_T + " params.T_L3\t" + params.T_L3);
            System.out.println("Q_dot_LPheater\t" + params.Q_dot_LPheater + " params.T_L3\t" + params.T_L3);

            /*
             * Pompe LP2
             */

            params.m_dot_LP2pump = params.m_dot_extraction2;
            // The drain pump raises drain T from p_T to p_U, using the same v·Δp/η ×100 rule as
            // the extraction pump.
            params.s_T = iF97.specificEntropyPH(params.p_T, params.h_T);
            params.hs_U = iF97.specificEnthalpyPS(params.p_U, params.s_T);
            params.v_U = volume(params.p_U, params.hs_U);
            params.h_U = params.h_T + (params.v_U * (params.p_U - params.p_T) / params.eta_LP2pump) * 100;
            params.T_U = temperature(params.p_U, params.h_U);
            params.W_dot_LP2pump = params.m_dot_LP2pump * (params.h_U - params.h_T);

            // -----------------

            params.m_dot_feedwaterpump = params.m_dot_liq_HP_turb + params.m_dot_reheatVane + params.m_dot_extraction
                    + params.m_dot_LP2pump + params.m_dot_LPheater;
            System.out.println("params.m_dot_LPtankvane\t" + params.m_dot_LPtankvane);
            System.out.println("params.m_dot_liq_HP_turb\t" + params.m_dot_liq_HP_turb);
            System.out.println("params.m_dot_reheatVane\t" + params.m_dot_reheatVane);
            System.out.println("params.m_dot_extraction\t" + params.m_dot_extraction);
            System.out.println("params.m_dot_LP2pump\t" + params.m_dot_LP2pump);
            System.out.println("params.m_dot_LPheater\t" + params.m_dot_LPheater);
            System.out.println("params.m_dot_feedwaterpump\t" + params.m_dot_feedwaterpump);

            // Chauffage final
            params.p_P = params.p_G;

            // The feed pump carries five streams: LP heater feedwater, separator liquid, reheater
            // drain, LP drain pump flow and HP extraction drain.
            params.m_dot_feedwaterpump = params.m_dot_LPheater + params.m_dot_liq_HP_turb + params.m_dot_reheatVane
                    + params.m_dot_LP2pump + params.m_dot_extraction;

            // h_P is the mass-weighted mean of the five stream enthalpies. For example, 1000 kg/s
            // at 400 kJ/kg mixed with 500 kg/s at 700 kJ/kg gives 500 kJ/kg.
            params.h_P = (params.m_dot_LPheater * params.h_L3 + params.m_dot_liq_HP_turb * params.h_J
                    + params.m_dot_reheatVane * params.h_K2 + params.m_dot_LP2pump * params.h_U
                    + params.m_dot_extraction
                            * params.h_R)
                    / params.m_dot_feedwaterpump;
            params.s_P = iF97.specificEntropyPH(params.p_P, params.h_P);
            params.T_P = iF97.temperaturePS(params.p_P, params.s_P);

            // Isentropic outlet enthalpy at p_E from the inlet entropy; the pump rule below then
            // adds the real rise.
            params.hs_E = iF97.specificEnthalpyPS(params.p_E, params.s_P);

            params.eta_feedwaterpump = 0.8;

            params.v_E = volume(params.p_E, params.hs_E);

            params.h_E = params.h_P + (params.v_E * (params.p_E - params.p_P) / params.eta_feedwaterpump)
                    * 100;

            params.T_E = iF97.temperaturePH(params.p_E, params.h_E);

            System.out.println("params.p_P\t" + params.p_P);
            System.out.println("params.p_E\t" + params.p_E);
            System.out.println("params.eta_feedwaterpump\t" + params.eta_feedwaterpump);
            System.out.println("params.h_P\t" + params.h_P);
            System.out.println("params.hs_E\t" + params.hs_E);

            params.m_dot_HP_heater = params.m_dot_feedwaterpump;

            System.out.println("params.h_E après calcul pompe\t" + params.h_E);

            params.T_R = t_sat(params.p_R) - dTsubcooling;

            params.h_R = iF97.specificEnthalpyPT(params.p_R, params.T_R);

            params.Q_dot_extraction = params.m_dot_extraction * (params.h_R - params.h_G);
            params.Q_dot_HP_heater = -params.Q_dot_extraction;

            // The HP heater passes the condensing extraction's heat to the feedwater, which raises
            // E to Q before the economizer.
            params.h_Q = params.h_E + params.Q_dot_HP_heater / params.m_dot_HP_heater;

            params.T_Q = iF97.temperaturePH(params.p_Q, params.h_Q);

        }

        // Recomputed with the final flows, so these values override those set during the solve.
        params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);

        // Turbine work is outlet minus inlet enthalpy, so it is negative; pump work is positive.
        params.W_dot_HPturbine = params.m_dot_HPturbine * (params.h_G - params.h_B);

        params.W_dot_LPturbine = params.m_dot_LPturbine * (params.h_C - params.h_S);

        params.Q_dot_condenser = params.m_dot_condenser * (params.h_D - params.h_C);

        params.W_dot_feedwaterpump = params.m_dot_feedwaterpump * (params.h_E - params.h_P);

        // Economizer duty heats the feedwater from Q to saturated liquid N; together with the
        // steam-generator duty it makes up the purchased heat.
        params.Q_dot_economizer = params.m_dot_economizer * (params.h_N - params.h_Q);

        /*
         * Efficiency
         */

        params.useful_Energy = params.W_dot_HPturbine + params.W_dot_HP2turbine + params.W_dot_IPturbine
                + params.W_dot_LPturbine + params.W_dot_extractionpump + params.W_dot_feedwaterpump;

        params.purchased_Energy = params.Q_dot_economizer + params.Q_dot_generator;
        // The abs removes the sign of the negative net work. For example, −1.65e6 against 4.5e6
        // gives 0.3667.
        params.eta_global = abs(params.useful_Energy / params.purchased_Energy);

        // For example, flowFract 0.8 reports that 20.00% was sent to the condenser. setupPWR
        // suppresses this dialog through calcStodola.
        if (flowFract < 1.0 && !calcStodola) {
            String mess = "Watch out: the LP extraction rate is too high.\n";
            mess += "A fraction of " + String.format("%.2f", 100.0 * (1.0 - flowFract)) + "% had to be discharged to the condenser.";
            JOptionPane.showMessageDialog(frame, mess, "Error",
                    JOptionPane.ERROR_MESSAGE);

        }
    }

    /**
     * Stodola residual for the HP2 stage from G to H. It returns the configured coefficient minus
     * m·√(c·v_in/p_G)/√(1 − r2), where r2 = x^(−(k+1)/k), x = p_G/p_H and k = ln x −
     * ln(v_in/v_out). It reads h_G, h_H and m_dot_HP2turbine from params, so calcHP2turbine and
     * the extraction split must come first.
     */
    public static double objective_function_HP2_1(double p_G, Params params) {
        double h_G;
        double v_in;
        double m_dot_turbine;
        double Stodo_turbine;
        double x_stodo;
        double v_out;
        double k;

        h_G = params.h_G;
        v_in = volume(p_G, h_G);
        m_dot_turbine = params.m_dot_HP2turbine;
        Stodo_turbine = params.Stodo_HP2turbine;
        v_out = volume(params.p_H, params.h_H);
        // The pressure ratio is above 1 when the fcn clamps hold; for example, p_G = 36 and p_H =
        // 8 give 4.5.
        x_stodo = (p_G / params.p_H);
        k = (Math.log(x_stodo) - log((v_in / v_out)));
        double exponent = (-(k + 1) / k);
        double r2 = Math.pow(x_stodo, exponent);
        return (Stodo_turbine - (m_dot_turbine * sqrt(216.74284339668029 * v_in / p_G))
                / pow((1 - r2), (0.5)));
    }

    /**
     * Same Stodola residual for the HP stage from B to G. The inlet volume uses h_A, which equals
     * h_B after the throttle, and the flow term is also printed on each call.
     */
    public static double objective_function_HP(double p_B, Params params) {
        double h_B;
        double v_in;
        double m_dot_turbine;
        double Stodo_turbine;
        double x_stodo;
        double v_out;
        double sto;
        double k;

        h_B = params.h_A;
        v_in = volume(p_B, h_B);
        m_dot_turbine = params.m_dot_HPturbine;
        Stodo_turbine = params.Stodo_HPturbine;
        v_out = volume(params.p_G,
                params.h_G);
        x_stodo = (p_B / params.p_G);
        k = (Math.log(x_stodo) - Math.log(v_in / v_out));
        double exponent = (-(k + 1.0) / k);
        double r2 = Math.pow(x_stodo, exponent);
        sto = m_dot_turbine * sqrt(216.74284339668029 * v_in / p_B) / pow((1.0 - r2), 0.5);
        System.out.println("objective_function_HP sto " + sto);
        return Stodo_turbine - (m_dot_turbine * sqrt(216.74284339668029
                * v_in / p_B) / pow((1.0 - r2), 0.5));
    }

    /**
     * Same Stodola residual for the IP stage, using the IP flow, inlet volume from (p_H, h_H) and
     * outlet volume from (p_S, h_S).
     */
    public static double objective_function_IP_1(double p_H, Params params) {
        double h_H;
        double v_in;
        double m_dot_turbine;
        double Stodo_turbine;
        double x_stodo;
        double v_out;
        double k;
        h_H = params.h_H;
        v_in = volume(p_H, h_H);
        m_dot_turbine = params.m_dot_IPturbine;
        Stodo_turbine = params.Stodo_IPturbine;
        v_out = volume(params.p_S, params.h_S);
        x_stodo = (p_H / params.p_S);
        k = (Math.log(x_stodo) - Math.log(v_in / v_out));
        double exponent = (-(k + 1) / k);
        double r2 = Math.pow(x_stodo, exponent);
        return (Stodo_turbine - (m_dot_turbine * sqrt(216.74284339668029 * v_in / p_H)) / pow((1 - r2), (0.5)));
    }

    /**
     * Estimates a stage inlet pressure from its Stodola coefficient. The stage flow is linear in
     * mainFlow, v/p is (K/flow)² × 8.314/1802, and p follows from a power law in v/p with a
     * negative exponent, so a larger coefficient gives a lower pressure. For example, mainFlow
     * 2115 gives an HP stage flow of 1932.118.
     */
    public static double getPfromHP_Stodola(double Stodola, double mainFlow) {

        double flow = 0.9048 * mainFlow + 18.466;
        double vOnP;
        double P;

        vOnP = (Stodola / flow) * (Stodola / flow) * 8.314 / 1802;
        P = pow((vOnP / 1.5038), (-0.5120327700972862));

        return P;
    }

    /**
     * HP2 variant with its own flow line; mainFlow 2115 gives 1666.5445.
     */
    public static double getPfromHP2_Stodola(double Stodola, double mainFlow) {
        double flow = 0.7507 * mainFlow + 78.814;
        double vOnP;
        double P;

        vOnP = (Stodola / flow) * (Stodola / flow) * 8.314 / 1802;
        P = Math.pow((vOnP / 1.5038), (-0.5120327700972862));

        return P;
    }

    /**
     * IP variant; mainFlow 2115 gives a stage flow of 1438.901.
     */
    public static double getPfromIP_Stodola(double Stodola, double mainFlow) {
        double flow = 0.6362 * mainFlow + 93.338;
        double vOnP;
        double P;

        vOnP = (Stodola / flow) * (Stodola / flow) * 8.314 / 1802;
        P = Math.pow((vOnP / 1.5038), (-0.5120327700972862));

        return P;
    }

    /**
     * LP variant; mainFlow 2115 gives a stage flow of 1311.0855.
     */
    public static double getPfromLP_Stodola(double Stodola, double mainFlow) {
        double flow = 0.5875 * mainFlow + 68.523;
        double vOnP;
        double P;

        vOnP = (Stodola / flow) * (Stodola / flow) * 8.314 / 1802;
        P = Math.pow((vOnP / 1.5038), (-0.5120327700972862));

        return P;
    }

    /**
     * Same Stodola residual for the LP stage from S to the condenser, so it depends on params.p_C
     * and h_C being current.
     */
    public static double objective_function_LP_1(double p_S, Params params) {

        double h_S;
        double v_in;
        double m_dot_turbine;
        double Stodo_turbine;
        double x_stodo;
        double v_out;
        double k;
        h_S = params.h_S;
        v_in = volume(p_S, h_S);
        m_dot_turbine = params.m_dot_LPturbine;
        Stodo_turbine = params.Stodo_LPturbine;
        v_out = volume(params.p_C, params.h_C);
        x_stodo = (p_S / params.p_C);
        k = (Math.log(x_stodo) - Math.log(v_in / v_out));
        double exponent = (-(k + 1) / k);
        double r2 = Math.pow(x_stodo, exponent);
        return (Stodo_turbine - (m_dot_turbine * sqrt(216.74284339668029 * v_in / p_S)) / pow((1 - r2), (0.5)));
    }

    /**
     * Stores the trial p_C in params, sizes the condenser at that pressure and returns required
     * minus installed area. The solver moves x[5] until the two areas match.
     */
    public static double objective_function_Cond(double p_C, Params params) {
        params.p_C = p_C;

        double A = calcCondenser();

        params.A_Condenser = A_Condenser;

        return (A - A_Condenser);
    }

    /**
     * Stores the trial T_I and returns the reheater's LMTD − phi/UA mismatch as the sixth
     * residual.
     */
    public static double objective_function_Reheater(double T_I, Params params) {

        double res;
        params.T_I = T_I;
        res = calcReheater();

        return res;
    }

    /**
     * The combo is filled from cycles.txt with blank lines skipped. The first listed cycle is then
     * loaded and currentCycle holds its path.
     */
    private static void loadCycleNames() {
        try {
            File cyclesFile = new File("./pwr/cycles.txt");
            // Without cycles.txt, the combo holds only Default Cycle and no file is loaded, so the
            // settings main loaded stay in force.
            if (cyclesFile.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(cyclesFile));
                String line;
                // Clears any earlier entries so that repeated calls do not duplicate names.
                cycleComboBox.removeAllItems(); // Vider la liste existante

                while ((line = reader.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        cycleComboBox.addItem(line.trim());
                    }
                }
                reader.close();

                // Sélectionner le premier élément par défaut
                if (cycleComboBox.getItemCount() > 0) {
                    cycleComboBox.setSelectedIndex(0);
                    currentCycle = "./pwr/" + cycleComboBox.getSelectedItem() + ".txt";
                    params.currentCycle = currentCycle;
                    // Reset before loading so a cycle file without that key gets 0.001 rather than
                    // the previous cycle's value.
                    etaPolytrLPturbFact = 0.001;
                    loadParameters(currentCycle);
                }
            } else {
                System.out.println("Cycles file not found: ./pwr/cycles.txt");
                // Ajouter un cycle par défaut
                cycleComboBox.addItem("Default Cycle");
            }
        } catch (IOException e) {
            System.out.println("Error reading cycles file: " + e.getMessage());
            e.printStackTrace();
        }
    }

    // Méthode pour charger les paramètres d'un cycle spécifique
    public static void setCycle() {
        // Reloads the chosen cycle file over the current static settings; keys the file lacks keep
        // the previous cycle's values. The cycle's Pressures string then replaces the pressure
        // field, so the next chained run starts from it.
        String selectedCycle = (String) cycleComboBox.getSelectedItem();
        if (selectedCycle != null && !selectedCycle.equals(currentCycle)) {
            currentCycle = "./pwr/" + selectedCycle + ".txt";
            params.currentCycle = currentCycle;
            System.out.println("Selected cycle: " + currentCycle);
            // Reset before loading for the same reason as in loadCycleNames.
            etaPolytrLPturbFact = 0.001;
            loadParameters(currentCycle);
            additionalParamField.setText(Pressures);
        }
    }

}
