package com.drasaren.ballistics.utilities;

/**
 * Plain holder for the felt-recoil screen, with package-visible fields that start at zero. The
 * screen sets the gun weight (lb), muzzle velocity (fps), bullet and powder weights (grains), and
 * stores the recoil velocity (fps), impulse (lb·s) and energy (ft·lb) it computes from them.
 */
public class GunRecoilCalculator {
	double gunWeight = 0.0;
	double muzzleVelocity = 0.0;
	double bulletWeight = 0.0;
	double powderWeight = 0.0;
	double recoilVelocity = 0.0;
	double recoilImpulse = 0.0;
	double recoilEnergy = 0.0; }
