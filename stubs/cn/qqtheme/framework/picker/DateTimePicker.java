/*
 * Stand-in for AndroidPicker's DateTimePicker (not served on Maven Central): a dialog with a date
 * and a time picker, within the set date range; 确定 hands the choice to the listener as two-digit
 * strings.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

public class DateTimePicker {
    private final Activity activity;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private AlertDialog dialog;
    private OnYearMonthDayTimePickListener listener;

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    /**
     * The mode is ignored in this stub, which always shows a 24-hour time picker; AndroidPicker
     * uses it to choose the time mode.
     */
    public DateTimePicker(Activity activity, int mode) {
        this.activity = activity;
        datePicker = new DatePicker(activity);
        timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
    }

    private static long millis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day, 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    public void setDateRangeStart(int year, int month, int day) {
        datePicker.setMinDate(millis(year, month, day));
    }

    public void setDateRangeEnd(int year, int month, int day) {
        datePicker.setMaxDate(millis(year, month, day) + 24 * 3600 * 1000L - 1);
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        datePicker.updateDate(year, month - 1, day);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
    }

    /**
     * Does nothing in this stub, while AndroidPicker colors the picker's text.
     */
    public void setTextColor(int color) {
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (dialog == null) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(datePicker);
            layout.addView(timePicker);
            dialog = new AlertDialog.Builder(activity)
                    .setView(layout)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (d, which) -> {
                        if (listener != null) {
                            listener.onDateTimePicked(two(datePicker.getYear()), two(datePicker.getMonth() + 1),
                                    two(datePicker.getDayOfMonth()), two(timePicker.getHour()), two(timePicker.getMinute()));
                        }
                    })
                    .create();
        }
        dialog.show();
    }

    private static String two(int value) {
        return String.format(Locale.CHINA, "%02d", value);
    }
}
