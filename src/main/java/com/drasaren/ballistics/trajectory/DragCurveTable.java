package com.drasaren.ballistics.trajectory;

/**
 * Lookup of piecewise quadratic curves: a range-index method picks a row, and the eval methods
 * apply that row's coefficients. Row order must match the index numbers returned by
 * velocityRangeIndex and secondaryRangeIndex.
 */
public class DragCurveTable {
	/*
	 * Each row starts with a velocity in ft/s (350 to 4250). Columns 1 - 3 hold
	 * the constant, linear and quadratic coefficients of the velocity curve,
	 * columns 4 - 6 those of the secondary curve. Both curves are quadratics in
	 * the offset from the row's velocity.
	 */
	// @formatter:off
	static final double[][] CURVE_TABLE = {
        {350, 39663, -63.768, 0.0758391, 49.669, -0.1845, 0.000483396},
        {450, 33958.1, -51.756, 0.0473157, 35.269, -0.115879, 0.000234824},
        {550, 29218.7, -43.64, 0.035161, 25.7322, -0.079629, 0.000136695},
        {650, 25192, -37.095, 0.0311391, 18.9904, -0.057305, 0.0000920586},
        {750, 21792, -30.896, 0.0313196, 14.1144, -0.041349, 0.000069381},
        {850, 19020.1, -24.4588, 0.0330303, 10.6366, -0.0288527, 0.0000558719},
        {950, 16906.5, -17.8388, 0.0325134, 8.27886, -0.01884, 0.0000441677},
        {1025, 15747.2, -13.2423, 0.0276581, 7.10211, -0.0129298, 0.0000332035},
        {1062.5, 15288.1, -11.3183, 0.023346, 6.66207, -0.0106524, 0.0000268757},
        {1087.5, 15019.2, -10.2383, 0.0199585, 6.41183, -0.00941688, 0.000022611},
        {1105, 14846, -9.58136, 0.0164795, 6.25378, -0.00866849, 0.0000203960},
        {1115, 14751.9, -9.231361, 0.0165939, 6.16907, -0.00828369, 0.000018328400},
        {1125, 14661.2, -8.930021, 0.0147629, 6.08802, -0.00793184, 0.000017099100},
        {1140, 14530.6, -8.482001, 0.0116909, 5.97274, -0.00745342, 0.000015095300},
        {1200, 14062.5, -7.2568, 0.00850001, 5.57228, -0.006058, 0.0000096174},
        {1375, 12977.5, -5.5464, 0.00306207, 4.72557, -0.00405656, 0.0000037258600},
        {1750, 11189.1, -4.31589, 0.000960342, 3.56969, -0.00249074, 0.0000012736600},
        {2250, 9222.059, -3.66916, 0.00045401, 2.57801, -0.00163915, 0.000000568494},
        {2750, 7492.73, -3.26733, 0.000371407, 1.88267, -0.0011924, 0.000000352828},
        {3250, 5950.45, -2.90704, 0.000348885, 1.36656, -0.000897071, 0.000000245908},
        {3750, 4582.38, -2.57414, 0.000310524, 0.974457, -0.0006880031, 0.000000174925},
        {4250, 3369.09, -2.29123, 0.000257709, 0.670381, -0.000540083, 0.000000124357}};
	// @formatter:on
	/*
	 * Evaluates the velocity curve (columns 1 - 3) of row i at velocity v.
	 */
	public double evalVelocityCurve(int i, double v) {
		// i must be 0 to 21, or the array access throws. Example: row 0 at v = 400 gives 39663 -
		// 63.768*50 + 0.0758391*2500 = 36664.2.
		double v1 = CURVE_TABLE[i][0];
		double a0 = CURVE_TABLE[i][1];
		double a1 = CURVE_TABLE[i][2];
		double a2 = CURVE_TABLE[i][3];

		// The offset is taken from the row's own velocity, so the coefficients only fit near that
		// velocity. Pair i with velocityRangeIndex(v).
		double delta = v - v1;

		return a0 + (a1 * delta) + a2 * (delta * delta);
	}

