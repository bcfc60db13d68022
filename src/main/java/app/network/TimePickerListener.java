/*
 * Second step of the picker chain. It holds the date chosen earlier and, once a time is set,
 * merges both in a Calendar and passes the resulting timestamp to the callback.
 */
package app.network;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

import kotlin.jvm.functions.Function1;

public final class TimePickerListener implements TimePickerDialog.OnTimeSetListener {

    public final Function1 onDateTimePicked;

    public final int year;

    public final int month;

    public final int dayOfMonth;

    public TimePickerListener(Function1 onDateTimePicked, int year, int month, int dayOfMonth) {
        this.onDateTimePicked = onDateTimePicked;
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    // passes the picked date and time on as epoch milliseconds
    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        Function1 onDateTimePicked = this.onDateTimePicked;
        int year = this.year;
        int month = this.month;
        int dayOfMonth = this.dayOfMonth;
        Calendar calendar = Calendar.getInstance();
        // Seconds and milliseconds are not reset, so they keep the current clock's values from
        // getInstance; picking 14:30 yields 14:30 plus those seconds. All fields use the default
        // time zone.
        calendar.set(year, month, dayOfMonth, hourOfDay, minute);
        onDateTimePicked.invoke(Long.valueOf(calendar.getTimeInMillis()));
    }
}
