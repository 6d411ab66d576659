/*
 * Runs the shared CondSetupJobs tests on PWR_CondSetup2Model with its own cycle file and expected
 * values.
 */
package pwr;

class PWR_CondSetup2ModelTest extends CondSetupJobs {

	@Override
	Class<?> model() {
		return PWR_CondSetup2Model.class;
	}

	@Override
	String cycle() {
		return "Flamanville_EPR_CS2";
	}

	@Override
	double[] expected() {
		return new double[] { 1564305, 0.36114, 696560, 0.34597, 35.21 };
	}
}
