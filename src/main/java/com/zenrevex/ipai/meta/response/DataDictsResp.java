/*
 * Wraps the data dictionary list one level down: payload holds a DataDicts object whose datadicts
 * field is the list.
 */
package com.zenrevex.ipai.meta.response;

import com.braledex.base.common.utils.DataDict;

import java.util.List;

/**
 * 系统的数据字典
 */
public class DataDictsResp extends ResponseBase {

    private DataDicts payload;

    public DataDicts getPayload() {
        return payload;
    }

    public static class DataDicts {
        private List<DataDict> datadicts;

        public List<DataDict> getDatadicts() {
            return datadicts;
        }
    }
}
