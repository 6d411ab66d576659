/*
 * Holds hot-side and cold-side settings, suffixed _h and _c, whose defaults apply until a setter
 * runs.
 */
package pwr;

public class ReheaterHx {
	
	double flow_h=1;
	double Ac_h=10;
	double dh_h=0.05;
	double L_h=10;
	double sFact_h=1;
	double flow_c=1;
	double Ac_c=100;
	double dh_c=0.01;
	double L_c=100;
	double sFact_c=3;
	String correlName_h="Shah";
	String correlName_c="Colburn";
	
	/**
	 * Overwrites all six hot-side fields at once; setColdFluid does the same for the _c fields.
	 */
	void setHotFluid(double flow, double Ac, double dh, double L, double sFact, String correlName) {
		
		flow_h=flow;
		Ac_h=Ac;
		dh_h=dh;
		L_h=L;
		sFact_h=sFact;
		correlName_h=correlName;
	}
	
	void setColdFluid(double flow, double Ac, double dh, double L, double sFact, String correlName) {
		
		flow_c=flow;
		Ac_c=Ac;
		dh_c=dh;
		L_c=L;
		sFact_c=sFact;
		correlName_c=correlName;
	}

}
