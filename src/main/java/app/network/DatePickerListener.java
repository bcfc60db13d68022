/*
 * Chains a date dialog to a time dialog. Once a date is set, a 24-hour time picker opens preset to
 * the stored hour and minute. The chosen year, month and day travel along to the time listener,
 * which hands the combined moment to the callback.
 */
package app.network;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import kotlin.jvm.functions.Function1;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    public final Context context;

    public final int hour;

    public final int minute;

    public final Function1 onDateTimePicked;

    public DatePickerListener(Context context, int hour, int minute, Function1 onDateTimePicked) {
        this.context = context;
        this.hour = hour;
        this.minute = minute;
        this.onDateTimePicked = onDateTimePicked;
    }

    // after the date is picked, asks for the time of day
    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Context context = this.context;
        int hour = this.hour;
        int minute = this.minute;
        Function1 onDateTimePicked = this.onDateTimePicked;
        // The month is passed on zero-based, as the date picker reports it, which matches what
        // Calendar.set in the time listener expects.
        new TimePickerDialog(context, new TimePickerListener(onDateTimePicked, year, month, dayOfMonth), hour, minute, true).show();
    }
}
