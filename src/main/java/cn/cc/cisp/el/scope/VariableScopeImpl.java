/*
 * Implements the variable scope with one HashMap, so the plain and "Local" form of each operation
 * act identically. Reads return the map or its key set directly, writes put into it, and removing
 * all variables swaps in a new empty map. Callers holding a reference to the old map or key set
 * keep seeing the old entries.
 */
package cn.cc.cisp.el.scope;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class VariableScopeImpl implements VariableScope
{
    /**
     * Replaced, not cleared, by removeVariables and removeVariablesLocal.
     */
    private Map<String, Object> variableMap = new HashMap<String, Object>();

    @Override
    public void createVariableLocal(String variableName, Object value)
    {
        variableMap.put(variableName, value);
    }

    @Override
    public Object getVariable(String variableName)
    {
        // Returns null both for an absent name and for a name stored with a null value; use
        // hasVariable to tell them apart.
        return variableMap.get(variableName);
    }

    @Override
    public Object getVariableLocal(Object variableName)
    {
        return variableMap.get(variableName);
    }

    @Override
    public Set<String> getVariableNames()
    {
        // This is the map's live key view: removing a name from it removes the variable too.
        return variableMap.keySet();
    }

    @Override
    public Set<String> getVariableNamesLocal()
    {
        return variableMap.keySet();
    }

    @Override
    public Map<String, Object> getVariables()
    {
        // The map itself is returned, so a caller's puts and removes change this scope until the
        // next remove-all replaces the map.
        return variableMap;
    }

    @Override
    public Map<String, Object> getVariablesLocal()
    {
        return variableMap;
    }

    @Override
    public boolean hasVariable(String variableName)
    {
        return variableMap.containsKey(variableName);
    }

    @Override
    public boolean hasVariableLocal(String variableName)
    {
        return variableMap.containsKey(variableName);
    }

    @Override
    public boolean hasVariables()
    {
        return !variableMap.isEmpty();
    }

    @Override
    public boolean hasVariablesLocal()
    {
        return !variableMap.isEmpty();
    }

    @Override
    public void removeVariable(String variableName)
    {
        variableMap.remove(variableName);
    }

    @Override
    public void removeVariableLocal(String variableName)
    {
        variableMap.remove(variableName);
    }

    @Override
    public void removeVariables(Collection<String> variableNames)
    {
        // A null or empty collection is ignored, and names that are not present are skipped
        // without error.
        if (variableNames != null && !variableNames.isEmpty())
        {
            for (String name : variableNames)
            {
                removeVariable(name);
            }
        }
    }

    @Override
    public void removeVariables()
    {
        // Maps and key sets handed out before this call stay filled and detached from the scope.
        variableMap = new HashMap<String, Object>();
    }

    @Override
    public void removeVariablesLocal(Collection<String> variableNames)
    {
        if (variableNames != null && !variableNames.isEmpty())
        {
            for (String name : variableNames)
            {
                removeVariableLocal(name);
            }
        }
    }

    @Override
    public void removeVariablesLocal()
    {
        variableMap = new HashMap<String, Object>();
    }

    @Override
    public void setVariable(String variableName, Object value)
    {
        variableMap.put(variableName, value);
    }

    @Override
    public Object setVariableLocal(String variableName, Object value)
    {
        variableMap.put(variableName, value);
        // Returns the value just stored, not the previous value that put returns.
        return value;
    }

    @Override
    public void setVariables(Map<String, ? extends Object> variables)
    {
        // A null map makes putAll throw NullPointerException; existing names are overwritten by
        // the new values.
        variableMap.putAll(variables);
    }

    @Override
    public void setVariablesLocal(Map<String, ? extends Object> variables)
    {
        variableMap.putAll(variables);
    }
}
