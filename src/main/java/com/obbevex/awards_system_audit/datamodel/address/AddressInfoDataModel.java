/*
 * Fetches a six-level administrative address (province, city, district, street, village, group)
 * level by level and holds both each level's list and the entry chosen at that level. The static
 * factory stores the caller's six codes and requests the top-level list, using an empty parent
 * code. Each response is parsed into a list, and the code for that level is looked up in it with
 * RequestUtils.queryNetAddress. The matched entry's index code is then the parent for the next
 * request, so the callbacks nest six deep. Every branch of the chain ends by passing the same
 * model to the listener's onStop. The public setters pair a chosen entry with its child list, and
 * the model can be passed through a Parcel.
 */
package com.obbevex.awards_system_audit.datamodel.address;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;

import java.util.ArrayList;

/**
 * @Description: 地址数据模型
 */
public class AddressInfoDataModel implements Parcelable {
    /**
     * Used both as the log tag and as the tag argument to every RequestUtils.getNextArea call made
     * here.
     */
    private static final String TAG = "AddressInfoDataModel";

    /**
     * Codes fixed at construction, one per level. A null or empty code stops the chain at its
     * level: that level's list is still fetched, but no entry is looked up and no deeper request
     * is made.
     */
    private final String areaCodeProvince, areaCodeCity, areaCodeDistrict, areaCodeStreet, areaCodeVillage, areaCodeGroup;
    /**
     * Start as empty lists, not null. A level whose request fails or errors has its list set to
     * null, while a level never reached keeps this empty list. Callers must therefore handle both
     * null and empty.
     */
    private ArrayList<AddressNextDataModel> provinces = new ArrayList<>(), cities = new ArrayList<>(),
            areas = new ArrayList<>(), streets = new ArrayList<>(), villages = new ArrayList<>(), groups = new ArrayList<>();
    /**
     * Entry chosen at each level. Each stays null until its code is matched in the fetched list,
     * and it stays null if the lookup returns nothing.
     */
    private AddressNextDataModel provinceModel, cityModel, aresModel, streetModel, villageModel, groupModel;

    /**
     * Only getDataModel calls this, so every instance made outside a Parcel starts with empty
     * lists and no chosen entries.
     */
    private AddressInfoDataModel(String province, String city, String district, String street, String village, String group) {
        areaCodeProvince = province;
        areaCodeCity = city;
        areaCodeDistrict = district;
        areaCodeStreet = street;
        areaCodeVillage = village;
        areaCodeGroup = group;
    }

    /**
     * The read order must match writeToParcel exactly: six strings, then six typed lists, then six
     * parcelables. Reordering either side shifts every later field.
     */
    private AddressInfoDataModel(Parcel in) {
        areaCodeProvince = in.readString();
        areaCodeCity = in.readString();
        areaCodeDistrict = in.readString();
        areaCodeStreet = in.readString();
        areaCodeVillage = in.readString();
        areaCodeGroup = in.readString();
        // createTypedArrayList returns null for a list that was written as null, so a level that
        // failed before parcelling is still null after unparcelling.
        provinces = in.createTypedArrayList(AddressNextDataModel.CREATOR);
        cities = in.createTypedArrayList(AddressNextDataModel.CREATOR);
        areas = in.createTypedArrayList(AddressNextDataModel.CREATOR);
        streets = in.createTypedArrayList(AddressNextDataModel.CREATOR);
        villages = in.createTypedArrayList(AddressNextDataModel.CREATOR);
        groups = in.createTypedArrayList(AddressNextDataModel.CREATOR);
        // The AddressNextDataModel class loader lets readParcelable find that type's CREATOR. A
        // null chosen entry is written as null and read back as null.
        provinceModel = in.readParcelable(AddressNextDataModel.class.getClassLoader());
        cityModel = in.readParcelable(AddressNextDataModel.class.getClassLoader());
        aresModel = in.readParcelable(AddressNextDataModel.class.getClassLoader());
        streetModel = in.readParcelable(AddressNextDataModel.class.getClassLoader());
        villageModel = in.readParcelable(AddressNextDataModel.class.getClassLoader());
        groupModel = in.readParcelable(AddressNextDataModel.class.getClassLoader());
    }

