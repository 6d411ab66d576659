/*
 * Hands WCR_Model2LP0.class to the NuscleJobs constructor, so the inherited tests run against that
 * model.
 */
package pwr;

class WCR_Model2LP0JobsTest extends NuscleJobs {
	WCR_Model2LP0JobsTest() {
		super(WCR_Model2LP0.class);
	}
}
