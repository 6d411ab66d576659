/*
 * Tests the parameter editor window. One frame, opened in start, is shared by all tests. A path is
 * typed into its first text field, and Load Parameters builds one table tab per category, with
 * rows of name, value, comment and definition. Save Parameters writes table edits back as a block
 * grouped by category, which NuscleModel's own loader must read. Results come back as the dialog
 * text returned by SwingFinder.takeMessage, in the order the dialogs appear.
 */
package pwr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NuscleParametersAppTest {

    /**
     * Fourteen lines with MainFlow twice, so there are 13 distinct keys, Comment among them. Text
     * after a value becomes its comment, and _oldKey is expected under Disabled.
     */
    static final String CYCLE = String.join("\n", "Comment,Test cycle, two lines", "MainFlow,2115",
            "reheatFlowFactor,0.083", "etaPolytrHPturb,0.85, HP turbine", "Kh_StodoHP,577.2",
            "effSeparator,1", "Pnom_HP,78", "Cond_refrig_flow,60000", "A_Condenser,50474",
            "A_Reheater,15222", "dTsat_A,0", "_oldKey,3", "displaySetup,true", "MainFlow,2000", "");

    static NuscleParametersApp frame;
    static JTextField path;
    static JTabbedPane tabs;

    @BeforeAll
    static void start() throws Exception {
        NuscleParametersApp.main(new String[0]);
        frame = SwingFinder.window(NuscleParametersApp.class);
        path = SwingFinder.all(frame, JTextField.class).get(0);
        tabs = SwingFinder.all(frame, JTabbedPane.class).get(0);
    }

    /**
     * Returns the message of the dialog that the load raises.
     */
    static String load(Path file) throws Exception {
        SwingFinder.run(() -> path.setText(file.toString()));
        SwingFinder.click(SwingFinder.button(frame, "Load Parameters"));
        return SwingFinder.takeMessage();
    }

    /** Rows (name, value, comment, definition) of the tab whose title starts with this category. */
    static JTable table(String category) throws Exception {
        // Tab titles are the category followed by " ("; each tab holds a JScrollPane whose view is
        // the table.
        return SwingFinder.edt(() -> {
            for (int i = 0; i < tabs.getTabCount(); i++)
                if (tabs.getTitleAt(i).startsWith(category + " ("))
                    return (JTable) ((JScrollPane) tabs.getComponentAt(i)).getViewport().getView();
            throw new AssertionError("no tab " + category);
        });
    }

    static List<String> names(String category) throws Exception {
        JTable t = table(category);
        List<String> out = new ArrayList<>();
        for (int r = 0; r < t.getModel().getRowCount(); r++) out.add((String) t.getModel().getValueAt(r, 0));
        return out;
    }

    @Test
    void loadShowsCategoryTabs(@TempDir Path dir) throws Exception {
        Path cycle = Files.writeString(dir.resolve("cycle.txt"), CYCLE);
        assertEquals("Parameters loaded successfully!\nLoaded 13 unique parameters.", load(cycle));
        JTable flows = table("Flow Rates");
        assertEquals(List.of("MainFlow", "reheatFlowFactor"), names("Flow Rates"));
        // Column 1 holds the value, column 2 the comment and column 3 the definition; for the
        // repeated MainFlow, the later 2000 is kept.
        assertEquals("2000", flows.getModel().getValueAt(0, 1)); // last occurrence wins
        assertTrue(((String) flows.getModel().getValueAt(0, 3)).startsWith("Main steam flow"));
        JTable turb = table("Turbine Efficiencies");
        assertEquals("HP turbine", turb.getModel().getValueAt(0, 2));
    }

    @Test
    void editAndSaveRewritesOrganizedBlock(@TempDir Path dir) throws Exception {
        Path cycle = Files.writeString(dir.resolve("cycle.txt"), CYCLE);
        load(cycle);
        JTable flows = table("Flow Rates");
        SwingFinder.run(() -> { flows.getModel().setValueAt("2200", 0, 1); flows.getModel().setValueAt("edited", 0, 2); });
        SwingFinder.click(SwingFinder.button(frame, "Save Parameters"));
        assertEquals("Parameters saved successfully!", SwingFinder.takeMessage());
        List<String> lines = Files.readAllLines(cycle, StandardCharsets.UTF_8);
        // The file starts with the organized block, and each parameter line appears in it only
        // once.
        assertEquals("# Organized Parameters by Category", lines.get(0)); // parameter lines are written once, in the block
        // A comment is written after the value, separated by a comma and a space.
        assertEquals(List.of("MainFlow,2200, edited"), lines.stream().filter(l -> l.startsWith("MainFlow,")).toList());
        assertTrue(lines.contains("# Flow Rates"));
        SwingFinder.click(SwingFinder.button(frame, "Save Parameters")); // saving again writes the same file
        assertEquals("Parameters saved successfully!", SwingFinder.takeMessage());
        assertEquals(lines, Files.readAllLines(cycle, StandardCharsets.UTF_8));
        // the model's own loader reads the edited value
        java.lang.reflect.Method loader = NuscleModel.class.getDeclaredMethod("loadParameters", String.class);
        loader.setAccessible(true);
        SwingFinder.run(() -> { try { loader.invoke(null, cycle.toString()); } catch (Exception e) { throw new RuntimeException(e); } });
        assertEquals(2200.0, NuscleModel.mainFlow);
    }

    @Test
    void browsePicksCycleFileUnderPwr(@TempDir Path dir) throws Exception {
        // The chooser is expected to open in this pwr folder under the working directory, so the
        // folder must exist.
        new File("pwr").mkdirs();
        Path cycle = Files.writeString(dir.resolve("other.txt"), CYCLE);
        SwingFinder.click(SwingFinder.button(frame, "Browse..."));
        JFileChooser fc = SwingFinder.chooser();
        assertEquals(new File("pwr").getCanonicalFile(), fc.getCurrentDirectory().getCanonicalFile());
        SwingFinder.run(() -> { fc.setSelectedFile(cycle.toFile()); fc.approveSelection(); });
        assertEquals(cycle.toAbsolutePath().toString(), SwingFinder.edt(path::getText));
    }

    @Test
    void categoriesDefinitionsAndErrors(@TempDir Path dir) throws Exception {
        Path cycle = Files.writeString(dir.resolve("cycle.txt"), CYCLE);
        load(cycle);
        // Definition order, not file order: the file lists Cond_refrig_flow first.
        assertEquals(List.of("A_Condenser", "Cond_refrig_flow"), names("Condenser")); // definitions order
        assertEquals(List.of("dTsat_A"), names("Other"));
        assertEquals(List.of("_oldKey"), names("Disabled"));
        assertEquals(List.of("Kh_StodoHP"), names("Stodola Constants"));

        // default path: the cycle file in the pwr folder, on any platform
        NuscleParametersApp fresh = SwingFinder.edt(NuscleParametersApp::new);
        File def = new File(SwingFinder.all(fresh, JTextField.class).get(0).getText());
        SwingFinder.run(fresh::dispose);
        assertEquals(new File("pwr", "Flamanville_EPR.txt").getAbsoluteFile().toPath().normalize(),
                def.getAbsoluteFile().toPath().normalize());

        // A missing file gives two dialogs in turn: the load error, then a success report of zero
        // parameters.
        assertTrue(load(dir.resolve("missing.txt")).startsWith("Error loading parameters"));
        assertEquals("Parameters loaded successfully!\nLoaded 0 unique parameters.", SwingFinder.takeMessage());

        // one definition for each key NuscleModel.loadParameters reads
        String src = Files.readString(Path.of("src/main/java/pwr/NuscleModel.java"));
        // The source text between the loader's signature and its first default: label holds the
        // case keys it reads.
        String body = src.substring(src.indexOf("void loadParameters("), src.indexOf("default:", src.indexOf("void loadParameters(")));
        List<String> keys = new ArrayList<>();
        Matcher m = Pattern.compile("case \"([^\"]+)\"").matcher(body);
        while (m.find()) keys.add(m.group(1));
        List<String> defs = new ArrayList<>();
        for (String l : Files.readAllLines(Path.of("parameterDefinitions.txt"), StandardCharsets.UTF_8))
            defs.add(l.split(",", 2)[0]);
        assertEquals(47, keys.size());
        assertTrue(defs.containsAll(keys), keys.toString());
    }
}