    /**
     * 构建省市区
     *
     * @param province   省
     * @param city       市
     * @param area       区/县
     * @param street     乡/镇/街道
     * @param village    村/社区
     * @param group      组
     */
    public static AddressInfoDataModel getDataModel(final String province, final String city, final String area, final String street, final String village, final String group, final ViewControlListener listener) {
        // onStart runs synchronously, before the first request is issued.
        if (null != listener) {
            listener.onStart();
        }
        // This instance is returned at once at the end of the method and filled in later by the
        // callbacks. Its lists and chosen entries are only complete once onStop receives it.
        final AddressInfoDataModel model = new AddressInfoDataModel(province, city, area, street, village, group);
        // Top-level request. Its results always go into provinces, and each nested callback below
        // repeats the same parse, look-up and request pattern one level deeper.
        RequestUtils.getNextArea("", false, TAG, new RequestUtils.GetRequestDataListener() {
            @Override
            public void onResponseConfirm(AnalyticalsModel rep) {
                // A null response or null message skips parsing, leaves provinces as it was (the
                // initial empty list), and goes straight to onStop in the outer else branch.
                if (rep != null && rep.getMessage() != null) {
                    // Clearing first keeps the list from doubling up if this callback runs more
                    // than once on the same model.
                    model.provinces.clear();
                    // The message is cast unchecked to a list of LinkedTreeMap, the map type Gson
                    // produces for untyped JSON objects. Each map is serialized back to JSON and
                    // parsed again as AddressNextDataModel, which turns the loose map into the
                    // typed entry.
                    for (LinkedTreeMap m : (ArrayList<LinkedTreeMap>) rep.getMessage()) {
                        String json = new Gson().toJson(m);
                        // Every parsed item is logged at error level, at this and every deeper
                        // level.
                        LogUtil.e(TAG, json);
                        model.provinces.add(new Gson().fromJson(json, AddressNextDataModel.class));
                    }
                    // A lookup happens only when a province code was given and the fetched list
                    // has items. Otherwise onStop runs with provinces filled and provinceModel
                    // null.
                    if (!TextUtils.isEmpty(model.areaCodeProvince) && model.provinces != null && model.provinces.size() > 0) {
                        // Finds the entry for the province code in the fetched list. A null result
                        // ends the chain here through the else branch that calls onStop.
                        model.provinceModel = RequestUtils.queryNetAddress(model.provinces, model.areaCodeProvince);
                        if (model.provinceModel != null) {
                            // The matched entry's index code, not the caller's area code, is the
                            // parent passed to the next request. So a code that matches no entry
                            // means no child list is ever fetched.
                            RequestUtils.getNextArea(model.provinceModel.getIndexcode(), false, TAG, new RequestUtils.GetRequestDataListener() {
                                @Override
                                public void onResponseConfirm(AnalyticalsModel rep) {
                                    // Same rule as the top level: a null response or message
                                    // leaves cities as the initial empty list and ends with
                                    // onStop.
                                    if (rep != null && rep.getMessage() != null) {
                                        model.cities.clear();
                                        for (LinkedTreeMap m : (ArrayList<LinkedTreeMap>) rep.getMessage()) {
                                            String json = new Gson().toJson(m);
                                            LogUtil.e(TAG, json);
                                            model.cities.add(new Gson().fromJson(json, AddressNextDataModel.class));
                                        }
                                        // For example, with province and city codes given but an
                                        // empty district code: provinces are fetched and matched,
                                        // cities are fetched and matched, areas are fetched, and
                                        // then the district check fails. The listener then gets
                                        // areas filled with the city's children and aresModel
                                        // null.
                                        if (!TextUtils.isEmpty(model.areaCodeCity) && model.cities != null && model.cities.size() > 0) {
                                            // The city is searched only among the children of the
                                            // matched province, since cities was just filled from
                                            // that province's index code.
                                            model.cityModel = RequestUtils.queryNetAddress(model.cities, model.areaCodeCity);
                                            if (model.cityModel != null) {
                                                // Third request, keyed by the matched city's index
                                                // code, fills areas.
                                                RequestUtils.getNextArea(model.cityModel.getIndexcode(), false, TAG, new RequestUtils.GetRequestDataListener() {
                                                    @Override
                                                    public void onResponseConfirm(AnalyticalsModel rep) {
                                                        // A null response here leaves areas empty and falls
                                                        // to the plain onStop in the matching else branch.
                                                        if (rep != null && rep.getMessage() != null) {
                                                            model.areas.clear();
                                                            for (LinkedTreeMap m : (ArrayList<LinkedTreeMap>) rep.getMessage()) {
                                                                String json = new Gson().toJson(m);
                                                                LogUtil.e(TAG, json);
                                                                model.areas.add(new Gson().fromJson(json, AddressNextDataModel.class));
                                                            }
                                                            // Only this level logs the reason its lookup is
                                                            // skipped, recording the district code and the
                                                            // current areas.
                                                            if (!TextUtils.isEmpty(model.areaCodeDistrict) && model.areas != null && model.areas.size() > 0) {
                                                                // The result is stored in aresModel, the
                                                                // district-level chosen entry read by getAresModel
                                                                // and written by setAresModel.
                                                                model.aresModel = RequestUtils.queryNetAddress(model.areas, model.areaCodeDistrict);
                                                                if (model.aresModel != null) {
                                                                    // Fourth request, keyed by the district entry's
                                                                    // index code, fills streets.
                                                                    RequestUtils.getNextArea(model.aresModel.getIndexcode(), false, TAG, new RequestUtils.GetRequestDataListener() {
                                                                        @Override
                                                                        public void onResponseConfirm(AnalyticalsModel rep) {
                                                                            // A null message leaves streets as its initial empty
                                                                            // list. This differs from a failure, which sets
                                                                            // streets to null.
                                                                            if (rep != null && rep.getMessage() != null) {
                                                                                model.streets.clear();
                                                                                for (LinkedTreeMap m : (ArrayList<LinkedTreeMap>) rep.getMessage()) {
                                                                                    String json = new Gson().toJson(m);
                                                                                    LogUtil.e(TAG, json);
                                                                                    model.streets.add(new Gson().fromJson(json, AddressNextDataModel.class));
                                                                                }
                                                                                // The street code is matched only if it is non-empty
                                                                                // and the street list has items. Otherwise the chain
                                                                                // ends with villages untouched.
                                                                                if (!TextUtils.isEmpty(model.areaCodeStreet) && model.streets != null && model.streets.size() > 0) {
                                                                                    model.streetModel = RequestUtils.queryNetAddress(model.streets, model.areaCodeStreet);
                                                                                    if (model.streetModel != null) {
                                                                                        // Fifth request, keyed by the street entry's index
                                                                                        // code, fills villages.
                                                                                        RequestUtils.getNextArea(model.streetModel.getIndexcode(), false, TAG, new RequestUtils.GetRequestDataListener() {
                                                                                            @Override
                                                                                            public void onResponseConfirm(AnalyticalsModel rep) {
                                                                                                // Same null-message rule as the levels above:
                                                                                                // villages stays empty and onStop runs.
                                                                                                if (rep != null && rep.getMessage() != null) {
                                                                                                    model.villages.clear();
                                                                                                    for (LinkedTreeMap m : (ArrayList<LinkedTreeMap>) rep.getMessage()) {
                                                                                                        String json = new Gson().toJson(m);
                                                                                                        LogUtil.e(TAG, json);
                                                                                                        model.villages.add(new Gson().fromJson(json, AddressNextDataModel.class));
                                                                                                    }
                                                                                                    // The village code is looked up among the street's
                                                                                                    // children. A miss or an empty code ends the chain
                                                                                                    // with groups still empty.
                                                                                                    if (!TextUtils.isEmpty(model.areaCodeVillage) && model.villages != null && model.villages.size() > 0) {
                                                                                                        model.villageModel = RequestUtils.queryNetAddress(model.villages, model.areaCodeVillage);
                                                                                                        if (model.villageModel != null) {
                                                                                                            // Last request, keyed by the village entry's index
                                                                                                            // code, fills groups. Nothing deeper is requested.
                                                                                                            RequestUtils.getNextArea(model.villageModel.getIndexcode(), false, TAG, new RequestUtils.GetRequestDataListener() {
                                                                                                                @Override
                                                                                                                public void onResponseConfirm(AnalyticalsModel rep) {
                                                                                                                    // Unlike the upper levels, this callback has no else
                                                                                                                    // branch. Whether or not a message arrived, it falls
                                                                                                                    // through to the single onStop call below.
                                                                                                                    if (rep != null && rep.getMessage() != null) {
                                                                                                                        model.groups.clear();
                                                                                                                        for (LinkedTreeMap m : (ArrayList<LinkedTreeMap>) rep.getMessage()) {
                                                                                                                            String json = new Gson().toJson(m);
                                                                                                                            LogUtil.e(TAG, json);
                                                                                                                            model.groups.add(new Gson().fromJson(json, AddressNextDataModel.class));
                                                                                                                        }
                                                                                                                        // The group code only selects groupModel from the
                                                                                                                        // fetched list, because there is no level below it
                                                                                                                        // to fetch.
                                                                                                                        if (!TextUtils.isEmpty(model.areaCodeGroup) && model.groups != null && model.groups.size() > 0) {
                                                                                                                            model.groupModel = RequestUtils.queryNetAddress(model.groups, model.areaCodeGroup);
                                                                                                                        }
                                                                                                                    }
                                                                                                                    // Placed outside the message check, so the deepest
                                                                                                                    // level always reports the model, even when the
                                                                                                                    // response carried nothing.
                                                                                                                    if (null != listener) {
                                                                                                                        listener.onStop(model);
                                                                                                                    }
                                                                                                                }

                                                                                                                @Override
                                                                                                                public void onResponseFailure(AnalyticalModel analyticalModel) {
                                                                                                                    // A failed group request nulls only groups. The
                                                                                                                    // lists and chosen entries of every level above are
                                                                                                                    // kept as fetched.
                                                                                                                    model.groups = null;
                                                                                                                    if (null != listener) {
                                                                                                                        listener.onStop(model);
                                                                                                                    }
                                                                                                                }

                                                                                                                @Override
                                                                                                                public void onError(Exception e) {
                                                                                                                    // An exception is treated the same as a failure
                                                                                                                    // response: groups becomes null and onStop still
                                                                                                                    // receives the model.
                                                                                                                    model.groups = null;
                                                                                                                    if (null != listener) {
                                                                                                                        listener.onStop(model);
                                                                                                                    }
                                                                                                                }
                                                                                                            });
                                                                                                        } else {
                                                                                                            // Reached when the village code matched no entry, so
                                                                                                            // groups stays as its initial empty list.
                                                                                                            if (null != listener) {
                                                                                                                listener.onStop(model);
                                                                                                            }
                                                                                                        }
                                                                                                    } else {
                                                                                                        // Reached when the village code is empty or no
                                                                                                        // villages came back.
                                                                                                        if (null != listener) {
                                                                                                            listener.onStop(model);
                                                                                                        }
                                                                                                    }
                                                                                                } else {
                                                                                                    // Reached when the street-level response or its
                                                                                                    // message was null.
                                                                                                    if (null != listener) {
                                                                                                        listener.onStop(model);
                                                                                                    }
                                                                                                }
                                                                                            }

                                                                                            @Override
                                                                                            public void onResponseFailure(AnalyticalModel analyticalModel) {
                                                                                                // A failed village request nulls villages.
                                                                                                // streetModel stays set, so callers can see which
                                                                                                // street had no children loaded.
                                                                                                model.villages = null;
                                                                                                if (null != listener) {
                                                                                                    listener.onStop(model);
                                                                                                }
                                                                                            }

                                                                                            @Override
                                                                                            public void onError(Exception e) {
                                                                                                // Same handling as the failure path just above, for
                                                                                                // an exception instead of a failure response.
                                                                                                model.villages = null;
                                                                                                if (null != listener) {
                                                                                                    listener.onStop(model);
                                                                                                }
                                                                                            }
                                                                                        });
                                                                                    } else {
                                                                                        // Reached when the street code matched no entry.
                                                                                        if (null != listener) {
                                                                                            listener.onStop(model);
                                                                                        }
                                                                                    }
                                                                                } else {
                                                                                    // Reached when the street code is empty or no
                                                                                    // streets came back.
                                                                                    if (null != listener) {
                                                                                        listener.onStop(model);
                                                                                    }
                                                                                }
                                                                            } else {
                                                                                // Reached when the district-level response or its
                                                                                // message was null.
                                                                                if (null != listener) {
                                                                                    listener.onStop(model);
                                                                                }
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onResponseFailure(AnalyticalModel analyticalModel) {
                                                                            // A failed street request nulls streets. Only this
                                                                            // level also logs the failure model as JSON.
                                                                            model.streets = null;
                                                                            LogUtil.e(TAG, "model = " + new Gson().toJson(analyticalModel));
                                                                            if (null != listener) {
                                                                                listener.onStop(model);
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onError(Exception e) {
                                                                            model.streets = null;
                                                                            // Only this level logs the exception text before
                                                                            // nulling its list.
                                                                            LogUtil.e(TAG, e.toString());
                                                                            if (null != listener) {
                                                                                listener.onStop(model);
                                                                            }
                                                                        }
                                                                    });
                                                                } else {
                                                                    // Logs the district code that found no entry. The
                                                                    // chain stops with areas filled but aresModel null.
                                                                    LogUtil.e(TAG, "aresModel = null;areaCodeDistrict = " + model.areaCodeDistrict);
                                                                    if (null != listener) {
                                                                        listener.onStop(model);
                                                                    }
                                                                }
                                                            } else {
                                                                // Logs the district code and the areas list, which
                                                                // may print "null" in the unlikely case the list
                                                                // field is null here.
                                                                LogUtil.e(TAG, "areaCodeDistrict = " + model.areaCodeDistrict + ";areas = " + (model.areas == null ? null : model.areas.toString()));
                                                                if (null != listener) {
                                                                    listener.onStop(model);
                                                                }
                                                            }
                                                        } else {
                                                            // Reached when the city-level response or its
                                                            // message was null.
                                                            if (null != listener) {
                                                                listener.onStop(model);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onResponseFailure(AnalyticalModel analyticalModel) {
                                                        // A failed district request nulls areas, while the
                                                        // city-level data is kept.
                                                        model.areas = null;
                                                        if (null != listener) {
                                                            listener.onStop(model);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                        // An exception at this level nulls areas in the same
                                                        // way as a failure response.
                                                        model.areas = null;
                                                        if (null != listener) {
                                                            listener.onStop(model);
                                                        }
                                                    }
                                                });
                                            } else {
                                                // Reached when the city code matched no entry.
                                                if (null != listener) {
                                                    listener.onStop(model);
                                                }
                                            }
                                        } else {
                                            // Reached when the city code is empty or no cities
                                            // came back.
                                            if (null != listener) {
                                                listener.onStop(model);
                                            }
                                        }
                                    } else {
                                        // Reached when the province-level response or its message
                                        // was null.
                                        if (null != listener) {
                                            listener.onStop(model);
                                        }
                                    }
                                }

                                @Override
                                public void onResponseFailure(AnalyticalModel analyticalModel) {
                                    // A failed city request nulls cities, while provinces and
                                    // provinceModel stay as fetched.
                                    model.cities = null;
                                    if (null != listener) {
                                        listener.onStop(model);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    // An exception here nulls cities in the same way.
                                    model.cities = null;
                                    if (null != listener) {
                                        listener.onStop(model);
                                    }
                                }
                            });
                        } else {
                            // Reached when the province code matched no entry, so cities stays
                            // empty.
                            if (null != listener) {
                                listener.onStop(model);
                            }
                        }
                    } else {
                        // Reached when the province code is empty or no provinces came back. The
                        // model then holds only the province list.
                        if (null != listener) {
                            listener.onStop(model);
                        }
                    }
                } else {
                    // Reached when the top-level response or its message was null.
                    if (null != listener) {
                        listener.onStop(model);
                    }
                }
            }

            @Override
            public void onResponseFailure(AnalyticalModel analyticalModel) {
                // A failed top-level request nulls provinces. Every other list is still in its
                // initial empty state.
                model.provinces = null;
                if (null != listener) {
                    listener.onStop(model);
                }
            }

            @Override
            public void onError(Exception e) {
                // An exception on the first request is handled the same way as a failure response.
                model.provinces = null;
                if (null != listener) {
                    listener.onStop(model);
                }
            }
        });
        // Returned before any response arrives, so the returned instance starts with empty lists.
        // It is the same object later passed to onStop.
        return model;
    }

    /**
     * Callback pair for getDataModel. onStart is called synchronously before the first request;
     * onStop is called from whichever branch ends the request chain, with the model built at the
     * start.
     */
    public interface ViewControlListener {
        void onStart();

        void onStop(AddressInfoDataModel model);
    }

    /**
     * These private code getters exist only so equals and hashCode read the codes the same way as
     * the other fields.
     */
    private String getAreaCodeProvince() {
        return areaCodeProvince;
    }

    private String getAreaCodeCity() {
        return areaCodeCity;
    }

    private String getAreaCodeDistrict() {
        return areaCodeDistrict;
    }

    private String getAreaCodeStreet() {
        return areaCodeStreet;
    }

    private String getAreaCodeVillage() {
        return areaCodeVillage;
    }

    private String getAreaCodeGroup() {
        return areaCodeGroup;
    }

    /**
     * Returns null if the top-level request failed, or an empty list if the lists were never
     * filled.
     */
    public ArrayList<AddressNextDataModel> getProvinces() {
        return provinces;
    }

    /**
     * Replaces the list without touching provinceModel or any deeper level, so the chosen entries
     * may no longer come from the new list.
     */
    public void setProvinces(ArrayList<AddressNextDataModel> provinces) {
        this.provinces = provinces;
    }

    /**
     * Returns null if the city request failed. The list is replaced whenever setProvinceModel is
     * called.
     */
    public ArrayList<AddressNextDataModel> getCities() {
        return cities;
    }

    private void setCities(ArrayList<AddressNextDataModel> cities) {
        this.cities = cities;
    }

    /**
     * Returns null if the district request failed. setCityModel replaces it.
     */
    public ArrayList<AddressNextDataModel> getAreas() {
        return areas;
    }

    private void setAreas(ArrayList<AddressNextDataModel> areas) {
        this.areas = areas;
    }

    /**
     * Returns null if the street request failed. setAresModel replaces it.
     */
    public ArrayList<AddressNextDataModel> getStreets() {
        return streets;
    }

    private void setStreets(ArrayList<AddressNextDataModel> streets) {
        this.streets = streets;
    }

    /**
     * Returns null if the village request failed. setStreet replaces it.
     */
    public ArrayList<AddressNextDataModel> getVillages() {
        return villages;
    }

    private void setVillages(ArrayList<AddressNextDataModel> villages) {
        this.villages = villages;
    }

    /**
     * Returns null if the group request failed. setVillage replaces it.
     */
    public ArrayList<AddressNextDataModel> getGroups() {
        return groups;
    }

    private void setGroups(ArrayList<AddressNextDataModel> groups) {
        this.groups = groups;
    }

    /**
     * Null if no province code was given or it matched nothing.
     */
    public AddressNextDataModel getProvinceModel() {
        return provinceModel;
    }

    /**
     * Stores the chosen province together with its child list, which becomes cities. cityModel and
     * every deeper list and entry are left as they were.
     */
    public void setProvinceModel(AddressNextDataModel provinceModel, ArrayList<AddressNextDataModel> cities) {
        this.provinceModel = provinceModel;
        setCities(cities);
    }

    /**
     * Null until a city code is matched or setCityModel is called.
     */
    public AddressNextDataModel getCityModel() {
        return cityModel;
    }

    /**
     * The list passed here becomes the areas list: the children of the
     * selected city.
     */
    public void setCityModel(AddressNextDataModel cityModel, ArrayList<AddressNextDataModel> areas) {
        // cityModel and areas change together here, while aresModel, streets, villages, groups and
        // their chosen entries are not reset.
        this.cityModel = cityModel;
        setAreas(areas);
    }

    /**
     * District-level chosen entry, stored under the field name aresModel.
     */
    public AddressNextDataModel getAresModel() {
        return aresModel;
    }

    /**
     * Stores the chosen district and replaces streets with its children. The street, village and
     * group selections below are kept.
     */
    public void setAresModel(AddressNextDataModel aresModel, ArrayList<AddressNextDataModel> streets) {
        this.aresModel = aresModel;
        setStreets(streets);
    }

    /**
     * Null until a street code is matched or setStreet is called.
     */
    public AddressNextDataModel getStreetModel() {
        return streetModel;
    }

    /**
     * Despite its name, this sets streetModel and replaces villages with the given list.
     */
    public void setStreet(AddressNextDataModel streetModel, ArrayList<AddressNextDataModel> villages) {
        this.streetModel = streetModel;
        setVillages(villages);
    }

    /**
     * Null until a village code is matched or setVillage is called.
     */
    public AddressNextDataModel getVillageModel() {
        return villageModel;
    }

    /**
     * Sets villageModel and replaces groups with the given list. groupModel is left unchanged.
     */
    public void setVillage(AddressNextDataModel villageModel, ArrayList<AddressNextDataModel> groups) {
        this.villageModel = villageModel;
        setGroups(groups);
    }

    public AddressNextDataModel getGroupModel() {
        return groupModel;
    }

    /**
     * The deepest level has no child list, so only the chosen entry is stored.
     */
    public void setGroupModel(AddressNextDataModel groupModel) {
        this.groupModel = groupModel;
    }

    /**
     * Exposes the tag passed to each RequestUtils.getNextArea call, for code outside this class.
     */
    public static String getTAG() {
        return TAG;
    }

    /**
     * Rebuilds instances through the Parcel constructor. newArray only allocates the typed array
     * that Android's Parcelable machinery uses.
     */
    public static final Creator<AddressInfoDataModel> CREATOR = new Creator<AddressInfoDataModel>() {
        @Override
        public AddressInfoDataModel createFromParcel(Parcel in) {
            return new AddressInfoDataModel(in);
        }

        @Override
        public AddressInfoDataModel[] newArray(int size) {
            return new AddressInfoDataModel[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six strings, six typed lists and six parcelables, in the order the Parcel constructor
     * reads them. Null lists and null entries are both allowed by these Parcel methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(areaCodeProvince);
        dest.writeString(areaCodeCity);
        dest.writeString(areaCodeDistrict);
        dest.writeString(areaCodeStreet);
        dest.writeString(areaCodeVillage);
        dest.writeString(areaCodeGroup);
        dest.writeTypedList(provinces);
        dest.writeTypedList(cities);
        dest.writeTypedList(areas);
        dest.writeTypedList(streets);
        dest.writeTypedList(villages);
        dest.writeTypedList(groups);
        dest.writeParcelable(provinceModel, flags);
        dest.writeParcelable(cityModel, flags);
        dest.writeParcelable(aresModel, flags);
        dest.writeParcelable(streetModel, flags);
        dest.writeParcelable(villageModel, flags);
        dest.writeParcelable(groupModel, flags);
    }

    /**
     * Compares all eighteen fields: the six codes, the six lists element by element through
     * ArrayList.equals, and the six chosen entries. A model still loading is therefore unequal to
     * one built from the same codes that has finished.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Any object that is not an AddressInfoDataModel, including null, is unequal.
        if (!(o instanceof AddressInfoDataModel)) return false;

        AddressInfoDataModel that = (AddressInfoDataModel) o;

        if (getAreaCodeProvince() != null ? !getAreaCodeProvince().equals(that.getAreaCodeProvince()) : that.getAreaCodeProvince() != null)
            return false;
        if (getAreaCodeCity() != null ? !getAreaCodeCity().equals(that.getAreaCodeCity()) : that.getAreaCodeCity() != null)
            return false;
        if (getAreaCodeDistrict() != null ? !getAreaCodeDistrict().equals(that.getAreaCodeDistrict()) : that.getAreaCodeDistrict() != null)
            return false;
        if (getAreaCodeStreet() != null ? !getAreaCodeStreet().equals(that.getAreaCodeStreet()) : that.getAreaCodeStreet() != null)
            return false;
        if (getAreaCodeVillage() != null ? !getAreaCodeVillage().equals(that.getAreaCodeVillage()) : that.getAreaCodeVillage() != null)
            return false;
        if (getAreaCodeGroup() != null ? !getAreaCodeGroup().equals(that.getAreaCodeGroup()) : that.getAreaCodeGroup() != null)
            return false;
        if (getProvinces() != null ? !getProvinces().equals(that.getProvinces()) : that.getProvinces() != null)
            return false;
        if (getCities() != null ? !getCities().equals(that.getCities()) : that.getCities() != null)
            return false;
        if (getAreas() != null ? !getAreas().equals(that.getAreas()) : that.getAreas() != null)
            return false;
        if (getStreets() != null ? !getStreets().equals(that.getStreets()) : that.getStreets() != null)
            return false;
        if (getVillages() != null ? !getVillages().equals(that.getVillages()) : that.getVillages() != null)
            return false;
        if (getGroups() != null ? !getGroups().equals(that.getGroups()) : that.getGroups() != null)
            return false;
        if (getProvinceModel() != null ? !getProvinceModel().equals(that.getProvinceModel()) : that.getProvinceModel() != null)
            return false;
        if (getCityModel() != null ? !getCityModel().equals(that.getCityModel()) : that.getCityModel() != null)
            return false;
        if (getAresModel() != null ? !getAresModel().equals(that.getAresModel()) : that.getAresModel() != null)
            return false;
        if (getStreetModel() != null ? !getStreetModel().equals(that.getStreetModel()) : that.getStreetModel() != null)
            return false;
        if (getVillageModel() != null ? !getVillageModel().equals(that.getVillageModel()) : that.getVillageModel() != null)
            return false;
        // The group entry is the last field, so its result is returned directly instead of through
        // another early return.
        return getGroupModel() != null ? getGroupModel().equals(that.getGroupModel()) : that.getGroupModel() == null;
    }

    @Override
    public int hashCode() {
        // Uses the same eighteen fields as equals, with a null field counting as 0. With only the
        // province code set to hash h, the result is h multiplied by 31 seventeen times, wrapping
        // on int overflow. Since callbacks fill lists and entries after the model is returned,
        // this value changes while the model loads.
        int result = getAreaCodeProvince() != null ? getAreaCodeProvince().hashCode() : 0;
        result = 31 * result + (getAreaCodeCity() != null ? getAreaCodeCity().hashCode() : 0);
        result = 31 * result + (getAreaCodeDistrict() != null ? getAreaCodeDistrict().hashCode() : 0);
        result = 31 * result + (getAreaCodeStreet() != null ? getAreaCodeStreet().hashCode() : 0);
        result = 31 * result + (getAreaCodeVillage() != null ? getAreaCodeVillage().hashCode() : 0);
        result = 31 * result + (getAreaCodeGroup() != null ? getAreaCodeGroup().hashCode() : 0);
        result = 31 * result + (getProvinces() != null ? getProvinces().hashCode() : 0);
        result = 31 * result + (getCities() != null ? getCities().hashCode() : 0);
        result = 31 * result + (getAreas() != null ? getAreas().hashCode() : 0);
        result = 31 * result + (getStreets() != null ? getStreets().hashCode() : 0);
        result = 31 * result + (getVillages() != null ? getVillages().hashCode() : 0);
        result = 31 * result + (getGroups() != null ? getGroups().hashCode() : 0);
        result = 31 * result + (getProvinceModel() != null ? getProvinceModel().hashCode() : 0);
        result = 31 * result + (getCityModel() != null ? getCityModel().hashCode() : 0);
        result = 31 * result + (getAresModel() != null ? getAresModel().hashCode() : 0);
        result = 31 * result + (getStreetModel() != null ? getStreetModel().hashCode() : 0);
        result = 31 * result + (getVillageModel() != null ? getVillageModel().hashCode() : 0);
        result = 31 * result + (getGroupModel() != null ? getGroupModel().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every code, list and chosen entry. After a full six-level load this includes
        // every fetched list, so the string can be long.
        return "AddressInfoDataModel{" +
                "areaCodeProvince='" + areaCodeProvince + '\'' +
                ", areaCodeCity='" + areaCodeCity + '\'' +
                ", areaCodeDistrict='" + areaCodeDistrict + '\'' +
                ", areaCodeStreet='" + areaCodeStreet + '\'' +
                ", areaCodeVillage='" + areaCodeVillage + '\'' +
                ", areaCodeGroup='" + areaCodeGroup + '\'' +
                ", provinces=" + provinces +
                ", cities=" + cities +
                ", areas=" + areas +
                ", streets=" + streets +
                ", villages=" + villages +
                ", groups=" + groups +
                ", provinceModel=" + provinceModel +
                ", cityModel=" + cityModel +
                ", aresModel=" + aresModel +
                ", streetModel=" + streetModel +
                ", villageModel=" + villageModel +
                ", groupModel=" + groupModel +
                '}';
    }
}
