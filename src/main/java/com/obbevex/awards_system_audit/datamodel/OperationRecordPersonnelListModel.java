/*
 * Wraps the list of handling records; getOperatingList returns that list itself, or null when the
 * field was never set.
 */
package com.obbevex.awards_system_audit.datamodel;

import java.util.List;

/**
 * 经办记录人员列表模型类
 */
public class OperationRecordPersonnelListModel {

    private List<OperationRecordPersonnelModel> OperatingList; //经办记录

    public List<OperationRecordPersonnelModel> getOperatingList() {
        return OperatingList;
    }
}
