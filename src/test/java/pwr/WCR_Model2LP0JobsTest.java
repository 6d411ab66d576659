package pwr;

class WCR_Model2LP0JobsTest extends NuscleJobs {
	Class<?> model() {
		return WCR_Model2LP0.class;
	}
}
