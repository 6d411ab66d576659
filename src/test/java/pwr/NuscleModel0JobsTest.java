package pwr;

class NuscleModel0JobsTest extends NuscleJobs {
	Class<?> model() {
		return NuscleModel0.class;
	}
}
