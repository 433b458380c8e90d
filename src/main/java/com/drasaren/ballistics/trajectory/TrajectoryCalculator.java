/*
 * Computes a three-row trajectory table on a TrajectorySummary: row 0 holds starting values, row 1
 * the point at the summary's endRange and row 2 the point at its sightHeight, and row 2's results
 * are copied into the summary's ...AtTarget fields. The constructor must run first, since it
 * allocates the rows and stores the summary whose zeroLabel and zeroRange the twist code reads.
 * Each compute method looks up values in a new DragCurveTable from the starting velocity, turns
 * each row's distance into a curve position, and gets velocity, drag and drop from it. They return
 * 1 on success and 0 when a curve position reaches 0xA821, leaving any rows already written.
 * computeWithTwist adds spin drift and lead, computeWithoutTwist omits them, and computeAlternate
 * finds drop at the cosine-reduced horizontal distance.
 */
package com.drasaren.ballistics.trajectory;

import common.util.text.format.NumberFormatter;

public class TrajectoryCalculator {
    /**
     * Summary given to the constructor; its rows are allocated there, and the twist branches read
     * zeroLabel and zeroRange from it even when a compute method is passed a different summary.
     */
    TrajectorySummary shot;

    public TrajectoryCalculator(TrajectorySummary shot) {

        this.shot=shot;

        // Replaces any existing rows with three new points, so earlier results on this summary are
        // discarded; every compute method indexes rows 0 to 2 and needs this layout.
        this.shot.rows=new BallisticPoint[3];
        for(int i = 0;i<3;i++)
        {
            this.shot.rows[i]=new BallisticPoint();
        }
        // Row 0 sits at distance 0, row 1 at endRange and row 2 at sightHeight; the compute
        // methods multiply these by 3 to get the distance fed into the curve lookups.
        this.shot.rows[0].range=0;
        this.shot.rows[1].range=this.shot.endRange;
        this.shot.rows[2].range=this.shot.sightHeight;
    }




