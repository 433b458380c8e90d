/*
 * Plain holder for a shot's muzzle velocity, zero distance, sight height, ballistic coefficient,
 * bullet weight, diameter and length.
 */
package com.drasaren.ballistics.utilities;

public class ShotParameters {
	double muzzleVelocity = 0.0;
	double zeroDistance = 0.0;
	double sightHeight = 0.0;
	double ballisticCoefficient = 0.0;
	double weight = 0.0;
	double diameter = 0.0;
	double length = 0.0; }
