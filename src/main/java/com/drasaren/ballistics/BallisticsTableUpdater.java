/*
 * Fills the on-screen ballistics table from one computed trajectory and builds a separator-joined
 * text copy of each filled row. The updater keeps a reference to the activity and to a
 * ShotParameters. run() reads the activity's units, rangeSet and separator strings, then writes
 * unit labels and formatted numbers into TextViews it looks up by id. It then reads each row's
 * views back to build that row's string and stores nine such strings on the activity, from
 * rangeRow through wind3Row. rangeSet decides which six entries of the rows array feed the six
 * value columns, and only the units value METERS_CMETERS converts numbers to metric. Each text row
 * is built from view text, so that row's views must be filled before its string is assembled.
 */
package com.drasaren.ballistics;

import android.widget.TextView;

import common.util.text.format.NumberFormatter;
import com.drasaren.ballistics.trajectory.ShotParameters;

import java.text.NumberFormat;

/**
 * Fills the cartridge table views from the computed trajectory and builds the
 * separator-delimited text of each table row on the activity.
 */
class BallisticsTableUpdater
    extends Thread
{
    //----------------------------------------------------------------------------------------------
    BallisticsTableUpdater (SimpleGunCartridgeTableActivity activity, ShotParameters shotParameters)
    {
        // The constructor only stores references and touches no views. units, rangeSet and
        // separator are read from the activity when run() executes, so changes made to those
        // activity fields after construction but before run() are the ones that take effect.
        this.activity = activity;
        // The shot parameters are kept under the name table. run() reads only its rows array,
        // always at fixed indices and never by looping, so the array length must cover the highest
        // index used by the chosen range set.
        table = shotParameters;
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void run ()
    {
        // Header row unit label. METERS_INCHES and METERS_CMETERS both give "Meters" and
        // YARDS_INCHES gives "Yards". Any other string, including one in different letter case,
        // falls through to "Feet". units must be non-null here and in every test below, because
        // equals is called on it. findViewById returns null when the id is not in the current
        // layout, and setText would then throw.
        TextView textRow1Col2Yards = activity.findViewById(R.id.textRow1Col2Yards);
        textRow1Col2Yards
                .setText(
                activity.units.equals ("METERS_INCHES") || activity.units.equals ("METERS_CMETERS") ? "Meters" :
                        activity.units.equals ("YARDS_INCHES") ? "Yards" : "Feet");
        // The five range headings for columns 4 to 8 are fixed literals chosen by rangeSet. They
        // are labels only and are never computed from the trajectory rows, so changing a heading
        // does not change which array entry its column shows.
        TextView textRow1Col4Range1 = activity.findViewById(R.id.textRow1Col4_Range1);
        TextView textRow1Col5Range2 = activity.findViewById(R.id.textRow1Col5_Range2);
        TextView textRow1Col6Range3 = activity.findViewById(R.id.textRow1Col6_Range3);
        TextView textRow1Col7Range4 = activity.findViewById(R.id.textRow1Col7_Range4);
        TextView textRow1Col8Range5 = activity.findViewById(R.id.textRow1Col8_Range5);

        // SHORT and MEDIUM are matched exactly and case-sensitively, and any other value selects
        // the 200-to-1000 headings. The same three-way choice is repeated in every value row
        // below, so adding a range set means adding a branch to each block and keeping it in step
        // with these headings.
        if (activity.rangeSet.equals ("SHORT"))
        {
            // Short headings step by 25. The value rows below pair them one to one with rows[1]
            // through rows[5], so the whole short set needs only entries 0 to 5 of the array.
            textRow1Col4Range1.setText ("25");
            textRow1Col5Range2.setText ("50");
            textRow1Col6Range3.setText ("75");
            textRow1Col7Range4.setText ("100");
            textRow1Col8Range5.setText ("125");
        } else if (activity.rangeSet.equals ("MEDIUM"))
        {
            // Medium headings step by 100 but pair with rows[4], rows[8], rows[10], rows[12] and
            // rows[14]. The index gaps are 4, 4, 2, 2, 2, so the heading-to-entry mapping is not a
            // single stride and must be copied exactly when any row is edited.
            textRow1Col4Range1.setText ("100");
            textRow1Col5Range2.setText ("200");
            textRow1Col6Range3.setText ("300");
            textRow1Col7Range4.setText ("400");
            textRow1Col8Range5.setText ("500");
        } else
        {
            // Long headings step by 200 and pair with rows[8], rows[12], rows[16], rows[18] and
            // rows[20]. This branch needs at least 21 entries in rows, against 15 for MEDIUM and 6
            // for SHORT; a shorter array makes the reads below throw
            // ArrayIndexOutOfBoundsException.
            textRow1Col4Range1.setText ("200");
            textRow1Col5Range2.setText ("400");
            textRow1Col6Range3.setText ("600");
            textRow1Col7Range4.setText ("800");
            textRow1Col8Range5.setText ("1000");
        }

        // Range text row: the title, then the unit label read back from the header view, then the
        // literal "Muzzle", then the five headings. The label is read with getText, so this must
        // run after the header setText at the top of run(), or the copy would carry the view's
        // previous text.
        StringBuilder rangeBuilder = NumberFormatter.startRow("Range")
                .append(activity.separator).append(textRow1Col2Yards.getText().toString())
                .append(activity.separator).append("Muzzle");
        // The first four headings go through appendCell, passing the separator, the view and the
        // same "," and "" pair that the inline fifth cell uses in replace. The headings are
        // literals without grouping marks, so "1000" is stored as "1000".
        NumberFormatter.appendCell(rangeBuilder, activity.separator, textRow1Col4Range1, ",", "");
        NumberFormatter.appendCell(rangeBuilder, activity.separator, textRow1Col5Range2, ",", "");
        NumberFormatter.appendCell(rangeBuilder, activity.separator, textRow1Col6Range3, ",", "");
        NumberFormatter.appendCell(rangeBuilder, activity.separator, textRow1Col7Range4, ",", "");
        // Stored on the activity as rangeRow. Every text row after this one also has a title, a
        // unit cell and six further cells, so the nine stored strings line up column for column.
        activity.rangeRow = rangeBuilder
                .append(activity.separator).append(textRow1Col8Range5.getText().toString().replace(",", ""))
                .toString();

        // Conversions are plain multiplications applied only in METERS_CMETERS branches. For
        // example, a stored velocity of 2700 ft/s times 0.3048 gives 822.96 m/s before formatting,
        // and a drop of 10 in times 2.54 gives 25.4 cm.
        double VELOCITY_CONVERSION_FACTOR = 0.3048;     // feet to meters
        double DISTANCE_CONVERSION_FACTOR = 2.54;       // inches to centimeters
        // 1.356 is the foot-pound to joule factor rounded to three decimals. A muzzle energy of
        // 1500 ft-lb becomes 1500 × 1.356 = 2034 J. Zero stays zero, and negative drop or path
        // values keep their sign through every factor.
        double ENERGY_CONVERSION_FACTOR = 1.356;        // foot-pounds to joules

        // NumberFormat.getInstance() returns the default locale's general number format, which
        // groups thousands and shows at most three fraction digits by default. Drop, path and wind
        // values use it in both unit systems, so a stored -12.3456 shows as -12.346.
        NumberFormat defaultFormat = NumberFormat.getInstance();
        // Flight times get their own format, derived from defaultFormat by createFormat with the
        // arguments 2 and 3. The flight-time row is the only one that uses it.
        NumberFormat flightTimeFormat = NumberFormatter.createFormat(defaultFormat, 2, 3);
        // A second base instance is taken for velocity and energy. Imperial values are formatted
        // with it directly, while scaledFormat, derived from it with the arguments 0 and 1,
        // formats the metric values in those two rows.
        NumberFormat unscaledFormat = NumberFormat.getInstance();
        NumberFormat scaledFormat = NumberFormatter.createFormat(unscaledFormat, 0, 1);

        //
        // Row 3 - Velocity units and values.
        //
        TextView textRow3Col2FtSec = activity.findViewById(R.id.textRow3Col2FtSec);
        // Velocity unit label: only METERS_CMETERS shows m/sec and converted numbers. Every other
        // units value, METERS_INCHES and YARDS_INCHES included, shows Ft/sec with the stored
        // values.
        textRow3Col2FtSec.setText (activity.units.equals ("METERS_CMETERS") ? "m/sec" : "Ft/sec");
        TextView textRow3Col3Muzzle = activity.findViewById(R.id.textRow3Col3Muzzle);
        TextView textRow3Col4_100 = activity.findViewById(R.id.textRow3Col4_100);
        TextView textRow3Col5_200 = activity.findViewById(R.id.textRow3Col5_200);
        TextView textRow3Col6_300 = activity.findViewById(R.id.textRow3Col6_300);
        TextView textRow3Col7_400 = activity.findViewById(R.id.textRow3Col7_400);
        TextView textRow3Col8_500 = activity.findViewById(R.id.textRow3Col8_500);

        // Each value row nests a units test inside the same three-way rangeSet test. The muzzle
        // column always reads rows[0], and the other five read the entries paired with the
        // headings above. The array is sampled, not interpolated, so each cell shows exactly one
        // stored entry.
        if (activity.rangeSet.equals ("SHORT"))
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                // Metric velocity: the first five cells go through setScaledText with the stored
                // value, the 0.3048 factor, scaledFormat and the target view. The sixth cell is
                // formatted inline as value × factor, so a stored 3000 ft/s is formatted from
                // 914.4.
                NumberFormatter.setScaledText(table.rows[0].velocity, VELOCITY_CONVERSION_FACTOR, scaledFormat, textRow3Col3Muzzle);
                NumberFormatter.setScaledText(table.rows[1].velocity, VELOCITY_CONVERSION_FACTOR, scaledFormat, textRow3Col4_100);
                NumberFormatter.setScaledText(table.rows[2].velocity, VELOCITY_CONVERSION_FACTOR, scaledFormat, textRow3Col5_200);
                NumberFormatter.setScaledText(table.rows[3].velocity, VELOCITY_CONVERSION_FACTOR, scaledFormat, textRow3Col6_300);
                NumberFormatter.setScaledText(table.rows[4].velocity, VELOCITY_CONVERSION_FACTOR, scaledFormat, textRow3Col7_400);
                textRow3Col8_500.setText(scaledFormat.format(table.rows[5].velocity * VELOCITY_CONVERSION_FACTOR));
            }
            else
            {
                // Imperial velocity formats each stored value directly with unscaledFormat. Values
                // of 1000 or more pick up a grouping mark, for example 2650 shows as "2,650" in an
                // English locale. The inline last cell of the text row removes commas only in the
                // stored string; the view keeps them.
                textRow3Col3Muzzle.setText (unscaledFormat.format (table.rows[0].velocity));
                textRow3Col4_100.setText (unscaledFormat.format (table.rows[1].velocity));
                textRow3Col5_200.setText (unscaledFormat.format (table.rows[2].velocity));
                textRow3Col6_300.setText (unscaledFormat.format (table.rows[3].velocity));
                textRow3Col7_400.setText (unscaledFormat.format (table.rows[4].velocity));
                textRow3Col8_500.setText (unscaledFormat.format (table.rows[5].velocity));
            }
        }
        else if (activity.rangeSet.equals ("MEDIUM"))
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                // Medium metric velocity: muzzle from rows[0], then rows[4], rows[8], rows[10],
                // rows[12] and rows[14]. For example, the 300 column shows rows[10].velocity ×
                // 0.3048.
                NumberFormatter.setScaledText(table.rows[0].velocity, VELOCITY_CONVERSION_FACTOR, scaledFormat, textRow3Col3Muzzle);
                NumberFormatter.setScaledText(table.rows[4].velocity, VELOCITY_CONVERSION_FACTOR, scaledFormat, textRow3Col4_100);
                NumberFormatter.setScaledText(table.rows[8].velocity, VELOCITY_CONVERSION_FACTOR, scaledFormat, textRow3Col5_200);
                NumberFormatter.setScaledText(table.rows[10].velocity, VELOCITY_CONVERSION_FACTOR, scaledFormat, textRow3Col6_300);
                NumberFormatter.setScaledText(table.rows[12].velocity, VELOCITY_CONVERSION_FACTOR, scaledFormat, textRow3Col7_400);
                textRow3Col8_500.setText(scaledFormat.format(table.rows[14].velocity * VELOCITY_CONVERSION_FACTOR));
            }
            else
            {
                // Same medium entries without conversion. This index list is repeated in the
                // energy, flight-time, drop, path and three wind blocks, and all of them must stay
                // identical for the columns to agree.
                textRow3Col3Muzzle.setText (unscaledFormat.format (table.rows[0].velocity));
                textRow3Col4_100.setText (unscaledFormat.format (table.rows[4].velocity));
                textRow3Col5_200.setText (unscaledFormat.format (table.rows[8].velocity));
                textRow3Col6_300.setText (unscaledFormat.format (table.rows[10].velocity));
                textRow3Col7_400.setText (unscaledFormat.format (table.rows[12].velocity));
                textRow3Col8_500.setText (unscaledFormat.format (table.rows[14].velocity));
            }
        }
        else
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                // Long metric velocity: rows[8] feeds the 200 column and rows[20] the 1000 column.
                // The muzzle cell still reads rows[0], as in every range set.
                NumberFormatter.setScaledText(table.rows[0].velocity, VELOCITY_CONVERSION_FACTOR, scaledFormat, textRow3Col3Muzzle);
                NumberFormatter.setScaledText(table.rows[8].velocity, VELOCITY_CONVERSION_FACTOR, scaledFormat, textRow3Col4_100);
                NumberFormatter.setScaledText(table.rows[12].velocity, VELOCITY_CONVERSION_FACTOR, scaledFormat, textRow3Col5_200);
                NumberFormatter.setScaledText(table.rows[16].velocity, VELOCITY_CONVERSION_FACTOR, scaledFormat, textRow3Col6_300);
                NumberFormatter.setScaledText(table.rows[18].velocity, VELOCITY_CONVERSION_FACTOR, scaledFormat, textRow3Col7_400);
                textRow3Col8_500.setText(scaledFormat.format(table.rows[20].velocity * VELOCITY_CONVERSION_FACTOR));
            }
            else
            {
                // Long imperial velocity reads the same six entries as the metric branch above,
                // formatted without any factor.
                textRow3Col3Muzzle.setText (unscaledFormat.format (table.rows[0].velocity));
                textRow3Col4_100.setText (unscaledFormat.format (table.rows[8].velocity));
                textRow3Col5_200.setText (unscaledFormat.format (table.rows[12].velocity));
                textRow3Col6_300.setText (unscaledFormat.format (table.rows[16].velocity));
                textRow3Col7_400.setText (unscaledFormat.format (table.rows[18].velocity));
                textRow3Col8_500.setText (unscaledFormat.format (table.rows[20].velocity));
            }
        }

        // Velocity text is built only after all six views are set, because every cell, including
        // the unit label, is read back from a view. The label cell therefore reads m/sec or Ft/sec
        // to match the numbers beside it.
        StringBuilder velocityBuilder = NumberFormatter.startRow("Velocity")
                .append(activity.separator).append(textRow3Col2FtSec.getText().toString());
        NumberFormatter.appendCell(velocityBuilder, activity.separator, textRow3Col3Muzzle, ",", "");
        NumberFormatter.appendCell(velocityBuilder, activity.separator, textRow3Col4_100, ",", "");
        NumberFormatter.appendCell(velocityBuilder, activity.separator, textRow3Col5_200, ",", "");
        NumberFormatter.appendCell(velocityBuilder, activity.separator, textRow3Col6_300, ",", "");
        NumberFormatter.appendCell(velocityBuilder, activity.separator, textRow3Col7_400, ",", "");
        // Stored as velocityRow. The last cell removes "," characters from the view text, so a
        // view showing "2,650" contributes "2650" to the string.
        activity.velocityRow = velocityBuilder
                .append(activity.separator).append(textRow3Col8_500.getText().toString().replace(",", ""))
                .toString();

        //
        // Row 4 - Energy units and values.
        //
        TextView textRow4Col2FtLbs = activity.findViewById(R.id.textRow4Col2FtLbs);
        // Energy label follows the same rule as velocity: "joules" only for METERS_CMETERS,
        // otherwise "Ft-Lbs" with the stored values.
        textRow4Col2FtLbs.setText (activity.units.equals ("METERS_CMETERS") ? "joules" : "Ft-Lbs");
        TextView textRow4Col3Muzzle = activity.findViewById(R.id.textRow4Col3Muzzle);
        TextView textRow4Col4_100 = activity.findViewById(R.id.textRow4Col4_100);
        TextView textRow4Col5_200 = activity.findViewById(R.id.textRow4Col5_200);
        TextView textRow4Col6_300 = activity.findViewById(R.id.textRow4Col6_300);
        TextView textRow4Col7_400 = activity.findViewById(R.id.textRow4Col7_400);
        TextView textRow4Col8_500 = activity.findViewById(R.id.textRow4Col8_500);

        // Energy uses the same index sets and formats as velocity, but scales by 1.356. For
        // example, a short-set value of 1200 ft-lb at rows[3] is formatted from 1627.2 in the 75
        // column.
        if (activity.rangeSet.equals ("SHORT"))
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                // Metric energy: five cells go through setScaledText and the sixth is computed
                // inline, the same split as the velocity row.
                NumberFormatter.setScaledText(table.rows[0].energy, ENERGY_CONVERSION_FACTOR, scaledFormat, textRow4Col3Muzzle);
                NumberFormatter.setScaledText(table.rows[1].energy, ENERGY_CONVERSION_FACTOR, scaledFormat, textRow4Col4_100);
                NumberFormatter.setScaledText(table.rows[2].energy, ENERGY_CONVERSION_FACTOR, scaledFormat, textRow4Col5_200);
                NumberFormatter.setScaledText(table.rows[3].energy, ENERGY_CONVERSION_FACTOR, scaledFormat, textRow4Col6_300);
                NumberFormatter.setScaledText(table.rows[4].energy, ENERGY_CONVERSION_FACTOR, scaledFormat, textRow4Col7_400);
                textRow4Col8_500.setText(scaledFormat.format(table.rows[5].energy * ENERGY_CONVERSION_FACTOR));
            }
            else
            {
                // Imperial energy formats each stored value directly with unscaledFormat, one
                // entry per column for rows[0] to rows[5].
                textRow4Col3Muzzle.setText (unscaledFormat.format (table.rows[0].energy));
                textRow4Col4_100.setText (unscaledFormat.format (table.rows[1].energy));
                textRow4Col5_200.setText (unscaledFormat.format (table.rows[2].energy));
                textRow4Col6_300.setText (unscaledFormat.format (table.rows[3].energy));
                textRow4Col7_400.setText (unscaledFormat.format (table.rows[4].energy));
                textRow4Col8_500.setText (unscaledFormat.format (table.rows[5].energy));
            }
        }
        else if (activity.rangeSet.equals ("MEDIUM"))
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                // Medium energy reads rows 0, 4, 8, 10, 12 and 14, exactly the entries used by the
                // medium velocity row, so the velocity and energy cells in one column come from
                // the same trajectory entry.
                NumberFormatter.setScaledText(table.rows[0].energy, ENERGY_CONVERSION_FACTOR, scaledFormat, textRow4Col3Muzzle);
                NumberFormatter.setScaledText(table.rows[4].energy, ENERGY_CONVERSION_FACTOR, scaledFormat, textRow4Col4_100);
                NumberFormatter.setScaledText(table.rows[8].energy, ENERGY_CONVERSION_FACTOR, scaledFormat, textRow4Col5_200);
                NumberFormatter.setScaledText(table.rows[10].energy, ENERGY_CONVERSION_FACTOR, scaledFormat, textRow4Col6_300);
                NumberFormatter.setScaledText(table.rows[12].energy, ENERGY_CONVERSION_FACTOR, scaledFormat, textRow4Col7_400);
                textRow4Col8_500.setText(scaledFormat.format(table.rows[14].energy * ENERGY_CONVERSION_FACTOR));
            }
            else
            {
                // Unconverted medium energy, using the same six entries as the metric branch
                // above.
                textRow4Col3Muzzle.setText (unscaledFormat.format (table.rows[0].energy));
                textRow4Col4_100.setText (unscaledFormat.format (table.rows[4].energy));
                textRow4Col5_200.setText (unscaledFormat.format (table.rows[8].energy));
                textRow4Col6_300.setText (unscaledFormat.format (table.rows[10].energy));
                textRow4Col7_400.setText (unscaledFormat.format (table.rows[12].energy));
                textRow4Col8_500.setText (unscaledFormat.format (table.rows[14].energy));
            }
        }
        else
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                // Long metric energy reads rows 0, 8, 12, 16, 18 and 20, each multiplied by 1.356.
                NumberFormatter.setScaledText(table.rows[0].energy, ENERGY_CONVERSION_FACTOR, scaledFormat, textRow4Col3Muzzle);
                NumberFormatter.setScaledText(table.rows[8].energy, ENERGY_CONVERSION_FACTOR, scaledFormat, textRow4Col4_100);
                NumberFormatter.setScaledText(table.rows[12].energy, ENERGY_CONVERSION_FACTOR, scaledFormat, textRow4Col5_200);
                NumberFormatter.setScaledText(table.rows[16].energy, ENERGY_CONVERSION_FACTOR, scaledFormat, textRow4Col6_300);
                NumberFormatter.setScaledText(table.rows[18].energy, ENERGY_CONVERSION_FACTOR, scaledFormat, textRow4Col7_400);
                textRow4Col8_500.setText(scaledFormat.format(table.rows[20].energy * ENERGY_CONVERSION_FACTOR));
            }
            else
            {
                // Unconverted long energy, using the same six entries.
                textRow4Col3Muzzle.setText (unscaledFormat.format (table.rows[0].energy));
                textRow4Col4_100.setText (unscaledFormat.format (table.rows[8].energy));
                textRow4Col5_200.setText (unscaledFormat.format (table.rows[12].energy));
                textRow4Col6_300.setText (unscaledFormat.format (table.rows[16].energy));
                textRow4Col7_400.setText (unscaledFormat.format (table.rows[18].energy));
                textRow4Col8_500.setText (unscaledFormat.format (table.rows[20].energy));
            }
        }

        // Energy text row: title, the unit label read back from its view, then six cells read back
        // from the value views. It must follow the block above for the same readback reason as the
        // velocity row.
        StringBuilder energyBuilder = NumberFormatter.startRow("Energy")
                .append(activity.separator).append(textRow4Col2FtLbs.getText().toString());
        NumberFormatter.appendCell(energyBuilder, activity.separator, textRow4Col3Muzzle, ",", "");
        NumberFormatter.appendCell(energyBuilder, activity.separator, textRow4Col4_100, ",", "");
        NumberFormatter.appendCell(energyBuilder, activity.separator, textRow4Col5_200, ",", "");
        NumberFormatter.appendCell(energyBuilder, activity.separator, textRow4Col6_300, ",", "");
        NumberFormatter.appendCell(energyBuilder, activity.separator, textRow4Col7_400, ",", "");
        // Stored as energyRow, with commas removed from the last cell's text.
        activity.energyRow = energyBuilder
                .append(activity.separator).append(textRow4Col8_500.getText().toString().replace(",", ""))
                .toString();

        //------------------------------------------------------------------------------------------
        // Row 5 - Flight time values.  These are always seconds.
        //------------------------------------------------------------------------------------------
        TextView textRow5Col3Muzzle = activity.findViewById(R.id.textRow5Col3Muzzle);
        // The flight-time row has no unit view to set and no units test. Its values are never
        // scaled, whatever the units setting.
        TextView textRow5Col4_100 = activity.findViewById(R.id.textRow5Col4_100);
        TextView textRow5Col5_200 = activity.findViewById(R.id.textRow5Col5_200);
        TextView textRow5Col6_300 = activity.findViewById(R.id.textRow5Col6_300);
        TextView textRow5Col7_400 = activity.findViewById(R.id.textRow5Col7_400);
        TextView textRow5Col8_500 = activity.findViewById(R.id.textRow5Col8_500);

        // Only rangeSet is tested here. All three branches use flightTimeFormat, with the same
        // index sets as the other rows.
        if (activity.rangeSet.equals ("SHORT"))
        {
            // Short set: rows[0] through rows[5], one entry per column.
            textRow5Col3Muzzle.setText (flightTimeFormat.format (table.rows[0].timeOfFlight));
            textRow5Col4_100.setText (flightTimeFormat.format (table.rows[1].timeOfFlight));
            textRow5Col5_200.setText (flightTimeFormat.format (table.rows[2].timeOfFlight));
            textRow5Col6_300.setText (flightTimeFormat.format (table.rows[3].timeOfFlight));
            textRow5Col7_400.setText (flightTimeFormat.format (table.rows[4].timeOfFlight));
            textRow5Col8_500.setText (flightTimeFormat.format (table.rows[5].timeOfFlight));
        }
        else if (activity.rangeSet.equals ("MEDIUM"))
        {
            // Medium set: rows 0, 4, 8, 10, 12, 14.
            textRow5Col3Muzzle.setText (flightTimeFormat.format (table.rows[0].timeOfFlight));
            textRow5Col4_100.setText (flightTimeFormat.format (table.rows[4].timeOfFlight));
            textRow5Col5_200.setText (flightTimeFormat.format (table.rows[8].timeOfFlight));
            textRow5Col6_300.setText (flightTimeFormat.format (table.rows[10].timeOfFlight));
            textRow5Col7_400.setText (flightTimeFormat.format (table.rows[12].timeOfFlight));
            textRow5Col8_500.setText (flightTimeFormat.format (table.rows[14].timeOfFlight));
        }
        else
        {
            // Long set: rows 0, 8, 12, 16, 18, 20.
            textRow5Col3Muzzle.setText (flightTimeFormat.format (table.rows[0].timeOfFlight));
            textRow5Col4_100.setText (flightTimeFormat.format (table.rows[8].timeOfFlight));
            textRow5Col5_200.setText (flightTimeFormat.format (table.rows[12].timeOfFlight));
            textRow5Col6_300.setText (flightTimeFormat.format (table.rows[16].timeOfFlight));
            textRow5Col7_400.setText (flightTimeFormat.format (table.rows[18].timeOfFlight));
            textRow5Col8_500.setText (flightTimeFormat.format (table.rows[20].timeOfFlight));
        }

        // The flight-time row is built in one chain from the raw view text, with no appendCell
        // calls and no comma removal. Its cells are the title, the literal "sec" and the six
        // formatted times, the same count as the other rows.
        activity.flightTimeRow = NumberFormatter.startRow("Flight Time")
                        .append(activity.separator).append("sec")
                        .append(activity.separator).append(textRow5Col3Muzzle.getText().toString())
                        .append(activity.separator).append(textRow5Col4_100.getText().toString())
                        .append(activity.separator).append(textRow5Col5_200.getText().toString())
                        .append(activity.separator).append(textRow5Col6_300.getText().toString())
                        .append(activity.separator).append(textRow5Col7_400.getText().toString())
                        .append(activity.separator).append(textRow5Col8_500.getText().toString())
                        .toString();

        //------------------------------------------------------------------------------------------
        // Row 6 - Bullet drop row.
        //------------------------------------------------------------------------------------------
        TextView textRow6Col2Inches = activity.findViewById(R.id.textRow6Col2Inches);
        // Drop unit label: "cm" only for METERS_CMETERS, otherwise "Inches".
        textRow6Col2Inches.setText (activity.units.equals ("METERS_CMETERS") ? "cm" : "Inches");
        TextView textRow6Col3Muzzle = activity.findViewById(R.id.textRow6Col3Muzzle);
        TextView textRow6Col4_100 = activity.findViewById(R.id.textRow6Col4_100);
        TextView textRow6Col5_200 = activity.findViewById(R.id.textRow6Col5_200);
        TextView textRow6Col6_300 = activity.findViewById(R.id.textRow6Col6_300);
        TextView textRow6Col7_400 = activity.findViewById(R.id.textRow6Col7_400);
        TextView textRow6Col8_500 = activity.findViewById(R.id.textRow6Col8_500);

        // Drop values use defaultFormat whether or not they are converted. Velocity and energy, by
        // contrast, switch to scaledFormat for metric.
        if (activity.rangeSet.equals ("SHORT"))
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                // Metric drop multiplies by 2.54. A drop of -8.5 in shows as -21.59 cm, which fits
                // within defaultFormat's three fraction digits without rounding.
                NumberFormatter.setScaledText(table.rows[0].bulletDrop, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow6Col3Muzzle);
                NumberFormatter.setScaledText(table.rows[1].bulletDrop, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow6Col4_100);
                NumberFormatter.setScaledText(table.rows[2].bulletDrop, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow6Col5_200);
                NumberFormatter.setScaledText(table.rows[3].bulletDrop, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow6Col6_300);
                NumberFormatter.setScaledText(table.rows[4].bulletDrop, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow6Col7_400);
                textRow6Col8_500.setText(defaultFormat.format(table.rows[5].bulletDrop * DISTANCE_CONVERSION_FACTOR));
            }
            else
            {
                // Imperial drop formats rows[0] to rows[5].bulletDrop directly, keeping up to
                // three fraction digits and the sign.
                textRow6Col3Muzzle.setText(defaultFormat.format(table.rows[0].bulletDrop));
                textRow6Col4_100.setText(defaultFormat.format(table.rows[1].bulletDrop));
                textRow6Col5_200.setText(defaultFormat.format(table.rows[2].bulletDrop));
                textRow6Col6_300.setText(defaultFormat.format(table.rows[3].bulletDrop));
                textRow6Col7_400.setText(defaultFormat.format(table.rows[4].bulletDrop));
                textRow6Col8_500.setText(defaultFormat.format(table.rows[5].bulletDrop));
            }
        }
        else if (activity.rangeSet.equals ("MEDIUM"))
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                // Medium metric drop reads rows 0, 4, 8, 10, 12, 14 and scales each by 2.54.
                NumberFormatter.setScaledText(table.rows[0].bulletDrop, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow6Col3Muzzle);
                NumberFormatter.setScaledText(table.rows[4].bulletDrop, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow6Col4_100);
                NumberFormatter.setScaledText(table.rows[8].bulletDrop, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow6Col5_200);
                NumberFormatter.setScaledText(table.rows[10].bulletDrop, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow6Col6_300);
                NumberFormatter.setScaledText(table.rows[12].bulletDrop, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow6Col7_400);
                textRow6Col8_500.setText(defaultFormat.format(table.rows[14].bulletDrop * DISTANCE_CONVERSION_FACTOR));
            }
            else
            {
                // Unconverted medium drop, using the same entries.
                textRow6Col3Muzzle.setText (defaultFormat.format (table.rows[0].bulletDrop));
                textRow6Col4_100.setText(defaultFormat.format(table.rows[4].bulletDrop));
                textRow6Col5_200.setText(defaultFormat.format(table.rows[8].bulletDrop));
                textRow6Col6_300.setText(defaultFormat.format(table.rows[10].bulletDrop));
                textRow6Col7_400.setText(defaultFormat.format(table.rows[12].bulletDrop));
                textRow6Col8_500.setText(defaultFormat.format(table.rows[14].bulletDrop));
            }
        }
        else
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                // Long metric drop reads rows 0, 8, 12, 16, 18, 20 and scales each by 2.54.
                NumberFormatter.setScaledText(table.rows[0].bulletDrop, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow6Col3Muzzle);
                NumberFormatter.setScaledText(table.rows[8].bulletDrop, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow6Col4_100);
                NumberFormatter.setScaledText(table.rows[12].bulletDrop, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow6Col5_200);
                NumberFormatter.setScaledText(table.rows[16].bulletDrop, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow6Col6_300);
                NumberFormatter.setScaledText(table.rows[18].bulletDrop, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow6Col7_400);
                textRow6Col8_500.setText(defaultFormat.format(table.rows[20].bulletDrop * DISTANCE_CONVERSION_FACTOR));
            }
            else
            {
                // Unconverted long drop, using the same entries.
                textRow6Col3Muzzle.setText (defaultFormat.format (table.rows[0].bulletDrop));
                textRow6Col4_100.setText(defaultFormat.format(table.rows[8].bulletDrop));
                textRow6Col5_200.setText(defaultFormat.format(table.rows[12].bulletDrop));
                textRow6Col6_300.setText(defaultFormat.format(table.rows[16].bulletDrop));
                textRow6Col7_400.setText(defaultFormat.format(table.rows[18].bulletDrop));
                textRow6Col8_500.setText(defaultFormat.format(table.rows[20].bulletDrop));
            }
        }

        // Drop text row: title, the unit label read back from its view, then the six value views
        // in column order.
        StringBuilder dropBuilder = NumberFormatter.startRow("Bullet Drop")
                .append(activity.separator).append(textRow6Col2Inches.getText().toString());
        NumberFormatter.appendCell(dropBuilder, activity.separator, textRow6Col3Muzzle, ",", "");
        NumberFormatter.appendCell(dropBuilder, activity.separator, textRow6Col4_100, ",", "");
        NumberFormatter.appendCell(dropBuilder, activity.separator, textRow6Col5_200, ",", "");
        NumberFormatter.appendCell(dropBuilder, activity.separator, textRow6Col6_300, ",", "");
        NumberFormatter.appendCell(dropBuilder, activity.separator, textRow6Col7_400, ",", "");
        // Stored as dropRow. Only the last cell's text is passed through replace inline.
        activity.dropRow = dropBuilder
                .append(activity.separator).append(textRow6Col8_500.getText().toString().replace(",", ""))
                .toString();

        //------------------------------------------------------------------------------------------
        // Row 7 - Bullet path row.
        //------------------------------------------------------------------------------------------
        TextView textRow7Col2Inches = activity.findViewById(R.id.textRow7Col2Inches);
        // Path unit label follows the drop row's rule.
        textRow7Col2Inches.setText (activity.units.equals ("METERS_CMETERS") ? "cm" : "Inches");
        TextView textRow7Col3Muzzle = activity.findViewById(R.id.textRow7Col3Muzzle);
        TextView textRow7Col4_100 = activity.findViewById(R.id.textRow7Col4_100);
        TextView textRow7Col5_200 = activity.findViewById(R.id.textRow7Col5_200);
        TextView textRow7Col6_300 = activity.findViewById(R.id.textRow7Col6_300);
        TextView textRow7Col7_400 = activity.findViewById(R.id.textRow7Col7_400);
        TextView textRow7Col8_500 = activity.findViewById(R.id.textRow7Col8_500);

        // Bullet path reads the correction field of each entry, with the same indices, format and
        // 2.54 factor as the drop row. Only the field read and the target views differ.
        if (activity.rangeSet.equals ("SHORT"))
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                // Example: a correction of 1.25 in becomes 1.25 × 2.54 = 3.175 cm, which
                // defaultFormat shows in full.
                NumberFormatter.setScaledText(table.rows[0].correction, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow7Col3Muzzle);
                NumberFormatter.setScaledText(table.rows[1].correction, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow7Col4_100);
                NumberFormatter.setScaledText(table.rows[2].correction, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow7Col5_200);
                NumberFormatter.setScaledText(table.rows[3].correction, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow7Col6_300);
                NumberFormatter.setScaledText(table.rows[4].correction, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow7Col7_400);
                textRow7Col8_500.setText(defaultFormat.format(table.rows[5].correction * DISTANCE_CONVERSION_FACTOR));
            }
            else
            {
                // Imperial path formats rows[0] to rows[5].correction unchanged.
                textRow7Col3Muzzle.setText(defaultFormat.format(table.rows[0].correction));
                textRow7Col4_100.setText(defaultFormat.format(table.rows[1].correction));
                textRow7Col5_200.setText(defaultFormat.format(table.rows[2].correction));
                textRow7Col6_300.setText(defaultFormat.format(table.rows[3].correction));
                textRow7Col7_400.setText(defaultFormat.format(table.rows[4].correction));
                textRow7Col8_500.setText(defaultFormat.format(table.rows[5].correction));
            }
        }
        else if (activity.rangeSet.equals ("MEDIUM"))
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                // Medium metric path reads rows 0, 4, 8, 10, 12, 14 and scales each by 2.54.
                NumberFormatter.setScaledText(table.rows[0].correction, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow7Col3Muzzle);
                NumberFormatter.setScaledText(table.rows[4].correction, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow7Col4_100);
                NumberFormatter.setScaledText(table.rows[8].correction, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow7Col5_200);
                NumberFormatter.setScaledText(table.rows[10].correction, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow7Col6_300);
                NumberFormatter.setScaledText(table.rows[12].correction, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow7Col7_400);
                textRow7Col8_500.setText(defaultFormat.format(table.rows[14].correction * DISTANCE_CONVERSION_FACTOR));
            }
            else
            {
                // Unconverted medium path, using the same entries.
                textRow7Col3Muzzle.setText(defaultFormat.format(table.rows[0].correction));
                textRow7Col4_100.setText(defaultFormat.format(table.rows[4].correction));
                textRow7Col5_200.setText(defaultFormat.format(table.rows[8].correction));
                textRow7Col6_300.setText(defaultFormat.format(table.rows[10].correction));
                textRow7Col7_400.setText(defaultFormat.format(table.rows[12].correction));
                textRow7Col8_500.setText(defaultFormat.format(table.rows[14].correction));
            }
        }
        else
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                // Long metric path reads rows 0, 8, 12, 16, 18, 20 and scales each by 2.54.
                NumberFormatter.setScaledText(table.rows[0].correction, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow7Col3Muzzle);
                NumberFormatter.setScaledText(table.rows[8].correction, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow7Col4_100);
                NumberFormatter.setScaledText(table.rows[12].correction, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow7Col5_200);
                NumberFormatter.setScaledText(table.rows[16].correction, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow7Col6_300);
                NumberFormatter.setScaledText(table.rows[18].correction, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow7Col7_400);
                textRow7Col8_500.setText(defaultFormat.format(table.rows[20].correction * DISTANCE_CONVERSION_FACTOR));
            }
            else
            {
                // Unconverted long path, using the same entries.
                textRow7Col3Muzzle.setText(defaultFormat.format(table.rows[0].correction));
                textRow7Col4_100.setText(defaultFormat.format(table.rows[8].correction));
                textRow7Col5_200.setText(defaultFormat.format(table.rows[12].correction));
                textRow7Col6_300.setText(defaultFormat.format(table.rows[16].correction));
                textRow7Col7_400.setText(defaultFormat.format(table.rows[18].correction));
                textRow7Col8_500.setText(defaultFormat.format(table.rows[20].correction));
            }
        }

        // Path text row: title, the unit label read back from its view, then the six correction
        // cells in column order.
        StringBuilder pathBuilder = NumberFormatter.startRow("Bullet Path")
                .append(activity.separator).append(textRow7Col2Inches.getText().toString());
        NumberFormatter.appendCell(pathBuilder, activity.separator, textRow7Col3Muzzle, ",", "");
        NumberFormatter.appendCell(pathBuilder, activity.separator, textRow7Col4_100, ",", "");
        NumberFormatter.appendCell(pathBuilder, activity.separator, textRow7Col5_200, ",", "");
        NumberFormatter.appendCell(pathBuilder, activity.separator, textRow7Col6_300, ",", "");
        NumberFormatter.appendCell(pathBuilder, activity.separator, textRow7Col7_400, ",", "");
        // Stored as pathRow, with commas removed from the last cell.
        activity.pathRow = pathBuilder
                .append(activity.separator).append(textRow7Col8_500.getText().toString().replace(",", ""))
                .toString();

        //------------------------------------------------------------------------------------------
        // Row 8 - Cross wind 1 row.
        //------------------------------------------------------------------------------------------
        TextView textRow8xWind1Banner = activity.findViewById(R.id.textRow8xWind1Banner);
        // All three banner views are looked up together because a single units test sets all their
        // labels. Each banner's text later becomes the first cell of its wind text row.
        TextView textRow9xWind2Banner = activity.findViewById(R.id.textRow9xWind2Banner);
        TextView textRow10xWind3Banner = activity.findViewById(R.id.textRow10xWind3Banner);
        // The banner labels switch only on METERS_CMETERS. METERS_INCHES and YARDS_INCHES keep the
        // mph labels.
        if (activity.units.equals ("METERS_CMETERS"))
        {
            // Only the labels change. 16, 32 and 48 kph stand beside 10, 20 and 30 mph (10 mph ×
            // 1.609 ≈ 16 kph). The drift numbers below are the same windDriftX..Z values, scaled
            // only by 2.54.
            textRow8xWind1Banner.setText("XWind 16 kph");
            textRow9xWind2Banner.setText("XWind 32 kph");
            textRow10xWind3Banner.setText("XWind 48 kph");

        }
        else
        {
            textRow8xWind1Banner.setText("XWind 10 mph");
            textRow9xWind2Banner.setText("XWind 20 mph");
            textRow10xWind3Banner.setText("XWind 30 mph");
        }

        // Wind unit label: "cm" only for METERS_CMETERS, otherwise "Inches".
        TextView textRow8Col2Inches = activity.findViewById(R.id.textRow8Col2Inches);
        textRow8Col2Inches.setText (activity.units.equals ("METERS_CMETERS") ? "cm" : "Inches");
        TextView textRow8Col3Muzzle = activity.findViewById(R.id.textRow8Col3Muzzle);
        TextView textRow8Col4_100 = activity.findViewById(R.id.textRow8Col4_100);
        TextView textRow8Col5_200 = activity.findViewById(R.id.textRow8Col5_200);
        TextView textRow8Col6_300 = activity.findViewById(R.id.textRow8Col6_300);
        TextView textRow8Col7_400 = activity.findViewById(R.id.textRow8Col7_400);
        TextView textRow8Col8_500 = activity.findViewById(R.id.textRow8Col8_500);

        // The wind rows use only defaultFormat, so drift values keep up to three fraction digits
        // in both unit systems. The rangeSet and units tests have the same shape as in the drop
        // and path blocks.
        if (activity.rangeSet.equals ("SHORT"))
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                textRow8Col3Muzzle.setText(defaultFormat.format(table.rows[0].windDriftX));
                // The cross-wind 1 row reads windDriftX with the same per-rangeSet indices as
                // every other row.
                NumberFormatter.setScaledText(table.rows[1].windDriftX, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow8Col4_100);
                NumberFormatter.setScaledText(table.rows[2].windDriftX, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow8Col5_200);
                NumberFormatter.setScaledText(table.rows[3].windDriftX, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow8Col6_300);
                NumberFormatter.setScaledText(table.rows[4].windDriftX, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow8Col7_400);
                textRow8Col8_500.setText(defaultFormat.format(table.rows[5].windDriftX * DISTANCE_CONVERSION_FACTOR));
            }
            else
            {
                // Imperial short wind drift: rows[0] to rows[5].windDriftX, formatted unchanged.
                textRow8Col3Muzzle.setText (defaultFormat.format (table.rows[0].windDriftX));
                textRow8Col4_100.setText (defaultFormat.format (table.rows[1].windDriftX));
                textRow8Col5_200.setText (defaultFormat.format (table.rows[2].windDriftX));
                textRow8Col6_300.setText (defaultFormat.format (table.rows[3].windDriftX));
                textRow8Col7_400.setText (defaultFormat.format (table.rows[4].windDriftX));
                textRow8Col8_500.setText (defaultFormat.format (table.rows[5].windDriftX));
            }
        }
        else if (activity.rangeSet.equals ("MEDIUM"))
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                textRow8Col3Muzzle.setText(defaultFormat.format(table.rows[0].windDriftX));
                // Medium metric drift: rows 4, 8, 10, 12 and 14 go through setScaledText with the
                // 2.54 factor, and rows[14] feeds the inline last cell.
                NumberFormatter.setScaledText(table.rows[4].windDriftX, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow8Col4_100);
                NumberFormatter.setScaledText(table.rows[8].windDriftX, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow8Col5_200);
                NumberFormatter.setScaledText(table.rows[10].windDriftX, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow8Col6_300);
                NumberFormatter.setScaledText(table.rows[12].windDriftX, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow8Col7_400);
                textRow8Col8_500.setText(defaultFormat.format(table.rows[14].windDriftX * DISTANCE_CONVERSION_FACTOR));
            }
            else
            {
                // Unconverted medium drift, using rows 0, 4, 8, 10, 12, 14.
                textRow8Col3Muzzle.setText (defaultFormat.format (table.rows[0].windDriftX));
                textRow8Col4_100.setText (defaultFormat.format (table.rows[4].windDriftX));
                textRow8Col5_200.setText (defaultFormat.format (table.rows[8].windDriftX));
                textRow8Col6_300.setText (defaultFormat.format (table.rows[10].windDriftX));
                textRow8Col7_400.setText (defaultFormat.format (table.rows[12].windDriftX));
                textRow8Col8_500.setText (defaultFormat.format (table.rows[14].windDriftX));
            }
        }
        else
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                textRow8Col3Muzzle.setText(defaultFormat.format(table.rows[0].windDriftX));
                // Long metric drift: rows 8, 12, 16 and 18 go through setScaledText, and rows[20]
                // is scaled inline for the 1000 column.
                NumberFormatter.setScaledText(table.rows[8].windDriftX, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow8Col4_100);
                NumberFormatter.setScaledText(table.rows[12].windDriftX, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow8Col5_200);
                NumberFormatter.setScaledText(table.rows[16].windDriftX, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow8Col6_300);
                NumberFormatter.setScaledText(table.rows[18].windDriftX, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow8Col7_400);
                textRow8Col8_500.setText(defaultFormat.format(table.rows[20].windDriftX * DISTANCE_CONVERSION_FACTOR));
            }
            else
            {
                // Unconverted long drift, using rows 0, 8, 12, 16, 18, 20.
                textRow8Col3Muzzle.setText (defaultFormat.format (table.rows[0].windDriftX));
                textRow8Col4_100.setText (defaultFormat.format (table.rows[8].windDriftX));
                textRow8Col5_200.setText (defaultFormat.format (table.rows[12].windDriftX));
                textRow8Col6_300.setText (defaultFormat.format (table.rows[16].windDriftX));
                textRow8Col7_400.setText (defaultFormat.format (table.rows[18].windDriftX));
                textRow8Col8_500.setText (defaultFormat.format (table.rows[20].windDriftX));
            }
        }

        // Wind rows start from a plain StringBuilder holding the banner text instead of calling
        // startRow. The title cell is whatever the banner view shows, "XWind 10 mph" or "XWind 16
        // kph", so the banners must be set before this point.
        StringBuilder wind1Builder = new StringBuilder()
                .append(textRow8xWind1Banner.getText().toString())
                .append(activity.separator).append(textRow8Col2Inches.getText().toString());
        NumberFormatter.appendCell(wind1Builder, activity.separator, textRow8Col3Muzzle, ",", "");
        NumberFormatter.appendCell(wind1Builder, activity.separator, textRow8Col4_100, ",", "");
        NumberFormatter.appendCell(wind1Builder, activity.separator, textRow8Col5_200, ",", "");
        NumberFormatter.appendCell(wind1Builder, activity.separator, textRow8Col6_300, ",", "");
        NumberFormatter.appendCell(wind1Builder, activity.separator, textRow8Col7_400, ",", "");
        // Stored as wind1Row. The last cell's commas are removed, as in the other value rows.
        activity.wind1Row = wind1Builder
                .append(activity.separator).append(textRow8Col8_500.getText().toString().replace(",", ""))
                .toString();

        //------------------------------------------------------------------------------------------
        // Row 9 - Cross wind 2 row.
        //------------------------------------------------------------------------------------------
        TextView textRow9Col2Inches = activity.findViewById(R.id.textRow9Col2Inches);
        // Wind 2 unit label, the same rule as wind 1.
        textRow9Col2Inches.setText (activity.units.equals ("METERS_CMETERS") ? "cm" : "Inches");
        TextView textRow9Col3Muzzle = activity.findViewById(R.id.textRow9Col3Muzzle);
        TextView textRow9Col4_100 = activity.findViewById(R.id.textRow9Col4_100);
        TextView textRow9Col5_200 = activity.findViewById(R.id.textRow9Col5_200);
        TextView textRow9Col6_300 = activity.findViewById(R.id.textRow9Col6_300);
        TextView textRow9Col7_400 = activity.findViewById(R.id.textRow9Col7_400);
        TextView textRow9Col8_500 = activity.findViewById(R.id.textRow9Col8_500);

        // Same range and units branches as wind 1, reading windDriftY into the row 9 views.
        if (activity.rangeSet.equals ("SHORT"))
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                textRow9Col3Muzzle.setText(defaultFormat.format(table.rows[0].windDriftY));
                // The cross-wind 2 row reads windDriftY with the same index sets.
                NumberFormatter.setScaledText(table.rows[1].windDriftY, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow9Col4_100);
                NumberFormatter.setScaledText(table.rows[2].windDriftY, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow9Col5_200);
                NumberFormatter.setScaledText(table.rows[3].windDriftY, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow9Col6_300);
                NumberFormatter.setScaledText(table.rows[4].windDriftY, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow9Col7_400);
                textRow9Col8_500.setText(defaultFormat.format(table.rows[5].windDriftY * DISTANCE_CONVERSION_FACTOR));
            }
            else
            {
                // Imperial short windDriftY for rows[0] to rows[5], formatted unchanged.
                textRow9Col3Muzzle.setText (defaultFormat.format (table.rows[0].windDriftY));
                textRow9Col4_100.setText (defaultFormat.format (table.rows[1].windDriftY));
                textRow9Col5_200.setText (defaultFormat.format (table.rows[2].windDriftY));
                textRow9Col6_300.setText (defaultFormat.format (table.rows[3].windDriftY));
                textRow9Col7_400.setText (defaultFormat.format (table.rows[4].windDriftY));
                textRow9Col8_500.setText (defaultFormat.format (table.rows[5].windDriftY));
            }
        }
        else if (activity.rangeSet.equals ("MEDIUM"))
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                textRow9Col3Muzzle.setText(defaultFormat.format(table.rows[0].windDriftY));
                // Medium metric windDriftY: rows 4, 8, 10, 12, 14 scaled by 2.54.
                NumberFormatter.setScaledText(table.rows[4].windDriftY, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow9Col4_100);
                NumberFormatter.setScaledText(table.rows[8].windDriftY, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow9Col5_200);
                NumberFormatter.setScaledText(table.rows[10].windDriftY, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow9Col6_300);
                NumberFormatter.setScaledText(table.rows[12].windDriftY, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow9Col7_400);
                textRow9Col8_500.setText(defaultFormat.format(table.rows[14].windDriftY * DISTANCE_CONVERSION_FACTOR));
            }
            else
            {
                // Unconverted medium windDriftY, using rows 0, 4, 8, 10, 12, 14.
                textRow9Col3Muzzle.setText (defaultFormat.format (table.rows[0].windDriftY));
                textRow9Col4_100.setText (defaultFormat.format (table.rows[4].windDriftY));
                textRow9Col5_200.setText (defaultFormat.format (table.rows[8].windDriftY));
                textRow9Col6_300.setText (defaultFormat.format (table.rows[10].windDriftY));
                textRow9Col7_400.setText (defaultFormat.format (table.rows[12].windDriftY));
                textRow9Col8_500.setText (defaultFormat.format (table.rows[14].windDriftY));
            }
        }
        else
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                textRow9Col3Muzzle.setText(defaultFormat.format(table.rows[0].windDriftY));
                // Long metric windDriftY: rows 8, 12, 16, 18, 20 scaled by 2.54.
                NumberFormatter.setScaledText(table.rows[8].windDriftY, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow9Col4_100);
                NumberFormatter.setScaledText(table.rows[12].windDriftY, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow9Col5_200);
                NumberFormatter.setScaledText(table.rows[16].windDriftY, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow9Col6_300);
                NumberFormatter.setScaledText(table.rows[18].windDriftY, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow9Col7_400);
                textRow9Col8_500.setText(defaultFormat.format(table.rows[20].windDriftY * DISTANCE_CONVERSION_FACTOR));
            }
            else
            {
                // Unconverted long windDriftY, using rows 0, 8, 12, 16, 18, 20.
                textRow9Col3Muzzle.setText (defaultFormat.format (table.rows[0].windDriftY));
                textRow9Col4_100.setText (defaultFormat.format (table.rows[8].windDriftY));
                textRow9Col5_200.setText (defaultFormat.format (table.rows[12].windDriftY));
                textRow9Col6_300.setText (defaultFormat.format (table.rows[16].windDriftY));
                textRow9Col7_400.setText (defaultFormat.format (table.rows[18].windDriftY));
                textRow9Col8_500.setText (defaultFormat.format (table.rows[20].windDriftY));
            }
        }

        // The wind 2 row title comes from the row 9 banner, which was set in the shared banner
        // block above.
        StringBuilder wind2Builder = new StringBuilder()
                .append(textRow9xWind2Banner.getText().toString())
                .append(activity.separator).append(textRow9Col2Inches.getText().toString());
        NumberFormatter.appendCell(wind2Builder, activity.separator, textRow9Col3Muzzle, ",", "");
        NumberFormatter.appendCell(wind2Builder, activity.separator, textRow9Col4_100, ",", "");
        NumberFormatter.appendCell(wind2Builder, activity.separator, textRow9Col5_200, ",", "");
        NumberFormatter.appendCell(wind2Builder, activity.separator, textRow9Col6_300, ",", "");
        NumberFormatter.appendCell(wind2Builder, activity.separator, textRow9Col7_400, ",", "");
        // Stored as wind2Row.
        activity.wind2Row = wind2Builder
                .append(activity.separator).append(textRow9Col8_500.getText().toString().replace(",", ""))
                .toString();

        //------------------------------------------------------------------------------------------
        // Row 10 - Cross wind 3 row.
        //------------------------------------------------------------------------------------------
        TextView textRow10Col2Inches = activity.findViewById(R.id.textRow10Col2Inches);
        // Wind 3 unit label, the same rule as the other wind rows.
        textRow10Col2Inches.setText (activity.units.equals ("METERS_CMETERS") ? "cm" : "Inches");
        TextView textRow10Col3Muzzle = activity.findViewById(R.id.textRow10Col3Muzzle);
        TextView textRow10Col4_100 = activity.findViewById(R.id.textRow10Col4_100);
        TextView textRow10Col5_200 = activity.findViewById(R.id.textRow10Col5_200);
        TextView textRow10Col6_300 = activity.findViewById(R.id.textRow10Col6_300);
        TextView textRow10Col7_400 = activity.findViewById(R.id.textRow10Col7_400);
        TextView textRow10Col8_500 = activity.findViewById(R.id.textRow10Col8_500);

        // Same branch shape again, reading windDriftZ into the row 10 views.
        if (activity.rangeSet.equals ("SHORT"))
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                textRow10Col3Muzzle.setText(defaultFormat.format(table.rows[0].windDriftZ));
                // The cross-wind 3 row reads windDriftZ with the same index sets.
                NumberFormatter.setScaledText(table.rows[1].windDriftZ, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow10Col4_100);
                NumberFormatter.setScaledText(table.rows[2].windDriftZ, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow10Col5_200);
                NumberFormatter.setScaledText(table.rows[3].windDriftZ, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow10Col6_300);
                NumberFormatter.setScaledText(table.rows[4].windDriftZ, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow10Col7_400);
                textRow10Col8_500.setText(defaultFormat.format(table.rows[5].windDriftZ * DISTANCE_CONVERSION_FACTOR));
            }
            else
            {
                // Imperial short windDriftZ for rows[0] to rows[5], formatted unchanged.
                textRow10Col3Muzzle.setText (defaultFormat.format (table.rows[0].windDriftZ));
                textRow10Col4_100.setText (defaultFormat.format (table.rows[1].windDriftZ));
                textRow10Col5_200.setText (defaultFormat.format (table.rows[2].windDriftZ));
                textRow10Col6_300.setText (defaultFormat.format (table.rows[3].windDriftZ));
                textRow10Col7_400.setText (defaultFormat.format (table.rows[4].windDriftZ));
                textRow10Col8_500.setText (defaultFormat.format (table.rows[5].windDriftZ));
            }
        }
        else if (activity.rangeSet.equals ("MEDIUM"))
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                textRow10Col3Muzzle.setText(defaultFormat.format(table.rows[0].windDriftZ));
                // Medium metric windDriftZ: rows 4, 8, 10, 12, 14 scaled by 2.54.
                NumberFormatter.setScaledText(table.rows[4].windDriftZ, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow10Col4_100);
                NumberFormatter.setScaledText(table.rows[8].windDriftZ, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow10Col5_200);
                NumberFormatter.setScaledText(table.rows[10].windDriftZ, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow10Col6_300);
                NumberFormatter.setScaledText(table.rows[12].windDriftZ, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow10Col7_400);
                textRow10Col8_500.setText(defaultFormat.format(table.rows[14].windDriftZ * DISTANCE_CONVERSION_FACTOR));
            }
            else
            {
                // Unconverted medium windDriftZ, using rows 0, 4, 8, 10, 12, 14.
                textRow10Col3Muzzle.setText (defaultFormat.format (table.rows[0].windDriftZ));
                textRow10Col4_100.setText (defaultFormat.format (table.rows[4].windDriftZ));
                textRow10Col5_200.setText (defaultFormat.format (table.rows[8].windDriftZ));
                textRow10Col6_300.setText (defaultFormat.format (table.rows[10].windDriftZ));
                textRow10Col7_400.setText (defaultFormat.format (table.rows[12].windDriftZ));
                textRow10Col8_500.setText (defaultFormat.format (table.rows[14].windDriftZ));
            }
        }
        else
        {
            if (activity.units.equals ("METERS_CMETERS"))
            {
                textRow10Col3Muzzle.setText(defaultFormat.format(table.rows[0].windDriftZ));
                // Long metric windDriftZ: rows 8, 12, 16, 18, 20 scaled by 2.54.
                NumberFormatter.setScaledText(table.rows[8].windDriftZ, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow10Col4_100);
                NumberFormatter.setScaledText(table.rows[12].windDriftZ, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow10Col5_200);
                NumberFormatter.setScaledText(table.rows[16].windDriftZ, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow10Col6_300);
                NumberFormatter.setScaledText(table.rows[18].windDriftZ, DISTANCE_CONVERSION_FACTOR, defaultFormat, textRow10Col7_400);
                textRow10Col8_500.setText(defaultFormat.format(table.rows[20].windDriftZ * DISTANCE_CONVERSION_FACTOR));
            }
            else
            {
                // Unconverted long windDriftZ, using rows 0, 8, 12, 16, 18, 20.
                textRow10Col3Muzzle.setText (defaultFormat.format (table.rows[0].windDriftZ));
                textRow10Col4_100.setText (defaultFormat.format (table.rows[8].windDriftZ));
                textRow10Col5_200.setText (defaultFormat.format (table.rows[12].windDriftZ));
                textRow10Col6_300.setText (defaultFormat.format (table.rows[16].windDriftZ));
                textRow10Col7_400.setText (defaultFormat.format (table.rows[18].windDriftZ));
                textRow10Col8_500.setText (defaultFormat.format (table.rows[20].windDriftZ));
            }
        }

        // The wind 3 row title comes from the row 10 banner text.
        StringBuilder wind3Builder = new StringBuilder()
                .append(textRow10xWind3Banner.getText().toString())
                .append(activity.separator).append(textRow10Col2Inches.getText().toString());
        NumberFormatter.appendCell(wind3Builder, activity.separator, textRow10Col3Muzzle, ",", "");
        NumberFormatter.appendCell(wind3Builder, activity.separator, textRow10Col4_100, ",", "");
        NumberFormatter.appendCell(wind3Builder, activity.separator, textRow10Col5_200, ",", "");
        NumberFormatter.appendCell(wind3Builder, activity.separator, textRow10Col6_300, ",", "");
        NumberFormatter.appendCell(wind3Builder, activity.separator, textRow10Col7_400, ",", "");
        // Stored as wind3Row, the last of the nine strings run() writes to the activity.
        activity.wind3Row = wind3Builder
                .append(activity.separator).append(textRow10Col8_500.getText().toString().replace(",", ""))
                .toString();
    }

    //----------------------------------------------------------------------------------------------
    final SimpleGunCartridgeTableActivity activity;

    /**
     * The source of every number shown. Only its rows array is read, and each entry supplies
     * velocity, energy, timeOfFlight, bulletDrop, correction and the three windDrift fields.
     */
    final ShotParameters table;
}
