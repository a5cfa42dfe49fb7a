/*
 * Abstract serializable base that the model classes extend.
 */
package cn.cc.cisp.util.model;

import java.io.Serializable;

/**
 * 可序列化的模型对象基类
 */
public abstract class BaseObject implements Serializable {
	private static final long serialVersionUID = -2311418066012254716L;
}
