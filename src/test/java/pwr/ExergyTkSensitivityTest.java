/*
 * Drives the ExergyTkSensitivity window through its Swing controls. main opens the frame once.
 * Each test then pastes a tab-separated balance into the first text area, presses Plot and reads
 * back the status label. One test also exports the Tk sweep to CSV through the file chooser and
 * checks the first and last rows against the boiler's heat recomputed at a new Tk. The other
 * checks which inputs fail to parse, along with the static number parsers. Tests share the one
 * frame, so each plot replaces the previous text.
 */
package pwr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExergyTkSensitivityTest {

    /**
     * Decimal commas, a T0 line, a header and a closing global row, with a Tk annotation on the
     * boiler and condenser. At 450 °C the efficiency is 200 / 300 = 0.666667, the boiler share is
     * 50 / 100 and the condenser share is 30 / 100.
     */
    static final String BALANCE = "T0 = 293,15 K\n"
            + "component\tExchanged\tProductive\tDestroyed\tIrreversibility\tefficiency\tAnnotation\n"
            + "boiler\t300\t250\t0\t50\t0,83\tTk = 450,00 °C\n"
            + "HPturb\t100\t80\t0\t20\t0,8\n"
            + "condenser\t40\t0\t0\t30\t0\tTk = 30,00 °C\n"
            + "global\t300\t200\t0\t100\t0,67\n";

    static ExergyTkSensitivity frame;

    @BeforeAll
    static void start() throws Exception {
        ExergyTkSensitivity.main(new String[0]);
        frame = SwingFinder.window(ExergyTkSensitivity.class);
    }

    static String plot(String text) throws Exception {
        SwingFinder.run(() -> SwingFinder.all(frame, JTextArea.class).get(0).setText(text));
        SwingFinder.click(SwingFinder.button(frame, "Plot"));
        return SwingFinder.edt(() -> {
            // The status label is the first label whose text begins with two spaces; the lambda
            // returns null if no label does.
            for (JLabel l : SwingFinder.all(frame, JLabel.class))
                if (l.getText().startsWith("  ")) return l.getText();
            return null;
        });
    }

    @Test
    void plotsAndExportsSweep(@TempDir Path dir) throws Exception {
        String status = plot(BALANCE);
        assertEquals("  T₀=20,0 °C  |  Tk(balance)=450,0 °C  |  1 source comp.  |  η_Xh=66,7 %  |  legacy format", status);

        SwingFinder.click(SwingFinder.button(frame, "Export CSV"));
        JFileChooser fc = SwingFinder.chooser();
        File csv = dir.resolve("sweep.csv").toFile();
        SwingFinder.run(() -> { fc.setSelectedFile(csv); fc.approveSelection(); });
        SwingFinder.edt(() -> null);
        List<String> lines = Files.readAllLines(csv.toPath());
        // A header plus 400 samples, from 450 °C in the first row to 1000 °C in the last.
        assertEquals(401, lines.size());
        assertEquals("Tk_degC,eta_Xh,source_pct,condenser_pct", lines.get(0));
        assertEquals("450.00,0.666667,0.500000,0.300000", lines.get(1));
        // At 1000 °C the boiler's heat Q = 300 / (1 - T0/Tk) gives a larger resource; its product stays 250.
        double q = 300 / (1 - 293.15 / 723.15), res = q * (1 - 293.15 / 1273.15);
        double src = res - 250, total = src + 30 + 20;
        String[] last = lines.get(400).split(",");
        assertEquals("1000.00", last[0]);
        assertEquals(200 / (200 + total), Double.parseDouble(last[1]), 1e-6);
        assertEquals(src / total, Double.parseDouble(last[2]), 1e-6);
        assertEquals(30 / total, Double.parseDouble(last[3]), 1e-6);

        // a second source at its own Tk: the first sample still gives back the balance efficiency
        String two = BALANCE.replace("\t0,8\n", "\t0,8\tTk = 300,00 °C\n");
        assertTrue(plot(two).contains("|  2 source comp.  |  η_Xh=66,7 %"), two);
    }

    @Test
    void parseRules() throws Exception {
        String bad = "  ⚠  Could not parse balance. Check format.";
        assertEquals(bad, plot(BALANCE.replace("T0 = 293,15 K\n", "")));       // no T0 line
        assertEquals(bad, plot(BALANCE.replace("global\t300\t200\t0\t100\t0,67\n", ""))); // no global row
        // RAW_FORMAT: plain dots only
        String raw = "RAW_FORMAT\n" + BALANCE.replace(",", ".");
        assertTrue(plot(raw).endsWith("η_Xh=66,7 %  |  RAW FORMAT"), raw);
        assertEquals(1234.5, ExergyTkSensitivity.parseNum("1 234,5", false));
        assertEquals(1234.5, ExergyTkSensitivity.parseNum("1.234,5", false));
        assertTrue(Double.isNaN(ExergyTkSensitivity.parseNum("1,5", true)));
        assertEquals(463.4, ExergyTkSensitivity.parseTk("Tk = 463,40°C", true));
    }
}
