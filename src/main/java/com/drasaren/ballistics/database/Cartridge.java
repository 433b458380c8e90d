package com.drasaren.ballistics.database;

/**
 * A plain record of one cartridge. gunId links it to a gun profile, and the association screen
 * treats 0 as unassigned. The fields are package-private and read directly by the save code in
 * this package.
 */
public class Cartridge {
    double ballisticCoefficient;
    double bulletDiameter;
    double bulletWeight;
    String description;
    int gunId;
    int id;
    double caseLength;
    double muzzleVelocity;
    String name;
    double overallLength;
    double powderCharge;
    
    public Cartridge() {
        super();
    }
    
    /**
     * Leaves id at its default of 0. All other fields are set in the same order as the full
     * constructor below.
     */
    public Cartridge(int gunId, String name, String description, double weightOfBullet, double powderCharge, double muzzleVelocity, double ballisticCoefficient, double bulletDiameter, double caseLength, double cartridgeOverallLength) {
        this.gunId = gunId;
        this.name = name;
        this.description = description;
        this.bulletWeight = weightOfBullet;
        this.powderCharge = powderCharge;
        this.muzzleVelocity = muzzleVelocity;
        this.ballisticCoefficient = ballisticCoefficient;
        this.bulletDiameter = bulletDiameter;
        this.caseLength = caseLength;
        this.overallLength = cartridgeOverallLength;
    }
    
    /**
     * The argument order matches the eleven fields of an exported cartridge line, with id first
     * and overallLength last.
     */
    public Cartridge(int id, int gunId, String name, String description, double weightOfBullet, double powderCharge, double muzzleVelocity, double ballisticCoefficient, double bulletDiameter, double caseLength, double cartridgeOverallLength) {
        this.id = id;
        this.gunId = gunId;
        this.name = name;
        this.description = description;
        this.bulletWeight = weightOfBullet;
        this.powderCharge = powderCharge;
        this.muzzleVelocity = muzzleVelocity;
        this.ballisticCoefficient = ballisticCoefficient;
        this.bulletDiameter = bulletDiameter;
        this.caseLength = caseLength;
        this.overallLength = cartridgeOverallLength;
    }
    
    public double getBallisticCoefficient() {
        return this.ballisticCoefficient;
    }
    
    public double getBulletWeight() {
        return this.bulletWeight;
    }
    
    public double getOverallLength() {
        return this.overallLength;
    }
    
    public double getPowderCharge() {
        return this.powderCharge;
    }
    
    public String getDescription() {
        return this.description;
    }
    
    public int getId() {
        return this.id;
    }
    
    public double getMuzzleVelocity() {
        return this.muzzleVelocity;
    }
    
    public String getName() {
        return this.name;
    }
    
    public double getCaseLength() {
        return this.caseLength;
    }

    public double getBulletDiameter() {
        return this.bulletDiameter;
    }
    
    /**
     * Setters store the value unchanged; nothing in this class checks units or ranges.
     */
    public void setBallisticCoefficient(double ccDragCoef) {
        this.ballisticCoefficient = ccDragCoef;
    }
    
    public void setOverallLength(double ccOverallLen) {
        this.overallLength = ccOverallLen;
    }
    
    public void setBulletWeight(double ccBulletWeight) {
        this.bulletWeight = ccBulletWeight;
    }
    
    public void setDescription(String ccDesc) {
        this.description = ccDesc;
    }
    
    public void setCaseLength(double ccCaseLength) {
        this.caseLength = ccCaseLength;
    }
    
    public void setMuzzleVelocity(double ccMuzzleVeloc) {
        this.muzzleVelocity = ccMuzzleVeloc;
    }
    
    public void setName(String ccName) {
        this.name = ccName;
    }
    
    public void setPowderCharge(double ccPowderCharge) {
        this.powderCharge = ccPowderCharge;
    }
    
    public void setBulletDiameter(double ccBulletDiameter) {
        this.bulletDiameter = ccBulletDiameter;
    }
}