    /**
     * Returns 1 after filling all three rows and the ...AtTarget fields; a 0 return leaves row 0,
     * and perhaps row 1, already written.
     */
    public int computeWithTwist(TrajectorySummary shot)
    {
        double a;
        double b;
        double c;


        DragCurveTable curveTable=new DragCurveTable();
        // The summary's spinDrift value acts as the starting velocity: it picks the curve segment,
        // and v1 and v2 are the curve values at that start, later used as offset and baseline.
        int v = curveTable.velocityRangeIndex(shot.spinDrift);
        double v1 = curveTable.evalVelocityCurve(v, shot.spinDrift);
        double v2 = curveTable.evalSecondaryCurve(v, shot.spinDrift);
        shot.rows[0].velocity=shot.spinDrift;
        // Pressure is velocity squared times windage over 450400 and momentum is windage times
        // windDrift times velocity over 7000; row 0's deflection starts at minus startRange, the
        // same offset that every drop formula adds.
        shot.rows[0].dynamicPressure=((Math.pow(shot.rows[0].velocity,2)*shot.windage)/450400);
        shot.rows[0].momentum=((shot.windage*shot.windDrift*shot.rows[0].velocity)/7000);
        shot.rows[0].velocityDelta=0;
        shot.rows[0].dragForce=0;
        shot.rows[0].drop=0;
        shot.rows[0].deflection=0- shot.startRange;
        shot.rows[0].deflectionMoa=0;
        shot.rows[0].deflectionMil=0;
        shot.rows[0].gravityDrop=0;
        shot.rows[0].coriolisDrift=0;
        shot.rows[0].coriolisMoa=0;
        shot.rows[0].coriolisMil=0;
        // Distance times 3, truncated to an int, is divided by elevation/timeOfFlight and added to
        // v1 to give a curve position measured from the starting velocity. Example: row range 100
        // gives 300, and with elevation/timeOfFlight of 2 the offset is 150.
        int range=(int)(shot.rows[1].range*3);
        double local=(double)range/(double)((double)shot.elevation/(double)shot.timeOfFlight);
        double sample = v1+ local;
        // beyond the end of the drag curve table
        if(sample>=0xA821)
        {
            return 0;
        }
        // The curve position is turned back into a velocity for row 1; the third curve at that
        // velocity, less the start value v2 and scaled by elevation/timeOfFlight, becomes
        // velocityDelta.
        int t = curveTable.secondaryRangeIndex(sample);
        double ct= curveTable.inverseVelocityCurve(t, sample);
        shot.rows[1].velocity=ct;
        c = curveTable.evalTertiaryCurve(t, shot.rows[1].velocity);
        shot.rows[1].velocityDelta=((c-v2)*((shot.elevation/(shot.timeOfFlight))));

        // a is the ratio of remaining to starting velocity minus 0.65; the drag factor from it,
        // times 12, is then multiplied by velocityDelta squared. Example: a ratio of 0.9 gives a =
        // 0.25.
        a=(shot.rows[1].velocity/shot.spinDrift)-0.65;
        shot.rows[1].dragForce=12*NumberFormatter.dragFunction(a,2,1.94051,14.0069+
                6.59285*a);
        shot.rows[1].dragForce=(Math.pow((shot.rows[1].velocityDelta),2) *(shot.rows[1].dragForce));
        // Drop divides the drag term plus startRange by range/300, so a row at 100 (range 300)
        // keeps it unchanged and one at 200 halves it; a row range that truncates to 0 yields an
        // infinite or NaN drop.
        shot.rows[1].drop= (shot.rows[1].dragForce +shot.startRange)/( (double)range /300);
        shot.rows[1].gravityDrop=((Math.pow((shot.rows[1].velocityDelta),2)*48.599999999999994))-(0.4*shot.startRange);

        // twist direction and rate come from the summary this calculator was built with
        if(this.shot.zeroLabel.equals("RH_TWIST"))
        {
            // Spin drift grows with velocityDelta to the power 1.83, scaled by 1.25 times
            // (zeroRange + 1.2); "RH_TWIST" keeps it positive, "LH_TWIST" negates it, and any
            // other label gives 0. zeroLabel must be non-null because equals is called on it.
            shot.rows[1].spinDrift= (1.25*(this.shot.zeroRange+1.2))*(Math.pow(shot.rows[1].velocityDelta,1.83));
        }
        else if(this.shot.zeroLabel.equals("LH_TWIST"))
        {
            shot.rows[1].spinDrift= (0-(1.25*(this.shot.zeroRange+1.2)))*(Math.pow(shot.rows[1].velocityDelta,1.83));
        }
        else
        {
            shot.rows[1].spinDrift=0;
        }
        // Row 2 repeats the row-1 lookup at its own distance and also fills pressure and momentum,
        // which row 1 does not get.
        int lastRange=(int)(shot.rows[2].range*3);
        local=(double)lastRange/(double)((double)shot.elevation/(double)shot.timeOfFlight);
        sample = v1+local;
        if(sample>= 0xA821 )
        {
            return 0;
        }
        t = curveTable.secondaryRangeIndex(sample);
        ct= curveTable.inverseVelocityCurve(t, sample);
        shot.rows[2].velocity=ct;
        shot.rows[2].dynamicPressure=((Math.pow(shot.rows[2].velocity,2)*shot.windage)/450400);
        shot.rows[2].momentum=((shot.windage*shot.windDrift*shot.rows[2].velocity)/7000);
        c = curveTable.evalTertiaryCurve(t, shot.rows[2].velocity);
        shot.rows[2].velocityDelta=((c-v2)*((shot.elevation/(shot.timeOfFlight))));
        // With spinAngle 0 there is no lead, so row 2's windDrift fields and zeroAngle are cleared
        // instead of computed.
        if(shot.spinAngle==0)
        {
            shot.rows[2].windDrift=0;
            shot.rows[2].windDriftMil=0;
            shot.rows[2].windDriftMoa=0;
            shot.zeroAngle=0;
        }
        else
        {
            // This splits the target speed into two parts by the windSegments angle, converted from
            // degrees to radians. The cosine part goes to zeroAngle and the sine part goes to
            // windDrift.
            c=(shot.spinAngle*1.466);
            // Example: windSegments 90 makes the cosine about 0 and the sine 1, so nearly all of
            // it goes to windDrift and zeroAngle stays near 0; at 0 degrees it is the reverse.
            b=Math.cos(((double)shot.windSegments *0.01745329))*c*shot.rows[2].velocityDelta;
            c=Math.sin(((double)shot.windSegments *0.01745329))*(shot.spinAngle*1.466)
                *(shot.rows[2].velocityDelta);
            // windDrift is 12 times the sine part and zeroAngle is the cosine part over 3; the mil
            // value is 1000 times windDrift over lastRange*12.
            shot.rows[2].windDrift=12*c;
            shot.rows[2].windDriftMil=(1000*shot.rows[2].windDrift)/(lastRange*12);
            shot.rows[2].windDriftMoa=3.4378*shot.rows[2].windDriftMil;
            shot.zeroAngle=(b/3);
        }
        a=(shot.rows[2].velocity/shot.spinDrift)-0.65;
        shot.rows[2].dragForce= 12*NumberFormatter.dragFunction(a,2,1.94051,14.0069+
                6.59285*a);
        shot.rows[2].dragForce=(Math.pow((shot.rows[2].velocityDelta),2) *(shot.rows[2].dragForce));
        shot.rows[2].drop= (shot.rows[2].dragForce +shot.startRange)/( (double)lastRange /300);
        // Deflection is row 1's drop minus row 2's drop, scaled by row 2's range over 100.
        // Example: drops 2 and 5 at range 300 give 3 * (2 - 5) = -9.
        shot.rows[2].deflection=(shot.rows[2].range/100*(shot.rows[1].drop -shot.rows[2].drop));
        if(this.shot.zeroLabel.equals("RH_TWIST"))
        {
            // When rows 1 and 2 share a distance, row 2's spin drift is forced to 0; otherwise row
            // 1's value is subtracted, so row 2 holds only the drift beyond row 1.
            if(shot.rows[1].range==shot.rows[2].range)
            {
                shot.rows[2].spinDrift=0;
            }
            else
            {
                shot.rows[2].spinDrift= (1.25*(this.shot.zeroRange+1.2))*(Math.pow(shot.rows[2].velocityDelta,1.83));
                shot.rows[2].spinDrift-=shot.rows[1].spinDrift;
            }
            // Mil is 1000 times the drift over lastRange*12 and MOA is 3.4378 times mil. Example:
            // 6 with lastRange 900 gives 6000/10800 = 0.556 mil, about 1.91 MOA.
            shot.rows[2].spinDriftMil=(1000*shot.rows[2].spinDrift)/(lastRange*12);
            shot.rows[2].spinDriftMoa=3.4378*shot.rows[2].spinDriftMil;
        }
        else if(this.shot.zeroLabel.equals("LH_TWIST"))
        {
            if(shot.rows[1].range==shot.rows[2].range)
            {
                shot.rows[2].spinDrift=0;
            }
            else
            {
                shot.rows[2].spinDrift= (0-(1.25*(this.shot.zeroRange+1.2)))*(Math.pow(shot.rows[2].velocityDelta,1.83));
                shot.rows[2].spinDrift-=shot.rows[1].spinDrift;
            }
            shot.rows[2].spinDriftMil=(1000*shot.rows[2].spinDrift)/(lastRange*12);
            shot.rows[2].spinDriftMoa=3.4378*shot.rows[2].spinDriftMil;
        }
        else
        {
            shot.rows[2].spinDrift=0;
            shot.rows[2].spinDriftMil=0;
            shot.rows[2].spinDriftMoa=0;
        }
        // A nonzero sampleCount is used as an angle in degrees: the deflection gains the absolute
        // value of (1 - cos) times the row's drag term. Example: 60 degrees adds half of the drag
        // term.
        if(shot. sampleCount !=0)
        {
            c=Math.abs((1-Math.cos(0.01745329*(double) shot. sampleCount ))*shot.rows[2].dragForce);
            shot.rows[2].deflection+=c;
        }
        shot.rows[2].deflectionMil=(1000*shot.rows[2].deflection)/(lastRange*12);
        shot.rows[2].deflectionMoa=3.4378*shot.rows[2].deflectionMil;
        // The coriolis term is 17.6 times sin(latitude) times formFactor times (velocityDelta
        // minus lastRange over the starting velocity); a latitude of 0 makes it 0.
        c=(17.6*Math.sin(0.01745329*shot.latitude))*shot.formFactor
                *(shot.rows[2].velocityDelta-((double)lastRange/shot.spinDrift));
        shot.rows[2].coriolisDrift=c;
        shot.rows[2].coriolisMil=(1000*shot.rows[2].coriolisDrift)/(lastRange*12);
        shot.rows[2].coriolisMoa=3.4378*shot.rows[2].coriolisMil;
        // Row 2's results are published: deflection fills the drop fields, the coriolis values
        // fill the windDrift...AtTarget fields, spin drift fills the spinDrift fields and the
        // row's windDrift fills the lead fields.
        shot.dropInchesAtTarget=shot.rows[2].deflection;
        shot.dropAtTarget=shot.rows[2].deflectionMoa;
        shot.dropMilAtTarget=shot.rows[2].deflectionMil;
        shot.windDriftInchesAtTarget=shot.rows[2].coriolisDrift;
        shot.windDriftAtTarget=shot.rows[2].coriolisMoa;
        shot.windDriftMilAtTarget=shot.rows[2].coriolisMil;
        shot.spinDriftInchesAtTarget=shot.rows[2].spinDrift;
        shot.spinDriftAtTarget =shot.rows[2].spinDriftMoa;
        shot.spinDriftMilAtTarget=shot.rows[2].spinDriftMil;
        shot.leadInchesAtTarget=shot.rows[2].windDrift;
        shot.leadAtTarget=shot.rows[2].windDriftMoa;
        shot.leadMilAtTarget=shot.rows[2].windDriftMil;
        return 1;
    }



