/*
 * Groups a set of keys and a numeric type, both fixed at construction, with a name and a value
 * that can be reassigned later.
 */
package adinfo;

import java.util.Set;

public final class MaterialSettings {
    public String name;
    public final Set<String> keys;
    public final int type;
    public String value;

    public MaterialSettings(Set<String> keys, int type, String name, String value) {
        this.keys = keys;
        this.type = type;
        this.name = name;
        this.value = value;
    }
}
