/*
 * Loads a six-level address hierarchy for six preset area codes and lets the result travel in an
 * Android Parcel. The levels are province, prefecture city, district, street, village or
 * community, and group. getDataModel creates the object and chains AddressRequestUtils.getNextArea
 * calls: each response's entries are converted from Gson LinkedTreeMap into
 * NotSubmittedAreaCodeModel, the preset code for that level is matched in the list, and the
 * matched entry's index code is the parent for the next request. The chain halts at the first
 * level with no preset code, no match, no message or a failed request, and every path ends in one
 * listener.onStop call.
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
import com.obbevex.awards_system_audit.utils.http_url.AddressRequestUtils;

import java.util.ArrayList;

/**
 * The class keeps three sets of six per-level fields: final preset codes, option lists and
 * selected entries. The lists and selections can change after construction: getDataModel's
 * callbacks fill them, and the public setters let callers replace them afterwards.
 */
public class CompleteAuditAddressInfoDataModel implements Parcelable {
    /**
     * Sent as the tag of every getNextArea request made below and used as the log tag for each
     * converted entry; getTAG exposes the same value to other classes.
     */
    private static final String TAG = "AddressInfoDataModel";
    /**
     * The six preset codes are fixed once built. A null or empty code at any level stops the chain
     * at that level, since TextUtils.isEmpty treats both the same, so "" works as the placeholder
     * the factory's note asks for.
     */
    private final String areaCodeProvince;//默认选中的省份
    private final String areaCodeCity;//默认选中的地级市
    private final String areaCodeDistrict;//默认选中的区县
    private final String areaCodeStreet;//默认选中的街道
    private final String areaCodeVillage;//默认选中的村或社区
    private final String areaCodeGroup;//默认选中的小组

    /**
     * The lists start as empty lists. The Parcel constructor replaces them. A failed request sets
     * only that level's list to null, and lower levels keep their empty initial lists, so null
     * marks a failed level and empty marks a level that was never loaded.
     */
    private ArrayList<NotSubmittedAreaCodeModel> provinces = new ArrayList<>();//获取到的所有省
    private ArrayList<NotSubmittedAreaCodeModel> cities = new ArrayList<>();//获取到的所有地级市
    private ArrayList<NotSubmittedAreaCodeModel> areas = new ArrayList<>();//获取到的所有区县
    private ArrayList<NotSubmittedAreaCodeModel> streets = new ArrayList<>();//获取到的所有街道
    private ArrayList<NotSubmittedAreaCodeModel> villages = new ArrayList<>();//获取到的所有村或社区
    private ArrayList<NotSubmittedAreaCodeModel> groups = new ArrayList<>();//获取到的所有小组

    /**
     * The selections stay null until the chain matches a preset code at that level or a setter
     * assigns one. A null selection next to a non-empty preset code means either the lookup found
     * nothing or the chain stopped above this level.
     */
    private NotSubmittedAreaCodeModel provinceModel;//选中的省份
    private NotSubmittedAreaCodeModel cityModel;//选中的地级市
    private NotSubmittedAreaCodeModel aresModel;//选中的区域
    private NotSubmittedAreaCodeModel streetModel;//选中的街道
    private NotSubmittedAreaCodeModel villageModel;//选中的村或小区
    private NotSubmittedAreaCodeModel groupModel;//选中的小组

