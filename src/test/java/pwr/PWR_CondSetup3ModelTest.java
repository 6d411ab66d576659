/*
 * Runs the shared CondSetupJobs tests on PWR_CondSetup3Model with its own cycle file and expected
 * values.
 */
package pwr;

class PWR_CondSetup3ModelTest extends CondSetupJobs {

	@Override
	Class<?> model() {
		return PWR_CondSetup3Model.class;
	}

	@Override
	String cycle() {
		return "Flamanville_EPR_CS3";
	}

	@Override
	double[] expected() {
		return new double[] { 1562800, 0.35289, 719803, 0.33239, 34.94 };
	}
}
