package pwr;

import org.junit.jupiter.api.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WCR_Model2LP0JobsTest {
	static CycleModelDriver d;

	@BeforeAll
	static void start() throws Exception {
		d = new CycleModelDriver(WCR_Model2LP0.class);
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
}
