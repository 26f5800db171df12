/*
 * Builds an AlertDialog around a DatePicker that starts on a date string held by the object.
 * Confirming writes the picked date, formatted with the same pattern, into the given TextView and
 * then passes it to CallBack.getDate. The negative button only closes the dialog.
 */
package com.eldaria.pattonutil1_0.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Builds a date picker dialog that reads and writes dates as "yyyy年MM月dd日". */
public class DateTimePickDialogUtil {

    private final Activity activity;
    private final String initDateTime;

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    /** The dialog starts on initDateTime, or today when that does not parse; the caller shows it. */
    public AlertDialog dateTimePicKDialog(final TextView textView, final CallBack callBack) {
        // The same format both parses the start date and prints the result, so the output keeps
        // the shape of the input text.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(initDateTime));
        } catch (Exception e) {
            // Not a date in this format: the picker starts on today.
        }
        final DatePicker datePicker = new DatePicker(activity);
        // Calendar months run 0..11, as DatePicker expects, so no month offset is needed here or
        // on read-back.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        return new AlertDialog.Builder(activity)
                .setView(datePicker)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh Calendar keeps the current time of day, which the date-only
                        // pattern drops when formatting.
                        Calendar picked = Calendar.getInstance();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        String date = format.format(picked.getTime());
                        textView.setText(date);
                        // The TextView is already updated when the callback runs; callBack must
                        // not be null.
                        callBack.getDate(date);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public interface CallBack {
        void getDate(String date);
    }
}
