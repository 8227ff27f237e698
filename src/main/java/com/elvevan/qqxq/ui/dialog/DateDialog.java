/*
 * The Builder sets fixed ranges for year (START_YEAR to the current year) and month, then fits the
 * day wheel's range to the chosen month through updateDays. updateDays runs on every year or month
 * scroll, inside setDate, and again on confirm. Confirm hands the three wheel values to the
 * listener; cancel only notifies.
 */
package com.elvevan.qqxq.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.hjq.base.BaseDialog;

import java.util.Calendar;

/**
 * Picks a date with three wheels: year, month (1-12) and day. The day wheel follows the length
 * of the chosen month.
 */
public final class DateDialog {

    /** First year offered */
    private static final int START_YEAR = 1930;

    public static final class Builder extends UIDialog.Builder<Builder>
            implements NumberPicker.OnValueChangeListener {

        private final NumberPicker mYearView;
        private final NumberPicker mMonthView;
        private final NumberPicker mDayView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.date_dialog);
            mYearView = findViewById(R.id.np_date_year);
            mMonthView = findViewById(R.id.np_date_month);
            mDayView = findViewById(R.id.np_date_day);

            Calendar today = Calendar.getInstance();
            mYearView.setMinValue(START_YEAR);
            // The newest year offered is the current one.
            mYearView.setMaxValue(today.get(Calendar.YEAR));
            mMonthView.setMinValue(1);
            mMonthView.setMaxValue(12);
            // The day wheel's max is set later, by updateDays.
            mDayView.setMinValue(1);
            for (NumberPicker picker : new NumberPicker[]{mYearView, mMonthView, mDayView}) {
                picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                picker.setWrapSelectorWheel(false);
            }
            // Only year and month change the day count, so the day wheel gets no listener.
            mYearView.setOnValueChangedListener(this);
            mMonthView.setOnValueChangedListener(this);

            // Opens on today; this must follow the range setup, because NumberPicker clamps each
            // value to its range.
            setDate(today.getTimeInMillis());
        }

        /**
         * Shows the date of this time (milliseconds since 1970); a year outside the wheel is
         * moved to its nearest end.
         */
        public Builder setDate(long time) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            mYearView.setValue(calendar.get(Calendar.YEAR));
            // Calendar months are 0-based while the wheel shows 1-12.
            mMonthView.setValue(calendar.get(Calendar.MONTH) + 1);
            // The day range must be fitted before the day value is set, or e.g. a 31st could be
            // clamped by a shorter month's range left over from before.
            updateDays();
            mDayView.setValue(calendar.get(Calendar.DAY_OF_MONTH));
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            updateDays();
        }

        /** Sets the day wheel to the length of the chosen month (28 to 31). */
        private void updateDays() {
            Calendar calendar = Calendar.getInstance();
            // clear() wipes the current time fields from getInstance, so only the year, the month
            // and day 1 count.
            calendar.clear();
            calendar.set(mYearView.getValue(), mMonthView.getValue() - 1, 1);
            // E.g. February 2024 gives 29, February 2023 gives 28.
            int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Keeps the chosen day if it fits, otherwise the month's last day: the 31st becomes
            // the 30th when moving to April.
            int day = Math.min(mDayView.getValue(), days);
            // The max is set before the value, so setValue isn't clamped by the old max.
            mDayView.setMaxValue(days);
            mDayView.setValue(Math.max(day, 1));
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_ui_confirm) {
                // A wheel set without scrolling doesn't report its change, so the day is fitted
                // to the month here too.
                updateDays();
                autoDismiss();
                if (mListener != null) {
                    mListener.onSelected(getDialog(), mYearView.getValue(), mMonthView.getValue(), mDayView.getValue());
                }
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    /**
     * Gets the wheel values as ints: the year from START_YEAR to the current year, the day within
     * the month's length.
     */
    public interface OnListener {

        /** Confirmed: month is 1-12 */
        void onSelected(BaseDialog dialog, int year, int month, int day);

        default void onCancel(BaseDialog dialog) {
        }
    }
}