	/**
	 * Maps a velocity in ft/s to the row whose band contains it. Each band holds its row velocity,
	 * e.g. 1500 to 1999.99 gives row 16 (1750), so the offset stays within about -250 to +250.
	 */
	public int velocityRangeIndex(double v) {
		// Determine velocity spectrum region
		int i;
		// Bands are tested from the top down with >=, so each lower bound belongs to the higher
		// band. Row 21 has no upper limit.
		if (v >= 4000)
			i = 21;
		else if (v >= 3500)
			i = 20;
		else if (v >= 3000)
			i = 19;
		else if (v >= 2500)
			i = 18;
		else if (v >= 2000)
			i = 17;
		else if (v >= 1500)
			i = 16;
		else if (v >= 1250)
			i = 15;
		else if (v >= 1150)
			i = 14;
		else if (v >= 1130)
			i = 13;
		else if (v >= 1120)
			i = 12;
		else if (v >= 1110)
			i = 11;
		else if (v >= 1100)
			i = 10;
		else if (v >= 1075)
			i = 9;
		else if (v >= 1050)
			i = 8;
		else if (v >= 1000)
			i = 7;
		else if (v >= 900)
			i = 6;
		else if (v >= 800)
			i = 5;
		else if (v >= 700)
			i = 4;
		else if (v >= 600)
			i = 3;
		else if (v >= 500)
			i = 2;
		else if (v >= 400)
			i = 1;
		else {
			// Everything below 400, including zero and negative input, ends in row 0.
			if (v == 300)
				i = 0;
			else
				i = 0;
		}
		return i;
	}

	/*
	 * Evaluates the secondary curve (columns 4 - 6) of row i at t.
	 */
	public double evalSecondaryCurve(int i, double t) {
		double y0 = CURVE_TABLE[i][0];
		double a0 = CURVE_TABLE[i][4];
		double a1 = CURVE_TABLE[i][5];
		double a2 = CURVE_TABLE[i][6];

		// The offset is measured from column 0, the row velocity, as in evalVelocityCurve.
		double delta = t - y0;

		return a0 + (a1 * delta) + a2 * (delta * delta);
	}

	/*
	 * Returns the row whose velocity curve covers the curve value v; the bounds
	 * are the curve values at the region edges. Values outside all regions give 0.
	 */
	public int secondaryRangeIndex(double v) {
		// Determine secondary spectrum region
		int j;
		// The curve falls as velocity rises, so larger values map to lower rows. Example: row 0
		// gives 43041 at 300 ft/s and 36664.2 at 400 ft/s. Values at or above 43041 or at or below
		// 2812.29 fall through to row 0.
		if (v < 43041 && v > 36664.2)
			j = 0;
		else if (v <= 36664.2 && v > 31488.6)
			j = 1;
		else if (v <= 31488.6 && v > 27124.6)
			j = 2;
		else if (v <= 27124.6 && v > 23415.1)
			j = 3;
		else if (v <= 23415.1 && v > 20325.5)
			j = 4;
		else if (v <= 20325.5 && v > 17879.9)
			j = 5;
		else if (v <= 17879.9 && v > 16095.6)
			j = 6;
		else if (v <= 16095.6 && v > 15433.3)
			j = 7;
		else if (v <= 15433.3 && v > 15150.3)
			j = 8;
		else if (v <= 15150.3 && v > 14894.3)
			j = 9;
		else if (v <= 14894.3 && v > 14798.5)
			j = 10;
		else if (v <= 14798.5 && v > 14706.2)
			j = 11;
		else if (v <= 14706.2 && v > 14616.9)
			j = 12;
		else if (v <= 14616.9 && v > 14447.0)
			j = 13;
		else if (v <= 14447.0 && v > 13720.5)
			j = 14;
		else if (v <= 13720.5 && v > 12330.3)
			j = 15;
		else if (v <= 12330.3 && v > 10168.1)
			j = 16;
		else if (v <= 10168.1 && v > 8332.83)
			j = 17;
		else if (v <= 8332.83 && v > 6699.05)
			j = 18;
		else if (v <= 6699.05 && v > 5245.45)
			j = 19;
		else if (v <= 5245.45 && v > 3958.11)
			j = 20;
		else if (v <= 3958.11 && v > 2812.29)
			j = 21;
		else
			j = 0;

		return j;
	}

	/*
	 * Evaluates the secondary curve (columns 4 - 6) of row i at t.
	 */
	public double evalTertiaryCurve(int i, double t) {
		double y0 = CURVE_TABLE[i][0];
		double a0 = CURVE_TABLE[i][4];
		double a1 = CURVE_TABLE[i][5];
		double a2 = CURVE_TABLE[i][6];

		double delta = t - y0;

		return a0 + (a1 * delta) + a2 * (delta * delta);
	}

	/*
	 * Solves the velocity curve of row i for the curve value v and returns the velocity.
	 */
	public double inverseVelocityCurve(int i, double v) {
		double v1 = CURVE_TABLE[i][0];
		double a0 = CURVE_TABLE[i][1];
		double a1 = CURVE_TABLE[i][2];
		double a2 = CURVE_TABLE[i][3];

		// Takes the smaller root of a2*d^2 + a1*d + (a0 - v) = 0. Example: row 0, v = 36664.2
		// gives d = 50, so the result is 400. A negative discriminant makes Math.sqrt return NaN.
		return ((-a1 - Math.sqrt(a1 * a1 - (a0 - v) * 4*a2)) / (2*a2)) + v1;
	}
}
