/*
 * Models a simplified PWR secondary steam circuit in a Swing window. main loads plant coefficients
 * from ./pwr/settings.txt into static fields and calls setupFrame, and each Calculate click
 * recomputes the plant for the typed part-load fraction and cold-source temperature. The click
 * handler runs precalculate_params for boundary pressures, flows and fixed states. It then hands
 * fcn to the MINPACK lmdif1 solver, which searches the intermediate pressures p_G, p_H and p_S
 * until the HP2, IP and LP Stodola residuals vanish, each fcn call refreshing the dependent states
 * through calculate_dependent_params. post_convergence_calculations then adds pumps, heaters and
 * the power balance, and the results go to the text fields, the export maps and PWR_Results.txt;
 * the computation shares its state through static fields, so these steps must run in this order.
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
 * Implements the callback interface that Minpack_f77.lmdif1_f77 calls. An instance holds nothing
 * the computation reads, so the click handler can build a fresh one each time while every value
 * flows through the static params object.
 */
public class PWR_Two_Extraction implements Lmdif_fcn {

    /**
     * Water and steam properties from IAPWS-IF97 in the engineering unit system, so pressures are
     * in bar, temperatures in °C and enthalpies in kJ/kg. Every property helper below delegates to
     * this one instance, and the Stodola residuals add 273.15 to turn its °C into kelvin.
     */
    static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);

    private static Map<String, Rectangle> hotspots = new HashMap<String, Rectangle>();

    /**
     * Read-only result fields that updateScreen fills after each completed Calculate; they keep
     * their old text when a run stops on bad input.
     */
    static JTextField usefulPowerField = new JTextField();
    static JTextField paidPowerField = new JTextField();
    static JTextField efficiencyField = new JTextField();
    static JTextField reheaterEffectivenessField = new JTextField();
    /**
     * Editable cold-source temperature in °C, read by the click handler on each Calculate.
     */
    static JTextField tColdSource_value = new JTextField();

    /**
     * Result frame built once in setupFrame; it is handed the same two export map objects that
     * setupExports later refills in place before WCR_ResultFrame.updateNPP is called.
     */
    static WCR_ResultFrame nppeg;
    /**
     * Single shared state object: precalculate_params, fcn, calculate_dependent_params and
     * post_convergence_calculations all read and write it. Values left by one Calculate remain in
     * it and become the starting state of the next.
     */
    static Params params = new Params();
    /**
     * Turns on the extra console traces guarded by if (debug); the unguarded println calls run
     * regardless.
     */
    static boolean debug = false;
    /**
     * Point states keyed by letter, each an array of temperature, pressure, enthalpy and quality
     * in that order; a Hashtable keeps no key order.
     */
    static Hashtable<String, Double[]> toExport = new Hashtable<String, Double[]>();
    /**
     * Component summaries as ready-made display strings; the LinkedHashMap keeps the order in
     * which setupExports inserts them.
     */
    static LinkedHashMap<String, String> toExport2 = new LinkedHashMap<String, String>();
    /**
     * Opened anew by every Calculate click and closed at the end of printFile, so it is writable
     * only between those two steps.
     */
    static BufferedWriter writer = null;

    static JFrame frame = new JFrame("Simplified PWR Secondary Circuit Model");

    private static final JLabel fraction_label = new JLabel("Fraction:");
    /**
     * Part-load fraction input; the handler parses it with the default locale and raises anything
     * at or below 0.06 to 0.06.
     */
    private static final JTextField fraction_value = new JTextField();
    private static final JButton bCalc = new JButton("Calculate");

    /**
     * Plant coefficients. The static block gives some of them defaults and main overwrites any key
     * found in the settings file. Fields without a default (a_extr, Pnom_HP, effReheater,
     * Kh_StodoIP, Kh_StodoLP and the three flow factors) stay 0 when their key is missing.
     */
    static double mainFlow;
    static double MsrUA;
    static double etaPolytrLPturb;
    static double etaPolytrHP2turb;
    static double etaPolytrIPturb;
    static double etaPolytrHPturb;
    /**
     * precalculate_params derives params.p_B and params.p_F from Pnom_HP and the fraction rather
     * than from these two fields.
     */
    static double p_B;
    static double p_F;
    /**
     * Copied into params.Stodo_* by precalculate_params and used as the constant K in each
     * residual K − m·sqrt(T + 273.15)/p.
     */
    static double Kh_StodoHP2, Kh_StodoIP, Kh_StodoLP;
    /**
     * Share of the HP2 exit moisture removed by the separator; 1 sends all liquid to the drain and
     * only vapour on to the reheater.
     */
    static double effSeparator;

    /**
     * Cold-source temperature in °C from the GUI; its saturation pressure is the base of the LP
     * exit pressure p_C.
     */
    static double tColdSource;
    /**
     * Split ratios applied to mass flows. precalculate_params rewrites them in place as linear
     * functions of the fraction, so after a click they hold the values for the last fraction used,
     * not the file values.
     */
    static double reheatFlowFactor;
    static double extraction1FlowFactor;
    static double extraction2FlowFactor;
    /**
     * Common slope of the three flow factors with respect to the fraction.
     */
    static double a_extr;
    /**
     * Multiplies the fraction polynomial that gives the valve pressure params.p_B.
     */
    static double Pnom_HP;
    /**
     * Full-load reheater effectiveness; precalculate_params scales it with the fraction and caps
     * the result at 0.95.
     */
    static double effReheater;
    /**
     * Fraction that the flow factors currently correspond to. Starting at 1 makes the
     * settings-file values act as the full-load values on the first click.
     */
    private static double flowFactorFraction = 1;

    static {
        // Defaults used when the settings file lacks a key or cannot be read.
        mainFlow = 2115;
        MsrUA = 4000;
        etaPolytrLPturb = 0.91;
        etaPolytrHP2turb = 0.91;
        etaPolytrIPturb = 0.91;
        etaPolytrHPturb = 0.85;
        p_B = 50;
        p_F = 51.5;
        Kh_StodoHP2 = 2730;
        effSeparator = 1;
    }

    /**
     * Sets only the length of the info array passed to the solver; with 2 elements, info[1] is the
     * slot printed after the solve.
     */
    static int nfev = 2;

    /**
     * Builds the window: the background panel on top, and below it the inputs on the left, the
     * Calculate button with BackgroundPanel.textArea in the middle and the read-only results on
     * the right, above a footer. The button listener runs the whole computation on the Swing event
     * thread, so the window does not repaint until the solver and both calculation passes return.
     */
    static void setupFrame() {
        // The background panel receives the shared params object rather than a copy made for it.
        BackgroundPanel backgroundPanel = new BackgroundPanel("fondEcran_PWR_Extraction.png", params);
        backgroundPanel.setPreferredSize(new Dimension(1120, 520));
        frame.getContentPane().add(backgroundPanel, BorderLayout.NORTH);
        BackgroundPanel.setupFrame(null);
        // Result window, hidden until the first result
        nppeg = new WCR_ResultFrame(toExport, toExport2, "./pwr/settings.txt");
        nppeg.setVisible(false);

        JPanel southPanel = new JPanel();
        southPanel.setBackground(Color.LIGHT_GRAY);
        southPanel.setLayout(new BorderLayout());

        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
        // Width of ten columns keeps the left inputs the same size as the right-hand result
        // fields.
        fraction_value.setColumns(10);
        leftPanel.add(fraction_label);
        leftPanel.add(fraction_value);
        // Starts at full load, fraction 1.
        fraction_value.setText("1");
        JLabel tColdSource_label = new JLabel("T cold source (°C):");
        tColdSource_value.setColumns(10);
        // Default cold-source temperature, shown with two decimals as 14.70, or 14,70 in a
        // comma-decimal locale; the handler parses it back with the same locale.
        updateTextField(tColdSource_value, 14.7);
        leftPanel.add(tColdSource_label);
        leftPanel.add(tColdSource_value);

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
        centerPanel.add(bCalc);
        centerPanel.add(BackgroundPanel.textArea);

        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
        // Result fields are not editable, so their text always comes from updateScreen.
        usefulPowerField.setColumns(10);
        usefulPowerField.setEditable(false);
        paidPowerField.setColumns(10);
        paidPowerField.setEditable(false);
        efficiencyField.setColumns(10);
        efficiencyField.setEditable(false);
        reheaterEffectivenessField.setColumns(10);
        reheaterEffectivenessField.setEditable(false);
        rightPanel.add(new JLabel("Useful Power:"));
        rightPanel.add(usefulPowerField);
        rightPanel.add(new JLabel("Paid Power:"));
        rightPanel.add(paidPowerField);
        rightPanel.add(new JLabel("Efficiency:"));
        rightPanel.add(efficiencyField);
        rightPanel.add(new JLabel("Reheater Effectiveness:"));
        rightPanel.add(reheaterEffectivenessField);

        southPanel.add(leftPanel, BorderLayout.WEST);
        southPanel.add(centerPanel, BorderLayout.CENTER);
        southPanel.add(rightPanel, BorderLayout.EAST);
        JPanel footerPanel = new JPanel();
        footerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        footerPanel.add(new JLabel("Copyright A. Martin 2025 - Version 1.0"));
        JPanel globalSouthPanel = new JPanel();
        globalSouthPanel.setLayout(new BorderLayout());
        globalSouthPanel.add(southPanel, BorderLayout.CENTER);
        globalSouthPanel.add(footerPanel, BorderLayout.SOUTH);
        frame.getContentPane().add(globalSouthPanel, BorderLayout.SOUTH);

        // Listener that runs one complete calculation per click, from parsing the inputs to
        // writing the result file.
        bCalc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A fresh callback object per click; it carries nothing that the computation
                // reads.
                PWR_Two_Extraction pws = new PWR_Two_Extraction();
                try {
                    // printFile closes the writer, so every Calculate opens a new one.
                    writer = new BufferedWriter(new FileWriter("PWR_Results.txt"));
                } catch (IOException e1) {
                    // If the file cannot be opened the run still continues. writer then keeps its
                    // previous value, which is null on a first click, and printFile writes nothing
                    // for null.
                    e1.printStackTrace();
                }
                try {
                    // Parsed with the default locale, so the decimal separator must match it.
                    // NumberFormat.parse reads the leading number and ignores trailing text, so
                    // "0.8 load" gives 0.8. Text with no leading number raises ParseException and
                    // shows the error dialog.
                    params.fraction = parseDoubleWithLocale(fraction_value.getText());
                    // Minimum à 0,05
                    if (params.fraction <= .06) {
                        // The floor keeps m_dot_economizer = mainFlow·(1.052·fraction − 0.059)
                        // positive. Its root is 0.059/1.052 ≈ 0.0561, and at 0.06 the flow is 2115
                        // × 0.00412 ≈ 8.7 kg/s.
                        params.fraction = .06;
                        // Writes the raised value back, so the field shows the fraction that was
                        // actually used.
                        updateTextField(fraction_value, .06);
                    }
                    // Read only after the fraction is stored, so a bad temperature leaves
                    // params.fraction already changed.
                    tColdSource = parseDoubleWithLocale(tColdSource_value.getText());
                    // Must run before the solver, because it sets the boundary states, flows,
                    // Stodola coefficients and starting pressures that fcn reads.
                    precalculate_params();
                    // Three Stodola equations for p_G, p_H and p_S, 1-based; the start is the
                    // guess precalculate_params leaves in params.
                    int m = 3;
                    int n = 3;
                    // The MINPACK port works with 1-based arrays here, so slot 0 is unused and
                    // each array has one extra element.
                    double[] fvec = new double[m + 1];
                    // Starting pressures in bar, p_G = 15, p_H = 9 and p_S = 1, as set by
                    // precalculate_params.
                    double[] x = {0.0, params.p_G, params.p_H, params.p_S};
                    int[] info = new int[nfev];
                    // Tolerance 1e-5. The solver calls fcn repeatedly and leaves the final
                    // pressures in x; params keeps whatever the last fcn call wrote, and the
                    // following steps continue from that state without evaluating x again.
                    Minpack_f77.lmdif1_f77(pws, m, n, x, fvec, 1.e-5, info);
                    // Console trace of the solved pressures and the solver's info code.
                    System.out.println("x[1] : " + x[1] + " x[2] : " + x[2] + " x[3] : " + x[3] + " info[1] : " + info[1]);

                    // Order matters here. Post-processing needs the solved flows and states,
                    // setupExports and updateScreen read its totals, and printFile closes writer,
                    // so it comes last before the result frame is refreshed.
                    post_convergence_calculations(params);
                    setupExports();
                    updateScreen();
                    printFile(writer);
                    // Refreshes the result frame after the export maps have been refilled.
                    WCR_ResultFrame.updateNPP("./pwr/settings.txt");
                } catch (NumberFormatException | ParseException ex) {
                    JOptionPane.showMessageDialog(frame,
                            "Veuillez entrer une valeur numérique valide.",
                            "Erreur",
                            JOptionPane.ERROR_MESSAGE);
                } catch (IOException ioe) {
                    // Only printFile can raise this here; a write failure prints a stack trace and
                    // skips the result frame refresh.
                    ioe.printStackTrace();
                }
            }
        });

        // Height leaves room below the 520-pixel background panel for the input, result and footer
        // rows.
        frame.setSize(1120, 820);
        // Closing this window ends the application, including the result frame.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }

    int njev = 0;
    int nfev2 = 0;
    int njev2 = 0;

    /**
     * Parses user text with the default locale's number format, so in a French locale "0,85" gives
     * 0.85. Grouping separators are accepted, and parsing stops at the first character that does
     * not fit, so trailing text is dropped instead of rejected.
     */
    static private double parseDoubleWithLocale(String value) throws ParseException {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        Number number = format.parse(value);
        return number.doubleValue();
    }

    /**
     * Fixed two decimals in the default locale, used for the input fields; 0.06 becomes "0.06" and
     * 14.7 becomes "14.70".
     */
    private static void updateTextField(JTextField field, double value) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMinimumFractionDigits(2);  // Always display 2 decimal places
        format.setMaximumFractionDigits(2);
        field.setText(format.format(value));

    }

    /**
     * Turbine works are stored as flow × (h_out − h_in), so useful power is negated for display,
     * while paid power is the economizer plus generator heat. For example, useful_Energy = −950000
     * shows "950,000 kW" in an English locale.
     */
    static void updateScreen() {
        updateTextField(usefulPowerField, -params.useful_Energy, 0, " kW");
        updateTextField(paidPowerField, params.Q_dot_economizer + params.Q_dot_generator, 0, " kW");
        // Efficiency and effectiveness are shown as ratios with five decimals, not as percentages.
        updateTextField(efficiencyField, params.eta_global, 5, "");
        updateTextField(reheaterEffectivenessField, params.epsilon_Reheater, 5, "");

    }

    /**
     * Fixed decimals plus a unit suffix, with locale grouping; 1234567.8 with 0 digits and " kW"
     * becomes "1,234,568 kW" in an English locale.
     */
    private static void updateTextField(JTextField field, double value, int fractiondigits, String unit) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMinimumFractionDigits(fractiondigits);
        format.setMaximumFractionDigits(fractiondigits);
        field.setText(format.format(value) + unit);
    }

    /**
     * Solver callback that turns trial pressures x[1..3] = p_G, p_H, p_S into three Stodola
     * residuals in fvec[1..3]. It first clamps the trials to [6, 50], [0.1, 15] and [0.05, 5] bar,
     * then forces p_H below p_G and p_S below p_H, so the property calls always see a falling
     * expansion line. For x = {_, 10, 12, 3} it uses p_H = 9.9 and keeps p_S = 3. The clamps write
     * into the solver's own array, and iflag is not read.
     */
    public void fcn(int m, int n, double[] x, double[] fvec, int[] iflag) {
        if (x[1] < 6) x[1] = 6;
        if (x[1] > 50) x[1] = 50;
        if (x[2] < 0.1) x[2] = 0.1;
        if (x[2] > 15) x[2] = 15;
        if (x[3] < 0.05) x[3] = 0.05;
        if (x[3] > 5) x[3] = 5;

        // Runs after the range clamps. Using 0.99 keeps each pressure ratio below 1, so the log in
        // every entropy rise stays negative and the rise stays positive.
        if (x[2] > x[1]) x[2] = 0.99 * x[1];
        // Uses the already corrected p_H; for example p_H = 2 and p_S = 3 become p_S = 1.98.
        if (x[3] > x[2]) x[3] = 0.99 * x[2];


        // Stored before the dependent calculation, which stores the same three values again.
        params.p_G = x[1];
        params.p_H = x[2];
        params.p_S = x[3];

        // Recomputes every state downstream of the three pressures; the residuals below read T_G,
        // T_H, T_S and the turbine flows that this call leaves in params.
        calculate_dependent_params(params, x[1], x[2], x[3]);

        // Each residual is K − m·sqrt(T + 273.15)/p. With K = 2730, m = 1000 kg/s, T = 200 °C and
        // p = 10 bar, sqrt(473.15) ≈ 21.75, so the residual is 2730 − 2175 ≈ 555; a higher p would
        // shrink the subtracted term.
        fvec[1] = objective_function_HP2(x[1], params);
        // The IP residual pairs p_H with T_H and the IP turbine flow, which is the steam leaving
        // the reheater.
        fvec[2] = objective_function_IP(x[2], params);
        // The LP residual pairs p_S with T_S and the LP flow, which is the IP flow less the second
        // extraction.
        fvec[3] = objective_function_LP(x[3], params);

        // Per-call trace; one line per residual on every solver evaluation, including derivative
        // probes.
        System.out.println("fcn output: fvec[1] = " + fvec[1] + ", x[1] = " + x[1]);
        System.out.println("fcn output: fvec[2] = " + fvec[2] + ", x[2] = " + x[2]);
        System.out.println("fcn output: fvec[3] = " + fvec[3] + ", x[3] = " + x[3]);
        System.out.println("m_dot_economizer = " + params.m_dot_economizer + ", fraction " + params.fraction);
    }

    /**
     * Reads key,value lines from ./pwr/settings.txt into the static coefficients, then builds the
     * window. A line such as "MsrUA,4200" sets MsrUA to 4200. Keys must match exactly; unknown
     * keys and lines without a comma are skipped, and fields after the value are ignored. A
     * missing file prints a stack trace and keeps the defaults, but a value that is not a number
     * throws NumberFormatException, which is not caught here and ends main before the window
     * appears.
     */
    public static void main(String[] args) {
        // precalculate_params sets params.p_G to 15 before every solve, so this value is
        // overwritten on the first click.
        params.p_G = 11;

        File file = new File("./pwr/settings.txt");
        // try-with-resources closes the reader whether or not reading succeeds.
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String sCurrentLine;

            while ((sCurrentLine = br.readLine()) != null) {
                String[] parts = sCurrentLine.split(",");
                // Double.parseDouble trims surrounding whitespace from the value, so "MsrUA, 4200"
                // still parses.
                if (parts.length >= 2) { // Ensure we have at least two parts
                    switch (parts[0]) {
                        case "MainFlow":
                            mainFlow = Double.parseDouble(parts[1]);
                            break;
                        case "MsrUA":
                            MsrUA = Double.parseDouble(parts[1]);
                            break;
                        case "a_extr":
                            a_extr = Double.parseDouble(parts[1]);
                            break;
                        case "Pnom_HP":
                            Pnom_HP = Double.parseDouble(parts[1]);
                            break;
                        case "effReheater":
                            effReheater = Double.parseDouble(parts[1]);
                            break;
                        case "etaPolytrLPturb":
                            etaPolytrLPturb = Double.parseDouble(parts[1]);
                            break;
                        case "etaPolytrIPturb":
                            etaPolytrIPturb = Double.parseDouble(parts[1]);
                            break;
                        case "etaPolytrHP2turb":
                            etaPolytrHP2turb = Double.parseDouble(parts[1]);
                            break;
                        case "etaPolytrHPturb":
                            etaPolytrHPturb = Double.parseDouble(parts[1]);
                            break;
                        case "effSeparator":
                            effSeparator = Double.parseDouble(parts[1]);
                            break;
                        case "Kh_StodoLP":
                            Kh_StodoLP = Double.parseDouble(parts[1]);
                            break;
                        case "Kh_StodoIP":
                            Kh_StodoIP = Double.parseDouble(parts[1]);
                            break;
                        case "Kh_StodoHP2":
                            Kh_StodoHP2 = Double.parseDouble(parts[1]);
                            break;
                        case "p_B":
                            p_B = Double.parseDouble(parts[1]);
                            break;
                        case "p_F":
                            p_F = Double.parseDouble(parts[1]);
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
                        default:
                            break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs after all keys are read, so the window and the default temperature field start with
        // the loaded coefficients in place.
        setupFrame();

    }

    /**
     * Formats with up to digit decimals, dropping trailing zeros. formatValue(12.50, 2) gives
     * "12.5" and formatValue(1234.0, 0) gives "1,234" in an English locale.
     */
    private static String formatValue(double value, int digit) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
        nf.setMinimumFractionDigits(0);
        nf.setMaximumFractionDigits(digit);
        return nf.format(value);
    }

    /**
     * Refills both export maps from params in place; existing keys are overwritten, so the maps
     * hold only the latest run.
     */
    public static void setupExports() {

        toExport.put("C", new Double[]{params.T_C, params.p_C, params.h_C, params.x_C});
        toExport.put("G", new Double[]{params.T_G, params.p_G, params.h_G, params.x_G});
        toExport.put("P", new Double[]{0.0, params.p_P, params.h_P, 0.0});
        toExport.put("H", new Double[]{params.T_H, params.p_H, params.h_H, params.x_H});
        toExport.put("S", new Double[]{params.T_S, params.p_S, params.h_S, params.x_S});
        toExport.put("Q", new Double[]{params.T_Q, params.p_Q, params.h_Q, 0.0});
        toExport.put("K", new Double[]{params.T_K, params.p_K, params.h_K, params.x_K});
        toExport.put("I", new Double[]{params.T_I, params.p_I, params.h_I, 1.0});
        toExport.put("E", new Double[]{params.T_E, params.p_E, params.h_E, 0.0});
        toExport.put("R", new Double[]{params.T_R, params.p_R, params.h_R, params.x_R});
        toExport.put("L3", new Double[]{params.T_L3, params.p_L3, params.h_L3, 0.0});

        // Technical Component performances

        String formattedValues = "m: " + formatValue(params.m_dot_HPturbine, 1) + " kg/s   W: " + formatValue(params.W_dot_HPturbine, 0) + " kW";
        // Turbine entries show flow with one decimal and work rounded to whole kW, with work
        // signed as computed, so it is negative.
        toExport2.put("HP turbine", formattedValues);
        formattedValues = "m: " + formatValue(params.m_dot_HP2turbine, 1) + " kg/s   W: " + formatValue(params.W_dot_HP2turbine, 0) + " kW";
        toExport2.put("HP2 turbine", formattedValues);
        formattedValues = "m: " + formatValue(params.m_dot_IPturbine, 1) + " kg/s   W: " + formatValue(params.W_dot_IPturbine, 0) + " kW";
        toExport2.put("IP turbine", formattedValues);
        formattedValues = "m: " + formatValue(params.m_dot_LPturbine, 1) + " kg/s   W: " + formatValue(params.W_dot_LPturbine, 0) + " kW";
        toExport2.put("LP turbine", formattedValues);
        formattedValues = "m: " + formatValue(params.m_dot_extractionpump, 1) + " kg/s   W: " + formatValue(params.W_dot_extractionpump, 4) + " kW";

        formattedValues = "m: " + formatValue(params.m_dot_feedwaterpump, 1) + " kg/s   W: " + formatValue(params.W_dot_feedwaterpump, 4) + " kW";

        // NTU and UA come from the last pass of the reheater loop in calculate_dependent_params.
        formattedValues = "NTU: " + formatValue(params.NTU_Reheater, 3);
        toExport2.put("NTU Reheater", formattedValues);
        formattedValues = "UA: " + formatValue(params.UA_Reheater, 0) + " kW/K";
        toExport2.put("UA Reheater", formattedValues);
        // Ratios are multiplied by 100 for display; an effectiveness of 0.9 becomes "90 %".
        formattedValues = formatValue(params.epsilon_Reheater * 100, 2) + " %";
        toExport2.put("epsi Reheater", formattedValues);


        // Unlike updateScreen, the value is not negated here, so it keeps the sign that
        // post_convergence_calculations gave it.
        formattedValues = "W: " + formatValue(params.useful_Energy, 0) + " kW";
        toExport2.put("Useful Power", formattedValues);
        formattedValues = "W: " + formatValue(params.purchased_Energy, 0) + " kW";
        toExport2.put("Paid Power", formattedValues);
        formattedValues = formatValue(params.eta_global * 100, 2) + " %";
        toExport2.put("Efficiency", formattedValues);
        // Shows the fraction actually used, after the 0.06 floor.
        formattedValues = formatValue(params.fraction * 100, 2) + " %";
        toExport2.put("Fraction", formattedValues);

    }


    /**
     * Objective used by dicho_T. Only the name "calculateobjective_function" is recognised; for
     * it, the method refreshes the dependent states from the stored p_G, p_H and p_S and returns
     * the LP Stodola residual at X. Any other name yields 0, and T is not read.
     */
    public static double f_dicho(double X, double T, String fonc) {
        double y = 0;
        if (fonc.equals("calculateobjective_function")) {
            calculate_dependent_params(params, params.p_G, params.p_H, params.p_S);
            y = objective_function_LP(X, params);
        }

        return y;
    }

    /**
     * Temperature in °C from pressure in bar and enthalpy in kJ/kg.
     */
    public static double temperature(double P, double h) {
        return iF97.temperaturePH(P, h);
    }

    /**
     * Enthalpy from pressure and temperature; the arguments are passed in the same order the
     * library takes them.
     */
    public static double enthalpy(double P, double T) {
        return iF97.specificEnthalpyPT(P, T);
    }

    public static double entropy(double P, double h) {
        return iF97.specificEntropyPH(P, h);
    }

    /**
     * Clamps the IF97 vapour fraction to [0, 1], so any result below 0 reads as 0 and any above 1
     * as 1.
     */
    public static double quality(double P, double h) {
        double x = iF97.vapourFractionPH(P, h);
        if (x < 0) return 0;
        if (x > 1) return 1;
        return x;
    }

    /**
     * Keeps the call shape of a property package (fluid name, pressure, quality), but only p is
     * used; the result is the saturation temperature at p in °C.
     */
    static double calcTsat(String corps, double p, double x) {
        return iF97.saturationTemperatureP(p);
    }

    /**
     * Enthalpy at pressure p and quality x on the saturation line. T is not read, so a dTsat
     * offset that a caller adds to T does not change the result.
     */
    static double calcH_TPx(String corps, double T, double p, double x) {
        return iF97.specificEnthalpyPX(p, x);
    }

    /**
     * Enthalpy from pressure and entropy, used for isentropic end points such as pump outlets.
     */
    static double calcH_PS(String corps, double p, double s) {
        return iF97.specificEnthalpyPS(p, s);
    }

    /**
     * Takes (p, T), unlike calcS_TP, which takes (T, p).
     */
    static double calcH_TP(String corps, double p, double T) {
        return iF97.specificEnthalpyPT(p, T);
    }

    /**
     * Entropy from pressure and enthalpy, both taken in the library's own argument order.
     */
    static double calcS_PH(String corps, double p, double h) {
        return iF97.specificEntropyPH(p, h);
    }

    static double calcV_PH(String corps, double p, double h) {
        return iF97.specificVolumePH(p, h);
    }

    /**
     * Takes (T, p) and swaps them for the IF97 call.
     */
    static double calcS_TP(String corps, double T, double p) {
        return iF97.specificEntropyPT(p, T);
    }

    /**
     * Same result as temperature(p, h), with the unused fluid name in front.
     */
    static double calcT_PH(String corps, double p, double h) {
        return iF97.temperaturePH(p, h);
    }

    /**
     * Specific volume in m³/kg, used in the pump head formulas.
     */
    public static double volume(double P, double h) {
        return iF97.specificVolumePH(P, h);
    }

    /**
     * Saturation temperature in °C at P bar.
     */
    public static double t_sat(double P) {
        return iF97.saturationTemperatureP(P);
    }


    // precalculate all parameters from a given fraction and boundary conditions p_B and p_F
    public static Params precalculate_params() {

        double fraction = params.fraction;

        // Adjust these flows to mainFlow
        params.m_dot_economizer = mainFlow * (fraction - 0.0770);
        // This second assignment is the one that stands. At fraction 1 it gives 2115 × 0.993 ≈
        // 2100.2 kg/s, and the generator carries the same flow.
        params.m_dot_economizer = mainFlow * (1.0520 * fraction - 0.0590);
        params.m_dot_generator = params.m_dot_economizer;


        // boundary condition at the valve HP vane
        params.m_dot_HPvalve = params.m_dot_generator * 0.9170;
        params.m_dot_reheatvalve = params.m_dot_generator * 0.0830;

        params.m_dot_reheat = params.m_dot_reheatvalve;

        // pressure drops
        double deltaP_P_Q = 44.13 * Math.pow(params.fraction, 3) - 71.90 * Math.pow(params.fraction, 2) + 38.28 * params.fraction - 4.65;
        double deltaP_Q_B = 44.13 * Math.pow(params.fraction, 3) - 71.90 * Math.pow(params.fraction, 2) + 38.28 * params.fraction + 1.35;
        double deltaP_Q_F = 44.13 * Math.pow(params.fraction, 3) - 71.90 * Math.pow(params.fraction, 2) + 38.28 * params.fraction + 5.35;

        System.out.println("deltaP_P_Q\t" + deltaP_P_Q + " deltaP_Q_B\t" + deltaP_Q_B + " deltaP_Q_F\t" + deltaP_Q_F);

        // pressures in bar
        params.p_B = (0.1708 * Math.pow(fraction, 3) - 0.5200 * Math.pow(fraction, 2) + 0.2172 * fraction + 1.1304) * Pnom_HP;    // pressure at the valve HP vane

        System.out.println("params.p_B\t" + params.p_B);

        // At fraction 1 the p_B polynomial is 0.1708 − 0.52 + 0.2172 + 1.1304 = 0.9984, so p_B ≈
        // Pnom_HP. With the drops above, p_Q = p_B + 11.86, p_E = p_Q + 5.86 and p_F = p_Q − 15.86
        // = p_B − 4.0 bar.
        params.p_Q = params.p_B + deltaP_Q_B;
        // This p_A lasts only until p_N is set, where p_A becomes equal to p_Q.
        params.p_A = params.p_B + 1.0;

        params.p_E = params.p_Q + deltaP_P_Q;

        params.p_F = params.p_Q - deltaP_Q_F;

        // The inner assignment sets p_A to p_Q, and p_N is half of it; with p_Q = 70 bar this
        // gives p_A = 70 and p_N = 35.
        params.p_N = (params.p_A = params.p_Q) / 2;


        params.p_L = 15;        // exit pressure of the extraction pump

        // K is the reheat drain, kept at the pressure of F on the reheat side.
        params.p_K = params.p_F;

        params.x_A = 1.0;
        params.dTsat_A = 0.0;
        // The generator exit A is saturated steam at p_A; with dTsat_A = 0 its temperature is
        // exactly saturation.
        params.T_A = t_sat(params.p_A) + params.dTsat_A;


        // enthalpies in kJ/kg
        params.h_A = iF97.specificEnthalpyPX(params.p_A, params.x_A);

        // Throttling keeps enthalpy, so B and F share h_A, and their temperature and quality
        // follow from their lower pressures.
        params.h_B = params.h_A;
        params.T_B = temperature(params.p_B, params.h_A);
        params.x_B = quality(params.p_B, params.h_A);

        params.T_F = temperature(params.p_F, params.h_A);
        params.x_F = quality(params.p_F, params.h_A);

        params.h_F = params.h_A;


        // The HP turbine takes all of the HP valve flow; the extraction split comes later.
        params.m_dot_HPturbine = params.m_dot_HPvalve;


        params.x_N = 0.0;
        params.dTsat_N = 0.0;
        params.T_N = t_sat(params.p_N) + params.dTsat_N;
        // N is saturated liquid at p_N, the generator inlet state used in the generator and
        // economizer heats.
        params.h_N = iF97.specificEnthalpyPX(params.p_N, params.x_N);


        params.Stodo_HP2turbine = Kh_StodoHP2;    //  coef of Stodola model of the HP2 turbine
        params.Stodo_IPturbine = Kh_StodoIP;    // 	 coef of Stodola model of the IP turbine
        params.Stodo_LPturbine = Kh_StodoLP;    // 	 coef of Stodola model of the LP turbine

        // Each flow factor is made linear in fraction with slope a_extr, pivoting on its loaded
        // value at fraction = 1. The intercept is taken relative to the fraction of the previous
        // call, so repeated calls do not accumulate. For example, a_extr = 0.02, a factor of 0.08
        // and fraction = 0.5 give 0.07 on every call.
        double b_reheat = reheatFlowFactor - a_extr * flowFactorFraction;
        reheatFlowFactor = a_extr * fraction + b_reheat;
        double b_extr1 = extraction1FlowFactor - a_extr * flowFactorFraction;
        extraction1FlowFactor = a_extr * fraction + b_extr1;
        double b_extr2 = extraction2FlowFactor - a_extr * flowFactorFraction;
        extraction2FlowFactor = a_extr * fraction + b_extr2;
        // Records the fraction just applied, so the next call measures its intercept from this
        // value.
        flowFactorFraction = fraction;

        // Saturation pressure at the cold-source temperature, in bar.
        double pColdSource = iF97.saturationPressureT(tColdSource);

        // At fraction 1 the offset above the cold-source saturation pressure is 0.0116 + 0.0180 +
        // 0.0324 = 0.062 bar; at 0.5 it is 0.0116 + 0.009 + 0.0081 ≈ 0.0287 bar.
        params.p_C = (pColdSource + 0.0116) + 0.0180 * fraction + 0.0324 * fraction * fraction;    // LP turbine exit pressure, parabolic in the fraction

        // Scales the settings UA linearly from 9.7 % at zero load to 100 % at fraction 1; with
        // MsrUA = 4000 and fraction 0.5 it is 4000 × 0.5485 = 2194 kW/K.
        params.UA_Reheater = MsrUA * (0.9030 * fraction + 0.0970);

        params.m_dot_liq_HP_turb = 217.9373083696;    // initial value for the liquid out of the separator
        params.xl_B = 0.0;                   // exit of the HP vane
        params.xv_B = 1.0;
        params.M_B = 18.01528;    // kg/kmol
        params.xl_G = 0.0;
        params.xv_G = 1.0;
        params.p_G = 15.0;                   // unknown: guess
        params.xl_F = 0.0;
        params.xv_F = 1.0;
        params.M_S = 18.01528;    // kg/kmol
        params.xl_C = 0.0;
        params.xv_C = 1.0;

        // Pump efficiencies are fixed here; post_convergence_calculations sets the extraction and
        // feedwater ones again to the same 0.9.
        params.eta_extractionpump = 0.9;
        params.p_L = 15.0;                // guess value before iterations
        params.p_L2 = 11.0;               // guess value before iterations
        params.xl_L2 = 0.0;
        params.xv_L2 = 1.0;

        params.eta_feedwaterpump = 0.9;
        params.p_K2 = 11.0;               // guess value before iterations
        params.xl_K2 = 0.0;
        params.xv_K2 = 1.0;
        params.M_G = 18.01528;    // kg/kmol

        // Polytropic efficiencies from the settings, used in the entropy-rise formula of each
        // expansion.
        params.eta_LPturbine = etaPolytrLPturb;            // polytropic
        params.eta_IPturbine = etaPolytrIPturb;           // polytropic
        params.eta_HP2turbine = etaPolytrHP2turb;          // polytropic

        params.xl_H = 0.0;                   // inlet of the reheater vane
        params.xv_H = 1.0;
        params.p_H = 9.0;                 // reasonable value before iterations
        params.M_I = 18.01528;

        params.xl_S = 0.0;
        params.xv_S = 1.0;
        params.p_S = 1.0;                     // reasonable value before iterations
        params.eta_LP2pump = 0.80;
        params.p_U = 15.0;              // reasonable value

        params.effSep_separator = 1.0;
        // Effectiveness grows as load falls: effReheater = 0.9 at fraction 0.5 gives 0.9 × 1.092 =
        // 0.9828, which the next step caps at 0.95.
        params.epsilon_Reheater = effReheater * (-0.1840 * params.fraction + 1.1840);    // linear dependence on the fraction

        // The cap also keeps the 1 − ε denominator of argLn_Reheater at 0.05 or more.
        if (params.epsilon_Reheater > 0.95) params.epsilon_Reheater = 0.95;

        params.epsilon_HP_heater = 0.6597493844437723;
        params.epsilon_LP_heater = 0.94;

        params.x_N = 0;
        params.dTsat_N = 0.0;
        params.x_A = 1.0;
        params.dTsat_A = 0.0;
        params.x_K = 0.0;
        // Offsets of −0.1 K put K, R and T just below saturation, as slightly subcooled liquid.
        params.dTsat_K = -0.1;
        params.p_J = 9;
        params.x_J = 0.0;
        params.dTsat_J = 0.0;
        params.p_D = 0.070;
        params.x_D = 0;
        params.dTsat_D = 0.00;
        params.p_I0 = 9;
        params.x_I0 = 1.0;
        params.dTsat_I0 = 0.00;
        params.x_R = 0.0;
        params.dTsat_R = -0.1;
        params.x_T = 0.0;
        params.dTsat_T = -0.1;

        // Starting value only; calculate_dependent_params replaces it with the IP flow times
        // extraction2FlowFactor.
        params.m_dot_extraction2 = 100;
        params.p_L3 = params.p_L2;
        params.p_T = params.p_S;
        params.p_R = params.p_G;
        params.p_K = params.p_F;
        params.p_I = params.p_I0;
        params.m_dot_LP2pump = params.m_dot_extraction2;


        // entropy increase from the polytropic efficiencies
        params.ds_G = -(1 - params.eta_HPturbine) * 8.314 / params.M_B * Math.log(params.p_G / params.p_B);
        // With η = 0.91, M = 18.01528 and pressure falling from 50 to 10 bar, the rise is 0.09 ×
        // 0.4615 × ln 5 ≈ 0.0668 kJ/kg·K, positive because the outlet pressure is lower.
        // calculate_dependent_params recomputes these from the solver's pressures.
        params.ds_H = -(1 - params.eta_HP2turbine) * 8.314 / params.M_G * Math.log(params.p_H / params.p_G);
        params.ds_C = -(1 - params.eta_LPturbine) * 8.314 / params.M_S * Math.log(params.p_C / params.p_S);

        // split of the generator flow between reheat and HP valves
        params.m_dot_reheatvalve = params.m_dot_generator * reheatFlowFactor;
        params.m_dot_HPvalve = params.m_dot_generator * (1 - reheatFlowFactor);

        // reheat vane exit pressure
        params.p_I0 = params.p_H;
        params.p_J = params.p_H;

        // saturation temperatures
        params.T_N = calcTsat("water", params.p_N, params.x_N) + params.dTsat_N;
        params.T_A = calcTsat("water", params.p_A, params.x_A) + params.dTsat_A;
        params.T_J = calcTsat("water", params.p_J, params.x_J) + params.dTsat_J;
        params.T_D = calcTsat("water", params.p_D, params.x_D) + params.dTsat_D;
        params.T_I0 = calcTsat("water", params.p_I0, params.x_I0) + params.dTsat_I0;

        params.ds_S = -(1 - params.eta_IPturbine) * 8.314 / params.M_I * Math.log(params.p_S / params.p_I);

        params.m_dot_reheat = params.m_dot_reheatvalve;           // liquid reheatvane mixing valve in

        params.m_dot_HPturbine = params.m_dot_HPvalve;            // liquid HP mixing valve in

        params.ds_C = -(1 - params.eta_LPturbine) * 8.314 / params.M_I * Math.log(params.p_C / params.p_I);
        // Re-adding the two valve flows returns the generator flow unchanged.
        params.m_dot_generator = params.m_dot_HPvalve + params.m_dot_reheatvalve;
        // Saturation enthalpies at the fixed pressures; their T arguments carry dTsat offsets that
        // calcH_TPx does not use.
        params.h_N = calcH_TPx("water", params.T_N, params.p_N, params.x_N);
        params.h_A = calcH_TPx("water", params.T_A, params.p_A, params.x_A);
        params.T_K = calcTsat("water", params.p_K, params.x_K) + params.dTsat_K;
        params.h_J = calcH_TPx("water", params.T_J, params.p_J, params.x_J);
        params.h_D = calcH_TPx("water", params.T_D, params.p_D, params.x_D);
        params.h_I0 = calcH_TPx("water", params.T_I0, params.p_I0, params.x_I0);
        params.T_R = calcTsat("water", params.p_R, params.x_R) + params.dTsat_R;
        params.T_T = calcTsat("water", params.p_T, params.x_T) + params.dTsat_T;
        // Generator heat from N, saturated liquid, to A, saturated steam, at the generator flow;
        // post_convergence_calculations recomputes it with the same formula.
        params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);
        params.s_D = calcS_PH("water", params.p_D, params.h_D);
        params.m_dot_reheatVane = params.m_dot_reheat;
        // First split of the HP turbine flow. calculate_dependent_params re-sums and re-splits
        // these two, which keeps their total.
        params.m_dot_extraction = params.m_dot_HPturbine * extraction1FlowFactor;
        params.m_dot_HP2turbine = params.m_dot_HPturbine * (1 - extraction1FlowFactor);
        params.h_K = calcH_TPx("water", params.T_K, params.p_K, params.x_K);
        params.h_R = calcH_TPx("water", params.T_R, params.p_R, params.x_R);
        params.h_T = calcH_TPx("water", params.T_T, params.p_T, params.x_T);
        params.hs_L = calcH_PS("water", params.p_L, params.s_D);
        params.m_dot_HPturbine = params.m_dot_extraction + params.m_dot_HP2turbine;
        // Temperatures recomputed from the saturation enthalpies at the same pressures, giving the
        // starting T_K that the reheater loop first reads.
        params.T_K = calcT_PH("water", params.p_K, params.h_K);
        params.T_R = calcT_PH("water", params.p_R, params.h_R);
        params.T_T = calcT_PH("water", params.p_T, params.h_T);
        params.hs_U = calcH_PS("water", params.p_U, params.s_U);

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


    // If p_G,p_H,p_S (and therefore mass flows, HP2 exit temperature) are known, the rest can be calculated
    public static void calculate_dependent_params(Params params, double p_G, double p_H, double p_S) {

        params.p_G = p_G;
        params.p_H = p_H;
        params.p_S = p_S;

        // separator and reheater pressure
        params.p_R = params.p_G;


        params.p_K = params.p_F;
        params.p_I = params.p_I0;

        // B's entropy follows from the valve pressure and the throttled enthalpy h_A.
        params.s_B = entropy(params.p_B, params.h_B);    // s_B is known now from the pressure at the exit of the valve
        params.M_B = 18.01528;    // kg/kmol

        // Three efficiency models are assigned in turn, and only the last, counter-flow reheat one
        // stays: etaPolytrHPturb × (0.652·fraction + 0.348). With 0.85 this is about 0.573 at
        // fraction 0.5 and 0.85 at full load.
        params.eta_HPturbine = 0.5300 * params.fraction + 0.2825;    // isentropic = boundary condition
        // for non reheat turbine
        params.eta_HPturbine = etaPolytrHPturb * (0.5300 * params.fraction + 0.2825) / 0.8125;
        // counterflow reheat
        params.eta_HPturbine = etaPolytrHPturb * (0.6520 * params.fraction + 0.3480);


        // Entropy rise across the HP turbine. With p_G below p_B the log is negative, so s_G
        // exceeds s_B.
        params.ds_G = -(1 - params.eta_HPturbine) * 8.314 / params.M_B * Math.log(params.p_G / params.p_B);
        params.s_G = params.s_B + params.ds_G;

        // G is found from (p_G, s_G), and its quality from the resulting enthalpy.
        params.T_G = iF97.temperaturePS(params.p_G, params.s_G);
        params.h_G = iF97.specificEnthalpyPS(params.p_G, params.s_G);
        params.x_G = quality(params.p_G, params.h_G);

        // Calculate HP turbine characteristics
        params.m_dot_HPturbine = params.m_dot_extraction + params.m_dot_HP2turbine;
        params.m_dot_extraction = params.m_dot_HPturbine * extraction1FlowFactor;
        params.m_dot_HP2turbine = params.m_dot_HPturbine * (1 - extraction1FlowFactor);

        params.s_G = calcS_PH("water", params.p_G, params.h_G);
        // HP2 expansion from G to H with the HP2 polytropic efficiency, added to the entropy of G.
        params.ds_H = -(1 - params.eta_HP2turbine) * 8.314 / params.M_G * Math.log(params.p_H / params.p_G);
        params.s_H = params.s_G + params.ds_H;

        params.M_G = 18.01528;    // kg/kmol
        params.xl_H = 0.000;
        // Tl_H and Tv_H bracket the previous T_H by 0.01 K; Tl_H is then replaced by the
        // saturation temperature at p_H plus dTsat_K.
        params.Tl_H = params.T_H - 0.01;

        params.xv_H = 1.000;
        params.Tv_H = params.T_H + 0.01;

        params.Tl_H = calcTsat("water", params.p_H, params.xl_H) + params.dTsat_K;
        System.out.println("params.Tl_H\t" + params.Tl_H);
        System.out.println("params.p_H\t" + params.p_H);

        // Liquid and vapour entropies for interpolating a quality at H.
        params.sl_H = calcS_TP("water", params.Tl_H, params.p_H);
        params.sv_H = calcS_TP("water", params.Tv_H, params.p_H);

        params.x_H = (params.s_H - params.sl_H) / (params.sv_H - params.sl_H);    // not unique inside dome
        System.out.println("params.Tl_H\t" + params.Tl_H);
        System.out.println("params.x_H\t" + params.x_H);

        params.T_H = iF97.temperaturePS(params.p_H, params.s_H);
        params.h_H = iF97.specificEnthalpyPS(params.p_H, params.s_H);
        System.out.println("params.x_H\t" + params.x_H);
        params.x_H = quality(params.p_H, params.h_H);

        // The quality that stands comes from IF97 at (p_H, h_H), clamped to [0, 1]. T_H and h_H
        // are then reset to saturation at p_H with that quality, so H always lies on the
        // saturation line, wet or dry.
        params.T_H = calcTsat("water", params.p_H, params.x_H);
        params.h_H = calcH_TPx("water", params.T_H, params.p_H, params.x_H);


        // Turbine work is written as flow × (h_out − h_in), negative when enthalpy drops.
        params.W_dot_HP2turbine = params.m_dot_HP2turbine * (params.h_H - params.h_G);


        if (debug) System.out.println("s_B\t" + params.s_B);
        if (debug) System.out.println("s_G\t" + params.s_G);
        if (debug) System.out.println("ds_G\t" + params.ds_G);
        if (debug) System.out.println("params.T_G\t" + params.T_G);
        if (debug) System.out.println("params.h_G\t" + params.h_G);
        if (debug) System.out.println("params.p_B\t" + params.p_B);
        if (debug) System.out.println("params.p_G\t" + params.p_G);
        if (debug) System.out.println("params.x_G\t" + params.x_G);

        params.effSep_separator = effSeparator;
        // Liquid is eff·(1 − x_H) of the HP2 flow and the rest goes on as steam, so the two always
        // sum to m_dot_HP2turbine. With 1000 kg/s, x_H = 0.88 and eff = 1 that is 120 kg/s liquid
        // and 880 kg/s steam.
        params.m_dot_liq_HP_turb = params.m_dot_HP2turbine * params.effSep_separator * (1 - params.x_H);
        params.m_dot_steamreheat = params.m_dot_HP2turbine * (1 - params.effSep_separator * (1 - params.x_H));

        System.out.println("params.x_H\t" + params.x_H);
        System.out.println("params.effSep_separator\t" + params.effSep_separator);
        System.out.println("params.m_dot_liq_HP_turb\t" + params.m_dot_liq_HP_turb);
        System.out.println("params.m_dot_steamreheat\t" + params.m_dot_steamreheat);


        // reheater 1: counter-flow
        params.p_I0 = params.p_H;
        params.x_I0 = 1.0;
        params.dTsat_I0 = 0.0;
        // Steam enters the reheater saturated at p_H, and its inlet I0 is fixed before the loop.
        params.T_I0 = t_sat(params.p_I0) + params.dTsat_I0;
        params.h_I0 = iF97.specificEnthalpyPX(params.p_I0, params.x_I0);
        params.p_I = params.p_I0;
        if (debug) System.out.println("params.p_I\t" + params.p_I);
        if (debug) System.out.println("params.h_I0\t" + params.h_I0);
        if (debug) System.out.println("params.T_I0\t" + params.T_I0);

        params.T_I = 255;        // initial guess for the reheated steam temperature
        // The 255 °C start only seeds the steam side's mean heat capacity in the first pass; the
        // loop overwrites T_I.
        params.h_I = iF97.specificEnthalpyPT(params.p_I, params.T_I);
        if (debug) System.out.println("params.h_I\t" + params.h_I);
        if (debug) System.out.println("params.T_I\t" + params.T_I);

        // Ten fixed passes with no convergence test. Each pass rebuilds both capacity rates from
        // the current end states, derives NTU and UA, then resets T_K, T_I and their enthalpies
        // for the next pass.
        for (int i = 0; i < 10; i++) {
            // Capacity rates are mean cp times flow, with cp taken as Δh/ΔT between inlet and
            // outlet; the 0.1 K in the reheat side's denominator keeps it nonzero when T_K equals
            // T_F.
            params.mCp_steamreheat = (params.h_I - params.h_I0) / (params.T_I - params.T_I0) * params.m_dot_steamreheat;
            params.mCp_reheat = (params.h_K - params.h_F) * params.m_dot_reheat / (params.T_K - params.T_F - 0.1);

            if (debug) System.out.println("params.h_K\t" + params.h_K);
            if (debug) System.out.println("params.T_K\t" + params.T_K);

            // NTU calculation
            double mCpMin = params.mCp_steamreheat;
            params.R_Reheater = params.mCp_steamreheat / params.mCp_reheat;
            if (params.mCp_steamreheat > params.mCp_reheat) {
                mCpMin = params.mCp_reheat;
                params.R_Reheater = params.mCp_reheat / params.mCp_steamreheat;
            }
            System.out.println("mCp_steamreheat\t" + params.mCp_steamreheat);
            System.out.println("mCp_reheat\t" + params.mCp_reheat);
            System.out.println("mCpMin\t" + mCpMin);
            // NTU -> UA
            params.argLn_Reheater = (1 - params.epsilon_Reheater * params.R_Reheater) / (1 - params.epsilon_Reheater);
            // Counter-flow NTU from effectiveness. For example, eps = 0.9 and R = 0.5 give arg =
            // 0.55/0.1 = 5.5 and NTU = 2 * ln(5.5) ≈ 3.41.
            params.NTU_Reheater = 1 / (1 - params.R_Reheater) * Math.log(params.argLn_Reheater);
            // UA follows from NTU and the smaller rate. It overwrites the fraction-scaled UA from
            // precalculate_params, so the exported UA is this derived value.
            params.UA_Reheater = params.NTU_Reheater * mCpMin;

            System.out.println("NTU_Reheater\t" + params.NTU_Reheater);
            System.out.println("R_Reheater\t" + params.R_Reheater);
            System.out.println("UA_Reheater\t" + params.UA_Reheater);

            // Both branches set T_K = T_F − ε·(T_F − T_I0) and differ only in how T_I is found;
            // here the same heat is divided by the steam rate. Example: T_F = 260, T_I0 = 180 and
            // ε = 0.9 give T_K = 188 °C.
            if (params.mCp_steamreheat > params.mCp_reheat) {
                double DeltaTmax = params.epsilon_Reheater * (params.T_F - params.T_I0);
                double phi = DeltaTmax * mCpMin;
                params.T_K = params.T_F - phi / params.mCp_reheat;
                System.out.println("T_K\t" + params.T_K);
                System.out.println("DeltaTmax\t" + DeltaTmax);
                System.out.println("phi\t" + phi);
                params.T_I = params.T_I0 + phi / params.mCp_steamreheat;

                // New end enthalpies feed the capacity rates of the next pass.
                params.h_I = enthalpy(params.p_I, params.T_I);
                params.h_K = enthalpy(params.p_K, params.T_K);

                if (debug) System.out.println("epsilon_Reheater\t" + params.epsilon_Reheater);

                System.out.println("T_I\t" + params.T_I);
                System.out.println("T_I0\t" + params.T_I0);
                System.out.println("T_F\t" + params.T_F);

            } else {
                params.T_K = params.T_F - params.epsilon_Reheater * (params.T_F - params.T_I0);         // Integral, bulk effectiveness
                params.h_K = enthalpy(params.p_K, params.T_K);
                // Here T_I comes from an enthalpy balance: the reheat flow's drop h_F − h_K,
                // scaled by the flow ratio, is added to h_I0.
                params.h_I = 1 / params.m_dot_steamreheat * params.m_dot_reheat * (params.h_F - params.h_K) + params.h_I0;
                params.T_I = temperature(params.p_I, params.h_I);
                System.out.println("T_K\t" + params.T_K);
                System.out.println("T_I\t" + params.T_I);
                System.out.println("T_I\t" + params.T_I);
            }

            // heat exchanged in the reheater
            params.Q_dot_reheat = params.m_dot_reheat * (params.h_K - params.h_F);
            params.Q_dot_steamreheat = params.m_dot_steamreheat * (params.h_I - params.h_I0);
        }

        params.m_dot_IPturbine = params.m_dot_steamreheat;    // there is no steam for extractions after the reheater

        params.s_I = calcS_PH("water", params.p_I, params.h_I);
        params.ds_S = -(1 - params.eta_IPturbine) * 8.314 / params.M_I * Math.log(params.p_S / params.p_I);
        params.s_S = params.s_I + params.ds_S;

        params.M_I = 18.01528;    // kg/kmol
        params.xl_S = 0.000;
        // Tl_S is saturation at p_S, while Tv_S is the previous T_S plus 0.01 K.
        params.Tl_S = calcTsat("water", params.p_S, params.xl_S);
        params.xv_S = 1.000;
        params.Tv_S = params.T_S + 0.01;

        params.sl_S = calcS_TP("water", params.Tl_S, params.p_S);
        params.sv_S = calcS_TP("water", params.Tv_S, params.p_S);

        params.x_S = (params.s_S - params.sl_S) / (params.sv_S - params.sl_S);    // not unique inside dome
        // S is given the saturated-liquid temperature at p_S, while h_S comes from (p_S, s_S); the
        // LP Stodola residual uses this T_S.
        params.T_S = params.Tl_S;
        params.h_S = iF97.specificEnthalpyPS(params.p_S, params.s_S);

        // IP work over the reheated steam flow, signed like the other turbine works.
        params.W_dot_IPturbine = params.m_dot_IPturbine * (params.h_S - params.h_I);

        // Calculate LP turbines section variables
        params.m_dot_extraction2 = params.m_dot_IPturbine * extraction2FlowFactor;
        params.m_dot_LPturbine = params.m_dot_IPturbine * (1 - extraction2FlowFactor);

        // Recomputed from h_S, so the LP expansion starts from an entropy consistent with the
        // stored enthalpy.
        params.s_S = entropy(params.p_S, params.h_S);
        params.M_S = 18.01528;    // kg/kmol


        // LP expansion from S to the condenser pressure p_C set from the cold source.
        params.ds_C = -(1 - params.eta_LPturbine) * 8.314 / params.M_S * Math.log(params.p_C / params.p_S);
        params.s_C = params.s_S + params.ds_C;

        params.xl_C = 0.000;
        params.Tl_C = params.T_C - 0.01;

        params.xv_C = 1.000;
        params.Tv_C = params.T_C + 0.01;

        // Dome entropies at p_C come from IF97 directly, so x_C is a lever-rule quality, and a
        // value of 1 or more means the expansion ends superheated.
        params.sl_C = iF97.specificEntropyPX(params.p_C, params.xl_C);
        params.sv_C = iF97.specificEntropyPX(params.p_C, params.xv_C);

        params.x_C = (params.s_C - params.sl_C) / (params.sv_C - params.sl_C);    // not unique inside dome


        System.out.println("params.sl_C\t" + params.sl_C);
        System.out.println("params.sv_C\t" + params.sv_C);
        System.out.println("params.s_C\t" + params.s_C);
        // Below 1, C is wet at saturation temperature with h from that quality; otherwise h comes
        // from (p_C, s_C) and T from h.
        if (params.x_C < 1.0) {  //wet steam
            params.T_C = t_sat(params.p_C);
            params.h_C = iF97.specificEnthalpyPX(params.p_C, params.x_C);
        } else {   //superheated steam
            params.h_C = iF97.specificEnthalpyPS(params.p_C, params.s_C);
            params.T_C = temperature(params.p_C, params.h_C);
        }

        params.x_K = 0.0;
        params.dTsat_K = -0.10;
        params.m_dot_reheatVane = params.m_dot_reheat;                     // liquid reheat mixing vane in

        // K2 is the reheat drain throttled to p_G at unchanged enthalpy, and J is saturated liquid
        // at p_G.
        params.p_K2 = params.p_G;
        params.T_K2 = temperature(params.p_K2, params.h_K);
        params.x_K2 = quality(params.p_K2, params.h_K);
        params.h_K2 = params.h_K;

        params.p_J = params.p_G;
        params.x_J = 0.0;
        params.dTsat_J = 0.0;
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

    /*
     * This function is called AFTER convergence
     * In order not to create troubles when iterating
     */

    public static void post_convergence_calculations(Params params) {


        // Runs once after the solve, from the state the last fcn call left: condenser and
        // extraction pump, LP heater, second-extraction pump, feedwater mixing and pump, HP
        // heater, then the turbine works and the plant balance. D is saturated liquid at p_C; only
        // T_D carries the −0.1 K offset.
        params.p_D = params.p_C;               // saturation
        double x_D = 0.0;
        params.dTsat_D = -0.1;
        params.T_D = t_sat(params.p_D) + params.dTsat_D;
        params.h_D = iF97.specificEnthalpyPX(params.p_D, x_D);

        // Calculate LP condenser characteristics
        params.m_dot_condenser = params.m_dot_LPturbine;
        params.m_dot_extractionpump = params.m_dot_condenser;                  // all is condensated in the LP condenser


        params.s_D = iF97.specificEntropyPH(params.p_D, params.h_D);
        // Isentropic enthalpy at the pump outlet pressure, used only to get a specific volume.
        params.hs_L = iF97.specificEnthalpyPS(params.p_L, params.s_D);

        params.eta_extractionpump = 0.9;
        params.v_L = volume(params.p_L, params.hs_L);

        // from the efficiency of the pump (head)
        params.h_L = params.h_D + params.v_L * (params.p_L - params.p_D) / params.eta_extractionpump * 100;    // relation between head H and work
        params.T_L = temperature(params.p_L, params.h_L);
        // Pump work is positive, the opposite sign of turbine work.
        params.W_dot_extractionpump = params.m_dot_extractionpump * (params.h_L - params.h_D);


        // Calculate LP rechauffeurs characteristics
        params.m_dot_LPtankvane = params.m_dot_extractionpump;
        // L2 is the extraction pump outlet throttled to p_G at unchanged enthalpy.
        params.p_L2 = params.p_G;                // fixed as function of p_G

        params.T_L2 = temperature(params.p_L2, params.h_L);
        params.x_L2 = quality(params.p_L2, params.h_L);
        params.h_L2 = params.h_L;

        params.m_dot_LPheater = params.m_dot_LPtankvane;


        params.mCp_LPheater = (params.h_L3 - params.h_L2) / (params.T_L3 - params.T_L2) * params.m_dot_LPheater;
        params.mCp_extraction2 = (params.h_T - params.h_S) * params.m_dot_extraction2 / (params.T_T - params.T_S);

        params.UA_LP_heater = params.NTU_LP_heater * params.mCp_LPheater;
        params.R_LP_heater = params.mCp_LPheater / params.mCp_extraction2;
        // Effectiveness estimate of T_L3; the energy balance a few steps later replaces it.
        params.T_L3 = params.T_L2 + params.epsilon_LP_heater * (params.T_S - params.T_L2);        // Integral, bulk effectiveness

        // T is the second-extraction drain, 0.1 K below saturation at p_S.
        params.p_T = params.p_S;
        params.T_T = t_sat(params.p_T) - 0.1;
        params.h_T = iF97.specificEnthalpyPT(params.p_T, params.T_T);

        // Extraction steam condenses from S to T, so this heat is negative. The LP heater takes
        // the opposite sign and raises h_L2 by that heat over the condensate flow.
        params.Q_dot_extraction2 = params.m_dot_extraction2 * (params.h_T - params.h_S);
        params.Q_dot_LPheater = -params.Q_dot_extraction2;
        params.h_L3 = params.h_L2 + params.Q_dot_LPheater / params.m_dot_LPheater;
        params.T_L3 = iF97.temperaturePH(params.p_L3, params.h_L3);

        System.out.println("params.T_T\t" + params.T_T);
        params.m_dot_LP2pump = params.m_dot_extraction2;


        // Calculate LP2extraction pump characteristics
        params.s_T = iF97.specificEntropyPH(params.p_T, params.h_T);
        // Isentropic outlet of the LP2 pump at p_U, again used only for the specific volume.
        params.hs_U = iF97.specificEnthalpyPS(params.p_U, params.s_T);
        params.v_U = volume(params.p_U, params.hs_U);
        // from the efficiency of the pump (head)
        params.h_U = params.h_T + params.v_U * (params.p_U - params.p_T) / params.eta_LP2pump * 100;    // relation between head H and work
        params.T_U = temperature(params.p_U, params.h_U);
        // Pump work over the second-extraction flow, positive.
        params.W_dot_LP2pump = params.m_dot_LP2pump * (params.h_U - params.h_T);



        // Mixing the feedwater mainFlow from turbines section and extraction2 section

        params.m_dot_feedwaterpump = params.m_dot_liq_HP_turb + params.m_dot_reheatVane + params.m_dot_extraction + params.m_dot_LP2pump + params.m_dot_LPheater;

        System.out.println("params.m_dot_LPtankvane\t" + params.m_dot_LPtankvane);
        System.out.println("params.m_dot_liq_HP_turb\t" + params.m_dot_liq_HP_turb);
        System.out.println("params.m_dot_reheattankvane\t" + params.m_dot_reheatVane);
        System.out.println("params.m_dot_extraction\t" + params.m_dot_extraction);
        System.out.println("params.m_dot_LP2pump\t" + params.m_dot_LP2pump);
        System.out.println("params.m_dot_LPheater\t" + params.m_dot_LPheater);
        System.out.println("params.m_dot_feedwaterpump\t" + params.m_dot_feedwaterpump);

        // Feedwater_pump calculation

        params.p_P = params.p_G;        // pressure in the separator == pressure at the inlet of the feedwater pump
        // R is the HP extraction drain, 0.1 K below saturation at p_R.
        params.T_R = t_sat(params.p_R) - 0.100;
        params.h_R = iF97.specificEnthalpyPT(params.p_R, params.T_R);

        // Flow-weighted mean of the same five streams summed into m_dot_feedwaterpump, so the
        // weights add to 1: L3, J, K2, U and R. For example, 1000 kg/s at 700 kJ/kg mixed with 500
        // kg/s at 850 kJ/kg gives 750 kJ/kg.
        params.h_P = (params.m_dot_LPheater * params.h_L3 +
                params.m_dot_liq_HP_turb * params.h_J +
                params.m_dot_reheatVane * params.h_K2 +
                params.m_dot_LP2pump * params.h_U +
                params.m_dot_extraction * params.h_R) / params.m_dot_feedwaterpump;


        params.s_P = iF97.specificEntropyPH(params.p_P, params.h_P);


        // Isentropic outlet enthalpy at p_E, used only to get the specific volume for the head
        // formula.
        params.hs_E = iF97.specificEnthalpyPS(params.p_E, params.s_P);

        params.eta_feedwaterpump = 0.9;
        params.v_E = volume(params.p_E, params.hs_E);
        // from the efficiency of the pump (head)
        params.h_E = params.h_P + params.v_E * (params.p_E - params.p_P) / params.eta_feedwaterpump * 100;    // relation between head H and work
        params.T_E = iF97.temperaturePH(params.p_E, params.h_E);


        System.out.println("params.p_P\t" + params.p_P);
        System.out.println("params.p_E\t" + params.p_E);
        System.out.println("params.etaT_feedwaterpump\t" + params.eta_feedwaterpump);
        System.out.println("params.h_P\t" + params.h_P);
        System.out.println("params.hs_E\t" + params.hs_E);


        // The HP heater carries the whole feedwater flow.
        params.m_dot_HP_heater = params.m_dot_feedwaterpump;


        System.out.println("params.h_E après calcul pompe\t" + params.h_E);

        // HP heater: extraction steam leaves slightly subcooled at p_R
        for (int i = 0; i < 10; i++) {

            params.T_R = t_sat(params.p_R) - 0.100;

            params.h_R = iF97.specificEnthalpyPT(params.p_R, params.T_R);

            // reheat steam for the new feedwaterpump calculation
            params.Q_dot_extraction = params.m_dot_extraction * (params.h_R - params.h_G);


            // The HP heater gains what the extraction steam loses from G to R, and h_Q is h_E
            // raised by that heat per unit feedwater flow; 200 kg/s dropping 2000 kJ/kg into 2000
            // kg/s raises h_Q by 200 kJ/kg.
            params.Q_dot_HP_heater = -params.Q_dot_extraction;
            params.h_Q = params.h_E + params.Q_dot_HP_heater / params.m_dot_HP_heater;


            params.T_Q = iF97.temperaturePH(params.p_Q, params.h_Q);


        }

        // Same generator heat as in precalculate_params, from N to A at the generator flow.
        params.Q_dot_generator = params.m_dot_generator * (params.h_A - params.h_N);

        // HP work from B to G over the full HP turbine flow, before the extraction split.
        params.W_dot_HPturbine = params.m_dot_HPturbine * (params.h_G - params.h_B);

        params.W_dot_LPturbine = params.m_dot_LPturbine * (params.h_C - params.h_S);

        // General calculations

        params.Q_dot_condenser = params.m_dot_condenser * (params.h_D - params.h_C);


        // Feedwater pump work, positive.
        params.W_dot_feedwaterpump = params.m_dot_feedwaterpump * (params.h_E - params.h_P);
        // Economizer heat brings feedwater from Q up to the generator inlet N at the economizer
        // flow.
        params.Q_dot_economizer = params.m_dot_economizer * (params.h_N - params.h_Q);


        // Turbine works are negative and pump works positive, so this net sum is negative when the
        // turbines outweigh the pumps; the screen shows it negated.
        params.useful_Energy = params.W_dot_HPturbine + params.W_dot_HP2turbine + params.W_dot_IPturbine + params.W_dot_LPturbine + params.W_dot_extractionpump + params.W_dot_feedwaterpump;
        params.purchased_Energy = params.Q_dot_economizer + params.Q_dot_generator;
        // abs removes the sign convention; −1,000,000 kW net over 3,000,000 kW purchased gives
        // 0.3333.
        params.eta_global = Math.abs(params.useful_Energy / params.purchased_Energy);
    }

    // bisection
    public static double dicho_T(double Y, double T, String fonc, double a, double b, double epsilon) {
        double fa, fc, fb;
        double X = -999;
        double e = 0.00001;
        double min = a;
        double max = b;
        int nb = 0;
        fa = f_dicho(a, T, fonc);
        fb = f_dicho(b, T, fonc);
        if (epsilon != 0) e = epsilon;
        double ya = fa - Y;
        double yb = fb - Y;
        double valAbs = ((Math.abs(ya)) + (Math.abs(yb))) / 2;

        X = (min + max) / 2;
        while ((valAbs > e) && (nb <= 100)) {
            nb = nb + 1;
            X = (min + max) / 2;
            fc = f_dicho(X, T, fonc);
            double yc = fc - Y;

            // ya·yc < 0 means the root lies between a and X, so b moves; otherwise a moves and
            // takes yc as its residual. For example, ya = −2 and yc = 3 move b to X.
            if (ya * yc < 0) {
                b = X;
                yb = yc;
            } else {
                a = X;
                ya = yc;
            }
            valAbs = Math.abs(yc);
            min = a;
            max = b;
        }

        // nb counts the halvings done, so the loop limit of nb ≤ 100 makes this test the one that
        // decides between the midpoint and 0.
        if (nb < 100) return (X);
        else return 0;

    }

    /**
     * Residual K − m·sqrt(T_G + 273.15)/p_G for the HP2 turbine, with T_G in °C turned into kelvin
     * and p in bar. It is zero when the flow matches what the inlet pressure can pass, and the IP
     * and LP versions below use the same form.
     */
    public static double objective_function_HP2(double p_G, Params params) {
        double T_G = params.T_G;
        double m_dot_turbine = params.m_dot_HP2turbine;
        double Stodo_turbine = params.Stodo_HP2turbine;

        return (Stodo_turbine - m_dot_turbine * Math.sqrt(T_G + 273.15) / p_G);

    }


    /**
     * Same form for the IP turbine, with inlet pressure p_H and the steam flow leaving the
     * reheater.
     */
    public static double objective_function_IP(double p_H, Params params) {
        double T_H = params.T_H;
        double m_dot_turbine = params.m_dot_IPturbine;
        double Stodo_turbine = params.Stodo_IPturbine;

        return (Stodo_turbine - m_dot_turbine * Math.sqrt(T_H + 273.15) / p_H);
    }


    /**
     * Same form for the LP turbine, with inlet pressure p_S and the flow left after the second
     * extraction.
     */
    public static double objective_function_LP(double p_S, Params params) {
        double T_S = params.T_S;
        double m_dot_turbine = params.m_dot_LPturbine;
        double Stodo_turbine = params.Stodo_LPturbine;

        return (Stodo_turbine - m_dot_turbine * Math.sqrt(T_S + 273.15) / p_S);
    }

    /**
     * Dumps params to standard output as name, tab, value lines. String.format uses the default
     * locale, so the decimal separator may be a comma. Labels mostly match the field names, but
     * eta_* fields print as etaT_* and m_dot_reheatVane as m_dot_reheattankvane.
     */
    public static void printVariables() {

        System.out.println("\n"
                + "nm_dot_LPheater" + "\t" + String.format("%.5f", params.m_dot_LPheater) + "\n"
                + "m_dot_LPtankvane" + "\t" + String.format("%.5f", params.m_dot_LPtankvane) + "\n"
                + "p_L3" + "\t" + String.format("%.5f", params.p_L3) + "\n"
                + "p_L2" + "\t" + String.format("%.5f", params.p_L2) + "\n"
                + "p_T" + "\t" + String.format("%.5f", params.p_T) + "\n"
                + "p_S" + "\t" + String.format("%.5f", params.p_S) + "\n"
                + "m_dot_HP_heater" + "\t" + String.format("%.5f", params.m_dot_HP_heater) + "\n"
                + "m_dot_feedwaterpump" + "\t" + String.format("%.5f", params.m_dot_feedwaterpump) + "\n"
                + "p_Q" + "\t" + String.format("%.5f", params.p_Q) + "\n"
                + "p_E" + "\t" + String.format("%.5f", params.p_E) + "\n"
                + "m_dot_economizer" + "\t" + String.format("%.5f", params.m_dot_economizer) + "\n"
                + "Q_dot_economizer" + "\t" + String.format("%.5f", params.Q_dot_economizer) + "\n"
                + "h_N" + "\t" + String.format("%.5f", params.h_N) + "\n"
                + "h_Q" + "\t" + String.format("%.5f", params.h_Q) + "\n"
                + "p_R" + "\t" + String.format("%.5f", params.p_R) + "\n"
                + "p_G" + "\t" + String.format("%.5f", params.p_G) + "\n"
                + "m_dot_liq_HP_turb" + "\t" + String.format("%.5f", params.m_dot_liq_HP_turb) + "\n"
                + "m_dot_condenser" + "\t" + String.format("%.5f", params.m_dot_condenser) + "\n"
                + "m_dot_LPturbine" + "\t" + String.format("%.5f", params.m_dot_LPturbine) + "\n"
                + "Q_dot_condenser" + "\t" + String.format("%.5f", params.Q_dot_condenser) + "\n"
                + "h_D" + "\t" + String.format("%.5f", params.h_D) + "\n"
                + "h_C" + "\t" + String.format("%.5f", params.h_C) + "\n"
                + "m_dot_reheat" + "\t" + String.format("%.5f", params.m_dot_reheat) + "\n"
                + "m_dot_reheatvalve" + "\t" + String.format("%.5f", params.m_dot_reheatvalve) + "\n"
                + "p_K" + "\t" + String.format("%.5f", params.p_K) + "\n"
                + "p_F" + "\t" + String.format("%.5f", params.p_F) + "\n"
                + "p_I" + "\t" + String.format("%.5f", params.p_I) + "\n"
                + "p_I0" + "\t" + String.format("%.5f", params.p_I0) + "\n"
                + "Q_dot_generator" + "\t" + String.format("%.5f", params.Q_dot_generator) + "\n"
                + "m_dot_generator" + "\t" + String.format("%.5f", params.m_dot_generator) + "\n"
                + "h_A" + "\t" + String.format("%.5f", params.h_A) + "\n"
                + "p_B" + "\t" + String.format("%.5f", params.p_B) + "\n"
                + "xl_B" + "\t" + String.format("%.5f", params.xl_B) + "\n"
                + "Tl_B" + "\t" + String.format("%.5f", params.Tl_B) + "\n"
                + "T_B" + "\t" + String.format("%.5f", params.T_B) + "\n"
                + "xv_B" + "\t" + String.format("%.5f", params.xv_B) + "\n"
                + "Tv_B" + "\t" + String.format("%.5f", params.Tv_B) + "\n"
                + "hl_B" + "\t" + String.format("%.5f", params.hl_B) + "\n"
                + "calcH_TPx" + "\t" + String.format("%.5f", params.calcH_TPx) + "\n"
                + "hv_B" + "\t" + String.format("%.5f", params.hv_B) + "\n"
                + "x_B" + "\t" + String.format("%.5f", params.x_B) + "\n"
                + "h_B" + "\t" + String.format("%.5f", params.h_B) + "\n"
                + "m_dot_HPturbine" + "\t" + String.format("%.5f", params.m_dot_HPturbine) + "\n"
                + "m_dot_HPvalve" + "\t" + String.format("%.5f", params.m_dot_HPvalve) + "\n"
                + "s_B" + "\t" + String.format("%.5f", params.s_B) + "\n"
                + "calcS_PH" + "\t" + String.format("%.5f", params.calcS_PH) + "\n"
                + "ds_G" + "\t" + String.format("%.5f", params.ds_G) + "\n"
                + "etaT_HPturbine" + "\t" + String.format("%.5f", params.eta_HPturbine) + "\n"
                + "M_B" + "\t" + String.format("%.5f", params.M_B) + "\n"
                + "s_G" + "\t" + String.format("%.5f", params.s_G) + "\n"
                + "xl_G" + "\t" + String.format("%.5f", params.xl_G) + "\n"
                + "Tl_G" + "\t" + String.format("%.5f", params.Tl_G) + "\n"
                + "T_G" + "\t" + String.format("%.5f", params.T_G) + "\n"
                + "xv_G" + "\t" + String.format("%.5f", params.xv_G) + "\n"
                + "Tv_G" + "\t" + String.format("%.5f", params.Tv_G) + "\n"
                + "sl_G" + "\t" + String.format("%.5f", params.sl_G) + "\n"
                + "calcS_TP" + "\t" + String.format("%.5f", params.calcS_TP) + "\n"
                + "sv_G" + "\t" + String.format("%.5f", params.sv_G) + "\n"
                + "x_G" + "\t" + String.format("%.5f", params.x_G) + "\n"
                + "h_G" + "\t" + String.format("%.5f", params.h_G) + "\n"
                + "W_dot_HPturbine" + "\t" + String.format("%.5f", params.W_dot_HPturbine) + "\n"
                + "xl_F" + "\t" + String.format("%.5f", params.xl_F) + "\n"
                + "Tl_F" + "\t" + String.format("%.5f", params.Tl_F) + "\n"
                + "T_F" + "\t" + String.format("%.5f", params.T_F) + "\n"
                + "xv_F" + "\t" + String.format("%.5f", params.xv_F) + "\n"
                + "Tv_F" + "\t" + String.format("%.5f", params.Tv_F) + "\n"
                + "hl_F" + "\t" + String.format("%.5f", params.hl_F) + "\n"
                + "hv_F" + "\t" + String.format("%.5f", params.hv_F) + "\n"
                + "x_F" + "\t" + String.format("%.5f", params.x_F) + "\n"
                + "h_F" + "\t" + String.format("%.5f", params.h_F) + "\n"
                + "s_S" + "\t" + String.format("%.5f", params.s_S) + "\n"
                + "h_S" + "\t" + String.format("%.5f", params.h_S) + "\n"
                + "ds_C" + "\t" + String.format("%.5f", params.ds_C) + "\n"
                + "etaT_LPturbine" + "\t" + String.format("%.5f", params.eta_LPturbine) + "\n"
                + "M_S" + "\t" + String.format("%.5f", params.M_S) + "\n"
                + "p_C" + "\t" + String.format("%.5f", params.p_C) + "\n"
                + "s_C" + "\t" + String.format("%.5f", params.s_C) + "\n"
                + "xl_C" + "\t" + String.format("%.5f", params.xl_C) + "\n"
                + "Tl_C" + "\t" + String.format("%.5f", params.Tl_C) + "\n"
                + "T_C" + "\t" + String.format("%.5f", params.T_C) + "\n"
                + "xv_C" + "\t" + String.format("%.5f", params.xv_C) + "\n"
                + "Tv_C" + "\t" + String.format("%.5f", params.Tv_C) + "\n"
                + "sl_C" + "\t" + String.format("%.5f", params.sl_C) + "\n"
                + "sv_C" + "\t" + String.format("%.5f", params.sv_C) + "\n"
                + "x_C" + "\t" + String.format("%.5f", params.x_C) + "\n"
                + "W_dot_LPturbine" + "\t" + String.format("%.5f", params.W_dot_LPturbine) + "\n"
                + "m_dot_extractionpump" + "\t" + String.format("%.5f", params.m_dot_extractionpump) + "\n"
                + "s_D" + "\t" + String.format("%.5f", params.s_D) + "\n"
                + "p_D" + "\t" + String.format("%.5f", params.p_D) + "\n"
                + "hs_L" + "\t" + String.format("%.5f", params.hs_L) + "\n"
                + "calcH_PS" + "\t" + String.format("%.5f", params.calcH_PS) + "\n"
                + "p_L" + "\t" + String.format("%.5f", params.p_L) + "\n"
                + "etaT_extractionpump" + "\t" + String.format("%.5f", params.eta_extractionpump) + "\n"
                + "v_L" + "\t" + String.format("%.5f", params.v_L) + "\n"
                + "calcV_PH" + "\t" + String.format("%.5f", params.calcV_PH) + "\n"
                + "h_L" + "\t" + String.format("%.5f", params.h_L) + "\n"
                + "T_L" + "\t" + String.format("%.5f", params.T_L) + "\n"
                + "calcT_PH" + "\t" + String.format("%.5f", params.calcT_PH) + "\n"
                + "W_dot_extractionpump" + "\t" + String.format("%.5f", params.W_dot_extractionpump) + "\n"
                + "xl_L2" + "\t" + String.format("%.5f", params.xl_L2) + "\n"
                + "Tl_L2" + "\t" + String.format("%.5f", params.Tl_L2) + "\n"
                + "T_L2" + "\t" + String.format("%.5f", params.T_L2) + "\n"
                + "xv_L2" + "\t" + String.format("%.5f", params.xv_L2) + "\n"
                + "Tv_L2" + "\t" + String.format("%.5f", params.Tv_L2) + "\n"
                + "hl_L2" + "\t" + String.format("%.5f", params.hl_L2) + "\n"
                + "hv_L2" + "\t" + String.format("%.5f", params.hv_L2) + "\n"
                + "x_L2" + "\t" + String.format("%.5f", params.x_L2) + "\n"
                + "h_L2" + "\t" + String.format("%.5f", params.h_L2) + "\n"
                + "s_L2" + "\t" + String.format("%.5f", params.s_L2) + "\n"
                + "s_P" + "\t" + String.format("%.5f", params.s_P) + "\n"
                + "p_P" + "\t" + String.format("%.5f", params.p_P) + "\n"
                + "h_P" + "\t" + String.format("%.5f", params.h_P) + "\n"
                + "hs_E" + "\t" + String.format("%.5f", params.hs_E) + "\n"
                + "etaT_feedwaterpump" + "\t" + String.format("%.5f", params.eta_feedwaterpump) + "\n"
                + "v_E" + "\t" + String.format("%.5f", params.v_E) + "\n"
                + "h_E" + "\t" + String.format("%.5f", params.h_E) + "\n"
                + "T_E" + "\t" + String.format("%.5f", params.T_E) + "\n"
                + "W_dot_feedwaterpump" + "\t" + String.format("%.5f", params.W_dot_feedwaterpump) + "\n"
                + "m_dot_reheattankvane" + "\t" + String.format("%.5f", params.m_dot_reheatVane) + "\n"
                + "p_K2" + "\t" + String.format("%.5f", params.p_K2) + "\n"
                + "xl_K2" + "\t" + String.format("%.5f", params.xl_K2) + "\n"
                + "Tl_K2" + "\t" + String.format("%.5f", params.Tl_K2) + "\n"
                + "T_K2" + "\t" + String.format("%.5f", params.T_K2) + "\n"
                + "xv_K2" + "\t" + String.format("%.5f", params.xv_K2) + "\n"
                + "Tv_K2" + "\t" + String.format("%.5f", params.Tv_K2) + "\n"
                + "hl_K2" + "\t" + String.format("%.5f", params.hl_K2) + "\n"
                + "hv_K2" + "\t" + String.format("%.5f", params.hv_K2) + "\n"
                + "x_K2" + "\t" + String.format("%.5f", params.x_K2) + "\n"
                + "h_K" + "\t" + String.format("%.5f", params.h_K) + "\n"
                + "h_K2" + "\t" + String.format("%.5f", params.h_K2) + "\n"
                + "ds_H" + "\t" + String.format("%.5f", params.ds_H) + "\n"
                + "etaT_HP2turbine" + "\t" + String.format("%.5f", params.eta_HP2turbine) + "\n"
                + "M_G" + "\t" + String.format("%.5f", params.M_G) + "\n"
                + "p_H" + "\t" + String.format("%.5f", params.p_H) + "\n"
                + "s_H" + "\t" + String.format("%.5f", params.s_H) + "\n"
                + "xl_H" + "\t" + String.format("%.5f", params.xl_H) + "\n"
                + "Tl_H" + "\t" + String.format("%.5f", params.Tl_H) + "\n"
                + "T_H" + "\t" + String.format("%.5f", params.T_H) + "\n"
                + "xv_H" + "\t" + String.format("%.5f", params.xv_H) + "\n"
                + "Tv_H" + "\t" + String.format("%.5f", params.Tv_H) + "\n"
                + "sl_H" + "\t" + String.format("%.5f", params.sl_H) + "\n"
                + "sv_H" + "\t" + String.format("%.5f", params.sv_H) + "\n"
                + "x_H" + "\t" + String.format("%.5f", params.x_H) + "\n"
                + "h_H" + "\t" + String.format("%.5f", params.h_H) + "\n"
                + "W_dot_HP2turbine" + "\t" + String.format("%.5f", params.W_dot_HP2turbine) + "\n"
                + "m_dot_HP2turbine" + "\t" + String.format("%.5f", params.m_dot_HP2turbine) + "\n"
                + "m_dot_IPturbine" + "\t" + String.format("%.5f", params.m_dot_IPturbine) + "\n"
                + "m_dot_steamreheat" + "\t" + String.format("%.5f", params.m_dot_steamreheat) + "\n"
                + "s_I" + "\t" + String.format("%.5f", params.s_I) + "\n"
                + "h_I" + "\t" + String.format("%.5f", params.h_I) + "\n"
                + "ds_S" + "\t" + String.format("%.5f", params.ds_S) + "\n"
                + "etaT_IPturbine" + "\t" + String.format("%.5f", params.eta_IPturbine) + "\n"
                + "M_I" + "\t" + String.format("%.5f", params.M_I) + "\n"
                + "xl_S" + "\t" + String.format("%.5f", params.xl_S) + "\n"
                + "Tl_S" + "\t" + String.format("%.5f", params.Tl_S) + "\n"
                + "T_S" + "\t" + String.format("%.5f", params.T_S) + "\n"
                + "xv_S" + "\t" + String.format("%.5f", params.xv_S) + "\n"
                + "Tv_S" + "\t" + String.format("%.5f", params.Tv_S) + "\n"
                + "sl_S" + "\t" + String.format("%.5f", params.sl_S) + "\n"
                + "sv_S" + "\t" + String.format("%.5f", params.sv_S) + "\n"
                + "x_S" + "\t" + String.format("%.5f", params.x_S) + "\n"
                + "W_dot_IPturbine" + "\t" + String.format("%.5f", params.W_dot_IPturbine) + "\n"
                + "m_dot_LP2pump" + "\t" + String.format("%.5f", params.m_dot_LP2pump) + "\n"
                + "m_dot_extraction2" + "\t" + String.format("%.5f", params.m_dot_extraction2) + "\n"
                + "s_T" + "\t" + String.format("%.5f", params.s_T) + "\n"
                + "h_T" + "\t" + String.format("%.5f", params.h_T) + "\n"
                + "hs_U" + "\t" + String.format("%.5f", params.hs_U) + "\n"
                + "p_U" + "\t" + String.format("%.5f", params.p_U) + "\n"
                + "etaT_LP2pump" + "\t" + String.format("%.5f", params.eta_LP2pump) + "\n"
                + "v_U" + "\t" + String.format("%.5f", params.v_U) + "\n"
                + "h_U" + "\t" + String.format("%.5f", params.h_U) + "\n"
                + "T_U" + "\t" + String.format("%.5f", params.T_U) + "\n"
                + "W_dot_LP2pump" + "\t" + String.format("%.5f", params.W_dot_LP2pump) + "\n"
                + "effSep_separator" + "\t" + String.format("%.5f", params.effSep_separator) + "\n"
                + "m_dot_extraction" + "\t" + String.format("%.5f", params.m_dot_extraction) + "\n"
                + "h_J" + "\t" + String.format("%.5f", params.h_J) + "\n"
                + "h_R" + "\t" + String.format("%.5f", params.h_R) + "\n"
                + "mCp_steamreheat" + "\t" + String.format("%.5f", params.mCp_steamreheat) + "\n"
                + "h_I0" + "\t" + String.format("%.5f", params.h_I0) + "\n"
                + "T_I" + "\t" + String.format("%.5f", params.T_I) + "\n"
                + "T_I0" + "\t" + String.format("%.5f", params.T_I0) + "\n"
                + "mCp_reheat" + "\t" + String.format("%.5f", params.mCp_reheat) + "\n"
                + "T_K" + "\t" + String.format("%.5f", params.T_K) + "\n"
                + "UA_Reheater" + "\t" + String.format("%.5f", params.UA_Reheater) + "\n"
                + "NTU_Reheater" + "\t" + String.format("%.5f", params.NTU_Reheater) + "\n"
                + "R_Reheater" + "\t" + String.format("%.5f", params.R_Reheater) + "\n"
                + "epsilon_Reheater" + "\t" + String.format("%.5f", params.epsilon_Reheater) + "\n"
                + "calcH_TP" + "\t" + String.format("%.5f", params.calcH_TP) + "\n"
                + "argLn_Reheater" + "\t" + String.format("%.5f", params.argLn_Reheater) + "\n"
                + "Q_dot_reheat" + "\t" + String.format("%.5f", params.Q_dot_reheat) + "\n"
                + "Q_dot_steamreheat" + "\t" + String.format("%.5f", params.Q_dot_steamreheat) + "\n"
                + "mCp_HP_heater" + "\t" + String.format("%.5f", params.mCp_HP_heater) + "\n"
                + "T_Q" + "\t" + String.format("%.5f", params.T_Q) + "\n"
                + "mCp_extraction" + "\t" + String.format("%.5f", params.mCp_extraction) + "\n"
                + "T_R" + "\t" + String.format("%.5f", params.T_R) + "\n"
                + "UA_HP_heater" + "\t" + String.format("%.5f", params.UA_HP_heater) + "\n"
                + "NTU_HP_heater" + "\t" + String.format("%.5f", params.NTU_HP_heater) + "\n"
                + "R_HP_heater" + "\t" + String.format("%.5f", params.R_HP_heater) + "\n"
                + "epsilon_HP_heater" + "\t" + String.format("%.5f", params.epsilon_HP_heater) + "\n"
                + "argLn_HP_heater" + "\t" + String.format("%.5f", params.argLn_HP_heater) + "\n"
                + "Q_dot_extraction" + "\t" + String.format("%.5f", params.Q_dot_extraction) + "\n"
                + "Q_dot_HP_heater" + "\t" + String.format("%.5f", params.Q_dot_HP_heater) + "\n"
                + "mCp_LPheater" + "\t" + String.format("%.5f", params.mCp_LPheater) + "\n"
                + "h_L3" + "\t" + String.format("%.5f", params.h_L3) + "\n"
                + "T_L3" + "\t" + String.format("%.5f", params.T_L3) + "\n"
                + "mCp_extraction2" + "\t" + String.format("%.5f", params.mCp_extraction2) + "\n"
                + "T_T" + "\t" + String.format("%.5f", params.T_T) + "\n"
                + "UA_LP_heater" + "\t" + String.format("%.5f", params.UA_LP_heater) + "\n"
                + "NTU_LP_heater" + "\t" + String.format("%.5f", params.NTU_LP_heater) + "\n"
                + "R_LP_heater" + "\t" + String.format("%.5f", params.R_LP_heater) + "\n"
                + "epsilon_LP_heater" + "\t" + String.format("%.5f", params.epsilon_LP_heater) + "\n"
                + "argLn_LP_heater" + "\t" + String.format("%.5f", params.argLn_LP_heater) + "\n"
                + "Q_dot_extraction2" + "\t" + String.format("%.5f", params.Q_dot_extraction2) + "\n"
                + "Q_dot_LPheater" + "\t" + String.format("%.5f", params.Q_dot_LPheater) + "\n"
                + "p_N" + "\t" + String.format("%.5f", params.p_N) + "\n"
                + "x_N" + "\t" + String.format("%.5f", params.x_N) + "\n"
                + "dTsat_N" + "\t" + String.format("%.5f", params.dTsat_N) + "\n"
                + "T_N" + "\t" + String.format("%.5f", params.T_N) + "\n"
                + "p_A" + "\t" + String.format("%.5f", params.p_A) + "\n"
                + "x_A" + "\t" + String.format("%.5f", params.x_A) + "\n"
                + "dTsat_A" + "\t" + String.format("%.5f", params.dTsat_A) + "\n"
                + "T_A" + "\t" + String.format("%.5f", params.T_A) + "\n"
                + "x_K" + "\t" + String.format("%.5f", params.x_K) + "\n"
                + "dTsat_K" + "\t" + String.format("%.5f", params.dTsat_K) + "\n"
                + "p_J" + "\t" + String.format("%.5f", params.p_J) + "\n"
                + "x_J" + "\t" + String.format("%.5f", params.x_J) + "\n"
                + "dTsat_J" + "\t" + String.format("%.5f", params.dTsat_J) + "\n"
                + "T_J" + "\t" + String.format("%.5f", params.T_J) + "\n"
                + "x_D" + "\t" + String.format("%.5f", params.x_D) + "\n"
                + "dTsat_D" + "\t" + String.format("%.5f", params.dTsat_D) + "\n"
                + "T_D" + "\t" + String.format("%.5f", params.T_D) + "\n"
                + "x_I0" + "\t" + String.format("%.5f", params.x_I0) + "\n"
                + "dTsat_I0" + "\t" + String.format("%.5f", params.dTsat_I0) + "\n"
                + "x_R" + "\t" + String.format("%.5f", params.x_R) + "\n"
                + "dTsat_R" + "\t" + String.format("%.5f", params.dTsat_R) + "\n"
                + "x_T" + "\t" + String.format("%.5f", params.x_T) + "\n"
                + "dTsat_T" + "\t" + String.format("%.5f", params.dTsat_T) + "\n"
                + "useful_Energy" + "\t" + String.format("%.5f", params.useful_Energy) + "\n"
                + "purchased_Energy" + "\t" + String.format("%.5f", params.purchased_Energy) + "\n"
                + "eta_global" + "\t" + String.format("%.5f", params.eta_global) + "\n"
                + "fraction" + "\t" + String.format("%.5f", params.fraction) + "\n"
                + "Stodo_LPturbine" + "\t" + String.format("%.5f", params.Stodo_LPturbine) + "\n"
                + "Stodo_IPturbine" + "\t" + String.format("%.5f", params.Stodo_IPturbine) + "\n"
                + "Stodo_HP2turbine" + "\t" + String.format("%.5f", params.Stodo_HP2turbine) + "\n"
                + "Q_dot_condenser" + "\t" + String.format("%.5f", params.Q_dot_condenser)
        );

    }

    /**
     * Writes the same name, tab, value lines to writer, adds the three static flow factors, and
     * closes writer at the end; with null it does nothing. A second call with the same, now
     * closed, writer throws IOException from its first write.
     */
    public static void printFile(BufferedWriter writer) throws IOException {
        if (writer != null) {
            writer.write("m_dot_LPheater" + "\t" + String.format("%.5f", params.m_dot_LPheater));
            writer.newLine();
            writer.write("m_dot_LPtankvane" + "\t" + String.format("%.5f", params.m_dot_LPtankvane));
            writer.newLine();
            writer.write("p_L3" + "\t" + String.format("%.5f", params.p_L3));
            writer.newLine();
            writer.write("p_L2" + "\t" + String.format("%.5f", params.p_L2));
            writer.newLine();
            writer.write("p_T" + "\t" + String.format("%.5f", params.p_T));
            writer.newLine();
            writer.write("p_S" + "\t" + String.format("%.5f", params.p_S));
            writer.newLine();
            writer.write("m_dot_HP_heater" + "\t" + String.format("%.5f", params.m_dot_HP_heater));
            writer.newLine();
            writer.write("m_dot_feedwaterpump" + "\t" + String.format("%.5f", params.m_dot_feedwaterpump));
            writer.newLine();
            writer.write("p_Q" + "\t" + String.format("%.5f", params.p_Q));
            writer.newLine();
            writer.write("p_E" + "\t" + String.format("%.5f", params.p_E));
            writer.newLine();
            writer.write("m_dot_economizer" + "\t" + String.format("%.5f", params.m_dot_economizer));
            writer.newLine();
            writer.write("Q_dot_economizer" + "\t" + String.format("%.5f", params.Q_dot_economizer));
            writer.newLine();
            writer.write("h_N" + "\t" + String.format("%.5f", params.h_N));
            writer.newLine();
            writer.write("h_Q" + "\t" + String.format("%.5f", params.h_Q));
            writer.newLine();
            writer.write("p_R" + "\t" + String.format("%.5f", params.p_R));
            writer.newLine();
            writer.write("p_G" + "\t" + String.format("%.5f", params.p_G));
            writer.newLine();
            writer.write("m_dot_liq_HP_turb" + "\t" + String.format("%.5f", params.m_dot_liq_HP_turb));
            writer.newLine();
            writer.write("m_dot_condenser" + "\t" + String.format("%.5f", params.m_dot_condenser));
            writer.newLine();
            writer.write("m_dot_LPturbine" + "\t" + String.format("%.5f", params.m_dot_LPturbine));
            writer.newLine();
            writer.write("Q_dot_condenser" + "\t" + String.format("%.5f", params.Q_dot_condenser));
            writer.newLine();
            writer.write("h_D" + "\t" + String.format("%.5f", params.h_D));
            writer.newLine();
            writer.write("h_C" + "\t" + String.format("%.5f", params.h_C));
            writer.newLine();
            writer.write("m_dot_reheat" + "\t" + String.format("%.5f", params.m_dot_reheat));
            writer.newLine();
            writer.write("m_dot_reheatvalve" + "\t" + String.format("%.5f", params.m_dot_reheatvalve));
            writer.newLine();
            writer.write("p_K" + "\t" + String.format("%.5f", params.p_K));
            writer.newLine();
            writer.write("p_F" + "\t" + String.format("%.5f", params.p_F));
            writer.newLine();
            writer.write("p_I" + "\t" + String.format("%.5f", params.p_I));
            writer.newLine();
            writer.write("p_I0" + "\t" + String.format("%.5f", params.p_I0));
            writer.newLine();
            writer.write("Q_dot_generator" + "\t" + String.format("%.5f", params.Q_dot_generator));
            writer.newLine();
            writer.write("m_dot_generator" + "\t" + String.format("%.5f", params.m_dot_generator));
            writer.newLine();
            writer.write("h_A" + "\t" + String.format("%.5f", params.h_A));
            writer.newLine();
            writer.write("p_B" + "\t" + String.format("%.5f", params.p_B));
            writer.newLine();
            writer.write("xl_B" + "\t" + String.format("%.5f", params.xl_B));
            writer.newLine();
            writer.write("Tl_B" + "\t" + String.format("%.5f", params.Tl_B));
            writer.newLine();
            writer.write("T_B" + "\t" + String.format("%.5f", params.T_B));
            writer.newLine();
            writer.write("xv_B" + "\t" + String.format("%.5f", params.xv_B));
            writer.newLine();
            writer.write("Tv_B" + "\t" + String.format("%.5f", params.Tv_B));
            writer.newLine();
            writer.write("hl_B" + "\t" + String.format("%.5f", params.hl_B));
            writer.newLine();
            writer.write("calcH_TPx" + "\t" + String.format("%.5f", params.calcH_TPx));
            writer.newLine();
            writer.write("hv_B" + "\t" + String.format("%.5f", params.hv_B));
            writer.newLine();
            writer.write("x_B" + "\t" + String.format("%.5f", params.x_B));
            writer.newLine();
            writer.write("h_B" + "\t" + String.format("%.5f", params.h_B));
            writer.newLine();
            writer.write("m_dot_HPturbine" + "\t" + String.format("%.5f", params.m_dot_HPturbine));
            writer.newLine();
            writer.write("m_dot_HPvalve" + "\t" + String.format("%.5f", params.m_dot_HPvalve));
            writer.newLine();
            writer.write("s_B" + "\t" + String.format("%.5f", params.s_B));
            writer.newLine();
            writer.write("calcS_PH" + "\t" + String.format("%.5f", params.calcS_PH));
            writer.newLine();
            writer.write("ds_G" + "\t" + String.format("%.5f", params.ds_G));
            writer.newLine();
            writer.write("etaT_HPturbine" + "\t" + String.format("%.5f", params.eta_HPturbine));
            writer.newLine();
            writer.write("M_B" + "\t" + String.format("%.5f", params.M_B));
            writer.newLine();
            writer.write("s_G" + "\t" + String.format("%.5f", params.s_G));
            writer.newLine();
            writer.write("xl_G" + "\t" + String.format("%.5f", params.xl_G));
            writer.newLine();
            writer.write("Tl_G" + "\t" + String.format("%.5f", params.Tl_G));
            writer.newLine();
            writer.write("T_G" + "\t" + String.format("%.5f", params.T_G));
            writer.newLine();
            writer.write("xv_G" + "\t" + String.format("%.5f", params.xv_G));
            writer.newLine();
            writer.write("Tv_G" + "\t" + String.format("%.5f", params.Tv_G));
            writer.newLine();
            writer.write("sl_G" + "\t" + String.format("%.5f", params.sl_G));
            writer.newLine();
            writer.write("calcS_TP" + "\t" + String.format("%.5f", params.calcS_TP));
            writer.newLine();
            writer.write("sv_G" + "\t" + String.format("%.5f", params.sv_G));
            writer.newLine();
            writer.write("x_G" + "\t" + String.format("%.5f", params.x_G));
            writer.newLine();
            writer.write("h_G" + "\t" + String.format("%.5f", params.h_G));
            writer.newLine();
            writer.write("W_dot_HPturbine" + "\t" + String.format("%.5f", params.W_dot_HPturbine));
            writer.newLine();
            writer.write("xl_F" + "\t" + String.format("%.5f", params.xl_F));
            writer.newLine();
            writer.write("Tl_F" + "\t" + String.format("%.5f", params.Tl_F));
            writer.newLine();
            writer.write("T_F" + "\t" + String.format("%.5f", params.T_F));
            writer.newLine();
            writer.write("xv_F" + "\t" + String.format("%.5f", params.xv_F));
            writer.newLine();
            writer.write("Tv_F" + "\t" + String.format("%.5f", params.Tv_F));
            writer.newLine();
            writer.write("hl_F" + "\t" + String.format("%.5f", params.hl_F));
            writer.newLine();
            writer.write("hv_F" + "\t" + String.format("%.5f", params.hv_F));
            writer.newLine();
            writer.write("x_F" + "\t" + String.format("%.5f", params.x_F));
            writer.newLine();
            writer.write("h_F" + "\t" + String.format("%.5f", params.h_F));
            writer.newLine();
            writer.write("s_S" + "\t" + String.format("%.5f", params.s_S));
            writer.newLine();
            writer.write("h_S" + "\t" + String.format("%.5f", params.h_S));
            writer.newLine();
            writer.write("ds_C" + "\t" + String.format("%.5f", params.ds_C));
            writer.newLine();
            writer.write("etaT_LPturbine" + "\t" + String.format("%.5f", params.eta_LPturbine));
            writer.newLine();
            writer.write("M_S" + "\t" + String.format("%.5f", params.M_S));
            writer.newLine();
            writer.write("p_C" + "\t" + String.format("%.5f", params.p_C));
            writer.newLine();
            writer.write("s_C" + "\t" + String.format("%.5f", params.s_C));
            writer.newLine();
            writer.write("xl_C" + "\t" + String.format("%.5f", params.xl_C));
            writer.newLine();
            writer.write("Tl_C" + "\t" + String.format("%.5f", params.Tl_C));
            writer.newLine();
            writer.write("T_C" + "\t" + String.format("%.5f", params.T_C));
            writer.newLine();
            writer.write("xv_C" + "\t" + String.format("%.5f", params.xv_C));
            writer.newLine();
            writer.write("Tv_C" + "\t" + String.format("%.5f", params.Tv_C));
            writer.newLine();
            writer.write("sl_C" + "\t" + String.format("%.5f", params.sl_C));
            writer.newLine();
            writer.write("sv_C" + "\t" + String.format("%.5f", params.sv_C));
            writer.newLine();
            writer.write("x_C" + "\t" + String.format("%.5f", params.x_C));
            writer.newLine();
            writer.write("W_dot_LPturbine" + "\t" + String.format("%.5f", params.W_dot_LPturbine));
            writer.newLine();
            writer.write("m_dot_extractionpump" + "\t" + String.format("%.5f", params.m_dot_extractionpump));
            writer.newLine();
            writer.write("s_D" + "\t" + String.format("%.5f", params.s_D));
            writer.newLine();
            writer.write("p_D" + "\t" + String.format("%.5f", params.p_D));
            writer.newLine();
            writer.write("hs_L" + "\t" + String.format("%.5f", params.hs_L));
            writer.newLine();
            writer.write("calcH_PS" + "\t" + String.format("%.5f", params.calcH_PS));
            writer.newLine();
            writer.write("p_L" + "\t" + String.format("%.5f", params.p_L));
            writer.newLine();
            writer.write("etaT_extractionpump" + "\t" + String.format("%.5f", params.eta_extractionpump));
            writer.newLine();
            writer.write("v_L" + "\t" + String.format("%.5f", params.v_L));
            writer.newLine();
            writer.write("calcV_PH" + "\t" + String.format("%.5f", params.calcV_PH));
            writer.newLine();
            writer.write("h_L" + "\t" + String.format("%.5f", params.h_L));
            writer.newLine();
            writer.write("T_L" + "\t" + String.format("%.5f", params.T_L));
            writer.newLine();
            writer.write("calcT_PH" + "\t" + String.format("%.5f", params.calcT_PH));
            writer.newLine();
            writer.write("W_dot_extractionpump" + "\t" + String.format("%.5f", params.W_dot_extractionpump));
            writer.newLine();
            writer.write("xl_L2" + "\t" + String.format("%.5f", params.xl_L2));
            writer.newLine();
            writer.write("Tl_L2" + "\t" + String.format("%.5f", params.Tl_L2));
            writer.newLine();
            writer.write("T_L2" + "\t" + String.format("%.5f", params.T_L2));
            writer.newLine();
            writer.write("xv_L2" + "\t" + String.format("%.5f", params.xv_L2));
            writer.newLine();
            writer.write("Tv_L2" + "\t" + String.format("%.5f", params.Tv_L2));
            writer.newLine();
            writer.write("hl_L2" + "\t" + String.format("%.5f", params.hl_L2));
            writer.newLine();
            writer.write("hv_L2" + "\t" + String.format("%.5f", params.hv_L2));
            writer.newLine();
            writer.write("x_L2" + "\t" + String.format("%.5f", params.x_L2));
            writer.newLine();
            writer.write("h_L2" + "\t" + String.format("%.5f", params.h_L2));
            writer.newLine();
            writer.write("s_L2" + "\t" + String.format("%.5f", params.s_L2));
            writer.newLine();
            writer.write("s_P" + "\t" + String.format("%.5f", params.s_P));
            writer.newLine();
            writer.write("p_P" + "\t" + String.format("%.5f", params.p_P));
            writer.newLine();
            writer.write("h_P" + "\t" + String.format("%.5f", params.h_P));
            writer.newLine();
            writer.write("hs_E" + "\t" + String.format("%.5f", params.hs_E));
            writer.newLine();
            writer.write("etaT_feedwaterpump" + "\t" + String.format("%.5f", params.eta_feedwaterpump));
            writer.newLine();
            writer.write("v_E" + "\t" + String.format("%.5f", params.v_E));
            writer.newLine();
            writer.write("h_E" + "\t" + String.format("%.5f", params.h_E));
            writer.newLine();
            writer.write("T_E" + "\t" + String.format("%.5f", params.T_E));
            writer.newLine();
            writer.write("W_dot_feedwaterpump" + "\t" + String.format("%.5f", params.W_dot_feedwaterpump));
            writer.newLine();
            writer.write("m_dot_reheattankvane" + "\t" + String.format("%.5f", params.m_dot_reheatVane));
            writer.newLine();
            writer.write("p_K2" + "\t" + String.format("%.5f", params.p_K2));
            writer.newLine();
            writer.write("xl_K2" + "\t" + String.format("%.5f", params.xl_K2));
            writer.newLine();
            writer.write("Tl_K2" + "\t" + String.format("%.5f", params.Tl_K2));
            writer.newLine();
            writer.write("T_K2" + "\t" + String.format("%.5f", params.T_K2));
            writer.newLine();
            writer.write("xv_K2" + "\t" + String.format("%.5f", params.xv_K2));
            writer.newLine();
            writer.write("Tv_K2" + "\t" + String.format("%.5f", params.Tv_K2));
            writer.newLine();
            writer.write("hl_K2" + "\t" + String.format("%.5f", params.hl_K2));
            writer.newLine();
            writer.write("hv_K2" + "\t" + String.format("%.5f", params.hv_K2));
            writer.newLine();
            writer.write("x_K2" + "\t" + String.format("%.5f", params.x_K2));
            writer.newLine();
            writer.write("h_K" + "\t" + String.format("%.5f", params.h_K));
            writer.newLine();
            writer.write("h_K2" + "\t" + String.format("%.5f", params.h_K2));
            writer.newLine();
            writer.write("ds_H" + "\t" + String.format("%.5f", params.ds_H));
            writer.newLine();
            writer.write("etaT_HP2turbine" + "\t" + String.format("%.5f", params.eta_HP2turbine));
            writer.newLine();
            writer.write("M_G" + "\t" + String.format("%.5f", params.M_G));
            writer.newLine();
            writer.write("p_H" + "\t" + String.format("%.5f", params.p_H));
            writer.newLine();
            writer.write("s_H" + "\t" + String.format("%.5f", params.s_H));
            writer.newLine();
            writer.write("xl_H" + "\t" + String.format("%.5f", params.xl_H));
            writer.newLine();
            writer.write("Tl_H" + "\t" + String.format("%.5f", params.Tl_H));
            writer.newLine();
            writer.write("T_H" + "\t" + String.format("%.5f", params.T_H));
            writer.newLine();
            writer.write("xv_H" + "\t" + String.format("%.5f", params.xv_H));
            writer.newLine();
            writer.write("Tv_H" + "\t" + String.format("%.5f", params.Tv_H));
            writer.newLine();
            writer.write("sl_H" + "\t" + String.format("%.5f", params.sl_H));
            writer.newLine();
            writer.write("sv_H" + "\t" + String.format("%.5f", params.sv_H));
            writer.newLine();
            writer.write("x_H" + "\t" + String.format("%.5f", params.x_H));
            writer.newLine();
            writer.write("h_H" + "\t" + String.format("%.5f", params.h_H));
            writer.newLine();
            writer.write("W_dot_HP2turbine" + "\t" + String.format("%.5f", params.W_dot_HP2turbine));
            writer.newLine();
            writer.write("m_dot_HP2turbine" + "\t" + String.format("%.5f", params.m_dot_HP2turbine));
            writer.newLine();
            writer.write("m_dot_IPturbine" + "\t" + String.format("%.5f", params.m_dot_IPturbine));
            writer.newLine();
            writer.write("m_dot_steamreheat" + "\t" + String.format("%.5f", params.m_dot_steamreheat));
            writer.newLine();
            writer.write("s_I" + "\t" + String.format("%.5f", params.s_I));
            writer.newLine();
            writer.write("h_I" + "\t" + String.format("%.5f", params.h_I));
            writer.newLine();
            writer.write("ds_S" + "\t" + String.format("%.5f", params.ds_S));
            writer.newLine();
            writer.write("etaT_IPturbine" + "\t" + String.format("%.5f", params.eta_IPturbine));
            writer.newLine();
            writer.write("M_I" + "\t" + String.format("%.5f", params.M_I));
            writer.newLine();
            writer.write("xl_S" + "\t" + String.format("%.5f", params.xl_S));
            writer.newLine();
            writer.write("Tl_S" + "\t" + String.format("%.5f", params.Tl_S));
            writer.newLine();
            writer.write("T_S" + "\t" + String.format("%.5f", params.T_S));
            writer.newLine();
            writer.write("xv_S" + "\t" + String.format("%.5f", params.xv_S));
            writer.newLine();
            writer.write("Tv_S" + "\t" + String.format("%.5f", params.Tv_S));
            writer.newLine();
            writer.write("sl_S" + "\t" + String.format("%.5f", params.sl_S));
            writer.newLine();
            writer.write("sv_S" + "\t" + String.format("%.5f", params.sv_S));
            writer.newLine();
            writer.write("x_S" + "\t" + String.format("%.5f", params.x_S));
            writer.newLine();
            writer.write("W_dot_IPturbine" + "\t" + String.format("%.5f", params.W_dot_IPturbine));
            writer.newLine();
            writer.write("m_dot_LP2pump" + "\t" + String.format("%.5f", params.m_dot_LP2pump));
            writer.newLine();
            writer.write("m_dot_extraction2" + "\t" + String.format("%.5f", params.m_dot_extraction2));
            writer.newLine();
            writer.write("s_T" + "\t" + String.format("%.5f", params.s_T));
            writer.newLine();
            writer.write("h_T" + "\t" + String.format("%.5f", params.h_T));
            writer.newLine();
            writer.write("hs_U" + "\t" + String.format("%.5f", params.hs_U));
            writer.newLine();
            writer.write("p_U" + "\t" + String.format("%.5f", params.p_U));
            writer.newLine();
            writer.write("etaT_LP2pump" + "\t" + String.format("%.5f", params.eta_LP2pump));
            writer.newLine();
            writer.write("v_U" + "\t" + String.format("%.5f", params.v_U));
            writer.newLine();
            writer.write("h_U" + "\t" + String.format("%.5f", params.h_U));
            writer.newLine();
            writer.write("T_U" + "\t" + String.format("%.5f", params.T_U));
            writer.newLine();
            writer.write("W_dot_LP2pump" + "\t" + String.format("%.5f", params.W_dot_LP2pump));
            writer.newLine();
            writer.write("effSep_separator" + "\t" + String.format("%.5f", params.effSep_separator));
            writer.newLine();
            writer.write("m_dot_extraction" + "\t" + String.format("%.5f", params.m_dot_extraction));
            writer.newLine();
            writer.write("h_J" + "\t" + String.format("%.5f", params.h_J));
            writer.newLine();
            writer.write("h_R" + "\t" + String.format("%.5f", params.h_R));
            writer.newLine();
            writer.write("mCp_steamreheat" + "\t" + String.format("%.5f", params.mCp_steamreheat));
            writer.newLine();
            writer.write("h_I0" + "\t" + String.format("%.5f", params.h_I0));
            writer.newLine();
            writer.write("T_I" + "\t" + String.format("%.5f", params.T_I));
            writer.newLine();
            writer.write("T_I0" + "\t" + String.format("%.5f", params.T_I0));
            writer.newLine();
            writer.write("mCp_reheat" + "\t" + String.format("%.5f", params.mCp_reheat));
            writer.newLine();
            writer.write("T_K" + "\t" + String.format("%.5f", params.T_K));
            writer.newLine();
            writer.write("UA_Reheater" + "\t" + String.format("%.5f", params.UA_Reheater));
            writer.newLine();
            writer.write("NTU_Reheater" + "\t" + String.format("%.5f", params.NTU_Reheater));
            writer.newLine();
            writer.write("R_Reheater" + "\t" + String.format("%.5f", params.R_Reheater));
            writer.newLine();
            writer.write("epsilon_Reheater" + "\t" + String.format("%.5f", params.epsilon_Reheater));
            writer.newLine();
            writer.write("calcH_TP" + "\t" + String.format("%.5f", params.calcH_TP));
            writer.newLine();
            writer.write("argLn_Reheater" + "\t" + String.format("%.5f", params.argLn_Reheater));
            writer.newLine();
            writer.write("Q_dot_reheat" + "\t" + String.format("%.5f", params.Q_dot_reheat));
            writer.newLine();
            writer.write("Q_dot_steamreheat" + "\t" + String.format("%.5f", params.Q_dot_steamreheat));
            writer.newLine();
            writer.write("mCp_HP_heater" + "\t" + String.format("%.5f", params.mCp_HP_heater));
            writer.newLine();
            writer.write("T_Q" + "\t" + String.format("%.5f", params.T_Q));
            writer.newLine();
            writer.write("mCp_extraction" + "\t" + String.format("%.5f", params.mCp_extraction));
            writer.newLine();
            writer.write("T_R" + "\t" + String.format("%.5f", params.T_R));
            writer.newLine();
            writer.write("UA_HP_heater" + "\t" + String.format("%.5f", params.UA_HP_heater));
            writer.newLine();
            writer.write("NTU_HP_heater" + "\t" + String.format("%.5f", params.NTU_HP_heater));
            writer.newLine();
            writer.write("R_HP_heater" + "\t" + String.format("%.5f", params.R_HP_heater));
            writer.newLine();
            writer.write("epsilon_HP_heater" + "\t" + String.format("%.5f", params.epsilon_HP_heater));
            writer.newLine();
            writer.write("argLn_HP_heater" + "\t" + String.format("%.5f", params.argLn_HP_heater));
            writer.newLine();
            writer.write("Q_dot_extraction" + "\t" + String.format("%.5f", params.Q_dot_extraction));
            writer.newLine();
            writer.write("Q_dot_HP_heater" + "\t" + String.format("%.5f", params.Q_dot_HP_heater));
            writer.newLine();
            writer.write("mCp_LPheater" + "\t" + String.format("%.5f", params.mCp_LPheater));
            writer.newLine();
            writer.write("h_L3" + "\t" + String.format("%.5f", params.h_L3));
            writer.newLine();
            writer.write("T_L3" + "\t" + String.format("%.5f", params.T_L3));
            writer.newLine();
            writer.write("mCp_extraction2" + "\t" + String.format("%.5f", params.mCp_extraction2));
            writer.newLine();
            writer.write("T_T" + "\t" + String.format("%.5f", params.T_T));
            writer.newLine();
            writer.write("UA_LP_heater" + "\t" + String.format("%.5f", params.UA_LP_heater));
            writer.newLine();
            writer.write("NTU_LP_heater" + "\t" + String.format("%.5f", params.NTU_LP_heater));
            writer.newLine();
            writer.write("R_LP_heater" + "\t" + String.format("%.5f", params.R_LP_heater));
            writer.newLine();
            writer.write("epsilon_LP_heater" + "\t" + String.format("%.5f", params.epsilon_LP_heater));
            writer.newLine();
            writer.write("argLn_LP_heater" + "\t" + String.format("%.5f", params.argLn_LP_heater));
            writer.newLine();
            writer.write("Q_dot_extraction2" + "\t" + String.format("%.5f", params.Q_dot_extraction2));
            writer.newLine();
            writer.write("Q_dot_LPheater" + "\t" + String.format("%.5f", params.Q_dot_LPheater));
            writer.newLine();
            writer.write("p_N" + "\t" + String.format("%.5f", params.p_N));
            writer.newLine();
            writer.write("x_N" + "\t" + String.format("%.5f", params.x_N));
            writer.newLine();
            writer.write("dTsat_N" + "\t" + String.format("%.5f", params.dTsat_N));
            writer.newLine();
            writer.write("T_N" + "\t" + String.format("%.5f", params.T_N));
            writer.newLine();
            writer.write("p_A" + "\t" + String.format("%.5f", params.p_A));
            writer.newLine();
            writer.write("x_A" + "\t" + String.format("%.5f", params.x_A));
            writer.newLine();
            writer.write("dTsat_A" + "\t" + String.format("%.5f", params.dTsat_A));
            writer.newLine();
            writer.write("T_A" + "\t" + String.format("%.5f", params.T_A));
            writer.newLine();
            writer.write("x_K" + "\t" + String.format("%.5f", params.x_K));
            writer.newLine();
            writer.write("dTsat_K" + "\t" + String.format("%.5f", params.dTsat_K));
            writer.newLine();
            writer.write("p_J" + "\t" + String.format("%.5f", params.p_J));
            writer.newLine();
            writer.write("x_J" + "\t" + String.format("%.5f", params.x_J));
            writer.newLine();
            writer.write("dTsat_J" + "\t" + String.format("%.5f", params.dTsat_J));
            writer.newLine();
            writer.write("T_J" + "\t" + String.format("%.5f", params.T_J));
            writer.newLine();
            writer.write("x_D" + "\t" + String.format("%.5f", params.x_D));
            writer.newLine();
            writer.write("dTsat_D" + "\t" + String.format("%.5f", params.dTsat_D));
            writer.newLine();
            writer.write("T_D" + "\t" + String.format("%.5f", params.T_D));
            writer.newLine();
            writer.write("x_I0" + "\t" + String.format("%.5f", params.x_I0));
            writer.newLine();
            writer.write("dTsat_I0" + "\t" + String.format("%.5f", params.dTsat_I0));
            writer.newLine();
            writer.write("x_R" + "\t" + String.format("%.5f", params.x_R));
            writer.newLine();
            writer.write("dTsat_R" + "\t" + String.format("%.5f", params.dTsat_R));
            writer.newLine();
            // These are the static flow factors as rescaled for the current fraction, not the
            // settings-file values.
            writer.write("reheatFlowFactor" + "\t" + String.format("%.5f", reheatFlowFactor));
            writer.newLine();
            writer.write("extraction1FlowFactor" + "\t" + String.format("%.5f", extraction1FlowFactor));
            writer.newLine();
            writer.write("extraction2FlowFactor" + "\t" + String.format("%.5f", extraction2FlowFactor));
            writer.newLine();
            writer.write("x_T" + "\t" + String.format("%.5f", params.x_T));
            writer.newLine();
            writer.write("dTsat_T" + "\t" + String.format("%.5f", params.dTsat_T));
            writer.newLine();
            writer.write("useful_Energy" + "\t" + String.format("%.5f", params.useful_Energy));
            writer.newLine();
            writer.write("purchased_Energy" + "\t" + String.format("%.5f", params.purchased_Energy));
            writer.newLine();
            writer.write("eta_global" + "\t" + String.format("%.5f", params.eta_global));
            writer.newLine();

            // Closing flushes the buffered text to PWR_Results.txt.
            writer.close();
        }
    }

}
