/*
 * Loads the whole province → city → area tree once in the Builder, then keeps three NumberPickers
 * chained: a province change refills the city wheel, which in turn refills the area wheel, and
 * each refill resets its wheel to the first entry. The wheels' current values are used as indices
 * into mProvinces, mCities and mAreas, so those arrays must always match what the wheels display.
 * Confirm reads the three arrays at the wheels' positions and hands the names to the OnListener;
 * cancel only notifies.
 */
package com.elvevan.qqxq.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks an address with three wheels: province, city and area, read from assets/province.json
 * (province → city → areas). The city wheel follows the province, the area wheel the city.
 */
public final class AddressDialog {

    public static final class Builder extends UIDialog.Builder<Builder>
            implements NumberPicker.OnValueChangeListener {

        private final NumberPicker mProvinceView;
        private final NumberPicker mCityView;
        private final NumberPicker mAreaView;
        /**
         * Built by readData as LinkedHashMaps, so wheel order follows the order of the JSON file.
         */
        private final Map<String, Map<String, List<String>>> mData;
        /**
         * Province names in key order of mData; the province wheel's value i is index i here.
         */
        private final String[] mProvinces;
        /**
         * Cities of the current province, rebuilt by updateCities and indexed by the city wheel's
         * value.
         */
        private String[] mCities;
        private String[] mAreas;
        private boolean mIgnoreArea;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.address_dialog);
            mProvinceView = findViewById(R.id.np_address_province);
            mCityView = findViewById(R.id.np_address_city);
            mAreaView = findViewById(R.id.np_address_area);
            mData = readData(context);
            mProvinces = mData.keySet().toArray(new String[0]);
            for (NumberPicker picker : new NumberPicker[]{mProvinceView, mCityView, mAreaView}) {
                // Blocks the editable text inside each wheel, so values can only be scrolled, not
                // typed.
                picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                // No wrapping, so scrolling past the last entry doesn't jump back to the first.
                picker.setWrapSelectorWheel(false);
                picker.setOnValueChangedListener(this);
            }
            // The province wheel must be filled first, because updateCities reads its value to
            // pick the city list; updateCities then fills the area wheel too.
            fill(mProvinceView, mProvinces);
            updateCities();
        }

        private static Map<String, Map<String, List<String>>> readData(Context context) {
            try (Reader reader = new InputStreamReader(context.getAssets().open("province.json"), StandardCharsets.UTF_8)) {
                // The anonymous TypeToken keeps the nested generic type, so Gson builds the
                // LinkedHashMap tree with string lists instead of untyped objects.
                return new Gson().fromJson(reader, new TypeToken<LinkedHashMap<String, LinkedHashMap<String, List<String>>>>() {}.getType());
            } catch (IOException e) {
                // A missing or unreadable asset makes the Builder constructor throw, as there
                // would be nothing to show.
                throw new IllegalStateException(e);
            }
        }

        /** Only province and city are picked; the area wheel is hidden and no area is given back. */
        public Builder setIgnoreArea() {
            mIgnoreArea = true;
            mAreaView.setVisibility(View.GONE);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // Only province and city changes cascade; moving the area wheel needs no work, because
            // its value is only read on confirm.
            if (picker == mProvinceView) {
                updateCities();
            } else if (picker == mCityView) {
                updateAreas();
            }
        }

        private void updateCities() {
            // E.g. province wheel at 2 → third key of mData → that province's city names in file
            // order.
            mCities = mData.get(mProvinces[mProvinceView.getValue()]).keySet().toArray(new String[0]);
            fill(mCityView, mCities);
            updateAreas();
        }

        private void updateAreas() {
            // Looks both names up again, so mCities must already be the current province's list;
            // updateCities sets it before calling here.
            List<String> areas = mData.get(mProvinces[mProvinceView.getValue()]).get(mCities[mCityView.getValue()]);
            mAreas = areas.toArray(new String[0]);
            fill(mAreaView, mAreas);
        }

        /** Shows these values on the wheel, starting from the first; an empty list shows a blank. */
        private static void fill(NumberPicker picker, String[] values) {
            // Drops the old labels before the range changes, so the wheel never holds a label
            // array shorter than its new range, e.g. when growing from 3 cities to 20.
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            // Range is 0 to length - 1; for an empty list the max stays 0, so the range is never
            // inverted.
            picker.setMaxValue(Math.max(values.length - 1, 0));
            picker.setDisplayedValues(values.length == 0 ? new String[]{""} : values);
            // Always back to the first entry, so a new province also resets city and area to their
            // first.
            picker.setValue(0);
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener != null) {
                    // A null area covers both setIgnoreArea and a city with no areas; otherwise
                    // the area wheel's value indexes mAreas.
                    String area = mIgnoreArea || mAreas.length == 0 ? null : mAreas[mAreaView.getValue()];
                    mListener.onSelected(getDialog(), mProvinces[mProvinceView.getValue()],
                            mCities[mCityView.getValue()], area);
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
     * Receives names, never wheel indices; only onSelected must be implemented.
     */
    public interface OnListener {

        /** Confirmed: area is null when it is ignored or the city has none */
        void onSelected(BaseDialog dialog, String province, String city, String area);

        default void onCancel(BaseDialog dialog) {
        }
    }
}
