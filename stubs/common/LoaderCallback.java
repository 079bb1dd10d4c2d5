// Stand-in for a library class that glue code names; only the members called.
package common;

public interface LoaderCallback {
    void onLoaded(metadata.EmojiRepository repository);

    void onFailed(Throwable t);
}
