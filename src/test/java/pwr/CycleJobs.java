package pwr;

import org.junit.jupiter.api.*;

/** Starts a cycle-file program on its cycle for its test class; the jobs every such program shares: Setup and the cycle combo. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
abstract class CycleJobs {
	final Class<?> model, resultFrame;
	final String cycle;
	/** how many Kh_Stodo lines Setup shows */
	final int setupLines;
	CycleDriver d;

	CycleJobs(Class<?> model, String cycle, Class<?> resultFrame, int setupLines) {
		this.model = model;
		this.cycle = cycle;
		this.resultFrame = resultFrame;
		this.setupLines = setupLines;
	}

	@BeforeAll
	void start() throws Exception {
		d = new CycleDriver(model, cycle, resultFrame);
	}

	/** Setup at the cycle's own pressures shows the Kh_Stodo lines of the cycle file. */
	@Test @Order(1)
	void setup() throws Exception {
		d.setupJob(setupLines);
	}

	/**
	 * Orders 2 and 3 are free, so tests carrying them run between Setup and this check.
	 */
	@Test @Order(4)
	void cycleCombo() throws Exception {
		d.comboJob();
	}
}
