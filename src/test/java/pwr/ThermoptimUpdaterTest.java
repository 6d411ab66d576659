/*
 * Exercises the ThermoptimUpdater window that main starts once: the tests fill its three text
 * fields, click its buttons and read its log area. Loading a results file should log the model
 * name it finds and propose an output project name. Processing merges a results file into a
 * tab-separated project file, writes the output and ends the log with a success or error line.
 * Each test writes its inputs to a fresh JUnit temporary directory; the frame, fields and log are
 * static and shared, so the helpers reset what they read.
 */
package pwr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ThermoptimUpdaterTest {

    // An excerpt of a results file in WCR_ResultFile's order and format (French locale).
    static final String RESULTS = String.join("\n", "fraction\t1", "p_A\t70,5", "h_A\t2770,1", "x_A\t1",
            "T_A\t286,4", "p_B\t36,2", "h_B\t2600", "x_B\t0,9", "T_B\t174,3",
            "m_dot_HPturbine\t1234,5", "eta_HPturbine\t0,87", "W_dot_HPturbine\t456,7",
            "m_dot_IPturbine\t1100,25", "eta_IPturbine\t0,88", "W_dot_IPturbine\t300",
            "m_dot_LPturbine\t1000,75", "eta_LPturbine\t0,89", "W_dot_LPturbine\t200",
            "effSep_separator\t0,95", "m_dot_economizer\t1500",
            "Stodo_HPturbine\t0,81", "Stodo_IPturbine\t0,82", "Stodo_LPturbine\t0,84",
            "Pressures\t36.2;11;2.5;1.2;0.5;0.07", "Convergence critetia\t1e-8",
            "Model name\t./pwr/Flamanville_EPR.txt", "");

    /**
     * A minimal project file: each of the POINTS, PROCESSES and NODES sections gives a count and a
     * column header. Point rows hold T, p, x and h in columns 3 to 6, process rows hold the flow
     * in column 7 and "rend=" efficiency in column 10. "POINTS 1" counts only point A, although a
     * B row follows.
     */
    static final String PROJECT = String.join("\n", "PROJECT\ttest", "POINTS 1",
            "name\tsubstance\tT\tp\tx\th\tother", "A\twater\t100\t10\t0\t400\t0",
            "B\twater\t200\t20\t1\t2800\t0",
            "PROCESSES 5", "name\ttype\tin\tout\ta\tb\tflow\tc\td\teff\te",
            "HPturbine\texpansion\tA\tB\t0\t0\t1\t0\t0\trend=0.8\t0",
            "IPturbine\texpansion\tA\tB\t0\t0\t1\t0\t0\trend=0.8\t0",
            "LPturbine\texpansion\tA\tB\t0\t0\t1\t0\t0\trend=0.8\t0",
            "economizer\texchange\tA\tB\t0\t0\t1", "pump\tcompression\tA\tB\t0\t0\t1",
            "NODES 1", "name\ttype\ta\tb\teff", "sep1\tSeparator\tA\tB\t0.5", "");

    static ThermoptimUpdater frame;
    static JTextField results, project, output;
    static JTextArea log;

    @BeforeAll
    static void start() throws Exception {
        ThermoptimUpdater.main(new String[0]);
        frame = SwingFinder.window(ThermoptimUpdater.class);
        List<JTextField> f = SwingFinder.all(frame, JTextField.class);
        // Fields are taken in component-tree order: results path, project path, output name.
        results = f.get(0); project = f.get(1); output = f.get(2);
        log = SwingFinder.all(frame, JTextArea.class).get(0);
    }

    /**
     * The click is queued with invokeLater so that a modal dialog cannot block the test. The empty
     * edt call runs after the queued click, because the event queue is first in, first out, so the
     * log is read only once loading has run.
     */
    static String load(Path file) throws Exception {
        SwingFinder.run(() -> { log.setText(""); results.setText(file.toString()); });
        SwingFinder.click(SwingFinder.button(frame, "Load Nuscle file"));
        SwingFinder.edt(() -> null);
        return SwingFinder.edt(log::getText);
    }

    /**
     * Polls the log every 50 ms for about ten seconds, until either the success line or the error
     * line appears.
     */
    static String process(Path res, Path prj, Path out) throws Exception {
        SwingFinder.run(() -> { results.setText(res.toString()); project.setText(prj.toString()); output.setText(out.toString()); });
        SwingFinder.click(SwingFinder.button(frame, "Process File"));
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            String t = SwingFinder.edt(log::getText);
            if (t.contains("Thermoptim file updated successfully!") || t.contains("Error updating")) return t;
        }
        throw new AssertionError("no end of run");
    }

    @Test
    void loadProposesOutputName(@TempDir Path dir) throws Exception {
        Path res = Files.writeString(dir.resolve("simulResults2.txt"), RESULTS);
        // The model name comes from the "Model name" line without its folder and .txt suffix, and
        // the proposed output name adds .prj.
        assertTrue(load(res).contains("Model name found: Flamanville_EPR"));
        assertEquals("Flamanville_EPR.prj", SwingFinder.edt(output::getText));
    }

    @Test
    void processWritesUpdatedProject(@TempDir Path dir) throws Exception {
        Path res = Files.writeString(dir.resolve("simulResults2.txt"), RESULTS);
        Path prj = Files.writeString(dir.resolve("Thopt.prj"), PROJECT);
        Path out = dir.resolve("out.prj");
        String logText = process(res, prj, out);
        List<String> lines = Files.readAllLines(out);
        // T, p, x and h of point A come from T_A, p_A, x_A and h_A, with the comma decimals turned
        // into dots.
        assertEquals("A\twater\t286.4\t70.5\t1\t2770.1\t0", lines.get(3));
        assertEquals("B\twater\t200\t20\t1\t2800\t0", lines.get(4)); // beyond "POINTS 1"
        // m_dot_ flows, not the W_dot_/eta_/Stodo_ lines that follow them
        assertEquals("HPturbine\texpansion\tA\tB\t0\t0\t1234.5\t0\t0\trend=0.87\t0", lines.get(7));
        assertEquals("IPturbine\texpansion\tA\tB\t0\t0\t1100.25\t0\t0\trend=0.88\t0", lines.get(8));
        assertEquals("LPturbine\texpansion\tA\tB\t0\t0\t1000.75\t0\t0\trend=0.89\t0", lines.get(9));
        assertEquals("economizer\texchange\tA\tB\t0\t0\t1500", lines.get(10));
        // The results hold nothing for the pump, so its line stays as it was.
        assertEquals("pump\tcompression\tA\tB\t0\t0\t1", lines.get(11));
        // The separator node takes effSep_separator, 0.95, in place of 0.5.
        assertEquals("sep1\tSeparator\tA\tB\t0.95", lines.get(14));
        assertTrue(logText.contains("Updated flow rate for process: HPturbine = 1234.5"), logText);
        assertTrue(logText.contains("Updated efficiency for turbine: LPturbine = 0.89"), logText);
    }

    @Test
    void pointWithUnderscoreIsUpdated(@TempDir Path dir) throws Exception {
        // Underscores in a point name must not break the key lookup: T_Refr_in and p_Refr_in set T
        // and p, while x and h are kept because the results have no matching keys.
        Path res = Files.writeString(dir.resolve("simulResults3.txt"), RESULTS + "T_Refr_in\t15,2\np_Refr_in\t2,5\n");
        Path prj = Files.writeString(dir.resolve("Thopt.prj"), PROJECT.replace("POINTS 1", "POINTS 2").replace("B\twater", "Refr_in\twater"));
        Path out = dir.resolve("out.prj");
        process(res, prj, out);
        assertEquals("Refr_in\twater\t15.2\t2.5\t1\t2800\t0", Files.readAllLines(out).get(4));
    }

    @Test
    void errorPaths(@TempDir Path dir) throws Exception {
        // Renaming the key removes the model name line.
        Path noModel = Files.writeString(dir.resolve("r.txt"), RESULTS.replace("Model name", "Model"));
        SwingFinder.run(() -> output.setText("keep.prj"));
        // Neither the warning nor the read error may change the output name typed before.
        assertTrue(load(noModel).contains("Warning: Model name line not found in Nuscle file"));
        assertTrue(load(dir.resolve("missing.txt")).contains("Error reading Nuscle file"));
        assertEquals("keep.prj", SwingFinder.edt(output::getText));

        Path out = dir.resolve("out.prj");
        // A missing project file must log the error and leave no output file behind.
        String logText = process(noModel, dir.resolve("missing.prj"), out);
        assertTrue(logText.contains("Error updating Thermoptim file"), logText);
        assertFalse(Files.exists(out));
    }
}
