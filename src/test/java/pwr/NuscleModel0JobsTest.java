/*
 * Runs the shared NuscleJobs tests against NuscleModel0.
 */
package pwr;

class NuscleModel0JobsTest extends NuscleJobs {
	NuscleModel0JobsTest() {
		super(NuscleModel0.class);
	}
}
