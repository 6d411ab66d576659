package pwr;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NuscleModelJobsTest {
	static CycleModelDriver d;

	@BeforeAll
	static void start() throws Exception {
		d = new CycleModelDriver(NuscleModel.class);
	}

	@Test @Order(1)
	void setup() throws Exception {
		d.setupJob();
	}

	@Test @Order(2)
	void calculate() throws Exception {
		d.calculateJob();
	}

	@Test @Order(3)
	void diagram() throws Exception {
		d.diagramJob();
	}

	@Test @Order(4)
	void cycleCombo() throws Exception {
		d.comboJob();
	}

	/** A key the cycle file lacks keeps its previous value; a Pressures count other than 6 falls back to the defaults. */
	@Test @Order(5)
	void loaderRules() throws Exception {
		Files.writeString(Path.of("target/i4a-partial.txt"), "Comment,partial cycle\nKh_StodoHP,600\nPressures,70;30;7\n");
		d.selectCycle("../target/i4a-partial");
		assertEquals(600.0, NuscleModel.Kh_StodoHP);
		assertEquals(Double.parseDouble(CycleModelDriver.cycleFile().get("A_Condenser")), NuscleModel.A_Condenser);
		assertEquals(Double.parseDouble(CycleModelDriver.cycleFile().get("reheatFlowFactor")), NuscleModel.reheatFlowFactor);
		assertEquals("70;30;7", d.text("additionalParamField"));
		assertEquals("partial cycle", CycleModelDriver.area());
		d.click("Setup");
		String fallback = CycleModelDriver.area();
		for (String p : new String[] {"76;36;8;1.2;0.5;0.04", "70;30;7;1;0.4;0.05"}) {
			SwingUtilities.invokeAndWait(() -> NuscleModel.additionalParamField.setText(p));
			d.click("Setup");
			assertEquals(p.startsWith("76"), fallback.equals(CycleModelDriver.area()), p);
		}
	}
}
