/*
 * Filters a goods list whose entries carry up to six spec values under the keys sp_name1 to
 * sp_name6. getSpecList collects the distinct values found at one of those positions, and
 * getNewSpecList keeps only the entries that agree with every value chosen so far in a Spec. Both
 * only read the maps and return new lists whose order follows goodsSpecList.
 */
package com.eldaria.sugarnest_agent.home;

import com.eldaria.pattonutil1_0.util.MapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpecManager {


    public static List<String> getSpecList(List<Map<String, Object>> goodsSpecList, int specLine) {

        List<String> specStringList = new ArrayList<>();
        for (int i = 0; i < goodsSpecList.size(); i++) {

            Map<String, Object> mapp = goodsSpecList.get(i);
            String sp_name1 = MapUtil.getString(mapp, "sp_name1");
            String sp_name2 = MapUtil.getString(mapp, "sp_name2");
            String sp_name3 = MapUtil.getString(mapp, "sp_name3");
            String sp_name4 = MapUtil.getString(mapp, "sp_name4");
            String sp_name5 = MapUtil.getString(mapp, "sp_name5");
            String sp_name6 = MapUtil.getString(mapp, "sp_name6");

            String sp_name = "";
            if (specLine == 1) {
                sp_name = sp_name1;
            }
            if (specLine == 2) {
                sp_name = sp_name2;
            }
            if (specLine == 3) {
                sp_name = sp_name3;
            }
            if (specLine == 4) {
                sp_name = sp_name4;
            }
            if (specLine == 5) {
                sp_name = sp_name5;
            }
            if (specLine == 6) {
                sp_name = sp_name6;
            }
            if (sp_name != null && sp_name.length() > 0) {
                if (!specStringList.contains(sp_name)) {
                    specStringList.add(sp_name);
                }
            }

        }

        return specStringList;
    }

    /**
     * An entry is kept when every non-empty spec in spec equals the entry's value at the same
     * position; empty specs are not checked. With spec1 Red and spec2 L, spec_count is 2: an entry
     * Red/L counts 2 and is kept, while Red/M counts 1 and is dropped. If all six specs are empty,
     * both counts stay 0 and every entry is kept. Each getSpecN() must be non-null, since length()
     * is called on it.
     */
    public static List<Map<String, Object>> getNewSpecList(List<Map<String, Object>> goodsSpecList, Spec spec) {
        List<Map<String, Object>> newList = new ArrayList<>();
        for (int i = 0; i < goodsSpecList.size(); i++) {
            Map<String, Object> mapp = goodsSpecList.get(i);
            String sp_name1 = MapUtil.getString(mapp, "sp_name1");
            String sp_name2 = MapUtil.getString(mapp, "sp_name2");
            String sp_name3 = MapUtil.getString(mapp, "sp_name3");
            String sp_name4 = MapUtil.getString(mapp, "sp_name4");
            String sp_name5 = MapUtil.getString(mapp, "sp_name5");
            String sp_name6 = MapUtil.getString(mapp, "sp_name6");
            // Null values become empty so the equals checks below compare strings. An empty entry
            // value never matches, because only non-empty specs are compared.
            if (sp_name1 == null) {
                sp_name1 = "";
            }
            if (sp_name2 == null) {
                sp_name2 = "";
            }
            if (sp_name3 == null) {
                sp_name3 = "";
            }
            if (sp_name4 == null) {
                sp_name4 = "";
            }
            if (sp_name5 == null) {
                sp_name5 = "";
            }
            if (sp_name6 == null) {
                sp_name6 = "";
            }
            // This count depends only on spec, so it comes out the same for every entry.
            int spec_count = 0;
            if (spec.getSpec1().length() > 0) {
                spec_count++;
            }
            if (spec.getSpec2().length() > 0) {
                spec_count++;
            }
            if (spec.getSpec3().length() > 0) {
                spec_count++;
            }
            if (spec.getSpec4().length() > 0) {
                spec_count++;
            }
            if (spec.getSpec5().length() > 0) {
                spec_count++;
            }
            if (spec.getSpec6().length() > 0) {
                spec_count++;
            }
            int gs_spec_count = 0;
            if (spec.getSpec1().length() > 0) {
                if (spec.getSpec1().equals(sp_name1)) {
                    gs_spec_count++;
                }
            }
            if (spec.getSpec2().length() > 0) {
                if (spec.getSpec2().equals(sp_name2)) {
                    gs_spec_count++;
                }
            }
            if (spec.getSpec3().length() > 0) {
                if (spec.getSpec3().equals(sp_name3)) {
                    gs_spec_count++;
                }
            }
            if (spec.getSpec4().length() > 0) {
                if (spec.getSpec4().equals(sp_name4)) {
                    gs_spec_count++;
                }
            }
            if (spec.getSpec5().length() > 0) {
                if (spec.getSpec5().equals(sp_name5)) {
                    gs_spec_count++;
                }
            }
            if (spec.getSpec6().length() > 0) {
                if (spec.getSpec6().equals(sp_name6)) {
                    gs_spec_count++;
                }
            }
            if (spec_count == gs_spec_count) {
                newList.add(mapp);
            }
        }
        return newList;
    }
}
