/*
 * Holds a fixed catalog of 24 wallpaper categories and returns the ones the user has chosen. The
 * constructor fills the catalog once. getType reads a JSON string array saved in LibSPUtil under
 * UserSettings.ORDER_SELECTED and returns the matching catalog entries in the saved order. Names
 * are the only link between the saved data and the catalog.
 */
package com.velvafen.wallpaper.bean;

import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.utils.UserSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jie.tool.util.LibSPUtil;

import java.util.ArrayList;
import java.util.List;

public class TypeHelper {

    private List<Type> typeList = new ArrayList<>();

    private static TypeHelper typeHelper;

    /**
     * Lazily creates the shared instance on the first call and returns that same object afterward;
     * because the constructor is public, new TypeHelper() still builds a separate catalog.
     */
    public static TypeHelper getInstance() {
        if (typeHelper == null) {
            typeHelper = new TypeHelper();
        }
        return typeHelper;
    }

    public TypeHelper() {
        // Each name string is the key that getType matches saved selections against, so renaming
        // an entry makes older saved selections stop matching it.
        typeList.add(new Type("世界杯", R.drawable.image_wordcup_title, R.drawable.image_wordcup_bg));
        typeList.add(new Type("美女", R.drawable.image_gril_title, R.drawable.image_gril_bg));
        typeList.add(new Type("动漫", R.drawable.image_cartoon_title, R.drawable.image_cartoon_bg));
        typeList.add(new Type("明星", R.drawable.image_celebrity_title, R.drawable.image_celebirty_bg));
        typeList.add(new Type("风景", R.drawable.image_landscape_title, R.drawable.image_landscape_bg));
        typeList.add(new Type("湖景", R.drawable.image_lake_title, R.drawable.image_lake_bg));
        typeList.add(new Type("海景", R.drawable.image_ocean_title, R.drawable.image_ocean_bg));
        typeList.add(new Type("天空", R.drawable.image_sky_title, R.drawable.image_sky_bg));
        typeList.add(new Type("星空", R.drawable.image_stars_title, R.drawable.image_stars_bg));
        typeList.add(new Type("建筑", R.drawable.image_building_title, R.drawable.image_building_bg));
        typeList.add(new Type("萌宠", R.drawable.image_ped_title, R.drawable.image_ped_bg));
        typeList.add(new Type("植物", R.drawable.image_plant_title, R.drawable.image_plant_bg));
        typeList.add(new Type("汽车", R.drawable.image_car_title, R.drawable.image_car_bg));
        typeList.add(new Type("花卉", R.drawable.image_flowsers_title, R.drawable.image_flowsers_bg));
        typeList.add(new Type("科技", R.drawable.image_technology_title, R.drawable.image_technology_bg));
        typeList.add(new Type("美食", R.drawable.image_food_title, R.drawable.image_food_bg));
        typeList.add(new Type("纹理", R.drawable.image_textrue_title, R.drawable.image_textrue_bg));
        typeList.add(new Type("艺术", R.drawable.image_art_title, R.drawable.image_art_bg));
        typeList.add(new Type("雨", R.drawable.image_rain_title, R.drawable.image_rain_bg));
        typeList.add(new Type("运动", R.drawable.image_sport_title, R.drawable.image_sport_bg));
        typeList.add(new Type("生活", R.drawable.image_life_title, R.drawable.image_life_bg));
        typeList.add(new Type("沙漠", R.drawable.image_desert_title, R.drawable.image_desert_bg));
        typeList.add(new Type("街道", R.drawable.image_street_title, R.drawable.image_street_bg));
        typeList.add(new Type("森林", R.drawable.image_forest_title, R.drawable.image_forest_bg));
    }

    public List<Type> getType() {
        // The stored value must be a JSON array of strings; Gson throws on malformed JSON, and
        // nothing in this method catches it.
        List<String> selected = new Gson().fromJson(LibSPUtil.getInstance().getString(UserSettings.ORDER_SELECTED), new TypeToken<List<String>>() {
        }.getType());
        // An absent or empty selection returns null, not an empty list, so callers must check for
        // null.
        if (selected != null && selected.size() > 0) {
            // This local list shadows the catalog field; the inner loop reaches the catalog
            // through this.typeList.
            List<Type> typeList = new ArrayList<>();
            // Output follows the saved order, not the catalog order: the saved array ["动漫","美女"]
            // yields the 动漫 entry and then the 美女 entry. Unknown names are skipped, and a name
            // saved twice adds the same Type object twice.
            for (String s : selected) {
                for (Type type : this.typeList) {
                    if (s.equals(type.getName())) {
                        typeList.add(type);
                    }
                }
            }
            return typeList;
        }
        return null;
    }
}
