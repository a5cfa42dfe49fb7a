/*
 * Declares the contract for a store of named variable values, giving most operations in a plain
 * form and a "Local" form. Each pair covers reading all variables or their names, reading or
 * setting one, setting many at once, checking for presence, and removing one, several or all.
 */
package cn.cc.cisp.el.scope;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface VariableScope {

    Map<String, Object> getVariables();

    Map<String, Object> getVariablesLocal();

    Object getVariable(String variableName);

    /**
     * Unlike the other single-variable methods, this takes an Object name rather than a String.
     */
    Object getVariableLocal(Object variableName);

    Set<String> getVariableNames();

    Set<String> getVariableNamesLocal();

    void setVariable(String variableName, Object value);

    /**
     * Unlike setVariable, this returns an Object to the caller.
     */
    Object setVariableLocal(String variableName, Object value);

    void setVariables(Map<String, ? extends Object> variables);

    void setVariablesLocal(Map<String, ? extends Object> variables);

    boolean hasVariables();

    boolean hasVariablesLocal();

    boolean hasVariable(String variableName);

    boolean hasVariableLocal(String variableName);

    void createVariableLocal(String variableName, Object value);

    void removeVariable(String variableName);

    void removeVariableLocal(String variableName);

    void removeVariables(Collection<String> variableNames);

    void removeVariablesLocal(Collection<String> variableNames);

    void removeVariables();

    void removeVariablesLocal();
}
