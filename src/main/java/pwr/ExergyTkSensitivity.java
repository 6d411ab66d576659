/*
 * Shows a Swing window where a pasted, tab-separated exergy balance is turned into a plot of how
 * efficiency and irreversibility shares change with source temperature Tk. The Plot button calls
 * run, which calls parse; parse fills T0_K, Tk_K, srcComps, condIrrev, otherIrrev and
 * globalProduct. Then sweep fills the four result arrays, which go to ChartPanel.setData and can
 * be written out by exportCsv. These fields are shared between the steps and are reset at the
 * start of each run. A failed parse returns early, so the previous arrays and chart stay in place.
 */
package pwr;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class ExergyTkSensitivity extends JFrame {

    private final JTextArea  inputArea;
    private final ChartPanel chartPanel;
    private final JLabel     statusLabel;
    private final JButton    plotButton;
    private final JButton    exportButton;

    /**
     * NaN means "not found yet"; parse returns false while T0_K is still NaN.
     */
    private double T0_K = Double.NaN;   // stored in Kelvin
    /**
     * Set from the first accepted source component, in input order; it is both the lower end of
     * the sweep and the chart's reference line.
     */
    private double Tk_K = Double.NaN;

    // Source components
    private final List<SourceComp> srcComps = new ArrayList<>();

    //   Σ irr of condenser components (Tk ≤ 50°C) at reference balance
    private double condIrrev;
    //   Σ irr of all other components (not source, not condenser) at reference
    private double otherIrrev;
    // Global product from balance
    private double globalProduct;

    // Sweep results
    private double[] tkAxis;    // source temperature axis, °C
    /**
     * etaXh, sourcePct and condPct run parallel to tkAxis and hold fractions in [0,1], not
     * percentages; the chart and the status line multiply them by 100.
     */
    private double[] etaXh;     // Xh efficiency
    private double[] sourcePct; // source irreversibility ratio
    private double[] condPct;   // condenser irreversibility ratio

    /**
     * Builds the window and shows it at once; main calls this on the event dispatch thread.
     */
    public ExergyTkSensitivity() {
        super("Exergy Balance — Tk Sensitivity");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setLayout(new BorderLayout(6, 6));

        inputArea = new JTextArea(30, 52);
        inputArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 11));
        inputArea.setTabSize(4);
        JScrollPane scroll = new JScrollPane(inputArea);
        scroll.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),
            "Paste Thermoptim exergy balance here (RAW_FORMAT or legacy)"));

        chartPanel = new ChartPanel();
        chartPanel.setPreferredSize(new Dimension(640, 500));
        chartPanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(), "Sensitivity to source temperature Tk"));

        plotButton   = new JButton("Plot ▶");
        exportButton = new JButton("Export CSV");
        // tkAxis stays null until sweep has run, so export is only enabled after the first
        // successful plot.
        exportButton.setEnabled(false);
        statusLabel  = new JLabel("  Paste a balance and click Plot.");

        JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 4));
        bar.add(plotButton); bar.add(exportButton); bar.add(statusLabel);

        // Listeners run on the event dispatch thread, so parse and sweep run there too.
        plotButton.addActionListener(e -> run());
        exportButton.addActionListener(e -> exportCsv());

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scroll, chartPanel);
        split.setResizeWeight(0.44);
        add(split, BorderLayout.CENTER);
        add(bar,   BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  run — parse + sweep + update
    // ═══════════════════════════════════════════════════════════════════════

    private void run() {
        // Reset
        srcComps.clear(); otherIrrev = 0; condIrrev = 0;
        // Chained assignment: all four values go back to NaN so nothing from an earlier balance
        // carries over.
        Tk_K = T0_K = globalProduct = Double.NaN;

        String text = inputArea.getText();
        // The flag only changes number parsing: in raw mode parseNum calls Double.parseDouble
        // directly, otherwise it guesses the decimal separator.
        boolean raw = isRawFormat(text);

        if (!parse(text, raw)) {
            statusLabel.setText("  ⚠  Could not parse balance. Check format.");
            return;
        }

        // A true result guarantees that Tk_K is set and srcComps is not empty, which sweep relies
        // on.
        sweep();
        // The reference passed in °C equals tkAxis[0], because the sweep starts at Tk_K.
        chartPanel.setData(tkAxis, etaXh, sourcePct, condPct, Tk_K - 273.15);
        chartPanel.repaint();
        exportButton.setEnabled(true);

        // etaXh[0] is the efficiency at the balance Tk: at i = 0 every source gives back its own
        // balance irreversibility, so the total matches the balance unless flooring or the
        // otherIrrev clip applies.
        statusLabel.setText(String.format(
            "  T₀=%.1f °C  |  Tk(balance)=%.1f °C  |  %d source comp.  |  η_Xh=%.1f %%  |  %s",
            T0_K - 273.15, Tk_K - 273.15, srcComps.size(),
            etaXh[0] * 100, raw ? "RAW FORMAT" : "legacy format"));
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Parser
    // ═══════════════════════════════════════════════════════════════════════

    private static boolean isRawFormat(String src) {
        // Limit 4 keeps the first three lines separate and leaves the rest of the text unsplit;
        // the marker must start one of those three lines after trimming.
        String[] lines = src.split("\n", 4);
        for (int i = 0; i < Math.min(3, lines.length); i++)
            if (lines[i].trim().startsWith("RAW_FORMAT")) return true;
        return false;
    }

    /**
     * Parse tab-separated component lines.
     * Columns: 0=name  1=Exchanged  2=Productive  3=Destroyed  4=Irreversibility  5=efficiency  6=Annotation
     */
    private boolean parse(String text, boolean raw) {
        // Stays NaN unless a "global" row is seen, and in that case parse fails.
        double totalIrrev = Double.NaN;

        // First pass finds only T0, because the second pass needs T0_K for the Carnot factor on
        // every source line.
        for (String line : text.split("\r?\n")) {
            String t = line.trim();

            // Reference temperature
            if (t.startsWith("T0") && t.contains("=")) {
                // T0 is read from the text between '=' and the first 'K', as in "T0 = 288.15 K"; a
                // later T0 line overwrites an earlier one.
                int eq = t.indexOf('='), k = t.indexOf('K');
                if (eq >= 0 && k > eq)
                    T0_K = parseNum(t.substring(eq + 1, k), raw);
            }
        }
        // The column layout is described in the doc comment above parse.
        if (Double.isNaN(T0_K)) return false;

        for (String line : text.split("\r?\n")) {
            String t = line.trim();
            // Skips header, marker and blank lines before splitting into columns.
            if (t.startsWith("T0") || t.startsWith("RAW_FORMAT") || t.isEmpty()) continue;
            if (t.startsWith("Exergy") || t.startsWith("component")) continue;

            // The untrimmed line is split, so a leading tab gives an empty name and the row is
            // skipped below.
            String[] p = line.split("\t");
            if (p.length < 5) continue;

            String name = p[0].trim();
            if (name.isEmpty()) continue;

            double res = parseNum(p[1], raw);
            double irr = parseNum(p[4], raw);
            // The annotation comes from column 6 if it exists, otherwise from column 5, which also
            // covers six-column rows.
            String ann = p.length > 6 ? p[6].trim() : (p.length > 5 ? p[5].trim() : "");

            // The "global" row supplies the product (column 2) and the total irreversibility used
            // to derive otherIrrev.
            if (name.equalsIgnoreCase("global")) {
                globalProduct = parseNum(p[2], raw);
                totalIrrev    = irr;
                continue;
            }

            // Source component: annotation contains "Tk"
            if (ann.contains("Tk") || ann.contains("tk")) {
                // A row whose Tk cannot be parsed is dropped entirely and is not counted in any
                // group.
                double tkC = parseTk(ann, raw);
                if (Double.isNaN(tkC)) continue;
                double tkK = tkC + 273.15;

                // At or below 50 °C the row counts as a condenser; its absolute irreversibility is
                // summed and kept constant over the sweep.
                if (tkC <= 50) {
                    // Condenser: irreversibility held fixed over the sweep
                    condIrrev += Math.abs(irr);
                    continue;
                }
                // Source (Tk > 50°C): standard formula
                if (!(res > 0)) continue;
                // Carnot factor. Example: T0 = 288.15 K, Tk = 463.40 °C = 736.55 K gives factor ≈
                // 0.6088, so res = 100 gives Q ≈ 164.3.
                double factor = 1.0 - T0_K / tkK;
                // For Tk above 50 °C this only happens when T0_K is at least Tk, and the row is
                // then ignored.
                if (factor <= 0) continue;

                SourceComp sc = new SourceComp(name, tkK, res, irr);
                sc.Q            = res / factor;
                // The product stays fixed during the sweep, so any change in resource goes
                // entirely into irreversibility.
                sc.productXh    = res - irr;
                srcComps.add(sc);

                // Only the first source sets the reference; later sources keep their own Tk_K and
                // are shifted by the same offset in sweep.
                if (Double.isNaN(Tk_K)) Tk_K = tkK;
                continue;
            }
        }

        // Without a source, a reference Tk or a global row there is nothing to sweep.
        if (srcComps.isEmpty() || Double.isNaN(Tk_K) || Double.isNaN(totalIrrev))
            return false;

        double srcIrr = srcComps.stream().mapToDouble(s -> s.irrAtBalance).sum();
        // Everything in the total that is not a source or a condenser. Example: total 50, sources
        // 20, condensers 10 gives others 20; a negative result is clipped to 0.
        otherIrrev = totalIrrev - srcIrr - condIrrev;
        if (otherIrrev < 0) otherIrrev = 0;

        return true;
    }

    /** Extract Tk value in °C from annotation string like "Tk = 463.40°C" */
    static double parseTk(String ann, boolean raw) {
        // Only text after the first '=' is used; everything except digits, '.', ',' and '-' is
        // removed, so "Tk = 463.40°C" becomes "463.40".
        int eq = ann.indexOf('=');
        if (eq < 0) return Double.NaN;
        String val = ann.substring(eq + 1).replaceAll("[^0-9.,\\-]", "").trim();
        if (val.isEmpty()) return Double.NaN;

        // Locale detection (applied regardless of format)
        int dotIdx   = val.lastIndexOf('.');
        int commaIdx = val.lastIndexOf(',');
        // The separator that comes last is taken as the decimal one: "1.234,5" becomes 1234.5,
        // "1,234.5" becomes 1234.5, and "463,40" becomes 463.40.
        if (dotIdx >= 0 && commaIdx >= 0) {
            val = commaIdx > dotIdx
                ? val.replace(".", "").replace(",", ".")
                : val.replace(",", "");
        } else if (commaIdx >= 0) {
            val = val.replace(',', '.');
        }
        // A NaN result makes parse drop the row.
        try { return Double.parseDouble(val); } catch (NumberFormatException e) { return Double.NaN; }
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Sweep
    // ═══════════════════════════════════════════════════════════════════════

    /**
     * Sweep over Tk axis covering [Tk_K, fixed_max].
     * Source irr: irrⱼ(Tk) = Qⱼ·(1−T₀/Tk) − productXhⱼ  (floored at 0)
     * Condenser:  fixed
     * Others:     fixed
     * Total irrev = Σ source + condenser + others
     */
    private void sweep() {
        // 400 points from the balance Tk up to 1000 °C. Example: a start of 463.40 °C gives a step
        // of about 1.345 °C. A balance Tk above 1000 °C gives a negative step and an axis that
        // runs downward.
        final int N     = 400;
        double tkMinC   = Tk_K - 273.15;
        double tkMaxC   = 1000.0;   // °C — fixed upper, independent of balance
        double step     = (tkMaxC - tkMinC) / (N - 1);

        tkAxis     = new double[N];
        etaXh      = new double[N];
        sourcePct  = new double[N];
        condPct    = new double[N];

        for (int i = 0; i < N; i++) {
            double tkC  = tkMinC + i * step;
            double tkK  = tkC + 273.15;
            tkAxis[i]   = tkC;

            // Source irreversibility recomputed at this Tk
            double srcIrr = 0;
            for (SourceComp sc : srcComps) {
                // Same relation as in parse, taken forward at the source's own Tk shifted by the
                // sweep offset: at the reference Tk this gives back the balance resource exactly,
                // so newIrr equals irrAtBalance at i = 0.
                double newRes  = sc.Q * (1.0 - T0_K / (sc.Tk_K + (tkK - Tk_K)));
                // Example: Q = 164.3, T0 = 288.15 K, one source at 1000 °C = 1273.15 K gives
                // newRes ≈ 164.3 × 0.7737 ≈ 127.1; with productXh = 80 this gives newIrr ≈ 47.1.
                double newIrr  = newRes - sc.productXh;
                if (newIrr < 0) newIrr = 0;  // floor at 0 (component ceases to be source)
                srcIrr += newIrr;
            }

            // Condenser and other irreversibilities are constant, so only the source term changes
            // along the axis.
            double newTotal = srcIrr + condIrrev + otherIrrev;
            // The resource is rebuilt as fixed product plus recomputed losses, so higher source
            // irreversibility lowers etaXh.
            double newRes   = globalProduct + newTotal;

            // The guards give 0 instead of a division by zero or a negative denominator.
            etaXh[i]     = newRes > 0 ? globalProduct / newRes : 0;
            sourcePct[i] = newTotal > 0 ? srcIrr / newTotal : 0;
            // condIrrev is constant, so the condenser share falls as source irreversibility grows.
            condPct[i]   = newTotal > 0 ? condIrrev / newTotal : 0;
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  CSV export
    // ═══════════════════════════════════════════════════════════════════════

    private void exportCsv() {
        JFileChooser fc = new JFileChooser();
        fc.setSelectedFile(new File("exergy_Tk_sensitivity.csv"));
        // Cancelling the dialog writes nothing.
        if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;

        try (PrintWriter pw = new PrintWriter(
                new OutputStreamWriter(new FileOutputStream(fc.getSelectedFile()), "UTF-8"))) {
            pw.println("Tk_degC,eta_Xh,source_pct,condenser_pct");
            for (int i = 0; i < tkAxis.length; i++)
                pw.printf(Locale.US, "%.2f,%.6f,%.6f,%.6f%n",
                    tkAxis[i], etaXh[i], sourcePct[i], condPct[i]);
            statusLabel.setText("  ✓ Exported to " + fc.getSelectedFile().getName());
        } catch (IOException ex) {
            // On failure a dialog is shown and the status line keeps its previous text.
            JOptionPane.showMessageDialog(this, "Export failed: " + ex.getMessage());
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Locale helper
    // ═══════════════════════════════════════════════════════════════════════

    static double parseNum(String s, boolean raw) {
        // Returns NaN for null, empty or unparseable input, and callers treat NaN as missing.
        if (s == null) return Double.NaN;
        // Removes ordinary, no-break, narrow no-break, thin and figure spaces, so a grouped value
        // like "1 234,5" is joined before parsing.
        s = s.replaceAll("[\\u00a0\\u202f\\u2009\\u2007\\s]", "").trim();
        if (s.isEmpty()) return Double.NaN;

        // In raw mode only Java's format is accepted, so "12,5" gives NaN here.
        if (raw) {
            try { return Double.parseDouble(s); } catch (NumberFormatException e) { return Double.NaN; }
        }

        // Locale detection
        int dotIdx   = s.lastIndexOf('.');
        int commaIdx = s.lastIndexOf(',');
        // Same rule as parseTk: the last separator is the decimal one. A value with only dots,
        // such as "1.234", is read as 1.234, not 1234.
        if (dotIdx >= 0 && commaIdx >= 0) {
            s = commaIdx > dotIdx
                ? s.replace(".", "").replace(",", ".")
                : s.replace(",", "");
        } else if (commaIdx >= 0) {
            s = s.replace(",", ".");
        }
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { return Double.NaN; }
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Data structures
    // ═══════════════════════════════════════════════════════════════════════

    /**
     * A source component with Tk > 50 °C.
     */
    static class SourceComp {
        final String name;
        final double Tk_K;
        final double irrAtBalance;   // irreversibility at reference Tk (from balance)
        /**
         * Example from parse: res = 100, factor ≈ 0.6088 gives Q ≈ 164.3.
         */
        double       Q;              // Qⱼ = Resₑ_j / (1 − T₀/Tk_j)
        double       productXh;      // Xh_prod_j = resₑ_j − irrⱼ(Tk_ref)

        SourceComp(String name, double Tk_K, double res, double irr) {
            this.name        = name;
            this.Tk_K        = Tk_K;
            this.irrAtBalance = irr;
        }
    }

    // =======================================================================
    //  ChartPanel
    // =======================================================================

    static class ChartPanel extends JPanel {
        private double[] tkX, eta, src, cond;
        /**
         * Reference Tk in °C, used for the dashed line and the annotation.
         */
        private double   tkBal;

        // Series palette
        private static final Color C_ETA  = new Color(0x1A6FAD);   // blue
        private static final Color C_SRC  = new Color(0xCC3300);   // red-orange
        private static final Color C_COND = new Color(0x228833);   // dark green
        private static final Color C_GRID = new Color(0xE0E0E0);
        private static final Color C_REF  = new Color(0xAAAAAA);

        /**
         * Keeps the given arrays as they are; the caller has to repaint.
         */
        void setData(double[] tk, double[] eta, double[] src, double[] cond, double tkBal) {
            this.tkX = tk; this.eta = eta; this.src = src; this.cond = cond;
            this.tkBal = tkBal;
        }

        @Override protected void paintComponent(Graphics g0) {
            super.paintComponent(g0);
            Graphics2D g = (Graphics2D) g0;
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            int w = getWidth(), h = getHeight();

            if (tkX == null) { g.setColor(Color.GRAY); g.drawString("No data yet — paste a balance and click Plot.", 30, 40); return; }

            // Margins in pixels; the large right margin leaves room for the legend.
            int mL=62, mR=135, mT=28, mB=52;   // extra right margin for legend box
            int pw = w-mL-mR, ph = h-mT-mB;

            // White background, dark border
            g.setColor(Color.WHITE); g.fillRect(mL, mT, pw, ph);
            g.setColor(Color.DARK_GRAY); g.drawRect(mL, mT, pw, ph);

            // The first and last samples set the x range, so the axis follows the sweep's bounds.
            double tkMin = tkX[0], tkMax = tkX[tkX.length-1], tkRange = tkMax - tkMin;

            Font small = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
            g.setFont(small);

            // Y grid
            for (int pct = 0; pct <= 100; pct += 20) {
                // Maps a percentage to pixels from the bottom. Example: 20 % with ph = 420 is 84
                // px above the lower border.
                int gy = mT + ph - (int)(pct / 100.0 * ph);
                g.setColor(C_GRID); g.drawLine(mL+1, gy, mL+pw-1, gy);
                g.setColor(Color.DARK_GRAY);
                String lbl = pct + " %";
                g.drawString(lbl, mL - g.getFontMetrics().stringWidth(lbl) - 4, gy+4);
            }

            // X grid + labels
            int nV = 6;
            for (int i = 0; i <= nV; i++) {
                // Six intervals give seven evenly spaced labels, from tkMin to tkMax.
                double tc = tkMin + i * tkRange / nV;
                int gx = mL + (int)((tc - tkMin) / tkRange * pw);
                g.setColor(C_GRID); g.drawLine(gx, mT+1, gx, mT+ph-1);
                g.setColor(Color.DARK_GRAY);
                String lbl = String.format("%.0f°", tc);
                int lw2 = g.getFontMetrics().stringWidth(lbl) / 2;
                g.drawString(lbl, gx - lw2, mT+ph+14);
            }

            // Axis labels
            Font bold = new Font(Font.SANS_SERIF, Font.BOLD, 11);
            g.setFont(bold); g.setColor(Color.DARK_GRAY);
            String xt = "Source temperature Tk (°C)";
            g.drawString(xt, mL + pw/2 - g.getFontMetrics().stringWidth(xt)/2, h-6);
            // Rotation is applied to a copy so the main Graphics keeps its normal orientation; the
            // copy is disposed right after.
            Graphics2D gr = (Graphics2D) g.create();
            gr.setFont(bold); gr.rotate(-Math.PI/2, 12, mT+ph/2);
            gr.drawString("Value (%)", 12, mT+ph/2+4); gr.dispose();

            // Vertical reference at Tk balance (dashed gray)
            int xRef = mL + (int)((tkBal - tkMin) / tkRange * pw);
            // Dashed: use BasicStroke with dash pattern
            g.setStroke(new BasicStroke(1.2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                    10f, new float[]{5f,4f}, 0f));
            g.setColor(C_REF); g.drawLine(xRef, mT, xRef, mT+ph);
            // The solid stroke is restored so the dashes do not carry over to the curves.
            g.setStroke(new BasicStroke(1f));
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 9));
            g.drawString("Tk ref", xRef+3, mT+12);

            // Data series — 2.4 px solid lines
            drawCurve(g, tkX, eta,  mL, mT, pw, ph, tkMin, tkRange, C_ETA,  2.4f);
            drawCurve(g, tkX, src,  mL, mT, pw, ph, tkMin, tkRange, C_SRC,  2.4f);
            drawCurve(g, tkX, cond, mL, mT, pw, ph, tkMin, tkRange, C_COND, 2.4f);

            // Legend — coloured line samples with dark text
            int lx = mL + pw + 10, ly = mT + 20;
            legend(g, lx, ly,    C_ETA,  "η Xh");
            legend(g, lx, ly+22, C_SRC,  "Source %");
            legend(g, lx, ly+44, C_COND, "Condenser %");

            // Annotate at tkBal
            int bi = 0;
            // Finds the sample nearest to tkBal; ties keep the earlier index.
            for (int i = 1; i < tkX.length; i++)
                if (Math.abs(tkX[i] - tkBal) < Math.abs(tkX[bi] - tkBal)) bi = i;
            g.setFont(small); g.setColor(Color.DARK_GRAY);
            g.drawString(String.format("At Tk=%.0f°C :  η=%.1f%%   source=%.1f%%   cond=%.1f%%",
                    tkBal, eta[bi]*100, src[bi]*100, cond[bi]*100), mL, mT+ph+30);
        }

        private void drawCurve(Graphics2D g, double[] x, double[] y,
                               int ox, int oy, int pw, int ph,
                               double xMin, double xRange, Color c, float sw) {
            g.setColor(c);
            g.setStroke(new BasicStroke(sw, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            GeneralPath p = new GeneralPath();
            for (int i = 0; i < x.length; i++) {
                int gx = ox + (int)((x[i] - xMin) / xRange * pw);
                // Clamping keeps values outside [0,1] on the border. Example: y = 0.5 with ph =
                // 420 is plotted 210 px above the bottom.
                int gy = oy + ph - (int)(Math.max(0, Math.min(1, y[i])) * ph);
                if (i == 0) p.moveTo(gx, gy); else p.lineTo(gx, gy);
            }
            g.draw(p);
            // Restores a thin stroke so later drawing is not thickened.
            g.setStroke(new BasicStroke(1f));
        }

        /**
         * Draws a short coloured line sample with its label to the right, then resets the stroke.
         */
        private void legend(Graphics2D g, int x, int y, Color c, String label) {
            g.setColor(c);
            g.setStroke(new BasicStroke(2.5f));
            g.drawLine(x, y+6, x+22, y+6);
            g.setStroke(new BasicStroke(1f));
            g.setColor(Color.DARK_GRAY);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
            g.drawString(label, x+27, y+10);
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Entry point
    // ═══════════════════════════════════════════════════════════════════════

    public static void main(String[] args) {
        // Builds the window on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(ExergyTkSensitivity::new);
    }
}
