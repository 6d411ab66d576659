package pwr;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class StodolaVolumeTest {

    @Test
    void printsTableWithEnthalpyAtPressureAndEntropy() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            StodolaVolume.main(new String[0]);
            // Waits for the queued table work to finish before System.out is restored, or its
            // lines would be lost.
            SwingUtilities.invokeAndWait(() -> { });   // main builds the table on the event thread
        } finally {
            System.setOut(old);
        }
        // \R splits on any line break, so the platform line separator does not matter.
        String[] lines = buf.toString().split("\\R");
        assertEquals("P\tx\th\ts\tV\tMa\t", lines[0]);
        assertEquals(201, lines.length);   // 20 pressures x 10 entropies
        List<double[]> rows = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            String[] c = lines[i].split("\t");
            double[] r = new double[6];
            for (int k = 0; k < 6; k++) {
                // Only the first six columns are read; Double.parseDouble requires a decimal point
                // in the table.
                r[k] = Double.parseDouble(c[k]);
            }
            rows.add(r);
        }
        // first row: 0.045 bar, s = 5.5, wet steam, h = hf + x hfg
        assertEquals(0.045, rows.get(0)[0], 1e-3);
        assertEquals(0.633, rows.get(0)[1], 1e-3);
        assertEquals(1665.8, rows.get(0)[2], 0.5);
        // last block: 100 bar; s = 5.5 is wet, s >= 5.7 superheated: h grows with s (not 2725.47 each)
        List<double[]> p100 = rows.subList(190, 200);
        assertEquals(100.0, p100.get(0)[0], 1e-6);
        assertTrue(p100.get(0)[1] < 1);
        assertEquals(2657.8, p100.get(0)[2], 0.5);
        for (int j = 1; j < 10; j++) {
            // Exact 1.0: superheated rows report quality 1.
            assertEquals(1.0, p100.get(j)[1]);
            assertTrue(p100.get(j)[2] > p100.get(j - 1)[2] + 100, "h rises with s at 100 bar");
        }
        assertEquals(3299.7, p100.get(5)[2], 0.5);   // 100 bar, s = 6.5: about 471 °C
    }
}
