/*
 * Holds one RegistryEntry in a final field set at construction.
 */
package app.view;

import registry.RegistryEntry;

public final class ObjectHolder {
    public final RegistryEntry value;

    public ObjectHolder(RegistryEntry value) {
        this.value = value;
    }
}
