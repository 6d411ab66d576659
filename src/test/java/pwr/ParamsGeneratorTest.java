/*
 * Captures the text that ParamsGenerator.main prints, checks its opening and two sample lines,
 * then writes it to target/paramsgen/pwr/Params.java and compiles it with the system Java
 * compiler. A return code of 0 shows that the printed source forms a complete class.
 */
package pwr;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;

class ParamsGeneratorTest {

    @Test
    void printsParamsClassSourceThatCompiles() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // An autoflushing stream collects the printed text; the old System.out is restored in
        // finally even if main throws.
        System.setOut(new PrintStream(buf, true));
        try {
            ParamsGenerator.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String src = buf.toString();
        assertTrue(src.startsWith("package pwr;\n\npublic class Params {\n    // Variables\n    double m_dot_LPheater;\n"));
        assertTrue(src.contains("        this.Stodo_HP2turbine = 0;\n"));
        assertTrue(src.contains("    public void updatePart1(double m_dot_LPheater, double m_dot_LPtankvane, "));
        // the printed source is a whole class: it compiles on its own
        Path dir = Files.createDirectories(Path.of("target", "paramsgen", "pwr"));
        Path file = Files.writeString(dir.resolve("Params.java"), src);
        // Null streams make the compiler use the standard input, output and error streams; class
        // files go to target/paramsgen/out.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-d", dir.getParent().resolve("out").toString(), file.toString()));
    }
}
