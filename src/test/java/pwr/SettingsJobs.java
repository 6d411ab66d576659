package pwr;

import org.junit.jupiter.api.*;

/** Starts a pwr/settings4.txt program for its test class; the job every such program shares: a bad fraction. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
abstract class SettingsJobs {
	final Class<?> model;
	final boolean allFields;
	SettingsDriver d;

	SettingsJobs(Class<?> model, boolean allFields) {
		this.model = model;
		this.allFields = allFields;
	}

	/**
	 * Not static: PER_CLASS lets one driver, and one run of main, serve all the ordered tests of
	 * the class.
	 */
	@BeforeAll
	void start() throws Exception {
		d = new SettingsDriver(model, allFields);
	}

	/**
	 * Order 3: runs after the loader and calculate tests of each subclass.
	 */
	@Test @Order(3)
	void badFraction() throws Exception {
		d.badFraction();
	}
}
