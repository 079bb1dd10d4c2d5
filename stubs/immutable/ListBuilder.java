// Stand-in for a library class that glue code names; only the members called.
package immutable;

public class ListBuilder {
    public BackedList build() {
        return new BackedList();
    }

    public void addAll(BackedList items) {
    }
}
