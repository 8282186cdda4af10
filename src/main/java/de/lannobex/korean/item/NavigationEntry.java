/*
 * Pairs a display name with a class object. Both are set once through private setters in the
 * constructor and read back through getters.
 */
package de.lannobex.korean.item;

public class NavigationEntry {

    private String name;
    private Class<?> targetClass;

    public NavigationEntry(String name, Class c) {
        setName(name);
        setTargetClass(c);
    }

    private void setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
    }

    private void setName(String name) {
        this.name = name;
    }

    public Class getTargetClass() {
        return targetClass;
    }

    public String getName() {
        return name;
    }
}
