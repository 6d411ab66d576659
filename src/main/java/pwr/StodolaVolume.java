/*
 * Prints a tab-separated table of steam properties from IF97 over a grid of pressures and
 * entropies, ending with a ratio built from a finite-difference isentropic sound speed; the
 * constructor does all the work, and main runs it on the Swing event thread.
 */
package pwr;

import com.hummeling.if97.IF97;

import javax.swing.SwingUtilities;

public class StodolaVolume {
	static IF97 iF97 = new IF97(IF97.UnitSystem.ENGINEERING);
	public StodolaVolume() {
		double P = 0.03;
		double x = 0.9;
		double ratio=100.0/0.03;
		// The twentieth root of 100/0.03 is about 1.5, so the 20 multiplications step P
		// geometrically from about 0.045 up to 100.
		ratio = (Math.pow(ratio, 0.05));
		
		
		System.out.println("P\tx\th\ts\tV\tMa\t");
		for(int i=0;i<20;i++) {
			P=P*ratio;
			for(int j=0;j<10;j++) {
	
				double s = 5.5+0.2*j;
				x=iF97.vapourFractionPS(P, s);
				double h = iF97.specificEnthalpyPS(P, s);
				iF97.saturationTemperatureP(P);
				double V = iF97.specificVolumePS(P, s);
				// The 5% pressure step at the same entropy gives the finite difference dP/dV used
				// below.
				double P2=P*1.05;
				double V2 = iF97.specificVolumePS(P2, s);
				// c = V * sqrt(-dP/dV) przy stałej entropii, ciśnienie z bar na Pa
				double Cs2 = -(P2-P)*100000/(V2-V);
				Cs2=Math.pow(Cs2, 0.5)*V;
				double Ma=V/Cs2;
				System.out.println(P+"\t"+x+"\t"+h+"\t"+s+"\t"+V+"\t"+Ma+"\t" );	
			}
		}
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(StodolaVolume::new);
	}

}
