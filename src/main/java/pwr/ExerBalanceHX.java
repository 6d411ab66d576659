package pwr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

/**
 * ExerBalanceHX.java
 * ───────────────────────────────────────────────────────────────────────────
 * Merges consecutive heat-exchanger row pairs in an ExerBalance global file.
 *
 * A heat-exchanger pair is identified by two CONSECUTIVE rows that have
 * the SAME auxiliary label (column 7).  The two rows are consolidated
 * into one by summing their numeric fields (cols 2–6); the combined row
 * starts with the shared label and ends with both row names.
 *
 * Input/output format (tab- or multi-space-separated columns):
 *   <digit>   Xh, res   Xc, prod   Xh-c, imp   X1-2, loss   impact   label
 *
 * Recognition criterion per row-pair:
 *   • both rows are data rows
 *   • both have a non-empty label in the last column
 *   • neither label starts with "Tk ="
 *   • the labels are identical
 *
 * Single-row entries are left untouched; data rows whose resource, product,
 * loss and impact values are all zero are dropped.
 *
 * Build:  javac ExerBalanceHX.java
 * Run:    java  ExerBalanceHX
 * ───────────────────────────────────────────────────────────────────────────
 */
public class ExerBalanceHX extends JFrame {

    private static final Color BG         = new Color(0xF0F0F0);
    private static final Color BG_AREA    = Color.WHITE;
    private static final Color ACCENT     = new Color(0x003A8C);
    private static final Color ACCENT2    = new Color(0x005C99);
    private static final Color TEXT_OUT   = new Color(0x006400);
    private static final Color BORDER_CLR = new Color(0xAAAAAA);
    private static final Color TEXT_DIM   = new Color(0x606060);

    private JTextArea  inputArea, outputArea;
    private JLabel     statusLabel, countLabel;

    // -----------------------------------------------------------------------
    // Constructor / UI
    // -----------------------------------------------------------------------

