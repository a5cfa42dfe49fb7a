/*
 * Root of an EJB registry: holds the list of EJB groups, empty until filled or replaced.
 */
package cn.cc.cisp.util.jndi;

import java.util.ArrayList;
import java.util.List;

/**
 * EJB注册文件（ejb-repository*.xml）的根：EJB分组列表
 */
public class EjbRepository {
    private List<EjbGroup> list = new ArrayList<EjbGroup>();

    public List<EjbGroup> getList() {
        return list;
    }

    public void setList(List<EjbGroup> list) {
        this.list = list;
    }
}
