/*
 * Runs the shared NuscleJobs tests against NuscleModel and adds a check of its cycle-file loader,
 * using a file that sets only some keys.
 */
package pwr;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.*;

class NuscleModelJobsTest extends NuscleJobs {
	NuscleModelJobsTest() {
		super(NuscleModel.class);
	}

	/** A key the cycle file lacks keeps its previous value; a Pressures count other than 6 falls back to the defaults. */
	@Test @Order(5)
	void loaderRules() throws Exception {
		// Only three keys, and a Pressures list of three values instead of six.
		Files.writeString(Path.of("target/nuscle-partial-cycle.txt"), "Comment,partial cycle\nKh_StodoHP,600\nPressures,70;30;7\n");
		d.selectCycle("../target/nuscle-partial-cycle");
		assertEquals(600.0, NuscleModel.Kh_StodoHP);
		assertEquals(Double.parseDouble(d.file().get("A_Condenser")), NuscleModel.A_Condenser);
		assertEquals(Double.parseDouble(d.file().get("reheatFlowFactor")), NuscleModel.reheatFlowFactor);
		assertEquals("70;30;7", d.text("additionalParamField"));
		assertEquals("partial cycle", CycleDriver.area());
		d.press("bSetup");
		String fallback = CycleDriver.area();
		for (String p : new String[] {"76;36;8;1.2;0.5;0.04", "70;30;7;1;0.4;0.05"}) {
			d.setText("additionalParamField", p);
			d.press("bSetup");
			// The six default values reproduce the fallback result; any other six-value list
			// changes it.
			assertEquals(p.startsWith("76"), fallback.equals(CycleDriver.area()), p);
		}
	}
}