    /**
     * Same as computeWithTwist, but it leaves row spin and wind drift untouched. It also does not
     * set the spinDrift...AtTarget or lead...AtTarget fields, so any earlier
     * values in those fields stay.
     */
    public int computeWithoutTwist(TrajectorySummary shot) {
        double a;
        double c;
        DragCurveTable curveTable = new DragCurveTable();
        int v = curveTable.velocityRangeIndex(shot.spinDrift);
        double v1 = curveTable.evalVelocityCurve(v, shot.spinDrift);
        double v2 = curveTable.evalSecondaryCurve(v, shot.spinDrift);
        // Row 0 and the row-1 and row-2 lookups follow computeWithTwist step for step, including
        // the 0 returns at the curve limit.
        shot.rows[0].velocity = shot.spinDrift;
        shot.rows[0].dynamicPressure = ((Math.pow(shot.rows[0].velocity, 2) * shot.windage) / 450400);
        shot.rows[0].momentum = ((shot.windage * shot.windDrift * shot.rows[0].velocity) / 7000);
        shot.rows[0].velocityDelta = 0;
        shot.rows[0].dragForce = 0;
        shot.rows[0].drop = 0;
        shot.rows[0].deflection = 0 - shot.startRange;
        shot.rows[0].deflectionMoa = 0;
        shot.rows[0].deflectionMil = 0;
        shot.rows[0].gravityDrop = 0;
        shot.rows[0].coriolisDrift = 0;
        shot.rows[0].coriolisMoa = 0;
        shot.rows[0].coriolisMil = 0;
        int range = (int) (shot.rows[1].range * 3);
        double local = (double) range / (double) ((double) shot.elevation / (double) shot.timeOfFlight);
        double sample = v1 + local;
        if (sample >= 0xA821) {
            return 0;
        }
        int t = curveTable.secondaryRangeIndex(sample);
        double ct = curveTable.inverseVelocityCurve(t, sample);
        shot.rows[1].velocity = ct;
        c = curveTable.evalTertiaryCurve(t, shot.rows[1].velocity);
        shot.rows[1].velocityDelta = ((c - v2) * ((shot.elevation / (shot.timeOfFlight))));

        a = (shot.rows[1].velocity / shot.spinDrift) - 0.65;
        shot.rows[1].dragForce = 12 * NumberFormatter.dragFunction(a, 2, 1.94051, 14.0069 +
                6.59285 * a);
        shot.rows[1].dragForce = (Math.pow((shot.rows[1].velocityDelta), 2) * (shot.rows[1].dragForce));
        shot.rows[1].drop = (shot.rows[1].dragForce + shot.startRange) / ((double) range / 300);
        shot.rows[1].gravityDrop = ((Math.pow((shot.rows[1].velocityDelta), 2) * 48.599999999999994)) - (0.4 * shot.startRange);

        int lastRange = (int) (shot.rows[2].range * 3);
        local = (double) lastRange / (double) ((double) shot.elevation / (double) shot.timeOfFlight);
        sample = v1 + local;
        if (sample >= 0xA821) {
            return 0;
        }
        t = curveTable.secondaryRangeIndex(sample);
        ct = curveTable.inverseVelocityCurve(t, sample);
        shot.rows[2].velocity = ct;
        shot.rows[2].dynamicPressure = ((Math.pow(shot.rows[2].velocity, 2) * shot.windage) / 450400);
        shot.rows[2].momentum = ((shot.windage * shot.windDrift * shot.rows[2].velocity) / 7000);
        c = curveTable.evalTertiaryCurve(t, shot.rows[2].velocity);
        shot.rows[2].velocityDelta = ((c - v2) * ((shot.elevation / (shot.timeOfFlight))));
        a = (shot.rows[2].velocity / shot.spinDrift) - 0.65;
        shot.rows[2].dragForce = 12 * NumberFormatter.dragFunction(a, 2, 1.94051, 14.0069 +
                6.59285 * a);
        shot.rows[2].dragForce = (Math.pow((shot.rows[2].velocityDelta), 2) * (shot.rows[2].dragForce));
        shot.rows[2].drop = (shot.rows[2].dragForce + shot.startRange) / ((double) lastRange / 300);
        shot.rows[2].deflection = (shot.rows[2].range / 100 * (shot.rows[1].drop - shot.rows[2].drop));
        // Here the angle scales the deflection by its cosine instead of adding a drag correction
        // as computeWithTwist does. Example: 60 degrees halves the deflection.
        if (shot.sampleCount != 0) {
            shot.rows[2].deflection = (Math.cos(0.01745329 * (double) shot.sampleCount) * shot.rows[2].deflection);
        }
        shot.rows[2].deflectionMil = (1000 * shot.rows[2].deflection) / (lastRange * 12);
        shot.rows[2].deflectionMoa = 3.4378 * shot.rows[2].deflectionMil;
       c = (17.6 * Math.sin(0.01745329 * shot.latitude)) * shot.formFactor
                * (shot.rows[2].velocityDelta - ((double) lastRange / shot.spinDrift));
        shot.rows[2].coriolisDrift = c;
        shot.rows[2].coriolisMil = (1000 * shot.rows[2].coriolisDrift) / (lastRange * 12);
        shot.rows[2].coriolisMoa = 3.4378 * shot.rows[2].coriolisMil;
        // Only drop and the coriolis-based windDrift fields are published here.
        shot.dropInchesAtTarget = shot.rows[2].deflection;
        shot.dropAtTarget = shot.rows[2].deflectionMoa;
        shot.dropMilAtTarget = shot.rows[2].deflectionMil;
        shot.windDriftInchesAtTarget = shot.rows[2].coriolisDrift;
        shot.windDriftAtTarget = shot.rows[2].coriolisMoa;
        shot.windDriftMilAtTarget = shot.rows[2].coriolisMil;
        return 1;
    }