    /**
     * Android rebuilds instances through this creator. createFromParcel only delegates to the
     * private Parcel constructor, so any new field must be read there and written in writeToParcel
     * at the same position.
     */
    public static final Creator<CompleteAuditAddressInfoDataModel> CREATOR = new Creator<CompleteAuditAddressInfoDataModel>() {
        @Override
        public CompleteAuditAddressInfoDataModel createFromParcel(Parcel in) {
            return new CompleteAuditAddressInfoDataModel(in);
        }

        @Override
        public CompleteAuditAddressInfoDataModel[] newArray(int size) {
            return new CompleteAuditAddressInfoDataModel[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them: six strings, then six typed
     * lists, then six parcelables. A list written as null comes back null from
     * createTypedArrayList, so a level that failed before parcelling still reads as failed
     * afterwards.
     */
    private CompleteAuditAddressInfoDataModel(Parcel in) {
        areaCodeProvince = in.readString();
        areaCodeCity = in.readString();
        areaCodeDistrict = in.readString();
        areaCodeStreet = in.readString();
        areaCodeVillage = in.readString();
        areaCodeGroup = in.readString();

        provinces = in.createTypedArrayList(NotSubmittedAreaCodeModel.CREATOR);
        cities = in.createTypedArrayList(NotSubmittedAreaCodeModel.CREATOR);
        areas = in.createTypedArrayList(NotSubmittedAreaCodeModel.CREATOR);
        streets = in.createTypedArrayList(NotSubmittedAreaCodeModel.CREATOR);
        villages = in.createTypedArrayList(NotSubmittedAreaCodeModel.CREATOR);
        groups = in.createTypedArrayList(NotSubmittedAreaCodeModel.CREATOR);

        // Passes the class loader of NotSubmittedAreaCodeModel so readParcelable can resolve that
        // class; a selection written as null is read back as null.
        provinceModel = in.readParcelable(NotSubmittedAreaCodeModel.class.getClassLoader());
        cityModel = in.readParcelable(NotSubmittedAreaCodeModel.class.getClassLoader());
        aresModel = in.readParcelable(NotSubmittedAreaCodeModel.class.getClassLoader());
        streetModel = in.readParcelable(NotSubmittedAreaCodeModel.class.getClassLoader());
        villageModel = in.readParcelable(NotSubmittedAreaCodeModel.class.getClassLoader());
        groupModel = in.readParcelable(NotSubmittedAreaCodeModel.class.getClassLoader());
    }

    /**
     * Stores only the preset codes. The lists keep their empty initial values and the selections
     * stay null until getDataModel's callbacks or the setters change them.
     */
    private CompleteAuditAddressInfoDataModel(String areaCodeProvince, String areaCodeCity,
                                              String areaCodeDistrict, String areaCodeStreet, String areaCodeVillage, String areaCodeGroup) {
        this.areaCodeProvince = areaCodeProvince;
        this.areaCodeCity = areaCodeCity;
        this.areaCodeDistrict = areaCodeDistrict;
        this.areaCodeStreet = areaCodeStreet;
        this.areaCodeVillage = areaCodeVillage;
        this.areaCodeGroup = areaCodeGroup;

    }

    /**
     * 注意这里传入的参数必须是六个，需要用""来做占位符使用
     */
    public static CompleteAuditAddressInfoDataModel getDataModel(String areaCodeProvince, String areaCodeCity,
                                                                 String areaCodeDistrict, String areaCodeStreet, String areaCodeVillage, String areaCodeGroup,
                                                                 final ViewControlListener listener) {
        // onStart fires before any request is sent, on the caller's thread. Each path below ends
        // in a single onStop call, whether a level succeeds, stops early or fails. A null listener
        // does not stop the requests; the returned object is filled all the same.
        if (listener != null) listener.onStart();
        // Every nested callback captures this one instance and writes into its fields, and onStop
        // hands over the same instance. A caller keeping the return value and the one receiving
        // onStop therefore hold the same object.
        CompleteAuditAddressInfoDataModel dataModel = new CompleteAuditAddressInfoDataModel(areaCodeProvince, areaCodeCity, areaCodeDistrict, areaCodeStreet, areaCodeVillage, areaCodeGroup);
        // The first request sends an empty parent code, and its answer is treated as the province
        // list. Each later request sends the index code of the entry matched one level up, so the
        // levels are always fetched in order, province first.
        AddressRequestUtils.getNextArea("", TAG, new AddressRequestUtils.GetRequestDataListener() {
            @Override
            public void onResponseConfirm(AnalyticalsModel provincesResponse) {
                // With a null response or a null message the chain ends at once. provinces keeps
                // the empty list it started with, unlike the failure callbacks, which set it to
                // null.
                if (provincesResponse != null && provincesResponse.getMessage() != null) {
                    // Clears first so that the list holds only the entries of this response.
                    dataModel.provinces.clear();
                    // Each message entry must be a Gson LinkedTreeMap, because of the cast.
                    // Round-tripping the entry through JSON turns the untyped map into a
                    // NotSubmittedAreaCodeModel without mapping the fields by hand, and one Gson
                    // instance is made per call.
                    for (Object o : provincesResponse.getMessage()) {
                        String json = new Gson().toJson(((LinkedTreeMap) o));
                        // Logs the JSON of each entry under TAG before it is parsed, so the raw
                        // server fields can be seen even if parsing drops some of them.
                        LogUtil.e(TAG, json);
                        dataModel.provinces.add(new Gson().fromJson(json, NotSubmittedAreaCodeModel.class));
                    }
                    // Descends only when a province code was preset and the list is non-empty. An
                    // empty province code ends the chain here with the full province list and no
                    // selection. The null check on getProvinces cannot fail on this path, since
                    // the list was just filled.
                    if (!TextUtils.isEmpty(dataModel.getAreaCodeProvince()) && dataModel.getProvinces() != null && dataModel.getProvinces().size() > 0) {
                        // queryNetAddress picks from the list the entry for the preset code. Its
                        // result, which may be null, is stored as the selection before it is
                        // tested, so a miss leaves provinceModel null.
                        dataModel.provinceModel = AddressRequestUtils.queryNetAddress(dataModel.getProvinces(), dataModel.getAreaCodeProvince());
                        if (dataModel.getProvinceModel() != null) {
                            // The matched province's index code becomes the parent for the city
                            // request. Each nested callback repeats the same steps one level
                            // lower: check, clear, convert, match, descend.
                            AddressRequestUtils.getNextArea(dataModel.getProvinceModel().getIndexCode(), TAG, new AddressRequestUtils.GetRequestDataListener() {
                                @Override
                                public void onResponseConfirm(AnalyticalsModel citiesResponse) {
                                    // City level. Reaching this point means provinces and
                                    // provinceModel are already set, so every stop from here on
                                    // returns at least a complete province selection.
                                    if (citiesResponse != null && citiesResponse.getMessage() != null) {
                                        dataModel.cities.clear();
                                        for (Object o : citiesResponse.getMessage()) {
                                            String json = new Gson().toJson(((LinkedTreeMap) o));
                                            LogUtil.e(TAG, json);
                                            dataModel.cities.add(new Gson().fromJson(json, NotSubmittedAreaCodeModel.class));
                                        }
                                        // Example: presets ("P", "C", "", "", "", ""). P matches,
                                        // so cities load and C is matched. The district code is
                                        // empty, so after the areas load the chain stops at that
                                        // level with areas filled, aresModel null, and streets,
                                        // villages and groups still empty.
                                        if (!TextUtils.isEmpty(dataModel.getAreaCodeCity()) && dataModel.getCities() != null && dataModel.getCities().size() > 0) {
                                            // Matches the preset city in the just-loaded cities. A
                                            // code from another province finds nothing here, and
                                            // the chain stops with cityModel null.
                                            dataModel.cityModel = AddressRequestUtils.queryNetAddress(dataModel.getCities(), dataModel.getAreaCodeCity());
                                            if (dataModel.getCityModel() != null) {
                                                // Requests the districts under the matched city,
                                                // using the index code of the matched entry rather
                                                // than the preset code.
                                                AddressRequestUtils.getNextArea(dataModel.getCityModel().getIndexCode(), TAG, new AddressRequestUtils.GetRequestDataListener() {
                                                    @Override
                                                    public void onResponseConfirm(AnalyticalsModel areasResponse) {
                                                        // District level. The areas list is cleared and
                                                        // refilled the same way as the levels above.
                                                        if (areasResponse != null && areasResponse.getMessage() != null) {
                                                            dataModel.areas.clear();
                                                            for (Object o : areasResponse.getMessage()) {
                                                                String json = new Gson().toJson(((LinkedTreeMap) o));
                                                                LogUtil.e(TAG, json);
                                                                dataModel.areas.add(new Gson().fromJson(json, NotSubmittedAreaCodeModel.class));
                                                            }
                                                            // An empty district preset, or an empty district
                                                            // list, ends the chain with areas filled and
                                                            // aresModel null.
                                                            if (!TextUtils.isEmpty(dataModel.getAreaCodeDistrict()) && dataModel.getAreas() != null && dataModel.getAreas().size() > 0) {
                                                                // The district match is stored in aresModel, the
                                                                // field that getAresModel and setAresModel use.
                                                                dataModel.aresModel = AddressRequestUtils.queryNetAddress(dataModel.getAreas(), dataModel.getAreaCodeDistrict());
                                                                if (dataModel.getAresModel() != null) {
                                                                    // Requests the streets under the matched district.
                                                                    AddressRequestUtils.getNextArea(dataModel.getAresModel().getIndexCode(), TAG, new AddressRequestUtils.GetRequestDataListener() {
                                                                        @Override
                                                                        public void onResponseConfirm(AnalyticalsModel streetsResponse) {
                                                                            // Street level. Reaching this point means province,
                                                                            // city and district are all selected.
                                                                            if (streetsResponse != null && streetsResponse.getMessage() != null) {
                                                                                dataModel.streets.clear();
                                                                                for (Object o : streetsResponse.getMessage()) {
                                                                                    String json = new Gson().toJson(((LinkedTreeMap) o));
                                                                                    LogUtil.e(TAG, json);
                                                                                    dataModel.streets.add(new Gson().fromJson(json, NotSubmittedAreaCodeModel.class));
                                                                                }
                                                                                // A street is searched for only when a street code
                                                                                // was preset and the street list came back
                                                                                // non-empty.
                                                                                if (!TextUtils.isEmpty(dataModel.getAreaCodeStreet()) && dataModel.getStreets() != null && dataModel.getStreets().size() > 0) {
                                                                                    dataModel.streetModel = AddressRequestUtils.queryNetAddress(dataModel.getStreets(), dataModel.getAreaCodeStreet());
                                                                                    if (dataModel.getStreetModel() != null) {
                                                                                        // The index code of the matched street is the parent
                                                                                        // for the village or community request.
                                                                                        AddressRequestUtils.getNextArea(dataModel.getStreetModel().getIndexCode(), TAG, new AddressRequestUtils.GetRequestDataListener() {
                                                                                            @Override
                                                                                            public void onResponseConfirm(AnalyticalsModel villagesResponse) {
                                                                                                // Village level. On this path streets and
                                                                                                // streetModel are already set.
                                                                                                if (villagesResponse != null && villagesResponse.getMessage() != null) {
                                                                                                    dataModel.villages.clear();
                                                                                                    for (Object o : villagesResponse.getMessage()) {
                                                                                                        String json = new Gson().toJson(((LinkedTreeMap) o));
                                                                                                        LogUtil.e(TAG, json);
                                                                                                        dataModel.villages.add(new Gson().fromJson(json, NotSubmittedAreaCodeModel.class));
                                                                                                    }
                                                                                                    // An empty village preset ends the chain with
                                                                                                    // villages filled and no village selection.
                                                                                                    if (!TextUtils.isEmpty(dataModel.getAreaCodeVillage()) && dataModel.getVillages() != null && dataModel.getVillages().size() > 0) {
                                                                                                        dataModel.villageModel = AddressRequestUtils.queryNetAddress(dataModel.getVillages(), dataModel.getAreaCodeVillage());
                                                                                                        if (dataModel.getVillageModel() != null) {
                                                                                                            // The group request is the last one made; group
                                                                                                            // entries are matched but never used as a parent.
                                                                                                            AddressRequestUtils.getNextArea(dataModel.getVillageModel().getIndexCode(), TAG, new AddressRequestUtils.GetRequestDataListener() {
                                                                                                                @Override
                                                                                                                public void onResponseConfirm(AnalyticalsModel groupsResponse) {
                                                                                                                    // Group level. Only groups and groupModel change
                                                                                                                    // here.
                                                                                                                    if (groupsResponse != null && groupsResponse.getMessage() != null) {
                                                                                                                        dataModel.groups.clear();
                                                                                                                        for (Object o : groupsResponse.getMessage()) {
                                                                                                                            String json = new Gson().toJson(((LinkedTreeMap) o));
                                                                                                                            LogUtil.e(TAG, json);
                                                                                                                            dataModel.groups.add(new Gson().fromJson(json, NotSubmittedAreaCodeModel.class));
                                                                                                                        }
                                                                                                                        // The final match. After it, no further request is
                                                                                                                        // sent and control falls through to the onStop call
                                                                                                                        // below, even when no group matched.
                                                                                                                        if (!TextUtils.isEmpty(dataModel.getAreaCodeGroup()) && dataModel.getGroups() != null && dataModel.getGroups().size() > 0) {
                                                                                                                            dataModel.groupModel = AddressRequestUtils.queryNetAddress(dataModel.getGroups(), dataModel.getAreaCodeGroup());
                                                                                                                        }
                                                                                                                    }
                                                                                                                    // Runs whether or not the group response had a
                                                                                                                    // message, so each successful group callback ends
                                                                                                                    // here exactly once.
                                                                                                                    if (listener != null)
                                                                                                                        listener.onStop(dataModel);
                                                                                                                }

                                                                                                                // The failure callback and onError are handled alike
                                                                                                                // at every level: the list of the failing level
                                                                                                                // becomes null and the chain ends.
                                                                                                                @Override
                                                                                                                public void onResponseFailure(AnalyticalModel analyticalModel) {
                                                                                                                    // Only groups becomes null. villages and
                                                                                                                    // villageModel, set one level up, are kept, so
                                                                                                                    // onStop still receives everything down to the
                                                                                                                    // village selection.
                                                                                                                    dataModel.groups = null;
                                                                                                                    if (listener != null)
                                                                                                                        listener.onStop(dataModel);
                                                                                                                }

                                                                                                                @Override
                                                                                                                public void onError(Exception e) {
                                                                                                                    // The same result as a failure response. The
                                                                                                                    // exception is not passed on, so the listener cannot
                                                                                                                    // tell it apart from a failure response, apart from
                                                                                                                    // groups being null.
                                                                                                                    dataModel.groups = null;
                                                                                                                    if (listener != null)
                                                                                                                        listener.onStop(dataModel);

                                                                                                                }
                                                                                                            });
                                                                                                        } else {
                                                                                                            // The village code was preset but matched no entry.
                                                                                                            // The chain stops with villageModel null and groups
                                                                                                            // still the empty initial list.
                                                                                                            if (listener != null)
                                                                                                                listener.onStop(dataModel);
                                                                                                        }
                                                                                                    } else {
                                                                                                        // No village preset, or an empty village list.
                                                                                                        // onStop is called without the group request being
                                                                                                        // sent.
                                                                                                        if (listener != null)
                                                                                                            listener.onStop(dataModel);
                                                                                                    }
                                                                                                } else {
                                                                                                    // The village response had no message. villages
                                                                                                    // keeps its initial empty list, not null.
                                                                                                    if (listener != null)
                                                                                                        listener.onStop(dataModel);
                                                                                                }
                                                                                            }

                                                                                            @Override
                                                                                            public void onResponseFailure(AnalyticalModel analyticalModel) {
                                                                                                // villages becomes null while groups keeps its empty
                                                                                                // initial list; that difference tells which level
                                                                                                // failed.
                                                                                                dataModel.villages = null;
                                                                                                if (listener != null)
                                                                                                    listener.onStop(dataModel);
                                                                                            }

                                                                                            @Override
                                                                                            public void onError(Exception e) {
                                                                                                // Same as a failed village response: villages is set
                                                                                                // to null and the chain ends.
                                                                                                dataModel.villages = null;
                                                                                                if (listener != null)
                                                                                                    listener.onStop(dataModel);
                                                                                            }
                                                                                        });
                                                                                    } else {
                                                                                        // The street code matched no entry. The chain stops
                                                                                        // with streets loaded and streetModel null.
                                                                                        if (listener != null)
                                                                                            listener.onStop(dataModel);
                                                                                    }
                                                                                } else {
                                                                                    // An empty street preset, or an empty street list,
                                                                                    // stops the chain before any village request.
                                                                                    if (listener != null)
                                                                                        listener.onStop(dataModel);
                                                                                }
                                                                            } else {
                                                                                // The street response had no message. streets keeps
                                                                                // its previous contents.
                                                                                if (listener != null)
                                                                                    listener.onStop(dataModel);
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onResponseFailure(AnalyticalModel analyticalModel) {
                                                                            // A failed street request nulls streets. The
                                                                            // province, city and district selections made above
                                                                            // are kept.
                                                                            dataModel.streets = null;
                                                                            if (listener != null)
                                                                                listener.onStop(dataModel);
                                                                        }

                                                                        @Override
                                                                        public void onError(Exception e) {
                                                                            // An error at the street level is treated the same
                                                                            // as a failed street response.
                                                                            dataModel.streets = null;
                                                                            if (listener != null)
                                                                                listener.onStop(dataModel);
                                                                        }
                                                                    });
                                                                } else {
                                                                    // The district code matched no entry, so no street
                                                                    // request is sent.
                                                                    if (listener != null)
                                                                        listener.onStop(dataModel);
                                                                }
                                                            } else {
                                                                // An empty district preset, or an empty district
                                                                // list, ends the chain here.
                                                                if (listener != null)
                                                                    listener.onStop(dataModel);
                                                            }
                                                        } else {
                                                            // The district response had no message. areas stays
                                                            // as it was before this callback.
                                                            if (listener != null)
                                                                listener.onStop(dataModel);
                                                        }
                                                    }

                                                    @Override
                                                    public void onResponseFailure(AnalyticalModel analyticalModel) {
                                                        // A failed district request nulls areas, while
                                                        // cities and cityModel remain set.
                                                        dataModel.areas = null;
                                                        if (listener != null)
                                                            listener.onStop(dataModel);
                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                        // An error at the district level is handled the same
                                                        // as a failed district response.
                                                        dataModel.areas = null;
                                                        if (listener != null)
                                                            listener.onStop(dataModel);
                                                    }
                                                });
                                            } else {
                                                // The city code matched no entry. cities is loaded
                                                // and cityModel is null.
                                                if (listener != null)
                                                    listener.onStop(dataModel);
                                            }
                                        } else {
                                            // An empty city preset, or an empty city list, ends
                                            // the chain after the cities are loaded.
                                            if (listener != null)
                                                listener.onStop(dataModel);
                                        }
                                    } else {
                                        // The city response had no message. cities keeps its
                                        // initial empty list.
                                        if (listener != null)
                                            listener.onStop(dataModel);
                                    }
                                }

                                @Override
                                public void onResponseFailure(AnalyticalModel analyticalModel) {
                                    // A failed city request nulls cities. provinces and
                                    // provinceModel are kept.
                                    dataModel.cities = null;
                                    if (listener != null) listener.onStop(dataModel);
                                }

                                @Override
                                public void onError(Exception e) {
                                    // An error during the city request is handled the same as a
                                    // failed city response.
                                    dataModel.cities = null;
                                    if (listener != null) listener.onStop(dataModel);
                                }
                            });
                        } else {
                            // The province code matched no entry, so no city request is sent.
                            if (listener != null) listener.onStop(dataModel);
                        }
                    } else {
                        // An empty province preset, or an empty province list, ends the chain
                        // after the first request.
                        if (listener != null) listener.onStop(dataModel);
                    }
                } else {
                    // The first response had no message. Every list is still empty and every
                    // selection still null.
                    if (listener != null) listener.onStop(dataModel);
                }
            }

            @Override
            public void onResponseFailure(AnalyticalModel analyticalModel) {
                // A failed first request nulls provinces. No lower level is touched, so cities
                // through groups remain empty lists.
                dataModel.provinces = null;
                if (listener != null) listener.onStop(dataModel);
            }

            @Override
            public void onError(Exception e) {
                // An error during the first request is handled the same as a failed first
                // response.
                dataModel.provinces = null;
                if (listener != null) listener.onStop(dataModel);
            }
        });
        // Returned right after the first request is handed to AddressRequestUtils. If the
        // responses arrive later, the lists may still be filling at this point, so onStop is the
        // point at which the chain is known to have ended.
        return dataModel;
    }

    /**
     * These getters are private because the preset codes are only read by the request chain,
     * equals and hashCode.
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
     * Returns the list object itself, not a copy. Changes made through it show up in this
     * instance, in equals and hashCode, and in the next writeToParcel. It may be null after a
     * failed province request.
     */
    public ArrayList<NotSubmittedAreaCodeModel> getProvinces() {
        return provinces;
    }

    /**
     * The only public list setter. The lower lists can be replaced only together with the
     * selection one level up.
     */
    public void setProvinces(ArrayList<NotSubmittedAreaCodeModel> provinces) {
        this.provinces = provinces;
    }

    /**
     * May return null when the city request failed.
     */
    public ArrayList<NotSubmittedAreaCodeModel> getCities() {
        return cities;
    }

    /**
     * Private, so cities can be replaced only through setProvinceModel.
     */
    private void setCities(ArrayList<NotSubmittedAreaCodeModel> cities) {
        this.cities = cities;
    }

    /**
     * May return null when the district request failed.
     */
    public ArrayList<NotSubmittedAreaCodeModel> getAreas() {
        return areas;
    }

    /**
     * Private, so areas can be replaced only through setCityModel.
     */
    private void setAreas(ArrayList<NotSubmittedAreaCodeModel> areas) {
        this.areas = areas;
    }

    /**
     * May return null when the street request failed.
     */
    public ArrayList<NotSubmittedAreaCodeModel> getStreets() {
        return streets;
    }

    /**
     * Private, so streets can be replaced only through setAresModel.
     */
    private void setStreets(ArrayList<NotSubmittedAreaCodeModel> streets) {
        this.streets = streets;
    }

    /**
     * May return null when the village request failed.
     */
    public ArrayList<NotSubmittedAreaCodeModel> getVillages() {
        return villages;
    }

    /**
     * Private, so villages can be replaced only through setStreet.
     */
    private void setVillages(ArrayList<NotSubmittedAreaCodeModel> villages) {
        this.villages = villages;
    }

    /**
     * May return null when the group request failed.
     */
    public ArrayList<NotSubmittedAreaCodeModel> getGroups() {
        return groups;
    }

    /**
     * Private, so groups can be replaced only through setVillage.
     */
    private void setGroups(ArrayList<NotSubmittedAreaCodeModel> groups) {
        this.groups = groups;
    }

    /**
     * Null when no province preset was given, when it was not matched, or when it was never set.
     */
    public NotSubmittedAreaCodeModel getProvinceModel() {
        return provinceModel;
    }

    /**
     * @param provinceModel 选中的省份
     * @param cities        此省下的所有地级市
     */
    public void setProvinceModel(NotSubmittedAreaCodeModel provinceModel, ArrayList<NotSubmittedAreaCodeModel> cities) {
        // Replaces the province and the city list together. cityModel and every lower list and
        // selection are left as they were, so after a province change they still describe the old
        // province until their own setters are called.
        this.provinceModel = provinceModel;
        this.setCities(cities);
    }

    public NotSubmittedAreaCodeModel getCityModel() {
        return cityModel;
    }

    /**
     * @param cityModel    选中的地级市
     * @param areas        此地级市下的所有区域
     */
    public void setCityModel(NotSubmittedAreaCodeModel cityModel, ArrayList<NotSubmittedAreaCodeModel> areas) {
        // Replaces the city and the district list together. aresModel and the levels below keep
        // their old values.
        this.cityModel = cityModel;
        this.setAreas(areas);
    }

    public NotSubmittedAreaCodeModel getAresModel() {
        return aresModel;
    }

    /**
     * @param aresModel 选中的区域
     * @param streets   此区域下的所有街道
     */
    public void setAresModel(NotSubmittedAreaCodeModel aresModel, ArrayList<NotSubmittedAreaCodeModel> streets) {
        // Replaces the district and the street list together. streetModel, villages and groups are
        // left as they were.
        this.aresModel = aresModel;
        this.setStreets(streets);
    }

    public NotSubmittedAreaCodeModel getStreetModel() {
        return streetModel;
    }


    /**
     * @param streetModel 选中的街道
     * @param villages    此街道下的所有村或小区
     */
    public void setStreet(NotSubmittedAreaCodeModel streetModel, ArrayList<NotSubmittedAreaCodeModel> villages) {
        // Replaces the street and the village list together, even though the method name lacks the
        // Model suffix the others use. villageModel and groups keep their old values.
        this.streetModel = streetModel;
        this.setVillages(villages);
    }

    public NotSubmittedAreaCodeModel getVillageModel() {
        return villageModel;
    }


    /**
     * @param villageModel 选中的村或小区
     * @param groups       此村或小区下的所有小组
     */
    public void setVillage(NotSubmittedAreaCodeModel villageModel, ArrayList<NotSubmittedAreaCodeModel> groups) {
        // Replaces the village and the group list together. groupModel is left as it was.
        this.villageModel = villageModel;
        this.setGroups(groups);
    }


    public NotSubmittedAreaCodeModel getGroupModel() {
        return groupModel;
    }

    /**
     * Group is the last level, so this setter takes no child list.
     */
    public void setGroupModel(NotSubmittedAreaCodeModel groupModel) {
        this.groupModel = groupModel;
    }

    /**
     * getDataModel calls onStart directly before sending any request. onStop is called from inside
     * whichever response callback ends the chain, so it runs on whatever thread
     * AddressRequestUtils uses to deliver callbacks.
     */
    public interface ViewControlListener {
        void onStart();

        void onStop(CompleteAuditAddressInfoDataModel dataModel);
    }

    /**
     * Returns 0, reporting no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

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
     * Compares all eighteen fields: the lists element by element through ArrayList.equals, and the
     * selections through NotSubmittedAreaCodeModel.equals. Two instances built from the same
     * presets are unequal while their chains are at different stages.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CompleteAuditAddressInfoDataModel)) return false;

        CompleteAuditAddressInfoDataModel that = (CompleteAuditAddressInfoDataModel) o;

        // Each check treats two nulls as equal and a null on only one side as unequal; the same
        // pattern repeats for every field below.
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
        // The last field decides the result directly instead of going through another early
        // return.
        return getGroupModel() != null ? getGroupModel().equals(that.getGroupModel()) : that.getGroupModel() == null;

    }

    @Override
    public int hashCode() {
        // Combines the same eighteen fields as equals, in the same order, with 31 as the
        // multiplier and 0 for null, so equal instances get equal hashes. For example, if every
        // field were null, each step would give 31*0+0 and the result would be 0. The lists and
        // selections are mutable, so the hash changes whenever the chain or a setter changes them.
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
        // Prints every field, including the full lists through ArrayList.toString, so the output
        // grows with the number of loaded entries. The label matches the TAG text.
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

    /**
     * Gives other classes static access to TAG, the tag that every request in this class is sent
     * with.
     */
    public static String getTAG() {
        return TAG;
    }

}
