/*
 * Tests ExerBalanceHX. It merges the hot and cold rows of a heat exchanger that share a label into
 * one row, rebuilds the global row from the component losses, and appends Q_th and eta_energy to
 * the T0 line. The first test goes through the window's button and status label; the others call
 * the static merge() directly. The legacy format uses decimal commas and is fully recomputed,
 * while text starting with RAW_FORMAT uses dots and keeps its global exergy fields.
 */
package pwr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class ExerBalanceHXTest {

    /**
     * The header row is followed by two plain rows: a boiler with a loss of 50 at Tk = 450 °C, and
     * a turbine with a loss of 20.
     */
    static final String HEAD = "component\tXh, res\tXc, prod\tXh-c, imp\tX1-2, loss\timpact\tlabel\n"
            + "boiler\t300\t250\t0\t50\t0,3\tTk = 450,00 °C\n"
            + "HPturb\t0\t0\t0\t20\t0,1\n";

    /**
     * The status label is recognised by its two leading spaces; an empty string is returned when
     * none is found.
     */
    static String status(ExerBalanceHX f) {
        for (JLabel l : SwingFinder.all(f, JLabel.class))
            if (l.getText() != null && l.getText().startsWith("  ")) return l.getText();
        return "";
    }

    @Test
    void mergesPastedLegacyBalance() throws Exception {
        ExerBalanceHX.main(new String[0]);
        ExerBalanceHX f = SwingFinder.window(ExerBalanceHX.class);
        List<JTextArea> areas = SwingFinder.all(f, JTextArea.class);
        JTextArea in = areas.get(0), out = areas.get(1);

        // Merging an empty input must only report "Source is empty." in the status label.
        SwingFinder.click(SwingFinder.button(f, "Merge HX rows"));
        assertTrue(SwingFinder.edt(() -> status(f)).contains("Source is empty."));

        SwingFinder.run(() -> in.setText(HEAD
                + "hx_hot\t10\t0\t0\t6\t0,05\tHX1\nhx_cold\t0\t4\t0\t2\t0,02\tHX1\n"
                + "condenser\t0\t0\t0\t30\t0,2\tTk = 30,00 °C\nglobal\t300\t200\t0,66\t100\t1\nT0 = 293,15 K\n"));
        SwingFinder.click(SwingFinder.button(f, "Merge HX rows"));
        String text = SwingFinder.edt(out::getText);
        assertTrue(SwingFinder.edt(() -> status(f)).contains("1 HX pair(s) merged"));
        // The HX1 sums are 10 + 0, 0 + 4, 0 and 6 + 2 = 8. The impact is 8 / 108 = 0.074074, its
        // share of all losses.
        assertTrue(text.contains("\nHX1\t10\t4\t0\t8\t0,074074\thx_hot-hx_cold\n"), text);
        // losses 50 + 20 + 8 + 30 = 108, product 300 - 108 = 192
        assertTrue(text.contains("\nglobal\t300\t192\t0,64\t108\t1\n"), text);
        // Q_th = 300 / (1 - 293.15 / 723.15)
        assertTrue(text.endsWith("T0 = 293,15 K\tQ_th = 504,523256\teta_energy = 0,380557\n"), text);
    }

    @Test
    void legacyRebuildRules() {
        // No global row and a T0 line: global is inserted before T0, Q_th and eta_energy once.
        String noGlobal = ExerBalanceHX.merge(HEAD + "T0 = 293,15 K").text;
        // The losses are 50 + 20 = 70, the product is 300 - 70 = 230 and 230 / 300 = 0.766667.
        // eta_energy is 230 / 504.523256 = 0.455876.
        assertTrue(noGlobal.endsWith("global\t300\t230\t0,766667\t70\t1\n"
                + "T0 = 293,15 K\tQ_th = 504,523256\teta_energy = 0,455876"), noGlobal);

        // An all-zero first row of a pair keeps its partner; a lone all-zero row is dropped.
        ExerBalanceHX.Result r = ExerBalanceHX.merge(HEAD + "hx_hot\t0\t0\t0\t0\t0\tHX1\n"
                + "hx_cold\t10\t8\t0\t2\t0,02\tHX1\npump\t0\t0\t0\t0\t0\nT0 = 293,15 K");
        // Impact is 2 / (50 + 20 + 2) = 0.027778.
        assertEquals(1, r.mergedCount);
        assertTrue(r.text.contains("\nHX1\t10\t8\t0\t2\t0,027778\thx_hot-hx_cold\n"), r.text);
        assertFalse(r.text.contains("pump"), r.text);

        // Without a T0 line a placeholder carries the metrics.
        String noT0 = ExerBalanceHX.merge(HEAD).text;
        assertTrue(noT0.endsWith("global\t300\t230\t0,766667\t70\t1\nT0 = ?\tQ_th = 0\teta_energy = 0"), noT0);
    }

    @Test
    void rawFormatRules() {
        // The RAW_FORMAT first line selects plain dots for input and output.
        String raw = "RAW_FORMAT\nboiler\t300.0\t250.0\t0.0\t50.0\t0.3\tTk = 450.00 °C\n"
                + "hx_hot\t0.0\t0.0\t0.0\t0.0\t0.0\tHX1\nhx_cold\t10.5\t8.0\t0.0\t2.0\t0.02\tHX1\n"
                + "global\t300.0\t200.0\t0.66\t52.0\t1\nT0 = 293.15 K\n";
        ExerBalanceHX.Result r = ExerBalanceHX.merge(raw);
        assertEquals(1, r.mergedCount);
        // plain dots for the sums, exergy fields of the global row untouched
        assertTrue(r.text.contains("\nHX1\t10.5\t8.0\t0.0\t2.0\t0.02\thx_hot-hx_cold\n"), r.text);
        // The global row is kept exactly as given (product 200, loss 52), unlike the legacy
        // rebuild.
        assertTrue(r.text.contains("\nglobal\t300.0\t200.0\t0.66\t52.0\t1\n"), r.text);
        // Q_th = 300 / (1 - 293.15 / 723.15), eta_energy = 200 / Q_th
        assertTrue(r.text.contains("T0 = 293.15 K\tQ_th = 504.523255813953"), r.text);
        assertTrue(r.text.contains("eta_energy = 0.39641383760861"), r.text);
        // an output already carrying Q_th is left as it is
        assertEquals(r.text, ExerBalanceHX.merge(r.text).text);
    }
}