    public ExerBalanceHX() {
        super("ExerBalanceHX  \u00b7  Exergy Balance Heat-Exchanger Merger");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1300, 800); setMinimumSize(new Dimension(1000, 600));
        setLocationRelativeTo(null);
        try { UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); }
        catch (Exception ignored) {}
        buildUI();
    }

    private void buildUI() {
        JPanel root = new JPanel(new BorderLayout());
        root.setBackground(BG); setContentPane(root);
        root.add(buildHeader(), BorderLayout.NORTH);
        root.add(buildCenter(), BorderLayout.CENTER);
        root.add(buildFooter(), BorderLayout.SOUTH);
    }

    private JPanel buildHeader() {
        JPanel hdr = new JPanel(new BorderLayout());
        hdr.setBackground(BG);
        hdr.setBorder(new MatteBorder(0, 0, 2, 0, ACCENT));
        hdr.setPreferredSize(new Dimension(0, 60));
        JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT, 16, 0));
        left.setBackground(BG);
        JLabel title = new JLabel("ExerBalanceHX");
        title.setFont(monoFont(20f, Font.BOLD)); title.setForeground(ACCENT);
        JLabel sub = new JLabel("Heat-exchanger row merger for exergy balance files");
        sub.setFont(monoFont(11f, Font.PLAIN)); sub.setForeground(TEXT_DIM);
        left.add(title); left.add(sub);
        JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
        right.setBackground(BG);
        JButton btnApply = makeButton("\u25b6  Merge HX rows", ACCENT);
        btnApply.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) { doMerge(); }
        });
        JButton btnClear = makeButton("\u2715  Clear", new Color(0xB02020));
        btnClear.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) { doClear(); }
        });
        right.add(btnApply); right.add(btnClear);
        hdr.add(left, BorderLayout.WEST); hdr.add(right, BorderLayout.EAST);
        return hdr;
    }

    private JSplitPane buildCenter() {
        inputArea  = makeArea(Color.BLACK);
        outputArea = makeArea(TEXT_OUT);
        outputArea.setEditable(false);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
            wrapArea("Source exergy balance", inputArea, ACCENT2),
            wrapArea("Merged output",         outputArea, ACCENT));
        split.setDividerLocation(650); split.setDividerSize(5);
        split.setBorder(null); split.setContinuousLayout(true);
        return split;
    }

    private JPanel buildFooter() {
        JPanel foot = new JPanel(new BorderLayout());
        foot.setBackground(BG);
        foot.setBorder(new MatteBorder(1, 0, 0, 0, BORDER_CLR));
        foot.setPreferredSize(new Dimension(0, 28));
        statusLabel = new JLabel("  Ready.");
        statusLabel.setFont(monoFont(11f, Font.PLAIN)); statusLabel.setForeground(TEXT_DIM);
        countLabel = new JLabel(); countLabel.setFont(monoFont(11f, Font.PLAIN));
        countLabel.setForeground(TEXT_DIM);
        JPanel lp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 4));
        lp.setBackground(BG);
        lp.add(statusLabel); lp.add(Box.createHorizontalStrut(20)); lp.add(countLabel);
        JLabel hint = new JLabel("HX pairs detected by identical label in column 7  ");
        hint.setFont(monoFont(10f, Font.PLAIN)); hint.setForeground(new Color(0x808080));
        foot.add(lp, BorderLayout.WEST); foot.add(hint, BorderLayout.EAST);
        return foot;
    }

    private JTextArea makeArea(Color fg) {
        JTextArea ta = new JTextArea();
        ta.setBackground(BG_AREA); ta.setForeground(fg); ta.setCaretColor(Color.BLACK);
        ta.setFont(monoFont(12f, Font.PLAIN)); ta.setTabSize(8);
        ta.setLineWrap(false); ta.setMargin(new Insets(8, 10, 8, 10));
        return ta;
    }

    private JPanel wrapArea(String label, JTextArea area, Color accent) {
        JPanel p = new JPanel(new BorderLayout());
        p.setBackground(BG); p.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 3));
        bar.setBackground(BG);
        JLabel lbl = new JLabel("\u25c6  " + label);
        lbl.setFont(monoFont(12f, Font.BOLD)); lbl.setForeground(accent);
        bar.add(lbl);
        JScrollPane scroll = new JScrollPane(area);
        scroll.setBorder(new LineBorder(BORDER_CLR, 1));
        p.add(bar, BorderLayout.NORTH); p.add(scroll, BorderLayout.CENTER);
        return p;
    }

    private JButton makeButton(String text, Color fg) {
        JButton btn = new JButton(text);
        btn.setFont(monoFont(12f, Font.BOLD)); btn.setForeground(fg);
        btn.setBackground(BG);
        btn.setBorder(new CompoundBorder(new LineBorder(fg, 1, true), new EmptyBorder(6, 14, 6, 14)));
        btn.setFocusPainted(false); btn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        btn.setOpaque(true);
        btn.addMouseListener(new MouseAdapter() {
            @Override public void mouseEntered(MouseEvent e) { btn.setBackground(fg); btn.setForeground(Color.WHITE); }
            @Override public void mouseExited(MouseEvent e)  { btn.setBackground(BG);  btn.setForeground(fg);     }
        });
        return btn;
    }

    private Font monoFont(float size, int style) {
        // The font is requested as Consolas. If it is unavailable Java falls back to the "Dialog"
        // family, and Courier New is used instead.
        Font f = new Font("Consolas", style, 12);
        if (f.getFamily().equals("Dialog")) f = new Font("Courier New", style, 12);
        return f.deriveFont(size);
    }

    // -----------------------------------------------------------------------
    // UI logic
    // -----------------------------------------------------------------------

    private void doMerge() {
        String src = inputArea.getText();
        // Input that is only whitespace is rejected before parsing.
        if (src == null || src.trim().isEmpty()) { setStatus("\u26a0  Source is empty.", new Color(0xCC6600)); return; }
        try {
            Result r = merge(src);
            outputArea.setText(r.text); outputArea.setCaretPosition(0);
            setStatus("\u2714  Done \u2014 " + r.mergedCount + " HX pair(s) merged.", new Color(0x006400));
            countLabel.setText(r.mergedCount + " pair(s) merged  ");
            countLabel.setForeground(new Color(0x006400));
        } catch (Exception ex) {
            // Any runtime failure in merge() is shown in the status bar. The output area keeps its
            // previous contents.
            setStatus("\u2718  Error: " + ex.getMessage(), new Color(0xCC0000));
        }
    }

    private void doClear() {
        inputArea.setText(""); outputArea.setText("");
        setStatus("  Cleared.", TEXT_DIM); countLabel.setText("");
    }

    private void setStatus(String msg, Color c) {
        statusLabel.setText("  " + msg); statusLabel.setForeground(c);
    }

    // -----------------------------------------------------------------------
    // Core merge logic
    // -----------------------------------------------------------------------

    static class Row {
        String   raw;
        boolean  isData;
        String[] fields;   // split fields (trimmed)
        double[] values;   // cols 1–5  (Xh, Xc, Xhc, loss, impact)
        String   name;
        String   label;

        Row(String raw) { this.raw = raw; }
    }

    /**
     * Result of the merge operation.
     */
    public static class Result {
        /** The processed file text (same format as input). */
        public final String text;
        /** Number of HX row-pairs that were merged into one row. */
        public final int mergedCount;
        Result(String text, int mergedCount) { this.text = text; this.mergedCount = mergedCount; }
    }

    /**
     * Detects whether the given text uses RAW_FORMAT (plain dots in numbers)
     * by looking for the RAW_FORMAT flag in the first three lines.
     */
    private static boolean isRawFormat(String src) {
        // The limit of 4 means only the first three lines are split out. The rest of the text
        // stays in the fourth element, which is never examined.
        String[] lines = src.split("\n", 4);
        for (int i = 0; i < Math.min(3, lines.length); i++) {
            String l = lines[i].trim();
            if (l.startsWith("RAW_FORMAT")) return true;
        }
        return false;
    }

    /**
     * Scans consecutive data-row pairs and merges those with identical labels.
     * <p>
     * Data rows whose Xh, Xc, loss and impact values are all zero are dropped.
     * After merging, the global line, the per-row impact shares and the T0 line
     * are recomputed (see {@link #recomputeGlobalLine}).
     * If the input uses RAW_FORMAT, merged sums are written with plain dots and
     * only Q_th and eta_energy are appended to the T0 line.
     *
     * @param src complete text of a valid ExerBalance global file (any version)
     * @return merged text and count of merged pairs
     */
    public static Result merge(String src) {
        String[] lines = src.split("\n", -1);
        boolean rawFormat = isRawFormat(src);

        // ---- 1. Parse rows -----------------------------------------------
        List<Row> rows = new ArrayList<>();
        for (String line : lines) rows.add(parseRow(line));

        // ---- 2. Scan for consecutive HX pairs ----------------------------
        int mergedCount = 0;

        boolean[] merged   = new boolean[rows.size()];
        boolean[] consumed = new boolean[rows.size()];

        // Only adjacent rows are compared, so two rows sharing a label but separated by any other
        // line, even a blank one, are not merged.
        for (int i = 0; i < rows.size() - 1; i++) {
            Row r1 = rows.get(i);
            Row r2 = rows.get(i + 1);
            // Label must be non-empty, differ from "Tk = ..." and be identical
            if (r1.isData && r2.isData
                    && !r1.label.isEmpty() && !r2.label.isEmpty()
                    && !r1.label.startsWith("Tk =") && !r2.label.startsWith("Tk =")
                    && r1.label.equals(r2.label)) {
                merged  [i]   = true;
                consumed[i+1] = true;
                mergedCount++;
                // Pairs never overlap. With three consecutive rows labelled "A", rows 1 and 2
                // merge and row 3 stays single. It is not paired with row 2 again.
                i++; // skip r2 so we don't pair it with r3
            }
        }

        // ---- 3. Rebuild output -------------------------------------------
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            if (consumed[i]) continue;
            // Drops rows whose values[1], [2], [4] and [5] are all zero. The middle column
            // (values[3]) is not checked, so a row with only that field non-zero still disappears.
            // The first row of a merged pair is kept, so its partner is never lost with it.
            if (row.isData && !merged[i] && row.values[1] == 0.0 && row.values[2] == 0.0 && row.values[4] == 0.0 && row.values[5] == 0.0) continue; // ← surowe puste procesy

            if (merged[i]) {
                // The partner row is taken as rows.get(i + 1). This is safe because the scan only
                // marks merged[i] when i + 1 exists and sets consumed[i+1] at the same time.
                Row r1 = row, r2 = rows.get(i + 1);
                sb.append(buildMergedLine(r1, r2, rawFormat));
            } else {
                sb.append(row.raw);
            }
            // The newline is appended after every kept row except the last physical line. Skipped
            // rows therefore leave no gap, but the text may end with an extra newline, which the
            // checks below correct.
            if (i < rows.size() - 1) sb.append('\n');
        }

        String result = sb.toString();
        // Preserve trailing newline convention of the source
        if (src.endsWith("\n") && !result.endsWith("\n")) result += "\n";
        if (!src.endsWith("\n") && result.endsWith("\n")) result = result.substring(0, result.length() - 1);

        // ---- 4. Update global / T0 lines ---------------------------------
        if (!rawFormat) {
            result = recomputeGlobalLine(result);
        } else {
            result = appendEnergyMetrics(result);
        }

        return new Result(result, mergedCount);
    }

    // -----------------------------------------------------------------------
    // Output — appends Q_th and eta_energy without touching exergy fields
    // -----------------------------------------------------------------------

    /**
     * Appends the thermal heat Q_th supplied by high-temperature heat-exchanger
     * rows (Tk &gt; 50 °C) and the energy efficiency eta_energy to the T0 line.
     *
     * @param text original file text
     * @return updated text (unchanged if no HX sources detected)
     */
    private static String appendEnergyMetrics(String text) {
        String[] lines = text.split("\n", -1);
        List<Row> rows = new ArrayList<>();
        for (String l : lines) rows.add(parseRow(l));

        // Znajdź T₀ (ambient sink)
        double T0_K = Double.NaN;
        for (Row row : rows) {
            // The last T0 line wins if several exist. The number is taken from after "T0 =" up to
            // the first character that is not a digit, a dot or a comma; "293,15" parses as 293.15.
            if (row.raw.trim().startsWith("T0")) {
                // Sprawdź czy nie było już obliczone (żeby nie powielać)
                if (row.raw.contains("Q_th")) {
                    return text; // Already processed
                }
                try {
                    T0_K = Double.parseDouble(
                        row.raw.replaceAll(".*T0\\s*=\\s*", "")
                               .replaceAll("[^0-9.,].*", "").trim().replace(',', '.'));
                } catch (Exception ignored) {}
            }
        }
        if (Double.isNaN(T0_K)) return text;

        double sigmaXPlus = 0.0;
        double Q_th     = 0.0;
        double globalProd = Double.NaN;
        boolean hasSource = false;

        for (Row row : rows) {
            if (!row.isData) continue;

            if (row.name.equalsIgnoreCase("global")) {
                globalProd = row.values[2]; // col 2 = product Xc
            } else if (row.label.contains("Tk") || row.label.contains("tk")) {
                double tkC = parseTkCelsius(row.label);
                if (!Double.isNaN(tkC) && tkC > 50) {
                    double xhRes = row.values[1]; // col 1 = resource Xh
                    sigmaXPlus += xhRes;
                    hasSource = true;
                    double Tk_K = tkC + 273.15;
                    // Carnot factor. With T0 = 293.15 K and Tk = 150 °C (423.15 K) the factor is
                    // about 0.307, so Xh = 100 gives Q_th of about 325.7. A Tk at or below T0
                    // gives a factor ≤ 0 and adds nothing to Q_th, although its Xh still counts.
                    double factor = 1.0 - T0_K / Tk_K;
                    if (factor > 0) Q_th += xhRes / factor;
                }
            }
        }
        
        // Without a qualifying source, or when every factor was non-positive, the text is returned
        // unchanged and no metrics are added.
        if (!hasSource || Q_th == 0.0) {
            return text; // Don't add metrics if no heat sources detected
        }

        // With no global row the efficiency is written as 0.0, not NaN.
        double etaEnergy = Double.isNaN(globalProd) ? 0.0 : (globalProd / Q_th);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            if (row.raw.trim().startsWith("T0")) {
                sb.append(row.raw.trim())
                  .append("\tQ_th = ").append(Double.toString(Q_th))
                  .append("\teta_energy = ").append(Double.toString(etaEnergy));
            } else {
                sb.append(row.raw);
            }
            if (i < rows.size() - 1) sb.append('\n');
        }
        return sb.toString();
    }

    // -----------------------------------------------------------------------
    // Global-line recomputation — used by merge()
    // -----------------------------------------------------------------------

    /**
     * Recomputes T0, global and per-row "impact %" after merging.
     * <p>
     * Convention:
     * <ul>
     *   <li>Resource  = Σ Xh of all source rows (Tk &gt; 50 °C)</li>
     *   <li>total_irrev = Σ all data-row loss</li>
     *   <li>Product   = Resource − total_irrev</li>
     *   <li>eta_gl    = Product / Resource</li>
     *   <li>per-row: impact % = rowLoss / total_irrev</li>
     *   <li>T0 line: Q_th = Σ Xh / (1 − T0/Tk), eta_energy = Product / Q_th</li>
     * </ul>
     * A missing global line is inserted before the T0 line (or at the end).
     *
     * @param text current file text (after any merge)
     * @return file text with recalculated lines
     */
    private static String recomputeGlobalLine(String text) {
        String[] lines = text.split("\n", -1);
        List<Row> rows = new ArrayList<>();
        for (String l : lines) rows.add(parseRow(l));

        double totalIrrev  = 0.0;
        double sigmaXPlus  = 0.0;
        double Q_th        = 0.0;
        double T0_K        = Double.NaN;
        boolean hasSource  = false;

        // Znajdź T0
        for (Row row : rows) {
            if (row.raw.trim().startsWith("T0")) {
                try {
                    T0_K = Double.parseDouble(
                        row.raw.replaceAll(".*T0\\s*=\\s*","").replaceAll("[^0-9.,].*","").trim().replace(',', '.'));
                } catch (Exception ignored) {}
            }
        }

        // Zbierz totalIrrev oraz wyznacz produkt z aktualnych źródeł
        for (Row row : rows) {
            // The global row and T0 line are excluded, so the new totals never include the
            // previous global values.
            if (row.raw.trim().startsWith("T0")) continue;
            if (!row.isData) continue;
            if (row.name.equalsIgnoreCase("global")) continue;
            
            // Every data row's loss contributes to total_irrev, including rows that are not heat
            // sources.
            totalIrrev  += row.values[4]; // col 4 = loss
            
            // Wykryj produkt termiczny z wysokiej temperatury (ten sam algorytm co appendEnergyMetrics)
            if (row.label.contains("Tk") || row.label.contains("tk")) {
                double tkC = parseTkCelsius(row.label);
                if (!Double.isNaN(tkC) && tkC > 50) {
                    double xhResource = row.values[1];
                    sigmaXPlus += xhResource;
                    hasSource = true;
                    
                    // Oblicz Q_th jeśli mamy T₀
                    if (!Double.isNaN(T0_K)) {
                        double Tk_K = tkC + 273.15;
                        double factor = 1.0 - T0_K / Tk_K;
                        if (factor > 0) Q_th += xhResource / factor;
                    }
                }
            }
        }
        
        // When there are no heat sources nothing is recomputed, and impact shares stay as summed
        // by any merge.
        if (!hasSource || sigmaXPlus == 0.0) return text; // No HX detected

        // Example: sources with Xh of 300 and 200 and total losses of 120 give a product of 380
        // and eta_gl of 0.76.
        double globalProd = sigmaXPlus - totalIrrev;        // produkt = źródła - straty
        
        double etaGlobal = sigmaXPlus > 0 ? (globalProd / sigmaXPlus) : 0.0;
        double etaEnergy = Q_th > 0 ? (globalProd / Q_th) : 0.0;

        // Buduj nową listę linii
        StringBuilder sb = new StringBuilder();
        boolean globalFound = false;
        // A single tab anywhere in the file makes every rebuilt row tab-separated. Otherwise two
        // spaces are used, so parseRow can still split the output.
        String sep = text.contains("\t") ? "\t" : "  ";

        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);

            if (row.raw.trim().startsWith("T0")) {
                // Zaaktualizuj linię T0
                sb.append(row.raw.trim())
                  .append("\tQ_th = ").append(formatValue(Q_th))
                  .append("\teta_energy = ").append(formatValue(etaEnergy));
                if (i < rows.size() - 1) sb.append('\n');
            } else if (!row.isData) {
                sb.append(row.raw);
                if (i < rows.size() - 1) sb.append('\n');
            } else if (row.name.equalsIgnoreCase("global")) {
                globalFound = true;
                sb.append(buildGlobalLine(sigmaXPlus, globalProd, etaGlobal, totalIrrev, sep));
                if (i < rows.size() - 1) sb.append('\n');
            } else {
                // The impact share is this row's loss divided by total_irrev, written as a
                // fraction, not multiplied by 100. Losses of 30 out of 120 give 0,25.
                double updatedPct = totalIrrev != 0.0 ? row.values[4] / totalIrrev : 0.0;
                sb.append(buildUpdatedRow(row, updatedPct, sep));
                if (i < rows.size() - 1) sb.append('\n');
            }
        }

        // Jeśli global nie istniał i mamy dane — wstaw go (przed T0 lub na końcu)
        if (!globalFound && hasSource) {
            String out = sb.toString();
            // This searches the rebuilt text for the first "T0 =" or "T0=". That occurrence may
            // lie inside another line, not only at the start of the T0 line.
            int t0Pos = out.indexOf("T0 =");
            if (t0Pos < 0) t0Pos = out.indexOf("T0=");

            String globalLine = buildGlobalLine(sigmaXPlus, globalProd, etaGlobal, totalIrrev, sep);
            if (t0Pos >= 0) {
                // The T0 line already carries Q_th and eta_energy (loop above): only the global
                // line is inserted before it.
                out = out.substring(0, t0Pos) + globalLine + "\n" + out.substring(t0Pos);
            } else {
                out += (out.endsWith("\n") ? "" : "\n") + globalLine;
                // When no T0 line exists, a placeholder "T0 = ?" line carries the metrics. In that
                // case T0_K was NaN, so Q_th is 0 and eta_energy is 0.
                out += "\nT0 = ?\tQ_th = " + formatValue(Q_th) + "\teta_energy = " + formatValue(etaEnergy);
            }
            return out;
        }

        return sb.toString();
    }

    /** Builds the global summary line (no trailing newline). */
    private static String buildGlobalLine(double resource, double product, double eta,
                                           double irrev, String sep) {
        StringBuilder sb = new StringBuilder();
        sb.append("global").append(sep);
        sb.append(formatValue(resource)).append(sep);
        sb.append(formatValue(product)).append(sep);
        sb.append(formatValue(eta)).append(sep);
        sb.append(formatValue(irrev)).append(sep);
        // The global row's impact share is always the literal 1.
        sb.append("1");
        return sb.toString();
    }

    /** Builds a data row with updated impact% (col 5), all other fields preserved. */
    private static String buildUpdatedRow(Row row, double updatedPct, String sep) {
        StringBuilder sb = new StringBuilder();
        sb.append(row.fields[0]).append(sep);            // name
        for (int c = 1; c <= 4; c++) {
            sb.append(row.fields[c]).append(sep);        // Xh, Xc, Xhc, loss — unchanged
        }
        sb.append(formatValue(updatedPct));              // impact % — recalculated
        // The label is re-emitted only when it is non-empty. Any fields after it are dropped.
        if (row.fields.length >= 7 && !row.fields[6].isEmpty())
            sb.append(sep).append(row.fields[6]);        // label (e.g. "Tk = 150.00 °C")
        return sb.toString();
    }

    /**
     * Parses a Celsius temperature from a label such as:
     * "Tk = 150.00 °C" → 150.0   or   "Tk = 450,00 °C" → 450.0
     */
    private static double parseTkCelsius(String label) {
        int eq = label.indexOf('=');
        if (eq < 0) return Double.NaN;
        String val = label.substring(eq + 1).trim();
        // Keeps only digits, dots, commas and minus signs. The unit and degree sign are stripped,
        // so "Tk = 150.00 °C" becomes "150.00".
        val = val.replaceAll("[^0-9.,\\-]", "").trim();
        if (val.isEmpty()) return Double.NaN;
        int dotIdx = val.lastIndexOf('.');
        int commaIdx = val.lastIndexOf(',');
        // When both separators appear, the one that comes last is the decimal mark. "1.450,5"
        // becomes 1450.5 and "1,450.5" becomes 1450.5.
        if (dotIdx >= 0 && commaIdx >= 0) {
            if (commaIdx > dotIdx)
                val = val.replace(".", "").replace(",", ".");
            else
                val = val.replace(",", "");
        } else if (commaIdx >= 0) {
            // A comma on its own is read as the decimal mark, so "1,450" gives 1.45, not 1450.
            val = val.replace(',', '.');
        }
        try { return Double.parseDouble(val); } catch (NumberFormatException e) { return Double.NaN; }
    }

    // -----------------------------------------------------------------------
    // Helpers
    // -----------------------------------------------------------------------

    /** Parses one line into a Row struct. */
    private static Row parseRow(String line) {
        Row row = new Row(line);
        if (line.trim().isEmpty()) return row;
        String[] parts;
        if (line.contains("\t")) parts = line.split("\t", -1);
        else                     parts = line.split("  +", -1);
        List<String> fields = new ArrayList<>();
        for (String f : parts) fields.add(f.trim());
        // Trim trailing empty tokens (e.g. trailing tab in separator rows)
        while (!fields.isEmpty() && fields.get(fields.size() - 1).isEmpty())
            fields.remove(fields.size() - 1);
        // A line with fewer than six non-empty leading fields is never a data row. Trailing empty
        // tokens were removed just above, so a trailing tab does not count as a field.
        if (fields.size() < 6) return row;
        double[] values = new double[6];
        for (int c = 1; c <= 5; c++) {
            if (c >= fields.size()) { row.isData = false; return row; }
            Double d = parseNumber(fields.get(c));
            // One unparseable numeric field makes the whole line non-data. Such a line is copied
            // verbatim and never paired, summed or dropped.
            if (d == null) return row;
            values[c] = d;
        }
        row.isData = true; row.fields = fields.toArray(new String[0]); row.values = values;
        row.name = fields.get(0);
        // The label is field 6, counting from zero, so it is present only when a seventh field
        // exists. Otherwise it is "", which blocks pairing.
        row.label = fields.size() >= 7 ? fields.get(6) : "";
        return row;
    }

    private static Double parseNumber(String s) {
        if (s == null || s.isEmpty()) return null;
        // Removes no-break, narrow no-break and ordinary spaces used as thousands separators, so
        // "4 521,5" parses as 4521.5. A dot thousands separator is not handled: "1.234,5" becomes
        // "1.234.5" and fails.
        String clean = s.replaceAll("[\u00a0\u202f ]", "");
        clean = clean.replace(',', '.');
        try { return Double.parseDouble(clean); }
        catch (NumberFormatException e) { return null; }
    }

    /**
     * Builds the output line for a merged (consumed) pair.
     * Col 0 = label of r1.
     * Numeric cols 1–5 = sum of both rows.
     * Col 6 = "name1-name2".
     */
    private static String buildMergedLine(Row r1, Row r2, boolean rawFormat) {
        double[] sums = new double[6];
        // Every numeric column is summed, including the impact share in column 5. Two shares of
        // 0.1 and 0.2 give 0.3 until recomputeGlobalLine rewrites it.
        for (int c = 1; c <= 5; c++) sums[c] = r1.values[c] + r2.values[c];
        // The separator follows the first row only. A tab-separated row pair gives a tab-separated
        // merged line, even if the rest of the file differs.
        String sep = r1.raw.contains("\t") ? "\t" : "  ";
        StringBuilder sb = new StringBuilder();
        // Merged rows swap the layout. The shared label goes first and "name1-name2" goes last, so
        // the label column of the output line holds the names. A second merge pass will not see
        // the original label there.
        sb.append(r1.label); sb.append(sep);
        for (int c = 1; c <= 5; c++) {
            sb.append(rawFormat ? Double.toString(sums[c]) : formatValue(sums[c]));
            sb.append(sep);
        }
        sb.append(r1.name).append("-").append(r2.name);
        return sb.toString();
    }

    /**
     * Formats a double with comma decimal separator and a space thousands separator,
     * dropping trailing zeros.
     * Examples: 4521.0 → "4 521"  /  -481.0 → "-481"
     *           1234567.89 → "1 234 567,89"
     */
    private static String formatValue(double v) {
        String s;
        // Whole numbers below 1e12 are printed without decimals. Others are rounded to six places,
        // and trailing zeros and a bare point are removed. For example, 0.25 gives "0.250000",
        // then "0.25", then "0,25".
        if (v == Math.floor(v) && Math.abs(v) < 1e12) {
            s = String.valueOf((long) v);
        } else {
            s = String.format(Locale.ROOT, "%.6f", v);
            if (s.contains(".")) s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        s = s.replace('.', ',');
        s = addThousandsSep(s);
        return s;
    }

    private static String addThousandsSep(String s) {
        int decimalIdx = s.indexOf(',');
        String intPart  = decimalIdx >= 0 ? s.substring(0, decimalIdx) : s;
        String fracPart = decimalIdx >= 0 ? s.substring(decimalIdx)    : "";
        boolean negative = intPart.startsWith("-");
        if (negative) intPart = intPart.substring(1);
        StringBuilder sb = new StringBuilder();
        int len = intPart.length();
        for (int i = 0; i < len; i++) {
            // A space is inserted before each group of three digits counted from the right. For
            // example, "1234567" becomes "1 234 567". The sign is removed first so "-481" gets no
            // leading space.
            if (i > 0 && (len - i) % 3 == 0) sb.append(' ');
            sb.append(intPart.charAt(i));
        }
        if (negative) sb.insert(0, '-');
        return sb.toString() + fracPart;
    }

    // -----------------------------------------------------------------------
    // Entry point
    // -----------------------------------------------------------------------

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override public void run() { new ExerBalanceHX().setVisible(true); }
        });
    }
}
