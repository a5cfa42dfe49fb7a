/*
 * Root of a data source registry: holds the list of data source entries, empty until filled or
 * replaced.
 */
package cn.cc.cisp.util.jndi;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据源注册文件（datasource-repository*.xml）的根：数据源列表
 */
public class DsRepository {
    private List<DsDetail> list = new ArrayList<DsDetail>();

    public List<DsDetail> getList() {
        return list;
    }

    public void setList(List<DsDetail> list) {
        this.list = list;
    }
}