    /**
     * Fills rows 0 and 1 as computeWithTwist does, then computes drop at the horizontal distance
     * cos(sampleCount) times row 2's range while taking velocity and coriolis from row 2's full
     * distance; spin drift and lead are not set, so their summary fields keep earlier values.
     */
    public int computeAlternate(TrajectorySummary shot)
    {
        double a;
        double b;
        double c;

        DragCurveTable curveTable=new DragCurveTable();
        int v = curveTable.velocityRangeIndex(shot.spinDrift);
        double v1 = curveTable.evalVelocityCurve(v, shot.spinDrift);
        double v2 = curveTable.evalSecondaryCurve(v, shot.spinDrift);
        shot.rows[0].velocity=shot.spinDrift;
        shot.rows[0].dynamicPressure=((Math.pow(shot.rows[0].velocity,2)*shot.windage)/450400);
        shot.rows[0].momentum=((shot.windage*shot.windDrift*shot.rows[0].velocity)/7000);
        shot.rows[0].velocityDelta=0;
        shot.rows[0].dragForce=0;
        shot.rows[0].drop=0;
        shot.rows[0].deflection=0- shot.startRange;
        shot.rows[0].deflectionMoa=0;
        shot.rows[0].deflectionMil=0;
        shot.rows[0].gravityDrop=0;
        shot.rows[0].coriolisDrift=0;
        shot.rows[0].coriolisMoa=0;
        shot.rows[0].coriolisMil=0;
        int range=(int)(shot.rows[1].range*3);
        double local=(double)range/(double)((double)shot.elevation/(double)shot.timeOfFlight);
        double sample = v1+ local;

        if(sample>=0xA821)
        {
            return 0;
        }
        int t = curveTable.secondaryRangeIndex(sample);
        double ct= curveTable.inverseVelocityCurve(t, sample);
        shot.rows[1].velocity=ct;
        c = curveTable.evalTertiaryCurve(t, shot.rows[1].velocity);
        shot.rows[1].velocityDelta=((c-v2)*((shot.elevation/(shot.timeOfFlight))));

        a=(shot.rows[1].velocity/shot.spinDrift)-0.65;
        shot.rows[1].dragForce=12*NumberFormatter.dragFunction(a,2,1.94051,14.0069+
                6.59285*a);
        shot.rows[1].dragForce=(Math.pow((shot.rows[1].velocityDelta),2) *(shot.rows[1].dragForce));
        shot.rows[1].drop= (shot.rows[1].dragForce +shot.startRange)/( (double)range /300);
        shot.rows[1].gravityDrop=((Math.pow((shot.rows[1].velocityDelta),2)*48.599999999999994))-(0.4*shot.startRange);



        // horizontal distance to the target when shooting at an angle
        shot.rangeEstimate=(Math.cos(0.01745329*(double)shot.sampleCount)*shot.rows[2].range);
        // The horizontal distance goes through the same lookup as a row and adds a third 0 return
        // if its curve position reaches 0xA821; with sampleCount 0 the cosine is 1, and this
        // matches row 2.
        range=(int)(shot.rangeEstimate*3);
        local=(double)range/(double)((double)shot.elevation/(double)shot.timeOfFlight);
        sample=v1+local;
        if(sample>=0xA821)
        {
            return 0;
        }
        t= curveTable.secondaryRangeIndex(sample);
        ct=(double)curveTable.inverseVelocityCurve(t, sample);
        c=curveTable.evalTertiaryCurve(t, ct);
        c=((c-v2)*(shot.elevation/(shot.timeOfFlight)));
        a=(ct/shot.spinDrift)-0.65;
        // The drag factor is written out as 12 * (14.0069 + 6.59285a - 1.94051a^2) instead of
        // calling dragFunction. Example: a = 0.25 gives 12 * 15.534, about 186.4.
        a=(12*(14.0069+(6.59285*a)-(1.94051*Math.pow(a,2))));
        // b is the drag term and a is the drop at the horizontal distance; both are stored in row
        // 2 below, in place of the values row 2's own distance would give.
        b=(Math.pow(c,2)*a);
        c=b+shot.startRange;
        a=c/((double)range/300);
        // dropInchesAtTarget holds the deflection for now. It is copied into row 2 and then written
        // back.
        shot.dropInchesAtTarget=(double)(shot.rows[1].drop-a)*(shot.rangeEstimate/100);


        // Row 2 is now looked up at its full distance for velocity, pressure, momentum and
        // velocityDelta; the int casts truncate pressure and momentum toward zero.
        range=(int)(shot.rows[2].range*3);
        local=(double)range/(double)((double)shot.elevation/(double)shot.timeOfFlight);
        sample =v1+local;
        if(sample>=0xA821)
        {
            return 0;
        }
        t= curveTable.secondaryRangeIndex(sample);
        shot.rows[2].velocity=curveTable.inverseVelocityCurve(t, sample);
        shot.rows[2].dynamicPressure=(int)((Math.pow(shot.rows[2].velocity,2)*shot.windage)/450400);
        shot.rows[2].momentum=(int)((shot.windage*shot.windDrift*shot.rows[2].velocity)/7000);
        c=curveTable.evalTertiaryCurve(t, shot.rows[2].velocity);
        shot.rows[2].velocityDelta=((c-v2)*((shot.elevation/(shot.timeOfFlight))));
        Math.pow((shot.rows[2].velocity/shot.spinDrift)-0.65,2);
        // drag and drop are the values found for the horizontal distance
        shot.rows[2].dragForce=b;
        shot.rows[2].drop= a;
        shot.rows[2].deflection=shot.dropInchesAtTarget;
        // MOA here is 3437.75 times deflection over range*12 rather than 3.4378 times mil, and
        // both conversions divide by the full distance, not by rangeEstimate.
        shot.rows[2].deflectionMoa=(3437.75*shot.rows[2].deflection)/(range*12);
        shot.rows[2].deflectionMil=(1000*shot.rows[2].deflection)/(range*12);
        c=(17.6*Math.sin(0.01745329*shot.latitude))*shot.formFactor
                *(shot.rows[2].velocityDelta-((double)range/shot.spinDrift));
        shot.rows[2].coriolisDrift=c;
        shot.rows[2].coriolisMil=(1000*shot.rows[2].coriolisDrift)/(range*12);
        shot.rows[2].coriolisMoa=3.4378*shot.rows[2].coriolisMil;
        // The published values are read back from row 2, so dropInchesAtTarget ends up holding the
        // same deflection it already held.
        shot.dropInchesAtTarget=shot.rows[2].deflection;
        shot.dropAtTarget=shot.rows[2].deflectionMoa;
        shot.dropMilAtTarget=shot.rows[2].deflectionMil;
        shot.windDriftInchesAtTarget=shot.rows[2].coriolisDrift;
        shot.windDriftAtTarget=shot.rows[2].coriolisMoa;
        shot.windDriftMilAtTarget=shot.rows[2].coriolisMil;

        return 1;
    }


}
