/*
 * Holds one gun profile as plain fields that BallisticsDatabaseHelper copies to and from the
 * gunprofiles table. The nine-argument constructor rebuilds a stored row, and the eight-argument
 * one describes a profile not yet saved, leaving id at 0. The empty constructor is filled through
 * setters when a whole table is read. Fields are package-private so the helper can set id
 * directly, as no setter exists for it.
 */
package com.drasaren.ballistics.database;

public class GunProfile
{
    /**
     * Matches the table's primary key. It stays 0 until the profile is loaded from the database,
     * and the helper's update and delete methods select rows by this value.
     */
    int id;
    String name;
    String description;
    String caliber;
    double boreHeight;
    String sightType;
    double sightZeroDistance;
    double gunWeight;
    double riflingTwistRate;

    public GunProfile(int id, String name, String description, String caliber, double boreHeight,
                      String sightType, double sightZeroDistance, double gunWeight, double riflingTwistRate)
    {
        this.id = id;
        this.name = name;
        this.description = description;
        this.caliber = caliber;
        this.boreHeight = boreHeight;
        this.sightType = sightType;
        this.sightZeroDistance = sightZeroDistance;
        this.gunWeight = gunWeight;
        this.riflingTwistRate = riflingTwistRate;
    }

    /**
     * No id is set here, so it stays 0; insertGun leaves id out and SQLite assigns a new one.
     */
    public GunProfile(String name, String description, String caliber, double boreHeight,
                      String sightType, double sightZeroDistance, double gunWeight, double riflingTwistRate)
    {
        this.name = name;
        this.description = description;
        this.caliber = caliber;
        this.boreHeight = boreHeight;
        this.sightType = sightType;
        this.sightZeroDistance = sightZeroDistance;
        this.gunWeight = gunWeight;
        this.riflingTwistRate = riflingTwistRate;
    }

    /**
     * Used by getAllGuns, which sets every field after construction.
     */
    public GunProfile()
    {
    }

    public double getBoreHeight() {
        return boreHeight;
    }

    public void setBoreHeight(double boreHeight) {
        this.boreHeight = boreHeight;
    }

    public void setCaliber(String caliber) {
        this.caliber = caliber;
    }

    public String getCaliber() {
        return caliber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGunWeight(double gunWeight) {
        this.gunWeight = gunWeight;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSightZeroDistance(double sightZeroDistance) {
        this.sightZeroDistance = sightZeroDistance;
    }

    public double getGunWeight() {
        return gunWeight;
    }

    public String getSightType() {
        return sightType;
    }

    public double getSightZeroDistance() {
        return sightZeroDistance;
    }

    public void setSightType(String sightType) {
        this.sightType = sightType;
    }

    public double getRiflingTwistRate()
    {
        return riflingTwistRate;
    }

    public void setRiflingTwistRate(double riflingTwistRate)
    {
        this.riflingTwistRate = riflingTwistRate;
    }
}
