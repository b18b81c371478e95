/*
 * Three-level area tree for a picker: each province lists its cities and each city its district
 * names, and getPickerViewText shows the province name as the picker row.
 */
package com.qualeria.culturalChangNing.entity;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.qualeria.culturalChangNing.base.BaseBean;

import java.util.List;

/**
 * A province of the area data file, with its cities and their districts.
 */
public class JsonBean extends BaseBean implements IPickerViewData {
    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * Only the province implements IPickerViewData; a city exposes its name and district list
     * through plain getters.
     */
    public static class CityBean extends BaseBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
