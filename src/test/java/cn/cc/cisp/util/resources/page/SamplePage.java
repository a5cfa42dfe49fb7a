package cn.cc.cisp.util.resources.page;

/**
 * A page class whose package holds a LocalStrings bundle (test resources).
 */
public class SamplePage {
}
