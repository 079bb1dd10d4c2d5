// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package bundles;

import android.content.Context;

import events.VariantFactory;

import suppliers.VariantSupplier;

public class ContextBundle {
    public ContextBundle(Context context, VariantSupplier supplier, VariantFactory factory) {}
}
