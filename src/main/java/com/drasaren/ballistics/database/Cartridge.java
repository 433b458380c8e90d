/*
 * Holds one cartridge record as package-visible fields, which other classes in this package read
 * directly (for example .id, .gunId and .name) as well as through the getters. There are two full
 * constructors. The shorter one leaves id at its default of 0. The longer one also takes an id,
 * and its argument order matches the order in which SaveDatabaseActivity writes a cartridge line.
 * There is no setter for id or gunId, so those two change only through a constructor or by direct
 * field access within the package.
 */
package com.drasaren.ballistics.database;

public class Cartridge {
    double ballisticCoefficient;
    double sectionalDensity;
    double diameter;
    String description;
    /**
     * Id of the gun this cartridge is bound to. GunItemClickListener treats 0 as not bound to any
     * gun.
     */
    int gunId;
    /**
     * Stays 0 when the object comes from the no-argument constructor or the constructor without an
     * id.
     */
    int id;
    double powderWeight;
    double muzzleVelocity;
    String name;
    /**
     * Filled from the constructor parameter cartridgeOverallLength.
     */
    double overallLength;
    double weight;
    
    public Cartridge() {
        super();
    }
    
    /**
     * Builds a cartridge that has no id yet; id keeps the int default of 0.
     */
    public Cartridge(int gunId, String name, String description, double diameter, double weight, double muzzleVelocity, double ballisticCoefficient, double sectionalDensity, double powderWeight, double cartridgeOverallLength) {
        this.gunId = gunId;
        this.name = name;
        this.description = description;
        this.diameter = diameter;
        this.weight = weight;
        this.muzzleVelocity = muzzleVelocity;
        this.ballisticCoefficient = ballisticCoefficient;
        this.sectionalDensity = sectionalDensity;
        this.powderWeight = powderWeight;
        this.overallLength = cartridgeOverallLength;
    }
    
    /**
     * The arguments follow the eleven-field save-file order, so a parsed line can be passed
     * through field by field.
     */
    public Cartridge(int id, int gunId, String name, String description, double diameter, double weight, double muzzleVelocity, double ballisticCoefficient, double sectionalDensity, double powderWeight, double cartridgeOverallLength) {
        this.id = id;
        this.gunId = gunId;
        this.name = name;
        this.description = description;
        this.diameter = diameter;
        this.weight = weight;
        this.muzzleVelocity = muzzleVelocity;
        this.ballisticCoefficient = ballisticCoefficient;
        this.sectionalDensity = sectionalDensity;
        this.powderWeight = powderWeight;
        this.overallLength = cartridgeOverallLength;
    }
    
    public double getBallisticCoefficient() {
        return this.ballisticCoefficient;
    }
    
    public double getDiameter() {
        return this.diameter;
    }
    
    public double getOverallLength() {
        return this.overallLength;
    }
    
    public double getWeight() {
        return this.weight;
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
    
    public double getPowderWeight() {
        return this.powderWeight;
    }

    public double getSectionalDensity() {
        return this.sectionalDensity;
    }
    
    /**
     * Only the value is stored; nothing here checks its range or sign.
     */
    public void setBallisticCoefficient(double ccDragCoef) {
        this.ballisticCoefficient = ccDragCoef;
    }
    
    public void setOverallLength(double ccOverallLen) {
        this.overallLength = ccOverallLen;
    }
    
    public void setDiameter(double ccDiameter) {
        this.diameter = ccDiameter;
    }
    
    public void setDescription(String ccDesc) {
        this.description = ccDesc;
    }
    
    public void setPowderWeight(double ccPowderWeight) {
        this.powderWeight = ccPowderWeight;
    }
    
    public void setMuzzleVelocity(double ccMuzzleVeloc) {
        this.muzzleVelocity = ccMuzzleVeloc;
    }
    
    public void setName(String ccName) {
        this.name = ccName;
    }
    
    public void setWeight(double ccWeight) {
        this.weight = ccWeight;
    }
    
    public void setSectionalDensity(double ccSectionalDensity) {
        this.sectionalDensity = ccSectionalDensity;
    }
}
